/*
 * Holds a row's two text views, a name and an alternate name, found once in the constructor so
 * adapters can set both on every bind without repeated lookups.
 */
package com.bradetro.birds.hays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradetro.birds.hays.R;

class NameHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView otherNameView;

    public NameHolder(View itemView) {
        super(itemView);

        nameView = itemView.findViewById(R.id.tv_name);
        otherNameView = itemView.findViewById(R.id.tv_other_name);
    }
}
