/*
 * Hosts PreferencePlanFragment in a bare FragmentActivity and checks that a failed load-more does
 * not move past the page it asked for: with the app pointed at an unreachable address, a pull
 * leaves 10 rows, and after pointing back at the backend the next pull adds one row, giving 11.
 */
package com.obtaro.weidai.ui.Projects.fragment;

import static com.obtaro.weidai.Steps.count;
import static com.obtaro.weidai.Steps.pull;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtaro.weidai.BackendRule;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencePlanFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aLoadMoreThatFailedAsksForTheSamePageAgain() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the first await
        // and the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PreferencePlanFragment()).commitNow();
        backend.await();
        View layout = host.findViewById(R.id.bgaRefreshLayout);
        assertEquals(10, count(host));
        backend.pointAppAt("http://127.0.0.1:1");
        pull(backend, layout, false);
        assertEquals(10, count(host));
        // The system property backend.url, when it is set, wins over the rule's own server
        // address.
        backend.pointAppAt(System.getProperty("backend.url", backend.backend.url()));
        ((RecyclerView) host.findViewById(R.id.recyclerView)).scrollToPosition(0);
        pull(backend, layout, false);
        assertEquals(11, count(host));
    }
}
