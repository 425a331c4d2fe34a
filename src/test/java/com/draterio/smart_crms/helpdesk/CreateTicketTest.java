/*
 * Raises helpdesk tickets from the create page, which is page 2 of TABActivity's pager, after
 * logging in as emp1. The first test picks a customer by autocomplete, then a service, a problem
 * and a sub-category from picker dialogs. It checks the ticket-number alert, the fields the server
 * stored for TKT1018, and that OpenTickets lists the new ticket first. The second test submits
 * incomplete forms and checks the refusal toasts and that no ticket is stored.
 */
package com.draterio.smart_crms.helpdesk;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.ticketingportal.OpenTickets;
import com.draterio.smart_crms.activities.ticketingportal.TABActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: raising a ticket for a customer (tab 2). */
public class CreateTicketTest extends HelpdeskTest {
    /**
     * The helpdesk home, shown on the create page for both tests.
     */
    private TABActivity form;

    @Before
    public void openTheForm() {
        form = openHelpdesk();
        ((ViewPager) form.findViewById(R.id.viewpager)).setCurrentItem(2);
    }

    @Test
    public void theTicketIsStoredItsNumberShownAndOpenTicketsListsIt() {
        AutoCompleteTextView customer = (AutoCompleteTextView) form.findViewById(R.id.autocomplete_user);
        customer.setText("blue");
        // "blue" narrows the suggestions to exactly one customer.
        AppTestSupport.waitFor(() -> customer.getAdapter().getCount() == 1);
        assertEquals("Bluewater Logistics", customer.getAdapter().getItem(0));
        // Calls the listener directly with position 0, which selects the only suggestion without
        // tapping a popup row.
        customer.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The service button only appears once a customer has been chosen, so the test waits for
        // it before tapping.
        AppTestSupport.waitFor(() -> form.findViewById(R.id.button_service).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.button_service).performClick();
        pick("Cloud Email");
        form.findViewById(R.id.button_problem).performClick();
        pick("Software");
        form.findViewById(R.id.Button_sub_category).performClick();
        pick("Email not syncing");
        ((EditText) form.findViewById(R.id.edit_desc)).setText("Outlook asks for the password every hour");
        form.findViewById(R.id.button_create).performClick();

        // The ticket is created in the background, so the test polls until the alert names the new
        // number.
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Ticket number is TKT1018".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals(Arrays.asList("202", "23", "16", "1"), Arrays.asList(stored("TKT1018", "client_id"),
                stored("TKT1018", "service_id"), stored("TKT1018", "fault"), stored("TKT1018", "status")));
        // Dismissing the alert is expected to start OpenTickets, which next() then checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        ListView open = (ListView) next(form, OpenTickets.class).findViewById(R.id.listView_open_tickets);
        // tickets() waits for all 10 rows, and the new ticket heads the list.
        assertEquals("TKT1018", tickets(open, 10).get(0));
    }

    @Test
    public void emptyFieldsAreRefusedAndNothingIsSent() {
        form.findViewById(R.id.button_create).performClick();
        // With every field empty, the problem is the first thing refused.
        assertEquals("Please select a problem", AppTestSupport.nextToast());

        form.findViewById(R.id.button_problem).performClick();
        pick("Hardware");
        form.findViewById(R.id.button_create).performClick();
        // Once a problem is picked, the missing service is refused next.
        assertEquals("Please select a service", AppTestSupport.nextToast());
        // A null lookup shows that neither attempt reached the server.
        assertNull(ticket("TKT1018"));
    }
}
