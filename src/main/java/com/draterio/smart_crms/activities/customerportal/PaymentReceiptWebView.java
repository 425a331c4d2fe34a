/*
 * Shows a payment receipt as a web page: it asks the helpdesk endpoint for the receipt's address,
 * then loads that address into a WebView. onCreate reads ids from Preferences and the payment id
 * from the intent, starts the payment task (or opens NoInternet when offline), and then sets up
 * the WebView and its client. The task posts Base64-encoded fields in the background and, on the
 * main thread, loads the reply's "url" field. The client hides the progress bar when a page
 * finishes and shows load errors in a dialog.
 */
package com.draterio.smart_crms.activities.customerportal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.ticketingportal.NoInternet;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

public class PaymentReceiptWebView extends BaseActivity {

    private String login_id, cat_id, url, gcm_id, helpdeskURL, payment_id, company_id;
    private Preferences preferences;
    private String[] responseArray;
    private String response;
    private WebView webView;
    private ProgressBar progressBar;
    private AlertDialog alertDialog;
    private Toolbar toolbar;
    private TextView title1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_payment_reciept_webview);

        preferences = Preferences.getInstance(this);
        company_id = preferences.getString("company_id");
        // Reads the same misspelled "paymnet_id" extra as the tabbed receipt screen; a missing
        // extras bundle makes getExtras() return null.
        payment_id = getIntent().getExtras().getString("paymnet_id");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        title1 = (TextView) findViewById(R.id.tootlbar_title);

        title1.setTypeface(face);
        title1.setText("Payment Reciept");

        login_id = preferences.getString("login_id");
        cat_id = preferences.getString("cat_id");
        gcm_id = preferences.getString("reg_id");
        helpdeskURL = preferences.getString("helpdeskComplete");
        url = preferences.getString("url");

        if (ConnectionDetector.isConnectintoInternet()) {
            // The task starts before webView is assigned below. This works because onPostExecute
            // runs on the main thread after onCreate has returned.
            new payment(PaymentReceiptWebView.this).execute();
        } else {
            // NoInternet is opened on top, but this activity stays on the back stack with its
            // WebView set up and no page loaded.
            Intent in = new Intent(PaymentReceiptWebView.this, NoInternet.class);
            startActivity(in);
        }

        try {
            webView = (WebView) findViewById(R.id.webView_payment_receipt);
            WebSettings webSettings = webView.getSettings();
            // JavaScript is enabled so the loaded receipt page can run its own scripts.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            progressBar = (ProgressBar) findViewById(R.id.progressBar_payment_receipt);
            progressBar.setVisibility(View.VISIBLE);

            // A single dialog is reused for every load error; each error overwrites its title,
            // message and button.
            alertDialog = new AlertDialog.Builder(PaymentReceiptWebView.this).create();
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The bar is made visible only in onCreate, so it is hidden after the first
                    // finished page and never reappears.
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage(description);
                    alertDialog.setButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.show();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning the default keeps link navigation inside this WebView.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });


        } catch (Exception ex) {

        }

    }

    /**
     * Has no onPreExecute; the page's progress bar is the only loading indicator.
     */
    class payment extends AsyncTask<Void, Void, Void> {
        Activity activity;

        public payment(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Each value is Base64 of its UTF-8 bytes, as in the other receipt screen, e.g.
                // "3" becomes "Mw==". A null value throws here, and the catch leaves response
                // unset and shows an error dialog.
                byte[] data = payment_id.getBytes("UTF-8");
                String pay_base64 = Base64.encode(data);
                String gcm_base64 = Base64.encode(gcm_id.getBytes("UTF-8"));
                String login_base64 = Base64.encode(login_id.getBytes("UTF-8"));
                String funBAse64 = Base64.encode(getResources().getString(R.string.HelpDesk_view_payment_detail).getBytes("UTF-8"));
                String catBAse64 = Base64.encode(cat_id.getBytes("UTF-8"));
                String moduleBAse64 = Base64.encode("3".getBytes("UTF-8"));
                String company_base64 = Base64.encode(company_id.getBytes("UTF-8"));

                // The endpoint comes from Preferences; a malformed value throws here and falls
                // into the catch below.
                URL URl = new URL(helpdeskURL);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("payment_id", pay_base64));
                nameValuePairs.add(new BasicNameValuePair("id", login_base64));
                nameValuePairs.add(new BasicNameValuePair("gcm_id", gcm_base64));
                nameValuePairs.add(new BasicNameValuePair("function", funBAse64));
                nameValuePairs.add(new BasicNameValuePair("module_id", moduleBAse64));
                nameValuePairs.add(new BasicNameValuePair("cat_id", catBAse64));
                nameValuePairs.add(new BasicNameValuePair("company_id", company_base64));

                ApiCallingclass apiCallingclass = new ApiCallingclass();
                // Only the body (element 0) is used; the status element is ignored.
                responseArray = apiCallingclass.callApi(nameValuePairs, URl);
                response = responseArray[0];

            } catch (final Exception ex) {
                ex.printStackTrace();
                ErrorDialog errorDialog = new ErrorDialog(activity);
                errorDialog.randoMessageDialog(activity, ex.getMessage(), login_id, "", new payment(activity));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Nothing is loaded for a null or empty reply, so the bar stays visible.
            if (response != null && !response.contentEquals("")) {
                Object json = null;
                try {
                    // On a parse error json stays null, the instanceof test fails, and nothing is
                    // loaded.
                    json = new JSONTokener(response).nextValue();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (json instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) json;
                    // This local url shadows the activity's url field.
                    String url = jsonObject.optString("url");
                    webView.loadUrl(url);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the override adds the
        // zoom_in/right_out exit transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, closes the screen with the same exit transition
        // as Back.
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
        return super.onOptionsItemSelected(item);
    }
}
