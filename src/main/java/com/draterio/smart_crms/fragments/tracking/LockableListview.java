package com.draterio.smart_crms.fragments.tracking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView whose scrolling can be turned off with setScrollingEnabled. Scrolling is on by
 * default.
 */
public class LockableListview extends ListView {

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean mScrollable = true;

    public LockableListview(Context context) {
        super(context);
    }

    public LockableListview(Context context, AttributeSet attSet) {
        super(context, attSet);
    }

    public LockableListview(Context context, AttributeSet attset, int defvalue) {
        super(context, attset, defvalue);
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked, this never intercepts, so child views keep the whole gesture.
        if (mScrollable == false) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean action = false;
        // Only ACTION_DOWN is gated. Without a down event the ListView has no gesture start to
        // scroll from.
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                                           // We need to handle the event for list view.
                if (mScrollable)
                   action = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Let Parent or super handle all the action except ACTION_DOWN
                action = super.onTouchEvent(ev);
                break;
            default:
                // Let Parent or super handle all the action except ACTION_DOWN
                action = super.onTouchEvent(ev);
                break;
        }

        // If action is false, we are not handling the event. So, devolve it.
        // If action is True, we are handling the event.
        // Return the event that we hanlde.
        return action;
    }
}
