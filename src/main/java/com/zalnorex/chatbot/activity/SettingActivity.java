/*
 * Settings screen with two rows, one opening the API-key purchase screen and one the API-key order
 * list. Clicks reach OnClick through the generated ButterKnife binding, and the title bar is
 * offset below the status bar.
 */
package com.zalnorex.chatbot.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.zalnorex.chatbot.R;

/**
 * 设置：购买ApiKey、我的ApiKey订单
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * One handler for both rows, chosen by view id; an id outside the two falls through and does
     * nothing.
     */
    @OnClick({R.id.id_tv_buy_apikey, R.id.id_tv_apikey_order})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_buy_apikey:
                BuyApiKeyActivity.start(this);
                break;
            case R.id.id_tv_apikey_order:
                MyApiKeyOrderActivity.start(this);
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // titleBar pads the title bar by the status-bar height, so it is not drawn under the
        // status bar.
        mImmersionBar.titleBar(mToolbar).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Needs no extras; started from a non-activity context, Android asks for
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }
}
