/*
 * Caches the text, icon and price views of one list row, each found once by id when the holder is
 * built, so an adapter binding prices touches them directly.
 */
package com.bradetro.birds.hays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetro.birds.hays.R;

class PriceHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    public ImageView iconView;
    public TextView priceView;

    public PriceHolder(View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.iv_icon);
        textView = itemView.findViewById(R.id.tv_text);
        priceView = itemView.findViewById(R.id.tv_price);
    }
}
