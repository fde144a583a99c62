/*
 * Gson model shared by getVipList and getKeyPriceList. Prices and level stay strings as sent, and
 * being Serializable, a plan can travel in an Intent extra or Bundle.
 */
package com.zalnorex.chatbot.bean;

import java.io.Serializable;

/**
 * A VIP plan or an API-key price (both lists have this shape).
 */
public class VipBean implements Serializable {
    private String id;
    private String name;
    private String level;
    private String price;
    private String day_price;
    private String original_price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getPrice() {
        return price;
    }

    public String getDay_price() {
        return day_price;
    }

    public String getOriginal_price() {
        return original_price;
    }
}
