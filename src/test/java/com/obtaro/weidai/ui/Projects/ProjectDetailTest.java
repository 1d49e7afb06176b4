/*
 * Robolectric tests for ProjectDetail and ProjectDescribeActivity, plus two helpers that the
 * ProjectDetailActivity tests also call. A ProjectObj fetched from the backend is passed in as the
 * "ProjectObj" extra. The screen's buttons open the records, description and photo screens. Its
 * invest button checks the typed amount against the project's minimum and single-bid maximum
 * before it opens PurchaseActivity. newAccount and realName set up an account that has to pass
 * real-name verification before it can invest.
 */
package com.obtaro.weidai.ui.Projects;

import static com.obtaro.weidai.Steps.login;
import static com.obtaro.weidai.Steps.next;
import static com.obtaro.weidai.Steps.project;
import static com.obtaro.weidai.Steps.start;
import static com.obtaro.weidai.Steps.text;
import static com.obtaro.weidai.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Steps;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.ui.Me.RealNameActivity;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void detailShowsTheProjectRecordsDescriptionPhotosAndInvests() {
        login(backend);
        ProjectObj project = project(backend, "findLssuingById.action?lssuingId=2003");
        ProjectDetail detail = start(ProjectDetail.class, new Intent().putExtra("ProjectObj", project));
        backend.await();
        assertEquals("年年丰01号", text(detail, R.id.title));
        assertEquals("12.0%", text(detail, R.id.textView1));
        assertEquals("12个月", text(detail, R.id.textView2));
        assertEquals("1000000.00", text(detail, R.id.textView4));
        assertEquals("930000.00", text(detail, R.id.textView5));
        // The hint carries project 2003's 1000 minimum.
        assertEquals("起投金额1000元", ((EditText) detail.findViewById(R.id.editText1)).getHint().toString());

        // Each button opens its own screen: records with two entries, the project's description
        // text, and the two-photo pager.
        detail.findViewById(R.id.button).performClick();
        assertEquals(2, ((RecyclerView) next(detail, RecordActivity.class).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        detail.findViewById(R.id.button1).performClick();
        assertEquals(project.getExplains(), text(next(detail, ProjectDescribeActivity.class), R.id.textView1));
        detail.findViewById(R.id.button2).performClick();
        PhotoActivity photos = next(detail, PhotoActivity.class);
        assertEquals(2, ((ViewPager) photos.findViewById(R.id.proj_viewPager)).getAdapter().getCount());

        // Invest checks the amount in this order: empty, below the 1000 minimum, then above the
        // 50000 single-bid maximum. Each case has its own toast and opens no purchase screen.
        detail.findViewById(R.id.btn_invest).performClick();
        assertEquals("请输入投资金额", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.editText1, "500");
        detail.findViewById(R.id.btn_invest).performClick();
        assertEquals("投资金额不能小于1000元", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.editText1, "60000");
        detail.findViewById(R.id.btn_invest).performClick();
        assertEquals("投资金额不能大于50000元", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.editText1, "2000");
        // The expected return matches 2000 at 12% over 12 of 12 months: 2000 × 0.12 = 240.0.
        assertEquals("预期收益 240.0 元", text(detail, R.id.textView7));
        detail.findViewById(R.id.btn_invest).performClick();
        PurchaseActivity buy = next(detail, PurchaseActivity.class);
        type(buy, R.id.editEdit1, "2000");
        type(buy, R.id.editText_password, "123456");
        buy.findViewById(R.id.textView10).performClick();
        backend.await();
        assertEquals("投标成功", ShadowToast.getTextOfLatestToast());
        // The bid is checked in the backend: refetched project 2003 has 930000 − 2000 = 928000
        // left.
        assertEquals("928000.00", project(backend, "findLssuingById.action?lssuingId=2003").getShengyumoney());
    }

    @Test
    public void investGoesOnOnceTheOfferedRealNameIsDone() {
        newAccount(backend);
        ProjectDetail detail = start(ProjectDetail.class, new Intent().putExtra("ProjectObj", project(backend, "findLssuingById.action?lssuingId=2003")));
        backend.await();
        // realName taps invest while the amount is still empty, so the real-name offer comes
        // before the amount checks. The amount is typed only afterwards.
        realName(backend, detail, R.id.btn_invest);
        type(detail, R.id.editText1, "2000");
        detail.findViewById(R.id.btn_invest).performClick();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void descriptionShowsEntitiesAsText() {
        // The extra holds entity-escaped HTML. The TextView shows it decoded, while the WebView is
        // given the string unchanged.
        ProjectDescribeActivity describe = start(ProjectDescribeActivity.class, new Intent().putExtra("des", "年化利率 &lt;b&gt;12%&lt;/b&gt;"));
        assertEquals("年化利率 <b>12%</b>", text(describe, R.id.textView1));
        assertEquals("年化利率 &lt;b&gt;12%&lt;/b&gt;", shadowOf((WebView) describe.findViewById(R.id.wv_feimai)).getLastLoadDataWithBaseURL().data);
    }

    /** A new account, logged in and not real-named, with Main open on its Me tab, which keeps the stored account up to date. */
    static void newAccount(BackendRule backend) {
        // Opens Main, registers a new number, then dismisses the dialog that registering leaves
        // open, so later getLatestDialog calls find the screen's own dialogs.
        Steps.main(backend);
        Steps.register(backend, null, "13900006666", "abc123");
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Taps invest on the screen, takes the real-name dialog's offer and binds the card; the screen is shown again. */
    static void realName(BackendRule backend, Activity screen, int invest) {
        // The tap brings up the real-name offer, and Steps.confirm accepts it. The
        // RealNameActivity this starts is then opened through Steps.open.
        screen.findViewById(invest).performClick();
        Steps.confirm();
        RealNameActivity realName = Steps.open(backend, screen, RealNameActivity.class);
        type(realName, R.id.editText1, "李四");
        type(realName, R.id.editText2, "110101199003071233");
        type(realName, R.id.editText3, "6217001234567890123");
        // Committing name, ID number and card goes to the backend. After await the activity is
        // finishing, which returns to the screen.
        realName.findViewById(R.id.btn_commit).performClick();
        backend.await();
        assertTrue(realName.isFinishing());
    }

    @Test
    public void orientProjectPassesTheAppointmentPasswordOn() {
        login(backend);
        // Project 1003 is an orient project, so invest with a valid amount brings up the password
        // dialog.
        ProjectDetail detail = start(ProjectDetail.class, new Intent().putExtra("ProjectObj", project(backend, "findLssuingById.action?lssuingId=1003")));
        backend.await();
        type(detail, R.id.editText1, "1000");
        detail.findViewById(R.id.btn_invest).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        password.findViewById(R.id.alert_dialog_ok).performClick();
        assertEquals("请输入约标密码", ShadowToast.getTextOfLatestToast());
        ((TextView) password.findViewById(R.id.editEdit1)).setText("888666");
        password.findViewById(R.id.alert_dialog_ok).performClick();
        // The purchase intent carries the password, the typed amount and the project id as string
        // extras under these keys.
        Intent purchase = shadowOf(detail).getNextStartedActivity();
        assertEquals("888666", purchase.getStringExtra("orientPassword"));
        assertEquals("1000", purchase.getStringExtra("money"));
        assertEquals("1003", purchase.getStringExtra("getLssuingId"));
    }
}
