/*
 * Asks for privacy consent on a dialog whose text carries two tappable spans; each span opens its
 * URL with an ACTION_VIEW intent. The agree button is the only way to close it: it persists
 * consent in the default MMKV, dismisses the dialog, and then notifies the optional listener. The
 * caller decides when to show it.
 */
package com.zalnorex.chatbot.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.zalnorex.chatbot.R;
import com.zalnorex.chatbot.network.Constants;

/**
 * Privacy consent. It cannot be cancelled: only agreeing closes it ("spf_privacy" = true).
 */
public class AgreeDialog extends Dialog {
    private OnBtnClickListener mOnBtnClickListener;

    public AgreeDialog(Context context) {
        super(context);
        // Back presses and outside taps are ignored, so the dialog stays open until agree is
        // tapped.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree);
        String text = "欢迎使用AI聊天！请您仔细阅读《隐私政策》和《用户协议》，点击“同意”即表示您已阅读并同意全部条款。";
        SpannableString sp = new SpannableString(text);
        link(sp, text, "《隐私政策》", Constants.URL_PRIVACY);
        link(sp, text, "《用户协议》", Constants.URL_TERMS);
        TextView content = findViewById(R.id.id_tv_content);
        content.setText(sp);
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.id_tv_agree).setOnClickListener(v -> {
            // Stored before dismiss and the callback, so the listener already sees the consent
            // saved.
            MMKV.defaultMMKV().encode(Constants.SPF_PRIVACY, true);
            dismiss();
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.clickAgreeBtn();
            }
        });
    }

    private void link(SpannableString sp, String text, String word, String url) {
        // Searches the same string the SpannableString was built from. The word must occur in it;
        // otherwise start is -1 and setSpan throws.
        int start = text.indexOf(word);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.mOnBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        void clickAgreeBtn();
    }
}
