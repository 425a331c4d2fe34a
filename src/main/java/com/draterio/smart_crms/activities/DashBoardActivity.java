package com.draterio.smart_crms.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.Configuratiion.Config;
import com.draterio.smart_crms.activities.billing.Billing;
import com.draterio.smart_crms.activities.dar.SplashDAR;
import com.draterio.smart_crms.activities.lead.LeadAllListActivity;
import com.draterio.smart_crms.activities.oms.SplashOMS;
import com.draterio.smart_crms.activities.parametric_oms.AllLead;
import com.draterio.smart_crms.activities.pos.ActivityPosDrawer;
import com.draterio.smart_crms.activities.ticketingportal.TABActivity;
import com.draterio.smart_crms.activities.ticketingportal.TabActivityCustomer;
import com.draterio.smart_crms.adapters.DashboardAdapter;
import com.draterio.smart_crms.adapters.DashboardItem;
import com.draterio.smart_crms.adapters.DrawerListSeparator;
import com.draterio.smart_crms.fragments.tracking.SettingsPublicTracker;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home of a user with several modules: one tile per module in the "module_id" preference (in that
 * order), each opening the module's first screen. The left drawer lists the same modules, Config
 * and Logout. Extra "flag" (int) is 1 when SplashEmployee heard of a newer app version.
 */
public class DashBoardActivity extends BaseActivity {

    private Preferences preferences;
    private DrawerLayout mDrawerLayout;
    private View leftDrawer;
    private DashboardAdapter dashboardAdapter;
    private DrawerListSeparator drawerListSeparator;
    /**
     * The tiles shown, in grid order; drawer row i + 1 is tiles.get(i) (row 0 is the header).
     */
    private final List<Tile> tiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        preferences = Preferences.getInstance(this);
        initViews();
        addModuleTiles();
        setDrawer();
        if (getIntent().getIntExtra("flag", 0) == 1) {
            showToast(getString(R.string.dashboard_new_version));
        }
    }

    private void initViews() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_dashboard);
        leftDrawer = findViewById(R.id.navigation_drawer_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_dashboard);
        toolbar.setTitle(R.string.app_name);
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        ((TextView) findViewById(R.id.txt_client_name_dashboard)).setText(preferences.getString("Client_name"));

        dashboardAdapter = new DashboardAdapter(this);
        GridView gridView = (GridView) findViewById(R.id.grid_dashboard);
        gridView.setAdapter(dashboardAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dashboardAdapter.getItem(position).getOnClicklistner().onClick(view);
            }
        });
    }

    /**
     * Adds a tile for every module id in "module_id" that has a line in the table below and whose
     * URL preference (stored at login) is set. Adding a module's tile is one line in the table.
     */
    private void addModuleTiles() {
        TypedArray icons = getResources().obtainTypedArray(R.array.module_icons);
        // Customers also come back here (TabActivityCustomer, Invoices); their helpdesk is the
        // customer one.
        Class<? extends Activity> helpdesk = preferences.getString("userType").equals("C")
                ? TabActivityCustomer.class : TABActivity.class;
        // module id, preference with the module's URL (null: none needed), label, icon, first screen
        List<Tile> known = Arrays.asList(
                new Tile("2", "helpdeskComplete", getString(R.string.dashboard_helpdesk), icons.getResourceId(0, R.drawable.crmapp), helpdesk),
                // Tracking (module 2's TRACKER) talks to the DAR tracker URL
                new Tile("2", "darComplete", getString(R.string.dashboard_tracking), R.drawable.tracking, SettingsPublicTracker.class),
                new Tile("3", "darComplete", getString(R.string.dashboard_dar), icons.getResourceId(1, R.drawable.crmapp), SplashDAR.class),
                new Tile("3", "omsComplete", getString(R.string.dashboard_oms), R.drawable.report, SplashOMS.class),
                new Tile("3", "bmsComplete", getString(R.string.dashboard_billing), icons.getResourceId(3, R.drawable.crmapp), Billing.class),
                new Tile("3", "bmsComplete", getString(R.string.dashboard_pos), icons.getResourceId(3, R.drawable.crmapp), ActivityPosDrawer.class),
                new Tile("3", "oms", getString(R.string.dashboard_lead), icons.getResourceId(3, R.drawable.crmapp), LeadAllListActivity.class),
                new Tile("4", "parametriqueCompleteUrl", getString(R.string.dashboard_parametric), R.drawable.report, AllLead.class),
                new Tile("7", "hrmsComplete", getString(R.string.dashboard_hrms), icons.getResourceId(2, R.drawable.crmapp), DashBoardHrmsActivity.class));
        icons.recycle();

        for (String moduleId : preferences.getString("module_id").split(",")) {
            for (final Tile tile : known) {
                if (tile.moduleId.equals(moduleId.trim())
                        && (tile.urlPreference == null || !preferences.getString(tile.urlPreference).equals(""))) {
                    tiles.add(tile);
                    dashboardAdapter.addElement(tile.icon, tile.label, new DashboardItem.OnClickListner() {
                        @Override
                        public void onClick(View view) {
                            open(tile);
                        }
                    });
                }
            }
        }
    }

    private void setDrawer() {
        drawerListSeparator = new DrawerListSeparator(this);
        TypedArray icons = getResources().obtainTypedArray(R.array.module_icons);
        drawerListSeparator.addSectionHeaderItem("MODULE");
        for (Tile tile : tiles) {
            drawerListSeparator.addItem(tile.label, tile.icon);
        }
        drawerListSeparator.addItem(getString(R.string.dashboard_config), R.drawable.crmapp);
        drawerListSeparator.addItem("Logout", icons.getResourceId(5, R.drawable.ic_action_logout));
        icons.recycle();

        ListView drawerListView = (ListView) findViewById(R.id.list_slider_dashboard);
        drawerListView.setAdapter(drawerListSeparator);
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawer(leftDrawer);
                if (position >= 1 && position <= tiles.size()) {
                    open(tiles.get(position - 1));
                } else if (position == tiles.size() + 1) {
                    startActivity(new Intent(DashBoardActivity.this, Config.class));
                } else if (position == tiles.size() + 2) {
                    callLogOutApi(preferences.getString("module_id"));
                }
            }
        });
    }

    /**
     * The module's screen replaces this one; the module homes come back here on Back.
     */
    private void open(Tile tile) {
        Intent intent = new Intent(this, tile.screen);
        if (tile.screen == SplashOMS.class) {
            // SplashOMS downloads the lead masters, then opens the lead list when lead_DAR has "LEAD".
            intent.putExtra("lead_DAR", "LEAD");
        } else if (tile.screen == SplashDAR.class) {
            // SplashDAR downloads the DAR lookups, then opens the DAR list when lead_DAR has "DAR".
            intent.putExtra("lead_DAR", "DAR");
        }
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    private static class Tile {
        final String moduleId;
        final String urlPreference;
        final String label;
        final int icon;
        final Class<? extends Activity> screen;

        Tile(String moduleId, String urlPreference, String label, int icon, Class<? extends Activity> screen) {
            this.moduleId = moduleId;
            this.urlPreference = urlPreference;
            this.label = label;
            this.icon = icon;
            this.screen = screen;
        }
    }
}
