package com.draterio.smart_crms.fragments.lead;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

/**
 * Date picker dialog for the lead screens, shown through the platform fragment manager
 * (getFragmentManager().beginTransaction()). It opens on today's date and hands the picked date
 * to the listener given through setCallBack; monthOfYear is 0-based, as DatePicker gives it.
 */
public class DatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener onDateSet;

    public DatePickerFragment() {
    }

    public static DatePickerFragment newInstance() {
        return new DatePickerFragment();
    }

    /**
     * Must be called before show(). The listener is a field, not an argument, so it is not kept
     * when the dialog is recreated after a configuration change.
     */
    public void setCallBack(DatePickerDialog.OnDateSetListener onDate) {
        onDateSet = onDate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), onDateSet, year, month, day);
    }
}
