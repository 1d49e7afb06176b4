/*
 * System settings screen showing cache size, the user's phone, and 托管 (custody) and bank-card
 * status, with actions for logout, opening custody, binding a card, changing passwords, clearing
 * the cache and viewing About. initView fills every label once and, when Config.isLogin() is true,
 * stores the user in usr; onClick reads usr and re-checks login at tap time. The custody and card
 * actions build query parameters from the user's key, uservip and the session id and open the
 * resulting page in WebBrowser. Binding a card additionally requires custody status "1".
 */
package com.obtaro.weidai.ui.Me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.service.LoginListenerManager;
import com.obtaro.weidai.ui.WebBrowser;
import com.obtaro.weidai.utils.DataClearManager;
import com.obtaro.weidai.utils.FomartTextUtil;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.obtaro.weidai.utils.ToastTool;
import com.obtaro.weidai.widgets.dialog.IAlertDialog;
import com.brisato.feimao.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统设置
 */
public class SystemSet extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned only in the logged-in branch of initView, so it stays null for a logged-out visit;
     * the button1 and button7 handlers test for null before reading it.
     */
    User usr;
    TextView tvCacheSize;
    TextView tvTel;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle(R.string.tv_systemset);
        tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        tvTel = (TextView) findViewById(R.id.tv_tel);

        // The returned text is also the value button5 later compares against "0KB" and "0K".
        String cache = DataClearManager.getTotalCacheSize(this, 5);
        tvCacheSize.setText(cache);

        if (Config.isLogin()) {
            usr = getUser_2();

            findViewById(R.id.btn_login).setVisibility(View.VISIBLE);
            tvTel.setText(FomartTextUtil.formatTel(usr.getUser_tel()));

            // Status "1" shows 已开通 and disables button1; its listener is still attached below, but
            // a disabled view delivers no clicks.
            if (usr.getAccountInfo().getStatus().equals("1")) {
                ((TextView) findViewById(R.id.tv_status)).setText("已开通");
                findViewById(R.id.button1).setEnabled(false);
            } else
                ((TextView) findViewById(R.id.tv_status)).setText("未开通");
            // Card status follows the same pattern: "1" shows 已绑卡 and disables button7.
            if (usr.getAccountInfo().getCardStatus().equals("1")) {
                ((TextView) findViewById(R.id.tv_statusc)).setText("已绑卡");
                findViewById(R.id.button7).setEnabled(false);
            } else
                ((TextView) findViewById(R.id.tv_statusc)).setText("未绑定");
        } else {
            findViewById(R.id.btn_login).setVisibility(View.GONE);
            tvTel.setText(FomartTextUtil.formatTel(""));
        }

        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);
        findViewById(R.id.button6).setOnClickListener(this);
        findViewById(R.id.button7).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_systemset;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                new IAlertDialog.Builder(this)
                        .setContent(getString(R.string.HINT_LOGIN_TIP))
                        .setIAlertDialogListener(new IAlertDialog.IAlertDialogListener() {
                            @Override
                            public void onConfirm() {
                                // Blanks the USERINFO entry and the entry keyed by the user's
                                // phone, then calls changeLoginStatus; the phone and status labels
                                // set in initView keep their values until the screen is rebuilt.
                                SharePrefUtil.saveString(SystemSet.this, "USERINFO",
                                        "");
                                SharePrefUtil.saveString(SystemSet.this, usr.getUser_tel(), "");
                                LoginListenerManager.changeLoginStatus();
                                findViewById(R.id.btn_login).setVisibility(View.GONE);
                            }

                            @Override
                            public void onCancle() {
                            }
                        }).create().show();
                break;
            case R.id.button1:
                // A user whose status is "1" gets only a toast; a null usr skips that test and
                // falls to the login check, which sends logged-out users to Login.
                if (usr != null && usr.getAccountInfo().getStatus().equals("1")) {
                    showToast("您已开通托管");
                } else {
                    if (Config.isLogin()) {
                        String url;
                        Map<String, String> paramValues = new HashMap<>();
                        paramValues.put("key", usr.getKey());
                        paramValues.put("uservip", usr.getUservip());
                        paramValues.put("sessionId", Config.getSession());
                        // Whatever HttpUtil.getParams builds from the three map entries is
                        // appended to the openUserApp address. WebBrowser receives the address in
                        // the "url" extra and the page title in "title".
                        url = "https://www.lender.example/appjson/openUserApp" + HttpUtil.getParams(paramValues);
                        startActivity(new Intent(this, WebBrowser.class)
                                .putExtra("title", "托管认证")
                                .putExtra("url", url));
                    } else
                        startActivity(new Intent(this, Login.class));
                }
                break;
            case R.id.button3:
                if (Config.isLogin()) {
                    startActivity(new Intent(this, ModifyPwd.class));
                } else
                    startActivity(new Intent(this, Login.class));
                break;

            case R.id.button4:
                if (Config.isLogin()) {
                    startActivity(new Intent(this, ModifyPayPwd.class));
                } else
                    startActivity(new Intent(this, Login.class));
                break;

            case R.id.button5:
                // The check reads the displayed label instead of measuring again, so it depends on
                // initView having set it; "0KB" or "0K" counts as empty and only shows the
                // cache_null toast.
                String cache = tvCacheSize.getText().toString().trim();
                if (cache.equals("0KB") || cache.equals("0K")) {
                    ToastTool.showToast(getString(R.string.cache_null));
                } else {
                    DataClearManager.clearAllCache(this);
                    // After clearing, the label is set to "0KB", so a second tap lands in the
                    // empty branch above.
                    tvCacheSize.setText("0KB");
                    ToastTool.showToast(getString(R.string.cache_clearout));
                }
                break;

            case R.id.button6:
                startActivity(new Intent(this, About.class));
                break;

            case R.id.button7:
                if (usr != null && usr.getAccountInfo().getCardStatus().equals("1")) {
                    showToast("您已绑卡");
                } else {
                    if (Config.isLogin()) {
                        // Card binding needs custody status "1" before the bindCardApp page opens;
                        // with any other status a toast asks the user to complete custody first.
                        if (usr.getAccountInfo().getStatus().equals("1")) {
                            String url = "";
                            Map<String, String> paramValues = new HashMap<>();
                            paramValues.put("key", usr.getKey());
                            paramValues.put("uservip", usr.getUservip());
                            paramValues.put("sessionId", Config.getSession());
                            url = "https://www.lender.example/appjson/bindCardApp" + HttpUtil.getParams(paramValues);
                            startActivity(new Intent(this, WebBrowser.class)
                                    .putExtra("title", "绑定银行卡")
                                    .putExtra("url", url));
                        } else {
                            ToastTool.showToast("请先托管认证后才能绑定银行卡");
                        }
                    } else
                        startActivity(new Intent(this, Login.class));
                }
                break;
        }
    }
}
