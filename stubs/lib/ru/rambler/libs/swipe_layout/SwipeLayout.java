/*
 * Stand-in for ru.rambler.libs.swipe_layout.SwipeLayout, which no registry serves. The app only
 * finds it in a layout. A FrameLayout whose last child is the surface and whose first child (if
 * there are two or more) waits just past its right edge: dragging the surface to the left pulls
 * that view in, and on release both snap open or shut, whichever is nearer.
 */
package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private final int touchSlop;
    private int offset;
    private float downX;
    private float downY;
    private int downOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only a view on the right side is taken here, and it is chosen by position: the first child
     * when there are two or more. The library also takes a view on the left, and it tells the
     * views apart by the gravity set on each child in the layout, which this stub ignores.
     */
    private View right() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View r = right();
        if (r != null) {
            int width = right - left;
            r.layout(width, r.getTop(), width + r.getMeasuredWidth(), r.getBottom());
        }
        setOffset(offset);
    }

    private void setOffset(int newOffset) {
        View r = right();
        int max = r == null ? 0 : r.getWidth();
        offset = Math.max(-max, Math.min(0, newOffset));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (right() == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDrag(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (right() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                if (dragging) {
                    setOffset(downOffset + (int) (ev.getX() - downX));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    int max = right().getWidth();
                    setOffset(-offset > max / 2 ? -max : 0);
                    dragging = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return true;
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downOffset = offset;
        dragging = false;
    }

    private void checkDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            downX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
