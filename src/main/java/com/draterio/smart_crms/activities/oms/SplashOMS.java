/*
 * Loads the lookup lists used for creating leads into the local database, then opens the lead
 * list. onCreate reads the login id, push registration id and stored url from Preferences. When a
 * connection is detected it starts Miscellaneous_task, otherwise it opens NoInternet. The task
 * posts the Base64-encoded ids and inserts each row of the reply's branch, customer_type,
 * designation, business, lead_src and product arrays through MyConnection, in that order. Timeouts
 * and unknown hosts open NoInternet, other errors set failed, and onPostExecute either toasts and
 * finishes or, when lead_DAR contains LEAD, starts AllLeads.
 */
package com.draterio.smart_crms.activities.oms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.ticketingportal.NoInternet;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.network.BufferReaderMaker;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

public class SplashOMS extends BaseActivity {

    /**
     * lead_DAR comes from the launching intent and decides the next screen; loginId and gcmId are
     * the values posted to the server.
     */
    private String lead_DAR,loginId,gcmId;
    private String response,multiSingleModule,URL;
    /**
     * Screen height in pixels, used to shift the progress dialog.
     */
    private int height;
    private MyConnection myConnection;
    private MyDatabase myDatabase;
    private SQLiteDatabase sqLiteDatabase;
    private Preferences preferences;

    private ConnectionDetector connectionDetector = new ConnectionDetector(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dar_splash__dar);
        // Must be non-null, because onPostExecute calls contains on it.
        lead_DAR = getIntent().getStringExtra("lead_DAR");
        preferences = Preferences.getInstance(this);
        multiSingleModule = preferences.getString("num_of_module");
        // An empty stored url makes doInBackground use the endpoint from string resources.
        URL = preferences.getString("url");
        loginId = preferences.getString("login_id");
        gcmId = preferences.getString("reg_id");
        // MyConnection receives every row parsed from the server reply.
        myConnection = new MyConnection(this);
        myDatabase = new MyDatabase(this);
        sqLiteDatabase = myDatabase.getWritableDatabase();

