/*
 * Routes RecyclerView item clicks to a single ViewClickListener by storing each row's position in
 * its view tag. Subclasses register the adapter itself as each row's click listener. They call
 * super.onBindViewHolder so the tag is set before onClick reads it back.
 */
package com.bradetro.birds.hays.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView的Adapter.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private ViewClickListener itemClickListener = null; //Item Click

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stored as a boxed Integer so onClick can cast the tag straight back to a position.
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View item) {
        Log.e("hh", itemClickListener+"点击ITEM"+item.getId());
        // Clicks that arrive before a listener is set are dropped.
        if (itemClickListener != null && item != null) {
            itemClickListener.onItemClick(item, (Integer) item.getTag());
        }
    }

    /**
     * 设置Item的Click.
     *
     * @param listener ViewClickListener
     */
    public void setOnItemClickListener(ViewClickListener listener) {
        this.itemClickListener = listener;
        Log.e("hh", itemClickListener+"setOnItemClickListener "+getClass().getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

}
