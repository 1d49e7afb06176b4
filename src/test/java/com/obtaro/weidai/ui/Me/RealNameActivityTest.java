/*
 * Registers a fresh user and finds recharge blocked behind a dialog that leads to the real-name
 * screen. That form is walked through its error toasts before a name, ID number and card are
 * bound. Afterwards the backend marks the account as named with the chosen bank, the recharge and
 * withdraw buttons open their screens, and the identity pages show the stored details.
 */
package com.obtaro.weidai.ui.Me;

import static com.obtaro.weidai.ui.Me.SettingActivityTest.opens;
import static com.obtaro.weidai.Steps.text;
import static com.obtaro.weidai.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;
import android.widget.TextView;

import com.obtaro.weidai.Steps;
import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Fills all three fields every time, submits, awaits any reply and returns the last toast.
     */
    private String commit(RealNameActivity r, String name, String id, String card) {
        type(r, R.id.editText1, name);
        type(r, R.id.editText2, id);
        type(r, R.id.editText3, card);
        r.findViewById(R.id.btn_commit).performClick();
        backend.await();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bindRealNameAndCardOpensRechargeAndWithdraw() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.radio_me).performClick();
        Steps.register(backend, null, "13900006666", "abc123");
        // The dialog left by registering is dismissed, so the next getLatestDialog finds the one
        // raised by the recharge button.
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.button11).performClick();
        assertEquals("您需要先进行实名绑卡操作",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_content)).getText().toString());
        // Without a bound card the button starts nothing until the dialog is confirmed.
        assertNull(shadowOf(main).getNextStartedActivity());
        Steps.confirm();
        RealNameActivity r = Robolectric.buildActivity(RealNameActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        backend.await();
        Spinner banks = (Spinner) r.findViewById(R.id.tv_level);
        // The bank spinner is filled from the backend with twelve banks and starts on the first.
        assertEquals(12, banks.getCount());
        assertEquals("中国工商银行", banks.getSelectedItem());

        assertEquals("请输入真实姓名", commit(r, "", "110101199003071233", "6217001234567890123"));
        assertEquals("请输入身份证号", commit(r, "李四", "", "6217001234567890123"));
        // This ID differs from the accepted one only in its last character, the check character,
        // and is refused as badly formed.
        assertEquals("身份证号格式不正确", commit(r, "李四", "110101199003071234", "6217001234567890123"));
        assertEquals("请输入正确的银行卡号", commit(r, "李四", "110101199003071233", ""));
        // An eight-digit card number passes the empty check but is still refused.
        assertEquals("银行卡号有误", commit(r, "李四", "110101199003071233", "62170012"));
        assertFalse(r.isFinishing());

        banks.setSelection(2);
        // Idling the looper lets the spinner's selection change be handled before submitting;
        // position 2 is the bank the backend then records.
        ShadowLooper.idleMainLooper();
        assertEquals("认证成功", commit(r, "李四", "110101199003071233", "6217001234567890123"));
        assertTrue(r.isFinishing());
        Map<String, String> account = backend.backend.account("13900006666");
        assertEquals("1", account.get("nameStatus"));
        assertEquals("中国银行", account.get("bankName"));

        assertEquals("RechargeActivity2", opens(main, R.id.button11));
        assertEquals("DepositActivity2", opens(main, R.id.button12));
        IdentifyActivity identify = Robolectric.buildActivity(IdentifyActivity.class).setup().get();
        assertEquals("TelActivity", opens(identify, R.id.button2));
        identify.findViewById(R.id.button1).performClick();
        RealNameIndentyActivity shown = Robolectric.buildActivity(RealNameIndentyActivity.class,
                shadowOf(identify).getNextStartedActivity()).setup().get();
        assertEquals("李四", text(shown, R.id.editText1));
        assertEquals("110101199003071233", text(shown, R.id.editText2));
        assertEquals("中国银行", text(shown, R.id.editText3));
        assertEquals("6217001234567890123", text(shown, R.id.editText4));
    }
}
