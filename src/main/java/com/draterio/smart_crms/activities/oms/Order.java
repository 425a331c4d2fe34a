/*
 * Collects an order number and value for one lead and posts them as a form, together with the
 * login and registration ids saved in Preferences. onCreate reads the lead's ids from the Intent
 * and shows its number and company. The submit button starts an OrderSubmit only when both fields
 * are non-empty. The task's background step stores the raw reply in the activity's response field,
 * and onPostExecute reads that field on the main thread to choose between a toast with finish and
 * an error dialog.
 */
package com.draterio.smart_crms.activities.oms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.network.BufferReaderMaker;
import com.draterio.smart_crms.prefrences.Preferences;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

/**
 * Order entry for one lead of AllLeads (its row's "Order Entry" action). Extras from
 * OMSLeadsAdapter: "lead_id", "process_id", "lead_number", "company_name". The order number and
 * value are posted to order_entry.php; on success the server's msg is shown and the screen closes.
 */
public class Order extends BaseActivity {

    private TextView txt_lead_no, txt_company;
    private EditText edit_order_no, edit_order_value;
    /**
     * response belongs to Order, not to the task; doInBackground writes it and onPostExecute reads
     * it.
     */
    private String lead_id, process_id, response;
    /**
     * gcm_id holds the "reg_id" preference and is sent as the gcm_id field.
     */
    private String login_id, gcm_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oms_order);
        // doInBackground calls getBytes on lead_id and process_id, so a missing extra throws
        // inside its try and response is never assigned.
        lead_id = getIntent().getStringExtra("lead_id");
        process_id = getIntent().getStringExtra("process_id");
        login_id = Preferences.getInstance(this).getString("login_id");
        gcm_id = Preferences.getInstance(this).getString("reg_id");

        txt_lead_no = (TextView) findViewById(R.id.txt_order_lead_no);
        txt_company = (TextView) findViewById(R.id.txt_order_company);
        edit_order_no = (EditText) findViewById(R.id.edit_order_no);
        edit_order_value = (EditText) findViewById(R.id.edit_order_value);
        txt_lead_no.setText(getIntent().getStringExtra("lead_number"));
        txt_company.setText(getIntent().getStringExtra("company_name"));

        Button submit = (Button) findViewById(R.id.btn_order_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked: spaces count as input, and the value field accepts
                // any text.
                if (edit_order_no.getText().toString().contentEquals("") || edit_order_value.getText().toString().contentEquals("")) {
                    Toast.makeText(getApplicationContext(), "All fields are mendatory", Toast.LENGTH_SHORT).show();
                } else {
                    // An AsyncTask instance can run only once, so each valid click creates a new
                    // one.
                    new OrderSubmit(Order.this).execute();
                }
            }
        });
    }

    class OrderSubmit extends AsyncTask<Void, Void, Void> {

        Activity activity;
        ProgressDialog progressDialog;

        public OrderSubmit(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Order.this);
            // requestFeature must be called before show, which is when the dialog's content is
            // set.
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the user cannot act on the screen until the post finishes.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("http://oms-server.example/smart_oms/oms/smart_oms_app/order_entry.php");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Each value is UTF-8 encoded, then Base64 encoded, then form-encoded by
                // UrlEncodedFormEntity; for example, a login id "ab" is sent as "YWI=".
                nameValuePairs.add(new BasicNameValuePair("emp_login_id", Base64.encode(login_id.getBytes("UTF-8"))));
                nameValuePairs.add(new BasicNameValuePair("gcm_id", Base64.encode(gcm_id.getBytes("UTF-8"))));
                nameValuePairs.add(new BasicNameValuePair("lead_id", Base64.encode(lead_id.getBytes("UTF-8"))));
                nameValuePairs.add(new BasicNameValuePair("process_id", Base64.encode(process_id.getBytes("UTF-8"))));
                nameValuePairs.add(new BasicNameValuePair("order_no", Base64.encode(edit_order_no.getText().toString().getBytes("UTF-8"))));
                nameValuePairs.add(new BasicNameValuePair("order_value", Base64.encode(edit_order_value.getText().toString().getBytes("UTF-8"))));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                // The whole reply body is read into one string for onPostExecute.
                response = BufferReaderMaker.readContentFromIS(inputStream);
            } catch (Exception e) {
                // Any network or encoding failure is only logged, and response is not assigned
                // here.
                e.printStackTrace();
            }
            // The result travels through the response field, so the task's own result is always
            // null.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before parsing, so the spinner closes on every outcome.
            progressDialog.dismiss();
            try {
                // Any JSON object counts as success, whatever its content; a reply such as
                // {"msg":"Saved"} shows "Saved" and closes the screen. A JSON array, a bare value
                // or a null response goes to the error dialog.
                if (response != null && new JSONTokener(response).nextValue() instanceof JSONObject) {
                    // optString gives "" when the reply has no msg, so the toast can be empty.
                    Toast.makeText(getApplicationContext(), new JSONObject(response).optString("msg"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    new AlertDialog.Builder(Order.this)
                            .setMessage("Error while saving order. Try again later ")
                            .setPositiveButton("Ok", null)
                            .create().show();
                }
            } catch (Exception e) {
                // Malformed JSON makes nextValue throw, which lands here and shows the same error
                // dialog.
                e.printStackTrace();
                new AlertDialog.Builder(Order.this)
                        .setMessage("Error while saving order. Try again later ")
                        .setPositiveButton("Ok", null)
                        .create().show();
            }
        }
    }
}
