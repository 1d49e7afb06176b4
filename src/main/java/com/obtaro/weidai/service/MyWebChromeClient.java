/*
 * Plain WebChromeClient subclass that adds no behaviour of its own.
 */
package com.obtaro.weidai.service;

import android.webkit.WebChromeClient;

public class MyWebChromeClient extends WebChromeClient {
}
