package com.draterio.smart_crms.gcm;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.ticketingportal.Notification;
import com.draterio.smart_crms.activities.ticketingportal.TABActivity;
import com.draterio.smart_crms.activities.ticketingportal.TabActivityCustomer;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.receivers.StartAlarm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Handles one push message handed over by GCMIntentService: stores it in N_table for the logged-in
 * user (the Notification screen lists those rows), raises the unread counter "count" that the bell
 * icons read, tells the open screens (TABActivity, TabActivityCustomer, ChatActivity) and posts a
 * system notification. It then releases the wake lock GCMIntentService took.
 * <p>
 * The push extras read are the app's own names: "TicketID", "Message", "Name" and "problem".
 */
public class GCMMessageHandler extends IntentService {

    public static final String KEY_TICKET_ID = "TicketID";
    public static final String KEY_MESSAGE = "Message";
    public static final String KEY_NAME = "Name";
    public static final String KEY_PROBLEM = "problem";
    public static final String ACTION_MESSAGE_RECEIVE_CHAT = "INTENT_MESSAGE_RECEIVE_CHAT";
    private static final String CHANNEL_ID = "com.draterio.smart_crms.TICKETS";
    private static final String CHANNEL_NAME = "Tickets";

    public GCMMessageHandler() {
        super("GCMMessageHandler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            Preferences preferences = Preferences.getInstance(this);
            String loginId = preferences.getString("login_id");
            // Rows and counts belong to a login; a push that arrives after logout is dropped.
            if (!TextUtils.isEmpty(loginId)) {
                String ticketId = intent.getStringExtra(KEY_TICKET_ID);
                String message = intent.getStringExtra(KEY_MESSAGE);
                String name = intent.getStringExtra(KEY_NAME);
                String problem = intent.getStringExtra(KEY_PROBLEM);

                saveNotification(loginId, ticketId, name, message);
                preferences.putInt("count", preferences.getInt("count") + 1);

                sendBroadcast(new Intent(TABActivity.REFRESH_ACTIVITY));
                sendBroadcast(new Intent(TabActivityCustomer.Update_ui));
                // An open chat appends the message when the ticket matches its own; its receiver
                // compares the ticket id without a null check, so only ticket messages go there.
                if (!TextUtils.isEmpty(ticketId)) {
                    Intent chat = new Intent(ACTION_MESSAGE_RECEIVE_CHAT);
                    chat.putExtra(KEY_TICKET_ID, ticketId);
                    chat.putExtra(KEY_MESSAGE, message);
                    sendBroadcast(chat);
                }

                showNotification(ticketId, name, message, problem);
            }
        } finally {
            GCMIntentService.completeWakefulIntent(intent);
        }
    }

    /**
     * One N_table row: login, ticket number, sender name, message, and the receipt date and time
     * that the Notification screen shows as "date time". Name and Message are NOT NULL columns, so
     * a missing extra is stored as "".
     */
    private void saveNotification(String loginId, String ticketId, String name, String message) {
        Date now = new Date();
        new MyConnection(this).notification_insert(loginId, ticketId, name == null ? "" : name,
                message == null ? "" : message, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now),
                new SimpleDateFormat("HH:mm", Locale.US).format(now));
    }

    /**
     * A tap on a ticket's notification goes through StartAlarm, which marks the ticket as opened on
     * the server and opens its chat; a message without a ticket opens the notification list.
     */
    private void showNotification(String ticketId, String name, String message, String problem) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int requestCode = (int) System.currentTimeMillis();
        PendingIntent contentIntent;
        if (!TextUtils.isEmpty(ticketId)) {
            Intent open = new Intent(this, StartAlarm.class);
            open.putExtra(KEY_TICKET_ID, ticketId);
            open.putExtra(KEY_PROBLEM, problem);
            contentIntent = PendingIntent.getBroadcast(this, requestCode, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            Intent open = new Intent(this, Notification.class);
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contentIntent = PendingIntent.getActivity(this, requestCode, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        String title = TextUtils.isEmpty(ticketId) ? getString(R.string.app_name) : ticketId;
        if (!TextUtils.isEmpty(name)) {
            title = title + " - " + name;
        }
        android.app.Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.crmapp)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .build();
        manager.notify(requestCode, notification);
    }
}
