/*
 * ButterKnife binding for WxServiceActivity. It fills mTvWx, routes taps on the copy button to
 * OnClick, and clears both in unbind. Both views are looked up under the window's decor view.
 */
package com.zalnorex.chatbot.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnorex.chatbot.R;

public class WxServiceActivity_ViewBinding implements Unbinder {
  private WxServiceActivity target;

  private View copyView;

  public WxServiceActivity_ViewBinding(WxServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WxServiceActivity_ViewBinding(final WxServiceActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a TextView, so a layout change to id_tv_wx must keep
    // its type.
    target.mTvWx = Utils.findRequiredViewAsType(source, R.id.id_tv_wx, "field 'mTvWx'", TextView.class);
    copyView = Utils.findRequiredView(source, R.id.id_tv_copy, "method 'OnClick'");
    copyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Kept in a local so the view field can still be cleared after this.target is set to null.
    WxServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWx = null;

    copyView.setOnClickListener(null);
    copyView = null;
  }
}
