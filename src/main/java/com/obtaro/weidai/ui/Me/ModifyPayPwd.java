/*
 * Changes the payment password through a form with old, new and confirmation fields. check
 * validates the fields in a fixed order, then modifyPwd posts Md5_16 digests of the old and new
 * values, along with the user's key, uservip and the Config session id, in the query string. The
 * response state maps to one of four toasts, and the screen closes only on "1". No local user data
 * is changed here.
 */
package com.obtaro.weidai.ui.Me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.Md5;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPayPwd extends BaseActivity implements View.OnClickListener {

    /**
     * editText1 is the old payment password, editText2 the new one and editText3 its confirmation.
     */
    EditText editText1, editText2, editText3;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle(R.string.tv_modify_pay_pwd);
        editText1 = (EditText) findViewById(R.id.editEdit1);
        editText2 = (EditText) findViewById(R.id.editText2);
        editText3 = (EditText) findViewById(R.id.editText3);
        // The button with id btn_rigist is the submit button for this form.
        findViewById(R.id.btn_rigist).setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_modifypaypwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rigist:
                if (check())
                    modifyPwd();
                break;
        }
    }

    public void modifyPwd() {
        User user = getUser_2();
        Map<String, String> paramValues = new HashMap<>();
        // Only digests are sent; the confirmation field never leaves the device and is used only
        // in check.
        paramValues.put("oldPayPwd",Md5.Md5_16(editText1.getText().toString()));
        paramValues.put("key",user.getKey());
        paramValues.put("uservip",user.getUservip());
        paramValues.put("sessionId", Config.getSession());
        paramValues.put("newPayPwd",Md5.Md5_16(editText2.getText().toString()));
        String url = "https://www.lendingapp.example/appjson/addPayPassword.action" + HttpUtil.getParams(paramValues);
        // The request is a query-string POST with a 10000 ms connect timeout.
        OkHttpUtils.post().url(url).build().connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged, with no toast.
                        Logger.i("修改密码结果 err -- " + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("修改密码结果 -- " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String state = jsonObject.getString("state");
                            // "1" finishes the screen; "0", "2" and "3" each show their own toast;
                            // an empty or any other state gives no feedback.
                            if (!TextUtils.isEmpty(state)){
                                if (state.equals("1")){
                                    showToast("修改成功");
                                    finish();
                                }
                                else if (state.equals("0")){
                                    showToast("原密码错误");
                                }else if (state.equals("2")){
                                    showToast("修改失败");
                                } else if (state.equals("3")){
                                    showToast("不存在此用户");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Checks, in this order, that old, new and confirmation are non-empty and that new equals
     * confirmation. For example, a new value "abc" with confirmation "abd" shows HINT_PWD_EQUA,
     * shakes both fields and returns false. The old payment password is not compared locally.
     */
    private boolean check() {
        boolean flag = false;
        if (TextUtils.isEmpty(editText1.getText().toString())) {
            showToast(R.string.HINT_OLD_PWD);
            CommonUtils.startShakeAnim(this, editText1);
        } else if (TextUtils.isEmpty(editText2.getText().toString())) {
            showToast(R.string.HINT_PWD);
            CommonUtils.startShakeAnim(this, editText2);
        } else if (TextUtils.isEmpty(editText3.getText().toString())) {
            showToast(R.string.HINT_CONFIM_PWD);
            CommonUtils.startShakeAnim(this, editText3);
        }else if (!editText2.getText().toString().equals(editText3.getText().toString())) {
            showToast(R.string.HINT_PWD_EQUA);
            CommonUtils.startShakeAnim(this, editText2);
            CommonUtils.startShakeAnim(this, editText3);
        } else{
            flag = true;
        }
        return flag;
    }
}
