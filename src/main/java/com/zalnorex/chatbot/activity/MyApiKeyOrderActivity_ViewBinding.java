/*
 * Finds the order RecyclerView under the given root and stores it in the activity's field. unbind
 * clears that field once; a second unbind throws IllegalStateException.
 */
package com.zalnorex.chatbot.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnorex.chatbot.R;

public class MyApiKeyOrderActivity_ViewBinding implements Unbinder {
  private MyApiKeyOrderActivity target;

  public MyApiKeyOrderActivity_ViewBinding(MyApiKeyOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyApiKeyOrderActivity_ViewBinding(MyApiKeyOrderActivity target, View source) {
    this.target = target;

    target.mRvOrders = Utils.findRequiredViewAsType(source, R.id.id_rv_orders, "field 'mRvOrders'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyApiKeyOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvOrders = null;
  }
}
