/*
 * Hosts the OMS lead screens: an activity with a toolbar, a left navigation drawer and one
 * fragment container, R.id.container_bodys, whose content it swaps. onCreate reads the user's
 * name, designation and picture from Preferences, fills the drawer with five titled rows and shows
 * MyWorkLead first. Drawer taps go through slidemenuClickListner, which picks a fragment by the
 * tapped row's title, and the search menu item shows SearchFragment. onBackPressed checks which
 * fragment fills the container: from a list screen it returns to DashBoardActivity and finishes,
 * and from a detail or search screen it shows a fresh MyWorkLead.
 */
package com.draterio.smart_crms.activities.parametric_oms;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.adapters.DrawerListSeparator;
import com.draterio.smart_crms.fragments.oms.AllOmsLead;
import com.draterio.smart_crms.fragments.oms.CancelLeadFragment;
import com.draterio.smart_crms.fragments.oms.CancelRemark;
import com.draterio.smart_crms.fragments.oms.FragmentRemark;
import com.draterio.smart_crms.fragments.oms.HoldProcessLead;
import com.draterio.smart_crms.fragments.oms.Installation_webview;
import com.draterio.smart_crms.fragments.oms.MyWorkLead;
import com.draterio.smart_crms.fragments.oms.SearchFragment;
import com.draterio.smart_crms.fragments.oms.ViewProcessFragment;
import com.draterio.smart_crms.fragments.tracking.ImageLoader;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;
import com.draterio.smart_crms.view.CircularImageView;

public class AllLead extends BaseActivity {

