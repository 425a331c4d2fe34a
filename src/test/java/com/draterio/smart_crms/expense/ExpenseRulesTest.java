/*
 * Checks two parts of the expense screens under Robolectric. The first test runs against a local
 * CrmServer. It logs in, goes from the HRMS home through AttendanceSplash into
 * AttendanceMainActivity, and compares the drawer entries each user is offered: five for emp1 and
 * three for hr1. The second test needs no server. It inflates the add-claim layout and checks that
 * its binding carries AddClaim values into the views and typed text back into the model.
 * expenseHome and entries hold the navigation and drawer-reading steps that the first test
 * repeats.
 */
package com.draterio.smart_crms.expense;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.DashBoardHrmsActivity;
import com.draterio.smart_crms.activities.hrms.AttendanceMainActivity;
import com.draterio.smart_crms.activities.hrms.AttendanceSplash;
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;
import com.draterio.smart_crms.adapters.hrms.AttendanceLeftDrawerAdapter;
import com.draterio.smart_crms.databinding.FragmentAddClaimBinding;
import com.draterio.smart_crms.model.hrms.AddClaim.AddClaim;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import crmserver.CrmServer;

import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static com.draterio.smart_crms.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExpenseRulesTest {

    @Test
    public void theExpenseDrawerOffersTeamAndHrScreensOnlyWithTheirRights() throws Exception {
        CrmServer server = AppTestSupport.startServer();
        try {
            // emp1 is expected to see both approval entries. The hr1 login further down is
            // expected to see neither.
            AttendanceMainActivity emp1 = expenseHome(server, "emp1", "emp123");
            assertEquals(Arrays.asList("Attendance", "Add Claim", "Expense Claim List", "Claim Approval", "HR Approval"), entries(emp1));
            ListView drawer = emp1.findViewById(R.id.left_drawer_aatndance);
            // entries() starts at adapter position 1, so a list index maps to position index + 1.
            // "Claim Approval" is at index 3, which gives adapter position 4.
            int approval = entries(emp1).indexOf("Claim Approval") + 1;
            // Builds the row view from the adapter so the drawer's item listener receives a real
            // view, using the position as both position and id.
            drawer.performItemClick(drawer.getAdapter().getView(approval, null, drawer), approval, approval);
            Intent next = nextStarted(emp1);
            assertEquals(ExpenseActivity.class.getName(), next.getComponent().getClassName());
            // The extra tells ExpenseActivity which fragment to open first.
            assertEquals("my_team_expense_claim", next.getStringExtra("Open_fragment"));
            Robolectric.buildActivity(DashBoardHrmsActivity.class).setup().get().findViewById(R.id.llGrid4).performClick();
            // Blocks until the server no longer reports user "101" as logged in after the llGrid4
            // tap, so the next login starts from that state.
            waitFor(() -> !server.isLoggedIn("101"));

            assertEquals(Arrays.asList("Attendance", "Add Claim", "Expense Claim List"), entries(expenseHome(server, "hr1", "hr123")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theAddClaimFormIsBoundBothWaysToAnAddClaim() {
        FragmentAddClaimBinding form = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.fragment_add_claim, null, false);
        AddClaim claim = new AddClaim();
        claim.setClaim_name("Delhi client meet");
        claim.setCategory("Travel");
        form.setAddClaim(claim);
        // Bindings are applied lazily. Without this call, the views would still be empty when they
        // are read.
        form.executePendingBindings();
        assertEquals("Delhi client meet", form.etClaimName.getText().toString());
        assertEquals("Travel", form.btnClaimCategorys.getText().toString());

        // Typing into the description field reaches the model with no executePendingBindings call,
        // which is the view-to-model direction of the binding.
        form.etClaimDescription.setText("Meeting at the client office");
        assertEquals("Meeting at the client office", claim.getDescription());
        claim.setDate("12/4/2025");
        // A setter on the model only marks the binding dirty, so the date shows in the view only
        // after this call.
        form.executePendingBindings();
        assertEquals("12/4/2025", form.tvClaimDate.getText().toString());
    }

    /** Logs in, taps the Expense tile of the HRMS home and opens the screen it leads to, once its drawer is built. */
    private static AttendanceMainActivity expenseHome(CrmServer server, String user, String password) {
        AppTestSupport.login(server, user, password);
        DashBoardHrmsActivity home = Robolectric.buildActivity(DashBoardHrmsActivity.class).setup().get();
        home.findViewById(R.id.llGrid2).performClick();
        // Each screen is built from the Intent the previous one started, which follows the same
        // route a tap-through would take.
        AttendanceSplash splash = Robolectric.buildActivity(AttendanceSplash.class, nextStarted(home)).setup().get();
        AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class, nextStarted(splash)).setup().get();
        ListView drawer = main.findViewById(R.id.left_drawer_aatndance);
        // The adapter is attached after the screen is set up. entries() would fail on a null
        // adapter if called before it appears.
        waitFor(() -> drawer.getAdapter() != null);
        return main;
    }

    /** The drawer's entries below its MENU heading. */
    private static List<String> entries(AttendanceMainActivity main) {
        AttendanceLeftDrawerAdapter adapter = (AttendanceLeftDrawerAdapter) ((ListView) main.findViewById(R.id.left_drawer_aatndance)).getAdapter();
        List<String> titles = new ArrayList<>();
        // For an adapter with six items, this returns the five titles at positions 1 to 5.
        for (int i = 1; i < adapter.getCount(); i++) {
            titles.add(adapter.getTitle(i));
        }
        return titles;
    }
}
