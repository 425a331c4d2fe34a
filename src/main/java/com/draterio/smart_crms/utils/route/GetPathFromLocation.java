/*
 * Stand-in: the app asks a maps directions web service for the road path between two points, and
 * that service can't be had here. This version gives the straight line between the two points
 * instead, through the same callback.
 */
package com.draterio.smart_crms.utils.route;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

/** Finds the path from source to destination and hands it to the listener on the main thread. */
public class GetPathFromLocation extends AsyncTask<Void, Void, PolylineOptions> {

    private final LatLng source;
    private final LatLng destination;
    private final Context context;
    private final DirectionPointListener listener;

    public GetPathFromLocation(LatLng source, LatLng destination, Context context,
                               DirectionPointListener listener) {
        this.source = source;
        this.destination = destination;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected PolylineOptions doInBackground(Void... params) {
        return new PolylineOptions()
                .add(source, destination)
                .width(8)
                .color(Color.BLUE)
                .geodesic(true);
    }

    @Override
    protected void onPostExecute(PolylineOptions polylineOptions) {
        listener.onPath(polylineOptions);
    }
}
