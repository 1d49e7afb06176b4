/*
 * Recharge screen with a bank logo, the bank name, the card number in a letter-spaced view, and
 * the available balance in 元. A TextWatcher shapes the amount as it is typed. It keeps at most two
 * decimals, turns a lone "." into "0.", and lets a leading 0 be followed only by a dot. The button
 * requires an amount of at least 50, then opens WebBrowser on the recharge URL built from the
 * login parameters plus the amount, and closes this screen.
 */
package com.obtaro.weidai.ui.Me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.ui.WebBrowser;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.ImageChange;
import com.obtaro.weidai.widgets.AdTextView.view.LetterSpacingTextView;
import com.brisato.feimao.R;

import java.util.Map;

public class RechargeActivity2 extends BaseActivity implements View.OnClickListener {
    EditText editText;
    User usr;
    private ImageView iv_bank;
    private LetterSpacingTextView letterSpacingTextView;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("充值");
        setRightText("充值记录");
        usr = getUser_2();
        ((TextView) findViewById(R.id.textView2)).setText(usr.getAccountInfo().getBankName());
        letterSpacingTextView = (LetterSpacingTextView) findViewById(R.id.textView3);
        // Spacing is set before the text so the card number is drawn with 15f between letters.
        letterSpacingTextView.setSpacing(15f);
        letterSpacingTextView.setText(usr.getAccountInfo().getBankNum());
        ((TextView) findViewById(R.id.tvitEdit1)).setText(usr.getAccountInfo().getAvailableMoney() + "元");
        editText = (EditText) findViewById(R.id.et_change_number);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        iv_bank = (ImageView) findViewById(R.id.iv_bank);
        initSetData();
    }

    private void initSetData() {
        // ImageChange.changeImage gives a drawable id for the bank name. A result of 0 is treated
        // as no match and shows the launcher icon instead.
        int i = ImageChange.changeImage(usr.getAccountInfo().getBankName());
        iv_bank.setImageResource(i == 0 ? R.mipmap.ic_launcher : i);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 最多保留两位小数
                if (s.toString().contains(".")) {
                    // Counts digits after the dot and cuts to two. For example, "12.345" has
                    // length 6 and its dot at index 2, so 6-1-2=3>2 and the text is cut to indexes
                    // 0 to 4, giving "12.34". setText runs this watcher again, and the second pass
                    // finds two decimals and changes nothing.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // 不允许以点开始
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                // With a leading 0 and more than one character, the second character must be a
                // dot. "05" is reset to "0" and the cursor to 1, while "0.5" is left as it is.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        // 以0开头时后面只能接小数点
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        // Stops here because the text has just been replaced with a single "0",
                        // which needs no further checks.
                        return;
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public int setContentView() {
        return R.layout.activity_recharge2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    showToast("请输入充值金额");
                } else if (Double.parseDouble(editText.getText().toString()) < 50) {
                    showToast("最低充值金额50元");
                } else recharge();
                break;
        }
    }

    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();
        startActivity(new Intent(this, RechargeNoteActivity.class));
    }

    /**
     * Builds the same recharge URL from the login parameters and "money", opens it in WebBrowser
     * titled 充值, and finishes so back navigation skips this screen.
     */
    public void recharge() {
        Map<String, String> map = HttpUtil.getLoginMaoParams();
        map.put("money", editText.getText().toString());
        String url = "https://www.lender.example/appjson/recharge" + HttpUtil.getParams(map);
        startActivity(new Intent(this, WebBrowser.class).putExtra("title", "充值").putExtra("url", url));
        finish();
    }
}
