/*
 * Shows the signed-in customer's payment history, fetched from a helpdesk endpoint. onCreate reads
 * the stored login, category, registration id and helpdesk URL, then either starts the payment
 * task or hands off to NoInternet. The task posts Base64-encoded parameters off the main thread
 * and stores the body and status in shared fields. onPostExecute then parses a JSON array into
 * PaymentListItem rows, splitting each amount into number and symbol, and binds them to the list.
 * Tapping a row opens PaymentReceiptWebView with that row's payment id.
 */
package com.draterio.smart_crms.activities.customerportal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.ticketingportal.NoInternet;
import com.draterio.smart_crms.adapters.customerportal.PaymentAdapter;
import com.draterio.smart_crms.model.customerportal.PaymentListItem;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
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

public class Payment extends BaseActivity {
    private Preferences preferences;
    private Toolbar toolbar;
    private TextView title1;
    /**
     * reponse and the other fields here are written by the background task and read later in
     * onPostExecute on the UI thread.
     */
    private String login_id, cat_id, gcm_id, reponse, url, helpdeskURL;
    private ConnectionDetector connectionDetector;
    private ListView listView;
    /**
     * Backs the adapter, and the click listener indexes it by position, so its order must match
     * what the list shows.
     */
    private ArrayList<PaymentListItem> PaymentListItems;
    private PaymentAdapter PaymentAdapter;
    private int statusCode;
    private LinearLayout custom;
    /**
     * Overwritten for each parsed row, so after parsing they hold the last row's number and
     * symbol.
     */
    public String Amounts, symbols;

