/*
 * Builds a payment URL from the intent extras and stored preferences, Base64-encoding each query
 * value, and loads it into a JavaScript-enabled WebView. A WebViewClient hides the spinner when a
 * page finishes or fails, and shows a failure's description in one reusable dialog. When there is
 * no connection, nothing is loaded and a toast is shown instead. Both the back key and the
 * toolbar's up button step back through the WebView history before they close the screen.
 */
package com.draterio.smart_crms.activities.customerportal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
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
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;

import org.kobjects.base64.Base64;

/**
 * Payment step for the invoices ticked in UnpaidInvoices: loads the server's payment page from the
 * stored "helpdeskComplete" URL in a WebView. Extras: "id" (comma-joined invoice ids) and "amount"
 * (the summed amount). Every query parameter is sent Base64-encoded, as InvoiceWebView does.
 */
public class PaymentWebView extends BaseActivity {
    /**
     * Filled once in onCreate from the extras and preferences; they are only used to build the
     * payment URL.
     */
    private String login_id, gcm_id, invoice_ids, amount, cat_id, helpdeskURL;
    private WebView webView;
    private Preferences preferences;
    private ProgressBar progressBar;
    /**
     * A single dialog is created up front and reused for every load error; each error sets its
     * title, message and button again before showing it.
     */
    private AlertDialog alertDialog;
    private Toolbar toolbar;
    private TextView title1;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_invoice_webview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        // The up icon is set only on KitKat and later; on earlier releases no icon is set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setTypeface(face);
        title1.setText("Payment");

        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with "id" and "amount".
        Bundle extras = getIntent().getExtras();
        invoice_ids = extras.getString("id");
        amount = extras.getString("amount");

        preferences = Preferences.getInstance(PaymentWebView.this);
        cat_id = preferences.getString("cat_id");
        gcm_id = preferences.getString("reg_id");
        login_id = preferences.getString("login_id");
        helpdeskURL = preferences.getString("helpdeskComplete");

        webView = (WebView) findViewById(R.id.webView1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // The bar shows from the start and is hidden by onPageFinished, by onReceivedError or by
        // the offline branch below.
        progressBar.setVisibility(View.VISIBLE);
        alertDialog = new AlertDialog.Builder(PaymentWebView.this).create();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This also runs for every later page the payment flow moves to; the bar is only
                // ever hidden, never shown again.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                progressBar.setVisibility(View.GONE);
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                // setButton(CharSequence, OnClickListener) is deprecated as well; setting it on
                // each error replaces the previous listener.
                alertDialog.setButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.show();
            }
        });

        // Connectivity is checked once, at creation; nothing retries the load later.
        if (ConnectionDetector.isConnectintoInternet()) {
            try {
                // Seven parameters in a fixed order, and module_id is always "3". For example, an
                // amount of "150" is sent as "&amount=MTUw".
                webView.loadUrl(helpdeskURL
                        + "?invoice_id=" + encode(invoice_ids)
                        + "&amount=" + encode(amount)
                        + "&gcm_id=" + encode(gcm_id)
                        + "&id=" + encode(login_id)
                        + "&function=" + encode(getResources().getString(R.string.HelpDesk_make_payment))
                        + "&cat_id=" + encode(cat_id)
                        + "&module_id=" + encode("3"));
            } catch (Exception ex) {
                // Failures while building or loading the URL are only printed; the screen stays as
                // it is.
                ex.printStackTrace();
            }
        } else {
            progressBar.setVisibility(View.GONE);
            showToast(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Base64 of the UTF-8 bytes without the line breaks Base64.encode puts after every 60
     * characters, which a URL cannot carry (a long list of invoice ids would reach them).
     */
    private static String encode(String value) throws java.io.UnsupportedEncodingException {
        // For example, the ids "12,15" encode to "MTIsMTU=". The \\s pattern removes every
        // whitespace character, so the result is one unbroken token.
        return Base64.encode(value.getBytes("UTF-8")).replaceAll("\\s", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is routed through onBackPressed so that it also steps back through the web
            // history first.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the payment pages first, then closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
        // The closing animation runs only when the screen really closes, not on a history step.
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
    }
}
