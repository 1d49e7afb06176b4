/*
 * Holds one investment record as strings: the project's title, rate, term and progress scale
 * together with the invested money and the times and amounts that go with it, all exposed through
 * getter and setter pairs with no parsing or checks.
 */
package com.obtaro.weidai.bean;

public class InvestNote {
    /**
     * Fields default to empty strings, so a freshly constructed record yields "" from every
     * getter; numeric values such as rate or scale stay text and must be parsed by whoever reads
     * them.
     */
    String title = "";
    String rate = "";
    String money = "";
    String tenderTime= "";
    String everyReturnTime = "";
    String lssuingId= "";
    String periodTime= "";
    String scale= "";
    String shengyumoney = "";
    String borrowMoney = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTenderTime() {
        return tenderTime;
    }

    public void setTenderTime(String tenderTime) {
        this.tenderTime = tenderTime;
    }

    public String getEveryReturnTime() {
        return everyReturnTime;
    }

    public void setEveryReturnTime(String everyReturnTime) {
        this.everyReturnTime = everyReturnTime;
    }

    public String getLssuingId() {
        return lssuingId;
    }

    public void setLssuingId(String lssuingId) {
        this.lssuingId = lssuingId;
    }

    public String getPeriodTime() {
        return periodTime;
    }

    public void setPeriodTime(String periodTime) {
        this.periodTime = periodTime;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getShengyumoney() {
        return shengyumoney;
    }

    public void setShengyumoney(String shengyumoney) {
        this.shengyumoney = shengyumoney;
    }

    public String getBorrowMoney() {
        return borrowMoney;
    }

    public void setBorrowMoney(String borrowMoney) {
        this.borrowMoney = borrowMoney;
    }
}
