package com.obtaro.weidai.ui.Projects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.ui.Me.Login;
import com.obtaro.weidai.utils.GsonTools;
import com.brisato.feimao.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Steps the investing tests share: the user's taps and typing, and the parts a WebView plays. */
public class Steps {

    public static final String PHONE = "13800138000";

    /** Logs in on the Login screen, then starts Main, which loads the account as the app keeps it. */
    public static ActivityController<Main> login(BackendRule backend) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.editEdit1, PHONE);
        type(login, R.id.editText2, "123456");
        login.findViewById(R.id.btn_login).performClick();
        backend.await();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        backend.await();
        return main;
    }

    /** The project as the stand-in answers the call, e.g. "findTransferByID?tenderId=3001". */
    public static ProjectObj project(BackendRule backend, String call) {
        return GsonTools.changeGsonToBean(load(backend, "https://app.example/appjson/" + call), ProjectObj.class);
    }

    /** Requests the url from the stand-in as a WebView would load it; returns the page. */
    public static String load(BackendRule backend, String url) {
        HttpUrl at = HttpUrl.get(backend.backend.url());
        HttpUrl u = HttpUrl.get(url).newBuilder().scheme(at.scheme()).host(at.host()).port(at.port()).build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(u).build()).execute()) {
            return r.body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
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
}
