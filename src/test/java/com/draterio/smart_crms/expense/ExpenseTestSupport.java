package com.draterio.smart_crms.expense;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import crmserver.CrmServer;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the expense tests: open a claim screen, read list rows, pick from dialogs. */
final class ExpenseTestSupport {
    private ExpenseTestSupport() {
    }

    /** Logs in and opens ExpenseActivity with the Open_fragment extra the HRMS drawer gives. */
    static ExpenseActivity open(CrmServer server, String user, String password, String screen) {
        AppTestSupport.login(server, user, password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpenseActivity.class).putExtra("Open_fragment", screen);
        ExpenseActivity activity = Robolectric.buildActivity(ExpenseActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs posted work, layout and fragment transactions included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Types the text into the EditText with this id. */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view with this id and lets the app react. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Waits for the list with this id to show a row with this text (scrolling through it) and returns the row. */
    static View rowWith(Activity activity, int listId, String text) {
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

    /** The texts of the views with this id in the list's rows, top to bottom. */
    static List<String> texts(Activity activity, int listId, int id) {
        settle();
        RecyclerView list = activity.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            settle();
            out.add(((TextView) list.findViewHolderForAdapterPosition(p).itemView.findViewById(id)).getText().toString());
        }
        return out;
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

    /** Taps the button until its list dialog (custom_category_list) shows, once its list has loaded; picks a row. */
    static void pick(View button, int position) {
        ListView[] found = new ListView[1];
        AppTestSupport.waitFor(() -> {
            button.performClick();
            settle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                found[0] = dialog.isShowing() && dialog.findViewById(R.id.lv_claim_category) != null ? dialog.findViewById(R.id.lv_claim_category) : found[0];
            }
            return found[0] != null;
        });
        found[0].performItemClick(found[0].getAdapter().getView(position, null, found[0]), position, position);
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

    /** The stored claim with this id. */
    static JsonObject claim(CrmServer server, String id) {
        for (JsonElement e : server.data().getAsJsonObject("expense").getAsJsonArray("claims")) {
            if (CrmServer.str(e.getAsJsonObject(), "claim_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The latest entry of the claim's action history. */
    static JsonObject last(JsonObject claim) {
        JsonArray actions = claim.getAsJsonArray("actions");
        return actions.get(actions.size() - 1).getAsJsonObject();
    }
}
