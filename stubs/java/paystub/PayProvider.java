package paystub;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the payment provider (WeChat Pay / Alipay SDK and its billing service), which is
 * not rebuilt here. Every order stays unpaid, unless a test calls setPaysForTest(true): then, as
 * the real provider does, it first tells the merchant server's notify address that the order is
 * paid and answers paid once the server has taken the notice.
 */
public class PayProvider {

    public interface Callback {
        void onResult(boolean paid);
    }

    private static volatile boolean sPays;

    /** Test hook only: nothing in the app or the host runner calls it. */
    public static void setPaysForTest(boolean pays) {
        sPays = pays;
    }

    /** Answers on the main thread, never before this call returns. */
    public static void pay(int payType, String appId, String orderNo, String price, String notifyUrl, Callback cb) {
        // payType, appId and price are never read here, while WeChat Pay and Alipay both need the
        // merchant app id to start a payment.
        final boolean pays = sPays;
        new Thread(() -> {
            boolean paid = pays && notifyPaid(notifyUrl, orderNo);
            new Handler(Looper.getMainLooper()).post(() -> cb.onResult(paid));
        }).start();
    }

    private static boolean notifyPaid(String notifyUrl, String orderNo) {
        Request request = new Request.Builder().url(notifyUrl)
                .post(new FormBody.Builder().add("order_no", orderNo).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            return false;
        }
    }
}
