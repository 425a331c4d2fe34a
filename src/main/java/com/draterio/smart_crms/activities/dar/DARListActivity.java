/*
 * Shows the signed-in user's DAR entries as a paged list, with a filter drawer on the right, a
 * navigation drawer on the left and a floating menu for creating new entries. Two AsyncTasks post
 * to the same DARurl endpoint. DAR_list_task fetches the plain list and search_task fetches
 * filtered results, and each page is requested with a numeric offset in limit. Both tasks write
 * into shared activity fields (response, statusCode, dar_List_Items, limit and the loading flags),
 * so only one should be running at a time. The scroll listener, swipe refresh, retry footer and
 * filter button choose which task to start from the Search_API flag. Drawer contents come from
 * string and icon resource arrays plus stored preferences.
 */
package com.draterio.smart_crms.activities.dar;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.activities.hrms.AttendanceSplash;
import com.draterio.smart_crms.activities.hrms.ProfileInfo;
import com.draterio.smart_crms.activities.ticketingportal.NoInternet;
import com.draterio.smart_crms.activities.ticketingportal.TABActivity;
import com.draterio.smart_crms.adapters.DrawerListSeparator;
import com.draterio.smart_crms.adapters.dar.DARListAadapter;
import com.draterio.smart_crms.fragments.tracking.ImageLoader;
import com.draterio.smart_crms.model.dar.DARListItem;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.receivers.StartLatLngService;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;
import com.draterio.smart_crms.view.CircularImageView;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionsMenu;

import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Handles both editor actions on the search fields and clicks on the two floating action buttons,
 * so onEditorAction and onClick below serve several views each.
 */
public class DARListActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {
    /**
     * Passed to showDialog when the date field is touched; onCreateDialog ignores the id and
     * builds the date picker.
     */
    private final int DIALOG_ID = 0;
    /**
     * Pixels the first visible row must move within the same position before the floating menu
     * collapses. With a previous top of 0 and a new top of -3, the delta is 3, which is more than
     * 1, so the menu collapses.
     */
    private final int DIRECTION_CHANGE_THRESHOLD = 1;
    private static long back_pressed;
    private static int TIME_INTERVAL = 2000;
    private LayoutInflater inflater;
    private ViewGroup footer;
    /*Nav Drawer Mod*/
    private ListView drawer_listview;
    private RelativeLayout relativeLayout;
    private Preferences preferences;
    private String clientName, image;
    private FloatingActionsMenu floatingActionsMenu;
    private FloatingActionButton existingCustomer, newCustomer;
    private String login_id, gcm_id;
    private int statusCode;
    /**
     * mPrevPosition and mPrevTop hold the first visible row and its top offset from the previous
     * onScroll call, so the next call can measure how far the list moved.
     */
    private int mPrevPosition;
    private int mPrevTop;
    /**
     * Stays false until the first onScroll call has stored a baseline, so that call cannot
     * collapse the floating menu.
     */
    private boolean mUpdated;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Handle to the most recently started plain-list task, kept so swipe refresh can cancel it
     * before starting a new one.
     */
    private AsyncTask<Void, Void, Void> darList_task;
    /**
     * Backing list for the DAR adapter. Both tasks append parsed rows here, and item clicks index
     * into it, so it must stay in step with what the ListView shows.
     */
    private ArrayList<DARListItem> dar_List_Items;
    private LinearLayout left_drawer, right_drawer;
    private DrawerLayout mDrawerLayout;
    private ListView listView;
    private ProgressBar progressBar;
    /**
     * Offset of the next page sent to the server. It starts at 0 and grows by 10 after each page
     * that parses as a JSON object, and it is reset to 0 for a refresh or a new filter. A value of
     * 0 also tells the tasks to use a full-screen progress dialog instead of the list footer.
     */
    private int limit = 0;
    private Toolbar toolbar;
    /**
     * Written on the background thread by whichever task is running and read back in its
     * onPostExecute. It is reset to null before each call, so a failed call leaves it null and its
     * onPostExecute skips parsing.
     */
    private String response;
    private String[] responseArray;
    private String DARurl;
    private DrawerListSeparator drawerListSeparator;
    private CircularImageView img;
    /**
     * lodinmore blocks a second page load while one is pending. userscrolled turns true after the
     * first touch scroll. havedata turns false once the server returns a JSON array, which ends
     * paging. progress selects whether DAR_list_task shows a dialog or footer. Search_API routes
     * paging and retry to search_task. internet turns false after a failed footer load and stops
     * scroll loading until a later load succeeds.
     */
    private boolean lodinmore = false, userscrolled = false, havedata = true, progress = false, Search_API = false, internet = true;
    private ConnectionDetector connectionDetector;
    private SwipeRefreshLayout swipeRefreshLayout;

    /*Search*/

    private Button filter;
    private DARListAadapter dar_Aadapter;
    private EditText Customer_Name, Contact_person_name, phone_number, date;
    /**
     * Filter values captured from the search drawer when a search starts. They are read later by
     * search_task on its background thread, after the input fields have been cleared.
     */
    private String CUSTOMER_NAME, CONTACT_PER_NAME, PHONE_NUMBER, CONVER_TO_LEAD, STAUS_SPINNER, DATE;
    private Spinner status_spinner, conver_to_lead;
    private Calendar calendar = Calendar.getInstance();
    private int year, month, day;
    private ArrayAdapter<String> staus_ad, converted_ad;
    /**
     * module_id is a fixed value sent with every request. module_ID is the comma-separated list
     * from preferences that decides which module entries go into the drawer.
     */
    private String cat_id, module_id = "3", module_ID;
    private String userType;
    private String url, muli_or_single_module;

