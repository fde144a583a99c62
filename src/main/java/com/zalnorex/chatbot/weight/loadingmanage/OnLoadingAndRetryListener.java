/*
 * Hook through which LoadingAndRetryManager hands its inflated retry view to the caller while it
 * is being constructed.
 */
package com.zalnorex.chatbot.weight.loadingmanage;

import android.view.View;

public abstract class OnLoadingAndRetryListener {
    /**
     * Called once with the retry view, so the caller can attach its retry action.
     */
    public abstract void setRetryEvent(View retryView);
}
