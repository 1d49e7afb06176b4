/*
 * Shows a project description, passed under "des", in two views. The TextView gets it rendered as
 * HTML, and the WebView gets it as escaped plain text through GethtmL, with JavaScript and zoom
 * turned off.
 */
package com.obtaro.weidai.ui.Projects;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtaro.weidai.BaseActivity;
import com.brisato.feimao.R;

public class ProjectDescribeActivity extends BaseActivity {

    TextView textView;
    private WebView web;
    private WebSettings ws;


    @Override
    public int setContentView() {
        return R.layout.fragment_project_detail_ex;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("项目描述");
        textView = (TextView) findViewById(R.id.textView1);
        web = (WebView) findViewById(R.id.wv_feimai);
        String des = getIntent().getExtras().getString("des");

        // The raw string shows first; GethtmL then replaces it with the rendered HTML before the
        // WebView copies it.
        textView.setText(des);
        ws = web.getSettings();
        ws.setJavaScriptEnabled(false);
        ws.setAllowFileAccess(true);
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
        GethtmL(des);
    }

    /**
     * The order matters: the TextView must hold the Html.fromHtml result before the WebView load
     * reads its text back. Any exception is printed and swallowed, leaving both views as far as
     * they got.
     */
    private void GethtmL(String html) {
        try {
            textView.setText(Html.fromHtml(html));
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            ws.setDefaultTextEncodingName("utf-8");
            ws.setAppCacheEnabled(false);
            // The WebView gets the TextView's plain text, escaped (line breaks kept as <br>), so
            // neither the markup removed by Html.fromHtml nor entities it decoded act as markup.
            web.loadDataWithBaseURL(null, TextUtils.htmlEncode(textView.getText().toString()).replace("\n", "<br>"), "text/html", "utf-8", null);
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
