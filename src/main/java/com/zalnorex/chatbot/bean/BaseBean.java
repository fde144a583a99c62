/*
 * Generic envelope that Retrofit's Gson converter fills for every ApiService call, with T set to
 * the payload type each method declares.
 */
package com.zalnorex.chatbot.bean;

/**
 * Every API answer: code 200 with data, otherwise code and message.
 */
public class BaseBean<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // The data part uses the payload's own toString; the beans here do not override it.
        return "BaseBean{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
