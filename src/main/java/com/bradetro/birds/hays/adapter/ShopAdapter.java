/*
 * Binds each JSON object to a shop_item row with a thumbnail, name, intro text, address and
 * contact button. The contact button dials "tel" and the ship button opens FaHuoActivity. Both
 * open LoginActivity when MApp has no user info. Plain row taps go through the base adapter's
 * position tag.
 */
package com.bradetro.birds.hays.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.activity.FaHuoActivity;
import com.bradetro.birds.hays.activity.LoginActivity;
import com.bradetro.birds.hays.application.MApp;
import com.bradetro.birds.hays.util.CallUtil;
import com.bradetro.birds.hays.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ShopAdapter extends BaseRecyclerAdapter{
    public LayoutInflater inflater;
    Context context;
    /**
     * The default empty array keeps getItemCount at zero until setData supplies rows.
     */
    JSONArray data=new JSONArray();
    public ShopAdapter(Context context){
        this.context=context;
        inflater = LayoutInflater.from(context);
    }
    public void setData(JSONArray data){
        this.data=data;
        // The new array replaces the old one, so all rows are redrawn.
        notifyDataSetChanged();
    }
    public JSONArray getData(){
        return data;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.shop_item, parent,false);
        view.setOnClickListener(this);
        return new ContactHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if(holder instanceof ContactHolder){
            final ContactHolder contactHolder= (ContactHolder) holder;
            // Declared final so the anonymous click listeners below can capture this row's object.
            final JSONObject jsonObject=data.getJSONObject(position);
            RequestOptions options = new RequestOptions();
            options.override(100,100);
            // The image comes from the "img" key, sized to 100 by 100 pixels and center-cropped.
            Glide.with(context).load(jsonObject.getString("img")).apply(options).centerCrop().into(contactHolder.iconView);
            LogUtil.log("ww","a "+jsonObject.getString("img"));
            contactHolder.nameView.setText(jsonObject.getString("name"));
            // Removes the literal "&quot" without the semicolon. For example, "&quot;hi&quot;"
            // becomes ";hi;".
            contactHolder.infoView.setText(jsonObject.getString("introTip").replaceAll("&quot",""));
            contactHolder.addressView.setText(jsonObject.getString("leftAddress"));
            // The label shows "tel_name", while a tap dials the separate "tel" value.
            contactHolder.telButton.setText("联系人："+jsonObject.getString("tel_name"));
            contactHolder.telButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MApp.hasUserInfo()) {
                        CallUtil.callPhone(context, jsonObject.getString("tel"));
                    }else {
                        context.startActivity(new Intent().setClass(context, LoginActivity.class));
                    }
                }
            });
            contactHolder.fhButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MApp.hasUserInfo()){
                        context.startActivity(new Intent().setClass(context, FaHuoActivity.class));
                    }else {
                        context.startActivity(new Intent().setClass(context, LoginActivity.class));
                    }
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
}
