/*
 * Connects BuyApiKeyActivity's annotated fields and its OnClick handler to views found in a source
 * view hierarchy, and undoes that in unbind. The one-argument constructor uses the window's decor
 * view as the source. Each of the three clickable views gets a DebouncingOnClickListener that
 * forwards to target.OnClick, and is kept in a field so unbind can detach the listener. unbind may
 * be called once; a second call throws IllegalStateException.
 */
package com.zalnorex.chatbot.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnorex.chatbot.R;
import com.zalnorex.chatbot.weight.shadow.ShadowLayout;

public class BuyApiKeyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private BuyApiKeyActivity target;

  private View wxpayView;

  private View alipayView;

  private View payView;

  public BuyApiKeyActivity_ViewBinding(BuyApiKeyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyApiKeyActivity_ViewBinding(final BuyApiKeyActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or has the wrong type, findRequiredViewAsType throws, and the quoted
    // text names the field in that error.
    target.mRvPrice = Utils.findRequiredViewAsType(source, R.id.id_rv_price, "field 'mRvPrice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_sl_wxpay, "field 'mSlWxpay' and method 'OnClick'");
    target.mSlWxpay = Utils.castView(view, R.id.id_sl_wxpay, "field 'mSlWxpay'", ShadowLayout.class);
    wxpayView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable has run on the main
    // thread, so a quick double tap on pay doesn't reach OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_sl_alipay, "field 'mSlAlipay' and method 'OnClick'");
    target.mSlAlipay = Utils.castView(view, R.id.id_sl_alipay, "field 'mSlAlipay'", ShadowLayout.class);
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mTvWx = Utils.findRequiredViewAsType(source, R.id.id_tv_wx, "field 'mTvWx'", TextView.class);
    // The pay view has no field in the activity; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.id_sl_pay, "method 'OnClick'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BuyApiKeyActivity target = this.target;
    // Fails loudly instead of silently unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.mRvPrice = null;
    target.mSlWxpay = null;
    target.mSlAlipay = null;
    target.mTvWx = null;

    // The listeners hold the target, so they are removed before the view references are dropped.
    wxpayView.setOnClickListener(null);
    wxpayView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
    payView.setOnClickListener(null);
    payView = null;
  }
}
