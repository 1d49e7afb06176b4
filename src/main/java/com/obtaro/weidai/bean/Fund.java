/*
 * Carries one fund movement record as plain strings: the amount moved, the available, frozen and
 * collected balances, when it happened and a description, each read and written through a getter
 * and setter pair.
 */
package com.obtaro.weidai.bean;

public class Fund {
    /**
     * Each field starts as an empty string, so a getter returns "" rather than null unless a
     * setter was given null.
     */
    String affectMoney = "";
    String availableBalance = "";
    String frozenMoney= "";
    String collectMoney= "";
    String occurTime= "";
    String introduction= "";

    public String getAffectMoney() {
        return affectMoney;
    }

    public void setAffectMoney(String affectMoney) {
        this.affectMoney = affectMoney;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getFrozenMoney() {
        return frozenMoney;
    }

    public void setFrozenMoney(String frozenMoney) {
        this.frozenMoney = frozenMoney;
    }

    public String getCollectMoney() {
        return collectMoney;
    }

    public void setCollectMoney(String collectMoney) {
        this.collectMoney = collectMoney;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
