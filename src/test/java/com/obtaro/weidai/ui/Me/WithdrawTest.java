/*
 * Tests withdrawal for the 13800138000 account, which starts with 50000.00 available, on two
 * screens. DepositActivity2 is opened from Main's Me tab, and DepositActivity is built directly.
 * Each test steps through the screen's checks with refused, which submits and expects the screen's
 * own toast. It then submits with the code the backend issued. The city dialog is driven by
 * pickCity, which finds the dialog's ListView with find.
 */
package com.obtaro.weidai.ui.Me;

import static com.obtaro.weidai.Steps.text;
import static com.obtaro.weidai.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void withdrawChecksItsFieldsThenFreezesTheMoney() {
        Main main = Steps.loginFromMe(backend, "13800138000", "123456");
        main.findViewById(R.id.button12).performClick();
        DepositActivity2 screen = Steps.open(backend, main, DepositActivity2.class);
        // The same balance is printed two ways on this screen: with two decimals and as a plain
        // number.
        assertEquals("50000.00", text(screen, R.id.Portable_balance));
        assertEquals("50000.0", text(screen, R.id.tv_t_money));
        assertEquals("中国工商银行(尾号7890)", text(screen, R.id.textView3));
        screen.findViewById(R.id.tv_bz).performClick();
        String notice = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
        // The notice text is passed as the failure message so a mismatch shows it.
        assertTrue(notice, notice.contains("最低提现金额10.00元"));
        screen.findViewById(R.id.right2).performClick();
        Steps.open(backend, screen, DepositNoteActivity.class);

        // On this screen the city is checked first, before the amount.
        refused(screen, "请选择开户行所在地");
        pickCity(screen, R.id.tv_change_bank_where, "广东省", "深圳市");
        assertEquals("广东省深圳市", text(screen, R.id.tv_change_bank_where));
        refused(screen, "请输入提现金额");
        refused(screen, "金额为0，请重新输入");
        // This link fills the amount with the whole available balance.
        screen.findViewById(R.id.textView4).performClick();
        assertEquals("50000.00", text(screen, R.id.editEdit1));
        // One cent over 50000.00 is refused.
        type(screen, R.id.editEdit1, "50000.01");
        refused(screen, "提现金额超出本次可提现金额，请重新输入");
        // 9.99 is below the 10.0 minimum.
        type(screen, R.id.editEdit1, "9.99");
        refused(screen, "提现金额不能低于10.0元");
        type(screen, R.id.editEdit1, "100");
        refused(screen, "请输入短信验证码");
        screen.findViewById(R.id.btn_code).performClick();
        backend.await();
        assertFalse(screen.findViewById(R.id.btn_code).isEnabled());
        String code = backend.backend.lastCode("13800138000");
        // Picks a code certain to differ from the issued one: 222222 if the real code is 111111,
        // otherwise 111111.
        type(screen, R.id.editText2, code.equals("111111") ? "222222" : "111111");
        refused(screen, "请输入支付密码");
        // On this screen the payment password is typed into the view with id tv_tip.
        type(screen, R.id.tv_tip, "123456");
        screen.findViewById(R.id.btn_deposit).performClick();
        backend.await();
        // The wrong code reaches the backend and is rejected, so the screen stays open.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.editText2, code);
        screen.findViewById(R.id.btn_deposit).performClick();
        backend.await();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // 50000.00 - 100 leaves 49900.00 available, and the 100.00 is frozen rather than removed.
        assertEquals("49900.00", text(main, R.id.tv_use_money));
        assertEquals("100.00", text(main, R.id.tv_fozen_money));
        main.findViewById(R.id.button3).performClick();
        String rows = Steps.rows(Steps.open(backend, main, DepositNoteActivity.class));
        // The newest withdrawal record is still under review for -100.00元.
        assertTrue(rows, rows.startsWith("在审核|") && rows.contains("-100.00元|"));
        main.findViewById(R.id.fund_layout).performClick();
        rows = Steps.rows(Steps.open(backend, main, FundDetailActivity.class));
        // The newest fund entry shows the change, frozen and available amounts in that order.
        assertTrue(rows, rows.startsWith("变动金额：-100.00|冻结金额：100.00|可用金额：49900.00|"));

        main.findViewById(R.id.button12).performClick();
        screen = Steps.open(backend, main, DepositActivity2.class);
        // Reopening the screen prefills the city chosen on the last withdrawal.
        assertEquals("广东省深圳市", text(screen, R.id.tv_change_bank_where));
        pickCity(screen, R.id.tv_change_bank_where, "北京市", "北京市");
        type(screen, R.id.editEdit1, "100");
        screen.findViewById(R.id.btn_code).performClick();
        backend.await();
        type(screen, R.id.editText2, backend.backend.lastCode("13800138000"));
        type(screen, R.id.tv_tip, "123456");
        // Clearing the sent requests makes index 0 the withdrawal, whose cityId comes from the
        // newly picked city.
        backend.sent.clear();
        screen.findViewById(R.id.btn_deposit).performClick();
        backend.await();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1101", backend.sent.get(0).queryParameter("cityId"));
    }

    @Test
    public void depositActivityAsksForTheCityLastAndSendsOnlyWhenAllIsFilled() {
        Steps.loginFromMe(backend, "13800138000", "123456");
        DepositActivity screen = Robolectric.buildActivity(DepositActivity.class).setup().get();
        assertEquals("50000.0", text(screen, R.id.textView1));
        assertEquals("中国工商银行(尾号7890)", text(screen, R.id.textView2));
        assertEquals("张三", text(screen, R.id.textView3));
        assertEquals("2、最低提现金额10.0元", text(screen, R.id.tv_tip));
        refused(screen, "请输入提现金额");
        type(screen, R.id.editEdit1, "20");
        screen.findViewById(R.id.btn_code).performClick();
        backend.await();
        type(screen, R.id.editText2, backend.backend.lastCode("13800138000"));
        type(screen, R.id.editText3, "123456");
        refused(screen, "请选择开户行所在地");
        assertEquals("50000.00", backend.backend.availableMoney("13800138000"));

        pickCity(screen, R.id.editText4, "北京市", "北京市");
        assertEquals("北京市北京市", text(screen, R.id.editText4));
        screen.findViewById(R.id.btn_deposit).performClick();
        backend.await();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // This submit leaves the backend balance at 50000.00 - 20 = 49980.00.
        assertEquals("49980.00", backend.backend.availableMoney("13800138000"));
    }

    /** Taps the withdraw button and expects the screen's own message, with nothing sent. */
    private void refused(Activity screen, String message) {
        screen.findViewById(R.id.btn_deposit).performClick();
        backend.await();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** Opens the city dialog from the view and taps the province, then the city. */
    private static void pickCity(Activity screen, int id, String province, String city) {
        screen.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String name : new String[]{province, city}) {
            // The ListView is searched again for each name, so the city is looked up in whatever
            // list the dialog shows after the province tap.
            ListView list = find(dialog.getWindow().getDecorView());
            int i = 0;
            // The name must be in the list: the loop has no bound of its own.
            while (!name.equals(list.getAdapter().getItem(i)))
                i++;
            // Clicks the row with its own view, using the position as the id too.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        // Picking the city closes the dialog.
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null.
     */
    private static ListView find(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = find(((ViewGroup) view).getChildAt(i));
            if (list != null)
                return list;
        }
        return null;
    }
}
