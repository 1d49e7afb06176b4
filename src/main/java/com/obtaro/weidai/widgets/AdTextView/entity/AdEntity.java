package com.obtaro.weidai.widgets.AdTextView.entity;

/**
 * One line of the ADTextView: a front label, the text after it, and the value reported when the
 * line is tapped (a notice id in NewsFragment).
 */
public class AdEntity {
    private String mFront;
    private String mBack;
    private String mUrl;

    public AdEntity(String mFront, String mBack, String mUrl) {
        this.mFront = mFront;
        this.mBack = mBack;
        this.mUrl = mUrl;
    }

    public String getFront() {
        return mFront;
    }

    public String getBack() {
        return mBack;
    }

    public String getUrl() {
        return mUrl;
    }
}
