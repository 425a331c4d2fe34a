/*
 * Shows the fields of one InvoiceDetailModel that arrives under "model" in the launching intent,
 * as read-only text. onCreate sets up the toolbar, binds one text view per field and fills each
 * view from the matching getter. When the extra is absent, the views keep their layout text. The
 * home arrow closes the screen with the same zoom and slide-out animation used by
 * CollectionDetail.
 */
package com.draterio.smart_crms.activities.billing;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.model.billing.InvoiceDetailModel;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 *  InvoiceDetail - Activity showing the detail of particular bill
 *
 */
public class InvoiceDetail extends BaseActivity {
    private InvoiceDetailModel model;
    /**
     * Ten text views, each bound to a single field of the model.
     */
    private TextView invoice_no,amt,balance,due_date,update_due,date,status,crm2,contact_to,remark;
    private Toolbar toolbar;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_invoice_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setLogo(R.drawable.toolbar_logo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        title = (TextView)findViewById(R.id.tootlbar_title);
        title.setText("Invoice Detail");

        // Null when the extra is missing, in which case the field views below stay as they were
        // inflated.
        model =(InvoiceDetailModel)getIntent().getSerializableExtra("model");

        invoice_no =(TextView)findViewById(R.id.coldetail_invoice_no);

        amt =(TextView)findViewById(R.id.coldetail_inv_amt);

        balance =(TextView)findViewById(R.id.coldetail_inv_bal);

        due_date =(TextView)findViewById(R.id.coldetail_inv_due_date);

        update_due =(TextView)findViewById(R.id.coldetail_inv_update_due_date);

        date =(TextView)findViewById(R.id.coldetail_inv_date);

        status =(TextView)findViewById(R.id.coldetail_inv_status);

        crm2 =(TextView)findViewById(R.id.coldetail_inv_crm2);
        contact_to =(TextView)findViewById(R.id.coldetail_inv_contact);

        remark =(TextView)findViewById(R.id.coldetail_inv_remark);

        // Each value is set directly from its getter, with no formatting or label added.
        if(model!=null){
            invoice_no.setText(model.getInvoiceNo());
            amt.setText(model.getAmount());
            balance.setText(model.getBalance());
            due_date.setText(model.getDueDate());
            update_due.setText(model.getUpdateDueDate());
            date.setText(model.getInvDate());
            status.setText(model.getInvStatus());
            crm2.setText(model.getcrm2());
            contact_to.setText(model.getContactPerson());
            remark.setText(model.getCollectionRemark());
        }

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled here; other items fall through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
        }
        return super.onOptionsItemSelected(item);
    }

}
