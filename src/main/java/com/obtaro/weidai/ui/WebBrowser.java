package com.obtaro.weidai.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.service.MyWebChromeClient;
import com.obtaro.weidai.service.MyWebViewClient;
import com.brisato.feimao.R;

/**
 * Shows the page of the "url" extra under the "title" extra (notices, help, agreements, and the
 * recharge/purchase/bank pages where the action happens in the page).
 */
public class WebBrowser extends BaseActivity {

    WebView webView;

    @Override
    public int setContentView() {
        return R.layout.activity_webbrowser;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
