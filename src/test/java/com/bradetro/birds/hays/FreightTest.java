/*
 * Starts at MainActivity for each test and covers the home tab's scrolling notice, its six tiles
 * and the app-name line, then the truck list in CYActivity and the cargo list in HYActivity. The
 * list tests read rows through the RecyclerView and compare the tab buttons' background colours.
 * They drive the refresh layout with App.pull, where a negative distance is a pull-up and a
 * positive one a pull-down. A non-zero list translation marks a refresh or load-more in progress,
 * and its return to zero marks the finish call.
 */
package com.bradetro.birds.hays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradetro.birds.hays.activity.CYActivity;
import com.bradetro.birds.hays.activity.FaHuoActivity;
import com.bradetro.birds.hays.activity.GbActivity;
import com.bradetro.birds.hays.activity.HYActivity;
import com.bradetro.birds.hays.activity.HisFHActivity;
import com.bradetro.birds.hays.activity.LoginActivity;
import com.bradetro.birds.hays.activity.MailActivity;
import com.bradetro.birds.hays.activity.ZXActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab's notice and tiles, and the truck (CY) and cargo (HY) lists. */
@RunWith(RobolectricTestRunner.class)
public class FreightTest {
    private MainActivity main;

    @Before
    public void start() {
        main = App.start();
    }

    @Test
    public void noticeScrollsTilesOpenTheirScreensAndTheAppLineReadsTheName() {
        View notice = main.findViewById(R.id.tv_notice);
        // Idling 500 ms must change the notice's horizontal scroll, which shows that it scrolls on
        // its own.
        int before = notice.getScrollX();
        App.idle(500);
        assertNotEquals(before, notice.getScrollX());

        int[] tiles = {R.id.iv_cy, R.id.iv_hy, R.id.iv_zx, R.id.iv_gb, R.id.iv_mail, R.id.iv_histroy};
        Class<?>[] screens = {CYActivity.class, HYActivity.class, ZXActivity.class, GbActivity.class,
                MailActivity.class, HisFHActivity.class};
        // Each tile click is checked against the class of the next started activity, with tiles
        // and screens paired by index.
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The line is the app_name string followed by the version text.
        assertEquals(main.getString(R.string.app_name) + "1.0.0上线啦",
                ((TextView) main.findViewById(R.id.tv_app)).getText().toString());
    }

    /**
     * Clicks a home tile and returns the activity that click started, through App.follow.
     */
    private <T extends Activity> T open(int tile, Class<T> type) {
        main.findViewById(tile).performClick();
        return App.follow(main, type);
    }

    /**
     * Assumes the background is a plain ColorDrawable; any other drawable throws
     * ClassCastException here.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Pulls up at the end of the list count times; each pull should reach onLoadMore. */
    private static void pullUp(RecyclerView list, View refresh, int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            // Scrolling to the last item and idling puts the list at its end before the pull, so
            // the pull-up is a load-more. The translation check fails if none started, and
            // awaitFinish then waits for the list to come back to rest.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            App.idle(100);
            App.pull(refresh, -400);
            assertNotEquals("pull " + (i + 1) + " reached load-more", 0f, list.getTranslationY(), 0);
            awaitFinish(list);
        }
    }

    private static void awaitFinish(RecyclerView list) throws InterruptedException {
        App.await("the finish call", () -> list.getTranslationY() == 0);
    }

    @Test
    public void trucksListWorkdataInBothTabsWhichSwitchColoursAndLoadMoreStopsAtTheFifth() throws Exception {
        CYActivity cy = open(R.id.iv_cy, CYActivity.class);
        assertEquals("我要找车", ((TextView) cy.findViewById(R.id.tvTitleText)).getText().toString());
        RecyclerView list = cy.findViewById(R.id.rv_list);
        // Idling 100 ms lets the first three rows appear before they are read.
        App.idle(100);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("上海 → 北京", ((TextView) row.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("发布者：王师傅", ((TextView) row.findViewById(R.id.tv_hylb_n_m)).getText().toString());

        Button en = cy.findViewById(R.id.btn_en);
        Button ja = cy.findViewById(R.id.btn_ja);
        // Both tabs list the same three entries. Only the selected button takes select_tab, and
        // the other goes back to main_white.
        en.performClick();
        assertEquals("the first tab lists every entry", 3, list.getAdapter().getItemCount());
        assertEquals(cy.getResources().getColor(R.color.select_tab), color(en));
        ja.performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(cy.getResources().getColor(R.color.select_tab), color(ja));
        assertEquals(cy.getResources().getColor(R.color.main_white), color(en));

        View refresh = cy.findViewById(R.id.refreshLayout);
        // The list is scrolled to the top so that a pull-down is a refresh, seen as a non-zero
        // translation until the finish call.
        list.scrollToPosition(0);
        App.idle(100);
        App.pull(refresh, 400);
        assertNotEquals(0f, list.getTranslationY(), 0);
        awaitFinish(list);

        // Five pull-ups each start a load-more, and a sixth does not.
        pullUp(list, refresh, 5);
        App.pull(refresh, -400);
        assertEquals("no load-more after the fifth", 0f, list.getTranslationY(), 0);
    }

    @Test
    public void truckRowButtonsNeedLoginThenDialAndOpenTheShippingForm() {
        CYActivity cy = open(R.id.iv_cy, CYActivity.class);
        RecyclerView list = cy.findViewById(R.id.rv_list);
        App.idle(100);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Before signing in, both the publisher line and the shipping button open LoginActivity.
        row.findViewById(R.id.tv_hylb_n_m).performClick();
        App.follow(cy, LoginActivity.class);
        row.findViewById(R.id.tv_fh).performClick();
        LoginActivity login = App.follow(cy, LoginActivity.class);

        // After sign-up, the publisher line dials that row's number and the shipping button opens
        // FaHuoActivity.
        App.signUp(login, "13100000005", "secret5");
        row.findViewById(R.id.tv_hylb_n_m).performClick();
        Intent dial = shadowOf(cy).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000002", dial.getDataString());
        row.findViewById(R.id.tv_fh).performClick();
        App.follow(cy, FaHuoActivity.class);
    }

    @Test
    public void cargoListsWorkdata2WithAnEmptySecondTabAndTheSamePulls() throws Exception {
        HYActivity hy = open(R.id.iv_hy, HYActivity.class);
        assertEquals("我要发货", ((TextView) hy.findViewById(R.id.tvTitleText)).getText().toString());
        RecyclerView list = hy.findViewById(R.id.rv_list);
        App.idle(100);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("钢材 30吨", ((TextView) row.findViewById(R.id.tv_hwxx)).getText().toString());
        assertEquals("发布者", ((TextView) row.findViewById(R.id.tv_hylb_n_m)).getText().toString());
        assertEquals("价格：面议", ((TextView) row.findViewById(R.id.tv_rate)).getText().toString());
        // Cargo rows carry no tv_fh view, unlike truck rows.
        assertNull(row.findViewById(R.id.tv_fh));

        hy.findViewById(R.id.btn_ja).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        hy.findViewById(R.id.btn_en).performClick();
        assertEquals(3, list.getAdapter().getItemCount());

        View refresh = hy.findViewById(R.id.refreshLayout);
        pullUp(list, refresh, 2);
        list.scrollToPosition(0);
        App.idle(100);
        App.pull(refresh, 400);
        awaitFinish(list);
        // Two pull-ups, a refresh and four more pull-ups each start work, and the pull-up after
        // them does not.
        pullUp(list, refresh, 4);
        App.pull(refresh, -400);
        assertEquals("no load-more after the count reached five", 0f, list.getTranslationY(), 0);
    }
}
