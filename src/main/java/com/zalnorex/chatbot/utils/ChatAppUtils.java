/*
 * Static helpers for the app-wide context, manifest meta-data, version info and device
 * identifiers. The context comes from MainApplication, so getContext and getAndroidId work only
 * after Application.onCreate. Failed identifier reads mostly fall back to an empty string instead
 * of throwing.
 */
package com.zalnorex.chatbot.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.AppUtils;
import com.tencent.mmkv.MMKV;
import com.zalnorex.chatbot.MainApplication;

import java.util.UUID;

public class ChatAppUtils {

    public static Context getContext() {
        return MainApplication.getiApplication();
    }

    // aapt stores a numeric meta-data value (VOL_CHANNEL) as an integer: read it as an object.
    public static String getMetaData(Context context, String key) {
        try {
            // A missing key gives "null", because String.valueOf receives a null object. An absent
            // metaData bundle throws and gives "". A stored 123 gives "123".
            return String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(key));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    public static int getAPPVersionCode() {
        return AppUtils.getAppVersionCode();
    }

    // A random id made on first use and kept in MMKV: the same for this install.
    public static String getDeviceId() {
        // decodeString returns null when the key was never written, which is the first-use case.
        String id = MMKV.defaultMMKV().decodeString("spf_device_id");
        if (id == null) {
            // A random UUID; clearing the app's data makes a new one on the next call.
            id = UUID.randomUUID().toString();
            MMKV.defaultMMKV().encode("spf_device_id", id);
        }
        return id;
    }

    // Without the privileged phone permission (Android 10+) there is no IMEI: "".
    public static String getIMEI(Context context) {
        try {
            // Also throws SecurityException without READ_PHONE_STATE; the catch below turns that
            // into "".
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        // May be null; it is returned unchanged.
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isWeixinAvilible(Context context) {
        try {
            // Only checks that the package is installed; flag 0 asks for no extra details. On
            // Android 11+ the package must be declared under <queries>, or this reports false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
