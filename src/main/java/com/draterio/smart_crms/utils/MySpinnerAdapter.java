package com.draterio.smart_crms.utils;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A spinner adapter over a list; each item is shown with toString() in the given layout, whose
 * root is a TextView. The drop-down rows use the same layout.
 */
public class MySpinnerAdapter<T> extends ArrayAdapter<T> {

    public MySpinnerAdapter(Context context, int layoutResource, List<T> items) {
        super(context, layoutResource, items);
    }
}
