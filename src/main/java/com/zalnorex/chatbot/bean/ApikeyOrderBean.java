/*
 * Gson model of one API-key order. order_no and order_price are what PayUtils stores and hands to
 * the payment provider, and every value stays a string exactly as sent.
 */
package com.zalnorex.chatbot.bean;

public class ApikeyOrderBean {
    private String order_no;
    private String vip_level;
    private String order_price;
    private String pay_time;

    public String getOrder_no() {
        return order_no;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getPay_time() {
        return pay_time;
    }
}