    private DrawerLayout mDrawerLayout;
    private ListView drawer_listview;
    private DrawerListSeparator drawerListSeparator;
    private String[] moduleTitle;
    private LinearLayout left_drawer;
    /**
     * Icons for drawer rows 0 to 3; obtained in initView and recycled in onCreate once read, so it
     * cannot be read after onCreate.
     */
    private TypedArray module_icon;
    /**
     * Only index 4 is read, for the fifth drawer row; recycled in onCreate together with
     * module_icon.
     */
    private TypedArray menuicons;
    private Toolbar toolbar;
    private TextView title1;
    private Preferences preferences;
    private TextView user;
    /**
     * Holds only the MyWorkLead shown at start; the drawer and back handling each create their own
     * new instance.
     */
    private MyWorkLead myWorkLead;
    private TextView designation;
    private String[] menutitle;
    private CircularImageView img;
    private String image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_lead);

        // Must be set before initView, which reads the stored client name and designation from it.
        preferences = Preferences.getInstance(AllLead.this);
        // Runs after setContentView because every findViewById in initView needs the inflated
        // layout.
        initView();

        image = preferences.getString("image");
        img = (CircularImageView) findViewById(R.id.dar_drawer_profile_pic);

        // The picture is loaded only when the stored value is neither empty nor "N" (in any case);
        // otherwise the view is left as inflated.
        if (!image.equalsIgnoreCase("") && !image.equalsIgnoreCase("N")) {
            ImageLoader imgLoader = new ImageLoader(getApplicationContext());
            imgLoader.DisplayImage(image, img);

        }

        // The drawer gets one header and five rows; titles come from parametrique_list indices 0
        // to 4, and a missing icon id falls back to -1.
        drawerListSeparator.addSectionHeaderItem("MENU");
        drawerListSeparator.addItem(moduleTitle[0], module_icon.getResourceId(0, -1));
        drawerListSeparator.addItem(moduleTitle[1], module_icon.getResourceId(1, -1));
        drawerListSeparator.addItem(moduleTitle[2], module_icon.getResourceId(2, -1));
        drawerListSeparator.addItem(moduleTitle[3], module_icon.getResourceId(3, -1));
        // The fifth row's icon comes from the imagedrawer array, not parametriq_icons.
        drawerListSeparator.addItem(moduleTitle[4], menuicons.getResourceId(4, -1));
        // Both arrays are recycled only after the last getResourceId, since a recycled TypedArray
        // must not be read again.
        module_icon.recycle();
        menuicons.recycle();

        // slidemenuClickListner resolves each tap through this same adapter's titles.
        drawer_listview.setOnItemClickListener(new slidemenuClickListner());
        drawer_listview.setAdapter(drawerListSeparator);
        myWorkLead = new MyWorkLead();
        // MyWorkLead is the starting screen; onBackPressed treats it as a list screen, so back
        // from it leaves for the dashboard.
        Utils.setFragment(myWorkLead, true, AllLead.this, R.id.container_bodys);


        // Tying the toolbar to the drawer gives the navigation button that opens it; each open or
        // close invalidates the options menu so onCreateOptionsMenu rebuilds the search item.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(AllLead.this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {

                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(actionBarDrawerToggle);
        // syncState makes the toolbar indicator match the drawer's current open or closed state,
        // after the listener is registered.
        actionBarDrawerToggle.syncState();

    }


    /**
     * Finds the views and loads the resources onCreate uses next; drawerListSeparator and both
     * TypedArrays must exist before onCreate adds the drawer rows.
     */
    private void initView() {

        drawer_listview = (ListView) findViewById(R.id.list_slider_dar);
        moduleTitle = getResources().getStringArray(R.array.parametrique_list);
        menuicons = getResources().obtainTypedArray(R.array.imagedrawer);
        module_icon = getResources().obtainTypedArray(R.array.parametriq_icons);
        user = (TextView) findViewById(R.id.txtemail_navigation_dar);
        user.setText(preferences.getString("Client_name"));
        designation = (TextView) findViewById(R.id.txt_drawer_designation);
        designation.setText(preferences.getString("designation"));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_dar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        left_drawer = (LinearLayout) findViewById(R.id.navigation_drawer_left);
        drawerListSeparator = new DrawerListSeparator(AllLead.this);

        // The drawer icon is set only on KitKat (API 19) and later; older versions skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_drawer);
        }
        setSupportActionBar(toolbar);
        // The action bar title is hidden; the custom TextView below shows "OMS" in the asset font
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setText("OMS");
        title1.setTypeface(face);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds the search item, whose taps reach onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.search, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.search:
                SearchFragment searchFragment = new SearchFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                // SearchFragment goes on the back stack, but onBackPressed handles back from it by
                // putting a new MyWorkLead in the container, not by popping.
                fragmentManager.beginTransaction().replace(R.id.container_bodys,
                        searchFragment).addToBackStack(null).commit();
                break;
            default:
                break;
        }
        // Returns true for every item, including unhandled ones, so no selection is passed on to
        // super.onOptionsItemSelected.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The choice rests on the type of the fragment in the container; super.onBackPressed is
        // never called, so the back stack is not popped here, and any other fragment, or an empty
        // container, makes back do nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_bodys);
        // MyWorkLead, CancelLeadFragment, HoldProcessLead and AllOmsLead are top-level screens:
        // back starts DashBoardActivity with a zoom-in animation and finishes this activity.
        if (fragment instanceof MyWorkLead) {
            Intent i = new Intent(AllLead.this, DashBoardActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
            finish();
        } else if (fragment instanceof CancelLeadFragment) {
            Intent i = new Intent(AllLead.this, DashBoardActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
            finish();
        } else if (fragment instanceof HoldProcessLead) {
            Intent i = new Intent(AllLead.this, DashBoardActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
            finish();
        } else if (fragment instanceof AllOmsLead) {
            Intent i = new Intent(AllLead.this, DashBoardActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
            finish();
        } else if (fragment instanceof SearchFragment) {
            // Search and the four detail screens opened from a lead row go back to a new
            // MyWorkLead through Utils.replaceFragment.
            MyWorkLead myWorkLead = new MyWorkLead();
            Utils.replaceFragment(AllLead.this, R.id.container_bodys, myWorkLead, false, null);

        } else if (fragment instanceof ViewProcessFragment) {
            MyWorkLead myWorkLead = new MyWorkLead();
            Utils.replaceFragment(AllLead.this, R.id.container_bodys, myWorkLead, false, null);
        } else if (fragment instanceof Installation_webview) {
            MyWorkLead myWorkLead = new MyWorkLead();
            Utils.replaceFragment(AllLead.this, R.id.container_bodys, myWorkLead, false, null);
        } else if (fragment instanceof FragmentRemark) {
            MyWorkLead myWorkLead = new MyWorkLead();
            Utils.replaceFragment(AllLead.this, R.id.container_bodys, myWorkLead, false, null);
        } else if (fragment instanceof CancelRemark) {
            MyWorkLead myWorkLead = new MyWorkLead();
            Utils.replaceFragment(AllLead.this, R.id.container_bodys, myWorkLead, false, null);
        }

    }

    /**
     * Routes drawer taps: the row position is turned into its title, and the title picks the
     * screen.
     */
    private class slidemenuClickListner implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // display view for selected nav drawer item
            ddisplayview(position);
            // ddisplayview runs before this close is requested, so its isDrawerOpen check sees the
            // drawer still open.
            mDrawerLayout.closeDrawer(Gravity.START);
        }

        /**
         * The case labels must equal the strings in parametrique_list exactly, including case; a
         * title that matches none of them does nothing.
         */
        public void ddisplayview(int position) {
            String title = drawerListSeparator.getTitle(position);
            switch (title) {
                case "All Leads":
                    // All Leads acts only while the drawer is open; it clears the searchBoolean
                    // preference and shows a new AllOmsLead at once, without the delay the next
                    // two cases use.
                    if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        mDrawerLayout.closeDrawer(left_drawer);
                        preferences.putBoolean("searchBoolean", false);
                        AllOmsLead allLead = new AllOmsLead();
                        Utils.setFragment(allLead, true, AllLead.this, R.id.container_bodys);
                    }
                    // Runs whether or not the drawer check passed.
                    overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                    break;


                case "My Work":
                    // The swap waits 320 ms, while the drawer closes.
                    Handler myWorkHan = new Handler();
                    myWorkHan.postDelayed(new Runnable() {
                        public void run() {
                            mDrawerLayout.closeDrawer(left_drawer);
                            MyWorkLead myWorkLead = new MyWorkLead();
                            Utils.setFragment(myWorkLead, true, AllLead.this, R.id.container_bodys);
                            overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                        }
                    }, 320);
                    break;

                case "On Hold Process":
                    // Like My Work, the swap is delayed, here by 300 ms, and the drawer is closed
                    // again inside the Runnable.
                    Handler HoldHan = new Handler();
                    HoldHan.postDelayed(new Runnable() {
                        public void run() {
                            mDrawerLayout.closeDrawer(left_drawer);
                            HoldProcessLead holdProcessLead = new HoldProcessLead();
                            Utils.setFragment(holdProcessLead, true, AllLead.this, R.id.container_bodys);
                            overridePendingTransition(R.anim.right_in, R.anim.zoomout);

                        }
                    }, 300);


                    break;
                case "Cancel Leads":
                    // Cancel Leads swaps immediately, while the drawer is still closing.
                    CancelLeadFragment cancelLeadFragment = new CancelLeadFragment();
                    Utils.setFragment(cancelLeadFragment, true, AllLead.this, R.id.container_bodys);
                    break;
                case "Logout":
                    logoutfunction();
                    break;


            }
        }
    }

    /**
     * Logs out through callLogOutApi, inherited from BaseActivity, passing the fixed code "4".
     */
    private void logoutfunction() {

        String str = "4";
        callLogOutApi(str);
    }
}
