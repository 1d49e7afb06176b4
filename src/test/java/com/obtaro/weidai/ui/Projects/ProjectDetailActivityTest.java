/*
 * Robolectric tests drive ProjectDetailActivity from start to end against the BackendRule backend.
 * A home-list tap opens it, and its tabs show the project's figures, photos, records and
 * description. Its invest button leads to PurchaseActivity or PurchaseDebentActivity. Each test
 * builds screens from intents and calls backend.await() after each step that reaches the backend,
 * before reading views or toasts. Real-name, appointment-password and transfer projects each take
 * their own route out of the invest button.
 */
package com.obtaro.weidai.ui.Projects;

import static com.obtaro.weidai.Steps.login;
import static com.obtaro.weidai.Steps.next;
import static com.obtaro.weidai.Steps.project;
import static com.obtaro.weidai.Steps.start;
import static com.obtaro.weidai.Steps.text;
import static com.obtaro.weidai.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.ui.Me.RealNameActivity;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void homeRowShowsTheProjectInTabsAndBuysIt() {
        Main main = login(backend).get();
        ((ListView) main.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Intent row = shadowOf(main).getNextStartedActivity();
        ActivityController<ProjectDetailActivity> controller = Robolectric.buildActivity(ProjectDetailActivity.class, row).setup();
        ProjectDetailActivity detail = controller.get();
        backend.await();
        assertEquals("9.6%", text(detail, R.id.tv_rate));
        assertEquals("3个月", text(detail, R.id.tv_tm));
        assertEquals("项目总额500000.00元", text(detail, R.id.tv_money));
        assertEquals("剩余可投400000.00元", text(detail, R.id.tv_pur));
        assertEquals("100", text(detail, R.id.textView4));
        assertEquals("不限制", text(detail, R.id.textView5));
        assertEquals("按月付息，到期还本", text(detail, R.id.textView7));
        // The photo tab's pager holds one page per photo, which is two for project 2002.
        assertEquals(2, ((ViewPager) detail.photoFragment.getView().findViewById(R.id.proj_viewPager)).getAdapter().getCount());
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView records = (RecyclerView) detail.noteFragment.getView().findViewById(R.id.recyclerView);
        assertEquals(1, records.getAdapter().getItemCount());

        detail.findViewById(R.id.btn_invest).performClick();
        PurchaseActivity buy = next(detail, PurchaseActivity.class);
        // The purchase screen shows the same 400000 remaining, grouped with commas.
        assertEquals("400,000.00元", text(buy, R.id.text_number_money_fz));
        type(buy, R.id.editEdit1, "1000");
        type(buy, R.id.editText_password, "123456");
        buy.findViewById(R.id.textView10).performClick();
        backend.await();
        assertEquals("投标成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the detail screen makes it load again, so the records list goes
        // from one entry to two with the new 1000 bid.
        controller.pause().resume();
        backend.await();
        assertEquals(2, records.getAdapter().getItemCount());
        // ExFragment drops a description that arrives before its view exists; the resume brings it again
        assertEquals(project(backend, "findLssuingById.action?lssuingId=2002").getExplains(),
                ((TextView) detail.exFragment.getView().findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void investGoesOnOnceTheOfferedRealNameIsDone() {
        // Starts from a fresh account that has not done real-name verification, so the invest
        // button first offers it. After realName returns, the same button opens PurchaseActivity
        // directly.
        ProjectDetailTest.newAccount(backend);
        ProjectDetailActivity detail = start(ProjectDetailActivity.class, new Intent().putExtra("ProjectObj", project(backend, "findLssuingById.action?lssuingId=2002")));
        backend.await();
        ProjectDetailTest.realName(backend, detail, R.id.btn_invest);
        detail.findViewById(R.id.btn_invest).performClick();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void realNameAppointmentPasswordAndTransfersLeadToTheirScreens() {
        Intent orientProject = new Intent().putExtra("ProjectObj", project(backend, "findLssuingById.action?lssuingId=1003"));
        ProjectDetailActivity guest = start(ProjectDetailActivity.class, orientProject);
        // With no login, invest on orient project 1003 shows a dialog whose OK button leads to
        // RealNameActivity.
        guest.findViewById(R.id.btn_invest).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        assertEquals(RealNameActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login(backend);
        ProjectDetailActivity orient = start(ProjectDetailActivity.class, orientProject);
        backend.await();
        orient.findViewById(R.id.btn_invest).performClick();
        // Once logged in, the same project asks for its appointment password in a dialog. OK with
        // the field empty only toasts and keeps the dialog open, so the same dialog is used for
        // the second try.
        Dialog password = ShadowDialog.getLatestDialog();
        password.findViewById(R.id.alert_dialog_ok).performClick();
        assertEquals("请输入约标密码", ShadowToast.getTextOfLatestToast());
        ((TextView) password.findViewById(R.id.editEdit1)).setText("888666");
        password.findViewById(R.id.alert_dialog_ok).performClick();
        PurchaseActivity buy = next(orient, PurchaseActivity.class);
        type(buy, R.id.editEdit1, "1000");
        type(buy, R.id.editText_password, "123456");
        buy.findViewById(R.id.textView10).performClick();
        backend.await();
        assertEquals("投标成功", ShadowToast.getTextOfLatestToast());

        ProjectDetailActivity transfer = start(ProjectDetailActivity.class, new Intent().putExtra("ProjectObj",
                project(backend, "findTransferByID?tenderId=3001")));
        backend.await();
        // Transfer 3001 goes to PurchaseDebentActivity rather than PurchaseActivity, and that
        // screen shows the transfer's 5020.00 price.
        transfer.findViewById(R.id.btn_invest).performClick();
        assertEquals("5020.00元", text(next(transfer, PurchaseDebentActivity.class), R.id.textView2));
    }
}
