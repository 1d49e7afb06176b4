/*
 * Screen with two buttons that open the login-password change (ModifyPwd) or payment-password
 * change (ModifyPayPwd) when Config.isLogin() is true, and the Login screen otherwise.
 * BaseActivity drives setup: setContentView supplies the layout and initView wires both buttons to
 * the shared onClick.
 */
package com.obtaro.weidai.ui.Me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.config.Config;
import com.brisato.feimao.R;

/**
 * 安全中心
 *
 */
public class SecurityActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("安全中心");

        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_security;
    }

    @Override
    public void onClick(View v) {
        // Login is checked at tap time, not in initView, so a login made while this screen sits in
        // the back stack counts on the next tap.
        switch (v.getId()) {
            case R.id.button1:
                if (Config.isLogin()) {
                    startActivity(new Intent(this, ModifyPwd.class));
                } else
                    startActivity(new Intent(this, Login.class));
                break;

            case R.id.button2:
                if (Config.isLogin()) {
                    startActivity(new Intent(this, ModifyPayPwd.class));
                } else
                    startActivity(new Intent(this, Login.class));
                break;
        }
    }
}
