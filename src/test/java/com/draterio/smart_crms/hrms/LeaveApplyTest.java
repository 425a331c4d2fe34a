/*
 * Drives the leave application form as a logged-in employee through the base class's helpers,
 * filling spinners, date pickers and text fields, then checks what the form says and what lands in
 * the stored HRMS data. Before each test, openForm waits until the balance grid holds three
 * entries, so the form's data has arrived before any field is touched. One test submits a complete
 * half-day request and follows the success alert to the applied-leaves screen. The other has
 * submission refused, with a toast naming the missing field, and finds the stored list still at
 * three.
 */
package com.draterio.smart_crms.hrms;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.hrms.AppliedLeave;
import com.draterio.smart_crms.activities.hrms.LeaveApply;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.draterio.smart_crms.AppTestSupport.nextToast;
import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: applying for leave, and the form's required fields. */
public class LeaveApplyTest extends HrmsTestCase {
    /**
     * The form under test, opened anew before each test.
     */
    private LeaveApply form;

    @Before
    public void openForm() {
        logIn("emp1", "emp123");
        form = open(LeaveApply.class, null);
        GridView balances = form.findViewById(R.id.leave_apply_balance_grid);
        // The grid fills asynchronously; three entries shows the leave data is in, so the spinners
        // picked later have their items.
        waitFor(() -> balances.getAdapter().getCount() == 3);
    }

    /** Picks the first item that starts with the text ("Half Day" or "Half Day Leave"...). */
    private void pick(int spinner, String item) {
        Spinner s = form.findViewById(spinner);
        // Walks from the last item down, so when several items start with the text the lowest
        // matching index is selected last and wins.
        for (int i = s.getCount() - 1; i >= 0; i--) {
            if (s.getItemAtPosition(i).toString().startsWith(item)) {
                s.setSelection(i);
            }
        }
        // Lets posted selection work run before the selection is read back.
        idleFor(0);
        // Fails when nothing matched, because the selection then stays where it was.
        assertTrue(s.getSelectedItem().toString().startsWith(item));
    }

    /** Picks a date (today unless given) in the date field's picker. */
    private void date(int field, int... yearMonthDay) {
        click(form, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Only exactly three numbers replace the date. Month is zero-based, as updateDate expects.
        if (yearMonthDay.length == 3) {
            picker.updateDate(yearMonthDay[0], yearMonthDay[1], yearMonthDay[2]);
        }
        // Pressing the positive button is what hands the chosen date to the form.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    private void type(int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    @Test
    public void aHalfDayLeaveIsStoredPendingAndTheListOfAppliedLeavesOpens() {
        pick(R.id.spinner_apply_leave_name, "Sick Leave");
        pick(R.id.spinner_apply_leave_type, "Half Day");
        // Month 0 is January, which is why the stored date below reads 2027-01-15.
        date(R.id.tv_apply_half_date, 2027, 0, 15);
        pick(R.id.spinner_apply_leave_half, "Second Half");
        type(R.id.et_apply_reason, "Dentist");
        type(R.id.et_apply_address, "Noida");
        type(R.id.et_apply_contact, "9800000001");
        click(form, R.id.btn_apply_leave);

        assertEquals("Leave Applied Successfully", alert());
        JsonObject leave = leave("4");
        // Joining four stored fields into one string shows them all in a single failure message;
        // the picked Sick Leave is stored as SL.
        assertEquals("SL 2027-01-15 Second Half Pending", leave.get("leave").getAsString() + " "
                + leave.get("to").getAsString() + " " + leave.get("half").getAsString() + " " + leave.get("status").getAsString());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The success alert's neutral button leads on to the applied-leaves list.
        assertEquals(AppliedLeave.class.getName(), next(form));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnythingIsSent() {
        // With nothing picked, the leave name is the first check to refuse.
        click(form, R.id.btn_apply_leave);
        assertEquals("Please select the leave name", nextToast());

        pick(R.id.spinner_apply_leave_name, "Casual Leave");
        pick(R.id.spinner_apply_leave_type, "Full Day");
        date(R.id.tv_apply_from_date);
        date(R.id.tv_apply_to_date);
        type(R.id.et_apply_reason, "Travel");
        type(R.id.et_apply_address, "Agra");
        // Every field except the contact number is filled, so the refusal names that one.
        click(form, R.id.btn_apply_leave);
        assertEquals("Please enter the contact number", nextToast());
        // The count stays at three, so neither refused submission stored a leave.
        assertEquals(3, hrms().getAsJsonArray("applied_leaves").size());
    }
}
