package com.draterio.smart_crms.utils;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * A touch listener for a view inside a map marker's info window: the info window is a rendered
 * image, so touches are routed to the view by hand; a touch that is released reports a click for
 * the marker last set.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

    private Marker marker;

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && marker != null) {
            onClickConfirmed(view, marker);
            return true;
        }
        return false;
    }

    protected abstract void onClickConfirmed(View view, Marker marker);
}
