/*
 * A Robolectric test buys transfer 3001 through ProjectDetail2 and PurchaseDebentActivity.
 * Confirming a purchase finishes that screen and opens WebBrowser, and confirm fetches the URL the
 * browser loaded through page, so the test reads the backend's answer as text. Because each
 * confirmed purchase screen finishes, buy opens a new one from the detail screen for every
 * attempt, and transfer reloads the detail screen to see the result.
 */
package com.obtaro.weidai.ui.Projects;

import static com.obtaro.weidai.Steps.PHONE;
import static com.obtaro.weidai.Steps.page;
import static com.obtaro.weidai.Steps.login;
import static com.obtaro.weidai.Steps.next;
import static com.obtaro.weidai.Steps.project;
import static com.obtaro.weidai.Steps.row;
import static com.obtaro.weidai.Steps.start;
import static com.obtaro.weidai.Steps.text;
import static com.obtaro.weidai.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.ui.Me.FundDetailActivity;
import com.obtaro.weidai.ui.Me.InvestNoteActivity;
import com.obtaro.weidai.ui.WebBrowser;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDebentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void buyATransferThroughTheTransferBuyPage() {
        Main main = login(backend).get();
        ProjectDetail2 detail = transfer();
        // Before any sale, the whole 5020 is left and there are no records.
        assertEquals("剩余可投金额：5,020元", text(detail, R.id.text_ketui));
        assertEquals("0笔", text(detail, R.id.tv_number));

        PurchaseDebentActivity buy = buy(detail);
        assertEquals("50000.00", text(buy, R.id.textView1));
        assertEquals("5020.00元", text(buy, R.id.textView2));
        // Confirm with an empty password only toasts and stays on the screen.
        buy.findViewById(R.id.btn_purchase).performClick();
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        type(buy, R.id.editText1, "654321");
        // A wrong password still finishes the screen and opens the page. The error shows in the
        // page's text, and the balance stays at 50000.
        assertTrue(confirm(buy).contains("支付密码错误"));
        assertEquals("50000.00", backend.backend.availableMoney(PHONE));

        buy = buy(detail);
        type(buy, R.id.editText1, "123456");
        assertTrue(confirm(buy).contains("购买成功"));
        // Reloaded, the transfer is sold out: 100% progress, one record and nothing left. Invest
        // then only toasts that the bid is full.
        ProjectDetail2 done = transfer();
        assertEquals("进度100%", text(done, R.id.text_jindui));
        assertEquals("1笔", text(done, R.id.tv_number));
        assertEquals("剩余可投金额：0元", text(done, R.id.text_ketui));
        type(done, R.id.editEdit1, "5020");
        done.findViewById(R.id.btn_recharge).performClick();
        assertEquals("该标已满额，无法进行投标", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.radio_me).performClick();
        backend.await();
        // 50000 − 5020 = 44980. The invest and fund lists show the transfer and its −5020.00
        // change.
        assertEquals("44980.00", text(main, R.id.tv_use_money));
        assertEquals("投资项目：优选计划A-17期（转让）", row(backend, InvestNoteActivity.class, 0, R.id.tv_project));
        assertEquals("变动金额：-5020.00", row(backend, FundDetailActivity.class, 0, R.id.tv_1));
    }

    /** ProjectDetail2 with transfer 3001 as the stand-in describes it. */
    private ProjectDetail2 transfer() {
        ProjectDetail2 detail = start(ProjectDetail2.class, new Intent().putExtra("ProjectObj", project(backend, "findTransferByID?tenderId=3001")));
        backend.await();
        return detail;
    }

    private PurchaseDebentActivity buy(ProjectDetail2 detail) {
        // Fills the detail screen's amount field with the full 5020 price before tapping invest.
        type(detail, R.id.editEdit1, "5020");
        detail.findViewById(R.id.btn_recharge).performClick();
        return next(detail, PurchaseDebentActivity.class);
    }

    /** Confirms the purchase and plays the WebView: requests the page WebBrowser loads and returns it. */
    private String confirm(PurchaseDebentActivity buy) {
        // The click must finish the purchase screen before WebBrowser is taken as the next started
        // activity. Its title and the URL it loaded are then read.
        buy.findViewById(R.id.btn_purchase).performClick();
        assertTrue(buy.isFinishing());
        WebBrowser browser = next(buy, WebBrowser.class);
        assertEquals("购买", text(browser, R.id.title));
        return page(backend, shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
