package com.draterio.smart_crms.activities.ticketingportal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.activities.customerportal.Invoices;
import com.draterio.smart_crms.adapters.DrawerListSeparator;
import com.draterio.smart_crms.adapters.ticketingportal.TabsPageAdapter;
import com.draterio.smart_crms.fragments.ticketingportal.CreateTicketFragment;
import com.draterio.smart_crms.fragments.ticketingportal.PendingTickets;
import com.draterio.smart_crms.fragments.ticketingportal.TicketListFargment;
import com.draterio.smart_crms.fragments.tracking.ImageLoader;
import com.draterio.smart_crms.gcm.GCMMessageHandler;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.services.CheckGPS;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.FetchWeather;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

// Activity that performs the task of implementing the tab layout in the application.
public class TabActivityCustomer extends BaseActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    private ViewPager viewPager; // viewpager object to perform the swype view of the tabs.
    private TabHost mTabHost; // tabhost object to hold a number of tabs arranged horizontally or vertically.
    private TextView title1;
    private Toolbar toolbar;
    private Typeface typeface;
    private String loginID;
    static Menu menu;
    private Context context;

    private Preferences preferences = null; // preferences object to hold the login info of the user.

    // action of the broadcast sent on recieving the GCM messages so that it helps in
    // refreshing the UI for the count of the notifications.
    public static String Update_ui = "com.draterio.smart_crm2.TabActivityCustomer.UPDATE_UI_Customer";

    private int hot_count = 0; // integer variable to hold the value of the new notifications count.
    private MenuItem refreshItem; // object of menuitem class.

    private CheckGPS mCheckGPS; // this activity uses checkgps class object to track the gps for weather tracking.
    private ConnectionDetector connectionDetector = new ConnectionDetector(this); // connectionDetector object to check the internet connection.

    // arraylist object that holds the list of all the fragments that will hold the
    // fragment info for the viewpager to swype through the tabs.
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    private DrawerLayout mDrawerLayout; // drawerlayout object
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle; // actionbardrawertoggle object to provide the staggered functionality in the actionbar.
    private String[] menutitile; // string array to hold the menu titles.
    private TypedArray menuicons; // object of typedarray that holds the array of the resource ids of the icons for the drawer.
    private DrawerListSeparator drawerListSeparator; // custom adapter object to the drawerview list in the leftpanel.

    private double lat, lng; // variables holding latitude and longitude.
    private String url, CITY;

    private RelativeLayout relativeLayout; // footer layout showing the weather info.
    private LinearLayout linearLayout; // linear layout in the drawer layout.
    private String img, Reg_id, cat_id, clientName, designation;
    private ImageView image;
    private TextView email, design;
    private Timer timer;
    private TextView city, temp, icon_text, desc, humid;

    // tabs_pageAdapter object to set the adapter to the viewpager object to perform the swipe functionality in the viewpager for the tab widget.
    private TabsPageAdapter tabs_pageAdapter; // pageadapter object.

    private GCMMessageHandler gcmMessageHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_tab_tickets);
        preferences = Preferences.getInstance(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        // The drawer icon is only set on KitKat and later. Older versions keep the toolbar's
        // default navigation icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_drawer);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");

        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setText("Smart crm2");
        title1.setTypeface(font);

        mCheckGPS = new CheckGPS(TabActivityCustomer.this);
        city = (TextView) findViewById(R.id.text_city);
        temp = (TextView) findViewById(R.id.text_temp);
        icon_text = (TextView) findViewById(R.id.texticon);
        desc = (TextView) findViewById(R.id.text_desc);
        humid = (TextView) findViewById(R.id.text_humid);
        url = preferences.getString("url");
        designation = preferences.getString("designation");
        relativeLayout = (RelativeLayout) findViewById(R.id.footer_customer);
        linearLayout = (LinearLayout) findViewById(R.id.navigation_drawer);
        // new adapter object for the drawer list view.
        drawerListSeparator = new DrawerListSeparator(this);
        typeface = Typeface.createFromAsset(getAssets(), "weathericons-regular-webfont.ttf");

        typeface = Typeface.createFromAsset(getAssets(), "weathericons-regular-webfont.ttf");
        // The weather icon font is what turns the icon strings chosen in setWeathericon into
        // weather glyphs.
        icon_text.setTypeface(typeface);
        // The Create Ticket page is the third fragment, as the third tab is, unless menu_right is No.
        // A login stores menu_right only with the parametric OMS module (MainActivity), so a
        // customer's login usually leaves it empty.
        if (!preferences.getString("menu_right").contentEquals("No")) {
            fragmentList.add(new TicketListFargment());
            fragmentList.add(new PendingTickets());
            fragmentList.add(new CreateTicketFragment());
        } else {
            fragmentList.add(new TicketListFargment());
            fragmentList.add(new PendingTickets());

        }

        tabs_pageAdapter = new TabsPageAdapter(getSupportFragmentManager(), fragmentList);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The limit of 3 keeps every page, two or three of them, alive, so swiping between tabs
        // never destroys and rebuilds a fragment.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setAdapter(tabs_pageAdapter);
        viewPager.setOnPageChangeListener(this);
        initialiseTabHost();
        gcmMessageHandler = new GCMMessageHandler();

        img = preferences.getString("image");
        loginID = preferences.getString("login_id");
        Reg_id = preferences.getString("reg_id");
        cat_id = preferences.getString("cat_id");
        clientName = preferences.getString("Client_name");

        image = (ImageView) findViewById(R.id.drawer_profile_pic);
        // The value N marks a user without a profile picture; any other value is loaded as an
        // image URL.
        if (!(img.equalsIgnoreCase(null) || img.equalsIgnoreCase("N"))) {

            ImageLoader imgLoader = new ImageLoader(getApplicationContext());
            // Image url
            String image_url = img;
            // Whenever you want to load an image from url
            // call DisplayImage function
            // url - image url to load
            // image - ImageView
            imgLoader.DisplayImage(image_url, image);
        }
        email = (TextView) findViewById(R.id.txtemail);
        email.setText(clientName);
        email.setTypeface(typeface);
        design = (TextView) findViewById(R.id.txt_drawer_designation);
        design.setVisibility(View.GONE);


        if (mCheckGPS.isGPSEnabled) {

            if (ConnectionDetector.isConnectintoInternet()) {
                timer = new Timer();
                MyTmertask myTmertask = new MyTmertask();
                // The first run starts after 100 ms and then repeats every 600000 ms, which is 10
                // minutes. The timer only exists when GPS was on and the network was up at
                // creation time; otherwise it is never started and the weather footer stays
                // hidden.
                timer.scheduleAtFixedRate(myTmertask, 100, 600000);
            }
        } else {
            // Without GPS there is no weather footer, so the drawer's padding for it is removed
            // too.
            linearLayout.setPadding(0, 0, 0, 0);
            relativeLayout.setVisibility(View.GONE);
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slider);

        mDrawerLayout.setDrawerShadow(R.drawable.navigation_drawer_shadow,
                GravityCompat.START);
        // Getting an array of titles for the drawerlistview.
        menutitile = getResources().getStringArray(R.array.listviewitems);
        // Getting an array of icons For the menuTitles.
        menuicons = getResources().obtainTypedArray(R.array.imagedrawer);
        TypedArray module_icon = getResources().obtainTypedArray(R.array.module_icons);
        // Adding separator with section header ---START.

        drawerListSeparator.addSectionHeaderItem("MENU");
        drawerListSeparator.addItem(menutitile[0], menuicons.getResourceId(0, -1));
        drawerListSeparator.addItem(menutitile[1], menuicons.getResourceId(1, -1));
        drawerListSeparator.addItem(menutitile[2], menuicons.getResourceId(2, -1));
        drawerListSeparator.addItem(menutitile[3], menuicons.getResourceId(3, -1));
        drawerListSeparator.addSectionHeaderItem("MODULE");
        drawerListSeparator.addItem("Invoice", module_icon.getResourceId(3, -1));
        drawerListSeparator.addItem(menutitile[4], module_icon.getResourceId(5, -1));

        menuicons.recycle();
        module_icon.recycle();

        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
        mDrawerList.setAdapter(drawerListSeparator);

        //init the action bar drawerToggle object that will intially show the hambuger icon so that on clicking the same it may
        // show the drawer showing list of menu options on the left hand side.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // The toggle is synced after the first layout pass so the hamburger icon matches the
        // drawer's real state. onPostCreate syncs it again.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // synchronize the staggered click button used in the action bar to trigger the drawer.
                mDrawerToggle.syncState();
            }
        });
        mDrawerLayout.setDrawerListener(mDrawerToggle); // set the drawer listener.

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy has to wrap the context before any layout is inflated, so the fonts it
        // injects reach the views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public boolean isDrawerOpen() {
        // This returns false when called before onCreate has set up the drawer.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(findViewById(R.id.navigation_drawer));
    }

    // used to synchronize the configuration of th drawer layout used so that changes can be reflected.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle has to see configuration changes too, or its icon can fall out of step after
        // a rotation.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * This requires onCreateOptionsMenu to have run first, because menu and context are only
     * assigned there. A count of zero or less leaves the icon unchanged.
     */
    public void updatehot_count(int new_hot_number) {
        hot_count = new_hot_number;
        if (hot_count > 0) {
            refreshItem = menu.findItem(R.id.menu_hotlist).setIcon(context.getResources().getDrawable(R.drawable.ic_notification1));
            refersh();
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast with the Update_ui action counts as new notifications, whatever data
            // it carries.
            updatehot_count(1);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // This must stay paired with the registration in onResume, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Update_ui);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance, so a tap on the hamburger icon opens or closes
        // the drawer and goes no further.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle action bar actions click
        switch (item.getItemId()) {
            case R.id.menu_hotlist:
                Intent it;
                it = new Intent(this, Notification.class);
                startActivity(it);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                menu.findItem(R.id.menu_hotlist).setIcon(context.getResources().getDrawable(R.drawable.ic_notification));
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept in a static field so that updatehot_count and the notification click
        // can change the icon later.
        TabActivityCustomer.menu = menu;
        this.context = getBaseContext();
        getMenuInflater().inflate(R.menu.notification, menu);
        int count_notification = preferences.getInt("count");
        // The stored count decides the first icon: zero shows the plain bell, and any other value
        // shows the alert icon with the swinging animation.
        if (count_notification == 0) {
            menu.findItem(R.id.menu_hotlist).setIcon(getResources().getDrawable(R.drawable.ic_notification));
        } else {
            refreshItem = menu.findItem(R.id.menu_hotlist).setIcon(getResources().getDrawable(R.drawable.ic_notification1));
            refersh();
        }
        return true;
    }


    public void displayView(int position) {
        // Entries are matched by title text, not by position, so the strings in the listviewitems
        // array must equal these labels exactly.
        switch (drawerListSeparator.getTitle(position)) {

            case "Open Tickets":
                final Intent intent = new Intent(TabActivityCustomer.this, OpenTickets.class);
                startActivity(intent);
                break;
            case "Assigned Tickets":
                final Intent assignedIntent = new Intent(TabActivityCustomer.this, AssignedTickets.class);
                startActivity(assignedIntent);
                break;
            case "Resolved Tickets":
                final Intent resolvedIntent = new Intent(TabActivityCustomer.this, Resolved_tickets.class);
                startActivity(resolvedIntent);
                break;
            case "Closed Tickets":
                final Intent closedIntent = new Intent(TabActivityCustomer.this, ClosedTickets.class);
                startActivity(closedIntent);
                break;
            case "Logout":
                if (!ConnectionDetector.isConnectintoInternet()) {
                    Toast.makeText(getApplicationContext(), "No Internet Connection :(", Toast.LENGTH_SHORT).show();
                } else {
                    callLogOutApi("2");
                }
                break;
            case "Invoice":
                // The launch waits 150 ms and closes the drawer only if it is still open. The
                // activity then finishes, so Back from Invoices does not return here.
                Handler handler123 = new Handler();
                handler123.postDelayed(new Runnable() {
                    public void run() {
                        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                            mDrawerLayout.closeDrawer(GravityCompat.START);
                        }
                        Intent it = new Intent(TabActivityCustomer.this, Invoices.class);
                        startActivity(it);
                        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                        finish();

                    }
                }, 150);
                break;

        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synchronize the state of the drawer toggle whenever something changes.
        mDrawerToggle.syncState();
    }

    private class SlideMenuClickListener_Module implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:

                    Handler handler123 = new Handler();
                    handler123.postDelayed(new Runnable() {
                        public void run() {
                            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                                mDrawerLayout.closeDrawer(GravityCompat.START);
                            }
                            Intent it = new Intent(TabActivityCustomer.this, Invoices.class);
                            startActivity(it);
                            overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                            finish();

                        }
                    }, 150);

                    break;

                case 1:
                    if (!ConnectionDetector.isConnectintoInternet()) {
                        showToast(getResources().getString(R.string.no_internet_connection));
                    } else {
                        callLogOutApi("2");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    ;

    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            displayView(position);
            // To close the drawer after clicking the drawer list item.
            mDrawerLayout.closeDrawer(linearLayout);
        }
    }

    ;

    @Override
    public void onBackPressed() {
        // Back always finishes this screen and opens the dashboard, whatever screen came before.
        finish();
        startActivity(new Intent(TabActivityCustomer.this, DashBoardActivity.class));
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
    }


    /**
     * This requires refreshItem to be set first. It replaces the menu icon with an animated view,
     * and a tap on that view clears the view, opens notifications and resets the stored count to
     * 0, so the next menu build shows the plain icon.
     */
    public void refersh() {
        ImageView iv = (ImageView) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.image_animation, null);
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.pendulum);
        iv.startAnimation(rotation);
        refreshItem.setActionView(iv);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshItem.setActionView(null);
                Intent it;
                it = new Intent(TabActivityCustomer.this, Notification.class);
                startActivity(it);
                preferences.putInt("count", 0);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                refreshItem.setIcon(context.getResources().getDrawable(R.drawable.ic_notification));
            }
        });
    }

    // method to set the listener on the tabs.
    @Override
    public void onTabChanged(String s) {
        int pos = mTabHost.getCurrentTab();
        // the tab is being changed.
        viewPager.setCurrentItem(pos);
        setTabColor(mTabHost);
    }

    // method to set the page scroll state listneer object on the viewpager so
    // it must be implemented
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // method to set the scrolled state on the view pager object.
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // the view pager is being swiped by the user and we will update that in the ui
        // hence the position of the tabs in the tablayout is changed.
        int pos = viewPager.getCurrentItem();
        // Each scroll step copies the pager's current page into the tab host, which keeps the
        // selected tab in step with swipes.
        mTabHost.setCurrentTab(pos);
    }

    // method to set the pageSelected listener on the activity to track the page change by the user.
    @Override
    public void onPageSelected(int position) {
    }

    // method to add the tabs to the tabwidget and also initialise the factory for
    // the creation of the content to be present in the tabspec
    private void addTab(TabActivityCustomer activity, TabHost tabHost, TabHost.TabSpec tabSpec) {

        // adding the tab to the tab host tabwidget view.
        tabSpec.setContent(new MyTabFactory(activity));
        tabHost.addTab(tabSpec);
    }

    // method to initialise the tab host object with its tabs and style the tab titles.
    private void initialiseTabHost() {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must come before the first addTab when the TabHost is found by id rather than
        // through a TabActivity.
        mTabHost.setup();
        addTab(this, mTabHost, mTabHost.newTabSpec("All tickets").setIndicator("ALL"));
        addTab(this, mTabHost, mTabHost.newTabSpec("Pending Tickets").setIndicator("Pending"));
        if (fragmentList.size() > 2) {
            addTab(this, mTabHost, mTabHost.newTabSpec("Create Ticket").setIndicator("Create"));
        }

        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.BLACK);
            tv.setTypeface(font);
            View view = mTabHost.getTabWidget().getChildAt(i);
            // Tabs 0, 1 and 2 each get their own color and a 22×22 pixel icon with 10 pixels of
            // padding to the left of the text.
            if (i == 0) {
                tv.setTextColor(getResources().getColor(R.color.blue));
                Drawable img1 = getResources().getDrawable(R.drawable.my_ticket);
                img1.setBounds(0, 0, 22, 22);
                tv.setCompoundDrawablePadding(10);
                tv.setCompoundDrawables(img1, null, null, null);
            }
            if (i == 1) {
                tv.setTextColor(getResources().getColor(R.color.green));
                Drawable img1 = getResources().getDrawable(R.drawable.other_ticket);
                img1.setBounds(0, 0, 22, 22);
                tv.setCompoundDrawablePadding(10);
                tv.setCompoundDrawables(img1, null, null, null);
            }
            if (i == 2) {
                tv.setTextColor(getResources().getColor(R.color.red));
                Drawable img1 = getResources().getDrawable(R.drawable.create_ticket);
                img1.setBounds(0, 0, 22, 22);
                tv.setCompoundDrawablePadding(10);
                tv.setCompoundDrawables(img1, null, null, null);
            }

            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_textsize));
            setTabColor(mTabHost);
        }
        mTabHost.setOnTabChangedListener(this);
    }

    public void setTabColor(TabHost tabhost) {
        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
            tabhost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.title)); // unselected
        }
        // The widget's current tab and the highlight both follow the host's current tab, so the
        // colored tab follows the selection.
        tabhost.getTabWidget().setCurrentTab(tabhost.getCurrentTab());
        tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.baseColor)); // selected
    }

    public class MyTmertask extends TimerTask {
        /**
         * The Handler is built when the task object is built, which is on the main thread in
         * onCreate, so handler.post below runs on the main thread even though run() itself runs on
         * the Timer thread.
         */
        Handler handler = new Handler();

        @Override
        public void run() {
            lat = mCheckGPS.getLatitude();
            lng = mCheckGPS.getLongitude();

            // A latitude or longitude of exactly 0.0 is treated as no fix yet, and the weather
            // footer is hidden rather than looking up a place.
            if ((lat != 0.0 && lng != 0.0)) {

                Geocoder gcd = new Geocoder(TabActivityCustomer.this, Locale.getDefault());
                List<Address> addresses;
                try {
                    // Geocoder blocks on network I/O, which is why this runs on the Timer thread.
                    // When no address comes back, CITY keeps the value from the previous run.
                    addresses = gcd.getFromLocation(lat, lng, 1);
                    if (addresses != null && addresses.size() > 0) {
                        CITY = addresses.get(0).getLocality();

                    }
                    updateweather(CITY);
                } catch (IOException e) {
                    // Views may only be touched on the main thread, so every path that hides the
                    // footer from the Timer thread goes through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() {

                            linearLayout.setPadding(0, 0, 0, 0);
                            relativeLayout.setVisibility(View.GONE);

                        }
                    });
                }

            } else {

                runOnUiThread(new Runnable() {
                    public void run() {

                        linearLayout.setPadding(0, 0, 0, 0);
                        relativeLayout.setVisibility(View.GONE);
                    }
                });

            }
        }

        public void updateweather(String CITY) {

            // The weather fetch goes to a separate thread, and each result is posted back to the
            // main thread before any view is changed.
            new Thread() {
                public void run() {
                    final JSONObject jsonObject = FetchWeather.getjson(TabActivityCustomer.this, CITY);
                    // A null result means no weather was found for the place, so the footer is
                    // hidden and its weather views are removed.
                    if (jsonObject == null) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                linearLayout.setPadding(0, 0, 0, 0);
                                relativeLayout.setVisibility(View.GONE);
                            }
                        });
                        handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), getString(R.string.place_not_found),
                                        Toast.LENGTH_LONG).show();
                                icon_text.setVisibility(View.GONE);
                                temp.setVisibility(View.GONE);
                                city.setVisibility(View.GONE);
                            }
                        });
                    } else {


                        runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });

                        handler.post(new Runnable() {
                            public void run() {

                                renderweather(jsonObject);
                            }
                        });
                    }
                }
            }.start();
        }

        public void renderweather(JSONObject json) {
            // A missing key or a wrong type throws here, and the catch leaves the footer showing
            // whatever it showed before.
            try {
                city.setText(json.getString("name").toUpperCase(Locale.US) + " ,"
                        + json.getJSONObject("sys").getString("country"));

                JSONObject details = json.getJSONArray("weather").getJSONObject(0);
                JSONObject main = json.getJSONObject("main");

                // The temperature is rounded to two places, so 21.456 shows as 21.46. The default
                // locale decides the decimal separator.
                temp.setText(String.format("%.2f", main.getDouble("temp")) + " ℃");
                // Sunrise and sunset arrive in seconds and are multiplied by 1000 to compare with
                // Date.getTime() milliseconds; 1500000000 becomes 1500000000000.
                setWeathericon(details.getInt("id"), json.getJSONObject("sys").getLong("sunrise") * 1000,
                        json.getJSONObject("sys").getLong("sunset") * 1000);
                desc.setText(details.getString("description").toUpperCase(Locale.US));
                humid.setText("Humidity: " + main.getString("humidity") + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The condition code is grouped by its hundreds digit, so 501 gives 5 (rain) and 803 gives
         * 8 (cloud); exactly 800 is checked first and picks a day or night icon instead. A group
         * with no case, such as 1 or 9, leaves the icon empty and clears the text.
         */
        public void setWeathericon(int actualid, long sunrise, long sunset) {
            int id = actualid / 100;
            String icon = "";
            if (actualid == 800) {
                long currenttime = new Date().getTime();
                // Daytime is the half-open range from sunrise up to but not including sunset; any
                // time outside it, including other days, counts as night.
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
                    case 7:
                        icon = getString(R.string.weather_foggy);
                        break;
                    case 8:
                        icon = getString(R.string.weather_cloudy);
                        break;
                    case 6:
                        icon = getString(R.string.weather_snowy);
                        break;
                    case 5:
                        icon = getString(R.string.weather_rainy);
                        break;
                }
            }
            icon_text.setText(icon);
        }
    }


}
