/*
 * Lists entries from a bundled raw JSON file under two tabs, with pull-to-refresh and load-more.
 * initViews wires the page's own title bar back button, the RecyclerView and HyAdapter, then fills
 * the adapter from the "list" array of the raw resource. The two tab buttons swap colors and give
 * the adapter either workList with index 0 or secondList with index 1. Refresh and load-more only
 * change the loadCount counter on a background thread and post the finish calls back to the UI
 * thread; no data is reloaded.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Extends AppCompatActivity directly, so the title bar and back button are set up in initViews.
 */
public class HYActivity extends AppCompatActivity {
    Context context;
    private RecyclerView recyclerView;
    HyAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    JSONArray workList = new JSONArray();
    JSONArray secondList = new JSONArray();
    Button firstTabButton;
    Button secondTabButton;
    int tabIndex = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.frg_hy);
        // loadCount is reset here as well as in its field initializer, so each newly created page
        // counts load-more calls from zero.
        loadCount = 0;
        initViews();
    }

    private void initViews(){
        findViewById(R.id.ivTitleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HYActivity.this.finish();
            }
        });
        TextView titleText = findViewById(R.id.tvTitleText);
        titleText.setText("我要发货");
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        firstTabButton = findViewById(R.id.btn_en);
        secondTabButton = findViewById(R.id.btn_ja);
        adapter = new HyAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnRVItemClickListener(new ItemClickListener<String>() {
            @Override
            public void onItemClick(String item, int position) {

            }
        });
       // The raw resource must hold a top-level object with a "list" array. That array becomes the
       // first tab and the default view.
       workList = RawDataLoader.getInstance().loadJson(R.raw.workdata2).getJSONArray("list");
        // The second argument is the tab index the adapter receives along with the array.
        adapter.setData(workList, 0);
        firstTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tabIndex records the chosen tab. The selected button gets black text on the
                // select_tab color, and the other gets gray text on main_white.
                tabIndex = 0;
                firstTabButton.setTextColor(getResources().getColor(R.color.black));
                secondTabButton.setTextColor(getResources().getColor(R.color.gray));
                firstTabButton.setBackgroundColor(getResources().getColor(R.color.select_tab));
                secondTabButton.setBackgroundColor(getResources().getColor(R.color.main_white));
                adapter.setData(workList, 0);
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
                adapter.setData(secondList, 1);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout layout) {
                // The work runs on a new thread, but finishRefresh is posted through recyclerView,
                // so the refresh layout is only touched on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadCount = 1;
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
                        // loadCount is capped at 5, and finishLoadMoreWithNoMoreData() is also
                        // called once it reaches 5. From 0 that takes five calls. After the other
                        // listener resets it to 1, it takes four.
                        loadCount++;
                        if (loadCount > 5) {
                            loadCount = 5;
                        }
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // finishLoadMore always runs first. At the cap, the no-more-data
                                // call follows and marks the layout as having no more data.
                                layout.finishLoadMore();
                                if (loadCount == 5) {
                                    layout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }
    /**
     * Although declared last, this field is initialized with the other fields at construction.
     * Both background listeners and the runnables they post share it.
     */
    int loadCount = 0;
}
