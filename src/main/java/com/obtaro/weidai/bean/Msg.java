/*
 * Holds one inbox message's title, body and receive time as read-only text; MsgAdapter binds one
 * per row.
 */
package com.obtaro.weidai.bean;

/**
 * Inbox message from inboxByIdPage. Fields default to "".
 */
public class Msg {
    String title = "";
    String content = "";
    String receiveTime = "";

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getReceiveTime() {
        return receiveTime;
    }
}
