/*
 * Shows one day's summarized location history for an employee as a list of time frames, with
 * day-by-day navigation and a spinner to switch to another user. onCreate reads the employee id
 * from the intent and account values from Preferences, then, when online, starts two asynchronous
 * requests. One loads the day's time frames for the intent's employee into locationList and
 * fullRouteHistory. The other fills the spinner with "Select User" followed by the user list. The
 * date buttons move the shared calendar, and loadSelectedDay reloads for whichever user the
 * spinner shows. Tapping a row or the full-route button serialises points with Gson and opens
 * EmployeeDetailLocation.
 */
package com.draterio.smart_crms.activities.tracking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.tracking.SummarizedLatLngAdapter;
import com.draterio.smart_crms.fragments.tracking.SettingsPublicTracker;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.BaseResponseModel;
import com.draterio.smart_crms.model.tracking.ReportingList;
import com.draterio.smart_crms.model.tracking.ReportingUser;
import com.draterio.smart_crms.model.tracking.TimeFrameLocation;
import com.draterio.smart_crms.model.tracking.TrackingDay;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the click listener for both date buttons and the full-route button, and as the item
 * listener for the time-frame list; onClick dispatches by view id.
 */
public class DetailLocationWithTimeFrameActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private TextView text_date,textNoRecords,title1;
    private TextView employeename;
    private ListView listView;
    private Toolbar toolbar;
    private String EmployeeName;
    private Spinner spinner;
    private Button viewFullRoute;
    private ImageView disable;
    /**
     * Display form of the calendar's day after a step, compared with formattedDate to detect a
     * return to today.
     */
    private String nextdate;
    /**
     * yyyy-MM-dd form of the viewed day, sent as "date" by both location requests; onClick updates
     * it before every reload, so one tap on previous from today makes it yesterday's date.
     */
    private String date_for_api;
/**
 * Assigned only by the spinner variant of callApiToGetLocationDetail; the no-arg variant builds a
 * local adapter of the same name instead.
 */
