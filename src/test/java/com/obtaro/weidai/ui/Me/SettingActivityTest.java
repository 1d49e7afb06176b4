/*
 * Checks the account settings screens. The first test logs out through SettingActivity and then
 * SystemSet. Afterwards each gated entry on those screens and on Main's Me tab opens Login. The
 * second test uses a freshly registered account to walk the settings and security menus, clear the
 * cache and open the hosted account, then bind a card, checking the statuses SystemSet shows after
 * Main's Me tab reloads.
 */
package com.obtaro.weidai.ui.Me;

import static com.obtaro.weidai.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.Steps;
import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.MyApplication;
import com.obtaro.weidai.config.Config;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The screen the click on the view starts. */
    static String opens(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Robolectric removes the intent it returns, so each call sees only what the latest click
        // started.
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Keeps only the text after the last dot, e.g. "com.obtaro.weidai.ui.Me.Login" becomes
        // "Login". A click that started nothing gives null.
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void logoutFromSettingsAndSystemSetMakesGatedEntriesOpenLogin() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.radio_me).performClick();
        Steps.login(backend, "13800138000", "123456");
        main.findViewById(R.id.btn_system).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The logged-in test account shows as verified.
        assertEquals("已认证", text(setting, R.id.textView2));

        setting.findViewById(R.id.button7).performClick();
        assertEquals("确定要退出登录吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_content)).getText().toString());
        // Cancelling the dialog leaves the login in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_cancle).performClick();
        assertTrue(Config.isLogin());
        setting.findViewById(R.id.button7).performClick();
        // Confirming sends the logout, and only after the backend answers is the app logged out
        // and the button hidden.
        Steps.confirm();
        backend.await();
        assertFalse(Config.isLogin());
        assertEquals(View.GONE, setting.findViewById(R.id.button7).getVisibility());
        assertEquals("", text(setting, R.id.textView2));
        setting.findViewById(R.id.button2).performClick();
        // The phone screen still opens while logged out, just with an empty number.
        assertEquals("", text(Steps.next(setting, TelActivity.class), R.id.tv_tel));
        // The three security entries now send the user to Login instead of their own screens.
        for (int id : new int[]{R.id.button3, R.id.button4, R.id.button5})
            assertEquals("Login", opens(setting, id));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login).getVisibility());
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button11, R.id.fund_layout})
            assertEquals("Login", opens(main, id));

        Steps.login(backend, "13800138000", "123456");
        SystemSet set = Robolectric.buildActivity(SystemSet.class).setup().get();
        set.findViewById(R.id.btn_login).performClick();
        // Logout from SystemSet has no await: the login flag is already cleared right after
        // confirming.
        Steps.confirm();
        assertFalse(Config.isLogin());
        assertEquals(View.GONE, set.findViewById(R.id.btn_login).getVisibility());
        assertEquals("Login", opens(set, R.id.button3));
        assertEquals("Login", opens(main, R.id.button6));
    }

    @Test
    public void settingsSecurityAndSystemSetOpenTheirScreens() throws IOException {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        main.get().findViewById(R.id.radio_me).performClick();
        // A null intent registers without Login having started the screen.
        Steps.register(backend, null, "13900005555", "abc123");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A new account is not yet verified.
        assertEquals("去认证!", text(setting, R.id.textView3));
        String[] screens = {"MailActivity", "TelActivity", "RealNameActivity", "ModifyPwd", "ModifyPayPwd"};
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        // The screens and buttons arrays are paired by index.
        for (int i = 0; i < buttons.length; i++)
            assertEquals(screens[i], opens(setting, buttons[i]));
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        assertEquals("ModifyPwd", opens(security, R.id.button1));
        assertEquals("ModifyPayPwd", opens(security, R.id.button2));
        // Certification is only built and set up, with nothing asserted about it.
        Robolectric.buildActivity(Certification.class).setup();

        // 2048 bytes written to a "page" file in the app's cache dir give the cache a non-zero
        // size before clearing.
        File cache = new File(MyApplication.getInstance().getCacheDir(), "page");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[2048]);
        }
        SystemSet set = Robolectric.buildActivity(SystemSet.class).setup().get();
        assertEquals("139****5555", text(set, R.id.tv_tel));
        assertNotEquals("0K", text(set, R.id.tv_cache_size));
        set.findViewById(R.id.button5).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("0KB", text(set, R.id.tv_cache_size));
        // Clearing deletes the file, and a second click reports that there is no cache.
        assertFalse(cache.exists());
        set.findViewById(R.id.button5).performClick();
        assertEquals("暂无缓存", ShadowToast.getTextOfLatestToast());
        assertEquals("About", opens(set, R.id.button6));
        Robolectric.buildActivity(About.class).setup();

        // Until the hosted account is opened, binding a bank card is refused with a toast.
        assertEquals("未开通", text(set, R.id.tv_status));
        set.findViewById(R.id.button7).performClick();
        assertEquals("请先托管认证后才能绑定银行卡", ShadowToast.getTextOfLatestToast());
        set.findViewById(R.id.button1).performClick();
        Intent page = shadowOf(set).getNextStartedActivity();
        assertEquals("托管认证", page.getStringExtra("title"));
        // Loading the hosted-account page through the backend sets the account's status to "1".
        Steps.open(backend, page);
        assertEquals("1", backend.backend.account("13900005555").get("status"));

        main.pause().resume(); // back in Main, the Me tab reloads the account
        backend.await();
        // The status is read from a new SystemSet built after the Me tab reload.
        set = Robolectric.buildActivity(SystemSet.class).setup().get();
        assertEquals("已开通", text(set, R.id.tv_status));
        assertEquals("未绑定", text(set, R.id.tv_statusc));
        set.findViewById(R.id.button7).performClick();
        page = shadowOf(set).getNextStartedActivity();
        assertEquals("绑定银行卡", page.getStringExtra("title"));
        Steps.open(backend, page);
        main.pause().resume();
        backend.await();
        set = Robolectric.buildActivity(SystemSet.class).setup().get();
        assertEquals("已绑卡", text(set, R.id.tv_statusc));
        // Once a card is bound, the bind button is disabled.
        assertFalse(set.findViewById(R.id.button7).isEnabled());
    }
}
