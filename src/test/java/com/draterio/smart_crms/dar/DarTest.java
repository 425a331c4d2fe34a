/*
 * Robolectric tests that drive the DAR screens against a local CrmServer, which is started fresh
 * for every test and stopped after it. Robolectric does not launch the next screen on its own.
 * Each test therefore builds every following activity from the intent the previous one started,
 * taken with nextStarted. Most tests reach the list through openDar, then act through the step
 * helpers at the end, which click views and run the main looper briefly with settle. Results are
 * checked both on screen and in the server's stored JSON, read with stored and last.
 */
package com.draterio.smart_crms.dar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.activities.dar.AddReportInDAR;
import com.draterio.smart_crms.activities.dar.CreateExistingUserDAR;
import com.draterio.smart_crms.activities.dar.CreateNewUserDAR;
import com.draterio.smart_crms.activities.dar.DARListActivity;
import com.draterio.smart_crms.activities.dar.DARReports;
import com.draterio.smart_crms.activities.dar.SplashDAR;
import com.draterio.smart_crms.activities.dar.UpdateDARDetails;
import com.draterio.smart_crms.activities.dar.ViewDAR;
import com.draterio.smart_crms.activities.ticketingportal.SplashEmployee;
import com.draterio.smart_crms.adapters.DashboardAdapter;
import com.draterio.smart_crms.adapters.DrawerListSeparator;
import com.draterio.smart_crms.db.MyConnection;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import crmserver.CrmServer;

import static com.draterio.smart_crms.AppTestSupport.nextStarted;
import static com.draterio.smart_crms.AppTestSupport.nextToast;
import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static crmserver.CrmServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The DAR jobs from the program's start (emp1's 12 seeded DARs; the newest, DAR 12, is open with 11 entries). */
@RunWith(RobolectricTestRunner.class)
public class DarTest {
    /**
     * Recreated in setUp for each test, so data a test adds or changes never reaches the next one;
     * stored and last read its live data.
     */
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listShowsTenDarsAPageAndPullToRefreshReloadsTheFirst() throws Exception {
        DARListActivity dar = openDar();
        ListView list = dar.findViewById(R.id.listView_dar);
        assertEquals(10, column(list, R.id.Client_name).size());
        assertEquals("Everstone Systems", column(list, R.id.Client_name).get(0));
        assertEquals("Kabir Singh", column(list, R.id.contacted).get(0));
        scrollToEnd(list);
        waitFor(() -> column(list, R.id.Client_name).size() == 12);

        // deepCopy keeps the id and date changes below off the stored original; the copy is dated
        // today, so a fresh first page should list it at the top.
        JsonObject newer = stored("dars").get(1).deepCopy();
        newer.addProperty("dar_id", "14");
        newer.addProperty("created", LocalDate.now().toString());
        server.data().getAsJsonObject("dar").getAsJsonArray("dars").add(newer);
        // The refresh listener that the activity registered is read from the support
        // SwipeRefreshLayout's private mListener field and called directly, standing in for a pull
        // gesture; if the library renames that field, this lookup throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(dar.findViewById(R.id.activity_main_swipe_refresh_layout))).onRefresh();
        // A size of 10 rather than 13 shows that a refresh replaces the list with the first page
        // instead of appending to the 12 rows already shown.
        waitFor(() -> column(list, R.id.Client_name).size() == 10 && column(list, R.id.Client_name).get(0).equals("Crestline Motors"));
    }

    @Test
    public void drawerFilterShowsTheMatchingDarsAndAnEmptyAnswerEndsTheList() {
        DARListActivity dar = openDar();
        ListView list = dar.findViewById(R.id.listView_dar);
        // The name search is lower case and partial, yet it matches the customer, so the filter is
        // checked against case and partial input.
        filter(dar, "blue", "Open");
        // Bluebell Foods' DARs 9 and 1 are open, its DAR 5 closed.
        waitFor(() -> column(list, R.id.create_date).equals(Arrays.asList("2024-04-09", "2024-04-01")));
        assertEquals("Bluebell Foods", column(list, R.id.Client_name).get(0));
        // An empty name with the closed status lists every closed DAR, newest first.
        filter(dar, "", "Close");
        waitFor(() -> column(list, R.id.create_date).equals(Arrays.asList("2024-04-05", "2024-04-02")));

        // A name that matches nothing gets an empty answer, which the list reports with a toast
        // and by clearing its rows.
        filter(dar, "Nobody Ltd", "Status");
        assertEquals("No More DAR", nextToast());
        assertEquals(0, column(list, R.id.Client_name).size());
    }

