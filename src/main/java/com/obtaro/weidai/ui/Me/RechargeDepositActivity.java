/*
 * Balance screen with recharge, withdraw and sign-in buttons. Recharge opens RechargeActivity2 and
 * withdraw opens DepositActivity2. The sign-in button is set up from user.getSign(), where "未签到"
 * means not yet signed. onResume fetches account info on each resume, so the balance refreshes
 * after returning from the other screens. Both that response and a successful sign-in write the
 * updated User back through MyApplication.setUser, so later screens read the new state.
 */
package com.obtaro.weidai.ui.Me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.MyApplication;
import com.obtaro.weidai.bean.AccountInfo;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值提现
 */
public class RechargeDepositActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle(R.string.tv_my_blance);
        User user = getUser_2();
        ((TextView) findViewById(R.id.tv_money)).setText(user.getAccountInfo().getAvailableMoney());
        // Any value other than "未签到" shows the grey, disabled 已签到 state.
        if (user.getSign().equals("未签到")) {
            ((Button) findViewById(R.id.bt_sign)).setText("签到");
        } else {
            ((Button) findViewById(R.id.bt_sign)).setText("已签到");
            ((Button) findViewById(R.id.bt_sign)).setBackgroundResource(R.drawable.rect_button_gray_line_bg);
            ((Button) findViewById(R.id.bt_sign)).setTextColor(getResources().getColor(R.color.text_color_gray));
            findViewById(R.id.bt_sign).setEnabled(false);
        }

        findViewById(R.id.bt_recharge).setOnClickListener(this);
        findViewById(R.id.bt_deposit).setOnClickListener(this);
        // The listener is set even on a disabled button, but a disabled button delivers no clicks.
        findViewById(R.id.bt_sign).setOnClickListener(this);

    }

    @Override
    public int setContentView() {
        return R.layout.activity_recharge_deposit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_deposit:
                startActivity(new Intent(this, DepositActivity2.class));
                break;
            case R.id.bt_recharge:
                startActivity(new Intent(this, RechargeActivity2.class));
                break;
            case R.id.bt_sign:
                sign();
                break;
        }
    }

    /**
     * The sign-in request carries the login parameters in the URL. The response is a JSON array
     * whose first object holds errorCode and message, and errorCode "0" means success.
     */
    public void sign() {
        Map<String, String> params = HttpUtil.getLoginMaoParams();
        String url = "https://www.lender.example/appjson/sign" + HttpUtil.getParams(params);
        OkHttpUtils.get().url(url).build().connTimeOut(10000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("签到 - err -- " + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("签到 -- " + response);
                        try {
                            // Only element 0 of the array is read. A response that is not an
                            // array, or lacks either key, ends in the JSONException catch with no
                            // toast.
                            JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                            String errorCode = jsonObject.getString("errorCode");
                            String message = jsonObject.getString("message");
                            if (errorCode.equals("0")) {
                                showToast("签到成功");
                                // Marks the cached user as signed and stores it, then disables the
                                // button in the same way as the signed branch of initView.
                                User user = getUser_2();
                                user.setSign("已签到");
                                MyApplication.getInstance().setUser(user);
                                ((Button) findViewById(R.id.bt_sign)).setText("已签到");
                                ((Button) findViewById(R.id.bt_sign)).setBackgroundResource(R.drawable.rect_button_gray_line_bg);
                                ((Button) findViewById(R.id.bt_sign)).setTextColor(getResources().getColor(R.color.text_color_gray));
                                findViewById(R.id.bt_sign).setEnabled(false);
                            } else showToast(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume right after initView, so the balance set there is replaced
        // by the server value.
        requestAccountInfo();
    }

    public void requestAccountInfo() {
        Map<String, String> param = HttpUtil.getLoginMaoParams();
        String url = "https://www.lender.example/appjson/getAccountInfo" + HttpUtil.getParams(param);
        // Sent as a POST with the parameters in the query string and no form fields.
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("获取账户信息 err -- " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("获取账户信息 -- " + response);
                // The whole response body is parsed as an AccountInfo and replaces the user's
                // account info before the balance text is updated.
                AccountInfo ai = GsonTools.changeGsonToBean(response, AccountInfo.class);
                User user = getUser_2();
                user.setAccountInfo(ai);
                MyApplication.getInstance().setUser(user);
                ((TextView) findViewById(R.id.tv_money)).setText(user.getAccountInfo().getAvailableMoney());
            }
        });
    }
}
