/*
 * Lets the user choose the next follow-up date for an opportunity. Touching the date field opens a
 * managed DatePickerDialog through showDialog and onCreateDialog. The picker starts at today's
 * date, which onCreate saves in mYear, mMonth and mDay, and it snaps any earlier date back to
 * today. The chosen date is written into the field as day-month-year. The back arrow and the back
 * key open LeadAllListActivity, while any toolbar menu item just finishes with an animation.
 */
package com.draterio.smart_crms.activities.lead;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.Calendar;

public class OpportunityNextFollowUp extends BaseActivity implements View.OnClickListener {


    /**
     * Last date confirmed in the picker; the month is zero-based, as DatePicker reports it.
     */
    int DIALOG_Year, DIALOG_Month, DIALOG_Date;
    private Preferences preferences;
    private String url;
    EditText leadopportunityFollowUpdate;
    /**
     * Today's date, saved at the end of onCreate; it is both the picker's start date and its
     * minimum.
     */
    int mYear;
    int mMonth;
    int mDay;

    /**
     * The only id onCreateDialog handles; any other id returns null.
     */
    static final int DATE_DIALOG_ID = 0;
    private Toolbar toolbar;
    private ImageView iv_back_arrow;
    private Typeface typeface;
    private TextView title1;
    ActionBar actionBar;
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_lead_opportunity_next_followup);

        // initViews must run first because setToolBar and the back-arrow listener below use the
        // toolbar and arrow it assigns.
        initViews();
        initVariables();
        setToolBar();
        leadopportunityFollowUpdate = (EditText) findViewById(R.id.lead_opportunity_nextfollowup_date);

        iv_back_arrow.setOnClickListener(this);
//--------------------------------------------with submit button-----------------------------------------------//
        findViewById(R.id.btn_nextfollowup_lead).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        //-----------data picker------------------------------------------------------------------------------//

        leadopportunityFollowUpdate.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes every touch, so the keyboard never opens for this field;
            // making it unfocusable also keeps it from taking focus.
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(DATE_DIALOG_ID);
                leadopportunityFollowUpdate.setFocusableInTouchMode(true);
                leadopportunityFollowUpdate.setFocusable(false);
                id = leadopportunityFollowUpdate.getId();
                return true;
            }
        });


        // Read in the device's default time zone. The picker is built only on the first showDialog
        // call, so these values must already be set by then.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

    }

    private void setToolBar() {
        toolbar.setLogo(R.drawable.toolbar_logo);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setText("Next Follow Up");
        title1.setTypeface(typeface);

    }

//------------------------------------------initViews()with preferences ------------------------------------------------//


    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);
    }
    private void initVariables() {
        preferences = Preferences.getInstance(OpportunityNextFollowUp.this);
        url = preferences.getString("url");
    }
//----------------------------data picker------------------------------------------------------------------//

    private DatePickerDialog.OnDateSetListener datListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            DIALOG_Year = year;
            DIALOG_Month = monthOfYear;
            DIALOG_Date = dayOfMonth;
            updateDisplay_2(id);
        }
    };

    private void updateDisplay_2(int id) {
        // Adds 1 to the zero-based month and does not zero-pad, so day 5 with month index 0
        // appears as "5-1-" followed by the year.
        leadopportunityFollowUpdate.setText(new StringBuilder().append(DIALOG_Date).append("-").append(DIALOG_Month + 1).append("-").append(DIALOG_Year));
        // Clears any error previously set on the field now that it has a date.
        leadopportunityFollowUpdate.setError(null);
    }

    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                // onDateChanged runs whenever the user moves the picker, so the checks below apply
                // while scrolling, not only on confirm.
                dialog = new DatePickerDialog(this, datListener, mYear, mMonth, mDay) {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                        // Dates before today snap back to today
                        if (year < mYear)
                            view.updateDate(mYear, mMonth, mDay);

                        // An earlier month in the current year resets the picker; with today at
                        // month index 6, choosing index 5 of the same year snaps back.
                        if (monthOfYear < mMonth && year == mYear)
                            view.updateDate(mYear, mMonth, mDay);

                        // An earlier day counts only when both the year and the month equal
                        // today's.
                        if (dayOfMonth < mDay && year == mYear
                                && monthOfYear == mMonth)
                            view.updateDate(mYear, mMonth, mDay);

                    }
                };
                break;
        }
        return dialog;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, closes the screen with the zoom-in/right-out
        // transition before the default handling.
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                // The toolbar back arrow behaves like the back key: it opens the lead list and
                // finishes this screen.
                Intent i = new Intent(OpportunityNextFollowUp.this, LeadAllListActivity.class);
                startActivity(i);
                finish();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        Intent i = new Intent(OpportunityNextFollowUp.this, LeadAllListActivity.class);
        startActivity(i);
        finish();
    }
}
