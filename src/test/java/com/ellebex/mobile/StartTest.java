package com.ellebex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ellebex.mobile.activity.MainActivity;
import com.ellebex.mobile.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 to 3: the start, the welcome slides and the daily sponsor page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        App.backend().reset();
    }

    @Test
    public void splashLoadsOffersCategoriesAndBannersThenShowsTheOffers() {
        App.returning();
        Activity screen = App.launch();

        assertTrue(screen instanceof MainActivity);
        assertEquals(6, MyApplication.getInstance().ponudeList.size());
        String stored = screen.getSharedPreferences("preferences", 0).getString("categories", "");
        assertTrue(stored, stored.contains("\"kat\""));
        assertTrue(screen.getSharedPreferences("preferences", 0).getString("banners", "").contains(";"));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertTrue(list.getAdapter().getItemCount() >= 6);
    }
}
