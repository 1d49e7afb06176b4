package com.obtaro.weidai.bean;

/**
 * Help entry from problemList. Fields default to "".
 */
public class HelpObj {
    String newId = "";
    String newTitle = "";

    public String getNewId() {
        return newId;
    }

    public String getNewTitle() {
        return newTitle;
    }
}
