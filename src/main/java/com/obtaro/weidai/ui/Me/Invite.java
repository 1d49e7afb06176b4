/*
 * Shows the user's invite code and two invite links, and copies any of them to the clipboard.
 * initView wires three copy buttons and fires one GET. Its reply fills userId, pcLink and wapLink,
 * and initData then writes them into three text views. These three fields are the state shared
 * between the reply and onClick: until a reply fills them they stay empty and the buttons do
 * nothing.
 */
package com.obtaro.weidai.ui.Me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.BaseActivity;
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

public class Invite extends BaseActivity implements View.OnClickListener {

    ClipboardManager clipboardManager;
    /**
     * All three start empty, which onClick treats as not loaded yet.
     */
    String pcLink = "", userId = "", wapLink = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("邀请有礼");
        clipboardManager = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        requestData();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_invite;
    }

    /**
     * Writes the three fields into their text views. It is called only after all three have been
     * read from a reply.
     */
    public void initData() {
        ((TextView) findViewById(R.id.textView1)).setText(userId);
        ((TextView) findViewById(R.id.textView2)).setText(pcLink);
        ((TextView) findViewById(R.id.textView3)).setText(wapLink);
    }

    public void requestData() {
        Map<String, String> paramValues = HttpUtil.getLoginMaoParams();
        String url = "https://www.lending.example/appjson/invite" + HttpUtil.getParams(paramValues);

        // A 10-second connection timeout applies, and there is no paging, so this single call
        // loads everything the screen shows.
        OkHttpUtils.get().url(url).build().connTimeOut(10000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure only logs, which leaves the fields empty and the copy buttons inert.
                Logger.i("邀请有礼 - err -- " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("邀请有礼 -- " + response);
                try {
                    // The reply is read as a JSON array whose first object carries the three
                    // values. A missing key throws before initData, so the views stay blank,
                    // though any field read before the throw is already set and can be copied.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    pcLink = jsonObject.getString("pcLink");
                    userId = jsonObject.getString("userId");
                    wapLink = jsonObject.getString("wapLink");
                    initData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Each button copies one field as plain text labelled "clip" and confirms with a
                // toast. It does so only when that field is non-empty, so taps made before the
                // reply arrives do nothing.
                if (!TextUtils.isEmpty(userId)) {
                    ClipData clipData = ClipData.newPlainText("clip", userId);
                    clipboardManager.setPrimaryClip(clipData);
                    showToast("已复制到剪贴板");
                }
                break;
            case R.id.button2:
                if (!TextUtils.isEmpty(pcLink)) {
                    ClipData clipData = ClipData.newPlainText("clip", pcLink);
                    clipboardManager.setPrimaryClip(clipData);
                    showToast("已复制到剪贴板");
                }
                break;
            case R.id.button3:
                if (!TextUtils.isEmpty(wapLink)) {
                    ClipData clipData = ClipData.newPlainText("clip", wapLink);
                    clipboardManager.setPrimaryClip(clipData);
                    showToast("已复制到剪贴板");
                }
                break;
        }
    }
}
