/*
 * Holds the views of one contact row, an icon, name, info and address text plus two buttons, all
 * looked up once when the row is created so an adapter can bind data and attach button handlers to
 * the same references.
 */
package com.bradetro.birds.hays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetro.birds.hays.R;

class ContactHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView nameView;
    public TextView addressView;
    public TextView infoView;

    public Button telButton;
    public Button fhButton;

    public ContactHolder(View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.iv_icon);

        nameView = itemView.findViewById(R.id.tv_name);
        infoView = itemView.findViewById(R.id.tv_info);
        addressView = itemView.findViewById(R.id.tv_address);

        telButton = itemView.findViewById(R.id.tv_tel_name);
        fhButton = itemView.findViewById(R.id.tv_fh);
    }
}
