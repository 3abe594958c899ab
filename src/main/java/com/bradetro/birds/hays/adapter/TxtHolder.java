/*
 * Holds the text and icon views of one row, found once in the constructor; SportAdapter shows or
 * hides each depending on whether its entry has data.
 */
package com.bradetro.birds.hays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetro.birds.hays.R;

class TxtHolder extends RecyclerView.ViewHolder {
    public TextView txtView;
    public ImageView iconView;

    public TxtHolder(View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.iv_icon);
        txtView = itemView.findViewById(R.id.tv_txt);
    }
}
