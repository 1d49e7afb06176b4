/*
 * Covers start-up: the splash screen counts down and, on a first run, opens the guide. Once the
 * FIRSTOPEN preference is false, a tap on the countdown goes straight to Main. The guide has three
 * pages, turned by taps on its countdown or by the clock, and its dot row widens the current dot.
 * Leaving the guide for Main writes false to FIRSTOPEN, which the second test sets up by hand.
 */
package com.obtaro.weidai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.ui.Home.GuidActivity;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void firstRunGoesThroughTheGuideIntoMain() {
        Loading splash = Robolectric.buildActivity(Loading.class).setup().get();
        // Two seconds of fake clock time leave the label reading 2; four more seconds end the
        // countdown, so the splash starts the guide and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("跳过 2", ((TextView) splash.findViewById(R.id.tv_countdown)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuidActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class, next).setup().get();
        // Each countdown tap moves the pager one page, so the checks see items 0, 1 and 2 and the
        // third tap opens Main.
        for (int i = 0; i < 3; i++) {
            assertEquals(i, ((android.support.v4.view.ViewPager) guide.findViewById(R.id.guidViewPager)).getCurrentItem());
            guide.findViewById(R.id.tv_countdown).performClick();
        }
        assertEquals(Main.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharePrefUtil.getBoolean(guide, "FIRSTOPEN", true));
    }

    @Test
    public void laterRunTapSkipsStraightToMain() {
        // Writing false to FIRSTOPEN before the splash is built makes this run count as a later
        // one.
        SharePrefUtil.saveBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "FIRSTOPEN", false);
        Loading splash = Robolectric.buildActivity(Loading.class).setup().get();
        splash.findViewById(R.id.tv_countdown).performClick();
        assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideCountdownTurnsPagesResizesDotsAndLastImageEntersMain() {
        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guidViewPager);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.dot_layout);
        for (int page = 1; page <= 2; page++) {
            // Each 6.1 seconds of idle time turns the pager one page on its own, so the loop sees
            // pages 1 and 2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                // Only the current dot is 10 dip wide and the others are 7; on page 1 the widths
                // are 7, 10 and 7.
                assertEquals(CommonUtils.dip2px(guide, i == page ? 10 : 7), dots.getChildAt(i).getWidth());
            }
            // only the last page's image leads on
            ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.imageView1).performClick();
            // peek leaves the started intent in place, so the getNextStartedActivity below still
            // finds the one started from page 2.
            assertEquals(page == 2, shadowOf(guide).peekNextStartedActivity() != null);
        }
        assertEquals(Main.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertFalse(SharePrefUtil.getBoolean(guide, "FIRSTOPEN", true));
    }
}
