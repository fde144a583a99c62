/*
 * Keeps the one Application instance in a static field and the logged-in user in memory, and
 * starts MMKV, LitePal and utilcodex before any activity is created. Other classes reach it
 * through getiApplication.
 */
package com.zalnorex.chatbot;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.zalnorex.chatbot.bean.UserBean;

import org.litepal.LitePal;

/**
 * Initialises storage and utilcodex; analytics start later, after consent (LauchActivity.UMinit).
 * The logged-in user is kept in memory only.
 */
public class MainApplication extends Application {
    /**
     * Set in onCreate and null before it, so static helpers that read it must not run earlier than
     * Application.onCreate.
     */
    private static MainApplication iApplication;
    /**
     * Null until setUserInfor is called in this process; PayUtils treats null as not logged in.
     */
    private UserBean mUserInfor;

    @Override
    public void onCreate() {
        super.onCreate();
        iApplication = this;
        MMKV.initialize(this);
        LitePal.initialize(this);
        Utils.init(this);
    }

    public static MainApplication getiApplication() {
        return iApplication;
    }

    public UserBean getUserInfor() {
        return mUserInfor;
    }

    public void setUserInfor(UserBean userInfor) {
        this.mUserInfor = userInfor;
    }
}
