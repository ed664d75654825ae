/*
 * Finds a row's child views once and keeps them in a SparseArray stored as the row's tag, so a
 * recycled row skips findViewById.
 */
package com.velvabex.zww.widget.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches a row's child views by id in the row's tag.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The cast assumes nothing else puts a different kind of tag on the row.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
