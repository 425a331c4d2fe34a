/*
 * Runs a stepped form for a lead on an existing customer. A ViewFlipper holds the steps, and both
 * an in-page Next button and two menu items move between them, while two indicator images and the
 * menu items' visibility follow the current step. Five choice buttons each open a single-choice
 * dialog, built once in onCreate from a fixed string array, and the chosen entry's text is written
 * onto the button. The follow-up date field opens a managed date picker that pulls any earlier
 * date back to today and writes the result as day-month-year. initViews must run before anything
 * that touches the views, and myMenu is only set once onCreateOptionsMenu has run.
 */
package com.draterio.smart_crms.activities.lead;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;

import java.util.Calendar;

public class OpportunityExistCompany extends BaseActivity {

    /**
     * Assigned in onCreateOptionsMenu. In the handlers below, item 0 is shown only on the later
     * step and item 1 only on the first.
     */
    Menu myMenu;

    ViewFlipper viewFlipper;
    ActionBar actionBar;
    ImageView indicate_image1, indicate_image2;
    Button btnexitNext;
    private Typeface typeface;
    private TextView title1;
    private Toolbar toolbar;

    Button btnCreateLead, dwnProductType, dwnLeadSource, dwnLeadType, dwnCallType, dwnCommMedium;

    EditText edit_lead_followupDate;

    /**
     * Passed to showDialog on touch and matched in onCreateDialog to build the date picker.
     */
    static final int DATE_DIALOG_ID = 0;

    /**
     * mYear, mMonth and mDay hold today's date, taken in onCreate, and serve as both the picker's
     * start date and its lower bound. id records the date field's view id on touch.
     */
    int mYear, mMonth, mDay, id;
    /**
     * Last date confirmed in the picker. The month is 0-based as DatePicker delivers it.
     */
    int DIALOG_Date;
    int DIALOG_Month;
    int DIALOG_Year;

    AlertDialog alertDialogProductTyppe, alertDialogLeadSource, alertDialogLeadType, alertDialogCallTyep,
            alertDialogCommMedium, btn;

    /**
     * Each dialog's "which" index reads straight from the matching array, so the order of the
     * entries is the order shown in the list.
     */
    String productType[] = {"Demo", "Purchage"};
    String leadSource[] = {"News paper", "Direct contact", "friend"};
    String leadType[] = {"Cold", "Warm", "Hot"};
    String callType[] = {"New order", "Existing order"};
    String commMedium[] = {"Phone", "Visit", "Email"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_lead_existopportunity_mngt);
        initViews();
        initVariables();
        setToolBar();


