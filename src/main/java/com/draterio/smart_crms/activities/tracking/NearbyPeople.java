/*
 * Shows nearby people, fetched from a server, as clustered markers on a map, and lets the user
 * zoom, filter by type and open turn-by-turn directions to a tapped person. startDemo wires the
 * zoom seek bar, the bottom sheet, the filter radio group, the directions buttons and the
 * ClusterManager, then calls callApiToGetUsers. On each reply, callApiToGetUsers rebuilds
 * personMarkerList, pushes it into the cluster manager and fits the camera. PersonRender draws the
 * markers, and tapping a marker or cluster stores it in clusetredItem or clusterPersonMarker,
 * which the two info window adapters then read. Picking a person from the cluster dialog narrows
 * the map to that one person until the next reload.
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
import com.draterio.smart_crms.Imageloader.ImageLoader;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.adapters.tracking.CustomNearbyMarker;
import com.draterio.smart_crms.fragments.tracking.SettingsPublicTracker;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.tracking.NearBy;
import com.draterio.smart_crms.model.tracking.NearByList;
import com.draterio.smart_crms.model.tracking.ReportingUser;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.view.MultiImageMarker;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionsMenu;

import java.io.IOException;
import java.io.InputStream;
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

import retrofit2.Call;
import retrofit2.Response;

public class NearbyPeople extends BaseMap implements
		ClusterManager.OnClusterInfoWindowClickListener<NearBy>,
		ClusterManager.OnClusterClickListener<NearBy>,
		ClusterManager.OnClusterItemClickListener<NearBy>,
		ClusterManager.OnClusterItemInfoWindowClickListener<NearBy> {

	public static String update_marker = "com.draterio.smart_crm2.activities.tracking.EmployeeCurrentLocation";
	private Bitmap bitmap2;
	private CameraPosition cameraPosition;
	private int j = 0;
	private int k = 0;
	private List<String> username = new ArrayList<String>();
	private Context activityContext;
	private boolean isFABOpen = false;
	private FloatingActionsMenu floatingActionsMenu;
	private ImageView imageView;
	public String filterType = "";
	private RadioButton radioButton;

	private String multiuser = "multiple";
	private String[] responseArray;
	private String urlFileName;
	private String DARurl;
	private Drawable drawable;

	private String bundle_response = null;
	/**
	 * Last single person tapped, set by onClusterItemClick and read by MyInfoWindoAdapter; it
	 * stays null until the first tap, and then the info window is left unfilled.
	 */
	private NearBy clusetredItem;
	private CardView NearByPeoples;
	private FrameLayout frameLayout;
	private List<ReportingUser> reportingUsers;
	private Preferences preferences;
	private TypedArray typedArray, typedArrayBattery, typedArrayNetwork;
	private Marker stat;
	private ClusterManager<NearBy> clusterManager;
	/**
	 * Last cluster tapped, set by onClusterClick and read by Myclsuterinfoadapter to build its
	 * list dialog and to resolve the picked row.
	 */
	private Cluster<NearBy> clusterPersonMarker;
	private CustomNearbyMarker custom_marker_adapter;
	private Timer timer;
	private int color;
	private String time = "";
	/**
	 * Starts at a fixed point and is overwritten by every createRandLocation call.
	 */
	private LatLng latLng = new LatLng(28.582847, 77.313986);
	private Random random = new Random(1984);
	private RelativeLayout spinnerView;

	private List<Address> address_list;
	public Spinner spinner;
	private View custom_marker_view;
	private AutoCompleteTextView searchField;
	/**
	 * Items currently given to clusterManager. A successful non-empty reply clears and refills it,
	 * and a pick in the cluster dialog cuts it to one person.
	 */
	private ArrayList<NearBy> personMarkerList = new ArrayList<>();
	private String loginId;
	private String gcm_id;
	private String catId;
	private String baseUrl;
	private String company_id;
	private View clustericon_view;
	private String add_String;
	private String url;
	/**
	 * Destination for the byCar, byWalk and byBike buttons. Both stay null until an info window is
	 * clicked, and while null those buttons do nothing.
	 */
	private String Global_lat;
	private String Global_lng;
	private String response;
	/**
	 * When true, callApiToGetUsers shows no progress dialog and leaves the camera alone; startDemo
	 * sets it false before the first load.
	 */
	private boolean isCalledFromReceiver;
	private AlertDialog cluster_dialog;
	/**
	 * Target zoom for the seek bar; it keeps its last value when progress falls outside the mapped
	 * steps.
	 */
	private Float zoomLevel = 17f;
	private Dialog dialog;
	ArrayList<String> SelectionType = new ArrayList<String>();

	private GoogleMap gmap;
	private SupportMapFragment mapFragment;

	LinearLayout byCar, byWalk, byBike;

	/**
	 * Collects every position from startDemo and from each reply. It is never replaced, so its
	 * bounds cover every person included since the activity started, not just the latest reply.
	 */
	LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
	private String moduleId = "3";
	/**
	 * Earth radius in metres, used by meterToLongitude and meterToLatitude to turn distances into
	 * degrees.
	 */
	private static final double EARTHRADIUS = 6366198;

	/**
	 * Offsets the point by a random amount in [-0.001, 0.001) degrees on each axis, because
	 * (random - 0.5) / 500 spans that range. For example, 28.582847 becomes a latitude between
	 * 28.581847 and 28.583847. The result is also stored in the latLng field.
	 */
	private LatLng createRandLocation(LatLng latLong) {
		double[] latln = { latLong.latitude + (Math.random() - 0.5) / 500,
				latLong.longitude + (Math.random() - 0.5) / 500,
				150 + (Math.random() - 0.5) * 10,

		};
		return latLng = new LatLng(latln[0], latln[1]);
	}

	/**
	 * Saves the item's coordinate strings for the directions buttons, then jumps the camera to the
	 * item at once and animates to zoom 15, so the move happens before the zoom starts.
	 */
	@Override
	public void onClusterItemInfoWindowClick(NearBy item) {
		Global_lat = item.getLocationLat();
		Global_lng = item.getLocationLong();
		CameraUpdate center = CameraUpdateFactory.newLatLng(item.getPosition());

		CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);

		getMap().moveCamera(center);
		getMap().animateCamera(zoom);

		overridePendingTransition(R.anim.right_in, R.anim.zoomout);
	}

	/**
	 * Records the item so the info window can fill itself. Returning false lets the map's default
	 * marker click go ahead, which opens the info window and calls MyInfoWindoAdapter.
	 */
	@Override
	public boolean onClusterItemClick(NearBy item) {
		clusetredItem = item;
		if (getMap().getMaxZoomLevel() < 18) {
			cameraPosition = new CameraPosition.Builder().target(item.getPosition()).zoom(18).build();
			getMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
		return false;
	}

	/**
	 * Records the cluster for Myclsuterinfoadapter. Returning false lets the default handling open
	 * the cluster's info window, which in turn opens the list dialog.
	 */
	@Override
	public boolean onClusterClick(Cluster<NearBy> cluster) {
		clusterPersonMarker = cluster;
		if (getMap().getMaxZoomLevel() < 10) {
			cameraPosition = new CameraPosition.Builder().target(cluster.getPosition()).zoom(10).build();
			getMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
		return false;
	}

	/**
	 * Sets up the whole screen and starts the first load. Every step uses getMap(), so it depends
	 * on the map already being available.
	 */
	@Override
	protected void startDemo() {
		activityContext = NearbyPeople.this;
		// On a first run the list is still empty, so this adds nothing until people have been
		// loaded.
		for (NearBy user : personMarkerList) {
			latLngBuilder.include(user.getPosition());
		}

		VerticalSeekBar mVerticalSeekBar = (VerticalSeekBar) findViewById(R.id.verticalSeekBar);
		mVerticalSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {
						// The builder has points only once people have been loaded.
						if (!personMarkerList.isEmpty()) {
							CameraUpdateFactory.newLatLng(latLngBuilder.build()
									.getCenter());
						}
						// Maps seek bar steps 0 to 9 to zoom levels. For example, step 4 gives
						// 13.5 and step 9 gives 17.0, and steps 5 and 6 both give 14.0. The camera
						// then animates to that zoom over 1500 ms.
						if (progress == 0) {
							zoomLevel = 11.85f;
						} else if (progress == 1) {
							zoomLevel = 12.1f;
						} else if (progress == 2) {
							zoomLevel = 12.85f;
						} else if (progress == 3) {
							zoomLevel = 13.1f;
						} else if (progress == 4) {
							zoomLevel = 13.5f;
						} else if (progress == 5) {
							zoomLevel = 14.0f;
						} else if (progress == 6) {
							zoomLevel = 14.0f;
						} else if (progress == 7) {
							zoomLevel = 15.0f;
						} else if (progress == 8) {
							zoomLevel = 16.0f;
						} else if (progress == 9) {
							zoomLevel = 17.0f;
						}

						getMap().animateCamera(
								CameraUpdateFactory.zoomTo(zoomLevel), 1500,
								null);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override

					public void onStopTrackingTouch(SeekBar seekBar) {

					}

				});

		reportingUsers = new ArrayList<>();
		preferences = Preferences.getInstance(activityContext);

		radioButton = (RadioButton) findViewById(R.id.radioall);
		NearByPeoples = (CardView) findViewById(R.id.nearby_layout);

		NearByPeoples.setVisibility(View.VISIBLE);
		byCar = (LinearLayout) findViewById(R.id.byCar);
		byBike = (LinearLayout) findViewById(R.id.byBike);
		byWalk = (LinearLayout) findViewById(R.id.byWalk);

		final RadioGroup rg = (RadioGroup) findViewById(R.id.user_radio);
		byCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Acts only after an info window click has set both coordinates. The toast shows
				// only when both are empty strings. Otherwise it builds a directions URL with the
				// stored point as destination and driving as the travel mode, and hands it to
				// whatever app handles ACTION_VIEW.
				if (Global_lat != null && Global_lng != null) {
					if (Global_lat.contentEquals("") && Global_lng.contentEquals("")) {
						Toast.makeText(NearbyPeople.this, "Please Tap user on Map", Toast.LENGTH_LONG).show();
					} else {
						String url = "https://www.google.com/maps/dir/?api=1&destination=" + Global_lat + "," + Global_lng + "&travelmode=driving";
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					}
				}
			}
		});
		byWalk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same as byCar, with walking as the travel mode.
				if (Global_lat != null && Global_lng != null) {
					if (Global_lat.contentEquals("") && Global_lng.contentEquals("")) {
						Toast.makeText(NearbyPeople.this, "Please Tap user on Map", Toast.LENGTH_LONG).show();
					} else {
						String url = "https://www.google.com/maps/dir/?api=1&destination=" + Global_lat + "," + Global_lng + "&travelmode=walking";
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					}
				}
			}
		});

		byBike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same as byCar, with bicycling as the travel mode.
				if (Global_lat != null && Global_lng != null) {
					if (Global_lat.contentEquals("") && Global_lng.contentEquals("")) {
						Toast.makeText(NearbyPeople.this, "Please Tap user on Map", Toast.LENGTH_LONG).show();
					} else {
						String url = "https://www.google.com/maps/dir/?api=1&destination=" + Global_lat + "," + Global_lng + "&travelmode=bicycling";
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					}
				}
			}
		});

		radioButton.setVisibility(View.GONE);
		// Any extras switch to single mode and take the employee id from "emp_id"; without extras
		// both keep their defaults.
		if (getIntent().getExtras() != null) {
			passedArg = getIntent().getExtras().getString("emp_id");
			multiuser = "single";
		}
		preferences.putBoolean("falg", false);
		// Session values saved earlier. baseUrl and urlFileName name the endpoint, and loginId,
		// catId and company_id become request fields in callApiToGetUsers.
		loginId = preferences.getString("login_id");
		gcm_id = preferences.getString("reg_id");
		catId = preferences.getString("cat_id");
		baseUrl = preferences.getString("dar");
		urlFileName = preferences.getString("dar_php_file");
		url = preferences.getString("url");
		DARurl = preferences.getString("darComplete");
		company_id = preferences.getString("company_id");
		// Resource id tables indexed by getBatteryLevelIcon and getSignalIcon.
		typedArrayBattery = getResources().obtainTypedArray(R.array.battery_array_pics);
		typedArrayNetwork = getResources().obtainTypedArray(R.array.networkpic_array);
		// The cluster manager must exist before PersonRender is built, because that constructor
		// passes clusterManager to its superclass.
		clusterManager = new ClusterManager<NearBy>(this, getMap());

		clusterManager.setRenderer(new PersonRender(""));

		isCalledFromReceiver = false;
		final LinearLayout tapactionlayout = (LinearLayout) findViewById(R.id.tap_action_layouts);
		View bottomSheet = findViewById(R.id.bottom_sheet2);
		// The sheet peeks 120 px when collapsed. The tap strip shows only while collapsed, and
		// tapping it expands the sheet.
		final BottomSheetBehavior mBottomSheetBehavior1 = BottomSheetBehavior.from(bottomSheet);
		mBottomSheetBehavior1.setPeekHeight(120);
		mBottomSheetBehavior1.setState(BottomSheetBehavior.STATE_COLLAPSED);
		mBottomSheetBehavior1.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
				switch (newState) {
					case BottomSheetBehavior.STATE_COLLAPSED:
						tapactionlayout.setVisibility(View.VISIBLE);

						break;

					case BottomSheetBehavior.STATE_EXPANDED:
						tapactionlayout.setVisibility(View.GONE);
						break;
					case BottomSheetBehavior.STATE_DRAGGING:
						tapactionlayout.setVisibility(View.GONE);
						break;
				}
			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {
			}
		});

		tapactionlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mBottomSheetBehavior1.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
					mBottomSheetBehavior1.setState(BottomSheetBehavior.STATE_EXPANDED);
				}
			}
		});

		// Each option sets filterType, which is sent as the "filter" field, collapses an expanded
		// sheet, and reloads. "All" sends an empty filter.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
					case R.id.customer_radio_option:
						filterType = "Customer";
						if (mBottomSheetBehavior1.getState() == BottomSheetBehavior.STATE_EXPANDED) {
							mBottomSheetBehavior1.setState(BottomSheetBehavior.STATE_COLLAPSED);
						}
						callApiToGetUsers();
						break;

					case R.id.employee_radio_option:
						filterType = "Employee";
						if (mBottomSheetBehavior1.getState() == BottomSheetBehavior.STATE_EXPANDED) {
							mBottomSheetBehavior1.setState(BottomSheetBehavior.STATE_COLLAPSED);
						}
						callApiToGetUsers();
						break;

					case R.id.all_radio_option:
						filterType = "";
						if (mBottomSheetBehavior1.getState() == BottomSheetBehavior.STATE_EXPANDED) {
							mBottomSheetBehavior1.setState(BottomSheetBehavior.STATE_COLLAPSED);
						}
						callApiToGetUsers();
						break;

					default:
						break;
				}
			}
		});
		// The map sends info window and marker events to the cluster manager's marker manager.
		// That manager passes them to the adapter of the collection a marker belongs to:
		// MyInfoWindoAdapter for single people and Myclsuterinfoadapter for cluster markers.
		getMap().setInfoWindowAdapter(clusterManager.getMarkerManager());
		getMap().setOnInfoWindowClickListener(clusterManager);

		clusterManager.getMarkerCollection().setOnInfoWindowAdapter(new MyInfoWindoAdapter(getLayoutInflater()));
		clusterManager.getClusterMarkerCollection().setOnInfoWindowAdapter(new Myclsuterinfoadapter(getLayoutInflater()));

		clusterManager.setOnClusterClickListener(NearbyPeople.this);
		clusterManager.setOnClusterItemClickListener(NearbyPeople.this);
		clusterManager.setOnClusterItemInfoWindowClickListener(NearbyPeople.this);
		clusterManager.setOnClusterInfoWindowClickListener(this);
		// When the camera stops moving, the cluster manager reclusters for the new zoom.
		getMap().setOnCameraIdleListener(clusterManager);
		getMap().setOnMarkerClickListener(clusterManager);
		clusterManager.cluster();

		callApiToGetUsers();
	}

	/**
	 * Back opens SettingsPublicTracker and finishes this screen, so it does not stay on the back
	 * stack.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(this, SettingsPublicTracker.class));
		finish();
	}

	private void closeFABMenu() {
		isFABOpen = false;
	}

	private void showFABMenu() {

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The null check covers the case where no timer was ever created.
		if (timer != null) {
			timer.cancel();
		}

	}

	/**
	 * Posts a request and returns at once. Every value is base64-encoded through
	 * getBase64EncodedString, and Retrofit delivers the callbacks on the main thread on Android.
	 * Both callbacks hide the progress dialog.
	 */
	public void callApiToGetUsers() {

		if (!isCalledFromReceiver) {
			showDialog();
		}
		try {
			HashMap<String, String> map = new HashMap<>();
			map.put("login_id", getBase64EncodedString(loginId));

			map.put("function", getBase64EncodedString("near_by_place"));

			map.put("cat_id", getBase64EncodedString(catId));
			map.put("company_id", getBase64EncodedString(company_id));
			map.put("filter", getBase64EncodedString(filterType));


			ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);

			Call<NearByList> users = apiInterface.getNeaby(urlFileName, map);
			users.enqueue(new retrofit2.Callback<NearByList>() {
				@Override
				public void onResponse(Call<NearByList> call, Response<NearByList> response) {
					NearByList nearByList = response.body();
					hideDialog();
					// A missing body, missing data or a false success flag all show the same
					// toast. A successful empty list changes nothing, so the previous markers
					// stay.
					if (nearByList == null || nearByList.getData() == null || !nearByList.getSuccess()) {
						Toast.makeText(NearbyPeople.this, "No User found", Toast.LENGTH_LONG).show();
					} else {
						if (nearByList.getData().size() > 0) {
							personMarkerList.clear();
							for (NearBy userWithOutClusterItem : nearByList.getData()) {
								NearBy user = new NearBy();
								copyAllDataIntoModel(user, userWithOutClusterItem);
								personMarkerList.add(user);
								latLngBuilder.include(user.getPosition());

								// This runs only when the reply holds exactly one person, and so
								// only once in the loop. It zooms to 10 and shows that person.
								if (nearByList.getData().size() > 0 && nearByList.getData().size() < 2)
								{
									CameraUpdate zoom = CameraUpdateFactory.zoomTo(10);
									getMap().animateCamera(zoom);
									clusterManager.clearItems();
									clusterManager.addItems(personMarkerList);
									clusterManager.cluster();

								}
							}

							// Builds the bounds from the shared builder, so they include positions
							// from earlier loads as well.
							LatLngBounds latBounds = latLngBuilder.build();
							clusterManager.clearItems();
							clusterManager.addItems(personMarkerList);
							clusterManager.cluster();
							if (!isCalledFromReceiver) {
								// The camera is fitted only for two or more people. If the bounds'
								// diagonal is under 300 m, the map centres on them at zoom 14,
								// because fitting a tiny box would zoom in very far. Otherwise the
								// bounds are shrunk slightly and fitted with 300 px padding.
								if (nearByList.getData().size() > 1) {
									if (areBoundsTooSmall(latBounds, 300)) {
										getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(
												latBounds.getCenter(),14));
									} else {
										LatLngBounds newBounds = reduceBy(latBounds, 0.005);
										getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(newBounds, 300));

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
					}
				}

				@Override
				public void onFailure(Call<NearByList> call, Throwable t) {
					hideDialog();
					String error = t.getMessage();
					showToast("Error occurred while fetching data");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves each corner toward the other by half of v times the diagonal, so the diagonal shrinks
	 * by the fraction v. For example, a 10 km diagonal with v = 0.005 gives 50 m, each corner
	 * moves 25 m inward, and about 9,950 m remains.
	 */
	private LatLngBounds reduceBy(LatLngBounds latBounds, double v) {

		double distance = SphericalUtil.computeDistanceBetween(
				latBounds.northeast, latBounds.southwest);
		double reduced = distance * v;

		double headingNESW = SphericalUtil.computeHeading(
				latBounds.northeast, latBounds.southwest);

		LatLng newNE = SphericalUtil.computeOffset(latBounds.northeast,
				reduced / 2, headingNESW);

		double headingSWNE = SphericalUtil.computeHeading(
				latBounds.southwest, latBounds.northeast);

		LatLng newSW = SphericalUtil.computeOffset(latBounds.southwest,
				reduced / 2, headingSWNE);

		return LatLngBounds.builder().include(newNE).include(newSW).build();
	}

	/**
	 * Loads a drawable straight from the URL and returns null on any failure.
	 */
	public static Drawable LoadImageFromWebURL(String url) {
		Drawable drawable = null;
		try {
			drawable = Drawable.createFromStream(
					(InputStream) new URL(url).getContent(), "src name");

		} catch (Exception e) {

		}
		return drawable;

	}

	// Operations Functions Start
	private boolean areBoundsTooSmall(LatLngBounds latBounds, int i) {
		float[] result = new float[1];
		Location.distanceBetween(latBounds.southwest.latitude,
				latBounds.southwest.longitude, latBounds.northeast.latitude,
				latBounds.northeast.longitude, result);

		return result[0] < i;
	}



	/**
	 * Shifts center by bottom metres north and right metres east, using the two conversions below.
	 */
	private static LatLng move(LatLng center,int bottom,int right)
	{
		double lonDiff = meterToLongitude(right, center.latitude);
		double latDiff = meterToLatitude(bottom);
		return new LatLng(center.latitude + latDiff, center.longitude + lonDiff);
	}

	/**
	 * Turns metres east into degrees of longitude on the circle of latitude, whose radius is
	 * cos(latitude) times EARTHRADIUS. For example, at 60° that radius is about 3,183,099 m, so
	 * 1000 m is about 0.0180°. At ±90° the radius is zero and the result is infinite.
	 */
	private static double meterToLongitude(double meterToEast, double latitude) {
		double latArc = Math.toRadians(latitude);
		double radius = Math.cos(latArc) * EARTHRADIUS;
		double rad = meterToEast / radius;
		return Math.toDegrees(rad);
	}

	/**
	 * Turns metres north into degrees of latitude. For example, 1000 m / 6,366,198 m is about
	 * 1.571e-4 rad, or about 0.0090°.
	 */
	private static double meterToLatitude(double meterToNorth) {
		double rad = meterToNorth / EARTHRADIUS;
		return Math.toDegrees(rad);
	}

	// Operation Functions Ends
	private void copyAllDataIntoModel(NearBy user,
			NearBy userWithOutClusterItem) {
		user.setLocationLat(userWithOutClusterItem.getLocationLat());
		user.setLocationLong(userWithOutClusterItem.getLocationLong());
		user.setUsername(userWithOutClusterItem.getUsername());
		user.setLocationType(userWithOutClusterItem.getLocationType());
		user.setLocationAddressType(userWithOutClusterItem.getLocationAddressType());
		user.setLocationPlace(userWithOutClusterItem.getLocationPlace());
		user.setImageUrl(userWithOutClusterItem.getImageUrl());
	}

	@Override
	public void onClusterInfoWindowClick(Cluster<NearBy> cluster) {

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
	 * An empty src gives the bundled profile drawable, and anything else goes through ImageLoader.
	 * src must not be null, since contentEquals is called on it.
	 */
	public Drawable getDrawable(String src, String login, String timestamp) {
		Drawable drawable1;

		if (src.contentEquals("")) {
			drawable1 = getResources().getDrawable(R.drawable.profle);
		} else {
			ImageLoader imageLoader = new ImageLoader(getApplicationContext());
			drawable1 = imageLoader.DisplayImage(src, login, timestamp);
		}
		return drawable1;
	}

	/**
	 * Draws single people and clusters using two icon generators. The single-person generator
	 * wraps one padded ImageView of size custom_profile_image, and the cluster generator wraps the
	 * inflated custered_icon layout. Both views are reused for every marker, so each render
	 * overwrites the last.
	 */
	private class PersonRender extends DefaultClusterRenderer<NearBy> {
		private final ImageView mclusterImageView;
		private final int dimensions;
		private final IconGenerator mclusterIconGenerator;
		private final IconGenerator iconGenerator;
		private final ImageView imageView;

		public PersonRender(String time) {
			super(getApplicationContext(), getMap(), clusterManager);
			iconGenerator = new IconGenerator(getApplicationContext());
			mclusterIconGenerator = new IconGenerator(getApplicationContext());
			// Inflator
			clustericon_view = getLayoutInflater().inflate(R.layout.custered_icon, null);
			// Settings view of cuutomcluster

			mclusterIconGenerator.setContentView(clustericon_view);

			mclusterImageView = (ImageView) clustericon_view
					.findViewById(R.id.image_cluster);

			imageView = new ImageView(getApplicationContext());

			dimensions = (int) getResources().getDimension(R.dimen.custom_profile_image);
			// Porperties of Marker Image
			imageView.setLayoutParams(new ViewGroup.LayoutParams(dimensions,
					dimensions));
			int padding = (int) getResources().getDimension(R.dimen.custom_profile_padding);
			imageView.setPadding(padding, padding, padding, padding);
			iconGenerator.setContentView(imageView);

		}

		@Override
		protected void onBeforeClusterItemRendered(NearBy item,
				MarkerOptions markerOptions) {
			super.onBeforeClusterItemRendered(item, markerOptions);
			iconGenerator.setColor(getResources().getColor(
					R.color.white));

			URL url;
			// Downloads the photo on the rendering thread, which is the main thread. On a bad URL,
			// a read error or the platform's refusal of network use on the main thread, the image
			// view stays empty rather than showing the previous person's photo.
			imageView.setImageDrawable(null);
			try {
				url = new URL(item.getImageUrl());

				Bitmap bmp = BitmapFactory.decodeStream(url
						.openConnection().getInputStream());
				imageView.setImageBitmap(bmp);
			} catch (MalformedURLException e) {
			} catch (IOException e) {
			} catch (NetworkOnMainThreadException e) {
			}

			// The title is the username, which MyInfoWindoAdapter compares with clusetredItem for
			// employees. The snippet is the address type.
			Bitmap icon = iconGenerator.makeIcon();
			markerOptions.icon(
					BitmapDescriptorFactory.fromBitmap(icon))
					.title(item.getUsername())
					.snippet(
							item.getLocationAddressType());
		}

		@Override
		protected void onBeforeClusterRendered(Cluster<NearBy> cluster,
				MarkerOptions markerOptions) {

			super.onBeforeClusterRendered(cluster, markerOptions);

			// Takes at most four entries, each a separate copy of the same profile placeholder set
			// to the marker size. For example, a cluster of 7 gets 4 images and the label "7".
			List<Drawable> photos_list = new ArrayList<Drawable>(
					Math.min(4, cluster.getSize()));
			int width = dimensions;
			int height = dimensions;
			for (NearBy p : cluster.getItems()) {
				if (photos_list.size() == 4)
					break;
				Drawable drawable = getResources().getDrawable(
						R.drawable.profile);
				drawable.setBounds(0, 0, width, height);
				photos_list.add(drawable);
			}
			MultiImageMarker multi_imageMarker = new MultiImageMarker(
					photos_list);
			multi_imageMarker.setBounds(0, 0, width, height);
			mclusterImageView.setImageDrawable(multi_imageMarker);
			Bitmap bitmap = mclusterIconGenerator.makeIcon(String
					.valueOf(cluster.getSize()));
			markerOptions
					.icon(BitmapDescriptorFactory.fromBitmap(bitmap));

		}

		@Override
		protected boolean shouldRenderAsCluster(Cluster<NearBy> cluster) {
			// A group of one is drawn as a single person, with a photo and an info window.
			return cluster.getSize() > 1;
		}

	}

	public void fabclick(View v) {
		v.getId();
	}

	/**
	 * Checks substrings in order, and the first match wins. "No Sim Card", any "0" or an empty
	 * string give index 0, "1" gives index 1, "2" or "3" give index 2, and "4" gives index 3. A
	 * string matching none of these returns 0.
	 */
	private int getSignalIcon(String strength) {
		int drawable = 0;
		if (strength.contains("No Sim Card") || strength.contains("0")
				|| strength.contentEquals("")) {
			drawable = typedArrayNetwork.getResourceId(0, -1);
		} else if (strength.contains("1")) {
			drawable = typedArrayNetwork.getResourceId(1, -1);
		} else if (strength.contains("2") || strength.contains("3")) {
			drawable = typedArrayNetwork.getResourceId(2, -1);
		} else if (strength.contains("4")) {
			drawable = typedArrayNetwork.getResourceId(3, -1);
		}

		return drawable;
	}

	/**
	 * Parses the text as a double and truncates it. For example, "55.7" becomes 55, which falls in
	 * (50, 60] and picks index 3. A value that is not numeric throws NumberFormatException.
	 */
	private int getBatteryLevelIcon(String strength) {
		int battery_strength = (int) Double.parseDouble(strength);
		int drawableId = 0;
		if (battery_strength < 10) {
			drawableId = typedArrayBattery.getResourceId(0, -1);
		} else if (battery_strength > 10 && battery_strength <= 20) {
			drawableId = typedArrayBattery.getResourceId(1, -1);
		} else if (battery_strength > 20 && battery_strength <= 50) {
			drawableId = typedArrayBattery.getResourceId(2, -1);
		} else if (battery_strength > 50 && battery_strength <= 60) {
			drawableId = typedArrayBattery.getResourceId(3, -1);
		} else if (battery_strength > 60 && battery_strength <= 70) {
			drawableId = typedArrayBattery.getResourceId(4, -1);
		} else if (battery_strength > 70 && battery_strength <= 90) {
			drawableId = typedArrayBattery.getResourceId(5, -1);
		} else if (battery_strength > 90) {
			drawableId = typedArrayBattery.getResourceId(6, -1);
		}

		return drawableId;
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone. Text that does not parse is
	 * logged and gives 0.
	 */
	private long timeInMilliSecs(String time) {
		long milliSecs = 0;
		Date date;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			date = sdf.parse(time);
			milliSecs = date.getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return milliSecs;
	}

	/**
	 * getInfoWindow returns null, so the map keeps its default frame and asks getInfoContents for
	 * the inner view. One view is inflated once and refilled on every call.
	 */
	class MyInfoWindoAdapter implements GoogleMap.InfoWindowAdapter {

		private View view;
		LayoutInflater inflater = null;
		private TextView namTextView, address, accuracy, Address_loc,
				Address_detail;
		private Marker stat;

		public MyInfoWindoAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
			view = inflater.inflate(R.layout.customnearby, null);
		}

		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			Typeface face = Typeface.createFromAsset(getAssets(),
					"fonts/Humanst521_Lt_BT_Light.ttf");
			namTextView = (TextView) view
					.findViewById(R.id.text_name_info_window);
			address = (TextView) view.findViewById(R.id.emplloyeetype);
			accuracy = (TextView) view.findViewById(R.id.address);
			Address_loc = (TextView) view.findViewById(R.id.homeAddress);
			Address_detail = (TextView) view.findViewById(R.id.AddressDetail);

			// Fills the view from clusetredItem according to its location type. The Employee
			// branch fills it only when the marker title equals the username. The default branch
			// hides the address type row. Each Runnable is run directly, on the calling thread.
			if (clusetredItem != null) {
				switch (clusetredItem.getLocationType()) {
					case "Employee":
					if (clusetredItem.getUsername().contentEquals(
							marker.getTitle())) {
						new Runnable() {
							@Override
							public void run() {
								namTextView.setText(clusetredItem
										.getUsername());
								namTextView.setTypeface(face);
								address.setText(clusetredItem.getLocationType());
								accuracy.setTypeface(face);
								Address_detail.setText(clusetredItem.getLocationPlace());
								Address_detail.setTypeface(face);
								accuracy.setText(clusetredItem
										.getLocationAddressType());
								accuracy.setTypeface(face);

							}
						}.run();

					}
					break;
					case "Customer":
					new Runnable() {
						@Override
						public void run() {
							namTextView.setText(clusetredItem
									.getUsername());
							namTextView.setTypeface(face);
							Address_detail.setText(clusetredItem.getLocationPlace());
							Address_detail.setTypeface(face);
							address.setText(clusetredItem.getLocationType());
							accuracy.setText(clusetredItem
									.getLocationAddressType());
							accuracy.setTypeface(face);

						}
					}.run();

					break;

					default:
					new Runnable() {
						@Override
						public void run() {
							namTextView.setText(clusetredItem
									.getUsername());
							namTextView.setTypeface(face);
							Address_detail.setText(clusetredItem.getLocationPlace());
							Address_detail.setTypeface(face);
							address.setText(clusetredItem.getLocationType());
							accuracy.setVisibility(View.GONE);
						}
					}.run();

					break;
				}
			}

			return view;
		}

	}

	/**
	 * Opens a dialog listing the tapped cluster's people instead of drawing an info window.
	 * Returning null from getInfoContents leaves the map to show its default contents.
	 */
	class Myclsuterinfoadapter implements GoogleMap.InfoWindowAdapter,
			DialogInterface.OnClickListener {

		private View view;
		LayoutInflater inflater = null;
		List<NearBy> customMarkerListItems;

		public Myclsuterinfoadapter(LayoutInflater inflater) {
			this.inflater = inflater;
			view = inflater.inflate(R.layout.custom_cluster_list, null);
		}

		@Override
		public View getInfoWindow(Marker arg0) {
			return null;
		}

		@Override
		public View getInfoContents(Marker arg0) {

			// Each time the cluster's info window is requested, a new adapter and dialog are built
			// from the latest clusterPersonMarker.
			customMarkerListItems = (ArrayList<NearBy>) clusterPersonMarker.getItems();
			custom_marker_adapter = new CustomNearbyMarker(NearbyPeople.this,
					customMarkerListItems);
			cluster_dialog = new AlertDialog.Builder(NearbyPeople.this)
					.setSingleChoiceItems(custom_marker_adapter, -1,
							Myclsuterinfoadapter.this).create();

			cluster_dialog.show();
			return null;
		}

		/**
		 * arg1 is the chosen row. The map is cut down to that one person, centred on them at zoom
		 * 15, and the dialog is closed. The full list comes back only on the next
		 * callApiToGetUsers.
		 */
		@Override
		public void onClick(DialogInterface arg0, int arg1) {

			customMarkerListItems = (ArrayList<NearBy>) clusterPersonMarker.getItems();

			NearBy users = new NearBy();
			personMarkerList.clear();
			users = customMarkerListItems.get(arg1);
			personMarkerList.add(users);
			clusterManager.clearItems();
			clusterManager.addItems(personMarkerList);
			clusterManager.cluster();
			CameraUpdate center = CameraUpdateFactory.newLatLng(users.getPosition());
			CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);

			getMap().moveCamera(center);
			getMap().animateCamera(zoom);

			NearbyPeople.this.overridePendingTransition(R.anim.right_in,
					R.anim.zoomout);
			arg0.dismiss();
		}

	}

	static Bitmap bitmap;
	String passedArg;
}
