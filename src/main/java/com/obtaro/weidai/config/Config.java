/*
 * Holds global debug and log switches, a price formatter and login checks. A single lazily created
 * instance comes from get(), and init() copies isPrint into Logger.isDebug before choosing
 * debugMode or onlineMode from isDebug. Login state is read in two steps: the stored "User" value
 * is itself the preference key under which the session id is kept.
 */
package com.obtaro.weidai.config;

import android.text.TextUtils;

import com.obtaro.weidai.MyApplication;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.SharePrefUtil;

import java.text.DecimalFormat;

public class Config {
    /*********************** 调试信息 *************************/
    public static boolean isDebug = false; // true表示debug模式
    public static boolean isPrint = true; // true表示打印Log日志，release时一定要设置为false
    /**
     * Keeps at least one integer digit and exactly two decimals, so 5 formats as "5.00" and 12.3
     * as "12.30".
     */
    public static final DecimalFormat price_df = new DecimalFormat("######0.00");

    /** 初始化 */
    public void init() {

        Logger.isDebug = isPrint;
        if (isDebug) {
            debugMode();
        }
        else {
            onlineMode();
        }
    }

    static Config config = null;

    public static Config get() {
        if (config == null) {
            config = new Config();
        }
        return config;
    }

    public void debugMode() { //调试模式
    }

    public void onlineMode() {

    }
//判断是否登录  没有登录:false   登录:true
    public static boolean isLogin() {
        String user = SharePrefUtil.getString(MyApplication.getInstance().getApplicationContext(), "User", "");
        String sessionid = SharePrefUtil.getString(MyApplication.getInstance().getApplicationContext(), user, "");
        if (TextUtils.isEmpty(sessionid)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Gives "" instead of null when no session is stored, so callers need no null check.
     */
    public static String getSession() {
        String user = SharePrefUtil.getString(MyApplication.getInstance().getApplicationContext(), "User", "");
        String sessionid = SharePrefUtil.getString(MyApplication.getInstance().getApplicationContext(), user, "");
        if (TextUtils.isEmpty(sessionid)) {
            sessionid = "";
        }
        return sessionid;
    }
}
