package com.draterio.smart_crms.activities.tracking;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapFragment;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton;

/**
 * Subclasses must supply a layout, through getlayoutID, that holds a MapFragment with id
 * map_cluster; otherwise the cast lookup in setUpMapIfNeeded yields null.
 */
public abstract class BaseMap extends BaseActivity {
    private GoogleMap googleMap;

    private FloatingActionButton fab;

    protected int getlayoutID() {
        return R.layout.activity_base__map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getlayoutID());
        setUpMapIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (googleMap == null) {
            // Try to obtain the map from the MapFragment (the served maps library's SupportMapFragment
            // is an AndroidX fragment, which this support-library activity can't host).
            ((MapFragment) getFragmentManager().findFragmentById(R.id.map_cluster))
                    .getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap gMap) {
                            googleMap=gMap;
                            if (googleMap != null) {
                                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                // startDemo runs only after googleMap is set, so subclasses can
                                // call getMap inside it and get the ready map.
                                startDemo();
                            }
                        }
                    });
        }
    }

    /**
     * The map arrives asynchronously, so this returns null until onMapReady has run; each call
     * before then requests the map again.
     */
    protected GoogleMap getMap() {
        setUpMapIfNeeded();
        return googleMap;
    }

    protected abstract void startDemo();
}
