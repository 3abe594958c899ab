/*
 * Caches the icon, address and company text views of one list row, each looked up once by id in
 * the constructor, so binding code can fill them without searching the row again.
 */
package com.bradetro.birds.hays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetro.birds.hays.R;

class CompanyHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    TextView addressView;
    TextView companyView;

    public CompanyHolder(View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.iv_icon);
        addressView = itemView.findViewById(R.id.tv_address);
        companyView = itemView.findViewById(R.id.tv_gsmc);
    }
}
