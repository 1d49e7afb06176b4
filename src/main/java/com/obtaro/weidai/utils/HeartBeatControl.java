/*
 * Keeps a login session alive by logging in again on a timer. startHeartBeat schedules a task that
 * runs at once and then every five minutes, provided the user is logged in. Each run posts the
 * stored phone number and password to the login endpoint. On login_state "1", the new key, uservip
 * and sign are copied onto the app user and the session id is saved in preferences. stopHeartBeat
 * cancels the task, and isStart guards against scheduling it twice.
 */
package com.obtaro.weidai.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obtaro.weidai.MyApplication;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.config.Config;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatControl {
    private static HeartBeatControl g_Instance;
    private TimerTask timerTask;
    private Timer mTimer;
    /**
     * 1000 × 60 × 5 = 300000 ms, five minutes between runs.
     */
    public static final int HEART_BEAT = 1000 * 60 * 5;
    private Context ctx;
    private boolean isStart = false;
    public HeartBeatControl(Context ctx) {
        this.ctx = ctx;
        mTimer = new Timer();
    }

    /**
     * Later calls return the first instance and ignore the context they pass, so the first context
     * given is the one used for preferences.
     */
    public static HeartBeatControl createHeartBeat(Context ctx) {
        if(g_Instance == null) {
           g_Instance = new HeartBeatControl(ctx);
        }
        return g_Instance;
    }

    public void autoLogin() {
        sendHeartBeatNetwork();
    }



    /**
     * Runs on the Timer's background thread. Network failures are ignored, so the next run simply
     * tries again.
     */
    private void sendHeartBeatNetwork() {
        User user = MyApplication.getInstance().getUser_2();
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("userName", user.getUser_tel());
        paramValues.put("password", user.getUser_pwd());
        String url = "https://app.example/appjson/login.action" + HttpUtil.getParams(paramValues);

        OkHttpUtils.post()//
            .url(url)//
            .build()//
            .connTimeOut(10*1000)
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    Logger.i("登录 -- ");
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String login_state = jsonObject.getString("login_state");
                        // Only a login_state of exactly "1" updates anything; any other value
                        // leaves the user and the session untouched.
                        if(!TextUtils.isEmpty(login_state)) {
                            if(login_state.equals("1")) {
                                String sessionId = jsonObject.getString("sessionId");
                                String key = jsonObject.getString("key");
                                String uservip = jsonObject.getString("uservip");
                                String sign = jsonObject.getString("sign");
                                User usr = MyApplication.getInstance().getUser_2();
                                usr.setKey(key);
                                usr.setUservip(uservip);
                                usr.setSign(sign);
                                MyApplication.getInstance().setUser(usr);
                                // The session id goes only to preferences under "SESSIONID", while
                                // the other values are set on the user object.
                                SharePrefUtil.saveString(ctx, "SESSIONID", sessionId);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


    }


    public void startHeartBeat() {
        if(Config.isLogin() && !isStart) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    autoLogin();
                }
            };
            // A delay of 0 makes the first re-login happen immediately, followed by one every
            // HEART_BEAT milliseconds.
            mTimer.schedule(timerTask, 0, HEART_BEAT);
            isStart = true;
        }
    }

    public void stopHeartBeat() {
        if(timerTask != null && isStart) {
            // Only the task is cancelled; the Timer stays alive, so a later startHeartBeat can
            // schedule a new task on it.
            timerTask.cancel();
            isStart = false;
        }
    }
}