SummarizedLatLngAdapter summarizedLatLngAdapter2;
    /**
     * Day-level route from getDayList, filled only by the no-arg request; the spinner variant
     * leaves it as it was, so the full-route button keeps the intent employee's route.
     */
    private ArrayList<TrackingDay> fullRouteHistory;
    private String emp_id;
    /**
     * Today in "EEEE,MMM dd", fixed at creation; the next button compares against it to know when
     * it is back on today.
     */
    private String formattedDate;
    /**
     * The single day being viewed; next and previous shift it by one day, and requests see it only
     * through date_for_api.
     */
    private Calendar calendar;
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleDateFormat_forapi;
    private Preferences preferences;
    private LinearLayout next;
    private LinearLayout previous;
    private String module_id="3";
    /**
     * Time frames of the day shown; each request clears and refills it on success, and onItemClick
     * indexes it by row position, so it must stay in step with the adapter.
     */
    private ArrayList<TimeFrameLocation> locationList=new ArrayList<>();

    private String response;
    private String cat_id;
    private String gcm_id;
    private String login_id;
    private HashMap<String, JSONArray> hashMap;
    private String urlFileName;
    private String baseUrl;
    private String url;
    private String company_id;
    private String DARurl;
    private int statusCode;
    /**
     * Users from fetch_all_user_list, in the same order as spinner entries from index 1, so
     * spinner position i maps to reportingUsers.get(i-1).
     */
    private List<ReportingUser> reportingUsers;
    /**
     * Backing list of the spinner's ArrayAdapter: it starts with only the intent's employee name
     * at index 0 and is later replaced in place, so notifyDataSetChanged is enough to show the new
     * entries.
     */
    private List<String> username=new ArrayList<String>();
    private String[] responseArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_tracker_detail_latlng_with_time_frame);
        preferences=Preferences.getInstance(this);
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        spinner= (Spinner) findViewById(R.id.spinner_search);
        viewFullRoute= (Button) findViewById(R.id.angry_btn);
        toolbar.setLogo(R.drawable.toolbar_logo);
        // The up-arrow icon is set only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        // The default title is hidden because the tootlbar_title TextView shows it with the asset
        // font.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setText("Location History");
        title1.setTypeface(face);
        textNoRecords= (TextView) findViewById(R.id.textNoRecords);
        textNoRecords.setTypeface(face);
        reportingUsers=new ArrayList<>();
        fullRouteHistory=new ArrayList<>();

        emp_id=getIntent().getStringExtra("emp_id");
        EmployeeName=getIntent().getStringExtra("emp_name");

        login_id=preferences.getString("login_id");
        gcm_id=preferences.getString("reg_id");
        cat_id=preferences.getString("cat_id");
        baseUrl=preferences.getString("dar");
        urlFileName=preferences.getString("dar_php_file");
        url=preferences.getString("url");
        company_id=preferences.getString("company_id");
        DARurl=preferences.getString("darComplete");
        hashMap=new HashMap<>();
        text_date= (TextView) findViewById(R.id.textView_date_employee_detail_latlng);
        next= (LinearLayout) findViewById(R.id.button_next_detail_latlng);
        // The view starts on today, so next starts disabled; a step back re-enables it.
        next.setEnabled(false);
        previous= (LinearLayout) findViewById(R.id.button_previuos_detail_latlng);
        disable= (ImageView) findViewById(R.id.next_disable);
        text_date.setTypeface(face);
        listView= (ListView) findViewById(R.id.listView_detail_latlng);
        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        calendar = Calendar.getInstance();
        simpleDateFormat=new SimpleDateFormat("EEEE,MMM dd");
        simpleDateFormat_forapi=new SimpleDateFormat("yyyy-MM-dd");
        // Both formats are taken from the same instant, so date_for_api and formattedDate describe
        // the same day.
        date_for_api=simpleDateFormat_forapi.format(calendar.getTime());
        formattedDate =simpleDateFormat.format(calendar.getTime());
        username.add(EmployeeName);
        viewFullRoute.setOnClickListener(this);
        text_date.setText("Today");

        ConnectionDetector connectionDetector=new ConnectionDetector(DetailLocationWithTimeFrameActivity.this);
        // Requests run only when connected; offline, the list keeps its initial state and no
        // message is shown.
        boolean bool=ConnectionDetector.isConnectintoInternet();
        if (bool==true)
        {
            // The location request sends emp_id, not login_id, but both requests are still gated
            // on login_id being present.
            if (login_id!=null) {
                callApiToGetLocationDetail();
                // The two requests run concurrently and their replies may arrive in either order,
                // which is why the user-list failure handler checks locationList.
                callApiToGetDetail();
            } else {
                Toast.makeText(DetailLocationWithTimeFrameActivity.this,"login id not found",Toast.LENGTH_LONG).show();
            }
        }
        // The adapter is attached after the requests are enqueued; Retrofit delivers callbacks on
        // the main thread, so they cannot run before onCreate returns and spinner.getAdapter() is
        // set by then.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_texts, username);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the employee name or "Select User", neither of which is in
                // reportingUsers; the list is cleared first so old rows do not show while the
                // request runs.
                if (position>0) {
                    listView.setAdapter(null);
                    // Spinner entries are shifted by the "Select User" header; position 3, for
                    // example, picks reportingUsers.get(2).
                    String logid=reportingUsers.get(position-1).getLoginId();
                    callApiToGetLocationDetail(logid);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        listView.setOnItemClickListener(DetailLocationWithTimeFrameActivity.this);
    }
