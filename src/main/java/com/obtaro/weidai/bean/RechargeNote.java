/*
 * Holds one recharge record, made up of a status code, an amount and a time, all strings, and can
 * be passed between Android components as a Parcelable.
 */
package com.obtaro.weidai.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeNote implements Parcelable {
    /*
      <rechargeStatus>审核结果</rechargeStatus>
      <rechargeAmount>充值金额</rechargeAmount>
   	  <rechargeTime>充值时间</rechargeTime>
    * */
    String rechargeStatus = "";
    /**
     * Defaults of "" keep getters from returning null on a freshly built note; RechargeNoteHolder
     * turns the status codes "1", "2" and "3" into labels.
     */
    String rechargeAmount = "";
    String rechargeTime = "";
    public RechargeNote(){}

    public String getRechargeStatus() {
        return rechargeStatus;
    }

    public void setRechargeStatus(String rechargeStatus) {
        this.rechargeStatus = rechargeStatus;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    /**
     * Reads status, amount and time in the same order writeToParcel writes them; swapping two
     * reads would put the amount into the status field, and so on.
     */
    protected RechargeNote(Parcel in) {
        rechargeStatus = in.readString();
        rechargeAmount = in.readString();
        rechargeTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rechargeStatus);
        dest.writeString(rechargeAmount);
        dest.writeString(rechargeTime);
    }

    /**
     * Framework entry point for rebuilding notes from a parcel, delegating to the protected
     * constructor.
     */
    public static final Parcelable.Creator<RechargeNote> CREATOR = new Parcelable.Creator<RechargeNote>() {
        @Override
        public RechargeNote createFromParcel(Parcel source) {
            return new RechargeNote (source);
        }

        @Override
        public RechargeNote[] newArray(int size) {
            return new RechargeNote[size];
        }
    };
}
