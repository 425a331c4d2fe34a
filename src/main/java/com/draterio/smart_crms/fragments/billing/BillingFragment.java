/*
 * Hosts the billing screen's two tabbed pages, New Order and Regular. onCreateView inflates the
 * app bar layout and fills the ViewPager through setupViewPager. It then binds the TabLayout to
 * that pager, so the tabs follow the pager's pages.
 */
package com.draterio.smart_crms.fragments.billing;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.adapters.billing.ViewPagerAdapter;

public class BillingFragment extends Fragment {

    private View v;
    private ViewPager viewPager;
    private TabLayout tabLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.app_bar_billing__main, null);

        viewPager = (ViewPager)v.findViewById(R.id.billing_viewpager);
        // The adapter must be set before setupWithViewPager below, because the tab layout builds
        // its tabs from the pager's current adapter.
        setupViewPager(viewPager);

        tabLayout = (TabLayout)v.findViewById(R.id.billing_tabs);
        tabLayout.setupWithViewPager(viewPager);

        return v;
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used because the page fragments are nested inside this
        // fragment rather than owned directly by the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Pages are added in order, so New Order is position 0 and Regular is position 1 in both
        // the pager and the tab strip.
        adapter.addFragment(new NewOrderBilling(), "New Order");
        adapter.addFragment(new RegularBilling(), "Regular");
        viewPager.setAdapter(adapter);
    }

    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.billing_tab_textview, null);
        tabOne.setText("New Order");
        Drawable img1 = getResources().getDrawable( R.drawable.create_ticket);
        img1.setBounds(0,0,22,22);
        tabOne.setCompoundDrawablePadding(10);
        tabOne.setCompoundDrawables(img1,null, null, null);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.billing_tab_textview, null);
        tabTwo.setText("Regular");
        Drawable img2 = getResources().getDrawable( R.drawable.other_leaves );
        img2.setBounds(0,0,22,22);
        tabTwo.setCompoundDrawablePadding(10);
        tabTwo.setCompoundDrawables(img2,null, null, null);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

    }
}
