/*
 * Covers the register screen. The first test follows Login's register button through a successful
 * sign-up to the real-name prompt. The second drives Rigister directly: phone checks on the code
 * button, the 120-second countdown on Robolectric's main-looper clock, the order of the local
 * field checks, a refused submit and the agreement link.
 */
package com.obtaro.weidai.ui.Me;

import static com.obtaro.weidai.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtaro.weidai.Steps;
import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.ui.WebBrowser;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RigisterTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void registerFromLoginLogsInAndOffersRealName() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.radio_me).performClick();
        backend.await();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.btn_rigist).performClick();
        // Login starts registration for a result, so the intent is taken with
        // getNextStartedActivityForResult instead of getNextStartedActivity.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(Rigister.class.getName(), intent.getComponent().getClassName());

        // After registering, the app is logged in, the new account starts with 0.00 available and
        // the Login screen that launched registration is finishing.
        Rigister rigister = Steps.register(backend, intent, "13900001111", "abc123");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", backend.backend.availableMoney("13900001111"));
        assertTrue(Config.isLogin());
        assertTrue(login.isFinishing());
        // Main's Me tab, opened earlier, already shows the new number.
        assertEquals("13900001111", ((TextView) main.findViewById(R.id.tv_tel)).getText().toString());

        // Confirming the prompt left after registration opens real-name verification and closes
        // the register screen.
        Steps.confirm();
        assertEquals(RealNameActivity.class.getName(), shadowOf(rigister).getNextStartedActivity().getComponent().getClassName());
        assertTrue(rigister.isFinishing());
    }

    @Test
    public void codeCountdownAgreementAndFieldChecks() {
        Rigister r = Robolectric.buildActivity(Rigister.class).setup().get();
        TextView code = (TextView) r.findViewById(R.id.btn_code);
        type(r, R.id.editText1, "1390000");
        code.performClick();
        // A 7-digit number is refused on the device before any request, so no await is needed.
        assertEquals("请输入正确的11位手机号", ShadowToast.getTextOfLatestToast());
        type(r, R.id.editText1, "13800138000");
        code.performClick();
        backend.await();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // After the already-registered answer the button stays enabled, so another number can be
        // tried.
        assertTrue(code.isEnabled());

        type(r, R.id.editText1, "13900002222");
        code.performClick();
        backend.await();
        assertEquals("120秒后重发", code.getText().toString());
        assertFalse(code.isEnabled());
        // idleFor moves the paused main looper's clock forward. After 30 of the 120 seconds the
        // label reads 120 - 30 = 90.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("90秒后重发", code.getText().toString());
        // Another 90 seconds make 120 in total, so the label resets and the button is enabled
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isEnabled());

        // Each row holds the code, password, repeated password and expected toast. Each row breaks
        // only the first check not yet passed, fixing the order: code, password, repeat, match,
        // then agreement.
        String[][] steps = {{"", "abc123", "abc123", "请输入验证码"}, {"000000", "", "abc123", "请输入密码"},
                {"000000", "abc123", "", "请再次输入密码"}, {"000000", "abc123", "abc124", "两次输入的密码不一致"},
                {"000000", "abc123", "abc123", "您未同意用户协议"}};
        for (String[] s : steps) {
            type(r, R.id.editText2, s[0]);
            type(r, R.id.editText3, s[1]);
            type(r, R.id.editText4, s[2]);
            r.findViewById(R.id.btn_rigist).performClick();
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        // The phone is checked again at submit, here with every other field still valid from the
        // last row.
        type(r, R.id.editText1, "");
        r.findViewById(R.id.btn_rigist).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(r, R.id.editText1, "13900002222");
        ((CheckBox) r.findViewById(R.id.checkbox)).setChecked(true);
        r.findViewById(R.id.btn_rigist).performClick();
        backend.await();
        // With all local checks passed, the request reaches the backend, which fails it. No
        // account exists afterwards, so availableMoney gives null.
        assertEquals("注册失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.backend.availableMoney("13900002222"));

        // The agreement link opens WebBrowser with the title passed as the "title" extra.
        r.findViewById(R.id.textView1).performClick();
        Intent page = shadowOf(r).getNextStartedActivity();
        assertEquals(WebBrowser.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("title"));
    }
}
