/*
 * Reads the Wi-Fi MAC through java.net rather than the Android Wi-Fi APIs. It returns a fixed
 * fallback when the interface is absent, when it has no address, or when the read throws.
 */
package com.zalnorex.chatbot.utils;

import android.content.Context;

import java.net.NetworkInterface;

public class MacUtils {

    /**
     * The wlan0 hardware address as "aa:bb:cc:dd:ee:ff", or Android's "02:00:00:00:00:00" when there
     * is none.
     */
    public static String getMacFromHardware(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // %02x gives two lowercase hex digits per byte, so byte -1 becomes ff and 10
                    // becomes 0a.
                    sb.append(String.format("%02x:", b));
                }
                // Drops the colon that the loop leaves after the last byte.
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
