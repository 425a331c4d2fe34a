package com.draterio.smart_crms.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.activities.billing.Billing;
import com.draterio.smart_crms.activities.billing.CollectionDetail;
import com.draterio.smart_crms.adapters.DashboardItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;


import crmserver.CrmServer;

import static com.draterio.smart_crms.AppTestSupport.nextStarted;
import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the billing tests: reaching the module, its lists and the stand-in server's billing state. */
final class BillingTestSupport {
    private BillingTestSupport() {
    }

    /** Logs in as emp1 and opens Billing from the home screen's tile, as a user would. */
    static Billing openBilling(CrmServer server) {
        AppTestSupport.login(server, "emp1", "emp123");
        return billingFromHome();
    }

    /** Opens Billing from the home screen of the user logged in. */
    static Billing billingFromHome() {
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class, new Intent()).setup().get();
        GridView grid = home.findViewById(R.id.grid_dashboard);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            DashboardItem tile = (DashboardItem) grid.getAdapter().getItem(i);
            if (tile.getlabel().equals("Billing")) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        return start(Billing.class, nextStarted(home));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps row {@code position} of Billing's drawer (0 is its header). */
    static void drawer(Billing billing, int position) {
        ListView list = billing.findViewById(R.id.list_slider_billing);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Opens the collection detail of the customer with that code from Billing's Collection list. */
    static CollectionDetail openCustomer(Billing billing, String custCode) {
        drawer(billing, 2);
        RecyclerView list = billing.findViewById(R.id.rv_collections);
        waitFor(() -> rows(list) > 0);
        row(list, "Cust. Code : " + custCode).findViewById(R.id.cardView).performClick();
        CollectionDetail detail = start(CollectionDetail.class, nextStarted(billing));
        waitFor(() -> rows(detail.findViewById(R.id.col_detail_list)) > 0);
        return detail;
    }

    /** Ticks the invoices of the collection detail that have these numbers. */
    static void tick(CollectionDetail detail, String... invoices) {
        RecyclerView list = detail.findViewById(R.id.col_detail_list);
        for (String invoice : invoices) {
            row(list, "Invoice No : " + invoice).findViewById(R.id.invoice_checkbox).performClick();
        }
    }

    static int rows(View recyclerView) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) recyclerView).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row of the list that shows this text (scrolling the list to it). */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < rows(list); i++) {
            if (texts(rowAt(list, i)).contains(text)) {
                return rowAt(list, i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The texts of all the list's rows (scrolling through it). */
    static String allTexts(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows(list); i++) {
            out.append(texts(rowAt(list, i)));
        }
        return out.toString();
    }

    /** Scrolls the list to the row at this position and lays it out. */
    static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Every text shown under the view, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** A finger's tap on the list's row (lists that listen for touches rather than clicks). */
    static void tap(RecyclerView list, int position) {
        View row = rowAt(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored object of the billing state's list {@code key} whose {@code field} is {@code value}. */
    static JsonObject stored(CrmServer server, String key, String field, String value) {
        for (JsonElement e : server.data().getAsJsonObject("billing").getAsJsonArray(key)) {
            if (CrmServer.str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int count(CrmServer server, String key) {
        return server.data().getAsJsonObject("billing").getAsJsonArray(key).size();
    }
}
