/*
 * Shows tracked employees as photo markers on a Google map, grouped into clusters, and lets the
 * viewer open turn-by-turn directions to a tapped person. startDemo finds the views, wires the
 * listeners and reads session values from Preferences. It then builds the ClusterManager with
 * PersonRender and two info-window adapters, and fires a positions request and a reportee-list
 * request. Each positions response rebuilds personMarkerList, labels every user with an age string
 * and a colour taken from two server timestamps, adds the positions to the shared latLngBuilder,
 * reloads the cluster manager and may move the camera. The fields passedArg and multiuser decide
 * whose positions are fetched. A Timer started in onStart repeats the fetch, and tapped items
 * leave clusetredItem and Global_lat/Global_lng behind for the info window and the route buttons.
 */
package com.draterio.smart_crms.activities.tracking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.NetworkOnMainThreadException;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.adapters.tracking.CustomMarkerAdapter;
import com.draterio.smart_crms.fragments.tracking.SettingsPublicTracker;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.BaseResponseModel;
import com.draterio.smart_crms.model.tracking.ReportingList;
import com.draterio.smart_crms.model.tracking.ReportingUser;
import com.draterio.smart_crms.model.tracking.TrackingUser;
import com.draterio.smart_crms.model.tracking.UserItem;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.OnInfoWindowElemTouchListener;
import com.draterio.smart_crms.view.MultiImageMarker;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionsMenu;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each of the four cluster listener interfaces is registered with this activity in startDemo, so
 * cluster and item taps and info-window taps from the ClusterManager all arrive here.
 */
public class EmployeeCurrentLocation extends BaseMap implements ClusterManager.OnClusterInfoWindowClickListener<TrackingUser>, ClusterManager.OnClusterClickListener<TrackingUser>, ClusterManager.OnClusterItemClickListener<TrackingUser>, ClusterManager.OnClusterItemInfoWindowClickListener<TrackingUser> {
    public static String update_marker = "com.draterio.smart_crm2.activities.tracking.EmployeeCurrentLocation";
    public Spinner spinner;
    LinearLayout byCar, byBike, byWalk;
    /**
     * Copied from the "report_to_status" preference; anything but "yes" forces single-user mode
     * and hides the "all" radio and the spinner.
     */
    String report_to;
    /**
     * Login id sent by the no-argument callApiToGetUsers; null means the logged-in user's loginId
     * is sent instead. It is set from the intent extra "emp_id" or a spinner pick, and cleared by
     * the "all" radio.
     */
    String passedArg;

    /**
     * Set by the timer task before each refresh; while true, callApiToGetUsers shows no progress
     * dialog and skips the multi-user camera fit, only reloading markers.
     */
    private boolean isCalledFromReceiver;
    /**
     * Kept in step with username: spinner position p (p > 0) maps to reportingUsers.get(p - 1),
     * because username has the placeholder at index 0.
     */
    private List<ReportingUser> reportingUsers;
    private Preferences preferences;
    private String loginId, gcm_id, baseUrl, DARurl;
    private String url;
    private String company_id;
    private AlertDialog cluster_dialog;
    private CustomMarkerAdapter custom_marker_adapter;
    private String catId;
    /**
     * Coordinates of the last tapped cluster item as strings; they stay null until a tap, so the
     * car, walk and bike buttons do nothing before then.
     */
    private String Global_lat;
    private String Global_lng;
    private RadioGroup radioGroup;
    private RadioButton radioButton, radioButton1;
    /**
     * Last tapped cluster item; MyInfoWindoAdapter fills its view only when this item's name
     * equals the marker title.
     */
    private TrackingUser clusetredItem;
    private RelativeLayout spinnerView;
    private TypedArray typedArrayBattery;
    private TypedArray typedArrayNetwork;
    private Marker stat;
    /**
     * Radius in metres used by meterToLatitude and meterToLongitude to turn metre offsets into
     * angles.
     */
    private static final double EARTHRADIUS = 6366198;
    private String bundle_response = null;
    private GoogleMap gmap;
    private CameraPosition cameraPosition;
    private Random random = new Random(1984);
    private FloatingActionsMenu floatingActionsMenu;
    private SupportMapFragment mapFragment;
    private ClusterManager<TrackingUser> clusterManager;
    /**
     * Items currently handed to clusterManager; each non-empty positions response clears and
     * refills it, and a pick in the cluster dialog cuts it down to one user.
     */
    private ArrayList<TrackingUser> personMarkerList = new ArrayList<>();
    private ImageView imageView;
    private Bitmap bitmap2;
    static Bitmap bitmap;
    private Drawable drawable;
    private View custom_marker_view;
    private View clustericon_view;
    private Context activityContext;
    private boolean isFABOpen = false;
    private CardView mEmployee;
    /**
     * Backing list of the spinner adapter; index 0 is always the "Select User" placeholder and the
     * rest are reportee names in reportingUsers order.
     */
    private List<String> username = new ArrayList<>();
    /**
     * Points are only ever added, so bounds built from it span every position received since the
     * activity started, not just the latest response.
     */
    LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();

    @Override
    public void onClusterInfoWindowClick(Cluster<TrackingUser> cluster) {
    }

    /**
     * Jitters the input by up to ±0.001 degrees on each axis: Math.random() - 0.5 lies in [-0.5,
     * 0.5), and dividing by 500 gives [-0.001, 0.001). The result is also stored in the latLng
     * field.
     */
    private LatLng createRandLocation(LatLng latLong) {
        final double[] latln = {latLong.latitude + (Math.random() - .5) / 500, latLong.longitude + (Math.random() - .5) / 500, 150 + (Math.random() - .5) * 10};

        return latLng = new LatLng(latln[0], latln[1]);
    }

    /**
     * Shifts a point by whole metres north and east. For example, 1000 m north is 1000 / 6366198 ≈
     * 0.000157 rad, which is about 0.009 degrees of latitude.
     */
    private static LatLng move(LatLng startLL, int toNorth, int toEast) {
        double lonDiff = meterToLongitude(toEast, startLL.latitude);
        double latDiff = meterToLatitude(toNorth);
        return new LatLng(startLL.latitude + latDiff, startLL.longitude
                + lonDiff);

    }

