/*
 * Carries an agreement's title and URL between screens as a Parcelable. writeToParcel flattens it,
 * and CREATOR rebuilds it through the Parcel constructor.
 */
package com.obtaro.weidai.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Agreement document of a project (protoco): title and page URL. Fields default to "".
 */
public class Protoco implements Parcelable {
    String title = "";
    String url = "";

    public Protoco() {
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reads title then url, the same order writeToParcel writes them; swapping either side would
     * put the URL into the title.
     */
    protected Protoco(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<Protoco> CREATOR = new Parcelable.Creator<Protoco>() {
        @Override
        public Protoco createFromParcel(Parcel source) {
            return new Protoco(source);
        }

        @Override
        public Protoco[] newArray(int size) {
            return new Protoco[size];
        }
    };
}
