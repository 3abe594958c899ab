/*
 * Lists company entries from a JSON array: each row loads its "img" with Glide, centre-cropped,
 * and shows the "yqdz" and "gsmc" strings from their label onward. setItems replaces the array and
 * records a selected position. A click on a row goes to the listener set through
 * setOnRVItemClickListener, with an empty string as the item and the position the row was bound
 * at.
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
import com.bradetro.birds.hays.util.LogUtil;
import com.bumptech.glide.Glide;

public class WlyAdapter extends BaseRecyclerAdapter {
    private ItemClickListener<String> listener;
    private int clickedPosition;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        return createItemHolder(parent, position);
    }

    JSONArray items = new JSONArray();
    int selectedPosition = 0;

    Context context;


    public WlyAdapter(Context context) {
        this.context = context;
    }

    public void setItems(JSONArray items, int position) {
        selectedPosition = position;
        this.items = items;
        notifyDataSetChanged();
    }

    public JSONArray getItems() {
        return items;
    }

    public CompanyHolder createItemHolder(ViewGroup parent, final int position) {
        final View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wly_item, parent, false);

        // This listener is replaced by the one set in onBindViewHolder each time the row is bound.
        contactView.setOnClickListener(this);

        CompanyHolder companyHolder = new CompanyHolder(contactView);

        return companyHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CompanyHolder) {
            CompanyHolder companyHolder = (CompanyHolder) holder;

            JSONObject item = items.getJSONObject(position);

            LogUtil.log("ss", item.getString("img"));

            Glide.with(context)
                    .load(item.getString("img"))
                    .centerCrop()
                    .into(companyHolder.iconView);

            // Show the text starting at its label
            String yqdz = item.getString("yqdz");
            // substring starts at the label's index, so text before the label is dropped; the
            // string must be non-null and contain the label for the substring to succeed.
            int yqPos = yqdz.indexOf("\u56ed\u533a\u5730\u5740\uff1a");
            companyHolder.addressView.setText(yqdz.substring(yqPos, yqdz.length()));

            String gsmc = item.getString("gsmc");
            // Same rule as the address: the company string must contain its label, and the text
            // shown starts at it.
            int gsmcPos = gsmc.indexOf("\u516c\u53f8\u540d\u79f0\uff1a");
            companyHolder.companyView.setText(gsmc.substring(gsmcPos, gsmc.length()));

            // A new listener on each bind captures this bind's position; the null check lets rows
            // be clicked before any listener is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick("", position);
                    }

                    clickedPosition = position;
                }
            });
        }
    }

    public void setOnRVItemClickListener(ItemClickListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
