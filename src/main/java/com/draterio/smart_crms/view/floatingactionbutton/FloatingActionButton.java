/*
 * The circle ShapeDrawable is the button's background. Its colour comes from the theme's
 * colorAccent in the constructor and is replaced by setColorNormal. onMeasure ignores the measure
 * specs and always sets a square size chosen by the mini flag. setMini, visible only within the
 * package, changes that flag and relayouts.
 */
package com.draterio.smart_crms.view.floatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.draterio.smart_crms.R;

/**
 * A round action button: an icon on a circle of colorNormal (the theme's accent colour until
 * set). Its title is its content description. 56dp across, 40dp inside a FloatingActionsMenu.
 */
public class FloatingActionButton extends ImageButton {

    private static final int SIZE_NORMAL_DP = 56;
    private static final int SIZE_MINI_DP = 40;

    private final ShapeDrawable circle = new ShapeDrawable(new OvalShape());
    private boolean mini;
    private String title;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray theme = context.obtainStyledAttributes(new int[]{R.attr.colorAccent});
        // The literal is the fallback colour when the theme has no colorAccent.
        circle.getPaint().setColor(theme.getColor(0, 0xFF2196F3));
        theme.recycle();
        setBackground(circle);
        setScaleType(ScaleType.CENTER);
        // Elevation is 6 dp in pixels; at density 2.0 that is 12 px.
        ViewCompat.setElevation(this, 6 * getResources().getDisplayMetrics().density);
    }

    public void setColorNormal(int color) {
        circle.getPaint().setColor(color);
        // Setting the paint colour alone does not redraw the view, so invalidate is needed.
        invalidate();
    }

    public void setIconDrawable(Drawable iconDrawable) {
        setImageDrawable(iconDrawable);
    }

    public void setTitle(String title) {
        this.title = title;
        setContentDescription(title);
    }

    void setMini(boolean mini) {
        this.mini = mini;
        // Relayout makes onMeasure run again with the new size.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 3.0 this gives 168 px, or 120 px when mini. At density 1.5, rounding gives 84
        // px or 60 px.
        int size = Math.round((mini ? SIZE_MINI_DP : SIZE_NORMAL_DP) * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }
}
