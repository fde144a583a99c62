/*
 * Adapts an RxJava Observer to IResponseCallBack for responses wrapped in BaseBean. onNext sends a
 * code of 200 to onSuccess and any other code to onFail as an OkHttpException carrying the
 * response's message. onError converts the throwable through ExceptionHandle and reports it with
 * onFail. While the activity is finishing, neither path calls the listener.
 */
package com.zalnorex.chatbot.network.net;

import android.app.Activity;
import android.content.Context;

import com.zalnorex.chatbot.bean.BaseBean;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class CallBackObserver<T> implements Observer<T> {
    private IResponseCallBack<T> mListener;
    private Activity activity;

    public CallBackObserver(IResponseCallBack<T> mListener, Context context) {
        this.mListener = mListener;
        // The context must be an Activity; any other Context throws ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {

        if (mListener != null) {
            if (!activity.isFinishing())
                //成功且拿到了数据
                if (((BaseBean) t).getCode() == 200) {
                    mListener.onSuccess(t);
                }
                //成功没有拿到数据
                else {
                    mListener.onFail(new OkHttpException(((BaseBean) t).getCode(), ((BaseBean) t).getMessage()));
                }
        }
    }

    @Override
    public void onError(Throwable e) {
        // onComplete has an empty body, so this call changes nothing.
        onComplete();
        if (mListener != null) {
            if (!activity.isFinishing()) {
                OkHttpException exception = ExceptionHandle.handleException(e, activity);
                // When ExceptionHandle returns null, the listener hears nothing for this error.
                if (exception != null) {
                    mListener.onFail(exception);
                }
            }
        }
    }

    @Override
    public void onComplete() {

    }
}
