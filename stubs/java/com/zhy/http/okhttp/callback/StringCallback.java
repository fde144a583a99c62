/*
 * Stand-in for com.zhy:okhttputils (not served here), written from the app's calls: the answer
 * of an OkHttpUtils request, delivered on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Only these two abstract methods exist. The library's Callback base also has onBefore, onAfter
 * and inProgress.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
