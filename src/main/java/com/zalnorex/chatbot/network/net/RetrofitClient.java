/*
 * Builds ApiService and runs its calls. createApi makes a Retrofit over one shared OkHttp client.
 * That client adds product, channel and version headers to each request as it is sent. request
 * subscribes an Observable on the IO scheduler and passes the result to the listener on the main
 * thread through CallBackObserver.
 */
package com.zalnorex.chatbot.network.net;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.zalnorex.chatbot.network.Constants;
import com.zalnorex.chatbot.utils.ChatAppUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    // Sends the same headers as the temporary login in ChatNewActivity.
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .addHeader("product-id", Constants.PRODUCT_NUM)
                    .addHeader("channel", ChatAppUtils.getMetaData(ChatAppUtils.getContext(), "VOL_CHANNEL"))
                    .addHeader("version-code", ChatAppUtils.getAPPVersionCode() + "")
                    .addHeader("version-name", ChatAppUtils.getVersionName())
                    .build()))
            .build();

    /**
     * Built on the current Constants.BASEURL on every call, so the address can change at runtime.
     */
    public static ApiService createApi() {
        // Each call builds a new Retrofit but reuses CLIENT, so connections and the header
        // interceptor are shared. Retrofit rejects a base URL that does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(Constants.BASEURL)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Subscribes at once and returns nothing, so a caller cannot cancel the request; the label
     * only goes to the log.
     */
    public static <T> void request(Context context, Observable<T> observable, IResponseCallBack<T> listener, String label) {
        LogUtils.i("request: " + label);
        // Network work runs on the IO pool and results arrive on the main thread, so listeners may
        // touch views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBackObserver<>(listener, context));
    }
}
