/*
 * Same shape as BaseBean<UserBean>, but not generic, so GsonUtils.fromJson can read it with a
 * plain class literal.
 */
package com.zalnorex.chatbot.bean;

/**
 * The temporary login's answer, read with GsonUtils.
 */
public class LoginResonse {
    private int code;
    private String message;
    private UserBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public UserBean getData() {
        return data;
    }
}
