/*
 * Tests the project detail screen ProjectDetail2 and the screens it leads to: investment records,
 * FilePage with its three tabs and agreement page, and the hand-off to PurchaseActivity. It also
 * covers the invest gates for real name, amount, a full project and an appointment password.
 * Projects are fetched through Steps.project with a findLssuingById query. Per the assertions,
 * 1002 is an open project, 1003 needs an appointment password and 1004 is full.
 */
package com.obtaro.weidai.ui.Projects;

import static com.obtaro.weidai.Steps.login;
import static com.obtaro.weidai.Steps.next;
import static com.obtaro.weidai.Steps.project;
import static com.obtaro.weidai.Steps.start;
import static com.obtaro.weidai.Steps.tap;
import static com.obtaro.weidai.Steps.text;
import static com.obtaro.weidai.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtaro.weidai.Steps;
import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.ui.Me.RealNameActivity;
import com.obtaro.weidai.ui.WebFilePageBrowser;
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
public class ProjectDetail2Test {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void projectsTabRowShowsTheProjectItsRecordsAndFiles() {
        Main main = login(backend).get();
        main.findViewById(R.id.btn_invest).performClick();
        // The home tab's invest button passes project 2001 as the "ProjectObj" extra.
        assertEquals("2001", ((ProjectObj) shadowOf(main).getNextStartedActivity().getParcelableExtra("ProjectObj")).getLssuingId());
        main.findViewById(R.id.radio_project).performClick();
        backend.await();
        // Row 1 of the projects list opens the detail for project 1002.
        tap((RecyclerView) main.findViewById(R.id.recyclerView), 1);
        ProjectDetail2 detail = next(main, ProjectDetail2.class);
        backend.await();
        assertEquals("优选计划A-17期", text(detail, R.id.title));
        assertEquals("10.5", text(detail, R.id.tv_lilu));
        assertEquals("3", text(detail, R.id.tv_day));
        assertEquals("个月", text(detail, R.id.textView13));
        // 200,000 total with 120,000 left is (200000 - 120000) / 200000 = 40%, matching both the
        // text and the bar.
        assertEquals("200,000元", text(detail, R.id.TextView2));
        assertEquals("剩余可投金额：120,000元", text(detail, R.id.text_ketui));
        assertEquals("进度40%", text(detail, R.id.text_jindui));
        assertEquals(40, ((ProgressBar) detail.findViewById(R.id.progressBar)).getProgress());
        // The count of three matches the three rows on the records screen.
        assertEquals("3笔", text(detail, R.id.tv_number));

        detail.findViewById(R.id.rl_touzhi).performClick();
        RecyclerView records = (RecyclerView) next(detail, RecordActivity.class).findViewById(R.id.recyclerView);
        assertEquals(3, records.getAdapter().getItemCount());
        // The investor's phone is masked, keeping the first 3 and last 4 digits.
        assertEquals("135****1024", text(records.getChildAt(0), R.id.tv_usr));
        assertEquals("20000.00", text(records.getChildAt(0), R.id.tv_money));

        detail.findViewById(R.id.rl_project).performClick();
        FilePage files = next(detail, FilePage.class);
        // The description is compared with the project fetched straight from the backend.
        assertEquals(project(backend, "findLssuingById.action?lssuingId=1002").getExplains(), text(files, R.id.textView1));
        ViewPager tabs = (ViewPager) files.findViewById(R.id.viewPager);
        tabs.setCurrentItem(1);
        // Running pending main-thread work after the tab change lets the new page's list be filled
        // before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) files.findViewById(R.id.rv_pic)).getAdapter().getItemCount());
        tabs.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView agreements = (RecyclerView) files.findViewById(R.id.rc_xieyi);
        assertEquals("存管协议", text(agreements.getChildAt(0), R.id.tv_RecyclerView));
        tap(agreements, 1);
        WebFilePageBrowser agreement = next(files, WebFilePageBrowser.class);
        assertEquals("借款协议", text(agreement, R.id.title));
        String page = shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl();
        // Steps.page fetches the URL the WebView loaded, whose page carries the agreement heading.
        assertTrue(Steps.page(backend, page).contains("<h3>借款协议</h3>"));

        type(detail, R.id.editEdit1, "1000");
        detail.findViewById(R.id.btn_recharge).performClick();
        Intent purchase = shadowOf(detail).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        // The remaining amount is passed with two decimals, and a project with no appointment
        // password passes an empty one.
        assertEquals("1002", purchase.getStringExtra("getLssuingId"));
        assertEquals("120000.00", purchase.getStringExtra("shengyu"));
        assertEquals("", purchase.getStringExtra("orientPassword"));
    }

