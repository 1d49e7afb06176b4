/*
 * Opens WebBrowser and WebFilePageBrowser with a title and a url extra and checks the title view
 * and the url the WebView was last asked to load, then fetches the same path from the test server
 * and checks the page heading. browsers, titles and urls are parallel arrays: index i of each
 * describes one case.
 */
package com.obtaro.weidai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtaro.weidai.BackendRule;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void bothBrowsersShowTheTitleAndLoadTheUrl() throws Exception {
        Class<?>[] browsers = {WebBrowser.class, WebFilePageBrowser.class};
        String[] titles = {"新手指引", "借款协议"};
        // The first url has an outside host and the second the test server's own; both are fetched
        // from the test server below because only the path is kept.
        String[] urls = {"https://www.lending-app.example/appjson/aboutUser?newId=951", backend.backend.url() + "/appjson/aboutUser?newId=981"};
        for (int i = 0; i < browsers.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), browsers[i])
                    .putExtra("title", titles[i]).putExtra("url", urls[i]);
            @SuppressWarnings("unchecked")
            Activity browser = Robolectric.buildActivity((Class<Activity>) browsers[i], intent).setup().get();
            assertEquals(titles[i], ((TextView) browser.findViewById(R.id.title)).getText().toString());
            String loaded = shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl();
            assertEquals(urls[i], loaded);
            // the test plays the WebView: it requests the page from the stand-in
            String page = new OkHttpClient().newCall(new Request.Builder()
                    .url(backend.backend.url() + loaded.replaceFirst("^https?://[^/]+", "")).build()).execute().body().string();
            // The whole page is the failure message, so a missing heading shows what was served
            // instead.
            assertTrue(page, page.contains("<h3>" + titles[i] + "</h3>"));
        }
    }
}
