package com.draterio.smart_crms.regularization;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.regularization.RegularizationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import crmserver.CrmServer;

import static crmserver.CrmServer.str;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the regularization tests: open a screen, find list rows, answer pickers and dialogs. */
final class RegularizationTestSupport {
    private RegularizationTestSupport() {
    }

    /** Logs in and opens RegularizationActivity with the Open_fragment extra the attendance drawer gives. */
    static RegularizationActivity open(CrmServer server, String user, String password, String screen) {
        AppTestSupport.login(server, user, password);
        return screen(screen);
    }

    /** Opens RegularizationActivity on this screen for the user already logged in. */
    static RegularizationActivity screen(String screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegularizationActivity.class).putExtra("Open_fragment", screen);
        RegularizationActivity activity = Robolectric.buildActivity(RegularizationActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs posted work, layout and fragment transactions included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void tap(RegularizationActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    static void type(RegularizationActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the list with this id to show a row holding this text (scrolling through it) and returns the row. */
    static View rowWith(RegularizationActivity activity, int listId, String text) {
        View[] row = new View[1];
        AppTestSupport.waitFor(() -> {
            settle();
            RecyclerView list = activity.findViewById(listId);
            for (int p = 0; list != null && list.getAdapter() != null && p < list.getAdapter().getItemCount() && row[0] == null; p++) {
                list.scrollToPosition(p);
                settle();
                for (int i = 0; i < list.getChildCount(); i++) {
                    row[0] = find(list.getChildAt(i), text) != null ? list.getChildAt(i) : row[0];
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    static int rows(RegularizationActivity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The first TextView under root that shows exactly this text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the field and picks this entry in the list dialog (custom_regularization_type) it opens, once loaded. */
    static void pick(View field, String entry) {
        loaded();
        field.performClick();
        ListView[] list = new ListView[1];
        AppTestSupport.waitFor(() -> {
            settle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                ListView l = dialog.isShowing() ? dialog.findViewById(R.id.lv_type) : null;
                for (int i = 0; l != null && i < l.getAdapter().getCount(); i++) {
                    list[0] = entry.equals(l.getAdapter().getItem(i)) ? l : list[0];
                }
            }
            return list[0] != null;
        });
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            if (entry.equals(list[0].getAdapter().getItem(i))) {
                list[0].performItemClick(list[0].getAdapter().getView(i, null, list[0]), i, i);
            }
        }
        settle();
    }

    /** Taps the date field and sets the date (month 1-12) in the date picker it opens. */
    static void pickDate(View field, int year, int month, int day) {
        loaded();
        field.performClick();
        settle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    static void pickTime(View field, int hour, int minute) {
        loaded();
        field.performClick();
        settle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Waits until no "Please Wait.." progress dialog shows, i.e. the screen's calls have been answered. */
    static void loaded() {
        AppTestSupport.waitFor(() -> {
            settle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Waits for the server's answer dialog, returns its message and presses its Ok. */
    static String answer() {
        AlertDialog[] shown = new AlertDialog[1];
        AppTestSupport.waitFor(() -> {
            settle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                shown[0] = dialog.isShowing() && dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) ? (AlertDialog) dialog : shown[0];
            }
            return shown[0] != null;
        });
        AlertDialog dialog = shown[0];
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();
        return message;
    }

    /** The stored request with this id, or null. */
    static JsonObject request(CrmServer server, String id) {
        for (JsonElement e : server.data().getAsJsonObject("regularization").getAsJsonArray("requests")) {
            if (str(e.getAsJsonObject(), "regulazed_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The latest action of the stored request. */
    static JsonObject lastAction(CrmServer server, String id) {
        JsonArray actions = request(server, id).getAsJsonArray("actions");
        return actions.get(actions.size() - 1).getAsJsonObject();
    }
}
