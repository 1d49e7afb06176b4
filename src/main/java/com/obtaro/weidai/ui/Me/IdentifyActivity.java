/*
 * Hub screen for identity checks. One button chooses between two real-name screens by the stored
 * user's name status, and the other opens TelActivity.
 */
package com.obtaro.weidai.ui.Me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.bean.User;
import com.brisato.feimao.R;

public class IdentifyActivity extends BaseActivity implements View.OnClickListener {

    User usr;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("认证中心");
        // The user is read once here, so onClick does not see a status that changes while this
        // screen stays open.
        usr = getUser_2();
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_identify;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Status "1" opens RealNameIndentyActivity and any other value opens
                // RealNameActivity. getNameStatus must return non-null here, since equals is
                // called on it.
                if (usr.getAccountInfo().getNameStatus().equals("1")) {
                    startActivity(new Intent(this, RealNameIndentyActivity.class));
                } else {
                    startActivity(new Intent(this, RealNameActivity.class));
                }
                break;
            case R.id.button2:
                startActivity(new Intent(this, TelActivity.class));
                break;
        }
    }
}
