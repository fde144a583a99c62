/*
 * Read-only model filled by Gson reflection. Only version, wxpay and wx have getters, and
 * WxServiceActivity reads just wx.
 */
package com.zalnorex.chatbot.bean;

/**
 * The JSON of Constants.APP_CONFIG_STR; every key is kept so GsonUtils.toJson writes it back whole.
 */
public class AppConfigBean {
    private String version;
    private int wxpay;
    private String qq;
    private String wx;
    private String vipwx;
    private String wxQrcode;
    private String vipWxQrcode;
    private String phone;

    public String getVersion() {
        return version;
    }

    public int getWxpay() {
        return wxpay;
    }

    public String getWx() {
        return wx;
    }
}
