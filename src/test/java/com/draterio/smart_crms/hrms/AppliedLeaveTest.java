/*
 * Exercises the employee's applied-leave list. Each test logs in as emp1, opens AppliedLeave and
 * waits for an expected row count. It then works on the list, on a row's AppliedLeaveDetail or on
 * the server's stored leaves through hrms(), leave() and status(). The screen and list fields are
 * set by openList() and used by the other helpers, so openList() has to run first in each test.
 */
package com.draterio.smart_crms.hrms;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.hrms.AppliedLeave;
import com.draterio.smart_crms.activities.hrms.AppliedLeaveDetail;
import com.draterio.smart_crms.model.hrms.AppliedLeaveModel;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.draterio.smart_crms.AppTestSupport.nextStarted;
import static com.draterio.smart_crms.AppTestSupport.nextToast;
import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: my leaves, paged, refreshed and filtered; a leave's detail; cancelling a pending one. */
public class AppliedLeaveTest extends HrmsTestCase {
    private AppliedLeave screen;
    private ListView list;

    /**
     * Runs the main looper for 1.1 s after the screen starts, then polls until the adapter exists
     * and holds exactly the given number of rows.
     */
    private void openList(int rows) {
        logIn("emp1", "emp123");
        screen = open(AppliedLeave.class, null);
        list = screen.findViewById(R.id.applied_list_view);
        idleFor(1100);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    /** Leave id and status of each row. */
    private List<String> shown() {
        // Renders each row as its id and status, for example "2 Pending", so that a whole page
        // compares as one string.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AppliedLeaveModel leave = (AppliedLeaveModel) list.getAdapter().getItem(i);
            rows.add(leave.getLeave_id() + " " + leave.getStatus());
        }
        return rows;
    }

    /**
     * Clicks the row without a view, then opens the detail from the intent that the list started.
     */
    private AppliedLeaveDetail openRow(int position) {
        list.performItemClick(null, position, 0);
        return open(AppliedLeaveDetail.class, nextStarted(screen));
    }

    @Test
    public void thePendingLeaveIsCancelledFromItsDetailAndTheServerStoresIt() {
        openList(2);
        // Leave 2, which is pending, is row 0, and leave 1, which is approved, is row 1.
        assertEquals("[2 Pending, 1 Approved]", shown().toString());
        click(openRow(0), R.id.applied_detail_cancel_btn);
        assertEquals("Leave Cancel Sucessfully", alert());
        // The cancel must reach the server too: leave 2's stored status becomes "Cancelled by
        // user".
        assertEquals("Cancelled by user", status("2"));
    }

    @Test
    public void anApprovedOrCancelledLeaveCanNoLongerBeCancelled() {
        openList(2);
        assertEquals(View.GONE, openRow(1).findViewById(R.id.applied_detail_cancel_btn).getVisibility());

        AppliedLeaveDetail pending = openRow(0);
        // The server's copy changes to Cancelled after the detail has opened. The screen therefore
        // still offers cancel, and the request is answered with the "Sorry " toast while the
        // status stays unchanged.
        leave("2").addProperty("status", "Cancelled");
        click(pending, R.id.applied_detail_cancel_btn);
        assertEquals("Sorry ", nextToast());
        assertEquals("Cancelled", status("2"));
    }

    @Test
    public void theListIsPagedRefreshedAndFiltered() throws Exception {
        // Adds 11 copies of leave 1 with ids 4 to 14, making even ids Pending and odd ids
        // Approved. Together with leaves 1 and 2 the employee has 13, so the first page shows 10
        // with leave 14 on top.
        for (int i = 4; i <= 14; i++) {
            JsonObject copy = leave("1").deepCopy();
            copy.addProperty("leaveId", String.valueOf(i));
            copy.addProperty("status", i % 2 == 0 ? "Pending" : "Approved");
            hrms().getAsJsonArray("applied_leaves").add(copy);
        }
        openList(10);
        assertEquals("14 Pending", shown().get(0));

        // Scrolling to the last row loads the next page.
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // The first visible row 5 plus 5 visible rows reaches the 10th row, the end of the page,
        // so the remaining 3 load.
        scroll.onScroll(list, 5, 5, 10);
        waitFor(() -> list.getAdapter().getCount() == 13);

        // The filter drawer: status Approved.
        Spinner status = screen.findViewById(R.id.spinner_leave_status);
        // Selects the Approved entry by its label rather than by a fixed position.
        for (int i = 0; i < status.getCount(); i++) {
            if (status.getItemAtPosition(i).equals("Approved")) {
                status.setSelection(i);
            }
        }
        // A zero-length idle runs the pending selection callback before Search is pressed.
        idleFor(0);
        click(screen, R.id.applied_Search_btn);
        waitFor(() -> list.getAdapter().getCount() == 6);
        // The approved leaves are leave 1 and the odd copies 5 to 13, six rows in all.
        assertEquals("[13 Approved, 11 Approved, 9 Approved, 7 Approved, 5 Approved, 1 Approved]", shown().toString());

        // Pull to refresh leaves the search and shows the first page again.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.applied_leave_swipe_refresh_layout))).onRefresh();
        waitFor(() -> list.getAdapter().getCount() == 10 && shown().get(0).equals("14 Pending"));
    }
}
