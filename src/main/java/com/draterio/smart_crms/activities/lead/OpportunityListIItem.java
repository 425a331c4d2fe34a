/*
 * Shows the activity_opportunity_list_iitem layout and has no behaviour of its own.
 */
package com.draterio.smart_crms.activities.lead;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.draterio.smart_crms.R;

public class OpportunityListIItem extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opportunity_list_iitem);
    }
}
