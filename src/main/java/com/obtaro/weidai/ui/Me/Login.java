/*
 * Presents a username and password form, checks that both fields are filled, and posts the
 * URL-encoded username and an Md5_16 digest of the password to a login endpoint. When login_state
 * is "1", it fills the shared User, writes the credentials and session fields to shared
 * preferences, notifies LoginListenerManager, posts a MessageEvent carrying HASLOGIN and finishes.
 * The activity registers on EventBus in initView and unregisters in onDestroy. While registered,
 * either a HASLOGIN event or a HASLOGIN result code from the registration screen closes it.
 * onResume refills the username field from the stored user.
 */
package com.obtaro.weidai.ui.Me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.MyApplication;
import com.obtaro.weidai.bean.MessageEvent;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.service.LoginListenerManager;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.Md5;
import com.obtaro.weidai.utils.PrepareFile;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.obtaro.weidai.utils.WrideotherData;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity implements View.OnClickListener {


    /**
     * editText1 holds the username and editText2 the password; check and login both read them.
     */
    EditText editText1, editText2;

    /**
     * HASLOGIN has three uses: the request code for the registration screen, the result code
     * tested in onActivityResult, and the MessageEvent code posted on success and matched in
     * onMessageEvent.
     */
    public static final int HASLOGIN = 170;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        hideSupportActionBar();
        setBack();
        editText1 = (EditText) findViewById(R.id.editEdit1);
        editText2 = (EditText) findViewById(R.id.editText2);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_rigist).setOnClickListener(this);
        findViewById(R.id.btn_forget).setOnClickListener(this);
        findViewById(R.id.tel).setOnClickListener(this);
        // Pairs with the unregister in onDestroy; without it onMessageEvent would never receive
        // HASLOGIN events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();
        // Started for a result so that onActivityResult can close this screen when registration
        // returns HASLOGIN.
        startActivityForResult(new Intent(this, Rigister.class) , HASLOGIN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (check())
                    login();
                break;
            case R.id.btn_rigist:
                startActivityForResult(new Intent(this, Rigister.class) , HASLOGIN);
                break;
            case R.id.btn_forget:
                startActivity(new Intent(this, RetrievePwd.class));
                break;
            case R.id.tel:
                CommonUtils.call(getString(R.string.tel1), this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, for example after registration, so
        // the username field shows the stored user's name.
        User user = getUser_2();
        if (editText1 != null)
            editText1.setText(user.getUser_name());
    }

    /**
     * 登录
     */
    private void login() {
        final String username = editText1.getText().toString();
        final String password = editText2.getText().toString();
        Map<String,String> paramValues = new HashMap<>();
        try {
            // The username is URL-encoded because HttpUtil.getParams appends it to the URL; UTF-8
            // is a charset every Java platform must support.
            paramValues.put("userName", URLEncoder.encode(username,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only the Md5_16 digest leaves the device, and the same digest is stored on success.
        paramValues.put("password", Md5.Md5_16(password));
        String url = "https://www.lendingapp.example/appjson/login.action" + HttpUtil.getParams(paramValues);

        // The parameters ride in the query string of a POST with a 10000 ms connect timeout; a
        // network failure shows the generic login error toast.
        OkHttpUtils.post().url(url).build().connTimeOut(10000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(R.string.HINT_LOGIN_ERR);

            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("登录 -- " + response.length());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if login_state is absent, which lands in the catch below
                    // with no toast.
                    String login_state = jsonObject.getString("login_state");
                    if (!TextUtils.isEmpty(login_state)) {
                        if (login_state.equals("1")) {
                            // These two writes happen before sessionId, key, uservip and sign are
                            // read, so they persist even if one of those fields is missing and the
                            // catch is reached.
                            SharePrefUtil.saveString(Login.this, "username", username);
                            SharePrefUtil.saveString(Login.this, "passwrod", Md5.Md5_16(password));
                            showToast(R.string.HINT_LOGIN_SUC);
                            String sessionId = jsonObject.getString("sessionId");
                            /**
                             * 初始化数据
                             */
                            User user = getUser_2();
                            String key = jsonObject.getString("key");
                            String uservip = jsonObject.getString("uservip");
                            String sign = jsonObject.getString("sign");
                            user.setKey(key);
                            user.setUservip(uservip);
                            user.setUser_tel(username);
                            user.setUser_pwd(Md5.Md5_16(password));
                            user.setSign(sign);
                            MyApplication.getInstance().setUser(user);
                            SharePrefUtil.saveString(Login.this, "User", user.getUser_tel());
                            SharePrefUtil.saveString(Login.this, "key", key);
                            SharePrefUtil.saveString(Login.this, "uservip", uservip);
                            // The session id is stored under a key equal to the username, so each
                            // account keeps its own session entry.
                            SharePrefUtil.saveString(Login.this, user.getUser_tel(), sessionId);
                            LoginListenerManager.changeLoginStatus();
                            // The event reaches every registered subscriber, including this
                            // activity's own onMessageEvent.
                            EventBus.getDefault().post(new MessageEvent(HASLOGIN));
                            finish();
                        } else if (login_state.equals("0")) {
                            // "0" means rejected credentials; any other non-empty state gets the
                            // generic error, and an empty one gets no feedback.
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

    /**
     * Runs PrepareFile and WrideotherData on a new background thread, both keyed by the username
     * field's text at the moment the thread runs.
     */
    public void initDataBase(final User user, final String sessionId) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                PrepareFile prepareFile = new PrepareFile(getApplicationContext(), editText1.getText().toString());
                prepareFile.startCreate();
                WrideotherData wriderother = new WrideotherData(getApplicationContext(), true, editText1.getText().toString());
                wriderother.BaseSystemData(user, sessionId);
            }
        }.start();
    }

    /**
     * The username is checked before the password; the first empty field gets a hint toast and a
     * shake, and true comes back only when both are non-empty.
     */
    public boolean check() {
        boolean flag = false;
        if (TextUtils.isEmpty(editText1.getText().toString())) {
            showToast(R.string.HINT_USER_NAME);
            CommonUtils.startShakeAnim(this, editText1);
        } else if (TextUtils.isEmpty(editText2.getText().toString())) {
            showToast(R.string.HINT_PWD);
            CommonUtils.startShakeAnim(this, editText2);
        } else
            flag = true;
        return flag;
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, where finish must be called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent obj) {
        if (obj.getCode() == HASLOGIN) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is tested, so any screen started for a result that returns HASLOGIN
        // closes this one.
        if(resultCode == HASLOGIN){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
