/*
 * One answer of getQuestionResult: the answer text and its status.
 */
package com.zalnorex.chatbot.bean;

/**
 * status 2 means the answer is complete; any other status means more is coming.
 */
public class QuestionResultBean {
    private String answer;
    private int status;

    public String getAnswer() {
        return answer;
    }

    public int getStatus() {
        return status;
    }
}