//For spinner
    private void callApiToGetLocationDetail(String logid) {
        // showDialog is paired with hideDialog in both callbacks, so the dialog closes on any
        // reply or failure.
        showDialog();
        HashMap<String,String> map=new HashMap<>();
        // Each value passes through getBase64EncodedString before going into the form map posted
        // to urlFileName on baseUrl.
        map.put("login_id",getBase64EncodedString(logid));
        map.put("function",getBase64EncodedString(getString(R.string.DAR_fetch_emp_lat_lon_detail)));
        map.put("date",getBase64EncodedString(date_for_api));
        map.put("cat_id",getBase64EncodedString(cat_id));
        map.put("company_id",getBase64EncodedString(company_id));
        ApiInterface apiInterface= ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);
        apiInterface.getDetaiLocation(urlFileName,map).enqueue(new Callback<BaseResponseModel<ArrayList<TimeFrameLocation>>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<ArrayList<TimeFrameLocation>>> call, Response<BaseResponseModel<ArrayList<TimeFrameLocation>>> response) {
                BaseResponseModel<ArrayList<TimeFrameLocation>> baseResponseModel = response.body();
                hideDialog();
                // A null body only hides the dialog and leaves the list as it was; a body without
                // success shows the server's message.
                if (baseResponseModel!=null&&baseResponseModel.isSuccess()){
                    locationList.clear();
                    locationList.addAll(baseResponseModel.getData());

                    if (locationList.size()>0){
                        listView.setVisibility(View.VISIBLE);
                        textNoRecords.setVisibility(View.GONE);
                        // A new adapter is built each time over the shared locationList.
                        summarizedLatLngAdapter2 = new SummarizedLatLngAdapter(DetailLocationWithTimeFrameActivity.this, locationList);
                        listView.setAdapter(summarizedLatLngAdapter2);
                        summarizedLatLngAdapter2.notifyDataSetChanged();
                    }else {
                        listView.setVisibility(View.GONE);
                        textNoRecords.setVisibility(View.VISIBLE);
                    }
                }else if (baseResponseModel!=null) {
                    showToast(baseResponseModel.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<ArrayList<TimeFrameLocation>>> call, Throwable t) {
                hideDialog();
                listView.setVisibility(View.GONE);
                textNoRecords.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Fetches the user list for the spinner, using the logged-in login_id.
     */
    private void callApiToGetDetail() {

        HashMap<String,String> map=new HashMap<>();
        map.put("login_id",getBase64EncodedString(login_id));
        map.put("cat_id",getBase64EncodedString(cat_id));
        map.put("company_id",getBase64EncodedString(company_id));
        map.put("function",getBase64EncodedString("fetch_all_user_list"));

        ApiInterface apiInterface= ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);

        apiInterface.getReportee(urlFileName,map).enqueue(new Callback<ReportingList>() {
            @Override
            public void onResponse(Call<ReportingList> call, Response<ReportingList> response) {
                // The body is read only on a successful response; the token message triggers
                // callLogOutApi("2"), yet processing below still runs.
                if (response.isSuccessful())
                {if(response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")){
                    callLogOutApi("2");
                }
                    // Null data leaves the spinner and reportingUsers unchanged.
                    if(response.body().getData()!=null)
                    {
                        reportingUsers=response.body().getData();

                        // Clearing in place keeps the adapter's reference; the "Select User" entry
                        // at index 0 is the source of the one-position offset.
                        username.clear();
                        username.add("Select User");
                        for (ReportingUser user : reportingUsers)
                        {
                            String name=user.getName();
                            username.add(name);

                        }
                        ((ArrayAdapter) spinner.getAdapter()).notifyDataSetChanged();
                    }


                }
            }

            @Override
            public void onFailure(Call<ReportingList> call, Throwable t) {
                // The empty state is shown only when no location data has loaded, so a list
                // already shown by the other request is not hidden.
                if (locationList.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    textNoRecords.setVisibility(View.VISIBLE);
                }
            }
        });
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context for Calligraphy so its font settings apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so only the toolbar's navigation icon reaches
        // onOptionsItemSelected.
        return true;
    }


    // go to previous activity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, including home, closes the activity with the zoom_in/right_out
        // transition.
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_next_detail_latlng:
                // Viewing yesterday, adding one day yields a string equal to formattedDate, so the
                // label resets to "Today" and next is disabled; otherwise the label shows the
                // date.
                calendar.add(Calendar.DATE, 1);
                nextdate=simpleDateFormat.format(calendar.getTime());
                date_for_api=simpleDateFormat_forapi.format(calendar.getTime());
                if(nextdate.contentEquals(formattedDate))
                {
                    text_date.setText("Today");
                    loadSelectedDay();
                    next.setEnabled(false);
                    disable.setBackground(getResources().getDrawable(R.drawable.right_disable));
                }
                else {
                    Log.v("PREVIOUS DATE : ", nextdate);
                    text_date.setText(nextdate);
                    loadSelectedDay();
                }
                break;
            case R.id.button_previuos_detail_latlng:
                // Stepping back always leaves today, so next is re-enabled each time.
                next.setEnabled(true);
                disable.setBackground(getResources().getDrawable(R.drawable.right));
                calendar.add(Calendar.DATE, -1);
                date_for_api=simpleDateFormat_forapi.format(calendar.getTime());
                nextdate=simpleDateFormat.format(calendar.getTime());
                Log.v("PREVIOUS DATE : ", nextdate);
                text_date.setText(nextdate);
                loadSelectedDay();
                break;
            case R.id.angry_btn:
                // Acts only when the last no-arg load returned day-level points; the route goes as
                // Gson JSON under the "Array" extra.
                if (fullRouteHistory.size()>0&&fullRouteHistory!=null) {
                    Intent it = new Intent(DetailLocationWithTimeFrameActivity.this, EmployeeDetailLocation.class);
                    Gson gson=new Gson();
                    String s = gson.toJson(fullRouteHistory);
                    it.putExtra("Array",s);
                    startActivity(it);
                    overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                }
                break;
        }
    }

    /**
     * Reloads the calendar's current day for whichever user the spinner shows.
     */
    private void loadSelectedDay() {
        int position=spinner.getSelectedItemPosition();
        // Position 0 falls back to the intent's emp_id through the no-arg variant, which also
        // refreshes fullRouteHistory.
        if (position>0) {
            callApiToGetLocationDetail(reportingUsers.get(position-1).getLoginId());
        } else {
            callApiToGetLocationDetail();
        }
    }

    /**
     * Loads the day's frames for the intent's emp_id, without company_id, and also collects the
     * day-level route for the full-route button.
     */
    private void callApiToGetLocationDetail() {
        showDialog();
        HashMap<String,String> map=new HashMap<>();
        map.put("login_id",getBase64EncodedString(emp_id));
        map.put("function",getBase64EncodedString(getString(R.string.DAR_fetch_emp_lat_lon_detail)));
        map.put("date",getBase64EncodedString(date_for_api));
        map.put("cat_id",getBase64EncodedString(cat_id));
        ApiInterface apiInterface= ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);
        apiInterface.getDetaiLocation(urlFileName,map).enqueue(new Callback<BaseResponseModel<ArrayList<TimeFrameLocation>>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<ArrayList<TimeFrameLocation>>> call, Response<BaseResponseModel<ArrayList<TimeFrameLocation>>> response) {
                BaseResponseModel<ArrayList<TimeFrameLocation>> baseResponseModel = response.body();
                hideDialog();
                if (baseResponseModel!=null&&baseResponseModel.isSuccess()){
                    // Both lists are cleared before refilling; when the data is empty
                    // fullRouteHistory stays empty, so the full-route button does nothing.
                    locationList.clear();
                    fullRouteHistory.clear();
                    locationList.addAll(baseResponseModel.getData());

                    if (locationList.size()>0){
                        listView.setVisibility(View.VISIBLE);
                        textNoRecords.setVisibility(View.GONE);

                        // The day list is added only when at least one time frame came back.
                        fullRouteHistory.addAll(baseResponseModel.getDayList());
                        SummarizedLatLngAdapter summarizedLatLngAdapter2 = new SummarizedLatLngAdapter(DetailLocationWithTimeFrameActivity.this, locationList);
                        listView.setAdapter(summarizedLatLngAdapter2);
                        summarizedLatLngAdapter2.notifyDataSetChanged();
                    }else {
                        listView.setVisibility(View.GONE);
                        textNoRecords.setVisibility(View.VISIBLE);
                    }
                }else if (baseResponseModel!=null) {
                    showToast(baseResponseModel.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<ArrayList<TimeFrameLocation>>> call, Throwable t) {
                hideDialog();
                listView.setVisibility(View.GONE);
                textNoRecords.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row opens the map only when it has points and its status is none of the off, idle,
        // denied or empty values; a status of "idle" with points still gets the toast.
        if(locationList.get(position).getList().size()>0&&!locationList.get(position).getStatus().contentEquals("LOCATION_MODE_OFF")
                &&!locationList.get(position).getStatus().contentEquals("")&&!locationList.get(position).getStatus().contentEquals(getString(R.string.gps_off))
                &&!locationList.get(position).getStatus().contentEquals("Location Service Off")&&!locationList.get(position).getStatus().equals("idle")
                &&!locationList.get(position).getStatus().contentEquals(getString(R.string.user_denied_location))){
            Intent it = new Intent(DetailLocationWithTimeFrameActivity.this, EmployeeDetailLocation.class);
            Gson gson=new Gson();
            String s = gson.toJson(locationList.get(position).getList());
            it.putExtra("Array",s);
            startActivity(it);
            overridePendingTransition(R.anim.right_in, R.anim.zoomout);
        }else{
            Toast.makeText(getApplicationContext(),"No location for this time frame",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens SettingsPublicTracker and finishes this activity instead of returning
        // to the previous screen.
        Intent intent = new Intent(DetailLocationWithTimeFrameActivity.this, SettingsPublicTracker.class);
        startActivity(intent);
        finish();
    }
}
