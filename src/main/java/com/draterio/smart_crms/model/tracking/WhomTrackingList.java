/*
 * Fragment that lists tracked users by movement status, shows per-status counts, and shows a
 * weather card for the device's current city. onCreateView reads login and server values from
 * Preferences and builds the status filters, either from the arguments or from saved toggles. It
 * then calls getStatus and getUserList, and starts a Timer whose task geocodes the GPS fix and
 * renders weather on the main thread. A tap on a status panel resets the filters to that one
 * status and requests the list again. The filter fields (param/active, the two preference lists
 * and param_w/active_w) are shared state read by getUserList, so they must be set before each
 * request.
 */
package com.draterio.smart_crms.model.tracking;

import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.adapters.tracking.EmployeeTrackerAdapter;
import com.draterio.smart_crms.fragments.tracking.SettingsPublicTracker;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.dar.DARListItem;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.services.CheckGPS;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.FetchWeather;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WhomTrackingList extends Fragment implements View.OnClickListener {

  TextView temps, city, desc, humid;
  ImageView icon_text;
  LinearLayout cardView;
  String CITY;
    Toolbar toolbar;
    private String url;
    private double lat,lng;
    Timer timer;
    private RecyclerView listView;
    private  String loginId,gcm_id,catId,url_dar;
  AutoCompleteTextView searcbyUser;
    /**
     * Rows shown in the list; the adapter built in onCreateView holds the starting empty list, and
     * each non-empty server reply replaces it.
     */
    private List<TrackingList> tracking_user;
    private List<TrackingList> temp;
  TextView status;
  LinearLayout idle,travel,moving,inactive;
    /**
     * Read from saved toggles only when the fragment has no arguments; each true flag adds one
     * entry to a filter list.
     */
    boolean movingBoolean,idleBoolean,travlingBoolean,activeBoolean,iactiveBoolean;
    Preferences preferences;
    /**
     * Status words joined with commas into active_w and sent as the "active" value.
     */
    ArrayList<String> activePreferences = new ArrayList<>();
    /**
     * Status words joined with commas into param_w and sent as the "key" value.
     */
    ArrayList<String> paramPreference = new ArrayList<>();
    private  String baseUrl,company_id;
    private  String urlFileName;
    TextView Ideal,Inactive,Travelling,Moving;
    EmployeeTrackerAdapter trackerAdapter;
    private List<DARListItem> dar_List_Items;
  private CheckGPS check_GPS;
  private ConnectionDetector connectionDetector;
  private SettingsPublicTracker activityContext;
  SettingsPublicTracker activity;
  /**
   * Values given by the arguments; when non-empty they take priority over param_w/active_w in
   * getUserList, and onClick blanks them.
   */
  String param="";
  /**
   * Last joined filter strings. getUserList rewrites them only from non-empty lists, so onClick
   * blanks the one that must not carry over.
   */
  String param_w="";
    String active="";
    String active_w="";

  public WhomTrackingList() {
    // Required empty public constructor
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_whom_tracking_list, container, false);

     tracking_user = new ArrayList<>();
    activity = (SettingsPublicTracker) getActivity();
    temp = new ArrayList<>();
    Ideal = (TextView) view.findViewById(R.id.ideal);
    idle = (LinearLayout) view.findViewById(R.id.lay_idle);
    travel = (LinearLayout) view.findViewById(R.id.lay_travel);
    moving = (LinearLayout) view.findViewById(R.id.lay_moving);
    inactive = (LinearLayout) view.findViewById(R.id.lay_inactive);
    idle.setOnClickListener(this);
    travel.setOnClickListener(this);
    moving.setOnClickListener(this);
    inactive.setOnClickListener(this);
    check_GPS = new CheckGPS(getActivity());
    cardView = (LinearLayout) view.findViewById(R.id.cardview);
    city = (TextView) view.findViewById(R.id.text_city);
    temps = (TextView) view.findViewById(R.id.text_temp);
    desc = (TextView) view.findViewById(R.id.text_desc);
    humid = (TextView) view.findViewById(R.id.text_humid);
    icon_text = (ImageView) view.findViewById(R.id.texticons);
    searcbyUser = (AutoCompleteTextView) view.findViewById(R.id.searcbyUser);
    status = (TextView) view.findViewById(R.id.no_datas);
    Inactive = (TextView) view.findViewById(R.id.inactive);
    Travelling = (TextView) view.findViewById(R.id.travelling);
    Moving = (TextView) view.findViewById(R.id.moving);
    activityContext = (SettingsPublicTracker) getActivity();
    connectionDetector = new ConnectionDetector(getActivity());
    trackerAdapter = new EmployeeTrackerAdapter(tracking_user, getActivity());

    searcbyUser.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Hands the typed text to the adapter's Filter, which filters asynchronously over whatever
        // adapter trackerAdapter points to at that moment.
        trackerAdapter.getFilter().filter(editable);

      }
    });
    preferences = Preferences.getInstance(getActivity());
    loginId = preferences.getString("login_id");
    gcm_id = preferences.getString("reg_id");
    catId = preferences.getString("cat_id");
    baseUrl = preferences.getString("dar");
    urlFileName = preferences.getString("dar_php_file");

    url = preferences.getString("url");
    company_id = preferences.getString("company_id");
    url_dar = preferences.getString("darComplete");

    // With arguments, "param" and "active" are taken as given and the saved toggles are not read.
    // A key that was not put in the bundle is read as empty.
    if(getArguments()!=null){
      param = getArguments().getString("param", "");
      active = getArguments().getString("active", "");
    }else{
      // The lists are instance fields, so they are cleared first; a second onCreateView on the
      // same fragment would otherwise add each status twice.
      paramPreference.clear();
      activePreferences.clear();
      url_dar = preferences.getString("darComplete");
      movingBoolean = preferences.getBoolean("movement");
      idleBoolean = preferences.getBoolean("idle");
      travlingBoolean = preferences.getBoolean("traveling");
      activeBoolean = preferences.getBoolean("actives");
      iactiveBoolean = preferences.getBoolean("iactive");

      // Example: movement and idle saved as true gives paramPreference [movement, idle], which
      // getUserList joins to "movement,idle".
      if(movingBoolean){
        paramPreference.add("movement");
      }if(idleBoolean){
        paramPreference.add("idle");
      }if(travlingBoolean){
        paramPreference.add("traveling");
      }if(activeBoolean){
        activePreferences.add("active");
      }if(iactiveBoolean){
        activePreferences.add("iactive");
      }
    }

    // Both requests are asynchronous and their callbacks run later on the main thread, after this
    // method has returned. By then listView below is assigned.
    getStatus();
    getUserList();

    listView = (RecyclerView) view.findViewById(R.id.listView_whom_tracking);
    dar_List_Items = new ArrayList<>();

    for (int i = 0; i < 10; i++) {
      DARListItem dar_List_Item = new DARListItem("http://www.uni-regensburg.de/Fakultaeten/phil_Fak_II/Psychologie/Psy_II/beautycheck/english/durchschnittsgesichter/m(01-32)_gr.jpg", "Sample Company", "5550100100", 0);
      dar_List_Items.add(dar_List_Item);
    }

    // Weather refresh is scheduled only if GPS and network are both on when the view is created.
    // The first run is immediate, then every 20 * 60000 = 1,200,000 ms, which is 20 minutes.
    if( check_GPS.isGPSEnabled){
      if(connectionDetector.isConnectintoInternet()) {
        timer = new Timer();
        MyTmertask myTmertask = new MyTmertask();
        timer.scheduleAtFixedRate(myTmertask, 0, 20 * 60000);
      }
    }
    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
    listView.setLayoutManager(mLayoutManager);
    listView.setHasFixedSize(true);
    listView.addItemDecoration(new DividerItemDecoration(listView.getContext(), DividerItemDecoration.VERTICAL));
    // hideKeyBoard is called on the host activity, so the host must be a SettingsPublicTracker or
    // the casts above throw.
    activityContext.hideKeyBoard(searcbyUser);
    return view;
  }

  /**
   * Stops the Timer thread so no further weather tasks run against views that no longer exist.
   */
  @Override
  public void onDestroyView() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    super.onDestroyView();
  }

  /**
   * Blanking param/active first makes getUserList use only the lists set here. Setting the adapter
   * to null empties the list while the new request is running.
   */
  @Override
  public void onClick(View v) {
    param = "";
    active = "";
    switch (v.getId()){
      case R.id.lay_idle:
        // Idle panel: only "idle" as key. active_w is blanked because the empty activePreferences
        // will not overwrite it.
        paramPreference.clear();
        activePreferences.clear();
        active_w = "";
        paramPreference.add("idle");
        listView.setAdapter(null);

        getUserList();
        break;
      // Inactive panel: only "iactive" as active. param_w is blanked because the empty
      // paramPreference will not overwrite it.
      case R.id.lay_inactive:
        activePreferences.clear();
        listView.setAdapter(null);
        paramPreference.clear();
        param_w = "";
        activePreferences.add("iactive");
        getUserList();
        break;
      case R.id.lay_travel:
        active_w = "";
        paramPreference.clear();
        activePreferences.clear();
        listView.setAdapter(null);
        paramPreference.add("traveling");
        getUserList();
        break;
      case R.id.lay_moving:
        active_w = "";
        paramPreference.clear();
        activePreferences.clear();
        paramPreference.add("movement");
        listView.setAdapter(null);
        getUserList();
        break;
    }
  }
  /**
   * Runs on the Timer's background thread. Its Handler is created with the task in onCreateView,
   * so posted work runs on the main thread.
   */
  public class MyTmertask extends TimerTask {
    Handler handler = new Handler();
    @Override
    public void run() {
      // A latitude and longitude of exactly 0.0 each is taken as no fix, and the task does
      // nothing.
      lat= check_GPS.getLatitude();
      lng = check_GPS.getLongitude();


        if(lat != 0.0 && lng != 0.0){
          Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
          try {
            // The blocking geocoder call is fine here because this is the timer thread. With no
            // address, CITY keeps its previous value, and updateweather is still called with it.
            List<Address> addresses = gcd.getFromLocation(lat,lng, 1);
            if (addresses.size() > 0) {
              CITY = addresses.get(0).getLocality();
            }
            // Inside this task the name resolves to the inner updateweather, not the fragment's
            // method of the same name.
            updateweather(CITY);
          } catch (IOException e) {
          }
        }

    }
      /**
       * Starts one new thread per call to fetch the weather JSON. It posts rendering to the main
       * thread through the handler. On null, the posted runnable is empty, so the card keeps its
       * old contents.
       */
      public void updateweather(final String city) {
        Thread thread = new Thread() {
          public void run() {
            final JSONObject json = FetchWeather.getjson(getActivity(), city);
            if (json == null) {
              handler.post(new Runnable() {
                public void run() {
                }
              });
            } else {
              handler.post(new Runnable() {
                public void run() {
                  renderweather(json);
                }
              });
            }
          }
        };
        thread.start();
      }

      public void renderweather(JSONObject json) {
        try {

          // city here is the fragment's TextView, because this method has no parameter of that
          // name.
          city.setText(json.getString("name").toUpperCase(Locale.US) + " ," + json.getJSONObject("sys").getString("country"));
          JSONObject details = json.getJSONArray("weather").getJSONObject(0);
          JSONObject main = json.getJSONObject("main");
          // Converts Kelvin to Celsius, e.g. 300.15 becomes "27.00 ℃". String.format uses the
          // default locale, so the decimal mark may be a comma.
          temps.setText(String.format("%.2f", main.getDouble("temp") - 273.15) + " ℃");
          // Sunrise and sunset arrive in seconds and are multiplied by 1000 to compare with
          // Date.getTime() milliseconds.
          setWeathericon(details.getInt("id"), json.getJSONObject("sys").getLong("sunrise") * 1000, json.getJSONObject("sys").getLong("sunset") * 1000);
          desc.setText(details.getString("description").toUpperCase(Locale.US));
          humid.setText("Humidity: " + main.getString("humidity") + "%");
        } catch (Exception e) {

        }
      }

      /**
       * The code's hundreds digit picks the group, e.g. 502 / 100 = 5 gives the rain image and 801
       * gives 8 for cloud. Exactly 800 is split into day or night by the current time. Any group
       * not listed keeps the sunny drawable.
       */
      public void setWeathericon(int actualID, long sunrise, long sunset) {
        int id = actualID / 100;
        String icon = "";
        Drawable icons = getResources().getDrawable(R.drawable.sunny);
        if (actualID == 800) {
          long currenttime = new Date().getTime();
          if (currenttime >= sunrise && currenttime < sunset) {
            icon = getString(R.string.weather_sunny);
            icons = getResources().getDrawable(R.drawable.sunny);
          } else {
            icon = getString(R.string.weather_clear_night);
            icons = getResources().getDrawable(R.drawable.moon);
          }
        } else {
          switch (id) {
            case 2:
              icon = getString(R.string.weather_thunder);
              icons = getResources().getDrawable(R.drawable.storm);
              break;
            case 3:
              icon = getString(R.string.weather_drizzle);
              icons = getResources().getDrawable(R.drawable.dizzle);
              break;
            case 5:
              icon = getString(R.string.weather_rainy);
              icons = getResources().getDrawable(R.drawable.dizzle);
              break;
            case 6:
              icon = getString(R.string.weather_snowy);
              icons = getResources().getDrawable(R.drawable.snow);
              break;
            case 7:
              icon = getString(R.string.weather_foggy);
              icons = getResources().getDrawable(R.drawable.smog);
              break;
            case 8:
              icon = getString(R.string.weather_cloudy);
              icons = getResources().getDrawable(R.drawable.cloud);
              break;
          }
        }
        icon_text.setImageDrawable(icons);
      }
    }

  /**
   * Fragment-level fetch. A null reply hides the weather card; otherwise renderweather is posted
   * to the main looper. The timer task uses its own inner version instead.
   */
  public void updateweather(String cities) {
    Thread thread = new Thread() {
      public void run() {
        final JSONObject json = FetchWeather.getjson(getActivity(), cities);
        if (json == null) {
          getActivity().runOnUiThread(new Runnable() {
            public void run() {
              cardView.setVisibility(View.GONE);
            }
          });
        } else {
          getActivity().runOnUiThread(new Runnable() {
            public void run() {

            }
          });
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              renderweather(json);
            }
          });
        }
      }
    };
    thread.start();

  }

  /**
   * A missing key throws JSONException. The trace is printed, and views set before that point keep
   * their new text.
   */
  private void renderweather(JSONObject json) {
    try {

      city.setText(json.getString("name").toUpperCase(Locale.US) + " ," + json.getJSONObject("sys").getString("country"));
      JSONObject details = json.getJSONArray("weather").getJSONObject(0);
      JSONObject main = json.getJSONObject("main");
      temps.setText(String.format("%.2f", main.getDouble("temp") - 273.15) + " ℃");

      setWeathericon(details.getInt("id"), json.getJSONObject("sys").getLong("sunrise") * 1000, json.getJSONObject("sys").getLong("sunset") * 1000);

      desc.setText(details.getString("description").toUpperCase(Locale.US));
      humid.setText("Humidity: " + main.getString("humidity") + "%");

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Picks the same day/night or group text as the inner version, but changes no view.
   */
  public void setWeathericon(int actualID, long sunrise, long sunset) {
    int id = actualID / 100;
    String icon = "";
    if (actualID == 800) {
      long currenttime = new Date().getTime();
      if (currenttime >= sunrise && currenttime < sunset) {
        icon = getString(R.string.weather_sunny);
      } else {
        icon = getString(R.string.weather_clear_night);

      }
    } else {
      switch (id) {
        case 2:
          icon = getString(R.string.weather_thunder);
          break;
        case 3:
          icon = getString(R.string.weather_drizzle);
          break;
        case 5:
          icon = getString(R.string.weather_rainy);

          break;
        case 6:
          icon = getString(R.string.weather_snowy);

          break;
        case 7:
          icon = getString(R.string.weather_foggy);

          break;
        case 8:
          icon = getString(R.string.weather_cloudy);

          break;
      }
    }
  }
  private void filter(String text) {

    List<TrackingList> tracking_user = new ArrayList<>();
    for (TrackingList d : tracking_user) {
      if (d.getName().contains(text)) {
        temp.add(d);
      }
    }
    trackerAdapter.updateList(temp);
  }

  /**
   * Shows the progress dialog and sends one tracking-list request. Every branch of the reply,
   * failure or catch hides the dialog again.
   */
  private void getUserList(){
    activity.showDialog();
    // Empty lists leave param_w/active_w unchanged, which is why onClick blanks them.
    if (paramPreference.size() > 0 ){
      param_w = TextUtils.join(",", paramPreference);
    }

    if (activePreferences.size() > 0 ){
      active_w = TextUtils.join(",", activePreferences);
    }

    try {
      HashMap<String, String> params = new HashMap<>();
      // Every value is sent as Base64 of its UTF-8 bytes.
      params.put("login_id", getBase64EncodedString(loginId));
      params.put("function", getBase64EncodedString(getString(R.string.DAR_fetch_lat_lon_accuracy)));
      params.put("company_id", getBase64EncodedString(company_id));
      params.put("cat_id", getBase64EncodedString(catId));

      // Example: arguments with param "idle" and active "" send key as the encoding of "idle" and
      // active as the encoding of active_w. When both are blank, only the joined lists are used.
      if (param == null && active == null){
        params.put("key",getBase64EncodedString(param_w));
        params.put("active",getBase64EncodedString(active_w));
      }else {
        if ((param.equalsIgnoreCase("") && active.equalsIgnoreCase(""))){
          params.put("key",getBase64EncodedString(param_w));
          params.put("active",getBase64EncodedString(active_w));
        }else {
          params.put("key",(!param.contentEquals("") ? getBase64EncodedString(param): getBase64EncodedString(param_w)));
          params.put("active",(!active.contentEquals("") ? getBase64EncodedString(active): getBase64EncodedString(active_w)));
        }
      }


      // Builds the client on the saved base URL; urlFileName names the endpoint file passed to the
      // call.
      ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);

      Call<TrackingModal> callUpdate = apiInterface.getTrackingUser(urlFileName, params);
      callUpdate.enqueue(new Callback<TrackingModal>() {
        @Override
        public void onResponse(Call<TrackingModal> call, Response<TrackingModal> response) {
          if (response.body() != null && response.body().getSuccess()) {
            activity.hideDialog();
            // This exact server message ends the session through the activity's logout call with
            // "2", checked before any data is shown.
            if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")){
              activityContext.callLogOutApi("2");
            }
            if (response.body().getData().size() > 0) {
              tracking_user = response.body().getData();
              status.setVisibility(View.GONE);
              activity.hideDialog();
              // A new adapter is built for each reply, and the search watcher filters through this
              // field, so typing acts on the newest data.
              trackerAdapter = new EmployeeTrackerAdapter(tracking_user, getActivity());
              listView.setAdapter(trackerAdapter);
            }
            else{
              status.setVisibility(View.VISIBLE);
              activity.hideDialog();
              // a reply after the screen was left shows no toast: getActivity() is null then
              if (isAdded()) Toast.makeText(getActivity(), "No data found", Toast.LENGTH_LONG).show();
            }
          }
          else{
            status.setVisibility(View.VISIBLE);
            activity.hideDialog();
          }
        }

        @Override
        public void onFailure(Call<TrackingModal> call, Throwable t) {
          status.setVisibility(View.VISIBLE);
          activity.hideDialog();
          if (isAdded()) Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
        }
      });
    } catch (Exception e) {
      status.setVisibility(View.VISIBLE);
      activity.hideDialog();
      Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Fills the four count labels from the status-list call. A non-successful HTTP reply shows a
   * toast while attached, and a network failure changes nothing.
   */
  private void getStatus(){

    HashMap<String, String> params = new HashMap<>();
    params.put("login_id", getBase64EncodedString(loginId));
    params.put("function", getBase64EncodedString("checkuserstatuslist"));
    params.put("cat_id", getBase64EncodedString(catId));
    params.put("company_id", getBase64EncodedString(company_id));

    ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);
    Call<SearchUserStatus> callUpdate = apiInterface.getActiveUser(urlFileName, params);
    callUpdate.enqueue(new Callback<SearchUserStatus>() {
      @Override
      public void onResponse(Call<SearchUserStatus> call, Response<SearchUserStatus> response) {
        if (response.isSuccessful()) {
          response.body().getUserStatus();
          Inactive.setText(response.body().getUserStatus().getInactive());
          Ideal.setText(response.body().getUserStatus().getIdel());
          Moving.setText(response.body().getUserStatus().getMovement());
          Travelling.setText(response.body().getUserStatus().getTraveling());
        }
        else if (isAdded()) {
          Toast.makeText(getActivity(), "No response get", Toast.LENGTH_LONG).show();
        }
      }

      @Override
      public void onFailure(Call<SearchUserStatus> call, Throwable t) {
        t.getMessage();
      }
    });
  }


  /**
   * Example: "idle" encodes to "aWRsZQ==". An encoding error returns "", and a null argument
   * throws from getBytes.
   */
  private String getBase64EncodedString(String stringValue) {
    String encodeString = "";
    try {
      byte[] data = stringValue.getBytes("UTF-8");
      encodeString = Base64.encode(data);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    if (TextUtils.isEmpty(encodeString)) {
      encodeString = "";
    }
    return encodeString;
  }

}
