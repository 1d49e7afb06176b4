/*
 * Robolectric tests of the Main screen against the backend that BackendRule starts fresh for each
 * test. They cover tab switching and the home refresh, the first back press, and the start-up
 * loading of cities and account data along with a silent login from saved credentials. Each test
 * calls backend.await() before it asserts anything that depends on a response.
 */
package com.obtaro.weidai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.utils.Md5;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void radioButtonsSwitchTabsAndTheCurrentHomeTabRefreshes() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        backend.await();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        int[] tabs = {R.id.radio_project, R.id.radio_inter, R.id.radio_me, R.id.radio_home};
        // The ViewPager index each radio button must select, in the same order as tabs; ending on
        // home leaves home current for the refresh check.
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            backend.await();
            assertEquals(pages[i], pager.getCurrentItem());
            assertTrue(((RadioButton) main.findViewById(tabs[i])).isChecked());
        }
        // Home hides its title bar while it reloads and shows it when the projects are back
        View titleBar = main.findViewById(R.id.title_layout);
        // Home is already the current tab, so this click reloads it.
        main.findViewById(R.id.radio_home).performClick();
        // Checked before await, while the reload requests are still unanswered.
        assertEquals(View.GONE, titleBar.getVisibility());
        backend.await();
        assertEquals(View.VISIBLE, titleBar.getVisibility());
    }

    /** The second press within 2 s calls System.exit(0), which would end the test JVM: not pressed here. */
    @Test
    public void firstBackShowsTheExitHint() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.onBackPressed();
        assertEquals(main.getString(R.string.repress_return_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void startLoadsTheCitiesAndLogsTheSavedUserInSilently() {
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "username", "13800138000");
        // The key stays as the app spells it; 654321 is not the seeded user's password, so the
        // silent login must fail without a toast.
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "passwrod", Md5.Md5_16("654321"));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        backend.await();
        assertTrue(SharePrefUtil.getString(main, "CITY", "").contains("北京市"));
        assertTrue(SharePrefUtil.getString(main, "ACOUNTINFO", "").contains("availableMoney"));
        assertFalse(Config.isLogin());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The right hash for the seeded password; the second Main reads it at start and logs in.
        SharePrefUtil.saveString(main, "passwrod", Md5.Md5_16("123456"));
        Robolectric.buildActivity(Main.class).setup();
        backend.await();
        assertTrue(Config.isLogin());
        assertEquals("13800138000", MyApplication.getInstance().getUser_2().getUser_tel());
    }
}