        // Returning true consumes the touch, so the field's own text editing does not start.
        // setFocusable(false) also clears focus in touch mode, which leaves the field acting only
        // as a trigger for the picker.
        edit_lead_followupDate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(DATE_DIALOG_ID);
                edit_lead_followupDate.setFocusableInTouchMode(true);
                edit_lead_followupDate.setFocusable(false);
                id = edit_lead_followupDate.getId();
                return true;
            }
        });
        // Today's date is read here, before any touch can reach the listener above, because
        // touches only arrive after onCreate returns.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        btnCreateLead = (Button) findViewById(R.id.btn_ceate_lead);
        btnCreateLead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        //----------PRODUCT TYPE FOR EXIST COMPANY START--------------
        alertDialogProductTyppe = new AlertDialog.Builder(this)
                .setTitle("Select Product Type")
                .setSingleChoiceItems(productType, -1, new DialogInterface.OnClickListener() {
                    // For example, tapping the second row gives which = 1 and sets "Purchage". The
                    // dialog closes on the first tap, and the -1 above means no row starts
                    // checked.
                    public void onClick(DialogInterface dialog, int which) {
                        dwnProductType.setText(productType[which]);
                        alertDialogProductTyppe.dismiss();
                    }
                }).create();

        //----------LEAD SOURCE FOR EXIST COMPANY START--------------
        alertDialogLeadSource = new AlertDialog.Builder(this)
                .setTitle("Select Lead Source")
                .setSingleChoiceItems(leadSource, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dwnLeadSource.setText(leadSource[which]);
                        alertDialogLeadSource.dismiss();
                    }
                }).create();

        //----------LEAD TYPE FOR EXIST COMPANY START--------------
        alertDialogLeadType = new AlertDialog.Builder(this)
                .setTitle("Select Lead Type")
                .setSingleChoiceItems(leadType, -1, new DialogInterface.OnClickListener() {
                    // Same pattern as the other choice dialogs. Index 2 writes "Hot".
                    public void onClick(DialogInterface dialog, int which) {
                        dwnLeadType.setText(leadType[which]);
                        alertDialogLeadType.dismiss();
                    }
                }).create();

        //----------CALL TYPE FOR EXIST COMPANY START--------------
        alertDialogCallTyep = new AlertDialog.Builder(this)
                .setTitle("Select Call Type")
                .setSingleChoiceItems(callType, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dwnCallType.setText(callType[which]);
                        alertDialogCallTyep.dismiss();
                    }
                }).create();

        //----------Communication Medium FOR EXIST COMPANY START--------------
        alertDialogCommMedium = new AlertDialog.Builder(this)
                .setTitle("Select Communnication Medium")
                .setSingleChoiceItems(commMedium, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dwnCommMedium.setText(commMedium[which]);
                        alertDialogCommMedium.dismiss();
                    }
                }).create();

        //------------SHOW ALL ALERT DIALOG BOX ALL CLICK

        dwnProductType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogProductTyppe.getListView().setSelection(-1);
                alertDialogProductTyppe.show();
            }
        });
        dwnLeadSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogLeadSource.getListView().setSelection(-1);
                alertDialogLeadSource.show();
            }
        });
        dwnLeadType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogLeadType.getListView().setSelection(-1);
                alertDialogLeadType.show();
            }
        });
        dwnCallType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogCallTyep.getListView().setSelection(-1);
                alertDialogCallTyep.show();
            }
        });
        dwnCommMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogCommMedium.getListView().setSelection(-1);
                alertDialogCommMedium.show();
            }
        });


