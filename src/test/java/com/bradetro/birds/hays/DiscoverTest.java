/*
 * Opens the discover tab through App.discover and checks the pages built from the feed: how many
 * there are and their titles, how each list pages with pull-up and restarts with pull-down, what
 * failed or empty answers leave behind, and which screen an item opens. The failure test changes
 * the served bodies and writes the saved files back in a finally block.
 */
package com.bradetro.birds.hays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.activity.DetailWebActivity;
import com.bradetro.birds.hays.activity.NewsDetailActivity;
import com.bradetro.birds.hays.adapter.FrgViewPageAdapter;
import com.bradetro.birds.hays.fragment.HomeDiscoverFrg;
import com.bradetro.birds.hays.fragment.HomeItemFrg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The discover tab: feed pages, their lists and what their items open. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    private MainActivity main;
    private HomeDiscoverFrg discover;

    @Before
    public void openDiscoverTab() throws Exception {
        App.waitForServer();
        main = App.start();
        discover = App.discover(main);
    }

    /**
     * Selects the page in the pager before taking its fragment from the adapter, so it is the
     * shown page while the test works its list.
     */
    private HomeItemFrg page(int index) {
        discover.viewPager.setCurrentItem(index);
        return (HomeItemFrg) discover.pagerAdapter.getItem(index);
    }

    @Test
    public void feedGivesOnePagePerType0OrType2EntryTitledByTheFeed() {
        assertEquals(2, discover.pagerAdapter.getCount());
        TabLayout tabs = discover.getView().findViewById(R.id.id_tablayout);
        assertEquals("物流快讯", tabs.getTabAt(0).getText().toString());
        assertEquals("行业资讯", tabs.getTabAt(1).getText().toString());
        assertTrue(page(0).getArguments().getBoolean("custom"));
        assertFalse(page(1).getArguments().getBoolean("custom"));
    }

    @Test
    public void listLoadsItsUrlPullUpLoadsNextPagesAndPullDownStartsAgain() throws Exception {
        HomeItemFrg page = page(1);
        View refresh = page.getView().findViewById(R.id.refreshLayout);
        // A negative pull distance is a pull-up and a positive one a pull-down. The first page has
        // three items, and one pull-up brings the list to four. The next pull-up leaves the list
        // untranslated, so no load-more ran, and the count stays at four after idling. A pull-down
        // reloads the first page (3), and paging works again (4).
        RecyclerView list = App.awaitList(page, 3);
        App.pull(refresh, -400);
        App.awaitList(page, 4);
        App.pull(refresh, -400);
        assertEquals("no load-more after the last page", 0f, list.getTranslationY(), 0);
        App.idle(1000);
        assertEquals(4, list.getAdapter().getItemCount());

        App.pull(refresh, 400);
        App.awaitList(page, 3);
        App.pull(refresh, -400);
        App.awaitList(page, 4);
    }

    @Test
    public void failedFetchesAndALastFirstPageAddNothingAndTheLoadingDialogCloses() throws Exception {
        String feed = "feeds.example/pz/blue_bird.json";
        String firstPage = "feeds.example/pz/list/news.json?c=2";
        String nextPage = firstPage + "&pageToken=p2";
        // The bodies are read from the stub.server.files directory before any App.serve call. The
        // finally block writes them back, so later tests read the original feed and pages.
        File files = new File(System.getProperty("stub.server.files"));
        byte[] feedBody = Files.readAllBytes(new File(files, feed).toPath());
        byte[] firstPageBody = Files.readAllBytes(new File(files, firstPage).toPath());
        byte[] nextPageBody = Files.readAllBytes(new File(files, nextPage).toPath());
        try {
            // An empty object for the next page makes the load-more add nothing. The list comes
            // back to rest with its three items.
            App.serve(nextPage, "{}");
            HomeItemFrg page = page(1);
            RecyclerView list = App.awaitList(page, 3);
            App.pull(page.getView().findViewById(R.id.refreshLayout), -400);
            App.await("the load-more to finish", () -> list.getTranslationY() == 0);
            assertEquals(3, list.getAdapter().getItemCount());

            // A first page without hasNext is the last: a pull-up before it shows fetches nothing.
            JSONObject lastPage = JSON.parseObject(new String(firstPageBody, StandardCharsets.UTF_8));
            lastPage.remove("hasNext");
            App.serve(firstPage, lastPage.toJSONString());
            // A fresh MainActivity fetches the changed first page anew, and the pull-up is made
            // before its list has loaded.
            HomeDiscoverFrg restarted = App.discover(App.start());
            restarted.viewPager.setCurrentItem(1);
            HomeItemFrg only = (HomeItemFrg) restarted.pagerAdapter.getItem(1);
            Thread.sleep(1000);
            App.pull(only.getView().findViewById(R.id.refreshLayout), -400);
            RecyclerView onlyList = App.awaitList(only, 3);
            Thread.sleep(500);
            // The pause and the idle give any wrongly started load-more time to add items, yet the
            // count stays at three.
            App.idle(1000);
            assertEquals(3, onlyList.getAdapter().getItemCount());

            // An empty answer parses to null; a failed fetch gives an empty object.
            for (String body : new String[] {"", "{}"}) {
                App.serve(feed, body);
                MainActivity again = App.start();
                ((BottomNavigationView) again.findViewById(R.id.bnv_menu)).setSelectedItemId(R.id.bottom_nav_icon_work);
                Dialog loading = ShadowDialog.getLatestDialog();
                App.await("the loading dialog to close", () -> !loading.isShowing());
                ViewPager pager = again.findViewById(R.id.vp_main);
                // For both bodies the discover fragment is left with no pager adapter, so it
                // builds no pages, and the loading dialog it showed still closes.
                assertNull(((HomeDiscoverFrg) ((FrgViewPageAdapter) pager.getAdapter()).getItem(1)).pagerAdapter);
            }
        } finally {
            Files.write(new File(files, feed).toPath(), feedBody);
            Files.write(new File(files, firstPage).toPath(), firstPageBody);
            Files.write(new File(files, nextPage).toPath(), nextPageBody);
        }
    }

    @Test
    public void customItemOpensDetailWebWhoseWebLoadsTheItemUrl() throws Exception {
        // Item 1 of the custom page opens DetailWebActivity, titled with the page name and loading
        // that item's URL in its WebView.
        App.awaitList(page(0), 3).findViewHolderForAdapterPosition(1).itemView.performClick();
        DetailWebActivity web = App.follow(main, DetailWebActivity.class);
        assertEquals("物流快讯", web.tvTitleText.getText().toString());
        assertEquals("https://news.example/web/2.html", shadowOf(web.mWeb.webView).getLastLoadedUrl());
    }

    @Test
    public void plainItemOpensNewsWithThePageTitleTheItemTimeAndTheParagraphs() throws Exception {
        App.awaitList(page(1), 3).findViewHolderForAdapterPosition(0).itemView.performClick();
        NewsDetailActivity news = App.follow(main, NewsDetailActivity.class);
        // The article fills in after the screen opens, so the test waits for a title before
        // reading the time and the paragraphs.
        App.await("the article", () -> news.tvTitle.getText().length() > 0);
        assertEquals("物流园区数字化改造加速", news.tvTitle.getText().toString());
        assertEquals("2026-12-15 11:00", news.tvTimeLine.getText().toString());
        String content = news.tv_content.getText().toString();
        assertTrue(content, content.contains("仓储作业效率明显提升") && content.contains("车辆平均等待时间缩短三成"));
    }
}
