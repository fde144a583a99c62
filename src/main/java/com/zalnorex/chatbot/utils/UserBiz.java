/*
 * Lazy singleton whose only method reads the stored VIP level. The instance keeps no state, so
 * each call sees the value currently in MMKV.
 */
package com.zalnorex.chatbot.utils;

import com.tencent.mmkv.MMKV;
import com.zalnorex.chatbot.network.Constants;

public class UserBiz {
    private static UserBiz instance;

    public static UserBiz getInstance() {
        if (instance == null) {
            instance = new UserBiz();
        }
        return instance;
    }

    /**
     * A member when the VIP level stored at login ("spf_isvip") is above 0.
     */
    public boolean getVipStatus() {
        // A key that was never written reads as 0, which counts as not a member.
        return MMKV.defaultMMKV().decodeInt(Constants.SPF_ISVIP, 0) > 0;
    }
}
