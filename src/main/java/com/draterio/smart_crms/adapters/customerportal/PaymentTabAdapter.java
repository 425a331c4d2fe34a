/*
 * Supplies the payment receipt pager with its two pages. getCount is the length of TITLES, so the
 * titles array and getItem's switch cases must stay in step. FragmentStatePagerAdapter asks
 * getItem for a new fragment whenever a page has no live instance.
 */
package com.draterio.smart_crms.adapters.customerportal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.draterio.smart_crms.fragments.customerportal.CustomerDetailTab;
import com.draterio.smart_crms.fragments.customerportal.PaymentDetailTab;

/**
 * Pages of the payment receipt screen, in the order of PaymentReceiptTabHost's tabs: 0 "Payment
 * Details" (PaymentDetailTab), 1 "Payment Transaction" (CustomerDetailTab).
 */
public class PaymentTabAdapter extends FragmentStatePagerAdapter {

    /**
     * Index i is both the tab's title here and the case that getItem builds.
     */
    private static final String[] TITLES = {"Payment Details", "Payment Transaction"};

    public PaymentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                return new PaymentDetailTab();
            case 1:
                return new CustomerDetailTab();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
