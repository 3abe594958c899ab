/*
 * Checks that launching the app ends on MainActivity, whose pager holds three fragments in a fixed
 * order, and that the bottom navigation moves the pager between those pages.
 */
package com.bradetro.birds.hays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import com.bradetro.birds.hays.adapter.FrgViewPageAdapter;
import com.bradetro.birds.hays.fragment.HomeDiscoverFrg;
import com.bradetro.birds.hays.fragment.MainFrg;
import com.bradetro.birds.hays.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherReachesMainWithThreePagesAndBottomNavigationSwitchesThem() throws Exception {
        App.waitForServer();
        MainActivity main = App.start();
        ViewPager pager = main.findViewById(R.id.vp_main);
        FrgViewPageAdapter adapter = (FrgViewPageAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof MainFrg);
        assertTrue(adapter.getItem(1) instanceof HomeDiscoverFrg);
        assertTrue(adapter.getItem(2) instanceof MeFragment);

        BottomNavigationView nav = main.findViewById(R.id.bnv_menu);
        // Selecting the mine item puts the pager on index 2, the MeFragment page. App.discover
        // then leaves it on index 1, and the home item brings it back to index 0, so each tab has
        // its own page.
        nav.setSelectedItemId(R.id.bottom_nav_icon_mine);
        assertEquals(2, pager.getCurrentItem());
        App.discover(main);
        assertEquals(1, pager.getCurrentItem());
        nav.setSelectedItemId(R.id.bottom_nav_icon_home);
        assertEquals(0, pager.getCurrentItem());
    }
}
