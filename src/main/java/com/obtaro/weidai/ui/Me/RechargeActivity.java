/*
 * Recharge screen that shows the available balance, the bank name with a 尾号 suffix built by
 * CommonUtils.getLastStr on the card number with 4, and the real name, all from the cached user.
 * The amount field is filtered by CashierInputFilter. The button checks that the amount is present
 * and at least 2. It then opens WebBrowser on a recharge URL built from the login parameters plus
 * the amount, and closes this screen. The right-hand title text opens RechargeNoteActivity.
 */
package com.obtaro.weidai.ui.Me;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.ui.WebBrowser;
import com.obtaro.weidai.utils.CashierInputFilter;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.HttpUtil;
import com.brisato.feimao.R;

import java.util.Map;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    EditText editText;
    User usr;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("充值");
        setRightText("充值记录");
        usr = getUser_2();
        ((TextView) findViewById(R.id.textView1)).setText(usr.getAccountInfo().getAvailableMoney());
        ((TextView) findViewById(R.id.textView2)).setText(usr.getAccountInfo().getBankName() + "(尾号" + CommonUtils.getLastStr(usr.getAccountInfo().getBankNum(), 4) + ")");
        ((TextView) findViewById(R.id.textView3)).setText(usr.getAccountInfo().getRealName());
        editText = (EditText) findViewById(R.id.editEdit1);
        // Every keystroke passes through CashierInputFilter before the text reaches the click
        // check.
        editText.setFilters(new InputFilter[]{new CashierInputFilter()});
        findViewById(R.id.btn_recharge).setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_recharge;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    showToast("请输入充值金额");
                } else if(Double.parseDouble(editText.getText().toString())<2){
                    showToast("最低充值金额2元");
                }else recharge();
                break;
        }
    }

    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();
        startActivity(new Intent(this, RechargeNoteActivity.class));
    }

    /**
     * The recharge runs in a web page: the login parameter map gets a "money" entry and is
     * appended to the URL by HttpUtil.getParams. finish removes this screen, so going back from
     * the browser skips it.
     */
    public void recharge() {
        Map<String, String> map = HttpUtil.getLoginMaoParams();
        map.put("money", editText.getText().toString());
        String url = "https://www.lender.example/appjson/recharge" + HttpUtil.getParams(map);
        startActivity(new Intent(this, WebBrowser.class).putExtra("title", "充值").putExtra("url", url));
        finish();
    }
}
