/*
 * Settings screen that shows verification state for the logged-in user and routes each row to a
 * verification, password or logout flow. initView caches the user in the usr field, then initData
 * fills three status labels and shows or hides the logout button according to Config.isLogin().
 * onClick branches on the clicked view's id. Confirming logout blanks several stored preference
 * entries, calls LoginListenerManager.changeLoginStatus() and reruns initData so the labels match
 * the logged-out state.
 */
package com.obtaro.weidai.ui.Me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.service.LoginListenerManager;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.obtaro.weidai.widgets.dialog.IAlertDialog;
import com.brisato.feimao.R;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Captured once in initView and read by the button1 and logout handlers; button3 fetches a
     * fresh user from getUser_2() instead.
     */
    User usr;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        usr = getUser_2();
        setBack();
        setTitle("设置");
        initData();
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);
        findViewById(R.id.button6).setOnClickListener(this);
        findViewById(R.id.button7).setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_setting;
    }


    public void initData() {
        if (Config.isLogin()) {
            // This local shadows the usr field, so the labels come from a fresh getUser_2()
            // result, not the one cached in initView.
            User usr = getUser_2();
            ((TextView) (findViewById(R.id.textView2))).
                    setText("已认证");

            // Status fields are compared as strings, with "1" meaning verified: NameStatus "1"
            // shows the account number, and any other value shows the 去认证! prompt.
            if (usr.getAccountInfo().getNameStatus().equals("1")) {
                ((TextView) (findViewById(R.id.textView3))).
                        setText(usr.getAccountInfo().getAccountNum());
            } else
                ((TextView) (findViewById(R.id.textView3))).
                        setText("去认证!");
            if (usr.getAccountInfo().getMailStatus().equals("1")) {
                ((TextView) (findViewById(R.id.textView1))).
                        setText("已认证");
            } else
                ((TextView) (findViewById(R.id.textView1))).
                        setText("");

            // The logout button is visible only while logged in; the else branch hides it and
            // blanks all three labels.
            findViewById(R.id.button7).setVisibility(View.VISIBLE);
        } else {
            ((TextView) (findViewById(R.id.textView2))).
                    setText("");
            ((TextView) (findViewById(R.id.textView3))).
                    setText("");
            ((TextView) (findViewById(R.id.textView1))).
                    setText("");
            findViewById(R.id.button7).setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // MailActivity opens only when mail status is not "1", and textView1 is cleared as
                // that screen starts.
                if (!usr.getAccountInfo().getMailStatus().equals("1")) {
                    startActivity(new Intent(this, MailActivity.class));
                    ((TextView) (findViewById(R.id.textView1))).
                            setText("");
                }

                break;

            case R.id.button2:
                startActivity(new Intent(this, TelActivity.class));
                break;

            case R.id.button3:
                // A logged-in user whose name status is "1" gets no action; any other status opens
                // RealNameActivity, and a logged-out user is sent to Login.
                if (Config.isLogin()) {
                    if (!getUser_2().getAccountInfo().getNameStatus().equals("1"))
                        startActivity(new Intent(this, RealNameActivity.class));
                } else
                    startActivity(new Intent(this, Login.class));
                break;

            case R.id.button4:
                if (Config.isLogin()) {
                    startActivity(new Intent(this, ModifyPwd.class));
                } else
                    startActivity(new Intent(this, Login.class));
                break;
            case R.id.button5:
                if (Config.isLogin()) {
                    startActivity(new Intent(this, ModifyPayPwd.class));
                } else
                    startActivity(new Intent(this, Login.class));
                break;


            case R.id.button7:
                // Logout waits for confirmation in a dialog showing HINT_LOGIN_TIP; onCancle
                // leaves everything unchanged.
                new IAlertDialog.Builder(this)
                        .setContent(getString(R.string.HINT_LOGIN_TIP))
                        .setIAlertDialogListener(new IAlertDialog.IAlertDialogListener() {
                            @Override
                            public void onConfirm() {
                                // Each entry is overwritten with an empty string rather than
                                // removed; the last one is keyed by the user's phone number, read
                                // from the usr field.
                                SharePrefUtil.saveString(SettingActivity.this, "username", "");
                                SharePrefUtil.saveString(SettingActivity.this, "passwrod", "");
                                SharePrefUtil.saveString(SettingActivity.this, "USERINFO",
                                        "");
                                SharePrefUtil.saveString(SettingActivity.this, usr.getUser_tel(), "");
                                // Login state changes before initData runs, so initData takes its
                                // logged-out branch, blanks the labels and hides button7 again.
                                LoginListenerManager.changeLoginStatus();
                                findViewById(R.id.button7).setVisibility(View.GONE);
                                initData();
                            }

                            @Override
                            public void onCancle() {
                            }
                        }).create().show();
                break;
        }
    }
}
