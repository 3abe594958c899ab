/*
 * Keeps references to the views of one detail row, an icon, several text fields, a rate field and
 * two buttons, resolved once from the row layout in the constructor so a binding adapter can fill
 * each without searching the view tree again. The fields are package-visible, so only adapters in
 * this package reach them.
 */
package com.bradetro.birds.hays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetro.birds.hays.R;

class DetailHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    TextView hwxxView;

    TextView addressView;
    TextView yslxView;
    Button hylbMButton;

    TextView fbtimeView;
    TextView hylbRView;
    TextView rateView;
    Button fhButton;

    public DetailHolder(View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.iv_icon);
        addressView = itemView.findViewById(R.id.tv_address);
        hwxxView = itemView.findViewById(R.id.tv_hwxx);

        yslxView = itemView.findViewById(R.id.tv_yslx);
        hylbMButton = itemView.findViewById(R.id.tv_hylb_n_m);
        fbtimeView = itemView.findViewById(R.id.tv_fbtime);
        hylbRView = itemView.findViewById(R.id.tv_hylb_n_r);
        rateView = itemView.findViewById(R.id.tv_rate);
        fhButton = itemView.findViewById(R.id.tv_fh);
    }
}
