package com.obtaro.weidai.ui.Me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.config.Config;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void loginFromMeTabShowsTheBalances() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        backend.await();
        main.findViewById(R.id.radio_me).performClick();
        backend.await();
        main.findViewById(R.id.btn_login).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());

        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        login.findViewById(R.id.tel).performClick();
        assertEquals("tel:400-000-0000", shadowOf(login).getNextStartedActivity().getDataString());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.editEdit1)).setText("13800138000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.editText2)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        backend.await();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(Config.isLogin());

        ((EditText) login.findViewById(R.id.editText2)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        backend.await();
        assertTrue(Config.isLogin());
        assertTrue(login.isFinishing());
        assertEquals("13800138000", ((TextView) main.findViewById(R.id.tv_tel)).getText().toString());
        assertEquals(backend.backend.account("13800138000").get("availableMoney"),
                ((TextView) main.findViewById(R.id.tv_use_money)).getText().toString());
        assertEquals(backend.backend.account("13800138000").get("frozenMoney"),
                ((TextView) main.findViewById(R.id.tv_fozen_money)).getText().toString());
    }
}
