/*
 * Shows the opportunity list screen, with a left drawer for menu and module navigation and a right
 * drawer of search filters, and hosts LeadAllOpportunityFragment in content_frame. onCreate finds
 * the views, reads the user's stored values from Preferences, builds the drawers and spinners, and
 * starts two Retrofit calls whose replies fill the segment spinner and the city chooser dialog.
 * The search button checks the filters, puts a fresh opportunity fragment in place and pushes the
 * chosen values to whatever OpportunitySearchListener was last registered through passVal. Filter
 * state lives in fields such as iSearchBy, iStatus, CompanycityId and strFollowUpDate, which the
 * spinner listeners and dialogs update before the search reads them.
 */
package com.draterio.smart_crms.activities.lead;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.activities.dar.DARReports;
import com.draterio.smart_crms.activities.hrms.ProfileInfo;
import com.draterio.smart_crms.activities.ticketingportal.Logout;
import com.draterio.smart_crms.activities.ticketingportal.TABActivity;
import com.draterio.smart_crms.adapters.DrawerListSeparator;
import com.draterio.smart_crms.adapters.lead.SearchCitySpinnerAdapter;
import com.draterio.smart_crms.fragments.lead.AllLeadListFragment;
import com.draterio.smart_crms.fragments.lead.DatePickerFragment;
import com.draterio.smart_crms.fragments.lead.LeadAllOpportunityFragment;
import com.draterio.smart_crms.fragments.tracking.ImageLoader;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.interfaces.OpportunitySearchListener;
import com.draterio.smart_crms.model.lead.LeadDataModel;
import com.draterio.smart_crms.model.lead.LeadSegmentModel;
import com.draterio.smart_crms.model.lead.OpportunityModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.Utils;
import com.draterio.smart_crms.view.CircularImageView;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opportunity list screen. It has a left drawer for menu and module navigation, a right drawer
 * holding the search filters, and hosts LeadAllOpportunityFragment in content_frame.
 */
