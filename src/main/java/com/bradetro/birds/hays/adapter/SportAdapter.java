/*
 * Shows a RecyclerView list of JSON entries, each with an optional image under "src" and optional
 * text under "txt", inflating every row as a TxtHolder. setItems swaps the whole array and
 * redraws, getItemCount follows the array size, and binding hides whichever part an entry lacks.
 */
package com.bradetro.birds.hays.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bumptech.glide.Glide;

public class SportAdapter extends BaseRecyclerAdapter {
    JSONArray items = new JSONArray();

    Context context;

    public LayoutInflater inflater;

    public SportAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = inflater.inflate(R.layout.sport_item, parent, false);

        return new TxtHolder(contactView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter's binding runs first, before this row's own content is set.
        super.onBindViewHolder(holder, position);
        if (holder instanceof TxtHolder) {
            TxtHolder txtHolder = (TxtHolder) holder;

            JSONObject item = items.getJSONObject(position);

            String img = item.getString("src");
            // Recycled rows may have been hidden for an earlier entry, so visibility is set in
            // both branches; the thumbnail call shows a one-tenth size image while the full one
            // loads.
            if (!TextUtils.isEmpty(img)) {
                txtHolder.iconView.setVisibility(View.VISIBLE);
                Glide.with(context).load(img).thumbnail(0.1f).into(txtHolder.iconView);
            } else {
                txtHolder.iconView.setVisibility(View.GONE);
            }

            String txt = item.getString("txt");
            // Same rule as the image: an empty or missing "txt" hides the text view instead of
            // showing blank space.
            if (!TextUtils.isEmpty(txt)) {
                txtHolder.txtView.setVisibility(View.VISIBLE);
                txtHolder.txtView.setText("" + txt);
            } else {
                txtHolder.txtView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
