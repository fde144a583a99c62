/*
 * Checked exception carrying a numeric code and a message. The message is also passed to super, so
 * getMessage and getEmsg return the same text.
 */
package com.zalnorex.chatbot.network.net;

/**
 * A failed call: the server's code and message, or one of ExceptionHandle's codes.
 */
public class OkHttpException extends Exception {
    private int ecode;
    private String emsg;

    public OkHttpException(int ecode, String emsg) {
        super(emsg);
        this.ecode = ecode;
        this.emsg = emsg;
    }

    public int getEcode() {
        return ecode;
    }

    public String getEmsg() {
        return emsg;
    }
}