    /**
     * Covers both pages of the new-customer form, then checks what the server stored and that the
     * list opened after OK shows the new DAR first.
     */
    @Test
    public void newCustomerDarIsStoredWithTheDeviceLocationAndListed() {
        CreateNewUserDAR form = open(CreateNewUserDAR.class, R.id.action_new_customer);
        fillCompanyPage(form);
        next(form);
        pick(form.findViewById(R.id.Product_detail), "Field Tracker");
        pickTime(form.findViewById(R.id.starttime), 9, 30);
        pickTime(form.findViewById(R.id.endtime), 10, 15);
        select(form.findViewById(R.id.Comm_medium), "Visit");
        // Sets the yes choice on the new-user option; the stored convert_into of "1" below is
        // checked as its result.
        form.findViewById(R.id.yes_new_user).performClick();
        ((EditText) form.findViewById(R.id.report)).setText("Met the owner");
        form.findViewById(R.id.button_submit).performClick();
        okOn("Dar Created Successfully");

        JsonObject dar = last("dars");
        assertEquals("Store visit", str(dar, "dar_title"));
        assertEquals("1", str(dar, "convert_into"));
        // The lookup choices are stored as ids, not labels: picking the domain in fillCompanyPage
        // gives domain id 2, and its designation gives id 3.
        assertEquals("2", str(last("customers"), "company_domain_id"));
        assertEquals("3", str(last("contacts"), "designation_id"));
        // The 9:30 pick is stored in 12-hour form with AM, and the latitude is the simulated fix
        // set in openDar.
        assertEquals("9:30 AM", str(last("entries"), "start_time"));
        assertEquals("28.6139", str(last("entries"), "lat"));
        // After OK the form starts the list itself, so the list is built from that intent instead
        // of through openDar.
        DARListActivity list = Robolectric.buildActivity(DARListActivity.class, nextStarted(form)).setup().get();
        ListView rows = list.findViewById(R.id.listView_dar);
        waitFor(() -> column(rows, R.id.Client_name).size() == 10);
        assertEquals("Nimbus Retail", column(rows, R.id.Client_name).get(0));
    }

    /**
     * Each page checks its own fields: the first page refuses to advance, and the second refuses
     * to submit without a product.
     */
    @Test
    public void emptyRequiredFieldsAreRefusedOnEachPage() {
        CreateNewUserDAR form = open(CreateNewUserDAR.class, R.id.action_new_customer);
        ViewSwitcher pages = form.findViewById(R.id.viewSwitcher_DAr);
        next(form);
        assertEquals("All fields are Mandatory", nextToast());
        fillCompanyPage(form);
        ((TextView) form.findViewById(R.id.button_company_type)).setText("");
        next(form);
        assertEquals("Select Company domain", nextToast());
        // Index 0 is the company page, so a refused next leaves the switcher where it was.
        assertEquals(0, pages.getDisplayedChild());

        pick(form.findViewById(R.id.button_company_type), "Retail");
        next(form);
        assertEquals(1, pages.getDisplayedChild());
        form.findViewById(R.id.button_submit).performClick();
        assertEquals("Please Select Product", nextToast());
        // The stored list keeps its seeded size of 13, so none of the refused attempts reached the
        // server.
        assertEquals(13, stored("dars").size());
    }

