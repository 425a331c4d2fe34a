/*
 * An empty support-library fragment with no views, fields or behaviour.
 */
package com.draterio.smart_crms.fragments.lead;

import android.support.v4.app.Fragment;

public class AllDetailListFragment extends Fragment {
}
