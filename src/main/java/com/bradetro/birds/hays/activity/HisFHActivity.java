/*
 * Shows the list of saved shipments. initView reads the array that FaHuoActivity stores under
 * "fahuo"/"fh" on a background thread. Back on the UI thread, it hides the loading indicator,
 * shows the empty view when the array has no entries and gives the array to the adapter. Tapping
 * an item opens FHHisDetailActivity with that entry as a JSON string. The list is loaded only in
 * initView.
 */
package com.bradetro.birds.hays.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.adapter.HisFHAdapter;
import com.bradetro.birds.hays.adapter.ViewClickListener;
import com.bradetro.birds.hays.application.MApp;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.util.DataCache;

/**
 * 发货历史
 */
public class HisFHActivity extends BaseActivity {

    RecyclerView recyclerView;
    RelativeLayout emptyLayout;
    @Override
    public int getLayoutId() {
        return R.layout.activity_hisfh;
    }

    int pageIndex = 0;

    @Override
    public void initView() {
        setTitleText("发货历史");
        emptyLayout = findViewById(R.id.id_null);
        // The empty view starts hidden and is shown only after the load finds zero entries, so it
        // does not flash during loading.
        emptyLayout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        HisFHAdapter adapter = new HisFHAdapter(this);
            showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //加载数据
                    final JSONArray array = (JSONArray)DataCache.getInstance().get(MApp.getAppContext(), "fahuo","fh",new JSONArray());
                    // Views may only be changed on the UI thread, so the code switches back before
                    // touching them.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            if (array.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            adapter.setData(array);
                        }
                    });
                }
            }).start();
        adapter.setOnItemClickListener(new ViewClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent  = new Intent();
                // The entry at pos is serialized here, and FHHisDetailActivity parses it back from
                // the "json" extra, so the adapter's data and the tapped position must match.
                intent.putExtra("json", adapter.getData().getJSONObject(pos).toString());
                //设置要跳转的activity
                intent.setClass(HisFHActivity.this, FHHisDetailActivity.class);
                startActivity(intent);

            }

        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Presenter getPresenter() {
        return null;
    }
}
