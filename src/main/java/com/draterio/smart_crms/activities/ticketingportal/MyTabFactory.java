package com.draterio.smart_crms.activities.ticketingportal;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Tab content for TabHosts whose pages live in a ViewPager: each tab gets an empty zero-size view,
 * so the TabWidget only serves as the row of tab labels.
 */
public class MyTabFactory implements TabHost.TabContentFactory {

    private final Context mContext;

    public MyTabFactory(Context context) {
        mContext = context;
    }

    @Override
    public View createTabContent(String tag) {
        View v = new View(mContext);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
