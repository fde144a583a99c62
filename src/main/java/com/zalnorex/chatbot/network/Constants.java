/*
 * Holds app-wide settings: a default app configuration as a JSON string, keys for stored values,
 * payment type codes, agreement page addresses, the product number, and the service addresses and
 * price. Several fields are non-final statics, so any code can reassign BASEURL, requestName,
 * PAY_VIP_PRICE or the config string at run time.
 */
package com.zalnorex.chatbot.network;

public class Constants {

    /**
     * The JSON object is built by string concatenation, so every quote inside must stay escaped or
     * the text will no longer parse.
     */
    public static String APP_CONFIG_STR = "{\n" +
            "\t\t\"version\": \"1.1.2\",\n" +
            "\t\t\"wxpay\": 1,\n" +
            "\t\t\"qq\": \"\",\n" +
            "\t\t\"wx\": \"wx-placeholder\",\n" +
            "\t\t\"vipwx\": \"https://kf.example/kfid/kf-placeholder\",\n" +
            "\t\t\"wxQrcode\": \"https://chat.example/tupian-4.26/weifufei.png\",\n" +
            "\t\t\"vipWxQrcode\": \"https://chat.example/tupian-4.26/fufei.png\",\n" +
            "\t\t\"phone\": \"000-00000000\"\n" +
            "\t}";

    /**
     * Keys for stored values; renaming one leaves values saved under the old key unread.
     */
    public static final String SPF_FIRST_ENTER = "spf_first_enter";
    public static final String SPF_PRIVACY = "spf_privacy";
    public static final String SPF_USERINFO = "spf_userinfo";
    public static final String SPF_SENDCOUNT = "spf_sendcount";
    public static final String SPF_ISVIP = "spf_isvip";
    public static final String SPF_ORDERNO = "spf_orderno";

    //1wechat 2alipay
    public static final int PAYTYPE_WEIXIN = 1;
    /**
     * These codes are what RetrofitRequest.createOrder receives as its int payType.
     */
    public static final int PAYTYPE_ALI = 2;


    // TODO:替换你的url还有你的商品编号
    public static final String URL_PRIVACY = "https://agreement.example/agreement/chat_bxt_privacy.html";
    public static final String URL_TERMS = "https://agreement.example/agreement/chat_bxt_terms.html";
    public static final String PRODUCT_NUM = "0025";

    // 无说明的表示不需要改动
    public static String requestName;

    // TODO: 请替换自己的接口信息
    public static String BASEURL = "https://api.example/";
    public static String TEMPORARY_LOGIN_URL = "https://chat-api.example/api/v3/temporary_login";
    /**
     * Held as a string, so any arithmetic on the price needs parsing first.
     */
    public static String PAY_VIP_PRICE = "39";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