        getSupportActionBar().hide();
        // For example, a height of 1920 px gives the dialog an offset of 384 px.
        height = getResources().getDisplayMetrics().heightPixels;
        // Without a connection the task never runs; NoInternet is opened with activity set to DAR,
        // and this splash is not finished.
        if (connectionDetector.isConnectintoInternet()){
            new Miscellaneous_task(this).execute();
        }else {
            Intent intent = new Intent(SplashOMS.this,NoInternet.class);
            intent.putExtra("activity","DAR");
            startActivity(intent);
        }
    }

    /*********************** Miscellaneous Data Insertion for creating a lead ********************************/
    class Miscellaneous_task extends AsyncTask<Void, Void, Void> {

        /**
         * failed is set on the background thread and read in onPostExecute, which AsyncTask runs
         * after doInBackground returns.
         */
        ProgressDialog progressDialog;Activity activity;
        boolean failed;

        public Miscellaneous_task(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SplashOMS.this);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Transparent background and no dimming, so only the spinner shows over the splash.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please wait while fetching data");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Window attributes are changed after show: the dialog is centred, then its y offset
            // is set to a fifth of the screen height.
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams windowLayoutParams = progressDialog.getWindow().getAttributes();
            windowLayoutParams.y = height/5;
            progressDialog.getWindow().setAttributes(windowLayoutParams);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Both ids are sent as UTF-8 bytes in Base64; a null id throws here and ends in
                // the last catch, which sets failed.
                byte[] data = loginId.getBytes("UTF-8");
                String login_base64 = Base64.encode(data);
                String gcm_base64 = Base64.encode(gcmId.getBytes("UTF-8"));

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost;
                // Only an empty stored url picks the resource endpoint; any other value uses the
                // literal address below.
                if (URL.contentEquals("") ){
                    httpPost = new HttpPost(getResources().getString(R.string.oms_splash_addnew_lead));
                }else {
                    httpPost = new HttpPost("http://portal.example/smart_oms/oms/smart_oms_app/add_new_lead.php?");

                }

                List<NameValuePair> lisValuePairs = new ArrayList<NameValuePair>();
                lisValuePairs.add(new BasicNameValuePair("emp_login_id", login_base64));
                lisValuePairs.add(new BasicNameValuePair("gcm_id", gcm_base64));

                httpPost.setEntity(new UrlEncodedFormEntity(lisValuePairs));

                // Runs on the background thread; a connect timeout or an unresolved host jumps to
                // its own catch below.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();

                response = BufferReaderMaker.readContentFromIS(inputStream);
                try {
                    // A reply that is a JSON array or a plain value skips every insert without
                    // setting failed, so onPostExecute still goes on to navigation.
                    if (response !=  null){
                        Object json = new JSONTokener(response).nextValue();
                        if (json instanceof JSONObject){
                            JSONObject jsonObject = new JSONObject(response);

                            // getJSONArray throws JSONException when a key is missing, which sets
                            // failed; the arrays are handled in order, so rows from earlier lists
                            // stay inserted.
                            JSONArray jsonArray_product = jsonObject.getJSONArray("branch");
                            // ------------------------------------- BRANCH List ----------------------------------
                            for (int i = 0; i < jsonArray_product.length(); i++) {
                                JSONObject jsonObject_product = jsonArray_product.getJSONObject(i);
                                String id = jsonObject_product.optString("branch_id");
                                String name = jsonObject_product.optString("branch_name");
                                String parent_id = jsonObject_product.optString("branch_parent_id");

                                // The parent id must be numeric: "12" becomes 12, while an empty
                                // or non-numeric value throws NumberFormatException, which the
                                // last catch turns into failed.
                                myConnection.branch_inserdata(id,name,Integer.valueOf(parent_id));
                            }

                            JSONArray jsonArray_company_type_domain = jsonObject.getJSONArray("customer_type");
                            // ------------------------------------- Customer Type List ---------------------
                            for (int i = 0; i < jsonArray_company_type_domain.length(); i++) {
                                JSONObject jsonObject_product = jsonArray_company_type_domain.getJSONObject(i);

                                String id = jsonObject_product.optString("client_type_id");
                                String name = jsonObject_product.optString("client_type_name");

                                myConnection.customer_type_inser(id,name);
                            }

                            JSONArray jsonArray_designation = jsonObject.getJSONArray("designation");
                            // ------------------------------------- DESIGNATION List -----------------------
                            for (int i = 0; i < jsonArray_designation.length(); i++) {
                                JSONObject jsonObject_product = jsonArray_designation.getJSONObject(i);

                                String id = jsonObject_product.optString("designation_id");
                                String name = jsonObject_product.optString("designation_name");

                                myConnection.desig_insert(id,name);
                            }

                            JSONArray jonJsonArray_comm_medium = jsonObject.getJSONArray("business");
                            // ------------------------------------ buisness List -----------------------------
                            for (int i = 0; i < jonJsonArray_comm_medium.length(); i++) {
                                JSONObject jsonObject_product = jonJsonArray_comm_medium.getJSONObject(i);

                                String id = jsonObject_product.optString("buisness_id");
                                String name = jsonObject_product.optString("company_type_domain");

                                myConnection.company_insert(id,name);
                            }

                            JSONArray jsonArray_calltype = jsonObject.getJSONArray("lead_src");
                            // ------------------------------------ Lead Source List --------------------------
                            for (int i= 0;i<jsonArray_calltype.length(); i++){
                                JSONObject jsonObject_call_type = jsonArray_calltype.getJSONObject(i);

                                String id = jsonObject_call_type.optString("source_id");
                                String name = jsonObject_call_type.optString("source_name");

                                myConnection.Lead_source_type_inser(id,name);
                            }

                            JSONArray jsonArray_product_bacnet = jsonObject.getJSONArray("product");
                            // ------------------------------------ Product List -----------------------------------
                            for (int i= 0; i<jsonArray_product_bacnet.length(); i++){
                                JSONObject jsonObject_bracnet = jsonArray_product_bacnet.getJSONObject(i);

                                String catagory_auto_id = jsonObject_bracnet.optString("catagory_auto_id");
                                String catagory_name    = jsonObject_bracnet.optString("catagory_name");

                                // The category is inserted once per product element, so a category
                                // shared by several products is passed to MyConnection several
                                // times.
                                myConnection.productbracnet_inserdata(catagory_auto_id,catagory_name);

                                String product_auto_id  = jsonObject_bracnet.optString("product_auto_id");
                                String product_name     = jsonObject_bracnet.optString("product_name");
                                String product_mast_id  = jsonObject_bracnet.optString("product_mast_id");

                                // optString returns the text null for a JSON null, so an element
                                // without a product inserts only its category; otherwise
                                // product_mast_id must be numeric, e.g. "5" becomes 5.
                                if (!product_auto_id.contentEquals("null")) {
                                    myConnection.Sub_productbracnet_inserdata(product_auto_id, product_name, Integer.valueOf(product_mast_id));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    failed = true;
                    e.printStackTrace();
                }
            } catch (ConnectTimeoutException e){
                // A timeout opens NoInternet on the UI thread; failed stays false, so
                // onPostExecute still runs the lead check afterwards.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashOMS.this,NoInternet.class);
                        intent.putExtra("activity","DAR");
                        startActivity(intent);
                    }
                });
            } catch (UnknownHostException e) {
                // An unresolved host gets the same NoInternet screen as a timeout.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashOMS.this,NoInternet.class);
                        intent.putExtra("activity","DAR");
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                // Any other failure, including number parsing and null ids, sets failed.
                failed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before either outcome below.
            progressDialog.dismiss();
            // On failure the splash closes after the toast and no further screen is opened.
            if (failed){
                Toast.makeText(SplashOMS.this, "Unable to fetch data, please try again", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // This is a substring match, so a value such as NEW_LEAD also matches; a value without
            // LEAD leaves the splash open with nothing started.
            if (lead_DAR.contains("LEAD")){
                startActivity(new Intent(SplashOMS.this, AllLeads.class));
                // Applies the slide-in and zoom-out animations to the activity started just above;
                // finish then removes the splash from the back stack.
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                finish();
            }
         }
    }
}
