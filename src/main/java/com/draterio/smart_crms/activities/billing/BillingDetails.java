/*
 * Loads and shows the billing details for one customer order passed in the launching intent, and
 * lets the user ask the server for that customer's invoice approval status. onCreate first reads
 * the login, category and company ids from Preferences. initView then binds the views and takes
 * the customer id and billing date from the serialized NewOrderDataModel. A blocking spinner is
 * shown and getBillingDetails fetches the service rows and advance payments, closing the spinner
 * when the call finishes. Both network methods send every parameter Base64-encoded from UTF-8
 * through a Retrofit ApiInterface built on the "bms" base URL stored in preferences.
 */
package com.draterio.smart_crms.activities.billing;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.billing.BillingServiceAdapter;
import com.draterio.smart_crms.adapters.billing.PaymentDataAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.interfaces.ProductGridCallback;
import com.draterio.smart_crms.model.billing.BillingDetailModel;
import com.draterio.smart_crms.model.billing.BillingModel;
import com.draterio.smart_crms.model.billing.NewOrderDataModel;
import com.draterio.smart_crms.model.billing.PaymentApprovalModel;
import com.draterio.smart_crms.model.billing.PaymentDataModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.SimpleItemDecoration;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BillingDetails extends BaseActivity implements ProductGridCallback {
    private Toolbar toolbar;
    private TextView title;
    private RecyclerView rvServices, rvPayment;
    /**
     * The three ids come from Preferences and the customer id and date come from the intent's
     * order model; each one is sent as an encoded request parameter.
     */
    private String loginId, catId, company_id, cust_id, date;
    private Preferences preferences;
    private NewOrderDataModel orderDataModel;
    private ProgressDialog progressDialog;
    private TextView approve;
    private ImageView ivCreateAprove;
    private TextView tvCustomerName, tvCustomerCode;
    /**
     * Holds the service rows whose checked flag is set; callback adds and removes entries using
     * positions that index into billingDetailModel.
     */
    private ArrayList<BillingDetailModel> checkedBillsList;
    private ExpandableListView expListView;
    private List<String> listDataHeader;
    /**
     * The base URL for the dynamic Retrofit client; basePhpFileName is passed as the first
     * argument of every API call.
     */
    private String bmsUrl;
    /**
     * Starts empty and is replaced by the list in the billing response, so callback positions only
     * make sense after that response has been bound to the adapter.
     */
    private ArrayList<BillingDetailModel> billingDetailModel;
    private String basePhpFileName;
    private RelativeLayout layoutCreateBill;
    private LinearLayout linAdvancePayment,linServiceDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billing_details_activity);
        preferences = Preferences.getInstance(this);

        // These values must be read before getBillingDetails runs, because it calls getBytes on
        // each one and a missing preference would throw inside the request setup.
        loginId = preferences.getString("login_id");
        catId = preferences.getString("cat_id");
        company_id = preferences.getString("company_id");
        catId = preferences.getString("cat_id");
        company_id = preferences.getString("company_id");
        // initView has to run before the toolbar is used, since it binds toolbar and title and
        // loads the order model that the request needs.
        initView();
        toolbar.setLogo(R.drawable.toolbar_logo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title.setText("Billing Details");
        // The dialog cannot be cancelled by the user; it is closed only in the onResponse or
        // onFailure callback of getBillingDetails.
        progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        getBillingDetails();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.tootlbar_title);
        ivCreateAprove = (ImageView) findViewById(R.id.ivCreateApproveBill);
        tvCustomerName = (TextView) findViewById(R.id.tv_cust_name);
        tvCustomerCode = (TextView) findViewById(R.id.tv_cust_code);
        rvServices = (RecyclerView) findViewById(R.id.lv_services);
        rvPayment = (RecyclerView) findViewById(R.id.rv_payments);

        linServiceDetails = (LinearLayout) findViewById(R.id.lin_service_details);
        linAdvancePayment = (LinearLayout) findViewById(R.id.lin_advance_payment) ;
        checkedBillsList = new ArrayList<>();
        // The launching intent must carry a NewOrderDataModel under "list_item", whose customer id
        // and billing date become parameters of the billing request.
        orderDataModel = (NewOrderDataModel) getIntent().getSerializableExtra("list_item");
        cust_id = orderDataModel.getCustomer_id();
        date = orderDataModel.getBillingDate();
        tvCustomerName.setText(orderDataModel.getCompanyName());
        tvCustomerCode.setText(orderDataModel.getCusCode());
        billingDetailModel = new ArrayList<>();
        // The approve icon is always shown here, and tapping it calls getApprovalStatus.
        ivCreateAprove.setVisibility(View.VISIBLE);
        // approve is never bound to a view
        if (approve != null) {
            approve.setVisibility(View.VISIBLE);
        }
        preferences = Preferences.getInstance(this);
        // The URL and script name have to be set before getBillingDetails, which onCreate calls
        // only after initView returns.
        bmsUrl = preferences.getString("bms");
        basePhpFileName = preferences.getString("BMS_PHP_FILE");
        ivCreateAprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApprovalStatus();
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy library so that its custom fonts are applied
        // to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item closes the activity, not only the home arrow.
        finish();
        return super.onOptionsItemSelected(item);
    }

    private void getBillingDetails() {
        // A fresh Retrofit service is built for each call from the stored base URL.
        ApiInterface apiInterface = ApiClient.getDynamicURL(bmsUrl)
                .create(ApiInterface.class);


        try {
            // Each value is turned into UTF-8 bytes and then Base64-encoded; the function name
            // chooses the server operation, and the module value is a fixed literal shared with
            // getApprovalStatus.
            byte[] data = loginId.getBytes("UTF-8");
            String login_base_64 = Base64.encode(data);
            String cat_base64 = Base64.encode(catId.getBytes("UTF-8"));
            String moduleBAse64 = Base64.encode("3".getBytes("UTF-8"));
            String func_base64 = Base64.encode("custom_bill_detail_api".getBytes("UTF-8"));
            String company_base64 = Base64.encode(company_id.getBytes("UTF-8"));
            String cust_base_64 = Base64.encode(cust_id.getBytes("UTF-8"));
            String date_base64 = Base64.encode(date.getBytes("UTF-8"));
            // The argument order here (category, function, module, login, and so on) differs from
            // getApprovalStatus and must match the ApiInterface method signature.
            Call<BillingModel> productListModelCall = apiInterface.getBillingDetail(basePhpFileName,cat_base64,func_base64,moduleBAse64,
                    login_base_64, company_base64, cust_base_64, date_base64);
            // The request runs asynchronously, and Retrofit on Android delivers these callbacks on
            // the main thread, so views can be updated directly.
            productListModelCall.enqueue(new retrofit2.Callback<BillingModel>() {
                @Override
                public void onResponse(Call<BillingModel> call, Response<BillingModel> response) {
                    Log.d("response", response.message().toString());
                    // The spinner is dismissed before the null-body check, so a response with no
                    // body still clears it.
                    progressDialog.dismiss();
                    if (response.body() == null) {
                        return;
                    }
               billingDetailModel = response.body().getBillingDetailModels();
                   // The services section is made visible only when at least one row came back;
                   // the adapter receives this activity so that row checks reach callback.
                   if (billingDetailModel.size()>0){
                       linServiceDetails.setVisibility(View.VISIBLE);
                       BillingServiceAdapter billingServiceAdapter = new BillingServiceAdapter(billingDetailModel, BillingDetails.this);
                       RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(BillingDetails.this);
                       rvServices.setLayoutManager(mLayoutManager);
                       rvServices.setItemAnimator(new DefaultItemAnimator());
                       rvServices.addItemDecoration(new SimpleItemDecoration(9));
                       rvServices.setAdapter(billingServiceAdapter);
                   }

                   ArrayList<PaymentDataModel> paymentDataModelArrayList =response.body().getPaymentDataModelArrayList();
                   // The payment list may be null and is checked before its size, so the
                   // advance-payment section appears only when there is at least one payment.
                   if (paymentDataModelArrayList!= null && paymentDataModelArrayList.size()>0){
                       linAdvancePayment.setVisibility(View.VISIBLE);
                       PaymentDataAdapter paymentDataAdapter=new PaymentDataAdapter(paymentDataModelArrayList);
                       RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(BillingDetails.this);
                       rvPayment.setLayoutManager(mLayoutManager1);
                       rvPayment.setItemAnimator(new DefaultItemAnimator());
                       rvPayment.addItemDecoration(new SimpleItemDecoration(9));
                       rvPayment.setAdapter(paymentDataAdapter);
                   }


                }

                @Override
                public void onFailure(Call<BillingModel> call, Throwable t) {
                    // On failure the throwable's message is shown as a toast, and both sections
                    // keep their initial visibility.
                    Toast.makeText(BillingDetails.this,t.getMessage(),Toast.LENGTH_SHORT).show();
                    Log.e("error", t.getMessage());
                    progressDialog.dismiss();

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callback(int position) {
        // Called with the position of a row after its checked flag has changed. A checked row is
        // appended, so a row reported twice would be stored twice. An unchecked row is removed
        // only if it is present.
        if (billingDetailModel.get(position).isChecked()) {
            checkedBillsList.add(billingDetailModel.get(position));

        } else if (checkedBillsList.contains(billingDetailModel.get(position))) {
            checkedBillsList.remove(billingDetailModel.get(position));
        }

    }

    private void getApprovalStatus() {

        // Triggered by the approve icon; it shows no progress dialog and, unlike
        // getBillingDetails, sends no billing date.
        ApiInterface apiInterface = ApiClient.getDynamicURL(bmsUrl)
                .create(ApiInterface.class);


        try {
            byte[] data = loginId.getBytes("UTF-8");
            String login_base_64 = Base64.encode(data);
            String cat_base64 = Base64.encode(catId.getBytes("UTF-8"));
            String moduleBAse64 = Base64.encode("3".getBytes("UTF-8"));
            String func_base64 = Base64.encode("invoice_approval_api".getBytes("UTF-8"));
            String company_base64 = Base64.encode(company_id.getBytes("UTF-8"));
            String cust_base_64 = Base64.encode(cust_id.getBytes("UTF-8"));
            // The parameters here start with login and then category, module and function, an
            // order different from the billing request.
            Call<PaymentApprovalModel> paymentApprovalCall = apiInterface.getApprovalStatus(basePhpFileName,
                    login_base_64, cat_base64, moduleBAse64, func_base64, company_base64, cust_base_64);
            paymentApprovalCall.enqueue(new retrofit2.Callback<PaymentApprovalModel>() {
                @Override
                public void onResponse(Call<PaymentApprovalModel> call, Response<PaymentApprovalModel> response) {
                    if (response.body() == null) {
                        return;
                    }
                    // Concatenating the status with an empty string makes the toast show the text
                    // "null" when the server returns no status.
                    Toast.makeText(getBaseContext(), response.body().getApproval_status()+"", Toast.LENGTH_LONG).show();

                    Log.d("response", response.body().getApproval_status());

                }

                @Override
                public void onFailure(Call<PaymentApprovalModel> call, Throwable t) {
                    // The failure toast puts "App" in front of the throwable's message.
                    Toast.makeText(getApplicationContext(), "App"+t.getMessage(), Toast.LENGTH_LONG).show();

                    Log.d("error", t.getMessage());
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
