/*
 * Runs the whole app under Robolectric against an ApiStubServer and prints the visible text of
 * each screen and dialog after a [host] prefix, so the run can be followed on standard output.
 * Progress is found by polling. Each round of waitFor moves the main looper on by 100 ms of
 * simulated time, and it gives up after 3001 rounds. An answer counts as done once the last
 * LitePal ChatMessage row reports isCanSendMsg.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnorex.chatbot.R;
import com.zalnorex.chatbot.bean.ChatMessage;
import com.zalnorex.chatbot.network.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiStubServer;

/**
 * Host stand-in for the start command (not a test): plays the phone's part under Robolectric. It
 * starts the API stub server on a free port, points the app at it, launches the app from its
 * launcher intent, shows each screen, taps agree on the consent dialog, lets time pass, and types
 * each question of -Dquestions (separated by |) into the chat, then stops the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        ApiStubServer server = ApiStubServer.start(0, new File("stubs/data/api-data.json"));
        try {
            Constants.BASEURL = "http://127.0.0.1:" + server.getPort() + "/";
            Constants.TEMPORARY_LOGIN_URL = Constants.BASEURL + "api/v3/temporary_login";
            Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show("dialog", dialog.getWindow().getDecorView());
                View agree = findByText(dialog.getWindow().getDecorView(), "同意");
                System.out.println("[host] tap: " + ((TextView) agree).getText());
                agree.performClick();
            }
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, "the next screen");
            activity = launch(shadowOf(app).getNextStartedActivity());
            waitFor(AppHost::replyDone, "the greeting");
            show("screen " + activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            for (String question : System.getProperty("questions", "").split("\\|")) {
                if (question.trim().isEmpty()) {
                    continue;
                }
                int rows = LitePal.findAll(ChatMessage.class).size();
                System.out.println("[host] type: " + question);
                ((EditText) activity.findViewById(R.id.id_et_content)).setText(question);
                activity.findViewById(R.id.id_iv_send).performClick();
                waitFor(() -> LitePal.findAll(ChatMessage.class).size() == rows + 2 && replyDone(), "the answer");
                show("screen " + activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(500);
        show("screen " + type.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    /** The chat's last row is an answer that is fully typed out, so sending is open again. */
    private static boolean replyDone() {
        List<ChatMessage> rows = LitePal.findAll(ChatMessage.class);
        return !rows.isEmpty() && rows.get(rows.size() - 1).isCanSendMsg();
    }

    private static void waitFor(BooleanSupplier condition, String what) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 3000) {
                throw new IllegalStateException("[host] gave up waiting for " + what);
            }
            idle(100);
        }
    }

    /** Lets simulated time pass on the main looper while the network answers on its own threads. */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void show(String what, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[host] " + what + ":");
        for (String text : texts) {
            System.out.println("    " + text.replace("\n", "\n    "));
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
