/*
 * Result callback for RetrofitClient.request; because of request's observeOn, it is called on the
 * main thread.
 */
package com.zalnorex.chatbot.network.net;

public interface IResponseCallBack<T> {
    void onSuccess(T response);

    void onFail(OkHttpException e);
}
