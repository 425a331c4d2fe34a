/*
 * Shows the remark history of one invoice, fetched from the billing server when the screen opens.
 * onCreate reads the login, category and company ids and the billing endpoint settings from
 * Preferences, sets up the toolbar and list, takes the invoice id from the "inv_id" extra, and
 * then calls ApiCall. ApiCall Base64-encodes every request value and sends them through Retrofit
 * asynchronously. A successful reply fills the RecyclerView, and an unauthorised-token reply is
 * handed to callLogOutApi.
 */
package com.draterio.smart_crms.activities.billing;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.billing.RemarkHistoryAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.billing.RemarkDataModel;
import com.draterio.smart_crms.model.billing.RemarkModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * It is used for displaying the Remark History list of a particular invoice.
 */
public class RemarkHistory extends BaseActivity {

   private TextView title;
   private RecyclerView recyclerView;
   private List<RemarkDataModel> itemList;
   private Preferences preferences;
   private RemarkHistoryAdapter adapter;
   private String loginId;
   private String catId, company_id;
   private Toolbar toolbar;
   private TextView invoice_no;
   /**
    * Stays null when the intent carries no "inv_id" extra, and ApiCall then returns at once, so
    * the list stays empty and no request is made.
    */
   private String inv_no = null;
   /**
    * Base URL for the Retrofit client, and the script name passed as the first argument of remark;
    * both must be read before ApiCall runs at the end of onCreate.
    */
   private String bmsUrl;
   private String basePhpFileName;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.remark_history_activity);
       preferences = Preferences.getInstance(getApplicationContext());
       loginId = preferences.getString("login_id");
       catId = preferences.getString("cat_id");
       company_id = preferences.getString("company_id");
       toolbar = (Toolbar) findViewById(R.id.toolbar);
       toolbar.setLogo(R.drawable.toolbar_logo);
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
           toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
       }
       setSupportActionBar(toolbar);
       getSupportActionBar().setDisplayShowTitleEnabled(false);
       title = (TextView) findViewById(R.id.tootlbar_title);
       title.setText("Remark History");
       recyclerView = (RecyclerView) findViewById(R.id.remrkhistory_list);
       itemList = new ArrayList<>();
       invoice_no = (TextView) findViewById(R.id.remark_hist_inv_no);
       inv_no = getIntent().getStringExtra("inv_id");
       if (inv_no != null) {
           invoice_no.setText("Invoice No : " + inv_no);
       }
       RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
       recyclerView.setLayoutManager(mLayoutManager);
       recyclerView.setItemAnimator(new DefaultItemAnimator());
       bmsUrl = preferences.getString("bms");
       basePhpFileName = preferences.getString("BMS_PHP_FILE");
       ApiCall();
   }

   public void ApiCall() {
       // Without an invoice id there is nothing to ask for, so no dialog is shown and no request
       // is sent.
       if (this.inv_no == null) {
           return;
       }
       try {
           // getBytes("UTF-8") declares UnsupportedEncodingException, which is caught at the end;
           // UTF-8 is required on every Java platform, so that catch is not expected to run.
           byte[] data = loginId.getBytes("UTF-8");
           String login_base_64 = Base64.encode(data);
           String cat_base64 = Base64.encode(catId.getBytes("UTF-8"));
           // A fixed module value, encoded the same way as the other fields and sent with every
           // request from this screen.
           String moduleBAse64 = Base64.encode("3".getBytes("UTF-8"));
           // This local shadows the field: this.inv_no keeps the raw id, and the local holds its
           // Base64 form, which is what goes into the call.
           String inv_no = Base64.encode(this.inv_no.getBytes("UTF-8"));
           String func_base64 = Base64.encode("cust_collection_remark_history".getBytes("UTF-8"));
           String company_idbase64 = Base64.encode(company_id.getBytes("UTF-8"));
           // The dialog is shown before the request is queued and hidden first thing in both
           // callbacks, so it closes on success and on failure alike.
           showDialog();
           ApiInterface apiService = ApiClient.getDynamicURL(bmsUrl).create(ApiInterface.class);
           Call<RemarkModel> call = apiService.remark(basePhpFileName, cat_base64, func_base64, moduleBAse64, login_base_64, inv_no, company_idbase64);
           call.enqueue(new retrofit2.Callback<RemarkModel>() {
               @Override
               public void onResponse(Call<RemarkModel> call, Response<RemarkModel> response) {
                   hideDialog();
                   Log.d("RESPONSE", response.toString());
                   // A reply with no parsed body leaves the current list untouched; the dialog has
                   // already been hidden.
                   if (response.body() == null) {
                       return;
                   }
                   // An error field of "0" means success: the server's list replaces itemList and
                   // a fresh adapter is set each time.
                   if (response.body().getInv_error().equals("0")) {
                       itemList = response.body().getremark_result();
                       recyclerView.setAdapter(new RemarkHistoryAdapter(itemList, "Remark History"));
                   } else if (response.body().getInv_msg().equalsIgnoreCase("You have not authorsied access token")) {
                       callLogOutApi("2");
                   }
               }
               @Override
               public void onFailure(Call<RemarkModel> call, Throwable t) {
                   hideDialog();
                   // Network and parsing failures are only logged; the user sees the empty list.
                   Log.d("ERROR", t.toString());
               }
           });
       } catch (UnsupportedEncodingException e) {
           e.printStackTrace();
       }
   }

    // onOptionsItemSelected is used for when user click the back press then finish the current activity
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       // No item id is checked, so any options item, not only the up arrow, closes the screen.
       finish();
       return super.onOptionsItemSelected(item);
   }

   @Override
   protected void attachBaseContext(Context newBase) {
       // Wrapping the base context lets Calligraphy apply its custom fonts to every view inflated
       // in this activity.
       super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
   }
}
