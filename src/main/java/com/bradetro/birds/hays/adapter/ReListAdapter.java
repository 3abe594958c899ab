/*
 * Single-selection text list in which each row shows an object's "name". The selected row gets the
 * main_white background and the others coloreff6fa. A tap reports the name and position to the
 * listener, moves the selection and redraws every row so the old highlight is cleared.
 */
package com.bradetro.birds.hays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;

public class ReListAdapter extends RecyclerView.Adapter {


    /**
     * There is no default array, so setData must run before the RecyclerView asks for a count.
     */
    private JSONArray data;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ReViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setData(JSONArray data) {
        // Does not notify, so callers must redraw after swapping data.
        this.data = data;
    }


    public ReViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item, parent, false);
        return new ReViewHolder(itemView);
    }

    public void bindViewHolder(final ReViewHolder holder, final int position) {
        final JSONObject jsonObject = data.getJSONObject(position);
        holder.name.setText(jsonObject.getString("name"));

        // selectedPosition starts at 0, so the first row is highlighted until a tap moves the
        // selection.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.main_white));
        }else {
            holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.coloreff6fa));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the adapter position at tap time, while the selection below uses the
                    // position captured at bind time.
                    listener.onItemClick(jsonObject.getString("name"), holder.getAdapterPosition());
                }
                selectedPosition = position;
                // Rebinding all rows is what moves the highlight off the previously selected row.
                notifyDataSetChanged();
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

    final class ReViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ReViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv);
        }
    }
}
