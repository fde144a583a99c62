/*
 * Binds ChatNewActivity's views from a root view and sends clicks on four views to the activity's
 * OnClick. unbind later tears those links down. The constructor fills the activity's RecyclerView
 * and EditText fields. It also keeps each clickable view in a private field so that unbind can
 * detach its listener. unbind works once; a second call throws.
 */
package com.zalnorex.chatbot.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnorex.chatbot.R;

public class ChatNewActivity_ViewBinding implements Unbinder {
  private ChatNewActivity target;

  private View ivServiceView;

  private View rlSetView;

  private View ivVipView;

  private View ivSendView;

  public ChatNewActivity_ViewBinding(ChatNewActivity target) {
    // The one-argument form searches from the window's decor view, so the activity's content view
    // must already be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public ChatNewActivity_ViewBinding(final ChatNewActivity target, View source) {
    this.target = target;

    target.mRvChat = Utils.findRequiredViewAsType(source, R.id.id_rv_chat, "field 'mRvChat'", RecyclerView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.id_et_content, "field 'mEtContent'", EditText.class);
    View view;
    // A required lookup throws if the id is absent under source, and the description string
    // becomes part of that error message.
    view = Utils.findRequiredView(source, R.id.id_iv_service, "method 'OnClick'");
    ivServiceView = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous one has been
    // released, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_rl_set, "method 'OnClick'");
    rlSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_vip, "method 'OnClick'");
    ivVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_send, "method 'OnClick'");
    ivSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatNewActivity target = this.target;
    // Clearing target first makes a repeat unbind fail at this check instead of touching the view
    // fields that are nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvChat = null;
    target.mEtContent = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds an
    // anonymous listener that captures the activity.
    ivServiceView.setOnClickListener(null);
    ivServiceView = null;
    rlSetView.setOnClickListener(null);
    rlSetView = null;
    ivVipView.setOnClickListener(null);
    ivVipView = null;
    ivSendView.setOnClickListener(null);
    ivSendView = null;
  }
}
