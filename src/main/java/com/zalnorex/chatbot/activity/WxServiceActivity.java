/*
 * Contact-support screen. initParams parses the stored config JSON, initViews shows its wx value,
 * and the copy button puts the same value on the clipboard and confirms with a toast. It relies on
 * BaseActivity calling initParams before initViews, because initViews reads mAppConfigBean.
 */
package com.zalnorex.chatbot.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.zalnorex.chatbot.R;
import com.zalnorex.chatbot.bean.AppConfigBean;
import com.zalnorex.chatbot.network.Constants;

/**
 * 联系客服：显示客服微信号并可复制
 */
public class WxServiceActivity extends BaseActivity {

    @BindView(R.id.id_tv_wx)
    TextView mTvWx;

    private AppConfigBean mAppConfigBean;

    @Override
    protected void initParams() {
        // Parsed again on every open, so the screen shows whatever config string is current at
        // that moment.
        mAppConfigBean = GsonUtils.fromJson(Constants.APP_CONFIG_STR, AppConfigBean.class);
    }

    @Override
    protected void initViews() {
        // A null wx value leaves the TextView empty.
        mTvWx.setText(mAppConfigBean.getWx());
    }

    @Override
    protected void initEvents() {

    }

    @OnClick(R.id.id_tv_copy)
    void OnClick() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; only the text is pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, mAppConfigBean.getWx()));
        Toast.makeText(this, "已复制微信号", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Offsets the title bar below the status bar, the same as in SettingActivity.
        mImmersionBar.titleBar(mToolbar).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_service;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WxServiceActivity.class));
    }
}
