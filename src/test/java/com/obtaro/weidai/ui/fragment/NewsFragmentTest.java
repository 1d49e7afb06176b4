/*
 * Exercises the news tab reached through radio_inter: its banner, the rolling notice line, six
 * entries that open ProblemActivity with a newList flag, and the problem list inside
 * ProblemActivity. The second test checks that the notice line still fills when the notices Main
 * asked for at start failed.
 */
package com.obtaro.weidai.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.ui.Home.ProblemActivity;
import com.obtaro.weidai.ui.WebBrowser;
import com.brisato.feimao.R;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The url is compared after removing an https scheme and host, so only the path and query must
     * match; an http url keeps its host and fails.
     */
    private static void assertStarts(Intent intent, Class<?> screen, String title, String url) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url").replaceFirst("^https://[^/]+", ""));
    }

    @Test
    public void newsTabBannerNoticesAndSixEntriesOpenTheirPages() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        backend.await();
        main.findViewById(R.id.radio_inter).performClick();
        backend.await();

        BGABanner banner = (BGABanner) main.findViewById(R.id.banner_guide_content);
        assertEquals(3, banner.getItemCount());
        // Index 2 is the third slide, expected to open GetActivity with newsId=3.
        banner.setCurrentItem(2);
        banner.getItemView(2).performClick();
        assertStarts(shadowOf(main).getNextStartedActivity(), WebBrowser.class, "资金银行存管上线", "/appjson/GetActivity?newsId=3");

        // the notice line rolls to the next notice after its interval
        main.findViewById(R.id.ad_textview).performClick();
        assertStarts(shadowOf(main).getNextStartedActivity(), WebBrowser.class, "公告", "/appjson/aboutUser?newId=901");
        // Two seconds of looper time move the notice line from notice 901 to 902.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.findViewById(R.id.ad_textview).performClick();
        assertStarts(shadowOf(main).getNextStartedActivity(), WebBrowser.class, "公告", "/appjson/aboutUser?newId=902");

        // Parallel arrays: entries[i] must open ProblemActivity titled titles[i] with the url
        // /appjson/newList?flag=flags[i].
        int[] entries = {R.id.layout_platform, R.id.layout_problem, R.id.layout_poly, R.id.layout_product, R.id.btn_activity, R.id.btn_feimao};
        String[] titles = {"平台公告", "常见问题", "政策法规", "产品中心", "活动", "小鹿"};
        String[] flags = {"notice", "problem", "policies", "center", "activity", "guanyu"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertStarts(shadowOf(main).getNextStartedActivity(), ProblemActivity.class, titles[i], "/appjson/newList?flag=" + flags[i]);
        }

        main.findViewById(R.id.layout_problem).performClick();
        ProblemActivity problems = Robolectric.buildActivity(ProblemActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        backend.await();
        assertEquals("常见问题", ((TextView) problems.findViewById(R.id.title)).getText().toString());
        RecyclerView list = (RecyclerView) problems.findViewById(R.id.recyclerView);
        // Five rows, one per problem article.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("如何注册账户？", ((TextView) list.getChildAt(0).findViewById(R.id.tv_1)).getText().toString());
        // Row 1 is the second question and opens its page by newId 912.
        list.getChildAt(1).performClick();
        assertStarts(shadowOf(problems).getNextStartedActivity(), WebBrowser.class, "如何实名绑卡？", "/appjson/aboutUser?newId=912");
    }

    @Test
    public void noticesThatComeAfterTheTabOpensShow() {
        // the notices Main asks for at its start don't come; the tab's own request brings them
        backend.pointAppAt("http://127.0.0.1:1");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        backend.await();
        // The address is restored only after Main's start requests have been awaited, so only
        // requests made after this line can reach the server.
        backend.pointAppAt(backend.backend.url());
        main.findViewById(R.id.radio_inter).performClick();
        backend.await();
        main.findViewById(R.id.ad_textview).performClick();
        assertStarts(shadowOf(main).getNextStartedActivity(), WebBrowser.class, "公告", "/appjson/aboutUser?newId=901");
    }
}
