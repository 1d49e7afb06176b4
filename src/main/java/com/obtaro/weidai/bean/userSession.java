package com.obtaro.weidai.bean;

/**
 * Login row read back from the local table login_table by ReadMyData. Fields default to "";
 * nothing sets key, so it stays "".
 */
public class userSession {
    String key = "";
    String session = "";
    String uservip = "";
    String sign = "";
    String user_name = "";
    String user_pwd = "";

    public String getKey() {
        return key;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getUservip() {
        return uservip;
    }

    public void setUservip(String uservip) {
        this.uservip = uservip;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_pwd(String user_pwd) {
        this.user_pwd = user_pwd;
    }
}
