/*
 * Loads the help list from the test backend and checks its first page. It then tries both pull
 * gestures on the refresh layout and follows an entry to the in-app browser, carrying the entry's
 * title and detail address.
 */
package com.obtaro.weidai.ui.Me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.ui.WebBrowser;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing in the app starts HelpCenter (it is registered), so the test starts it directly. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Sends only a down and an up event at x = 10, with no move between them; a toY lower than
     * fromY is a pull up and a higher one a pull down, and await lets any request this causes come
     * back.
     */
    private void pull(View layout, float fromY, float toY) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, toY, 0));
        backend.await();
    }

    @Test
    public void helpEntriesPageAndOpenTheirDetailPage() {
        HelpCenter help = Robolectric.buildActivity(HelpCenter.class).setup().get();
        backend.await();
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.title)).getText().toString());
        RecyclerView list = (RecyclerView) help.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("如何充值？", ((TextView) list.getChildAt(2).findViewById(R.id.button)).getText().toString());
        // The last of the five rows hides its divider line.
        assertEquals(View.GONE, list.getChildAt(4).findViewById(R.id.line).getVisibility());

        // page 1 brought fewer than ten, so pulling up asks for nothing; pulling down reloads page 1: still the same five
        View layout = help.findViewById(R.id.bgaRefreshLayout);
        // Clearing the record of sent requests first means the empty list checked next reflects
        // only the pull up.
        backend.sent.clear();
        pull(layout, 300, 0);
        assertEquals("[]", backend.sent.toString());
        assertEquals(5, list.getAdapter().getItemCount());
        pull(layout, 0, 300);
        assertEquals(5, list.getAdapter().getItemCount());

        list.getChildAt(2).findViewById(R.id.button).performClick();
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(WebBrowser.class.getName(), page.getComponent().getClassName());
        assertEquals("如何充值？", page.getStringExtra("title"));
        // The detail address carries the newsId of the tapped entry.
        assertEquals("https://www.lending.example/appjson/problemDetail?newsId=913", page.getStringExtra("url"));
    }
}
