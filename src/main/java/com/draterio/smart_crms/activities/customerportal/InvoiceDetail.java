/*
 * Shows the full detail of one invoice in the customer portal. onCreate builds the endpoint URL
 * from the "bms" preference, or from "helpdesk" when that is empty, and binds every view. It hides
 * the one-time, recurring and discount sections and starts invoice_task when the device is online.
 * invoice_task shows a blocking spinner and posts the encoded invoice id on a worker thread,
 * storing the body and the status code in the activity fields response and statusCode.
 * onPostExecute then parses that JSON on the UI thread and either fills the views or opens an
 * ErrorDialog that offers a fresh task as a retry.
 */
package com.draterio.smart_crms.activities.customerportal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

// This class is used for displaying the invoice detail of the particular invoice
public class InvoiceDetail extends BaseActivity {
    /**
     * Each of these views is filled from one field of the "data" object in onPostExecute; fields
     * missing from the reply are shown as empty text.
     */
    private TextView group, company, address, c_person, c_no, sales_person, bill_no;
    private TextView c_code, bill_date, bill_due_date, title1, pre_bal, last_pay, adjust, curent_chrg;
    private TextView amt_due, amt_due_date, taxable, non_tax, sub_total, tax, total_cc, period, cycle;
    private TextView one_time_str, one_value, one_amt, recurs_str, recurs_value, recurs_amt, dis_amt, total_head;
    private TextView instruction, for_query, total, product;
    private String invoice_id;
    private Preferences preferences;
    private String invoiceUrl;
    private String url;
    private String cat_id;
    private String gcm_id;
    private String login_id;
    /**
     * Filled by ApiCallingclass.callApi: element 0 is the response body, and element 1 is the HTTP
     * status code as a string.
     */
    private String[] responseArray;
    private ConnectionDetector connectionDetector;
    /**
     * All three start hidden and are made visible only when the reply has values for them.
     */
    private LinearLayout discount_layout, one_time_layout, recur_layout;
    private String inVoiceDetailURL;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread
     * afterwards; both are reset at the start of each run.
     */
    private int statusCode;
    private Toolbar toolbar;
    private String response;
    private String helpdeskURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_detail);
        preferences = Preferences.getInstance(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The asset typeface is applied only to the toolbar title; the other views take their
        // fonts through the Calligraphy wrapper.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setTypeface(face);
        title1.setText("Invoices Details");
        // The invoice id is read from the "in_id" extra; it is later Base64-encoded and posted as
        // "inv_id".
        invoice_id = getIntent().getExtras().getString("in_id");
        invoiceUrl = preferences.getString("bms");
        // A customer's login has no billing module URL: the portal's scripts are in its helpdesk
        // directory.
        if (invoiceUrl.equals("")) {
            invoiceUrl = preferences.getString("helpdesk");
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(invoiceUrl).append("invoice_detail_api.php?");
        inVoiceDetailURL = stringBuffer.toString();
        url = preferences.getString("url");
        cat_id = preferences.getString("cat_id");
        gcm_id = preferences.getString("reg_id");
        login_id = preferences.getString("login_id");
        connectionDetector = new ConnectionDetector(this);
        group = (TextView) findViewById(R.id.text_invoice_group);
        company = (TextView) findViewById(R.id.text_invoice_coname);
        address = (TextView) findViewById(R.id.text_invoice_address);
        c_person = (TextView) findViewById(R.id.text_invoice_contact_per);
        c_no = (TextView) findViewById(R.id.text_invoice_phnnumber);
        sales_person = (TextView) findViewById(R.id.text_invoice_sales_person);
        bill_no = (TextView) findViewById(R.id.text_invoice_billno);
        c_code = (TextView) findViewById(R.id.text_invoice_cuscode);
        bill_date = (TextView) findViewById(R.id.text_invoice_date);
        bill_due_date = (TextView) findViewById(R.id.text_invoice_duedate);
        period = (TextView) findViewById(R.id.text_invoice_period);
        cycle = (TextView) findViewById(R.id.text_invoice_billcycle);
        total = (TextView) findViewById(R.id.text_invoice_total);
        pre_bal = (TextView) findViewById(R.id.pre_balance);
        last_pay = (TextView) findViewById(R.id.last_bal);
        adjust = (TextView) findViewById(R.id.adjustment);
        curent_chrg = (TextView) findViewById(R.id.current_charg);
        amt_due = (TextView) findViewById(R.id.amt_due);
        amt_due_date = (TextView) findViewById(R.id.due_);
        taxable = (TextView) findViewById(R.id.text_taxable);
        non_tax = (TextView) findViewById(R.id.text_nontaxable);
        sub_total = (TextView) findViewById(R.id.text_subtotal);
        tax = (TextView) findViewById(R.id.text_tax);
        total_cc = (TextView) findViewById(R.id.text_total_cc);
        one_time_layout = (LinearLayout) findViewById(R.id.one_time_layout);
        // Hidden here so that a reply without one-time charges shows nothing for them; the same
        // applies to the recurring and discount layouts below.
        one_time_layout.setVisibility(View.GONE);
        one_amt = (TextView) findViewById(R.id.text_one_time_amt);
        one_value = (TextView) findViewById(R.id.one_time_value);
        one_time_str = (TextView) findViewById(R.id.one_time_str);
        recur_layout = (LinearLayout) findViewById(R.id.rcurring_layout);
        recur_layout.setVisibility(View.GONE);
        recurs_amt = (TextView) findViewById(R.id.text_recuring_amt);
        recurs_str = (TextView) findViewById(R.id.recur_str);
        recurs_value = (TextView) findViewById(R.id.recur_value);
        discount_layout = (LinearLayout) findViewById(R.id.discount_layout);
        discount_layout.setVisibility(View.GONE);
        dis_amt = (TextView) findViewById(R.id.text_discount);
        total_head = (TextView) findViewById(R.id.total_head);
        instruction = (TextView) findViewById(R.id.instruction);
        for_query = (TextView) findViewById(R.id.queries);
        helpdeskURL = preferences.getString("helpdeskComplete");
        // checking the internet connection on mobile device
        if (ConnectionDetector.isConnectintoInternet()) {
            // The activity is passed in so the task can build error dialogs and retry tasks
            // against it.
            new invoice_task(InvoiceDetail.this).execute();
        } else {
            // Offline, no task runs, so the views keep their empty layout values.
            showToast(getString(R.string.no_internet_connection));
        }
    }

    // this overridden method is used for custom font setting to all views of class
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // this overridden method is used to finish the class on press the back arrow button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        // The exit animation is set right after finish so it replaces the default transition.
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
        return super.onOptionsItemSelected(item);
    }

    // This class is used for getting the invoice details of the particular cutomer .
    public class invoice_task extends AsyncTask<Void, Void, Void> {

        /**
         * Passed to every ErrorDialog and to each new invoice_task created as a retry.
         */
        Activity activity;
        ProgressDialog progressDialog;

        // Stores the activity used for showing error dialogs
        public invoice_task(Activity activity) {
            this.activity = activity;
        }
        @Override
        protected Void doInBackground(Void... params) {

            response = null;
            response = null;
            // Clearing these first means a retry never shows the previous run's body or status; if
            // the request throws, response stays null.
            statusCode = 0;

            try {
                // Base64 encoding for login id, method, cat id, module id, inv id
                byte[] data = login_id.getBytes("UTF-8");
                String login_base_64 = Base64.encode(data);
                String method = getResources().getString(R.string.Helpdesk_invoice_detail);
                String func_base_64 = Base64.encode(method.getBytes("UTF-8"));
                String cat_base_64 = Base64.encode(cat_id.getBytes("UTF-8"));
                String module_base_64 = Base64.encode("3".getBytes("UTF-8"));
                String invoice_64 = Base64.encode(invoice_id.getBytes("UTF-8"));
                // Adding the strings and storing in a list
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                // A malformed URL throws here and is handled by the outer catch, which opens the
                // error dialog.
                URL Url = new URL(inVoiceDetailURL);
                // The only value posted is the encoded invoice id under the key "inv_id".
                nameValuePairs.add(new BasicNameValuePair("inv_id", invoice_64));
                try {
                    ApiCallingclass apiCallingclass = new ApiCallingclass();
                    responseArray = apiCallingclass.callApi(nameValuePairs, Url);
                    response = responseArray[0];
                    // A status string that is not a number throws NumberFormatException here,
                    // which reaches the outer catch.
                    statusCode = Integer.valueOf(responseArray[1]);
                } catch (ConnectTimeoutException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.no_internet_connection));
                        }
                    });
                } catch (SocketException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.no_internet_connection));
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorDialog errorDialog = new ErrorDialog(activity);
                // Any other failure opens a dialog with the exception message and a new
                // invoice_task for retrying, because an AsyncTask instance can be executed only
                // once.
                errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new invoice_task(activity));
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Checking whether the response is null or not
            if (response != null) {
                {
                    try {
                        // nextValue lets the top level be an array or a plain value; only an
                        // object is handled, and anything else leaves the views empty without a
                        // dialog.
                        Object json = new JSONTokener(response).nextValue();
                        if (json instanceof JSONObject) {
                            JSONObject jsonRootObject = (JSONObject) json;
                            // optString returns "" when the key is absent, so a reply without
                            // "error_code" goes to the error-dialog branch.
                            String status = jsonRootObject.optString("error_code");
                            if (status.contentEquals("0")) {
                                // getJSONObject throws JSONException when "data" is missing, which
                                // is caught below and shown as an error dialog.
                                JSONObject jsonObject = jsonRootObject.getJSONObject("data");
                                group.setText(jsonObject.optString("grp_com_name"));
                                company.setText(jsonObject.optString("com_name"));
                                address.setText(jsonObject.optString("billing_addrs"));
                                c_person.setText(jsonObject.optString("contact_per"));
                                c_no.setText(jsonObject.optString("contact_no"));
                                sales_person.setText(jsonObject.optString("seles_per"));
                                bill_no.setText(jsonObject.optString("bill_no"));
                                c_code.setText(jsonObject.optString("cust_code"));
                                bill_date.setText(jsonObject.optString("bill_date"));
                                bill_due_date.setText(jsonObject.optString("bill_due_date"));
                                period.setText(jsonObject.optString("bill_period"));
                                cycle.setText(jsonObject.optString("billing_cycle"));
                                total.setText(jsonObject.optString("total_pro_ser"));
                                pre_bal.setText(jsonObject.optString("prev_bal"));
                                last_pay.setText(jsonObject.optString("last_pay"));
                                adjust.setText(jsonObject.optString("adjustment"));
                                curent_chrg.setText(jsonObject.optString("current_charg"));
                                amt_due.setText(jsonObject.optString("amount_due"));
                                amt_due_date.setText(jsonObject.optString("due_date"));
                                // The currency code is inserted straight after "(In": with "USD",
                                // the header reads "Toatal Due (InUSD)".
                                total_head.setText("Toatal Due (In" + jsonObject.optString("currency_code") + ")");
                                String one_time = jsonObject.optString("one_time_str");
                                // The one-time section uses the fields with suffix 1, and the
                                // recurring section below uses suffix 2; each is shown only when
                                // its label string is non-empty.
                                if (!one_time.equalsIgnoreCase("")) {
                                    one_time_layout.setVisibility(View.VISIBLE);
                                    one_time_str.setText(jsonObject.optString("one_time_str"));
                                    one_value.setText(jsonObject.optString("value_per_annum1"));
                                    one_amt.setText(jsonObject.optString("total_due1"));
                                }
                                taxable.setText(jsonObject.optString("taxable_amount"));
                                non_tax.setText(jsonObject.optString("non_taxable_amount"));
                                total_cc.setText(jsonObject.optString("total_charges"));
                                sub_total.setText(jsonObject.optString("sub_total"));
                                tax.setText(jsonObject.optString("tax"));
                                String recurs = jsonObject.optString("rec_charg_str");
                                if (!recurs.equalsIgnoreCase("")) {
                                    recur_layout.setVisibility(View.VISIBLE);
                                    recurs_str.setText(jsonObject.optString("rec_charg_str"));
                                    recurs_value.setText(jsonObject.optString("value_per_annum2"));
                                    recurs_amt.setText(jsonObject.optString("total_due2"));
                                }
                                String dis = jsonObject.optString("discount_amu");
                                // This is a string comparison, so only "0" or "" hide the
                                // discount; "0.00" would still show the section.
                                if (!dis.equalsIgnoreCase("0") && !dis.equalsIgnoreCase("")) {
                                    discount_layout.setVisibility(View.VISIBLE);
                                    dis_amt.setText(jsonObject.optString("discount_amu"));
                                }
                                sub_total.setText(jsonObject.optString("sub_total"));
                                // Element 0 is a status flag; when it is "0", the elements from
                                // index 2 onward are joined, each followed by a blank line, and
                                // index 1 is skipped. For example, ["0","x","A","B"] gives
                                // "A\n\nB\n\n". A missing array yields "" and the text is left
                                // unchanged.
                                JSONArray instruct = jsonObject.optJSONArray("instraction_arr");
                                String instrac_status = instruct != null ? instruct.getString(0) : "";

                                if (instrac_status.equalsIgnoreCase("0")) {
                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 2; i < instruct.length(); i++) {
                                        String a = instruct.getString(i);
                                        sb.append(a + "\n\n");
                                    }
                                    instruction.setText(sb);
                                }
                                // The queries array follows the same layout as the instructions: a
                                // status at index 0 and lines from index 2.
                                JSONArray queries = jsonObject.optJSONArray("queries");
                                String queries_status = queries != null ? queries.getString(0) : "";
                                if (queries_status.equalsIgnoreCase("0")) {
                                    StringBuilder sb1 = new StringBuilder();
                                    for (int i = 2; i < queries.length(); i++) {
                                        String a = queries.getString(i);
                                        sb1.append(a + "\n\n");
                                    }
                                    for_query.setText(sb1);
                                }
                            } else {
                                // A non-zero error code shows the raw response and status code,
                                // with a fresh task for retry.
                                ErrorDialog errorDialog = new ErrorDialog(activity);
                                errorDialog.Dialog(activity, statusCode, response, login_id, "", new invoice_task(activity));

                            }
                        }
                    }// Catching the errors occurred while parsing the JSON response
                    catch (JSONException e) {
                        // A malformed body, a missing "data" object or an empty instruction or
                        // query array all end here with the same retry dialog.
                        ErrorDialog errorDialog = new ErrorDialog(activity);
                        errorDialog.Dialog(InvoiceDetail.this, statusCode, response, login_id, "", new invoice_task(InvoiceDetail.this));

                    }
                }
            }
            // Dismiss progress dialog after getting JSON result
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InvoiceDetail.this);
            // The title feature has to be requested before show() creates the dialog's content, or
            // the window would reject it.
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please Wait...");
            // Neither back nor an outside touch closes the spinner, so the screen stays blocked
            // until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
}
