/*
 * Binds a phone number to the current user after SMS verification. getVCode checks that the number
 * is 11 digits and asks the server for a code. On any response it starts the MessageVerify2
 * countdown, which reports through handler to relabel the code button and later re-enable it. bind
 * runs only after check passes; it posts the number, user id and code, then acts on the
 * phone_state the server returns, and only state 3 closes the screen.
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
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.countdown.MessageVerify2;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BindTel extends BaseActivity implements View.OnClickListener
{
    EditText editText1;
    EditText editText2;
    MessageVerify2 verify;

    /**
     * Set true when the countdown starts and false when handler receives the end message.
     */
    boolean running = false;
    /**
     * Handles the countdown messages from verify on the main thread; returning false also lets
     * Handler's own handleMessage run after this callback.
     */
    Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        @SuppressLint("NewApi")
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // msg.obj is expected to be a String of milliseconds; dividing by 1000 gives whole
                // seconds for the label, so "59500" shows 59.
                case 1: // 倒计时刷新
                    ((TextView) findViewById(R.id.btn_code)).setText(getString(R.string.tv_get_code, Long.valueOf((String) msg.obj) / 1000));
                    break;
                case 2: // 倒计时结束
                    // The button is enabled again here, so another code can be requested.
                    running = false;
                    ((TextView) findViewById(R.id.btn_code)).setEnabled(true);
                    ((TextView) findViewById(R.id.btn_code)).setText(R.string.tv_click_getcode);
                    break;
            }
            return false;
        }
    });

    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);

        setBack();
        setTitle(R.string.tv_bind_tel);

        editText1 = (EditText) findViewById(R.id.editEdit1);
        editText2 = (EditText) findViewById(R.id.editText2);

        verify = new MessageVerify2(this);
        // Must run before any getVCode response calls verify.start(), because the countdown
        // reports to this handler.
        verify.init(handler, 120L);

        findViewById(R.id.btn_bind).setOnClickListener(this);
        findViewById(R.id.btn_code).setOnClickListener(this);
    }

    @Override
    public int setContentView()
    {
        return R.layout.activity_bindtel;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_bind:
                if (check())
                {
                    bind();
                }
                break;
            case R.id.btn_code:
                getVCode();
                break;
        }
    }

    /**
     * Reads both fields when called; check() must already have passed, so the number has 11 digits
     * and the code is not empty.
     */
    public void bind()
    {
        User user = getUser_2();

        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("phone_number", editText1.getText().toString());
        paramValues.put("userId", user.getUser_id());
        paramValues.put("captcha", editText2.getText().toString());

        String url = "https://www.loanapp.example/appjson/save.action" + HttpUtil.getParams(paramValues);

        // The parameters travel in the query string of a POST, with a 10-second connection
        // timeout.
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .connTimeOut(10000)
                .execute(new StringCallback()
                {

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Logger.i("绑定手机号 err -- " + e.toString());
                        showToast(R.string.HINT_SAVE_ERR);
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        Logger.i("绑定手机号 -- " + response);
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            String phone_state = jsonObject.getString("phone_state");
                            // An empty phone_state, or a value outside 1 to 5, shows no toast; a
                            // missing phone_state throws JSONException, which is only printed.
                            if (!TextUtils.isEmpty(phone_state))
                            {
                                if (phone_state.equals("1"))//已经绑定过并且审核成功,不可再绑定
                                {
                                    showToast(R.string.HINT_HAS_TEL);
                                }
                                else if (phone_state.equals("2"))//手机号为空
                                {
                                    showToast(R.string.HINT_TEL_EMPTY);
                                }
                                else if (phone_state.equals("3"))//绑定成功
                                {
                                    showToast(R.string.HINT_BIND_SUC);
                                    // Only a successful bind closes the screen; every other state
                                    // leaves the fields in place for correction.
                                    finish();
                                }
                                else if (phone_state.equals("4"))//验证码不正确
                                {
                                    showToast(R.string.HINT_VAL_ERR);
                                }
                                else if (phone_state.equals("5"))//保存出错
                                {
                                    showToast(R.string.HINT_SAVE_ERR);
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                });
    }

    public void getVCode()
    {
        // Applies the same phone rule as check(), digits only and exactly 11 characters, so a
        // 10-digit number is rejected with a shake.
        if (CommonUtils.IsNumber(editText1.getText().toString()) && editText1.getText().toString().length() == 11)
        {
            Map<String, String> paramValues = new HashMap<>();
            paramValues.put("phone_number", editText1.getText().toString());
            String url = "https://www.loanapp.example/appjson/captcha" + HttpUtil.getParams(paramValues);

            OkHttpUtils
                    .post()
                    .url(url)
                    .build()
                    .connTimeOut(10000)
                    .execute(new StringCallback()
                    {

                        @Override
                        public void onError(Call call, Exception e, int id)
                        {
                            // A failed request only logs, so the button stays enabled and the user
                            // can try again.
                            Logger.i("获取验证码 err -- " + e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id)
                        {
                            Logger.i("获取验证码 -- " + response);

                            // The countdown starts on any server response whatever its content,
                            // and the button stays disabled until handler receives message 2.
                            verify.start();
                            running = true;
                            ((TextView) findViewById(R.id.btn_code)).setEnabled(false);
                        }

                    });
        }
        else
        {
            showToast(R.string.HINT_USER_TEL_ERR);
            CommonUtils.startShakeAnim(this, editText1);
        }
    }

    /**
     * Checks in order for an empty phone, a bad phone format and an empty code, stopping at the
     * first failure, so each tap shows only one toast and one shake.
     */
    private boolean check()
    {
        boolean result = false;

        if (TextUtils.isEmpty(editText1.getText().toString()))
        {
            showToast(R.string.HINT_USER_TEL);
            CommonUtils.startShakeAnim(this, editText1);
        }
        else if (!CommonUtils.IsNumber(editText1.getText().toString()) || editText1.getText().toString().length() != 11)
        {
            showToast(R.string.HINT_USER_TEL_ERR);
            CommonUtils.startShakeAnim(this, editText1);
        }
        else
        {
            if (TextUtils.isEmpty(editText2.getText().toString()))
            {
                showToast(R.string.HINT_USER_VCODE);
                CommonUtils.startShakeAnim(this, editText2);
            }
            else
            {
                result = true;
            }
        }

        return result;
    }
}
