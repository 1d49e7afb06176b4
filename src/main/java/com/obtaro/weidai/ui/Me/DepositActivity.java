/*
 * Runs the withdrawal screen. It shows the stored user's available balance and bank card, lets the
 * user request an SMS code and pick the bank's city, and then submits the amount, the code and the
 * hashed payment password. initView reads the balance and minimum from the user, builds the city
 * pickers and wires the clicks. onClick sends the submit button through check and then deposit.
 * The fields balance, minDeposit and city are shared between setup, the selectors and validation,
 * and the code button is toggled by getVCode and the countdown handler.
 */
package com.obtaro.weidai.ui.Me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.bean.City;
import com.obtaro.weidai.bean.MessageEvent;
import com.obtaro.weidai.bean.Province;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.utils.AddressSelector.AddressSelector;
import com.obtaro.weidai.utils.AddressSelector.BottomDialog;
import com.obtaro.weidai.utils.CashierInputFilter;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.Md5;
import com.obtaro.weidai.utils.ToastTool;
import com.obtaro.weidai.utils.countdown.MessageVerify2;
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

public class DepositActivity extends BaseActivity implements View.OnClickListener, AddressSelector.OnAddressSelectedListener {

    /**
     * Limit used by lengthFilter: once the text already holds this many digits after the dot,
     * further input is rejected.
     */
    private static final int DECIMAL_DIGITS = 2;
    BottomDialog locDialog;
    User usr;
    MessageVerify2 verify;
    EditText editText1, editText2, editText3;
    boolean running = false;
    /**
     * Stays 0 when the account reports no available money, so check then rejects every positive
     * amount as exceeding the balance.
     */
    Float balance = 0f;
    /**
     * Stays 0 when no minimum is reported, so the lower-bound test in check passes any positive
     * amount.
     */
    Float minDeposit = 0f;
    /**
     * Null until one of the two selectors sets it; check blocks submission while it is null.
     */
    City city;
    OptionsPickerView pvOptions;
    /**
     * Parallel to addressList: index i in addressList is the name of cityList.get(i), and the
     * picker callback relies on the same index in both lists.
     */
    List<City> cityList = new ArrayList<>();
    ArrayList<String> addressList = new ArrayList<>();

    @Override
    public void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("提现");
        setRightText("提现记录");

        // Every later read of account info dereferences this user, so it must be non-null with
        // account info present.
        usr = getUser_2();
        verify = new MessageVerify2(this);
        // The countdown reports to handler, with what 1 for ticks and what 2 for the end.
        verify.init(handler, 120);
        editText1 = (EditText) findViewById(R.id.editEdit1);
        editText2 = (EditText) findViewById(R.id.editText2);
        editText3 = (EditText) findViewById(R.id.editText3);

        // Parsing happens only for non-empty text, otherwise the 0 default is kept.
        if (!TextUtils.isEmpty(usr.getAccountInfo().getAvailableMoney())) {
            balance = Float.parseFloat(usr.getAccountInfo().getAvailableMoney());
            ((TextView) findViewById(R.id.textView1)).setText(String.valueOf(balance));
        }

        if (!TextUtils.isEmpty(usr.getAccountInfo().getParvalue())) {
            minDeposit = Float.parseFloat(usr.getAccountInfo().getParvalue());
        }

      // Fills both city lists and builds pvOptions, so it must run before any picker use.
      getAddressList();

        // The bottom dialog is what editText4 opens; its selection arrives in onAddressSelected.
        locDialog = new BottomDialog(this);
        locDialog.setOnAddressSelectedListener(this);

		// The amount field is restricted by CashierInputFilter.
		editText1.setFilters(new InputFilter[]{new CashierInputFilter()});

        ((TextView) findViewById(R.id.tv_tip)).setText("2、最低提现金额" + minDeposit + "元");
        ((TextView) findViewById(R.id.textView2)).setText(usr.getAccountInfo().getBankName() + "(尾号" + CommonUtils.getLastStr
                (usr.getAccountInfo().getBankNum(), 4) + ")");
        ((TextView) findViewById(R.id.textView3)).setText(usr.getAccountInfo().getRealName());

        findViewById(R.id.btn_code).setOnClickListener(this);
        findViewById(R.id.textView4).setOnClickListener(this);
        findViewById(R.id.btn_deposit).setOnClickListener(this);
        findViewById(R.id.editText4).setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();
        startActivity(new Intent(this, DepositNoteActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                getVCode();
                break;
            case R.id.textView4:
                // Copies the full balance into the amount field, e.g. a balance of 150.5 gives
                // "150.5".
                editText1.setText(String.valueOf(balance));
                break;
            case R.id.editText4:
                locDialog.show();
                break;
            case R.id.btn_deposit:
                if (check()) {
                    deposit();
                }
                break;
        }
    }

