package com.obtaro.weidai.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Coupon from couponList and userCouponList. type: "1" red packet, "2" interest coupon, other
 * values a cash voucher; acvalue is its value, time its expiry, couponId is sent as userdixianid.
 * Parcelable because it travels as an Intent extra. Fields default to "".
 */
public class Coupon implements Parcelable {
    String couponId = "";
    String type = "";
    String acvalue = "";
    String content = "";
    String time = "";

    public Coupon() {
    }

    public String getCouponId() {
        return couponId;
    }

    public String getType() {
        return type;
    }

    public String getAcvalue() {
        return acvalue;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    protected Coupon(Parcel in) {
        couponId = in.readString();
        type = in.readString();
        acvalue = in.readString();
        content = in.readString();
        time = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponId);
        dest.writeString(type);
        dest.writeString(acvalue);
        dest.writeString(content);
        dest.writeString(time);
    }

    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
