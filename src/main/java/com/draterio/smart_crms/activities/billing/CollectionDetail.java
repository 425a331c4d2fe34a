/*
 * Fetches a customer's invoices with payment due and lets the user pick some of them, either to
 * add a remark or to go on to payment. onCreate sets up the toolbar and views and reads the ids
 * and server settings from Preferences. It then fills the header from the CollectionDataModel in
 * the intent and calls apiCall to load the invoices into the RecyclerView. The list adapter
 * reports selection through callback and removeCallBack, which copy items of itemList into or out
 * of invoiceHashSet. onClick passes that set to AddRemark or Billing and refuses when the set is
 * empty.
 */
package com.draterio.smart_crms.activities.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.billing.CollectionDetailListAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.interfaces.ColListAdapterCallBack;
import com.draterio.smart_crms.model.billing.CollectionDataModel;
import com.draterio.smart_crms.model.billing.InvoiceDetailModel;
import com.draterio.smart_crms.model.billing.InvoiceModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.VerticalSpaceItemDecoration;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * CollectionDetail - The page show list of available bills with payment due and total balance
 */

public class CollectionDetail extends BaseActivity implements ColListAdapterCallBack,View.OnClickListener

{
    private Toolbar toolbar;
    private TextView companyName;
    private TextView cusCode;
    private TextView balance;
    private TextView contact;
    private TextView add;
    private Button payment,btnAddRemark;
    private TextView initial;
    private RecyclerView recyclerView;
    TextView title;
    /**
     * Starts empty and is replaced by the server's invoice list; the positions from the adapter
     * callbacks index into it.
     */
    private List<InvoiceDetailModel> itemList ;
    private CollectionDataModel model;
    /**
     * The selected invoices; because this is a HashSet, adding an invoice equal to one already in
     * the set keeps a single entry.
     */
    private HashSet<InvoiceDetailModel> invoiceHashSet;
    private String loginId;
    private String catId;
    private String company_id;
    private Preferences preferences;
    private String bmsUrl;
    private String basePhpFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_detail_activity);
        setToolBar();
        initView();
        // When the extra is missing the header stays unfilled, and apiCall then throws on
        // model.getCustomerCode, which its NullPointerException handler catches, so no request is
        // sent.
        model = (CollectionDataModel) getIntent().getSerializableExtra("model");
        if (model != null) {
            companyName.setText(model.getCompName());

            cusCode.setText("Cus. code / gl code : "+model.getCustomerCode());
            contact.setText("Conatct : " + model.getContact());
            add.setText("Address : " + model.getAddress());
            balance.setText("Total Amount:" + model.getTotal_ballance());

            // Shows the first letter of the company name in upper case, for example "delta" gives
            // "D"; this is skipped when the name is empty.
            if (companyName.getText().length() > 0){
                char upperTemp = companyName.getText().charAt(0);
                initial.setText(""+Character.toUpperCase(upperTemp));
            }

        }
     apiCall();
    }

    private void initView(){
        // initView must run before apiCall, because it loads the ids, URL and script name that the
        // request encodes.
        preferences = Preferences.getInstance(this);
        invoiceHashSet = new HashSet<>();
        itemList  =new ArrayList<>();
        loginId = preferences.getString("login_id");
        catId = preferences.getString("cat_id");
        company_id = preferences.getString("company_id");

        title = (TextView) findViewById(R.id.tootlbar_title);
        btnAddRemark= (Button) findViewById(R.id.coldetail_addremark);
        companyName = (TextView) findViewById(R.id.col_detail_customer_name);
        cusCode = (TextView) findViewById(R.id.col_detail_customer_code);
        balance = (TextView) findViewById(R.id.col_Balance);
        payment = (Button) findViewById(R.id.coldetail_submit);
        payment.setOnClickListener(this);
        contact = (TextView) findViewById(R.id.col_detail_customer_contact);
        add = (TextView) findViewById(R.id.col_detail_customer_address);
        initial = (TextView) findViewById(R.id.col_detail_initiial_text);
        recyclerView = (RecyclerView) findViewById(R.id.col_detail_list);
        recyclerView.setNestedScrollingEnabled(false);
        // Adds a vertical gap of 15 between invoice rows.
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(15));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        title.setText("Collection Detail");
        btnAddRemark.setOnClickListener(this);

        //getting BMS URL and FILE name from preferences
        bmsUrl = preferences.getString("bms");
        basePhpFileName = preferences.getString("BMS_PHP_FILE");


    }

    private void setToolBar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * This function fetch list of available bills with payment due
     */
    public void apiCall() {
        // The dialog is hidden in both onResponse and onFailure.
        showDialog();
        try {
            byte[] data = loginId.getBytes("UTF-8");
            String login_base_64 = Base64.encode(data);
            String cat_base64 = Base64.encode(catId.getBytes("UTF-8"));
            String moduleBAse64 = Base64.encode("3".getBytes("UTF-8"));
            String func_base64 = Base64.encode("collection_inv_detail".getBytes("UTF-8"));
            // The customer code from the intent model identifies whose invoices are fetched; the
            // other values are encoded the same way as the ids.
            String cusCode_base64 =  Base64.encode(model.getCustomerCode().getBytes("UTF-8"));
            String company_id_base64=Base64.encode(company_id.getBytes("UTF-8"));


            ApiInterface apiService = ApiClient.getDynamicURL(bmsUrl).create(ApiInterface.class);

            // The argument order (customer code, module, category, login, function, company) must
            // match the inv_detail signature.
            Call<InvoiceModel> call = apiService.inv_detail(basePhpFileName,cusCode_base64,moduleBAse64,cat_base64,
                    login_base_64,func_base64,company_id_base64);

            call.enqueue(new retrofit2.Callback<InvoiceModel>() {
                @Override
                public void onResponse(Call<InvoiceModel> call, Response<InvoiceModel> response) {

                    // Catching NullPointerException covers a missing body or error field; the
                    // dialog is already hidden before either can be read.
                    try {
                        call.request().url();
                        hideDialog();
                        Log.d("RESPONSE", response.toString());
                        // The list is bound only when the error code is "0"; any other code leaves
                        // the previous list in place and shows no message.
                        if (response.body().getInvoiceError().equals("0")) {
                            itemList = response.body().getInvoiceList();
                            recyclerView.setAdapter(new CollectionDetailListAdapter(itemList, "Collection detail list", CollectionDetail.this));

                        }
                    } catch (NullPointerException e) {
                        Toast.makeText(CollectionDetail.this, "Unable to load invoices", Toast.LENGTH_LONG).show();
                        Log.i("tag", e.getLocalizedMessage());
                    }
                }

                @Override
                public void onFailure(Call<InvoiceModel> call, Throwable t) {
                    hideDialog();
                    Toast.makeText(CollectionDetail.this, "Unable to load invoices", Toast.LENGTH_LONG).show();
                    call.request().url();
                    Log.d("ERROR", t.toString());
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow closes the screen, and it plays the zoom and slide-out animation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void callback(int position) {
        // The adapter calls this when a row is selected and removeCallBack when it is deselected,
        // both with positions into itemList.
        invoiceHashSet.add(itemList.get(position));
    }
    @Override
    public void removeCallBack(int position) {
        invoiceHashSet.remove(itemList.get(position));
    }
    @Override
    public void onClick(View v) {
        // Both buttons require at least one selected invoice and pass the set as a Serializable
        // extra under "model". Under "com_name", AddRemark receives the company name while Billing
        // receives the customer code.
        switch (v.getId()){
            case R.id.coldetail_addremark:
                if (invoiceHashSet.size()!=0){
                Intent i= new Intent(this,AddRemark.class);
                i.putExtra("model",invoiceHashSet);
                i.putExtra("com_name",model.getCompName());
                startActivity(i);}
                else {Toast.makeText(this, "Please Select atleast one invoice", Toast.LENGTH_LONG).show();}
                break;
            case R.id.coldetail_submit:
                if (invoiceHashSet.size()!=0){
                    Intent i=new Intent(this,Billing.class);
                    i.putExtra("model",invoiceHashSet);
                    i.putExtra("com_name",model.getCustomerCode());
                    startActivity(i);

                }
                else {Toast.makeText(this, "Please Select atleast one invoice", Toast.LENGTH_LONG).show();}
        }

    }
}
