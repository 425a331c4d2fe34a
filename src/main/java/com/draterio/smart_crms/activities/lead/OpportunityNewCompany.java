/*
 * Collects a new sales opportunity across four ViewFlipper pages: customer, product, contact
 * person, then follow-up details. It then posts everything as one request. On each resume it
 * fetches branch, segment, product and product-category lists, and each response builds a
 * single-choice dialog. A pick in such a dialog writes the name onto a button and the matching id
 * into a field. Each Next button checks its own page before flipping forward and updating four
 * step indicators. The create button rechecks all pages, then opportunityCreateData Base64-encodes
 * every value and sends it; for existing customers an autocomplete search can prefill page one.
 */
package com.draterio.smart_crms.activities.lead;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.lead.ExistingCompanyAdapter;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.fragments.lead.DatePickerFragment;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.lead.CompanyData;
import com.draterio.smart_crms.model.lead.CompanyDataModel;
import com.draterio.smart_crms.model.lead.CompanyListModel;
import com.draterio.smart_crms.model.lead.LeadDataModel;
import com.draterio.smart_crms.model.lead.LeadOpportunityCreateModel;
import com.draterio.smart_crms.model.lead.LeadProductCategoryModel;
import com.draterio.smart_crms.model.lead.LeadProductListingModel;
import com.draterio.smart_crms.model.lead.LeadSegmentModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Selection state lives in two places: the button labels, which validation compares against
 * placeholder text, and the id fields set by dialog picks, which the create request reads. The two
 * stay in step because every pick writes both together.
 */
public class OpportunityNewCompany extends BaseActivity implements View.OnClickListener
{

