/*
 * Drives password reset end to end against the backend supplied by BackendRule. RetrievePwd is
 * reached from Login's forget button. The test checks the phone lookup, the code countdown and the
 * local field checks, then finishes the reset with the code the backend recorded. Each click
 * expected to reach the backend is followed by backend.await() before its result is checked, and
 * the final logins prove only the new password works.
 */
package com.obtaro.weidai.ui.Me;

import static com.obtaro.weidai.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obtaro.weidai.Steps;
import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.config.Config;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RetrievePwdTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void resetFromLoginThenOnlyTheNewPasswordLogsIn() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.btn_forget).performClick();
        // RetrievePwd is built from the very intent the forget button started, so it opens exactly
        // as the app launched it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        RetrievePwd r = Robolectric.buildActivity(RetrievePwd.class, intent).setup().get();
        type(r, R.id.editEdit1, "13900009999");
        r.findViewById(R.id.btn_code).performClick();
        backend.await();
        // An unknown number is turned down by the backend, so no countdown starts.
        assertEquals("手机号不存在", ShadowToast.getTextOfLatestToast());

        type(r, R.id.editEdit1, "13800138000");
        r.findViewById(R.id.btn_code).performClick();
        backend.await();
        // Once a code is sent the button turns into a countdown from 120 seconds.
        assertEquals("120秒后重发", ((TextView) r.findViewById(R.id.btn_code)).getText().toString());
        type(r, R.id.editText3, "654321");
        type(r, R.id.editText4, "654320");
        r.findViewById(R.id.btn_rigist).performClick();
        // The code is checked before the two passwords are compared: with the code empty and the
        // passwords different, the code message wins. Nothing is sent, so there is no await.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(r, R.id.editText2, "000000");
        r.findViewById(R.id.btn_rigist).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(r, R.id.editText4, "654321");
        r.findViewById(R.id.btn_rigist).performClick();
        backend.await();
        // A wrong code is rejected by the backend and the screen stays open for another try.
        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
        assertFalse(r.isFinishing());

        // lastCode returns the code the backend issued for this number, so this submit passes.
        type(r, R.id.editText2, backend.backend.lastCode("13800138000"));
        r.findViewById(R.id.btn_rigist).performClick();
        backend.await();
        assertTrue(r.isFinishing());

        // The old password 123456 no longer logs in after the reset.
        Steps.login(backend, "13800138000", "123456");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(Config.isLogin());
        Steps.login(backend, "13800138000", "654321");
        assertTrue(Config.isLogin());
    }
}
