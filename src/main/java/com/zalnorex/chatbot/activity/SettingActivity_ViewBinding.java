/*
 * ButterKnife binding for SettingActivity. It finds both setting rows, routes their clicks to
 * target.OnClick through a debouncing listener and detaches those listeners in unbind.
 * BaseActivity creates it through ButterKnife.bind and calls unbind from onDestroy.
 */
package com.zalnorex.chatbot.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnorex.chatbot.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View buyView;
  private View orderView;

  /**
   * Searches from the window's decor view, so the rows must be somewhere in the content layout.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the message names the bound method.
    view = Utils.findRequiredView(source, R.id.id_tv_buy_apikey, "method 'OnClick'");
    buyView = view;
    // A click that follows another too closely is ignored, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_apikey_order, "method 'OnClick'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks the binding as already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buyView.setOnClickListener(null);
    buyView = null;
    orderView.setOnClickListener(null);
    orderView = null;
  }
}
