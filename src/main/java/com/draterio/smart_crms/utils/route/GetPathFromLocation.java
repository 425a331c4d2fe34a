package com.draterio.smart_crms.utils.route;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.network.BufferReaderMaker;
import com.draterio.smart_crms.prefrences.Preferences;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the directions service for the road path from source to destination and hands it to the
 * listener on the main thread, ready to add to a map. The service answers in the Google Directions
 * format (routes[0].overview_polyline.points, an encoded polyline); it is asked on the server the
 * user logged in to (preference "url"), path pattern string resource directions_api_url (origin,
 * destination, key), with the key from preference "Google_api_key". Nothing is handed over when no
 * route comes back.
 */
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
        try {
            Preferences preferences = Preferences.getInstance(context);
            URL url = new URL("http://" + preferences.getString("url") + "/" + String.format(
                    context.getString(R.string.directions_api_url),
                    source.latitude + "," + source.longitude,
                    destination.latitude + "," + destination.longitude,
                    preferences.getString("Google_api_key")));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                InputStream inputStream = connection.getInputStream();
                JSONObject answer = new JSONObject(BufferReaderMaker.readContentFromIS(inputStream));
                inputStream.close();
                JSONArray routes = answer.optJSONArray("routes");
                if (!"OK".equals(answer.optString("status")) || routes == null || routes.length() == 0) {
                    return null;
                }
                String points = routes.getJSONObject(0).getJSONObject("overview_polyline").getString("points");
                return new PolylineOptions()
                        .addAll(PolyUtil.decode(points))
                        .width(8)
                        .color(Color.BLUE)
                        .geodesic(true);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(PolylineOptions polylineOptions) {
        if (polylineOptions != null) {
            listener.onPath(polylineOptions);
        }
    }
}
