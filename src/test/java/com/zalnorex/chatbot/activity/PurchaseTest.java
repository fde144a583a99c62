/*
 * Exercises the purchase screens against the stub server and a switchable pay stub. It covers VIP
 * plans, the API key shop, its success screen, the order list, and behaviour when the server
 * cannot be reached. Most tests log in by device id first, wait for the lists to lay out, and tap
 * with an idle first because of click debouncing. click waits for the next started activity and
 * returns its intent.
 */
package com.zalnorex.chatbot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.zalnorex.chatbot.AppTestCase;
import com.zalnorex.chatbot.MainApplication;
import com.zalnorex.chatbot.R;
import com.zalnorex.chatbot.bean.BaseBean;
import com.zalnorex.chatbot.bean.UserBean;
import com.zalnorex.chatbot.bean.VipBean;
import com.zalnorex.chatbot.network.Constants;
import com.zalnorex.chatbot.network.net.IResponseCallBack;
import com.zalnorex.chatbot.network.net.OkHttpException;
import com.zalnorex.chatbot.network.net.RetrofitRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

import paystub.PayProvider;

public class PurchaseTest extends AppTestCase {
    @After
    public void reset() {
        // Puts the pay stub back to failing, so a test that enabled paying cannot leak success
        // into the next one.
        PayProvider.setPaysForTest(false);
    }