    /**
     * Filled by callApi: element 0 is the response body, element 1 the HTTP status as text.
     */
    private String[] responseArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_paymanet);
        preferences = Preferences.getInstance(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        custom = (LinearLayout) findViewById(R.id.custom);
        custom.setVisibility(View.VISIBLE);

        toolbar.setLogo(R.drawable.toolbar_logo);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");

        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setTypeface(face);

        title1.setText("Payments Detail");
        title1.setGravity(Gravity.CENTER);
        title1.setTextColor(getColor(R.color.white));

        connectionDetector = new ConnectionDetector(this);
        PaymentListItems = new ArrayList<>();
        // These preference values are read once here and reused by every task run, including the
        // ones ErrorDialog receives.
        login_id = preferences.getString("login_id");
        cat_id = preferences.getString("cat_id");
        gcm_id = preferences.getString("reg_id");
        url = preferences.getString("url");
        listView = (ListView) findViewById(R.id.cmn_list_view_payment);
        helpdeskURL = preferences.getString("helpdeskComplete");
        // With no connection the task never starts: NoInternet opens with an "activity" extra of
        // "Payment" and this screen finishes.
        if (ConnectionDetector.isConnectintoInternet()) {
            new payment(this).execute();
        } else {
            Intent i = new Intent(this, NoInternet.class);
            i.putExtra("activity", "Payment");
            startActivity(i);
            finish();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    final int arg2, long arg3) {
                // arg2 is the tapped position. The "paymnet_id" key is spelled this way, and
                // PaymentReceiptWebView must read the same key.
                PaymentListItem newsListItem = PaymentListItems.get(arg2);
                String payment_id = newsListItem.getpay_number();
                Intent it = new Intent(Payment.this, PaymentReceiptWebView.class);
                Bundle bd = new Bundle();
                bd.putString("paymnet_id", payment_id);
                it.putExtras(bd);
                startActivity(it);
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its custom fonts to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * An AsyncTask instance can run only once, so each retry handed to ErrorDialog is a fresh
     * instance.
     */
    class payment extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        Activity activity;

        public payment(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Payment.this);
            // requestFeature has to come before show(), otherwise the window rejects the call.
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please Wait...");
            // The spinner cannot be dismissed by the user; it closes only at the end of
            // onPostExecute.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Resetting the shared fields makes a failed run leave reponse null, so onPostExecute
            // skips parsing instead of reusing an earlier body.
            responseArray = null;
            reponse = null;
            statusCode = 0;
            try {
                // Each value is UTF-8 encoded and then Base64 encoded. For example, the module
                // literal "3" (byte 0x33) is sent as "Mw==".
                byte[] data = gcm_id.getBytes("UTF-8");
                String gcm_base64 = Base64.encode(data);
                String login_base64 = Base64.encode(login_id.getBytes("UTF-8"));
                String funBAse64 = Base64.encode(getResources().getString(R.string.HelpDesk_payment_detail).getBytes("UTF-8"));
                String catBAse64 = Base64.encode(cat_id.getBytes("UTF-8"));
                String moduleBAse64 = Base64.encode("3".getBytes("UTF-8"));

                URL Url = new URL(helpdeskURL);
                List<NameValuePair> NameValuePairList = new ArrayList<>();
                NameValuePairList.add(new BasicNameValuePair("id", login_base64));
                NameValuePairList.add(new BasicNameValuePair("gcm_id", gcm_base64));
                NameValuePairList.add(new BasicNameValuePair("function", funBAse64));
                NameValuePairList.add(new BasicNameValuePair("module_id", moduleBAse64));
                NameValuePairList.add(new BasicNameValuePair("cat_id", catBAse64));
                ApiCallingclass apiCallingclass = new ApiCallingclass();
                responseArray = apiCallingclass.callApi(NameValuePairList, Url);
                // If the status text is not numeric, Integer.valueOf throws into the generic catch
                // after reponse is already set, so parsing still runs with statusCode 0.
                reponse = responseArray[0];
                statusCode = Integer.valueOf(responseArray[1]);
            } catch (final UnknownHostException ex) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(Payment.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (final ConnectTimeoutException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(Payment.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (final SocketException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(Payment.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // Any other failure, including an encoding or URL error, shows a fixed message
                // instead of the exception text.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(Payment.this, "Unable to load payments", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // A null body means the request failed. The list is left as it was, and only the
            // dialog is dismissed.
            if (reponse != null) {
                PaymentListItems.clear();
                PaymentAdapter = new PaymentAdapter(PaymentListItems, activity);
                PaymentAdapter.notifyDataSetInvalidated();
                try {
                    // nextValue returns whichever JSON type the body starts with. Anything other
                    // than an array, such as an object or plain text, goes to ErrorDialog with the
                    // status and raw body.
                    Object json = new JSONTokener(reponse).nextValue();
                    if (json instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) json;
                        // An empty array clears the items but sets no adapter, so the screen shows
                        // no rows.
                        if (jsonArray.length() > 0) {


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // optString returns an empty string for a missing key, so an
                                // incomplete row still builds an item instead of throwing.
                                String transaction_number = jsonObject.optString("Transaction No.");
                                String payment_number = jsonObject.optString("Payment Id");
                                String amount = jsonObject.optString("Amount");
                                String payment_date = jsonObject.optString("Payment Date");
                                String transaction_date = jsonObject.optString("Transaction Date");
                                String status = jsonObject.optString("Status");

                                String[] Amount = new String[2];
                                StringBuilder sbAmount = new StringBuilder();
                                StringBuilder sbSymbol = new StringBuilder();
                                String Temp = "";

                                // Split the amount text into its number (digits and separators between digits) and its symbol characters
                                for (int j = 0; j < amount.length(); j++) {
                                    char c = amount.charAt(j);
                                    // A dot or comma counts as part of the number only after a
                                    // digit and before another digit. For example, "Rs. 1,250.50"
                                    // gives Amounts "1,250.50" and symbols "Rs. ", because the dot
                                    // after "Rs" comes before any digit. A trailing dot in "100."
                                    // becomes a symbol because nothing follows it.
                                    if (Character.isDigit(c) || ((c == '.' || c == ',') && sbAmount.length() > 0
                                            && j + 1 < amount.length() && Character.isDigit(amount.charAt(j + 1)))) {
                                        Amount[0] = String.valueOf(c);
                                        sbAmount.append(String.valueOf(c));
                                    } else {
                                        Amount[1] = String.valueOf(c);
                                        sbSymbol.append(String.valueOf(c));
                                        Temp = Temp + Amount[1];
                                    }
                                }
                                Amounts = sbAmount.toString();
                                symbols = sbSymbol.toString();

                                // The constructor order is transaction number, transaction date,
                                // payment date, payment id, status, amount, symbol.
                                PaymentListItem PaymentListItem = new PaymentListItem(transaction_number, transaction_date, payment_date, payment_number, status, Amounts, symbols);
                                PaymentListItems.add(PaymentListItem);
                            }

                            // Clearing the adapter first and then attaching a new one over the
                            // rebuilt list makes the ListView redraw every row.
                            listView.setAdapter(null);
                            PaymentAdapter = new PaymentAdapter(PaymentListItems, activity);
                            listView.setAdapter(PaymentAdapter);
                            PaymentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ErrorDialog errorDialog = new ErrorDialog(activity);
                        // ErrorDialog receives the status code, the raw body, the login id, an
                        // empty string and a fresh task instance.
                        errorDialog.Dialog(Payment.this, statusCode, reponse, login_id, "", new payment(activity));
                    }
                } catch (JSONException e) {
                    ErrorDialog errorDialog = new ErrorDialog(activity);
                    errorDialog.Dialog(Payment.this, statusCode, reponse, login_id, "", new payment(activity));
                }

            }
            // Runs on every path, including a null body and the error dialogs, so the spinner
            // never stays on screen.
            progressDialog.dismiss();

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The exit animation override comes right after finish so that it applies to this
        // activity's close.
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up arrow, closes the screen with the same
        // animation as Back.
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
        return super.onOptionsItemSelected(item);
    }
}
