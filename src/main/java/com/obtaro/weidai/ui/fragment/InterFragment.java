/*
 * Shows a BridgeWebView that loads a goods list page, with the login parameters appended as a
 * query string. The page loads when the view is built and again on each tap of the refresh button.
 */
package com.obtaro.weidai.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.obtaro.weidai.utils.HttpUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.brisato.feimao.R;

import java.util.Map;

public class InterFragment extends BaseFragment implements View.OnClickListener {

    BridgeWebView webView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_inter);
        webView = (BridgeWebView) getViewById(R.id.webview);
        refresh();
        getViewById(R.id.bt_refresh).setOnClickListener(this);
    }

    public void refresh() {
        // refresh can be called from outside before initView binds webView; the null check makes
        // that call do nothing.
        if (webView != null) {
            Map<String, String> paramValues = HttpUtil.getLoginMaoParams();
            String url = "https://www.lending-app.example/appjson/goodsList" + HttpUtil.getParams(paramValues);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_refresh:
                refresh();
                break;
        }
    }
}