    /**
     * Picking a suggestion must fill in that customer's contact, and the saved DAR must carry that
     * customer's user id and contact id.
     */
    @Test
    public void existingCustomerDarTakesTheChosenSuggestionsContact() throws Exception {
        CreateExistingUserDAR form = open(CreateExistingUserDAR.class, R.id.action_existng_customer);
        ((EditText) form.findViewById(R.id.DAR_title_existing)).setText("Renewal visit");
        AutoCompleteTextView customer = form.findViewById(R.id.autoCompleteTextView1);
        customer.requestFocus();
        customer.setText("Blu");
        waitFor(() -> customer.getAdapter().getCount() == 2);
        // Bluebell Foods, not the last suggestion Bluewater Logistics.
        assertEquals("Bluebell Foods", customer.getAdapter().getItem(0));
        // The drop-down has to be shown and laid out before its popup holds a list view whose
        // first child can be clicked.
        customer.showDropDown();
        settle();
        // The private mPopup field gives the ListPopupWindow, whose list is clicked at position 0
        // the way a tap on the first suggestion would be.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView suggestions = ((ListPopupWindow) popup.get(customer)).getListView();
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        TextView person = form.findViewById(R.id.person_name);
        waitFor(() -> person.getVisibility() == View.VISIBLE);
        assertEquals("Meera Nair", person.getText().toString());

        next(form);
        pick(form.findViewById(R.id.Product_Existing_User), "CRM Suite");
        pickTime(form.findViewById(R.id.starttime_existing), 14, 0);
        pickTime(form.findViewById(R.id.endtime_existing), 15, 5);
        select(form.findViewById(R.id.spinner_comm_medium), "Phone");
        ((EditText) form.findViewById(R.id.Report_Existing)).setText("Renewal agreed");
        form.findViewById(R.id.submit_existing).performClick();
        okOn("Dar Created Successfully");
        // After OK the form closes itself rather than staying open for another DAR.
        assertTrue(form.isFinishing());
        assertEquals("501", str(last("dars"), "user_id"));
        assertEquals("1", str(last("dars"), "contact_id"));
        assertEquals("Renewal agreed", str(last("entries"), "report"));
    }

    /**
     * Entries load newest first, ten to a page: the second page holds the last one entry, and a
     * third request gets an empty answer, shown as a toast.
     */
    @Test
    public void entriesComeAPageAtATimeUntilTheEmptyAnswer() {
        ListView entries = viewRow(openDar(), 0).findViewById(R.id.listView_view_dar);
        waitFor(() -> column(entries, R.id.text_Report).size() == 10);
        assertEquals("Visit 11: Everstone Systems", column(entries, R.id.text_Report).get(0));
        scrollToEnd(entries);
        waitFor(() -> column(entries, R.id.text_Report).size() == 11);
        assertEquals("Visit 1: Everstone Systems", column(entries, R.id.text_Report).get(10));
        scrollToEnd(entries);
        assertEquals("No More Report", nextToast());
    }

    /**
     * Row 0 is the open DAR and row 7 a closed one, so the add-report button follows the DAR's
     * status.
     */
    @Test
    public void onlyAnOpenDarOffersAddReport() {
        DARListActivity list = openDar();
        assertEquals(View.GONE, viewRow(list, 7).findViewById(R.id.floatingActionButton_add_dar).getVisibility());
        assertEquals(View.VISIBLE, viewRow(list, 0).findViewById(R.id.floatingActionButton_add_dar).getVisibility());
    }

    /**
     * The add-report form is filled from the open DAR, and the new entry is stored under DAR 12
     * and then shown first when the view reopens.
     */
    @Test
    public void reportAddedToAnOpenDarIsStoredAndShown() {
        ViewDAR view = viewRow(openDar(), 0);
        view.findViewById(R.id.floatingActionButton_add_dar).performClick();
        AddReportInDAR form = Robolectric.buildActivity(AddReportInDAR.class, nextStarted(view)).setup().get();
        TextView title = form.findViewById(R.id.edit_dar_title);
        waitFor(() -> title.getText().toString().equals("First visit - Everstone Systems"));
        assertEquals("Billing Pro", ((TextView) form.findViewById(R.id.button_product_detail_edit)).getText().toString());

        pickTime(form.findViewById(R.id.starttime_edit_dar), 16, 0);
        pickTime(form.findViewById(R.id.endtime_edit_dar), 16, 45);
        // The call type is stored as an id: choosing Demo gives call_type_id 3 below.
        select(form.findViewById(R.id.spinner_call_type_edit_dar), "Demo");
        select(form.findViewById(R.id.spinner_medium_edit_dar), "Visit");
        ((EditText) form.findViewById(R.id.edit_Report)).setText("Agreed to a trial");
        form.findViewById(R.id.button_submit_edit).performClick();
        okOn("Dar updated successfully");
        assertEquals("12", str(last("entries"), "dar_id"));
        assertEquals("3", str(last("entries"), "call_type_id"));

        ViewDAR after = Robolectric.buildActivity(ViewDAR.class, nextStarted(form)).setup().get();
        ListView entries = after.findViewById(R.id.listView_view_dar);
        waitFor(() -> column(entries, R.id.text_Report).size() == 10);
        assertEquals("Agreed to a trial", column(entries, R.id.text_Report).get(0));
        // The DAR stays open after a report is added, so the button is offered again.
        assertEquals(View.VISIBLE, after.findViewById(R.id.floatingActionButton_add_dar).getVisibility());
    }

