/*
 * Carries one image URL between screens as a Parcelable; writeToParcel and the Parcel constructor
 * form the pair that flattens and rebuilds it.
 */
package com.obtaro.weidai.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Picture of a project (photo_list): the image URL. Defaults to "".
 */
public class Photo implements Parcelable {
    String photo = "";

    public Photo() {
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Must read exactly what writeToParcel writes, here a single string.
     */
    protected Photo(Parcel in) {
        photo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photo);
    }

    /**
     * Android looks this field up by name to rebuild Photo objects from a Parcel.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
