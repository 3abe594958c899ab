/*
 * Feeds a sticky-header list from a JSON array of rows, each showing its "smallArea" text under a
 * header showing its "title". setItems must run before display because it stamps every row with
 * the "titleId" that getHeaderId returns, and rows sharing an id are grouped under one header.
 * getHeaderView builds that header from the title of the row it is asked for. Row and header views
 * are recycled through holders kept in each view's tag.
 */
package com.bradetro.birds.hays.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.util.LogUtil;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ContactAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    JSONArray items;

    /**
     * Title of the previous row during the setItems scan; reset there before each scan so a new
     * array starts a fresh group.
     */
    String lastTitle = "";

    Context context;

    public ContactAdapter(Context context) {
        this.context = context;
        items = new JSONArray();
    }

    /**
     * Keeps the given array itself and writes "titleId" into its objects, so callers holding the
     * array see the added field. Only consecutive equal titles share an id: titles A, A, B, B, A
     * give ids 0, 0, 2, 2, 4, so a title that reappears later opens a new header.
     */
    public void setItems(JSONArray items) {
        this.items = items;
        int last = 0;
        lastTitle = "";

        // Consecutive items with the same title share the index of the group's first item as header id
        for (int i = 0; i < items.size(); i++) {
            JSONObject object = items.getJSONObject(i);
            LogUtil.log("yyy", "sdsd " + i);
            String title = object.getString("title");
            if (!lastTitle.equals(title)) {
                lastTitle = title;
                object.put("titleId", i);
                last = i;
            } else {
                object.put("titleId", last);
            }
        }

        notifyDataSetChanged();
    }

    public JSONArray getItems() {
        return items;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // Inflate and cache a holder only for a fresh view; a recycled view already carries its
        // holder in the tag.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_head, parent, false);
            holder.headerView = convertView.findViewById(R.id.alpha_text_view);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = items.getJSONObject(position);
        String title = jsonObject.getString("title");
        holder.headerView.setText(title);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal ids are placed under one header by the sticky list, so this relies on
        // setItems having stamped the array.
        return items.getJSONObject(position).getIntValue("titleId");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids follow position and change when the array is
        // replaced.
        return position;
    }

    @Override
    public
    View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_list, parent, false);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        JSONObject o = items.getJSONObject(position);
        holder.nameView.setText(o.getString("smallArea"));

        return convertView;
    }

    private static final class HeaderViewHolder {
        public TextView headerView;
    }

    private static final class ContactViewHolder {
        TextView nameView;
    }
}
