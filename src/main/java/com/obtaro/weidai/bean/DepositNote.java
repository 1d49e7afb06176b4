package com.obtaro.weidai.bean;

/**
 * Withdrawal record from withdrawRecord. state: "1" under review, "2" paid out, "3" failed.
 * Fields default to "".
 */
public class DepositNote {
    String state = "";
    String affectMoney = "";
    String occurTime = "";

    public String getState() {
        return state;
    }

    public String getAffectMoney() {
        return affectMoney;
    }

    public String getOccurTime() {
        return occurTime;
    }
}
