/*
 * Shows a project's description in a TextView and a WebView. The text arrives through the fragment
 * arguments under "string". GethtmL renders it as HTML into the TextView, then escapes the
 * resulting plain text and loads it into the WebView, with line breaks turned into br tags.
 */
package com.obtaro.weidai.ui.Projects.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtaro.weidai.ui.fragment.BaseFragment;
import com.brisato.feimao.R;

public class Project_description extends BaseFragment {
    TextView textView;
    String sss;
    private WebView web;
    private WebSettings ws;
    private Context context;
    private String description;


    public Project_description() {
    }

    public Project_description(Context context, String description) {
        this.context = context;
        this.description = description;
        Bundle bundle = new Bundle();
        bundle.putString("string", description);
        setArguments(bundle);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reading from the arguments rather than the constructor field lets a re-created fragment
        // show the same text.
        description = getArguments().getString("string");
        setContentView(R.layout.fragment_prefence_webview);
        textView = (TextView) getViewById(R.id.textView1);
        web = (WebView) getViewById(R.id.wv_feimai);
        textView.setText(description);
        ws = web.getSettings();
        ws.setJavaScriptEnabled(false);//是否允许执行js
        ws.setAllowFileAccess(true);//是否可以访问文件
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
        GethtmL(description);
    }

    private void GethtmL(String html) {
        try {
            // The TextView first receives the raw string in initView and is overwritten here with
            // its HTML-rendered form.
            textView.setText(Html.fromHtml(html));
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
            //设置默认编码
            ws.setDefaultTextEncodingName("utf-8");
            ws.setAppCacheEnabled(false);
            // Escaping makes any markup show as text in the WebView: "a<b" becomes "a&lt;b", and
            // "x\ny" is sent as "x<br>y". A null base URL makes the page load as about:blank.
            web.loadDataWithBaseURL(null, TextUtils.htmlEncode(textView.getText().toString()).replace("\n", "<br>"), "text/html", "utf-8", null);
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
