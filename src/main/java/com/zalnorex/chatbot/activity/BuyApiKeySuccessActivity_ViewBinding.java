/*
 * Binds BuyApiKeySuccessActivity's four TextView fields to views found in a source hierarchy, and
 * sends clicks on the contact-service and copy views to its OnClick. Both clickable views are kept
 * in fields so unbind can remove their listeners. unbind clears everything and throws
 * IllegalStateException if called a second time.
 */
package com.zalnorex.chatbot.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnorex.chatbot.R;

public class BuyApiKeySuccessActivity_ViewBinding implements Unbinder {
  private BuyApiKeySuccessActivity target;

  private View contactServiceView;

  private View copyView;

  public BuyApiKeySuccessActivity_ViewBinding(BuyApiKeySuccessActivity target) {
    // Uses the whole window content as the place to look up views.
    this(target, target.getWindow().getDecorView());
  }

  public BuyApiKeySuccessActivity_ViewBinding(final BuyApiKeySuccessActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or has the wrong type, and the
    // quoted text names the field in that error.
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.id_tv_num, "field 'mTvNum'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.id_tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.id_tv_orderno, "field 'mTvOrderNo'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.id_tv_id, "field 'mTvId'", TextView.class);
    // These views have no activity field; they are kept here only for unbind.
    view = Utils.findRequiredView(source, R.id.id_sl_contact_service, "method 'OnClick'");
    contactServiceView = view;
    // The debouncing listener drops rapid repeat taps, so the order number is not copied or the
    // service screen opened twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_rl_copy, "method 'OnClick'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BuyApiKeySuccessActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null releases the activity's references to its views.
    target.mTvNum = null;
    target.mTvPrice = null;
    target.mTvOrderNo = null;
    target.mTvId = null;

    // Each listener is removed before its view reference is dropped, since the listener refers to
    // the target.
    contactServiceView.setOnClickListener(null);
    contactServiceView = null;
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
