package com.draterio.smart_crms.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space (in pixels) around every item: on its left, right and bottom, and above the
 * first one, so neighbouring items are space apart.
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SimpleItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
