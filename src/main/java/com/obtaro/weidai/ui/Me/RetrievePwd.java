/*
 * Resets a forgotten password in two server steps. First getVCode asks for an SMS code for an
 * 11-digit phone number and keeps the session it gets back. Then forgetPwd sends the code, the
 * phone, the hashed new password and that session. The handler turns countdown messages into
 * button text: message 1 shows the seconds left and message 2 re-enables the button. The countdown
 * is started only when the server accepts the code request. check gates forgetPwd, and on a
 * success status the hashed password is stored on a new User before the screen closes.
 */
package com.obtaro.weidai.ui.Me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.MyApplication;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.Md5;
import com.obtaro.weidai.utils.countdown.MessageVerify2;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码界面
 */

public class RetrievePwd extends BaseActivity implements View.OnClickListener {
    EditText editText1, editText2, editText3, editText4;

    MessageVerify2 verify;
    /**
     * True from a successful code request until the countdown-end message arrives.
     */
    boolean running = false;

    /**
     * The session from the last code response, sent back by forgetPwd; it stays empty until a code
     * response carries a session.
     */
    String sessionId = "";
    Handler handler = new Handler(new Handler.Callback() {
        @SuppressLint("NewApi")
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 carries the remaining time as a string in obj, divided by 1000 for
            // display; e.g. "59000" shows 59. Message 2 ends the countdown.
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
            // Returning false lets the message also reach the Handler's own handleMessage.
            return false;
        }
    });

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("找回密码");
        editText1 = (EditText) findViewById(R.id.editEdit1);
        editText2 = (EditText) findViewById(R.id.editText2);
        editText3 = (EditText) findViewById(R.id.editText3);
        editText4 = (EditText) findViewById(R.id.editText4);
        // The countdown gets this handler and 120 here, but is started only in getVCode's success
        // branch.
        verify = new MessageVerify2(this);
        verify.init(handler, 120);

        findViewById(R.id.btn_code).setOnClickListener(this);
        findViewById(R.id.btn_rigist).setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_retrievepwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                getVCode();
                break;
            case R.id.btn_rigist:
                // forgetPwd runs only when every rule in check passes.
                if (check())
                forgetPwd();
                break;
        }
    }

    private void forgetPwd(){
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("code",editText2.getText().toString()); //验证码
        paramValues.put("phone",editText1.getText().toString()); //手机号
        // The new password is sent as its Md5_16 hash, the same value that is stored on the User
        // on success.
        paramValues.put("new_password", Md5.Md5_16(editText3.getText().toString())); //新密码
        paramValues.put("session",sessionId); //session
        // getParams joins the parameters onto the URL; the POST itself adds no body fields.
        String url = "https://www.loan-app.example/appjson/updatePassword" + HttpUtil.getParams(paramValues);//拼接请求参数形成url

        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is only logged: no toast, and the screen stays open.
                Logger.i("注册 err -- " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("注册结果 -- " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String update_state = jsonObject.getString("update_password");
                    // "1" means updated and "2" means the operation failed; any other value, empty
                    // included, is shown as a wrong code. If the update_password key is missing, a
                    // JSONException is thrown and only its stack trace is printed.
                    if (!TextUtils.isEmpty(update_state) && "1".equals(update_state)) {
                        // The User handed to setUser has only the hashed new password set.
                        User user = new User();
                        user.setUser_pwd(Md5.Md5_16(editText3.getText().toString()));
                        MyApplication.getInstance().setUser(user);
                        finish();
                    } else if (!TextUtils.isEmpty(update_state) && "2".equals(update_state)) {
                            showToast("操作失败");
                    } else {
                        showToast("验证码有误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public void getVCode() {
        // A request is sent only for a text of exactly 11 characters that IsNumber accepts.
        // Anything else shows the phone error and shakes the field.
        if (CommonUtils.IsNumber(editText1.getText().toString()) && editText1.getText().toString().length() == 11) {
            Map<String, String> paramValues = new HashMap<String, String>();
            paramValues.put("phone", editText1.getText().toString());
            String url = "https://www.loan-app.example/appjson/sendCode.action" + HttpUtil.getParams(paramValues); //拼接请求参数形成url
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
                        // This response also reports its status under update_password: "0" means
                        // the phone is unknown, "2" means the send failed, and any other non-empty
                        // value starts the countdown.
                        String rc = jsonObject.getString("update_password");
                        // The session is saved before the status is checked, so a failed code
                        // request can still replace sessionId.
                        if (jsonObject.has("session"))
                            sessionId = jsonObject.getString("session");
                        if (!TextUtils.isEmpty(rc)) {
                            if(rc.equals("0")){
                                showToast("手机号不存在");
                            }else if(rc.equals("2")){
                                showToast("获取验证码失败");
                            }else{
                                // Disabling the button until message 2 arrives stops the user from
                                // asking for another code during the countdown.
                                verify.start();
                                running = true;
                                ((TextView) findViewById(R.id.btn_code)).setEnabled(false);
                            }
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
        // The checks run in order and stop at the first failing field, which gets a toast and a
        // shake; e.g. a filled phone with an empty code reports HINT_USER_VCODE, and the passwords
        // are never checked.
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
        } else {
            valid = true;
        }
        return valid;

    }
}
