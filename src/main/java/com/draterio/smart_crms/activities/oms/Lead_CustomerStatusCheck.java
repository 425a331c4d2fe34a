/*
 * Shows a lead's customer, installation, billing and product fields beside a remark box, and sends
 * the remark for the lead and process named in the launching intent. The submit button starts
 * LeadCustomerStatusSubmit only when the remark is non-empty. That task posts Base64-encoded form
 * fields on a background thread and stores the body in response1. Back on the UI thread it either
 * toasts the server's msg and closes the screen or offers a Retry dialog. getCustomerStatusDetail
 * follows the same pattern with response and progressBar, filling the text views from a JSON
 * object, and each task's onPreExecute creates the progress dialog its onPostExecute dismisses.
 */
package com.draterio.smart_crms.activities.oms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

/**
 * Both inner tasks are non-static, so they read and write this activity's views and fields
 * directly; an AsyncTask instance runs once, so every retry creates a new task.
 */
public class Lead_CustomerStatusCheck extends BaseActivity {

    /**
     * Display-only views grouped as company, installation address, billing address and product;
     * only getCustomerStatusDetail writes to them.
     */
    TextView txt_customer_company, txt_company_address, txt_customerType, txt_customerBusinesstype, txt_customerEmail, txt_customerPhone;
    TextView txt_install_address, txt_install_city, txt_install_phone, txt_install_fax, txt_install_email;
    TextView txt_bill_address, txt_bill_city, txt_bill_phone, txt_bill_fax, txt_bill_email;
    TextView txt_product_name, txt_product_mode;
    EditText edit_remark;
    Button btn_Submit;
    /**
     * response holds the body read by getCustomerStatusDetail and response1 the body read by
     * LeadCustomerStatusSubmit; a null value is reported to the user as a connectivity problem.
     */
    String response, response1;
    String url;
    String lead_id, process_id;

