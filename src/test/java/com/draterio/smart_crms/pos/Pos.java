/*
 * Base class for the POS tests: each test gets its own server from AppTestSupport, started before
 * the test and stopped after it. Tests call open() first, which logs in and builds the POS drawer
 * activity in the pos field; every other view helper reads from that activity. drawer() and
 * screen() switch between and find fragments. The view helpers click, type and read fields, and
 * turn RecyclerView rows into text by laying the list out. The stored() overloads read the
 * server's "pos" JSON, so a test can check what the app sent.
 */
package com.draterio.smart_crms.pos;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.BillingSingleton;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.activities.pos.ActivityPosDrawer;
import com.draterio.smart_crms.adapters.DashboardItem;
import com.draterio.smart_crms.db.MyConnection;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import crmserver.CrmServer;

import static com.draterio.smart_crms.AppTestSupport.nextStarted;
import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The POS tests' stand-in server, and helpers: reaching POS from home, its drawer, lists and the server's "pos" state. */
abstract class Pos {
    /**
     * Positions in the drawer's ListView, passed to drawer(); the test files use only these
     * positions.
     */
    static final int ADD_PRODUCT = 1, HOLD_BILLS = 2, ADD_STOCK = 4, INVOICES = 5, STOCK_LIST = 6, SOON_TO_EXPIRE = 7;
    CrmServer server;
    ActivityPosDrawer pos;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in as emp1 and opens POS from the home screen's tile. */
    void open() {
        // A leftover bill would otherwise carry lines from one test into the next.
        BillingSingleton.getInstance().reset(); // a new app process has no open bill; the singleton outlives a test
        AppTestSupport.login(server, "emp1", "emp123");
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class, new Intent()).setup().get();
        GridView grid = home.findViewById(R.id.grid_dashboard);
        // Every tile whose label is "POS" gets clicked, because the loop does not stop at the
        // first match.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DashboardItem) grid.getAdapter().getItem(i)).getlabel().equals("POS")) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        // The clicked tile started POS only as an Intent, so the asserted intent is then used to
        // build ActivityPosDrawer for real.
        Intent intent = nextStarted(home);
        assertEquals(ActivityPosDrawer.class.getName(), intent.getComponent().getClassName());
        pos = Robolectric.buildActivity(ActivityPosDrawer.class, intent).setup().get();
        waitFor(() -> new MyConnection(pos).getAllTax().size() > 0); // the lookups the product forms pick from
    }

    /**
     * Clicks the drawer row at position item, then runs the main looper so the fragment it picks
     * is committed.
     */
    void drawer(int item) {
        ListView list = pos.findViewById(R.id.left_drawer_pos);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        idle();
    }

    /**
     * The looper is idled first so a pending fragment transaction has run before content_frame is
     * looked up.
     */
    Fragment screen() {
        idle();
        return pos.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Fills the create-customer form and returns once the billing layout is visible, which is the
     * state addByName() needs.
     */
    void startBill(String name, String mobile) {
        click(R.id.llCreateCustomer);
        type(R.id.edtCustomerName, name);
        type(R.id.edtCustomerNumber, mobile);
        click(R.id.btnStartBilling);
        waitFor(() -> view(R.id.layoutBilling).getVisibility() == View.VISIBLE);
    }

    /** Types into an auto-complete field and picks the suggestion showing {@code choice}. */
    void pick(int field, String typed, String choice) {
        // setText starts the field's filtering; the suggestions arrive through the adapter, so the
        // wait is on its count.
        AutoCompleteTextView view = pos.findViewById(field);
        view.setText(typed);
        ListAdapter adapter = view.getAdapter();
        waitFor(() -> adapter.getCount() > 0);
        // The ListView is never shown: it is only a parent for inflating suggestion rows and for
        // the listener call.
        ListView dropDown = new ListView(pos);
        dropDown.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (texts(adapter.getView(i, null, dropDown)).contains(choice)) {
                // The listener is called directly instead of through a popup; the first row whose
                // text contains choice as a substring wins.
                view.getOnItemClickListener().onItemClick(dropDown, null, i, i);
                idle();
                return;
            }
        }
        // Reached only when no suggestion row's text contains choice.
        throw new AssertionError("no suggestion " + choice);
    }

    void addByName(String typed, String product) {
        int before = rows(R.id.rv_productlist);
        pick(R.id.auto_model_search, typed, product);
        // Waits for exactly one more row, so a pick that adds nothing or adds two lines times out.
        waitFor(() -> rows(R.id.rv_productlist) == before + 1);
    }

    View view(int id) {
        return pos.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    int rows(int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) view(list)).getAdapter();
        // A list that has no adapter yet counts as empty rather than failing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    View row(int list, int position) {
        RecyclerView recycler = (RecyclerView) view(list);
        // The list is laid out 1080 by 20000 pixels, which is tall enough for its rows to be
        // bound; findViewByPosition returns null for a row that was not laid out.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Each row is read with texts(), so an entry holds one line per visible TextView, for example
     * "Meera Nair\n9000011111\n".
     */
    List<String> rowTexts(int list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            out.add(texts(row(list, i)));
        }
        return out;
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is GONE or INVISIBLE adds nothing, and neither do its children, so hidden
        // fields never show up in an assertion.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof TextView) {
            // Each TextView adds its text plus '\n', in depth-first child order.
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The start of {@code screen} for a result, waiting for it (other starts are passed over). */
    ShadowActivity.IntentForResult startedForResult(Class<? extends Activity> screen) {
        // A one-element array because the lambda cannot assign a local; each poll takes the next
        // started intent, so intents that do not match are dropped for good.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(pos).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent() != null
                && started[0].intent.getComponent().getClassName().equals(screen.getName()));
        return started[0];
    }

    /**
     * Runs the main looper's queued tasks now, because Robolectric does not run posted work on its
     * own.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<JsonObject> stored(String key) {
        List<JsonObject> out = new ArrayList<>();
        // The list is read from the server's live data, so it shows what the app has sent up to
        // this moment.
        for (JsonElement e : server.data().getAsJsonObject("pos").getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /**
     * Returns the first object whose field, read with CrmServer.str, equals value, or null if
     * there is none.
     */
    JsonObject stored(String key, String field, String value) {
        for (JsonObject o : stored(key)) {
            if (CrmServer.str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Reads one field of the first match in a single call.
     */
    String stored(String key, String field, String value, String wanted) {
        return CrmServer.str(stored(key, field, value), wanted);
    }
}
