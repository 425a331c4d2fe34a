/*
 * Shown when a screen finds no connection, it lets the user retry and then reopens the screen that
 * sent them here. The calling screen is named by the "activity" extra, and the retry button starts
 * internet_task. That task hides the error views, shows a progress dialog, checks connectivity,
 * and then either starts the named screen and finishes, or brings the error views back. Back must
 * be pressed twice within two seconds to leave the app.
 */
package com.draterio.smart_crms.activities.ticketingportal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.customerportal.InvoiceDetail;
import com.draterio.smart_crms.activities.customerportal.Invoices;
import com.draterio.smart_crms.activities.customerportal.Payment;
import com.draterio.smart_crms.activities.customerportal.PaymentReceiptTabHost;
import com.draterio.smart_crms.activities.customerportal.UnpaidInvoices;
import com.draterio.smart_crms.activities.dar.DARListActivity;
import com.draterio.smart_crms.activities.dar.DARReports;
import com.draterio.smart_crms.activities.hrms.AppliedLeave;
import com.draterio.smart_crms.activities.hrms.AttendanceSplash;
import com.draterio.smart_crms.activities.hrms.AttndanceLeaveApprovedSwipeActivity;
import com.draterio.smart_crms.utils.ConnectionDetector;

public class NoInternet extends BaseActivity {
	private LinearLayout retry;
	private Button image;
	private Button retry_btn;
	/**
	 * This holds the empty string when the launching intent has no "activity" extra, so none of
	 * the routing keys match.
	 */
	private String activity_name="";
	private Dialog dialog2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_internet);
		image = (Button) findViewById(R.id.no_internet_image);
		retry = (LinearLayout) findViewById(R.id.retry_button);
		retry_btn = (Button) findViewById(R.id.retry);

		if (getIntent().hasExtra("activity"))
			activity_name = getIntent().getStringExtra("activity");

		retry_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap creates a new task, since an AsyncTask instance cannot be executed
				// twice.
				new internet_task(NoInternet.this).execute();
			}
		});
	}
	
	/**
	 * The check and the screen switch happen on the UI thread in onPostExecute; the background
	 * step only makes sure the progress dialog is drawn before the check runs.
	 */
	public class internet_task extends AsyncTask<Void, Void, Void> {
		Activity activity;
		SharedPreferences sharedPreferences;
		SharedPreferences.Editor shEditor;
		ConnectionDetector connectionDetector = new ConnectionDetector(NoInternet.this);

		public internet_task(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The error image and retry row are hidden while checking and are shown again only if
			// the check fails.
			image.setVisibility(View.GONE);
			retry.setVisibility(View.GONE);
			dialog2 = new Dialog(NoInternet.this);
			dialog2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			// A transparent background and the cleared dim flag below make only the inflated
			// progress layout visible.
			dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			LinearLayout linearLayout = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.dialog_progress, null);
			dialog2.setContentView(linearLayout);
			dialog2.setCancelable(false);
			dialog2.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.show();
			dialog2.getWindow().setGravity(Gravity.CENTER);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// There is no background work; returning null moves straight on to onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			/* checking the wherther the internet is available or not */
			boolean intenetAvailable = ConnectionDetector.isConnectintoInternet();

			// The keys are matched ignoring case, e.g. "dar_report" still opens DARReports.
			if (intenetAvailable) {
				if (activity_name.equalsIgnoreCase("Attendance")) {
					Intent it = new Intent(NoInternet.this,
							AttendanceSplash.class);
					startActivity(it);
				} else if (activity_name.equalsIgnoreCase("SplashEmployee")) {
					Intent it = new Intent(NoInternet.this,
							SplashEmployee.class);
					startActivity(it);
				}else if (activity_name.equalsIgnoreCase("SplashCustomer")) {
					Intent it = new Intent(NoInternet.this,
							SplashCustomer.class);
					startActivity(it);
				}else if (activity_name.equalsIgnoreCase("TabActivity")) {
					Intent it = new Intent(NoInternet.this,
							TABActivity.class);
					startActivity(it);
				}else if (activity_name.equalsIgnoreCase("Invoice")) {
					Intent it = new Intent(NoInternet.this,
							Invoices.class);
					startActivity(it);
				}else if (activity_name.equalsIgnoreCase("Payment")) {
					Intent it = new Intent(NoInternet.this,
							Payment.class);
					startActivity(it);
				}else if (activity_name.equalsIgnoreCase("PaymentDetail")) {
					Intent it = new Intent(NoInternet.this,
							PaymentReceiptTabHost.class);
					// the screen needs the extras it was started with ("paymnet_id" / "in_id")
					it.putExtras(getIntent());
					startActivity(it);
				}else if (activity_name.equalsIgnoreCase("InvoicetDetail")) {
					Intent it = new Intent(NoInternet.this,
							InvoiceDetail.class);
					// the screen needs the extras it was started with ("paymnet_id" / "in_id")
					it.putExtras(getIntent());
					startActivity(it);
				}else if (activity_name.equalsIgnoreCase("unpaidInvoice")) {
					Intent it = new Intent(NoInternet.this,
							UnpaidInvoices.class);
					startActivity(it);
				}else if (activity_name.equalsIgnoreCase("DAR")) {
					Intent it = new Intent(NoInternet.this,
							DARListActivity.class);
					startActivity(it);
				}else if (activity_name.equalsIgnoreCase("DAR_Report")) {
					Intent it = new Intent(NoInternet.this,
							DARReports.class);
					startActivity(it);
				}else if (activity_name.equalsIgnoreCase("AppliedLeave")) {
					Intent it = new Intent(NoInternet.this,
							AppliedLeave.class);
					startActivity(it);
				}else if (activity_name.equalsIgnoreCase("Approval_leave")) {
					Intent it = new Intent(NoInternet.this,
							AttndanceLeaveApprovedSwipeActivity.class);
					startActivity(it);
				}else if (activity_name.equalsIgnoreCase("OpenTicket")) {
					startActivity(new Intent(NoInternet.this, OpenTickets.class));
				}else if (activity_name.equalsIgnoreCase("AssignedTicket")) {
					startActivity(new Intent(NoInternet.this, AssignedTickets.class));
				}else if (activity_name.equalsIgnoreCase("resolvedTicket")) {
					startActivity(new Intent(NoInternet.this, Resolved_tickets.class));
				}else if (activity_name.equalsIgnoreCase("CloseTicket")) {
					startActivity(new Intent(NoInternet.this, ClosedTickets.class));
				}
				// This runs for every key, so with an unmatched or empty activity_name the screen
				// closes without starting anything.
				finish();
				dialog2.cancel();
			} else {
				// The dialog is cancelled before the error views come back, so the user can tap
				// retry again.
				dialog2.cancel();
				image.setVisibility(View.VISIBLE);
				retry.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * This is the time of the last back press, in milliseconds; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mBackPressed;
	private static final int TIME_INTERVAL = 2000;

	@Override
	public void onBackPressed() {
		// A first press at 10000 stores 10000; a second at 11500 passes because 10000 + 2000 =
		// 12000 > 11500, while one at 12500 only shows the toast again.
		if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
			super.onBackPressed();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			 intent.addCategory(Intent.CATEGORY_HOME);
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(intent);
			finish();
			// After the home screen is launched and the activity finishes, the whole process is
			// ended.
			System.exit(0);
			
		} else {
			Toast.makeText(getBaseContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
	    	  mBackPressed = System.currentTimeMillis();
		}
	}

}
