/*
 * Lets the user find an existing customer and load that customer's details into the opportunity
 * form. A single-choice dialog picks the search field, which sets searchValue and rebuilds the
 * autocomplete adapter. Picking a suggestion calls getCompanyData, which posts Base64-encoded
 * parameters to the server from preferences and copies the returned contact data into the text
 * fields. Next opens OpportunityNewCompany with only the incoming customerType extra. The back key
 * returns to LeadAllListActivity. onCreate must call initViews before initVariables and
 * setToolBar, because those two methods use the views it looks up.
 */
package com.draterio.smart_crms.activities.lead;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.lead.ExistingCompanyAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.lead.CompanyDataModel;
import com.draterio.smart_crms.model.lead.CompanyListModel;
import com.draterio.smart_crms.model.lead.LeadDataModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Response;

public class OpportunityExistingCustomerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built once in onCreate and shown again each time the selector button is pressed.
     */
    private AlertDialog alertDialogExistingCompanyName;
    private Preferences preferences;
    private String loginid,cat_id;
    private String URL;
    /**
     * These labels are both the dialog items and the keys matched by existingComapny, so a label
     * changed here must also change there.
     */
    private String[] strExistingComapnyName = {"Company Name", "Customer Code", "GL code"};
    private AutoCompleteTextView etExistingCompName;
    private Button btExistingSelectCompanyName;
    /**
     * Column key passed to ExistingCompanyAdapter; it stays null until the user picks a field in
     * the dialog.
     */
    private String searchValue;
    private Button btNextCustomerDetails;
    private EditText lead_Costomer_name,lead_address,lead_mobileno,lead_contact_person_name,lead_email,present_address;
    private String leadUrl;
    private String basePhpFileName;
    private EditText etContactPersonPhoneNo,companyMobileNo,companyMobileNum;
    private Toolbar toolbar;
    private ImageView iv_back_arrow,ivLogo;
    private TextView title1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opportunity_existing_customer);

        // Order matters: initVariables and setToolBar dereference views that initViews assigns, so
        // running them first would throw a NullPointerException.
        initViews();
        initVariables();
        setListeners();
        setToolBar();

        // The click listener refers to this field, which is assigned before the dialog can be
        // shown.
        alertDialogExistingCompanyName = new AlertDialog.Builder(this)
                .setSingleChoiceItems(strExistingComapnyName, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen label is written to the button and read back to pick the key,
                        // so which = 1 gives "Customer Code", then searchValue "cust_code", then a
                        // new adapter using it.
                        btExistingSelectCompanyName.setText(strExistingComapnyName[which]);
                        existingComapny(btExistingSelectCompanyName.getText().toString());
                        setAdapter();
                        alertDialogExistingCompanyName.dismiss();
                    }
                })
                .create();

    }

    /**
     * Maps a dialog label to the column key sent for searching; a string matching no case leaves
     * searchValue unchanged.
     */
    private void existingComapny(String value) {
        switch (value){
            case "Company Name":
                searchValue="company_name";
                break;
            case "Customer Code":
                searchValue="cust_code";
                break;
            case "GL code":
                searchValue="um_gl_code";
                break;
        }

    }

    private void setListeners() {
        btExistingSelectCompanyName.setOnClickListener(this);
    }

    /**
     * A new adapter replaces the old one so that later suggestions use the current searchValue.
     */
    private void setAdapter() {
        ExistingCompanyAdapter existingCompanyAdapter = new ExistingCompanyAdapter(this, R.layout.fragment_add_stock, searchValue);
        etExistingCompName.setAdapter(existingCompanyAdapter);
    }

    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        lead_email = (EditText) findViewById(R.id.lead_email);
        companyMobileNo = (EditText) findViewById(R.id.companyMobileNo);
        lead_mobileno = (EditText) findViewById(R.id.lead_mobileno);
        present_address = (EditText) findViewById(R.id.present_address);
        btNextCustomerDetails= (Button) findViewById(R.id.btNextCustomerDetails);
        // The Next button's listener is set here, while the selector's listener is set in
        // setListeners.
        btNextCustomerDetails.setOnClickListener(this);
        btExistingSelectCompanyName = (Button) findViewById(R.id.btExistingSelectCompanyName);
        etExistingCompName = (AutoCompleteTextView) findViewById(R.id.etExistingCompName);
        etContactPersonPhoneNo= (EditText) findViewById(R.id.etContactPersonPhoneNo);
        lead_contact_person_name= (EditText) findViewById(R.id.lead_contact_person_name);
        lead_Costomer_name= (EditText) findViewById(R.id.lead_Costomer_name);
        lead_address= (EditText) findViewById(R.id.lead_address);
            companyMobileNum= (EditText) findViewById(R.id.companyMobileNo);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btExistingSelectCompanyName:
                alertDialogExistingCompanyName.getListView().setSelection(-1);
                alertDialogExistingCompanyName.show();
                break;
            case R.id.btNextCustomerDetails:
                // Next carries on to the new-opportunity form with this screen's customer type.
                Intent iNewOpportunity = new Intent(OpportunityExistingCustomerActivity.this, OpportunityNewCompany.class);
                // Forwards the customerType extra this activity was started with; it is null if
                // the caller did not set one.
                iNewOpportunity.putExtra("customerType", getIntent().getStringExtra("customerType"));
                startActivity(iNewOpportunity);
                // Finishing removes this screen, so going back from the next form does not return
                // here.
                finish();
                break;
        }
    }

    private void initVariables() {
        preferences=Preferences.getInstance(OpportunityExistingCustomerActivity.this);
        loginid=preferences.getString("login_id");
        cat_id=preferences.getString("cat_id");
        URL=preferences.getString("url");
        leadUrl=preferences.getString("oms");
        iv_back_arrow.setVisibility(View.VISIBLE);
        basePhpFileName=preferences.getString("oms_php_file");

        // Created before any field is chosen, so searchValue is still null for this first adapter.
        ExistingCompanyAdapter existingCompanyAdapter = new ExistingCompanyAdapter(this, R.layout.fragment_add_stock, searchValue);
        etExistingCompName.setAdapter(existingCompanyAdapter);

        etExistingCompName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes the adapter's items are CompanyListModel objects; only the chosen item's
                // customer id is used for the lookup.
                CompanyListModel companyListModel= (CompanyListModel) parent.getAdapter().getItem(position);
                getCompanyData(companyListModel.getCustId());
            }
        });
    }

    private void setToolBar() {
        setSupportActionBar(toolbar);
        ivLogo.setVisibility(View.VISIBLE);
        // getSupportActionBar returns the toolbar installed just above, so it is not null here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setVisibility(View.GONE);
    }
    /**
     * Shows the progress dialog, then Base64-encodes each value as UTF-8 and posts the request
     * asynchronously. The module id is fixed at "3" and the function name is "customer_info".
     */
    private void getCompanyData(String customerId) {
        showDialog();
        try {
            // A null loginid, cat_id or customerId throws here; the empty catch below swallows it,
            // so no request is sent and hideDialog is not called.
            byte[] data = loginid.getBytes("UTF-8");
            String base64_login = Base64.encode(data);
            data = cat_id.getBytes("UTF-8");
            String base64_catId = Base64.encode(data);
            data = "3".getBytes("UTF-8");
            String base64_moduleId = Base64.encode(data);
            data = "customer_info".getBytes("UTF-8");
            String base64_functionName = Base64.encode(data);
            data = customerId.getBytes("UTF-8");
            String base64_custId = Base64.encode(data);
            List<LeadDataModel> l = new ArrayList<LeadDataModel>();
            int i1 = l.size() - 1;


            Map<String, String> params = new HashMap<String, String>();
            params.put("function", base64_functionName);
            params.put("customer_id", base64_custId);
            params.put("cat_id", base64_catId);
            // The login id is sent under both the "id" and "login_id" keys.
            params.put("id", base64_login);
            params.put("login_id", base64_login);
            params.put("module_id", base64_moduleId);


            // Builds the Retrofit client for the "oms" base URL; the PHP file name from
            // preferences selects the endpoint path.
            ApiInterface apiInterface = ApiClient.getDynamicURL(leadUrl).create(ApiInterface.class);

            Call<List<CompanyDataModel>> aboutLogin = apiInterface.getLeadCompanyDataModel(basePhpFileName, params);
            // The call runs off the main thread; Retrofit on Android delivers both callbacks on
            // the main thread, so the fields can be set from them.
            aboutLogin.enqueue(new retrofit2.Callback<List<CompanyDataModel>>() {
                @Override
                public void onResponse(Call<List<CompanyDataModel>> call, Response<List<CompanyDataModel>> response) {

                    // The progress dialog is hidden before the body is checked, so it closes on
                    // success and on server error alike.
                    hideDialog();
                    // Retrofit gives a null body for a non-2xx status, and that case shows the
                    // toast.
                    if (response != null && response.body() != null) {
                        int CompanyDataCount = response.body().size();

                        // Each element whose isSuccess is "true", in any letter case, overwrites
                        // all six fields, so the last such element wins; other elements are
                        // skipped without a message.
                        for(int i=0;i<CompanyDataCount;i++)
                        {
                            if (response.body().get(i).getIsSuccess() != null && response.body().get(i).getIsSuccess().equalsIgnoreCase("true")) {
                                lead_Costomer_name.setText(response.body().get(i).getResponse().getCompanyName());
                                lead_contact_person_name.setText(response.body().get(i).getResponse().getContactName());
                                lead_email.setText(response.body().get(i).getResponse().getEmailId());
                                lead_mobileno.setText(response.body().get(i).getResponse().getMobNo());
                                lead_address.setText(response.body().get(i).getResponse().getContactAddress());
                                present_address.setText(response.body().get(i).getResponse().getPresentAddress());
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(OpportunityExistingCustomerActivity.this, "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<CompanyDataModel>> call, Throwable t) {
                    // A network or parsing failure is only logged, and the user sees just the
                    // dialog close.
                    Log.e("FAILUREMESSAGE", t.toString());
                    hideDialog();
                }
            });

        } catch (Exception e) {
        }

    }

    @Override
    public void onBackPressed() {
        // Starts the lead list instead of popping back, then finishes this screen.
        Intent i = new Intent(OpportunityExistingCustomerActivity.this, LeadAllListActivity.class);
        startActivity(i);
        finish();
    }

}
