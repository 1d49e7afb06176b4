/*
 * Holds the table name used for phone login records.
 */
package com.obtaro.weidai.config;

public class tabelName {

    public static final String LOGIN_NAME = "login_table";//手机登录表名
}
