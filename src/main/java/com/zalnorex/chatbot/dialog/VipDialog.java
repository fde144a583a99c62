/*
 * Shows a dialog that either says the trial is limited or says the question count is used up, with
 * one button to act on it. The constructor stores the type. onCreate inflates the layout, binds
 * the views through ButterKnife and fills in the three texts by type. Clicks arrive at OnClick,
 * which dismisses on the close icon and forwards the open area to the listener set by
 * setOnClickOpenListener.
 */
package com.zalnorex.chatbot.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnorex.chatbot.R;

public class VipDialog extends Dialog {
    private Context mContext;
    /**
     * 0 selects the trial-limit texts; any other value selects the out-of-questions texts.
     */
    private int mVipType = 0;

    @BindView(R.id.id_title)
    TextView mTvTitle;

    @BindView(R.id.id_tv_content)
    TextView mTvContent;

    @BindView(R.id.id_tv_btn_txt)
    TextView mTvBtnTxt;

    private OnClickOpenListener mOnClickOpenListener;

    public VipDialog(Context context, int vipType) {
        super(context);
        this.mContext = context;
        this.mVipType = vipType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip);
        // Makes the window background transparent so the default dialog background does not show
        // around the layout.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Must follow setContentView, because binding looks the views up in the window's decor
        // view, and a required view that is not found makes binding throw.
        ButterKnife.bind(this);
        if (mVipType == 0) {
            mTvTitle.setText("试用限制");
            mTvContent.setText("非会员无法畅聊，开通会员后解除限制");
            mTvBtnTxt.setText("立即解除");
        } else {
            mTvTitle.setText("次数已用完");
            mTvContent.setText("提问次数已用完，请增加提问次数");
            mTvBtnTxt.setText("立即增加");
        }

    }

    @OnClick({R.id.id_rl_open, R.id.id_iv_close})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_close:
                dismiss();
                break;
            // The open area does not dismiss the dialog, and with no listener set a click here
            // does nothing.
            case R.id.id_rl_open:
                if (mOnClickOpenListener != null) {
                    mOnClickOpenListener.clickOpen();
                }
                break;
        }
    }

    public void setOnClickOpenListener(OnClickOpenListener onClickOpenListener) {
        this.mOnClickOpenListener = onClickOpenListener;
    }


    public interface OnClickOpenListener {
        void clickOpen();
    }
}