    /**
     * progressBar belongs to getCustomerStatusDetail and progressDialog to
     * LeadCustomerStatusSubmit; each is created in its task's onPreExecute, so it exists only once
     * that task has started.
     */
    ProgressDialog progressDialog, progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_lead_customerstatuscheck);

        txt_customer_company = (TextView) findViewById(R.id.txt_company);
        txt_company_address = (TextView) findViewById(R.id.txt_company_address);
        txt_customerType = (TextView) findViewById(R.id.txt_customer_type);
        txt_customerBusinesstype = (TextView) findViewById(R.id.txt_business_type);
        txt_customerEmail = (TextView) findViewById(R.id.txt_email);
        txt_customerPhone = (TextView) findViewById(R.id.txt_phone);

        txt_install_address = (TextView) findViewById(R.id.txt_install_address);
        txt_install_city = (TextView) findViewById(R.id.txt_install_city);
        txt_install_phone = (TextView) findViewById(R.id.txt_install_phone);
        txt_install_fax = (TextView) findViewById(R.id.txt_install_fax);
        txt_install_email = (TextView) findViewById(R.id.txt_install_email);

        txt_bill_address = (TextView) findViewById(R.id.txt_billing_address);
        txt_bill_city = (TextView) findViewById(R.id.txt_billing_city);
        txt_bill_phone = (TextView) findViewById(R.id.txt_billing_phone);
        txt_bill_fax = (TextView) findViewById(R.id.txt_billing_fax);
        txt_bill_email = (TextView) findViewById(R.id.txt_billing_email);

        txt_product_name = (TextView) findViewById(R.id.txt_lead_customer_product);
        txt_product_mode = (TextView) findViewById(R.id.txt_lead_customer_product_mode);

        edit_remark = (EditText) findViewById(R.id.edit_remark);
        // The lead whose row was tapped in AllLeads (OMSLeadsAdapter).
        lead_id = getIntent().getStringExtra("lead_id");
        // process_id is sent together with lead_id on submit, and the submit task calls getBytes
        // on both, so both extras must be present in the intent.
        process_id = getIntent().getStringExtra("process_id");


        btn_Submit = (Button) findViewById(R.id.btn_customer_status_submit);

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty remark only shows a toast and sends nothing; whitespace such as a
                // single space is not empty here and is submitted.
                if(edit_remark.getText().toString().contentEquals("") || edit_remark.getText().toString() == null){
                    Toast.makeText(getApplicationContext(),"Enter remark",Toast.LENGTH_SHORT).show();
                } else {
                    // A fresh task per click, because an AsyncTask instance can only be executed
                    // once.
                    new LeadCustomerStatusSubmit(Lead_CustomerStatusCheck.this).execute();
                }
            }
        });
    }


    //get Customer detail
    class getCustomerStatusDetail extends AsyncTask<Void, Void, Void>{

        Activity activity;

        public getCustomerStatusDetail(Lead_CustomerStatusCheck lead_CustomerStatusCheck) {
            activity=lead_CustomerStatusCheck;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The remark is turned into UTF-8 bytes and then Base64, so a remark of ok is sent
                // as b2s=; UTF-8 is always available in Java, so the encoding catch below is not
                // reached for that reason.
                byte[] data = edit_remark.getText().toString().getBytes("UTF-8");
                String remark_base64 = Base64.encode(data);

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("");

                List<NameValuePair> lisNameValuePairs = new ArrayList<NameValuePair>();
                lisNameValuePairs.add(new BasicNameValuePair("remark", remark_base64));

                // UrlEncodedFormEntity form-encodes the pairs, so Base64 characters such as +, /
                // and = are percent-escaped in the request body.
                httpPost.setEntity(new UrlEncodedFormEntity(lisNameValuePairs));
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    InputStream inputStream = httpResponse.getEntity().getContent();

                    // The whole body goes into the shared field for onPostExecute; a
                    // ClientProtocolException or IOException is only logged and leaves response
                    // unchanged.
                    response = BufferReaderMaker.readContentFromIS(inputStream);

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Object json = null;
            try {
                // Parsing only chooses the branch below: a JSON object fills the views, while any
                // other value such as an array, string or number shows the error dialog.
                json = new JSONTokener(response).nextValue();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (response != null) {
                    if (json instanceof JSONObject) {
                        // The body is parsed again as a JSONObject; optString returns an empty
                        // string for an absent key, so a missing field blanks its view instead of
                        // throwing.
                        JSONObject jsonObject = new JSONObject(response);

                        txt_customer_company.setText(jsonObject.optString(""));
                        txt_company_address.setText(jsonObject.optString(""));
                        txt_customerType.setText(jsonObject.optString(""));
                        txt_customerBusinesstype.setText(jsonObject.optString(""));
                        txt_customerEmail.setText(jsonObject.optString(""));
                        txt_customerPhone.setText(jsonObject.optString(""));

                        txt_install_address.setText(jsonObject.optString(""));
                        txt_install_city.setText(jsonObject.optString(""));
                        txt_install_email.setText(jsonObject.optString(""));
                        txt_install_fax.setText(jsonObject.optString(""));
                        txt_install_phone.setText(jsonObject.optString(""));

                        txt_bill_address.setText(jsonObject.optString(""));
                        txt_bill_city.setText(jsonObject.optString(""));
                        txt_bill_email.setText(jsonObject.optString(""));
                        txt_bill_fax.setText(jsonObject.optString(""));
                        txt_bill_phone.setText(jsonObject.optString(""));

                        txt_product_name.setText(jsonObject.optString(""));
                        txt_product_mode.setText(jsonObject.optString(""));




                    } else {
                        // Retry starts a new detail task; the dialog cannot be cancelled by back
                        // or an outside touch, so one of its two buttons must be chosen.
                        AlertDialog resonsenull = new AlertDialog.Builder(Lead_CustomerStatusCheck.this)
                                .setMessage("Error while fetching customer status.Try again later ")
                                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        new getCustomerStatusDetail(Lead_CustomerStatusCheck.this).execute();
                                    }
                                }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                    // Exit only dismisses the dialog; the activity stays open.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setCancelable(false)
                                .create();
                        resonsenull.show();


                    }
                } else {
                    // Reached when no body was read at all.
                    AlertDialog internet = new AlertDialog.Builder(Lead_CustomerStatusCheck.this)
                            .setMessage("Check your internet connectivity")
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new getCustomerStatusDetail(Lead_CustomerStatusCheck.this).execute();
                                }
                            }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .create();
                    internet.show();
                }
            } catch (Exception e) {
                // Any exception while parsing or updating views is logged here so the dismiss
                // below still runs.
                e.printStackTrace();
            }
            // Runs after success and after any exception caught above, so the spinner goes away in
            // both cases.
            progressBar.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before doInBackground starts; onPostExecute dismisses this
            // same instance.
            progressBar = new ProgressDialog(Lead_CustomerStatusCheck.this);
            // requestFeature has to come before the dialog's content is set, which happens when
            // show is called below.
            progressBar.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressBar.setCanceledOnTouchOutside(false);
            // Not cancellable, so the user waits until onPostExecute dismisses it.
            progressBar.setCancelable(false);
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setMessage("Please wait for check customer status...");
            progressBar.show();
        }
    }

    //sending remark
    class LeadCustomerStatusSubmit extends AsyncTask<Void, Void, Void>{

        Activity activity;

        public LeadCustomerStatusSubmit(Lead_CustomerStatusCheck lead_CustomerStatusCheck) {
            activity=lead_CustomerStatusCheck;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The same UTF-8 then Base64 encoding is applied to all three form fields of this
                // request.
                byte[] data = edit_remark.getText().toString().getBytes("UTF-8");
                String remark_base64 = Base64.encode(data);

                HttpClient httpClient = new DefaultHttpClient();
                // The server receives remark, lead_id and process_id as a URL-encoded form.
                HttpPost httpPost = new HttpPost("http://oms-server.example/smart_oms/oms/smart_oms_app/customer_status_check.php");

                List<NameValuePair> lisNameValuePairs = new ArrayList<NameValuePair>();
                lisNameValuePairs.add(new BasicNameValuePair("remark", remark_base64));
                lisNameValuePairs.add(new BasicNameValuePair("lead_id", Base64.encode(lead_id.getBytes("UTF-8"))));
                lisNameValuePairs.add(new BasicNameValuePair("process_id", Base64.encode(process_id.getBytes("UTF-8"))));

                httpPost.setEntity(new UrlEncodedFormEntity(lisNameValuePairs));
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    InputStream inputStream = httpResponse.getEntity().getContent();

                    // Stored for onPostExecute; a ClientProtocolException or IOException only logs
                    // its stack trace.
                    response1 = BufferReaderMaker.readContentFromIS(inputStream);

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Object json = null;
            try {
                // Tokenizing is skipped when no body was read, which leaves json null.
                if (response1 != null) {
                    json = new JSONTokener(response1).nextValue();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (response1 != null) {
                    // Anything other than a JSON object is shown as a submit error with Retry,
                    // including a failed parse that leaves json null or a bare value such as ok.
                    if (!(json instanceof JSONObject)) {
                        AlertDialog resonsenull = new AlertDialog.Builder(Lead_CustomerStatusCheck.this)
                                .setMessage("Error while submitting remark.Try again later ")
                                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Retry sends the remark text as it is at that moment,
                                        // using a new task instance.
                                        new LeadCustomerStatusSubmit(Lead_CustomerStatusCheck.this).execute();
                                    }
                                }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setCancelable(false)
                                .create();
                        resonsenull.show();


                    } else {
                        // On success the server's msg value is toasted, which is empty if absent,
                        // and finish closes this screen.
                        Toast.makeText(getApplicationContext(), new JSONObject(response1).optString("msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // A null response1 means the request produced no body, which is reported as a
                    // connectivity problem.
                    AlertDialog internet = new AlertDialog.Builder(Lead_CustomerStatusCheck.this)
                            .setMessage("Check your internet connectivity")
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new LeadCustomerStatusSubmit(Lead_CustomerStatusCheck.this).execute();
                                }
                            }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .create();
                    internet.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissed after every outcome handled above, including logged exceptions.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created before doInBackground runs and dismissed in onPostExecute; the cancel flags
            // below keep it on screen for the whole request.
            progressDialog = new ProgressDialog(Lead_CustomerStatusCheck.this);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }
    }

}
