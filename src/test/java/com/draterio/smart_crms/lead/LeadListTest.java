/*
 * Exercises the opportunity list and the four-page new-opportunity form against a CrmServer
 * started before and stopped after each test. The list test narrows the shown companies with the
 * search drawer's text, status, city and follow-up date fields. Another test ends the session on
 * the server, then expects the list to return the user to the main screen with the stored login id
 * emptied. The form test has each page refused once through nextRefused, then fills it and moves
 * on. It finally checks the success toast, the stored record, and the rebuilt list, which shows
 * the new company first.
 */
package com.draterio.smart_crms.lead;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.MainActivity;
import com.draterio.smart_crms.activities.lead.LeadAllListActivity;
import com.draterio.smart_crms.activities.lead.OpportunityNewCompany;
import com.draterio.smart_crms.prefrences.Preferences;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import crmserver.CrmServer;

import static com.draterio.smart_crms.lead.LeadTestSupport.companies;
import static com.draterio.smart_crms.lead.LeadTestSupport.field;
import static com.draterio.smart_crms.lead.LeadTestSupport.pick;
import static com.draterio.smart_crms.lead.LeadTestSupport.pickDate;
import static com.draterio.smart_crms.lead.LeadTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Jobs 1 and 2: the opportunity list and its search drawer, and a new opportunity. */
@RunWith(RobolectricTestRunner.class)
public class LeadListTest {
    /**
     * A fresh server per test, so every test starts from the same stored data.
     */
    private CrmServer server;
    /**
     * The new-opportunity form, shared with the type and nextRefused helpers.
     */
    private OpportunityNewCompany form;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listShowsOwnOpportunitiesAndTheSearchNarrowsThem() {
        LeadAllListActivity list = LeadTestSupport.openLead(server);
        // emp1's three, newest first; admin's Hooli Retail is not theirs.
        assertEquals(Arrays.asList("Acme Traders", "Initech Pvt Ltd", "Globex Systems"), companies(list));

        Spinner searchBy = list.findViewById(R.id.spSearchBy);
        searchBy.setSelection(1); // Company Name
        // Lets the spinner's selection listener run before the search button reads it.
        settle();
        list.findViewById(R.id.btOpportunitySearch).performClick();
        // Searching by company name with empty text is refused with a toast instead of a request.
        assertEquals("Please fill the Text", LeadTestSupport.nextToast());

        ((EditText) list.findViewById(R.id.etSearchBy)).setText("e"); // all three names
        ((Spinner) list.findViewById(R.id.spStatus)).setSelection(1); // open: not Initech
        settle();
        list.findViewById(R.id.btOpportunitySearch).performClick();
        // The filtered list arrives asynchronously, so the check repeats until it matches or times
        // out.
        LeadTestSupport.waitUntil(() -> companies(list).equals(Arrays.asList("Acme Traders", "Globex Systems")));
        // the status back at its prompt searches every status again
        ((Spinner) list.findViewById(R.id.spStatus)).setSelection(0);
        settle();
        list.findViewById(R.id.btOpportunitySearch).performClick();
        // With the same text "e" and no status, all three companies come back.
        LeadTestSupport.waitUntil(() -> companies(list).size() == 3);
        ((Spinner) list.findViewById(R.id.spStatus)).setSelection(1);
        settle();
        // City index 0 adds a third filter on top of text and open status.
        pick(list.findViewById(R.id.spCity), 0); // Pune
        // (the rows have a tvFollowUpDate too)
        pickDate(list.findViewById(R.id.right_drawer_dar).findViewById(R.id.tvFollowUpDate), 2024, 6, 15); // not Globex
        // pickDate takes months 1-12, so the date above is 15 June 2024; with Pune and open
        // status, only Acme remains.
        list.findViewById(R.id.btOpportunitySearch).performClick();
        LeadTestSupport.waitUntil(() -> companies(list).equals(Arrays.asList("Acme Traders")));
    }

    @Test
    public void aRejectedAccessTokenLogsOut() throws Exception {
        // Logs in and pauses frames before the session is ended on the server.
        LeadTestSupport.login(server);
        // The session ends on the server side (as when the user logs out elsewhere).
        AppTestSupport.endSession(server);
        // Confirms the server holds no session for user 101 before the list makes its first
        // request.
        assertFalse(server.isLoggedIn("101"));

        // The list is built directly, so its first request carries the token the server now
        // rejects.
        LeadAllListActivity list = Robolectric.buildActivity(LeadAllListActivity.class).setup().get();
        Intent next = LeadTestSupport.nextStarted(list);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Logging out empties the stored login id.
        assertEquals("", Preferences.getInstance(list).getString("login_id"));
    }

