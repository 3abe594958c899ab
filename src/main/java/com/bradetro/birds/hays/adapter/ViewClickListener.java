/*
 * Callback passing the clicked view and its list position to the listener.
 */
package com.bradetro.birds.hays.adapter;

import android.view.View;

public interface ViewClickListener {
    void onItemClick(View view, int position);
}
