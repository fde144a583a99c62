/*
 * A Runnable on a main-thread Handler walks an index through a growing StringBuilder. Each tick
 * shows the prefix up to the index and reschedules itself until the index reaches the end. The
 * TextView's tag records which instance may type. addStr appends text and restarts the loop if it
 * had stopped; finish links the phrase and notifies the listener.
 */
package com.zalnorex.chatbot.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Typewriter: types text into a TextView one character per interval on the main thread. addStr
 * queues more text. When all is typed the listener (read at that moment) gets printFinsh(), and a
 * "开通会员" in the text becomes a link that calls buyVip(). A newer TiaoZiUtil on the same
 * TextView stops this one.
 */
public class TiaoZiUtil {
    private static final String VIP_WORDS = "开通会员";
    /**
     * Every tick runs on the main thread, so mText, mIndex and mRunning are used from one thread
     * as long as addStr is also called there.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mTextView;
    private final StringBuilder mText = new StringBuilder();
    private final long mInterval;
    /**
     * A char offset into mText that only ever stops on code point boundaries.
     */
    private int mIndex;
    /**
     * True while a tick is pending; it stops addStr from starting a second loop.
     */
    private boolean mRunning;
    private OnTextPrintListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Compares by reference, so a newer TiaoZiUtil or any other setTag on the view stops
            // this one without calling finish.
            if (mTextView.getTag() != TiaoZiUtil.this) {
                mRunning = false;
                return;
            }
            if (mIndex < mText.length()) {
                // Steps one code point, so an emoji made of a surrogate pair appears whole; for
                // "a😀", mIndex goes 0, 1, 3.
                mIndex = mText.offsetByCodePoints(mIndex, 1);
                // Each tick rebuilds the whole prefix, so a text of n code points takes n setText
                // calls.
                mTextView.setText(mText.substring(0, mIndex));
                mHandler.postDelayed(this, mInterval);
            } else {
                mRunning = false;
                // finish can run again: an addStr after it restarts typing, and finish runs once
                // more at the new end.
                finish();
            }
        }
    };

    public TiaoZiUtil(TextView textView, String text, long intervalMs) {
        mTextView = textView;
        mInterval = intervalMs;
        mTextView.setTag(this);
        // Cleared first, so no old text shows during the first interval.
        mTextView.setText("");
        addStr(text);
    }

    public void addStr(String str) {
        if (str != null) {
            mText.append(str);
        }
        if (!mRunning) {
            mRunning = true;
            // The first character appears after one interval, not immediately.
            mHandler.postDelayed(mTick, mInterval);
        }
    }

    public void setTextAnimationListener(OnTextPrintListener listener) {
        mListener = listener;
    }

    private void finish() {
        String text = mText.toString();
        // Only the last occurrence becomes a link; in "开通会员…开通会员" only the second one is
        // clickable.
        int start = text.lastIndexOf(VIP_WORDS);
        if (start >= 0) {
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The listener is read at tap time, so one set after finish still receives
                    // buyVip.
                    if (mListener != null) {
                        mListener.buyVip();
                    }
                }
            }, start, start + VIP_WORDS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextView.setText(ss);
            // Without LinkMovementMethod, the ClickableSpan would not receive taps.
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (mListener != null) {
            mListener.printFinsh();
        }
    }

    public interface OnTextPrintListener {
        void printFinsh();

        void buyVip();
    }
}
