/*
 * Builds AssignDebtActivity and checks its title, then its three tabs in order, and that selecting
 * each tab moves the ViewPager to the page with the same index.
 */
package com.obtaro.weidai.ui.Me.assigndebt;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brisato.feimao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssignDebtTest {

    @Test
    public void threeTabsEachWithItsPage() {
        AssignDebtActivity screen = Robolectric.buildActivity(AssignDebtActivity.class).setup().get();
        assertEquals("债权转让", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabLayout);
        String[] titles = {"可转让", "转让中", "已转让"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // The ViewPager is looked up after each select to read the page the tab switched to.
            assertEquals(i, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        }
    }
}
