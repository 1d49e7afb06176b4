/*
 * Reaches the About screen from the Me tab of Main and checks its title, the version line built
 * from the build's version name, and the hot-line text built from the tel1 string resource.
 */
package com.obtaro.weidai.ui.Me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.brisato.feimao.BuildConfig;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aboutFromTheMeTabShowsTheVersionAndTheContact() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.radio_me).performClick();
        backend.await();
        // The Me tab's button7 only starts About; the test then builds About itself from the
        // captured intent.
        main.findViewById(R.id.button7).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());
        About about = Robolectric.buildActivity(About.class, intent).setup().get();
        assertEquals("关于", ((TextView) about.findViewById(R.id.title)).getText().toString());
        // Reading BuildConfig keeps the expected line tied to whatever version the build carries.
        assertEquals("当前版本 V" + BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals("客服热线 " + about.getString(R.string.tel1), ((TextView) about.findViewById(R.id.button1)).getText().toString());
    }
}