    public void deposit() {

        // Starts from the login parameter map and adds the withdrawal fields, which are then
        // encoded into the query string.
        Map<String, String> paramValues = HttpUtil.getLoginMaoParams();
        // 添加参数
        paramValues.put("cashAmount", editText1.getText().toString());
        paramValues.put("code", editText2.getText().toString());
        // Only the 16-character MD5 of the payment password goes into the URL.
        paramValues.put("payPassword", Md5.Md5_16(editText3.getText().toString()));
        String url = "https://www.lending-app.example/appjson/createtranslate" + HttpUtil.getParams(paramValues);

        // Sent as GET with a 10 second connect timeout; a network failure only shows a toast.
        OkHttpUtils.get().url(url).build().connTimeOut(10000).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastTool.showToast("请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("state");
                    // State "1" is success: a HASLOGIN event is posted so subscribers can refresh
                    // the user, then the screen closes.
                    if ("1".equals(state)) {
                        ToastTool.showToast("提交成功");
                        EventBus.getDefault().post(new MessageEvent(Login.HASLOGIN));
                        finish();
                    } else {
                        // On failure the server's message is shown; if the key is absent, the
                        // JSONException is caught and only printed.
                        String message = jsonObject.getString("message");
                        ToastTool.showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tests run in order and the first failure shows a toast and returns false. Amount failures
     * also reset the field to "0.0". Example with balance 100 and minimum 10: input 5 is non-zero
     * and not above 100, but it is below 10, so the third amount test fails.
     */
    public boolean check() {
        if (TextUtils.isEmpty(editText1.getText().toString())) {
            showToast("请输入提现金额");
            editText1.setText("0.0");
        } else if (Float.parseFloat(editText1.getText().toString()) == 0) {
            showToast("金额为0，请重新输入");
            editText1.setText("0.0");
        } else if (Float.parseFloat(editText1.getText().toString()) > balance) {
            showToast("提现金额超出本次可提现金额，请重新输入");
            editText1.setText("0.0");
        } else if (Float.parseFloat(editText1.getText().toString()) < minDeposit) {
            showToast("提现金额不能低于" + minDeposit + "元");
            editText1.setText("0.0");
        } else if (TextUtils.isEmpty(editText2.getText().toString())) {
            // The code and password are checked only for being non-empty.
            showToast(R.string.HINT_VCCODE);
        } else if (TextUtils.isEmpty(editText3.getText().toString())) {
            showToast(R.string.HINT_PAY_PWD);
        } else if (city == null) {
            showToast(R.string.HINT_LOC);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 获取验证码
     */
    public void getVCode() {
        // Sends only the login parameters as a POST.
        Map<String, String> paramValues = HttpUtil.getLoginMaoParams();

        String url = "https://www.lending-app.example/appjson/sendMessage.action" + HttpUtil.getParams(paramValues);
        OkHttpUtils.post().url(url).build().connTimeOut(10000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged, so the button stays enabled for another try.
                Logger.i("获取验证码 err -- " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("获取验证码 -- " + response);
                // Any response body starts the countdown and disables the button until the handler
                // gets what 2.
                verify.start();
                running = true;
                ((TextView) findViewById(R.id.btn_code)).setEnabled(false);
            }
        });
    }

    public void getAddressList(){
        cityList=getCityist();
        // Builds addressList in cityList order so both lists share indexes.
        for(int i=0;i<cityList.size();i++){
            addressList.add(cityList.get(i).getCityNm());
        }
        initOptions();
    }

    public void initOptions(){
        // 注意 ：如果是three options 三级联动效果，第二级与第三级数据传 List<List<T>> ; 如果为自定义的三级联动数据结构，请使用setPicker()方法
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                ((Button) findViewById(R.id.editText4)).setText(addressList.get(options1));
                city = cityList.get(options1);

            }
        })
                .setTitleText("选择开户行所在地")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(getResources().getColor(R.color.light_blue1))//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(getResources().getColor(R.color.pink))
                .setSubmitColor(getResources().getColor(R.color.pink))
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setCancelText("取消")
                .setSubmitText("确定")
                .build();
        // A single-level picker is fed the names only.
        pvOptions.setPicker(addressList);
    }

    @Override
    public void onAddressSelected(Province province, City city) {
        ((Button) findViewById(R.id.editText4)).setText(province.getProvinceNm() + city.getCityNm());
        this.city = city;
    }

    /**
     * Created during field initialisation, so it is bound to the thread that constructs the
     * activity.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @SuppressLint("NewApi")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // obj is a String of milliseconds and is divided by 1000 for display, e.g. "59000"
                // shows 59.
                case 1:
                    ((TextView) findViewById(R.id.btn_code))
                            .setText(getString(R.string.tv_get_code, Long.valueOf((String) msg.obj) / 1000));
                    break;
                case 2:
                    // The countdown has finished, so the button is re-enabled and its label
                    // restored.
                    running = false;
                    ((TextView) findViewById(R.id.btn_code)).setEnabled(true);
                    ((TextView) findViewById(R.id.btn_code)).setText(R.string.tv_click_getcode);
                    break;
            }
            // Returning false lets the Handler continue its default message handling.
            return false;
        }
    });

    /**
     * 出款最多保留两位小数
     */
    private InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Logger.i("source=" + source + ",start=" + start + ",end=" + end + ",dest=" + dest.toString() + ",dstart=" + dstart + ",dend=" + dend);
            // A leading dot typed into an empty field becomes "0.".
            if (dest.length() == 0 && source.equals(".")) {
                return "0.";
            }
            // Splits the existing text on the dot, e.g. "12.34" gives ["12","34"], so diff is 0
            // and "" rejects the new input. "12.3" gives diff -1 and input is allowed. The test
            // looks at the whole existing text wherever the cursor is.
            String[] splitArray = dest.toString().split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                int diff = dotValue.length() - DECIMAL_DIGITS;
                if (diff == 0)
                    return "";
            }
            // Null keeps the typed text unchanged.
            return null;
        }
    };
}
