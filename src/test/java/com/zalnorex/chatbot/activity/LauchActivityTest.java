/*
 * Checks the launch screen in simulated time. The first launch shows a consent dialog that back
 * cannot dismiss. Agreeing stores consent, and about 2 s later the chat screen starts and an
 * activate report reaches the server. A second launch skips the dialog and repeats the timed
 * hand-off. assertChatAfter2s pins the delay between 1.9 s and 2.1 s.
 */
package com.zalnorex.chatbot.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.zalnorex.chatbot.AppTestCase;
import com.zalnorex.chatbot.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LauchActivityTest extends AppTestCase {

    private void assertChatAfter2s(Activity a, int reports) {
        // Nothing is started at 1900 ms, and something is after 200 ms more, which brackets the
        // delay around 2000 ms.
        idle(1900);
        assertNull(shadowOf(a).peekNextStartedActivity());
        idle(200);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        // reports is the running total expected for the whole test, since the server keeps reports
        // across both launches.
        waitFor(() -> server.getReports().size() == reports);
        assertEquals("activate", server.getReports().get(reports - 1).get("custom_por"));
        // VOL_CHANNEL is an integer meta-data, sent as text
        assertEquals("1001", server.getReports().get(reports - 1).get("channel"));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void consentOnFirstLaunchOnly() {
        Activity a = Robolectric.buildActivity(LauchActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The back press is ignored, and even 5 s later nothing has started while the dialog is
        // up.
        dialog.onBackPressed();
        idle(5000);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(a).peekNextStartedActivity());

        dialog.findViewById(R.id.id_tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(MMKV.defaultMMKV().decodeBool("spf_privacy", false));
        // The 2 s count is measured from the agree click.
        assertChatAfter2s(a, 1);

        Activity again = Robolectric.buildActivity(LauchActivity.class).setup().get();
        // Still only one dialog shown in total: the second launch reads the stored consent and
        // shows none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertChatAfter2s(again, 2);
    }
}
