package com.obtaro.weidai.ui.Me;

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

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.ui.WebBrowser;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Md5;
import com.brisato.feimao.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What a user does on the way to the screens of the Me tab, shared by their tests. */
public class Steps {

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

    /** A new account with its SMS code, as Rigister makes it (not real-named, no money). */
    public static void register(BackendRule backend, String phone, String pwd) {
        call(backend, "/appjson/captcha?phone_number=" + phone);
        call(backend, "/appjson/register?username=" + phone + "&password=" + Md5.Md5_16(pwd)
                + "&captcha=" + backend.backend.lastCode(phone));
    }

    /** Plays the WebView's part: requests the page a screen asked its WebView to load. */
    public static String page(BackendRule backend, String url) {
        HttpUrl u = HttpUrl.get(url);
        return call(backend, u.encodedPath() + "?" + u.encodedQuery());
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

    private static String call(BackendRule backend, String pathAndQuery) {
        Request request = new Request.Builder().url(backend.backend.url() + pathAndQuery).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the screen that {@code from} asked for, checking it is {@code screen}. */
    public static <T extends Activity> T open(BackendRule backend, Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        backend.await();
        return activity;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
    /** Clicks 确定 on the IAlertDialog shown last. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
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

    /** Opens the WebBrowser page and plays its WebView: requests the URL it loads from the stand-in. */
    public static String open(BackendRule backend, Intent page) {
        WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, page).setup().get();
        return page(backend, shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
