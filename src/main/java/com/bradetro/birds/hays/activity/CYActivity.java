/*
 * Lists entries from the "list" array of a bundled raw JSON resource in a RecyclerView, with two
 * tab buttons and pull-to-refresh and load-more. dataAll and dataFiltered end up as the same
 * array, so both tabs show the same rows and the tab handlers only swap colors and reset the
 * adapter data. Refresh and load-more fetch nothing: a worker thread only posts the finish call
 * back to the list, and load-more reports no more data once its counter reaches 5.
 */
package com.bradetro.birds.hays.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.adapter.HyAdapter;
import com.bradetro.birds.hays.adapter.ItemClickListener;
import com.bradetro.birds.hays.json.RawDataLoader;
import com.bradetro.birds.hays.util.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class CYActivity extends AppCompatActivity {

    Context context;

    HyAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    Button firstTabButton;
    Button secondTabButton;
    JSONArray dataAll = new JSONArray();
    JSONArray dataFiltered = new JSONArray();
    int tabIndex = 0;
    /**
     * pageIndex counts load-more gestures and is clamped to 0..5 in the load-more handler.
     */
    int pageIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.frg_hy);
        // Resetting here means a recreated activity starts counting load-more pages from zero
        // again.
        pageIndex = 0;
        initView();
    }


    private void initView() {

        findViewById(R.id.ivTitleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = findViewById(R.id.tvTitleText);
        titleView.setText("我要找车");


        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        firstTabButton = findViewById(R.id.btn_en);
        secondTabButton = findViewById(R.id.btn_ja);
        adapter = new HyAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnRVItemClickListener(new ItemClickListener<String>() {
            @Override
            public void onItemClick(String item, int position) {}
        });

        // The chained assignment makes both fields refer to one JSONArray object, so a change made
        // through either field shows in both.
        dataAll = dataFiltered = RawDataLoader.getInstance().loadJson(R.raw.workdata).getJSONArray("list");
        adapter.setData(dataFiltered, 1);

        firstTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab gets black text on the select_tab background and the other gets
                // gray text on main_white; the second tab's handler mirrors this.
                tabIndex = 0;
                firstTabButton.setTextColor(getResources().getColor(R.color.black));
                secondTabButton.setTextColor(getResources().getColor(R.color.gray));
                firstTabButton.setBackgroundColor(getResources().getColor(R.color.select_tab));
                secondTabButton.setBackgroundColor(getResources().getColor(R.color.main_white));
                adapter.setData(dataAll, 1);
            }
        });
        secondTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = 1;
                firstTabButton.setTextColor(getResources().getColor(R.color.gray));
                secondTabButton.setTextColor(getResources().getColor(R.color.black));
                firstTabButton.setBackgroundColor(getResources().getColor(R.color.main_white));
                secondTabButton.setBackgroundColor(getResources().getColor(R.color.select_tab));
                adapter.setData(dataFiltered, 1);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout layout) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // finishRefresh touches views, so it is posted to the UI thread through
                        // recyclerView rather than called on the worker thread.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                layout.finishRefresh();
                            }
                        });
                    }
                }).start();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout layout) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: the fifth load-more moves pageIndex from 4 to 5, the posted task
                        // then calls finishLoadMoreWithNoMoreData, and any later increment is
                        // clamped back to 5.
                        pageIndex++;
                        if (pageIndex > 5){ pageIndex = 5;}
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Logs the adapter's current data as JSON text before loading is
                                // marked finished.
                                LogUtil.log("ja_zc_main ", "cy " + adapter.getData().toJSONString());
                                layout.finishLoadMore();
                                if (pageIndex == 5) {
                                    layout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        });
                    }
                }).start();
            }
        });

    }

}
