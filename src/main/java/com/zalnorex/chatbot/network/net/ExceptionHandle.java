/*
 * Maps a Throwable from a Retrofit call to a code and a Chinese message. The checks run in a fixed
 * order: HTTP status errors, then JSON and parse errors, then connection failures, then timeouts,
 * and anything else counts as unknown.
 */
package com.zalnorex.chatbot.network.net;

import android.content.Context;
import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a request's failure into an OkHttpException with a readable message.
 */
public class ExceptionHandle {
    // An HttpException keeps its HTTP status as the code; the other kinds use these.
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;

    /**
     * Example: a 404 reply gives code 404 with 网络错误(404); a SocketTimeoutException gives 1003; an
     * IllegalStateException gives 1000.
     */
    public static OkHttpException handleException(Throwable e, Context context) {
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            return new OkHttpException(code, "网络错误(" + code + ")");
        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof MalformedJsonException || e instanceof ParseException) {
            return new OkHttpException(PARSE_ERROR, "数据解析错误");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new OkHttpException(NETWORK_ERROR, "网络连接失败，请检查网络");
        } else if (e instanceof SocketTimeoutException) {
            return new OkHttpException(TIMEOUT_ERROR, "网络连接超时");
        }
        return new OkHttpException(UNKNOWN, "未知错误");
    }
}
