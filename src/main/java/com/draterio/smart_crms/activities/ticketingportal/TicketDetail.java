/*
 * Shows read-only details of a ticket, service or customer, fetched from a helpdesk endpoint.
 * onCreate reads the ticket id, function name and title from the intent extras and the login id
 * from preferences, then starts a profile_info task if a connection is detected. The task builds a
 * URL whose query values are Base64-encoded and calls ApiCallingclass off the UI thread, storing
 * the body and status code in activity fields. onPostExecute parses that body as JSON and,
 * depending on functionName, adds one disabled field per non-empty value to parentLayout. Failures
 * open an ErrorDialog that is handed a new profile_info task.
 */
package com.draterio.smart_crms.activities.ticketingportal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.io.IOException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TicketDetail extends BaseActivity {

    private Toolbar toolbar;
    private Preferences preferences;
    private TextView title1;
    private String loginID;
    private String helpdeskURL;
    /**
     * Chooses both the remote function sent in the query and the set of fields rendered in
     * onPostExecute; a value other than the three handled cases renders nothing.
     */
    private String functionName;
    /**
     * Filled from the extra with this same spelling. A missing extra leaves it null, so getBytes
     * in doInBackground throws, the outer catch logs it, and no request is made.
     */
    private String ticektId;
    private String title;
    private LinearLayout parentLayout;
    /**
     * response, responseArray and statusCode are written by the background task and read in
     * onPostExecute, so they live on the activity rather than in the task.
     */
    private String response;
    private String[] responseArray;
    private int statusCode;
    private Typeface face;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);

        preferences = Preferences.getInstance(this);

        // Loaded once and reused for the title and for every dynamic field.
        face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);

        // The up icon is only set on KitKat and later; older versions show the toolbar without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }

        setSupportActionBar(toolbar);
        // The built-in title is hidden because title1, a TextView in the layout, shows the title
        // passed in the extras.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title1 = (TextView) findViewById(R.id.tootlbar_title);

        loginID = preferences.getString("login_id");
        parentLayout = (LinearLayout) findViewById(R.id.layoutParent);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            ticektId = bundle.getString("ticektId");
            functionName = bundle.getString("functionName");
            title = bundle.getString("title");
            title1.setText(title);
            title1.setTypeface(face);
        }
        // When offline no task starts and parentLayout stays empty; nothing here tells the user.
        if (ConnectionDetector.isConnectintoInternet()) {
            new profile_info(this).execute();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Appends one labelled read-only field to parentLayout. TextUtils.isEmpty is true for both
     * null and "", and optString returns "" for an absent key, so fields missing from the response
     * produce no row.
     */
    private void createDynamicView(String hint, String text) {

        if (!TextUtils.isEmpty(text)) {

            EditText editText = new EditText(this);
            LinearLayout.LayoutParams paramsEditfields = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels; the 10px bottom margin spaces consecutive rows.
            paramsEditfields.setMargins(0, 0, 0, 10);
            editText.setLayoutParams(paramsEditfields);
            editText.setTextSize(17);
            editText.setTextColor(getResources().getColor(R.color.white));
            // Disabled so the value is display-only; the hint colour matches the text so the
            // floating label stays visible on the same background.
            editText.setEnabled(false);
            editText.setHintTextColor(getResources().getColor(R.color.white));
            editText.setText(text);
            // The hint is set before the EditText is added to the TextInputLayout, which takes the
            // child's hint as its floating label.
            editText.setHint(hint);
            editText.setTypeface(face);

            TextInputLayout textInputLayout = new TextInputLayout(this);
            LinearLayout.LayoutParams paramsTextInputLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textInputLayout.setLayoutParams(paramsTextInputLayout);

            textInputLayout.addView(editText);
            // Rows are appended in call order, so the order of createDynamicView calls in
            // onPostExecute is the on-screen order.
            parentLayout.addView(textInputLayout);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so every menu selection counts as handled here, not only
        // the up button.
        return true;
    }


    /**
     * Inner (non-static) task, so it reads and writes the enclosing activity's fields directly.
     */
    public class profile_info extends AsyncTask<Void, Void, Void> {

        Activity activity;
        ProgressDialog progressDialog;

        public profile_info(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Cleared first so a repeated run cannot reuse a body or status code from an earlier
            // attempt; a null response makes onPostExecute skip rendering.
            response = null;
            responseArray = null;
            statusCode = 0;

            preferences.getString("url");
            helpdeskURL = preferences.getString("helpdeskComplete");

            try {
                // Each value is encoded from its UTF-8 bytes; for example a ticket id "12" becomes
                // "MTI=". A null loginID, ticektId, functionName or cat_id throws here and lands
                // in the outer catch.
                String loginBAse64 = Base64.encode(loginID.getBytes("UTF-8"));
                String ticket_base64 = Base64.encode(ticektId.getBytes("UTF-8"));
                // The module id is the constant "2", encoded like the other parameters.
                String moduleBAse64 = Base64.encode("2".getBytes("UTF-8"));
                String func_base64 = Base64.encode(functionName.getBytes("UTF-8"));
                String cat_base64 = Base64.encode(preferences.getString("cat_id").getBytes("UTF-8"));

                // Produces helpdeskURL?id=…&t_no=…&module_id=…&cat_id=…&function=…, with each
                // value being the Base64 string computed above.
                URL uri = new URL(helpdeskURL + "?id=" + loginBAse64 +
                        "&t_no=" + ticket_base64 +
                        "&module_id=" + moduleBAse64 +
                        "&cat_id=" + cat_base64 +
                        "&function=" + func_base64);


                ApiCallingclass apiCallingclass = null;
                try {

                    apiCallingclass = new ApiCallingclass();
                    // Index 0 of the result is used as the body and index 1 as the numeric status
                    // code.
                    responseArray = apiCallingclass.callApi(null, uri);
                    response = responseArray[0];
                    // A non-numeric status throws NumberFormatException into the generic catch
                    // after response was already set, so onPostExecute still parses the body and
                    // any error dialog reports status 0.
                    statusCode = Integer.valueOf(responseArray[1]);

                } catch (final UnknownHostException e) {
                    // doInBackground runs off the UI thread, so the dialog is posted with
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ErrorDialog dialog = new ErrorDialog(activity);
                            dialog.randoMessageDialog(activity, e.getMessage(), loginBAse64, "", new profile_info(activity));
                        }
                    });
                } catch (final ConnectTimeoutException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ErrorDialog dialog = new ErrorDialog(activity);
                            dialog.randoMessageDialog(activity, e.getMessage(), loginID, "", new profile_info(activity));
                        }
                    });
                } catch (final SocketException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ErrorDialog dialog = new ErrorDialog(activity);
                            dialog.randoMessageDialog(activity, e.getMessage(), loginID, "", new profile_info(activity));
                        }
                    });
                } catch (final IOException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ErrorDialog dialog = new ErrorDialog(activity);
                            dialog.randoMessageDialog(activity, e.getMessage(), loginID, "", new profile_info(activity));
                        }
                    });
                } catch (Exception e) {
                    // Other failures are only logged; if response stayed null, onPostExecute just
                    // dismisses the progress dialog.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null response shows neither fields nor an error dialog here; any network error
            // dialog was already posted from doInBackground.
            if (response != null) {
                try {
                    // nextValue reports the top-level JSON type without requiring an object, so a
                    // JSON array or bare string goes to the else branch instead of throwing.
                    Object json = new JSONTokener(response).nextValue();

                    if (json instanceof JSONObject) {
                        // Parsed a second time as a JSONObject now that the top-level type is
                        // known to be an object.
                        JSONObject jsonObject = new JSONObject(response);

                        switch (functionName) {
                            // Thirteen rows; keys are matched exactly as written, so a key the
                            // server spells differently yields "" and no row.
                            case "get_ticket_detail":

                                createDynamicView("Assign To", jsonObject.optString("assign_to"));
                                createDynamicView("CC Email", jsonObject.optString("cc"));
                                createDynamicView("To Email", jsonObject.optString("to"));
                                createDynamicView("Call Source", jsonObject.optString("call_source"));
                                createDynamicView("Contact Person", jsonObject.optString("contact_person"));
                                createDynamicView("Escalation Level", jsonObject.optString("esclation_lable"));
                                createDynamicView("Mode", jsonObject.optString("mode"));
                                createDynamicView("Impact", jsonObject.optString("impact"));
                                createDynamicView("Branch", jsonObject.optString("branch"));
                                createDynamicView("Type of Outage", jsonObject.optString("outage"));
                                createDynamicView("Severity", jsonObject.optString("severity"));
                                createDynamicView("Ticket Number", jsonObject.optString("t_number"));
                                createDynamicView("Attachment", jsonObject.optString("attchment"));

                                break;
                            // Eighteen rows describing the service and its ticket counts.
                            case "get_service_detail":

                                createDynamicView("Company Name", jsonObject.optString("company_name"));
                                createDynamicView("Address", jsonObject.optString("address"));
                                createDynamicView("Branch", jsonObject.optString("branch"));
                                createDynamicView("Product Category", jsonObject.optString("product_category"));
                                createDynamicView("Product Name", jsonObject.optString("product_name"));
                                createDynamicView("Service Description", jsonObject.optString("service_desc"));
                                createDynamicView("Activation Date", jsonObject.optString("activation_date"));
                                createDynamicView("Billing Date", jsonObject.optString("billing_date"));
                                createDynamicView("Billing Cycle", jsonObject.optString("billing_cycle"));
                                createDynamicView("Invoice Created", jsonObject.optString("invoice_created"));
                                createDynamicView("prepaid/postpaid", jsonObject.optString("prepaid_postpaid"));
                                createDynamicView("Total Ticket", jsonObject.optString("total_ticket"));
                                createDynamicView("Open Ticket", jsonObject.optString("open_ticket"));
                                createDynamicView("Assigned Ticket", jsonObject.optString("assign_ticket"));
                                createDynamicView("Resolved Ticket", jsonObject.optString("resolve_ticket"));
                                createDynamicView("Closed Ticket", jsonObject.optString("close_ticket"));
                                createDynamicView("ARC", jsonObject.optString("arc"));
                                createDynamicView("Addon", jsonObject.optString("addon"));

                                break;

                            // Eight rows of customer contact and product data.
                            case "get_customer_detail":

                                createDynamicView("Company Name", jsonObject.optString("company_name"));
                                createDynamicView("Email Id", jsonObject.optString("email_id"));
                                createDynamicView("Branch", jsonObject.optString("branch"));
                                createDynamicView("Current Address", jsonObject.optString("present_address"));
                                createDynamicView("Phone Number", jsonObject.optString("phone_no"));
                                createDynamicView("Mobile Number", jsonObject.optString("mob_no"));
                                createDynamicView("Service Name", jsonObject.optString("service_name"));
                                createDynamicView("Product", jsonObject.optString("product_category"));

                                break;
                        }
                    } else {

                        // A top-level value that is not an object is passed, with the raw body and
                        // status code, to the error dialog.
                        ErrorDialog dialog = new ErrorDialog(activity);
                        dialog.Dialog(activity, statusCode, response, loginID, "", new profile_info(activity));

                    }

                } catch (Exception e) {
                    // Malformed JSON or any other parsing exception gets the same error dialog as
                    // a non-object response.
                    ErrorDialog dialog = new ErrorDialog(activity);
                    dialog.Dialog(activity, statusCode, response, loginID, "", new profile_info(activity));
                }
            }
            // Reached on every path through onPostExecute, including a null response; since the
            // dialog is not cancelable, this is where the spinner goes away.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TicketDetail.this);
            // requestFeature has to run before show(), which creates the dialog's content.
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCanceledOnTouchOutside(false);
            // Neither back nor an outside touch closes the spinner, so the user waits until
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please wait..");
            progressDialog.show();
        }
    }
}
