package com.draterio.smart_crms.lead;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.activities.lead.LeadAllListActivity;
import com.draterio.smart_crms.adapters.DashboardAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import crmserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the lead tests: open the Lead module from home, read rows, pick from dialogs. */
final class LeadTestSupport {
    private LeadTestSupport() {
    }

    /**
     * Logs in as emp1, then pauses frames: each list row's icon rotates endlessly, which would keep
     * an unpaused looper busy for ever. Work queued behind a pending frame then needs the clock to
     * move, so these tests wait with settle/waitUntil rather than AppTestSupport.waitFor.
     */
    static void login(CrmServer server) {
        AppTestSupport.login(server, "emp1", "emp123");
        ShadowChoreographer.setPaused(true);
    }

    /** Logs in as emp1, taps the Lead tile on home and returns the opportunity list once loaded. */
    static LeadAllListActivity openLead(CrmServer server) {
        login(server);
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        DashboardAdapter tiles = (DashboardAdapter) ((GridView) home.findViewById(R.id.grid_dashboard)).getAdapter();
        for (int i = 0; i < tiles.getCount(); i++) {
            if (tiles.getItem(i).getlabel().equals("Lead")) {
                tiles.getItem(i).getOnClicklistner().onClick(null);
            }
        }
        Intent next = nextStarted(home);
        assertEquals(LeadAllListActivity.class.getName(), next.getComponent().getClassName());
        LeadAllListActivity list = Robolectric.buildActivity(LeadAllListActivity.class, next).setup().get();
        waitUntil(() -> !companies(list).isEmpty() && field(list, "alertDialogState") != null);
        return list;
    }

    /** The company names the opportunity list shows, top to bottom. */
    static List<String> companies(LeadAllListActivity list) {
        ListView listView = list.findViewById(R.id.listView_all_leads);
        List<String> names = new ArrayList<>();
        if (listView.getAdapter() == null) {
            return names;
        }
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            names.add(((TextView) row.findViewById(R.id.tvCompanyName)).getText().toString());
        }
        return names;
    }

    /** Taps the view and picks the item at index in the single-choice dialog it opens. */
    static void pick(View view, int index) {
        view.performClick();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(index);
        settle();
    }

    /** Taps the date field and sets the date (month 1-12) in the date picker it opens. */
    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        settle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Runs posted work, moving the clock on so that a pending frame (and the work behind it) runs. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** As AppTestSupport.waitFor, with the clock moving. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /** The next screen of this app that activity starts, waiting for it. */
    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** The latest toast's text, waiting for one. */
    static String nextToast() {
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A screen's private field: the lookup dialogs exist only once their lists have arrived. */
    static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The stored opportunity of this company, or null. */
    static JsonObject stored(CrmServer server, String company) {
        for (JsonElement e : server.data().getAsJsonObject("lead").getAsJsonArray("opportunities")) {
            if (CrmServer.str(e.getAsJsonObject(), "company_name").equals(company)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
