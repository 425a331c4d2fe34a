package com.draterio.smart_crms.helpdesk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.ticketingportal.TABActivity;
import com.draterio.smart_crms.adapters.DrawerListSeparator;
import com.draterio.smart_crms.db.MyConnection;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import crmserver.CrmServer;

import static org.junit.Assert.assertEquals;

/** The stand-in server for each test, and the employee's steps through the helpdesk screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public abstract class HelpdeskTest {
    protected CrmServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        // fetches the screens still run end (and show what they show) before the server goes, not in the next test's set-up
        AppTestSupport.waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        server.stop();
    }

    /**
     * Logs emp1 in and opens the helpdesk home (what SplashEmployee opens), with the categories the start-up
     * sync (get_cat_service) stores in the local database.
     */
    protected TABActivity openHelpdesk() {
        AppTestSupport.login(server, "emp1", "emp123");
        MyConnection db = new MyConnection(RuntimeEnvironment.getApplication());
        for (JsonElement e : server.data().getAsJsonObject("core").getAsJsonArray("helpdesk_categories")) {
            JsonObject c = e.getAsJsonObject();
            db.insertCategoryData(c.get("cat_id").getAsString(), c.get("cat_name").getAsString(), c.get("parent").getAsInt());
        }
        return Robolectric.buildActivity(TABActivity.class).setup().get();
    }

    /** The server's stored ticket, null when there is none. */
    protected JsonObject ticket(String number) {
        for (JsonElement e : server.data().getAsJsonObject("helpdesk").getAsJsonArray("tickets")) {
            if (e.getAsJsonObject().get("ticket_number").getAsString().equals(number)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    protected String stored(String number, String key) {
        return ticket(number).get(key).getAsString();
    }

    /** View {@code id}'s text in each row. */
    protected static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The list's ticket numbers once it shows {@code count} rows. */
    protected static List<String> tickets(ListView list, int count) {
        AppTestSupport.waitFor(() -> rows(list, R.id.ticketnumber).size() == count);
        return rows(list, R.id.ticketnumber);
    }

    /** Starts the screen {@code from} opened, checking it is {@code type}. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = AppTestSupport.nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void drawer(TABActivity tab, String title) {
        ListView list = (ListView) tab.findViewById(R.id.list_slider);
        DrawerListSeparator items = (DrawerListSeparator) list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getTitle(i).equals(title)) {
                list.performItemClick(items.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(title);
    }

    /** Waits for a picker dialog (AlertDialogManager) and taps its row named {@code item}. */
    protected static void pick(String item) {
        AlertDialog[] dialog = new AlertDialog[1];
        AppTestSupport.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                dialog[0] = d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : dialog[0];
            }
            return dialog[0] != null;
        });
        ListView list = dialog[0].getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, item)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    private static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && ((TextView) view).getText().toString().equals(text);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}
