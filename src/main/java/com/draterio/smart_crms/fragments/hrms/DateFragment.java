package com.draterio.smart_crms.fragments.hrms;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker dialog for the claim screens. It opens on today's date and hands the picked date
 * to the listener given through setCallBack; monthOfYear is 0-based, as DatePicker gives it.
 */
public class DateFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener onDateSet;

    public DateFragment() {
    }

    /**
     * Must be called before show(). The listener is a field, not an argument, so it is not kept
     * when the dialog is recreated after a configuration change.
     */
    public void setCallBack(DatePickerDialog.OnDateSetListener onDate) {
        onDateSet = onDate;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), onDateSet, year, month, day);
    }
}
