package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for ByteDance's HumeSDK, which reads a channel block from the installed APK's signing
 * block. No APK is installed here, so there is never a channel: getChannel answers "".
 */
public class HumeSDK {
    public static String getChannel(Context context) {
        // The context is ignored. The real SDK uses it to find the installed APK.
        return "";
    }
}
