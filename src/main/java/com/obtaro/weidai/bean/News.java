package com.obtaro.weidai.bean;

/**
 * Notice or news entry from newList. Fields default to "".
 */
public class News {
    String id = "";
    String title = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
