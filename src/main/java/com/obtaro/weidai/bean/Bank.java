/*
 * Holds a bank's name and id as strings; both fields stay null until their setters are called.
 */
package com.obtaro.weidai.bean;

public class Bank {
    String BankPName;
    String BankPId;

    public String getBankPName() {
        return BankPName;
    }

    public void setBankPName(String bankPName) {
        BankPName = bankPName;
    }

    public String getBankPId() {
        return BankPId;
    }

    public void setBankPId(String bankPId) {
        BankPId = bankPId;
    }
}
