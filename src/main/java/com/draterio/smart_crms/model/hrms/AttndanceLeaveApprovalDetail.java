/*
 * Shows one employee's leave request, taken from the launching Intent's extras, and lets a
 * reporting manager approve or reject it with a required remark, view the employee's leave balance
 * table, or download the attached document. onCreate fills the views from the extras and wires the
 * buttons. Each button starts an AsyncTask that Base64-encodes its form fields, posts them through
 * ApiCallingclass to the URL saved under the "hrmsComplete" preference, and reads the JSON reply
 * back on the UI thread. The approval, rejection and balance tasks share the fields response,
 * responseArray and statusCode: doInBackground writes them and onPostExecute reads them. The
 * download task leaves the saved file's Uri and path in path and paString for the dialog that
 * offers to open the file.
 */
package com.draterio.smart_crms.model.hrms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Detail screen for a single leave request. All network work runs in the inner AsyncTask classes
 * below, which read and write this activity's fields directly.
 */
public class AttndanceLeaveApprovalDetail extends BaseActivity {
	private LinearLayout doc_bg,btn;
	private TextView doc;
	private Animation animation;
	/**
	 * True while the balance table is shown. The balance button toggles it, and each time the
	 * table opens it is fetched again.
	 */
	private Boolean table_flag = false;
	private HorizontalScrollView table_scroll;
	private TableLayout tl;
	/**
	 * One LayoutParams object shared by every balance cell. The 1-pixel margins let the row's
	 * background color show between cells as a border, and weight 1 gives each cell an equal share
	 * of the row width.
	 */
	private TableRow.LayoutParams tableRowParams;
	private Preferences preferences;
	private int statusCode;
 /**
  * emp_id selects whose balance is fetched, and leave_id identifies the request to approve or
  * reject. edit_remark is read from the remark view again on each button press before a task sends
  * it. leaveUrl is the endpoint used by all three API tasks.
  */
 private String emp_id, login_id, cat_id, leave_id, response, edit_remark,url,leaveUrl;
	private TextView emp_name, leave_name, leave_add, edit_leave_type, edit_designation,
			address_of_leave, leaveType, designation, remark, con, edit_contact, profile,
			edit_reason, reason, status, edit_from, from, edit_to, to, appStatus;
	private Button approve, cancel, balance;
	private ImageView leaveImg, profilePic;
	private LinearLayout remark_layout;
	private ProgressDialog progressDialog;
	private Toolbar toolbar;
	private TextView title1;
	private Typeface typeface;
	/**
	 * responseArray holds the result of ApiCallingclass.callApi: index 0 is the reply body and
	 * index 1 is the HTTP status as text, which is parsed into statusCode.
	 */
	private String[] responseArray, row = { "Restricted Holiday", "Casual Leaves",
			"Sick Leaves", "Earned Laeves" }, column = { "Opening Balance",
			"Total Alloted Leaves", "Total Taken Leaves", "Forwarded/Lapsed",
			"Remaining Leaves", "Encashed Leaves" };
	/**
	 * Set by downloadfile.doInBackground and read in its onPostExecute and in its "OK" button
	 * handler.
	 */
	private Uri path;
	private String paString,doc_path,pic;
	private TextView tvTotalLeaves;
	private ImageView ivLogo;
	/**
	 * centralizeKey is sent Base64-encoded as "centralize" with every API call. totalLeaveTaken
	 * holds the balance reply's yearly total.
	 */
	private String companyLogoUrl,centralizeKey,totalLeaveTaken;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attndance_approval__leave__detail);
		preferences = Preferences.getInstance(this);
		// setToolBar also loads typeface, so it must run before the setTypeface calls below.
		// Called any later, those views would receive a null typeface.
		setToolBar();
		profilePic = (ImageView) findViewById(R.id.approval_lay_circle);
		btn = (LinearLayout) findViewById(R.id.approve_cancel_btn);
		approve = (Button) findViewById(R.id.approve_btn);
		approve.setTypeface(typeface);
		doc = (TextView) findViewById(R.id.leave_Approval_document);
		doc.setTypeface(typeface);
		doc_bg = (LinearLayout) findViewById(R.id.leave_Approval_document_img);
		profile = (TextView) findViewById(R.id.profile);
		profile.setTypeface(typeface);
		reason = (TextView) findViewById(R.id.leave_reason);
		tvTotalLeaves = (TextView) findViewById(R.id.tvTotalLeaves);
		reason.setTypeface(typeface);
		balance = (Button) findViewById(R.id.leave_balance_btn);
		balance.setTypeface(typeface);
		table_scroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		emp_name = (TextView) findViewById(R.id.edit_emp_name);
		emp_name.setTypeface(typeface);
		leaveImg = (ImageView) findViewById(R.id.app_leave_img);
		leave_name = (TextView) findViewById(R.id.edit_leave_name);
		leave_name.setTypeface(typeface);
		edit_leave_type = (TextView) findViewById(R.id.edit_leave_type);
		edit_leave_type.setTypeface(typeface);

		leaveType = (TextView) findViewById(R.id.leave_type); leaveType.setTypeface(typeface);

		address_of_leave = (TextView) findViewById(R.id.edit_leave_address);
		address_of_leave.setTypeface(typeface);

		leave_add = (TextView) findViewById(R.id.address_of_leave);
		leave_add.setTypeface(typeface);

		appStatus = (TextView) findViewById(R.id.approve_status);
		appStatus.setTypeface(typeface);

		con = (TextView) findViewById(R.id.contact_no);
		con.setTypeface(typeface);

		edit_designation = (TextView) findViewById(R.id.edit_designation);
		edit_designation.setTypeface(typeface);
		designation = (TextView) findViewById(R.id.designation);
		designation.setTypeface(typeface);

		edit_contact = (TextView) findViewById(R.id.edit_contact_no);
		edit_contact.setTypeface(typeface);

		edit_reason = (TextView) findViewById(R.id.edit_reason_of_leave);
		edit_reason.setTypeface(typeface);

		status = (TextView) findViewById(R.id.edit_status);
		status.setTypeface(typeface);

		edit_from = (TextView) findViewById(R.id.edit_from_of_leave);
		edit_from.setTypeface(typeface);

		from = (TextView) findViewById(R.id.from_of_leave);
		from.setTypeface(typeface);

		edit_to = (TextView) findViewById(R.id.edit_to_of_leave);
		edit_to.setTypeface(typeface);

		to = (TextView) findViewById(R.id.to_of_leave);
		to.setTypeface(typeface);

		remark_layout = (LinearLayout) findViewById(R.id.remark_layout);

		cancel = (Button) findViewById(R.id.reject_btn);
		cancel.setTypeface(typeface);
		// Approve and reject start hidden. The status check further down shows them only for
		// pending requests.
		cancel.setVisibility(View.GONE);

		approve.setVisibility(View.GONE);

		remark = (TextView) findViewById(R.id.edit_remark_of_leave);
		remark.setTypeface(typeface);
		// The remark starts read-only and becomes editable only when the status is pending.
		remark.setFocusableInTouchMode(false);
		edit_remark = remark.getText().toString();

		// Session values saved at login. Each one is sent or used by the API tasks, so an absent
		// key makes those tasks fail when they encode it.
		login_id = preferences.getString("login_id");
		cat_id = preferences.getString("cat_id");
		url = preferences.getString("url");
		leaveUrl = preferences.getString("hrmsComplete");
		centralizeKey = preferences.getString("centralize_key");

		tl = (TableLayout) findViewById(R.id.balance_table);
		// The table's own background fills in behind the rows.
		tl.setBackgroundColor(getResources().getColor(R.color.baseColor));
		tableRowParams = new TableRow.LayoutParams();
		tableRowParams.setMargins(1, 1, 1, 1);
		tableRowParams.weight = 1;

		// The launching Intent must carry extras. DOC in particular is dereferenced below, so it
		// must be present.
		Bundle extras = getIntent().getExtras();
		emp_name.setText(extras.getString("E_NAME"));
		emp_id = extras.getString("EMP_ID");
		pic = extras.getString("IMG");
		// The man drawable is shown while Picasso loads the employee photo from the IMG URL.
		Picasso.with(this).load(extras.getString("IMG")).placeholder(R.drawable.man)
				.into(profilePic);
		leave_name.setText(extras.getString("LNAME"));

		// The icon is chosen by a case-insensitive match on the leave name, so "SICK LEAVE" gets
		// the sick_leave icon. Any other name, including an empty one, falls through to
		// other_leaves.
		if (leave_name.getText().toString().equalsIgnoreCase("Sick Leave")) {
			leaveImg.setImageDrawable(getResources().getDrawable(R.drawable.sick_leave));
		} else if (leave_name.getText().toString().equalsIgnoreCase("Casual Leave")) {
			leaveImg.setImageDrawable(getResources().getDrawable(R.drawable.casual_leave));
		} else if (leave_name.getText().toString().equalsIgnoreCase("Earned Leave")) {
			leaveImg.setImageDrawable(getResources().getDrawable(R.drawable.earned_leave));
		} else if (leave_name.getText().toString().equalsIgnoreCase("Paternity Leave")) {
			leaveImg.setImageDrawable(getResources().getDrawable(R.drawable.paternity_leave));
		} else if (leave_name.getText().toString().equalsIgnoreCase("Retainer Leave")) {
			leaveImg.setImageDrawable(getResources().getDrawable(R.drawable.retainer_leave));
		} else if (leave_name.getText().toString().equalsIgnoreCase("Leave without Pay")) {
			leaveImg.setImageDrawable(getResources().getDrawable(R.drawable.leave_without_pay));
		} else
			leaveImg.setImageDrawable(getResources().getDrawable(R.drawable.other_leaves));

		edit_leave_type.setText(extras.getString("L_TYPE"));
		address_of_leave.setText(extras.getString("ADRS"));

		// Only "full day leave", in any case, shows both dates. Any other type is shown as a
		// single day: the "to" row is hidden, the label becomes "Date : ", and the half-day text
		// is appended, so FROM "X" and FIRSTHALF "Y" display as "X( Y )".
		if (edit_leave_type.getText().toString().equalsIgnoreCase("full day leave")) {

			edit_from.setText(extras.getString("FROM"));
			edit_to.setText(extras.getString("TO"));
		} else {
			edit_to.setVisibility(View.GONE);
			to.setVisibility(View.GONE);
			from.setText("Date : ");
			edit_from.setText(extras.getString("FROM") + "( "
					+ extras.getString("FIRSTHALF") + " )");
		}

		status.setText(extras.getString("STATUS"));
		// The colors depend on exact, case-insensitive status text. A status that matches none of
		// these four keeps the layout's default color.
		if (status.getText().toString().equalsIgnoreCase("Pending")) {
			status.setTextColor(getResources().getColor(R.color.yellow));
		}
		if (status.getText().toString().equalsIgnoreCase("Approved")) {
			status.setTextColor(getResources().getColor(R.color.green));
		}
		if (status.getText().toString().equalsIgnoreCase("Cancelled")) {
			status.setTextColor(getResources().getColor(R.color.red));
		}

		// Needs its own check, because the "Cancelled" test above compares whole strings and does
		// not match "cancelled by user".
		if (status.getText().toString().equalsIgnoreCase("cancelled by user")) {
			status.setTextColor(getResources().getColor(R.color.red));
		}

		edit_to.setTag(extras.getString("TO"));
		edit_reason.setText(extras.getString("REASON"));
		edit_contact.setText(extras.getString("PHN"));
		edit_designation.setText(extras.getString("DESIGNATION"));
		leave_id = extras.getString("ID");

		// Only a pending request can be acted on. Here the two buttons appear and the remark field
		// becomes editable.
		if (status.getText().toString().equalsIgnoreCase("pending")) {
			approve.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			remark.setFocusableInTouchMode(true);
		}

		// A settled request shows the stored remark in grey and keeps the field read-only.
		if (status.getText().toString().equalsIgnoreCase("cancelled")
				|| status.getText().toString().equalsIgnoreCase("approved")) {
			remark.setText(extras.getString("REMARK"));
			remark.setFocusableInTouchMode(false);
			remark.setTextColor(Color.GRAY);
		}

		// A request withdrawn by the employee shows no remark section at all.
		if (status.getText().toString().equalsIgnoreCase("cancelled by user")) {
			remark_layout.setVisibility(View.GONE);
		}

		// Set animation & Action on Flow action button

		approve.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The text is read at click time, so the task sends what is in the field now and
				// not the value read in onCreate.
				edit_remark = remark.getText().toString();

				// Only an exactly empty remark blocks the request: the field shakes and nothing is
				// sent. A remark of spaces passes.
				if (edit_remark.equalsIgnoreCase("")) {

					animation = AnimationUtils.loadAnimation(
							AttndanceLeaveApprovalDetail.this, R.anim.shake);
					remark.startAnimation(animation);
				} else {

					// Connectivity is checked before the task starts. Offline, only a toast is
					// shown.
					if (ConnectionDetector.isConnectintoInternet()) {
						new ApprovalAction(AttndanceLeaveApprovalDetail.this).execute();
					} else
						Toast.makeText(getApplicationContext(), "No Internet Connection",
								Toast.LENGTH_LONG).show();
				}
			}
		});

		// The reject button follows the same remark rule as approve, but starts Cancel_Leave,
		// which sends the "cancelled" flag.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_remark = remark.getText().toString();
				if (edit_remark.equalsIgnoreCase("")) {
					animation = AnimationUtils.loadAnimation(
							AttndanceLeaveApprovalDetail.this, R.anim.shake);
					remark.startAnimation(animation);
				} else {
					if (ConnectionDetector.isConnectintoInternet()) {
						new Cancel_Leave(AttndanceLeaveApprovalDetail.this).execute();
					} else
						Toast.makeText(getApplicationContext(), "No Internet Connection",
								Toast.LENGTH_LONG).show();
				}
			}
		});

		String docu = extras.getString("DOC");

		// A DOC value of the text "null" or an empty string hides both the label and the download
		// tile.
		if (docu.equals("null") || docu.equals("")) {
			doc.setVisibility(View.GONE);
			doc_bg.setVisibility(View.GONE);
		} else {
			doc.setVisibility(View.VISIBLE);
			doc_bg.setVisibility(View.VISIBLE);
		}

		// The balance table starts hidden. Each press of the balance button reverses its
		// visibility with a zoom animation.
		table_scroll.setVisibility(View.GONE);
		balance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!table_flag) {
					animation = AnimationUtils.loadAnimation(
							AttndanceLeaveApprovalDetail.this, R.anim.zoom_in);
					table_scroll.startAnimation(animation);
					table_scroll.setVisibility(View.VISIBLE);
					// The table is fetched again every time it opens. Leave_Balance clears tl
					// first, so repeated opens do not stack rows.
					new Leave_Balance(AttndanceLeaveApprovalDetail.this).execute();
					table_flag = true;
				} else {
					animation = AnimationUtils.loadAnimation(
							AttndanceLeaveApprovalDetail.this, R.anim.zoomout);
					table_scroll.startAnimation(animation);
					table_scroll.setVisibility(View.GONE);
					table_flag = false;
				}

			}
		});
		// Document download

		doc_path = extras.getString("DOC");
		doc_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ConnectionDetector.isConnectintoInternet()) {
					// The saved file name is the text after the last '/'. For example,
					// "a/b/report.pdf" gives "report.pdf", and a path with no '/' gives
					// lastIndexOf -1, so the whole string is used.
					int lastindex = doc_path.lastIndexOf("/");
					String laststring = doc_path.substring(lastindex + 1);
					if (laststring != null) {
						new downloadfile(AttndanceLeaveApprovalDetail.this).execute(
								doc_path, laststring);
					} else {
						Toast.makeText(getApplicationContext(), "No Data Found",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getApplicationContext(), "No internet connection",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** To set Toolbar with Image */
	private void setToolBar() {

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The logo URL saved at login is loaded into the toolbar image at the end of this method.
		companyLogoUrl = preferences.getString("key_company_logo");
		ivLogo = (ImageView) findViewById(R.id.ivCompanyWiseLogo);
		ivLogo.setVisibility(View.VISIBLE);
		typeface = Typeface.createFromAsset(this.getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
		// The up-arrow icon is set only on KitKat and later.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
		}
		setSupportActionBar(toolbar);
		// The built-in title is turned off because the title is drawn in the custom TextView
		// below, using the custom typeface.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		title1 = (TextView) findViewById(R.id.tootlbar_title);
		title1.setText("Leave Detail");

		title1.setTypeface(typeface);

		Glide.with(this).load(companyLogoUrl).fitCenter().into(ivLogo);

	}

	/** Method for Typface */
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its font settings to the views this
		// activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the toolbar's up arrow, closes the screen with the same exit
		// animation as the back button.
		finish();
		overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Joins all lines of the stream with no separators, so "a\nb" becomes "ab". If reading throws
	 * an IOException, the text read so far is returned. The reader is closed in every case.
	 */
	private String readStream(InputStream inputstream) {
		StringBuffer response = new StringBuffer();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(inputstream));
			String line = null;
			while ((line = br.readLine()) != null) {
				response.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return response.toString();
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, the screen is finished and the exit animation replaces
		// the default transition.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
	}

	/**
	 * Approves the request. It sends the leave id, the flag "approved" and the remark, then shows
	 * a confirmation that closes the screen when the user presses Ok.
	 */
	class ApprovalAction extends AsyncTask<Void,Void,Void>{
		Activity activity;

		public ApprovalAction(Activity mainactivity){
			this.activity = mainactivity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is stored in the activity's progressDialog field, and onPostExecute
			// dismisses it through that same field.
			progressDialog = new ProgressDialog(AttndanceLeaveApprovalDetail.this);
			// The no-title window feature has to be requested before the dialog is shown.
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();
		}


		@Override
		protected Void doInBackground(Void... params) {

			// These are reset so that onPostExecute cannot act on a reply left over from an
			// earlier task that used the same fields.
			response = null;
			responseArray = null;
			statusCode = 0;

			try {
				String l_id, function_Base64, selfBase64, approveBase64;
				// Every parameter is sent as the Base64 of its UTF-8 bytes. The module id "7" and
				// the selfReporting value are fixed. The function name comes from the same string
				// resource that Cancel_Leave uses, so the only difference between approval and
				// rejection is approvedRejectFlag.
				byte[] data = login_id.getBytes("UTF-8");
				String base64_login = Base64.encode(data);

				String cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));

				String moduleBase64 = Base64.encode("7".getBytes("UTF-8"));

				function_Base64 = Base64.encode(getResources().getString(
						R.string.attendance_applied_leave_cancel).getBytes("UTF-8"));

				selfBase64 = Base64.encode("reporting".getBytes("UTF-8"));

				approveBase64 = Base64.encode("approved".getBytes("UTF-8"));
				l_id = Base64.encode(leave_id.getBytes("UTF-8"));

				String remark_Base64 = Base64.encode(edit_remark.getBytes("UTF-8"));
				String centralizeKey_Base64=Base64.encode(centralizeKey.getBytes("UTF-8"));
				List<NameValuePair> nameValuePairs = new ArrayList<>();

				nameValuePairs.add(new BasicNameValuePair("login_id", base64_login));
				nameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));
				nameValuePairs.add(new BasicNameValuePair("function", function_Base64));
				nameValuePairs.add(new BasicNameValuePair("module_id", moduleBase64));
				nameValuePairs.add(new BasicNameValuePair("selfReporting", selfBase64));
				nameValuePairs.add(new BasicNameValuePair("appliedLeaveId", l_id));
				nameValuePairs.add(new BasicNameValuePair("approvedRejectFlag", approveBase64));
				nameValuePairs.add(new BasicNameValuePair("approveRejectRemark", remark_Base64));
				nameValuePairs.add(new BasicNameValuePair("centralize",  centralizeKey_Base64));
				// A malformed leaveUrl throws MalformedURLException, which is an IOException, so
				// it reaches the IOException branch below.
				URL uri  =new URL(leaveUrl);
				ApiCallingclass apiCallingclass = new ApiCallingclass();
				responseArray = apiCallingclass.callApi(nameValuePairs,uri);
				response = responseArray[0];
				// If the status text is not a number, the generic catch runs. response is already
				// set at that point, so no toast appears, and onPostExecute parses the body with
				// statusCode still 0.
				statusCode = Integer.valueOf(responseArray[1]);


			} catch (final UnknownHostException e){
				// The dialog code receives a new ApprovalAction instead of this one, because an
				// AsyncTask object can be executed only once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.randoMessageDialog(activity,e.getMessage(),login_id,"",new ApprovalAction(activity));
					}
				});

			} catch (final ConnectTimeoutException e){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.randoMessageDialog(activity,e.getMessage(),login_id,"",new ApprovalAction(activity));
					}
				});
				e.printStackTrace();

			} catch (final IOException e){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.randoMessageDialog(activity,e.getMessage(),login_id,"",new ApprovalAction(activity));
					}
				});
			} catch (final Exception e){
				if (response == null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "Unable to approve leave", Toast.LENGTH_LONG).show();
						}
					});
				}
			}

			// Any other exception that leaves response null is reported with a toast above.
			// Otherwise the outcome is judged only from response in onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (response != null) {
				try {
					// The success path expects a JSON object whose key "0" holds an object with a
					// "status" string. After trimming, that string must equal "Success" exactly,
					// with case: {"0":{"status":" Success "}} succeeds, while "success" gets the
					// "Sorry" toast.
					Object jsonType = new JSONTokener(response).nextValue();
					if (jsonType instanceof JSONObject) {

						JSONObject jsonObject = (JSONObject) jsonType;

						JSONObject jobj = jsonObject.getJSONObject("0");
						String status = jobj.getString("status");
						if(status.trim().contentEquals("Success")){
							AlertDialog.Builder response_dialog = new AlertDialog.Builder(AttndanceLeaveApprovalDetail.this);
							response_dialog.setMessage("Leave Approved Sucessfully");
							response_dialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Closing the screen after the user confirms returns to the
									// previous screen now that the request is settled.
									finish();
									dialog.cancel();
									overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
								}
							});

							AlertDialog create_dialog = response_dialog.create();
							// Not cancelable, so only Ok dismisses it and closes the screen.
							create_dialog.setCancelable(false);
							create_dialog.show();

						}else{
							Toast.makeText(getApplicationContext(),"Sorry ",Toast.LENGTH_LONG).show();
						}
					}else{
						// A reply that is valid JSON but not an object, for example an array, goes
						// to ErrorDialog together with the status code and the raw body.
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.Dialog(activity,statusCode,response,login_id,"",new ApprovalAction(activity));
					}

				}catch(Exception e){
					// A missing "0" or "status" key, or unparseable text, lands here and gets the
					// same error dialog as a non-object reply.
					ErrorDialog errorDialog = new ErrorDialog(activity);
					errorDialog.Dialog(activity,statusCode,response,login_id,"",new ApprovalAction(activity));
				}
			}
			// Dismissed in every case, including when no response arrived and a dialog or toast
			// was already posted from doInBackground.
			progressDialog.dismiss();
		}
	}

	
	/**
	 * Fetches the employee's leave balances and rebuilds the table. It keeps its own
	 * progressDialog field, which hides the activity's field of the same name.
	 */
	class Leave_Balance extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		Object json;
		Activity activity;

		public Leave_Balance(Activity mainactivity){
			this.activity = mainactivity;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AttndanceLeaveApprovalDetail.this);
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please Wait.....");
			progressDialog.show();
			// The old rows are removed before the request starts, so the table is empty while
			// loading and stays empty if the fetch fails.
			tl.removeAllViews();
		
		}

		@Override
		protected Void doInBackground(Void... unused) {

			response = null;
			responseArray = null;
			try{
				byte[] data = login_id.getBytes("UTF-8");
				String base64_login = Base64.encode(data);


				String cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));



				String moduleBase64 = Base64.encode("7".getBytes("UTF-8"));
				String emp_idbase64 = Base64.encode(emp_id.getBytes("UTF-8"));

				String funcion_base64 = Base64.encode(getResources().getString(
						R.string.attendance_leave_Balance).getBytes("UTF-8"));
				String centralizeKey_Base64 = Base64.encode(centralizeKey.getBytes("UTF-8"));

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("login_id", base64_login));
				nameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));
				nameValuePairs.add(new BasicNameValuePair("function", funcion_base64));
				nameValuePairs.add(new BasicNameValuePair("module_id", moduleBase64));
				// Identifies the employee whose balance is requested. This is the request's
				// employee, not the logged-in manager.
				nameValuePairs.add(new BasicNameValuePair("leave_balance_emp_id", emp_idbase64));
				nameValuePairs.add(new BasicNameValuePair("centralize", centralizeKey_Base64));

				URL uri = new URL(leaveUrl);

				try {
					ApiCallingclass apiCallingclass = new ApiCallingclass();

					responseArray  = apiCallingclass.callApi(nameValuePairs,uri);
					response = responseArray[0];
					statusCode = Integer.valueOf(responseArray[1]);

				} catch (final UnknownHostException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new Leave_Balance(activity));
						}
					});

				} catch (final ConnectTimeoutException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new Leave_Balance(activity));
						}
					});
				} catch (final IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new Leave_Balance(activity));
						}
					});
				}
			} catch (final Exception e){
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			if (response !=null) {

				// A local copy of the custom font, used for every cell built below.
				Typeface typeface = Typeface.createFromAsset(AttndanceLeaveApprovalDetail.this.getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
			  try{
				  json = new JSONTokener(response).nextValue();

				  if (json instanceof JSONObject) {
					  JSONObject jsonObject = (JSONObject) json;

					  // The value under the first name returned by names() decides the reply's
					  // shape. If its text contains "flag", leaveBalance is an object whose flag
					  // text is toasted, so {"leaveBalance":{"flag":"No data"}} shows "No data".
					  String objectString = jsonObject.getString(jsonObject.names().get(0).toString());

					  if(objectString.contains("flag")){

						  JSONObject jsonObject1 = jsonObject.getJSONObject("leaveBalance");

						  String flag = jsonObject1.getString("flag");

						  Toast.makeText(activity,flag,Toast.LENGTH_SHORT).show();

					  }else{


						  // Otherwise leaveBalance must be an array and totalTakenLeaveyear must
						  // be present. A missing key throws, and the empty catch below then
						  // leaves the table empty.
						  JSONArray jsonArray = jsonObject.getJSONArray("leaveBalance");
						  totalLeaveTaken = jsonObject.getString("totalTakenLeaveyear");
						  tvTotalLeaves.setText(totalLeaveTaken.equalsIgnoreCase("")?"":totalLeaveTaken);
						  // Each array element becomes one row. optString returns "" for a missing
						  // field, so such a cell stays blank instead of aborting the loop.
						  for (int i = 0; i < jsonArray.length(); i++) {

							  JSONObject jsonObjectPrevous = jsonArray.getJSONObject(i);
							  String leave_Name = jsonObjectPrevous.optString("leaveName");
							  String alloted = jsonObjectPrevous.optString("alloted_leave");
							  String opening = jsonObjectPrevous.optString("opening_balance");
							  String taken = jsonObjectPrevous.optString("token_leave");
							  String forward = jsonObjectPrevous.optString("carry_forwarded");
							  String remaining = jsonObjectPrevous.optString("remaining_leave");

							  TableRow tr = new TableRow(AttndanceLeaveApprovalDetail.this);

							  tr.setBackgroundColor(getResources().getColor(R.color.borderColor));
							  // Each row is 55 pixels tall, and its border color shows through the
							  // cell margins.
							  tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 55));

								  TextView name = new TextView(AttndanceLeaveApprovalDetail.this);
								  name.setTextColor(getResources().getColor(R.color.white));
								  name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
								  name.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								  name.setPadding(5, 5, 5, 5);
								  name.setTypeface(typeface);
								  // Cells are added in the order name, allotted, opening,
								  // remaining, forwarded, taken. That order is fixed by these
								  // addView calls, not by the JSON.
								  tr.addView(name, tableRowParams);
								  name.setText(leave_Name.trim());

								  TextView allot = new TextView(AttndanceLeaveApprovalDetail.this);
								  allot.setText(alloted);
								  allot.setTextColor(getResources().getColor(R.color.white));
								  allot.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
								  allot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								  allot.setPadding(5, 5, 5, 5);
								  allot.setTypeface(typeface);
								  tr.addView(allot, tableRowParams);

								  TextView openLeave = new TextView(AttndanceLeaveApprovalDetail.this);
								  openLeave.setText(opening);
								  openLeave.setTextColor(getResources().getColor(R.color.white));
								  openLeave.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
								  openLeave.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								  openLeave.setPadding(5, 5, 5, 5);
								  openLeave.setTypeface(typeface);
								  tr.addView(openLeave, tableRowParams);

								  TextView remainLeave = new TextView(AttndanceLeaveApprovalDetail.this);
								  remainLeave.setText(remaining);
								  remainLeave.setTextColor(getResources().getColor(R.color.white));
								  remainLeave.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
								  remainLeave.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								  remainLeave.setPadding(5, 5, 5, 5);
								  remainLeave.setTypeface(typeface);
								  tr.addView(remainLeave, tableRowParams);

								  TextView forwardLeave = new TextView(AttndanceLeaveApprovalDetail.this);
								  forwardLeave.setText(forward);
								  forwardLeave.setTextColor(getResources().getColor(R.color.white));
								  forwardLeave.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
								  forwardLeave.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								  forwardLeave.setPadding(5, 5, 5, 5);
								  forwardLeave.setTypeface(typeface);
								  tr.addView(forwardLeave, tableRowParams);

								  TextView takenLeave = new TextView(AttndanceLeaveApprovalDetail.this);
								  takenLeave.setText(taken);
								  takenLeave.setTextColor(getResources().getColor(R.color.white));
								  takenLeave.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
								  takenLeave.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								  takenLeave.setPadding(5, 5, 5, 5);
								  takenLeave.setTypeface(typeface);
								  tr.addView(takenLeave, tableRowParams);


								  // The first element is styled as the header row with the head
								  // color. Every later element gets the base color and white text.
								  if (i == 0) {

									  name.setBackgroundColor(getResources().getColor(R.color.leave_bal_name));
									  allot.setBackgroundColor(getResources().getColor(R.color.leave_baltable_head));
									  openLeave.setBackgroundColor(getResources().getColor(R.color.leave_baltable_head));
									  takenLeave.setBackgroundColor(getResources().getColor(R.color.leave_baltable_head));
									  remainLeave.setBackgroundColor(getResources().getColor(R.color.leave_baltable_head));
									  forwardLeave.setBackgroundColor(getResources().getColor(R.color.leave_baltable_head));
									  tr.setBackgroundColor(getResources().getColor(R.color.borderColor));

								  } else {

									  name.setBackgroundColor(getResources().getColor(R.color.leave_bal_name));
									  allot.setBackgroundColor(getResources().getColor(R.color.baseColor));
									  openLeave.setBackgroundColor(getResources().getColor(R.color.baseColor));
									  remainLeave.setBackgroundColor(getResources().getColor(R.color.baseColor));
									  forwardLeave.setBackgroundColor(getResources().getColor(R.color.baseColor));
									  takenLeave.setBackgroundColor(getResources().getColor(R.color.baseColor));
									  tr.setBackgroundColor(getResources().getColor(R.color.borderColor));

									  name.setTextColor(getResources().getColor(R.color.white));
									  openLeave.setTextColor(getResources().getColor(R.color.white));
									  allot.setTextColor(getResources().getColor(R.color.white));
									  remainLeave.setTextColor(getResources().getColor(R.color.white));
									  takenLeave.setTextColor(getResources().getColor(R.color.white));
									  forwardLeave.setTextColor(getResources().getColor(R.color.white));
								  }

							  tl.removeView(tr);
							  // Every row is added with full width and its natural height.
							  tl.addView(tr, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						  }

					  }
					  }

			  }catch (Exception e){
			  }

			}
			// The dialog is dismissed whether or not rows were drawn.
			progressDialog.dismiss();

		}
	}

	/**
	 * Rejects the request. It matches ApprovalAction step for step, but sends the flag "cancelled"
	 * and shows the rejection messages.
	 */
	class Cancel_Leave extends AsyncTask<Void,Void,Void> {
		Activity activity;

		public Cancel_Leave(Activity mainactivity) {
			this.activity = mainactivity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AttndanceLeaveApprovalDetail.this);
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			// Like ApprovalAction, this uses the activity's shared progressDialog field, which
			// onPostExecute dismisses.
			progressDialog.setMessage("Please Wait for cancel Leave.....");
			progressDialog.show();
		}


		@Override
		protected Void doInBackground(Void... params) {

			// Reset for the same reason as in ApprovalAction: a stale reply must not be read as
			// this task's result.
			response = null;
			responseArray = null;
			statusCode = 0;

			try {
				String l_id, function_Base64, selfBase64, cancelBase64;
				byte[] data = login_id.getBytes("UTF-8");
				String base64_login = Base64.encode(data);

				String cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));

				String moduleBase64 = Base64.encode("7".getBytes("UTF-8"));

				function_Base64 = Base64.encode(getResources().getString(
						R.string.attendance_applied_leave_cancel).getBytes("UTF-8"));

				selfBase64 = Base64.encode("reporting".getBytes("UTF-8"));

				// This value is what tells the server to reject rather than approve. The function
				// name is the same one sent for approval.
				cancelBase64 = Base64.encode("cancelled".getBytes("UTF-8"));
				l_id = Base64.encode(leave_id.getBytes("UTF-8"));

				String remark_Base64 = Base64.encode(edit_remark.getBytes("UTF-8"));
				String centralizeKey_Base64=Base64.encode(centralizeKey.getBytes("UTF-8"));
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				nameValuePairs.add(new BasicNameValuePair("login_id", base64_login));
				nameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));
				nameValuePairs.add(new BasicNameValuePair("function", function_Base64));
				nameValuePairs.add(new BasicNameValuePair("module_id", moduleBase64));
				nameValuePairs.add(new BasicNameValuePair("selfReporting", selfBase64));
				nameValuePairs.add(new BasicNameValuePair("appliedLeaveId", l_id));
				nameValuePairs.add(new BasicNameValuePair("approvedRejectFlag", cancelBase64));
				nameValuePairs.add(new BasicNameValuePair("approveRejectRemark", remark_Base64));
				nameValuePairs.add(new BasicNameValuePair("centralize", centralizeKey_Base64));

				URL uri  =new URL(leaveUrl);
				ApiCallingclass apiCallingclass = new ApiCallingclass();
				responseArray = apiCallingclass.callApi(nameValuePairs,uri);
				response = responseArray[0];
				statusCode = Integer.valueOf(responseArray[1]);
				// The raw reply is printed to standard output.
				System.out.println(response);

			} catch (final UnknownHostException e){
				// A fresh Cancel_Leave is handed to the dialog, because an AsyncTask instance can
				// execute only once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.randoMessageDialog(activity,e.getMessage(),login_id,"",new Cancel_Leave(activity));
					}
				});

			} catch (final ConnectTimeoutException e){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.randoMessageDialog(activity,e.getMessage(),login_id,"",new Cancel_Leave(activity));
					}
				});
				e.printStackTrace();

			} catch (final IOException e){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.randoMessageDialog(activity,e.getMessage(),login_id,"",new Cancel_Leave(activity));
					}
				});
			} catch (final Exception e){
				if (response == null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "Unable to cancel leave", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
	
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (response != null) {
				try {
					Object jsonType = new JSONTokener(response).nextValue();
					if (jsonType instanceof JSONObject) {

						JSONObject jsonObject = (JSONObject) jsonType;

						JSONObject jobj = jsonObject.getJSONObject("0");
						String status = jobj.getString("status");
						// The same exact, case-sensitive "Success" comparison that ApprovalAction
						// makes.
						if(status.trim().contentEquals("Success")){
							AlertDialog.Builder response_dialog = new AlertDialog.Builder(AttndanceLeaveApprovalDetail.this);
							response_dialog.setMessage("Leave Cancel Sucessfully");
							response_dialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
									dialog.cancel();
									overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
								}
							});

							AlertDialog create_dialog = response_dialog.create();
							create_dialog.setCancelable(false);
							create_dialog.show();

						}else{
							Toast.makeText(getApplicationContext(),"Sorry ",Toast.LENGTH_LONG).show();
						}
					}else{
						// Non-object and unparseable replies both go to ErrorDialog with the
						// status code and the raw body.
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.Dialog(activity,statusCode,response,login_id,"",new Cancel_Leave(activity));
					}

				}catch(Exception e){
					ErrorDialog errorDialog = new ErrorDialog(activity);
					errorDialog.Dialog(activity,statusCode,response,login_id,"",new Cancel_Leave(activity));
				}
			}
			// Dismissed in every case, once this task's work ends.
			progressDialog.dismiss();
		}
	}

	/**
	 * Downloads the attached document. The first parameter is the file URL and the second is the
	 * file name. When the download succeeds, it offers to open the file in another app.
	 */
	public class downloadfile extends AsyncTask<String, Void, Void> {
		ProgressDialog progressDialog;
		Context activity;
		/**
		 * Set only when fileDownloader throws an IOException. onPostExecute then shows a toast
		 * instead of the dialog.
		 */
		boolean failed;

		public downloadfile(Context activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AttndanceLeaveApprovalDetail.this);
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Unlike the other tasks' dialogs, this one does not turn off cancelling.
			progressDialog.setMessage("Downloading Leave Document...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(String... strings) {
			String fileurl = strings[0];
			String filename = strings[1];

			String extstoragedirectory = Environment.getExternalStorageDirectory().toString();

			// Files are saved in an "Approval Leave" folder at the root of external storage.
			// mkdirs does nothing if the folder already exists.
			File folder = new File(extstoragedirectory, "Approval Leave");
			folder.mkdirs();

			File file = new File(folder, filename);
			try {
				// If a file with this name already exists, createNewFile just returns false. The
				// FileOutputStream opened later truncates it, so an earlier download is
				// overwritten.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {

				fileDownloader.downloadfile(fileurl, file, AttndanceLeaveApprovalDetail.this);
			} catch (IOException e) {
				// The partial file is deleted so a failed download leaves nothing behind.
				failed = true;
				file.delete();
			}
			// These fields are set even after a failure, but onPostExecute returns before reading
			// them in that case.
			path = Uri.fromFile(file);
			paString = file.getAbsolutePath();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (failed) {
				Toast.makeText(AttndanceLeaveApprovalDetail.this, "Document download failed", Toast.LENGTH_SHORT).show();
				return;
			}

			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
					AttndanceLeaveApprovalDetail.this);
			alertBuilder.setTitle("Document Downloaded");
			// The dialog shows the full path of the saved file.
			alertBuilder.setMessage(paString);

			alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {

						Intent intent = new Intent(Intent.ACTION_VIEW);
						String doc = getIntent().getExtras().getString("DOC");
						String lastextension = doc.substring(doc.lastIndexOf(".") + 1).toLowerCase();
						String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lastextension);
						intent.setDataAndType(path, mimeType != null ? mimeType : "*/*");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// If no installed app handles the type, ActivityNotFoundException is
						// caught and a toast is shown.
						startActivity(intent);
					} catch (ActivityNotFoundException e) {

						Toast.makeText(AttndanceLeaveApprovalDetail.this,
								"No application available to view", Toast.LENGTH_SHORT).show();
					}

				}
			});

			alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			AlertDialog alert1 = alertBuilder.create();
			alert1.show();

		}
	}

	/**
	 * A static helper that streams a URL's body into a file, with no dependence on the activity's
	 * state.
	 */
	public static class fileDownloader {

		/**
		 * The copy buffer is 1048576 bytes, which is 1024 × 1024.
		 */
		private static final int MEGABYTE = 1048576;

		/**
		 * Despite its name, directory is the destination file itself. Its contents are replaced by
		 * the downloaded bytes.
		 */
		public static void downloadfile(String fileurl, File directory, Context context)
				throws FileNotFoundException, MalformedURLException, IOException {
			InputStream inputStream = null;
			HttpURLConnection httpURLConnection = null;
			FileOutputStream fileoutput = null;
			try {
				URL url = new URL(fileurl);
				httpURLConnection = (HttpURLConnection) url.openConnection();
				// For an HTTP error status, getInputStream below throws an IOException, which
				// reaches the caller and marks the download as failed.
				httpURLConnection.connect();

				inputStream = httpURLConnection.getInputStream();
				fileoutput = new FileOutputStream(directory);

				byte[] buffer = new byte[MEGABYTE];
				int bufferlength = 0;
				// Copies chunks until read returns -1 at the end of the stream. Each write uses
				// only the bytes actually read.
				while (((bufferlength = inputStream.read(buffer)) > 0)) {
					fileoutput.write(buffer, 0, bufferlength);
				}
				fileoutput.close();

			} finally {
				// The streams are closed and the connection dropped even when the copy throws.
				// Exceptions still reach the caller.
				if (fileoutput != null)
					fileoutput.close();
				// The input stream and the connection are released here whether the copy finished
				// or threw.
				if (inputStream != null)
					inputStream.close();
				if (httpURLConnection != null)
					httpURLConnection.disconnect();
			}
		}
	}

}
