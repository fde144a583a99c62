/*
 * Connects VipDialog's annotated fields and click handler to the views in its layout. The
 * one-argument constructor uses the dialog window's decor view as the root. It looks up the three
 * text views and the two clickable views, and routes both clicks to VipDialog.OnClick through
 * debouncing listeners. unbind reverses this by nulling the fields and clearing the listeners, and
 * it may run only once.
 */
package com.zalnorex.chatbot.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnorex.chatbot.R;

public class VipDialog_ViewBinding implements Unbinder {
  private VipDialog target;

  /**
   * Kept so unbind can remove the click listeners set in the constructor.
   */
  private View openView;
  private View closeView;

  public VipDialog_ViewBinding(VipDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipDialog_ViewBinding(final VipDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.id_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.id_tv_content, "field 'mTvContent'", TextView.class);
    target.mTvBtnTxt = Utils.findRequiredViewAsType(source, R.id.id_tv_btn_txt, "field 'mTvBtnTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_rl_open, "method 'OnClick'");
    openView = view;
    // The debouncing listener drops further clicks that arrive before the main thread has handled
    // the first, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_close, "method 'OnClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipDialog target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvBtnTxt = null;

    openView.setOnClickListener(null);
    openView = null;
    closeView.setOnClickListener(null);
    closeView = null;

  }
}
