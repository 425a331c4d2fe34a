/*
 * Screen with name, phone and email fields and a submit button for creating a customer. onCreate
 * sets the layout before initView so the view lookups can succeed. The activity registers itself
 * as the button's click listener and fetches the shared Preferences instance.
 */
package com.draterio.smart_crms.activities.pos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.prefrences.Preferences;

public class ActivityCreateCustomer extends AppCompatActivity implements View.OnClickListener {

    private EditText etName, etPhone, etEmail;
    private Button btn_submit;
    private String loginId,catId;
    private Preferences preferences;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_create_cust);
        initView();
    }

    /**
     * Must run after setContentView; otherwise every lookup returns null and setOnClickListener
     * throws NullPointerException.
     */
    public void initView(){
        etName=findViewById(R.id.et_customer_name);
        etPhone=findViewById(R.id.et_contact_no);
        etEmail=findViewById(R.id.et_email_id);
        btn_submit=findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        preferences=  Preferences.getInstance(this);


    }

    @Override
    public void onClick(View v) {

    }

}
