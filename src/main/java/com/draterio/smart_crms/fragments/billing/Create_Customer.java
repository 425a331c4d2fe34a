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
import com.draterio.smart_crms.prefrences.Preferences;

/**
 * Form for entering a new customer. The billing endpoint and PHP file name are read from
 * preferences when the view is created.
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
     * Element 0 of each array is a prompt label that appears as the spinner's first entry, not a
     * real choice.
     */
    private String[] mode = {"Status", "Active", "Inactive"};
    private String[] client_type = {"Client Type", "Corporate", "Residential", "Other"};
    private ArrayAdapter<String> status_adapter, Client_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create__customer, container, false);
        initView(view);
        // The host must be Billing, or this cast throws ClassCastException.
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
        // simple_list_item_1 is used for both the closed spinner and its drop-down rows, since no
        // separate drop-down resource is set.
        status_adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mode);
        status.setAdapter(status_adapter);
        Client_adapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_1,client_type);
        customertype.setAdapter((Client_adapter));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
