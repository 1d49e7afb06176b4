/*
 * Signs in through the Login screen reached from Main's Me tab, checking each local input check
 * before the server's answer. It then reads the phone and the balances Main shows and compares
 * them with the backend's account map. A second case stops the backend before signing in and
 * expects a failure toast, with the screen left open.
 */
package com.obtaro.weidai.ui.Me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.MyApplication;
import com.obtaro.weidai.Steps;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.utils.Md5;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void loginFromMeTabShowsTheBalances() {
        Main main = Steps.main(backend);
        main.findViewById(R.id.btn_login).performClick();
        Login login = Steps.open(backend, main, Login.class);
        login.findViewById(R.id.tel).performClick();
        // The hot-line view starts a dial intent for the tel URI.
        assertEquals("tel:400-000-0000", shadowOf(login).getNextStartedActivity().getDataString());
        login.findViewById(R.id.btn_login).performClick();
        // Checks run in order: an empty phone is reported before the empty password, and a request
        // goes out only once both are filled.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        Steps.type(login, R.id.editEdit1, "13800138000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        Steps.type(login, R.id.editText2, "654321");
        login.findViewById(R.id.btn_login).performClick();
        backend.await();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused password leaves the app signed out and the screen open, so the same screen is
        // reused for the right password.
        assertFalse(Config.isLogin());

        Steps.type(login, R.id.editText2, "123456");
        login.findViewById(R.id.btn_login).performClick();
        backend.await();
        assertTrue(Config.isLogin());
        assertTrue(login.isFinishing());
        // only the hash the server takes is kept for the silent login, never the typed password
        assertEquals(Md5.Md5_16("123456"), SharePrefUtil.getString(login, "passwrod", ""));
        assertEquals(Md5.Md5_16("123456"), MyApplication.getInstance().getUser_2().getUser_pwd());
        assertEquals("13800138000", Steps.text(main, R.id.tv_tel));
        // The expected balances come from the backend's own account map, so the check holds for
        // whatever amounts it seeds.
        assertEquals(backend.backend.account("13800138000").get("availableMoney"),
                Steps.text(main, R.id.tv_use_money));
        assertEquals(backend.backend.account("13800138000").get("frozenMoney"),
                Steps.text(main, R.id.tv_fozen_money));
    }

    @Test
    public void loginWithoutTheServerSaysItFailed() {
        // With the backend stopped the request fails, and this is reported with its own toast
        // rather than the wrong-password one.
        backend.backend.stop();
        Login login = Steps.login(backend, "13800138000", "123456");
        assertEquals("登录失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
