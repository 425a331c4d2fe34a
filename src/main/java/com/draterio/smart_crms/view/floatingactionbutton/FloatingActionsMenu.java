/*
 * Builds a vertical, horizontally centred column from the views inflated inside it, with a main
 * button appended last so it sits at the bottom. onFinishInflate shrinks each inflated
 * FloatingActionButton to mini size, gives every inflated child an 8dp bottom margin and hides it.
 * The main button's click listener calls toggle, which flips the shared expanded flag through
 * setExpanded. setExpanded shows or hides every child except the main button and rotates the main
 * button, so the drawn plus reads as a cross while open. collapse lets callers force the closed
 * state.
 */
package com.draterio.smart_crms.view.floatingactionbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A "+" button that shows and hides a column of small FloatingActionButtons above it: the
 * buttons put inside it in the layout. It starts collapsed; tapping "+" toggles it, and the "+"
 * turns into an "x" while expanded.
 */
public class FloatingActionsMenu extends LinearLayout {

    /**
     * Created in the constructor but only added as a child in onFinishInflate, after the inflated
     * children, so it ends up last in the vertical layout and escapes the hiding loop.
     */
    private FloatingActionButton mainButton;
    /**
     * Starts false, which matches the children hidden in onFinishInflate; only setExpanded writes
     * it.
     */
    private boolean expanded;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mainButton = new FloatingActionButton(context);
        // Icon size and stroke scale with screen density; for example, density 2 gives a 28px
        // square icon with 4px strokes.
        mainButton.setIconDrawable(new PlusDrawable(getResources().getDisplayMetrics().density));
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 8dp converted to pixels and rounded to a whole margin; for example, 8 * 2.0 = 16px at
        // density 2.
        int gap = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton) {
                ((FloatingActionButton) child).setMini(true);
            }
            // The cast holds because children of this LinearLayout carry
            // LinearLayout.LayoutParams; the margin spaces each button from the one below it.
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params.bottomMargin = gap;
            child.setVisibility(GONE);
        }
        // Added after the loop so it is neither made mini nor hidden, and so it lands below every
        // inflated button.
        addView(mainButton);
    }

    public void collapse() {
        setExpanded(false);
    }

    private void toggle() {
        setExpanded(!expanded);
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Skipped so the button that toggles the menu stays on screen while collapsed.
            if (child != mainButton) {
                child.setVisibility(expand ? VISIBLE : GONE);
            }
        }
        // A 135-degree turn makes the plus into an x; 0 puts it back, each over 200 ms.
        mainButton.animate().rotation(expand ? 135f : 0f).setDuration(200).start();
    }

    /** A white "+" centred in its bounds. */
    private static class PlusDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        PlusDrawable(float density) {
            // A 14dp square, for example 28px at density 2.
            size = Math.round(14 * density);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2 * density);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Both strokes run the full width and height through the exact centre, so the plus
            // fills whatever bounds the button gives it.
            canvas.drawLine(b.left, b.exactCenterY(), b.right, b.exactCenterY(), paint);
            canvas.drawLine(b.exactCenterX(), b.top, b.exactCenterX(), b.bottom, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
