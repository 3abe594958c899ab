/*
 * Holds the icon and name views of one home-feed row, looked up once by ID so that binding does
 * not search the layout each time.
 */
package com.bradetro.birds.hays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetro.birds.hays.R;

public class HomeItemRecyclerViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView name;

    public HomeItemRecyclerViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_icon);
        name = itemView.findViewById(R.id.tvName);
    }
}
