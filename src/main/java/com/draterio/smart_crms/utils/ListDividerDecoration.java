/*
 * Reads the theme's divider drawable once in the constructor, reserves its intrinsic height under
 * each item in getItemOffsets, then paints the divider into that reserved gap in onDraw. When the
 * theme defines no divider, both steps do nothing, so items sit flush.
 */
package com.draterio.smart_crms.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Draws the theme's list divider (android:listDivider) below each item of a vertical list. */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public ListDividerDecoration(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = attributes.getDrawable(0);
        // The TypedArray must be recycled once the drawable has been read from it.
        attributes.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider != null) {
            // This height must match the height onDraw gives the divider, or the divider would
            // overlap the next item or leave a gap.
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting below the child's bottom margin puts the divider inside the offset reserved
            // for that child, spanning the list's width inside its padding.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
