/*
 * Lists the entries of a "detail" array in a vertical RecyclerView through SportAdapter. The array
 * is taken from a JSON object string passed as the "str" intent extra. A single button opens the
 * consultation screen for users with stored info and the login screen for everyone else.
 */
package com.bradetro.birds.hays.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.adapter.SportAdapter;
import com.bradetro.birds.hays.application.MApp;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.util.LogUtil;

public class SportActivity extends BaseActivity {
    RecyclerView recyclerView;
    int selectedIndex = 0;
    Button spzxButton;
    @Override
    public void initView() {
        String str = getIntent().getStringExtra("str");
        LogUtil.log("ssss","str "+str);
        // The extra must be a JSON object holding a "detail" array; that array is the only part
        // read.
        JSONObject detail = JSON.parseObject(str);
        LogUtil.log("ssss","dddd "+str);
        recyclerView = findViewById(R.id.rv_list);
        // A LinearLayoutManager built with just a context stacks rows vertically, one per array
        // element.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        SportAdapter adapter = new SportAdapter(this);
        adapter.setItems(detail.getJSONArray("detail"));
        recyclerView.setAdapter(adapter);
        spzxButton = findViewById(R.id.bt_spzx);
        spzxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SpzxActivity opens only when MApp.hasUserInfo() is true, otherwise LoginActivity opens.
                // The "title" extra becomes the consultation screen's title.
                if(MApp.hasUserInfo()){
                    Intent intent = new Intent();
                    // SpzxActivity reads this extra in initView and hands it to setTitleText, so
                    // it becomes that screen's title.
                    intent.putExtra("title", "私教咨询");
                    intent.setClass(getActivityContext(), SpzxActivity.class);
                    startActivity(intent);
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
        return R.layout.activity_sport;
    }
}
