/*
 * Shows the user's stored verification details (real name, ID number, bank name and card number)
 * read from getUser_2().getAccountInfo(). A tel view dials the number in R.string.tel1 through
 * CommonUtils.call.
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
 * 实名认证详情
 */
public class RealNameIndentyActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("实名认证");
        initData();
        findViewById(R.id.tel).setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_realname_indify;
    }

    /**
     * Values come from the cached user with no network request, so the screen shows what was
     * cached when it opened.
     */
    public void initData(){
        User user = getUser_2();
        ((TextView)findViewById(R.id.editText1)).setText(user.getAccountInfo().getRealName());
        ((TextView)findViewById(R.id.editText2)).setText(user.getAccountInfo().getIdNum());
        ((TextView)findViewById(R.id.editText3)).setText(user.getAccountInfo().getBankName());
        ((TextView)findViewById(R.id.editText4)).setText(user.getAccountInfo().getBankNum());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tel:
                CommonUtils.call(getString(R.string.tel1), RealNameIndentyActivity.this);
                break;
        }
    }
}
