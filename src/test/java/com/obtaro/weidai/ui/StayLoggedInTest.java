/*
 * Checks two ways the app gets a login back after a restart: Main logging in again from the saved
 * phone and password once the saved session is cleared, and the work started from the splash
 * resetting the user's sign state. Both go through splashToMain, which marks the app as not opened
 * for the first time before the splash is built.
 */
package com.obtaro.weidai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.MyApplication;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.Steps;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StayLoggedInTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Returns the intent the splash recorded after its countdown click; the tests build Main from
     * it so Main starts as the splash would launch it.
     */
    private Intent splashToMain() {
        SharePrefUtil.saveBoolean(MyApplication.getInstance(), "FIRSTOPEN", false);
        Loading splash = Robolectric.buildActivity(Loading.class).setup().get();
        splash.findViewById(R.id.tv_countdown).performClick();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void laterStartLogsInWithTheSavedPhoneAndPassword() {
        Steps.login(backend, "13800138000", "123456");
        SharePrefUtil.saveString(MyApplication.getInstance(), "13800138000", ""); // the saved session is gone
        assertFalse(Config.isLogin());

        // No session is saved at this point, so isLogin turning true after await shows a new login
        // was made.
        Main main = Robolectric.buildActivity(Main.class, splashToMain()).setup().get();
        backend.await();
        assertTrue(Config.isLogin());
        main.findViewById(R.id.radio_me).performClick();
        backend.await();
        // The Me tab's usable money must match the backend's value as text, e.g. 50000.00 for the
        // seeded account.
        assertEquals(backend.backend.availableMoney("13800138000"),
                ((TextView) main.findViewById(R.id.tv_use_money)).getText().toString());
    }

    @Test
    public void splashStartsTheHeartBeatThatLogsInAgain() {
        Steps.login(backend, "13800138000", "123456");
        MyApplication app = MyApplication.getInstance();
        User user = app.getUser_2();
        user.setSign("已签到"); // as yesterday's login left it
        app.setUser(user);

        Intent next = splashToMain();
        // Polls for up to ten seconds of wall time, awaiting backend work each round, until the
        // sign state becomes 未签到; if it never does, the assertion below fails with the last value.
        long end = System.currentTimeMillis() + 10000;
        while (!"未签到".equals(app.getUser_2().getSign()) && System.currentTimeMillis() < end) {
            backend.await();
        }
        assertEquals("未签到", app.getUser_2().getSign());
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, next).setup();
        backend.await();
        main.destroy(); // Main stops the heart beat
    }
}
