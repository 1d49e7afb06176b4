/*
 * Collects a real name, ID number and bank card number, lets the user pick a bank from a spinner,
 * and submits them to a card-check endpoint. initView takes a cached bank list from getBankist. If
 * that list is null or empty, it fetches the list from the server, and getBanks then builds the
 * name array and rebuilds the spinner. Otherwise initView builds the array itself. The spinner
 * listener keeps bank and selectedPosition in step, and doIndentify reads them. The submit button
 * runs check before doIndentify. On a "0" state the login status is refreshed, a HASLOGIN event is
 * posted and the screen closes.
 */
package com.obtaro.weidai.ui.Me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.MyApplication;
import com.obtaro.weidai.bean.Bank;
import com.obtaro.weidai.bean.MessageEvent;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.service.LoginListenerManager;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.ToastTool;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户实名认证
 */
public class RealNameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Going by the request parameters, editText1 holds the real name, editText2 the ID number and
     * editText3 the card number.
     */
    EditText editText1;
    EditText editText2;
    EditText editText3;
    Spinner levelSpinner;
    Button commitButton;//提交认证
    /**
     * Display names kept in the same order as bankList, so spinner position i stands for
     * bankList.get(i).
     */
    String[] banks;
    List<Bank> bankList;
    /**
     * The chosen bank: set to the first entry whenever a list is loaded, then replaced on each
     * spinner selection.
     */
    Bank bank;
    int selectedPosition = 0;

    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bankList = getBankist();
        // A null or empty cache starts the network request. Views are still bound and initData
        // still runs with banks null, so the spinner stays empty until the response arrives.
        if (bankList == null || bankList.size() == 0) {
            requestBankList();
        } else {
            bank = bankList.get(0);
            banks = new String[bankList.size()];
            for (int i = 0; i < bankList.size(); i++)
                banks[i] = bankList.get(i).getBankPName();
        }
        setBack();
        setTitle("实名绑卡");
        editText1 = (EditText) findViewById(R.id.editText1);
        editText2 = (EditText) findViewById(R.id.editText2);
        editText3 = (EditText) findViewById(R.id.editText3);
        levelSpinner = (Spinner) findViewById(R.id.tv_level);
        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);

        // Must come after levelSpinner is looked up, because initData sets that spinner's adapter.
        initData();
    }

    private void initData() {

        ArrayAdapter<String> adapterLevel = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        // With no names yet, an empty array is added so the spinner shows nothing; getBanks calls
        // initData again once names exist.
        if (banks == null) {
            banks = new String[0];
            adapterLevel.addAll(banks);
        } else {
            adapterLevel.addAll(banks);
        }
        adapterLevel
                .setDropDownViewResource(R.layout.spinner_dropdown);
        levelSpinner.setAdapter(adapterLevel);
        // Relies on bankList having the same order as banks. For example, choosing position 2 sets
        // bank to bankList.get(2) and selectedPosition to 2.
        levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bank = bankList.get(position);
                selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public int setContentView() {
        return R.layout.activity_realname;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Only doIndentify sits in the try. An exception while building or sending the
                // request is printed, and the click has no other effect.
                if (check())
                    try {
                        doIndentify();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                break;
        }
    }

    /**
     * Sends the bank's pid, the three field values and the login key, uservip and session as GET
     * parameters, with a 10-second read timeout.
     */
    public void doIndentify() {
        // Falls back to the entry at selectedPosition when no bank has been set.
        if (bank == null) {
            bank = bankList.get(selectedPosition);
        }
        OkHttpUtils.get()
                .addParams("bankPid", bank.getBankPId())
                .addParams("cardNum", editText3.getText().toString())
                .addParams("idNum", editText2.getText().toString())
                .addParams("realName", editText1.getText().toString())
                .addParams("key", getUser_2().getKey())
                .addParams("uservip", getUser_2().getUservip())
                .addParams("sessionId", Config.getSession())
                .url("https://www.lender.example/appjson/checkCard")
                .build()
                .readTimeOut(10000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("绑定卡 - err - " + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("绑定卡 - " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when "state" or "message" is missing.
                            // The catch below only prints it, so no toast appears.
                            String state = jsonObject.getString("state");
                            String message = jsonObject.getString("message");
                            // State "0" is treated as success; any other value only shows the
                            // server message and keeps the screen open.
                            if (state.equals("0")) {
                                ToastTool.showToast(message);
                                LoginListenerManager.changeLoginStatus();
                                EventBus.getDefault().post(new MessageEvent(Login.HASLOGIN));
                                finish();
                            } else {
                                ToastTool.showToast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Checks in order: name present, ID present, ID accepted by CommonUtils.isRealIDCard, card
     * number present. The first failure shows its hint and returns false. The card number is only
     * checked for emptiness.
     */
    public boolean check() {
        if (TextUtils.isEmpty(editText1.getText().toString())) {
            showToast(R.string.HINT_REAL_NAME);
            return false;
        } else if (TextUtils.isEmpty(editText2.getText().toString())) {
            showToast(R.string.HINT_REAL_IDENTY);
            return false;
        } else if (!CommonUtils.isRealIDCard(editText2.getText().toString())) {
            showToast(R.string.HINT_IDENTY_ERR);
            return false;
        } else if (TextUtils.isEmpty(editText3.getText().toString())) {
            showToast(R.string.HINT_CARD_NUM);
            return false;
        }

        return true;
    }

    /**
     * Runs only when Config.isLogin() is true; otherwise no request is made and the spinner stays
     * empty. Uses a 10-second connect timeout.
     */
    public void requestBankList() {
        if (Config.isLogin()) {
            OkHttpUtils.get().addParams("key", MyApplication.getInstance().getUser_2().getKey())
                    .addParams("uservip", MyApplication.getInstance().getUser_2().getUservip())
                    .addParams("sessionId", Config.getSession())
                    .url("https://www.lender.example/appjson/checkCardBefor")
                    .build()
                    .connTimeOut(10000L)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.i("银行列表 - err" + e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Logger.i("银行列表 - " + response);

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String json = jsonObject.getString("bankList");
                                // The response's "bankList" value is read as a JSON string and
                                // parsed into Bank objects, replacing the field.
                                bankList = GsonTools.changeGsonToList(json, Bank.class);
                                getBanks(bankList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * The parameter shadows the field of the same name. An empty or null list closes the screen,
     * since no bank could be chosen. Otherwise bank is reset to the first entry, the names are
     * rebuilt, and initData installs a fresh adapter and listener.
     */
    public void getBanks(List<Bank> bankList) {
        if (bankList == null || bankList.size() == 0) {
            finish();
            return;
        }
        bank = bankList.get(0);
        banks = new String[bankList.size()];
        for (int i = 0; i < bankList.size(); i++)
            banks[i] = bankList.get(i).getBankPName();
        initData();
    }
}
