/*
 * Product list adapter that shows a name, a price label and an image loaded with Glide from each
 * object's "src" key. Rows use main_rv_item and report clicks through the base adapter's position
 * tag.
 */
package com.bradetro.birds.hays.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bumptech.glide.Glide;

public class MainRVAdapter extends BaseRecyclerAdapter{
    public LayoutInflater inflater;
    Context context;
    JSONArray data = new JSONArray();
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.main_rv_item, parent,false);
        view.setOnClickListener(this);
        return new PriceHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Must run first so the row's tag holds its position for BaseRecyclerAdapter.onClick.
        super.onBindViewHolder(holder, position);
        if(holder instanceof PriceHolder){
            PriceHolder priceHolder= (PriceHolder) holder;
            JSONObject jsonObject=data.getJSONObject(position);
            priceHolder.textView.setText(jsonObject.getString("name"));
            // The label prefix is followed by the raw "price" string with no number formatting;
            // for example "9.90" shows unchanged after the ￥ sign.
            priceHolder.priceView.setText("特卖价 ￥"+jsonObject.getString("price"));

            Glide.with(context).load(jsonObject.getString("src")).into(priceHolder.iconView);
        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
}
