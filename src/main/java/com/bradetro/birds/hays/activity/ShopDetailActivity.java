/*
 * Shows one shop picked from a JSON array passed in the launching intent. The "json" extra is
 * parsed whole, the "pos" extra selects one element, and that element's fields fill an image and
 * four text views. The button either dials the shop's "tel" number through CallUtil or, for a user
 * without stored info, opens the login screen.
 */
package com.bradetro.birds.hays.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.application.MApp;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.util.CallUtil;
import com.bumptech.glide.Glide;

public class ShopDetailActivity extends BaseActivity {
    Button spzxButton;
    int position = 0;
    JSONArray shopList;
    @Override
    public void initView() {
        setTitleText("详情");
        position = getIntent().getIntExtra("pos",0);
        // The caller must pass an array string with an element at index pos; the other elements
        // are parsed but never shown.
        shopList = JSON.parseArray(getIntent().getStringExtra("json"));
        // Declared final so the click listener can read "tel" from it when the button is pressed.
        final JSONObject shop = shopList.getJSONObject(position);
        ImageView image = findViewById(R.id.iv_icon);
        // centerCrop scales the image to fill the view and trims whatever overflows.
        Glide.with(getActivityContext()).load(shop.getString("img")).centerCrop().into(image);
        TextView name = findViewById(R.id.tv_gsmc);
        name.setText(shop.getString("name"));
        TextView address = findViewById(R.id.tv_adress);
        address.setText(shop.getString("leftAddress"));
        TextView jsm = findViewById(R.id.tv_js);
        jsm.setText(shop.getString("introTip"));
        TextView lxr = findViewById(R.id.tv_lxr);
        // The label prefix is joined in code, so only the contact name comes from the data.
        lxr.setText("联系人："+shop.getString("tel_name"));
        spzxButton = findViewById(R.id.bt_spzx);
        spzxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A call is placed only when MApp.hasUserInfo() is true; otherwise the user is sent to
                // LoginActivity and no call is made.
                if(MApp.hasUserInfo()){
                    CallUtil.callPhone(ShopDetailActivity.this,shop.getString("tel"));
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
        return R.layout.activity_shop_detail;
    }
}
