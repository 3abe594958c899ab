/*
 * Shows two region lists in a sticky-header list, each flattened from a bundled raw JSON file. Two
 * tab buttons choose which list is shown, and a search box filters the chosen one. tabIndex is the
 * state shared by the tab handlers and the search watcher. Tapping a row opens ShopActivity with
 * the row's position and its "smallAreaHref". The screen also runs a scrolling notice and links to
 * the mail and history screens, and it builds itself directly in onCreate rather than through
 * BaseActivity.
 */
package com.bradetro.birds.hays.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.adapter.ContactAdapter;
import com.bradetro.birds.hays.json.RawDataLoader;
import com.bradetro.birds.hays.util.LogUtil;
import com.bradetro.birds.hays.view.AutoScrollTextView;

import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

//招商咨询
public class ZXActivity extends AppCompatActivity {
    StickyListHeadersListView stickyListView;
    ContactAdapter areaAdapter;
    /**
     * These hold the full flattened list for each tab; filtering builds new arrays and never
     * changes these.
     */
    JSONArray zchyList = new JSONArray();
    JSONArray ldhyList = new JSONArray();
    Button firstTabButton;
    Button secondTabButton;
    EditText searchEdit;
    /**
     * 0 selects the first list and 1 the second; the search watcher reads it to decide which list
     * to filter.
     */
    int tabIndex = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_new_home);
        // initListeners runs first, but searchEdit is only assigned in setupSearch. The tab
        // handlers use searchEdit only on a click, and by then onCreate has finished.
        initListeners();
        setupSearch();
    }




    private void initListeners() {
        findViewById(R.id.ivTitleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AutoScrollTextView scrollTextView = findViewById(R.id.tv_notice);

        // The notice text is handed over with the window manager before startScroll begins the
        // animation.
        scrollTextView.init(getWindowManager(),"招商丨芒市国际物流园、智能终端和电子产品产业...正在招商" +
                "                      金霞医药物流产业井喷式增长 智能物流告别半自动化时代" +
                "                  京东物流启动新智能物流园区，覆盖河南16个地市                                 287亩！衡阳京东亚洲一号智能物流中心地块正式挂牌" +
                "                              潮涌長三角|創新智能物流體系 浙江湖州鐵水公多路“合力”為長三角提速");
        scrollTextView.startScroll();

        stickyListView = findViewById(R.id.rv_list);
        
        findViewById(R.id.iv_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(ZXActivity.this,MailActivity.class));
            }
        });

        findViewById(R.id.iv_histroy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(ZXActivity.this,HisFHActivity.class));
            }
        });
        firstTabButton = findViewById(R.id.btn_en);
        secondTabButton = findViewById(R.id.btn_ja);

        // The keys of each file become section titles on their rows; see flattenRegions.
        zchyList = flattenRegions(RawDataLoader.getInstance().loadJson(R.raw.zchy));
        ldhyList = flattenRegions(RawDataLoader.getInstance().loadJson(R.raw.ldhy));

        areaAdapter = new ContactAdapter(this);
        stickyListView.setAdapter(areaAdapter);
        stickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("pos", position);
                // position indexes the adapter's current items. After a search those are the
                // filtered array, so the href belongs to the row the user actually saw.
                LogUtil.log("url",""+areaAdapter.getItems().getJSONObject(position).getString("smallAreaHref"));
                bundle.putString("smallAreaHref",areaAdapter.getItems().getJSONObject(position).getString("smallAreaHref"));
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                intent.setClass(ZXActivity.this, ShopActivity.class);
                startActivity(intent);
            }
        });
        // Switching tab shows that tab's full list and changes the search hint. Any text already
        // in the search box stays in place and is applied again on the next edit.
        firstTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = 0;
                firstTabButton.setBackgroundResource(R.drawable.new_home_tab_selecte);
                secondTabButton.setBackground(null);
                areaAdapter.setItems(zchyList);
                if(tabIndex ==0){
                    searchEdit.setHint("请输入整车货运路线");
                }else{
                    searchEdit.setHint("请输入零担货运路线");
                }
            }
        });
        secondTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = 1;
                secondTabButton.setBackgroundResource(R.drawable.new_home_tab_selecte);
                firstTabButton.setBackground(null);
                areaAdapter.setItems(ldhyList);
                if(tabIndex ==0){
                    searchEdit.setHint("请输入整车货运路线");
                }else{
                    searchEdit.setHint("请输入零担货运路线");
                }
            }
        });
        // The screen starts on the first tab, matching tabIndex = 0.
        areaAdapter.setItems(zchyList);
    }

    public void setupSearch() {
        searchEdit = findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String search = searchEdit.getText().toString();
                JSONArray dataList = new JSONArray();
                // An empty box restores the current tab's full list instead of filtering.
                if (TextUtils.isEmpty(search)) {
                    if (tabIndex == 0) {
                        areaAdapter.setItems(zchyList);
                    } else {
                        areaAdapter.setItems(ldhyList);
                    }
                    return;
                }
                JSONObject obj;
                // Filtering starts from the current tab's full list, so deleting characters brings
                // dropped rows back.
                JSONArray tabList = tabIndex == 0 ? zchyList : ldhyList;
                int size = tabList.size();
                for (int i = 0; i < size; i++) {
                    obj = tabList.getJSONObject(i);
                    // The match runs both ways. With search "ab", a row "abc" passes because it
                    // contains the search, and a row "a" passes because the search contains it.
                    if (obj.getString("smallArea").contains(search)
                            || search.contains(obj.getString("smallArea"))) {
                        dataList.add(obj);
                    }
                }
                areaAdapter.setItems(dataList);
            }
        });
    }
    /**
     * Turns a map of key to row array into one array, writing each key into its rows' "title"
     * field. For example, {A:[x,y],B:[z]} gives x and y with title A, then z with title B, in the
     * map's iteration order. Every value must be a JSONArray, and the row objects are changed in
     * place.
     */
    private JSONArray flattenRegions(JSONObject jsonObject) {
        JSONArray result = new JSONArray();
        for(Map.Entry<String,Object> item:jsonObject.entrySet()){
            JSONArray subList = (JSONArray) item.getValue();
            for (int i = 0; i < subList.size(); i++) {
                JSONObject jsonObjectItem = subList.getJSONObject(i);
                jsonObjectItem.put("title",item.getKey());
                result.add(jsonObjectItem);
            }
        }
        return result;
    }
}
