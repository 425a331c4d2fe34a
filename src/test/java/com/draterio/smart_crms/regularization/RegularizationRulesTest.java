/*
 * Each test logs in, opens one regularization screen through RegularizationTestSupport's helpers
 * and checks that an action is refused until its required input is given. The server's stored
 * request, read with request(), shows whether an action went through. Toasts and answer() give the
 * refusal messages. Request status strings, such as "0" before a decision and "2" after an
 * approval, are compared as stored.
 */
package com.draterio.smart_crms.regularization;

import android.view.View;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.regularization.RegularizationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import crmserver.CrmServer;

import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static com.draterio.smart_crms.regularization.RegularizationTest.values;
import static com.draterio.smart_crms.regularization.RegularizationTestSupport.*;
import static crmserver.CrmServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the regularization screens check: required fields, which statuses can be acted on, required reasons. */
@RunWith(RobolectricTestRunner.class)
public class RegularizationRulesTest {
    private CrmServer server;

    /**
     * A fresh server for each test, so requests added or changed by one test do not reach another.
     */
    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAddWithEmptyFieldsIsRefusedAndAHalfDayLeaveNeedsItsDateHalfAndReason() {
        RegularizationActivity a = open(server, "hr1", "hr123", "add_regularization");
        tap(a, R.id.btn_add_regularization);
        // The checks come in a fixed order: type first, then date, then reason, so each toast
        // names only the first missing field.
        assertEquals("Please select the regularization type", ShadowToast.getTextOfLatestToast());
        pick(a.findViewById(R.id.ll_add_reg_type), "Leave");
        pick(a.findViewById(R.id.ll_add_reg_duration), "Half Day");
        pick(a.findViewById(R.id.ll_add_reg_category), "Sick Leave");
        tap(a, R.id.btn_add_regularization);
        assertEquals("Please select the date", ShadowToast.getTextOfLatestToast());
        pickDate(a.findViewById(R.id.tv_add_reg_half_date), 2025, 3, 12);
        pick(a.findViewById(R.id.tv_add_reg_half_type), "Second Half");
        tap(a, R.id.btn_add_regularization);
        assertEquals("Please enter the reason", ShadowToast.getTextOfLatestToast());
        // None of the refused submits created request "6".
        assertNull(request(server, "6"));

        type(a, R.id.et_add_reg_reason, "Fever");
        tap(a, R.id.btn_add_regularization);
        waitFor(() -> request(server, "6") != null);
        // The values are checked in the order the field names are listed.
        assertEquals(Arrays.asList("102", "1", "1", "2", "SL", "2025-03-12", "2025-03-12"),
                values(request(server, "6"), "login_id", "regulazed_type", "leave_type", "half_day_type", "category_id", "from_date", "to_date"));
    }

    @Test
    public void onlyAPendingRequestOffersCancelAndACancelNeedsAReason() {
        RegularizationActivity a = open(server, "emp1", "emp123", "regularization");
        rowWith(a, R.id.rv_regularization, "Family function").findViewById(R.id.layout_card).performLongClick();
        rowWith(a, R.id.rv_regularization_details, "Final approval");
        // The approved request's details do not offer a cancel.
        assertEquals(View.GONE, a.findViewById(R.id.cancels).getVisibility());

        a = screen("regularization");
        rowWith(a, R.id.rv_regularization, "Forgot to punch out").findViewById(R.id.layout_card).performLongClick();
        rowWith(a, R.id.rv_regularization_details, "Pending");
        tap(a, R.id.cancels);
        assertEquals("Please enter the reason", answer());
        // A cancel without a reason leaves request "1" at status "0".
        assertEquals("0", str(request(server, "1"), "status"));
    }

    @Test
    public void aManagerApprovesOnlyWithAReasonAndADecidedRequestOffersNoApproval() {
        RegularizationActivity a = open(server, "emp1", "emp123", "my_team_regularization");
        rowWith(a, R.id.rv_myteam_regularization, "Campus hiring drive").findViewById(R.id.layout_card).performClick();
        rowWith(a, R.id.rv_myteam_regularization_details, "Campus hiring drive");
        tap(a, R.id.approve_rgb_btn);
        assertEquals("Please enter the reason", answer());
        // Without a reason the approval is refused and request "4" stays at "0"; with a reason it
        // moves to "2".
        assertEquals("0", str(request(server, "4"), "status"));

        rowWith(a, R.id.rv_myteam_regularization, "Campus hiring drive").findViewById(R.id.layout_card).performClick();
        rowWith(a, R.id.rv_myteam_regularization_details, "Campus hiring drive");
        type(a, R.id.reason_text, "Drive confirmed by HR");
        tap(a, R.id.approve_rgb_btn);
        assertEquals("Regularization approved successfully", answer());
        assertEquals("2", str(request(server, "4"), "status"));

        rowWith(a, R.id.rv_myteam_regularization, "Campus hiring drive").findViewById(R.id.layout_card).performClick();
        rowWith(a, R.id.rv_myteam_regularization_details, "Approved by reporting");
        // Once decided, the request shows its approval status and no approval controls.
        assertEquals(View.GONE, a.findViewById(R.id.layout_approval).getVisibility());
    }
}
