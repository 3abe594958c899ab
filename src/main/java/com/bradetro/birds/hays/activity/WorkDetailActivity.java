/*
 * Shows one entry from the bundled workdata4 raw JSON. The list under the first "item" element is
 * loaded, and the "pos" value from the "bundle" extra picks the entry. That entry's image,
 * description and thirteen labelled fields fill the layout. The button dials the entry's "tel"
 * number, or opens login for a user without stored info.
 */
package com.bradetro.birds.hays.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.application.MApp;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.json.RawDataLoader;
import com.bradetro.birds.hays.util.CallUtil;
import com.bumptech.glide.Glide;

public class WorkDetailActivity extends BaseActivity {
    int position = 0;
    Bundle argsBundle;
    Button spzxButton;
    @Override
    public void initView() {
        JSONArray listArray = RawDataLoader.getInstance().loadJson(R.raw.workdata4).getJSONArray("item").getJSONObject(0).getJSONArray("list");
        // The intent must carry a Bundle under "bundle"; a missing "pos" inside it falls back to
        // 0.
        argsBundle = getIntent().getBundleExtra("bundle");
        position = argsBundle.getInt("pos", 0);
        final JSONObject item = listArray.getJSONObject(position);
        ImageView image = findViewById(R.id.iv_icon);
        // thumbnail(0.1f) has Glide show a version at 10% of full size first, while the full image
        // loads.
        Glide.with(getActivityContext()).load(item.getString("url")).thumbnail(0.1f).into(image);
        TextView js = findViewById(R.id.tv_js);
        js.setText(item.getString("js"));
        // names and keys are parallel arrays: index i pairs a label with the JSON key read for it,
        // so both must keep the same length and order.
        String[] names = {"中文名","外文名","创建时间","所属地区","运动项目","角逐赛事","主场馆","拥有者","现任主教练","知名人物","主要荣誉","容纳人数","秋衣颜色"};
        String[] keys = {"zh_name","en_name","create_time","area","sport","bs","zcg","yyz","xrzjj","zmrw","zyry","znrs","qyys"};
        for (int i = 0; i < names.length; i++) {
            // Rows are found by resource name, so the layout needs ids item0 through item12. For
            // example, when i = 2 the row is item2, labelled with the third name and filled from
            // "create_time".
            RelativeLayout row = findViewById(getResources().getIdentifier("item" + i, "id", getPackageName()));
            TextView name = row.findViewById(R.id.tv_name);
            TextView value = row.findViewById(R.id.tv_value);
            name.setText(names[i]);
            value.setText(item.getString(keys[i]));
        }
        spzxButton = findViewById(R.id.bt_spzx);
        spzxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same login gate as the other detail screens: the call goes out only when
                // MApp.hasUserInfo() is true.
                if(MApp.hasUserInfo()){
                    CallUtil.callPhone(getActivityContext(),item.getString("tel"));
                }else{
                    getActivityContext().startActivity(new Intent(getActivityContext(), LoginActivity.class));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Presenter getPresenter() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_detail;
    }
}
