package com.obtaro.weidai.bean;

/**
 * The logged-in user as the app keeps it (Gson JSON in the pref "USERINFO"): key, uservip and sign
 * from login, the phone and the clear password typed at login, and the account info. Strings
 * default to "" and accountInfo to an empty AccountInfo, so a new User() is safe to read.
 */
public class User {
    String key = "";
    String uservip = "";
    String sign = "";
    String user_id = "";
    String user_name = "";
    String user_tel = "";
    String user_pwd = "";
    AccountInfo accountInfo = new AccountInfo();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUservip() {
        return uservip;
    }

    public void setUservip(String uservip) {
        this.uservip = uservip;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    public String getUser_pwd() {
        return user_pwd;
    }

    public void setUser_pwd(String user_pwd) {
        this.user_pwd = user_pwd;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }
}
