/*
 * Shows one of two row layouts for a JSON array, chosen by the type passed to setData: type 0 uses
 * hy_item and any other value uses cy_item. The layout resource ID doubles as the view type, so
 * onCreateViewHolder inflates whatever getItemViewType returned. Both layouts bind into
 * DetailHolder. The publisher button dials the row's "tel" for a logged-in user and opens
 * LoginActivity otherwise.
 */
package com.bradetro.birds.hays.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class HyAdapter extends BaseRecyclerAdapter{
    JSONArray data=new JSONArray();
    Context context;
    /**
     * Selects the layout and binding branch for every row; only 0 is special-cased.
     */
    int type=0;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
    public HyAdapter(Context context){
        this.context=context;
    }
    /**
     * Type and data change together before the redraw, so every row switches layout at once.
     */
    public void setData(JSONArray data,int type){
        this.type=type;
        this.data=data;
        notifyDataSetChanged();
    }
    public JSONArray getData(){
        return data;
    }
    public DetailHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource ID here, so it can be passed straight to inflate.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent,false);
        itemView.setOnClickListener(this);
        return new DetailHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // Every row gets the same type; for example type 1 and type 2 both yield cy_item.
        if(type==0){
            return R.layout.hy_item;
        }else{
            return R.layout.cy_item;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof DetailHolder){
            DetailHolder detailHolder= (DetailHolder) holder;
            JSONObject jsonObject=data.getJSONObject(position);
            if(type==0) {
                detailHolder.addressView.setText(jsonObject.getString("address"));
                detailHolder.hwxxView.setText(jsonObject.getString("hwxx"));
                detailHolder.yslxView.setText(jsonObject.getString("yslx"));
                // isEmpty covers both a missing key and an empty string, and leaves the bare label
                // without a colon.
                if(!TextUtils.isEmpty(jsonObject.getString("hylb_n_m"))){
                    detailHolder.hylbMButton.setText("发布者："+jsonObject.getString("hylb_n_m"));
                }else {
                    detailHolder.hylbMButton.setText("发布者");
                }
                detailHolder.fbtimeView.setText("发布时间："+jsonObject.getString("fbtime"));
                detailHolder.hylbRView.setText("截止时间："+jsonObject.getString("hylb_n_r"));
                detailHolder.rateView.setText("价格："+jsonObject.getString("rate"));
                // Replaces the adapter-wide click listener set in createItemViewHolder. Type-0
                // taps therefore go to the ItemClickListener with an empty string and the bound
                // position.
                detailHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onItemClick("",position);
                        }
                    }
                });
            }else{
                RequestOptions options = new RequestOptions();
                options.override(100,100);
                LogUtil.log("扯远",jsonObject.getString("herf"));
                Glide.with(context).load(jsonObject.getString("herf")).apply(options).into(detailHolder.iconView);
                detailHolder.addressView.setText(jsonObject.getString("address"));
                detailHolder.hwxxView.setText(jsonObject.getString("hwxx"));
                detailHolder.hylbMButton.setText("发布者："+jsonObject.getString("hylb_n_m"));
                detailHolder.fbtimeView.setText(jsonObject.getString("fbtime"));
                detailHolder.hylbRView.setText(jsonObject.getString("hylb_n_r"));
                // This button is bound only in the non-zero layout. It sends a logged-in user to
                // FaHuoActivity and anyone else to LoginActivity.
                detailHolder.fhButton.setOnClickListener(new View.OnClickListener() {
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


            // Bound after the branch so both layouts get it; the number is read from this row's
            // object at tap time.
            detailHolder.hylbMButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MApp.hasUserInfo()) {
                        CallUtil.callPhone(context, jsonObject.getString("tel"));
                    }else {
                        context.startActivity(new Intent().setClass(context, LoginActivity.class));
                    }
                }
            });
        }
    }
    /**
     * Receives type-0 row taps, with an empty string as the value.
     */
    private ItemClickListener<String> listener;
    public void setOnRVItemClickListener(ItemClickListener<String> listener) {
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
}
