/*
 * Robolectric tests for PurchaseActivity, where a bid amount is entered, coupons are picked and
 * the bid is paid with the pay password. Screens are started with PurchaseActivity.extras or
 * reached from ProjectDetail2's invest button. The coupon picker DialogActivity is driven by pick,
 * which hands its result back to the purchase screen. After a bid, the tests read its effects
 * through the backend and other screens: remaining amount, progress and record count on
 * ProjectDetail2, the balance on Main's Me tab, and the invest, fund and coupon lists.
 */
package com.obtaro.weidai.ui.Projects;

import static com.obtaro.weidai.Steps.PHONE;
import static com.obtaro.weidai.Steps.login;
import static com.obtaro.weidai.Steps.next;
import static com.obtaro.weidai.Steps.project;
import static com.obtaro.weidai.Steps.row;
import static com.obtaro.weidai.Steps.start;
import static com.obtaro.weidai.Steps.tap;
import static com.obtaro.weidai.Steps.text;
import static com.obtaro.weidai.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.ui.Home.DialogActivity;
import com.obtaro.weidai.ui.Me.CouponListActivity;
import com.obtaro.weidai.ui.Me.FundDetailActivity;
import com.obtaro.weidai.ui.Me.InvestNoteActivity;
import com.obtaro.weidai.ui.Me.ModifyPayPwd;
import com.obtaro.weidai.ui.Me.RechargeActivity2;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void investWithCouponsShowsInTheBalanceRecordsAndCouponLists() {
        // Gives the test phone a coupon worth 20 with a 2000 minimum, which lets the 3000 bid
        // below use it.
        backend.backend.giveCoupon(PHONE, "3", "20", "投资抵用券(单笔投资满,2000元)", 2000);
        ActivityController<Main> main = login(backend);
        // The intent gets an explicit component in the app package before setup.
        ActivityController<ProjectDetail2> detail = Robolectric.buildActivity(ProjectDetail2.class, new Intent()
                .setClassName("com.brisato.feimao", ProjectDetail2.class.getName())
                .putExtra("ProjectObj", project(backend, "findLssuingById.action?lssuingId=1002"))).setup();
        backend.await();
        type(detail.get(), R.id.editEdit1, "3000");
        detail.get().findViewById(R.id.btn_recharge).performClick();
        // The purchase screen shows the 50,000.00 balance and project 1002's 120,000.00 remaining.
        PurchaseActivity buy = next(detail.get(), PurchaseActivity.class);
        assertEquals("50,000.00", text(buy, R.id.textView1));
        assertEquals("120,000.00元", text(buy, R.id.text_number_money_fz));
        type(buy, R.id.editEdit1, "3000");
        // 78.75 is the expected return on 3000 before any coupon.
        assertEquals("78.75", text(buy, R.id.textView3));

        // The red-packet list has two entries. Picking row 1 applies the 20 cash-off, so the shown
        // return rises to 78.75 + 20 = 98.75.
        DialogActivity packets = pick(buy, R.id.bt_sel, 1);
        assertEquals(2, ((RecyclerView) packets.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("抵现20元", text(buy, R.id.tv_hongbao_onlyone));
        assertEquals("98.75", text(buy, R.id.tv_shouyi));
        // Row 0 of the second picker is a 1.0 rate-up coupon, shown with its own label.
        pick(buy, R.id.bt_sel_1, 0);
        assertEquals("加息1.0", text(buy, R.id.tv_diyongjuan));
        assertEquals("加息券", text(buy, R.id.tv_2));

        type(buy, R.id.editText_password, "123456");
        buy.findViewById(R.id.textView10).performClick();
        backend.await();
        assertEquals("投标成功", ShadowToast.getTextOfLatestToast());
        // A successful bid finishes the purchase screen.
        assertTrue(buy.isFinishing());

        // Taking the detail screen through stop and restart makes it load again, and its record
        // count now reads 4.
        detail.pause().stop().restart().start().resume();
        backend.await();
        assertEquals("4笔", text(detail.get(), R.id.tv_number));
        main.get().findViewById(R.id.radio_project).performClick();
        backend.await();
        // Row 1 of the project tab opens the same project, with 120,000 − 3,000 = 117,000 left.
        tap((RecyclerView) main.get().findViewById(R.id.recyclerView), 1);
        ProjectDetail2 again = next(main.get(), ProjectDetail2.class);
        assertEquals("剩余可投金额：117,000元", text(again, R.id.text_ketui));
        assertEquals("进度41.5%", text(again, R.id.text_jindui));
        main.get().findViewById(R.id.radio_me).performClick();
        backend.await();
        // The balance is 50000 − (3000 − 20) = 47020, because the 20 cash-off is taken off the
        // payment. The fund list's −2980.00 change agrees.
        assertEquals("47020.00", text(main.get(), R.id.tv_use_money));
        InvestNoteActivity invests = start(InvestNoteActivity.class, new Intent());
        backend.await();
        RecyclerView investList = (RecyclerView) invests.findViewById(R.id.recyclerView);
        // The newest invest row names the project and the full 3000, not 2980.
        assertEquals("投资项目：优选计划A-17期", text(investList.getChildAt(0), R.id.tv_project));
        assertEquals("投资金额：3000.00", text(investList.getChildAt(0), R.id.tv_money));
        tap(investList, 0);
        ProjectDetail2 record = next(invests, ProjectDetail2.class);
        backend.await();
        assertEquals("4笔", text(record, R.id.tv_number));
        assertEquals("变动金额：-2980.00", row(backend, FundDetailActivity.class, 0, R.id.tv_1));
        assertEquals("抵用券20", row(backend, CouponListActivity.class, 0, R.id.tv_money));
        // The used coupon heads the coupon list, and the red-packet picker now has one entry where
        // it had two.
        assertEquals(1, ((RecyclerView) pick(buy, R.id.bt_sel, 0).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void emptyFieldsMinimumPayPasswordAndBalanceGetTheirMessages() {
        login(backend);
        PurchaseActivity buy = purchase("1002", "");
        // Confirm checks in this order: empty amount, below the 100 minimum, empty pay password.
        // Only the wrong-password toast needs a backend round trip.
        buy.findViewById(R.id.textView10).performClick();
        assertEquals("请输入投资金额", ShadowToast.getTextOfLatestToast());
        type(buy, R.id.editEdit1, "50");
        buy.findViewById(R.id.textView10).performClick();
        assertEquals("投资金额不能小于100元", ShadowToast.getTextOfLatestToast());
        type(buy, R.id.editEdit1, "1000");
        buy.findViewById(R.id.textView10).performClick();
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        type(buy, R.id.editText_password, "654321");
        buy.findViewById(R.id.textView10).performClick();
        backend.await();
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // Typing 200000 is clamped at once to the 120000.00 remaining. That still exceeds the
        // 50000 balance, so the bid is refused, the screen stays open and the balance is
        // unchanged.
        type(buy, R.id.editEdit1, "200000");
        assertEquals("120000.00", text(buy, R.id.editEdit1));
        type(buy, R.id.editText_password, "123456");
        buy.findViewById(R.id.textView10).performClick();
        backend.await();
        assertEquals("可用余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        assertEquals("50000.00", backend.backend.availableMoney(PHONE));
        // With the app pointed at a local address where the request fails, the same bid gets the
        // general failure toast.
        backend.pointAppAt("http://127.0.0.1:1");
        buy.findViewById(R.id.textView10).performClick();
        backend.await();
        assertEquals("投标失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        // btn_code leads to recharge and btn_code3 to changing the pay password.
        buy.findViewById(R.id.btn_code).performClick();
        assertEquals(RechargeActivity2.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        buy.findViewById(R.id.btn_code3).performClick();
        assertEquals(ModifyPayPwd.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void projectLimitsAppointmentPasswordAndCouponMinimum() {
        login(backend);
        PurchaseActivity capped = purchase("2003", "");
        type(capped, R.id.editEdit1, "60000");
        type(capped, R.id.editText_password, "123456");
        capped.findViewById(R.id.textView10).performClick();
        // the screen itself holds the amount to the project's single-bid maximum
        assertEquals("投资金额不能大于50000元", ShadowToast.getTextOfLatestToast());

        PurchaseActivity newcomer = purchase("1001", "");
        type(newcomer, R.id.editEdit1, "20000");
        type(newcomer, R.id.editText_password, "123456");
        newcomer.findViewById(R.id.textView10).performClick();
        // the novice project's single-bid maximum is its 10000 limit
        assertEquals("投资金额不能大于10000元", ShadowToast.getTextOfLatestToast());

        // The wrong appointment password "111" passes the screen's own checks and is refused only
        // by the backend, after await.
        PurchaseActivity orient = purchase("1003", "111");
        type(orient, R.id.editEdit1, "1000");
        type(orient, R.id.editText_password, "123456");
        orient.findViewById(R.id.textView10).performClick();
        backend.await();
        assertEquals("定向密码错误", ShadowToast.getTextOfLatestToast());

        // With 500 typed, tapping the coupon at row 0 only toasts its 1000 minimum and the picker
        // stays open, so pick hands nothing back.
        type(orient, R.id.editEdit1, "500");
        DialogActivity packets = pick(orient, R.id.bt_sel, 0);
        assertEquals("(1000元)", ShadowToast.getTextOfLatestToast());
        assertFalse(packets.isFinishing());

        // a red packet cancelled by lowering the amount is not spent
        PurchaseActivity lowered = purchase("1002", "");
        type(lowered, R.id.editEdit1, "2000");
        pick(lowered, R.id.bt_sel, 0);
        // Lowering the amount to 1000 drops the chosen red packet. The whole 1000 is then paid
        // from the balance: 50000 − 1000 = 49000.
        type(lowered, R.id.editEdit1, "1000");
        assertEquals("红包取消", ShadowToast.getTextOfLatestToast());
        type(lowered, R.id.editText_password, "123456");
        lowered.findViewById(R.id.textView10).performClick();
        backend.await();
        assertEquals("投标成功", ShadowToast.getTextOfLatestToast());
        assertEquals("49000.00", backend.backend.availableMoney(PHONE));
    }

    @Test
    public void aTermInYearsEarnsAsTwelveMonths() {
        login(backend);
        ProjectObj project = project(backend, "findLssuingById.action?lssuingId=2003");
        // Project 2003 runs 12 months. The second screen gets the same project with its term set
        // to "1年", and the equal returns show that a one-year term counts as 12 months.
        PurchaseActivity months = start(PurchaseActivity.class, new Intent().putExtras(PurchaseActivity.extras(project, "")));
        type(months, R.id.editEdit1, "2000");
        project.setPeriodTime("1年");
        PurchaseActivity year = start(PurchaseActivity.class, new Intent().putExtras(PurchaseActivity.extras(project, "")));
        type(year, R.id.editEdit1, "2000");
        assertEquals(text(months, R.id.textView3), text(year, R.id.textView3));
    }

    /** PurchaseActivity as ProjectDetail2 opens it for the project. */
    private PurchaseActivity purchase(String lssuingId, String orientPassword) {
        // Fetches the project fresh from the backend on each call.
        return start(PurchaseActivity.class, new Intent().putExtras(PurchaseActivity.extras(
                project(backend, "findLssuingById.action?lssuingId=" + lssuingId), orientPassword)));
    }

    /** Opens the coupon picker behind button, taps the row and hands a chosen coupon back. */
    private DialogActivity pick(PurchaseActivity buy, int button, int row) {
        // The click only records an intent, so the picker is built from that intent by hand.
        buy.findViewById(button).performClick();
        Intent intent = shadowOf(buy).getNextStartedActivity();
        DialogActivity picker = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        backend.await();
        tap((RecyclerView) picker.findViewById(R.id.recyclerView), row);
        // A tap the picker accepts finishes it, and only then are its result code and intent
        // delivered to buy. A refused tap leaves buy as it was.
        if (picker.isFinishing())
            shadowOf(buy).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }
}
