/*
 * Screen for setting up a geofence around a destination. Only onCreate does work: it inflates
 * activity_geofence and keeps references to the monitor button, the destination search field and
 * the radius seek bar. onMapReady does nothing. The remaining fields hold defaults for the radius,
 * camera zoom and location request intervals, and they are not read by the code in this class.
 */
package com.draterio.smart_crms.activities.tracking;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.draterio.smart_crms.R;

public class GeofenceActivity extends AppCompatActivity implements OnMapReadyCallback {

    private SupportMapFragment mapFragment;
    private GoogleApiClient googleApiClient, wearApiClient;
    private Location lastLocation;
    public static int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Default radius, in the unit the seek bar and circle use, before any user change.
     */
    private int radiusValue = 100;
    private EditText editTextDestinationLocation;
    private Marker myMarker;
    private CameraUpdate cameraUpdate;
    private float cameraZoomValue = 17;
    private Button buttonGeoFenceMonitor;
    private GoogleMap newMap;
    double currentLatitude;
    double currentLongitude;
    private LatLng latLng;
    private Circle circle;
    private SeekBar seekBar;
    private TextView textViewCurrentRadius;
    private String tasks;
    // destination Lat & Lng
    double destinationLatitude;
    double destinationLongitude;
    public static final String TAG = "Location";
    /**
     * 10000 ms is a 10-second interval, while the fastest-interval constant below is 15 seconds,
     * longer than this one.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 15000;
    private LocationRequest mLocationRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence);
        buttonGeoFenceMonitor = (Button) this.findViewById(R.id.buttonGeoFenceMonitor);
        editTextDestinationLocation = (EditText) this.findViewById(R.id.search_edit_frame);
        // The map fragment is never looked up here, so onMapReady is reached only if it is
        // registered somewhere else.
        seekBar = (SeekBar) this.findViewById(R.id.seekbar);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }
}
