/*
 * Shows one month of the user's attendance history, lets the user start or close the working day
 * from the floating button, and builds a navigation drawer whose entries depend on group rights
 * fetched from the server. onCreate wires the views and reads preferences in a fixed order, asks
 * the server for rights, loads stored locations from the local attendance_table, then runs
 * Get_status for the displayed month. The month buttons move a shared Calendar and rerun
 * Get_status. The floating button runs LoginLogout, which flips local flags for each stored
 * location and starts Get_Time; a late flag in the reply opens a reason picker that starts
 * Get_Time again. The AsyncTask inner classes share the response, responseArray and statusCode
 * fields with the activity and read btnStatus, late and month_year from it.
 */
package com.draterio.smart_crms.activities.hrms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.DashBoardHrmsActivity;
import com.draterio.smart_crms.activities.dar.DARListActivity;
import com.draterio.smart_crms.activities.regularization.RegularizationActivity;
import com.draterio.smart_crms.activities.ticketingportal.Logout;
import com.draterio.smart_crms.activities.ticketingportal.TABActivity;
import com.draterio.smart_crms.activities.tracking.GPSTracker;
import com.draterio.smart_crms.adapters.hrms.AttendanceAdapter;
import com.draterio.smart_crms.adapters.hrms.AttendanceLeftDrawerAdapter;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.fragments.tracking.ImageLoader;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.hrms.AttendanceListItem;
import com.draterio.smart_crms.model.hrms.UserRightPermission.UserRightPermission;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.network.BufferReaderMaker;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;
import com.draterio.smart_crms.utils.LatLngDARCreation;
import com.draterio.smart_crms.utils.MySpinnerAdapter;
import com.draterio.smart_crms.view.CircularImageView;
import com.draterio.smart_crms.view.CustomAlertDialogBuilder;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Handles its own clicks: onClick serves the floating button and the two month buttons, and
 * onItemClick serves the drawer list. The history list has a separate anonymous listener set in
 * onCreate.
 */
