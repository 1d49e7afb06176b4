/*
 * Phone verification screen that shows the user's phone number, passed through
 * CommonUtils.getStarString with bounds 3 and 7, in fake-bold text. Its one button calls
 * CommonUtils.call with the tel1 string resource.
 */
package com.obtaro.weidai.ui.Me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.utils.CommonUtils;
import com.brisato.feimao.R;

/**
 * 手机认证
 */
public class TelActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("手机认证");
        User usr = getUser_2();
        ((TextView) (findViewById(R.id.tv_tel))).
                setText(CommonUtils.getStarString(usr.getUser_tel(), 3, 7));
        ((TextView) (findViewById(R.id.tv_tel))).getPaint().setFakeBoldText(true);

        findViewById(R.id.tel).setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_tel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tel:
                CommonUtils.call(getString(R.string.tel1), this);
                break;
        }
    }
}
