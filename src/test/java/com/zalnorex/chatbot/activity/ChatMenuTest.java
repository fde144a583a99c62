/*
 * Checks the navigation reachable from the chat screen: settings and its two API key screens, the
 * service screen with its copy button, and a returning launch that opens nothing else. open clicks
 * a view and asserts the class of the recorded intent. It then builds that activity from the same
 * intent, so the next step continues from the new screen.
 */
package com.zalnorex.chatbot.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.zalnorex.chatbot.AppTestCase;
import com.zalnorex.chatbot.R;
import com.zalnorex.chatbot.network.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatMenuTest extends AppTestCase {

    private static Activity open(Activity from, int id, Class<? extends Activity> expected) {
        click(from, id);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Only the target class name is checked; extras in the intent are not.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Builds the next screen with the recorded intent, as the system would have done after
        // startActivity.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    // ButterKnife re-enables clicks on the next main-looper run
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsOpensApiKeyScreens() {
        Activity set = open(Robolectric.buildActivity(ChatNewActivity.class).setup().get(),
                R.id.id_rl_set, SettingActivity.class);
        assertEquals("设置", ((TextView) set.findViewById(R.id.id_tv_title)).getText().toString());
        open(set, R.id.id_tv_buy_apikey, BuyApiKeyActivity.class);
        open(set, R.id.id_tv_apikey_order, MyApiKeyOrderActivity.class);
        set.findViewById(R.id.id_iv_back).performClick();
        // Back on the settings screen finishes it.
        assertTrue(set.isFinishing());
    }

    @Test
    public void serviceShowsAndCopiesConfigWx() {
        // "{}" has no wx key, so the wait below passes only after the chat screen has fetched the
        // config from the stub server and stored it.
        Constants.APP_CONFIG_STR = "{}";
        Activity chat = Robolectric.buildActivity(ChatNewActivity.class).setup().get();
        waitFor(() -> Constants.APP_CONFIG_STR.contains("wx"));
        Activity wx = open(chat, R.id.id_iv_service, WxServiceActivity.class);
        assertEquals("chatbot-service", ((TextView) wx.findViewById(R.id.id_tv_wx)).getText().toString());
        // One click both copies the id shown on the screen and shows the confirmation toast
        // checked below.
        click(wx, R.id.id_tv_copy);
        assertEquals("chatbot-service", clipboardText());
        assertEquals("已复制微信号", latestToast());
    }

    @Test
    public void memberOnLaterLaunchStaysInChat() {
        // With these two stored values, the test expects the chat screen to start no other
        // activity.
        MMKV.defaultMMKV().encode("spf_first_enter", false);
        MMKV.defaultMMKV().encode("spf_isvip", 2);
        Activity chat = Robolectric.buildActivity(ChatNewActivity.class).setup().get();
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
