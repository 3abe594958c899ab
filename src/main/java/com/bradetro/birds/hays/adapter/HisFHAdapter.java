/*
 * Lists records from a JSON array, one his_fh_item row per object, with clicks handled by the base
 * adapter's position tag. Each row shows a combined name and the "hwlx" and "fhsj" values.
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

public class HisFHAdapter extends BaseRecyclerAdapter{
    public LayoutInflater inflater;
    Context context;
    JSONArray data=new JSONArray();
    public HisFHAdapter(Context context){
        this.context=context;
        inflater = LayoutInflater.from(context);
    }
    public void setData(JSONArray data){
        this.data=data;
        // Needed because the new array replaces the old one, and the count and rows must be read
        // again from it.
        notifyDataSetChanged();
    }
    public JSONArray getData(){
        return data;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.his_fh_item, parent,false);
        view.setOnClickListener(this);
        return new RecordHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if(holder instanceof RecordHolder){
            RecordHolder recordHolder=(RecordHolder) holder;
            JSONObject jsonObject=data.getJSONObject(position);
            // Joins "cfcs" and "mbcs" with a hyphen; for example "A" and "B" give "A-B", and a
            // missing key appears as the text null.
            recordHolder.nameView.setText(jsonObject.getString("cfcs")+"-"+jsonObject.getString("mbcs"));
            recordHolder.typeView.setText(jsonObject.getString("hwlx"));
            recordHolder.timeView.setText(jsonObject.getString("fhsj"));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
