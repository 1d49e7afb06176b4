package com.obtaro.weidai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.ui.Home.GuidActivity;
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("跳过 2", ((TextView) splash.findViewById(R.id.tv_countdown)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuidActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class, next).setup().get();
        for (int i = 0; i < 3; i++) {
            assertEquals(i, ((android.support.v4.view.ViewPager) guide.findViewById(R.id.guidViewPager)).getCurrentItem());
            guide.findViewById(R.id.tv_countdown).performClick();
        }
        assertEquals(Main.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharePrefUtil.getBoolean(guide, "FIRSTOPEN", true));
    }

    @Test
    public void laterRunTapSkipsStraightToMain() {
        SharePrefUtil.saveBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "FIRSTOPEN", false);
        Loading splash = Robolectric.buildActivity(Loading.class).setup().get();
        splash.findViewById(R.id.tv_countdown).performClick();
        assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
