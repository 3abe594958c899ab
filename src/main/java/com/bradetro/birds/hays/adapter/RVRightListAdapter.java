/*
 * Shows a name and an image for each JSON object and reports taps to an ItemClickListener. setData
 * supplies both the Context used by Glide and the array, then redraws, so it must be called before
 * rows bind.
 */
package com.bradetro.birds.hays.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bumptech.glide.Glide;

public class RVRightListAdapter extends RecyclerView.Adapter {

    JSONArray data = new JSONArray();

    Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RightViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setData(Context context, JSONArray data) {
        // The Context is stored here rather than in a constructor, and Glide.with(context) in
        // bindViewHolder relies on it being set.
        this.context = context;
        this.data = data;
        notifyDataSetChanged();
    }


    public JSONArray getData() {
        return data;
    }

    public RightViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the item root's layout params without
        // adding the view to the parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_rightitem, parent, false);
        return new RightViewHolder(itemView);
    }

    public void bindViewHolder(final RightViewHolder viewHolder, final int position) {
        JSONObject jsonObject = data.getJSONObject(position);
        viewHolder.name.setText(jsonObject.getString("name"));

        Glide.with(context).load(jsonObject.getString("src")).into(viewHolder.icon);

        // A new listener is set on each bind, so a recycled row reports the position it was last
        // bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes an empty string as the value, so the listener only learns the
                    // position.
                    listener.onItemClick("", position);
                }
                selectedPosition = position;
            }
        });
    }

    private ItemClickListener<String> listener;
    private int selectedPosition;

    public void setOnRVItemClickListener(ItemClickListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the name and icon views of one rv_rightitem row.
     */
    final class RightViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;

        public RightViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvName);
            icon = itemView.findViewById(R.id.iv_icon);
        }
    }
}
