/*
 * Template for the app's screens, run from onCreate. The subclass's layout is inflated and its
 * @BindView fields are filled before any hook runs. The shared title bar, when present, gets the
 * activity label, and its back arrow closes the screen. Subclasses supply the layout id and the
 * hooks; onDestroy releases the bindings, so they release nothing themselves.
 */
package com.zalnorex.chatbot.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.zalnorex.chatbot.R;

/**
 * Sets the layout, binds it, fills the title bar (if the layout includes layout_title_bar) with
 * the screen's label, then calls initImmersionBar, initParams, initViews and initEvents.
 */
public abstract class BaseActivity extends Activity {
    protected ImmersionBar mImmersionBar;
    protected View mToolbar;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must come before the hooks, since they read @BindView fields, which stay null until this
        // call.
        mUnbinder = ButterKnife.bind(this);
        mToolbar = findViewById(R.id.id_toolbar);
        if (mToolbar != null) {
            ((TextView) mToolbar.findViewById(R.id.id_tv_title)).setText(getTitle());
            mToolbar.findViewById(R.id.id_iv_back).setOnClickListener(v -> finish());
        }
        // Runs first, so subclasses that override it and call super find mImmersionBar and
        // mToolbar already set.
        initImmersionBar();
        initParams();
        initViews();
        initEvents();
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initParams();

    protected abstract void initViews();

    protected abstract void initEvents();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bindings; a second unbind would throw, so only onDestroy calls it.
        mUnbinder.unbind();
    }
}
