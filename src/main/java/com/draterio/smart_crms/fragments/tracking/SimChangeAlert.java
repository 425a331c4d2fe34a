package com.draterio.smart_crms.fragments.tracking;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;

/**
 * The tracking drawer's "SimChangeAlert" screen: the alerts raised for the user and the people
 * reporting to them (the Alert list), over the tracking screen that opened it. Up or Back returns
 * there.
 */
public class SimChangeAlert extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_change_alert);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.alert_container, new Alert(), "alert").commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
        return true;
    }
}
