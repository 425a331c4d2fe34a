/*
 * Shows one invoice in an embedded WebView. onCreate reads the invoice id from the launching
 * intent and the stored login, category and registration ids from Preferences. It Base64-encodes
 * each of them, together with a function name from the string resources and a fixed module id, and
 * appends them as query parameters to the stored "helpdeskComplete" address. A WebViewClient hides
 * the progress bar when the page finishes and shows the error text in a dialog when loading fails.
 * Both the toolbar button and the hardware back button close the screen with the same exit
 * animation.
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

public class InvoiceWebView extends BaseActivity {
	private String login_id,gcm_id,invoice_id,url,cat_id,helpdeskURL;
	private WebView webView;
	private Preferences preferences;
	private ProgressBar progressBar;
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
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
		    toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
		} 
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
		title1 = (TextView) findViewById(R.id.tootlbar_title);
		title1.setTypeface(face);
		title1.setText("Invoices");
		Bundle extras = getIntent().getExtras();
		// The invoice id comes from the "in_id" extra and must be present, because it is encoded
		// below along with the stored values.
		invoice_id = extras.getString("in_id");
		// displaying the back button in the title bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		preferences = Preferences.getInstance(InvoiceWebView.this);
		url = preferences.getString("url");
		cat_id = preferences.getString("cat_id");
		gcm_id = preferences.getString("reg_id");
		login_id = preferences.getString("login_id");
		// If any of these values is null, getBytes throws inside this try and the catch only
		// prints the trace, so no page is loaded and the progress bar is never shown.
		try {
			// Each value is turned into UTF-8 bytes and then Base64 text before it goes into the
			// query string; for example the module id "3" becomes "Mw==".
			byte[] data = gcm_id.getBytes("UTF-8");
			String gcm_64 = Base64.encode(data);
			/*login id encoding*/
			byte[] data1 = login_id.getBytes("UTF-8");
			String login_64 = Base64.encode(data1);
			/*invoice encoding*/
			byte[] data2 = invoice_id.getBytes("UTF-8");
			String invoice_64 = Base64.encode(data2);
			/*cat_id encoding*/
			byte[] data3 = cat_id.getBytes("UTF-8");
			String cat_64 = Base64.encode(data3);
			/*function encoding*/
			byte[] data4 = getResources().getString(R.string.HelpDesk_read_pdf).getBytes("UTF-8");
			String fun_64 = Base64.encode(data4);
			/*module Id encoding*/
			byte[] data5 = "3".getBytes("UTF-8");
			String module_64 = Base64.encode(data5);
			webView = (WebView) findViewById(R.id.webView1);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			progressBar = (ProgressBar) findViewById(R.id.progressBar1);
			progressBar.setVisibility(View.VISIBLE);
			// One dialog is created here and reused for every load error; each error sets its
			// title, message and button again before showing it.
			alertDialog = new AlertDialog.Builder(InvoiceWebView.this).create();
			helpdeskURL = preferences.getString("helpdeskComplete");
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// The default return lets the WebView follow links itself instead of handing
					// them to another app.
					return super.shouldOverrideUrlLoading(view, url);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Only the first finished page hides the bar; later finishes, such as
					// redirects, find it already gone.
					if (progressBar.getVisibility() == View.VISIBLE) {
						progressBar.setVisibility(View.GONE);
					}
				}
				@Override
				public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					alertDialog.setTitle("Error");
					alertDialog.setMessage(description);
					alertDialog.setButton("ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.cancel();
						}
					});
					alertDialog.show();
				}
			});
			// When the connectivity check fails, nothing is loaded and the progress bar stays
			// visible with no message.
			if (ConnectionDetector.isConnectintoInternet()) {
				webView.loadUrl(helpdeskURL+"?invoice="+invoice_64+"&gcm_id="+gcm_64+"&id="+login_64+"&function="+fun_64+"&cat_id="+cat_64+"&module_id="+module_64);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/*back button in title bar*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any selected menu item, not only the up button, closes the screen.
		finish();
		overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
		return super.onOptionsItemSelected(item);
	}
	/*device hard back button*/
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// The transition override is called after finish so the zoom-in and slide-out animation
		// replaces the default exit animation.
		overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
	}
}
