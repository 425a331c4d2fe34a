package com.draterio.smart_crms.activities.Configuratiion;

import android.os.Bundle;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.fragments.Config.FragmentConfig;

/**
 * Configuration screen. It starts on the FragmentConfig menu in ll_container; the menu's entries
 * (logo, colour theme) replace it with their own screens in the same container.
 */
public class Config extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        // Only on a fresh start: after a restore the fragment manager brings back whatever screen
        // was showing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ll_container, new FragmentConfig())
                    .commit();
        }
    }
}
