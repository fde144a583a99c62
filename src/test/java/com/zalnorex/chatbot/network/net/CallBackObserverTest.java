/*
 * Drives RetrofitRequest calls against the AppTestCase server to check that each kind of failure
 * reaches IResponseCallBack.onFail with the expected code and message. Errors the server cannot
 * produce are checked by calling ExceptionHandle directly. A second test builds a CallBackObserver
 * on a finished activity and feeds it both an answer and an error, and expects neither callback to
 * fire.
 */
package com.zalnorex.chatbot.network.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalnorex.chatbot.AppTestCase;
import com.zalnorex.chatbot.bean.BaseBean;
import com.zalnorex.chatbot.network.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CallBackObserverTest extends AppTestCase {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Keeps the failure; any success fails the test. */
    private static class Fail extends AtomicReference<OkHttpException> implements IResponseCallBack {
        public void onSuccess(Object r) { throw new AssertionError("onSuccess " + r); }
        public void onFail(OkHttpException e) { set(e); }
    }

    // Waits until onFail has stored an exception, so the checks never run against a null.
    private static void assertFail(Fail cb, int code, String msg) {
        waitFor(() -> cb.get() != null);
        assertEquals(code, cb.get().getEcode());
        assertEquals(msg, cb.get().getEmsg());
    }

    /** A server code other than 200, an HTTP error and a refused connection all reach onFail. */
    @Test
    public void failuresReachOnFailWithCodeAndMessage() {
        Fail token = new Fail();
        RetrofitRequest.getApikeyOrderList(activity, "no-such-token", token);
        assertFail(token, 10001, "登录已过期");

        // BASEURL is a mutable static. The wrong/ suffix makes the same server answer 404, and the
        // original value is put back before the next request.
        String base = Constants.BASEURL;
        Constants.BASEURL = base + "wrong/";
        Fail http = new Fail();
        RetrofitRequest.getVipList(activity, http);
        assertFail(http, 404, "网络错误(404)");

        // Stopping the server before the call makes the connection get refused. BASEURL is reset
        // so the refusal is the only thing that differs.
        server.stop();
        Constants.BASEURL = base;
        Fail refused = new Fail();
        RetrofitRequest.getVipList(activity, refused);
        assertFail(refused, ExceptionHandle.NETWORK_ERROR, "网络连接失败，请检查网络");

        // Not reachable through the stub server: bad JSON and a read timeout.
        assertEquals(ExceptionHandle.PARSE_ERROR,
                ExceptionHandle.handleException(new JsonParseException("x"), activity).getEcode());
        assertEquals(ExceptionHandle.TIMEOUT_ERROR,
                ExceptionHandle.handleException(new SocketTimeoutException(), activity).getEcode());
    }

    /** A finishing activity hears neither an answer nor an error. */
    @Test
    public void finishingActivityGetsNoCallback() {
        activity.finish();
        // The anonymous subclass makes onFail fail the test as well, so the test passes only if
        // the observer drops both calls for the finishing activity.
        CallBackObserver observer = new CallBackObserver(new Fail() {
            public void onFail(OkHttpException e) { throw new AssertionError("onFail " + e); }
        }, activity);
        observer.onNext(new Gson().fromJson("{\"code\":300000}", BaseBean.class));
        observer.onError(new SocketTimeoutException());
    }
}