    /**
     * A circle of latitude has radius R·cos(latitude), so the same eastward distance spans more
     * degrees away from the equator: at 60°, cos is 0.5 and 1000 m east is about 0.018 degrees.
     * Near the poles the radius approaches zero and the result grows without bound.
     */
    private static double meterToLongitude(double meterToEast, double latitude) {
        double latArc = Math.toRadians(latitude);
        double radius = Math.cos(latArc) * EARTHRADIUS;
        double rad = meterToEast / radius;
        return Math.toDegrees(rad);
    }

    /**
     * Meridians all have radius EARTHRADIUS, so the conversion does not depend on position.
     */
    private static double meterToLatitude(double meterToNorth) {
        double rad = meterToNorth / EARTHRADIUS;
        return Math.toDegrees(rad);
    }

    /**
     * Returning false lets the map's default marker-click handling go ahead (centre on the marker
     * and show its info window), which is what makes MyInfoWindoAdapter draw the tapped user.
     */
    @Override
    public boolean onClusterItemClick(TrackingUser trackingUser) {


        clusetredItem = trackingUser;
        // the car, walk and bike buttons route to the tapped user
        Global_lat = trackingUser.getLat();
        Global_lng = trackingUser.getLng();
        if (getMap().getMaxZoomLevel() < 18) {
            cameraPosition = new CameraPosition.Builder().target(trackingUser.getPosition()).zoom(18).build();
            getMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
        return false;
    }

    /**
     * The ClusterManager forwards info-window taps on single-user markers here; this opens a
     * Google Maps directions URL in driving mode to the item's position through an ACTION_VIEW
     * intent, then applies the custom activity transition.
     */
    @Override
    public void onClusterItemInfoWindowClick(TrackingUser item) {
        String latitude = String.valueOf(item.getPosition().latitude);
        String longitude = String.valueOf(item.getPosition().longitude);
        String uri = "https://www.google.com/maps/dir/?api=1&destination=" + latitude + "," + longitude + "&travelmode=driving";
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
        this.overridePendingTransition(R.anim.right_in, R.anim.zoomout);
    }

    /**
     * Stores the tapped cluster so Myclsuterinfoadapter can list its members. Returning false lets
     * the default click show the cluster marker's info window, and that info-window request is
     * what opens the member dialog.
     */
    @Override
    public boolean onClusterClick(Cluster<TrackingUser> cluster1) {
        clusterPersonMarker = cluster1;
        if (getMap().getMaxZoomLevel() < 10) {
            cameraPosition = new CameraPosition.Builder().target(cluster1.getPosition()).zoom(10).build();
            getMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

        return false;
    }

    /**
     * super.onBackPressed finishes this activity; SettingsPublicTracker is then started
     * explicitly, so Back leads to that screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(EmployeeCurrentLocation.this, SettingsPublicTracker.class);
        startActivity(intent);
        finish();
    }

    /**
     * Read by Myclsuterinfoadapter both when building the dialog and when handling a pick, so both
     * use the cluster set by the latest onClusterClick.
     */
    private Cluster<TrackingUser> clusterPersonMarker;
    private Timer timer;
    private int j = 0, k = 0;
    private String add_String;
    /**
     * Scratch value reused for each user in the response loops; only the copy stored with
     * setTimeString matters.
     */
    private String time = "";
    private List<Address> address_list;
    private int color;
    private String moduleId = "3";
    private OnInfoWindowElemTouchListener infoButtonListener;
    private String urlFileName;
    private String[] responseArray;
    private String response;
    private LatLng latLng = new LatLng(28.582847, 77.313986);
    private Dialog dialog;
    private AutoCompleteTextView searchField;
    /**
     * Either "multiple" or "single", sent with each positions request. The "all" radio sets
     * "multiple"; a spinner pick, an intent extra or a report status other than "yes" sets
     * "single".
     */
    private String multiuser = "multiple";
    /**
     * Last zoom chosen with the vertical seek bar, starting at 17.
     */
    private float zoomLevel = 17;
    private FrameLayout frameLayout;
    private TypedArray typedArray;

    /**
     * Order matters here: views are looked up before listeners are attached, preferences are read
     * before any request is built, and both typed arrays and clusterManager exist before the two
     * requests at the end, because the response callbacks use all of them.
     */
    @Override
    protected void startDemo() {

        activityContext = this;
        reportingUsers = new ArrayList<>();
        preferences = Preferences.getInstance(activityContext);

        spinner = (Spinner) findViewById(R.id.spinner_searchs);
        spinner.setVisibility(View.GONE);
        radioGroup = (RadioGroup) findViewById(R.id.user_radios);
        radioButton = (RadioButton) findViewById(R.id.radioall);
        radioButton1 = (RadioButton) findViewById(R.id.customer_radio_option);

        byCar = (LinearLayout) findViewById(R.id.byCar);
        byBike = (LinearLayout) findViewById(R.id.byBike);
        byWalk = (LinearLayout) findViewById(R.id.byWalk);

        // Seeds the bounds builder with any users already listed, so the seek bar can centre on
        // them.
        for (TrackingUser user : personMarkerList) {
            latLngBuilder.include(user.getPosition());

        }

        // On every change the camera first jumps to the centre of all received positions, then
        // animates to a fixed zoom for the chosen step.
        VerticalSeekBar mVerticalSeekBar = (VerticalSeekBar) findViewById(R.id.verticalSeekBar);
        mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // build() needs at least one included point; points are added only when a user
                // response arrives, so the map is centred only once users are shown.
                if (!personMarkerList.isEmpty()) {
                    CameraUpdate center = CameraUpdateFactory.newLatLng(latLngBuilder.build().getCenter());
                    getMap().moveCamera(center);
                }
                // Steps map to zooms 11.85, 12.1, 12.85, 13.1, 13.5, 14, 14, 15, 16 and 17 for
                // progress 0 to 9; for example, progress 4 gives 13.5. Any other progress keeps
                // the previous zoomLevel.
                if (progress == 0) {
                    zoomLevel = (float) 11.85;
                } else if (progress == 1) {
                    zoomLevel = (float) 12.1;
                } else if (progress == 2) {
                    zoomLevel = (float) 12.85;
                } else if (progress == 3) {
                    zoomLevel = (float) 13.1;
                } else if (progress == 4) {
                    zoomLevel = (float) 13.5;
                } else if (progress == 5) {
                    zoomLevel = (float) 14.0;
                } else if (progress == 6) {
                    zoomLevel = (float) 14.0;
                } else if (progress == 7) {
                    zoomLevel = 15;
                } else if (progress == 8) {
                    zoomLevel = 16;
                } else if (progress == 9) {
                    zoomLevel = 17;
                }

                // The zoom animation runs over 1500 ms, with no completion callback.
                getMap().animateCamera(CameraUpdateFactory.zoomTo(zoomLevel), 1500, null);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mEmployee = (CardView) findViewById(R.id.select_employee);
        mEmployee.setVisibility(View.VISIBLE);
        final LinearLayout tapactionlayout = (LinearLayout) findViewById(R.id.tap_action_layouts);


        final View bottomSheet = findViewById(R.id.bottom_sheet2);
        final BottomSheetBehavior mBottomSheetBehavior1 = BottomSheetBehavior.from(bottomSheet);

        // The peek height is in pixels; the sheet starts collapsed, showing the tap bar.
        mBottomSheetBehavior1.setPeekHeight(120);
        mBottomSheetBehavior1.setState(BottomSheetBehavior.STATE_COLLAPSED);

        mBottomSheetBehavior1.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            // The tap bar is shown only when the sheet is collapsed and hidden while it is
            // expanded or dragged; other states such as settling leave its visibility unchanged.
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    tapactionlayout.setVisibility(View.VISIBLE);
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    tapactionlayout.setVisibility(View.GONE);
                }
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    tapactionlayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // Tapping the bar only expands the sheet from the collapsed state; collapsing happens by
        // dragging or after a user choice below.
        tapactionlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBottomSheetBehavior1.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    mBottomSheetBehavior1.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Clearing passedArg makes the request use the logged-in loginId with
                    // "multiple", then the sheet folds away to reveal the map.
                    case R.id.radioall:
                        spinner.setVisibility(View.INVISIBLE);
                        multiuser = "multiple";
                        passedArg = null;

                        callApiToGetUsers();

                        if (mBottomSheetBehavior1.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                            mBottomSheetBehavior1.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }

                        break;
                    // Only reveals the spinner; no request is sent until a user is actually
                    // picked.
                    case R.id.customer_radio_option:
                        spinner.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });
        // Global_lat and Global_lng are null until a marker is tapped, so the button is inert
        // before that. Otherwise it opens a Google Maps directions URL in driving mode to the
        // tapped user through ACTION_VIEW.
        byCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Global_lat != null && Global_lng != null) {
                    if (Global_lat.contentEquals("") && Global_lng.contentEquals("")) {
                        Toast.makeText(EmployeeCurrentLocation.this, "Please Tap user on Map", Toast.LENGTH_LONG).show();
                    } else {
                        String uri = "https://www.google.com/maps/dir/?api=1&destination=" + Global_lat + "," + Global_lng + "&travelmode=driving";
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(intent);
                    }
                }
            }
        });
        // Same checks as the car button, but the directions URL asks for walking mode.
        byWalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Global_lat != null && Global_lng != null) {
                    if (Global_lat.contentEquals("") && Global_lng.contentEquals("")) {
                        Toast.makeText(EmployeeCurrentLocation.this, "Please Tap user on Map", Toast.LENGTH_LONG).show();
                    } else {
                        String uri = "https://www.google.com/maps/dir/?api=1&destination=" + Global_lat + "," + Global_lng + "&travelmode=walking";
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(intent);
                    }
                }
            }
        });
        // Same checks as the car button, but the directions URL asks for bicycling mode.
        byBike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Global_lat != null && Global_lng != null) {
                    if (Global_lat.contentEquals("") && Global_lng.contentEquals("")) {
                        Toast.makeText(EmployeeCurrentLocation.this, "Please Tap user on Map", Toast.LENGTH_LONG).show();
                    } else {
                        String uri = "https://www.google.com/maps/dir/?api=1&destination=" + Global_lat + "," + Global_lng + "&travelmode=bicycling";
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(intent);
                    }
                }
            }
        });


        // The adapter wraps this same list, so callApiToGetDetail can refill it in place and call
        // notifyDataSetChanged to refresh the spinner.
        username.add("Select User");
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, username);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // position 0 is the "Select User" placeholder
                    final String selectdata = reportingUsers.get(position - 1).getLoginId();
                    // kept for the periodic refresh, which asks for passedArg
                    passedArg = selectdata;
                    multiuser = "single";
                    if (mBottomSheetBehavior1.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        mBottomSheetBehavior1.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    // The picked id goes straight to the one-argument overload; later timer
                    // refreshes reach the same user through passedArg and the no-argument
                    // overload.
                    callApiToGetUsers(selectdata);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Opening with extras preselects one employee. If extras exist but hold no "emp_id",
        // Bundle.getString returns null, so passedArg stays null and the logged-in user is
        // fetched, still in single mode.
        if (getIntent().getExtras() != null) {
            passedArg = getIntent().getExtras().getString("emp_id");
            multiuser = "single";
        }
        preferences.putBoolean("falg", false);
        loginId = preferences.getString("login_id");
        gcm_id = preferences.getString("reg_id");
        catId = preferences.getString("cat_id");
        company_id = preferences.getString("company_id");
        baseUrl = preferences.getString("dar");
        report_to = preferences.getString("report_to_status");
        urlFileName = preferences.getString("dar_php_file");
        url = preferences.getString("url");
        DARurl = preferences.getString("darComplete");
        // Without a "yes" report status the viewer can only see one user, so the controls for
        // other users are hidden.
        if (!report_to.contentEquals("yes")) {
            multiuser = "single";
            radioButton.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
        }

        // Drawable lists indexed by getBatteryLevelIcon and getSignalIcon; they are loaded before
        // the requests below because the response loops read them for every user.
        typedArrayBattery = getResources().obtainTypedArray(R.array.battery_array_pics);
        typedArrayNetwork = getResources().obtainTypedArray(R.array.networkpic_array);


        // The manager draws through PersonRender, which reads getMap() and clusterManager, so the
        // field must be assigned before the renderer is built.
        clusterManager = new ClusterManager<>(this, getMap());
        clusterManager.setRenderer(new PersonRender(""));
        isCalledFromReceiver = false;


        // The map hands info-window drawing and clicks to the cluster manager's MarkerManager,
        // which routes each marker to its collection: single-user markers use MyInfoWindoAdapter
        // and cluster markers use Myclsuterinfoadapter.
        getMap().setInfoWindowAdapter(clusterManager.getMarkerManager());
        getMap().setOnInfoWindowClickListener(clusterManager);

        clusterManager.getMarkerCollection().setOnInfoWindowAdapter(new MyInfoWindoAdapter(getLayoutInflater()));
        clusterManager.getClusterMarkerCollection().setOnInfoWindowAdapter(new Myclsuterinfoadapter(getLayoutInflater()));


        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        clusterManager.setOnClusterItemInfoWindowClickListener(this);
        clusterManager.setOnClusterInfoWindowClickListener(this);
        // Camera-idle events make the manager re-cluster at the new zoom, and marker clicks reach
        // onClusterClick or onClusterItemClick through it.
        getMap().setOnCameraIdleListener(clusterManager);
        getMap().setOnMarkerClickListener(clusterManager);


        clusterManager.cluster();
        PersonRender render = new PersonRender("");
        Marker stat = render.getMarker(clusetredItem);

        // Both requests run asynchronously, so the positions and the spinner list may arrive in
        // either order.
        callApiToGetUsers();
        callApiToGetDetail();

    }

    /**
     * Works like the no-argument overload except for the login id, which comes from the argument.
     * A single result is zoomed to 12 and also shows the tapped user's info window if its marker
     * is found, multi-user bounds use 80 px padding, user status is copied, and a null body shows
     * no toast.
     */
    private void callApiToGetUsers(String login) {
        if (!isCalledFromReceiver) {
            showDialog();
        }

        try {


            HashMap<String, String> body = new HashMap<>();
            body.put("login_id", getBase64EncodedString(login));
            body.put("function", getBase64EncodedString(getString(R.string.DAR_fetch_lat_lon_accuracys)));
            body.put("multiuser", getBase64EncodedString(multiuser));
            body.put("company_id", getBase64EncodedString(company_id));
            body.put("cat_id", getBase64EncodedString(catId));

            // A Retrofit service is built for each call from the stored base URL; urlFileName
            // selects the endpoint file, and the body values pass through getBase64EncodedString.
            ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);

            // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on
            // the main thread, so the callbacks can touch views and the map.
            apiInterface.getTrackingUsers(urlFileName, body).enqueue(new retrofit2.Callback<BaseResponseModel<ArrayList<UserItem>>>() {
                @Override
                public void onResponse(Call<BaseResponseModel<ArrayList<UserItem>>> call, final Response<BaseResponseModel<ArrayList<UserItem>>> response) {
                    final BaseResponseModel<ArrayList<UserItem>> responseModel = response.body();
                    // The dialog is hidden before the body is checked, so it closes on any HTTP
                    // response, including a null body.
                    hideDialog();

                    if (responseModel != null && responseModel.isSuccess()) {

                        // An empty data list leaves the markers from the previous response on the
                        // map.
                        if (responseModel.getData().size() > 0) {

                            personMarkerList.clear();

                            for (UserItem userWithOutClusterItem : responseModel.getData()) {

                                final TrackingUser user = new TrackingUser();

                                copyAllDataIntoModel(user, userWithOutClusterItem);

                                long x;
                                long previusTimeInMillis;
                                long currTimeInMillis;

                                // getCurrentTime serves as "now" and getInsertOn as the moment of
                                // the fix; both are parsed by timeInMilliSecs. For example, two
                                // timestamps 7 min 30 s apart give x = 450000.
                                String strPrevTime = user.getCurrentTime();
                                String updtonepochstmp = user.getInsertOn();

                                currTimeInMillis = timeInMilliSecs(strPrevTime);
                                previusTimeInMillis = timeInMilliSecs(updtonepochstmp);

                                x = (currTimeInMillis - previusTimeInMillis);

                                // Integer division picks the largest whole unit. A gap of a day or
                                // more, or of an hour or more, is red; 1 to 9 minutes is yellow;
                                // 10 to 59 minutes is red; under a minute is green. For x =
                                // 450000, 450000 / 60000 = 7, giving "7 minute(s) ago" in yellow.
                                // A negative x falls through to the seconds branch.
                                if ((x / (1000 * 60 * 60 * 24)) > 0) {
                                    time = (x / (1000 * 60 * 60 * 24)) + " day(s) ago";
                                    color = getColorWithApiCheck(R.color.red);

                                } else if (x / (1000 * 60 * 60) > 0) {
                                    time = (x / (1000 * 60 * 60)) + " hour(s) ago";
                                    color = getColorWithApiCheck(R.color.red);
                                } else if (x / (1000 * 60) > 0) {

                                    long minute = x / (1000 * 60);
                                    time = minute + " minute(s) ago";
                                    if (minute < 10) {
                                        color = getColorWithApiCheck(R.color.yellow);

                                    } else {
                                        color = getColorWithApiCheck(R.color.red);
                                    }
                                } else {
                                    time = (x / (1000)) + " second(s) ago";
                                    color = getColorWithApiCheck(R.color.green);
                                }


                                user.setTimeString(time);
                                user.setColor(color);
                                user.setSignalIcon(getSignalIcon(user.getSignalStrength()));
                                user.setImage(user.getImage());
                                user.setBatteryIcon(getBatteryLevelIcon(user.getBatteryStrength()));
                                user.setUserStatus(user.getUserStatus());

                                personMarkerList.add(user);

                                // Every position joins the shared bounds used by the multi-user
                                // camera fit and the seek bar.
                                latLngBuilder.include(user.getPosition());
                                // With exactly one user this runs once inside the loop: centre on
                                // that user, zoom to 12 and reload the manager with the single
                                // item.
                                if (responseModel.getData().size() > 0 && responseModel.getData().size() < 2) {
                                    CameraUpdate center = CameraUpdateFactory.newLatLng(user.getPosition());
                                    CameraUpdate zoom = CameraUpdateFactory.zoomTo(12);
                                    getMap().moveCamera(center);
                                    getMap().animateCamera(zoom);
                                    clusterManager.clearItems();
                                    clusterManager.addItems(personMarkerList);
                                    clusterManager.cluster();
                                    clusterManager.setRenderer(new PersonRender(""));
                                    PersonRender render = new PersonRender("");
                                    Marker stat = render.getMarker(clusetredItem);
                                    if (stat != null) {
                                        stat.showInfoWindow();
                                    }

                                }
                            }
                            // Manual requests with several users fit the camera. If the bounds'
                            // diagonal is under 300 m, it centres there at zoom 12; otherwise it
                            // shrinks the bounds by 5% and fits them with 80 px padding.
                            if (!isCalledFromReceiver) {
                                if (responseModel.getData().size() > 1) {
                                    final LatLngBounds latBounds2 = latLngBuilder.build();
                                    if (areBoundsTooSmall(latBounds2, 300)) {
                                        getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latBounds2.getCenter(), 12));
                                    } else {
                                        final LatLngBounds newBounds = reduceBy(latBounds2, 0.05);

                                        getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(newBounds, 80));
                                    }

                                    clusterManager.clearItems();
                                    clusterManager.addItems(personMarkerList);
                                    clusterManager.cluster();

                                }
                            } else {

                                clusterManager.clearItems();
                                clusterManager.addItems(personMarkerList);
                                clusterManager.cluster();
                            }
                        }

                    } else {
                        // A failed response shows the server's message only when it is non-empty;
                        // a null body shows nothing here.
                        if (responseModel != null && responseModel.getMessage() != null && !responseModel.getMessage().equalsIgnoreCase("")) {
                            showToast(responseModel.getMessage());
                        }

                    }
                }

                @Override
                public void onFailure(Call<BaseResponseModel<ArrayList<UserItem>>> call, final Throwable t) {
                    // Retrofit calls onFailure for network or conversion errors, not for HTTP
                    // error codes.
                    hideDialog();

                    showToast("Error occurred while fetching data");
                }

            });

        } catch (Exception e) {
        }
    }

    /**
     * Loads the reportee list behind the spinner, using the logged-in user's id and a fixed
     * function name.
     */
    private void callApiToGetDetail() {

        HashMap<String, String> body = new HashMap<>();

        body.put("login_id", getBase64EncodedString(loginId));
        body.put("function", getBase64EncodedString("fetch_all_user_list"));
        body.put("cat_id", getBase64EncodedString(catId));
        body.put("company_id", getBase64EncodedString(company_id));
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);

        apiInterface.getReportee(urlFileName, body).enqueue(new retrofit2.Callback<ReportingList>() {
            @Override
            public void onResponse(Call<ReportingList> call, final Response<ReportingList> response) {
                if (response.isSuccessful()) {

                    // A server message equal to this fixed access-token text triggers
                    // callLogOutApi("2"); the data handling below still runs afterwards.
                    if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")){

                        callLogOutApi("2");
                    }

                    // Both lists are replaced together, with the placeholder re-added first, so
                    // spinner position p keeps mapping to reportingUsers index p - 1.
                    if (response.body().getData() != null) {
                        reportingUsers = response.body().getData();
                        username.clear();
                        username.add("Select User");
                        for (ReportingUser user : reportingUsers) {
                            username.add(user.getName());
                        }
                        ((ArrayAdapter) spinner.getAdapter()).notifyDataSetChanged();


                    }
                }
            }

            @Override
            public void onFailure(Call<ReportingList> call, final Throwable t) {
                Toast.makeText(EmployeeCurrentLocation.this, "", Toast.LENGTH_LONG).show();
            }
        });

    }

    private void closeFABMenu() {
        isFABOpen = false;
    }

    private void showFABMenu() {
    }

    /**
     * Creates one timer per start: the first refresh comes after 180000 ms (3 minutes), then every
     * 90000 ms at a fixed rate. The null check keeps repeated onStart calls from stacking timers.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new UpdateCurrentItems(), 180000, 90000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            // a cancelled Timer cannot be rescheduled, so let onStart create a new one
            timer = null;
        }
    }

    /**
     * run() executes on the Timer's own thread. It only sets the flag and enqueues the request;
     * the UI work happens in the Retrofit callbacks on the main thread.
     */
    private class UpdateCurrentItems extends TimerTask {

        @Override
        public void run() {

            // The flag has to be set before the call, because callApiToGetUsers reads it both
            // before sending and in its response callback.
            isCalledFromReceiver = true;
            callApiToGetUsers();
        }
    }


    /**
     * Fetches positions for the employee passed in the intent or picked in the spinner, or else for
     * the logged-in user, in the current multiuser mode.
     */
    public void callApiToGetUsers() {
        // The dialog is shown only for viewer-initiated requests; onResponse and onFailure both
        // hide it.
        if (!isCalledFromReceiver) {
            showDialog();
        }

        try {


            HashMap<String, String> body = new HashMap<>();
            // Whose positions are fetched depends on the state at call time, so a timer refresh
            // follows the most recent spinner pick or radio choice.
            if (passedArg != null) {
                body.put("login_id", getBase64EncodedString(passedArg));
            } else {
                body.put("login_id", getBase64EncodedString(loginId));
            }
            body.put("function", getBase64EncodedString(getString(R.string.DAR_fetch_lat_lon_accuracys)));
            body.put("cat_id", getBase64EncodedString(catId));
            body.put("multiuser", getBase64EncodedString(multiuser));
            body.put("company_id", getBase64EncodedString(company_id));
            ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);

            apiInterface.getTrackingUsers(urlFileName, body).enqueue(new retrofit2.Callback<BaseResponseModel<ArrayList<UserItem>>>() {
                @Override
                public void onResponse(Call<BaseResponseModel<ArrayList<UserItem>>> call, final Response<BaseResponseModel<ArrayList<UserItem>>> response) {
                    final BaseResponseModel<ArrayList<UserItem>> responseModel = response.body();
                    hideDialog();

                    if (responseModel != null && responseModel.isSuccess()) {

                        if (responseModel.getData().size() > 0) {

                            personMarkerList.clear();

                            for (UserItem userWithOutClusterItem : responseModel.getData()) {

                                TrackingUser user = new TrackingUser();
                                copyAllDataIntoModel(user, userWithOutClusterItem);

                                long x;
                                long previusTimeInMillis;
                                long currTimeInMillis;

                                String strPrevTime = user.getCurrentTime();
                                String updtonepochstmp = user.getInsertOn();

                                currTimeInMillis = timeInMilliSecs(strPrevTime);
                                previusTimeInMillis = timeInMilliSecs(updtonepochstmp);

                                x = (currTimeInMillis - previusTimeInMillis);

                                if ((x / (1000 * 60 * 60 * 24)) > 0) {
                                    time = (x / (1000 * 60 * 60 * 24)) + " day(s) ago";
                                    color = getColorWithApiCheck(R.color.red);

                                } else if (x / (1000 * 60 * 60) > 0) {
                                    time = (x / (1000 * 60 * 60)) + " hour(s) ago";
                                    color = getColorWithApiCheck(R.color.red);
                                } else if (x / (1000 * 60) > 0) {

                                    long minute = x / (1000 * 60);
                                    time = minute + " minute(s) ago";
                                    if (minute < 10) {
                                        color = getColorWithApiCheck(R.color.yellow);

                                    } else {
                                        color = getColorWithApiCheck(R.color.red);
                                    }
                                } else {
                                    time = (x / (1000)) + " second(s) ago";
                                    color = getColorWithApiCheck(R.color.green);
                                }


                                user.setTimeString(time);
                                user.setColor(color);
                                user.setSignalIcon(getSignalIcon(user.getSignalStrength()));
                                user.setImage(user.getImage());
                                user.setBatteryIcon(getBatteryLevelIcon(user.getBatteryStrength()));

                                personMarkerList.add(user);

                                latLngBuilder.include(user.getPosition());

                                // A single result centres on that user at zoom 15 and reloads the
                                // manager, then installs a fresh PersonRender.
                                if (responseModel.getData().size() > 0 && responseModel.getData().size() < 2) {
                                    CameraUpdate center = CameraUpdateFactory.newLatLng(user.getPosition());
                                    CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
                                    getMap().moveCamera(center);
                                    getMap().animateCamera(zoom);
                                    clusterManager.clearItems();
                                    clusterManager.addItems(personMarkerList);
                                    clusterManager.cluster();


                                    clusterManager.setRenderer(new PersonRender(""));
                                }


                            }
                            // Several users on a manual request: the camera fits the shared
                            // bounds, or zooms to 12 on their centre when the diagonal is under
                            // 300 m. The shrunk bounds use 300 px padding here.
                            if (!isCalledFromReceiver) {
                                if (responseModel.getData().size() > 1) {
                                    final LatLngBounds latBounds2 = latLngBuilder.build();
                                    if (areBoundsTooSmall(latBounds2, 300)) {
                                        getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latBounds2.getCenter(), 12));
                                    } else {
                                        final LatLngBounds newBounds = reduceBy(latBounds2, 0.05);

                                        getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(newBounds, 300));
                                    }

                                    clusterManager.clearItems();
                                    clusterManager.addItems(personMarkerList);
                                    clusterManager.cluster();

                                    clusterManager.setRenderer(new PersonRender(""));
                                }
                            } else {
                                clusterManager.clearItems();
                                clusterManager.addItems(personMarkerList);
                                clusterManager.cluster();

                                clusterManager.setRenderer(new PersonRender(""));
                            }

                        }

                    } else if (responseModel == null) {
                        Toast.makeText(EmployeeCurrentLocation.this, "No User found", Toast.LENGTH_LONG).show();
                    } else {
                        if (responseModel.getMessage() != null && !responseModel.getMessage().equalsIgnoreCase("")) {
                            showToast(responseModel.getMessage());
                        } else Toast.makeText(EmployeeCurrentLocation.this, "No User found", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponseModel<ArrayList<UserItem>>> call, final Throwable t) {
                    hideDialog();

                    showToast("Error occurred while fetching data");
                }

            });

        } catch (Exception e) {
        }

    }


    /**
     * Moves each corner toward the other along the diagonal by half of percentages times the
     * diagonal length, shrinking the box. For example, a 10 km diagonal with 0.05 gives 500 m, so
     * each corner moves 250 m inward and the new diagonal is about 9.5 km.
     */
    private LatLngBounds reduceBy(LatLngBounds bounds, double percentages) {

        double distance = SphericalUtil.computeDistanceBetween(bounds.northeast, bounds.southwest);
        distance *= percentages;

        double heading = SphericalUtil.computeHeading(bounds.northeast, bounds.southwest);
        LatLng bLatLng = SphericalUtil.computeOffset(bounds.northeast, distance / 2, heading);

        heading = SphericalUtil.computeHeading(bounds.southwest, bounds.northeast);
        LatLng aLatLng = SphericalUtil.computeOffset(bounds.southwest, distance / 2, heading);

        return LatLngBounds
                .builder()
                .include(bLatLng)
                .include(aLatLng)
                .build();
    }

    /**
     * Measures the south-west to north-east diagonal in metres with Location.distanceBetween and
     * compares it to the limit. Users all within about 200 m, or a single point with a zero
     * diagonal, count as too small for a bounds fit.
     */
    private boolean areBoundsTooSmall(LatLngBounds bounds, int minDistanceInMeter) {
        float[] result = new float[1];
        Location.distanceBetween(bounds.southwest.latitude, bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude, result);
        return result[0] < minDistanceInMeter;
    }


    /**
     * Copies the server model field by field into the cluster item; empty latitude or longitude
     * strings become "0.0". The callers overwrite the time string, colour and both icons right
     * after this.
     */
    private void copyAllDataIntoModel(TrackingUser user, UserItem userWithOutClusterItem) {
        user.setAccuracy(userWithOutClusterItem.getAccuracy());
        user.setAddress(userWithOutClusterItem.getAddress());

        user.setBatteryIcon(userWithOutClusterItem.getBatteryIcon());

        user.setBatteryStrength(userWithOutClusterItem.getBatteryStrength());
        user.setColor(userWithOutClusterItem.getColor());
        user.setCurrentTime(userWithOutClusterItem.getCurrentTime());

        user.setImage(userWithOutClusterItem.getImage());
        user.setImageUploadTime(userWithOutClusterItem.getImageUploadTime());

        user.setInsertOn(userWithOutClusterItem.getInsertOn());
        user.setUserStatus(userWithOutClusterItem.getUser_status());
        user.setLat(userWithOutClusterItem.getLat().equalsIgnoreCase("") ? "0.0" : userWithOutClusterItem.getLat());
        user.setLng(userWithOutClusterItem.getLng().equalsIgnoreCase("") ? "0.0" : userWithOutClusterItem.getLng());

        user.setLoginId(userWithOutClusterItem.getLoginId());
        user.setName(userWithOutClusterItem.getName());
        user.setProfilePic(userWithOutClusterItem.getProfilePic());
        user.setSignalIcon(userWithOutClusterItem.getSignalIcon());
        user.setSignalStrength(userWithOutClusterItem.getSignalStrength());
        user.setTimeString(userWithOutClusterItem.getTimeString());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * One view is inflated in the constructor and reused for every marker, so each call overwrites
     * the same widgets. getInfoWindow returns null, so the map draws its default frame around
     * getInfoContents.
     */
    class MyInfoWindoAdapter implements GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener {

        LayoutInflater inflater = null;
        View view;
        TextView namTextView, time, address, accuracy, batteryLevel, text_battery, text_signal, direction, button_battery, button_signal;
        ImageView active_imageview;
        private Marker stat;


        public MyInfoWindoAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            view = inflater.inflate(R.layout.custom_info_window, null);
        }


        @Override
        public View getInfoContents(Marker marker) {


            // The typeface is loaded from assets on every info-window request.
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");

            namTextView = ((TextView) view.findViewById(R.id.text_name_info_window));
            address = (TextView) view.findViewById(R.id.text_address_info_windo);
            accuracy = (TextView) view.findViewById(R.id.text_accuracy_info_window);
            time = (TextView) view.findViewById(R.id.text_time_info_window);
            batteryLevel = (TextView) view.findViewById(R.id.battery_percentage);
            text_battery = (TextView) view.findViewById(R.id.text_battery);
            text_signal = (TextView) view.findViewById(R.id.text_signal);
            direction = (TextView) view.findViewById(R.id.viewDirection);

            button_battery = (TextView) view.findViewById(R.id.button_battery);
            button_signal = (TextView) view.findViewById(R.id.button_signal);


            active_imageview = (ImageView) view.findViewById(R.id.active_image);
            // The direction view is tagged so onInfoWindowClick can recognise it.
            view.findViewById(R.id.viewDirection).setTag("directionTag");

            // Only the last tapped item is drawn, matched by name against the marker title that
            // PersonRender sets. For any other marker the shared view is returned with whatever it
            // showed last.
            if (clusetredItem != null && clusetredItem.getName().contentEquals(marker.getTitle())) {


                Runnable activeimage = new Runnable() {
                    @Override
                    public void run() {
                        // A status of "true" in any case selects the active image; any other value
                        // selects the inactive image.
                        if (clusetredItem.getUserStatus().equalsIgnoreCase("true")) {
                            Drawable img = getResources().getDrawable(R.drawable.active);
                            active_imageview.setImageDrawable(img);
                        } else {
                            Drawable inactive = getResources().getDrawable(R.drawable.inactive);
                            active_imageview.setImageDrawable(inactive);
                        }

                        namTextView.setText(clusetredItem.getName());
                        namTextView.setTypeface(face);
                        // An empty accuracy is shown as "undefined" and an empty address as
                        // "Unknown".
                        accuracy.setText(clusetredItem.getAccuracy().contentEquals("") ? "undefined" : clusetredItem.getAccuracy());
                        accuracy.setTypeface(face);
                        address.setText(clusetredItem.getAddress().contentEquals("") ? "Unknown" : clusetredItem.getAddress());
                        address.setTypeface(face);
                        time.setText(clusetredItem.getTimeString());
                        time.setTypeface(face);
                        batteryLevel.setText(clusetredItem.getBatteryStrength() + "%");
                        batteryLevel.setTypeface(face);
                        button_battery.setBackgroundResource(clusetredItem.getBatteryIcon());
                        button_signal.setBackgroundResource(clusetredItem.getSignalIcon());
                    }
                };

                // The Runnable runs at once on the calling thread, so its effect is the same as
                // inline code before the view is returned.
                activeimage.run();

                return view;
            }

            return view;
        }

        @Override
        public View getInfoWindow(Marker marker) {

            return null;
        }

        @Override
        public void onInfoWindowClick(Marker marker) {


            if (marker.isInfoWindowShown()) {
                MyInfoWindoAdapter customInfoWindowAdapter = new MyInfoWindoAdapter(getLayoutInflater());
                View view = customInfoWindowAdapter.getInfoContents(marker);

                View directionView = view.findViewById(R.id.viewDirection);
                final String TAg = (String) directionView.getTag();

                if (TAg.equals("directionTag")) {

                    String latitude = String.valueOf(marker.getPosition().latitude);
                    String longitude = String.valueOf(marker.getPosition().longitude);
                    String uri = "https://www.google.com/maps/dir/?api=1&destination=" + latitude + "," + longitude + "&travelmode=driving";
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(intent);
                }

            } else {
                Toast.makeText(EmployeeCurrentLocation.this, "direction clicked", Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * Used as the info-window adapter for cluster markers: instead of supplying contents, it opens
     * a dialog listing the tapped cluster's members.
     */
    class Myclsuterinfoadapter implements GoogleMap.InfoWindowAdapter, DialogInterface.OnClickListener {
        LayoutInflater inflater;
        View view;
        ArrayList<TrackingUser> customMarkerListItems;

        public Myclsuterinfoadapter(LayoutInflater inflater) {
            this.inflater = inflater;
            view = inflater.inflate(R.layout.custom_cluster_list, null);
        }

        @Override
        public View getInfoContents(Marker arg0) {


            customMarkerListItems = (ArrayList<TrackingUser>) clusterPersonMarker.getItems();
            custom_marker_adapter = new CustomMarkerAdapter(EmployeeCurrentLocation.this, customMarkerListItems);

            // Passing -1 means no row starts checked; this adapter handles the pick through
            // onClick.
            cluster_dialog = new AlertDialog.Builder(EmployeeCurrentLocation.this).setSingleChoiceItems(custom_marker_adapter, -1, this).create();
            cluster_dialog.show();
            // Returns null, so no custom contents are supplied for the cluster marker's info
            // window.
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        /**
         * which indexes the cluster's items in the same order as the dialog rows. The map is then
         * reduced to that one user: the list is cleared, the user added, the manager reloaded and
         * the camera centred on them. The next non-empty refresh replaces the list again.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {


            customMarkerListItems = (ArrayList<TrackingUser>) clusterPersonMarker.getItems();

            TrackingUser trackingUser = new TrackingUser();
            personMarkerList.clear();
            trackingUser = customMarkerListItems.get(which);
            personMarkerList.add(trackingUser);

            clusterManager.clearItems();
            clusterManager.addItems(personMarkerList);
            clusterManager.cluster();

            CameraUpdate center = CameraUpdateFactory.newLatLng(trackingUser.getPosition());
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
            getMap().moveCamera(center);
            EmployeeCurrentLocation.this.overridePendingTransition(R.anim.right_in, R.anim.zoomout);

            dialog.dismiss();
        }
    }

    /**
     * Checks run in order on the signal text. "No Sim Card", any "0" or an empty string gives
     * index 0; "1" gives index 1; "2" or "3" gives index 2; "4" gives index 3. For example, "3"
     * yields the drawable at index 2, and text matching none of the checks returns 0.
     */
    private int getSignalIcon(String signalStatus) {
        int signal = 0;
        if (signalStatus.contains("No Sim Card") || signalStatus.contains("0") || signalStatus.contentEquals("")) {
            signal = typedArrayNetwork.getResourceId(0, -1);
        } else if (signalStatus.contains("1")) {
            signal = typedArrayNetwork.getResourceId(1, -1);
        } else if (signalStatus.contains("2") || signalStatus.contains("3")) {
            signal = typedArrayNetwork.getResourceId(2, -1);
        } else if (signalStatus.contains("4")) {
            signal = typedArrayNetwork.getResourceId(3, -1);
        }

        return signal;
    }

    private int getBatteryLevelIcon(String batterlevel) {

        int icon = 0;
        // The value is parsed as a double and truncated, so "55.9" becomes 55 and maps to index 3,
        // and "10.9" becomes 10 and maps to index 0. Non-numeric text makes Double.parseDouble
        // throw NumberFormatException.
        int batteryBevel = (int) Double.parseDouble(batterlevel);
        // Bands: up to 10 → 0, 11–20 → 1, 21–50 → 2, 51–60 → 3, 61–70 → 4, 71–90 → 5, above 90 →
        // 6.
        if (batteryBevel <= 10) {
            icon = typedArrayBattery.getResourceId(0, -1);
        } else if (batteryBevel > 10 && batteryBevel <= 20) {
            icon = typedArrayBattery.getResourceId(1, -1);
        } else if (batteryBevel > 20 && batteryBevel <= 50) {
            icon = typedArrayBattery.getResourceId(2, -1);

        } else if (batteryBevel > 50 && batteryBevel <= 60) {
            icon = typedArrayBattery.getResourceId(3, -1);

        } else if (batteryBevel > 60 && batteryBevel <= 70) {

            icon = typedArrayBattery.getResourceId(4, -1);
        } else if (batteryBevel > 70 && batteryBevel <= 90) {

            icon = typedArrayBattery.getResourceId(5, -1);
        } else if (batteryBevel > 90) {
            icon = typedArrayBattery.getResourceId(6, -1);
        }
        return icon;
    }

    /**
     * Draws each single user as their downloaded photo inside a bubble coloured by report age, and
     * each cluster as up to four placeholder portraits combined by MultiImageMarker, with the
     * member count as text.
     */
    private class PersonRender extends DefaultClusterRenderer<TrackingUser> {

        final IconGenerator iconGenerator = new IconGenerator(getApplicationContext());
        final IconGenerator mclusterIconGenerator = new IconGenerator(getApplicationContext());
        final ImageView mclusterImageView;
        final ImageView imageView;
        final int dimensions;


        public PersonRender(String time) {

            super(getApplicationContext(), getMap(), clusterManager);

            // Every construction inflates a new cluster layout and stores it in the activity's
            // clustericon_view field, so the most recent renderer's layout is the one held there.
            clustericon_view = getLayoutInflater().inflate(R.layout.custered_icon, null);
            mclusterIconGenerator.setContentView(clustericon_view);
            mclusterImageView = (ImageView) clustericon_view.findViewById(R.id.image_cluster);
            imageView = new ImageView(getApplicationContext());
            // The size in pixels is used both for the photo view and for the bounds of each
            // cluster portrait.
            dimensions = (int) getResources().getDimension(R.dimen.custom_profile_image);


            imageView.setLayoutParams(new ViewGroup.LayoutParams(dimensions, dimensions));
            int padding = (int) getResources().getDimension(R.dimen.custom_profile_padding);
            imageView.setPadding(padding, padding, padding, padding);
            iconGenerator.setContentView(imageView);
        }

        @Override
        protected void onBeforeClusterItemRendered(TrackingUser item, MarkerOptions markerOptions) {

            super.onBeforeClusterItemRendered(item, markerOptions);

            // The bubble takes the green, yellow or red colour chosen from the report age in the
            // response loop.
            iconGenerator.setColor(item.getColor());

            // If the URL is malformed, the read fails or the platform refuses network use on the
            // main thread (where the renderer calls this), imageView stays empty, so the marker
            // shows no photo rather than the previous user's.
            imageView.setImageDrawable(null);
            try {
                URL url = new URL(item.getImage());
                Bitmap bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                imageView.setImageBitmap(bmp);
            } catch (MalformedURLException e) {
            } catch (IOException e1) {
            } catch (NetworkOnMainThreadException e2) {
            }

            // makeIcon renders the photo view inside the coloured bubble as a bitmap.
            Bitmap icon = iconGenerator.makeIcon();
            // The title is the user's name, which MyInfoWindoAdapter compares with clusetredItem
            // to decide what to draw; the snippet is the address.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon)).title(item.getName()).snippet(item.getAddress());


        }

        @Override
        protected void onBeforeClusterRendered(Cluster<TrackingUser> cluster, MarkerOptions markerOptions) {
            super.onBeforeClusterRendered(cluster, markerOptions);

            // The list holds at most four images, so its capacity is min(4, cluster size).
            List<Drawable> photos = new ArrayList<>(Math.min(4, cluster.getSize()));
            int width = dimensions;
            int height = dimensions;


            for (TrackingUser trackingUser : cluster.getItems()) {
                // Draw 4 at most.
                if (photos.size() == 4) break;
                // Every slot uses the same placeholder drawable rather than a member's photo. For
                // example, a cluster of 7 gets four placeholders and the label "7".
                Drawable drawable = getResources().getDrawable(R.drawable.profile);
                drawable.setBounds(0, 0, width, height);
                photos.add(drawable);
            }
            MultiImageMarker multi_imageMarker = new MultiImageMarker(photos);
            multi_imageMarker.setBounds(0, 0, width, height);
            mclusterImageView.setImageDrawable(multi_imageMarker);
            // The cluster size is passed as text, so the icon shows the member count beside the
            // portraits.
            Bitmap bitmap = mclusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }


        /**
         * Any group of two or more users is drawn as one cluster marker; only a lone user gets a
         * photo marker.
         */
        @Override
        protected boolean shouldRenderAsCluster(Cluster<TrackingUser> cluster) {
            return cluster.getSize() > 1;
        }


    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone; both timestamps use the same
     * zone, so their difference is unaffected by it. On a ParseException the stack trace is
     * printed and 0 is returned. For example, an unparseable insert time makes the age equal the
     * whole current epoch time, which shows as many days ago in red.
     */
    private long timeInMilliSecs(String date) {
        long timeInMillisecs = 0;

        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date mDate = simpleDateFormat.parse(date);
            timeInMillisecs = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeInMillisecs;
    }

    public void fabclick(View view) {
        view.getId();
    }
}
