/*
 * Hosts the tracking section as a single activity with a left navigation drawer whose items either
 * swap fragments in the Navigation_container frame or launch other activities. onCreate reads the
 * user's profile values from Preferences, builds the drawer entries (whether GeoFence appears
 * depends on report_to_status), and opens the "Tracking" list. Drawer clicks, the filter icon and
 * the back button all route through displayView or direct fragment transactions on the same
 * container, so the fragment currently shown there decides what filter and back do next.
 * drawableFromUrl downloads an image and wraps it as a drawable.
 */
package com.draterio.smart_crms.fragments.tracking;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.activities.GeoTagging.GeotagedPlace;
import com.draterio.smart_crms.activities.MainActivity;
import com.draterio.smart_crms.activities.tracking.EmployeeCurrentLocation;
import com.draterio.smart_crms.activities.tracking.NearbyPeople;
import com.draterio.smart_crms.adapters.hrms.AttendanceLeftDrawerAdapter;
import com.draterio.smart_crms.model.tracking.WhomTrackingList;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.view.CircularImageView;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SettingsPublicTracker extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private ListView optionsListview;
    private String[] optionsArray = {"Whom i am Tracking?", "Who's tracking me?", "Alerts Option"};
    private ViewSwitcher viewSwitcher;
    private Animation fadeIn;
    private Animation fadeOut;
    private EditText Edittext_PhoneNumber;
    private EditText Edittext_Name;
    private Button submit;
    private String name_string;
    private String phonenumber_string;
    private Button rippleView;
    ImageView filter;

    private DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    private MainActivity mainActivity;
    Drawable profileDrawable;
    private ListView listview_drawer;
    private AttendanceLeftDrawerAdapter drawerListSepratorTracker;
    private FrameLayout frameLayout;
    private FloatingActionButton fab;

    Drawable thisDrawable;
    private String gcmID;
    private String loginID;
    private String response;
    private CircularImageView imageView;
    private TextView textView;
    private TextView profile;
    private String[] responseArray;
    private Menu menu;
    private Toolbar toolbar;
    String url,profile_image,email;
    int statusCode;
    String user_name,designation,report_to;
    Preferences preferences;
    private CircularImageView profilePic;
    private TextView phoneNumber;
    private TextView name;
    private Button editprofile;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_tracker_settings);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        imageView = (CircularImageView) findViewById(R.id.billing_drawer_img);
        textView = (TextView) findViewById(R.id.billing_drawe_name);
        profile = (TextView) findViewById(R.id.billing_drawe_design);


        // The drawer navigation icon is set only on KitKat or newer; older devices keep whatever
        // icon the toolbar would otherwise show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_drawer);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        listview_drawer = (ListView) findViewById(R.id.tracking_drawer_list);
        frameLayout = (FrameLayout) findViewById(R.id.Navigation_container);
        drawer = (DrawerLayout) findViewById(R.id.tracking_view);

        //=======FilterIcon==============
        filter = (ImageView) findViewById(R.id.iv_filter);
        filter.setVisibility(View.VISIBLE);


        // These keys must already have been saved in Preferences; report_to is read with
        // contentEquals below, so the drawer build depends on it having a value.
        preferences = Preferences.getInstance(this);
        user_name = preferences.getString("Client_name");
        profile_image = preferences.getString("image");
        designation = preferences.getString("designation");
        report_to = preferences.getString("report_to_status");
        email = preferences.getString("Email");
        textView.setText(user_name);
        url = preferences.getString("key_company_logo");

        // Both downloads share one try block, so if fetching the company logo throws, the profile
        // image fetch is skipped and profileDrawable stays null.
        try {
            thisDrawable = drawableFromUrl(url);
            profileDrawable = drawableFromUrl(profile_image);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mainActivity = new MainActivity();
        // The toggle links the toolbar's navigation icon to the drawer; syncState makes the icon
        // match the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        fadeIn = AnimationUtils.loadAnimation(this, R.anim.abc_fade_in);
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.abc_fade_out);
        drawerListSepratorTracker = new AttendanceLeftDrawerAdapter(this);
        String[] drawerListTitles = getResources().getStringArray(R.array.billing_drawer_menu);
        final TypedArray drawerListIcons = getResources().obtainTypedArray(R.array.billing_drawer_icon);

        String[] temp = getResources().getStringArray(R.array.main_list);

        // Item titles added here are the exact strings displayView switches on, so renaming one
        // here without changing the matching case leaves that item doing nothing.
        drawerListSepratorTracker.addSeprator("Menu");
       // A "yes" report_to_status gives six items without GeoFence; any other value gives seven,
       // with GeoFence before SimChangeAlert.
       if(report_to.contentEquals("yes")) {
           drawerListSepratorTracker.addItem("Tracking", R.drawable.tracking);
           drawerListSepratorTracker.addItem("View Map", R.drawable.view_map);
           drawerListSepratorTracker.addItem("Report", R.drawable.report);
           drawerListSepratorTracker.addItem("nearby", R.drawable.nearby);
           drawerListSepratorTracker.addItem("Add Places", R.drawable.add_places);
           drawerListSepratorTracker.addItem("SimChangeAlert", R.drawable.geofence);
       }
       else {
           drawerListSepratorTracker.addItem("Tracking", R.drawable.tracking);
           drawerListSepratorTracker.addItem("View Map", R.drawable.view_map);
           drawerListSepratorTracker.addItem("Report", R.drawable.report);
           drawerListSepratorTracker.addItem("nearby", R.drawable.nearby);
           drawerListSepratorTracker.addItem("Add Places", R.drawable.add_places);
           drawerListSepratorTracker.addItem("GeoFence", R.drawable.geofence);
           drawerListSepratorTracker.addItem("SimChangeAlert", R.drawable.geofence);
       }
        // Both values open the Tracking list first; that first transaction is added to the back
        // stack like later ones.
        if (report_to.contentEquals("yes")) {

           displayView("Tracking");
       }
       else {
           displayView("Tracking");
       }

        listview_drawer.setAdapter(drawerListSepratorTracker);
        listview_drawer.setOnItemClickListener(this);
        filter.setOnClickListener(this);


    }

