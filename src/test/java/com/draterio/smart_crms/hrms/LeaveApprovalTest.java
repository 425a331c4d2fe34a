/*
 * Checks how a reporting manager handles a team member's pending leave. Setup logs in as emp1,
 * waits for the team list to hold exactly one entry, taps it, and opens the detail screen from the
 * intent the list started. The tests then either approve with a remark, or try with an empty
 * remark before cancelling. Each reads the leave's status and remark back from the stored data.
 */
package com.draterio.smart_crms.hrms;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.hrms.AttndanceLeaveApprovedSwipeActivity;
import com.draterio.smart_crms.model.hrms.AttndanceLeaveApprovalDetail;

import org.junit.Before;
import org.junit.Test;

import static com.draterio.smart_crms.AppTestSupport.nextStarted;
import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 6: a reporting manager approves or cancels a team member's pending leave. */
public class LeaveApprovalTest extends HrmsTestCase {
    /**
     * Detail screen for leave 3, opened before each test.
     */
    private AttndanceLeaveApprovalDetail detail;

    /** emp1 opens the team's pending leaves and the only one, Ravi Mehta's (leave 3). */
    @Before
    public void openTheTeamsLeave() {
        logIn("emp1", "emp123");
        AttndanceLeaveApprovedSwipeActivity team = open(AttndanceLeaveApprovedSwipeActivity.class, null);
        ListView list = team.findViewById(R.id.leave_approval_list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Tapping row 0 makes the list start the detail screen; nextStarted hands that intent to
        // open.
        list.performItemClick(null, 0, 0);
        detail = open(AttndanceLeaveApprovalDetail.class, nextStarted(team));
        assertEquals("Ravi Mehta", text(detail, R.id.edit_emp_name));
    }

    /**
     * The remark is set before the click because the button's handler reads it then.
     */
    private void decide(int button, String remark) {
        ((EditText) detail.findViewById(R.id.edit_remark_of_leave)).setText(remark);
        click(detail, button);
    }

    @Test
    public void theManagerSeesTheBalanceAndApprovesWithARemark() {
        click(detail, R.id.leave_balance_btn);
        TableLayout table = detail.findViewById(R.id.balance_table);
        // Four table rows shows the balance has been filled in.
        waitFor(() -> table.getChildCount() == 4);
        assertEquals("0", text(detail, R.id.tvTotalLeaves));

        decide(R.id.approve_btn, "Approved, enjoy");
        assertEquals("Leave Approved Sucessfully", alert());
        assertEquals("Approved", status("3"));
        assertEquals("Approved, enjoy", leave("3").get("remark").getAsString());
    }

    @Test
    public void aRemarkIsRequiredBeforeTheLeaveIsApprovedOrCancelled() {
        decide(R.id.approve_btn, "");
        // An empty remark makes the remark field animate, and the status below stays Pending.
        assertNotNull(detail.findViewById(R.id.edit_remark_of_leave).getAnimation());
        // Lets time pass so that any request sent would have landed before the status is read.
        idleFor(500);
        assertEquals("Pending", status("3"));

        decide(R.id.reject_btn, "Project deadline");
        assertEquals("Leave Cancel Sucessfully", alert());
        assertEquals("Cancelled", status("3"));
    }
}
