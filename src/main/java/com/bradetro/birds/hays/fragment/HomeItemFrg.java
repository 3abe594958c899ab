/*
 * Shows one feed as a list that loads in pages from the "url" argument. initData and
 * pull-to-refresh call loadPage(true), and pull-up calls loadPage(false). loadPage fetches on a
 * worker thread and stores the response's hasNext and pageToken. 300 ms later, on the main thread,
 * it replaces or extends the adapter's data and closes the refresh layout's indicator. hasNext and
 * pageToken are shared between the main thread and each worker, and every response overwrites
 * them. A tap opens a detail activity with the tapped item's url.
 */
package com.bradetro.birds.hays.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.net.JsonFetcher;
import com.bradetro.birds.hays.activity.DetailWebActivity;
import com.bradetro.birds.hays.activity.NewsDetailActivity;
import com.bradetro.birds.hays.adapter.HomeItemRecyclerViewAdapter;
import com.bradetro.birds.hays.base.BaseFragment;
import com.bradetro.birds.hays.base.PageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * One tab's list. Every page fetches its url and reacts to pull gestures; pages created with
 * "custom" true open items in DetailWebActivity, other pages open NewsDetailActivity.
 */
public class HomeItemFrg extends BaseFragment implements
        HomeItemRecyclerViewAdapter.HomeItemClickListener, PageView {
    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;
    private HomeItemRecyclerViewAdapter adapter;
    View rootView = null;
    Bundle arguments = null;
    String url = null;
    String title = null;
    boolean custom = false;
    /**
     * Cursor from the latest response; it is sent back as the pageToken query parameter only while
     * hasNext is true.
     */
    String pageToken = null;
    boolean hasNext = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.e("wyn", "HomeItemFrg onCreateView " + rootView);

        rootView = inflater.inflate(R.layout.frg_home_item, container, false);
        arguments = getArguments();
        // The fragment must be created with arguments holding "url"; without arguments
        // getArguments() returns null and this line throws.
        url = arguments.getString("url");
        title = arguments.getString("title");
        Log.e("hh", "url " + url);
        Log.e("hh", "title " + title);
        // Defaults to false when the creator did not set "custom", which makes a tap open
        // NewsDetailActivity.
        custom = arguments.getBoolean("custom", false);
        Log.e("hh", "isCustom " + custom);

        initViews();
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onVisible() {

    }

    public void initViews() {
        recyclerView = rootView.findViewById(R.id.id_recyclerview);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        initRecycler();
    }

    @Override
    public void initData(){
        // The first page goes through the same refresh path as pull-to-refresh, which resets the
        // cursor.
        loadPage(true);
    }

    private void initRecycler() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new HomeItemRecyclerViewAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (layoutManager == null) return;

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(false);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPage(true);
            }
        });
    }

    /**
     * refresh true starts from the first page and replaces the list; false asks for the next page
     * using the stored cursor.
     */
    public void loadPage(final boolean refresh) {


        // Paging state is reset on the calling thread before the worker starts, so a refresh
        // always requests the bare url. A load-more with no next page fetches nothing.
        if (refresh) {
            hasNext = false;
            pageToken = null;
        } else if (!hasNext) {
            refreshLayout.finishLoadMore();
            // Closes the load-more indicator at once, since the last response promised no next
            // page.
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pageUrl = url;
                // Reads the previous response's flag; a refresh cleared it above, so the first
                // page uses the bare url. The token is joined with "&", so the base url must
                // already carry a query string: "list?c=1" with token "t2" becomes
                // "list?c=1&pageToken=t2".
                if (hasNext) {
                    pageUrl += "&pageToken=" + pageToken;

                }
                Log.e("wyn", "addUrl1 " + pageUrl);
                JSONObject jsonObject = JsonFetcher.fetchJson(pageUrl);
                // Missing keys give hasNext false and pageToken null. Once hasNext is false, the
                // layout takes no further load-more until the next refresh.
                hasNext = jsonObject.containsKey("hasNext") ? jsonObject.getBoolean("hasNext") : false;
                pageToken = jsonObject.containsKey("pageToken") ? jsonObject.getString("pageToken") : null;

                // Null when the response has no "data" key; the main-thread step below handles
                // that case.
                final JSONArray data = jsonObject.getJSONArray("data");
                // The adapter's data, the refresh layout and the adapter notification are all
                // changed in this Runnable on the main thread, after 300 ms.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refresh)
                            adapter.clearData();
                        JSONArray page = new JSONArray();
                        // Counts what the adapter holds after any clear, treating a null list as
                        // 0.
                        int oldSize = adapter.data != null ? adapter.data.size() : 0;
                        // An empty adapter takes the whole array through setData; otherwise the
                        // page, if any, is copied into a new array and appended.
                        if (oldSize == 0) {
                            adapter.setData(data);
                        } else if (data != null) {
                            page.addAll(data);
                            adapter.addData(page);
                        }
                        // dataLoaded, inherited from BaseFragment, is set false when the list ends
                        // up empty.
                        if(adapter.data==null||adapter.data.size()==0){
                            dataLoaded = false;
                        }
                        if (refresh)
                        refreshLayout.finishRefresh();
                        else  refreshLayout.finishLoadMore();
                        // Runs after the finish call above, so the footer switches to its
                        // no-more-data state whenever the last response had no next page.
                        if (!hasNext) refreshLayout.finishLoadMoreWithNoMoreData();
                        adapter.notifyDataSetChanged();
                    }
                }, 300);

            }
        }).start();
    }

    @Override
    public void onItemClick(View v, int position) {
        Bundle bundle = new Bundle();
        // position indexes the adapter's current data, and the title passed on is this tab's
        // title, not the item's.
        JSONObject news = adapter.getData().getJSONObject(position);
        bundle.putString("url", news.getString("url"));
        bundle.putString("title", getArguments().getString("title"));
        if (custom) {
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle);
            intent.setClass(getContext(), DetailWebActivity.class);
            startActivity(intent);
        } else {
            // Only the non-custom screen receives the item's "time"; both screens get the item's
            // "url" inside an extra named "bundle".
            bundle.putString("time", news.getString("time"));
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle);
            intent.setClass(getContext(), NewsDetailActivity.class);
            startActivity(intent);
        }


    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("wyn", "HomeItemFrg");

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
