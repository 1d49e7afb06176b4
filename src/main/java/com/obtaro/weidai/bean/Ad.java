package com.obtaro.weidai.bean;

/**
 * Banner slide from findPhotosByType: image URL, news id and title. Fields default to "".
 */
public class Ad {
    String id = "";
    String title = "";
    String pathImages = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPathImages() {
        return pathImages;
    }
}
