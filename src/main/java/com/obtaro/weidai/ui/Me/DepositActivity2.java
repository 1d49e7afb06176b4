/*
 * Withdrawal screen: it shows the user's available balance and bank card, takes an amount, SMS
 * code and payment password, and submits a withdrawal request to the server. initView wires the
 * views and seeds balance and minDeposit from the cached user. It then calls initData to restore
 * the saved bank city, getDialogContent to fetch the notice text, and getAddressList to build the
 * city picker. onAddressSelected fills both city and citysave, and check() needs one of them plus
 * a valid amount before deposit() runs. getVCode starts the MessageVerify2 countdown, which
 * reports back through handler to relabel and re-enable btn_code.
 */
package com.obtaro.weidai.ui.Me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.bean.City;
import com.obtaro.weidai.bean.MessageEvent;
import com.obtaro.weidai.bean.Province;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.utils.AddressSelector.AddressSelector;
import com.obtaro.weidai.utils.AddressSelector.BottomDialog;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.ImageChange;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.Md5;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.obtaro.weidai.utils.ToastTool;
import com.obtaro.weidai.utils.countdown.MessageVerify2;
import com.obtaro.weidai.widgets.ClearEditText;
import com.obtaro.weidai.widgets.dialog.StandDialog;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositActivity2 extends BaseActivity implements View.OnClickListener, AddressSelector.OnAddressSelectedListener {
    ClearEditText clearedittext;
    TextView textView4;
    TextView tv_change_bank;
    EditText edittext;
    TextView btn_code;
    Button deposit;
    City city;
    TextView portable_balance;
    EditText editText1;
    User usr;
    ImageView iv_baofu,iv_fuyou;
    /**
     * Payout channel sent as channelType; "1" is the default and matches the rl_baofu2 row, while
     * tapping rl_baofu switches it to "5".
     */
    String channelType = "1";



    private TextView tv_t_money;
    private RelativeLayout relativeLayout1, relativeLayout2;
    private TextView textView3,tv_bz;
    private ImageView iv_bank;
    private String alterMSG, citysave;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("提现");
        setRightText("提现记录");

        usr = getUser_2();

        // handler is a field initializer, so it already exists when passed here; the countdown
        // reports through it with what 1 ticks and a what 2 end message.
        verify = new MessageVerify2(this);
        verify.init(handler, 120);

        portable_balance = (TextView) findViewById(R.id.Portable_balance);
        editText1 = (EditText) findViewById(R.id.editEdit1);

        textView4 = (TextView) findViewById(R.id.textView4);
        textView4.setOnClickListener(this);

        tv_change_bank = (TextView) findViewById(R.id.tv_change_bank_where);
        tv_change_bank.setOnClickListener(this);

        iv_fuyou = (ImageView) findViewById(R.id.iv_fuyou);
        iv_baofu = (ImageView) findViewById(R.id.iv_baofu);
        edittext = (EditText) findViewById(R.id.tv_tip);//支付密码
        btn_code = (TextView) findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);
        clearedittext = (ClearEditText) findViewById(R.id.editText2);
        relativeLayout1= (RelativeLayout) findViewById(R.id.rl_baofu);
        relativeLayout1.setOnClickListener(this);
        relativeLayout2= (RelativeLayout) findViewById(R.id.rl_baofu2);
        relativeLayout2.setOnClickListener(this);
        textView3= (TextView) findViewById(R.id.textView3);


        tv_t_money= (TextView) findViewById(R.id.tv_t_money);
        deposit = (Button) findViewById(R.id.btn_deposit);
        deposit.setOnClickListener(this);


        locDialog = new BottomDialog(this);
        locDialog.setOnAddressSelectedListener(this);

        // Both amounts arrive as strings. When available money is empty, balance stays 0, so
        // check() rejects every positive amount. tv_t_money shows the parsed float, so "100.50"
        // appears as "100.5".
        if (!TextUtils.isEmpty(usr.getAccountInfo().getAvailableMoney())) {
            TextView tv_money = (TextView) findViewById(R.id.Portable_balance);
            tv_money.setText(usr.getAccountInfo().getAvailableMoney());
            balance = Float.parseFloat(usr.getAccountInfo().getAvailableMoney());
            tv_t_money.setText(String.valueOf(balance));
        }
        // minDeposit is the lowest amount check() accepts; it stays 0 when the field is empty.
        if (!TextUtils.isEmpty(usr.getAccountInfo().getParvalue())) {
           minDeposit=Float.parseFloat(usr.getAccountInfo().getParvalue());
        }
        iv_bank= (ImageView) findViewById(R.id.iv_bank);
        tv_bz= (TextView) findViewById(R.id.tv_bz);
        tv_bz.setOnClickListener(this);
        // initData reads iv_bank, textView3 and usr, so it must run after they are set above.
        initData();
        getDialogContent();
        getAddressList();
    }

    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();
        startActivity(new Intent(this, DepositNoteActivity.class));
    }

    /**
     * Attaches the amount filter, then restores the bank icon, the card label and the saved bank
     * city.
     */
    private void initData() {
        editText1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps at most two decimals: for "12.345" the dot is at index 2, and 6 - 1 - 2 =
                // 3 > 2, so the text is cut to "12.34". setText here fires this watcher again, but
                // the trimmed text no longer matches any branch, so it stops there.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editText1.setText(s);
                        editText1.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot, so check() parses a
                // number rather than a bare dot.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    editText1.setText(s);
                    editText1.setSelection(2);
                }
                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" is left alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText1.setText(s.subSequence(0, 1));
                        editText1.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //根据银行展示银行图标
        try {
            int resId = ImageChange.changeImage(usr.getAccountInfo().getBankName());
            // changeImage returns 0 for a bank it has no icon for, and the launcher icon is shown
            // instead.
            if (resId == 0) {
                resId = R.mipmap.ic_launcher;
            }
            iv_bank.setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //隐藏部分银行卡
        textView3.setText(usr.getAccountInfo().getBankName()+"(尾号"+CommonUtils.getLastStr(usr.getAccountInfo().getBankNum(),4)+")");
        // Both keys are prefixed with the user name, so each account on the device keeps its own
        // choice; onAddressSelected writes them. citysave is the saved city id and lets check()
        // pass without picking a city again.
        String cityName = SharePrefUtil.getString(getApplication(), usr.getUser_name() + "Deposit_CityNm", "");
        citysave = SharePrefUtil.getString(getApplicationContext(), usr.getUser_name() + "city", "");
        if (!TextUtils.isEmpty(cityName)) {
            TextView tv = (TextView) findViewById(R.id.tv_change_bank_where);
            tv.setText(cityName);
        }
    }


    @Override
    public int setContentView() {
        return R.layout.activity_deposit2;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                getVCode();
                break;
            // deposit() runs only after check() passes, which guarantees a city id and a non-empty
            // code and password.
            case R.id.btn_deposit:
                if (check()) deposit();
                break;
            // The two rows act as a radio pair: each turns one tick icon on and the other off, and
            // sets its own channel code.
            case R.id.rl_baofu:
                iv_fuyou.setImageResource(R.mipmap.icon_yes);
                iv_baofu.setImageResource(R.mipmap.icon_no);
                channelType="5";
                break;
            case R.id.rl_baofu2:
                iv_fuyou.setImageResource(R.mipmap.icon_no);
                iv_baofu.setImageResource(R.mipmap.icon_yes);
                channelType="1";
                break;
            case R.id.textView4:
                // Fills the amount with the stored available money string, not the parsed balance.
                editText1.setText(usr.getAccountInfo().getAvailableMoney());
                break;
            case R.id.tv_bz:
                // alterMSG is null until getDialogContent's reply arrives, so an early tap opens
                // the dialog with no text; the dialog's result is ignored.
                new StandDialog(DepositActivity2.this, alterMSG, new StandDialog.StandDialogUser() {
                    @Override
                    public void onResult(boolean b, String num) {

                    }
                }).show();
                break;
            case R.id.tv_change_bank_where:
                locDialog.show();
                break;
        }
    }


    /**
     * Sends the withdrawal as a GET, with every field in the query string that HttpUtil.getParams
     * builds on top of the login parameters.
     */
    public void deposit() {
        try {
            Map<String, String> paramValues = HttpUtil.getLoginMaoParams();
            paramValues.put("channelType", channelType);
            paramValues.put("cashAmount", editText1.getText().toString());
            paramValues.put("code", clearedittext.getText().toString());
            // The payment password is passed through Md5.Md5_16 rather than sent as typed.
            paramValues.put("payPassword", Md5.Md5_16(edittext.getText().toString()));
            // A saved city id wins over the picked City. check() ensures at least one is present,
            // so city is only read when citysave is empty.
            if (TextUtils.isEmpty(citysave)) {
                paramValues.put("cityId", city.getCityId());
            } else {
                paramValues.put("cityId", citysave);
            }
            String url = "https://api.lender.example/appjson/createtranslate" + HttpUtil.getParams(paramValues);
            // On a network error only a toast is shown and the screen stays open, so the user can
            // submit again.
            OkHttpUtils.get().url(url).build().connTimeOut(10000).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    ToastTool.showToast("请检查网络");
                }
                @Override
                public void onResponse(String s, int i) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String state=jsonObject.getString("state");
                        // A state of "1" means accepted: a HASLOGIN event is posted on EventBus
                        // before the screen closes. Any other state shows the server's message. A
                        // reply without these keys falls into the JSONException branch and shows
                        // nothing.
                        if ("1".equals(state)) {
                            ToastTool.showToast("提交成功");
                            EventBus.getDefault().post(new MessageEvent(Login.HASLOGIN));
                            finish();
                        } else {
                            String message = jsonObject.getString("message");
                            ToastTool.showToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提现弹框显示内容
     */
    public void getDialogContent() {
        // isCheck is fixed to "0". Only alterMSG is read from the reply, and network errors are
        // ignored.
        Map<String, String> paramValues = HttpUtil.getLoginMaoParams();
        paramValues.put("isCheck", "0");
        String url = "https://api.lender.example/appjson/chargeAlter" + HttpUtil.getParams(paramValues);
        OkHttpUtils.get().url(url).build().connTimeOut(10000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    alterMSG = jsonObject.getString("alterMSG");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    List<City> cityList = new ArrayList<City>();

    /**
     * addressList gets one name per entry of cityList, in the same order, so a picker index points
     * at matching entries in both lists.
     */
    public void getAddressList() {
        cityList = getCityist();

        for (int i = 0; i < cityList.size(); i++) {
            addressList.add(cityList.get(i).getCityNm());
        }
        initOptions();
    }

    public void initOptions() {
        // options1 indexes the two parallel lists; the second and third wheels are not read here.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_change_bank.setText(addressList.get(options1));
                city = cityList.get(options1);
            }
        })
                .setTitleText("选择开户行所在地")
                .setContentTextSize(20)
                .setDividerColor(getResources().getColor(R.color.light_blue1))
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(getResources().getColor(R.color.pink))
                .setSubmitColor(getResources().getColor(R.color.pink))
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setCancelText("取消")
                .setSubmitText("确定")
                .build();

        pvOptions.setPicker(addressList);
    }

    ArrayList<String> addressList = new ArrayList<>();

    OptionsPickerView pvOptions;

    BottomDialog locDialog;

    @Override
    public void onAddressSelected(Province province, City city) {
        // When the province and city names match, the city name is shown alone; otherwise they are
        // joined, so province "A" and city "B" show "AB". The shown text and the city id are saved
        // under the user-prefixed keys that initData reads back.
        if (province.getProvinceNm().equals(city.getCityNm())) {
            TextView tv = (TextView) findViewById(R.id.tv_change_bank_where);
            tv.setText(city.getCityNm());
            SharePrefUtil.saveString(getApplication(), usr.getUser_name() + "Deposit_CityNm", city.getCityNm());
        } else {
            TextView tv = (TextView) findViewById(R.id.tv_change_bank_where);
            tv.setText(province.getProvinceNm() + city.getCityNm());
            SharePrefUtil.saveString(getApplication(), usr.getUser_name() + "Deposit_CityNm", province.getProvinceNm() + city.getCityNm());
        }
        SharePrefUtil.saveString(getApplicationContext(), usr.getUser_name() + "city", city.getCityId());
        // Updating citysave and city here lets deposit() use this choice at once, without
        // rereading preferences.
        citysave = city.getCityId();
        this.city = city;
    }

    /**
     * running is set when a code reply starts the countdown and cleared by the what 2 message.
     */
    boolean running = false;
    MessageVerify2 verify;

    /**
     * The countdown starts on any server reply, whatever its content. On a network error only a
     * log line is written, and btn_code stays enabled.
     */
    public void getVCode() {
        Map<String, String> paramValues = HttpUtil.getLoginMaoParams();
        String url = "https://api.lender.example/appjson/sendMessage.action" + HttpUtil.getParams(paramValues);
        OkHttpUtils.post().url(url).build().connTimeOut(10000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.i("获取验证码 err -- " + e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                Logger.i("获取验证码 -- " + s);
                verify.start();
                running = true;
                btn_code.setEnabled(false);
            }
        });
    }

    Handler handler = new Handler(new Handler.Callback() {
        @SuppressLint("NewApi")
        @Override
        public boolean handleMessage(Message msg) {
            // what 1 carries the remaining time as a string of milliseconds, shown in seconds:
            // "59000" becomes 59. what 2 ends the countdown and re-enables btn_code. Returning
            // false lets Handler's own handleMessage run as well.
            switch (msg.what) {
                case 1:
                    String text = getString(R.string.tv_get_code, Long.valueOf((String) msg.obj) / 1000);
                    Logger.i(text + "----------------------------------------");
                    final TextView btn = (TextView) findViewById(R.id.btn_code);
                    btn.setText(getString(R.string.tv_get_code, Long.valueOf((String) msg.obj) / 1000));
                    break;
                case 2:
                    running = false;
                    btn_code.setEnabled(true);
                    break;
            }
            return false;
        }
    });


    /**
     * The checks run in order and stop at the first failure, so each tap shows one toast: city,
     * empty amount, zero, above balance, below minDeposit, SMS code, then payment password. Every
     * amount failure resets the field to "0.0". With balance 100 and minDeposit 10, both "150" and
     * "5" are reset.
     */
    public boolean check() {
        boolean valid = false;
        if (city == null && TextUtils.isEmpty(citysave)) {
            showToast(R.string.HINT_LOC);
        } else if (TextUtils.isEmpty(editText1.getText().toString())) {
            showToast("请输入提现金额");
            editText1.setText("0.0");
        } else if (Float.parseFloat(editText1.getText().toString()) == 0) {
            showToast("金额为0，请重新输入");
            editText1.setText("0.0");
        } else if (Float.parseFloat(editText1.getText().toString()) > balance) {
            showToast("提现金额超出本次可提现金额，请重新输入");
            editText1.setText("0.0");
        } else if (Float.parseFloat(editText1.getText().toString()) < minDeposit) {
            showToast("提现金额不能低于"+minDeposit+"元");
            editText1.setText("0.0");
        } else if (TextUtils.isEmpty(clearedittext.getText().toString())) {
            showToast(R.string.HINT_VCCODE);
        } else if (TextUtils.isEmpty(edittext.getText().toString())) {
            showToast(R.string.HINT_PAY_PWD);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Boxed Float values, unboxed when check() compares them with the parsed amount.
     */
    Float balance = 0.0f;
    Float minDeposit = 0.0f;
}
