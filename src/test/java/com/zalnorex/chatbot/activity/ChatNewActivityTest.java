/*
 * Drives the chat screen against the stub server: sending, the temporary and repeated logins, the
 * limit for non-members, copy and share on an answer, the VIP link inside the text, stored history
 * on reopen, and the start-up work. Rows are read straight from LitePal. waitFor polls until the
 * answer row exists and its canSendMsg flag shows the typing-out has finished.
 */
package com.zalnorex.chatbot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.zalnorex.chatbot.AppTestCase;
import com.zalnorex.chatbot.MainApplication;
import com.zalnorex.chatbot.R;
import com.zalnorex.chatbot.bean.AppConfigBean;
import com.zalnorex.chatbot.bean.ChatMessage;
import com.zalnorex.chatbot.bean.UserBean;
import com.zalnorex.chatbot.network.Constants;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The chat screen: asking, history, copy/share, the VIP link and the chat's start-up. */
public class ChatNewActivityTest extends AppTestCase {
    @Test
    public void questionIsAnsweredAfterTemporaryLoginAndTypedOut() {
        ChatNewActivity a = open();
        // Empty input only shows a toast; no row is stored.
        send(a, "");
        assertEquals("请输入聊天内容", latestToast());
        // Clearing the user makes the send log in through the temporary-login endpoint first.
        MainApplication.getiApplication().setUserInfor(null);
        int n = rows().size();
        // 200 characters: long enough that the typed-out text is still visibly shorter than the
        // stored answer right after the answer arrives.
        String q = "你好".repeat(100);
        send(a, q);
        // Two new rows are expected, the question and then the answer. The wait also needs status
        // 2 on the answer row.
        waitFor(() -> rows().size() == n + 2 && rows().get(n + 1).getStatus() == 2);
        send(a, "再问");
        // A second send while the answer is still typing out is refused with a toast and adds no
        // row; the n + 2 check below confirms this.
        assertEquals("AI正在回复中...", latestToast());
        String answer = rows().get(n + 1).getText();
        // The stub answer contains the question. The displayed text being shorter proves the reply
        // is shown gradually.
        assertTrue(answer.contains(q) && text(a).length() < answer.length());
        waitFor(ChatNewActivityTest::done);
        assertEquals(q, rows().get(n).getText());
        assertEquals(answer, text(a));
        assertEquals(n + 2, rows().size());
    }

    @Test
    public void expiredTokenUnblocksSendingAndLogsInAgain() {
        ChatNewActivity a = open();
        // A token the stub server rejects; the test expects the app to replace it with a fresh
        // login.
        MainApplication.getiApplication().setUserInfor(GsonUtils.fromJson("{\"token\":\"expired\"}", UserBean.class));
        send(a, "你好");
        waitFor(() -> !"expired".equals(MainApplication.getiApplication().getUserInfor().getToken()));
        // The second question getting an answer shows that sending was unblocked after the failed
        // request.
        assertTrue(ask(a, "再问").contains("再问"));
    }

