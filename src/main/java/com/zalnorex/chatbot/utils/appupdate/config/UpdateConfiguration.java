/*
 * Fluent holder of options. Each setter stores one value and returns this, so calls chain, and the
 * getters hand the stored values to whoever shows the dialog and runs the download. Fields left
 * unset keep their defaults: false, 0, or the two colour values written below.
 */
package com.zalnorex.chatbot.utils.appupdate.config;

/**
 * Options of the update dialog and download (DownloadManager reads them; enableLog and showBgdToast
 * are kept but unused).
 */
public class UpdateConfiguration {
    private boolean enableLog;
    private boolean jumpInstallPage;
    private int dialogButtonTextColor = -1;
    private boolean showNotification;
    private boolean showBgdToast;
    private int dialogButtonColor = 0xFF2A89FF;
    /**
     * Stays 0 unless setDialogImage is called; 0 is never a valid Android resource id.
     */
    private int dialogImage;
    private boolean forcedUpgrade;

    /**
     * Because setters return this, a configuration can be built in one expression, for example new
     * UpdateConfiguration().setShowNotification(true).setForcedUpgrade(false).
     */
    public UpdateConfiguration setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    public UpdateConfiguration setDialogButtonTextColor(int dialogButtonTextColor) {
        this.dialogButtonTextColor = dialogButtonTextColor;
        return this;
    }

    public UpdateConfiguration setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateConfiguration setShowBgdToast(boolean showBgdToast) {
        this.showBgdToast = showBgdToast;
        return this;
    }

    public UpdateConfiguration setDialogButtonColor(int dialogButtonColor) {
        this.dialogButtonColor = dialogButtonColor;
        return this;
    }

    public UpdateConfiguration setDialogImage(int dialogImage) {
        this.dialogImage = dialogImage;
        return this;
    }

    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    public boolean isJumpInstallPage() {
        return jumpInstallPage;
    }

    public int getDialogButtonTextColor() {
        return dialogButtonTextColor;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public int getDialogButtonColor() {
        return dialogButtonColor;
    }

    public int getDialogImage() {
        return dialogImage;
    }

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }
}