    /**
     * Fixed choices for the lead stage, source, type and follow-up dialogs built in onCreate. A
     * pick only becomes the button's label, which validation() then checks against that button's
     * placeholder text.
     */
    private String[] leadStage = {"stage1","stage2"};
    private String[] leadSource = {"News paper","Direct contact","friend"};
    private String[] leadType = {"Cold","Warm","Hot"};
    private String[] followUpType = {"By Phone","Visit"," ByEmail","By Online","Fax","Other"};
    private String[] strExistingComapnyNameList = {"test","best","cat"};
    /**
     * Labels of the search-field dialog. existingComapny matches these exact strings to choose a
     * server column, so renaming one here needs the matching case changed there too.
     */
    private String[] strExistingComapnyName = {"Company Name","Customer Code","GL code"};
    /**
     * Server lists kept from the latest responses, so that a dialog pick can map the chosen name
     * back to its id by searching the same list.
     */
    private List<LeadProductCategoryModel> listLeadProductCategory;
    private List<LeadSegmentModel> listLeadSegment;
    private List<LeadProductListingModel> listLeadSelectProduct;
    private ImageView ivLogo,iv_back_arrow;
    private Button btStates,btSelectProduct,btProductDetailsCity,btProductCategory,btExistingSelectCompanyName,
            btLeadSource,btFollowUpType,btLeadType,btLeadStage,btn_ceate_lead,btCompanyName,btNextCustomerDetails,
            btNextContactPerson,btNextProductDescription,btSegmentType;
    private AlertDialog alertDialogState, alertDialogProductList,alertDialogProductDetailList,alertDialogProductCategory,
                                alertExistingCustomerCompanyNameLst,alertDialogLeadSource,alertDialogLeadType,alertDialogFollowUpType,
                                alertDialogLeadStage,alertDialogExistingCompanyName,alertDialogSegmentType;
    private Toolbar toolbar;
    private AlertDialog.Builder builder;
    private Typeface typeface;
    private TextView title1, tvCustomerDetails,tvContactDetails,tvProductDetails,tvGeneralDetails;
    private Menu myMenu;
    private ArrayList<String> alleadProductLst,alProductCategory,alSegmentData;
    private String[] strleadProductLst,strLeadProductCategory,strLeadSegment;
    /**
     * Ids resolved by dialog picks: CompanycityId from the State dialog, productDetailCityId from
     * the City dialog, and SegmentId and productCategoryId from their own dialogs. Each stays null
     * until a pick is made. loginid and cat_id come from Preferences and are sent with every
     * request.
     */
    private String cityId,CompanycityId,productDetailId,productDetailList,loginid,gcm_id,cat_id,productCategoryId,SegmentId,productDetailCityId;
    private int leadSeectProductCount;
    /**
     * Only showNext is called in this class, so the pages advance in one direction: customer,
     * product, contact person, general.
     */
    private ViewFlipper viewFlipper;
    private Preferences preferences;
    private MyDatabase myDatabase;
    private MyConnection connection;
    private Calendar calendar;
    /**
     * Writes the meeting date into tvMeetingdate as year-month-day. DatePicker months are
     * zero-based, so the third month arrives as 2 and is written as 3. Neither month nor day is
     * zero-padded, so single digits stay one character wide.
     */
    DatePickerDialog.OnDateSetListener onDate = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            tvMeetingdate.setText(String.valueOf(year) + "-" + String.valueOf(monthOfYear+1) + "-" + String.valueOf(dayOfMonth));
        }
    };
    /**
     * Step indicators for the four pages; onClick swaps their images between current, pending and
     * tick as pages pass or fail their checks.
     */
    private ImageView ivFirst,ivSecond,ivThird,ivFourth;
    private EditText etContactPersonName,etContactPersonEmail,etContactPersonPhoneNo,lead_email,lead_mobileno,tvDescription
                        ,etInstallationAddress,etProductDescription,lead_contact_person_name,lead_Costomer_name,lead_address
                            ,companyMobileNum;
    /**
     * Both date fields are filled only by the picker callbacks onDate and onFollowUpDate;
     * validation() rejects either while it is still empty.
     */
    private EditText tvMeetingdate,tvFollowUpDate;
    private AutoCompleteTextView etExistingCompName;
    /**
     * llExistingCustomerCompany holds the search controls and is made visible only on the
     * existing-customer path.
     */
    private LinearLayout llCustomerDetails,llExistingCustomerCompany;
    /**
     * productId is set by the product dialog. strCustomerType copies the intent extra and is sent
     * as customer_type. searchValue is the column name handed to the autocomplete adapter.
     */
    private String leadUrl,productId,strCustomerType,searchValue;
    /**
     * Script path sent with every request; leadUrl holds the base URL that ApiClient.getDynamicURL
     * builds each client from.
     */
    private String basePhpFileName;
    /**
     * Branch names from the latest branch response. The State dialog and the City dialog are both
     * built from this one array, so they list the same names.
     */
    private String[] leadCityData;
    private ArrayList<String> alBranchData;
    private String URL, customerType;
    private ArrayList<String> lSegmentidData,lProductListData,lProductLitData,lData;
    private SQLiteDatabase sqLiteDatabase;
    private int leadBranchCount,leadSegmentCount,listProductCategorySize;
    /**
     * Branch entries from the latest response; both the State and City lookups search this list to
     * turn a picked name into an id.
     */
    private List<LeadDataModel> listLeadBranchData;
    private ArrayList<LeadDataModel> leadCityLst;
    private ArrayList<LeadSegmentModel> leadSegmentList;
    private ArrayList<LeadProductListingModel> leadProductList;
    private String[] str;

    /**
     * Order matters here. initViews must bind widgets before initVariables shows iv_back_arrow and
     * before setListeners registers clicks. The fixed-choice dialogs are built once here; the
     * server-backed dialogs are built later inside response callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_lead_newopportunity_mngt);
        initViews();
        initVariables();
        // The customerType extra chooses the flow. Only "existingCustomer", compared
        // case-insensitively, reveals the company search block. Both branches copy the same extra
        // into strCustomerType, which opportunityCreateData encodes and sends as customer_type.
        customerType = getIntent().getStringExtra("customerType");
        if(customerType != null && customerType.equalsIgnoreCase("existingCustomer")){
            llExistingCustomerCompany.setVisibility(View.VISIBLE);
            strCustomerType = getIntent().getStringExtra("customerType");
        }else{
            strCustomerType = getIntent().getStringExtra("customerType");
        }
        // Page one starts with its current-step indicator; the other three keep the images the
        // layout gives them until a Next button runs.
        ivFirst.setImageResource(R.drawable.ic_action_complete_indicator_one);
        setToolBar();
        setListeners();
        // Each fixed-choice dialog writes the chosen entry onto its button and dismisses itself.
        // The listener reads the dialog field, which is already assigned by the time any click can
        // reach it.
        alertDialogLeadStage = new AlertDialog.Builder(this).setTitle("Select Lead Stage")
                .setSingleChoiceItems(leadStage, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btLeadStage.setText(leadStage[which]);
                        alertDialogLeadStage.dismiss();
                    }
                }).create();
        alertDialogLeadSource = new AlertDialog.Builder(this).setTitle("Select Lead Source")
                .setSingleChoiceItems(leadSource, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btLeadSource.setText(leadSource[which]);
                        alertDialogLeadSource.dismiss();
                    }
                }).create();
        alertDialogLeadType = new AlertDialog.Builder(this).setTitle("Select Lead Type")
                .setSingleChoiceItems(leadType, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btLeadType.setText(leadType[which]);
                        alertDialogLeadType.dismiss();
                    }
                }).create();
        alertDialogFollowUpType = new AlertDialog.Builder(this).setTitle("Select Follow Up Type")
                .setSingleChoiceItems(followUpType, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btFollowUpType.setText(followUpType[which]);
                        alertDialogFollowUpType.dismiss();
                    }
                }).create();
        // Search-field dialog. The label goes onto the button and is mapped to searchValue first;
        // only then is the adapter rebuilt, so the new adapter receives the new column name.
        // Picking again replaces the previous adapter.
        alertDialogExistingCompanyName = new AlertDialog.Builder(this)
                .setSingleChoiceItems(strExistingComapnyName, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btExistingSelectCompanyName.setText(strExistingComapnyName[which]);
                        existingComapny(btExistingSelectCompanyName.getText().toString());
                        alertDialogExistingCompanyName.dismiss();
                        setAdapter();
                    }
                }).create();
    }

    /**
     * Binds a new ExistingCompanyAdapter, carrying the current searchValue, to the autocomplete
     * box. Choosing a suggestion requests that customer's details by customer id, and
     * getCompanyData then fills page one.
     */
    private void setAdapter(){
        ExistingCompanyAdapter existingCompanyAdapter = new ExistingCompanyAdapter(this,R.layout.fragment_add_stock,searchValue);
        etExistingCompName.setAdapter(existingCompanyAdapter);
        etExistingCompName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The adapter item is cast to CompanyListModel, so the adapter must supply items of
               // that type or the cast fails at runtime.
               CompanyListModel companyListModel  = (CompanyListModel)parent.getAdapter().getItem(position);
                getCompanyData(companyListModel.getCustId());
            }
        });
    }

    // Maps the chosen search field label to the server's column name
    private void existingComapny(String value){
        // A label outside the three cases leaves searchValue unchanged; before any pick it is
        // null.
        switch (value){
            case "Company Name":
                searchValue = "company_name";
                break;
            case "Customer Code":
                searchValue = "cust_code";
                break;
            case "GL code":
                searchValue = "um_gl_code";
                break;
        }

    }

    /**
     * Binds every widget the screen uses. All later methods assume these fields are set, which is
     * why onCreate calls this first.
     */
    private void initViews()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        btStates = (Button) findViewById(R.id.bStates);
        btNextCustomerDetails = (Button) findViewById(R.id.btNextCustomerDetails);
        btProductCategory = (Button) findViewById(R.id.btProductCategory);
        lead_email = (EditText) findViewById(R.id.lead_email);
        btSelectProduct = (Button) findViewById(R.id.btSelectProduct);
        lead_mobileno = (EditText) findViewById(R.id.lead_mobileno);
        tvDescription = (EditText) findViewById(R.id.tvDescription);
        btExistingSelectCompanyName = (Button) findViewById(R.id.btExistingSelectCompanyName);
        etExistingCompName = (AutoCompleteTextView)findViewById(R.id.etExistingCompName);
        etContactPersonPhoneNo = (EditText) findViewById(R.id.etContactPersonPhoneNo);
        llExistingCustomerCompany = (LinearLayout) findViewById(R.id.llExistingCustomerCompany);
        etInstallationAddress = (EditText) findViewById(R.id.etInstallationAddress);
        btProductDetailsCity = (Button) findViewById(R.id.btProductDetailsCity);
        etProductDescription = (EditText) findViewById(R.id.etProductDescription);
        lead_contact_person_name = (EditText) findViewById(R.id.lead_contact_person_name);
        btNextProductDescription = (Button) findViewById(R.id.btNextProductDescription);
        lead_Costomer_name = (EditText) findViewById(R.id.lead_Costomer_name);
        lead_address = (EditText) findViewById(R.id.lead_address);
        tvMeetingdate = (EditText) findViewById(R.id.tvMeetingdate);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        btSegmentType = (Button) findViewById(R.id.btSegmentType);
        tvFollowUpDate = (EditText) findViewById(R.id.tvFollowUpDate);

        btLeadStage = (Button) findViewById(R.id.btLeadStage);
        btLeadType = (Button) findViewById(R.id.btLeadType);
        btFollowUpType = (Button) findViewById(R.id.btFollowUpType);
        btLeadSource = (Button) findViewById(R.id.btLeadSource);
        btNextContactPerson = (Button) findViewById(R.id.btNextContactPerson);

        btn_ceate_lead = (Button) findViewById(R.id.btn_ceate_lead);
        companyMobileNum = (EditText) findViewById(R.id.companyMobileNo);
        etContactPersonName = (EditText) findViewById(R.id.etContactPersonName);
        etContactPersonEmail = (EditText) findViewById(R.id.etContactPersonEmail);

        ivFirst = (ImageView) findViewById(R.id.image_first);
        ivSecond = (ImageView) findViewById(R.id.image_second);
        ivThird = (ImageView) findViewById(R.id.image_third);
        ivFourth = (ImageView) findViewById(R.id.image_fourth);
    }

    /**
     * Routes all clicks to onClick in this activity. The state, segment, product, category and
     * city buttons only react once the matching response has built their dialog.
     */
    private void setListeners()
    {
        btNextCustomerDetails.setOnClickListener(this);
        btNextProductDescription.setOnClickListener(this);
        btNextContactPerson.setOnClickListener(this);
        btn_ceate_lead.setOnClickListener(this);
        tvMeetingdate.setOnClickListener(this);
        tvFollowUpDate.setOnClickListener(this);
        btLeadStage.setOnClickListener(this);
        btLeadType.setOnClickListener(this);
        btFollowUpType.setOnClickListener(this);
        btLeadSource.setOnClickListener(this);
        btSegmentType.setOnClickListener(this);
        btStates.setOnClickListener(this);
        btSelectProduct.setOnClickListener(this);
        btProductDetailsCity.setOnClickListener(this);
        btProductCategory.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        btExistingSelectCompanyName.setOnClickListener(this);
    }
    /**
     * Reads session values saved in Preferences. login_id and cat_id are sent with requests, oms
     * becomes the base URL, and oms_php_file becomes the script path. Must run after initViews,
     * because it shows the back arrow.
     */
    private void initVariables()
    {
        preferences = Preferences.getInstance(this);
        loginid = preferences.getString("login_id");
        gcm_id = preferences.getString("reg_id");
        cat_id = preferences.getString("cat_id");
        URL = preferences.getString("url");
        leadUrl = preferences.getString("oms");
        myDatabase = new MyDatabase(this);
        connection = new MyConnection(this);
        iv_back_arrow.setVisibility(View.VISIBLE);
        basePhpFileName = preferences.getString("oms_php_file");
        calendar = Calendar.getInstance();

    }

    /**
     * Installs the toolbar as action bar, shows the logo, and hides both the action bar title and
     * the custom title view. It also loads a typeface from assets into the typeface field.
     */
    private void setToolBar()
    {
        setSupportActionBar(toolbar);
        ivLogo.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setVisibility(View.GONE);
    }


    /**
     * Makes the first two items of myMenu visible, so myMenu must be set and hold at least two
     * items. It then sets the slide animation used for the next activity transition.
     */
    public void getNextOpportunity()
    {
        myMenu.getItem(0).setVisible(true);
        myMenu.getItem(1).setVisible(true);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * One handler for all registered views, dispatched on view id.
     */
    @Override
    public void onClick(View v){
        switch (v.getId())
        {
            case R.id.btExistingSelectCompanyName:{
                alertDialogExistingCompanyName.getListView().setSelection(-1);
                alertDialogExistingCompanyName.show();
            }break;
            // Page one. When nextCustomerDetailsValidate passes, step one gets a tick, step two
            // becomes current, the flipper moves to the product page and the keyboard hides. On
            // failure the indicators fall back to step one being current.
            case R.id.btNextCustomerDetails:{
                if(nextCustomerDetailsValidate()){
                    ivFirst.setImageResource(R.drawable.tick2);
                    ivSecond.setImageResource(R.drawable.ic_action_complete_indicator_two);
                    ivThird.setImageResource(R.drawable.ic_action_indicator_three);
                    ivFourth.setImageResource(R.drawable.ic_action_indicator_four);
                    viewFlipper.showNext();
                    hideKeyBoard(btNextCustomerDetails);
                }else{
                    ivSecond.setImageResource(R.drawable.ic_action_indicator_two);
                    ivFirst.setImageResource(R.drawable.ic_action_complete_indicator_one);
                    ivThird.setImageResource(R.drawable.ic_action_indicator_three);
                    ivFourth.setImageResource(R.drawable.ic_action_indicator_four);
                }
            }break;
            // Hides the keyboard, then shows the date picker fragment with onFollowUpDate as its
            // callback, so the picked date lands in tvFollowUpDate.
            case R.id.tvFollowUpDate:{
                hideKeyBoard(tvFollowUpDate);
                DatePickerFragment dateDialog1 = new DatePickerFragment();
                DatePickerFragment dpf1 = DatePickerFragment.newInstance();
                dpf1.setCallBack(onFollowUpDate);
               dpf1.show(getFragmentManager().beginTransaction(), "DatePickerFragment");
            }break;
            case R.id.btLeadStage:{
                alertDialogLeadStage.getListView().setSelection(-1);
                alertDialogLeadStage.show();
            }break;
            case R.id.btLeadType:{
                alertDialogLeadType.getListView().setSelection(-1);
                alertDialogLeadType.show();
            }break;
            case R.id.btFollowUpType:{
                alertDialogFollowUpType.getListView().setSelection(-1);
                alertDialogFollowUpType.show();
            }break;
            case R.id.btLeadSource:{
                alertDialogLeadSource.getListView().setSelection(-1);
                alertDialogLeadSource.show();
            }break;
            // Same as the follow-up date, but onDate is passed as the callback, so the pick lands
            // in tvMeetingdate.
            case R.id.tvMeetingdate:{
                hideKeyBoard(tvMeetingdate);
                DatePickerFragment dateDialog = new DatePickerFragment();
                DatePickerFragment dpf = DatePickerFragment.newInstance();
                dpf.setCallBack(onDate);
                dpf.show(getFragmentManager().beginTransaction(), "DatePickerFragment");
            }break;

            // Final step: hides the keyboard and reruns validation over all pages. Only on success
            // does it tick every indicator and send the opportunity. On failure validation has
            // already shown its toast and nothing else changes.
            case R.id.btn_ceate_lead:{
                hideKeyBoard(btn_ceate_lead);
                if(validation()) {
                    ivFirst.setImageResource(R.drawable.tick2);
                    ivSecond.setImageResource(R.drawable.tick2);
                    ivThird.setImageResource(R.drawable.tick2);
                    ivFourth.setImageResource(R.drawable.tick2);
                    opportunityCreateData();
                }
            }break;
            // Page three (contact person). A pass ticks step three and moves to the general page;
            // a fail resets step three to current. Steps one, two and four keep what earlier
            // clicks set.
            case R.id.btNextContactPerson:{
                if(nextContactDetailsValidate()){
                    ivThird.setImageResource(R.drawable.tick2);
                    viewFlipper.showNext();
                }else{
                    ivThird.setImageResource(R.drawable.ic_action_complete_indicator_three);
                }
            }break;
            // Server-backed dialogs stay null until their response arrives. A tap before that, or
            // after a failed request on first start, does nothing.
            case R.id.btSegmentType:{
                if (alertDialogSegmentType != null) {
                    alertDialogSegmentType.getListView().setSelection(-1);
                    alertDialogSegmentType.show();
                }
            }break;
            case R.id.bStates:{
                if (alertDialogState != null) {
                    alertDialogState.getListView().setSelection(-1);
                    alertDialogState.show();
                }
            }break;
            case R.id.btProductCategory:{
                if (alertDialogProductCategory != null) {
                    alertDialogProductCategory.getListView().setSelection(-1);
                    alertDialogProductCategory.show();
                }
            }break;
            case R.id.btSelectProduct:{
                if (alertDialogProductList != null) {
                    alertDialogProductList.getListView().setSelection(-1);
                    alertDialogProductList.show();
                }
            }break;
            case R.id.btProductDetailsCity:{
                if (alertDialogProductDetailList != null) {
                    alertDialogProductDetailList.getListView().setSelection(-1);
                    alertDialogProductDetailList.show();
                }
            }break;
            // Page two (product). A pass ticks steps one and two, makes step three current and
            // moves on; a fail keeps step one ticked and step two current.
            case R.id.btNextProductDescription:{
                if(nextProductDetailValidate()){
                    ivSecond.setImageResource(R.drawable.tick2);
                    ivFirst.setImageResource(R.drawable.tick2);
                    ivThird.setImageResource(R.drawable.ic_action_complete_indicator_three);
                    ivFourth.setImageResource(R.drawable.ic_action_indicator_four);
                    viewFlipper.showNext();
                }else{
                    ivSecond.setImageResource(R.drawable.ic_action_complete_indicator_two);
                    ivFirst.setImageResource(R.drawable.tick2);
                    ivThird.setImageResource(R.drawable.ic_action_indicator_three);
                    ivFourth.setImageResource(R.drawable.ic_action_indicator_four);
                }
            }break;
            // The back arrow opens the lead list and finishes this screen, as onBackPressed does,
            // so any unsent input is dropped.
            case R.id.iv_back_arrow:{
                Intent i = new Intent(OpportunityNewCompany.this,LeadAllListActivity.class);
                startActivity(i);
                finish();
            }break;
            default:break;
        }
    }


    /**
     * Same year-month-day format as onDate, written into tvFollowUpDate. That text is sent as
     * followup_date with no change other than encoding.
     */
    DatePickerDialog.OnDateSetListener onFollowUpDate = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            tvFollowUpDate.setText(String.valueOf(year) + "-" + String.valueOf(monthOfYear+1) + "-" + String.valueOf(dayOfMonth));
        }
    };



    /**
     * Checks page one from top to bottom and stops at the first problem, showing one toast and
     * returning false; it returns true only when every check passes. A picked field counts as
     * unset while its button still reads the placeholder, compared case-insensitively. Phone
     * checks count characters: 9 characters fail, 10 pass.
     */
    public boolean nextCustomerDetailsValidate(){
        boolean b = false;
        if (lead_Costomer_name.getText().toString().equals("")) {
            lead_Costomer_name.requestFocus();
            Toast.makeText(OpportunityNewCompany.this, "Please fill the Company Name", Toast.LENGTH_SHORT).show();
        } else if (lead_contact_person_name.getText().toString().equals("")) {
            lead_contact_person_name.requestFocus();
            Toast.makeText(OpportunityNewCompany.this, "Please fill the Company Contact Person", Toast.LENGTH_SHORT).show();
        }  else if(btSegmentType.getText().toString().equalsIgnoreCase("Segment Type")){
            Toast.makeText(OpportunityNewCompany.this, "Please select Segment Type", Toast.LENGTH_SHORT).show();
        }else if (btStates.getText().toString().equalsIgnoreCase("State")) {
            Toast.makeText(OpportunityNewCompany.this, "Please select State", Toast.LENGTH_SHORT).show();
        } else if (lead_email.getText().toString().equals("")) {
            Toast.makeText(OpportunityNewCompany.this, "Please fill the Email Id", Toast.LENGTH_SHORT).show();
        }
        else if (!isValidEmail(lead_email.getText().toString())) {
            lead_email.requestFocus();
            Toast.makeText(OpportunityNewCompany.this, "Please fill the correct Email Id", Toast.LENGTH_SHORT).show();
        }
        else if (lead_mobileno.getText().toString().equals("")) {
            Toast.makeText(OpportunityNewCompany.this, "Please fill the Phone No.", Toast.LENGTH_SHORT).show();
        } else if (lead_mobileno.getText().toString().length() < 10) {
            Toast.makeText(OpportunityNewCompany.this, "Phone Number cannot be less than 10 digits", Toast.LENGTH_SHORT).show();
        }
        else if (lead_address.getText().toString().equals("")) {
            Toast.makeText(OpportunityNewCompany.this, "Please fill the Company Address", Toast.LENGTH_SHORT).show();
        } else if(companyMobileNum.getText().toString().equals("")){
            Toast.makeText(OpportunityNewCompany.this,"Please fill the Mobile No.",Toast.LENGTH_SHORT).show();
        } else if(companyMobileNum.getText().toString().length()<10){
            Toast.makeText(OpportunityNewCompany.this,"Mobile Number cannot be less than 10 digits",Toast.LENGTH_SHORT).show();
        }
        else {
            b = true;
        }
        return b;

    }

    /**
     * Page two checks, in order: the category, product and city picks (placeholder label means
     * unset), then product description and installation address. The first failure shows its toast
     * and returns false.
     */
    public boolean nextProductDetailValidate(){
        boolean b = false;
        if (btProductCategory.getText().toString().equalsIgnoreCase("Product Category")) {
            Toast.makeText(OpportunityNewCompany.this, "Please select Product Category", Toast.LENGTH_SHORT).show();
        } else if (btSelectProduct.getText().toString().equalsIgnoreCase("Select Product")) {
            Toast.makeText(OpportunityNewCompany.this, "Please select Product", Toast.LENGTH_SHORT).show();
        }else if (btProductDetailsCity.getText().toString().equalsIgnoreCase("Select City")) {
            Toast.makeText(OpportunityNewCompany.this, "Please select City", Toast.LENGTH_SHORT).show();
        } else if(etProductDescription.getText().toString().equals("")){
            Toast.makeText(OpportunityNewCompany.this,"Please fill the Product Description",Toast.LENGTH_SHORT).show();
        } else if(etInstallationAddress.getText().toString().equals("")){
            Toast.makeText(OpportunityNewCompany.this,"Please fill the Installation Address",Toast.LENGTH_SHORT).show();
        }
        else {
            b = true;
        }
        return b;

    }

    /**
     * Page three checks contact name, email presence then format, and phone presence then a
     * minimum of 10 characters. The first failure shows its toast and returns false.
     */
    public boolean nextContactDetailsValidate(){
        boolean b = false;
        if (etContactPersonName.getText().toString().equals("")) {
            Toast.makeText(OpportunityNewCompany.this, "Please fill the Contact Person Name", Toast.LENGTH_SHORT).show();
        }
        else if (etContactPersonEmail.getText().toString().equals("")) {
            Toast.makeText(OpportunityNewCompany.this, "Please fill the Contact Person Email", Toast.LENGTH_SHORT).show();
        } else if (!isValidEmail(etContactPersonEmail.getText().toString())) {
            Toast.makeText(OpportunityNewCompany.this, "Please fill the Correct Email", Toast.LENGTH_SHORT).show();
        }
        else if (etContactPersonPhoneNo.getText().toString().equals("")) {
            Toast.makeText(OpportunityNewCompany.this, "Please fill the Contact Person Phone No.", Toast.LENGTH_SHORT).show();
        } else if (etContactPersonPhoneNo.getText().toString().length() < 10) {
            Toast.makeText(OpportunityNewCompany.this, "Phone no. cannot be less than 10 digits", Toast.LENGTH_SHORT).show();
        }
        else {
            b = true;
        }
        return b;

    }

    /**
     * Reruns the checks of pages one to three in page order, then the general page: lead stage,
     * type, follow-up type, source, both dates and the description. It returns true only if all
     * pass. This also covers fields edited after their page was passed, since the flipper keeps
     * earlier pages' input.
     */
    public boolean validation()
    {
        boolean b = false;
        if (lead_Costomer_name.getText().toString().equals("")) {
            lead_Costomer_name.requestFocus();
            Toast.makeText(OpportunityNewCompany.this, "Please fill the Company Name", Toast.LENGTH_SHORT).show();
        } else if (lead_contact_person_name.getText().toString().equals("")) {
            lead_contact_person_name.requestFocus();
            Toast.makeText(OpportunityNewCompany.this, "Please fill the Company Contact Person", Toast.LENGTH_SHORT).show();
        } else if(btSegmentType.getText().toString().equalsIgnoreCase("Segment Type")){
            Toast.makeText(OpportunityNewCompany.this, "Please select Segment Type", Toast.LENGTH_SHORT).show();
        }else if (btStates.getText().toString().equalsIgnoreCase("State")) {
            Toast.makeText(OpportunityNewCompany.this, "Please select State", Toast.LENGTH_SHORT).show();
        }
        else if (!isValidEmail(lead_email.getText().toString())) {
            lead_email.requestFocus();
            Toast.makeText(OpportunityNewCompany.this, "Please fill the correct Email Id", Toast.LENGTH_SHORT).show();
        }
        else if(lead_email.getText().toString().equals("")){
            Toast.makeText(OpportunityNewCompany.this,"Please fill the Email Id",Toast.LENGTH_SHORT).show();
        }
        else if (lead_mobileno.getText().toString().equals("")) {
            Toast.makeText(OpportunityNewCompany.this, "Please fill the Phone No.", Toast.LENGTH_SHORT).show();
        } else if (lead_mobileno.getText().toString().length() < 10) {
            Toast.makeText(OpportunityNewCompany.this, "Phone Number cannot be less than 10 digits", Toast.LENGTH_SHORT).show();
        }
        else if (lead_address.getText().toString().equals("")) {
            Toast.makeText(OpportunityNewCompany.this, "Please fill the Company Address", Toast.LENGTH_SHORT).show();
        } else if(companyMobileNum.getText().toString().equals("")){
            Toast.makeText(OpportunityNewCompany.this,"Please fill the Mobile No.",Toast.LENGTH_SHORT).show();
        } else if(companyMobileNum.getText().toString().length()<10){
            Toast.makeText(OpportunityNewCompany.this,"Mobile Number cannot be less than 10 digits",Toast.LENGTH_SHORT).show();
        }
        else if (btProductCategory.getText().toString().equalsIgnoreCase("Product Category")) {
            Toast.makeText(OpportunityNewCompany.this, "Please select Product Category", Toast.LENGTH_SHORT).show();
        } else if (btSelectProduct.getText().toString().equalsIgnoreCase("Select Product")) {
            Toast.makeText(OpportunityNewCompany.this, "Please select Product", Toast.LENGTH_SHORT).show();
        }else if (btProductDetailsCity.getText().toString().equalsIgnoreCase("Select City")) {
            Toast.makeText(OpportunityNewCompany.this, "Please select City", Toast.LENGTH_SHORT).show();
        }
       else if(etProductDescription.getText().toString().equals("")){
            Toast.makeText(OpportunityNewCompany.this,"Please fill the Product Description",Toast.LENGTH_SHORT).show();
        }
        else if(etInstallationAddress.getText().toString().equals("")){
            Toast.makeText(OpportunityNewCompany.this,"Please fill the Installation Address",Toast.LENGTH_SHORT).show();
        }
        else if(etContactPersonName.getText().toString().equals("")){
            Toast.makeText(OpportunityNewCompany.this,"Please fill the Contact Person Name",Toast.LENGTH_SHORT).show();
        }
        else if(etContactPersonEmail.getText().toString().equals("")){
            Toast.makeText(OpportunityNewCompany.this,"Please fill the Contact Person Email",Toast.LENGTH_SHORT).show();
        }else if (!isValidEmail(etContactPersonEmail.getText().toString())) {
            Toast.makeText(OpportunityNewCompany.this, "Please fill the Correct Email", Toast.LENGTH_SHORT).show();
        }
        else if(etContactPersonPhoneNo.getText().toString().equals("")){
            Toast.makeText(OpportunityNewCompany.this,"Please fill the Contact Person Phone No.",Toast.LENGTH_SHORT).show();
        }else if (etContactPersonPhoneNo.getText().toString().length() < 10) {
            Toast.makeText(OpportunityNewCompany.this, "Phone no. cannot be less than 10 digits", Toast.LENGTH_SHORT).show();
        }else if (btLeadStage.getText().toString().equalsIgnoreCase("Lead Stage")) {
            Toast.makeText(OpportunityNewCompany.this, "Please select Lead Stage", Toast.LENGTH_SHORT).show();

        }else if (btLeadType.getText().toString().equalsIgnoreCase("Lead Type")) {
            Toast.makeText(OpportunityNewCompany.this, "Please select Lead Type", Toast.LENGTH_SHORT).show();
        }else if (btFollowUpType.getText().toString().equalsIgnoreCase("Follow Up Type")) {
            Toast.makeText(OpportunityNewCompany.this, "Please select Follow Up Type", Toast.LENGTH_SHORT).show();
        }else if (btLeadSource.getText().toString().equalsIgnoreCase("Lead Source")) {
            Toast.makeText(OpportunityNewCompany.this, "Please select Lead Source", Toast.LENGTH_SHORT).show();
        }else if(tvMeetingdate.getText().toString().equals("")){
            Toast.makeText(OpportunityNewCompany.this,"Please select Meeting Date",Toast.LENGTH_SHORT).show();
        }else if(tvFollowUpDate.getText().toString().equals("")){
            Toast.makeText(OpportunityNewCompany.this,"Please select Follow Up Date",Toast.LENGTH_SHORT).show();
        }else if(tvDescription.getText().toString().equals("")){
            Toast.makeText(OpportunityNewCompany.this,"Please fill Description",Toast.LENGTH_SHORT).show();
        }
        else {
            b = true;
        }
        return b;

    }

    /**
     * Fetches one customer's details and copies company name, contact name, email, mobile and
     * address onto page one. The function name and module id are fixed literals. The login id goes
     * out under both id and login_id. The progress dialog opens before the call and closes in both
     * callbacks.
     */
    private void getCompanyData(String customerId) {
        final String[] base64_login = new String[1];
        final String[] base64_catId = new String[1];
        final String[] base64_moduleId = new String[1];
        final String[] base64_functionName = new String[1];
        final String[] base64_custId = new String[1];
        showDialog();
        // Each value is turned into UTF-8 bytes and Base64-encoded. getBytes with a charset name
        // can throw UnsupportedEncodingException, which the surrounding try covers.
        try {
            byte[] encrypt1 = loginid.getBytes("UTF-8");
            base64_login[0] = Base64.encode(encrypt1);
            byte[] encrypt2 = cat_id.getBytes("UTF-8");
            base64_catId[0] = Base64.encode(encrypt2);
            byte[] encrypt3 = "3".getBytes("UTF-8");
            base64_moduleId[0] = Base64.encode(encrypt3);
            byte[] encrypt4 = "customer_info".getBytes("UTF-8");
            base64_functionName[0] = Base64.encode(encrypt4);
            byte[] encrypt5 = customerId.getBytes("UTF-8");
            base64_custId[0] = Base64.encode(encrypt5);

            List<LeadDataModel> l = new ArrayList<>();
            int i1 = l.size() - 1;
            Map<String, String> params = new HashMap<>();
            params.put("function", base64_functionName[0]);
            params.put("customer_id", base64_custId[0]);
            params.put("cat_id", base64_catId[0]);
            params.put("id", base64_login[0]);
            params.put("login_id", base64_login[0]);
            params.put("module_id", base64_moduleId[0]);

            // The call is queued asynchronously, so the callbacks run after this method returns.
            // On Android Retrofit delivers them on the main thread, which lets them write to
            // views.
            ApiInterface apiInterface = ApiClient.getDynamicURL(leadUrl).create(ApiInterface.class);
            Call<List<CompanyDataModel>> aboutLogin = apiInterface.getLeadCompanyDataModel(basePhpFileName, params);
            aboutLogin.enqueue(new Callback<List<CompanyDataModel>>() {
                @Override
                public void onResponse(Call<List<CompanyDataModel>> call, Response<List<CompanyDataModel>> response) {
                    // The progress dialog closes before the body is checked, so it closes even
                    // when the body is null.
                    hideDialog();
                    if (response != null && response.body() != null) {
                        int CompanyDataCount = response.body().size();

                        // Every entry whose isSuccess reads true, in any case, fills the fields;
                        // with several such entries the last one wins. Entries with a null or
                        // other flag are skipped.
                        for (int i = 0; i < CompanyDataCount; i++) {
                            if(response.body().get(i).getIsSuccess() != null && response.body().get(i).getIsSuccess().equalsIgnoreCase("true"))
                           {
                               // The picked customer fills the customer page.
                               CompanyData companyData = response.body().get(i).getResponse();
                               lead_Costomer_name.setText(companyData.getCompanyName());
                               lead_contact_person_name.setText(companyData.getContactName());
                               lead_email.setText(companyData.getEmailId());
                               lead_mobileno.setText(companyData.getMobNo());
                               lead_address.setText(companyData.getContactAddress());
                           }
                        }
                    } else {
                        // A null response or body shows SERVER ERROR. A transport failure, in
                        // onFailure, only logs and closes the dialog.
                        Toast.makeText(OpportunityNewCompany.this, "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<List<CompanyDataModel>> call, Throwable t) {
                    Log.e("FAILUREMESSAGE", t.toString());
                    hideDialog();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Loads branch entries, turns their names into leadCityData, and builds the State dialog from
     * them. It then calls getProductDetailCityData, which builds the City dialog over the same
     * arrays. Both dialogs therefore exist only after a successful branch response.
     */
    private void getBranchData() {
        final String[] base64_login = new String[1];
        final String[] base64_catId = new String[1];
        final String[] base64_moduleId = new String[1];
        final String[] base64_functionName = new String[1];
        showDialog();
        try {
            byte[] encrypt1 = loginid.getBytes("UTF-8");
            base64_login[0] = Base64.encode(encrypt1);
            byte[] encrypt2 = cat_id.getBytes("UTF-8");
            base64_catId[0] = Base64.encode(encrypt2);
            byte[] encrypt3 = "3".getBytes("UTF-8");
            base64_moduleId[0] = Base64.encode(encrypt3);
            byte[] encrypt4 = "get_branch_data".getBytes("UTF-8");
            base64_functionName[0] = Base64.encode(encrypt4);
            List<LeadDataModel> l = new ArrayList<>();
            int i1 = l.size() - 1;
            Map<String, String> params = new HashMap<>();
            params.put("function", base64_functionName[0]);
            params.put("cat_id", base64_catId[0]);
            params.put("id", base64_login[0]);
            params.put("module_id", base64_moduleId[0]);

            ApiInterface apiInterface = ApiClient.getDynamicURL(leadUrl).create(ApiInterface.class);
            Call<List<LeadDataModel>> aboutLogin = apiInterface.getLeadSplash(basePhpFileName, params);
            aboutLogin.enqueue(new Callback<List<LeadDataModel>>() {
                @Override
                public void onResponse(Call<List<LeadDataModel>> call, Response<List<LeadDataModel>> response) {
                    hideDialog();
                    if (response != null && response.body() != null) {
                        // A fresh list is made for each response, so resuming the screen replaces
                        // the names instead of appending to them.
                        alBranchData = new ArrayList<String>();
                        alBranchData.clear();
                        listLeadBranchData = response.body();
                        leadBranchCount = listLeadBranchData.size() - 1;
                        for (int j = 0; j < leadBranchCount; j++) {
                            alBranchData.add(listLeadBranchData.get(j).getName());
                        }
                        leadCityData = alBranchData.toArray(new String[alBranchData.size()]);
                        // Built with OpportunityNewCompany.this, because inside the callback a
                        // bare this refers to the callback object.
                        alertDialogState = new AlertDialog.Builder(OpportunityNewCompany.this).setTitle("State")
                                .setSingleChoiceItems(leadCityData, -1, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        btStates.setText(leadCityData[which]);
                                        alertDialogState.dismiss();
                                        // Maps the picked name back to a branch id by
                                        // case-insensitive name match. The loop does not stop at a
                                        // match, so if two branches share a name the later one's
                                        // id is kept. The id goes into CompanycityId, which the
                                        // create request sends as fault_type.
                                        for (int j = 0; j < leadBranchCount; j++) {
                                            if (listLeadBranchData.get(j).getName().equalsIgnoreCase(btStates.getText().toString())) {
                                                CompanycityId = listLeadBranchData.get(j).getBmId();
                                            }
                                        }
                                    }
                                }).create();
                        // Must run after leadCityData is assigned, because the City dialog
                        // receives that array when it is built.
                        getProductDetailCityData();
                    } else {
                        Toast.makeText(OpportunityNewCompany.this, "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<List<LeadDataModel>> call, Throwable t) {
                    Log.e("FAILUREMESSAGE", t.toString());
                    hideDialog();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Builds the City dialog from leadCityData and resolves a pick to productDetailCityId through
     * listLeadBranchData, using the same name match as the State dialog. It is called only from
     * the branch response, so both arrays are set by then.
     */
    private void getProductDetailCityData(){
        alertDialogProductDetailList = new AlertDialog.Builder(this).setTitle("Select City")
                .setSingleChoiceItems(leadCityData, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btProductDetailsCity.setText(leadCityData[which]);
                        alertDialogProductDetailList.dismiss();
                        for(int j=0;j<leadBranchCount;j++){
                            if(listLeadBranchData.get(j).getName().equalsIgnoreCase(btProductDetailsCity.getText().toString())){
                                productDetailCityId = listLeadBranchData.get(j).getBmId();
                            }
                        }
                    }
                }).create();
    }
    /**
     * Loads segments, with the function name taken from R.string.leadSegmentFunctionName, and
     * builds the Segment Type dialog. A pick sets SegmentId by name match. Encoding, dialog and
     * error handling follow the branch request.
     */
    private void getSegementData() {
        final String[] base64_login = new String[1];
        final String[] base64_catId = new String[1];
        final String[] base64_moduleId = new String[1];
        final String[] base64_functionName = new String[1];
        final String[] base64_id = new String[1];
        showDialog();
        try {
            byte[] encrypt1 = loginid.getBytes("UTF-8");
            base64_login[0] = Base64.encode(encrypt1);
            byte[] encrypt2 = cat_id.getBytes("UTF-8");
            base64_catId[0] = Base64.encode(encrypt2);
            byte[] encrypt3 = "3".getBytes("UTF-8");
            base64_moduleId[0] = Base64.encode(encrypt3);
            byte[] encrypt4 = "6".getBytes("UTF-8");
            base64_id[0] = Base64.encode(encrypt4);
            byte[] encrypt5 = getString(R.string.leadSegmentFunctionName).getBytes("UTF-8");
            base64_functionName[0] = Base64.encode(encrypt5);
            Map<String, String> params = new HashMap<>();
            params.put("function", base64_functionName[0]);
            params.put("cat_id", base64_catId[0]);
            params.put("id", base64_login[0]);
            params.put("module_id", base64_moduleId[0]);

            ApiInterface apiInterface = ApiClient.getDynamicURL(leadUrl).create(ApiInterface.class);
            Call<List<LeadSegmentModel>> aboutLogin = apiInterface.getLeadSegment(basePhpFileName, params);
            aboutLogin.enqueue(new Callback<List<LeadSegmentModel>>() {
                @Override
                public void onResponse(Call<List<LeadSegmentModel>> call, Response<List<LeadSegmentModel>> response) {
                    hideDialog();
                    if (response != null && response.body() != null) {
                        // Replaced on every response, like the branch list, so repeated resumes do
                        // not pile up entries.
                        alSegmentData = new ArrayList<String>();
                        alSegmentData.clear();
                        listLeadSegment = response.body();
                        leadSegmentCount = listLeadSegment.size() - 1;
                        for (int j = 0; j < leadSegmentCount; j++) {
                            alSegmentData.add(listLeadSegment.get(j).getName());
                        }
                        strLeadSegment = alSegmentData.toArray(new String[alSegmentData.size()]);
                        alertDialogSegmentType = new AlertDialog.Builder(OpportunityNewCompany.this).setTitle("Segment Type")
                                .setSingleChoiceItems(strLeadSegment, -1, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        btSegmentType.setText(strLeadSegment[which]);
                                        alertDialogSegmentType.dismiss();
                                        // Scans the same list the dialog was built from. With
                                        // duplicate names the later entry's id ends up in
                                        // SegmentId, which is sent as segment.
                                        for(int j=0;j<leadSegmentCount;j++){
                                            if(listLeadSegment.get(j).getName().equalsIgnoreCase(btSegmentType.getText().toString())){
                                                SegmentId = listLeadSegment.get(j).getSegmentId();
                                            }
                                        }

                                    }
                                }).create();
                    } else {
                        Toast.makeText(OpportunityNewCompany.this, "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<List<LeadSegmentModel>> call, Throwable t) {
                    Log.e("FAILUREMESSAGE", t.toString());
                    hideDialog();
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Loads the product list, with the function name from R.string.leadProductListFunction, and
     * builds the Select Product dialog. A pick sets productId. The create request sends that id
     * under both prod_name and product_mast_id.
     */
    private void getProductListData() {
        final String[] base64_login = new String[1];
        final String[] base64_catId = new String[1];
        final String[] base64_moduleId = new String[1];
        final String[] base64_functionName = new String[1];
        showDialog();
        try {
            byte[] encrypt1 = loginid.getBytes("UTF-8");
            base64_login[0] = Base64.encode(encrypt1);
            byte[] encrypt2 = cat_id.getBytes("UTF-8");
            base64_catId[0] = Base64.encode(encrypt2);
            byte[] encrypt3 = "3".getBytes("UTF-8");
            base64_moduleId[0] = Base64.encode(encrypt3);
            byte[] encrypt4 = getString(R.string.leadProductListFunction).getBytes("UTF-8");
            base64_functionName[0] = Base64.encode(encrypt4);
            Map<String, String> params = new HashMap<>();
            params.put("function", base64_functionName[0]);
            params.put("cat_id", base64_catId[0]);
            params.put("id", base64_login[0]);
            params.put("module_id", base64_moduleId[0]);

            ApiInterface apiInterface = ApiClient.getDynamicURL(leadUrl).create(ApiInterface.class);
            Call<List<LeadProductListingModel>> aboutLogin = apiInterface.getLeadPoductList(basePhpFileName, params);
            aboutLogin.enqueue(new Callback<List<LeadProductListingModel>>() {
                @Override
                public void onResponse(Call<List<LeadProductListingModel>> call, Response<List<LeadProductListingModel>> response) {
                    hideDialog();
                    if (response != null && response.body() != null) {
                        alleadProductLst = new ArrayList<String>();
                        alleadProductLst.clear();
                        listLeadSelectProduct = response.body();
                        leadSeectProductCount = listLeadSelectProduct.size() - 1;
                        for (int j = 0; j < leadSeectProductCount; j++) {
                            alleadProductLst.add(listLeadSelectProduct.get(j).getName());
                        }
                        strleadProductLst = alleadProductLst.toArray(new String[alleadProductLst.size()]);
                        alertDialogProductList = new AlertDialog.Builder(OpportunityNewCompany.this).setTitle("Select Product")
                                .setSingleChoiceItems(strleadProductLst, -1, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        btSelectProduct.setText(strleadProductLst[which]);
                                        alertDialogProductList.dismiss();
                                        // Case-insensitive name match over the product list. There
                                        // is no early exit, so with duplicate names the later
                                        // product's id is kept.
                                        for(int j=0;j<leadSeectProductCount;j++){
                                            if(listLeadSelectProduct.get(j).getName().equalsIgnoreCase(btSelectProduct.getText().toString()))
                                            {
                                               productId = listLeadSelectProduct.get(j).getProdId();
                                            }
                                        }
                                    }
                                }).create();
                    } else {
                        Toast.makeText(OpportunityNewCompany.this, "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<List<LeadProductListingModel>> call, Throwable t) {
                    Log.e("FAILUREMESSAGE", t.toString());
                    hideDialog();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Loads product categories, with the function name from R.string.leadProductCategoryFunction,
     * and builds the Product Category dialog. A pick sets productCategoryId, which is sent as
     * prod_cat.
     */
    private void getProductCategoryData() {
        final String[] base64_login = new String[1];
        final String[] base64_catId = new String[1];
        final String[] base64_moduleId = new String[1];
        final String[] base64_functionName = new String[1];
        showDialog();
        try {
            byte[] encrypt1 = loginid.getBytes("UTF-8");
            base64_login[0] = Base64.encode(encrypt1);
            byte[] encrypt2 = cat_id.getBytes("UTF-8");
            base64_catId[0] = Base64.encode(encrypt2);
            byte[] encrypt3 = "3".getBytes("UTF-8");
            base64_moduleId[0] = Base64.encode(encrypt3);
            byte[] encrypt4 = getString(R.string.leadProductCategoryFunction).getBytes("UTF-8");
            base64_functionName[0] = Base64.encode(encrypt4);

            Map<String, String> params = new HashMap<>();
            params.put("function", base64_functionName[0]);
            params.put("cat_id", base64_catId[0]);
            params.put("id", base64_login[0]);
            params.put("module_id", base64_moduleId[0]);

            ApiInterface apiInterface = ApiClient.getDynamicURL(leadUrl).create(ApiInterface.class);
            Call<List<LeadProductCategoryModel>> aboutLogin = apiInterface.getLeadPoductCategoryList(basePhpFileName, params);
            aboutLogin.enqueue(new Callback<List<LeadProductCategoryModel>>() {
                @Override
                public void onResponse(Call<List<LeadProductCategoryModel>> call, Response<List<LeadProductCategoryModel>> response) {
                    hideDialog();
                    if (response != null && response.body() != null) {
                        alProductCategory = new ArrayList<String>();
                        alProductCategory.clear();
                        listLeadProductCategory = response.body();
                        listProductCategorySize = listLeadProductCategory.size() - 1;
                        for (int j = 0; j < listProductCategorySize; j++) {
                            alProductCategory.add(listLeadProductCategory.get(j).getName());
                        }
                        strLeadProductCategory = alProductCategory.toArray(new String[alProductCategory.size()]);
                        alertDialogProductCategory = new AlertDialog.Builder(OpportunityNewCompany.this).setTitle("Product Category")
                                .setSingleChoiceItems(strLeadProductCategory, -1, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        btProductCategory.setText(strLeadProductCategory[which]);
                                        alertDialogProductCategory.dismiss();
                                        // The if has no braces, so it governs only the
                                        // productCategoryId assignment. With duplicate names the
                                        // later category wins.
                                        for(int j=0;j<listProductCategorySize;j++){
                                            if(listLeadProductCategory.get(j).getName().equalsIgnoreCase(btProductCategory.getText().toString()))
                                                productCategoryId = listLeadProductCategory.get(j).getCatId();
                                        }

                                    }
                                }).create();
                    } else {
                        Toast.makeText(OpportunityNewCompany.this, "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<List<LeadProductCategoryModel>> call, Throwable t) {
                    Log.e("FAILUREMESSAGE", t.toString());
                    hideDialog();
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Encodes every value as UTF-8 Base64 and posts the new opportunity. Text comes straight from
     * the widgets; ids come from the dialog picks. The ids are set only by those picks, and
     * validation's placeholder checks are what make the picks happen before this method runs.
     */
    private void opportunityCreateData() {
        final String[] base64_login = new String[1];
        final String[] base64_moduleId = new String[1];
        final String[] base64_functionName = new String[1];
        final String[] base64_catId = new String[1];
        final String[] base64_CustomerType = new String[1];
        final String[] base64_customerName = new String[1];
        final String[] base64_companyAddress = new String[1];
        final String[] base64_createdBy = new String[1];
        final String[] base64_faultType = new String[1];
        final String[] base64_companyMobile = new String[1];
        final String[] base64_companyEmail = new String[1];
        final String[] base64_prodDescr = new String[1];
        final String[] base64_followUpDate = new String[1];
        final String[] base64_meetinDate = new String[1];
        final String[] base64_prodctCatId = new String[1];
        final String[] base64_prodctId = new String[1];
        final String[] base64_prodctinstCityId = new String[1];
        final String[] base64_instAddress = new String[1];
        final String[] base64_followUpDescr = new String[1];
        final String[] base64_hiddenLoginId = new String[1];
        final String[] base64_companyCity = new String[1];
        final String base64_SegmentId;
        final String[] base64_companyPhone = new String[1];
        final String[] base64_contactPesonName = new String[1];
        final String[] base64_contactPesonEmail = new String[1];
        final String[] base64_contactPesonNumber = new String[1];
        showDialog();
        try {
            byte[] encrypt1 = loginid.getBytes("UTF-8");
            base64_login[0] = Base64.encode(encrypt1);
            byte[] encrypt2 = "3".getBytes("UTF-8");
            base64_moduleId[0] = Base64.encode(encrypt2);
            byte[] encrypt3 = getString(R.string.createOpportunityReference).getBytes("UTF-8");
            base64_functionName[0] = Base64.encode(encrypt3);
            byte[] encrypt4 = cat_id.getBytes("UTF-8");
            base64_catId[0] = Base64.encode(encrypt4);
            byte[] encrypt5 = strCustomerType.getBytes("UTF-8");
            base64_CustomerType[0] = Base64.encode(encrypt5);
            byte[] encrypt6 = lead_Costomer_name.getText().toString().getBytes("UTF-8");
            base64_customerName[0] = Base64.encode(encrypt6);
            byte[] encrypt7 = lead_address.getText().toString().getBytes("UTF-8");
            base64_companyAddress[0] = Base64.encode(encrypt7);
            // created_by reuses the encoded login id rather than encoding it again.
            base64_createdBy[0] = base64_login[0];
            byte[] encrypt10 = btStates.getText().toString().getBytes("UTF-8");
            base64_companyCity[0] = Base64.encode(encrypt10);
            byte[] encrypt11 = lead_mobileno.getText().toString().getBytes("UTF-8");
            base64_companyMobile[0] = Base64.encode(encrypt11);
            byte[] encrypt12 = lead_email.getText().toString().getBytes("UTF-8");
            base64_companyEmail[0] = Base64.encode(encrypt12);
            byte[] encrypt13 = etProductDescription.getText().toString().getBytes("UTF-8");
            base64_prodDescr[0] = Base64.encode(encrypt13);
            byte[] encrypt14 = tvMeetingdate.getText().toString().getBytes("UTF-8");
            base64_meetinDate[0] = Base64.encode(encrypt14);
            byte[] encrypt15 = tvFollowUpDate.getText().toString().getBytes("UTF-8");
            base64_followUpDate[0] = Base64.encode(encrypt15);
            // The category, product, install-city and segment ids are each the value stored by the
            // last pick in their dialog.
            byte[] encrypt16 = productCategoryId.getBytes("UTF-8");
            base64_prodctCatId[0] = Base64.encode(encrypt16);
            byte[] encrypt17 = productId.getBytes("UTF-8");
            base64_prodctId[0] = Base64.encode(encrypt17);
            byte[] encrypt18 = productDetailCityId.getBytes("UTF-8");
            base64_prodctinstCityId[0] = Base64.encode(encrypt18);
            byte[] encrypt19 = SegmentId.getBytes("UTF-8");
            base64_SegmentId = Base64.encode(encrypt19);
            byte[] encrypt20 = etInstallationAddress.getText().toString().getBytes("UTF-8");
            base64_instAddress[0] = Base64.encode(encrypt20);
            byte[] encrypt21 = tvDescription.getText().toString().getBytes("UTF-8");
            base64_followUpDescr[0] = Base64.encode(encrypt21);
            // Already Base64 of "0"
            base64_hiddenLoginId[0] = "MA==";
            // The id resolved by the State dialog is what goes out under fault_type.
            byte[] encrypt23 = CompanycityId.getBytes("UTF-8");
            base64_faultType[0] = Base64.encode(encrypt23);
            // Encoded from lead_mobileno, the same field as comp_mobile, so comphone and
            // comp_mobile carry the same text.
            byte[] encrypt24 = lead_mobileno.getText().toString().getBytes("UTF-8");
            base64_companyPhone[0] = Base64.encode(encrypt24);
            byte[] encrypt25 = etContactPersonName.getText().toString().getBytes("UTF-8");
            base64_contactPesonName[0] = Base64.encode(encrypt25);
            byte[] encrypt26 = etContactPersonEmail.getText().toString().getBytes("UTF-8");
            base64_contactPesonEmail[0] = Base64.encode(encrypt26);
            byte[] encrypt27 = etContactPersonPhoneNo.getText().toString().getBytes("UTF-8");
            base64_contactPesonNumber[0] = Base64.encode(encrypt27);

            // Keys are the server's field names. prod_name and product_mast_id both carry the
            // product id, and prod_attr_all_val is sent as an empty, unencoded string.
            Map<String, String> params = new HashMap<>();
            params.put("function", base64_functionName[0]);
            params.put("id", base64_login[0]);
            params.put("module_id", base64_moduleId[0]);
            params.put("cat_id", base64_catId[0]);
            params.put("customer_type", base64_CustomerType[0]);
            params.put("hidden_login_id", base64_hiddenLoginId[0]);
            params.put("segment", base64_SegmentId);
            params.put("customer_name1", base64_customerName[0]);
            params.put("company_address", base64_companyAddress[0]);
            params.put("fault_type", base64_faultType[0]);
            params.put("comp_mobile", base64_companyMobile[0]);
            params.put("comp_email", base64_companyEmail[0]);
            params.put("created_by", base64_createdBy[0]);
            params.put("followup_date", base64_followUpDate[0]);
            params.put("descr", base64_prodDescr[0]);
            params.put("meeting_date", base64_meetinDate[0]);
            params.put("prod_cat", base64_prodctCatId[0]);
            params.put("prod_name", base64_prodctId[0]);
            params.put("product_mast_id", base64_prodctId[0]);
            params.put("ins_city", base64_prodctinstCityId[0]);
            params.put("ins_address", base64_instAddress[0]);
            params.put("prod_attr_all_val","");
            params.put("followupdescr", base64_followUpDescr[0]);
            params.put("comphone", base64_companyPhone[0]);
            params.put("ContactPerName", base64_contactPesonName[0]);
            params.put("contPerEmail", base64_contactPesonEmail[0]);
            params.put("contPerNumb", base64_contactPesonNumber[0]);

            ApiInterface apiInterface = ApiClient.getDynamicURL(leadUrl).create(ApiInterface.class);
            Call<List<LeadOpportunityCreateModel>> aboutOpportunityCreate = apiInterface.getOpportunityCreate(basePhpFileName, params);
            aboutOpportunityCreate.enqueue(new Callback<List<LeadOpportunityCreateModel>>() {
                @Override
                public void onResponse(Call<List<LeadOpportunityCreateModel>> call, Response<List<LeadOpportunityCreateModel>> response) {
                    // The progress dialog closes first; nothing else happens for a null body.
                    hideDialog();
                    if (response != null && response.body() != null) {
                        int i = response.body().size() - 1;
                        for (int j = 0; j < i; j++) {
                            // An entry whose success reads True, in any case, shows the server
                            // message, opens the lead list and finishes. Any other entry only
                            // shows its message, and the user stays on the form to retry.
                            if (response.body().get(j).getSuccess().equalsIgnoreCase("True")) {
                                String createOpportunitystatus = response.body().get(j).getMessage();
                                Toast.makeText(OpportunityNewCompany.this, createOpportunitystatus, Toast.LENGTH_SHORT).show();
                                Intent iOpportunityCreate = new Intent(OpportunityNewCompany.this, LeadAllListActivity.class);
                                startActivity(iOpportunityCreate);
                                finish();
                            } else {
                                Toast.makeText(OpportunityNewCompany.this, response.body().get(j).getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<LeadOpportunityCreateModel>> call, Throwable t) {
                    Log.e("FAILUREMESSAGE", t.toString());
                    hideDialog();
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Replaces the default back behaviour by opening the lead list and finishing, so this screen
     * is not kept on the back stack and typed input is lost.
     */
    @Override
    public void onBackPressed()
    {
        Intent i = new Intent(OpportunityNewCompany.this,LeadAllListActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Runs on every resume, so each return to the screen refetches all four lists and rebuilds
     * their dialogs, replacing the earlier ones. The four requests run at the same time, and each
     * calls showDialog and hideDialog. Without a network only a toast appears, and the
     * server-backed dialogs stay as they were, which is null on first start.
     */
    @Override
    public void onResume(){
        super.onResume();
       if(Utils.isNetworkAvailable(OpportunityNewCompany.this)){
                getBranchData();
                getSegementData();
                getProductListData();
                getProductCategoryData();
        }
        else{
            Toast.makeText(getApplicationContext(),"No internet connection",Toast.LENGTH_SHORT).show();
        }
    }
}
