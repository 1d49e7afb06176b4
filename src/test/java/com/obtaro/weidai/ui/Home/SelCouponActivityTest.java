/*
 * Drives the coupon picker screen against the test backend. Eleven coupons are seeded for the
 * signed-in phone, and the screen is then opened with index 0 and with index 1, each showing its
 * own title and list. With index 1 the list loads ten rows and loads the rest after a scroll.
 * Tapping a row finishes the screen with the SELCOUPON result and that coupon as a parcelable
 * extra.
 */
package com.obtaro.weidai.ui.Home;

import static com.obtaro.weidai.Steps.PHONE;
import static com.obtaro.weidai.Steps.login;
import static com.obtaro.weidai.Steps.start;
import static com.obtaro.weidai.Steps.tap;
import static com.obtaro.weidai.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obtaro.weidai.BackendRule;
import com.obtaro.weidai.bean.Coupon;
import com.brisato.feimao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelCouponActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheCouponsOfItsIndexPageByPageAndReturnsTheTappedOne() {
        for (int i = 1; i <= 11; i++)
            backend.backend.giveCoupon(PHONE, "3", String.valueOf(i), "活动抵用券" + i + "(单笔投资满," + i * 100 + "元)", i * 100);
        login(backend);
        SelCouponActivity interest = start(SelCouponActivity.class, new Intent().putExtra("index", 0));
        backend.await();
        assertEquals("选择加息券", text(interest, R.id.title));
        assertEquals(1, ((RecyclerView) interest.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        SelCouponActivity packets = start(SelCouponActivity.class, new Intent().putExtra("index", 1));
        backend.await();
        assertEquals("红包优惠", text(packets, R.id.title));
        RecyclerView list = (RecyclerView) packets.findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling far past the end triggers the next page, and await lets its reply grow the
        // list from 10 to 12 rows.
        list.scrollBy(0, 100000);
        backend.await();
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(11);
        // Idling the main looper lays out position 11 after the scroll, so tap can find its view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(list, 11);
        assertEquals(SelCouponActivity.SELCOUPON, shadowOf(packets).getResultCode());
        Coupon chosen = shadowOf(packets).getResultIntent().getParcelableExtra("Coupon");
        assertEquals("活动抵用券11(单笔投资满,1100元)", chosen.getContent());
        assertTrue(packets.isFinishing());
    }
}
