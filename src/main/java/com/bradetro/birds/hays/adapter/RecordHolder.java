/*
 * Keeps the name, type and time text views of one record row, found once when the holder is built,
 * so an adapter can fill all three per bind without lookups.
 */
package com.bradetro.birds.hays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradetro.birds.hays.R;

class RecordHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView typeView;
    public TextView timeView;

    public RecordHolder(View itemView) {
        super(itemView);

        typeView = itemView.findViewById(R.id.tv_type);
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_time);
    }
}
