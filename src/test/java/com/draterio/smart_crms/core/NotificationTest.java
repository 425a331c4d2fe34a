/*
 * One test follows a GCM push from its broadcast through GCMMessageHandler to a stored
 * notification row, the unread count, the app's refresh broadcasts and a system notification.
 * Tapping that notification makes the server assign the ticket to emp1, after which the
 * Notification screen lists the row and its delete menu item clears it. The steps must run in this
 * order because each check reads the state the previous step left, and services started by login
 * are drained first so the next started service is the message handler.
 */
package com.draterio.smart_crms.core;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.ticketingportal.Notification;
import com.draterio.smart_crms.activities.ticketingportal.TABActivity;
import com.draterio.smart_crms.activities.ticketingportal.TabActivityCustomer;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.gcm.GCMMessageHandler;
import com.draterio.smart_crms.model.NotificationRowItem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import crmserver.CrmServer;

import static crmserver.CrmServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: a pushed message is stored, counted and announced, its tap assigns the ticket; the Notification screen lists and deletes it. */
public class NotificationTest extends CoreTest {

    @Test
    public void pushedMessageIsStoredCountedBroadcastAssignedWhenTappedAndListedUntilDeleted() throws Exception {
        login("emp1", "emp123");
        // Login starts the tracker service; draining it makes getNextStartedService below return
        // the handler the receiver starts.
        forgetStartedServices();
        // Only a sender holding GCM's SEND permission reaches the receiver.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        // The category is the package name because GCM addresses its broadcasts to the receiving
        // app's package.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("TicketID", "TKT1001").putExtra("Message", "Printer fixed").putExtra("Name", "Ravi"));
        // Idling the looper delivers the broadcast to the receiver, which starts the handler
        // service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent handed = shadowOf(app).getNextStartedService();
        assertEquals(GCMMessageHandler.class.getName(), handed.getComponent().getClassName());
        // handleIntent runs the IntentService's work on the test thread, so its effects are in
        // place when it returns.
        Robolectric.buildIntentService(GCMMessageHandler.class, handed).create().handleIntent();

        // The row is stored under emp1's login id 101.
        assertEquals(1, rows(MyDatabase.Notifcation_table, "loginid = ?", "101"));
        // One message raises the count preference from 0 to 1.
        assertEquals(1, prefs().getInt("count"));
        List<String> actions = new ArrayList<>();
        // Every broadcast sent so far is scanned; only the chat broadcast's TicketID extra is
        // checked.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            actions.add(sent.getAction());
            if ("INTENT_MESSAGE_RECEIVE_CHAT".equals(sent.getAction())) {
                assertEquals("TKT1001", sent.getStringExtra("TicketID"));
            }
        }
        assertTrue(actions.toString(), actions.containsAll(Arrays.asList(TABActivity.REFRESH_ACTIVITY,
                TabActivityCustomer.Update_ui, "INTENT_MESSAGE_RECEIVE_CHAT")));

        // A tap on the ticket's notification assigns the open ticket to the user.
        shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The ticket is looked up in the server's helpdesk data by number, and waitFor re-reads
        // its assign_id until the tap's call has set it to 101.
        JsonObject ticket = CrmServer.find(server.data().getAsJsonObject("helpdesk").getAsJsonArray("tickets"), "ticket_number", "TKT1001");
        waitFor(() -> str(ticket, "assign_id").equals("101"));

        // The screen is built without an intent and fills its list from the notification table.
        Notification screen = Robolectric.buildActivity(Notification.class).setup().get();
        ListView list = screen.findViewById(R.id.listView_notification);
        assertEquals(1, list.getAdapter().getCount());
        NotificationRowItem row = (NotificationRowItem) list.getAdapter().getItem(0);
        assertEquals("Printer fixed", row.getMessage());

        shadowOf(screen).clickMenuItem(R.id.delete);
        // Delete empties both the adapter and the table.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, rows(MyDatabase.Notifcation_table));
    }
}