    @Test
    public void fourPagesCreateAnOpportunityThatTheListShows() {
        LeadAllListActivity list = LeadTestSupport.openLead(server);
        // The new-customer action starts the form with customerType "newCustomer".
        list.findViewById(R.id.action_new_customer).performClick();
        Intent next = LeadTestSupport.nextStarted(list);
        assertEquals("newCustomer", next.getStringExtra("customerType"));
        form = Robolectric.buildActivity(OpportunityNewCompany.class, next).setup().get();
        // The form builds its four lookup dialogs only once their lists arrive, so all four are
        // awaited before anything is picked.
        LeadTestSupport.waitUntil(() -> field(form, "alertDialogSegmentType") != null && field(form, "alertDialogState") != null
                && field(form, "alertDialogProductList") != null && field(form, "alertDialogProductCategory") != null);

        // Each page first has its next button refused while empty, at the page index given.
        nextRefused(R.id.btNextCustomerDetails, "Please fill the Company Name", 0);
        type(R.id.lead_Costomer_name, "Stark Industries");
        type(R.id.lead_contact_person_name, "Pepper Potts");
        pick(form.findViewById(R.id.btSegmentType), 1); // Corporate
        pick(form.findViewById(R.id.bStates), 1); // Mumbai
        type(R.id.lead_email, "office@stark.example");
        type(R.id.lead_mobileno, "9000000001");
        type(R.id.lead_address, "Nariman Point, Mumbai");
        type(R.id.companyMobileNo, "9000000002");
        // Once filled, the next button moves the flipper on to page 1, which the next nextRefused
        // checks.
        form.findViewById(R.id.btNextCustomerDetails).performClick();

        nextRefused(R.id.btNextProductDescription, "Please select Product Category", 1);
        pick(form.findViewById(R.id.btProductCategory), 1); // Software
        pick(form.findViewById(R.id.btSelectProduct), 2); // CRM Suite
        pick(form.findViewById(R.id.btProductDetailsCity), 0); // Pune
        type(R.id.etProductDescription, "CRM for the sales team");
        type(R.id.etInstallationAddress, "Hinjewadi, Pune");
        form.findViewById(R.id.btNextProductDescription).performClick();

        nextRefused(R.id.btNextContactPerson, "Please fill the Contact Person Name", 2);
        type(R.id.etContactPersonName, "Happy Hogan");
        type(R.id.etContactPersonEmail, "happy@stark.example");
        type(R.id.etContactPersonPhoneNo, "9000000003");
        form.findViewById(R.id.btNextContactPerson).performClick();

        nextRefused(R.id.btn_ceate_lead, "Please select Lead Stage", 3);
        pick(form.findViewById(R.id.btLeadStage), 0);
        pick(form.findViewById(R.id.btLeadType), 2);
        pick(form.findViewById(R.id.btFollowUpType), 0);
        pick(form.findViewById(R.id.btLeadSource), 1);
        // Months here are 1-12, so this is 1 July 2024.
        pickDate(form.findViewById(R.id.tvMeetingdate), 2024, 7, 1);
        pickDate(form.findViewById(R.id.tvFollowUpDate), 2024, 7, 8);
        type(R.id.tvDescription, "Wants a demo");
        // Clears earlier toasts so nextToast returns the create result, not this page's refusal.
        ShadowToast.reset();
        form.findViewById(R.id.btn_ceate_lead).performClick();

        // The toast carries the number the server gave the new opportunity.
        assertEquals("Opportunity OPP-0005 created successfully", LeadTestSupport.nextToast());
        Intent back = LeadTestSupport.nextStarted(form);
        JsonObject stored = LeadTestSupport.stored(server, "Stark Industries");
        assertNotNull(stored);
        // Picks are stored by id, not label: Pune as city 2, CRM Suite as product 3.
        assertEquals("2", stored.get("city_id").getAsString());
        assertEquals("3", stored.get("prod_id").getAsString());
        assertEquals("Happy Hogan", stored.get("person_name").getAsString());
        assertEquals("2024-07-08", stored.get("followup_date").getAsString());

        // The list is rebuilt from the intent the form started on success.
        LeadAllListActivity again = Robolectric.buildActivity(LeadAllListActivity.class, back).setup().get();
        LeadTestSupport.waitUntil(() -> companies(again).size() == 4);
        // The new company heads the list, which is newest first.
        assertEquals("Stark Industries", companies(again).get(0));
    }

    /** The page's button with an empty field keeps the page and says what is missing. */
    private void nextRefused(int button, String message, int page) {
        ViewFlipper pages = form.findViewById(R.id.viewFlipper);
        // Checks the page before clicking, so a test that is on the wrong page fails here.
        assertEquals(page, pages.getDisplayedChild());
        form.findViewById(button).performClick();
        assertEquals(message, LeadTestSupport.nextToast());
        // The refusal must also leave the flipper where it was.
        assertEquals(page, pages.getDisplayedChild());
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }
}
