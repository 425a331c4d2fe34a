/*
 * Supplies fragments to a ViewPager for three ticketing tabs. getItem builds a new fragment by
 * position: 0 ticket list, 1 pending tickets, 2 create ticket, and null for any other index.
 * getCount reports the size of the list passed to the constructor, so the page count comes from
 * that list rather than from the switch.
 */
package com.draterio.smart_crms.adapters.ticketingportal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.draterio.smart_crms.fragments.ticketingportal.CreateTicketFragment;
import com.draterio.smart_crms.fragments.ticketingportal.PendingTickets;
import com.draterio.smart_crms.fragments.ticketingportal.TicketListFargment;

import java.util.ArrayList;

public class TabsPageAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> myList = new ArrayList<>();

    public TabsPageAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        // Replaces the empty initial list with the caller's list itself, so addFragment appends to
        // the caller's list and both sides see the same count.
        this.myList = fragmentList;
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {

        case 0: // ticket list tab
            Fragment firstFragment = new TicketListFargment();
            return firstFragment;
        case 1: // pending tickets tab
            Fragment secondFragment = new PendingTickets();
            return secondFragment;
        case 2: // create ticket tab
            Fragment create = new CreateTicketFragment();
            return create;
        default:
            // Indexes past 2 return null, so a page exists only for indexes 0 to 2 whatever
            // getCount reports.
            return null;
        }
    }
    /**
     * Adding raises getCount by one. getItem still builds its own fragment for each index, and
     * tabTitle is not kept.
     */
    public void addFragment(Fragment fragment, String tabTitle) {
        myList.add(fragment);
    }
        @Override
        public int getCount () {
            return myList.size();
        }
}
