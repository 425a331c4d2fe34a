package com.draterio.smart_crms.helpdesk;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost (and TabSpec) run in place of Robolectric's ShadowTabHost, which adds no tab
 * views to the TabWidget and calls the tab-change listener even when the tab stays the same: TABActivity reads
 * the tab views and its onTabChanged selects the tab it is told of.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
