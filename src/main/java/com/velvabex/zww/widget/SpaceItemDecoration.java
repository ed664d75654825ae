/*
 * Insets each RecyclerView item by mSpace pixels on all four sides.
 */
package com.velvabex.zww.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given space in pixels around every item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public SpaceItemDecoration(int px) {
        mSpace = px;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add the inset, so 8 px gives a 16 px gap between two items but 8
        // px at the list's edges.
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
