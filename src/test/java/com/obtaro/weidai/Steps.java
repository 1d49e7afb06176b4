package com.obtaro.weidai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.ui.Me.Login;
import com.obtaro.weidai.ui.Me.Rigister;
import com.obtaro.weidai.ui.WebBrowser;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Md5;
import com.brisato.feimao.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What a user does on the way to the screens under test, and the parts a WebView plays. */
public class Steps {

    /** The stand-in's seeded user (password 123456). */
    public static final String PHONE = "13800138000";

    /** Opens Main on its Me tab. */
    public static Main main(BackendRule backend) {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        backend.await();
        main.findViewById(R.id.radio_me).performClick();
        backend.await();
        return main;
    }

    /** Opens Main on its Me tab and logs in there through Login; returns Main. */
    public static Main loginFromMe(BackendRule backend, String phone, String pwd) {
        Main main = main(backend);
        main.findViewById(R.id.btn_login).performClick();
        Login login = open(backend, main, Login.class);
        type(login, R.id.editEdit1, phone);
        type(login, R.id.editText2, pwd);
        login.findViewById(R.id.btn_login).performClick();
        backend.await();
        return main;
    }

    /** Logs in on the Login screen. */
    public static Login login(BackendRule backend, String phone, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.editEdit1, phone);
        type(login, R.id.editText2, password);
        login.findViewById(R.id.btn_login).performClick();
        backend.await();
        return login;
    }

    /** Logs the seeded user in on the Login screen, then starts Main, which loads the account as the app keeps it. */
    public static ActivityController<Main> login(BackendRule backend) {
        login(backend, PHONE, "123456");
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        backend.await();
        return main;
    }

    /** A new account with its SMS code, as Rigister makes it (not real-named, no money). */
    public static void register(BackendRule backend, String phone, String pwd) {
        page(backend, "https://host/appjson/captcha?phone_number=" + phone);
        page(backend, "https://host/appjson/register?username=" + phone + "&password=" + Md5.Md5_16(pwd)
                + "&captcha=" + backend.backend.lastCode(phone));
    }

    /** Registers on the Rigister screen with the SMS code the phone got; the real-name dialog stays open. */
    public static Rigister register(BackendRule backend, Intent intent, String phone, String password) {
        Rigister rigister = Robolectric.buildActivity(Rigister.class, intent).setup().get();
        type(rigister, R.id.editText1, phone);
        rigister.findViewById(R.id.btn_code).performClick();
        backend.await();
        type(rigister, R.id.editText2, backend.backend.lastCode(phone));
        type(rigister, R.id.editText3, password);
        type(rigister, R.id.editText4, password);
        ((CheckBox) rigister.findViewById(R.id.checkbox)).setChecked(true);
        rigister.findViewById(R.id.btn_rigist).performClick();
        backend.await();
        return rigister;
    }

    /** Plays the WebView's part: requests the url from the stand-in as a WebView would load it; returns the page. */
    public static String page(BackendRule backend, String url) {
        HttpUrl at = HttpUrl.get(backend.backend.url());
        HttpUrl u = HttpUrl.get(url).newBuilder().scheme(at.scheme()).host(at.host()).port(at.port()).build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(u).build()).execute()) {
            return r.body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Opens the WebBrowser page and plays its WebView. */
    public static String open(BackendRule backend, Intent page) {
        WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, page).setup().get();
        return page(backend, shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Recharges through the recharge page, as RechargeActivity2 sends the logged-in user there. */
    public static void recharge(BackendRule backend, String money) {
        Map<String, String> map = HttpUtil.getLoginMaoParams();
        map.put("money", money);
        page(backend, "https://host/appjson/recharge" + HttpUtil.getParams(map));
    }

    /** Invests as PurchaseActivity's Buy does for the logged-in user, with a red packet or voucher. */
    public static void buy(BackendRule backend, String lssuingId, String money, String couponId) {
        Map<String, String> map = HttpUtil.getLoginMaoParams();
        map.put("lssuingId", lssuingId);
        map.put("purchaseMoney", money);
        map.put("userdixianid", couponId);
        map.put("paymentPassword", Md5.Md5_16("123456"));
        page(backend, "https://host/appjson/Buy" + HttpUtil.getParams(map));
    }

    /** The project as the stand-in answers the call, e.g. "findTransferByID?tenderId=3001". */
    public static ProjectObj project(BackendRule backend, String call) {
        return GsonTools.changeGsonToBean(page(backend, "https://app.example/appjson/" + call), ProjectObj.class);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClassName("com.brisato.feimao", screen.getName())).setup().get();
    }

    /** Starts the screen that from asked for last, which must be of class screen. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that from asked for last and waits for its requests. */
    public static <T extends Activity> T open(BackendRule backend, Activity from, Class<T> screen) {
        T activity = next(from, screen);
        backend.await();
        return activity;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks 确定 on the IAlertDialog shown last. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
    }

    /** The texts the list of a record screen shows, row after row. */
    public static String rows(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StringBuilder b = new StringBuilder();
        collect(list, b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        if (view instanceof TextView)
            b.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), b);
    }

    public static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** The text of view id in a row of the list a record screen shows once loaded. */
    public static String row(BackendRule backend, Class<? extends Activity> screen, int row, int id) {
        Activity records = start(screen, new Intent());
        backend.await();
        return text(((RecyclerView) records.findViewById(R.id.recyclerView)).getChildAt(row), id);
    }

    public static void tap(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Pulls the refresh layout down (refresh) or up at the end of the list (load more). */
    public static void pull(BackendRule backend, View layout, boolean down) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View list = ((ViewGroup) layout).getChildAt(0);
        list.scrollBy(0, down ? -100000 : 100000);
        if (down || !list.canScrollVertically(-1)) {
            long t = SystemClock.uptimeMillis();
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, down ? 600 : 0, 0));
        }
        backend.await();
    }
}
