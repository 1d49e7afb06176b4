/*
 * Checks the Me tab's entries and money display. GATED and SCREENS are parallel arrays: logged out
 * each GATED view must start Login, logged in it must start SCREENS at the same index. The first
 * test also hides and shows the amounts and refreshes after a 300 recharge; the second registers
 * an account without a real name and checks that recharge and withdraw show a dialog leading to
 * RealNameActivity.
 */
package com.obtaro.weidai.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.ui.Me.About;
import com.obtaro.weidai.ui.Me.CouponListActivity;
import com.obtaro.weidai.ui.Me.DepositActivity2;
import com.obtaro.weidai.ui.Me.DepositNoteActivity;
import com.obtaro.weidai.ui.Me.FundDetailActivity;
import com.obtaro.weidai.ui.Me.InvestNoteActivity;
import com.obtaro.weidai.ui.Me.Invite;
import com.obtaro.weidai.ui.Me.Login;
import com.obtaro.weidai.ui.Me.MsgActivity;
import com.obtaro.weidai.ui.Me.RealNameActivity;
import com.obtaro.weidai.ui.Me.RechargeActivity2;
import com.obtaro.weidai.ui.Me.RechargeDepositActivity;
import com.obtaro.weidai.ui.Me.RechargeNoteActivity;
import com.obtaro.weidai.ui.Me.SettingActivity;
import com.obtaro.weidai.Steps;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Eleven ids matched to SCREENS by position; an entry added to one array needs its partner at
     * the same index in the other.
     */
    private static final int[] GATED = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
            R.id.button6, R.id.fund_layout, R.id.invest_layout, R.id.button11, R.id.button12, R.id.btn_recharge};
    private static final Class<?>[] SCREENS = {CouponListActivity.class, MsgActivity.class, DepositNoteActivity.class,
            RechargeNoteActivity.class, SettingActivity.class, InvestNoteActivity.class, FundDetailActivity.class,
            Invite.class, RechargeActivity2.class, DepositActivity2.class, RechargeDepositActivity.class};

    @Test
    public void entriesAskForLoginThenOpenTheirScreensAndTheMoneyShows() {
        Main out = Steps.main(backend);
        // btn_system and button7 are checked apart from GATED because they open their screens
        // without a login.
        for (int id : GATED)
            assertNext(out, id, Login.class);
        assertNext(out, R.id.btn_system, SettingActivity.class);
        assertNext(out, R.id.button7, About.class);

        Main main = Steps.loginFromMe(backend, "13800138000", "123456");
        assertEquals("13800138000", Steps.text(main, R.id.tv_tel));
        // The seeded account's only money is its 50000 recharge, so total and usable both read
        // 50000.00.
        assertEquals("50000.00", Steps.text(main, R.id.tv_totalmoney));
        for (int i = 0; i < GATED.length; i++)
            assertNext(main, GATED[i], SCREENS[i]);
        assertNext(main, R.id.button7, About.class);

        // The checkbox toggles masking: one click turns all three amounts into ****, a second
        // click shows them again.
        main.findViewById(R.id.checkbox).performClick();
        assertEquals("****|****|****", Steps.text(main, R.id.tv_totalmoney) + "|"
                + Steps.text(main, R.id.tv_use_money) + "|" + Steps.text(main, R.id.tv_fozen_money));
        main.findViewById(R.id.checkbox).performClick();
        assertEquals("50000.00", Steps.text(main, R.id.tv_use_money));

        // The recharge changes only the server, so the Me fragment's refresh layout is pulled to
        // reload; afterwards 50000.00 + 300 = 50300.00 shows as both usable and total.
        Steps.recharge(backend, "300");
        Me me = null;
        // The last Me among the fragments is taken; if there is none, me stays null and the pull
        // below throws NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof Me)
                me = (Me) f;
        Steps.pull(backend, me.bgaRefreshLayout, true);
        assertEquals("50300.00", Steps.text(main, R.id.tv_use_money));
        assertEquals("50300.00", Steps.text(main, R.id.tv_totalmoney));
    }

    @Test
    public void rechargeAndWithdrawAskForRealNameFirst() {
        Steps.register(backend, "13900001111", "abc123");
        Main main = Steps.loginFromMe(backend, "13900001111", "abc123");
        // A newly registered account has no money yet, so usable reads 0.00.
        assertEquals("0.00", Steps.text(main, R.id.tv_use_money));
        for (int id : new int[]{R.id.button11, R.id.button12}) {
            main.findViewById(id).performClick();
            // The click itself starts nothing; only the dialog's OK button starts
            // RealNameActivity.
            assertNull(shadowOf(main).getNextStartedActivity());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("您需要先进行实名绑卡操作", ((TextView) dialog.findViewById(R.id.alert_dialog_content)).getText().toString());
            dialog.findViewById(R.id.alert_dialog_ok).performClick();
            assertEquals(RealNameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Reading the next started activity removes it, so each check sees only its own click; a click
     * that started nothing fails with NullPointerException.
     */
    private static void assertNext(Main main, int id, Class<?> screen) {
        main.findViewById(id).performClick();
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
