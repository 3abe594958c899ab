/*
 * Callback reporting a clicked item, of any chosen type, together with its list position.
 */
package com.bradetro.birds.hays.adapter;

public interface ItemClickListener<T> {
    void onItemClick(T item, int position);
}
