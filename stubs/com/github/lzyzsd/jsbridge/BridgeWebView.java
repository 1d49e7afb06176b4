// Stands in for BridgeWebView of the JsBridge library (com.github.lzyzsd.jsbridge), which no
// registry serves: the app only loads URLs into it, so it is a plain WebView.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
