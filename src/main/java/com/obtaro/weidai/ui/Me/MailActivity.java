/*
 * Collects an email address, checks that it is non-empty, and sends it as GET query parameters to
 * a mail certification endpoint. The request also carries the stored user's key and uservip and
 * the session id from Config. A response state of "000" shows a success toast, any other state
 * shows the server's own message, and network errors are only logged.
 */
package com.obtaro.weidai.ui.Me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.ToastTool;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The email input, read by check and doInditify.
     */
    EditText editText1;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("邮箱认证");

        editText1 = (EditText) findViewById(R.id.editText1);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_mail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                if (check())
                    doInditify();
                break;
        }
    }

    public void doInditify() {
        // getUser_2 is called once for each of the key and uservip parameters.
        OkHttpUtils.get().addParams("mail", editText1.getText().toString()).addParams("key", getUser_2().getKey())
                .addParams("uservip", getUser_2().getUservip()).addParams("sessionId", Config.getSession())
                .url("https://www.lendingapp.example/appjson/mailCertification").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged; the user sees no toast.
                        Logger.i("邮箱认证 - err - " + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("邮箱认证 - " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Both state and message must be present; if either is missing,
                            // JSONException goes to the catch below and nothing is shown.
                            String state = jsonObject.getString("state");
                            String message = jsonObject.getString("message");
                            // "000" is the only success code; for any other code the server's
                            // message is shown.
                            if (state.equals("000"))
                                ToastTool.showToast("认证成功");
                            else
                                ToastTool.showToast(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * An empty email gives a hint toast and false; any other text passes.
     */
    public boolean check() {
        boolean flag = true;
        if (TextUtils.isEmpty(editText1.getText().toString())) {
            flag = false;
            showToast("请输入邮箱号");
        }
        return flag;
    }
}
