/*
 * Binds NewVipActivity's price grid and its two payment-type views. Clicks on those two views and
 * on the pay button all go to the activity's OnClick, which switches on the view id. The payment
 * views are stored both in the activity's fields and here, while the pay button is kept here only
 * so unbind can detach its listener. unbind works once and throws on a repeat call.
 */
package com.zalnorex.chatbot.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnorex.chatbot.R;
import com.zalnorex.chatbot.weight.shadow.ShadowLayout;

public class NewVipActivity_ViewBinding implements Unbinder {
  private NewVipActivity target;

  private View wxpayView;

  private View alipayView;

  private View payView;

  public NewVipActivity_ViewBinding(NewVipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewVipActivity_ViewBinding(final NewVipActivity target, View source) {
    this.target = target;

    target.mRvPrice = Utils.findRequiredViewAsType(source, R.id.id_rv_price, "field 'mRvPrice'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_sl_wxpay, "field 'mSlWxpay' and method 'OnClick'");
    // castView throws if the view found at this id is not a ShadowLayout, and the description
    // names the field in that error.
    target.mSlWxpay = Utils.castView(view, R.id.id_sl_wxpay, "field 'mSlWxpay'", ShadowLayout.class);
    wxpayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // OnClick is package-private in the activity, which this class can reach only because it
        // sits in the same package.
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
    NewVipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPrice = null;
    // These clear only the activity's fields; the listeners are removed below through the copies
    // held in this binding.
    target.mSlWxpay = null;
    target.mSlAlipay = null;

    wxpayView.setOnClickListener(null);
    wxpayView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
    payView.setOnClickListener(null);
    payView = null;
  }
}
