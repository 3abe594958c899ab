/*
 * Shows one item_blue row per JSON object, with the two text views filled from the "deviceName"
 * and "deviceAddress" keys. setData swaps the whole array and redraws. Row clicks reach the
 * listener through the base class, which reads the position from the row tag.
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

public class BlueAdapter extends BaseRecyclerAdapter{
    public LayoutInflater inflater;
    Context context;
    JSONArray data=new JSONArray();
    public BlueAdapter(Context context){
        this.context=context;
        inflater = LayoutInflater.from(context);
    }
    public void setData(JSONArray data){
        this.data=data;
        // The list is replaced rather than merged, and without this call the RecyclerView keeps
        // its old count and rows.
        notifyDataSetChanged();
    }
    public JSONArray getData(){
        return data;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_blue, parent,false);
        // The adapter itself handles clicks; BaseRecyclerAdapter.onClick turns them into
        // onItemClick calls.
        view.setOnClickListener(this);
        return new NameHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if(holder instanceof NameHolder){
            NameHolder nameHolder= (NameHolder) holder;
            JSONObject jsonObject=data.getJSONObject(position);
            nameHolder.nameView.setText(jsonObject.getString("deviceName"));
            nameHolder.otherNameView.setText(jsonObject.getString("deviceAddress"));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
