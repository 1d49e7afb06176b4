/*
 * Changes the login password and then the pay password of a signed-in user. Each form is walked
 * through its error toasts before a success that finishes the screen. Afterwards only the new
 * login password signs in, and only the new pay password is accepted as the old one in a further
 * change.
 */
package com.obtaro.weidai.ui.Me;

import static com.obtaro.weidai.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtaro.weidai.Steps;
import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.utils.Md5;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Types old, new and confirm, submits and returns the toast shown last. */
    private String change(Activity screen, String old, String pwd, String confirm) {
        // All three fields are retyped on every call, so no value from an earlier attempt carries
        // over.
        type(screen, R.id.editEdit1, old);
        type(screen, R.id.editText2, pwd);
        type(screen, R.id.editText3, confirm);
        screen.findViewById(R.id.btn_rigist).performClick();
        backend.await();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changeLoginPasswordThenOnlyTheNewOneLogsIn() {
        Steps.login(backend, "13800138000", "123456");
        ModifyPwd m = Robolectric.buildActivity(ModifyPwd.class).setup().get();
        assertEquals("请输入原密码", change(m, "", "abc999", "abc999"));
        // Each call gets only one thing wrong, so every toast is tied to a single check.
        assertEquals("原密码不正确", change(m, "111111", "abc999", "abc999"));
        assertEquals("请输入密码", change(m, "123456", "", "abc999"));
        assertEquals("请再次输入密码", change(m, "123456", "abc999", ""));
        assertEquals("两次输入的密码不一致", change(m, "123456", "abc999", "abc998"));
        assertEquals("修改成功", change(m, "123456", "abc999", "abc999"));
        assertTrue(m.isFinishing());

        assertEquals(Md5.Md5_16("abc999"), SharePrefUtil.getString(m, "passwrod", "")); // Main's silent login uses it

        // The old password is now refused: the login screen stays open and shows the
        // wrong-password toast.
        assertFalse(Steps.login(backend, "13800138000", "123456").isFinishing());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(Steps.login(backend, "13800138000", "abc999").isFinishing());
    }

    @Test
    public void changePayPasswordThenTheServerChecksTheNewOne() {
        Steps.login(backend, "13800138000", "123456");
        ModifyPayPwd m = Robolectric.buildActivity(ModifyPayPwd.class).setup().get();
        assertEquals("请输入原密码", change(m, "", "888888", "888888"));
        // The pay form words its wrong-old toast differently from the login form and leaves the
        // screen open after it.
        assertEquals("两次输入的密码不一致", change(m, "123456", "888888", "888887"));
        assertEquals("原密码错误", change(m, "111111", "888888", "888888"));
        assertFalse(m.isFinishing());
        assertEquals("修改成功", change(m, "123456", "888888", "888888"));
        assertTrue(m.isFinishing());

        // A new screen is built because the first one finished; the old pay password is now
        // refused and the new one works as the old.
        m = Robolectric.buildActivity(ModifyPayPwd.class).setup().get();
        assertEquals("原密码错误", change(m, "123456", "777777", "777777"));
        assertEquals("修改成功", change(m, "888888", "777777", "777777"));
    }
}