    private TextView design;
    private TextView title1;
    private TextView email;

    /**
     * The first entry of each array is a placeholder shown when nothing is chosen. The spinner
     * listeners map the other entries to the codes the server receives.
     */
    private String[] conver_tolead = {"Converted To Lead", "Yes", "No"};
    private String[] status_array = {"Status", "Open", "Close"};
    private BroadcastReceiver broadcastReceiver = new StartLatLngService();

    /**
     * Stores the picked date in year, month and day, which are also the initial values for the
     * next picker, and then writes the text into the date field.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
            year = selectedYear;
            month = monthOfYear;
            day = dayOfMonth;
            updatedate();
        }
    };

    /**
     * Wires up the whole screen in order: toolbar and fonts, cached preference values, floating
     * buttons, list footer, refresh and scroll listeners, the first page load, search drawer
     * controls, and then the navigation drawer built from resource arrays. The first load starts
     * before the search controls are bound, but their values are only read when a search runs
     * later. Without a connection, the activity opens NoInternet and finishes instead of loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dar_dar);

        preferences = Preferences.getInstance(this);

        connectionDetector = new ConnectionDetector(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setLogo(R.drawable.toolbar_logo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_drawer);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");

        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setText("DAR");
        title1.setTypeface(face);

        login_id = preferences.getString("login_id");
        gcm_id = preferences.getString("reg_id");
        cat_id = preferences.getString("cat_id");
        userType = preferences.getString("userType");
        url = preferences.getString("url");
        DARurl = preferences.getString("darComplete");
        image = preferences.getString("image");

        design = (TextView) findViewById(R.id.txt_drawer_designation);
        design.setText(preferences.getString("designation"));
        design.setTypeface(face);

        muli_or_single_module = preferences.getString("num_of_module");
        module_ID = preferences.getString("module_id");
        clientName = preferences.getString("Client_name");
        dar_List_Items = new ArrayList<>();

        listView = (ListView) findViewById(R.id.listView_dar);

        floatingActionsMenu = (FloatingActionsMenu) findViewById(R.id.fabbutton);
        floatingActionsMenu.setClickable(false);
        newCustomer = (FloatingActionButton) findViewById(R.id.action_new_customer);
        newCustomer.setIconDrawable(getResources().getDrawable(R.drawable.ic_new_customer));
        existingCustomer = (FloatingActionButton) findViewById(R.id.action_existng_customer);
        existingCustomer.setIconDrawable(getResources().getDrawable(R.drawable.ic_action_users));
        newCustomer.setOnClickListener(this);
        existingCustomer.setOnClickListener(this);

        drawerListSeparator = new DrawerListSeparator(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.ora, R.color.blue, R.color.green);



        inflater = getLayoutInflater();
        footer = (ViewGroup) inflater.inflate(R.layout.footer, null);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar_DAR_footer);

        relativeLayout = (RelativeLayout) footer.findViewById(R.id.footer_unabletoconnect);

        relativeLayout.setVisibility(View.GONE);


        // The unable-to-connect row inside the footer acts as the retry button. It reruns the same
        // kind of request that failed, using the unchanged limit, so the failed page is fetched
        // again.
        relativeLayout.setOnClickListener(new View.OnClickListener() {/*REFRESH CLICK LISTNER*/

