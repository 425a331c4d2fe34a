/*
 * Each of the three date rows opens a DatePickerDialog through showDatedDialog, passing a key that
 * names the row. The picked date is written to the shared date field, and showText uses the key to
 * copy it into the matching TextView. The Search button builds a new
 * FragmentDivisionRegularization and replaces the current fragment with it. It passes the three
 * TextViews' current texts, so a row left unpicked sends whatever text its view already shows.
 */
package com.draterio.smart_crms.fragments.regularization;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.regularization.RegularizationActivity;
import com.draterio.smart_crms.utils.Utils;

import java.util.Calendar;

/**
 * Search form for division regularizations. It fills the request-date and from/to-period fields
 * from a date picker, and Search hands them to FragmentDivisionRegularization in a Bundle.
 */
public class FragmentDivisionRegularizationSearch extends Fragment implements View.OnClickListener {
    /**
     * Log tag built from the full class name; used to log each picked date.
     */
    private String TAG = this.getClass().getName();
    private RegularizationActivity mActivity;
    private LinearLayout llRegularization, llRequestDate, llFromPeriod, llToPeriod, llSelectStatus, llDurationType, llReason;
    private TextView tvRequestedDate, tvFromPeriod, tvToPeriod;
    private Button btnSearch;
    /**
     * Last picked date, written by onDateSet just before showText reads it.
     */
    private String date = "";
    /**
     * Initial day, month and year for the picker, refreshed from the current date each time a
     * dialog opens.
     */
    private int mYear, mDay, mMonth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_division_regularization_search, container, false);
        setInitViews(view);
        setListener();
        setVariable();
        return view;
    }

    private void setVariable() {
        mActivity = (RegularizationActivity) getActivity();
    }

    private void setListener() {
        llRegularization.setOnClickListener(this);
        llRequestDate.setOnClickListener(this);
        llFromPeriod.setOnClickListener(this);
        llToPeriod.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    private void setInitViews(View view) {
        llRegularization = (LinearLayout) view.findViewById(R.id.ll_regularization);
        llRequestDate = (LinearLayout) view.findViewById(R.id.ll_request_date);
        llFromPeriod = (LinearLayout) view.findViewById(R.id.ll_from_period);
        llSelectStatus = (LinearLayout) view.findViewById(R.id.ll_select_status);
        llReason = (LinearLayout) view.findViewById(R.id.ll_reason);
        llToPeriod = (LinearLayout) view.findViewById(R.id.ll_to_period);
        llDurationType = (LinearLayout) view.findViewById(R.id.ll_duration_type);


        tvRequestedDate = (TextView) view.findViewById(R.id.tv_request_date);
        tvFromPeriod = (TextView) view.findViewById(R.id.tv_from_period);
        tvToPeriod = (TextView) view.findViewById(R.id.tv_to_product);

        btnSearch = (Button) view.findViewById(R.id.btn_search_regularization);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_regularization:
                // This row only shows a "Clicked" toast.
                Toast.makeText(mActivity, "Clicked", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_request_date:
                // The key string passed here is matched in showText, so the keys in these calls
                // and the case labels there must stay identical.
                showDatedDialog("ll_request_date");
                break;
            case R.id.ll_from_period:
                showDatedDialog("ll_from_period");
                break;
            case R.id.ll_to_period:
                showDatedDialog("ll_to_period");
                break;
            case R.id.btn_search_regularization:
                FragmentDivisionRegularization fragmentDivisionRegularization = new FragmentDivisionRegularization();
                Bundle bundle = new Bundle();
                // Texts go out as shown in the views, in the day/month/year form built in
                // onDateSet.
                bundle.putString("requested_date", tvRequestedDate.getText().toString());
                bundle.putString("from_date", tvFromPeriod.getText().toString());
                bundle.putString("to_date", tvToPeriod.getText().toString());
                // The list fragment reads these three keys and sends them as "ser_request_date",
                // "ser_from_period" and "ser_to_period".
                Utils.replaceFragment(mActivity, R.id.ll_regularization_container, fragmentDivisionRegularization, false, bundle);
                break;
        }
    }

    private void showDatedDialog(final String requestType) {

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth = c.get(Calendar.MONTH);
        mYear = c.get(Calendar.YEAR);


        // Calendar.MONTH and the dialog both count months from zero, so mMonth passes through
        // unchanged.
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1, and no zero padding is
                        // added; dayOfMonth 5 with monthOfYear 2 gives "5/3/" followed by the
                        // year.
                        date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                        Log.d(TAG, date);
                        // requestType is the final parameter captured by this listener, so the
                        // date lands in the row that opened this dialog.
                        showText(requestType);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    private void showText(String requestType) {
        // A key that matches no case leaves all three fields unchanged.
        switch (requestType) {
            case "ll_request_date":
                tvRequestedDate.setText(date);
                break;
            case "ll_from_period":
                tvFromPeriod.setText(date);
                break;
            case "ll_to_period":
                tvToPeriod.setText(date);
                break;
        }
    }
}