//--------------------------------CLICK NEXT BUTTON START-----------------------------------------------------

        btnexitNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same steps as getOrderEntry without the transition call. It relies on
                // myMenu already being set by onCreateOptionsMenu.
                viewFlipper.showNext();
                myMenu.getItem(0).setVisible(true);
                myMenu.getItem(1).setVisible(false);
                indicate_image2.setImageResource(R.drawable.ic_action_complete_indicator_two);
                indicate_image1.setImageResource(R.drawable.ic_action_complete_indicator_done);
            }
        });
    }


    /**
     * Looks up every view that the later setup and listeners use, so it has to run first in
     * onCreate.
     */
    private void initViews() {
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        indicate_image1 = (ImageView) findViewById(R.id.image_first);
        indicate_image2 = (ImageView) findViewById(R.id.image_second);

        btnexitNext = (Button) findViewById(R.id.btn_existcompany_next);
        dwnProductType = (Button) findViewById(R.id.dwn_product_type);
        dwnLeadSource = (Button) findViewById(R.id.dwn_lead_source);
        dwnLeadType = (Button) findViewById(R.id.dwn_lead_type);
        dwnCallType = (Button) findViewById(R.id.dwn_call_type);
        dwnCommMedium = (Button) findViewById(R.id.dwn_comm_medium);
        edit_lead_followupDate = (EditText) findViewById(R.id.edit_lead_followup_date);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    private void initVariables() {

        // Starts the first indicator in its step-one state. The second indicator keeps its layout
        // image until a step change.
        indicate_image1.setImageResource(R.drawable.ic_action_complete_indicator_one);


    }


    //----------------------------------------TOOLBAR  SETTINGS-----------------------------------------
    private void setToolBar() {
        toolbar.setLogo(R.drawable.toolbar_logo);
        // getSupportActionBar only returns this toolbar after setSupportActionBar, so the two
        // calls below depend on this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // createFromAsset throws if the font file is missing from assets, which would stop
        // onCreate.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");

        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setText("Existing Customer");
        title1.setTypeface(typeface);

    }

    /**
     * The date is written without zero padding. For example, day 5 and monthOfYear 2 give "5-3-"
     * followed by the year. The id argument is not read here.
     */
    private void updateDisplay_2(int id) {
        edit_lead_followupDate.setText(
                new StringBuilder()
                        // Month is 0 based so add 1
                        .append(DIALOG_Date).append("-")
                        .append(DIALOG_Month+1).append("-")
                        .append(DIALOG_Year)
        );
        // Clears any error marker left on the field once a date has been filled in.
        edit_lead_followupDate.setError(null);


    }

    /**
     * Runs when the user confirms the picker, copying the chosen values into the DIALOG_ fields
     * before formatting them.
     */
    private DatePickerDialog.OnDateSetListener datListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            DIALOG_Year = year;
            DIALOG_Month = monthOfYear;
            DIALOG_Date = dayOfMonth;
            updateDisplay_2(id);
        }

    };

    /**
     * Managed dialogs are built once per id on the first showDialog call and reused afterwards, so
     * the picker opens on the date captured in onCreate. Any id other than DATE_DIALOG_ID returns
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                // Keeps the picker from going to a date before today
                dialog = new DatePickerDialog(this, datListener,
                        mYear, mMonth, mDay) {

                    // The three checks compare against today in order of year, month and day. For
                    // example, if today is day 10 of month index 4, scrolling to day 8 of that
                    // month in the same year meets the third test and snaps back to today. Any
                    // later year passes all three checks.
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                        if (year < mYear)
                            view.updateDate(mYear, mMonth, mDay);

                        if (monthOfYear < mMonth && year == mYear)
                            view.updateDate(mYear, mMonth, mDay);

                        if (dayOfMonth < mDay && year == mYear && monthOfYear == mMonth)
                            view.updateDate(mYear, mMonth, mDay);
                    }
                };
        }
        return dialog;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.lead_opportunity, menu);

        // Kept so that the step handlers can toggle item visibility. Item 0 is hidden here, so
        // only item 1 is visible on the first step.
        myMenu = menu;
        myMenu.getItem(0).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.order_lead_opportunity_previous:
                // Going back only acts when the flipper is on the lead detail layout. It then
                // restores the step-one indicator images and swaps which menu item is visible.
                if (viewFlipper.indexOfChild(viewFlipper.getCurrentView()) == viewFlipper.indexOfChild(findViewById(R.id.layout_lead_opportunity_lead_detail))) {
                    viewFlipper.showPrevious();
                    myMenu.getItem(0).setVisible(false);
                    myMenu.getItem(1).setVisible(true);
                    indicate_image2.setImageResource(R.drawable.ic_action_indicator_two);
                    indicate_image1.setImageResource(R.drawable.ic_action_complete_indicator_one);
                    overridePendingTransition(R.anim.right_out,R.anim.right_in);

                }


                break;
            case R.id.order_lead_opportunity_next:
                // Going forward only acts on the existing-company layout, so pressing it on a
                // later step does nothing.
                if (viewFlipper.indexOfChild(viewFlipper.getCurrentView()) == viewFlipper.indexOfChild(findViewById(R.id.layout_lead_opportunity_existcompany_detail))) {
                    getOrderEntry();
                }
                break;
            // Any other item, including the toolbar's up button, closes the activity.
            default:
                finish();
                overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
                break;
        }
        // The superclass result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Moves one step forward, marks the first indicator done and the second complete, and shows
     * item 0 while hiding item 1.
     */
    public void getOrderEntry() {
        viewFlipper.showNext();
        myMenu.getItem(0).setVisible(true);
        myMenu.getItem(1).setVisible(false);
        indicate_image2.setImageResource(R.drawable.ic_action_complete_indicator_two);
        indicate_image1.setImageResource(R.drawable.ic_action_complete_indicator_done);
        overridePendingTransition(R.anim.right_in,R.anim.right_out);

    }

    /**
     * Moves one step forward and leaves both menu items visible.
     */
    public void getProductDetail() {
        viewFlipper.showNext();
        myMenu.getItem(0).setVisible(true);
        myMenu.getItem(1).setVisible(true);
    }

    /**
     * Moves one step forward and hides item 1, so only item 0 remains.
     */
    public void getPayment() {
        viewFlipper.showNext();
        myMenu.getItem(0).setVisible(true);
        myMenu.getItem(1).setVisible(false);
    }
}
