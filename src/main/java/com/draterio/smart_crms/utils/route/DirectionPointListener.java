package com.draterio.smart_crms.utils.route;

import com.google.android.gms.maps.model.PolylineOptions;

/** Receives the path found between two points, ready to add to a map. */
public interface DirectionPointListener {
    void onPath(PolylineOptions polyLine);
}
