/*
 * Fetches a tab feed once, the first time the fragment is shown to the user, and turns it into the
 * pages of a view pager with scrollable tabs. setUserVisibleHint starts loadData, which fetches on
 * a worker thread and posts back to rootView. On the main thread, initFragments turns the "item"
 * array into HomeItemFrg pages and setupPager attaches them. rootView, viewPager and tabLayout are
 * set in onCreateView and read during pager setup, so the view must exist by the time the fetch
 * returns.
 */
package com.bradetro.birds.hays.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.adapter.HomeViewPagerAdapter;
import com.bradetro.birds.hays.base.BaseFragment;
import com.bradetro.birds.hays.net.JsonFetcher;
import com.bradetro.birds.hays.view.MViewPagerNoScroll;

import java.util.ArrayList;
import java.util.List;

public class HomeDiscoverFrg extends BaseFragment implements ViewPager.OnPageChangeListener {
    public MViewPagerNoScroll viewPager;
    public HomeViewPagerAdapter pagerAdapter;
    Context context;
    private TabLayout tabLayout;
    View rootView = null;

    /**
     * Set before the first request, so later visible hints, including after the user leaves the
     * tab and comes back, never fetch again for this instance.
     */
    boolean feedRequested = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.e("wyn", "HomeDiscoverFrg " + rootView);
        super.onCreateView(inflater, container, savedInstanceState);

        context = getActivity();
        rootView = inflater.inflate(R.layout.frg_discover_home, container, false);
        initViews();

        return rootView;
    }
    /**
     * Returns the activity captured in onCreateView rather than the framework's value, so it is
     * null until the view has been created.
     */
    @Override
    public Context getContext() {
        return context;
    }

    private void initViews() {
        tabLayout = rootView.findViewById(R.id.id_tablayout);
        viewPager = rootView.findViewById(R.id.vp_home);
        viewPager.setNoScroll(false);
    }


    @Override
    public void initData() {
    }

    @Override
    public void onVisible() {

    }


    private void loadData() {
        Log.e("wyn", "www initData");
        final String url = "https://feeds.example/pz/blue_bird.json";
        showLoading();
        // The network call runs off the main thread, and views are touched only inside the
        // Runnable posted to rootView, which always hides the loading dialog. When the fetch gives
        // no "item" array, no pager is set up.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject jsonObject = JsonFetcher.fetchJson(url);
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Log.e("hh", "jsonObject " + jsonObject);
                        items = jsonObject == null ? null : jsonObject.getJSONArray("item");
                        if (items != null) initFragments();
                    }
                });
            }
        }).start();
    }

    private JSONArray items;
    private List<BaseFragment> fragments;

    /**
     * Builds pages from items by "type": 0 gives a plain HomeItemFrg, 2 gives one with "custom"
     * true, and 1 or any other value gives none. For entries typed 0, 1, 2 the pager gets two
     * pages, and the second is custom. Each page's Bundle carries the entry's "name" as "title"
     * and its "url". A missing type reads as 0 through fastjson getIntValue, so such an entry gets
     * a plain page.
     */
    private void initFragments() {
        int headNum = items.size();
        fragments = new ArrayList<>();
        for (int i = 0; i < headNum; i++) {
            JSONObject entry = items.getJSONObject(i);
            Bundle bundle = new Bundle();
            int type = entry.getIntValue("type");
            bundle.putString("title", entry.getString("name"));
            bundle.putString("url", entry.getString("url"));

            if (type == 2) {
                HomeItemFrg item = new HomeItemFrg();
                bundle.putBoolean("custom", true);
                item.setArguments(bundle);
                fragments.add(item);
            } else if (type == 1) {
                // type 1 adds no page
            } else if (type == 0) {
                HomeItemFrg item = new HomeItemFrg();
                item.setArguments(bundle);
                fragments.add(item);
            }

        }
        setupPager();
    }

    private void setupPager() {
        Log.e("hh", "homeFragments " + fragments.size());
        pagerAdapter = new HomeViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays in memory once created instead of
        // being rebuilt when the user swipes back to it.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(this);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Builds the tab strip from the pager's adapter; scrollable mode lets many tabs run past
        // the screen width.
        tabLayout.setupWithViewPager(viewPager);

    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("wyn", "HomeFrg setUserVisibleHint " + isVisibleToUser);
        if (isVisibleToUser && !feedRequested) {
            feedRequested = true;
            loadData();
        }
    }


}
