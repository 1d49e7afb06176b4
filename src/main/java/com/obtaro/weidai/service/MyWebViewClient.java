/*
 * WebViewClient whose only override passes SSL errors to the platform default, which cancels the
 * load instead of proceeding.
 */
package com.obtaro.weidai.service;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Description:  证书错误处理
 */

public class MyWebViewClient extends WebViewClient {


    public MyWebViewClient() {
        super();
    }

    /**
     * 证书错误时按默认方式取消加载
     *
     */
    @Override
    public void onReceivedSslError(WebView view,
                                   SslErrorHandler handler,
                                   SslError error) {
        super.onReceivedSslError(view, handler, error);
    }
}