    @Test
    public void fourthQuestionOfNonMemberOpensVip() {
        ChatNewActivity a = open();
        // Three questions are answered without opening any other screen.
        for (int i = 1; i <= 3; i++) {
            ask(a, "问题" + i);
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        // The fourth send opens the VIP screen and shows a toast instead of asking.
        send(a, "问题4");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertVip(a);
        assertEquals("提问次数已用完", latestToast());
    }

    @Test
    public void finishedReplyCopiesSharesAndLinksToVip() {
        ChatNewActivity a = open();
        String answer = ask(a, "怎么开通会员");
        row(a).findViewById(R.id.id_rl_copy).performClick();
        assertEquals(answer, clipboardText());
        row(a).findViewById(R.id.id_rl_share).performClick();
        // Share goes through a chooser whose EXTRA_INTENT is the ACTION_SEND intent carrying the
        // answer.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(answer, share.getStringExtra(Intent.EXTRA_TEXT));
        clickLink(a);
    }

    @Test
    public void reopenedChatShowsStoredRowsAndSendsNonMemberToVip() {
        ChatNewActivity a = open();
        // A fresh chat holds only the greeting row.
        assertEquals(1, rows().size());
        assertTrue(rows().get(0).getText().startsWith("Hello!"));
        assertNull(shadowOf(a).getNextStartedActivity());
        String answer = ask(a, "开通会员");
        ChatNewActivity b = Robolectric.buildActivity(ChatNewActivity.class).setup().get();
        // Lets the second instance's start-up work run before its started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertVip(b);
        // Greeting, question and answer: three stored rows, and the reopened adapter shows all
        // three.
        assertEquals(3, rows().size());
        assertEquals(3, ((RecyclerView) b.findViewById(R.id.id_rv_chat)).getAdapter().getItemCount());
        assertEquals(answer, text(b));
        clickLink(b);
    }

    @Test
    public void startUpKeepsConfigStoresVipLevelAndOffersUpdate() {
        // Seeded with 7 so the wait below can see start-up overwrite it with 0.
        MMKV.defaultMMKV().encode(Constants.SPF_ISVIP, 7);
        // Two update entries. The dialog must show the "chatgpt" entry's version even though the
        // other entry has a higher versionCode.
        server.getUpdates().add(update("other", "2.0.0", 200));
        server.getUpdates().add(update("chatgpt", "1.1.3", 113));
        ChatNewActivity a = Robolectric.buildActivity(ChatNewActivity.class).setup().get();
        // Waits for four start-up effects together: the update dialog, a replaced config, VIP
        // level 0 stored locally, and a register report at the server.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !Constants.APP_CONFIG_STR.equals(APP_CONFIG)
                && MMKV.defaultMMKV().decodeInt(Constants.SPF_ISVIP, 7) == 0
                && server.getReports().stream().anyMatch(r -> "register".equals(r.get("custom_por"))));
        assertEquals("chatbot-service", GsonUtils.fromJson(Constants.APP_CONFIG_STR, AppConfigBean.class).getWx());
        assertEquals(0, server.getVipLevel(MainApplication.getiApplication().getUserInfor().getToken()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 v1.1.3", ((TextView) dialog.findViewById(R.id.id_tv_update_title)).getText().toString());
        // Confirm runs the real download against the stub server; the installer intent appears
        // only after done runs.
        dialog.findViewById(R.id.id_tv_update_confirm).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** Opens the chat; waits for the greeting to be typed out and the resume login. */
    private static ChatNewActivity open() {
        ChatNewActivity a = Robolectric.buildActivity(ChatNewActivity.class).setup().get();
        // Also waits for the login made on resume, so later sends do not race it.
        waitFor(() -> done() && MainApplication.getiApplication().getUserInfor() != null);
        return a;
    }

    private static List<ChatMessage> rows() {
        return LitePal.findAll(ChatMessage.class);
    }

    /** The last stored row has sending unlocked. */
    private static boolean done() {
        List<ChatMessage> r = rows();
        // Throws when no rows exist; it is only called after the greeting row is stored.
        return r.get(r.size() - 1).isCanSendMsg();
    }

    private static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.id_et_content)).setText(text);
        a.findViewById(R.id.id_iv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks and waits for the typed-out answer; returns it. */
    private static String ask(Activity a, String q) {
        int n = rows().size();
        send(a, q);
        // Waits for both new rows and for the last one to have sending unlocked.
        waitFor(() -> rows().size() == n + 2 && done());
        return rows().get(n + 1).getText();
    }

    private static View row(Activity a) {
        RecyclerView rv = a.findViewById(R.id.id_rv_chat);
        // findViewHolderForAdapterPosition returns null if the last row is not laid out, so this
        // relies on the list showing its end.
        return rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView;
    }

    private static String text(Activity a) {
        return ((TextView) row(a).findViewById(R.id.id_tv_normal_text)).getText().toString();
    }

    private static void clickLink(Activity a) {
        TextView tv = row(a).findViewById(R.id.id_tv_normal_text);
        Spanned s = (Spanned) tv.getText();
        ClickableSpan[] links = s.getSpans(0, s.length(), ClickableSpan.class);
        // The first ClickableSpan must cover exactly that word in the answer text.
        assertEquals("开通会员", s.subSequence(s.getSpanStart(links[0]), s.getSpanEnd(links[0])).toString());
        // Calls onClick directly; no touch event is needed to test the link.
        links[0].onClick(tv);
        assertVip(a);
    }

    private static void assertVip(Activity a) {
        assertEquals(NewVipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds one update entry in the stub server's JSON shape; only code, version and versionCode
     * vary between calls.
     */
    private static JsonObject update(String code, String version, int versionCode) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("version", version);
        e.addProperty("versionCode", versionCode);
        e.addProperty("versionSize", 114);
        e.addProperty("packageName", "chatbot.apk");
        e.addProperty("updateLog", "修复问题");
        e.addProperty("mandatory", false);
        return e;
    }
}
