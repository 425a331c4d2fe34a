/*
 * Drives a helpdesk ticket's chat screen as emp1 and checks each action against the ticket the
 * server stores. Set-up opens "My Tickets", taps the third row (TKT1013) and starts the
 * ChatActivity it leads to. operate types a remark and taps an action button. fromMenu opens the
 * operations menu and walks through its picker dialogs. detail opens one of the info pages from
 * the options menu. Every assertion reads back toasts, list rows or the server's stored TKT1013
 * through the HelpdeskTest helpers.
 */
package com.draterio.smart_crms.helpdesk;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.ticketingportal.ChatActivity;
import com.draterio.smart_crms.activities.ticketingportal.TABActivity;
import com.draterio.smart_crms.activities.ticketingportal.TicketDetail;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 to 7: a ticket's chat, its actions and its detail pages, opened from "My Tickets". */
public class ChatTest extends HelpdeskTest {
    /**
     * Filled in by openTheChat before each test and used by all the helpers below.
     */
    private ChatActivity chat;

    @Before
    public void openTheChat() {
        TABActivity tab = openHelpdesk();
        ListView mine = (ListView) tab.findViewById(R.id.listView1);
        // tickets() waits until exactly three rows show, so index 2 is the third ticket.
        assertEquals("TKT1013", tickets(mine, 3).get(2));
        mine.performItemClick(mine.getAdapter().getView(2, null, mine), 2, 2);
        chat = next(tab, ChatActivity.class);
        // The tests tap action buttons, so set-up waits until the resolve button has been made
        // visible.
        AppTestSupport.waitFor(() -> chat.findViewById(R.id.btn_resolved).getVisibility() == View.VISIBLE);
    }

    private void operate(String remark, int button, String toast, String status) {
        // Clears earlier toasts so nextToast returns the one this operation shows.
        ShadowToast.reset();
        ((EditText) chat.findViewById(R.id.input_message_employee)).setText(remark);
        chat.findViewById(button).performClick();
        assertEquals(toast, AppTestSupport.nextToast());
        // The stored status code must change in step with the toast.
        assertEquals(status, stored("TKT1013", "status"));
    }

    private int storedMessages() {
        return ticket("TKT1013").getAsJsonArray("messages").size();
    }

    @Test
    public void theMessagesAndButtonsLoadAndEachOperationChangesTheTicket() {
        ListView messages = (ListView) chat.findViewById(R.id.list_view_messages);
        assertEquals(Arrays.asList("No internet at the Pune office", "Engineer assigned, checking the router"),
                rows(messages, R.id.txtMsg));
        // The reopen button stays hidden while the ticket is still open.
        assertEquals(View.GONE, chat.findViewById(R.id.btn_reopen).getVisibility());

        // Statuses run 2, 5, 3 and 4 as update, await, resolve and close are applied in that
        // order.
        operate("Router rebooted", R.id.btn_update, "Ticket TKT1013 updated", "2");
        operate("Waiting for the customer", R.id.btn_await, "Ticket TKT1013 awaiting the customer", "5");
        operate("Customer confirms it works", R.id.btn_resolved, "Ticket TKT1013 resolved", "3");
        assertEquals("101", stored("TKT1013", "resolved_by"));
        operate("Closing", R.id.btn_close, "Ticket TKT1013 closed", "4");
        // The ticket starts with 2 messages, and each of the four operations adds its remark,
        // which gives 6. The list's sixth row (index 5) therefore holds the last remark.
        assertEquals(6, storedMessages());
        assertEquals("Closing", rows(messages, R.id.txtMsg).get(5));
    }

    @Test
    public void anOperationWithoutARemarkSendsNothing() {
        chat.findViewById(R.id.btn_resolved).performClick();
        AppTestSupport.waitFor(() -> true);

        // With no remark typed, the status stays at "2" and the message count stays at 2.
        assertEquals("2", stored("TKT1013", "status"));
        assertEquals(2, storedMessages());
    }

    private void fromMenu(int button, String... picks) {
        ShadowToast.reset();
        ViewGroup menu = (ViewGroup) chat.findViewById(R.id.btn_addoperatio);
        // The last child of the operations group is tapped first to reach the action buttons
        // tapped next.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        chat.findViewById(button).performClick();
        // Each name is picked from its own dialog in turn, for example a group and then a user
        // within it.
        for (String item : picks) {
            pick(item);
        }
    }

    @Test
    public void theMenuChangesTheComplaintEscalatesAndAssigns() {
        // The category is picked first, then the sub-category. The stored fault becomes the
        // sub-category's id and the chat header shows its name.
        fromMenu(R.id.complaint_fab, "Hardware", "Printer not working");
        assertEquals("Complaint changed to Printer not working", AppTestSupport.nextToast());
        assertEquals("14", stored("TKT1013", "fault"));
        assertEquals("Printer not working", ((TextView) chat.findViewById(R.id.chat_problemname)).getText().toString());

        fromMenu(R.id.escalation_fab, "Level 2", "Site Administrator");
        assertEquals("Ticket escalated to Level 2 (Site Administrator)", AppTestSupport.nextToast());
        // Escalating also changes the stored assignee, here to "1".
        assertEquals(Arrays.asList("2", "1"), Arrays.asList(stored("TKT1013", "escalation_level"), stored("TKT1013", "assign_id")));

        fromMenu(R.id.assign_user_fab, "Field Support", "Asha Verma");
        assertEquals("Ticket TKT1013 assigned to Asha Verma", AppTestSupport.nextToast());
        // The stored assignee changes back to "101" for this user.
        assertEquals("101", stored("TKT1013", "assign_id"));
    }

    @Test
    public void aGroupWithoutUsersCannotTakeTheTicket() {
        // Only the group is picked, because no user list follows for a group with no users.
        fromMenu(R.id.assign_user_fab, "Billing Desk");

        assertEquals("There is no user to solve the Ticket", AppTestSupport.nextToast());
        // The assignee keeps the "101" it has in the stored data.
        assertEquals("101", stored("TKT1013", "assign_id"));
    }

    private List<String> detail(int item) {
        shadowOf(chat).clickMenuItem(item);
        // next() asserts that the menu item started TicketDetail before building it.
        ViewGroup fields = (ViewGroup) next(chat, TicketDetail.class).findViewById(R.id.layoutParent);
        // Fields are added after the page loads, so reading them straight away would return
        // nothing.
        AppTestSupport.waitFor(() -> fields.getChildCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < fields.getChildCount(); i++) {
            TextInputLayout field = (TextInputLayout) fields.getChildAt(i);
            // Each entry reads "hint: value", for example "Ticket Number: TKT1013".
            texts.add(field.getHint() + ": " + field.getEditText().getText());
        }
        return texts;
    }

    @Test
    public void theInfoMenuShowsTheTicketCustomerAndService() {
        // containsAll lets the page show other fields, in any order.
        assertTrue(detail(R.id.ticket_detail).containsAll(Arrays.asList("Ticket Number: TKT1013",
                "Assign To: Asha Verma", "Escalation Level: Level 1")));
        assertTrue(detail(R.id.customer_profile).containsAll(Arrays.asList("Company Name: Acme Traders",
                "Service Name: Managed Network")));
        assertTrue(detail(R.id.service_detail).containsAll(Arrays.asList("Product Name: Managed LAN",
                "Total Ticket: 6", "Assigned Ticket: 2")));
    }
}
