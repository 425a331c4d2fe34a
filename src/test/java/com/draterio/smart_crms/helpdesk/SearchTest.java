/*
 * Checks ticket search from the helpdesk home in two ways. A key can be typed into the search
 * field and sent with the IME search action, or filters can be chosen in the end drawer's form.
 * Either way the Search screen opens with its results. Setup turns on Robolectric's real spinner
 * selection for each test and teardown clears it, so the system property does not carry over to
 * other tests run in the same JVM.
 */
package com.draterio.smart_crms.helpdesk;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.ticketingportal.Search;
import com.draterio.smart_crms.activities.ticketingportal.TABActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the search drawer's quick key and filter form. */
public class SearchTest extends HelpdeskTest {
    private TABActivity tab;

    @Before
    public void openTheHome() {
        // Spinners report a choice once laid out with it, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        tab = openHelpdesk();
    }

    @After
    public void restore() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Fills the search field and fires its IME search action, the path the keyboard's search key
     * takes. It then returns the result list of the Search screen that was started.
     */
    private ListView quickKey(String key) {
        EditText field = (EditText) tab.findViewById(R.id.edit_search_key);
        field.setText(key);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return (ListView) next(tab, Search.class).findViewById(R.id.listView_search_tickets);
    }

    /**
     * Selects a spinner position, then runs the main looper for 100 ms so that the selection is
     * reported before the next choice is made.
     */
    private void choose(int spinner, int position) {
        ((Spinner) tab.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void theQuickKeyFindsTheTicketsThatMatchIt() {
        assertEquals(Arrays.asList("TKT1014", "TKT1012", "TKT1008", "TKT1006", "TKT1002"), tickets(quickKey("bluewater"), 5));
    }

    @Test
    public void theFilterFormFindsTheTicketsThatMatchEveryChosenFilter() {
        shadowOf(tab).clickMenuItem(R.id.search);
        // The drawer slides open on drawn frames, which Robolectric does not draw: end the slide at once.
        ((DrawerLayout) tab.findViewById(R.id.drawer_layout)).openDrawer(Gravity.END, false);
        // Each filter is picked by its position, not by its label.
        choose(R.id.SearchBy, 3);
        EditText keyword = (EditText) tab.findViewById(R.id.enter_key_words);
        keyword.setText("acme");
        choose(R.id.status, 1);
        choose(R.id.esclation_level, 1);
        choose(R.id.Select_Problem, 1);
        choose(R.id.Select_subproblem, 1);
        tab.findViewById(R.id.enter_from_Date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month index 4 appears as month 5 in the field
        // checked below.
        date.updateDate(2024, 4, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted date-set callback so that the field is written before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024/5/3", ((EditText) tab.findViewById(R.id.enter_from_Date)).getText().toString());
        // Puts focus back on the keyword field before Filter is pressed.
        keyword.requestFocus();
        shadowOf(tab).setCurrentFocus(keyword); // Robolectric's getCurrentFocus() does not ask the window
        tab.findViewById(R.id.filter).performClick();
        // A short idle lets the Filter click finish before the Search screen is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

        ListView list = (ListView) next(tab, Search.class).findViewById(R.id.listView_search_tickets);
        // Only TKT1004 matches all of the chosen filters together.
        assertEquals(Collections.singletonList("TKT1004"), tickets(list, 1));
    }

    @Test
    public void aSearchWithoutMatchesSaysThereAreNoTickets() {
        ListView list = quickKey("no such customer");

        // An empty result both shows a toast and makes the no-more-tickets layout visible. That
        // layout is a sibling of the list, found through the list's parent.
        assertEquals("No more tickets", AppTestSupport.nextToast());
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.layoutNoMoreTickets).getVisibility());
    }
}