    /**
     * Opens the company editor from the view's toolbar menu, waits for the saved details to load,
     * then checks the edit in the fourth stored customer.
     */
    @Test
    public void companyDetailsAreLoadedEditedAndStored() {
        ViewDAR view = viewRow(openDar(), 0);
        ((Toolbar) view.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.comapny_detail, 0);
        UpdateDARDetails edit = Robolectric.buildActivity(UpdateDARDetails.class, nextStarted(view)).setup().get();
        TextView name = edit.findViewById(R.id.edit_update_compnay_name);
        waitFor(() -> name.getText().toString().equals("Everstone Systems"));
        ((EditText) edit.findViewById(R.id.edit_update_city)).setText("Mysuru");
        pick(edit.findViewById(R.id.Comapny_domains), "Manufacturing"); // a domain, from the company's list
        edit.findViewById(R.id.button_update).performClick();
        okOn("Updation Successful");
        JsonObject company = stored("customers").get(3);
        assertEquals("Mysuru", str(company, "company_city"));
        // The domain is stored as its id; the picked label maps to 1.
        assertEquals("1", str(company, "company_domain_id"));
    }

    @Test
    public void reportsListEachEmployeeOnceAfterPagingAndAreFilteredByEmployeeAndADateOrARange() {
        DARListActivity dar = openDar();
        ListView drawer = dar.findViewById(R.id.list_slider_dar);
        for (int i = 0; i < drawer.getCount(); i++) {
            if ("DAR Reports".equals(((DrawerListSeparator) drawer.getAdapter()).getTitle(i))) {
                drawer.performItemClick(null, i, 0);
            }
        }
        // Idles 400 ms, longer than settle's 50 ms, before the started intent is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        DARReports reports = Robolectric.buildActivity(DARReports.class, nextStarted(dar)).setup().get();
        ListView list = reports.findViewById(R.id.listView_dar_report);
        // Reports load ten to a page, newest first, and scrolling to the end must load more than
        // ten.
        waitFor(() -> column(list, R.id.DAR_date_report).size() == 10);
        assertEquals("2024-04-22", column(list, R.id.DAR_date_report).get(0));
        scrollToEnd(list);
        waitFor(() -> column(list, R.id.DAR_date_report).size() > 10);
        reports.findViewById(R.id.button_Select_employee).performClick();
        settle();
        // Each page repeats the employees (module 3: Asha Verma, Site Administrator, Neha Kapoor); the picker lists them once.
        assertEquals(3, ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        ShadowDialog.getLatestDialog().dismiss();

        // Both date filters also pick the employee first, through reportFilter.
        reportFilter(reports, "Particular Date");
        pickDate(reports.findViewById(R.id.textView_particular_date), 2024, 4, 12);
        reports.findViewById(R.id.button_filter_report).performClick();
        waitFor(() -> column(list, R.id.DAR_date_report).equals(Collections.singletonList("2024-04-12")));

        reportFilter(reports, "Range Date");
        pickDate(reports.findViewById(R.id.textView_from_date_report), 2024, 4, 20);
        pickDate(reports.findViewById(R.id.textView_to_date_report), 2024, 4, 21);
        reports.findViewById(R.id.button_filter_report).performClick();
        // Both ends of the range are included, and the rows come newest first.
        waitFor(() -> column(list, R.id.DAR_date_report).equals(Arrays.asList("2024-04-21", "2024-04-20")));
    }

    /**
     * Opens SplashDAR directly after login instead of from the dashboard, and checks that the
     * product and call-type tables in the local database match the sizes the server sends.
     */
    @Test
    public void lookupDownloadStoresTheListsThenOpensTheDarList() {
        AppTestSupport.login(server, "emp1", "emp123");
        // The lead_DAR extra with value DAR is what this test passes to reach the DAR list; the
        // assertion below checks that this is the screen it starts.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashDAR.class).putExtra("lead_DAR", "DAR");
        SplashDAR splash = Robolectric.buildActivity(SplashDAR.class, start).setup().get();
        assertEquals(DARListActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        MyConnection local = new MyConnection(splash);
        JsonObject served = server.data().getAsJsonObject("core").getAsJsonObject("dar_lookups");
        assertEquals(served.getAsJsonArray("product").size(), local.product_display().size());
        assertEquals(served.getAsJsonArray("Call type").size(), local.call_type_display().length);
    }

    // ---------------------------------------------------------------- steps

    /** Logs in as emp1 with a location fix, lets the start-up sync store the DAR lookups and taps DAR on home,
     * which opens the DAR list through SplashDAR. */
    private DARListActivity openDar() {
        // The GPS fix is simulated before any screen starts; new DAR entries later store its
        // coordinates, which the new-customer test checks.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6139);
        fix.setLongitude(77.209);
        fix.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        // login returns the intent that starts SplashEmployee for that user.
        SplashEmployee splash = Robolectric.buildActivity(SplashEmployee.class, AppTestSupport.login(server, "emp1", "emp123")).setup().get();
        // The start-up sync runs in the background; a non-empty local call-type table shows that
        // the DAR lookups have been stored, which the forms' pickers need.
        waitFor(() -> new MyConnection(splash).call_type_display().length > 0);
        splash.findViewById(R.id.btn_skip).performClick();
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class, nextStarted(splash)).setup().get();
        DashboardAdapter tiles = (DashboardAdapter) ((GridView) home.findViewById(R.id.grid_dashboard)).getAdapter();
        // The DAR tile's click listener is called directly with a null view instead of tapping its
        // grid cell.
        for (int i = 0; i < tiles.getCount(); i++) {
            if (tiles.getItem(i).getlabel().equals("DAR")) {
                tiles.getItem(i).getOnClicklistner().onClick(null);
            }
        }
        Intent lookups = nextStarted(home);
        assertEquals(SplashDAR.class.getName(), lookups.getComponent().getClassName());
        SplashDAR splashDar = Robolectric.buildActivity(SplashDAR.class, lookups).setup().get();
        DARListActivity dar = Robolectric.buildActivity(DARListActivity.class, nextStarted(splashDar)).setup().get();
        // The list loads its first page in the background, so openDar returns only after at least
        // one row has arrived.
        waitFor(() -> column(dar.findViewById(R.id.listView_dar), R.id.Client_name).size() > 0);
        return dar;
    }

    /**
     * Opens the DAR list, clicks the given button on it, and builds the screen that the click
     * starts; settle lets the form finish its first posted work.
     */
    private <T extends Activity> T open(Class<T> screen, int button) {
        DARListActivity list = openDar();
        list.findViewById(button).performClick();
        T form = Robolectric.buildActivity(screen, nextStarted(list)).setup().get();
        settle();
        return form;
    }

    /**
     * Clicks list row `row` with a null view and builds the ViewDAR it starts; rows are counted
     * from the top, newest first.
     */
    private static ViewDAR viewRow(DARListActivity list, int row) {
        ((ListView) list.findViewById(R.id.listView_dar)).performItemClick(null, row, 0);
        ViewDAR view = Robolectric.buildActivity(ViewDAR.class, nextStarted(list)).setup().get();
        settle();
        return view;
    }

    private static void filter(DARListActivity dar, String customer, String status) {
        ((DrawerLayout) dar.findViewById(R.id.drawer_layout_dar)).openDrawer(Gravity.END, false);
        settle();
        EditText name = dar.findViewById(R.id.Customer_Name_Search);
        name.requestFocus();
        // getCurrentFocus then returns the name field, as it would after a real tap.
        shadowOf(dar).setCurrentFocus(name);
        name.setText(customer);
        select(dar.findViewById(R.id.spinner_status_search), status);
        dar.findViewById(R.id.button_filter).performClick();
        settle();
    }

    /**
     * Opens the report drawer, picks the first employee that the other steps use, and sets the
     * date mode; the caller then fills in the dates and taps filter.
     */
    private static void reportFilter(DARReports reports, String dateType) {
        ((DrawerLayout) reports.findViewById(R.id.drawer_layout_dar_report)).openDrawer(Gravity.END, false);
        pick(reports.findViewById(R.id.button_Select_employee), "Asha Verma");
        select(reports.findViewById(R.id.spinner_select_Date), dateType);
    }

    /**
     * Fills every field of the new-customer form's first page; the values picked here decide the
     * ids the new-customer test expects the server to store.
     */
    private static void fillCompanyPage(Activity form) {
        ((EditText) form.findViewById(R.id.DAR_title)).setText("Store visit");
        ((EditText) form.findViewById(R.id.company__name)).setText("Nimbus Retail");
        pick(form.findViewById(R.id.button_company_type), "Retail");
        ((EditText) form.findViewById(R.id.Edit_customer_name)).setText("Rhea Kapoor");
        pick(form.findViewById(R.id.Button_designation), "IT Head");
        ((EditText) form.findViewById(R.id.Phone_Number)).setText("9822200001");
        ((EditText) form.findViewById(R.id.Email)).setText("rhea@nimbus.example");
        ((EditText) form.findViewById(R.id.Address_DAr)).setText("3 Mall Road");
        ((EditText) form.findViewById(R.id.City)).setText("Shimla");
        ((EditText) form.findViewById(R.id.Edit_state)).setText("Himachal Pradesh");
        pick(form.findViewById(R.id.Country), "India");
    }

    /**
     * The Next action sits in the toolbar menu, so it is run by its id rather than by a view
     * click.
     */
    private static void next(Activity form) {
        ((Toolbar) form.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_next, 0);
        settle();
    }

    /** The text of view `id` in each row (footer left out). */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A finger drag, then the last row shown. */
    private static void scrollToEnd(ListView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() * 0.8f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 200, 0));
        list.setSelection(list.getCount() - 1);
        settle();
    }

    /** Taps the view and picks `name` in the list dialog it opens. */
    private static void pick(View view, String name) {
        view.performClick();
        settle();
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View row = items.getAdapter().getView(i, null, items);
            if (((TextView) row.findViewById(R.id.dialog_list_item_text)).getText().toString().equals(name)) {
                items.performItemClick(null, i, 0);
                settle();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /**
     * Every matching position is selected in turn, so with duplicates the last one wins; with no
     * match the spinner is left as it was and nothing fails here.
     */
    private static void select(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(name)) {
                spinner.setSelection(i);
            }
        }
        settle();
    }

    /**
     * The time fields open their picker on touch, not on click, so touch is used; the chosen time
     * is set on the dialog and confirmed with its positive button.
     */
    private static void pickTime(View field, int hour, int minute) {
        touch(field);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void pickDate(View field, int year, int month, int day) {
        touch(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 4 is passed as 3.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Sends only an ACTION_DOWN at (1, 1) inside the view, which is enough to open the pickers
     * used here.
     */
    private static void touch(View field) {
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        settle();
    }

    /** Waits for a dialog showing the message and presses its "Ok". */
    private static void okOn(String message) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView text = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
            return text != null && text.getText().toString().equals(message);
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        settle();
    }

    /**
     * Runs the main looper for 50 ms of clock time, so posted work and short delays finish before
     * the next step.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Reads the named array inside the server's dar section at the moment of the call, so counts
     * and lookups reflect everything stored up to then.
     */
    private List<JsonObject> stored(String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.data().getAsJsonObject("dar").getAsJsonArray(list)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /**
     * Items are appended, so the last element is the newest one stored; an empty list throws here.
     */
    private JsonObject last(String list) {
        List<JsonObject> all = stored(list);
        return all.get(all.size() - 1);
    }
}
