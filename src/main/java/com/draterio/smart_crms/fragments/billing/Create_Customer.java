/*
 * Collects new-customer details in fifteen text fields and two spinners, and validates them on
 * Submit before posting. onCreateView looks up the views, reads the BMS URL and PHP file name,
 * then fills both spinners, whose first entry is a prompt. onClick routes Submit through
 * isFormFilled to createCustomer and routes Cancel to clearForm; isFormFilled and clearForm walk
 * the same list from fields(). createCustomer shows the activity dialog, passes every value
 * through the activity's getBase64EncodedString and clears the form only on a successful reply.
 */
package com.draterio.smart_crms.fragments.billing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.billing.Billing;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.pos.AddCustomer.Customer;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for entering a new customer, which Submit sends to the billing server (create_customer).
 * The billing endpoint and PHP file name are read from preferences when the view is created.
 */
public class Create_Customer extends Fragment implements View.OnClickListener {
    private EditText company_name, username, password, pin_code, customer_email, customer_address, Gst_no,
            pan_number, opening_balance, opening_remark, contact_per_name, contact_per_email,
            contact_per_mobile, contact_per_address, contact_person_designation;
    private Spinner createdby, branch,status, customertype,currency_type;
    private Button submit, cancel;
    private String basePhpFileName, bmsUrl;
    private Preferences preferences;
    private Billing activityContext;
    /**
     * Position 0 of each array is a prompt, not a value; isFormFilled rejects it and clearForm
     * resets to it.
     */
    private String[] mode = {"Status", "Active", "Inactive"};
    private String[] client_type = {"Client Type", "Corporate", "Residential", "Other"};
    private ArrayAdapter<String> status_adapter, Client_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create__customer, container, false);
        // initView runs before activityContext is set, which works because it only finds views and
        // sets listeners.
        initView(view);
        activityContext = (Billing) getActivity();
        preferences = Preferences.getInstance(activityContext);
        bmsUrl = preferences.getString("bms");
        basePhpFileName = preferences.getString("BMS_PHP_FILE");
        initVariable();
        return view;
    }

    private void initView(View view) {
        company_name = (EditText) view.findViewById(R.id.company__names);
        username = (EditText) view.findViewById(R.id.et_username);
        password = (EditText) view.findViewById(R.id.password);
        Gst_no = (EditText) view.findViewById(R.id.Gst_no);
        customer_email = (EditText) view.findViewById(R.id.customerMail);
        customer_address = (EditText) view.findViewById(R.id.et_customer_address);
        pin_code = (EditText) view.findViewById(R.id.pincode);
        pan_number = (EditText) view.findViewById(R.id.et_panno);
        opening_balance = (EditText) view.findViewById(R.id.et_openbalance);
        opening_remark = (EditText) view.findViewById(R.id.opening_balance_remark);
        cancel = (Button) view.findViewById(R.id.btn_canceled);
        submit = (Button) view.findViewById(R.id.btn_submitted);
        customertype = (Spinner) view.findViewById(R.id.client_type);
        status = (Spinner) view.findViewById(R.id.status);

        contact_per_name = (EditText) view.findViewById(R.id.et_contactName);
        contact_per_email = (EditText) view.findViewById(R.id.et_ContactEmail);
        contact_per_mobile = (EditText) view.findViewById(R.id.et_ContactPhone);
        contact_per_address = (EditText)view.findViewById(R.id.et_ContactAddress);
        contact_person_designation = (EditText)view.findViewById(R.id.et_ContactDesignation);
        cancel = (Button) view.findViewById(R.id.btn_canceled);
        submit = (Button) view.findViewById(R.id.btn_submitted);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void initVariable(){
        status_adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mode);
        status.setAdapter(status_adapter);
        Client_adapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_1,client_type);
        customertype.setAdapter((Client_adapter));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submitted:
                // Every field must be filled and both spinners moved off their prompt entry.
                if (isFormFilled()) {
                    createCustomer();
                } else {
                    activityContext.showToast("Please fill all the fields");
                }
                break;
            case R.id.btn_canceled:
                clearForm();
                break;
        }
    }

    /**
     * Shared by isFormFilled and clearForm, so a new text field must be added here to be validated
     * and cleared. This list is not used to build the request map, so the field needs its own
     * entry there too.
     */
    private EditText[] fields() {
        return new EditText[]{company_name, username, password, Gst_no, customer_email, customer_address, pin_code,
                pan_number, opening_balance, opening_remark, contact_per_name, contact_per_email, contact_per_mobile,
                contact_per_address, contact_person_designation};
    }

    private boolean isFormFilled() {
        for (EditText field : fields()) {
            // Text is trimmed first, so a field holding only spaces counts as empty; the first
            // empty field ends the check.
            if (field.getText().toString().trim().isEmpty()) {
                return false;
            }
        }
        // Both spinners must be past the prompt at 0. For example, Active (1) with Other (3)
        // passes, while Status (0) fails.
        return status.getSelectedItemPosition() > 0 && customertype.getSelectedItemPosition() > 0;
    }

    private void clearForm() {
        for (EditText field : fields()) {
            field.setText("");
        }
        // Selecting 0 puts each spinner back on its prompt entry.
        status.setSelection(0);
        customertype.setSelection(0);
    }

    private String value(EditText field) {
        // Trimming matches isFormFilled, so the value sent is the same text that passed
        // validation.
        return activityContext.getBase64EncodedString(field.getText().toString().trim());
    }

    /** Sends the form to the BMS server, which stores the new customer. */
    private void createCustomer() {
        activityContext.showDialog();
        HashMap<String, String> map = new HashMap<>();
        // The fixed request values and the session ids from preferences go through the same
        // encoding helper as the form fields.
        map.put("function", activityContext.getBase64EncodedString("create_customer"));
        map.put("module_id", activityContext.getBase64EncodedString("3"));
        map.put("cat_id", activityContext.getBase64EncodedString(preferences.getString("cat_id")));
        map.put("id", activityContext.getBase64EncodedString(preferences.getString("login_id")));
        map.put("company_id", activityContext.getBase64EncodedString(preferences.getString("company_id")));
        map.put("company_name", value(company_name));
        map.put("username", value(username));
        map.put("password", value(password));
        map.put("gst_no", value(Gst_no));
        map.put("email", value(customer_email));
        map.put("address", value(customer_address));
        map.put("pin_code", value(pin_code));
        map.put("pan_no", value(pan_number));
        map.put("opening_balance", value(opening_balance));
        map.put("opening_remark", value(opening_remark));
        map.put("contact_name", value(contact_per_name));
        map.put("contact_email", value(contact_per_email));
        map.put("contact_mobile", value(contact_per_mobile));
        map.put("contact_address", value(contact_per_address));
        map.put("contact_designation", value(contact_person_designation));
        // The spinners send their displayed label, such as Active or Corporate, rather than a
        // position.
        map.put("status", activityContext.getBase64EncodedString(status.getSelectedItem().toString()));
        map.put("client_type", activityContext.getBase64EncodedString(customertype.getSelectedItem().toString()));

        ApiInterface apiInterface = ApiClient.getDynamicURL(bmsUrl).create(ApiInterface.class);
        apiInterface.getAddCustomer(basePhpFileName, map).enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                // The dialog is hidden first so that every path below leaves the screen usable.
                activityContext.hideDialog();
                Customer body = response.body();
                if (body == null) {
                    activityContext.showToast("Unable to create customer, please try again");
                    return;
                }
                activityContext.showToast(body.getMsg());
                // Only an error code of 0 clears the form. Any other code keeps the input for
                // correction after the server's message is shown.
                if (body.getErrorCode() == 0) {
                    clearForm();
                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                activityContext.hideDialog();
                // The throwable's own message is used as the toast text.
                activityContext.showToast(t.getMessage());
            }
        });
    }
}
