/*
 * Takes the invoices ticked in CollectionDetail and lists them. The user writes a remark, whom to
 * contact and an expected pay date. Submit needs a non-blank remark. submitRemark then sends one
 * coll_add_remark call that carries all the invoice numbers together, so the server gets the same
 * remark for each. The screen closes only when the server answers with error code 0; otherwise it
 * stays open with the user's text, so it can be sent again.
 */
package com.draterio.smart_crms.activities.billing;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.billing.AddRemarkAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.billing.AddRemarkSubmit;
import com.draterio.smart_crms.model.billing.InvoiceDetailModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Adds one collection remark to the invoices ticked in CollectionDetail (extra "model", a HashSet
 * of InvoiceDetailModel; "com_name" is the company name). The remark goes to the server through
 * submitRemark and then shows in each invoice's RemarkHistory.
 */
public class AddRemark extends BaseActivity implements View.OnClickListener {

    /**
     * The ticked invoices from extra "model"; as a set, the order of the numbers sent follows its
     * iteration order, not the order of ticking.
     */
    private HashSet<InvoiceDetailModel> invoices;
    private EditText remark, contactTo, expectedPayDate;
    private Preferences preferences;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_remark_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        // The up-arrow icon is set only from KITKAT on; older versions keep the toolbar's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.tootlbar_title)).setText("Add Remark");

        preferences = Preferences.getInstance(this);
        invoices = (HashSet<InvoiceDetailModel>) getIntent().getSerializableExtra("model");
        ((TextView) findViewById(R.id.add_remark_company)).setText(getIntent().getStringExtra("com_name"));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_add_remark);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same set, so the rows shown are exactly the invoices the remark
        // will go to.
        recyclerView.setAdapter(new AddRemarkAdapter("Add Remark", invoices));

        remark = (EditText) findViewById(R.id.et_remark);
        contactTo = (EditText) findViewById(R.id.et_remark_contact);
        expectedPayDate = (EditText) findViewById(R.id.et_remark_pay_date);
        findViewById(R.id.btn_remark_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_remark_submit) {
            // Only the remark is required; a blank contact or pay date is sent as an empty string.
            if (remark.getText().toString().trim().isEmpty()) {
                showToast("Please enter the remark");
            } else {
                submitRemark();
            }
        }
    }

    /** Stores the remark for every ticked invoice; the screen closes once the server has it. */
    private void submitRemark() {
        // Collected first so that all invoices go in one request; e.g. invoices A1 and A2 become
        // inv_no "A1,A2".
        List<String> numbers = new ArrayList<>();
        for (InvoiceDetailModel invoice : invoices) {
            numbers.add(invoice.getInvoiceNo());
        }
        showDialog();
        HashMap<String, String> map = new HashMap<>();
        // Module id 3, the id Billing also logs out with; each value goes through
        // getBase64EncodedString.
        map.put("module_id", getBase64EncodedString("3"));
        map.put("cat_id", getBase64EncodedString(preferences.getString("cat_id")));
        map.put("id", getBase64EncodedString(preferences.getString("login_id")));
        map.put("company_id", getBase64EncodedString(preferences.getString("company_id")));
        map.put("function", getBase64EncodedString("coll_add_remark"));
        map.put("inv_no", getBase64EncodedString(TextUtils.join(",", numbers)));
        map.put("remark", getBase64EncodedString(remark.getText().toString().trim()));
        map.put("cont_to", getBase64EncodedString(contactTo.getText().toString().trim()));
        map.put("expected_pay_date", getBase64EncodedString(expectedPayDate.getText().toString().trim()));

        // The client is built on the "bms" preference, and the call names the "BMS_PHP_FILE"
        // script, the same pair Billing's payment call uses.
        ApiInterface apiInterface = ApiClient.getDynamicURL(preferences.getString("bms")).create(ApiInterface.class);
        apiInterface.submitRemark(preferences.getString("BMS_PHP_FILE"), map).enqueue(new Callback<AddRemarkSubmit>() {
            @Override
            public void onResponse(Call<AddRemarkSubmit> call, Response<AddRemarkSubmit> response) {
                hideDialog();
                // With no body the answer can't be read; the screen stays open so the remark can
                // be sent again.
                if (response.body() == null) {
                    showToast("Unable to submit the remark");
                    return;
                }
                showToast(response.body().getMsg());
                // Any other error code shows the server's message and keeps the form as it is.
                if (response.body().getErrorCode() == 0) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<AddRemarkSubmit> call, Throwable t) {
                hideDialog();
                // Shows the network error's message; the form stays filled for another try.
                showToast(t.getMessage());
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font settings to this
        // screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; every item still goes on to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
