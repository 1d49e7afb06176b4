/*
 * Carries one purchase record between screens as a Parcelable; its three strings travel through
 * writeToParcel and come back through the Parcel constructor, which CREATOR calls.
 */
package com.obtaro.weidai.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Purchase record of a project (record_list): buyer name, amount and time. Fields default to "".
 */
public class Record implements Parcelable {
    String userName = "";
    String money = "";
    String time = "";

    public Record() {
    }

    public String getUserName() {
        return userName;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    /**
     * Parcel values have no names, only order: userName, money, time here must match the write
     * order below, or a value lands in the wrong field.
     */
    protected Record(Parcel in) {
        userName = in.readString();
        money = in.readString();
        time = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(money);
        dest.writeString(time);
    }

    public static final Parcelable.Creator<Record> CREATOR = new Parcelable.Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel source) {
            return new Record(source);
        }

        @Override
        public Record[] newArray(int size) {
            // Gives the framework a sized array when it unparcels a list of records.
            return new Record[size];
        }
    };
}
