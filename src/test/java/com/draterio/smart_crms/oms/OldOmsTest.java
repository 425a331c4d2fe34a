/*
 * Drives the module 3 lead screens under Robolectric against a local CrmServer that each test
 * starts on port 80 and signs into as emp1, then checks both the widgets and the rows the server
 * stores. openLeadList walks from the dashboard's OMS tile through SplashOMS to the lead list and
 * waits for its first ten rows. The tests go on from there to paging, the per-row status and order
 * actions, and the create lead form. Create lead tests open the form with openCreateLead, fill
 * page 1, switch pages with nextPage, add product lines with addLine and submit with create, whose
 * dialog message is the result each test checks.
 */
package com.draterio.smart_crms.oms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ViewSwitcher;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.activities.oms.AllLeads;
import com.draterio.smart_crms.activities.oms.CreateLead;
import com.draterio.smart_crms.activities.oms.Lead_CustomerStatusCheck;
import com.draterio.smart_crms.activities.oms.Order;
import com.draterio.smart_crms.activities.oms.SplashOMS;
import com.draterio.smart_crms.adapters.DashboardAdapter;
import com.draterio.smart_crms.db.MyConnection;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import crmserver.CrmServer;

import static com.draterio.smart_crms.AppTestSupport.nextToast;
import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static com.draterio.smart_crms.oms.OmsTests.idle;
import static com.draterio.smart_crms.oms.OmsTests.next;
import static com.draterio.smart_crms.oms.OmsTests.pick;
import static com.draterio.smart_crms.oms.OmsTests.row;
import static com.draterio.smart_crms.oms.OmsTests.text;
import static crmserver.CrmServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Old OMS (module 3): master data, the lead list and its row actions, creating a lead. */
@RunWith(RobolectricTestRunner.class)
public class OldOmsTest {
    /**
     * Assigned anew in setUp and stopped in tearDown; both create tests expect the next lead
     * number to be LD0013, so each test relies on the server starting from the same data.
     */
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        // Port 80 rather than whatever port startServer picks, so that requests from these screens
        // reach this server.
        server = OmsTests.serverOnPort80();
        // Signing in comes before any activity is built, so each screen below starts from a
        // signed-in session.
        AppTestSupport.login(server, "emp1", "emp123");
    }

    @After
    public void tearDown() {
        // Stopping here frees port 80 for the server of the next test.
        server.stop();
    }

    /** The OMS tile of the module home, its master data download, then the lead list. */
    private AllLeads openLeadList() {
        // setup() takes the activity through create, start and resume, so the grid's adapter is
        // filled before it is read.
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.grid_dashboard);
        DashboardAdapter tiles = (DashboardAdapter) grid.getAdapter();
        // Tiles are matched by label, not by position, so the OMS tile can move within the grid
        // without breaking the test.
        for (int i = 0; i < tiles.getCount(); i++) {
            if (tiles.getItem(i).getlabel().equals("OMS")) {
                grid.performItemClick(null, i, i);
            }
        }
        // The tile starts SplashOMS, which in turn starts AllLeads; next throws an AssertionError
        // naming the screen if another one is started instead.
        AllLeads leads = next(next(home, SplashOMS.class), AllLeads.class);
        // The list is filled after the screen is up, so the helper blocks until the first page of
        // ten rows is there before any row is read.
        waitFor(() -> rows(leads) == 10);
        return leads;
    }

    private static int rows(AllLeads leads) {
        ListView list = leads.findViewById(R.id.listView_all_leads);
        // Gives zero while no adapter is set, so waitFor can poll this before the first page has
        // arrived.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static View leadRow(AllLeads leads, int position) {
        ListView list = leads.findViewById(R.id.listView_all_leads);
        // Builds a fresh row view from the adapter rather than reading a child of the list, so
        // rows that are off screen can be checked too.
        return list.getAdapter().getView(position, null, list);
    }

    /** A finger drag up the list from its last row, as a user scrolls to the end. */
    private static void dragToEnd(ListView list) {
        // Jumping to the last row first means the drag below starts at the end of the list, so the
        // drag is what reaches the end-of-list handling.
        list.setSelection(list.getAdapter().getCount() - 1);
        idle();
        // All events share the down time t; the move events' times rise 10 ms per step, from t+10
        // at y=290 to t+300 at y=0, and the up event at t+310 comes after them.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y=300 and moves up in 10 pixel steps to y=0, which scrolls the
        // content towards its end.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
        for (int y = 290; y >= 0; y -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, 20, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 310, MotionEvent.ACTION_UP, 20, 0, 0));
        // Idling lets the scroll callbacks, and any request they start, run on the main looper
        // before the caller checks the list.
        idle();
    }

    @Test
    public void masterDataIsStoredThenTheLeadListIsPagedToItsEnd() {
        AllLeads leads = openLeadList();
        MyConnection db = new MyConnection(leads);
        // Master data from the OMS download is read back from the app's local database, not from
        // the server.
        assertEquals("Mumbai", db.displaydta_sub_branch("2")[0][0]);
        assertEquals("Lotus Paper", text(leadRow(leads, 0).findViewById(R.id.lead_company_name)));

        ListView list = leads.findViewById(R.id.listView_all_leads);
        // The first drag asks for the next page; the server has two more leads, so the list grows
        // from 10 to 12 rows and its last row, index 11, holds LD0001.
        dragToEnd(list);
        waitFor(() -> rows(leads) == 12);
        assertEquals("LD0001", text(leadRow(leads, 11).findViewById(R.id.lead_no)));
        // A second drag finds no further leads: a toast says so and the row count stays at 12.
        dragToEnd(list);
        assertEquals("No More Lead", nextToast());
        assertEquals(12, rows(leads));
    }

    @Test
    public void customerStatusCheckThenOrderEntryOfALead() {
        AllLeads leads = openLeadList();
        // The action button of row 0 opens the customer status check for that lead.
        leadRow(leads, 0).findViewById(R.id.button_lead_action).performClick();
        Lead_CustomerStatusCheck check = next(leads, Lead_CustomerStatusCheck.class);
        // Submitting with an empty remark is refused with a toast and leaves the screen open; the
        // second submit, with text, is sent and finishes the activity.
        check.findViewById(R.id.btn_customer_status_submit).performClick();
        assertEquals("Enter remark", ShadowToast.getTextOfLatestToast());
        type(check, R.id.edit_remark, "Customer confirmed the site");
        check.findViewById(R.id.btn_customer_status_submit).performClick();
        waitFor(check::isFinishing);
        assertEquals("Remark submitted", ShadowToast.getTextOfLatestToast());
        // The remark is checked on the server's stored row for LD0012, the lead shown in row 0.
        JsonObject lead = row(server, "leads", "lead_number", "LD0012");
        assertEquals("Customer confirmed the site", str(lead, "status_remark"));

        // The list is opened again from the dashboard so that it reloads; the same lead's action
        // button now reads Order Entry and opens the order screen.
        AllLeads again = openLeadList();
        View action = leadRow(again, 0).findViewById(R.id.button_lead_action);
        assertEquals("Order Entry", text(action));
        action.performClick();
        Order order = next(again, Order.class);
        // An empty order is refused with a toast; once the order number and value are typed, the
        // submit is sent and the screen finishes.
        order.findViewById(R.id.btn_order_submit).performClick();
        assertEquals("All fields are mendatory", ShadowToast.getTextOfLatestToast());
        type(order, R.id.edit_order_no, "PO-7781");
        type(order, R.id.edit_order_value, "125000");
        order.findViewById(R.id.btn_order_submit).performClick();
        waitFor(order::isFinishing);
        assertEquals("Order saved", ShadowToast.getTextOfLatestToast());
        assertEquals("PO-7781", str(lead.getAsJsonObject("order"), "order_no"));
    }

    /** The floating button's customer type dialog (0 existing, 1 new), then the create lead screen. */
    private CreateLead openCreateLead(int customerType) {
        // The floating button shows an AlertDialog whose custom view is a Spinner of customer
        // types.
        AllLeads leads = openLeadList();
        leads.findViewById(R.id.fabbutton_create_lead).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) shadowOf(dialog).getView()).setSelection(customerType);
        // Idling after the selection lets the spinner's listener run before the neutral button
        // confirms the choice.
        idle();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Confirming starts CreateLead from the lead list, and that started screen is built and
        // returned.
        return next(leads, CreateLead.class);
    }

    private static void choose(Activity a, int button, int item) {
        // The click opens the field's list dialog; pick then taps the entry of the latest dialog,
        // so the click and the idle must come first.
        a.findViewById(button).performClick();
        idle();
        pick(item);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The options menu's "Next" item, selected as the action bar would; the page shown after it. */
    private static int nextPage(CreateLead create) {
        // The options menu is inflated into a RoboMenu so the action_next item can be found and
        // passed to onOptionsItemSelected, as a tap on it would be.
        Menu menu = new RoboMenu(create);
        create.onCreateOptionsMenu(menu);
        create.onOptionsItemSelected(menu.findItem(R.id.action_next));
        // The ViewSwitcher's displayed child tells which page the form is on: 0 means Next was
        // refused, 1 means the product lines page.
        return ((ViewSwitcher) create.findViewById(R.id.viewSwitcher_lead)).getDisplayedChild();
    }

    /** Item i of the designation, order type, business and client type lists of page 1. */
    private static void pickLists(CreateLead create, int i) {
        // All four lists take the same index, so i must be a valid entry in each of them.
        for (int list : new int[]{R.id.lead_select_designation, R.id.button_lead_order_type,
                R.id.button_lead_select_business, R.id.button_lead_client_type}) {
            choose(create, list, i);
        }
    }

    /** Page 2: one product line for the installation branch (and its first city), added to the list; product -1: none. */
    private static void addLine(CreateLead create, int branch, boolean city, int category, int product) {
        // The branch number is folded into each text, so lines for different branches get
        // different names, emails and phones; branch 0 gives the phone 9811000000.
        type(create, R.id.lead_installaton_name, "Site " + branch);
        type(create, R.id.lead_installation_address, "Plot " + branch);
        type(create, R.id.lead_installation_email, "site" + branch + "@nova.example");
        type(create, R.id.lead_installation_phone_number, "981100000" + branch);
        choose(create, R.id.lead_installation_branch, branch);
        // When asked, the city is always the first entry of the branch's city list.
        if (city) {
            choose(create, R.id.lead_sub_installation_location, 0);
        }
        choose(create, R.id.lead_select_product, category);
        // A negative product skips the sub product pick, for a category that has no products.
        if (product >= 0) {
            choose(create, R.id.lead_select_sub_product, product);
        }
        // Only this click puts the line into the list; without it create() reports an empty
        // product list.
        create.findViewById(R.id.add_more_lead_product).performClick();
    }

    /** Clicks Create; the message of the dialog that follows (an empty list, or the server's answer). */
    private static String create(CreateLead create) {
        // The latest dialog is remembered before the click, so the wait ends on the dialog this
        // click brings up and not on one shown earlier.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        create.findViewById(R.id.lead_button_create).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void newCustomerLeadNeedsEveryListPickedAndAProductThenSendsEveryLine() {
        // a category with no products of its own
        server.data().getAsJsonObject("oms").getAsJsonArray("products").add(JsonParser.parseString(
                "{catagory_auto_id:'3',catagory_name:'Services',product_auto_id:'null'}"));
        // Customer type 1 gives the new customer form, whose fields are all typed in by hand
        // below.
        CreateLead create = openCreateLead(1);
        // Next on an empty page 1 stays on page 0 and shows the mandatory fields toast.
        assertEquals(0, nextPage(create));
        assertEquals("All fields are mendatory", ShadowToast.getTextOfLatestToast());
        type(create, R.id.lead_Costomer_name, "Nova Retail");
        choose(create, R.id.lead_location_branch, 0);
        choose(create, R.id.lead_sub_location, 1);
        type(create, R.id.lead_contact_person_name, "Nikhil Jain");
        type(create, R.id.lead_address, "7 Park Lane, Delhi");
        type(create, R.id.lead_email, "nikhil@nova.example");
        type(create, R.id.lead_mobileno, "9811122233");
        pickLists(create, 0);
        // With every field and list filled but no lead source, the source button still shows its
        // prompt and Next stays on page 0; once a source is picked it moves to page 1.
        assertEquals("Select Lead Source", text(create.findViewById(R.id.button_select_lead_source)));
        assertEquals(0, nextPage(create));
        choose(create, R.id.button_select_lead_source, 0);
        assertEquals(1, nextPage(create));
        // Create with no product lines gives the empty list message and sends nothing.
        assertEquals("Product list empty ,Click on ADD TO  LIST to add product in list", create(create));
        // Three lines follow: branch 0 with its first city, category 0, product 1; then two lines
        // for branch 2 with no city pick, the last from the added category without products.
        addLine(create, 0, true, 0, 1);
        // another branch with cities asks for its own city again
        choose(create, R.id.lead_installation_branch, 1);
        assertEquals("Select City", text(create.findViewById(R.id.lead_sub_installation_location)));
        addLine(create, 2, false, 1, 0);
        addLine(create, 2, false, 2, -1);
        // the lead's own city, picked again after the installation branches, is still one of its branch's
        choose(create, R.id.lead_sub_location, 1);
        assertEquals("Chandigarh", text(create.findViewById(R.id.lead_sub_location)));

        // The three lines are sent as one lead, which is stored under the number LD0013.
        assertEquals("Lead created. Lead no. LD0013", create(create));
        JsonObject lead = row(server, "leads", "lead_number", "LD0013");
        assertEquals("Nova Retail", str(lead, "company_name"));
        // services joins the chosen product names of the first two lines and the category name of
        // the third, in the order the lines were added.
        assertEquals("HRMS Suite, Biometric Device, Services", str(lead, "services"));
        assertEquals("0", str(lead, "add_ons"));
        // The second line used branch list index 2 and is stored with ins_branch_id 3, so the
        // stored id is not the list index.
        assertEquals("3", str(lead.getAsJsonArray("products").get(1).getAsJsonObject(), "ins_branch_id"));
        // The line added without a product is stored with an empty product_auto_id.
        assertEquals("", str(lead.getAsJsonArray("products").get(2).getAsJsonObject(), "product_auto_id"));
        // Dismissing the result dialog returns to the lead list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        next(create, AllLeads.class);
    }

    @Test
    public void existingCustomerLeadTakesTheCustomersDetails() {
        // Customer type 0 gives the existing customer form, filled from the customer search below.
        CreateLead create = openCreateLead(0);
        AutoCompleteTextView customer = create.findViewById(R.id.lead_autoCompleteTextView1);
        // Typing part of a name fills the suggestion adapter from the server; the test waits for
        // the two matches.
        customer.setText("acme");
        waitFor(() -> customer.getAdapter().getCount() == 2);
        // The listener is called directly with position 0, as a tap on the first suggestion would
        // be, and the customer's details then load into the form.
        customer.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitFor(() -> text(create.findViewById(R.id.lead_email)).equals("meera@acme.example"));
        assertEquals("North", text(create.findViewById(R.id.lead_location_branch)));
        pickLists(create, 1);
        choose(create, R.id.button_select_lead_source, 1);
        assertEquals(1, nextPage(create));
        // One line: branch 1 with its first city, category 0, product 0.
        addLine(create, 1, true, 0, 0);

        assertEquals("Lead created. Lead no. LD0013", create(create));
        JsonObject lead = row(server, "leads", "lead_number", "LD0013");
        assertEquals("Acme Industries", str(lead, "company_name"));
        // The stored lead keeps the chosen customer's id and contact person rather than typed
        // values.
        assertEquals("C1", str(lead, "existing_cust_id"));
        assertEquals("Meera Shah", str(lead, "cont_name"));
        assertEquals("Asha Verma", str(lead, "created_name"));

        // a second customer whose details can't be had: the wait ends with the error, not the first customer's details
        server.route("select_cust_detail.php", r -> {
            throw new IllegalStateException("down");
        });
        // Choosing the second suggestion now makes the detail request fail; the wait ends on the
        // connectivity error dialog, and no progress dialog may be left showing.
        customer.getOnItemClickListener().onItemClick(null, null, 1, 0);
        waitFor(() -> "Check your internet connectivity".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        // a lead that can't be sent (no server) ends with the error and its retry
        server.stop();
        // With the server stopped, Create cannot reach it and the error dialog's message is
        // returned.
        assertEquals("Error while Creating lead.Try again later ", create(create));
    }
}
