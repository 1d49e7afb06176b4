package com.obtaro.weidai.bean;

/**
 * Account of the logged-in user: the whole body of getAccountInfo. Every field is a string
 * defaulting to ""; the status fields hold "1" when done, the money fields the amounts as text.
 */
public class AccountInfo {
    String nameStatus = "";
    String availableMoney = "";
    String frozenMoney = "";
    String collectTotalMoney = "";
    String totalMoney = "";
    String parvalue = "";
    String bankName = "";
    String bankNum = "";
    String realName = "";
    String idNum = "";
    String accountNum = "";
    String mailStatus = "";
    String status = "";
    String cardStatus = "";

    public String getNameStatus() {
        return nameStatus;
    }

    public String getAvailableMoney() {
        return availableMoney;
    }

    public String getFrozenMoney() {
        return frozenMoney;
    }

    public String getCollectTotalMoney() {
        return collectTotalMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getParvalue() {
        return parvalue;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNum() {
        return bankNum;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public String getMailStatus() {
        return mailStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getCardStatus() {
        return cardStatus;
    }
}
