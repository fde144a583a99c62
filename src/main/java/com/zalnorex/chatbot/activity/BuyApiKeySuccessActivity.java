/*
 * Shows the result of a purchase: the plan name and price from the VipBean passed to start, the
 * order number stored in MMKV under "spf_orderno", and the current user's id. initViews uses
 * mVipBean, so initParams must have set it first; a missing extra leaves it null and makes
 * initViews throw. Both click targets copy the order number to the clipboard, and the contact
 * button also opens WxServiceActivity, but only when ChatAppUtils.isWeixinAvilible returns true.
 */
package com.zalnorex.chatbot.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalnorex.chatbot.MainApplication;
import com.zalnorex.chatbot.R;
import com.zalnorex.chatbot.bean.AppConfigBean;
import com.zalnorex.chatbot.bean.VipBean;
import com.zalnorex.chatbot.network.Constants;
import com.zalnorex.chatbot.utils.ChatAppUtils;
import com.tencent.mmkv.MMKV;

/**
 * 购买api成功页面
 */
public class BuyApiKeySuccessActivity extends BaseActivity{

    @BindView(R.id.id_tv_num)
    TextView mTvNum;
    @BindView(R.id.id_tv_price)
    TextView mTvPrice;
    @BindView(R.id.id_tv_orderno)
    TextView mTvOrderNo;
    @BindView(R.id.id_tv_id)
    TextView mTvId;
    private VipBean mVipBean;
    private AppConfigBean mAppConfigBean;

    @Override
    protected void initParams() {
        // The key "vipBean" must match the one used by start.
        mVipBean = (VipBean) getIntent().getSerializableExtra("vipBean");
    }

    @Override
    protected void initViews() {
        mTvNum.setText(mVipBean.getName());
        mTvPrice.setText(mVipBean.getPrice() + "元");
        // The order number comes from MMKV, not from the intent, so this shows whatever value was
        // last stored under "spf_orderno".
        mTvOrderNo.setText(MMKV.defaultMMKV().decodeString("spf_orderno"));
        // Appending "" turns the id into a String. If getId returned an int, passing it directly
        // would pick setText(int), which treats the number as a resource id.
        mTvId.setText(MainApplication.getiApplication().getUserInfor().getId()+"");
        mAppConfigBean = GsonUtils.fromJson(Constants.APP_CONFIG_STR, AppConfigBean.class);
    }

    @Override
    protected void initEvents() {

    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_apikey_success;
    }

    @OnClick({R.id.id_sl_contact_service, R.id.id_rl_copy})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.id_sl_contact_service:
                // The number is copied before WxServiceActivity opens, so it is already on the
                // clipboard there. Without the client only a toast is shown and nothing is copied.
                if(ChatAppUtils.isWeixinAvilible(this)){
                    //复制订单号
                    copyStr(MMKV.defaultMMKV().decodeString("spf_orderno"));
                    WxServiceActivity.start(this);
                }else {
                    ToastUtils.showShort("请安装微信客户端");
                }
                break;
            case R.id.id_rl_copy:
                //复制订单号
                copyStr(MMKV.defaultMMKV().decodeString("spf_orderno"));
                break;
        }
    }

    /**
     * 复制到剪切板
     */
    public void copyStr(String str) {
        // The clip label is null. The toast always says the order number was copied, and both
        // callers pass the order number.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, str);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "已复制订单号", Toast.LENGTH_SHORT).show();
    }


    /**
     * The plan goes into the intent as an extra and is read back with getSerializableExtra in
     * initParams.
     */
    public static void start(Context from, VipBean vipBean) {
        Intent intent = new Intent(from, BuyApiKeySuccessActivity.class);
        intent.putExtra("vipBean", vipBean);
        from.startActivity(intent);
    }
}
