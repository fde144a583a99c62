/*
 * Shows VipDialog for types 0 and 1 and checks the title, content and button texts that each type
 * sets. It then checks that the open button calls its listener exactly once without dismissing the
 * dialog, and that the close icon dismisses it.
 */
package com.zalnorex.chatbot.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zalnorex.chatbot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VipDialogTest {

    /**
     * Shows a dialog of the given type, checks its three texts and returns it so the caller can go
     * on to click its views.
     */
    private static VipDialog show(int type, String title, String content, String btn) {
        VipDialog d = new VipDialog(RuntimeEnvironment.getApplication(), type);
        d.show();
        assertEquals(title, ((TextView) d.findViewById(R.id.id_title)).getText().toString());
        assertEquals(content, ((TextView) d.findViewById(R.id.id_tv_content)).getText().toString());
        assertEquals(btn, ((TextView) d.findViewById(R.id.id_tv_btn_txt)).getText().toString());
        return d;
    }

    @Test
    public void textsByTypeOpenAndClose() {
        show(0, "试用限制", "非会员无法畅聊，开通会员后解除限制", "立即解除");
        VipDialog d = show(1, "次数已用完", "提问次数已用完，请增加提问次数", "立即增加");
        // A one-element array lets the lambda count calls, because a lambda can only capture
        // effectively final locals.
        int[] opened = {0};
        d.setOnClickOpenListener(() -> opened[0]++);
        d.findViewById(R.id.id_rl_open).performClick();
        assertEquals(1, opened[0]);
        assertTrue(d.isShowing());
        // Running the main looper's pending tasks before and after the close tap lets any posted
        // dismiss work finish before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.id_iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }
}
