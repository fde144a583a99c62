/*
 * Swaps a content view for a wrapper that stacks three inflated state views on top of it. generate
 * does the rewiring once. After that, showLoading, showContent and showEmpty only change
 * visibility, so exactly one of the four views is VISIBLE. The retry view goes to the listener
 * during construction, so its click is wired before the screen ever shows it.
 */
package com.zalnorex.chatbot.weight.loadingmanage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnorex.chatbot.R;

/**
 * Puts a FrameLayout in the content view's place holding it plus a loading, an empty and a retry
 * view; one of the four shows at a time.
 */
public class LoadingAndRetryManager {
    private final View mContentView;
    private final View mLoadingView;
    private final View mEmptyView;
    private final View mRetryView;

    private LoadingAndRetryManager(View content, OnLoadingAndRetryListener listener) {
        // The content must already be attached to a ViewGroup parent; otherwise getParent returns
        // null and the cast or the calls after it fail.
        ViewGroup parent = (ViewGroup) content.getParent();
        FrameLayout box = new FrameLayout(content.getContext());
        // The index and layout params are read before removal, so the box takes the content's
        // exact slot and size in the parent.
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        parent.addView(box, index, params);
        // The box inherited the content's params, so the content now simply fills the box.
        box.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(content.getContext());
        mContentView = content;
        // Inflated against box but not attached, so they get FrameLayout params. The addView calls
        // below stack them in order, with the last one on top.
        mLoadingView = inflater.inflate(R.layout.layout_loading, box, false);
        mEmptyView = inflater.inflate(R.layout.layout_empty, box, false);
        mRetryView = inflater.inflate(R.layout.layout_retry, box, false);
        box.addView(mLoadingView);
        box.addView(mEmptyView);
        box.addView(mRetryView);
        // The listener must be non-null. It is called exactly once, before the first show.
        listener.setRetryEvent(mRetryView);
        // Starts on the content: the three overlays are GONE until a show method is called.
        show(mContentView);
    }

    public static LoadingAndRetryManager generate(View content, OnLoadingAndRetryListener listener) {
        return new LoadingAndRetryManager(content, listener);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showContent() {
        show(mContentView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    private void show(View view) {
        // Walks all four views every time, so switching never leaves two of them visible.
        for (View v : new View[]{mContentView, mLoadingView, mEmptyView, mRetryView}) {
            v.setVisibility(v == view ? View.VISIBLE : View.GONE);
        }
    }
}
