/*
 * Seeds many records through the backend and checks the paged lists reached from Main's Me tab:
 * recharge, fund, message, withdraw, invest and coupon lists. Each list first shows ten rows,
 * grows with a pull-up load-more, and returns to ten on a pull-down refresh. A load-more that
 * fails is retried for the same page. The last two cases follow an invest record back to its
 * project and check the invite screen's copy buttons.
 */
package com.obtaro.weidai.ui.Me;

import static com.obtaro.weidai.Steps.count;
import static com.obtaro.weidai.Steps.rows;
import static com.obtaro.weidai.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obtaro.weidai.Steps;
import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.ui.Projects.ProjectDetail2;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Md5;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void rechargeFundMessageAndWithdrawListsLoadMoreAndRefresh() {
        Main main = Steps.loginFromMe(backend, "13800138000", "123456");
        // Ten recharges of 1 to 10 on top of the seeded balance give 11 recharge rows and 11 fund
        // rows, and the message list ends with 12.
        for (int i = 1; i <= 10; i++)
            Steps.recharge(backend, String.valueOf(i));
        int[] entries = {R.id.button4, R.id.fund_layout, R.id.button2};
        Class<?>[] screens = {RechargeNoteActivity.class, FundDetailActivity.class, MsgActivity.class};
        // The recharge of 10 is the newest, so each list starts with the row it produced.
        String[] newest = {"已生效|", "变动金额：+10.00|", "充值成功|"};
        int[] all = {11, 11, 12};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Activity screen = Steps.open(backend, main, screens[i].asSubclass(Activity.class));
            assertEquals(10, count(screen));
            assertTrue(rows(screen), rows(screen).startsWith(newest[i]));
            // The first pull loads the rest; the second finds nothing more, and the count stays at
            // the total.
            for (int pull = 0; pull < 2; pull++) {
                Steps.pull(backend, screen.findViewById(R.id.bgaRefreshLayout), false);
                assertEquals(all[i], count(screen));
            }
            // Passing true pulls down, which reloads only the first page of ten.
            Steps.pull(backend, screen.findViewById(R.id.bgaRefreshLayout), true);
            assertEquals(10, count(screen));
        }
        for (int i = 0; i < 11; i++) { // as DepositActivity2 withdraws
            // Each round repeats the two requests the withdraw screen makes: one asks for a text
            // code, and the next sends 10 with that code and the hashed pay password, on the
            // parameter map getLoginMaoParams builds.
            Map<String, String> map = HttpUtil.getLoginMaoParams();
            Steps.page(backend, "https://host/appjson/sendMessage.action" + HttpUtil.getParams(map));
            map.put("cashAmount", "10");
            map.put("code", backend.backend.lastCode(Steps.PHONE));
            map.put("payPassword", Md5.Md5_16("123456"));
            Steps.page(backend, "https://host/appjson/createtranslate" + HttpUtil.getParams(map));
        }
        main.findViewById(R.id.button3).performClick();
        Activity withdrawals = Steps.open(backend, main, DepositNoteActivity.class);
        // Eleven withdrawals fill one page of ten and leave one for the load-more.
        assertEquals(10, count(withdrawals));
        Steps.pull(backend, withdrawals.findViewById(R.id.bgaRefreshLayout), false);
        assertEquals(11, count(withdrawals));
    }

    @Test
    public void aFailedLoadMoreOfMessagesOrInvestRecordsAsksForTheSamePageAgain() {
        Main main = Steps.loginFromMe(backend, "13800138000", "123456");
        for (int i = 0; i < 11; i++)
            Steps.buy(backend, "1002", "100", "");
        int[] entries = {R.id.button2, R.id.button6};
        Class<?>[] screens = {MsgActivity.class, InvestNoteActivity.class};
        // After the eleven purchases, the lists hold 13 messages and 11 invest records.
        int[] all = {13, 11};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Activity screen = Steps.open(backend, main, screens[i].asSubclass(Activity.class));
            // Pointing the app at a closed local port makes the first load-more fail; the address
            // is set back before the retry.
            backend.pointAppAt("http://127.0.0.1:1");
            Steps.pull(backend, screen.findViewById(R.id.bgaRefreshLayout), false);
            backend.pointAppAt(backend.backend.url());
            screen.findViewById(R.id.recyclerView).scrollBy(0, -50);
            Steps.pull(backend, screen.findViewById(R.id.bgaRefreshLayout), false);
            // Reaching the full total shows the retry fetched the page that failed.
            assertEquals(all[i], count(screen));
        }
    }

    @Test
    public void investRecordsShowWhatWasBoughtAndReopenTheProject() {
        Main main = Steps.loginFromMe(backend, "13800138000", "123456");
        for (String tender : new String[]{"3001", "3002"}) {
            Map<String, String> map = HttpUtil.getLoginMaoParams();
            // Each transfer purchase is sent straight to the backend on the parameter map
            // getLoginMaoParams builds.
            map.put("tenderId", tender);
            map.put("payPwd", "123456");
            Steps.page(backend, "https://host/appjson/transferBuy" + HttpUtil.getParams(map));
        }
        main.findViewById(R.id.button6).performClick();
        InvestNoteActivity screen = Steps.open(backend, main, InvestNoteActivity.class);
        String rows = rows(screen);
        assertTrue(rows, rows.startsWith("投资项目：季季享05号（转让）|投资金额：10000.00|项目利率：9.6|")
                && rows.contains("投资项目：优选计划A-17期（转让）|投资金额：5020.00|"));
        // A refresh reloads the same two records.
        Steps.pull(backend, screen.findViewById(R.id.bgaRefreshLayout), true);
        assertEquals(2, count(screen));

        ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The first row's intent carries the project with issuing id 2002, and the detail screen
        // stays open after loading it.
        assertEquals("2002", ((ProjectObj) intent.getParcelableExtra("ProjectObj")).getLssuingId());
        ProjectDetail2 project = Robolectric.buildActivity(ProjectDetail2.class, intent).setup().get();
        backend.await();
        assertFalse(project.isFinishing());
    }

    @Test
    public void couponsAndInviteOfTheUser() {
        Main main = Steps.loginFromMe(backend, "13800138000", "123456");
        backend.backend.giveCoupon("13800138000", "3", "20", "抵用券(单笔投资满,500元)", 500);
        Steps.buy(backend, "1002", "1000", "1");
        Steps.buy(backend, "1002", "500", "3");
        main.findViewById(R.id.button1).performClick();
        CouponListActivity coupons = Steps.open(backend, main, CouponListActivity.class);
        assertEquals("我的红包", text(coupons, R.id.title));
        String rows = rows(coupons);
        assertTrue(rows, rows.contains("优惠红包|") && rows.contains("新手红包(单笔投资满,1000元)|")
                && rows.contains("抵用券20|") && !rows.contains("加息1.0|"));
        // The list holds two entries, and pulling up adds none.
        Steps.pull(backend, coupons.findViewById(R.id.bgaRefreshLayout), false);
        assertEquals(2, count(coupons));

        main.findViewById(R.id.invest_layout).performClick();
        // Only create() is run, so the clicks below happen before the invite data is awaited.
        Invite invite = Robolectric.buildActivity(Invite.class, shadowOf(main).getNextStartedActivity()).create().get();
        int toasts = ShadowToast.shownToastCount();
        invite.findViewById(R.id.button1).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // Before the reply arrives, the copy button puts nothing on the clipboard and shows no
        // toast.
        assertFalse(clipboard.hasPrimaryClip());
        assertEquals(toasts, ShadowToast.shownToastCount());
        backend.await();
        assertEquals("10001", text(invite, R.id.textView1));
        // The links are built from the backend's address and the user's refer id 10001.
        assertEquals(backend.backend.url() + "/reg?referId=10001", text(invite, R.id.textView2));
        assertEquals(backend.backend.url() + "/wap/reg?referId=10001", text(invite, R.id.textView3));
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3};
        int[] shown = {R.id.textView1, R.id.textView2, R.id.textView3};
        // Each button copies the text of the view at the same index and confirms with a toast.
        for (int i = 0; i < 3; i++) {
            invite.findViewById(buttons[i]).performClick();
            assertEquals(text(invite, shown[i]), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        }
    }
}
