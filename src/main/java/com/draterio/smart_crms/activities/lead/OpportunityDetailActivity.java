/*
 * Shows one opportunity's details across the pages of a ViewFlipper and lets the user record a
 * follow-up on it. onCreate reads the opportunity number and status from the launching Intent and
 * loads login values from Preferences. When the network is up it requests the details, and the
 * Retrofit callback fills the labels and the general-details list and sets bGeneralReponse.
 * Buttons move forward through the pages and the first options-menu item steps back, with
 * bGeneralReponse deciding which page the contact page leads to. Four single-choice dialogs turn
 * picked labels into numeric code strings, which opportunityUpdateApi posts Base64-encoded once
 * validation passes.
 */
package com.draterio.smart_crms.activities.lead;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.lead.GeneralDetailsAdapter;
import com.draterio.smart_crms.fragments.lead.DatePickerFragment;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.lead.General;
import com.draterio.smart_crms.model.lead.OpportunityDetailModel;
import com.draterio.smart_crms.model.lead.OpportunityUpdateModel;
import com.draterio.smart_crms.model.lead.Response;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;

import retrofit2.Call;

/**
 * Activity class to get opportunity details
 */
public class OpportunityDetailActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ImageView ivLogo;
    /**
     * Labels filled from the details response; lead_contact_person_name receives the company city,
     * not a person name.
     */
    private TextView tvSegmentType, tvCreatedDate, tvProductCategory, tvProductName, tvInstallationAddress,
            tvPersonName, tvPersonEmail, tvPersonContactNumber,
            title1, lead_Costomer_name, lead_contact_person_name;
    private Button btNextCustomerDetails, btNextProductDetails, btSubmit;
    private ViewFlipper viewFlipper;
    private ImageView iv_back_arrow;
    private Context context;
    private Typeface typeface;
    /**
     * leadUrl and basePhpFileName come from Preferences and address both requests; strOppNo and
     * strStatus come from the Intent; the other str fields hold copies of the last successful
     * response.
     */
    private String url,leadUrl,basePhpFileName, loginid, cat_id,
            strCompanyName,strCompanyAddress,strSegment,strCreateDate,strProductCat,strProductName,
            strInsAddress,strPersonName,strPersonEmail,strPersonContactNo,
            strOppNo,strStatus;
    private Preferences preferences;
    private EditText etMeetingDate,etNextFollowUpDate,etDescription;
    /**
     * Holds the Response of the last entry whose isSuccess was "True"; it stays null until one
     * arrives.
     */
    private Response response1;
    private int leadStagePosition,leadStatusPosition,leadTypePosition,leadFollowUpPosition;
    private Button btLeadStage, btStatus, btLeadType, btFollowUpType,btNextContactDetails,btNextGeneralDetails;
    /**
     * Each dialog is built once in onCreate and reused on every button tap, so the listeners stay
     * attached for the activity's lifetime.
     */
    private AlertDialog alertDialogLeadStage, alertDialogLeadStatus, alertDialogLeadType, alertDialogFollowUpType;
    /**
     * Picking index 0 or 1 sets stLeadStagePosition to "1" or "2".
     */
    private String[] leadStage = {"stage1", "stage2"};
    private String[] leadSource = {"News paper", "Direct contact", "friend"};
    // Status codes 1-3 in this order, the same statuses as the list screen's search.
    private String[] leadStatus = {"open", "close", "Closed with Lead"};
    /**
     * Cold, Warm and Hot map to iLeadTypePosition "1", "2" and "3".
     */
    private String[] leadType = {"Cold", "Warm", "Hot"};
    /**
     * The six follow-up labels map in order to stLeadFollowUpPosition "1" through "6", e.g. "Fax"
     * gives "5".
     */
    private String[] followUpType = {"By Phone", "Visit", "ByEmail", "By Online", "Fax", "Other"};
    private RecyclerView rvGenerallDetails;
    private List<General> generalDeatils;
    /**
     * Becomes true only after a successful response carries a non-null general list; both the
     * forward and back navigation read it to choose the next page.
     */
    private Boolean bGeneralReponse=false;
    /**
     * Assigned only in onCreateOptionsMenu; the forward buttons and the back menu handler call
     * getItem(0) on it.
     */
    private Menu myMenu;
    /**
     * The code strings below are sent by the update request; as uninitialised fields they hold
     * null until the matching dialog is tapped.
     */
    private String stLeadStagePosition;
    private String stLeadStatusPosition;

    private String stLeadFollowUpPosition;
    private String iLeadTypePosition;
    /*DATE PICKER */
    DatePickerDialog.OnDateSetListener onDate = new DatePickerDialog.OnDateSetListener() {

        // DatePicker months are zero-based, hence the +1; no zero padding is added, so month index
        // 2 and day 5 are written as "-3-5".
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            etMeetingDate.setText( String.valueOf(year) + "-" + String.valueOf((monthOfYear + 1)) + "-" + String.valueOf((dayOfMonth)));
        }
    };

    /**
     * Same formatting as onDate, but writes into the follow-up date field.
     */
    DatePickerDialog.OnDateSetListener onFollowUpDate = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            etNextFollowUpDate.setText( String.valueOf(year) + "-" + String.valueOf((monthOfYear + 1)) + "-" + String.valueOf((dayOfMonth)));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be looked up before the toolbar, listeners and list setup touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opportunity_detail);
        context = this;
        initViews();
        setToolBar();
        // Login id, category id and the request base URL must be loaded before
        // getOpportunityDetails encodes them.
        initVariables();
        setListeners();
        setRecyclerView();
        // The opportunity number must be read before the details request, which Base64-encodes it.
        strOppNo = getIntent().getStringExtra("opportunityNumber");
        strStatus = getIntent().getStringExtra("opportunityStatus");
        // Without a network no request is made and the pages stay empty apart from a toast.
        if(Utils.isNetworkAvailable(context)){
            getOpportunityDetails();
        }else{
            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
        }

        // -1 leaves no item pre-checked; the tap writes the label onto the button and then derives
        // the code by comparing that text, not the index. The labels in leadStage and these
        // comparisons must therefore stay in sync, or the code is left unchanged.
        alertDialogLeadStage = new AlertDialog.Builder(context).setTitle("Select Lead Stage")
                .setSingleChoiceItems(leadStage, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        btLeadStage.setText(leadStage[which]);
                        if(btLeadStage.getText().toString().equalsIgnoreCase("stage1")){
                            stLeadStagePosition="1";
                        }else if(btLeadStage.getText().toString().equalsIgnoreCase("stage2")){
                            stLeadStagePosition="2";
                        }
                        alertDialogLeadStage.dismiss();
                    }
                }).create();

        // Maps the status text back to its code string: open is "1", close is "2", Closed with
        // Lead is "3".
        alertDialogLeadStatus = new AlertDialog.Builder(context).setTitle("Select Lead Status")
                .setSingleChoiceItems(leadStatus, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        btStatus.setText(leadStatus[which]);
                        if(btStatus.getText().toString().equalsIgnoreCase("open")){
                            stLeadStatusPosition="1";
                        }else if(btStatus.getText().toString().equalsIgnoreCase("close")){
                            stLeadStatusPosition="2";
                        }else if(btStatus.getText().toString().equalsIgnoreCase("Closed with Lead")){
                            stLeadStatusPosition="3";
                        }
                        alertDialogLeadStatus.dismiss();
                    }
                }).create();

        // Same pattern for lead type: the chosen label is compared case-insensitively to set
        // iLeadTypePosition.
        alertDialogLeadType = new AlertDialog.Builder(context).setTitle("Select Lead Type")
                .setSingleChoiceItems(leadType, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        btLeadType.setText(leadType[which]);
                        if(btLeadType.getText().toString().equalsIgnoreCase("Cold")){
                            iLeadTypePosition="1";
                        }else if(btLeadType.getText().toString().equalsIgnoreCase("Warm")){
                            iLeadTypePosition="2";
                        }else if(btLeadType.getText().toString().equalsIgnoreCase("Hot")){
                            iLeadTypePosition="3";
                        }
                        alertDialogLeadType.dismiss();
                    }
                }).create();

        // Follow-up type is matched against all six labels; a label with no matching comparison
        // would leave the previous code in place.
        alertDialogFollowUpType = new AlertDialog.Builder(context).setTitle("Select Follow Up Type")
                .setSingleChoiceItems(followUpType, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        btFollowUpType.setText(followUpType[which]);
                        if(btFollowUpType.getText().toString().equalsIgnoreCase("By Phone")){
                            stLeadFollowUpPosition="1";
                        }else if(btFollowUpType.getText().toString().equalsIgnoreCase("Visit")){
                            stLeadFollowUpPosition="2";
                        }else if(btFollowUpType.getText().toString().equalsIgnoreCase("ByEmail")){
                            stLeadFollowUpPosition="3";
                        }else if(btFollowUpType.getText().toString().equalsIgnoreCase("By Online")){
                            stLeadFollowUpPosition="4";
                        }else if(btFollowUpType.getText().toString().equalsIgnoreCase("Fax")){
                            stLeadFollowUpPosition="5";
                        }else if(btFollowUpType.getText().toString().equalsIgnoreCase("Other")){
                            stLeadFollowUpPosition="6";
                        }
                        alertDialogFollowUpType.dismiss();
                    }
                }).create();
    }

    /**
     * Vertical list; the adapter is attached later, when the details response brings a general
     * list.
     */
    private void setRecyclerView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvGenerallDetails.setLayoutManager(mLayoutManager);
    }

    /**
     * Every clickable view is routed to onClick, which dispatches on the view id.
     */
    private void setListeners() {
        btNextCustomerDetails.setOnClickListener(this);
        btNextProductDetails.setOnClickListener(this);
        btNextContactDetails.setOnClickListener(this);
        btNextContactDetails.setOnClickListener(this);
        btNextGeneralDetails.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        btLeadType.setOnClickListener(this);
        btLeadStage.setOnClickListener(this);
        btStatus.setOnClickListener(this);
        btFollowUpType.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        etMeetingDate.setOnClickListener(this);
        etNextFollowUpDate.setOnClickListener(this);
    }

    /**
     * Reads the stored session values; "oms" is the base URL handed to ApiClient and
     * "oms_php_file" is the path argument of both API calls.
     */
    private void initVariables() {
        preferences = Preferences.getInstance(this);
        url = preferences.getString("url");
        loginid = preferences.getString("login_id");
        cat_id = preferences.getString("cat_id");
        leadUrl= preferences.getString("oms");
        basePhpFileName=preferences.getString("oms_php_file");
    }

    /**
     * Depends on initViews having set toolbar, ivLogo and iv_back_arrow; the title view is hidden
     * and the logo and back arrow are shown instead.
     */
    private void setToolBar() {
        setSupportActionBar(toolbar);
        ivLogo.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setVisibility(View.GONE);
        iv_back_arrow.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);


        lead_Costomer_name = (TextView) findViewById(R.id.lead_Costomer_name);
        lead_contact_person_name = (TextView) findViewById(R.id.lead_contact_person_name);

        tvSegmentType = (TextView) findViewById(R.id.tvSegmentType);
        tvCreatedDate = (TextView) findViewById(R.id.tvCreatedDate);
        tvProductCategory = (TextView) findViewById(R.id.tvProductCategory);
        tvProductName = (TextView) findViewById(R.id.tvProductName);
        tvInstallationAddress = (TextView) findViewById(R.id.tvInstallationAddress);
        tvPersonName = (TextView) findViewById(R.id.tvPersonName);
        tvPersonEmail = (TextView) findViewById(R.id.tvPersonEmail);
        tvPersonContactNumber = (TextView) findViewById(R.id.tvPersonContactNumber);

        btNextCustomerDetails = (Button) findViewById(R.id.btNextCustomerDetails);
        btNextProductDetails = (Button) findViewById(R.id.btNextProductDetails);

        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        etMeetingDate=(EditText) findViewById(R.id.tvMeetingdate);
        etNextFollowUpDate = (EditText) findViewById(R.id.tvFollowUpDate);
        etDescription = (EditText) findViewById(R.id.etDescription);
        btLeadStage = (Button) findViewById(R.id.btLeadStage);
        btLeadType = (Button) findViewById(R.id.btLeadType);
        btFollowUpType = (Button) findViewById(R.id.btFollowUpType);
        btStatus = (Button) findViewById(R.id.btStatus);
        btSubmit = (Button) findViewById(R.id.btUpdateDetails);
        btNextContactDetails=(Button)findViewById(R.id.btNextContactDetails);
        btNextGeneralDetails=(Button)findViewById(R.id.btNextGeneralDetails);
        rvGenerallDetails=(RecyclerView)findViewById(R.id.rvGeneralDetails);
    }

    /**
     * Forward buttons advance the ViewFlipper and reveal the first menu item so the user can step
     * back; the other buttons open dialogs, date pickers or the update.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNextCustomerDetails:
                viewFlipper.showNext();
                myMenu.getItem(0).setVisible(true);
                break;
            // The date field opens a picker fragment instead of the keyboard; the callback writes
            // the picked date into the field.
            case R.id.tvFollowUpDate:
                hideKeyBoard(etNextFollowUpDate);
                DatePickerFragment dpf1=new DatePickerFragment();
                dpf1 = DatePickerFragment.newInstance();
                dpf1.setCallBack(onFollowUpDate);
                dpf1.show(getFragmentManager().beginTransaction(), "DatePickerFragment");

                break;
            // The same dialog instance is reshown each time, so the last chosen item stays
            // checked.
            case R.id.btLeadStage:
                alertDialogLeadStage.getListView().setSelection(-1);

                alertDialogLeadStage.show();
                break;
            case R.id.btLeadType:
                alertDialogLeadType.getListView().setSelection(-1);

                alertDialogLeadType.show();
                break;
            case R.id.btFollowUpType:
                alertDialogFollowUpType.getListView().setSelection(-1);

                alertDialogFollowUpType.show();
                break;
            case R.id.tvMeetingdate:
                hideKeyBoard(etMeetingDate);
                DatePickerFragment dpf=new DatePickerFragment();
                dpf = DatePickerFragment.newInstance();
                dpf.setCallBack(onDate);
                dpf.show(getFragmentManager().beginTransaction(), "DatePickerFragment");

                break;
            // With no general list the flipper jumps straight to the general-detail page, found by
            // its index among the children; otherwise it moves to the next child.
            case R.id.btNextContactDetails:

                if(!bGeneralReponse){
                    viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.layout_opportunity_detail_general_detail)));
                }else{
                    viewFlipper.showNext();
                }
                // An opportunity whose status is "Converted in to lead" (any case) loses the
                // button to go further; strStatus comes from the Intent extra.
                if(strStatus.equalsIgnoreCase("Converted in to lead")){
                    btNextGeneralDetails.setVisibility(View.GONE);
                }else{
                    btNextGeneralDetails.setVisibility(View.VISIBLE);

                }
                myMenu.getItem(0).setVisible(true);

                break;
            case R.id.btStatus:
                alertDialogLeadStatus.getListView().setSelection(-1);

                alertDialogLeadStatus.show();
                break;
            // The request is sent only when every field passes validation; a failure leaves a
            // toast and sends nothing.
            case R.id.btUpdateDetails:
                if (validation()) {
                    opportunityUpdateApi();
                }
                break;
            case R.id.btNextGeneralDetails:
                myMenu.getItem(0).setVisible(true);

                viewFlipper.showNext();

                break;
            case R.id.btNextProductDetails:
                viewFlipper.showNext();
                myMenu.getItem(0).setVisible(true);

                break;
            // Closes this screen and explicitly reopens the lead list, the same as onBackPressed
            // but without the custom animation.
            case R.id.iv_back_arrow:
                finish();
                Intent i = new Intent(context, LeadAllListActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one toast and returns
     * false. A button still showing its placeholder text (compared ignoring case) counts as
     * unselected, and empty dates or description fail. For example, with a stage picked but the
     * type button still reading "Lead Type", only "Please select Lead Type" is shown.
     */
    public boolean validation() {
        boolean isValidated = false;
        if (btLeadStage.getText().toString().equalsIgnoreCase("Lead Stage")) {
            Toast.makeText(context, "Please select Lead Stage", Toast.LENGTH_SHORT).show();
        } else if (btLeadType.getText().toString().equalsIgnoreCase("Lead Type")) {
            Toast.makeText(context, "Please select Lead Type", Toast.LENGTH_SHORT).show();
        } else if (btFollowUpType.getText().toString().equalsIgnoreCase("Follow Up Type")) {
            Toast.makeText(context, "Please select Follow Up Type", Toast.LENGTH_SHORT).show();
        } else if (btStatus.getText().toString().equalsIgnoreCase("Status")) {
            Toast.makeText(context, "Please select Status", Toast.LENGTH_SHORT).show();
        } else if (etMeetingDate.getText().toString().equals("")) {
            Toast.makeText(context, "Please select Meeting Date", Toast.LENGTH_SHORT).show();
        } else if (etNextFollowUpDate.getText().toString().equals("")) {
            Toast.makeText(context, "Please select Follow Up Date", Toast.LENGTH_SHORT).show();
        }else if (etDescription.getText().toString().equals("")) {
            Toast.makeText(OpportunityDetailActivity.this, "Please fill Description", Toast.LENGTH_SHORT).show();
            // Focus moves to the description so the user can type straight away.
            etDescription.requestFocus();
        }else {
            isValidated = true;
        }
        return isValidated;
    }

    /**
     * Shows the progress dialog, then Base64-encodes every parameter from its UTF-8 bytes; the
     * module id is the fixed "3" and the keys come from string resources. The call is queued
     * asynchronously, and Retrofit on Android delivers the callback on the main thread, so it may
     * touch views.
     */
    private void getOpportunityDetails() {
        showDialog();
        try {
            byte[] data = loginid.getBytes("UTF-8");
            String base64_login = Base64.encode(data);
            String base64_catId = Base64.encode(cat_id.getBytes("UTF-8"));
            String base64_moduleId = Base64.encode("3".getBytes("UTF-8"));
            String base64_functionName = Base64.encode(getString(R.string.function_opportunity_details).getBytes("UTF-8"));
            String base64_oppNo= Base64.encode(strOppNo.getBytes("UTF-8"));
            Map<String, String> params = new HashMap<>();
            params.put(getString(R.string.function), base64_functionName);
            params.put(getString(R.string.login_cat_id), base64_catId);
            params.put(getString(R.string.login_id), base64_login);
            params.put(getString(R.string.module_id), base64_moduleId);
            params.put(getString(R.string.opportunity_id),base64_oppNo);
            // A Retrofit service is built for the stored base URL on each call.
            ApiInterface apiInterface = ApiClient.getDynamicURL(leadUrl).create(ApiInterface.class);
            Call<List<OpportunityDetailModel>> oppoDetail = apiInterface.opportunityDetail(basePhpFileName,params);
            oppoDetail.enqueue(new retrofit2.Callback<List<OpportunityDetailModel>>() {
                @Override
                public void onResponse(Call<List<OpportunityDetailModel>> call, retrofit2.Response<List<OpportunityDetailModel>> response) {
                    // The dialog is hidden first so that every branch below closes it.
                    hideDialog();
                    if (response != null && response.body() != null) {
                        int iOppDetail = (response.body().size()) - 1;
                        for (int j = 0; j < iOppDetail; j++) {
                            // An entry whose isSuccess equals "True" (any case) fills the screen;
                            // any other entry shows "No Data Found".
                            if(response.body().get(j).getIsSuccess().equalsIgnoreCase("True")){
                                response1 = response.body().get(j).getResponse();
                                generalDeatils=response1.getGeneral();

                                // A non-null general list fills the RecyclerView and lets
                                // navigation use the filled general page; null sets the flag
                                // false, so the contact page jumps to the general-detail page
                                // instead.
                                if(generalDeatils!=null){
                                    bGeneralReponse=true;
                                    GeneralDetailsAdapter generalDetailsAdapter=new GeneralDetailsAdapter(context,generalDeatils);
                                    rvGenerallDetails.setAdapter(generalDetailsAdapter);
                                }else{
                                    bGeneralReponse=false;
                                }

                                strCompanyName=response1.getCompanyName();
                                strCompanyAddress=response1.getCompCity();
                                strSegment=response1.getSegment();
                                strCreateDate=response1.getCreatDate();
                                strProductCat=response1.getProductCategory();
                                strProductName=response1.getProductName();
                                strInsAddress=response1.getAddressIns();
                                strPersonName=response1.getPersonName();
                                strPersonEmail=response1.getPersonEmail();
                                strPersonContactNo=response1.getPersonContactnumber();


                                lead_Costomer_name.setText(strCompanyName);
                                lead_contact_person_name.setText(strCompanyAddress);

                                tvSegmentType.setText(strSegment);
                                tvCreatedDate.setText(strCreateDate);
                                tvProductCategory.setText(strProductCat);
                                tvProductName.setText(strProductName);
                                tvInstallationAddress.setText(strInsAddress);
                                tvPersonName.setText(strPersonName);
                                tvPersonEmail.setText(strPersonEmail);
                                tvPersonContactNumber.setText(strPersonContactNo);

                            }else{
                                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // A null response or body shows "SERVER ERROR"; the labels keep their
                        // previous text.
                        Toast.makeText(context, "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<OpportunityDetailModel>> call, Throwable t) {

                    // A transport failure is only logged and closes the dialog; the user sees no
                    // message.
                    Log.e("FAILUREMESSAGE", t.toString());
                    hideDialog();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sends the follow-up with the same session parameters as the details request plus the form
     * values, all Base64-encoded from UTF-8. Here the keys are literal strings instead of string
     * resources.
     */
    private void opportunityUpdateApi() {
        showDialog();
        try {
            byte[] data = loginid.getBytes("UTF-8");
            String base64_login = Base64.encode(data);
            String base64_catId = Base64.encode(cat_id.getBytes("UTF-8"));
            String base64_moduleId = Base64.encode("3".getBytes("UTF-8"));
            String base64_functionName = Base64.encode(getString(R.string.function_opportunity_update).getBytes("UTF-8"));
            String base64_oppNo= Base64.encode(strOppNo.getBytes("UTF-8"));
            String stMeeingDate=etMeetingDate.getText().toString();
            String base64_meetingDate= Base64.encode(stMeeingDate.getBytes("UTF-8"));
            String stNextFollowUpDate=etNextFollowUpDate.getText().toString();
            String base64_nextFollowUpDate= Base64.encode(stNextFollowUpDate.getBytes("UTF-8"));

            // Each code is set by the same dialog tap that replaces its button's placeholder text,
            // which validation checks before this runs.
            String base64_leadStage= Base64.encode(stLeadStagePosition.getBytes("UTF-8"));
            String base64_leadType= Base64.encode(iLeadTypePosition.getBytes("UTF-8"));
            String base64_status= Base64.encode(stLeadStatusPosition.getBytes("UTF-8"));
            String base64_followUpType= Base64.encode(stLeadFollowUpPosition.getBytes("UTF-8"));
            String base64_description= Base64.encode(etDescription.getText().toString().getBytes("UTF-8"));




            Map<String, String> params = new HashMap<>();
            params.put("function", base64_functionName);
            params.put("cat_id", base64_catId);
            params.put("id", base64_login);
            params.put("module_id", base64_moduleId);
            params.put("opp_id",base64_oppNo);
            params.put("lead_stage",base64_leadStage);
            params.put("lead_type",base64_leadType);
            params.put("comm_type",base64_followUpType);
            params.put("status",base64_status);
            params.put("meeting_date",base64_meetingDate);
            params.put("followup_date",base64_nextFollowUpDate);
            params.put("followupdescr",base64_description);
            ApiInterface apiInterface = ApiClient.getDynamicURL(leadUrl).create(ApiInterface.class);
            Call<List<OpportunityUpdateModel>> oppoDetail =apiInterface.opportunityUpdate(basePhpFileName,params);
            oppoDetail.enqueue(new retrofit2.Callback<List<OpportunityUpdateModel>>() {
                @Override
                public void onResponse(Call<List<OpportunityUpdateModel>> call, retrofit2.Response<List<OpportunityUpdateModel>> response) {
                    // Closes the progress dialog before any message is shown.
                    hideDialog();
                    if (response != null && response.body() != null) {

                        int iOppUpdate = (response.body().size() ) - 1;
                        for (int j = 0; j < iOppUpdate; j++) {
                            // Each message returned by the server is shown as its own toast.
                            String strUpdate = response.body().get(j).getMessage();
                            Toast.makeText(context, strUpdate, Toast.LENGTH_SHORT).show();

                        }


                    } else {
                        // A missing response or body yields "SERVER ERROR" and nothing else.
                        Toast.makeText(context, "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<OpportunityUpdateModel>> call, Throwable t) {
                    // Failures are logged only; the dialog is closed and the form keeps its values
                    // for another try.
                    Log.e("FAILUREMESSAGE", t.toString());
                    hideDialog();


                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu for onClick and hides the first item, since the first page has nowhere to
        // go back to.
        getMenuInflater().inflate(R.menu.opportunity_details, menu);
        myMenu=menu;
        menu.getItem(0).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Finds the current page by comparing child indexes and steps back accordingly. On the
            // company page it only hides the item.
            case R.id.order_lead_opportunity_previous:
                if (viewFlipper.indexOfChild(viewFlipper.getCurrentView()) == viewFlipper.indexOfChild(findViewById(R.id.layout_opportunity_detail_company_detail))) {
                    myMenu.getItem(0).setVisible(false);
                    break;
                } else if (viewFlipper.indexOfChild(viewFlipper.getCurrentView()) == viewFlipper.indexOfChild(findViewById(R.id.layout_opportunity_detail_product_detail))) {
                    viewFlipper.showPrevious();
                    myMenu.getItem(0).setVisible(false);
                    break;
                }else if (viewFlipper.indexOfChild(viewFlipper.getCurrentView()) == viewFlipper.indexOfChild(findViewById(R.id.layout_opportunity_detail_contact_detail))) {
                    viewFlipper.showPrevious();
                    break;
                }else if (viewFlipper.indexOfChild(viewFlipper.getCurrentView()) == viewFlipper.indexOfChild(findViewById(R.id.layout_opportunity_detail_general_detail))) {
                    if(bGeneralReponse){
                        viewFlipper.showPrevious();
                    }else{
                        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.layout_opportunity_detail_contact_detail)));
                    }
                    break;
                } else if (viewFlipper.indexOfChild(viewFlipper.getCurrentView()) == viewFlipper.indexOfChild(findViewById(R.id.layout_opportunity_detail_filled_general_detail))) {
                    viewFlipper.showPrevious();
                }


                break;

            // Any other item, such as the home button, closes the screen.
            default:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        finish();

        startActivity(new Intent(context, LeadAllListActivity.class));
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);

    }
}
