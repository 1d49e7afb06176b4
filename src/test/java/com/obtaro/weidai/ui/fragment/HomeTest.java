/*
 * Drives Main's home tab against the test server. The first test checks totals, featured project,
 * list rows and banner, the pages the buttons start, and that invest actions open Login until a
 * login is made through the Login screen, after which they open the project detail screens. The
 * second starts with requests failing, checks the failure view and zero total, recovers by
 * clicking that view, then pulls down to refresh. Each test sets main before tap is used.
 */
package com.obtaro.weidai.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.ui.Me.Login;
import com.obtaro.weidai.ui.Projects.ProjectDetail2;
import com.obtaro.weidai.ui.Projects.ProjectDetailActivity;
import com.obtaro.weidai.ui.WebBrowser;
import com.brisato.feimao.R;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private Main main;

    /**
     * getNextStartedActivity removes the intent it returns and gives null when the click started
     * nothing, so consecutive taps each see only their own start.
     */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertWeb(Intent intent, String title, String url) {
        assertEquals(WebBrowser.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        // Only the end of the url is compared, so any host passes; the url doubles as the failure
        // message, and a missing url extra throws NullPointerException.
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").endsWith(url));
    }

    @Test
    public void homeShowsBannerTotalsAndProjectsAndOpensTheirPages() throws Exception {
        main = Robolectric.buildActivity(Main.class).setup().get();
        backend.await();
        // Reads /appjson/index directly so the expected totals follow the server's current state
        // rather than fixed numbers; the views add the 元 suffix.
        JSONObject index = new JSONObject(new OkHttpClient().newCall(new Request.Builder()
                .url(backend.backend.url() + "/appjson/index").build()).execute().body().string());
        assertEquals(index.getString("chengjiao") + "元", ((TextView) main.findViewById(R.id.tv_platfrom_data_total_trade)).getText().toString());
        assertEquals(index.getString("shouyi") + "元", ((TextView) main.findViewById(R.id.tv_sy)).getText().toString());
        assertEquals("月月盈12号", ((TextView) main.findViewById(R.id.project_name)).getText().toString());
        ListView list = (ListView) main.findViewById(R.id.listView);
        // Two rows, read through getChildAt, which only returns children that are laid out.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("季季享05号", ((TextView) list.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
        assertEquals("抢购", ((TextView) list.getChildAt(1).findViewById(R.id.textView4)).getText().toString());

        BGABanner banner = (BGABanner) main.findViewById(R.id.banner_guide_content);
        assertEquals(3, banner.getItemCount());
        // The banner is moved to page 1 before its item view is clicked, so the click lands on the
        // second slide, expected to open GetActivity with newsId=2.
        banner.setCurrentItem(1);
        banner.getItemView(1).performClick();
        assertWeb(shadowOf(main).getNextStartedActivity(), "邀请好友一起赚", "/appjson/GetActivity?newsId=2");
        assertWeb(tap(R.id.btn_cg), "新手指引", "/appjson/aboutUser?newId=951");
        assertWeb(tap(R.id.btn_zy), "存管协议", "/appjson/aboutUser?newId=980");
        Intent dial = tap(R.id.tel);
        // The tel view starts a dial intent, which only fills the dialer, with the number from the
        // string resource tel1.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.tel1), dial.getDataString());

        // logged out the invest buttons and the rows open Login; logged in, the project
        assertEquals(Login.class.getName(), tap(R.id.btn_invest).getComponent().getClassName());
        // performItemClick(view, position, id) on row 1 while logged out.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        // Login is built from the recorded intent and given the seeded phone and password; after
        // await the same main is expected to be logged in.
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.editEdit1)).setText("13800138000");
        ((EditText) login.findViewById(R.id.editText2)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        backend.await();
        intent = tap(R.id.btn_invest1);
        assertEquals(ProjectDetail2.class.getName(), intent.getComponent().getClassName());
        // The ProjectObj parcelable carries the lssuing id: btn_invest1 opens 2001, and row 1 of
        // the list, the one showing 抢购, opens 2003.
        assertEquals("2001", ((ProjectObj) intent.getParcelableExtra("ProjectObj")).getLssuingId());
        list.performItemClick(list.getChildAt(1), 1, 1);
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2003", ((ProjectObj) intent.getParcelableExtra("ProjectObj")).getLssuingId());
    }

    @Test
    public void unreachableServerShowsTheFailureThatReloadsAndPullingDownRefreshes() {
        // Port 1 on the loopback host, so the home requests fail.
        backend.pointAppAt("http://127.0.0.1:1");
        main = Robolectric.buildActivity(Main.class).setup().get();
        backend.await();
        // Lets 100 ms of looper time pass so UI work queued after the failed reply runs before the
        // views are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View fail = main.findViewById(R.id.loading_fail); // the network is up: the general failure
        assertTrue(fail.isShown());
        // With no data the total reads 0.00元.
        assertEquals("0.00元", ((TextView) main.findViewById(R.id.tv_platfrom_data_total_trade)).getText().toString());

        backend.pointAppAt(backend.backend.url());
        // Clicking the failure view reloads; with the app pointed back at the server the view must
        // hide and the featured project appear.
        fail.performClick();
        backend.await();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(fail.isShown());
        assertEquals("月月盈12号", ((TextView) main.findViewById(R.id.project_name)).getText().toString());

        View refresh = main.findViewById(R.id.bgaRefreshLayout);
        // A synthetic drag from y=50 down to y=350, 300 pixels with no move events between,
        // expected to be taken as a pull-down.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 350, 0));
        // While the refresh is running title_layout is gone; it shows again only after the reply
        // is awaited.
        assertEquals(View.GONE, main.findViewById(R.id.title_layout).getVisibility());
        backend.await();
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_layout).getVisibility());
    }
}
