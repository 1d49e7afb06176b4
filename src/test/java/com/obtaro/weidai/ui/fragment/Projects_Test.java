/*
 * Checks the projects tab: ten rows a page, the novice label, load-more at the list end, reload to
 * page 1 on returning to Main or tapping the tab again, and that a row opens Login until a
 * username and Md5_16 password are saved, after which a fresh Main opens ProjectDetail2. settle
 * follows every step that sends a request or queues delayed work. The second test destroys Main
 * right after opening the tab and passes if nothing throws.
 */
package com.obtaro.weidai.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.Main;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.ui.Me.Login;
import com.obtaro.weidai.ui.Projects.ProjectDetail2;
import com.obtaro.weidai.utils.Md5;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Projects_Test {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Awaits backend work, then runs one second of main-looper time, so replies and the UI updates
     * after them are in place before assertions.
     */
    private void settle() {
        backend.await();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition gives null for a row that is not laid
     * out; the click then goes to that row's own view.
     */
    private Intent tapRow(Main main, RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void typeOneProjectsTenAPageLoadMoreRefreshAndOpenLoginOrDetail() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        main.findViewById(R.id.radio_project).performClick();
        settle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("新手专享01期", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("借款期限：30天", ((TextView) first.findViewById(R.id.tmc)).getText().toString());
        // the slanted label marks the type-"7" novice project only
        assertEquals(View.VISIBLE, first.findViewById(R.id.textView7).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textView7).getVisibility());

        // scrolling to the end loads page 2 (one more)
        list.scrollBy(0, 100000);
        settle();
        assertEquals(11, list.getAdapter().getItemCount());

        // coming back to Main reloads page 1 instead of adding page 2 again (from the top: the
        // BGARefreshLayout stand-in also loads more when a reload leaves the list at its end)
        list.scrollToPosition(0);
        // Runs the lifecycle of leaving Main and coming back without recreating it, so the same
        // list view is checked afterwards.
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
        // tapping the current tab refreshes it back to page 1
        main.findViewById(R.id.radio_project).performClick();
        settle();
        assertEquals(10, list.getAdapter().getItemCount());

        assertEquals(Login.class.getName(), tapRow(main, list, 2).getComponent().getClassName());
        // The username and, under the key passwrod as spelled here, the Md5_16 hash of the
        // password are saved for the fresh Main below to log in with.
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "username", "13800138000");
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "passwrod", Md5.Md5_16("123456"));
        // A new Main replaces the first, so the list is looked up again from it.
        main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.radio_project).performClick();
        settle();
        list = (RecyclerView) main.findViewById(R.id.recyclerView);
        Intent detail = tapRow(main, list, 2);
        assertEquals(ProjectDetail2.class.getName(), detail.getComponent().getClassName());
        // Row 2 of the type-1 list is project 1003.
        assertEquals("1003", ((ProjectObj) detail.getParcelableExtra("ProjectObj")).getLssuingId());
    }

    @Test
    public void leavingMainBeforeTheAccountInfoArrivesKeepsTheAppAlive() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        controller.get().findViewById(R.id.radio_project).performClick();
        // Main is destroyed before settle, so any reply arrives after it is gone; the test has no
        // assertion and fails only if an exception is thrown.
        controller.pause().stop().destroy();
        settle();
    }
}
