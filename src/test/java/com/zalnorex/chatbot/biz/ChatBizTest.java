/*
 * Checks that ChatBiz.appupload posts one report whose fields hold the values the app's own
 * helpers read from the device, with the android id and user agent set beforehand. The test writes
 * ANDROID_ID through Settings.Secure and sets the http.agent system property, then waits for the
 * callback and puts the property back. It then compares the first report the AppTestCase server
 * recorded with a map built from the same helpers.
 */
package com.zalnorex.chatbot.biz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;

import com.blankj.utilcode.util.NetworkUtils;
import com.zalnorex.chatbot.AppTestCase;
import com.zalnorex.chatbot.bean.BaseBean;
import com.zalnorex.chatbot.network.net.IResponseCallBack;
import com.zalnorex.chatbot.network.net.OkHttpException;
import com.zalnorex.chatbot.utils.ChatAppUtils;
import com.zalnorex.chatbot.utils.MacUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ChatBizTest extends AppTestCase {

    /** Each value lands in its own named field, with the channel from the manifest. */
    @Test
    public void appuploadSendsItsFieldsInTheirSlots() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-7");
        // The old http.agent is kept so the finally block can restore or clear it, and later tests
        // do not see ua-7.
        String agent = System.getProperty("http.agent");
        System.setProperty("http.agent", "ua-7");
        AtomicReference<Object> result = new AtomicReference<>();
        try {
            ChatBiz.appupload(a, "orders", "39", new IResponseCallBack<BaseBean>() {
                public void onSuccess(BaseBean r) { result.set(r.getCode()); }
                public void onFail(OkHttpException e) { result.set(e.getEmsg()); }
            });
            waitFor(() -> result.get() != null);
        } finally {
            if (agent == null) System.clearProperty("http.agent"); else System.setProperty("http.agent", agent);
        }
        // The callback stores the response code on success or the error message on failure, so a
        // failed call shows its message in this assertion.
        assertEquals(200, result.get());

        Map<String, String> want = new HashMap<>();
        want.put("app_type", "2");
        want.put("tynn_uqid", "");
        want.put("imei", ChatAppUtils.getIMEI(a));
        want.put("android_id", "aid-7");
        want.put("mac", MacUtils.getMacFromHardware(a));
        want.put("ip", NetworkUtils.getIPAddress(true));
        want.put("user_agent", "ua-7");
        want.put("custom_por", "orders");
        want.put("custom_vle", "39");
        want.put("channel", "1001");
        // get(0) relies on this being the first report the server recorded during the test.
        Map<String, String> got = new HashMap<>(server.getReports().get(0));
        got.remove("oaid"); // UMConfigure gives null under Robolectric: the field is left out
        assertEquals(want, got);
    }
}