public class AttendanceMainActivity extends BaseActivity implements  View.OnClickListener,
        AdapterView.OnItemClickListener {
    private static final String SHOWCASE_ID = "simple example";
    /**
     * simpleDateFormat renders the header label with English month names as MMMM yyyy, and
     * simpleDateFormat_forapi renders yyyy-MM-dd. The first seven characters of the latter,
     * yyyy-MM, become month_year for Get_status.
     */
    private SimpleDateFormat simpleDateFormat, simpleDateFormat_forapi;
    /**
     * Holds the month being displayed; only the month buttons in onClick move it, one month at a
     * time.
     */
    private Calendar calendar;
    private TextView title1;
    private ImageView ivLogo;
    private LinearLayout lay_status;
    private ImageView close_img;
    private LinearLayout leftDrawer;
    private TextView employee_name;
    private MyConnection connection;
    String[] menu_regularisation;
    private CircularImageView drawer_emp_img;
    private ListView listview_drawer;
    private AttendanceLeftDrawerAdapter adapter;
    private DrawerLayout mDrawerLayout;
    /**
     * Read only by Get_status.onPostExecute. While it is false, each successful fetch clears the
     * history list before parsing, so rows from the previously shown month never mix with the new
     * ones.
     */
    private boolean progress = false;
    /**
     * Rows of stored coordinates from MyConnection, with column 0 the latitude and column 1 the
     * longitude as strings; onCreate reads the first count rows of it.
     */
    private String[][] data;
    private TextView next_txt, pre_txt;
    private Preferences preferences;
    /**
     * response and responseArray hold whatever the last task wrote: responseArray[0] is the reply
     * body and responseArray[1] is the HTTP status as text, which is parsed into statusCode.
     */
    private String response, start_time, close_time, responseArray[], strMessage;
    private String start_time_attendance, close_time_attendance;
    private Toolbar toolbar;
    private TextView textviewMonth, tvNoDataAvailable;
    /**
     * formattedDate is the label of the month when the screen opened and is not reassigned
     * afterwards; onClick compares nextdate against it to know when the user is back on the
     * current month.
     */
    private String formattedDate, nextdate, converteddate;
    private Button next, previous;
    private String login_id, cat_id, url;
    private ListView listview;
    /**
     * btnStatus is the action code sent to the server: "1" when LoginLogout starts attendance and
     * "2" when it closes it. Get_Time copies it when it is created, while GetAfter_Reason reads
     * the field directly.
     */
    private String btnStatus, img;
    private FloatingActionButton fab;
    private String gcm_id;
    /**
     * month_year is the yyyy-MM month that Get_status sends; it is recomputed whenever calendar
     * moves.
     */
    private String month_year, month, days_id, date_for_api, d_id;
    /**
     * Times taken from the last Get_Time reply. startTime keeps its previous value when a reply
     * has no start_time, while closedTime is reset to empty before each read.
     */
    private String startTime, closedTime;
    private TextView txtview_Start_time, txt_start_time;
    private TextView status_txt, txtview_close_time, txt_close_time, desig;
    /**
     * HTTP status of the last call, passed to ErrorDialog.Dialog when Get_status gets a reply that
     * is not a JSON object.
     */
    private int statusCode;
    private String centralizeKey;
    /**
     * Copy of the "btntxt" preference taken in onCreate; the tasks update the preference itself,
     * not this field.
     */
    private boolean btn_flag = false;
    private ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout nextMonth, previousMonth;
    /**
     * Static, so every instance sees the coordinates last pushed through updateUI; both start at
     * 0.0 until that happens.
     */
    private static Double currentLat = 0.0, currentLng = 0.0;
    private GPSTracker gpsTracker;
    private String stringLatitude, stringLongitude;
    /**
     * Static Location kept in step with currentLat and currentLng by updateUI.
     */
    private static Location lac = new Location("pointD");
    private MyDatabase myDatabase;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Row count of attendance_table, as the text returned by the count query; onCreate turns it
     * into the loop bound for lisLatLngs.
     */
    private String count;
    private RelativeLayout relativeLayout;
    /**
     * Stored coordinates built in onCreate. LoginLogout walks this list, so an empty table leaves
     * the floating button with no effect.
     */
    private List<LatLng> lisLatLngs = new ArrayList<LatLng>();
    /**
     * Filled by the rights call with one entry, the list of granted right ids; the drawer code
     * checks membership in entry 0 only.
     */
    public ArrayList<ArrayList<String>> rightPermissionsList;
    private String leaveURL;
    private String module_Id, basePhpFileName, leaveCompleteURL, DARURL;
    private List<AttendanceListItem> attendanceListItems;
    private AttendanceAdapter attendance_Adapter;
    private String no_of_module, modules, client_name;
    private ConnectionDetector connectionDetector;
    private String lat_dar_location, lon_dar_location;
    private LatLngDARCreation lat_lngDARCreation;
    /**
     * attendance_type comes from preferences and selects which drawer entries are built; lateTime
     * holds the late_time value from a flag "3" reply.
     */
    private String lateTime, attendance_type = "";
    /**
     * Cleared and refilled before the late dialog opens, so the spinner shows only the reasons
     * from the latest reply.
     */
    private List<String> lateReasons = new ArrayList<String>();
    /**
     * The chosen late reason. When it is not empty, Get_Time adds it as late_reason; open() and
     * LoginLogout reset it to empty before each new action.
     */
    private String late = "";
    /**
     * Logo address read in setVariable and loaded by setToolBar, which therefore has to run after
     * setVariable.
     */
    private String companyLogoUrl;

    /**
     * Order matters here. initViews obtains preferences and the views; setVariable reads
     * preferences and writes to textviewMonth and nextMonth; setToolBar needs companyLogoUrl; and
     * getCurrentLocation needs the GPSTracker created in setVariable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attndance_main_activity);
        initViews ();
        setVariable ();
        setToolBar ();
        setClickListener ();
        getCurrentLocation ();
        // Starts the asynchronous rights request; its callback fills the drawer later, after the
        // rest of onCreate has finished.
        hitUserRightsPermission ();

        lay_status= (LinearLayout) findViewById (R.id.lay_status);

        // History list; Get_status replaces its adapter on each fetch.
        listview = (ListView) findViewById (R.id.listview_previous_attndance);

        myDatabase = new MyDatabase (AttendanceMainActivity.this);
        sqLiteDatabase = myDatabase.getReadableDatabase();
        // The writable handle replaces the readable one. It serves only the count query below and
        // is closed right after, while later reads and updates go through MyConnection.
        sqLiteDatabase = myDatabase.getWritableDatabase();
        connection = new MyConnection (AttendanceMainActivity.this);

        // count(*) yields exactly one row, so simpleQueryForString returns a number as text, for
        // example "3" for three stored locations.
        SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement ( "select count (*) from attendance_table" );
        count = sqLiteStatement.simpleQueryForString ();
        sqLiteStatement.close ();
        sqLiteDatabase.close ();

        // data must hold at least count rows of numeric strings. A shorter array or a non-numeric
        // cell makes the loop below throw out of onCreate.
        data = connection.getLatlngForAttendance ();

        // With count "3", rows 0, 1 and 2 are parsed with Double.valueOf into three LatLng points,
        // in the order the table returns them.
        for (int i = 0; i < Integer.valueOf ( count ); i++) {
            lisLatLngs.add ( new LatLng ( Double.valueOf ( data[i][0] ), Double.valueOf ( data[i][1] ) ) );
        }

        // Created before any Get_status runs, because its onPostExecute clears and fills this
        // list.
        attendanceListItems = new ArrayList<AttendanceListItem> ();
        listview.setOnItemClickListener ( new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                attendance_Adapter.getItem ( position );
                // The row's day id is read from attendanceListItems at the tapped position. This
                // lines up with the visible row because the adapter is built over this same list.
                days_id = (attendanceListItems.get ( position ).getDay_id ());
                // Passes the day id to the detail screen, together with the login, category and
                // base URL read in setVariable.
                Intent in = new Intent ( AttendanceMainActivity.this, AttendanceTransDetail.class );
                in.putExtra ( "ID", days_id );
                in.putExtra ( "LOG_IN", login_id );
                in.putExtra ( "CAT", cat_id );
                in.putExtra ( "URL", url );
                startActivity ( in );
            }
        } );

        btn_flag = preferences.getBoolean ( "btntxt" );
        connectionDetector = new ConnectionDetector ( AttendanceMainActivity.this );
        // Without a connection the month is not fetched, and the list stays empty until a month
        // button runs Get_status while online.
        if (connectionDetector.isConnectintoInternet ()) {
            new Get_status ( AttendanceMainActivity.this ).execute ();
        } else {
            Toast.makeText ( getApplicationContext (), "No internet connection", Toast.LENGTH_SHORT ).show ();
        }
    }

    /**
     * Copies the tracker's latest latitude and longitude into the strings that Get_Time posts, but
     * only when tracking is enabled. Otherwise, or on any exception, the strings keep their
     * earlier values, which are null until a first successful read. A null string makes Get_Time's
     * getBytes throw, so that task shows its error dialog instead of posting.
     */
    private void getCurrentLocation() {
        try {

            if (gpsTracker.getIsGPSTrackingEnabled ()) {

                stringLatitude = String.valueOf ( gpsTracker.latitude );
                stringLongitude = String.valueOf ( gpsTracker.longitude );

            }

        } catch (Exception e) {

        }
    }

    /**
     * Replaces the action bar with the layout's toolbar and hides the default title, since title1
     * carries the screen name. It then loads the company logo with Glide; the drawer icon is set
     * only on KitKat and later.
     */
    private void setToolBar() {
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
        toolbar.setNavigationIcon ( R.drawable.ic_drawer);}
        setSupportActionBar ( toolbar );
        getSupportActionBar().setDisplayShowTitleEnabled ( false );
        ivLogo.setVisibility(View.VISIBLE);
        Glide.with(this).load(companyLogoUrl).fitCenter().into(ivLogo);
    }

    /**
     * Routes the floating button and the two month containers to onClick, and drawer taps to
     * onItemClick; the activity itself is the listener for all of them.
     */
    private void setClickListener() {
        previousMonth.setOnClickListener ( this );
        nextMonth.setOnClickListener ( this );
        listview_drawer.setOnItemClickListener ( this );
        fab.setOnClickListener ( this );
    }

    /**
     * Finds the views, applies the light font from assets, loads the drawer profile picture and
     * sets up the drawer toggle. It also obtains preferences, so it must run before any method
     * that reads them.
     */
    private void initViews() {

        // Loaded once and shared by every text view set here; createFromAsset throws if the font
        // file is missing from assets.
        Typeface fontFamilylight = Typeface.createFromAsset ( getAssets (), "fonts/Humanst521_Lt_BT_Light.ttf" );

        title1 = (TextView) this.findViewById ( R.id.tootlbar_title );
        title1.setText ( getResources ().getString ( R.string.attendance ) );
        title1.setTypeface ( fontFamilylight );

        relativeLayout = (RelativeLayout) findViewById ( R.id.lay_listview_attndamce );

        txtview_Start_time = (TextView) findViewById ( R.id.txtview_starttime );
        txtview_Start_time.setTypeface ( fontFamilylight );

        close_img = (ImageView) findViewById ( R.id.close_img );

        txt_start_time = (TextView) findViewById ( R.id.txt_starttime );
        txt_start_time.setTypeface ( fontFamilylight );

        txtview_close_time = (TextView) findViewById ( R.id.txtview_closetime );
        txtview_close_time.setTypeface ( fontFamilylight );

        txt_close_time = (TextView) findViewById ( R.id.txt_closetime );
        txt_close_time.setTypeface ( fontFamilylight );

        status_txt = (TextView) findViewById(R.id.txt_status) ;
        status_txt.setTypeface(fontFamilylight);

        pre_txt=(TextView)findViewById(R.id.pre_txt);
        pre_txt.setTypeface(fontFamilylight);
        next_txt=(TextView)findViewById(R.id.next_txt);
        next_txt.setTypeface(fontFamilylight);
        fab = (FloatingActionButton) findViewById ( R.id.fabbutton );
        next = (Button) findViewById ( R.id.next_button );
        previous = (Button) findViewById ( R.id.previos_button );
        ivLogo=(ImageView)findViewById(R.id.ivCompanyWiseLogo);
        toolbar = (Toolbar) findViewById (R.id.toolbar );
        previousMonth = (LinearLayout) findViewById ( R.id.button_previuos_attendance );
        nextMonth = (LinearLayout) findViewById ( R.id.button_next_attendance );
        textviewMonth = (TextView) findViewById ( R.id.textView_date_employee_attendance );
        textviewMonth.setTypeface ( fontFamilylight );

        tvNoDataAvailable = (TextView) findViewById ( R.id.no_data );
        tvNoDataAvailable.setTypeface ( fontFamilylight );
        textviewMonth.setTypeface ( fontFamilylight );
        listview_drawer = (ListView) findViewById ( R.id.left_drawer_aatndance );
        mDrawerLayout = (DrawerLayout) findViewById ( R.id.drawer_layout_attendance );
        drawer_emp_img = (CircularImageView) findViewById ( R.id.drawer_profile_pic_attendance );
        leftDrawer = (LinearLayout) findViewById ( R.id.navigation_drawer_left_attendance);

        employee_name = (TextView) findViewById ( R.id.e_name_attndance );
        employee_name.setTypeface ( fontFamilylight );
        desig = (TextView) findViewById ( R.id.e_designation_aatendance );
        desig.setTypeface ( fontFamilylight );

        preferences = Preferences.getInstance ( AttendanceMainActivity.this );
        img = preferences.getString ( "image" );
        attendance_type = preferences.getString ( "attendance_type" );
        // "N" or an empty value means no profile picture is stored
        if (!img.equalsIgnoreCase ( "N" ) && !img.equalsIgnoreCase ( "" )) {

            // Any other value is treated as an image location and handed to ImageLoader, which
            // fills drawer_emp_img.
            ImageLoader imgLoader = new ImageLoader ( getApplicationContext () );
            imgLoader.DisplayImage ( img, drawer_emp_img );

        } else {

            drawer_emp_img.setImageResource ( R.drawable.male );
        }

        // The anonymous subclass adds no behaviour. The toggle opens and closes the drawer from
        // the home button through the listener registered below, and onPostCreate syncs its icon
        // state.
        mDrawerToggle = new ActionBarDrawerToggle (
                AttendanceMainActivity.this,
                mDrawerLayout,
                R.drawable.ic_drawer,
                R.string.drawer_open,
                R.string.drawer_close ) {};
        mDrawerLayout.setDrawerListener              ( mDrawerToggle );

    }

    /**
     * Reads login, category, URLs, keys and module settings from preferences, creates the GPS
     * tracker and sets the calendar to now. It shows the current month with the next button
     * disabled, so later months are not reachable.
     */
    private void setVariable() {

        rightPermissionsList = new ArrayList<ArrayList<String>> ();
        gpsTracker = new GPSTracker ( AttendanceMainActivity.this );
        login_id = preferences.getString ( "login_id" );
        cat_id = preferences.getString ( "cat_id" );
        url = preferences.getString ( "url" );
        // leaveURL is the Retrofit base for the rights call, leaveCompleteURL is the full address
        // that both attendance tasks post to, and DARURL is the prefix used by GetAfter_Reason.
        leaveURL = preferences.getString("hrms");
        leaveCompleteURL = preferences.getString ( "hrmsComplete" );
        DARURL = preferences.getString ( "dar" );
        modules = preferences.getString ( "module_id" );

        // Entries 0 to 3 of this array become the regularization items in the drawer.
        menu_regularisation=getResources().getStringArray ( R.array.regularisation_drawer_menu );
        getResources ().getStringArray ( R.array.attendance_drawer_menu );
        no_of_module = preferences.getString ( "num_of_module" );
        gcm_id = preferences.getString ( "reg_id" );
        client_name = preferences.getString ( "Client_name" );
        centralizeKey = preferences.getString ( "centralize_key" );
        companyLogoUrl = preferences.getString ( "key_company_logo" );
        calendar = Calendar.getInstance ();
        simpleDateFormat = new SimpleDateFormat ( "MMMM yyyy", Locale.ENGLISH );
        simpleDateFormat_forapi = new SimpleDateFormat ( "yyyy-MM-dd" );
        date_for_api = simpleDateFormat_forapi.format ( calendar.getTime () );
        formattedDate = simpleDateFormat.format ( calendar.getTime () );
        // substring(0, 7) keeps yyyy-MM from a yyyy-MM-dd string, which is the month format
        // Get_status sends.
        month_year = date_for_api.substring ( 0, 7 );
        textviewMonth.setText ( formattedDate );
        nextMonth.setEnabled ( false );
        module_Id = preferences.getString ( "module_id" );
        basePhpFileName = preferences.getString ( "hrms_php_file" );
    }

    /**
     * Posts a form of Base64-encoded fields to basePhpFileName under leaveURL. On a reply, it
     * fills the drawer header and menu from the granted right ids. The progress dialog shown first
     * is hidden on a null body, at the end of a normal reply and on failure.
     */
    private void hitUserRightsPermission() {

        showDialog ();
        final HashMap<String, String> map = new HashMap<String, String> ();
        map.put ( "function", getBase64EncodedString ( "grouprights" ) );
        map.put ( "cat_id", getBase64EncodedString ( cat_id ) );
        // Module id "7" is fixed here, as it is in the attendance tasks and the Logout call.
        map.put ( "module_id", getBase64EncodedString ( "7" ) );
        map.put ( "login_id", getBase64EncodedString ( login_id ) );
        map.put ( "centralize", getBase64EncodedString ( centralizeKey ) );
        ApiInterface apiService =
                ApiClient.getDynamicURL ( leaveURL ).create ( ApiInterface.class );
        Call<UserRightPermission> call = apiService.getUserRightPermission ( basePhpFileName, map );
        // Retrofit delivers these callbacks on the main thread, so they update views directly.
        call.enqueue ( new Callback<UserRightPermission> () {
            @Override
            public void onResponse(Call<UserRightPermission> call, Response<UserRightPermission> response) {
                // A reply without a body leaves the drawer list without an adapter, so the drawer
                // shows no menu.
                if (response.body () == null) {
                    showToast ( getResources ().getString ( R.string.server_error ) );
                    hideDialog();
                    return;
                }
                // Only one rights call runs per activity, so this becomes entry 0, which every
                // check below reads.
                rightPermissionsList.add ( response.body ().getData () );
                Log.d ( "Response ::", "" + String.valueOf ( response.body () ));
                String[] menuitem = getResources ().getStringArray ( R.array.attendance_drawer_menu );
                TypedArray menu_icon = getResources ().obtainTypedArray ( R.array.attendance_menu_icons );
                getResources ().obtainTypedArray ( R.array.module_icons );
                getResources ().getStringArray ( R.array.main_list );

                employee_name.setText ( response.body ().getEmployee () );
                desig.setText ( response.body ().getDesignation () );

                // A fresh adapter is built per reply: the "MENU" separator comes first, then the
                // items in the order of the checks below.
                adapter = new AttendanceLeftDrawerAdapter ( AttendanceMainActivity.this);

                preferences.getString ( "report_to_status" );
                adapter.addSeprator("MENU");

                try {
                        // menuitem[0] is added for every user, before any right is checked.
                        adapter.addItem(menuitem[0],menu_icon.getResourceId(1,-1));

                 // menu entries depend on the group right ids granted to the user
                 if (attendance_type.equalsIgnoreCase ( "attendance" )) {

                     if (rightPermissionsList.get ( 0 ).contains ( "166" )) {

                         adapter.addItem ( menuitem[1], menu_icon.getResourceId ( 1, -1 ) );

                     }
                     if (rightPermissionsList.get ( 0 ).contains ( "167" )) {

                         adapter.addItem ( menuitem[2], menu_icon.getResourceId ( 2, -1 ) );

                     }
                     if (rightPermissionsList.get ( 0 ).contains ( "165" )) {

                         adapter.addItem ( menuitem[3], menu_icon.getResourceId ( 2, -1 ) );

                     }
                 }

                 else if (attendance_type.equalsIgnoreCase ( "expense" )) {

                     // For the expense type, menuitem[4] needs no right, while entries 5 to 7 each
                     // need their own id.
                     adapter.addItem ( menuitem[4], menu_icon.getResourceId ( 2, -1 ) );

                     if (rightPermissionsList.get ( 0 ).contains ( "1552" )) {

                         adapter.addItem ( menuitem[5], menu_icon.getResourceId ( 2, -1 ) );

                     }
                     if (rightPermissionsList.get ( 0 ).contains ( "1559" )) {

                         adapter.addItem ( menuitem[6], menu_icon.getResourceId ( 2, -1 ) );

                     }

                     if (rightPermissionsList.get ( 0 ).contains ( "1564" )) {

                         adapter.addItem ( menuitem[7], menu_icon.getResourceId ( 2, -1 ) );

                     }

                 }
                 // Nothing stores attendance_type "regularization": the attendance drawer carries
                 // the regularization entries.
                 if (attendance_type.equalsIgnoreCase ( "attendance" ) || attendance_type.equalsIgnoreCase ( "regularization" )) {

                    // Regularization entries use icon 0, and menu_regularisation[3] below is added
                    // without any right check.
                    if (rightPermissionsList.get ( 0 ).contains ( "2181" )) {

                        adapter.addItem(menu_regularisation[0],0);
                    }

                    if (rightPermissionsList.get ( 0 ).contains ( "2184" )) {

                        adapter.addItem(menu_regularisation[1],0);
                    }

                    if (rightPermissionsList.get ( 0 ).contains ( "2185" )) {

                        adapter.addItem(menu_regularisation[2],0);
                    }

                    adapter.addItem(menu_regularisation[3],0);
                 }
                } catch (Exception ex) {
                    ex.printStackTrace ();
                    Toast.makeText ( AttendanceMainActivity.this, "Internal Problem occured, please open the app again", Toast.LENGTH_LONG ).show ();
                }

                listview_drawer.setAdapter ( adapter );
                // Enabled only on this path, after the menu is in place; the null-body and failure
                // paths skip it.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                hideDialog();
            }

            // Network or conversion failures land here: the drawer gets no adapter and the server
            // error string is shown as a toast.
            @Override
            public void onFailure(Call<UserRightPermission> call, Throwable t) {
                // Log error here since request failed
                showToast ( getResources ().getString ( R.string.server_error ) );
                Log.e ( "Failure :: ", t.toString () );
                hideDialog();
            }
        } );
    }

    /**
     * Wraps the base context with Calligraphy so that its configured fonts are applied to inflated
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext ( CalligraphyContextWrapper.wrap ( newBase ) );
    }

    /**
     * syncState runs after the activity's state is restored, so the drawer icon matches whether
     * the drawer is open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate ( savedInstanceState );

        mDrawerToggle.syncState ();
    }

    /**
     * The drawer toggle consumes the home button tap to open or close the drawer; every other item
     * goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (mDrawerToggle.onOptionsItemSelected( item )) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Great-circle distance in metres by the haversine formula, on a sphere of radius 6371000 m.
     * Example: two points on one meridian, one degree of latitude apart, give dLat = 0.017453 rad,
     * a = sin²(0.0087266) ≈ 0.00007615 and c ≈ 0.017453, so the result is about 111195 m.
     */
    public double distFrom(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 6371000; //meters
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.sin(dLng/2) * Math.sin(dLng/2) * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        // atan2 of sqrt(a) and sqrt(1 - a) gives the central angle; a stays within 0 to 1 for
        // valid coordinates.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        return  (earthRadius * c);
    }


    /**
     * Shows a dialog with a spinner of late reasons. Confirming with a chosen reason sends the
     * action again through Get_Time, now carrying late_reason and reusing the btnStatus already
     * set by LoginLogout.
     */
    void open() {
        late = "";


        LayoutInflater inflater =  (LayoutInflater) AttendanceMainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialoglayout = inflater.inflate(R.layout.attndance_late_alert, null);
        // The reasons come from the server's late_list.
        final Spinner spinnerLateReason = (Spinner) dialoglayout.findViewById(R.id.spinnerLatereason);
        spinnerLateReason.setAdapter(new MySpinnerAdapter<String>(this, R.layout.spinner_item, lateReasons));

        CustomAlertDialogBuilder alertbox = new CustomAlertDialogBuilder(
                AttendanceMainActivity.this);
        alertbox.setTitle("Late Reason");
        alertbox.setView(dialoglayout);
        alertbox.setNeutralButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // A spinner over an empty list has no selected item, which leaves late
                        // empty and takes the toast branch below.
                        late = spinnerLateReason.getSelectedItem() == null ? "" : spinnerLateReason.getSelectedItem().toString();
                        if(!late.contentEquals("")) {

                            // The dialog is dismissed only when the task is started; offline, only
                            // a toast is shown.
                            if (ConnectionDetector.hasActiveNetworkConnection (AttendanceMainActivity.this)) {
                                new Get_Time ( AttendanceMainActivity.this ).execute();
                                arg0.dismiss();
                            } else {
                                Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "late reason", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        alertbox.show();
    };

    /**
     * For each stored location, reads its login flag from MyConnection. A false flag marks the
     * location logged in and not logged out, stores "btntxt" false and starts Get_Time with
     * btnStatus "1". A true flag marks it logged out and not logged in, then starts Get_Time with
     * btnStatus "2". Each step continues only if the previous update reports success. The local
     * flags are written before the connection is checked, so an offline tap still flips them and
     * the next tap takes the other branch.
     */
    public void LoginLogout() {

        // A late reason belongs only to the request started from open().
        late = "";
        // Refreshes stringLatitude and stringLongitude so that Get_Time posts the current
        // position.
        getCurrentLocation ();
        // toggles the stored login/logout flags of each saved location and reports the change
        for (LatLng latlong : lisLatLngs) {
            distFrom ( latlong.latitude, latlong.longitude, currentLat, currentLng );

            String status = connection.getLoginStatusForAttendance (String.valueOf(latlong.latitude),String.valueOf(latlong.longitude));
            // Boolean.valueOf is true only for "true" in any letter case; null or any other text
            // counts as false, so a location with no stored flag starts attendance.
            boolean flag = Boolean.valueOf ( status );
            if (flag == false) {
                boolean updatestatus = connection.update_loginStatusForAttendance( String.valueOf(latlong.latitude),String.valueOf(latlong.longitude), String.valueOf(true));
                if (updatestatus) {
                    boolean updatelogoutstatus = connection.update_logoutStatusForAttendance(String.valueOf(latlong.latitude),String.valueOf(latlong.longitude), String.valueOf(false));
                    if (updatelogoutstatus) {
                        if (ConnectionDetector.isConnectintoInternet()) {
                            preferences.putBoolean( "btntxt", false );
                            btnStatus = "1";
                            new Get_Time ( AttendanceMainActivity.this ).execute ();
                        } else {
                            Toast.makeText ( getApplicationContext (), "No internet connection", Toast.LENGTH_SHORT ).show ();
                        }
                    }
                }
            } else {
                // The flag is read again, and this branch acts only when that second read parses
                // as true.
                String statu = connection.getLoginStatusForAttendance (String.valueOf(latlong.latitude),String.valueOf(latlong.longitude));
                boolean flag1 = Boolean.valueOf ( statu );
                if (flag1 == true) {
                    boolean updatestatus= connection.update_logoutStatusForAttendance(String.valueOf(latlong.latitude),String.valueOf(latlong.longitude), String.valueOf(true));
                    if (updatestatus == true){
                        boolean updateloginstatus= connection.update_loginStatusForAttendance( String.valueOf(latlong.latitude),String.valueOf(latlong.longitude), String.valueOf(false));
                        if(updateloginstatus){
                            if (ConnectionDetector.isConnectintoInternet()) {
                                btnStatus = "2";
                                new Get_Time ( AttendanceMainActivity.this ).execute ();
                            } else {
                                Toast.makeText ( getApplicationContext (), "No internet connection", Toast.LENGTH_SHORT ).show ();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Static setter for the shared coordinates, taken from an intent's "lat" and "lng" string
     * extras. Both must be numeric text: a missing extra or any other text makes Double.valueOf
     * throw, and lac is then left unchanged.
     */
    public static void updateUI(Intent intent) {

        String lat = intent.getStringExtra ( "lat" );
        String lng = intent.getStringExtra ( "lng" );
        currentLat = Double.valueOf ( lat );
        currentLng = Double.valueOf ( lng );

        lac.setLatitude ( currentLat );
        lac.setLongitude ( currentLng );
    }

    /**
     * The base call already finishes the activity. The dashboard is then started with a zoom
     * transition, so back leads to DashBoardHrmsActivity rather than to the screen that was below.
     */
    public void onBackPressed() {
        super.onBackPressed ();
        finish();
        startActivity(new Intent(AttendanceMainActivity.this, DashBoardHrmsActivity.class));
        overridePendingTransition(R.anim.zoom_in,R.anim.right_out);
    }

    /**
     * Month navigation: previous always works and re-enables next, while next stops at the month
     * the screen opened in. Each move recomputes date_for_api, the label and month_year from
     * calendar before Get_status runs, because the task reads month_year when it executes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fabbutton:
                LoginLogout();
                break;

            case R.id.button_previuos_attendance:

                nextMonth.setEnabled(true);

                next.setBackground(getResources().getDrawable(R.drawable.right));
                next_txt.setTextColor(getResources().getColor(R.color.ora));

                // Calendar.add clamps the day when the target month is shorter, so day 31 becomes
                // day 30. Only the month and year are used afterwards, so the clamp does not
                // change the request.
                calendar.add(Calendar.MONTH, -1);
                date_for_api = simpleDateFormat_forapi.format(calendar.getTime());
                nextdate = simpleDateFormat.format(calendar.getTime());
                month_year = date_for_api.substring(0, 7);
                textviewMonth.setText(nextdate);
                if (ConnectionDetector.isConnectintoInternet()) {
                    new Get_status(AttendanceMainActivity.this).execute();
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.button_next_attendance:
                calendar.add(Calendar.MONTH, +1);
                nextdate = simpleDateFormat.format(calendar.getTime());
                date_for_api = simpleDateFormat_forapi.format(calendar.getTime());

                // Labels are compared as MMMM yyyy text. Example: when viewing two months back,
                // the first next tap gives a label that differs from formattedDate and takes the
                // else branch. The second tap gives the current label, so next is disabled and
                // greyed.
                if (nextdate.contentEquals(formattedDate)) {
                    month_year = date_for_api.substring(0,7);
                    // month is set only on this path.
                    month = month_year;
                    if (ConnectionDetector.isConnectintoInternet()) {
                        new Get_status(AttendanceMainActivity.this).execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "No internet connection",
                                Toast.LENGTH_SHORT).show();
                    }
                    textviewMonth.setText(formattedDate);
                    nextMonth.setEnabled(false);
                    next.setBackground(getResources().getDrawable(R.drawable.right_disable));
                    next_txt.setTextColor(getResources().getColor(R.color.white));

                } else {
                    month_year = date_for_api.substring(0, 7);
                    textviewMonth.setText(nextdate);
                    if (ConnectionDetector.isConnectintoInternet()) {
                        new Get_status(AttendanceMainActivity.this).execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "No internet connection",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the title text of the tapped drawer row, so each case label must match the
     * menu text exactly; a title with no case does nothing. Most cases close the drawer and start
     * the target screen 330 ms later through a Handler on the main thread.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        switch (adapter.getTitle ( i )) {
            case "Attendance":
                if (mDrawerLayout.isDrawerOpen(8388611)) {
                    mDrawerLayout.closeDrawer(8388611);
                }
                Handler attendance = new Handler();
                    attendance.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Starts a new instance of this same screen rather than reusing the
                            // current one.
                            Intent i=new Intent(AttendanceMainActivity.this,AttendanceMainActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.right_in,R.anim.zoomout);
                        }
                    }, 330);
                break;

                case "Leave Apply":
                    if (mDrawerLayout.isDrawerOpen(8388611)) {
                        mDrawerLayout.closeDrawer(8388611);
                    }
                    Handler applyHandler = new Handler();
                    applyHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i=new Intent(AttendanceMainActivity.this,LeaveApply.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.right_in,R.anim.zoomout);
                        }
                    }, 330);

                    break;
                case "Applied Leave":
                    if (mDrawerLayout.isDrawerOpen(8388611)) {
                        mDrawerLayout.closeDrawer(8388611);
                    }
                    Handler appliedHandler = new Handler();
                    appliedHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(AttendanceMainActivity.this, AppliedLeave.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                            }
                        }, 330);
                        break;
                        case "Leave Approval":
                            if (mDrawerLayout.isDrawerOpen(8388611)) {
                                mDrawerLayout.closeDrawer(8388611);
                            }
                            Handler approvalHandler = new Handler();
                            approvalHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent it = new Intent(AttendanceMainActivity.this, AttndanceLeaveApprovedSwipeActivity.class);
                                    startActivity(it);
                                    overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                                }
                            }, 330);
                            break;
                            case "Add Claim":
                                if (mDrawerLayout.isDrawerOpen(8388611)) {
                                    mDrawerLayout.closeDrawer(8388611);
                                }
                                // The expense cases start ExpenseActivity at once, without the
                                // delay, and pass Open_fragment to choose its screen. Add Claim
                                // and Expense Claim List also finish this activity; the two
                                // approval cases do not.
                                Intent intent = new Intent(AttendanceMainActivity.this, ExpenseActivity.class);
                                intent.putExtra("Open_fragment", "add_claim");
                                startActivity(intent);
                                finish();
                                break;
                            case "Expense Claim List":
                                if (mDrawerLayout.isDrawerOpen(8388611)) {
                                    mDrawerLayout.closeDrawer(8388611);
                                }
                                Intent in = new Intent(AttendanceMainActivity.this, ExpenseActivity.class);
                                in.putExtra("Open_fragment", "expense_claim");
                                startActivity(in);
                                finish();
                                break;
                            case "Claim Approval":
                                if (mDrawerLayout.isDrawerOpen(8388611)) {
                                    mDrawerLayout.closeDrawer(8388611);
                                }
                                Intent it = new Intent(AttendanceMainActivity.this, ExpenseActivity.class);
                                it.putExtra("Open_fragment", "my_team_expense_claim");
                                startActivity(it);
                                break;
                            case "HR Approval":
                                if (mDrawerLayout.isDrawerOpen(8388611)) {
                                    mDrawerLayout.closeDrawer(8388611);
                                }
                                Intent itn = new Intent(AttendanceMainActivity.this, ExpenseActivity.class);
                                itn.putExtra("Open_fragment", "process_expense_claim");
                                startActivity(itn);
                                break;

                            case "Smart Helpdesk":
                                if (mDrawerLayout.isDrawerOpen(8388611)) {
                                    mDrawerLayout.closeDrawer(8388611);
                                }
                                Handler tabHandler = new Handler();
                                tabHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(AttendanceMainActivity.this, TABActivity.class));
                                        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                                    }
                                }, 330);
                                break;

                            case "DAR":

                                if (mDrawerLayout.isDrawerOpen(8388611)) {
                                    mDrawerLayout.closeDrawer(8388611);
                                }
                                Handler darHandler = new Handler();
                                darHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(AttendanceMainActivity.this, DARListActivity.class));
                                        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                                    }
                                }, 330);
                                break;
                            case "Logout":
                                if (mDrawerLayout.isDrawerOpen(8388611)) {
                                    mDrawerLayout.closeDrawer(8388611);
                                }
                                // Logout needs a connection; offline, the method returns before
                                // the Logout object is created.
                                if (!connectionDetector.isConnectintoInternet()) {
                                    Toast.makeText(getApplicationContext(), "No Internet Connection :(", Toast.LENGTH_SHORT).show();
                                    return;
                                } else
                                    new Logout(AttendanceMainActivity.this, gcm_id, login_id, cat_id, "7", url);
                                break;
                            case "Profile":
                                if (mDrawerLayout.isDrawerOpen(8388611)) {
                                    mDrawerLayout.closeDrawer(8388611);
                                }
                                Handler profile = new Handler();
                                profile.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(AttendanceMainActivity.this, ProfileInfo.class));
                                        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                                    }
                                }, 330);

                                break;
                            case "Regularization":
                                if (mDrawerLayout.isDrawerOpen(8388611)) {
                                    mDrawerLayout.closeDrawer(8388611);
                                }
                                Handler regularization = new Handler();
                                regularization.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        // RegularizationActivity receives the screen to open in
                                        // Open_fragment, as ExpenseActivity does above.
                                        startActivity(new Intent(AttendanceMainActivity.this, RegularizationActivity.class).putExtra("Open_fragment", "regularization"));
                                        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                                    }
                                }, 330);
                                break;
                            case "Team Regularization":
                                if (mDrawerLayout.isDrawerOpen(8388611)) {
                                    mDrawerLayout.closeDrawer(8388611);
                                }
                                Handler team_regularization = new Handler();
                                team_regularization.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        startActivity(new Intent(AttendanceMainActivity.this, RegularizationActivity.class).putExtra("Open_fragment", "my_team_regularization"));
                                        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                                    }
                                }, 330);
                                break;
                            case "Add Regularization":
                                if (mDrawerLayout.isDrawerOpen(8388611)) {
                                    mDrawerLayout.closeDrawer(8388611);
                                }
                                Handler my_regularization = new Handler();
                                my_regularization.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        startActivity(new Intent(AttendanceMainActivity.this, RegularizationActivity.class).putExtra("Open_fragment", "add_regularization"));
                                        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                                    }
                                }, 330);
                                break;
                            case "Division Regularization":
                                if (mDrawerLayout.isDrawerOpen(8388611)) {
                                    mDrawerLayout.closeDrawer(8388611);
                                }
                                Handler division_regularization = new Handler();
                                division_regularization.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        startActivity(new Intent(AttendanceMainActivity.this, RegularizationActivity.class).putExtra("Open_fragment", "my_division_regularization"));
                                        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                                    }
                                }, 330);
                                break;


                        }


                }


    /**
     * Posts the start/close action (btnStatus "1" or "2") with location and an optional late
     * reason to leaveCompleteURL, then updates the status views from the reply. Any exception in
     * doInBackground shows the error dialog with a retry and leaves response null, so onPostExecute
     * only dismisses the progress dialog.
     * LoginLogout starts one task per stored location, and the next task's background work runs
     * before this one's onPostExecute, so each task keeps its own copy of the reply.
     */
    class Get_Time extends AsyncTask<Void, Void, Void> {
        Activity activity;
        /**
         * Created and shown in onPreExecute and dismissed at the end of onPostExecute.
         */
        ProgressDialog progressDialog;
        Object json;
        String reply;
        String action;
        public Get_Time(Activity mainactivity) {
            activity = mainactivity;
            action = btnStatus;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // The shared fields are cleared first, so a failed call leaves response null
                // rather than holding an earlier task's reply.
                response = null;
                responseArray = null;
                statusCode = 0;
                // Every field except time is turned into UTF-8 bytes and encoded with the kobjects
                // Base64 encoder. login_id, cat_id and centralizeKey must be non-null, or getBytes
                // throws into the catch below.
                byte[] base64_login_id = login_id.getBytes ( "UTF-8" );
                String base64_login = Base64.encode ( base64_login_id );
                byte[] base64_status_id = btnStatus.getBytes ( "UTF-8" );
                Base64.encode ( base64_status_id );
                byte[] base64_catId = cat_id.getBytes ( "UTF-8" );
                String cat_id_base64 = Base64.encode ( base64_catId );
                // The function name comes from the attendance_start_close string resource, so
                // changing that resource changes the server function that is called.
                byte[] base64_function = getString(R.string.attendance_start_close).getBytes ( "UTF-8" );
                String function_Base64 = Base64.encode ( base64_function );
                byte[] base64_module_id = "7".getBytes ( "UTF-8" );
                String moduleBase64 = Base64.encode ( base64_module_id );

                byte[] base64_latData = stringLatitude.getBytes ( "UTF-8" );
                String strLatbase64 = Base64.encode ( base64_latData );

                byte[] base64_longData = stringLongitude.getBytes ( "UTF-8" );
                String strLonbase64 = Base64.encode ( base64_longData );

                byte[] base64_late_data = null;
                String base64_late = null;

                // late is empty except when the task comes from open(), so only that request
                // carries late_reason.
                if (!late.contentEquals("")) {
                    base64_late_data = late.getBytes("UTF-8");

                    base64_late = Base64.encode(base64_late_data);
                }

                byte[] base64_centralize_key = centralizeKey.getBytes ( "UTF-8" );
                String centralizeKey_Base64 = Base64.encode ( base64_centralize_key );
                List<NameValuePair> nameValuePairs = new ArrayList<> ();
                nameValuePairs.add ( new BasicNameValuePair ( "login_id", base64_login ) );
                nameValuePairs.add ( new BasicNameValuePair ( "cat_id", cat_id_base64 ) );
                // time carries the btnStatus value taken when this task was created, as plain
                // text, unlike the other fields, which are Base64.
                nameValuePairs.add ( new BasicNameValuePair ( "time", action ) );
                nameValuePairs.add ( new BasicNameValuePair ( "function", function_Base64 ) );
                nameValuePairs.add ( new BasicNameValuePair ( "module_id", moduleBase64 ) );
                nameValuePairs.add ( new BasicNameValuePair ( "lat", strLatbase64 ) );
                nameValuePairs.add ( new BasicNameValuePair ( "lon", strLonbase64 ) );
                nameValuePairs.add ( new BasicNameValuePair ( "centralize", centralizeKey_Base64 ) );
                if(!late.contentEquals("")) {

                    nameValuePairs.add(new BasicNameValuePair("late_reason", base64_late));
                }
                URL uri = new URL ( leaveCompleteURL );
                ApiCallingclass apiCallingclass = new ApiCallingclass ();
                // callApi posts the pairs to leaveCompleteURL and returns the body and the status
                // text. Integer.valueOf throws if the status is not numeric, which also lands in
                // the catch.
                responseArray = apiCallingclass.callApi ( nameValuePairs, uri );
                response = responseArray[0];
                statusCode = Integer.valueOf ( responseArray[1] );
            } catch (final Exception e) {
                e.printStackTrace ();
                runOnUiThread ( new Runnable () {
                    @Override
                    public void run() {
                        ErrorDialog errorDialog = new ErrorDialog ( activity );
                        // The retry passes a fresh Get_Time, since an AsyncTask instance can run
                        // only once; the new task captures btnStatus as it is when the dialog is
                        // built.
                        errorDialog.randoMessageDialog ( activity, e.getMessage (), login_id, "", new Get_Time ( activity ) );
                    }
                } );
            }
            reply = response;
            return null;
        }

        /**
         * Reads attendance_status.flag. "3" asks for a late reason, "0" shows the server message,
         * "1" shows the start time and turns the button into close, and "2" shows the start and
         * close times and turns it back into start. Any other flag changes nothing apart from
         * dismissing the dialog.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute ( result );

            if (reply!=null) {

                try {
                    // nextValue may give an object, an array, a string or a number. Only an object
                    // is handled; anything else falls through to the dismissal with no change.
                    json = new JSONTokener ( reply ).nextValue ();

                    if (json instanceof JSONObject) {
                        JSONObject jsonObject1 = (JSONObject) json;

                        String status = jsonObject1.getJSONObject ( "attendance_status" ).get ( "flag" ).toString ();

                        // For flag "3" the start and close fields are not read. The dialog opens
                        // only when delay is present and not empty; otherwise this reply changes
                        // nothing visible.
                        if (status.contentEquals("3"))
                        {

                            if (jsonObject1.getJSONObject("attendance_status").has("delay")) {

                                if(!jsonObject1.getJSONObject("attendance_status").get("delay").toString().equalsIgnoreCase("")){
                                    lateTime = jsonObject1.getJSONObject ( "attendance_status" ).getString ( "late_time" );
                                    // late_list must be an array of objects with a name field, or
                                    // a JSONException reaches the error dialog below.
                                    JSONArray lateList = jsonObject1.getJSONObject ( "attendance_status" ).getJSONArray ( "late_list" );
                                    lateReasons.clear ();
                                    for (int i = 0; i < lateList.length (); i++) {
                                        lateReasons.add ( lateList.getJSONObject ( i ).getString ( "name" ) );
                                    }
                                    // Opens the dialog with the new reasons; picking one and
                                    // pressing Ok runs another Get_Time, which posts the same
                                    // action with the reason.
                                    open();
                                }
                            }

                        }
                        else {

                            if (jsonObject1.getJSONObject("attendance_status").has("start_time")) {

                                startTime = jsonObject1.getJSONObject("attendance_status").get("start_time").toString();
                            }

                            // closedTime is cleared before the check, so a reply without
                            // close_time never shows an older close time.
                            closedTime = "";
                            if (jsonObject1.getJSONObject("attendance_status").has("close_time")) {

                                closedTime = jsonObject1.getJSONObject("attendance_status").get("close_time").toString();
                            }
                        }

                        if (status.contentEquals ( "0" )) {

                            strMessage = jsonObject1.getJSONObject ( "attendance_status" ).get ( "msg" ).toString ();
                            Toast.makeText ( AttendanceMainActivity.this, strMessage, Toast.LENGTH_SHORT ).show ();

                        }

                        if (status.contentEquals("1")) {
                            txtview_Start_time.setVisibility ( View.VISIBLE );
                            txt_start_time.setText ( startTime.trim () );
                            txt_start_time.setVisibility ( View.VISIBLE );
                            txtview_close_time.setVisibility ( View.GONE );
                            txt_close_time.setVisibility ( View.GONE );
                            close_img.setVisibility ( View.GONE );
                            fab.setColorNormal ( getResources ().getColor ( R.color.app_theme_primary ) );
                            fab.setIconDrawable ( getResources ().getDrawable ( R.drawable.ic_action_logout ) );
                            // btntxt is false here and true for flag "2", which keeps the stored
                            // button state in step with what is shown.
                            preferences.putBoolean ( "btntxt", false );
                        } else if (status.contentEquals ( "2" )) {
                            txtview_Start_time.setVisibility ( View.VISIBLE );
                            txt_start_time.setText ( startTime );
                            txt_start_time.setVisibility ( View.VISIBLE );
                            txtview_close_time.setVisibility ( View.VISIBLE );
                            txt_close_time.setText ( closedTime );
                            txt_close_time.setVisibility ( View.VISIBLE );
                            close_img.setVisibility ( View.VISIBLE );
                            fab.setColorNormal ( getResources ().getColor ( R.color.start_button ) );
                            fab.setIconDrawable ( getResources ().getDrawable ( R.drawable.ic_action_login ) );
                            preferences.putBoolean ( "btntxt", true );

                        }
                    }

                } catch (JSONException e) {
                    // The JSON error path shows the raw reply text and offers a retry with a new
                    // task.
                    runOnUiThread ( new Runnable () {
                        @Override
                        public void run() {
                            ErrorDialog errorDialog = new ErrorDialog ( activity );
                            errorDialog.randoMessageDialog ( activity, reply, login_id, "", new Get_Time ( activity ) );
                        }
                    } );
                }
            }
            // Dismissed on every path that reaches here, including a null reply after a network
            // error.
            progressDialog.dismiss ();
        }


        /**
         * Runs on the main thread before doInBackground. The window feature has to be requested
         * before show, and the dialog cannot be cancelled, so the user waits until onPostExecute
         * dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute ();
            progressDialog = new ProgressDialog ( AttendanceMainActivity.this );
            progressDialog.getWindow ().requestFeature ( Window.FEATURE_NO_TITLE );
            progressDialog.setProgressStyle ( ProgressDialog.STYLE_SPINNER );
            progressDialog.setCanceledOnTouchOutside ( false );
            progressDialog.setCancelable ( false );
            progressDialog.setMessage ( "Please Wait...");
            progressDialog.show ();

        }
    }

    /**
     * Fetches the attendance details for month_year from leaveCompleteURL, then rebuilds the
     * history list and the start/close panel and stores the button state in "btntxt". Network
     * errors open ErrorDialog with a retry that runs a new Get_status.
     */
    class Get_status extends AsyncTask<Void, Void, Void> {
        Activity activity;
        ProgressDialog progressDialog;
        Object json;

        public Get_status(Activity mainactivity) {
            activity = mainactivity;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Cleared before the call, so on any failure response stays null and onPostExecute
            // leaves the list and panel as they were.
            response = null;
            responseArray = null;
            try {
                byte[] base64_login_id = login_id.getBytes ( "UTF-8" );
                String base64_login = Base64.encode ( base64_login_id );

                byte[] base64_catId = cat_id.getBytes ( "UTF-8" );
                String cat_base64 = Base64.encode ( base64_catId );

                byte[] base64_module_id = "7".getBytes ( "UTF-8" );
                String moduleBase64 = Base64.encode ( base64_module_id );

                // month_year is read when the task runs, so the month buttons must set it before
                // calling execute.
                byte[] base64_month = month_year.getBytes ( "UTF-8" );
                String monthbase64 = Base64.encode ( base64_month );

                byte[] base64_centralize_key = centralizeKey.getBytes ( "UTF-8" );
                String centralizeKey_Base64 = Base64.encode ( base64_centralize_key );

                byte[] base64_funcion = getResources ().getString(R.string.attendance_details).getBytes ( "UTF-8" );
                String funcion_base64 = Base64.encode ( base64_funcion );

                List<NameValuePair> nameValuePairs = new ArrayList<> ();
                nameValuePairs.add ( new BasicNameValuePair ( "login_id", base64_login ) );
                nameValuePairs.add ( new BasicNameValuePair ( "cat_id", cat_base64 ) );
                nameValuePairs.add ( new BasicNameValuePair ( "function", funcion_base64 ) );
                nameValuePairs.add ( new BasicNameValuePair ( "module_id", moduleBase64 ) );
                nameValuePairs.add ( new BasicNameValuePair ( "month", monthbase64 ) );
                nameValuePairs.add ( new BasicNameValuePair ( "centralize", centralizeKey_Base64 ) );
                URL uri = new URL ( leaveCompleteURL );

                // UnknownHostException and ConnectTimeoutException are both IOException
                // subclasses, so they have to be caught first. All three show the same retry
                // dialog with the exception message.
                try {
                    ApiCallingclass apiCallingclass = new ApiCallingclass ();
                    responseArray = apiCallingclass.callApi ( nameValuePairs, uri );
                    response = responseArray[0];
                    statusCode = Integer.valueOf ( responseArray[1] );
                } catch (final UnknownHostException ex) {
                    runOnUiThread ( new Runnable () {
                        @Override
                        public void run() {
                            ErrorDialog errorDialog = new ErrorDialog ( activity );
                            errorDialog.randoMessageDialog ( activity, ex.getMessage (), login_id, "", new Get_status ( activity ) );
                        }
                    } );

                } catch (final ConnectTimeoutException e) {
                    runOnUiThread ( new Runnable () {
                        @Override
                        public void run() {
                            ErrorDialog errorDialog = new ErrorDialog ( activity );
                            errorDialog.randoMessageDialog ( activity, e.getMessage (), login_id, "", new Get_status ( activity ) );
                        }
                    } );
                } catch (final IOException e) {

                    runOnUiThread ( new Runnable () {
                        @Override
                        public void run() {
                            ErrorDialog errorDialog = new ErrorDialog ( activity );
                            errorDialog.randoMessageDialog ( activity, e.getMessage (), login_id, "", new Get_status ( activity ) );
                        }
                    } );
                }

            } catch (final Exception ex) {

                // The outer catch covers encoding, URL and any other failure around the call, with
                // the same retry dialog.
                runOnUiThread ( new Runnable () {
                    @Override
                    public void run() {
                        ErrorDialog errorDialog = new ErrorDialog ( activity );
                        errorDialog.randoMessageDialog ( activity, ex.getMessage (), login_id, "", new Get_status ( activity ) );
                    }
                } );
            }


            return null;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute ( result );
            try {
                // A null response skips all parsing, so the previous month's rows and times stay
                // on screen.
                if (response!=null) {

                    // The list is cleared and an empty adapter is set before parsing, so a parse
                    // failure below leaves an empty list rather than the old month.
                    if (progress == false) {
                        attendanceListItems.clear ();
                        attendance_Adapter = new AttendanceAdapter ( AttendanceMainActivity.this, attendanceListItems );
                        listview.setAdapter ( attendance_Adapter );
                        attendance_Adapter.notifyDataSetChanged ();
                    }
                    json = new JSONTokener ( response ).nextValue ();
                    if (json != null) {
                        if (json instanceof JSONObject) {
                            JSONObject jsondata = (JSONObject) json;

                            // The reply must hold an attendace object with status and an
                            // attendance array. getJSONObject, getString and getJSONArray throw
                            // when a key is missing, and the outer catch turns that into the
                            // no-data view.
                            JSONObject jsonObject = jsondata.getJSONObject ( "attendace" );
                            // optString returns empty text for a missing key, which the panel code
                            // below reads as no time.
                            start_time_attendance = jsonObject.optString ( "StartTime" );
                            close_time_attendance = jsonObject.optString ( "closeTime" );

                            String status = jsonObject.getString ( "status" );

                            JSONArray jsonArray = jsonObject.getJSONArray ( "attendance" );

                            if (jsonArray.length () > 0) {
                                tvNoDataAvailable.setVisibility ( View.GONE );
                                listview.setVisibility ( View.VISIBLE );

                                for (int i = 0; i < jsonArray.length (); i++) {

                                    JSONObject jsonObjectPrevous = jsonArray.getJSONObject ( i );

                                    String previousAttendance = jsonObjectPrevous.optString ( "preview_status" );


                                    // A "No Record Found" row switches to the no-data view and
                                    // adds nothing to the list.
                                    if (previousAttendance.equalsIgnoreCase ( "No Record Found" )) {

                                        tvNoDataAvailable.setVisibility ( View.VISIBLE );
                                        listview.setVisibility ( View.GONE );

                                    } else if (previousAttendance.equals ( "" )) {

                                        String date = jsonObjectPrevous.optString ( "date" );

                                        String working_hours = jsonObjectPrevous.optString ( "working_hours" );
                                        String Delay = jsonObjectPrevous.optString ( "Delay" );
                                        start_time = jsonObjectPrevous.optString ( "start_time" );
                                        close_time = jsonObjectPrevous.optString ( "close_time" );
                                        jsonObjectPrevous.optString ( "address" );
                                        String location_in = jsonObjectPrevous.optString ( "location_in" );
                                        String location_out = jsonObjectPrevous.optString ( "location_out" );
                                        d_id = jsonObjectPrevous.optString ( "day_details_id" );

                                        // Dates arrive as yyyy-MM-dd and are shown as dd-MMM-yyyy.
                                        // When date is empty, converteddate keeps the value from
                                        // the previous row. A date that does not parse throws into
                                        // the outer catch, and the no-data view is shown.
                                        if (!date.contentEquals ( "" )) {
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat ( "dd-MMM-yyyy" );
                                            Date date2 = new java.text.SimpleDateFormat ( "yyyy-MM-dd" ).parse ( date );
                                            converteddate = simpleDateFormat.format ( date2 );
                                        }

                                        AttendanceListItem row = new AttendanceListItem ();
                                        row.setDate ( converteddate );
                                        row.setDelay ( Delay );
                                        row.setStart_time ( start_time );
                                        row.setClose_time ( close_time );
                                        row.setWorking_hours ( working_hours );
                                        row.setDay_id ( d_id );

                                        row.setLocation_in ( location_in );
                                        row.setLocation_out ( location_out );


                                        attendanceListItems.add ( row );

                                    }
                                }

                            } else {
                                tvNoDataAvailable.setVisibility ( View.VISIBLE );
                                listview.setVisibility ( View.GONE );
                            }

                            // The adapter is rebuilt over the filled list; with no rows, the empty
                            // adapter set at the start stays in place.
                            if (attendanceListItems.size () > 0) {
                                attendance_Adapter = new AttendanceAdapter ( AttendanceMainActivity.this, attendanceListItems );
                                listview.setAdapter ( attendance_Adapter );
                            }

                            // btntxt is false only for status "1"; "0" and any other status store
                            // true.
                            if (status.contentEquals ( "0" )) {
                                preferences.putBoolean ( "btntxt", true );
                            } else if (status.contentEquals ( "1" )) {
                                preferences.putBoolean ( "btntxt", false );
                            } else {
                                preferences.putBoolean ( "btntxt", true );
                            }
                            // Worked case: status "1" with StartTime set and closeTime empty shows
                            // only the start time and gives the button the close look. Status "0"
                            // with both times shows both, plus close_img, and gives the button the
                            // start look. A close time is never shown while status is "1".
                            boolean open = status.contentEquals ( "1" );
                            boolean started = !start_time_attendance.contentEquals ( "" );
                            boolean closed = !open && !close_time_attendance.contentEquals ( "" );
                            txt_start_time.setText ( start_time_attendance );
                            txtview_Start_time.setVisibility ( started ? View.VISIBLE : View.GONE );
                            txt_start_time.setVisibility ( started ? View.VISIBLE : View.GONE );
                            txt_close_time.setText ( close_time_attendance );
                            txtview_close_time.setVisibility ( closed ? View.VISIBLE : View.GONE );
                            txt_close_time.setVisibility ( closed ? View.VISIBLE : View.GONE );
                            close_img.setVisibility ( closed ? View.VISIBLE : View.GONE );
                            fab.setColorNormal ( getResources ().getColor ( open ? R.color.app_theme_primary : R.color.start_button ) );
                            fab.setIconDrawable ( getResources ().getDrawable ( open ? R.drawable.ic_action_logout : R.drawable.ic_action_login ) );
                        }
                        else {
                            // A reply that parses to something other than an object goes to
                            // ErrorDialog.Dialog with the HTTP status, the body and a retry.
                            ErrorDialog errorDialog= new ErrorDialog(activity);
                            errorDialog.Dialog(activity,statusCode,response,login_id,"",new Get_status(activity));
                        }
                    }
                    else {
                        tvNoDataAvailable.setVisibility ( View.VISIBLE );
                        listview.setVisibility ( View.GONE );
                    }

                }
            }
            catch (Exception e)
            {
                // Any exception while parsing, including a date that fails to parse, hides the
                // list and shows the no-data text.
                tvNoDataAvailable.setVisibility ( View.VISIBLE );
                listview.setVisibility ( View.GONE );
            }

            // Reached on every path, since all exceptions above are caught.
            progressDialog.dismiss ();

        }

        /**
         * Uses the same non-cancellable spinner as Get_Time, so the month buttons cannot be tapped
         * again until the fetch completes.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute ();
            progressDialog = new ProgressDialog ( AttendanceMainActivity.this );
            progressDialog.getWindow ().requestFeature ( Window.FEATURE_NO_TITLE );
            progressDialog.setProgressStyle ( ProgressDialog.STYLE_SPINNER );
            progressDialog.setCanceledOnTouchOutside ( false );
            progressDialog.setCancelable ( false );
            progressDialog.setMessage ( "Please Wait.....");
            progressDialog.show ();

        }
    }


    /**
     * Sends login_id, btnStatus as flag, the late reason and the centralize key, each in Base64,
     * as query parameters to chk_start_time.php under DARURL. It then updates the start/close
     * panel from the state field of the reply.
     */
    class GetAfter_Reason extends AsyncTask<Void, Void, Void> {
        Activity activity;
        ProgressDialog progressDialog;
        Object json;

        public GetAfter_Reason(Activity mainactivity) {
            activity = mainactivity;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                byte[] data = login_id.getBytes ( "UTF-8" );
                String base64_login = Base64.encode ( data );

                byte[] data_for_status = btnStatus.getBytes ( "UTF-8" );
                String base64_status = Base64.encode ( data_for_status );

                byte[] data_for_late = late.getBytes ( "UTF-8" );
                String base64_late = Base64.encode ( data_for_late );

                byte[] base64_centralize_key = centralizeKey.getBytes ( "UTF-8" );
                String centralizeKey_Base64 = Base64.encode ( base64_centralize_key );

                HttpClient client = new DefaultHttpClient ();
                // The request is an HttpPost whose parameters all sit in the query string; it has
                // no body.
                HttpPost get = new HttpPost ();
                URI website = new URI ( DARURL +"chk_start_time.php?" +
                        "login_id=" + base64_login + "&flag=" + base64_status + "&late_reason_detail=" + base64_late
                        +"&centralize="+centralizeKey_Base64);
                get.setURI ( website );
                // Any exception is swallowed, which leaves the shared response field as it was
                // before; onPostExecute then parses that value.
                HttpResponse Responses = client.execute ( get );

                InputStream inputStream = Responses.getEntity ().getContent ();
                // readContentFromIS turns the reply stream into a string for onPostExecute.
                response = BufferReaderMaker.readContentFromIS ( inputStream);

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute ( s );

            try {
                // State "1" shows only the start time, gives the button the close look and stores
                // btntxt false. State "2" shows both times without touching the button, close_img
                // or btntxt. Other states change nothing.
                json = new JSONTokener ( response ).nextValue ();

                if (json instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) json;
                    String status = jsonObject.optString ( "state" );

                    // These locals shadow the startTime and closedTime fields, so this reply
                    // leaves Get_Time's stored times untouched.
                    String startTime = jsonObject.optString ( "start_time" );
                    String closedTime = jsonObject.optString ( "close_time" );

                    if (status.contentEquals ( "1" )) {
                        txtview_Start_time.setVisibility ( View.VISIBLE );
                        txt_start_time.setText ( startTime );
                        txt_start_time.setVisibility ( View.VISIBLE );
                        txtview_close_time.setVisibility ( View.GONE );
                        txt_close_time.setVisibility ( View.GONE );
                        fab.setColorNormal ( getResources ().getColor ( R.color.app_theme_primary ) );
                        fab.setIconDrawable ( getResources ().getDrawable ( R.drawable.ic_action_logout ) );
                        preferences.putBoolean ( "btntxt", false );
                    } else if (status.contentEquals ( "2" )) {
                        txtview_Start_time.setVisibility ( View.VISIBLE );
                        txt_start_time.setText ( startTime );
                        txt_start_time.setVisibility ( View.VISIBLE );
                        txtview_close_time.setVisibility ( View.VISIBLE );
                        txt_close_time.setText ( closedTime );
                        txt_close_time.setVisibility ( View.VISIBLE );
                    }
                }

            } catch (JSONException e) {

                e.printStackTrace ();
            }
            // Dismissed after parsing; a JSONException is only printed.
            progressDialog.dismiss ();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute ();
            progressDialog = new ProgressDialog ( AttendanceMainActivity.this );
            progressDialog.getWindow ().requestFeature ( Window.FEATURE_NO_TITLE );
            progressDialog.setProgressStyle ( ProgressDialog.STYLE_SPINNER );
            progressDialog.setCanceledOnTouchOutside ( false );
            progressDialog.setCancelable ( false );
            progressDialog.setMessage ( "Please Wait.....");
            progressDialog.show ();

        }
    }

    /**
     * Stops the tracker's location updates before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        gpsTracker.stopUsingGPS ();
        super.onDestroy ();
    }

}
