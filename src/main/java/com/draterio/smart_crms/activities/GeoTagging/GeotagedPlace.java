/*
 * Loads the employees' tagged places from the "near_by_place" call, lists them, and draws each one
 * on the map with a marker and a fence circle. The network reply and the map can arrive in either
 * order, so both onResponse and onMapReady call drawPlaces. drawPlaces does nothing until both
 * googleMap and places are there. The drawn circles are kept so the seek bar can resize them in
 * place. Drawing and the seek bar share radius, so circles drawn later start at the current
 * setting.
 */
package com.draterio.smart_crms.activities.GeoTagging;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.tracking.NearBy;
import com.draterio.smart_crms.model.tracking.NearByList;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The tracking drawer's "GeoFence" screen: the employees' tagged places (home and office, tagged
 * with Add Places) listed and shown on the map, each inside a fence circle whose radius the seek
 * bar sets (100 to 1000 m).
 */
public class GeotagedPlace extends BaseActivity implements OnMapReadyCallback, SeekBar.OnSeekBarChangeListener {

    /**
     * Radius for seek bar progress 0; onProgressChanged adds the progress to it.
     */
    private static final int MIN_RADIUS = 100;

    /**
     * Null until onMapReady; drawPlaces checks it before drawing.
     */
    private GoogleMap googleMap;
    /**
     * Filled by onResponse in reply order; row i of the list shows places.get(i).
     */
    private final List<NearBy> places = new ArrayList<>();
    /**
     * The circles now on the map, one per place, so the radius can change without redrawing;
     * cleared together with the map in drawPlaces.
     */
    private final List<Circle> circles = new ArrayList<>();
    /**
     * In metres; onProgressChanged sets it and drawPlaces reads it for new circles.
     */
    private int radius = MIN_RADIUS;
    private TextView textRadius;
    private TextView textNoPlace;
    private ListView listView;
    private Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geotaged_place);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        preferences = Preferences.getInstance(this);
        textRadius = (TextView) findViewById(R.id.text_radius);
        textNoPlace = (TextView) findViewById(R.id.text_no_place);
        listView = (ListView) findViewById(R.id.list_geotag);
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar_radius);
        seekBar.setOnSeekBarChangeListener(this);
        // Shows the starting radius, 100, before the seek bar is touched.
        textRadius.setText(getString(R.string.geofence_radius, radius));
        ((MapFragment) getFragmentManager().findFragmentById(R.id.map_geotag)).getMapAsync(this);
        // Started at once rather than after the map, so the download and the map load run
        // together.
        loadPlaces();
    }

    /** The tagged places of type Employee from the nearby call. */
    private void loadPlaces() {
        showDialog();
        HashMap<String, String> map = new HashMap<>();
        // Every value goes through getBase64EncodedString before it is sent; "filter" asks for
        // places of type Employee.
        map.put("login_id", getBase64EncodedString(preferences.getString("login_id")));
        map.put("function", getBase64EncodedString("near_by_place"));
        map.put("cat_id", getBase64EncodedString(preferences.getString("cat_id")));
        map.put("company_id", getBase64EncodedString(preferences.getString("company_id")));
        map.put("filter", getBase64EncodedString("Employee"));
        // The client is built on the "dar" preference, and the call names the "dar_php_file"
        // script with this form map.
        ApiInterface apiInterface = ApiClient.getDynamicURL(preferences.getString("dar")).create(ApiInterface.class);
        apiInterface.getNeaby(preferences.getString("dar_php_file"), map).enqueue(new Callback<NearByList>() {
            @Override
            public void onResponse(Call<NearByList> call, Response<NearByList> response) {
                hideDialog();
                // Cleared first so that a reply replaces the list instead of adding to it.
                places.clear();
                List<String> rows = new ArrayList<>();
                NearByList body = response.body();
                // Anything but a body with success true and data leaves the list empty and shows
                // the no-place text.
                if (body != null && body.getSuccess() != null && body.getSuccess() && body.getData() != null) {
                    for (NearBy place : body.getData()) {
                        // The reply is filtered again here; a place of any other type is neither
                        // listed nor drawn.
                        if ("Employee".equals(place.getLocationType())) {
                            places.add(place);
                            // Row text, e.g. "name (Office)" with the place's address on a second
                            // line.
                            rows.add(place.getUsername() + " (" + place.getLocationAddressType() + ")\n" + place.getLocationPlace());
                        }
                    }
                }
                listView.setAdapter(new ArrayAdapter<>(GeotagedPlace.this, android.R.layout.simple_list_item_1, rows));
                textNoPlace.setVisibility(places.isEmpty() ? View.VISIBLE : View.GONE);
                // Draws now if the map came first; otherwise onMapReady does it.
                drawPlaces();
            }

            @Override
            public void onFailure(Call<NearByList> call, Throwable t) {
                // On failure nothing is listed and the no-place text shows.
                hideDialog();
                textNoPlace.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // Draws now if the places came first; if no places have come yet, drawPlaces returns at
        // once.
        drawPlaces();
    }

    /** Once both the map and the places are there: a marker and a fence circle for each place. */
    private void drawPlaces() {
        // With either one missing, the map is left as it is; the later of the two callbacks does
        // the drawing.
        if (googleMap == null || places.isEmpty()) {
            return;
        }
        // The map and the circle list are cleared together, so circles holds only what is drawn.
        googleMap.clear();
        circles.clear();
        for (NearBy place : places) {
            googleMap.addMarker(new MarkerOptions().position(place.getPosition())
                    .title(place.getUsername()).snippet(place.getLocationPlace()));
            circles.add(googleMap.addCircle(new CircleOptions().center(place.getPosition()).radius(radius)
                    .strokeColor(Color.BLUE).fillColor(0x220000FF)));
        }
        // The camera goes to the first place at zoom 15; other places may lie outside the view.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(places.get(0).getPosition(), 15));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // E.g. progress 250 gives a 350 m fence, and progress 0 gives 100 m.
        radius = MIN_RADIUS + progress;
        textRadius.setText(getString(R.string.geofence_radius, radius));
        // Resizes the circles already drawn; before drawPlaces has run the list is empty and only
        // radius changes.
        for (Circle circle : circles) {
            circle.setRadius(radius);
        }
    }

    /**
     * Only progress changes matter here; the start and stop of a touch need nothing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, closes the screen with the exit animation.
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
        return true;
    }
}
