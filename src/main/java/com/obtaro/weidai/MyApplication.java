package com.obtaro.weidai;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.SharePrefUtil;

/**
 * The application. Holds the instance that ToastTool and Config reach, and keeps the logged-in
 * User as Gson JSON in the pref "USERINFO", where BaseActivity.getUser_2 and DialogActivity read
 * it; logout writes "" there.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void setUser(User user) {
        SharePrefUtil.saveString(this, "USERINFO", new Gson().toJson(user));
    }

    /**
     * Same as BaseActivity.getUser_2: a new User when nothing is saved.
     */
    public User getUser_2() {
        User user = new User();
        String userData = SharePrefUtil.getString(this, "USERINFO", "");
        if (!TextUtils.isEmpty(userData)) {
            user = GsonTools.changeGsonToBean(userData, User.class);
        }
        return user;
    }
}
