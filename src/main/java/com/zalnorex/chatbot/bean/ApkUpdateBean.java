/*
 * Gson model of one entry in the update_config list. It describes a published APK: version name
 * and code, size, package, download address, change log and whether the update is mandatory. There
 * are only getters, so values come solely from JSON.
 */
package com.zalnorex.chatbot.bean;

public class ApkUpdateBean {
    private String code;
    private String version;
    private int versionCode;
    private long versionSize;
    private String packageName;
    private String appUrl;
    private String updateLog;
    private boolean mandatory;

    public String getCode() {
        return code;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public long getVersionSize() {
        return versionSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public boolean isMandatory() {
        return mandatory;
    }
}