//=============== OnClick Event Of Filter Icon=========================

    @Override
    public void onClick(View v) {
        // Only the filter icon is registered with this listener, so iv_filter is the only case
        // handled.
        switch (v.getId()) {
            case R.id.iv_filter:
                // The filter icon works as a toggle: while FilterScreen is showing it returns to
                // the tracking list and unlocks the drawer; otherwise it pushes FilterScreen
                // (tagged "filter") onto the back stack.
                Fragment visibleFragment = getCurrentFragment();
                if(visibleFragment instanceof FilterScreen) {
                    Fragment fragment = null;
                    fragment = new WhomTrackingList();
                    Bundle b = new Bundle();
                    replaceFragment(SettingsPublicTracker.this, R.id.Navigation_container, fragment, b, false);
                    toggle.setDrawerIndicatorEnabled(true);
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                }
                else {
                    Fragment fragment = null;
                    fragment = new FilterScreen();
                    getSupportFragmentManager().beginTransaction().replace(R.id.Navigation_container, fragment, "filter").addToBackStack(null).commit();
                }
                break;
        }
    }

    /**
     * Walks the fragment manager's list in order and returns the first non-null fragment that is
     * visible, or null when none is visible or the list is empty.
     */
    private Fragment getCurrentFragment()
    {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        Fragment parentFragment=null;
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return  fragment;
            }
        }
        return parentFragment;

    }

     @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter maps the clicked row, separator rows included, to its title, and displayView
        // ignores any title it has no case for, such as the "Menu" separator.
        displayView(drawerListSepratorTracker.getTitle(position));

    }

    /**
     * Fragment items replace the container, add the transaction to the back stack and close the
     * drawer. "View Map" and "nearby" start an activity and finish this one. "GeoFence" and
     * "SimChangeAlert" start an activity but keep this one, so returning lands back here. An
     * unmatched title falls through and does nothing.
     */
    private void displayView(String title) {

        switch (title) {
            //====================Tracker List Fragment=======================
            case "Tracking":
                Fragment f= new WhomTrackingList();
                // Each call adds a new back stack entry, so repeated Tracking selections stack up
                // entries rather than reusing the current fragment.
                getSupportFragmentManager().beginTransaction().replace(R.id.Navigation_container, f,"tracking").addToBackStack(null).commit();
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.tracking_view);
                drawer.closeDrawer(Gravity.START);
                break;
            case "View Map":
                startActivity(new Intent(this, EmployeeCurrentLocation.class));
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                // Finishing means back from EmployeeCurrentLocation does not return to this
                // screen.
                finish();
                break;
            case "nearby":
                startActivity(new Intent(this, NearbyPeople.class));
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                finish();
                break;
            case "Add Places":
                // Pickplace and Report_Fragment both receive the logged-in user's name under
                // "emp_name", taken from the Client_name preference read in onCreate.
                Fragment fa= new Pickplace();
                Bundle b = new Bundle();
                b.putString("emp_name",user_name);
                fa.setArguments(b);
                getSupportFragmentManager().beginTransaction().replace(R.id.Navigation_container, fa,"addplace").addToBackStack(null).commit();
                DrawerLayout drawer_ap = (DrawerLayout) findViewById(R.id.tracking_view);
                drawer_ap.closeDrawer(Gravity.START);
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                break;
            case "Report":
                Fragment fr= new Report_Fragment();
                Bundle c = new Bundle();
                c.putString("emp_name",user_name);
                fr.setArguments(c);
                getSupportFragmentManager().beginTransaction().replace(R.id.Navigation_container, fr,"report").addToBackStack(null).commit();
                DrawerLayout drawer_r = (DrawerLayout) findViewById(R.id.tracking_view);
                drawer_r.closeDrawer(Gravity.START);
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                break;
            case "GeoFence":
                startActivity(new Intent(this, GeotagedPlace.class));
                DrawerLayout drawer_geo = (DrawerLayout) findViewById(R.id.tracking_view);
                drawer_geo.closeDrawer(Gravity.START);
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                break;
            case "SimChangeAlert":
                // Unlike "View Map" and "nearby", this activity is not finished, so the drawer is
                // closed here to leave it shut when the user comes back.
                startActivity(new Intent(this, SimChangeAlert.class));
                DrawerLayout drawer_sim = (DrawerLayout) findViewById(R.id.tracking_view);
                drawer_sim.closeDrawer(Gravity.START);
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Selecting the search item does nothing extra; every item goes on to the superclass
        // handler.
        if (item.getItemId() == R.id.search) {
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back handling never calls super, so the fragment back stack is not popped here; instead it
     * navigates by which fragment fills the container.
     */
    @Override
    public void onBackPressed() {
        // findFragmentById returns the fragment currently attached to the container, which is the
        // one the last replace put there.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.Navigation_container);
        // From the tracking list, back leaves the section for DashBoardActivity and finishes this
        // activity.
        if (fragment instanceof WhomTrackingList) {
            Intent intent = new Intent(this, DashBoardActivity.class);
            startActivity(intent);
            finish();
        }
        else if (fragment instanceof Alert) {
            displayView("Tracking");
        }
        else if (fragment instanceof Pickplace) {
            displayView("Tracking");
        }
        else if (fragment instanceof Report_Fragment) {
            displayView("Tracking");
        }
        else if (fragment instanceof FilterScreen) {
            displayView("Tracking");
        }
        else {
            Intent intent = new Intent(this, DashBoardActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Opens an HTTP(S) connection to the given address, decodes the response body with
     * BitmapFactory and wraps the result in a BitmapDrawable. Network or malformed-URL failures
     * surface as IOException to the caller. The call blocks until the body is read, and neither
     * the stream nor the connection is closed here.
     */
    public static Drawable drawableFromUrl(String url) throws IOException {
        Bitmap x;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.connect();
        InputStream input = connection.getInputStream();

        // decodeStream yields null when the body is not a decodable image, in which case the
        // drawable wraps a null bitmap rather than throwing.
        x = BitmapFactory.decodeStream(input);
        return new BitmapDrawable(x);
    }
}
