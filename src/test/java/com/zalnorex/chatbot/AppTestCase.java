/*
 * Shared Robolectric setup for the app's tests. Before each test a stub API server starts from the
 * JSON data file, and the network constants are pointed at it. After each test the main looper is
 * drained, the config string is put back and the server stops. waitFor polls conditions that
 * depend on real background threads, and the other helpers read the latest toast and the
 * clipboard.
 */
package com.zalnorex.chatbot;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnorex.chatbot.network.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiStubServer;

/** Base of the app's tests: the API stub server on a free port, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The app config as the app ships it; tests that change it get it back after each test. */
    protected static final String APP_CONFIG = Constants.APP_CONFIG_STR;
    protected ApiStubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server choose a free port, read back through getPort. The data path is
        // relative to the test working directory.
        server = ApiStubServer.start(0, new File("stubs/data/api-data.json"));
        Constants.BASEURL = "http://127.0.0.1:" + server.getPort() + "/";
        // Rebuilt from the new BASEURL because it holds a full URL of its own.
        Constants.TEMPORARY_LOGIN_URL = Constants.BASEURL + "api/v3/temporary_login";
    }

    @After
    public void stopServer() {
        // ButterKnife's click debouncing is static: let it re-enable before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        // Restores the config string, so a test that overwrote it cannot leak into the next test.
        Constants.APP_CONFIG_STR = APP_CONFIG;
        server.stop();
    }

    /** Runs the main looper, letting simulated time pass, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is in wall-clock time, while the looper advances simulated time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Each round runs 100 ms of simulated time, which fires delayed main-thread tasks. The
            // 10 ms real sleep lets the OkHttp and stub-server threads deliver their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Text of the latest toast, from Toast.makeText or utilcodex's ToastUtils (its own view). */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        // A toast built on its own view has no text for the shadow, so the text is taken from the
        // android.R.id.message view inside it.
        if (text == null && toast.getView() != null) {
            text = ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
        }
        return text;
    }

    /** The text on the clipboard. */
    protected static String clipboardText() {
        ClipboardManager cm = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // Assumes a clip exists and its first item is text; otherwise this throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
