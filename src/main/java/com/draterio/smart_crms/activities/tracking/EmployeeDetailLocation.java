/*
 * Shows one employee's recorded route on a Google map and in a list, starting from a JSON array
 * passed in the launching intent's "Array" extra. onCreate reads that string, sets up the views
 * and requests the map. onMapReady then starts add_marker_task if there is a connection. The task
 * turns each entry into a TrackingDetailModel and a DARListItem, builds Start, numbered and End
 * markers, and asks GetPathFromLocation for a road path between each pair of consecutive points.
 * onPostExecute draws the markers, fills the list and fits the camera, while path callbacks add
 * their polylines to the map as they arrive.
 */
package com.draterio.smart_crms.activities.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.maps.android.ui.IconGenerator;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.ticketingportal.TrackingDetailModel;
import com.draterio.smart_crms.adapters.tracking.TrackingLatLngAdapter;
import com.draterio.smart_crms.fragments.tracking.SettingsPublicTracker;
import com.draterio.smart_crms.model.dar.DARListItem;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;
import com.draterio.smart_crms.utils.route.DirectionPointListener;
import com.draterio.smart_crms.utils.route.GetPathFromLocation;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EmployeeDetailLocation extends BaseActivity implements
		OnMapReadyCallback, View.OnClickListener {

	private GoogleMap googleMap;
	/**
	 * Every parsed point, in response order, including points at 0,0; route requests use the same
	 * order.
	 */
	private List<LatLng> liPolylineOptions = new ArrayList<LatLng>();
	/**
	 * Only points with non-zero latitude and longitude get a marker here, so it can hold fewer
	 * entries than liPolylineOptions.
	 */
	private List<MarkerOptions> liMarkerOptions;
	private IconGenerator iconGenerator;
	private PolylineOptions ployOptions;
	private ArrayList<TrackingDetailModel> listLocations;
	private ArrayList<LatLng> latLngs_list = new ArrayList<LatLng>();
	private FloatingActionButton FAb_list_button, FAB_map_button;
	private DrawRoutePath draw_route_path;
	private Preferences preferences;
	private String login_id, url, gcm_id;
	private Object json;
	private String time;
	/**
	 * Label of the next numbered marker; it starts at 1 and is only ever incremented.
	 */
	private int j = 1;
	private ListView listView;
	private ArrayList<DARListItem> dar_List_Items;
	private ViewSwitcher viewSwitcher;
	private ConnectionDetector connectionDetector;
	private String response;
	private TextView title1;
	private Toolbar toolbar;

	public EmployeeDetailLocation() {
		listLocations = new ArrayList<>();
	}

	@Override
	public void onBackPressed() {
		// Back always opens SettingsPublicTracker and finishes this screen, rather than returning
		// to whatever screen launched it.
		Intent intent = new Intent(this, SettingsPublicTracker.class);
		startActivity(intent);
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employee_tracker_employe__detail);
		preferences = Preferences.getInstance(this);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.drawable.toolbar_logo);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
		}
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/Humanst521_Lt_BT_Light.ttf");
		title1 = (TextView) findViewById(R.id.tootlbar_title);
		title1.setText("Route History");
		title1.setTypeface(face);

		// Raw JSON text; if it is null the task parses nothing and onPostExecute shows "No record
		// found for this date".
		response = getIntent().getStringExtra("Array");
		connectionDetector = new ConnectionDetector(this);
		dar_List_Items = new ArrayList<>();
		iconGenerator = new IconGenerator(this);
		iconGenerator.setStyle(IconGenerator.STYLE_ORANGE);
		listView = (ListView) findViewById(R.id.listView_employee_icon);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher_employee);
		login_id = preferences.getString("login_id");
		gcm_id = preferences.getString("reg_id");
		url = preferences.getString("url");
		liMarkerOptions = new ArrayList<MarkerOptions>();
		draw_route_path = new DrawRoutePath();
		MapFragment mapFragment = (MapFragment) getFragmentManager()
				.findFragmentById(R.id.map_employye_detail);
		// The marker task dereferences googleMap, so it is started from onMapReady rather than
		// here.
		mapFragment.getMapAsync(this);

	}

	public class add_marker_task extends AsyncTask<Void, Void, Void> {
		Activity activity;

		public add_marker_task(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			if (response != null) {
				try {

					// nextValue peeks at the top-level JSON type; only an array is processed, and
					// any other value leaves the lists untouched and draws nothing.
					json = new JSONTokener(response).nextValue();
					try {
						if (json instanceof JSONArray) {
							listLocations.clear();
							JSONArray jsonArray = new JSONArray(response);
							for (int i = 0; i <= jsonArray.length() - 1; i++) {
								JSONObject obj = jsonArray.optJSONObject(i);
								// An entry is kept when either its lat or its lon string is
								// non-empty; a "0" string is non-empty too, so zero coordinates
								// pass this check and are filtered only when markers are built.
								if(!TextUtils.isEmpty(obj.optString("lat")) || obj.optString("lat").equals("0") || !TextUtils.isEmpty(obj.optString("lon")) || obj.optString("lon").equals("0")) {
									TrackingDetailModel models = new Gson().fromJson(obj.toString(), TrackingDetailModel.class);
									listLocations.add(models);

									DARListItem item = new DARListItem(
											listLocations.get(
													listLocations.size() - 1)
													.getAddress(),
											listLocations.get(
													listLocations.size() - 1)
													.getAddress(),
											listLocations.get(
													listLocations.size() - 1)
													.getTime(),
											listLocations.get(
													listLocations.size() - 1)
													.getTime());
									dar_List_Items.add(item);
								}
							}
							// lat and lng run parallel to listLocations, so index i in all three
							// refers to the same point, and i - 1 below is the previous point.
							ArrayList<Double> lat = new ArrayList<Double>();
							ArrayList<Double> lng = new ArrayList<Double>();
							liPolylineOptions = new ArrayList<LatLng>();
							liMarkerOptions.clear();
							liPolylineOptions.clear();

							TrackingLatLngAdapter dar_Aadapter = new TrackingLatLngAdapter(
									EmployeeDetailLocation.this, dar_List_Items);
							dar_Aadapter.notifyDataSetChanged();

							if (listLocations.size() > 0) {
								LatLng start;
								for (int i = 0; i <= listLocations.size() - 1; i++) {
									TrackingDetailModel params = listLocations
											.get(i);

									// A lat or lon that is not numeric throws here; the inner
									// catch logs it under "scan" and abandons the remaining
									// points.
									double latitude = Double.parseDouble(params
											.getLat());
									double longitude = Double.parseDouble(params
											.getLon());
									lat.add(latitude);
									lng.add(longitude);
									start = new LatLng(latitude, longitude);

									liPolylineOptions.add(start);
									time = params.getTime();
									String address = params.getAddress();

									// With four points, index 0 gets "Start", index 3 gets "End",
									// and indexes 1 and 2 get "1" and "2". This holds only if
									// their time is not the zero placeholder and both coordinates
									// are non-zero.
									if (i == 0) {
										if (latitude != 0 && longitude != 0)
											liMarkerOptions
													.add(new MarkerOptions()
															.position(
																	new LatLng(
																			lat.get(i),
																			lng.get(i)))
															.icon(BitmapDescriptorFactory
																	.fromBitmap(iconGenerator
																			.makeIcon("Start")))
															.title(time)
															.snippet(address));
									} else if (i == listLocations.size() - 1) {
										// Markers need both latitude and longitude non-zero;
										// other points still join liPolylineOptions and route
										// requests.
										if (latitude != 0 && longitude != 0) {
											liMarkerOptions
													.add(new MarkerOptions()
															.position(
																	new LatLng(
																			lat.get(i),
																			lng.get(i)))
															.icon(BitmapDescriptorFactory
																	.fromBitmap(iconGenerator
																			.makeIcon("End")))
															.title(time)
															.snippet(address));
										}
									} else {
										// intermediate points with a valid time get numbered markers
										if (!time
												.equals("0000-00-00 00:00:00")) {
											if (latitude != 0 && longitude != 0) {
												liMarkerOptions
														.add(new MarkerOptions()
																.position(
																		new LatLng(
																				lat.get(i),
																				lng.get(i)))
																.icon(BitmapDescriptorFactory
																		.fromBitmap(iconGenerator
																				.makeIcon(String
																						.valueOf(j))))
																.title(time)
																.snippet(address));
												j++;
											}
										}
									}

									// Each point after the first requests a path from its
									// predecessor, so n points issue n - 1 requests; each callback
									// adds its polyline to the map when it arrives.
									if (i != 0) {
										new GetPathFromLocation(new LatLng(lat
												.get(i - 1), lng.get(i - 1)),
												new LatLng(lat.get(i), lng
														.get(i)),
												EmployeeDetailLocation.this,
												new DirectionPointListener() {
													@Override
													public void onPath(
															PolylineOptions polyLine) {
														googleMap
																.addPolyline(polyLine);
													}
												}).execute();
									}
								}
							} else {
								hideDialog();
							}
						}
					} catch (Exception e) {

						Log.i("scan", "" + e.getLocalizedMessage());
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					e.printStackTrace();

				} catch (JSONException e) {
					// The dialog must be built on the UI thread, so it is posted there. It gets
					// the error message, login_id and a fresh add_marker_task.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity, e.getMessage(),
									login_id, "", new add_marker_task(
											activity));
						}
					});
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (response != null) {
				// json was set in doInBackground; drawing happens only when the response parsed as
				// an array.
				if (json instanceof JSONArray) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Calling run() directly executes this Runnable on the current thread,
							// the UI thread inside onPostExecute, so the map and list views are
							// touched there. clear() removes everything on the map, including any
							// route polylines already delivered.
							googleMap.clear();
							TrackingLatLngAdapter trackingLatLng_Adapter = new TrackingLatLngAdapter(
									EmployeeDetailLocation.this, dar_List_Items);
							// This adapter over dar_List_Items is the one the list actually shows.
							listView.setAdapter(trackingLatLng_Adapter);
							ployOptions = new PolylineOptions();
							LatLngBounds.Builder laBuilder = new LatLngBounds.Builder();
							for (int i = 0; i < liMarkerOptions.size(); i++) {
								googleMap.addMarker(liMarkerOptions.get(i));
								laBuilder.include(liMarkerOptions.get(i)
										.getPosition());
							}
							// LatLngBounds.Builder.build throws when no point was included, so the
							// camera moves only if at least one marker exists; 80 is the padding
							// in pixels around the bounds.
							if (liPolylineOptions.size() > 0 && liMarkerOptions.size() > 0) {
								googleMap.addPolyline(ployOptions);
								CameraUpdate cu = CameraUpdateFactory
										.newLatLngBounds(laBuilder.build(), 80);
								googleMap.animateCamera(cu);
							}
						}
					}).run();
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

			} else {
				// A null response takes this branch; a non-array response shows neither markers
				// nor this dialog.
				AlertDialog alerBuilder = new AlertDialog.Builder(
						EmployeeDetailLocation.this)
						.setMessage("No record found for this date")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.cancel();
									}
								}).create();
				alerBuilder.show();
			}
			// Pairs with showDialog in onPreExecute and runs on every path.
			hideDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
		// activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the toolbar's up arrow, closes the screen with the zoom-in and
		// right-out animation.
		finish();
		overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onMapReady(GoogleMap mMap) {
		googleMap = mMap;
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		// Without a connection only a toast is shown and no markers or routes are loaded.
		if (ConnectionDetector.isConnectintoInternet()) {
			add_marker_task mMarker_task = new add_marker_task(this);
			mMarker_task.execute();
		} else {
			Toast.makeText(getApplicationContext(), "No Internet Connection",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.floatingActionButton_empdetail_list:
			// The list button goes to the previous child of the ViewSwitcher and the map button to
			// the next one; with two children, each switches to the other view.
			viewSwitcher.showPrevious();
			break;
		case R.id.floatingActionButton_map:
			viewSwitcher.showNext();
			break;
		default:
			break;
		}

	}

}
