/*
 * Covers opportunity detail and update, converting a row to a lead, the existing-customer lookup,
 * the existing-company form and the lead splash screen. Each test runs against a CrmServer started
 * before and stopped after it. Screens are built with Robolectric from the intents the previous
 * screen started. The private helpers read list rows, history rows and text views by calling
 * adapters directly. Waiting goes through LeadTestSupport's waitUntil and settle, which move the
 * clock, except in the splash test, which polls the local database with AppTestSupport.waitFor.
 */
package com.draterio.smart_crms.lead;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.lead.LeadAllListActivity;
import com.draterio.smart_crms.activities.lead.LeadSplashActivity;
import com.draterio.smart_crms.activities.lead.OpportunityDetailActivity;
import com.draterio.smart_crms.activities.lead.OpportunityExistCompany;
import com.draterio.smart_crms.activities.lead.OpportunityExistingCustomerActivity;
import com.draterio.smart_crms.activities.lead.OpportunityNewCompany;
import com.draterio.smart_crms.db.MyDatabase;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import crmserver.CrmServer;

import static com.draterio.smart_crms.lead.LeadTestSupport.companies;
import static com.draterio.smart_crms.lead.LeadTestSupport.pick;
import static com.draterio.smart_crms.lead.LeadTestSupport.pickDate;
import static com.draterio.smart_crms.lead.LeadTestSupport.settle;
import static com.draterio.smart_crms.lead.LeadTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** Jobs 3-6: detail and update, convert to lead, existing-customer lookup, LeadSplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class LeadOpportunityTest {
    /**
     * A fresh server per test, so stored opportunities start the same each time.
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
    public void detailShowsTheRecordAndHistoryAndStoresAnUpdate() {
        LeadAllListActivity list = LeadTestSupport.openLead(server);
        ((SwipeLayout) row(list, "Globex Systems").findViewById(R.id.swipe_item)).getSurfaceView().performClick();
        // Tapping the swipe layout's surface starts the detail screen; its intent is kept so the
        // same record can be reopened later.
        Intent open = LeadTestSupport.nextStarted(list);
        OpportunityDetailActivity detail = openDetail(open);
        // Each next button below flips to the following page of the detail screen.
        assertEquals("Corporate", text(detail, R.id.tvSegmentType));
        detail.findViewById(R.id.btNextCustomerDetails).performClick();
        assertEquals("CRM Suite", text(detail, R.id.tvProductName));
        detail.findViewById(R.id.btNextProductDetails).performClick();
        assertEquals("Nikhil Joshi", text(detail, R.id.tvPersonName));
        detail.findViewById(R.id.btNextContactDetails).performClick();
        // History row 0 holds the description already stored for Globex.
        assertEquals("Demo asked for", historyRow(detail, 0));
        detail.findViewById(R.id.btNextGeneralDetails).performClick();

        detail.findViewById(R.id.btUpdateDetails).performClick();
        // Updating with nothing picked is refused, lead stage being checked first.
        assertEquals("Please select Lead Stage", LeadTestSupport.nextToast());
        pick(detail.findViewById(R.id.btLeadStage), 1); // stage2
        pick(detail.findViewById(R.id.btLeadType), 2); // Hot
        pick(detail.findViewById(R.id.btFollowUpType), 1); // Visit
        pick(detail.findViewById(R.id.btStatus), 1); // close
        // The status button shows the label of the picked item.
        assertEquals("close", text(detail, R.id.btStatus));
        pickDate(detail.findViewById(R.id.tvMeetingdate), 2024, 6, 10);
        pickDate(detail.findViewById(R.id.tvFollowUpDate), 2024, 7, 1);
        ((EditText) detail.findViewById(R.id.etDescription)).setText("Price agreed");
        // Clears the refusal toast so nextToast returns the update result.
        ShadowToast.reset();
        detail.findViewById(R.id.btUpdateDetails).performClick();
        assertEquals("Opportunity Updated Successfully", LeadTestSupport.nextToast());

        JsonObject stored = LeadTestSupport.stored(server, "Globex Systems");
        // Each stored value is the picked index plus one: status index 1 becomes 2, stage 1
        // becomes 2, type 2 becomes 3, follow-up 1 becomes 2.
        assertEquals("2", stored.get("status").getAsString());
        assertEquals("2", stored.get("lead_stage").getAsString());
        assertEquals("3", stored.get("lead_type").getAsString());
        assertEquals("2", stored.get("comm_type").getAsString());
        // pickDate month 7 is July, hence 2024-07-01.
        assertEquals("2024-07-01", stored.get("followup_date").getAsString());
        // Reopening from the same intent reloads the record, so the new description shows as
        // history row 1 after row 0.
        OpportunityDetailActivity reopened = openDetail(open);
        reopened.findViewById(R.id.btNextCustomerDetails).performClick();
        reopened.findViewById(R.id.btNextProductDetails).performClick();
        reopened.findViewById(R.id.btNextContactDetails).performClick();
        assertEquals("Price agreed", historyRow(reopened, 1));
    }

    @Test
    public void swipingARowConvertsItsOpportunityToALead() {
        LeadAllListActivity list = LeadTestSupport.openLead(server);
        // row builds a fresh view from the adapter, so it reflects the adapter's data at the
        // moment of the call.
        View acme = row(list, "Acme Traders");
        assertEquals("Convert To Lead", text(acme, R.id.tvHidden));
        // Clicking the bottom wrapper converts the opportunity without any swipe gesture.
        acme.findViewById(R.id.bottom_wrapper).performClick();
        assertEquals("Convert To Lead Successfuly", LeadTestSupport.nextToast());

        JsonObject stored = LeadTestSupport.stored(server, "Acme Traders");
        // The first conversion is numbered LEAD-0001.
        assertEquals("LEAD-0001", stored.get("lead_number").getAsString());
        // The list refreshes asynchronously, so a fresh row is built on each pass until its status
        // text changes.
        waitUntil(() -> text(row(list, "Acme Traders"), R.id.tvStatus).equals("Converted in to lead"));
        // Once converted, the hidden label reads Lead.
        assertEquals("Lead", text(row(list, "Acme Traders"), R.id.tvHidden));
    }

    @Test
    public void aCustomerFoundByNameOrGlCodeFillsTheFormAndNextOpensTheNewForm() {
        LeadAllListActivity list = LeadTestSupport.openLead(server);
        list.findViewById(R.id.action_existng_customer).performClick();
        OpportunityExistingCustomerActivity lookup = Robolectric.buildActivity(
                OpportunityExistingCustomerActivity.class, LeadTestSupport.nextStarted(list)).setup().get();
        // Search-by index 0 searches by company name, and "apex" finds Apex Logistics.
        lookUp(lookup, 0, "apex"); // Company Name
        waitUntil(() -> text(lookup, R.id.lead_Costomer_name).equals("Apex Logistics"));
        assertEquals("meena@apex.example", text(lookup, R.id.lead_email));
        assertEquals("5 Marine Drive, Mumbai", text(lookup, R.id.present_address));

        // Next on the lookup screen starts the new-company form, marked existingCustomer.
        lookup.findViewById(R.id.btNextCustomerDetails).performClick();
        Intent form = LeadTestSupport.nextStarted(lookup);
        assertEquals("existingCustomer", form.getStringExtra("customerType"));
        OpportunityNewCompany newForm = Robolectric.buildActivity(OpportunityNewCompany.class, form).setup().get();
        // That extra makes the form show its existing-customer section, so the same lookup works
        // there.
        assertEquals(View.VISIBLE, newForm.findViewById(R.id.llExistingCustomerCompany).getVisibility());
        // Search-by index 2 searches by GL code.
        lookUp(newForm, 2, "9003"); // GL code
        waitUntil(() -> text(newForm, R.id.lead_Costomer_name).equals("Bharat Steel"));
        assertEquals("9988776655", text(newForm, R.id.lead_mobileno));
    }

    @Test
    public void theExistingCompanyFormFillsItsPickedTypeAndFollowUpDate() {
        // Built without an intent; the test only picks a type and a date.
        OpportunityExistCompany form = Robolectric.buildActivity(OpportunityExistCompany.class).setup().get();
        pick(form.findViewById(R.id.dwn_lead_type), 2);
        assertEquals("Hot", text(form, R.id.dwn_lead_type));
        // A raw ACTION_DOWN event with zeroed times and coordinates is what opens the picker here.
        form.findViewById(R.id.edit_lead_followup_date).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        settle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 2030-00-05 is 5 January, shown as 5-1-2030: day,
        // one-based month, year, without padding.
        dialog.updateDate(2030, 0, 5);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("5-1-2030", text(form, R.id.edit_lead_followup_date));
    }

    @Test
    public void leadSplashStoresTheBranches() {
        // The splash needs a logged-in user before it fetches branches.
        AppTestSupport.login(server, "emp1", "emp123");
        LeadSplashActivity splash = Robolectric.buildActivity(LeadSplashActivity.class).setup().get();
        List<String> cities = new ArrayList<>();
        // The branch table fills asynchronously, so each poll opens a new database, reads it and
        // closes it. cities is cleared first so an earlier partial read does not linger.
        AppTestSupport.waitFor(() -> {
            cities.clear();
            MyDatabase database = new MyDatabase(splash);
            try (Cursor c = database.getReadableDatabase().rawQuery("select " + MyDatabase.leadBranchCityName
                    + " from " + MyDatabase.LeadBranchTable + " where " + MyDatabase.leadBranchBmId + " is not null", null)) {
                while (c.moveToNext()) {
                    cities.add(c.getString(0));
                }
            } finally {
                database.close();
            }
            // Any row ends the wait; the assertion below then checks every name and their order.
            return !cities.isEmpty();
        });
        assertEquals("[Pune, Mumbai, Nagpur]", cities.toString());
    }

    /** Picks what to search by, types, and takes the first suggestion once the answer is in. */
    private static void lookUp(Activity screen, int searchBy, String typed) {
        // pick opens the search-by dialog and chooses the item at searchBy.
        pick(screen.findViewById(R.id.btExistingSelectCompanyName), searchBy);
        AutoCompleteTextView field = screen.findViewById(R.id.etExistingCompName);
        field.requestFocus();
        field.setText(typed);
        // The adapter's private nameList is set once suggestions arrive; until then there is
        // nothing to select.
        waitUntil(() -> LeadTestSupport.field(field.getAdapter(), "nameList") != null);
        // Showing the drop-down, selecting row 0 and completing takes the first suggestion as a
        // tap would, which fills the form's fields.
        field.showDropDown();
        settle();
        field.setListSelection(0);
        field.performCompletion();
        settle();
    }

    /**
     * Each call builds a new detail activity and waits until the company name has loaded.
     */
    private OpportunityDetailActivity openDetail(Intent open) {
        OpportunityDetailActivity detail = Robolectric.buildActivity(OpportunityDetailActivity.class, open).setup().get();
        waitUntil(() -> text(detail, R.id.lead_Costomer_name).equals("Globex Systems"));
        // Runs work posted behind the load before the caller reads the screen.
        settle();
        return detail;
    }

    /** The row the list shows for this company (as the list view would draw it). */
    private static View row(LeadAllListActivity list, String company) {
        ListView listView = list.findViewById(R.id.listView_all_leads);
        // The position comes from companies, which reads the same adapter, so it points at that
        // company's row.
        return listView.getAdapter().getView(companies(list).indexOf(company), null, listView);
    }

    /** The description shown in the history list's row at position. */
    private static String historyRow(OpportunityDetailActivity detail, int position) {
        RecyclerView history = detail.findViewById(R.id.rvGeneralDetails);
        // Creating and binding a holder directly reads the row's text without laying out the
        // recycler view.
        RecyclerView.ViewHolder holder = history.getAdapter().onCreateViewHolder(history, 0);
        history.getAdapter().onBindViewHolder(holder, position);
        return text(holder.itemView, R.id.tvDescription);
    }

    private static String text(Object in, int id) {
        // Accepts either a view or an activity, since both offer findViewById; anything else fails
        // the cast.
        View v = in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
