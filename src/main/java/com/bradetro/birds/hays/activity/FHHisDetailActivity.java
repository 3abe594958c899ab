/*
 * Shows one saved shipment record as read-only text. initView parses the "json" intent extra with
 * fastjson, finds ten TextViews and fills each one from the matching key. The keys are the ones
 * FaHuoActivity writes, with fhsj holding the time the record was saved. HisFHActivity starts this
 * page and passes one element of its cached array as that extra.
 */
package com.bradetro.birds.hays.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;

/**
 * 发货详情页
 */
public class FHHisDetailActivity extends BaseActivity {

    TextView hwlxText;
    TextView cfcsText;
    TextView mbcsText;
    TextView hwzlText;
    TextView changText;
    TextView kuanText;
    TextView gaoText;
    TextView lxrText;
    TextView lxdhText;
    TextView fhsjText;
    JSONObject json;
    @Override
    public int getLayoutId() {
        return R.layout.activity_fh_his_detail;
    }

    @Override
    public void initView() {
        setTitleText("发货详情");
        String data = getIntent().getStringExtra("json");
         // The extra must be a JSON object string. It is parsed before any view lookup, so the
         // object is ready when the fields are filled below.
         json = JSON.parseObject(data);
        hwlxText = findViewById(R.id.et_hwlx);
        cfcsText = findViewById(R.id.et_cfcs);
        mbcsText = findViewById(R.id.et_mbcs);
        hwzlText = findViewById(R.id.et_hwzl);
        changText = findViewById(R.id.et_chang);
        kuanText = findViewById(R.id.et_kuan);
        gaoText = findViewById(R.id.et_gao);
        lxrText = findViewById(R.id.et_lxr);
        lxdhText = findViewById(R.id.et_lxdh);
        fhsjText = findViewById(R.id.et_fhsj);
        // Each value is read as a string, so it comes back exactly as it was typed on the input
        // page: a weight entered as "12.5" shows as "12.5".
        hwlxText.setText(json.getString("hwlx"));
        cfcsText.setText(json.getString("cfcs"));
        mbcsText.setText(json.getString("mbcs"));
        hwzlText.setText(json.getString("hwzl"));
        changText.setText(json.getString("chang"));
        kuanText.setText(json.getString("kuan"));
        gaoText.setText(json.getString("gao"));
        lxrText.setText(json.getString("lxr"));
        lxdhText.setText(json.getString("lxdh"));
        fhsjText.setText(json.getString("fhsj"));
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
