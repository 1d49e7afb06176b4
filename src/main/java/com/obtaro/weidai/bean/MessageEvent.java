package com.obtaro.weidai.bean;

/**
 * EventBus event. Code 170 (0xaa, Login.HASLOGIN) tells Main and Login that the account changed.
 */
public class MessageEvent {
    int code;

    public MessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