    @Test
    public void investAsksForRealNameAnAmountAndTheAppointmentPassword() {
        Intent project = new Intent().putExtra("ProjectObj", project(backend, "findLssuingById.action?lssuingId=1002"));
        // This detail is opened without logging in.
        ProjectDetail2 guest = start(ProjectDetail2.class, project);
        backend.await();
        guest.findViewById(R.id.btn_recharge).performClick();
        Dialog realName = ShadowDialog.getLatestDialog();
        // Investing first asks for real-name binding, and OK opens RealNameActivity.
        assertEquals("您需要先进行实名绑卡操作", ((TextView) realName.findViewById(R.id.alert_dialog_content)).getText().toString());
        realName.findViewById(R.id.alert_dialog_ok).performClick();
        assertEquals(RealNameActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login(backend);
        ProjectDetail2 full = start(ProjectDetail2.class, new Intent().putExtra("ProjectObj", project(backend, "findLssuingById.action?lssuingId=1004")));
        backend.await();
        full.findViewById(R.id.btn_recharge).performClick();
        // For the full project 1004, the missing amount is reported before the full status.
        assertEquals("请输入投资金额", ShadowToast.getTextOfLatestToast());
        type(full, R.id.editEdit1, "100");
        full.findViewById(R.id.btn_recharge).performClick();
        assertEquals("该标已满额，无法进行投标", ShadowToast.getTextOfLatestToast());

        ProjectDetail2 orient = start(ProjectDetail2.class, new Intent().putExtra("ProjectObj", project(backend, "findLssuingById.action?lssuingId=1003")));
        backend.await();
        type(orient, R.id.editEdit1, "1000");
        orient.findViewById(R.id.btn_recharge).performClick();
        // Project 1003 asks for the appointment password in a dialog. An empty entry is refused,
        // and the typed one is passed on as an extra.
        Dialog password = ShadowDialog.getLatestDialog();
        password.findViewById(R.id.alert_dialog_ok).performClick();
        assertEquals("请输入约标密码", ShadowToast.getTextOfLatestToast());
        ((TextView) password.findViewById(R.id.editEdit1)).setText("888666");
        password.findViewById(R.id.alert_dialog_ok).performClick();
        assertEquals("888666", shadowOf(orient).getNextStartedActivity().getStringExtra("orientPassword"));
    }

    @Test
    public void filePageShowsEntitiesAsTextAndKeepsItsTabsWhenRecreated() {
        ProjectDetail2 detail = start(ProjectDetail2.class, new Intent().putExtra("ProjectObj", project(backend, "findLssuingById.action?lssuingId=1002")));
        backend.await();
        detail.findViewById(R.id.rl_project).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // FilePage takes the project under the class-name key, not the "ProjectObj" key
        // ProjectDetail2 uses.
        ProjectObj project = intent.getParcelableExtra(ProjectObj.class.getName());
        // The description is swapped for entity-escaped HTML to check how each view renders it.
        project.setExplains("年化利率 &lt;b&gt;10.5%&lt;/b&gt;");
        ActivityController<FilePage> controller = Robolectric.buildActivity(FilePage.class, intent.putExtra(ProjectObj.class.getName(), project)).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating after moving to tab 2 checks that the pages, and the agreements list, are
        // rebuilt.
        controller.recreate();
        FilePage files = controller.get();
        assertEquals("存管协议", text(((RecyclerView) files.findViewById(R.id.rc_xieyi)).getChildAt(0), R.id.tv_RecyclerView));
        ViewPager tabs = (ViewPager) files.findViewById(R.id.viewPager);
        tabs.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) files.findViewById(R.id.rv_pic)).getAdapter().getItemCount());
        tabs.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The TextView shows the entities decoded once, "&lt;b&gt;" to "<b>", while the WebView
        // receives the escaped text unchanged.
        assertEquals("年化利率 <b>10.5%</b>", text(files, R.id.textView1));
        assertEquals("年化利率 &lt;b&gt;10.5%&lt;/b&gt;", shadowOf((WebView) files.findViewById(R.id.wv_feimai)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void investGoesOnOnceTheOfferedRealNameIsDone() {
        // After a new unverified account is made, the real-name step offered by the invest button
        // is completed through ProjectDetailTest's helper. Then the same button goes on to
        // PurchaseActivity.
        ProjectDetailTest.newAccount(backend);
        ProjectDetail2 detail = start(ProjectDetail2.class, new Intent().putExtra("ProjectObj", project(backend, "findLssuingById.action?lssuingId=1002")));
        backend.await();
        ProjectDetailTest.realName(backend, detail, R.id.btn_recharge);
        type(detail, R.id.editEdit1, "1000");
        detail.findViewById(R.id.btn_recharge).performClick();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
