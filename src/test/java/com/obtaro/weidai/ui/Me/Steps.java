package com.obtaro.weidai.ui.Me;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.ui.WebBrowser;
import com.brisato.feimao.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Steps through the real account screens that several tests take on their way. */
public class Steps {

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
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
    public static String open(BackendRule backend, Intent page) throws IOException {
        WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, page).setup().get();
        HttpUrl base = HttpUrl.get(backend.backend.url());
        HttpUrl url = HttpUrl.get(Shadows.shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl())
                .newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
