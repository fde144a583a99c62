/*
 * Answer to postQuestion: the server's task id and the question text it received.
 */
package com.zalnorex.chatbot.bean;

public class PostQuestionResultBean {
    private String task_id;
    private String question;

    public String getTask_id() {
        return task_id;
    }

    public String getQuestion() {
        return question;
    }
}