public class LeadAllListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate; used for toasts, intents and the connection detector.
     */
    private Context context;
    private Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    /**
     * Base URL read from preferences and handed to Logout; leadUrl below is the base for the
     * Retrofit calls instead.
     */
    private String url;
    private String gcm_id, basePhpFileName;
    private String login_id;
    private Typeface face;
    private String cat_id;
    private ListView drawer_listview;
    private DrawerListSeparator drawerListSeparator;
    private Spinner spSearchBy, spCustomerType, spLeadSource, spLeadType, spStatus, spSegmentType;
    /**
     * Set in the segment reply to the list size minus one, and used as the loop bound when filling
     * the spinner labels.
     */
    private int leadSegmentCount;
    private List<LeadSegmentModel> listLeadSegment;
    private LeadSegmentModel leadSegmentModel;
    private String leadUrl;
    private EditText etSearchBy, tvFollowUpDate;
    private String srSearchBy;
    private ArrayList<String> alSegmentData;
    private String[] strLeadSegment;
    private ArrayAdapter<String> adLeadType, adStatus, adSearchBy, adLeadSource, adCustomerType, adSegment;
    private LayoutInflater inflater;
    private String type;
    private ScrollView layout;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private ActionBarDrawerToggle mDrawerToggle;
    private List<LeadDataModel> listLeadBranchData;
    private ArrayList<String> alBranchData;
    private LeadDataModel leadDataModel;
    private int leadBranchCount;
    /**
     * Two fixed customer labels held as a field alongside the other filter arrays.
     */
    private String[] Usertype = {"Existing Customer", "New Customer"};
    private String[] companyname = {"company", "Sample Soft", "Acme Corp", "Globex", "company", "Sample Soft", "Acme Corp", "Globex"};
    private Button spCity, btOpportunitySearch;
    /**
     * Both mirror the selected spinner position (0 to 3), where 0 is the prompt entry; validation
     * and the search callback read these rather than the spinners.
     */
    private int iSearchBy, iStatus;
    private String strFollowUpDate;
    private CircularImageView img;
    private LeadAllOpportunityFragment leadAllOpportunityFragment;
    private AllLeadListFragment allLeadListFragment;
    private LinearLayout left_drawer, right_drawer;
    private TextView email, design;
    private FloatingActionsMenu floatingActionsMenu;
    private FloatingActionButton newCustomer, existingCustomer;
    private Preferences preferences;
    private ConnectionDetector connectionDetector;
    private String clientName, image;
    private ListView llAllOpportunity;
    private ArrayList<OpportunityModel> arrayList;
    private TypedArray menuicons;
    private String[] menutitle;
    private String userType;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Branch id of the city picked in the city dialog; it stays null until a city is chosen and is
     * passed to the search listener as it is.
     */
    private String CompanycityId;
    /**
     * Created only when the branch data reply arrives, so a tap on the city button before then
     * does nothing.
     */
    private AlertDialog alertDialogState;
    /**
     * Each filter array starts with a prompt label at index 0, so spinner position 0 means no
     * choice, and positions 1 to 3 line up with the iSearchBy and iStatus values.
     */
    private String[] leadCityData, strSearchBy = new String[]{"Search By", "Company Name", "Mobile Number", "Opportunity id"}, strCustomerType = new String[]{"Customer Type", "New", "Existing"}, strLeadSource = new String[]{"Lead Source", "News Paper", "Friends", "Website", "Other"}, strLeadType = new String[]{"Lead Type", "hot", "cold", "warm"}, strStatus = new String[]{"Status", "open", "close", "Closed with Lead"};
    private final int DIALOG_ID = 0;
    private int year, month, day;
    private String[] moduleTitle;
    private TypedArray module_icon;
    private SearchCitySpinnerAdapter searchCitySpinnerAdapter;
    private FrameLayout frameLayout;
    private TextView title1;
    /**
     * Receives the search filters; set only through passVal, and the search button calls it
     * without a null check, so it must be registered before a search runs.
     */
    private OpportunitySearchListener opportunitySearchListener;
    private ViewPager viewPagerDetail;
    private TabLayout tlDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order below matters: views must be found first, preferences and the typeface
        // loaded before setToolBar and setText use them, and setToolBar must run before
        // getFragment because it assigns title1.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_all_list);
        context = this;
        mTitle = mDrawerTitle = getTitle();
        initViews();
        initVariables();
        setToolBar();
        getFragment();
        setText();
        setListener();
        getSegementData();
        getBranchData();
        setSpinner();
        img = (CircularImageView) findViewById(R.id.dar_drawer_profile_pic);
        // The profile picture is loaded only when the stored image value is neither empty nor "N".
        if (!image.equalsIgnoreCase("") && !image.equalsIgnoreCase("N")) {
            ImageLoader imgLoader = new ImageLoader(getApplicationContext());
            imgLoader.DisplayImage(image, img);
        }
        // Two section headers, each followed by its items. Titles and icons come from separate
        // resource arrays, and the icon index does not always equal the title index, so both
        // arrays must keep their current order. slidemenuClickListner later matches clicks by
        // these title strings.
        drawerListSeparator.addSectionHeaderItem("MENU");
        drawerListSeparator.addItem(menutitle[0], menuicons.getResourceId(0, -1));
        drawerListSeparator.addSectionHeaderItem("MODULE");
        drawerListSeparator.addItem(moduleTitle[0], module_icon.getResourceId(0, -1));
        drawerListSeparator.addItem(moduleTitle[1], module_icon.getResourceId(1, -1));
        drawerListSeparator.addItem(moduleTitle[3], module_icon.getResourceId(4, -1));
        drawerListSeparator.addItem(moduleTitle[2], module_icon.getResourceId(5, -1));
        drawer_listview.setOnItemClickListener(new slidemenuClickListner());
        drawer_listview.setAdapter(drawerListSeparator);
        leadAllOpportunityFragment = new LeadAllOpportunityFragment();
        // The opportunity list is always the first screen shown in content_frame, while the
        // search filters sit in the right-hand drawer.
        Utils.setFragment(leadAllOpportunityFragment, true, LeadAllListActivity.this, R.id.content_frame);
        // Makes the filter scroll view in the right drawer visible.
        layout.setVisibility(View.VISIBLE);
        new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };
    }

    /**
     * Sets the toolbar title from whatever fragment already sits in content_frame. On a fresh
     * start the frame is empty and nothing happens; after the activity is recreated, a restored
     * fragment picks "Opportunity" or "Lead".
     */
    private void getFragment() {
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) != null) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (f instanceof LeadAllOpportunityFragment) {
                title1.setText("Opportunity");
            } else if (f instanceof AllLeadListFragment) {
                title1.setText("Lead");
            }
        }
    }

    /**
     * Binds the fixed filter arrays to the spinners and records the search-by and status positions
     * into iSearchBy and iStatus. The segment spinner is bound later, in the network reply.
     */
    private void setSpinner() {
        adSearchBy = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, strSearchBy);
        adCustomerType = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, strCustomerType);
        adLeadSource = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, strLeadSource);
        adLeadType = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, strLeadType);
        adStatus = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, strStatus);

        spSearchBy.setAdapter(adSearchBy);
        spSearchBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs on every selection, including the first callback when the adapter is set,
                // so the search text box is shown even while the prompt entry is selected.
                etSearchBy.setVisibility(View.VISIBLE);
                if (position == 0) {
                    iSearchBy = 0;
                } else if (position == 1) {

                    iSearchBy = 1;
                } else if (position == 2) {
                    iSearchBy = 2;
                } else if (position == 3) {
                    iSearchBy = 3;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // These three spinners have no listener; their selection is not read anywhere in this
        // class.
        spCustomerType.setAdapter(adCustomerType);
        spLeadSource.setAdapter(adLeadSource);
        spLeadType.setAdapter(adLeadType);
        spStatus.setAdapter(adStatus);
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    iStatus = 0;
                } else if (position == 1) {
                    iStatus = 1;
                } else if (position == 2) {
                    iStatus = 2;
                } else if (position == 3) {
                    iStatus = 3;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * The activity handles all three clicks itself in onClick, switching on the view id.
     */
    private void setListener() {
        tvFollowUpDate.setOnClickListener(this);
        btOpportunitySearch.setOnClickListener(this);
        spCity.setOnClickListener(this);
    }

    private void setText() {
        design.setText(preferences.getString("designation"));
        design.setTypeface(face);
    }

    /**
     * Reads the logged-in user's ids, URLs and profile values from Preferences; the network calls
     * and Logout depend on login_id, cat_id, leadUrl and basePhpFileName being loaded here first.
     */
    private void initVariables() {
        preferences = Preferences.getInstance(this);
        leadSegmentModel = new LeadSegmentModel();
        leadDataModel = new LeadDataModel();
        drawerListSeparator = new DrawerListSeparator(this);
        connectionDetector = new ConnectionDetector(context);
        arrayList = new ArrayList<>();
        // Loads the font asset once; the drawer's name and designation views reuse it.
        face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        login_id = preferences.getString("login_id");
        gcm_id = preferences.getString("reg_id");
        cat_id = preferences.getString("cat_id");
        userType = preferences.getString("userType");
        url = preferences.getString("url");
        leadUrl = preferences.getString("oms");
        image = preferences.getString("image");
        inflater = getLayoutInflater();
        menutitle = getResources().getStringArray(R.array.listview_opportunity);
        menuicons = getResources().obtainTypedArray(R.array.imagedrawer);
        clientName = preferences.getString("Client_name");
        moduleTitle = getResources().getStringArray(R.array.main_list);
        module_icon = getResources().obtainTypedArray(R.array.module_icons);
        // Script file name passed as the first argument to both Retrofit calls against leadUrl.
        basePhpFileName = preferences.getString("oms_php_file");
    }

    private void setToolBar() {
        toolbar.setLogo(R.drawable.toolbar_logo);
        // The drawer icon is set as the navigation icon only on KitKat and later.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_drawer);

        }
        setSupportActionBar(toolbar);
        // The built-in title is hidden, and the custom title view is also set to GONE, so any text
        // getFragment puts there stays hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setVisibility(View.GONE);
        email.setTypeface(face);
        email.setText(clientName);
    }

    private void initViews() {
        design = (TextView) findViewById(R.id.txt_drawer_designation);
        layout = (ScrollView) findViewById(R.id.svLinearLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        left_drawer = (LinearLayout) findViewById(R.id.navigation_drawer_left);
        etSearchBy = (EditText) findViewById(R.id.etSearchBy);
        drawer_listview = (ListView) findViewById(R.id.list_slider_dar);
        email = (TextView) findViewById(R.id.txtemail_navigation_dar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_dar);
        right_drawer = (LinearLayout) findViewById(R.id.right_drawer_dar);
        email = (TextView) findViewById(R.id.txtemail_navigation_dar);
        spSearchBy = (Spinner) findViewById(R.id.spSearchBy);
        spCustomerType = (Spinner) findViewById(R.id.spCustomerType);
        spLeadSource = (Spinner) findViewById(R.id.spLeadSource);
        spStatus = (Spinner) findViewById(R.id.spStatus);
        spSegmentType = (Spinner) findViewById(R.id.spSegmentType);
        spLeadType = (Spinner) findViewById(R.id.spLeadType);
        spCity = (Button) findViewById(R.id.spCity);
        tvFollowUpDate = (EditText) findViewById(R.id.tvFollowUpDate);
        frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        btOpportunitySearch = (Button) findViewById(R.id.btOpportunitySearch);
    }


    /**
     * Back does not return through the task stack: it closes this screen and opens a new
     * DashBoardActivity with a zoom and slide animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(context, DashBoardActivity.class));
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
    }

    /**
     * Copies the current search text and follow-up date text into the fields sent with the search;
     * called only after validation passes.
     */
    public void getData() {
        srSearchBy = etSearchBy.getText().toString();
        strFollowUpDate = tvFollowUpDate.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spCity:
                if (alertDialogState != null) {
                    // Clears the list's scroll position before showing the dialog again; the
                    // previously checked city stays as the dialog left it.
                    alertDialogState.getListView().setSelection(-1);
                    alertDialogState.show();
                }
                break;
            case R.id.tvFollowUpDate:
                // newInstance on the next line creates the fragment that is actually shown; the
                // date comes back through onFollowUpDate.
                new DatePickerFragment();
                DatePickerFragment dpf1 = DatePickerFragment.newInstance();
                dpf1.setCallBack(onFollowUpDate);
                dpf1.show(getFragmentManager().beginTransaction(), "DatePickerFragment");
                break;
            case R.id.btOpportunitySearch:
                // Order of steps: validate, copy the text fields, close the right drawer, swap in
                // a fresh opportunity fragment, then hand the filters to the listener. The
                // listener called is the one last passed to passVal, not necessarily the fragment
                // created just above.
                if (validation()) {
                    getData();
                    mDrawerLayout.closeDrawer(GravityCompat.END);
                    leadAllOpportunityFragment = new LeadAllOpportunityFragment();
                    Utils.setFragment(leadAllOpportunityFragment, true, LeadAllListActivity.this, R.id.content_frame);
                    opportunitySearchListener.OpportunitySearch(iSearchBy, srSearchBy, iStatus, CompanycityId, strFollowUpDate);
                }
                break;
        }
    }

    /**
     * Writes the picked date as year-month-day with the zero-based month shifted by one and no
     * zero padding, so a month index of 0 with day 5 gives a month of 1 and a day of 5 in the
     * text.
     */
    DatePickerDialog.OnDateSetListener onFollowUpDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            tvFollowUpDate.setText(String.valueOf(year) + "-"
                    + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth));
        }
    };

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Requires search text only when a real search-by field is chosen. For example, iSearchBy 2
     * with an empty box returns false, shows a toast and focuses the box, while iSearchBy 0 always
     * passes. Other filters are not checked.
     */
    private boolean validation() {
        boolean b = true;
        if (!(iSearchBy == 0)) {
            if (etSearchBy.getText().toString().length() == 0) {
                b = false;
                Toast.makeText(context, "Please fill the Text", Toast.LENGTH_SHORT).show();
                etSearchBy.requestFocus();
            }
        }
        return b;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home button toggles the left drawer and the search item toggles the right drawer. Each
     * one also closes the opposite drawer, so at most one drawer is open after either action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                mDrawerLayout.closeDrawer(GravityCompat.END);

            } else {
                mDrawerLayout.openDrawer(GravityCompat.START);
                mDrawerLayout.closeDrawer(GravityCompat.END);
            }
        }
        if (item.getItemId() == R.id.search) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                mDrawerLayout.closeDrawer(GravityCompat.END);
                mDrawerLayout.closeDrawer(GravityCompat.START);
            } else {
                mDrawerLayout.openDrawer(GravityCompat.END);
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the drawer with the navigation_drawer id, which is a different view id from the left
     * and right drawers used elsewhere in this class.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null
                && mDrawerLayout.isDrawerOpen(findViewById(R.id.navigation_drawer));
    }

    /**
     * Routes drawer clicks by the clicked row's title text, so renaming a string in the menu or
     * module resource arrays stops its case here from matching.
     */
    private class slidemenuClickListner implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            // ddisplayview runs before the left drawer is closed, which the "All Opportunity" case
            // relies on because it acts only while the drawer is still open.
            ddisplayview(arg2);
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }

        public void ddisplayview(int position) {
            switch (drawerListSeparator.getTitle(position)) {
                case "All Opportunity":
                    if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                        mDrawerLayout.closeDrawer(left_drawer);
                        // Resets the stored search flag, just as onResume does, before putting a
                        // fresh opportunity fragment in place.
                        preferences.putBoolean("searchBoolean", false);
                        leadAllOpportunityFragment = new LeadAllOpportunityFragment();
                        Utils.setFragment(leadAllOpportunityFragment, true, LeadAllListActivity.this, R.id.content_frame);
                        layout.setVisibility(View.VISIBLE);
                    }
                    break;
                case "Logout":
                    // Logout needs a connection; without one, only a toast is shown and the user
                    // stays logged in.
                    if (!ConnectionDetector.isConnectintoInternet()) {
                        showToast(getString(R.string.no_internet_connection));
                    } else {
                        new Logout(LeadAllListActivity.this, gcm_id, login_id, cat_id, "3", url);
                    }
                    break;

                case "Smart Helpdesk":
                    // The launch is delayed, so it runs after onItemClick has already asked the
                    // drawer to close; the drawer check inside covers the case where it is still
                    // open.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                                mDrawerLayout.closeDrawer(left_drawer);
                            }
                            startActivity(new Intent(context, TABActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                        }
                    }, 320);
                    break;
                case "Profile":
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                                mDrawerLayout.closeDrawer(left_drawer);
                            }
                            startActivity(new Intent(context, ProfileInfo.class));
                            overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                        }
                    }, 320);
                    break;
                case "DAR Reports":
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                                mDrawerLayout.closeDrawer(left_drawer);
                            }
                            Intent it = new Intent(context, DARReports.class);
                            startActivity(it);
                            overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                        }
                    }, 300);

                    break;

                default:
                    break;

            }
        }
    }

    /**
     * Fetches segment names for the segment spinner. Every parameter value is the UTF-8 bytes of
     * its string, Base64-encoded, and the list is seeded with a "Segment Type" prompt entry before
     * the reply is appended to it.
     */
    private void getSegementData() {
        try {
            byte[] data = login_id.getBytes("UTF-8");
            String base64_login = Base64.encode(data);
            String base64_catId = Base64.encode(cat_id.getBytes("UTF-8"));
            String base64_moduleId = Base64.encode("3".getBytes("UTF-8"));
            // Encoded here but not put into the request parameters.
            String base64_key = Base64.encode("6".getBytes("UTF-8"));
            String base64_functionName = Base64.encode(getString(R.string.leadSegmentFunctionName).getBytes("UTF-8"));
            Map<String, String> params = new HashMap<>();
            params.put("function", base64_functionName);
            params.put("cat_id", base64_catId);
            params.put("id", base64_login);
            params.put("module_id", base64_moduleId);
            listLeadSegment = new ArrayList<>();
            leadSegmentModel.setName("Segment Type");
            leadSegmentModel.setSegmentId("");
            leadSegmentModel.setMatKey("");
            listLeadSegment.add(leadSegmentModel);
            ApiInterface apiInterface = ApiClient.getDynamicURL(leadUrl).create(ApiInterface.class);
            Call<List<LeadSegmentModel>> aboutLogin = apiInterface.getLeadSegment(basePhpFileName, params);
            aboutLogin.enqueue(new Callback<List<LeadSegmentModel>>() {
                @Override
                public void onResponse(Call<List<LeadSegmentModel>> call, Response<List<LeadSegmentModel>> response) {
                    // A reply with no body shows a toast; a network failure is only logged, so in
                    // both cases the segment spinner keeps no adapter.
                    if (response != null && response.body() != null) {
                        alSegmentData = new ArrayList<String>();
                        alSegmentData.clear();
                        listLeadSegment.addAll(response.body());
                        leadSegmentCount = listLeadSegment.size() - 1;
                        for (int j = 0; j < leadSegmentCount; j++) {
                            alSegmentData.add(listLeadSegment.get(j).getName());
                        }
                        strLeadSegment = alSegmentData.toArray(new String[alSegmentData.size()]);
                        adSegment = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, strLeadSegment);
                        spSegmentType.setAdapter(adSegment);
                    } else {
                        Toast.makeText(context, "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<LeadSegmentModel>> call, Throwable t) {
                    Log.e("FAILUREMESSAGE", t.toString());
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Fetches branch (city) data and builds the single-choice city dialog from it. The progress
     * dialog is shown first and hidden on every path: the reply, the failure callback and the
     * catch block.
     */
    private void getBranchData() {
        showDialog();
        try {
            byte[] data = login_id.getBytes("UTF-8");
            String base64_login = Base64.encode(data);
            String base64_catId = Base64.encode(cat_id.getBytes("UTF-8"));
            String base64_moduleId = Base64.encode("3".getBytes("UTF-8"));
            String base64_functionName = Base64.encode("get_branch_data".getBytes("UTF-8"));
            List<LeadDataModel> l = new ArrayList<LeadDataModel>();
            int i = l.size() - 1;
            Map<String, String> params = new HashMap<>();
            params.put("function", base64_functionName);
            params.put("cat_id", base64_catId);
            params.put("id", base64_login);
            params.put("module_id", base64_moduleId);
            listLeadBranchData = new ArrayList<>();
            leadDataModel.setName("Select City");
            leadDataModel.setBmId("");
            leadDataModel.setMatKey("");
            // This "Select City" prompt entry is dropped when the reply body replaces
            // listLeadBranchData.
            listLeadBranchData.add(leadDataModel);
            ApiInterface apiInterface = ApiClient.getDynamicURL(leadUrl).create(ApiInterface.class);
            Call<List<LeadDataModel>> aboutLogin = apiInterface.getLeadSplash(basePhpFileName, params);
            aboutLogin.enqueue(new Callback<List<LeadDataModel>>() {
                @Override
                public void onResponse(Call<List<LeadDataModel>> call, Response<List<LeadDataModel>> response) {
                    hideDialog();
                    if (response != null && response.body() != null) {
                        alBranchData = new ArrayList<String>();
                        alBranchData.clear();
                        listLeadBranchData = response.body();
                        leadBranchCount = listLeadBranchData.size() - 1;
                        for (int j = 0; j < leadBranchCount; j++) {
                            alBranchData.add(listLeadBranchData.get(j).getName());
                        }
                        leadCityData = alBranchData.toArray(new String[alBranchData.size()]);
                        // The dialog starts with nothing checked (-1). A click shows the name on
                        // the city button and closes the dialog, and the loop below maps that name
                        // back to a branch id.
                        alertDialogState = new AlertDialog.Builder(LeadAllListActivity.this).setTitle("Select City").setSingleChoiceItems(leadCityData, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                spCity.setText(leadCityData[which]);
                                alertDialogState.dismiss();
                                // Look up the branch id of the chosen city by its name
                                for (int j = 0; j < leadBranchCount; j++) {
                                    // The match ignores case and does not stop at the first hit,
                                    // so if two branches share a name, the last one's id wins.
                                    if (listLeadBranchData.get(j).getName().equalsIgnoreCase(spCity.getText().toString())) {
                                        CompanycityId = listLeadBranchData.get(j).getBmId();
                                    }
                                }
                            }
                        }).create();

                    } else {
                        Toast.makeText(LeadAllListActivity.this, "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<LeadDataModel>> call, Throwable t) {
                    Log.e("FAILUREMESSAGE", t.toString());
                    hideDialog();
                }
            });
        } catch (Exception e) {
            Log.e("FAILUREMESSAGE", e.toString());
            hideDialog();
        }
    }

    /**
     * Clears the stored search flag each time the screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        preferences.putBoolean("searchBoolean", false);
    }

    /**
     * Registers the object that receives the search filters from the search button; a later call
     * replaces the earlier listener.
     */
    public void passVal(OpportunitySearchListener opportunitySearchListener) {
        this.opportunitySearchListener = opportunitySearchListener;
    }

}
