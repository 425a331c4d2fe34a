/*
 * Employee splash screen: reads saved login and module settings, seeds the local attendance table,
 * and either shows a five-page intro slider or a plain splash view. An AsyncTask fetches lookup
 * lists for each enabled module (help-desk categories and services, DAR products and related
 * lists, HRMS leave lists) and writes them to the local database through MyConnection. A separate
 * Retrofit call stores tracking settings and replaces the saved office locations. When the task
 * ends with the slider hidden, or when the user presses Next on the last page or Skip,
 * launchHomeScreen picks the next screen from the user type and module settings. initView must run
 * first, because the fetches and the navigation read the fields it fills from preferences.
 */
package com.draterio.smart_crms.activities.ticketingportal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.activities.DashBoardHrmsActivity;
import com.draterio.smart_crms.activities.parametric_oms.AllLead;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.profile.UserOfficeAddress;
import com.draterio.smart_crms.model.profile.UserRecord;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own Next and Skip buttons through View.OnClickListener; setListeners registers this
 * activity for both.
 */
public class SplashEmployee extends BaseActivity implements View.OnClickListener {


    /**
     * Starts at 0 and becomes 1 once an "APP_UPDATED_VERSION" broadcast arrives while the activity
     * is started; it is passed as the "flag" extra whenever DashBoardActivity is launched from
     * here.
     */
    private int flag = 0;
    private Context context;
    /**
     * Most of these are copied from preferences in initView; catServiceResponse, darResponse and
     * attendanceResponose hold element 0 of the raw response array from their own fetch.
     */
    private String url, helpdeskURL, catId, moduleId, loginId, userType, catServiceResponse,
            POSurl, gcmId, centralizeKey, darResponse, leaveURL, attendanceResponose, singleMultiModule, companyLogo, urlFileName, baseUrl, DARurl;
    /**
     * doInBackground resets this before any fetch and categoryService assigns it; DArSplash and
     * attendanceLeaveSplash use their own local json instead.
     */
    private Object json = null;
    private ViewPager viewPager;
    private List<com.draterio.smart_crms.model.pos.CategoryList.Datum> categoryList;
    /**
     * dbConnection is created in initVariables and only insertIntoDatabase uses it, while
     * connection from initView does every fetch insert and the attendance seeding.
     */
    private MyConnection dbConnection;
    private MyConnection connection;
    private Button btnNext, btnSkip;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private RelativeLayout promotionsSliders;
    private RelativeLayout rlSplash;
    private int[] layouts;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Runtime class name, used as the log tag for the IP lookup.
     */
    private String TAG = getClass().getName();
    private Preferences preferences;
    /**
     * Read once in initView; true shows the slider and leaves navigation to the buttons, false
     * shows the plain splash and lets the task's onPostExecute navigate.
     */
    private Boolean showSplashScreen;
    /**
     * moduleArray is module_id split on commas; responseArray is set to null before each fetch, so
     * it never holds a previous fetch's result.
     */
    private String[] moduleArray, responseArray;

    //First entry data in database
    private String active = "0";
    /**
     * lati and longi are parallel arrays, so index i of one pairs with index i of the other;
     * initView inserts the pair only when attendance_table is empty.
     */
    private String[] lati = {"28.582778"};
    private String[] longi = {"77.313888"};
    private MyDatabase myDatabase;
    private SQLiteDatabase sqdb;
    private MyDatabase mDatabase;
    /**
     * Replaced with the server's location list on each successful tracking response.
     */
    List<UserOfficeAddress> addresses = new ArrayList<>();


