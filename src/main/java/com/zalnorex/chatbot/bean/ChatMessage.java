/*
 * Chat row persisted with LitePal; LitePalSupport supplies its save and query methods. Its flags
 * record who wrote the row, how far the answer has got, and whether input is unlocked.
 */
package com.zalnorex.chatbot.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A chat row stored by LitePal. msgComimg: true for a bot row; haveAnswer: false while the bot row
 * is the pending placeholder; status 2: the answer is complete; canSendMsg: sending is unlocked.
 */
public class ChatMessage extends LitePalSupport {
    private long id;
    private String text;
    /**
     * The field name is also the stored column name, so renaming it changes the table that LitePal
     * maps.
     */
    private boolean msgComimg;
    private boolean haveAnswer;
    private int status;
    private boolean canSendMsg;

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isMsgComimg() {
        return msgComimg;
    }

    public void setMsgComimg(boolean msgComimg) {
        this.msgComimg = msgComimg;
    }

    public boolean isHaveAnswer() {
        return haveAnswer;
    }

    public void setHaveAnswer(boolean haveAnswer) {
        this.haveAnswer = haveAnswer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCanSendMsg() {
        return canSendMsg;
    }

    public void setCanSendMsg(boolean canSendMsg) {
        this.canSendMsg = canSendMsg;
    }
}
