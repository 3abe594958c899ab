/*
 * Builds a page with a scrolling notice bar, a list of entries, and mail and history shortcuts.
 * The list's JSON is read from R.raw.wly on a background thread and handed to the adapter on the
 * UI thread, so the list is empty until that load ends. Tapping a row opens WebActivity with a
 * fixed title and the row's "gsmclj" value as the url. The mail and history icons each start their
 * own activity.
 */
package com.bradetro.birds.hays.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.activity.HisFHActivity;
import com.bradetro.birds.hays.activity.MailActivity;
import com.bradetro.birds.hays.activity.WebActivity;
import com.bradetro.birds.hays.adapter.ItemClickListener;
import com.bradetro.birds.hays.adapter.WlyAdapter;
import com.bradetro.birds.hays.base.BaseFragment;
import com.bradetro.birds.hays.json.RawDataLoader;
import com.bradetro.birds.hays.view.AutoScrollTextView;

public class WLYFrg extends BaseFragment {
    Context context;
    View rootView = null;
    private RecyclerView listView;
    JSONArray listData = new JSONArray();
    WlyAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        context=getActivity();
        rootView = inflater.inflate(R.layout.frg_wly, container, false);
        // initViews reads every view from rootView, so rootView has to be inflated first.
        initViews();
        return rootView;
    }

    private void initViews() {
        AutoScrollTextView notice = rootView.findViewById(R.id.tv_notice);
        // The notice text is set before startScroll is called on the next line.
        notice.init(getActivity().getWindowManager(), "招商丨芒市国际物流园、智能终端和电子产品产业...正在招商                      金霞医药物流产业井喷式增长 智能物流告别半自动化时代                  京东物流启动新智能物流园区，覆盖河南16个地市                                 287亩！衡阳京东亚洲一号智能物流中心地块正式挂牌                              潮涌長三角|創新智能物流體系 浙江湖州鐵水公多路“合力”為長三角提速");
        notice.startScroll();

        listView=rootView.findViewById(R.id.rv_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no rows; the background load fills it, so taps are only possible
        // after that.
        adapter = new WlyAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setOnRVItemClickListener(new ItemClickListener<String>() {
            @Override
            public void onItemClick(String s, int i) {
                // i indexes the adapter's own items, so the url always comes from the row that was
                // tapped.
                JSONObject jsonObject = adapter.getItems().getJSONObject(i);
                Intent intent = new Intent();
                intent.putExtra("title","智配园");
                intent.putExtra("url",jsonObject.getString("gsmclj"));
                intent.setClass(hostActivity, WebActivity.class);
                startActivity(intent);
            }
        });
        // Reading and parsing the raw JSON resource happens off the main thread so that it does
        // not hold up the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // listData is replaced on the worker thread and only read later inside the
                // UI-thread runnable below.
                listData = RawDataLoader.getInstance().loadJson(R.raw.wly).getJSONArray("list");
                // Adapter changes must happen on the UI thread. The list may not be attached yet,
                // and View.post from another thread is safe only once it is, so the update goes
                // through the host activity.
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(listData,0);
                    }
                });
            }
        }).start();

        // The mail icon opens MailActivity, and the history icon below opens HisFHActivity.
        rootView.findViewById(R.id.iv_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(getActivity(), MailActivity.class));
            }
        });
        rootView.findViewById(R.id.iv_histroy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(getActivity(), HisFHActivity.class));
            }
        });
    }

    /**
     * This override and initData are left empty; setup runs from onCreateView through initViews.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