    /** Logs in as ChatNewActivity does. */
    private static UserBean login(Activity context) {
        // onFail is empty, so a failed login shows up as a waitFor timeout.
        RetrofitRequest.loginByDeviceId(context, "dev-1", new IResponseCallBack<BaseBean<UserBean>>() {
            public void onSuccess(BaseBean<UserBean> r) {
                MainApplication.getiApplication().setUserInfor(r.getData());
            }

            public void onFail(OkHttpException e) {
            }
        });
        waitFor(() -> MainApplication.getiApplication().getUserInfor() != null);
        return MainApplication.getiApplication().getUserInfor();
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static RecyclerView rows(Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        // Waits until the list has laid out exactly n child rows.
        waitFor(() -> rv.getChildCount() == n);
        return rv;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Idles first: ButterKnife ignores a click until the main looper has run. */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    private static Intent click(Activity a, View v) {
        tap(v);
        // A one-element array lets the lambda keep the intent, since getNextStartedActivity
        // removes it from the queue.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }


    private BuyApiKeyActivity keyShop() {
        BuyApiKeyActivity a = open(BuyApiKeyActivity.class, null);
        login(a);
        rows(a, R.id.id_rv_price, 3);
        return a;
    }

    private static Intent payKey(BuyApiKeyActivity a) {
        // Makes the next payment succeed.
        PayProvider.setPaysForTest(true);
        return click(a, a.findViewById(R.id.id_sl_pay));
    }

    @Test
    public void vipPlansPayUnpaidThenPaidRaisesLevel() {
        NewVipActivity a = open(NewVipActivity.class, null);
        String token = login(a).getToken();
        RecyclerView rv = rows(a, R.id.id_rv_price, 3);
        // Three plans shown side by side in three grid columns.
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        View first = rv.getChildAt(0), second = rv.getChildAt(1);
        assertEquals("月度会员", text(first, R.id.id_tv_name));
        assertEquals("每天仅需1.10元", text(second, R.id.id_tv_perday));
        assertEquals(View.VISIBLE, first.findViewById(R.id.id_iv_hot).getVisibility());
        // INVISIBLE rather than GONE, so the badge keeps its space on unmarked plans.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.id_iv_hot).getVisibility());
        // selected plan: white per-day text
        assertEquals(a.getColor(R.color.white), ((TextView) first.findViewById(R.id.id_tv_perday)).getCurrentTextColor());
        assertEquals(a.getColor(R.color.cD86247), ((TextView) second.findViewById(R.id.id_tv_perday)).getCurrentTextColor());
        assertEquals(View.GONE, a.findViewById(R.id.id_sl_alipay).getVisibility());

        View pay = a.findViewById(R.id.id_sl_pay);
        // With the pay stub still failing, the first payment gives a failure toast and leaves the
        // server level at 0.
        tap(pay);
        waitFor(() -> "支付失败".equals(latestToast()));
        assertEquals(0, server.getVipLevel(token));

        PayProvider.setPaysForTest(true);
        // Selects the second plan before paying again; the server then records level 2.
        second.findViewById(R.id.id_sl_item).performClick();
        tap(pay);
        waitFor(() -> "支付成功".equals(latestToast()));
        assertEquals(2, server.getVipLevel(token));
        // A paid order produces one orders report with value "99".
        waitFor(() -> server.getReports().size() == 1);
        Map<String, String> report = server.getReports().get(0);
        assertEquals("orders", report.get("custom_por"));
        assertEquals("99", report.get("custom_vle"));
    }

    @Test
    public void keyShopShowsPricesAndWxIdAndPaidOpensSuccess() {
        // With this config the shop shows kf-test as the id and hides the wxpay button.
        Constants.APP_CONFIG_STR = "{\"wxpay\":2,\"wx\":\"kf-test\"}";
        BuyApiKeyActivity a = keyShop();
        RecyclerView rv = a.findViewById(R.id.id_rv_price);
        assertEquals("5个API Key", text(rv.getChildAt(1), R.id.id_tv_name));
        assertEquals("仅售9元/个", text(rv.getChildAt(1), R.id.id_tv_perday));
        assertEquals("kf-test", text(a.getWindow().getDecorView(), R.id.id_tv_wx));
        assertEquals(View.GONE, a.findViewById(R.id.id_sl_wxpay).getVisibility());
        Intent next = payKey(a);
        assertEquals(BuyApiKeySuccessActivity.class.getName(), next.getComponent().getClassName());
        // The success screen receives the product as a serializable vipBean extra.
        assertEquals("101", ((VipBean) next.getSerializableExtra("vipBean")).getId());
    }

    @Test
    public void noPlansWhenListFailsToLoad() {
        // Nothing listens on port 1, so both lists fail to load and each pay tap is refused with
        // its own toast.
        Constants.BASEURL = "http://127.0.0.1:1/";
        tap(open(NewVipActivity.class, null).findViewById(R.id.id_sl_pay));
        waitFor(() -> "VIP信息不全".equals(latestToast()));
        tap(open(BuyApiKeyActivity.class, null).findViewById(R.id.id_sl_pay));
        waitFor(() -> "商品信息不全".equals(latestToast()));
    }

    @Test
    public void successScreenShowsOrderCopiesAndContactsService() {
        BuyApiKeyActivity shop = keyShop();
        BuyApiKeySuccessActivity a = open(BuyApiKeySuccessActivity.class, payKey(shop));
        View root = a.getWindow().getDecorView();
        // The order number the purchase stored in MMKV, shown on the screen and copied by both
        // buttons.
        String no = MMKV.defaultMMKV().decodeString(Constants.SPF_ORDERNO);
        assertEquals("1个API Key", text(root, R.id.id_tv_num));
        assertEquals("9.9元", text(root, R.id.id_tv_price));
        assertEquals(no, text(root, R.id.id_tv_orderno));
        assertEquals(MainApplication.getiApplication().getUserInfor().getId() + "", text(root, R.id.id_tv_id));
        tap(a.findViewById(R.id.id_rl_copy));
        assertEquals(no, clipboardText());

        ClipboardManager cm = a.getSystemService(ClipboardManager.class);
        // Overwrites the clipboard, so the later check proves the service click copied the order
        // number again.
        cm.setPrimaryClip(ClipData.newPlainText(null, "x"));
        View service = a.findViewById(R.id.id_sl_contact_service);
        tap(service);
        // Without the com.tencent.mm package installed, the click only shows a toast and starts
        // nothing.
        waitFor(() -> "请安装微信客户端".equals(latestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Once that package is installed, the same click opens WxServiceActivity and copies the
        // order number.
        shadowOf(a.getPackageManager()).installPackage(wx);
        assertEquals(WxServiceActivity.class.getName(), click(a, service).getComponent().getClassName());
        assertEquals(no, clipboardText());
    }

    @Test
    public void orderListShowsPaidKeyOrderWithCopyAndService() {
        payKey(keyShop());
        MyApiKeyOrderActivity a = open(MyApiKeyOrderActivity.class, null);
        View row = rows(a, R.id.id_rv_orders, 1).getChildAt(0);
        String no = MMKV.defaultMMKV().decodeString(Constants.SPF_ORDERNO);
        assertEquals("交易单号:" + no, text(row, R.id.id_tv_oederno));
        assertEquals("9.9元", text(row, R.id.id_tv_price));
        row.findViewById(R.id.id_rl_copy).performClick();
        assertEquals(no, clipboardText());
        View service = row.findViewById(R.id.id_sl_contact_service);
        assertEquals(WxServiceActivity.class.getName(), click(a, service).getComponent().getClassName());
    }

    @Test
    public void orderListWithoutLoginLoadsThenShowsEmptyAfterOneSecond() {
        // No login here, so the list never gets orders.
        MyApiKeyOrderActivity a = open(MyApiKeyOrderActivity.class, null);
        View loading = a.findViewById(R.id.id_loading_view), empty = a.findViewById(R.id.id_empty_view);
        // At 900 ms the loading view is still up; 100 ms later the empty view has replaced it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
    }
}
