package com.bradetro.birds.hays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradetro.birds.hays.activity.DetailWebActivity;
import com.bradetro.birds.hays.activity.NewsDetailActivity;
import com.bradetro.birds.hays.fragment.HomeDiscoverFrg;
import com.bradetro.birds.hays.fragment.HomeItemFrg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void customItemOpensDetailWebWhoseWebLoadsTheItemUrl() throws Exception {
        App.awaitList(page(0), 3).findViewHolderForAdapterPosition(1).itemView.performClick();
        DetailWebActivity web = App.follow(main, DetailWebActivity.class);
        assertEquals("物流快讯", web.tvTitleText.getText().toString());
        assertEquals("https://news.example/web/2.html", shadowOf(web.mWeb.webView).getLastLoadedUrl());
    }

    @Test
    public void plainItemOpensNewsWithThePageTitleTheItemTimeAndTheParagraphs() throws Exception {
        App.awaitList(page(1), 3).findViewHolderForAdapterPosition(0).itemView.performClick();
        NewsDetailActivity news = App.follow(main, NewsDetailActivity.class);
        App.await("the article", () -> news.tvTitle.getText().length() > 0);
        assertEquals("物流园区数字化改造加速", news.tvTitle.getText().toString());
        assertEquals("2026-12-15 11:00", news.tvTimeLine.getText().toString());
        String content = news.tv_content.getText().toString();
        assertTrue(content, content.contains("仓储作业效率明显提升") && content.contains("车辆平均等待时间缩短三成"));
    }
}
