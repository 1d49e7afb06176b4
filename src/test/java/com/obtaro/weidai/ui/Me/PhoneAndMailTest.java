/*
 * Checks the phone and mail screens of a signed-in user, then binding a different phone. The mail
 * form goes through its empty and bad-format toasts to a certification the backend records. The
 * setting screen shows that certification once Main has been paused and resumed. Binding moves a
 * newly registered account to another number, after which the old number has no balance and the
 * new one signs in with the same password.
 */
package com.obtaro.weidai.ui.Me;

import static com.obtaro.weidai.Steps.text;
import static com.obtaro.weidai.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obtaro.weidai.Steps;
import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneAndMailTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void telShowsTheMaskedPhoneAndMailIsCertified() {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        main.get().findViewById(R.id.radio_me).performClick();
        Steps.login(backend, "13800138000", "123456");
        // The middle four digits are masked: 13800138000 shows as 138****8000.
        assertEquals("138****8000", text(Robolectric.buildActivity(TelActivity.class).setup().get(), R.id.tv_tel));

        MailActivity mail = Robolectric.buildActivity(MailActivity.class).setup().get();
        String[][] steps = {{"", "请输入邮箱号"}, {"zhang.example.com", "邮箱格式不正确"}, {"zhang@example.com", "认证成功"}};
        for (String[] s : steps) {
            type(mail, R.id.editText1, s[0]);
            mail.findViewById(R.id.btn_commit).performClick();
            backend.await();
            assertEquals(s[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("1", backend.backend.account("13800138000").get("mailStatus"));
        // Pausing and resuming Main, then awaiting, comes before the setting screen is built, so
        // that it shows the certified state.
        main.pause().resume();
        backend.await();
        assertEquals("已认证", text(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.textView1));
    }

    @Test
    public void bindTelMovesTheAccountToTheNewPhone() {
        Steps.register(backend, null, "13900007777", "abc123");
        BindTel bind = Robolectric.buildActivity(BindTel.class).setup().get();
        // Each row holds a phone, a code and the expected toast: empty phone, seven digits, no
        // code, a wrong code, and a number already bound to another account.
        String[][] steps = {{"", "", "请输入手机号"}, {"1390000", "", "请输入正确的11位手机号"},
                {"13900008888", "", "请输入验证码"}, {"13900008888", "000000", "验证码不正确"},
                {"13800138000", "000000", "该手机号已绑定，不可再绑定"}};
        // Asking for a code for the new number disables the code button, which is checked before
        // the table of failing attempts.
        type(bind, R.id.editEdit1, "13900008888");
        bind.findViewById(R.id.btn_code).performClick();
        backend.await();
        assertFalse(bind.findViewById(R.id.btn_code).isEnabled());
        for (String[] s : steps) {
            type(bind, R.id.editEdit1, s[0]);
            type(bind, R.id.editText2, s[1]);
            bind.findViewById(R.id.btn_bind).performClick();
            backend.await();
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        type(bind, R.id.editEdit1, "13900008888");
        // The right code is read back from the backend's last code for that number.
        type(bind, R.id.editText2, backend.backend.lastCode("13900008888"));
        bind.findViewById(R.id.btn_bind).performClick();
        backend.await();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        // The old number has no balance left, because the account now sits under the new number.
        assertNull(backend.backend.availableMoney("13900007777"));
        assertTrue(Steps.login(backend, "13900008888", "abc123").isFinishing());
    }
}