            @Override
            public void onClick(View v) {

                if (!Search_API) {

                    darList_task = new DAR_list_task(DARListActivity.this).execute();
                } else {

                    new search_task(DARListActivity.this).execute();
                }
            }
        });

        // A swipe refresh restarts the plain list from offset 0 and leaves search mode. It sets
        // progress to false, so DAR_list_task shows no dialog or footer and clears the existing
        // rows only once its response arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (connectionDetector.isConnectintoInternet()) {
                    limit = 0;
                    havedata = true;
                    progress = false;
                    Search_API = false;

                    if (darList_task != null)
                        System.out.println("0");
                    darList_task.cancel(true);
                    new DAR_list_task(DARListActivity.this).execute();
                } else {
                    showToast(getString(R.string.no_internet_connection));
                }

                // The spinner is stopped right away, without waiting for the task, because the
                // refresh has no progress indicator of its own.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Set before the first load so the initial DAR_list_task shows the blocking progress
        // dialog.
        progress = true;
        // Collapses the floating menu on noticeable scrolling and starts the next page when the
        // last row comes into view.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    userscrolled = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Number of rows up to the end of the visible area. For example, a first visible
                // row of 5 and 5 visible rows give 10, which equals a total of 10, so the bottom
                // has been reached. The footer, when attached, counts in totalItemCount.
                int lasinscren = firstVisibleItem + visibleItemCount;
                boolean changed = true;
                int newTop;
                View topChild = view.getChildAt(0);
                newTop = topChild == null ? 0 : topChild.getTop();
                // When the first visible row has changed, changed stays true, so any jump to a new
                // row collapses the menu. The pixel threshold is used only while the same row
                // stays on top.
                if (mPrevPosition == firstVisibleItem) {
                    final int topDelta = mPrevTop - newTop;
                    changed = (newTop < mPrevTop);
                    changed = Math.abs(topDelta) > DIRECTION_CHANGE_THRESHOLD;
                }

                if (changed && mUpdated && floatingActionsMenu.isEnabled() == true) {
                    floatingActionsMenu.collapse();

                }

                mPrevPosition = firstVisibleItem;
                mPrevTop = newTop;
                mUpdated = true;
                /*LODING MORE API */
                if (userscrolled
                        && internet) {

                    // Next-page loading needs a touch scroll first, a connection state not marked
                    // as failed, the bottom reached with no load pending, more rows than fit on
                    // screen, and a server that has not yet signalled the end. The
                    // visibleItemCount < totalItemCount test stops a short list that fits on one
                    // screen from paging endlessly.
                    if (lasinscren == totalItemCount && !lodinmore) {

                        // progress is set to true so DAR_list_task shows the footer spinner for
                        // this page instead of clearing the list as a refresh does.
                        if (visibleItemCount < totalItemCount &&
                                havedata) {

                            progress = true;
                            if (!Search_API) {

                                if (connectionDetector.isConnectintoInternet()) {
                                    System.out.println("inside listview on scroll function");
                                    darList_task = new DAR_list_task(DARListActivity.this).execute();
                                    lodinmore = true;
                                } else {
                                    showToast(getString(R.string.no_internet_connection));
                                }

                            } else {
                                new search_task(DARListActivity.this).execute();
                                lodinmore = true;
                            }
                        }
                    }
                }
            }
        });

        // The initial page load. Without a connection the user is sent to NoInternet with a tag
        // naming this screen, and this activity finishes.
        if (connectionDetector.isConnectintoInternet()) {

            darList_task = new DAR_list_task(DARListActivity.this).execute();
        } else {

            Intent i = new Intent(this, NoInternet.class);
            i.putExtra("activity", "DAR");
            startActivity(i);
            finish();
        }
        /*Item click opens the selected DAR*/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Positions at or past the data size belong to the footer row, which was added as
                // selectable, so clicking it opens nothing.
                if (arg2 >= dar_List_Items.size()) {
                    return;
                }
                Intent it = new Intent(DARListActivity.this, ViewDAR.class);
                Bundle bd = new Bundle();
                bd.putString("DAr_id", dar_List_Items.get(arg2).getDAR_ID());
                bd.putString("DAR_Status", dar_List_Items.get(arg2).getStatus());
                it.putExtras(bd);
                startActivity(it);
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
            }
        });
        year = calendar.get(java.util.Calendar.YEAR);
        month = calendar.get(java.util.Calendar.MONTH);
        day = calendar.get(java.util.Calendar.DAY_OF_MONTH);

        // Both spinner adapters use the application context and the placeholder-first arrays
        // declared above.
        staus_ad = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, status_array);
        converted_ad = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, conver_tolead);

        Customer_Name = (EditText) findViewById(R.id.Customer_Name_Search);
        Customer_Name.setTypeface(face);
        Contact_person_name = (EditText) findViewById(R.id.Contact_person_name_search);
        Contact_person_name.setTypeface(face);

        phone_number = (EditText) findViewById(R.id.phone_number_search);
        phone_number.setTypeface(face);

        status_spinner = (Spinner) findViewById(R.id.spinner_status_search);
        conver_to_lead = (Spinner) findViewById(R.id.spinner_converted_to_lead);

        filter = (Button) findViewById(R.id.button_filter);
        filter.setTypeface(face);
        date = (EditText) findViewById(R.id.textView_date_search);
        date.setTypeface(face);

        Customer_Name.setOnEditorActionListener(this);
        Contact_person_name.setOnEditorActionListener(this);
        phone_number.setOnEditorActionListener(this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_dar);
        right_drawer = (LinearLayout) findViewById(R.id.right_drawer_dar);

        status_spinner.setAdapter(staus_ad);
        conver_to_lead.setAdapter(converted_ad);

        // Any touch on the date field opens the picker through the deprecated showDialog path and
        // consumes the event, which keeps the keyboard from opening for that field.
        date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(DIALOG_ID);
                return true;
            }
        });
        // Maps the chosen status to the code sent in the search: "Open" becomes 1, "Close" becomes
        // 2, and the placeholder is kept as the literal "Status". search_drawer_method tests only
        // for 1 and 2 to decide whether a status filter is set.
        status_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                if (status_array[arg2].contentEquals("Open")) {

                    STAUS_SPINNER = "1";
                } else if (status_array[arg2].contentEquals("Close")) {

                    STAUS_SPINNER = "2";


                } else {
                    STAUS_SPINNER = status_array[arg2];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Any entry other than "Yes", including the placeholder, becomes 2. The search method
        // therefore checks the spinner position, not this code, to tell whether the filter is set.
        conver_to_lead.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (conver_tolead[arg2].contentEquals("Yes")) {

                    CONVER_TO_LEAD = "1";
                } else {
                    CONVER_TO_LEAD = "2";

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_drawer_method();
            }
        });

        /*Nav Drawer Mod*/
        /*Design Navigation_drawer*/

        left_drawer = (LinearLayout) findViewById(R.id.navigation_drawer_left);
        drawer_listview = (ListView) findViewById(R.id.list_slider_dar);
        email = (TextView) findViewById(R.id.txtemail_navigation_dar);
        email.setTypeface(face);
        email.setText(clientName);
        img = (CircularImageView) findViewById(R.id.dar_drawer_profile_pic);

        // The profile picture is loaded only when the stored value is neither empty nor "N";
        // otherwise the view keeps its layout default.
        if (!image.equalsIgnoreCase("") && !image.equalsIgnoreCase("N")) {

            ImageLoader imgLoader = new ImageLoader(getApplicationContext());

            imgLoader.DisplayImage(image, img);
        }
        String[] menutitle = getResources().getStringArray(R.array.listview_dar);
        String[] moduleTitle = getResources().getStringArray(R.array.main_list);



        //typed array drawer list items icon
        TypedArray imgs = getResources().obtainTypedArray(R.array.imagedrawer);
        TypedArray menu_icon = getResources().obtainTypedArray(R.array.dar_menu_icons);
        TypedArray module_icon = getResources().obtainTypedArray(R.array.module_icons);

        String report_to = preferences.getString("report_to_status");

        // Builds the left drawer. The first menu entry is always added, the second only when
        // report_to_status is "yes", and the remaining entries depend on num_of_module. The titles
        // added here must match the case labels in ddisplayview exactly, or tapping them does
        // nothing.
        drawerListSeparator.addSectionHeaderItem("MENU");
        drawerListSeparator.addItem(menutitle[0], menu_icon.getResourceId(0, -1));

        if (report_to.contentEquals("yes")) {

            drawerListSeparator.addItem(menutitle[1], menu_icon.getResourceId(1, -1));
        }
        // A num_of_module of "0" adds only the menutitle[2] entry with module icon 5. Any other
        // value adds a MODULE header, one entry per recognised ID, and two fixed entries.
        if (muli_or_single_module.contentEquals("0")) {

            drawerListSeparator.addItem(menutitle[2], module_icon.getResourceId(5, -1));

        } else {

            drawerListSeparator.addSectionHeaderItem("MODULE");

            // Only IDs "2" and "7" add entries, and other IDs are skipped. For example, "2,5,7"
            // adds moduleTitle[0] and then moduleTitle[6]. Duplicate IDs add duplicate entries.
            String[] moudule_array = module_ID.split(",");

            for (String moduleID : moudule_array) {

                switch (moduleID) {

                    case "2":
                        drawerListSeparator.addItem(moduleTitle[0], module_icon.getResourceId(0, -1));
                        break;

                    case "7":
                        drawerListSeparator.addItem(moduleTitle[6], module_icon.getResourceId(2, -1));
                        break;
                }
            }

            // These two entries come after the per-ID modules, so they always end the list in
            // multi-module mode.
            drawerListSeparator.addItem(moduleTitle[3], module_icon.getResourceId(4, -1));
            drawerListSeparator.addItem(menutitle[2], module_icon.getResourceId(5, -1));
        }

        drawer_listview.setOnItemClickListener(new slidemenuClickListner());

        drawer_listview.setAdapter(drawerListSeparator);

        // Both the open and close descriptions use the same string resource. syncState is posted
        // to the drawer layout's queue so it runs after the layout has been set up.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_open);
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                actionBarDrawerToggle.syncState();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Wrapping the base context lets the Calligraphy library apply its font handling to views
     * inflated by this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void fabClicked(View view){

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home button toggles the left drawer and the search menu item toggles the right drawer.
     * Each branch also closes the opposite drawer, so only one side is open after a tap.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            if ((mDrawerLayout.isDrawerOpen(Gravity.START))) {
                mDrawerLayout.closeDrawer(Gravity.START);
                mDrawerLayout.closeDrawer(Gravity.END);
            } else {
                mDrawerLayout.openDrawer(Gravity.START);
                mDrawerLayout.closeDrawer(Gravity.END);
            }
        }

        /*Drawer*/
        if (item.getItemId() == R.id.search) {

            if ((mDrawerLayout.isDrawerOpen(Gravity.END))) {
                mDrawerLayout.closeDrawer(Gravity.END);
                mDrawerLayout.closeDrawer(Gravity.START);
            } else {
                mDrawerLayout.openDrawer(Gravity.END);
                mDrawerLayout.closeDrawer(Gravity.START);
            }
        }

        return super.onOptionsItemSelected(item);
    }






    private void updatedate() {
        // Calendar months run from 0 to 11, so one is added for display. Nothing is zero-padded:
        // month 2 and day 7 give "…/3/7" after the year.
        date.setText(new StringBuilder().append(year).append("/").append(month + 1).append("/").append(day));

    }

    /**
     * Built for every dialog id and seeded with the last chosen or current date.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        return new DatePickerDialog(this, dateListener, year, month, day);
    }
    /**
     * Returns false when the drawer layout has not been bound yet.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(findViewById(R.id.navigation_drawer));
    }

    /**
     * The toggle is also synced from the post in onCreate.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        actionBarDrawerToggle.syncState();
    }
    /**
     * Back does not return to the previous screen in the stack. It finishes this activity and
     * opens the dashboard with a reverse animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(DARListActivity.this, DashBoardActivity.class));
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
    }

    /**
     * Runs a filter from the right drawer. It hides the keyboard, takes a snapshot of the field
     * values into the upper-case fields, and then either reloads the plain list or starts
     * search_task from offset 0. It acts only when the right drawer is open, so editor actions
     * from a closed drawer do nothing. getCurrentFocus is expected to return a focused view here.
     */
    void search_drawer_method() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        if (connectionDetector.isConnectintoInternet()) {

            // The values are copied before the fields are cleared below, because search_task reads
            // these copies on its background thread after the clearing.
            CUSTOMER_NAME = Customer_Name.getText().toString();
            CONTACT_PER_NAME = Contact_person_name.getText().toString();
            PHONE_NUMBER = phone_number.getText().toString();
            DATE = date.getText().toString();

            if ((mDrawerLayout.isDrawerOpen(Gravity.END))) {

                // The plain list is reloaded only when every text field is empty and neither
                // spinner has a choice other than its placeholder. Any other combination runs the
                // filtered search from offset 0.
                if (CUSTOMER_NAME.contentEquals("") && CONTACT_PER_NAME.contentEquals("") && PHONE_NUMBER.contentEquals("") && DATE.contentEquals("") &&

                        !STAUS_SPINNER.contentEquals("1") && !STAUS_SPINNER.contentEquals("2") && conver_to_lead.getSelectedItemPosition() == 0) {
                    // Resetting limit, havedata and Search_API returns paging to the plain list. A
                    // fresh backing list is assigned, so DAR_list_task appends page 0 to an empty
                    // list.
                    limit = 0;
                    Search_API = false;
                    havedata = true;
                    dar_List_Items = new ArrayList<>();
                    dar_List_Items.clear();

                    dar_Aadapter = new DARListAadapter(DARListActivity.this, dar_List_Items);
                    dar_Aadapter.notifyDataSetChanged();
                    mDrawerLayout.closeDrawer(Gravity.END);
                    new DAR_list_task(DARListActivity.this).execute();
                } else {
                    limit = 0;
                    havedata = true;

                    // The old rows are dropped by pointing dar_List_Items at a new empty list and
                    // detaching the ListView adapter. search_task's onPostExecute then attaches an
                    // adapter over the new results.
                    dar_List_Items = new ArrayList<>();
                    DARListAadapter aadapter = new DARListAadapter(DARListActivity.this, dar_List_Items);

                    listView.setAdapter(null);
                    aadapter.notifyDataSetChanged();
                    new search_task(DARListActivity.this).execute();
                    mDrawerLayout.closeDrawer(Gravity.END);
                    // The inputs are cleared once the snapshot is taken. The status spinner is
                    // reset later, by search_task's onPostExecute.
                    Customer_Name.setText("");
                    Contact_person_name.setText("");
                    phone_number.setText("");
                    date.setText("");
                    conver_to_lead.setSelection(0);
                }
            }
        } else {

            showToast(getString(R.string.no_internet_connection));
                }
            }

    /*Editor action on a search field runs the search*/

    @Override
    public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
        // Every editor action on the three text fields, whatever its action id, runs the search,
        // and returning true consumes the event.
        search_drawer_method();
        return true;
    }

    /*NewCustomer and Existing Customer onClick Listener*/

    @Override
    public void onClick(View v) {
        // Each floating button opens its own creation screen on top of this one. This activity
        // stays in the back stack, but the list is not reloaded when the user returns.
        switch (v.getId()) {


            case R.id.action_new_customer:

                startActivity(new Intent(DARListActivity.this, CreateNewUserDAR.class));
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                break;

            case R.id.action_existng_customer:
                startActivity(new Intent(DARListActivity.this, CreateExistingUserDAR.class));
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                break;
        }
    }

    /**
     * Fetches one page of filtered results using the captured filter fields and the current limit,
     * then appends it to dar_List_Items. Once it runs, Search_API stays true, so further scroll
     * pages and retries also go through this task until a refresh or an empty filter clears it.
     */
    class search_task extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        Context activity;

        public search_task(Context activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first page blocks the screen with a non-cancelable dialog. Later pages show the
            // footer spinner instead, hide any leftover retry row, and attach the footer only if
            // it is not already on the list.
            if (limit == 0) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

            } else {
                if (relativeLayout.getVisibility() == View.VISIBLE) {

                    relativeLayout.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.VISIBLE);

                if (listView.getFooterViewsCount() == 0) {

                    listView.addFooterView(footer, null, true);
                }

            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Set on the background thread before the request, so the scroll listener and retry
            // row route to this task from here on.
            Search_API = true;
            lodinmore = true;
            response = null;
            responseArray = null;

            try {

                // Each parameter except limit is Base64-encoded from its UTF-8 bytes, and limit is
                // sent as a plain decimal string. A null in any captured field would throw here
                // and land in the final catch, which leaves response null.
                byte[] data = gcm_id.getBytes("UTF-8");
                String gcm_base64 = Base64.encode(data);
                String login_base64 = Base64.encode(login_id.getBytes("UTF-8"));
                String customer_name_base64 = Base64.encode(CUSTOMER_NAME.getBytes("UTF-8"));
                String phone_base64 = Base64.encode(PHONE_NUMBER.getBytes("UTF-8"));
                String contact_base64 = Base64.encode(CONTACT_PER_NAME.getBytes("UTF-8"));
                String lead_base64 = Base64.encode(CONVER_TO_LEAD.getBytes("UTF-8"));
                String stat_base64 = Base64.encode(STAUS_SPINNER.getBytes("UTF-8"));
                String catBase64 = Base64.encode(cat_id.getBytes("UTF-8"));
                String dateBase64 = Base64.encode(DATE.getBytes("UTF-8"));
                String funBase64 = Base64.encode(getResources().getString(R.string.DAR_search_daily_activity_report).getBytes("UTF-8"));
                String moduleBase64 = Base64.encode(module_id.getBytes("UTF-8"));

                URL Url = new URL(DARurl);

                List<NameValuePair> liNameValuePairs = new ArrayList<>();
                liNameValuePairs.add(new BasicNameValuePair("login_id", login_base64));
                liNameValuePairs.add(new BasicNameValuePair("gcm_id", gcm_base64));
                liNameValuePairs.add(new BasicNameValuePair("srch_cust_nm", customer_name_base64));
                liNameValuePairs.add(new BasicNameValuePair("srch_mob_no", phone_base64));
                liNameValuePairs.add(new BasicNameValuePair("srch_cnt_prs_nm", contact_base64));
                liNameValuePairs.add(new BasicNameValuePair("dar_lead", lead_base64));
                liNameValuePairs.add(new BasicNameValuePair("status", stat_base64));
                liNameValuePairs.add(new BasicNameValuePair("from_date", dateBase64));
                liNameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(limit)));
                liNameValuePairs.add(new BasicNameValuePair("function", funBase64));
                liNameValuePairs.add(new BasicNameValuePair("module_id", moduleBase64));
                liNameValuePairs.add(new BasicNameValuePair("cat_id", catBase64));

                ApiCallingclass apiCallingclass = new ApiCallingclass();

                // The API helper returns the response body at index 0 and the status code as text
                // at index 1. The status code is parsed here so the error dialog can show it.
                responseArray = apiCallingclass.callApi(liNameValuePairs, Url);

                response = responseArray[0];
                statusCode = Integer.valueOf(responseArray[1]);

            } catch (final UnknownHostException ex) {

                // Network failures are reported on the UI thread. On the first page an ErrorDialog
                // is shown and handed a fresh search_task. On later pages the footer spinner is
                // swapped for the retry row, and internet is set to false, which stops scroll
                // loading.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (limit == 0) {

                            ErrorDialog errorDialog = new ErrorDialog(DARListActivity.this);
                            errorDialog.randoMessageDialog(activity, ex.getMessage(), login_id, "", new search_task(activity));

                        } else {

                            internet = false;
                            if (progressBar.getVisibility() == View.VISIBLE) {

                                progressBar.setVisibility(View.GONE);
                            }
                            relativeLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });

            } catch (final ConnectTimeoutException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (limit == 0) {

                            ErrorDialog errorDialog = new ErrorDialog(DARListActivity.this);
                            errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new search_task(activity));

                        } else {

                            internet = false;
                            if (progressBar.getVisibility() == View.VISIBLE) {

                                progressBar.setVisibility(View.GONE);
                            }
                            relativeLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });

            } catch (final IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (limit == 0) {

                            ErrorDialog errorDialog = new ErrorDialog(DARListActivity.this);
                            errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new search_task(activity));

                        } else {

                            internet = false;
                            if (progressBar.getVisibility() == View.VISIBLE) {

                                progressBar.setVisibility(View.GONE);
                            }
                            relativeLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });

            } catch (Exception e1) {
                // Any other failure is only printed, so response stays null and onPostExecute
                // neither parses nor updates the list.
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Resets the status spinner to its placeholder after each search page. Its listener
            // then writes the placeholder text back into STAUS_SPINNER.
            status_spinner.setSelection(0);

            Object json = null;
            if (response != null) {
                try {
                    // The first JSON token decides the outcome. An array means there are no more
                    // results, an object carries a page, and any other value goes to the error
                    // dialog.
                    json = new JSONTokener(response).nextValue();

                    // An array response ends paging by clearing havedata and shows the
                    // no-more-results toast. lodinmore is not cleared in this branch.
                    if (json instanceof JSONArray) {

                        havedata = false;
                        showToast(getString(R.string.no_more_dar));
                    }
                    else if (json instanceof JSONObject){

                        // Rows are read from the "dar_entry_details" array. Missing keys become
                        // empty strings through optString, so a partial row still produces a list
                        // item.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("dar_entry_details");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);

                            String dar_id = json_data.optString("customer_id");
                            String Customer_name = json_data.optString("customer_name");
                            String Contacted = json_data.optString("contact_person_name");
                            String product = json_data.optString("product");
                            String status = json_data.optString("dar_status");
                            String Contact_type = json_data.optString("contact_type");
                            String created_date = json_data.optString("dar_created_date");
                            String request_date = json_data.optString("requeste_date");


                            DARListItem dar_List_Item = new DARListItem(dar_id, Customer_name, Contacted, Contact_type, product, status, created_date, request_date, "abcd");
                            dar_List_Items.add(dar_List_Item);
                        }

                        // The first visible position and its pixel offset are saved before the
                        // adapter is rebuilt, and restored afterwards, so appending a page does
                        // not jump the list back to the top. For example, position 8 with top -20
                        // is restored to exactly that spot.
                        int index = listView.getFirstVisiblePosition();
                        View v = listView.getChildAt(0);
                        int i = (v == null) ? 0 : v.getTop();
                        listView.setAdapter(null);

                        DARListAadapter aadapter = new DARListAadapter(DARListActivity.this, dar_List_Items);

                        listView.setAdapter(aadapter);
                        aadapter.notifyDataSetChanged();

                        listView.setSelectionFromTop(index, i);
                        // Cleared only here, after a page that parsed as an object, which allows
                        // the scroll listener to request the next page.
                        lodinmore = false;
                    }

                    else{

                        ErrorDialog errorDialog = new ErrorDialog(DARListActivity.this);
                        errorDialog.Dialog(activity, statusCode, response, login_id, "", new search_task(activity));

                    }

                }
                catch (JSONException e) {
                    ErrorDialog errorDialog = new ErrorDialog(DARListActivity.this);
                    errorDialog.Dialog(activity, statusCode, response, login_id, "", new search_task(activity));

                }
            }

            // The dialog exists only when onPreExecute saw limit 0. A filter can reset limit
            // meanwhile, so test the dialog itself.
            if (progressDialog != null) {

                progressDialog.dismiss();
            }

            else {

                if (response != null) {

                    internet = true;
                    listView.removeFooterView(footer);

                }

            }

            if (json instanceof JSONObject) {

                // The offset moves forward only after a page that parsed as an object. An
                // end-of-data array or a failure leaves it unchanged, so a retry asks for the same
                // page again.
                limit = limit + 10;
            }

        }
    }

    /*Loads the DAR list page by page*/

    public class DAR_list_task extends AsyncTask<Void, Void, Void> {

        /**
         * Holds the plain-list task that DAR_list_task defines. It fetches one page of the
         * unfiltered DAR list at the current limit and appends it to dar_List_Items, or replaces
         * the list when progress is false as on a swipe refresh. The dialog exists only for a
         * first page started with progress set.
         */
        ProgressDialog progressDialog;
        Context activity;

        public DAR_list_task(Context activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With progress set to false, as on a swipe refresh, neither a dialog nor a footer is
            // shown. Otherwise the same first-page-dialog or footer choice as in search_task
            // applies.
            if (progress) {
                if (limit == 0) {

                    progressDialog = new ProgressDialog(DARListActivity.this);
                    progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                } else {
                    if (relativeLayout.getVisibility() == View.VISIBLE) {

                        relativeLayout.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.VISIBLE);

                    if (listView.getFooterViewsCount() == 0) {

                        listView.addFooterView(footer, null, true);
                    }
                }

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Both shared flags are reset on the background thread: response so a failed call is
            // detected in onPostExecute, and lodinmore so no other page load starts meanwhile.
            response = null;
            lodinmore = true;

            try {
                byte[] data = login_id.getBytes("UTF-8");

                String login_base_64 = Base64.encode(data);
                String gcm_base64 = Base64.encode(gcm_id.getBytes("UTF-8"));
                String cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));
                String moduleBAse64 = Base64.encode(module_id.getBytes("UTF-8"));
                String func_base64 = Base64.encode(getResources().getString(R.string.DAR_view_dar).getBytes("UTF-8"));

                URL Url = new URL(DARurl);

                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("login_id", login_base_64));
                nameValuePairs.add(new BasicNameValuePair("gcm_id", gcm_base64));
                // Only the offset is sent unencoded. The function name comes from a string
                // resource, and the same endpoint serves both tasks.
                nameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(limit)));
                nameValuePairs.add(new BasicNameValuePair("function", func_base64));
                nameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));
                nameValuePairs.add(new BasicNameValuePair("module_id", moduleBAse64));

                ApiCallingclass apiCallingclass = new ApiCallingclass();

                // Index 0 of the returned array holds the body and index 1 holds the status code
                // as text.
                responseArray = apiCallingclass.callApi(nameValuePairs, Url);

                response = responseArray[0];
                statusCode = Integer.valueOf(responseArray[1]);

            } catch (final UnknownHostException ex) {

                // Same reporting as search_task. On the first page an ErrorDialog gets a fresh
                // DAR_list_task. On later pages the retry row replaces the footer spinner and
                // internet is set to false, which stops scroll loading.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (limit == 0) {

                            ErrorDialog errorDialog = new ErrorDialog(DARListActivity.this);
                            errorDialog.randoMessageDialog(activity, ex.getMessage(), login_id, "", new DAR_list_task(activity));

                        } else {

                            internet = false;
                            if (progressBar.getVisibility() == View.VISIBLE) {

                                progressBar.setVisibility(View.GONE);
                            }
                            relativeLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });

            } catch (final ConnectTimeoutException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (limit == 0) {

                            ErrorDialog errorDialog = new ErrorDialog(DARListActivity.this);
                            errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new DAR_list_task(activity));

                        } else {

                            internet = false;
                            if (progressBar.getVisibility() == View.VISIBLE) {

                                progressBar.setVisibility(View.GONE);
                            }
                            relativeLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });

            } catch (final IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (limit == 0) {

                            ErrorDialog errorDialog = new ErrorDialog(DARListActivity.this);
                            errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new DAR_list_task(activity));

                        } else {

                            internet = false;
                            if (progressBar.getVisibility() == View.VISIBLE) {

                                progressBar.setVisibility(View.GONE);
                            }
                            relativeLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });

            } catch (Exception e1) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // json starts as a non-null placeholder so the null check below lets parsing run. It
            // becomes null only when parsing fails.
            Object json = "";

            if (response != null) {

                try {

                    // For a refresh, the old rows are dropped and an empty adapter is attached
                    // once a response has arrived, so the list stays visible until new data
                    // exists.
                    if (!progress) {

                        dar_List_Items.clear();

                        dar_Aadapter = new DARListAadapter(DARListActivity.this, dar_List_Items);
                        listView.setAdapter(dar_Aadapter);
                        dar_Aadapter.notifyDataSetChanged();
                    }

                    try {
                        if (json != null) {
                            json = new JSONTokener(response).nextValue();
                        } else {
                            Log.v("msg", "null pointer exception");
                            System.out.print("null pointer Exception");
                        }
                    } catch (JSONException ex) {
                        // Setting json to null after the parse error dialog keeps the final else
                        // branch from showing a second dialog for the same response.
                        json = null;

                        ErrorDialog errorDialog = new ErrorDialog(DARListActivity.this);
                        errorDialog.Dialog(activity, statusCode, response, login_id, "", new DAR_list_task(activity));

                    }

                    // A JSON array from the server marks the end of the list and stops further
                    // scroll paging.
                    if (json instanceof JSONArray) {

                        havedata = false;
                    } else if(json instanceof JSONObject){

                        // Rows come from the "view_dar_detail" array, and missing keys become
                        // empty strings. The whole list is rebound through a new adapter while the
                        // scroll position is kept, as in search_task.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("view_dar_detail");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);

                            String dar_id = json_data.optString("customer_id");
                            String Customer_name = json_data.optString("customer_name");
                            String Contacted = json_data.optString("contact_person_name");
                            String product = json_data.optString("product");
                            String status = json_data.optString("dar_status");
                            String Contact_type = json_data.optString("contact_type");
                            String created_date = json_data.optString("dar_created_date");
                            String request_date = json_data.optString("requeste_date");


                            DARListItem dar_List_Item = new DARListItem(dar_id, Customer_name, Contacted, Contact_type, product, status, created_date, request_date, "abcd");
                            dar_List_Items.add(dar_List_Item);
                        }

                        int index = listView.getFirstVisiblePosition();
                        View v = listView.getChildAt(0);
                        int i = (v == null) ? 0 : v.getTop();
                        listView.setAdapter(null);

                        DARListAadapter aadapter = new DARListAadapter(DARListActivity.this, dar_List_Items);

                        listView.setAdapter(aadapter);
                        aadapter.notifyDataSetChanged();

                        listView.setSelectionFromTop(index, i);
                        lodinmore = false;
                    }

                    else if (json != null) {

                        // Reached for a parsed value that is neither an array nor an object, such
                        // as a bare string or number.
                        ErrorDialog errorDialog = new ErrorDialog(DARListActivity.this);
                        errorDialog.Dialog(activity, statusCode, response, login_id, "", new DAR_list_task(activity));
                    }

                }
                catch (JSONException e) {
                    ErrorDialog errorDialog = new ErrorDialog(DARListActivity.this);
                    errorDialog.Dialog(activity, statusCode, response, login_id, "", new DAR_list_task(activity));

                }
            }

            // The progress test and the dialog itself decide whether a dialog was shown to
            // dismiss or a footer was added to remove.
            if (progress) {
                // A dialog exists only for a first page loaded with progress set. Otherwise a
                // successful response removes the footer and marks the connection as usable again.
                if (progressDialog != null) {

                    progressDialog.dismiss();

                } else {

                    if (response != null) {

                        internet = true;
                        listView.removeFooterView(footer);
                    }

                }
            }

            // The offset advances by one page of 10 only when a page object was parsed, so the
            // next scroll requests the following page.
            if (json instanceof JSONObject) {

                limit = limit + 10;
            }

        }
    }
    /**
     * Routes left-drawer taps by the tapped entry's title, then closes the left drawer. Section
     * headers and unknown titles match no case and only close the drawer.
     */
    private class slidemenuClickListner implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            ddisplayview(arg2);
            mDrawerLayout.closeDrawer(Gravity.START);

        }

        public void ddisplayview(int position) {

            // Matching uses the exact title text from the resource arrays, so changing a title in
            // resources also changes which branch runs.
            switch (drawerListSeparator.getTitle(position)) {

                case "View DAR":
                    if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        mDrawerLayout.closeDrawer(left_drawer);
                    }
                    break;

                case "DAR Reports":
                    // Navigation is deferred by 300 ms on a new main-thread Handler, after
                    // onItemClick has already asked the drawer to close. This case does not finish
                    // the activity, so back returns here.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                                mDrawerLayout.closeDrawer(left_drawer);
                            }
                            Intent it = new Intent(DARListActivity.this, DARReports.class);
                            startActivity(it);
                            overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                        }
                    }, 300);

                    break;

                case "Logout":
                    if (!connectionDetector.isConnectintoInternet()) {

                        showToast(getString(R.string.no_internet_connection));
                    } else {

                        // Logging out runs only with a connection; otherwise the user just gets a
                        // toast.
                        callLogOutApi("3");

                    }
                    break;

                case "Smart Helpdesk":

                    // The three module and profile cases below wait 320 ms, open their screen and
                    // finish this activity, so back from there does not return to this list.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                                mDrawerLayout.closeDrawer(left_drawer);
                            }
                            startActivity(new Intent(DARListActivity.this, TABActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                            finish();
                        }
                    }, 320);

                    break;

                case "Attendance":

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                                mDrawerLayout.closeDrawer(left_drawer);
                            }
                            startActivity(new Intent(DARListActivity.this, AttendanceSplash.class));
                            overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                            finish();
                        }
                    }, 320);

                    break;

              case "Profile":

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                                mDrawerLayout.closeDrawer(left_drawer);
                            }
                            startActivity(new Intent(DARListActivity.this, ProfileInfo.class));
                            overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                            finish();
                        }
                    }, 320);

                    break;
            }
        }
    }
}