    /**
     * The order matters: initView loads preferences and views before initVariables, the slider
     * setup, the offline check and the background fetch, all of which read those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_slide);
        initView();
        initVariables();
        getLocalIpAddress();
        // The slider and the plain splash share one layout, so exactly one of the two containers
        // is made visible.
        if (showSplashScreen) {
            setUpViewPager();
            promotionsSliders.setVisibility(View.VISIBLE);
            rlSplash.setVisibility(View.GONE);
        } else {
            promotionsSliders.setVisibility(View.GONE);
            rlSplash.setVisibility(View.VISIBLE);
        }
        // With no network the activity hands over to NoInternet, telling it which screen sent it,
        // and finishes so it is not left on the back stack.
        if(!Utils.isNetworkAvailable(this)){
            Intent i = new Intent(this, NoInternet.class);
            i.putExtra("activity", "SplashEmployee");
            startActivity(i);
            finish();
        }else {
            // Runs the module lookup fetches off the main thread; its onPostExecute may navigate
            // away.
            new Tickets_Category(this).execute();

            // The tracking request is only sent when a base URL is stored; it runs alongside the
            // AsyncTask, so the two can finish in either order.
            if(!baseUrl.equalsIgnoreCase("")){
                getEmployeeData();
            }
        }
        // Runs in both branches, including after finish() in the offline branch.
        setListeners();
    }


    /**
     * Sends the Base64-encoded company id, login id and function name "user_tracking_time" to the
     * file named by dar_php_file under the stored base URL. Retrofit delivers the callback later
     * on the main thread. On success it saves the Google key, the tracking window and the status
     * to preferences, then rewrites the attendance location rows from the body's location list.
     */
    private void getEmployeeData(){
        try{
            HashMap<String, String> map = new HashMap<>();
            map.put("company_id", getBase64EncodedString(preferences.getString("company_id")));
            map.put("login_id", getBase64EncodedString(preferences.getString("login_id")));
            map.put("function", getBase64EncodedString("user_tracking_time"));

            // Builds a client for the URL saved under "dar" rather than a fixed one.
            ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);
            Call<UserRecord> call = apiInterface.getEmployeeData(urlFileName, map);
            // Asynchronous; getEmployeeData returns before any of the callback runs.
            call.enqueue(new Callback<UserRecord>() {
                @Override
                public void onResponse(Call<UserRecord> call, Response<UserRecord> response) {
                    try {
                        if (response != null) {
                            Log.i("Employee_Record", "" + call.request().url() );
                            if (response.isSuccessful()) {
                                // This message triggers callLogOutApi("2") and returns, so no
                                // keys, times or locations from the same body are stored.
                                if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")) {
                                    callLogOutApi("2");
                                    return;
                                }
                                // These four preference writes happen before the location list is
                                // read, so a later null in the body still leaves them stored.
                                preferences.putString("Google_api_key", response.body().getGoogleKey());
                                preferences.putString("start_time", response.body().getData().getTrackingFromTime());
                                preferences.putString("end_time", response.body().getData().getTrackingToTime());
                                preferences.putString("user_active", response.body().getData().getTrackingStatus());
                                // The row count decides whether existing rows must be cleared
                                // first; either way the table ends up holding one row per server
                                // location, each with two "false" flags.
                                sqdb = myDatabase.getReadableDatabase();
                                long total_rows = DatabaseUtils.queryNumEntries(sqdb, "attendance_table");
                                addresses = response.body().getLocation();
                                // On the first run the table already holds the seeded default row
                                // from initView, so in practice the else branch clears it before
                                // inserting.
                                if (total_rows == 0) {
                                    if (addresses.size() > 0) {
                                        for (int i = 0; i < addresses.size(); i++) {
                                            connection.Attendance_insertLatlng(addresses.get(i).getLatitude(), addresses.get(i).getLongitude(), String.valueOf(false), String.valueOf(false));
                                        }
                                    }
                                } else {
                                    // delete() runs before the size check, so an empty server list
                                    // with existing rows leaves no new rows inserted.
                                    connection.delete();
                                    if (addresses.size() > 0) {
                                        for (int i = 0; i < addresses.size(); i++) {
                                            connection.Attendance_insertLatlng(addresses.get(i).getLatitude(), addresses.get(i).getLongitude(), String.valueOf(false), String.valueOf(false));
                                        }
                                    }
                                }
                            } else {
                                Log.i("runtime", "");
                            }
                        } else {
                            // Reached only when Retrofit passes a null response; successful and
                            // failed HTTP replies take the branches above.
                            Toast.makeText(context, "no param set", Toast.LENGTH_LONG).show();
                        }
                    }catch(NullPointerException e){
                        Log.i("runtime-nullpointer","");
                    }
                }

                @Override
                public void onFailure(Call<UserRecord> call, Throwable throwable) {
                    // The failure is only logged; nothing is retried and the preferences keep
                    // their old values.
                    Log.i("failure", String.valueOf(throwable.getMessage()));
                }
            });
        }catch (Exception e){
            Log.i("exeption", ""+ e.getLocalizedMessage());
        }
    }

    /**
     * Walks every network interface and each of its addresses in enumeration order and returns the
     * text form of the first non-loopback one, which may be IPv6. It returns null when no such
     * address exists or the interface list cannot be read.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress = inetAddress.getHostAddress();
                        Log.i(TAG, "***** IP=" + ipAddress);
                        return ipAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(TAG, ex.toString());
        }
        return null;
    }

    /**
     * Only user types "E" and "SA" navigate; any other type leaves the splash open. The module
     * checks apply only when num_of_module is "0". Example: "0" with module_id "2" stores
     * back-press key "2" and opens TABActivity. "1" with "2,7", or "0" with "2,7", fails every
     * exact match and opens DashBoardActivity with the flag.
     */
    private void launchHomeScreen() {
        if (userType.contentEquals("E") || userType.contentEquals("SA")) {
            if (singleMultiModule.contentEquals("0") && moduleId.contentEquals("7")) {
                // The HRMS path also stores the back-press key "7" and asks the next screen to
                // show the profile.
                preferences.putString("key_manage_backpress", "7");
                preferences.putBoolean("key_show_profile", true);
                startActivity(new Intent(this, DashBoardHrmsActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                finish();
            } else if (singleMultiModule.contentEquals("0") && moduleId.contentEquals("2")) {
                preferences.putString("key_manage_backpress", "2");
                startActivity(new Intent(this, TABActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                finish();
            } else if (singleMultiModule.contentEquals("0") && moduleId.contentEquals("4")) {
                startActivity(new Intent(this, AllLead.class));
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                finish();
            } else {
                Intent it = new Intent(this, DashBoardActivity.class);
                it.putExtra("flag", flag);
                startActivity(it);
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                finish();
            }
        }
    }

    private void setListeners() {
        btnSkip.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    /**
     * Registered in onStart and unregistered in onStop, so only broadcasts that arrive while the
     * activity is started set the flag.
     */
    BroadcastReceiver broadcastVersionUpdated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            flag = 1;
        }
    };


    /**
     * Must run before addBottomDots, the page listener and the Next button use layouts, because
     * all three size themselves from layouts.length; onCreate calls it only when the slider is
     * shown.
     */
    public void setUpViewPager() {
        // layouts of all sliders
        layouts = new int[]{
                R.layout.splash_slide1,
                R.layout.splash_slide2,
                R.layout.splash_slide3,
                R.layout.splash_slide4,
                R.layout.splash_slide5};
        // adding bottom dots
        addBottomDots(0);
        // A new adapter is created and attached each time, and the page-change listener is added
        // afterwards.
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
    }

    /**
     * Picks lists by position: entry 0 holds categories, entry 1 measurements and entry 2 taxes. A
     * two-entry list stores categories and measurements only; a null or empty list stores nothing.
     */
    private void insertIntoDatabase() {
        if (categoryList != null && categoryList.size() > 0) {
            dbConnection.insertIntoCategory(categoryList.get(0).getCategory());
            if (categoryList.size() > 1) {
                dbConnection.insertIntoMeasurement(categoryList.get(1).getMeasurment());
            }
            if (categoryList.size() > 2) {
                dbConnection.insertIntoTax(categoryList.get(2).getTax());
            }
        }
    }


    /**
     * Opens a second database helper and connection alongside those created in initView.
     */
    private void initVariables() {
        mDatabase = new MyDatabase(this);
        dbConnection = new MyConnection(SplashEmployee.this);
    }

    /**
     * Same user-type gate as launchHomeScreen, but it always opens DashBoardActivity without
     * checking the module settings.
     */
    private void startDashBoardActivity() {
        if (userType.contentEquals("E") || userType.contentEquals("SA")) {
            Intent it = new Intent(this, DashBoardActivity.class);
            it.putExtra("flag", flag);
            startActivity(it);
            overridePendingTransition(R.anim.right_in, R.anim.zoomout);
            finish();
        }
    }

    /*
	 * ViewPager page change listener
	 */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Redraws the dots for the new page. The last page (index 4 of 5) turns Next into the
        // start text and hides Skip; any earlier page restores both.
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
            // changing the next button text
            if (position == layouts.length - 1) {
                // last page: show the start text and hide skip
                btnNext.setText(getString(R.string.start));
                btnSkip.setVisibility(View.GONE);
            } else {
                // still pages are left
                btnNext.setText(getString(R.string.next));
                btnSkip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Serves one page per entry in layouts; each page is inflated on demand and removed when the
     * pager destroys it.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fetched on every call, so the adapter needs no setup before its first page.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false because the next line adds it; the pager expects
            // instantiateItem to attach the page itself.
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The inflated view is also the key object, so a plain identity check matches them.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    /**
     * Next moves one page forward until it would pass the last page. Example with 5 pages: on page
     * 2, getItem(+1) is 3, which is below 5, so the pager moves; on page 4 it is 5, so the home
     * screen launches. Skip launches straight away without waiting for the background task.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // checking for last page
                // if last page launch home screen
                int current = getItem(+1);
                if (current < layouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    launchHomeScreen();
                }
                break;
            case R.id.btn_skip:
                launchHomeScreen();
                break;
        }
    }

    /**
     * Runs on the task's background thread. Each parameter is the Base64 of its UTF-8 bytes, and
     * module_id is always "2". The body at response element 0 must be a JSON object with
     * "Category" and "Service" arrays. A missing array or a missing required field throws, is
     * logged, and leaves any rows inserted before it in place.
     */
    private void categoryService() {
        try {

            responseArray = null;
            byte[] data = loginId.getBytes("UTF-8"); // Data is loginId
            String login_Base64 = Base64.encode(data);

            byte[] data2 = catId.getBytes("UTF-8"); // cat_Id
            String cat_base64 = Base64.encode(data2);

            byte[] data3 = "2".getBytes("UTF-8"); // module_Id
            String moduleBAse64 = Base64.encode(data3);

            byte[] data4 = getResources().getString(R.string.HelpDesk_get_cat_service).getBytes("UTF-8"); // Function Name
            String func_base64 = Base64.encode(data4);


            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // A malformed stored help-desk URL throws here, before any request, and ends up in the
            // generic catch.
            URL uri = new URL(helpdeskURL);

            nameValuePairs.add(new BasicNameValuePair("id", login_Base64));
            nameValuePairs.add(new BasicNameValuePair("function", func_base64));

            nameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));
            nameValuePairs.add(new BasicNameValuePair("module_id", moduleBAse64));

            try {
                ApiCallingclass apiCallingclass = new ApiCallingclass();
                responseArray = apiCallingclass.callApi(nameValuePairs, uri);

                catServiceResponse = responseArray[0];
                // Fails for a body that is not valid JSON, which is then only logged.
                json = new JSONTokener(catServiceResponse).nextValue();
                JSONObject jsonObject = new JSONObject(catServiceResponse);

                JSONArray jsonArray = jsonObject.getJSONArray("Category");
                // The bound i <= length - 1 matches i < length, so an empty array inserts nothing.
                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                    JSONObject jobject = jsonArray.getJSONObject(i);
                    String category_Id = jobject.getString("cat_id");
                    String category_name = jobject.getString("cat_name");
                    // getInt throws if "parent" is missing or not numeric, which stops the
                    // remaining categories and all services.
                    int parentId = jobject.getInt("parent");
                    connection.insertCategoryData(category_Id, category_name, parentId);
                }

                JSONArray jsonArrayService = jsonObject.getJSONArray("Service");

                for (int i = 0; i <= jsonArrayService.length() - 1; i++) {
                    JSONObject JSSONobject = jsonArrayService.getJSONObject(i);
                    // service_id is optional and becomes an empty string when missing, while name
                    // is required.
                    String service_ID = JSSONobject.optString("service_id");
                    String Service_name = JSSONobject.getString("name");
                    // Each service row is stored together with the current loginId.
                    connection.service_insertdata(loginId, service_ID, Service_name);
                }


            } catch (UnknownHostException e) {
                // Toasts must be shown on the main thread, so the message is posted there from the
                // background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.no_internet_connection));
                    }
                });
            }
        } catch (ConnectException e) {
            Log.e("Error", e.getMessage());
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Posts to the URL saved under darComplete, which is re-read on each call, with module_id "3"
     * and the stored registration id. A non-object body is skipped without error. The five arrays
     * are read in a fixed order and each one is required. For example, if "Designation" is
     * missing, products and company types are already stored but mediums and call types are not.
     */
    private void DArSplash() {
        Object json = null;
        try {
            DARurl = preferences.getString("darComplete");
            responseArray = null;
            byte[] data = loginId.getBytes("UTF-8"); // Data is loginId
            String login_base64 = Base64.encode(data);

            byte[] data1 = gcmId.getBytes("UTF-8"); // reg_Id
            String gcm_base64 = Base64.encode(data1);

            byte[] data2 = catId.getBytes("UTF-8"); // TicketingCategory_Id
            String catBase64 = Base64.encode(data2);

            byte[] data3 = getResources().getString(R.string.DAR_value_dar).getBytes("UTF-8"); // Function Name
            String funBase64 = Base64.encode(data3);

            byte[] data4 = "3".getBytes("UTF-8"); // module_Id
            String moduleBase64 = Base64.encode(data4);

            URL URl = new URL(DARurl);
            List<NameValuePair> lisValuePairs = new ArrayList<>();

            lisValuePairs.add(new BasicNameValuePair("login_id", login_base64));
            lisValuePairs.add(new BasicNameValuePair("gcm_id", gcm_base64));
            lisValuePairs.add(new BasicNameValuePair("function", funBase64));
            lisValuePairs.add(new BasicNameValuePair("cat_id", catBase64));
            lisValuePairs.add(new BasicNameValuePair("module_id", moduleBase64));

            ApiCallingclass apiCallingclass = new ApiCallingclass();
            responseArray = apiCallingclass.callApi(lisValuePairs, URl);

            darResponse = responseArray[0];

            if (darResponse != null) {
                json = new JSONTokener(darResponse).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject jsonObject = new JSONObject(darResponse);

                    JSONArray jsonArray_product = jsonObject.getJSONArray("product");
                    for (int i = 0; i < jsonArray_product.length(); i++) {
                        JSONObject jsonObject_product = jsonArray_product.getJSONObject(i);
                        String id = jsonObject_product.optString("product_id");
                        String name = jsonObject_product.optString("product_name");
                        connection.product_insert(id, name);
                    }

                    // The field names, including "buisness_id", must match the server's keys
                    // character for character.
                    JSONArray jsonArray_company_type_domain = jsonObject.getJSONArray("CompanyTypeDomain");
                    for (int i = 0; i < jsonArray_company_type_domain.length(); i++) {
                        JSONObject jsonObject_product = jsonArray_company_type_domain.getJSONObject(i);
                        String id = jsonObject_product.optString("buisness_id");
                        String name = jsonObject_product.optString("company_type_domain");
                        connection.company_insert(id, name);
                    }

                    JSONArray jsonArray_designation = jsonObject.getJSONArray("Designation");
                    for (int i = 0; i < jsonArray_designation.length(); i++) {
                        JSONObject jsonObject_product = jsonArray_designation.getJSONObject(i);
                        String id = jsonObject_product.optString("designation_id");
                        String name = jsonObject_product.optString("designation_name");
                        connection.desig_insert(id, name);

                    }
                    // These keys contain a colon and spaces and must match exactly, since
                    // getJSONArray throws on any difference.
                    JSONArray jonJsonArray_comm_medium = jsonObject.getJSONArray("Communication: Medium");
                    for (int i = 0; i < jonJsonArray_comm_medium.length(); i++) {
                        JSONObject jsonObject_product = jonJsonArray_comm_medium.getJSONObject(i);
                        String id = jsonObject_product.optString("id");
                        String name = jsonObject_product.optString("comm_medium");
                        connection.medium_insert(id, name);
                    }

                    JSONArray jsonArray_calltype = jsonObject.getJSONArray("Call type");
                    for (int i = 0; i < jsonArray_calltype.length(); i++) {
                        JSONObject jsonObject_call_type = jsonArray_calltype.getJSONObject(i);
                        String id = jsonObject_call_type.optString("id");
                        String name = jsonObject_call_type.optString("call_type_name");
                        connection.call_type_inser(id, name);
                    }
                }
            }
        } catch (final ConnectTimeoutException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        } catch (final UnknownHostException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(getString(R.string.no_internet_connection));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the URL saved under hrmsComplete with module_id "7" and the Base64 centralize key.
     * A "success" of "0" only sets manage_userid_change and stores no lists. Otherwise the array
     * under key "0" holds entries whose "id" selects both the field names and the insert method.
     * Example: {"id":"id_leave","value":[{"leaveId":" 3 ","leaveName":"Casual"}]} inserts
     * ("3","Casual","id_leave").
     */
    private void attendanceLeaveSplash() {
        Object json = null;
        try {
            responseArray = null;
            byte[] data = loginId.getBytes("UTF-8"); // Data is loginId
            String login_base64 = Base64.encode(data);

            byte[] data2 = catId.getBytes("UTF-8"); // TicketingCategory_Id
            String catBase64 = Base64.encode(data2);

            byte[] data3 = getResources().getString(R.string.Leave_search).getBytes("UTF-8"); // Function Name
            String funBase64 = Base64.encode(data3);

            byte[] data4 = "7".getBytes("UTF-8"); // module_Id
            String moduleBase64 = Base64.encode(data4);

            byte[] data5 = centralizeKey.getBytes("UTF-8");
            String centralizeKey_Base64 = Base64.encode(data5);

            leaveURL = preferences.getString("hrmsComplete");
            URL uri = new URL(leaveURL);
            List<NameValuePair> lisValuePairs = new ArrayList<>();

            lisValuePairs.add(new BasicNameValuePair("login_id", login_base64));
            lisValuePairs.add(new BasicNameValuePair("function", funBase64));
            lisValuePairs.add(new BasicNameValuePair("cat_id", catBase64));
            lisValuePairs.add(new BasicNameValuePair("module_id", moduleBase64));
            lisValuePairs.add(new BasicNameValuePair("centralize", centralizeKey_Base64));

            ApiCallingclass apiCallingclass = new ApiCallingclass();
            responseArray = apiCallingclass.callApi(lisValuePairs, uri);

            attendanceResponose = responseArray[0];

            if (attendanceResponose != null) {
                json = new JSONTokener(attendanceResponose).nextValue();
                if (json instanceof JSONObject) {

                    JSONObject jsonObject = (JSONObject) json;

                    // optString gives "" when "success" is missing, so such a body takes the list
                    // branch.
                    if (jsonObject.optString("success").equalsIgnoreCase("0")) {
                        /** Manage Layout UI for user id **/
                        preferences.putBoolean("manage_userid_change", true);
                    } else {

                        // Required: a missing "0" array throws before the logo or any list is
                        // stored.
                        JSONArray jsonArray = jsonObject.getJSONArray("0");
                        // optJSONObject gives null if "logo" is missing or not an object, and the
                        // logo is then skipped while the list entries are still stored.
                        if (jsonObject.optJSONObject("logo") != null) {
                            JSONObject jsonArrayLogo = jsonObject.getJSONObject("logo");
                            companyLogo = jsonArrayLogo.optString("url");
                            preferences.putString("key_company_logo", companyLogo);
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject_product = jsonArray.getJSONObject(i);

                            String id = jsonObject_product.optString("id");
                            String name = jsonObject_product.optString("name");
                            // Null when "value" is missing; the matching loop below then throws on
                            // value.length(), which skips this and all later entries.
                            JSONArray value = jsonObject_product.optJSONArray("value");

                            // Each id is matched after trimming, but the third argument passed to
                            // insert is the id as received; an id that matches no branch is
                            // ignored.
                            if (id.trim().contentEquals("id_month")) {
                                // Months share leaveName_inserdata with leave names, and the id
                                // argument tells the two kinds of row apart.
                                for (int j = 0; j < value.length(); j++) {
                                    JSONObject value_jsonObject = value.getJSONObject(j);
                                    String v_id = value_jsonObject.optString("month_id");
                                    String value_name = value_jsonObject.optString("month_name");
                                    String m_id = v_id.trim();
                                    String m_name = value_name.trim();
                                    connection.leaveName_inserdata(m_id, m_name, id);

                                }
                            }
                            if (id.trim().contentEquals("id_leave")) {
                                for (int j = 0; j < value.length(); j++) {
                                    JSONObject value_jsonObject = value.getJSONObject(j);
                                    String v_id = value_jsonObject.optString("leaveId");
                                    String v_name = value_jsonObject.optString("leaveName");
                                    v_id = v_id.trim();
                                    v_name = v_name.trim();
                                    connection.leaveName_inserdata(v_id, v_name, id);

                                }

                            }
                            if (id.trim().contentEquals("id_leave_type")) {
                                for (int j = 0; j < value.length(); j++) {
                                    JSONObject value_jsonObject = value.getJSONObject(j);
                                    String v_id = value_jsonObject.optString("leaveTypeId");
                                    String v_name = value_jsonObject.optString("leaveTypeName");
                                    v_id = v_id.trim();
                                    v_name = v_name.trim();
                                    connection.attendance_leaveType_inser(v_id, v_name, id);

                                }

                            }
                            if (id.trim().contentEquals("id_status")) {
                                for (int j = 0; j < value.length(); j++) {
                                    JSONObject value_jsonObject = value.getJSONObject(j);
                                    // The keys "statuId" and "statuName" are read exactly as
                                    // spelled.
                                    String v_id = value_jsonObject.optString("statuId");
                                    String v_name = value_jsonObject.optString("statuName");
                                    v_id = v_id.trim();
                                    v_name = v_name.trim();
                                    connection.attendance_status_insert(v_id, v_name, id);

                                }
                            }
                            if (id.trim().contentEquals("id_designation")) {
                                for (int j = 0; j < value.length(); j++) {
                                    JSONObject value_jsonObject = value.getJSONObject(j);
                                    String v_id = value_jsonObject.optString("designation_id");
                                    String v_name = value_jsonObject.optString("designation_name");
                                    v_id = v_id.trim();
                                    v_name = v_name.trim();
                                    connection.attendance_Designation_insert(v_id, v_name, id);

                                }
                            }
                            if (id.trim().contentEquals("id_branch")) {
                                for (int j = 0; j < value.length(); j++) {
                                    JSONObject value_jsonObject = value.getJSONObject(j);
                                    String v_id = value_jsonObject.optString("branch_id");
                                    String v_name = value_jsonObject.optString("branch_name");
                                    v_id = v_id.trim();
                                    v_name = v_name.trim();
                                    connection.attendance_Branch_insert(v_id, v_name, id);

                                }
                            }
                            if (id.trim().contentEquals("id_department")) {
                                for (int j = 0; j < value.length(); j++) {
                                    JSONObject value_jsonObject = value.getJSONObject(j);
                                    String v_id = value_jsonObject.optString("departmentId");
                                    String v_name = value_jsonObject.optString("departmentName");
                                    v_id = v_id.trim();
                                    v_name = v_name.trim();
                                    connection.attendance_department_inser(v_id, v_name, id);

                                }
                            }
                            if (id.trim().contentEquals("id_project")) {
                                for (int j = 0; j < value.length(); j++) {
                                    JSONObject value_jsonObject = value.getJSONObject(j);
                                    String v_id = value_jsonObject.optString("projectId");
                                    String v_name = value_jsonObject.optString("projectName");
                                    v_id = v_id.trim();
                                    v_name = v_name.trim();
                                    connection.attendance_Project_insert(v_id, v_name, id);
                                }
                            }


                        }

                    }
                }

            }
        } catch (ConnectTimeoutException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(getString(R.string.no_internet_connection));
                }
            });
        } catch (final UnknownHostException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(getString(R.string.no_internet_connection));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with the registration in onStart; each stop must follow a start, or unregisterReceiver
     * throws for a receiver that is not registered.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(broadcastVersionUpdated);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start, so the version flag can change at any point while the
        // activity is started.
        registerReceiver(broadcastVersionUpdated, new IntentFilter("APP_UPDATED_VERSION"));
    }

    /**
     * Needs setContentView to have run, since it looks up the views. It copies the settings every
     * later step reads into fields, and it guarantees attendance_table holds at least the default
     * coordinate row before any tracking response rewrites it.
     */
    private void initView() {
        preferences = Preferences.getInstance(this);
        url = preferences.getString("url");
        helpdeskURL = preferences.getString("helpdeskComplete");
        POSurl = preferences.getString("bms");
        userType = preferences.getString("userType");
        catId = preferences.getString("cat_id");
        loginId = preferences.getString("login_id");
        showSplashScreen = preferences.getBoolean("key_show_sliders_once_employee");
        moduleId = preferences.getString("module_id");
        gcmId = preferences.getString("reg_id");
        centralizeKey = preferences.getString("centralize_key");
        singleMultiModule = preferences.getString("num_of_module");
        // Example: "2,3,7" gives {"2","3","7"}, while a single "2" gives {"2"}.
        moduleArray = moduleId.split(",");
        connection = new MyConnection(SplashEmployee.this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        promotionsSliders = (RelativeLayout) findViewById(R.id.promotionsSliders);
        rlSplash = (RelativeLayout) findViewById(R.id.rlSplash);
        btnSkip = (Button) findViewById(R.id.btn_skip);
        btnNext = (Button) findViewById(R.id.btn_next);

        myDatabase = new MyDatabase(this);
        urlFileName = preferences.getString("dar_php_file");
        baseUrl = preferences.getString("dar");
        DARurl = preferences.getString("darComplete");

        // Counted once here at startup; getEmployeeData counts again when its response arrives.
        sqdb = myDatabase.getReadableDatabase();
        long total_rows = DatabaseUtils.queryNumEntries(sqdb, "attendance_table");
        if (total_rows == 0) {
            for (int i = 0; i < lati.length; i++) {
                connection.Attendance_insertLatlng(lati[i], longi[i], String.valueOf(false), String.valueOf(false));
            }
        }
    }

    /**
     * Offset from the current page, so getItem(+1) is the index of the next page.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Clears and rebuilds every dot so the count always equals the page count, then colours only
     * the current page's dot. currentPage must be a valid page index.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // The HTML bullet entity becomes a single round dot character.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#FFFFFF"));
            dotsLayout.addView(dots[i]);
        }

        // Guards against an empty layouts array, where indexing the current dot would fail.
        if (dots.length > 0) {
            dots[currentPage].setTextColor(Color.parseColor("#ff6f00"));
        }
    }

    /**
     * Shows the dashboard dialog on the main thread, runs the module fetches in series on a
     * background thread, then hides the dialog and navigates only when the slider is off.
     */
    public class Tickets_Category extends AsyncTask<Void, Void, Void> {
        Activity activity;

        public Tickets_Category(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialogAtDashBoard();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared so categoryService starts from no previously parsed value.
            json = null;
            // When num_of_module is "0", module_id is matched as one whole string, so "2,7"
            // matches no case and nothing is fetched. Otherwise each comma-separated id is checked
            // in order; for "7,2" the leave fetch runs before the category fetch, and a repeated
            // id is fetched twice.
            if (singleMultiModule.contentEquals("0")) {

                switch (moduleId) {
                    case "2":
                        categoryService();
                        break;
                    case "3":
                        DArSplash();
                        break;
                    case "7":
                        attendanceLeaveSplash();
                        break;
                    default:
                        break;
                }
            } else {
                for (int i = 0; i < moduleArray.length; i++) {
                    if (moduleArray[i].contentEquals("2")) {
                        categoryService();
                    }
                    if (moduleArray[i].contentEquals("3")) {
                        DArSplash();
                    }
                    if (moduleArray[i].contentEquals("7")) {
                        attendanceLeaveSplash();
                    }
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideDialogAtDashBoard();

            // With the slider shown, navigation is left to the Next and Skip buttons, which do not
            // wait for this task.
            if (!showSplashScreen) {
                launchHomeScreen();
            }
        }
    }
}
