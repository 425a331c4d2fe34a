/*
 * Robolectric tests for the expense screens opened with the expense_claim, my_team_expense_claim
 * and process_expense_claim tags, against a local CrmServer started for each test. They open a
 * claim's items and history, download a receipt, search, and move claims through submit, cancel,
 * approve and process. Each action is checked both in the rows shown, found with rowWith and find,
 * and in the status values the server stores for the claim.
 */
package com.draterio.smart_crms.expense;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Base64;

import crmserver.CrmServer;

import static com.draterio.smart_crms.AppTestSupport.nextToast;
import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static com.draterio.smart_crms.expense.ExpenseTestSupport.*;
import static crmserver.CrmServer.str;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 3, 4 and 5: my claims, submit or cancel a draft, team approval, HR processing. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseClaimsTest {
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
    public void myClaimsListTheStoredClaimsAndOpenTheirItemsAndHistory() throws Exception {
        ExpenseActivity activity = open(server, "emp1", "emp123", "expense_claim");
        View draft = rowWith(activity, R.id.rv_expense_claim, "Client visit Noida");
        // The draft row must show its amount, its date and its Draft status.
        for (String shown : new String[]{"700.50", "10/2/2025", "Draft"}) {
            assertNotNull(find(draft, shown));
        }

        draft.performClick();
        settle();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The detail screen loads in the background, so the test waits for both of its tabs before
        // reading either.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Items", tabs.getTabAt(0).getText());
        View item = rowWith(activity, R.id.rv_transaction_detail, "Cab fare");
        item.findViewById(R.id.llDownloadDocument).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = null;
        // The download id is not known in advance, so ids 0 to 8 are tried and the first recorded
        // request is taken.
        for (long id = 0; request == null && id < 9; id++) {
            request = shadowOf(downloads).getRequest(id);
        }
        assertEquals("http://" + server.getHost() + "/hrms/hrms_app/uploads/claim1_0_cab1001.jpg", shadowOf(request).getUri().toString());
        // Fetching the requested address from the server must return the stored file with the JPEG
        // content type and the same bytes.
        HttpURLConnection download = (HttpURLConnection) new URL(shadowOf(request).getUri().toString()).openConnection();
        try (InputStream in = download.getInputStream()) {
            assertEquals("image/jpeg", download.getContentType());
            String stored = str(server.data().getAsJsonObject("expense").getAsJsonObject("files").getAsJsonObject("claim1_0_cab1001.jpg"), "data");
            assertArrayEquals(Base64.getDecoder().decode(stored), in.readAllBytes());
        }

        // Tab 1 holds the history, whose Created row names the employee who made the claim.
        pager.setCurrentItem(1);
        View created = rowWith(activity, R.id.rv_approval_detail, "Created");
        assertNotNull(find(created, "Asha Verma"));

        // the screen is turned while a claim's details load: the old screen's reply finds it gone
        activity.onBackPressed();
        rowWith(activity, R.id.rv_expense_claim, "Client visit Noida").performClick();
        // Pending transactions are run so the detail fragment starts its load before the recreate.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.recreate();
        waitFor(() -> activity.isDestroyed() && !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The name search is lower case and matches part of the title; together with the category and
     * date it must leave one claim.
     */
    @Test
    public void searchFiltersMyClaimsByNameCategoryAndDate() {
        ExpenseActivity activity = open(server, "emp1", "emp123", "expense_claim");
        rowWith(activity, R.id.rv_expense_claim, "Stationery");
        tap(activity, R.id.iv_search);
        waitFor(() -> activity.findViewById(R.id.btn_search) != null);
        type(activity, R.id.et_claim_name, "pune");
        pick(activity.findViewById(R.id.btn_claim_categorys), 0);
        pickDate(activity.findViewById(R.id.tv_date), 2025, 1, 5);
        tap(activity, R.id.btn_search);

        rowWith(activity, R.id.rv_expense_claim, "Hotel stay Pune");
        assertEquals(Arrays.asList("5/1/2025"), texts(activity, R.id.rv_expense_claim, R.id.tv_claim_added_date));
    }

    @Test
    public void aDraftCanBeSubmittedOrCancelledAndOnlyADraftShowsTheButtons() {
        ExpenseActivity activity = open(server, "emp1", "emp123", "expense_claim");
        // A claim that is not a draft shows no submit button.
        assertEquals(View.GONE, rowWith(activity, R.id.rv_expense_claim, "Hotel stay Pune").findViewById(R.id.btn_submit).getVisibility());
        rowWith(activity, R.id.rv_expense_claim, "Client visit Noida").findViewById(R.id.btn_submit).performClick();
        // Submitting claim 1 stores status 1, which the row then shows as Pending.
        waitFor(() -> "1".equals(str(claim(server, "1"), "status")));
        assertEquals("Claim submitted successfully.", nextToast());
        waitFor(() -> find(rowWith(activity, R.id.rv_expense_claim, "Client visit Noida"), "Pending") != null);

        rowWith(activity, R.id.rv_expense_claim, "Stationery").findViewById(R.id.btn_cancel).performClick();
        // Cancelling claim 6 stores status 2, the row shows Cancelled and loses its cancel button,
        // and the history's last entry records the cancellation.
        waitFor(() -> "2".equals(str(claim(server, "6"), "status")));
        View cancelled = rowWith(activity, R.id.rv_expense_claim, "Cancelled");
        assertEquals(View.GONE, cancelled.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("Cancelled", str(last(claim(server, "6")), "status"));
    }

    @Test
    public void aManagerApprovesAPendingClaimOfAReporteeAndSearchesTheTeamsClaims() {
        ExpenseActivity activity = open(server, "emp1", "emp123", "my_team_expense_claim");
        // A claim that is not pending shows no approve button in the team list.
        assertEquals(View.GONE, rowWith(activity, R.id.rv_myteam_expense_claim, "Seminar fees").findViewById(R.id.btn_submit).getVisibility());
        rowWith(activity, R.id.rv_myteam_expense_claim, "Office supplies").findViewById(R.id.btn_submit).performClick();
        // Approval stores status 3, and the history's last entry names the logged-in manager as
        // the one who acted.
        waitFor(() -> "3".equals(str(claim(server, "3"), "status")));
        assertEquals("Claim approved successfully.", nextToast());
        assertEquals("Asha Verma", str(last(claim(server, "3")), "actionBy"));

        tap(activity, R.id.iv_search);
        type(activity, R.id.et_claim_name, "Seminar");
        pick(activity.findViewById(R.id.btn_claim_categorys), 0);
        pickDate(activity.findViewById(R.id.tv_date), 2025, 1, 20);
        tap(activity, R.id.btn_search);
        rowWith(activity, R.id.rv_myteam_expense_claim, "Seminar fees");
        assertEquals(Arrays.asList("Seminar fees"), texts(activity, R.id.rv_myteam_expense_claim, R.id.tv_claim_name_));
    }

    /**
     * Processing is refused without a remark; with one it stores payment_status 2 and the remark,
     * closes the dialog and hides the row's process button.
     */
    @Test
    public void hrProcessesAnApprovedClaimWithARemarkAndSearchesByEmployee() {
        ExpenseActivity activity = open(server, "emp1", "emp123", "process_expense_claim");
        // A claim that is not approved shows no process button.
        assertEquals(View.GONE, rowWith(activity, R.id.rv_process_claim, "Hotel stay Pune").findViewById(R.id.btn_process).getVisibility());
        rowWith(activity, R.id.rv_process_claim, "Seminar fees").findViewById(R.id.btn_process).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb_without_salary).performClick();
        dialog.findViewById(R.id.btn_process_claim).performClick();
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("Paid by bank transfer");
        dialog.findViewById(R.id.btn_process_claim).performClick();
        waitFor(() -> "2".equals(str(claim(server, "4"), "payment_status")));
        assertEquals("Paid by bank transfer", str(last(claim(server, "4")), "remark"));
        waitFor(() -> !dialog.isShowing());
        waitFor(() -> rowWith(activity, R.id.rv_process_claim, "Seminar fees").findViewById(R.id.btn_process).getVisibility() == View.GONE);

        tap(activity, R.id.iv_search);
        AutoCompleteTextView employee = activity.findViewById(R.id.auto_employee_name);
        // The employee names load in the background, so the search waits for the field's adapter
        // before typing.
        waitFor(() -> employee.getAdapter() != null);
        employee.setText("Ravi Mehta");
        tap(activity, R.id.btn_search);
        // The row shows the employee as their name followed by their code in brackets.
        assertNotNull(find(rowWith(activity, R.id.rv_process_claim, "Seminar fees"), "Ravi Mehta (EMP102)"));
        assertEquals(Arrays.asList("20/1/2025"), texts(activity, R.id.rv_process_claim, R.id.tv_claim_added_date));
    }
}
