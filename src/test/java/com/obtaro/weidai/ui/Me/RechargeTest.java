/*
 * Exercises the balance screen and the two recharge screens for a user signed in from the Me tab.
 * The balance screen signs in for the day once per account, the server refuses a second sign-in
 * from another screen, and the screen reloads its balance on resume. Each recharge screen checks
 * its amount locally and finishes into the in-app browser. The backend credits the amount once the
 * browser's address is loaded, and the new money then appears in the recharge and fund records.
 */
package com.obtaro.weidai.ui.Me;

import static com.obtaro.weidai.Steps.text;
import static com.obtaro.weidai.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.obtaro.weidai.Steps;
import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.ui.WebBrowser;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void balanceScreenSignsInOnceAndRefreshesOnResume() {
        Main main = Steps.loginFromMe(backend, "13800138000", "123456");
        main.findViewById(R.id.btn_recharge).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<RechargeDepositActivity> shown = Robolectric.buildActivity(RechargeDepositActivity.class, intent).setup();
        // A second screen built from the same intent before signing in is used below to sign in
        // again after the first one has.
        RechargeDepositActivity other = Robolectric.buildActivity(RechargeDepositActivity.class, intent).setup().get();
        backend.await();
        RechargeDepositActivity screen = shown.get();
        assertEquals("50000.00", text(screen, R.id.tv_money));

        Button sign = (Button) screen.findViewById(R.id.bt_sign);
        assertEquals("签到", sign.getText().toString());
        sign.performClick();
        backend.await();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", sign.getText().toString());
        assertFalse(sign.isEnabled());
        other.findViewById(R.id.bt_sign).performClick();
        backend.await();
        // The server refuses the repeat, and the refused screen keeps its button enabled.
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertTrue(other.findViewById(R.id.bt_sign).isEnabled());
        RechargeDepositActivity later = Robolectric.buildActivity(RechargeDepositActivity.class, intent).setup().get();
        // A screen built after the sign-in starts with the button disabled.
        assertFalse(later.findViewById(R.id.bt_sign).isEnabled());

        Steps.recharge(backend, "200");
        // The 200 recharge shows only after the pause and resume reload: 50000.00 plus 200 gives
        // 50200.00.
        shown.pause().resume();
        backend.await();
        assertEquals("50200.00", text(screen, R.id.tv_money));
        screen.findViewById(R.id.bt_recharge).performClick();
        Steps.open(backend, screen, RechargeActivity2.class);
        screen.findViewById(R.id.bt_deposit).performClick();
        Steps.open(backend, screen, DepositActivity2.class);
    }

    @Test
    public void rechargePageRaisesTheBalanceAndAddsTheRecords() {
        Main main = Steps.loginFromMe(backend, "13800138000", "123456");
        main.findViewById(R.id.button11).performClick();
        RechargeActivity2 recharge = Steps.open(backend, main, RechargeActivity2.class);
        assertEquals("中国工商银行", text(recharge, R.id.textView2));
        // The card number is shown with non-breaking spaces, which are removed here before
        // comparing.
        assertEquals("6222021001234567890", text(recharge, R.id.textView3).replace("\u00A0", ""));
        assertEquals("50000.00元", text(recharge, R.id.tvitEdit1));
        recharge.findViewById(R.id.right2).performClick();
        Steps.open(backend, recharge, RechargeNoteActivity.class);

        recharge.findViewById(R.id.btn_recharge).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.et_change_number, "49.99");
        recharge.findViewById(R.id.btn_recharge).performClick();
        // The minimum is 50, so 49.99 is refused and no page starts.
        assertEquals("最低充值金额50元", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recharge).getNextStartedActivity());
        type(recharge, R.id.et_change_number, "150.5");
        recharge.findViewById(R.id.btn_recharge).performClick();
        assertTrue(recharge.isFinishing());
        WebBrowser page = Steps.open(backend, recharge, WebBrowser.class);
        assertEquals("充值", text(page, R.id.title));
        // Loading the browser's address is what makes the backend credit the money: 50000.00 plus
        // 150.5 gives 50150.50.
        Steps.page(backend, page.getIntent().getStringExtra("url"));
        assertEquals("50150.50", backend.backend.availableMoney("13800138000"));

        main.findViewById(R.id.button4).performClick();
        String rows = Steps.rows(Steps.open(backend, main, RechargeNoteActivity.class));
        // The records list runs newest first: the new row leads, and the 50000.00 row is also
        // present.
        assertTrue(rows, rows.startsWith("已生效|") && rows.contains("+150.50元|") && rows.contains("+50000.00元|"));
        main.findViewById(R.id.fund_layout).performClick();
        rows = Steps.rows(Steps.open(backend, main, FundDetailActivity.class));
        // The fund detail's newest row holds the change, the frozen amount and the balance after
        // it.
        assertTrue(rows, rows.startsWith("变动金额：+150.50|冻结金额：0.00|可用金额：50150.50|"));
    }

    @Test
    public void rechargeActivityTakesTwoYuanUp() {
        Steps.loginFromMe(backend, "13800138000", "123456");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        assertEquals("50000.00", text(recharge, R.id.textView1));
        // The card is shown by its bank and its last four digits, 7890 of the account's card.
        assertEquals("中国工商银行(尾号7890)", text(recharge, R.id.textView2));
        assertEquals("张三", text(recharge, R.id.textView3));
        // Both 1.5 and a lone dot get the 2 minimum toast.
        for (String amount : new String[]{"1.5", "."}) {
            type(recharge, R.id.editEdit1, amount);
            recharge.findViewById(R.id.btn_recharge).performClick();
            assertEquals("最低充值金额2元", ShadowToast.getTextOfLatestToast());
        }
        type(recharge, R.id.editEdit1, "2");
        recharge.findViewById(R.id.btn_recharge).performClick();
        Steps.page(backend, Steps.open(backend, recharge, WebBrowser.class).getIntent().getStringExtra("url"));
        // 50000.00 plus 2 gives 50002.00.
        assertEquals("50002.00", backend.backend.availableMoney("13800138000"));
    }
}
