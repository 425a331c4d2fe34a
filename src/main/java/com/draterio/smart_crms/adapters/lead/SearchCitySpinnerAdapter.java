package com.draterio.smart_crms.adapters.lead;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.draterio.smart_crms.R;

/**
 * Spinner adapter over the branch city names of the opportunity search drawer, one
 * spinner_item row per name.
 */
public class SearchCitySpinnerAdapter extends ArrayAdapter<String> {

    public SearchCitySpinnerAdapter(Context context, String[] cityNames) {
        super(context, R.layout.spinner_item, cityNames);
    }
}
