/*
 * Stand-in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout), which no registry serves.
 * A FrameLayout whose last child is the surface and whose first child (if there are two or more)
 * is the bottom view at its right edge: dragging the surface to the left reveals the bottom view,
 * and on release it snaps open (bottom view shown in full) or shut, whichever is nearer. In
 * PullOut mode the bottom view slides in with the surface; in LayDown mode it stays put under it.
 * Reveal listeners added for a child id are told, while it shows, how far it is revealed.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles one bottom view at the right edge, and reveal listeners are always told DragEdge.Right.
 * The library's SwipeLayout can place bottom views on any of the four edges and report whichever
 * edge is being dragged.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum DragEdge {
        Left, Top, Right, Bottom
    }

    public interface OnRevealListener {
        void onReveal(View child, DragEdge edge, float fraction, int distance);
    }

    private final SparseArray<List<OnRevealListener>> revealListeners = new SparseArray<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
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

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public void addRevealListener(int childId, OnRevealListener listener) {
        List<OnRevealListener> list = revealListeners.get(childId);
        if (list == null) {
            list = new ArrayList<>();
            revealListeners.put(childId, list);
        }
        list.add(listener);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View bottom() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View b = bottom();
        if (b != null) {
            int width = right - left;
            int x = showMode == ShowMode.PullOut ? width : width - b.getMeasuredWidth();
            b.layout(x, b.getTop(), x + b.getMeasuredWidth(), b.getBottom());
        }
        setOffset(offset);
    }

    private void setOffset(int newOffset) {
        View b = bottom();
        int max = b == null ? 0 : b.getWidth();
        offset = Math.max(-max, Math.min(0, newOffset));
        View s = getSurfaceView();
        if (s != null && s != b) {
            s.setTranslationX(offset);
        }
        if (b != null) {
            b.setTranslationX(showMode == ShowMode.PullOut ? offset : 0);
        }
        if (offset == 0 || max == 0) {
            return;
        }
        for (int i = 0; i < revealListeners.size(); i++) {
            View child = findViewById(revealListeners.keyAt(i));
            if (child == null) {
                continue;
            }
            for (OnRevealListener listener : revealListeners.valueAt(i)) {
                listener.onReveal(child, DragEdge.Right, -offset / (float) max, -offset);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (bottom() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (bottom() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                if (dragging) {
                    setOffset(downOffset + (int) (ev.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    int max = bottom().getWidth();
                    setOffset(-offset > max / 2 ? -max : 0);
                    dragging = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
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
