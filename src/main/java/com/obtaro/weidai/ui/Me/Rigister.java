/*
 * Registers a new account by phone number and then logs in with the same details at once. getVCode
 * asks for an SMS code for an 11-digit number and keeps the returned session. After check has
 * validated the fields and the agreement checkbox, rigist sends the code, phone, hashed password,
 * invite code, channel and that session. A success status stores a basic User and calls login,
 * which saves the session, key, vip level and sign, writes the phone and session to preferences,
 * and notifies login listeners. tip then posts a login event and offers real-name verification;
 * both choices close this screen.
 */
package com.obtaro.weidai.ui.Me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.MyApplication;
import com.obtaro.weidai.bean.MessageEvent;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.service.LoginListenerManager;
import com.obtaro.weidai.ui.WebBrowser;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.Md5;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.obtaro.weidai.utils.StatusBarUtil;
import com.obtaro.weidai.utils.countdown.MessageVerify2;
import com.obtaro.weidai.widgets.dialog.IAlertDialog;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */

public class Rigister extends BaseActivity implements View.OnClickListener {
    EditText editText1, editText2, editText3, editText4;

    MessageVerify2 verify;
    boolean running = false;

    /**
     * Filled from the captcha response and sent back with the registration; the local sessionId in
     * login hides this field there.
     */
    String sessionId = "";
    Handler handler = new Handler(new Handler.Callback() {
        @SuppressLint("NewApi")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 倒计时
                    ((TextView) findViewById(R.id.btn_code)).setText(getString(R.string.tv_get_code, Long.valueOf((String) msg.obj) / 1000));
                    break;
                case 2: // 倒计时结束
                    running = false;
                    ((TextView) findViewById(R.id.btn_code)).setEnabled(true);
                    ((TextView) findViewById(R.id.btn_code)).setText(R.string.tv_click_getcode);
                    break;
            }
            return false;
        }
    });

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout has to be set before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.activity_rigister);
        setBack();
        // 隐藏标题栏
        hideSupportActionBar();
        // 设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, R.color.percent_pink);
        StatusBarUtil.StatusBarLightMode(this);

        editText1 = (EditText) findViewById(R.id.editText1);
        editText2 = (EditText) findViewById(R.id.editText2);
        editText3 = (EditText) findViewById(R.id.editText3);
        editText4 = (EditText) findViewById(R.id.editText4);
        verify = new MessageVerify2(this);
        // The countdown gets this handler and 120 here, but starts only after the server confirms
        // that a code was sent.
        verify.init(handler, 120);

        findViewById(R.id.btn_code).setOnClickListener(this);
        findViewById(R.id.btn_rigist).setOnClickListener(this);
        findViewById(R.id.textView1).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                getVCode();
                break;
            case R.id.btn_rigist:
                if (check())
                    rigist();
                break;
            case R.id.textView1:
                // Opens the user agreement page in WebBrowser, passing its address and title as
                // extras.
                startActivity(new Intent(this, WebBrowser.class)
                        .putExtra("url", "http://user.agreement-site.example/html/page/gg_user_protocol_1_0.html?sid=&id=1&time=1503545464")
                        .putExtra("title", "用户协议")
                );
                break;
            case R.id.btn_login:
                // Closes registration and returns to the screen that started it.
                finish();
                break;

        }
    }

    private void rigist() {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("captcha", editText2.getText().toString()); //验证码
        paramValues.put("username", editText1.getText().toString()); //用户名
        // The password is sent as its Md5_16 hash; login sends the same value and stores it on the
        // User.
        paramValues.put("password", Md5.Md5_16(editText3.getText().toString())); //密码
        // The invite code is read from editText5 when the request is sent; check does not validate
        // it, so it may be empty.
        paramValues.put("referId", ((EditText) findViewById(R.id.editText5)).getText().toString()); //邀请码
        // channel comes from CommonUtils.getChannelsid, and species is always "android".
        paramValues.put("channel", CommonUtils.getChannelsid(this));
        paramValues.put("species", "android");
        paramValues.put("session", sessionId); //session
        String url = "https://www.loan-app.example/appjson/register" + HttpUtil.getParams(paramValues);//拼接请求参数形成url

        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is only logged; the user sees no message.
                Logger.i("注册 err -- " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("注册结果 -- " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String register_state = jsonObject.getString("register_state");
                    String urser_id = jsonObject.optString("userId");
                    // Only "2" counts as registered; any other value, empty included, shows
                    // HINT_RIGIST_ERR. userId is read with optString, so a missing key gives an
                    // empty id instead of an exception.
                    if (!TextUtils.isEmpty(register_state) && "2".equals(register_state)) {
                        User user = new User();
                        user.setUser_name(editText1.getText().toString());
                        user.setUser_tel(editText1.getText().toString());
                        user.setUser_pwd(Md5.Md5_16(editText3.getText().toString()));
                        user.setUser_id(urser_id);
                        MyApplication.getInstance().setUser(user);
                        showToast("注册成功!");
                        // Logs in at once with the same phone and password the user just
                        // registered with.
                        login();
                    } else {
                        showToast(R.string.HINT_RIGIST_ERR);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    //     "userName"   登录使用手机号
//    "password"   userPassword
    public void login() {
        // Only the user name is URL-encoded, as UTF-8. Every Java platform supports UTF-8, so the
        // catch is not expected to run.
        Map<String, String> paramValues = new HashMap<String, String>();
        try {
            paramValues.put("userName", URLEncoder.encode(editText1.getText().toString(), "UTF-8"));//用户名
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        paramValues.put("password", Md5.Md5_16(editText3.getText().toString())); //密码
        String url = "https://www.loan-app.example/appjson/login.action" + HttpUtil.getParams(paramValues);//拼接请求参数形成url
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // If the login request fails, the screen just closes; registration has already
                // stored its User.
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                // 响应中含 sessionId、key、sign，不写入日志
                Logger.i("登录 -- response received");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String login_state = jsonObject.getString("login_state");//1-登录成功；0-用户名或密码错误
                    // An empty login_state shows no message.
                    if (!TextUtils.isEmpty(login_state)) {
                        if (login_state.equals("1")) {
                            showToast(R.string.HINT_LOGIN_SUC);
                            // This local sessionId is the login session, not the captcha session
                            // kept in the field.
                            String sessionId = jsonObject.getString("sessionId");
                            User user = getUser_2();
                            String key = jsonObject.getString("key");
                            String uservip = jsonObject.getString("uservip");

                            String sign = jsonObject.getString("sign");
                            user.setKey(key);
                            user.setUservip(uservip);
                            user.setUser_tel(editText1.getText().toString());
                            user.setUser_pwd(Md5.Md5_16(editText3.getText().toString()));
                            user.setSign(sign);


                            MyApplication.getInstance().setUser(user);
                            // The preferences map "User" to the phone number and the phone number
                            // to the session, so the session is looked up by phone.
                            SharePrefUtil.saveString(Rigister.this, "User", user.getUser_tel());
                            SharePrefUtil.saveString(Rigister.this, user.getUser_tel(), sessionId);
                            // Login listeners are told before tip shows its dialog.
                            LoginListenerManager.changeLoginStatus();
                            tip();
                        } else if (login_state.equals("0")) {
                            showToast("用户名或密码错误");
                        } else {
                            showToast(R.string.HINT_LOGIN_ERR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
    public void tip(){
        // The event is posted before the dialog, so other screens update whether the user confirms
        // or cancels.
        EventBus.getDefault().post(new MessageEvent(Login.HASLOGIN)); //登录成功，通知更新界面
        // Cancel only closes this screen; confirm first opens RealNameActivity and then closes it.
        new IAlertDialog.Builder(this)
                .setContent("实名绑卡后就可以投资啦~")
                .setIAlertDialogListener(new IAlertDialog.IAlertDialogListener() {
                    @Override
                    public void onCancle() {
                        finish();
                    }

                    @Override
                    public void onConfirm() {
                        startActivity(new Intent(Rigister.this, RealNameActivity.class));
                        finish();
                    }
                })
                .create()
                .show();
    }
    public void getVCode() {
        // The same 11-digit rule as above, but the number is sent as "phone_number" to the captcha
        // endpoint.
        if (CommonUtils.IsNumber(editText1.getText().toString()) && editText1.getText().toString().length() == 11) {
            Map<String, String> paramValues = new HashMap<String, String>();
            paramValues.put("phone_number", editText1.getText().toString());
            String url = "https://www.loan-app.example/appjson/captcha" + HttpUtil.getParams(paramValues); //拼接请求参数形成url
            OkHttpUtils.post().url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.i("获取验证码 err -- " + e.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    Logger.i("获取验证码 -- " + response);

                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        // The session is saved whatever the state is.
                        if (jsonObject.has("session"))
                            sessionId = jsonObject.getString("session");
                        // "1" starts the countdown and disables the code button, "2" means the
                        // number is already registered, and any other value is reported as a
                        // failed send. A missing state key throws, and only the stack trace is
                        // printed.
                        if (state.equals("1")) { //成功
                            verify.start();
                            running = true;
                            ((TextView) findViewById(R.id.btn_code)).setEnabled(false);
                        } else if (state.equals("2")) {
                            showToast("该手机号已注册");
                        } else if (state.equals("2")) {
                            showToast("该手机号已注册");
                        } else {
                            showToast("获取验证码失败");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        } else {
            showToast(R.string.HINT_USER_TEL_ERR);
            CommonUtils.startShakeAnim(this, editText1);
        }
    }

    private boolean check() {
        // Each check stops at the first failing field, which gets a toast and a shake; e.g.
        // mismatched passwords shake both password fields.
        boolean valid = false;
        if (TextUtils.isEmpty(editText1.getText().toString())) {
            showToast(R.string.HINT_USER_TEL);
            CommonUtils.startShakeAnim(this, editText1);
        } else if (TextUtils.isEmpty(editText2.getText().toString())) {
            showToast(R.string.HINT_USER_VCODE);
            CommonUtils.startShakeAnim(this, editText2);
        } else if (TextUtils.isEmpty(editText3.getText().toString())) {
            showToast(R.string.HINT_PWD);
            CommonUtils.startShakeAnim(this, editText3);
        } else if (TextUtils.isEmpty(editText4.getText().toString())) {
            showToast(R.string.HINT_CONFIM_PWD);
            CommonUtils.startShakeAnim(this, editText4);
        } else if (!editText3.getText().toString().equals(editText4.getText().toString())) {
            showToast(R.string.HINT_PWD_EQUA);
            CommonUtils.startShakeAnim(this, editText3);
            CommonUtils.startShakeAnim(this, editText4);
        } else if (((CheckBox) findViewById(R.id.checkbox)).isChecked()) {
            valid = true;
        } else {
            showToast("您未同意用户协议");
        }
        return valid;

    }
}
