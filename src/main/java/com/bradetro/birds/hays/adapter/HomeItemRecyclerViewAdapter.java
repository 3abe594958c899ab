/*
 * Renders each JSON object of a home feed as an image plus title, and reports taps and long
 * presses to a HomeItemClickListener. Data can be replaced, appended or cleared. None of these
 * methods notify the RecyclerView, so the caller must call a notify method afterwards. Click
 * handlers are attached during binding, and only if a listener was set before that row was bound.
 */
package com.bradetro.birds.hays.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.application.MApp;
import com.bradetro.birds.hays.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class HomeItemRecyclerViewAdapter extends RecyclerView.Adapter {

    public static final String TAG = "HomeItemRecyclerViewAdapter";
    public JSONArray data = new JSONArray();
    public Context context;
    public LayoutInflater inflater;
    public HomeItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only source of holders for this
        // adapter.
        bindViewHolder((HomeItemRecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public void setOnItemClickListener(HomeItemClickListener listener) {
        itemClickListener = listener;
    }

    public HomeItemRecyclerViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void clearData() {
        // Empties the current array in place, so a caller holding the same array from getData sees
        // it empty too.
        if (data != null) {
            data.clear();
        }
    }


    public void setData(JSONArray data) {
        // Keeps the caller's array by reference, so later addData or clearData calls change that
        // same array.
        this.data = data;
    }

    public void addData(JSONArray list) {
        this.data.addAll(list);
    }

    public HomeItemRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params declared on the item XML's root are
        // not applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.frg_home_item_view, null);
        HomeItemRecyclerViewHolder viewHolder = new HomeItemRecyclerViewHolder(itemView);
        return viewHolder;
    }

    public void bindViewHolder(final HomeItemRecyclerViewHolder holder, int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time rather than captured at bind time,
                    // so the reported position follows later inserts or removals without a rebind.
                    itemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemLongClick(holder.itemView, holder.getAdapterPosition());
                    // Returning true consumes the long press so a normal click does not also fire.
                    return true;
                }
            });
        }
        if (data != null && data.size() >= position) {
            JSONObject jsonObject = data.getJSONObject(position);
            if (jsonObject.containsKey("imageUrls")){
                JSONArray imageUrls = jsonObject.getJSONArray("imageUrls");
                // Only the first URL is loaded; an empty or null list hides the icon instead.
                if (imageUrls != null && imageUrls.size() > 0){
                    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.welcome_shop).error(R.mipmap.welcome_shop);
                    // Uses the application context, so the load is tied to the application rather
                    // than to a screen's lifecycle.
                    Glide.with(MApp.getAppContext()).load(imageUrls.getString(0)).apply(options).into(holder.icon);
                    holder.icon.setVisibility(View.VISIBLE);
                }
                else {
                    holder.icon.setVisibility(View.GONE);
                }
            }else {
                holder.icon.setVisibility(View.GONE);
            }
            LogUtil.log("wyn","url "+jsonObject.toJSONString());
            holder.name.setText(jsonObject.getString("title"));
        }
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }


    public JSONArray getData() {
        return data;
    }


    public interface HomeItemClickListener {
        void onItemClick(View parent, int position);

        void onItemLongClick(View parent, int position);

    }

}
