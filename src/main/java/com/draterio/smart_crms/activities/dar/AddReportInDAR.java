/*
 * Lets a user complete and submit a report for an existing DAR whose id arrives in the launching
 * Intent. On creation it reads communication mediums and call types from two local SQLite tables
 * into parallel id and name arrays that back two spinners, then runs get_basic_info to prefill the
 * title, address, contact and product from the server. Spinner, product-dialog and time-picker
 * callbacks store the user's choices in shared fields of the activity. submit_Edit_DAr copies the
 * text fields into more of those fields, validates them and starts work_reports, which
 * Base64-encodes the values, adds the device location and posts them to the same endpoint. Both
 * tasks write the shared responnse, responseArray and statusCode fields, and each reads them only
 * in its own onPostExecute.
 */
package com.draterio.smart_crms.activities.dar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.interfaces.DialogCallBack;
import com.draterio.smart_crms.model.ticketingportal.DialogItemModel;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;
import com.draterio.smart_crms.utils.LatLngDARCreation;
import com.draterio.smart_crms.utils.MySpinnerAdapter;
import com.draterio.smart_crms.view.AlertDialogManager;

import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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
 * Serves as the click listener for the product and submit buttons. It is also the DialogCallBack
 * that AlertDialogManager reports the chosen product to.
 */
public class AddReportInDAR extends BaseActivity implements View.OnClickListener, DialogCallBack {

	/**
	 * The hour and minute the time picker opens at. They start at the current time and are
	 * overwritten by each pick, so the next picker opens at the last chosen time.
	 */
	private int hour;
	private int minute_of_day;
	private Button submt, PRoduct_detail;
	private Animation animation;
	private Calendar c;
	/**
	 * SPINNE_CALL_TYPE and CALLTYPE_ID are filled by the call-type spinner listener and stay null
	 * until its first callback. onClick refuses to submit while SPINNE_CALL_TYPE is null.
	 */
	private String count, CALLTYPE_ID, SPINNE_CALL_TYPE,
			SPINNER_MEDIUM_TYPE;
	/**
	 * dar and module_id are fixed values sent Base64-encoded as the "dar" and "module_id" request
	 * fields. PRODUCT_ID is set either by get_basic_info or by a product selection.
	 */
	private String login_id, gcm_id, cat_id, dar = "2", module_id = "3",  PRODUCT_ID,
			MEDIUM_ID, ADDRESS, START_TIME, END_TIME;
	private TextView title1, End_time, Start_time;
	/**
	 * Request code passed to showDialog for both time views. With managed dialogs the activity
	 * builds the dialog once per code and reuses it, so one TimePickerDialog serves both the start
	 * and the end field.
	 */
	private final int Time_dialog_if = 1111;
	/**
	 * View id of the time field touched last. updateTime uses it to choose which TextView receives
	 * the picked time.
	 */
	private int id;
	private ArrayList<DialogItemModel> product_arraylist;
	/**
	 * Second element of the array callApi returns, parsed as an int. Each task resets it to 0
	 * before its request and passes it to ErrorDialog when the body cannot be used.
	 */
	private int statusCode;
	private MyConnection mycon;
	private MySpinnerAdapter<String> status_adptr;
	private AlertDialog product_dialog;
	/**
	 * convert is always sent as "convert_into". The *_base64 define fields are filled in
	 * work_reports only when the matching spinner shows "Other".
	 */
	private String DAR_TITLE, PERSON_NAME, PHONE_NUMBER, EMAIL,
			PRODUCT_DETAIL, REPORT, convert = "0", SPINNER_STATUS,
			defiine_medium_base64, define_call_base64, DEFINE_CALL_TYPE,
			DEFINE_MEDIUM_TYPE;
	private EditText Person_Name, email, phone_number, address, dar_title,
			define_call_type, define_medium_type;
	private EditText report;
	private String DAr_id;
	private Preferences preferences;
	private Spinner spinner_status, spinner_medium_type, spinner_call_type;
	private String[] communication_medium = { "Communication Medium",
			"On Phone", "Visit", "By E-Mail", "By Online", "Fax", "Other" };
	/**
	 * Parallel arrays: the entry at index i of an id array belongs to the name at the same index.
	 * Spinner positions index them directly, so the adapters must stay built over exactly these
	 * name arrays.
	 */
	private String[] calltype_id, medium_id, calltype_name, medium_name,
			product_id, product_name;
	private MyDatabase myDatabase;
	private SQLiteDatabase sqDb;
	private SQLiteStatement sqStatement;
	private MySpinnerAdapter<String> call_adptr;
	private MySpinnerAdapter<String> medium_adptr;
	/**
	 * Raw response body of whichever task ran last. Each task clears it before its own request.
	 */
	private String responnse;
	private int num_rows_call_type, num_rows_medium;
	/**
	 * Choices for the status spinner; the selected string is sent as "darstatus" and passed to
	 * ViewDAR.
	 */
	private String[] status_array = { "Open", "Close" };
	/**
	 * DARurl is the endpoint both tasks post to, read from preferences.
	 */
	private String url, DARurl;
	private Toolbar toolbar;
	private String[] responseArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dar_edit__dar);
		preferences = Preferences.getInstance(this);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Humanst521_Lt_BT_Light.ttf");

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.drawable.toolbar_logo);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
		}
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		title1 = (TextView) findViewById(R.id.tootlbar_title);
		title1.setText("Add DAR");
		title1.setTypeface(tf);

		// Stored session values. Each one is Base64-encoded into every request, so a value missing
		// from preferences only fails later, inside a task.
		login_id = preferences.getString("login_id");
		gcm_id = preferences.getString("reg_id");
		cat_id = preferences.getString("cat_id");
		url = preferences.getString("url");
		DARurl = preferences.getString("darComplete");
		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.shake);
		c = Calendar.getInstance();
		// The Intent must carry extras. getExtras() returns null when none were added, and this
		// chained call would then throw before the screen is built.
		DAr_id = getIntent().getExtras().getString("DAr_id");
		// Calender
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute_of_day = c.get(Calendar.MINUTE);

		// Communication mediums and call types from the local database

		mycon = new MyConnection(this);
		myDatabase = new MyDatabase(this);

		// Used only for the two row-count queries. The rows themselves come from MyConnection.
		sqDb = myDatabase.getReadableDatabase();

		// The Runnable is invoked with run() directly rather than posted, so it executes
		// synchronously on the main thread. medium_name and calltype_name are therefore filled
		// before the adapters below wrap them.
		new Runnable() {
			int i;

			@Override
			public void run() {
				// The table's row count sizes both medium arrays. The copy loop then assumes
				// Comm_display returns at least that many rows, each holding an id at index 0 and
				// a name at index 1.
				sqStatement = sqDb.compileStatement("select count(*) from comm_table");
				count = sqStatement.simpleQueryForString();
				sqStatement.close();
				num_rows_medium = Integer.valueOf(count);
				medium_id = new String[num_rows_medium];
				medium_name = new String[num_rows_medium];
				String medium[][] = mycon.Comm_display();
				for (i = 0; i < num_rows_medium; i++) {
					medium_id[i] = medium[i][0];
					medium_name[i] = medium[i][1];

				}

				// Same pattern for call types. For example, 5 rows in calltype_table give 5-slot
				// arrays filled from the first 5 rows of call_type_display.
				sqStatement = sqDb.compileStatement("select count(*) from calltype_table");
				count = sqStatement.simpleQueryForString();
				sqStatement.close();
				num_rows_call_type = Integer.valueOf(count);
				calltype_id = new String[num_rows_call_type];
				calltype_name = new String[num_rows_call_type];
				String calltype[][] = mycon.call_type_display();
				for (i = 0; i < num_rows_call_type; i++) {
					calltype_id[i] = calltype[i][0];
					calltype_name[i] = calltype[i][1];

				}
			}
		}.run();

		// Arrays.asList wraps the arrays without copying, so spinner position 3 is the value at
		// index 3 of the matching id and name arrays.
		status_adptr = new MySpinnerAdapter<String>(this,
				R.layout.spinner_item, Arrays.asList(status_array));
		medium_adptr = new MySpinnerAdapter<String>(this,
				R.layout.spinner_item, Arrays.asList(medium_name));
		call_adptr = new MySpinnerAdapter<String>(this, R.layout.spinner_item,
				Arrays.asList(calltype_name));
		// Single-choice dialog whose listener copies the name and id at the tapped index and
		// dismisses itself. The product button in onClick goes through AlertDialogManager instead.
		product_dialog = new AlertDialog.Builder(this)
				.setTitle("Select Product")
				.setSingleChoiceItems(product_name, -1,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								PRODUCT_DETAIL = product_name[which];
								PRODUCT_ID = product_id[which];

								dialog.dismiss();
							}
						}).create();

		// Initialization

		dar_title = (EditText) findViewById(R.id.edit_dar_title);
		dar_title.setTypeface(tf);
		Person_Name = (EditText) findViewById(R.id.edit_Person_Name);

		Person_Name.setTypeface(tf);
		email = (EditText) findViewById(R.id.edit_Email);
		email.setTypeface(tf);
		phone_number = (EditText) findViewById(R.id.edit_Phone_Number);
		phone_number.setTypeface(tf);
		address = (EditText) findViewById(R.id.edit_Address);
		address.setTypeface(tf);
		define_call_type = (EditText) findViewById(R.id.edit_define_call_type);
		// Hidden at start and shown only while the call-type spinner shows "Other". Its visibility
		// later decides which validation branch submit_Edit_DAr takes.
		define_call_type.setVisibility(View.GONE);
		define_call_type.setTypeface(tf);
		define_medium_type = (EditText) findViewById(R.id.edit_define_medium_edit_dar);
		// Same rule as define_call_type, tied to the medium spinner.
		define_medium_type.setVisibility(View.GONE);
		define_medium_type.setTypeface(tf);
		report = (EditText) findViewById(R.id.edit_Report);
		report.setTypeface(tf);
		PRoduct_detail = (Button) findViewById(R.id.button_product_detail_edit);
		PRoduct_detail.setTypeface(tf);
		submt = (Button) findViewById(R.id.button_submit_edit);
		submt.setTypeface(tf);

		Start_time = (TextView) findViewById(R.id.starttime_edit_dar);
		Start_time.setTypeface(tf);
		End_time = (TextView) findViewById(R.id.endtime_edit_dar);
		End_time.setTypeface(tf);
		spinner_call_type = (Spinner) findViewById(R.id.spinner_call_type_edit_dar);

		spinner_medium_type = (Spinner) findViewById(R.id.spinner_medium_edit_dar);

		spinner_status = (Spinner) findViewById(R.id.spinner_status);

		// Selecting position 0 makes the Spinner report that item through onItemSelected once it
		// is laid out. That first callback is what fills SPINNE_CALL_TYPE, CALLTYPE_ID, MEDIUM_ID
		// and SPINNER_STATUS before any user action.
		spinner_call_type.setAdapter(call_adptr);
		spinner_call_type.setSelection(0);
		spinner_medium_type.setAdapter(medium_adptr);
		spinner_medium_type.setSelection(0);

		spinner_status.setAdapter(status_adptr);

		spinner_status.setSelection(0);

		// Lets the report field scroll inside the parent scroll view
		report.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg0.getId() == R.id.edit_Report) {
					// Stops the parent from stealing the gesture while the finger is down. It is
					// released on ACTION_UP, and returning false keeps the EditText's own touch
					// handling.
					arg0.getParent().requestDisallowInterceptTouchEvent(true);
					// Masking removes the pointer-index bits so the comparison sees only the
					// action type.
					switch (arg1.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						arg0.getParent().requestDisallowInterceptTouchEvent(
								false);
						break;
					}
				}
				return false;
			}
		});
		submt.setOnClickListener(this);
		PRoduct_detail.setOnClickListener(this);
		// If the device is offline, a non-cancelable dialog offers Retry, which starts
		// get_basic_info without checking connectivity again. Exit only closes the dialog and the
		// activity stays open.
		if (ConnectionDetector.isConnectintoInternet()) {
			new get_basic_info(this).execute();
		} else {
			AlertDialog internet = new AlertDialog.Builder(this)
					.setMessage("Check your internet connectivity")
					.setPositiveButton("Retry",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									new get_basic_info(AddReportInDAR.this)
											.execute();
								}
							}).setNegativeButton("Exit", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).setCancelable(false).create();
			internet.show();
		}
		spinner_call_type
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 indexes the parallel arrays. Only a name exactly equal to "Other"
						// reveals the define field, and any other name hides it again.
						SPINNE_CALL_TYPE = calltype_name[arg2];
						CALLTYPE_ID = calltype_id[arg2];
						if (SPINNE_CALL_TYPE.contentEquals("Other")) {
							if (define_call_type.getVisibility() == View.GONE) {
								define_call_type.setVisibility(View.VISIBLE);
							}
						} else {
							if (define_call_type.getVisibility() == View.VISIBLE) {
								define_call_type.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		spinner_medium_type
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Mirrors the call-type listener for mediums. MEDIUM_ID becomes the
						// "commtype" value sent on submit.
						SPINNER_MEDIUM_TYPE = medium_name[arg2];
						MEDIUM_ID = medium_id[arg2];
						if (SPINNER_MEDIUM_TYPE.contentEquals("Other")) {
							if (define_medium_type.getVisibility() == View.GONE) {
								define_medium_type.setVisibility(View.VISIBLE);
							}
						} else {
							if (define_medium_type.getVisibility() == View.VISIBLE) {
								define_medium_type.setVisibility(View.GONE);
							}
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The selected status is kept as its display string, "Open" or "Close".
				SPINNER_STATUS = status_array[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Runs for every touch event the view receives, not only a tap, and returns true so the
		// view does nothing else. id is stored after showDialog, but the time is written only
		// later in onTimeSet, so updateTime still sees the right field.
		Start_time.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(Time_dialog_if);
				id = v.getId();
				return true;
			}
		});
		// Same handler for the end time. Whichever field was touched last receives the next picked
		// time.
		End_time.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(Time_dialog_if);
				id = v.getId();
				return true;
			}
		});
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply the fonts declared in the layouts.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onDestroy() {
		// Closes the helper that owns sqDb; the readable database is not used after this.
		myDatabase.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns true without inflating any items, so the toolbar shows no menu entries.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle arrow click here
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_product_detail_edit:
			// Reloads the product list from the local database on each tap. The manager instance
			// is not kept; the choice comes back through onItemSelected with the dialogType 1
			// passed here.
			product_arraylist = mycon.product_display();
			@SuppressWarnings("unused")
			AlertDialogManager tickettype_alert_managetr = new AlertDialogManager(
					this, 1, "Select Product", product_arraylist, this);
			break;
		case R.id.button_submit_edit:
			// Both values start as null. SPINNE_CALL_TYPE is set by the spinner's first callback,
			// and PRODUCT_ID by get_basic_info or a product selection, so a failed prefill with no
			// manual pick blocks submission.
			if (SPINNE_CALL_TYPE != null && PRODUCT_ID != null) {

				submit_Edit_DAr();
			} else {
				Toast.makeText(this, "Call type or Product Type is empty", Toast.LENGTH_LONG)
						.show();
			}
			break;
		}

	}

	@Override
	public void onItemSelected(int dialogType, String itemId, String itemName) {
		// dialogType 1 is the code this activity passes to AlertDialogManager for product
		// selection.
		switch (dialogType) {

		case 1:

			PRODUCT_DETAIL = itemName;
			PRODUCT_ID = itemId;
			// Shows the chosen name on the button; submit_Edit_DAr later reads that button text
			// back as PRODUCT_DETAIL.
			PRoduct_detail.setText(PRODUCT_DETAIL);

			break;

		}
	}

	// Dialog for Time Picker

	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns null for any unknown id. For Time_dialog_if it builds a 12-hour picker, because
		// is24HourView is false, opening at hour and minute_of_day.
		Dialog dialog = null;
		switch (id) {

		case Time_dialog_if:
			TimePickerDialog timeOfDay = new TimePickerDialog(this,
					onTimeSetListener, hour, minute_of_day, false);
			dialog = timeOfDay;

			break;

		}
		return dialog;
	}

	private TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			// Keeping the picked values means a later recreation of the dialog also opens at the
			// last choice.
			hour = hourOfDay;
			minute_of_day = minute;
			updateTime(hour, minute_of_day);

		}
	};

	/**
	 * Pads to two digits, for example 7 becomes "07" and 12 stays "12".
	 */
	private static String utilTime(int value) {

		if (value < 10)
			return "0" + String.valueOf(value);
		else
			return String.valueOf(value);
	}

	// update time in text view

	private void updateTime(int hours, int mins) {

		// Converts the 24-hour input to 12-hour form. For example 0 becomes 12 AM, 9 stays 9 AM,
		// 12 stays 12 PM and 13 becomes 1 PM.
		String timeSet = "";
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";
		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12)
			timeSet = "PM";
		else
			timeSet = "AM";

		String minutes = "";
		// Only minutes are padded. For example (13, 5) gives "1:05 PM" and (0, 30) gives "12:30
		// AM".
		if (mins < 10)
			minutes = "0" + mins;
		else
			minutes = String.valueOf(mins);

		// Append in a StringBuilder
		String aTime = new StringBuilder().append(hours).append(':')
				.append(minutes).append(" ").append(timeSet).toString();

		// Any id other than the start field's writes to End_time, including the initial 0 before
		// either field was touched.
		if (id == Start_time.getId()) {

			Start_time.setText(aTime);
		} else {

			End_time.setText(aTime);
		}

	}

	/**
	 * Picks one of four branches by which define fields are visible. Each branch first either
	 * shakes every view when the whole form is blank, or marks each bad field. A separate full
	 * check then decides whether to send, so marking errors never blocks sending by itself.
	 */
	private void submit_Edit_DAr() {

		DAR_TITLE = dar_title.getText().toString();
		PERSON_NAME = Person_Name.getText().toString();
		EMAIL = email.getText().toString().trim();
		PHONE_NUMBER = phone_number.getText().toString();
		ADDRESS = address.getText().toString();
		// The button text "Product Detail" is treated as the unselected placeholder. Any other
		// text counts as a chosen product.
		PRODUCT_DETAIL = PRoduct_detail.getText().toString();
		START_TIME = Start_time.getText().toString();
		END_TIME = End_time.getText().toString();
		REPORT = report.getText().toString();

		// Branch for both define fields visible: both mediums are "Other", so both free-text
		// definitions are required.
		if ((define_call_type.getVisibility() == View.VISIBLE)
				&& (define_medium_type.getVisibility() == View.VISIBLE)) {
			DEFINE_CALL_TYPE = define_call_type.getText().toString();
			DEFINE_MEDIUM_TYPE = define_medium_type.getText().toString();
			// This test is true only when every field is blank or shows its placeholder. In that
			// case all views shake, but none gets an error message.
			if (REPORT.contentEquals("") && DAR_TITLE.contentEquals("")
					&& PERSON_NAME.contentEquals("")
					&& EMAIL.contentEquals("")
					&& PHONE_NUMBER.contentEquals("") && ADDRESS.contentEquals("")
					&& PRODUCT_DETAIL.contentEquals("Product Detail")
					&& START_TIME.contentEquals("")
					&& END_TIME.contentEquals("") && REPORT.contentEquals("")
					&& DEFINE_CALL_TYPE.contentEquals("")
					&& DEFINE_MEDIUM_TYPE.contentEquals("")
					&& SPINNER_MEDIUM_TYPE
							.contentEquals("Communication Medium")
					&& SPINNE_CALL_TYPE.contentEquals("Call Type")) {
				dar_title.startAnimation(animation);
				Person_Name.startAnimation(animation);
				email.startAnimation(animation);
				phone_number.startAnimation(animation);
				address.startAnimation(animation);
				PRoduct_detail.startAnimation(animation);
				define_call_type.startAnimation(animation);
				define_medium_type.startAnimation(animation);
				Start_time.startAnimation(animation);
				report.startAnimation(animation);
				End_time.startAnimation(animation);
				spinner_call_type.startAnimation(animation);
				spinner_medium_type.startAnimation(animation);
			
			} else {

				// Otherwise each check runs independently, so several fields can get an error and
				// a shake in one tap.
				if (TextUtils.isEmpty(DAR_TITLE)) {
					dar_title.setError("Field required");
					dar_title.startAnimation(animation);
				}
				if (TextUtils.isEmpty(PERSON_NAME)) {
					Person_Name.setError("Field required");
					Person_Name.startAnimation(animation);

				}
				// phone_number.length() is the EditText's character count, the same as
				// PHONE_NUMBER's length. A 9-character entry is flagged; a 10-character entry
				// passes, spaces included.
				if ((phone_number.length() < 10) || PHONE_NUMBER.contentEquals("")) {
					phone_number.setError("Phone number invalid");
					phone_number.startAnimation(animation);

				}
				// Uses the platform email pattern on the trimmed text. An empty string fails it
				// too.
				if (!Patterns.EMAIL_ADDRESS.matcher(EMAIL).matches()) {
					email.setError("Email invalid");
					email.startAnimation(animation);

				}
				if (TextUtils.isEmpty(ADDRESS)) {
					address.setError("Address required");
					address.startAnimation(animation);

				}
				if (PRODUCT_DETAIL.contentEquals("Product Detail")) {
					PRoduct_detail.setError("Select Product");
					PRoduct_detail.startAnimation(animation);
				}
				if (SPINNER_MEDIUM_TYPE
						.contentEquals("Communication Medium")) {
					spinner_medium_type.startAnimation(animation);
				}
				if (SPINNE_CALL_TYPE.contentEquals("Call Type")) {
					spinner_call_type.startAnimation(animation);
				}
				if (DEFINE_CALL_TYPE.contentEquals("")) {
					define_call_type.setError("Define call type");
					define_call_type.startAnimation(animation);

				}
				if (DEFINE_MEDIUM_TYPE.contentEquals("")) {
					define_medium_type.setError("Define medium type");
					define_medium_type.startAnimation(animation);

				}
				if (START_TIME.contentEquals("")) {
					Start_time.startAnimation(animation);
				}
				if (END_TIME.contentEquals("")) {
					End_time.startAnimation(animation);
				}
				if (REPORT.contentEquals("")) {
					report.setError("Enter Report");
					report.startAnimation(animation);
				}

			}
			// The request is sent only if every check passes. For example, "0123456789" passes the
			// phone test and "012345678" does not.
			if (!PRODUCT_DETAIL.contentEquals("Product Detail")
					&& !REPORT.contentEquals("")
					&& !END_TIME.contentEquals("")
					&& !START_TIME.contentEquals("")
					&& !SPINNE_CALL_TYPE.contentEquals("Call Type")
					&& !SPINNER_MEDIUM_TYPE
							.contentEquals("Communication Medium")
					&& !ADDRESS.contentEquals("")
					&& !DAR_TITLE.contentEquals("")
					&& !PERSON_NAME.contentEquals("")
					&& !PHONE_NUMBER.contentEquals("") && PHONE_NUMBER.length() >= 10
					&& !EMAIL.contentEquals("")
					&& Patterns.EMAIL_ADDRESS.matcher(EMAIL).matches()
					&& !DEFINE_MEDIUM_TYPE.contentEquals("")
					&& !DEFINE_CALL_TYPE.contentEquals("")) {

				// Retry in the offline dialog starts work_reports without checking connectivity
				// again.
				if (ConnectionDetector.isConnectintoInternet()) {
					new work_reports(this).execute();
				} else {
					AlertDialog internet = new AlertDialog.Builder(this)
							.setMessage("Check your internet connectivity")
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											new work_reports(
													AddReportInDAR.this)
													.execute();
										}
									}).setNegativeButton("Exit",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).setCancelable(false).create();
					internet.show();
				}
			}
		} else if ((define_call_type.getVisibility() == View.VISIBLE)
				&& (define_medium_type.getVisibility() == View.GONE)) {
			DEFINE_CALL_TYPE = define_call_type.getText().toString();

			// Same all-blank test as above, minus the medium definition.
			if (REPORT.contentEquals("") && DAR_TITLE.contentEquals("")
					&& PERSON_NAME.contentEquals("")
					&& EMAIL.contentEquals("")
					&& PHONE_NUMBER.contentEquals("") && ADDRESS.contentEquals("")
					&& PRODUCT_DETAIL.contentEquals("Product Detail")
					&& START_TIME.contentEquals("")
					&& END_TIME.contentEquals("") && REPORT.contentEquals("")
					&& DEFINE_CALL_TYPE.contentEquals("")
					&& SPINNER_MEDIUM_TYPE
							.contentEquals("Communication Medium")
					&& SPINNE_CALL_TYPE.contentEquals("Call Type")) {
				dar_title.startAnimation(animation);
				Person_Name.startAnimation(animation);
				email.startAnimation(animation);
				phone_number.startAnimation(animation);
				address.startAnimation(animation);
				PRoduct_detail.startAnimation(animation);
				define_call_type.startAnimation(animation);
				report.startAnimation(animation);
				Start_time.startAnimation(animation);
				End_time.startAnimation(animation);
				spinner_call_type.startAnimation(animation);
				spinner_medium_type.startAnimation(animation);
			

			} else {

				if (TextUtils.isEmpty(DAR_TITLE)) {
					dar_title.setError("Field required");
					dar_title.startAnimation(animation);
				}
				if (TextUtils.isEmpty(PERSON_NAME)) {
					Person_Name.setError("Field required");
					Person_Name.startAnimation(animation);

				}
				if ((phone_number.length() < 10) || PHONE_NUMBER.contentEquals("")) {
					phone_number.setError("Phone number invalid");
					phone_number.startAnimation(animation);

				}
				if (!Patterns.EMAIL_ADDRESS.matcher(EMAIL).matches()) {
					email.setError("Email invalid");
					email.startAnimation(animation);

				}
				if (TextUtils.isEmpty(ADDRESS)) {
					address.setError("Address required");
					address.startAnimation(animation);

				}
				if (PRODUCT_DETAIL.contentEquals("Product Detail")) {
					PRoduct_detail.setError("Select Product");
					PRoduct_detail.startAnimation(animation);
				}
				if (SPINNER_MEDIUM_TYPE
						.contentEquals("Communication Medium")) {
					spinner_medium_type.startAnimation(animation);
				}
				if (SPINNE_CALL_TYPE.contentEquals("Call Type")) {
					spinner_call_type.startAnimation(animation);
				}
				if (DEFINE_CALL_TYPE.contentEquals("")) {
					define_call_type.setError("Define call type");
					define_call_type.startAnimation(animation);

				}
			
				if (START_TIME.contentEquals("")) {
					Start_time.startAnimation(animation);
				}
				if (END_TIME.contentEquals("")) {
					End_time.startAnimation(animation);
				}
				if (REPORT.contentEquals("")) {
					report.setError("Enter Report");
					report.startAnimation(animation);
				}

			}
			// Send condition for this branch; it requires DEFINE_CALL_TYPE but not
			// DEFINE_MEDIUM_TYPE.
			if (!PRODUCT_DETAIL.contentEquals("Product Detail")
					&& !REPORT.contentEquals("")
					&& !END_TIME.contentEquals("")
					&& !START_TIME.contentEquals("")
					&& !SPINNE_CALL_TYPE.contentEquals("Call Type")
					&& !SPINNER_MEDIUM_TYPE
							.contentEquals("Communication Medium")
					&& !ADDRESS.contentEquals("")
					&& !DAR_TITLE.contentEquals("")
					&& !PERSON_NAME.contentEquals("")
					&& !PHONE_NUMBER.contentEquals("") && PHONE_NUMBER.length() >= 10
					&& !EMAIL.contentEquals("")
					&& Patterns.EMAIL_ADDRESS.matcher(EMAIL).matches()
					&& !DEFINE_CALL_TYPE.contentEquals("")) {

				if (ConnectionDetector.isConnectintoInternet()) {
					new work_reports(this).execute();
				} else {
					AlertDialog internet = new AlertDialog.Builder(this)
							.setMessage("Check your internet connectivity")
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											new work_reports(
													AddReportInDAR.this)
													.execute();
										}
									}).setNegativeButton("Exit",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).setCancelable(false).create();
					internet.show();
				}
			}
		} else if ((define_medium_type.getVisibility() == View.VISIBLE)
				&& (define_call_type.getVisibility() == View.GONE)) {
			DEFINE_MEDIUM_TYPE = define_medium_type.getText().toString();

			if (REPORT.contentEquals("") && DAR_TITLE.contentEquals("")
					&& PERSON_NAME.contentEquals("")
					&& EMAIL.contentEquals("")
					&& PHONE_NUMBER.contentEquals("") && ADDRESS.contentEquals("")
					&& PRODUCT_DETAIL.contentEquals("Product Detail")
					&& START_TIME.contentEquals("")
					&& END_TIME.contentEquals("")
					&& REPORT.contentEquals("")
					&& DEFINE_MEDIUM_TYPE.contentEquals("")
					&& SPINNER_MEDIUM_TYPE
							.contentEquals("Communication Medium")
					&& SPINNE_CALL_TYPE.contentEquals("Call Type")) {
				dar_title.startAnimation(animation);
				Person_Name.startAnimation(animation);
				email.startAnimation(animation);
				phone_number.startAnimation(animation);
				address.startAnimation(animation);
				PRoduct_detail.startAnimation(animation);
				define_medium_type.startAnimation(animation);
				report.startAnimation(animation);
				Start_time.startAnimation(animation);
				End_time.startAnimation(animation);
				spinner_call_type.startAnimation(animation);
				spinner_medium_type.startAnimation(animation);
			

			} else {

				if (TextUtils.isEmpty(DAR_TITLE)) {
					dar_title.setError("Field required");
					dar_title.startAnimation(animation);
				}
				if (TextUtils.isEmpty(PERSON_NAME)) {
					Person_Name.setError("Field required");
					Person_Name.startAnimation(animation);

				}
				if ((phone_number.length() < 10) || PHONE_NUMBER.contentEquals("")) {
					phone_number.setError("Phone number invalid");
					phone_number.startAnimation(animation);

				}
				if (!Patterns.EMAIL_ADDRESS.matcher(EMAIL).matches()) {
					email.setError("Email invalid");
					email.startAnimation(animation);

				}
				if (TextUtils.isEmpty(ADDRESS)) {
					address.setError("Address required");
					address.startAnimation(animation);

				}
				if (PRODUCT_DETAIL.contentEquals("Product Detail")) {
					PRoduct_detail.setError("Select Product");
					PRoduct_detail.startAnimation(animation);
				}
				if (SPINNER_MEDIUM_TYPE
						.contentEquals("Communication Medium")) {
					spinner_medium_type.startAnimation(animation);
				}
				if (SPINNE_CALL_TYPE.contentEquals("Call Type")) {
					spinner_call_type.startAnimation(animation);
				}
			
				if (DEFINE_MEDIUM_TYPE.contentEquals("")) {
					define_medium_type.setError("Define medium type");
					define_medium_type.startAnimation(animation);

				}
				if (START_TIME.contentEquals("")) {
					Start_time.startAnimation(animation);
				}
				if (END_TIME.contentEquals("")) {
					End_time.startAnimation(animation);
				}
				if (REPORT.contentEquals("")) {
					report.setError("Enter Report");
					report.startAnimation(animation);
				}

			}
			// Send condition for this branch; it requires DEFINE_MEDIUM_TYPE.
			if (!PRODUCT_DETAIL.contentEquals("Product Detail")
					&& !REPORT.contentEquals("")
					&& !END_TIME.contentEquals("")
					&& !START_TIME.contentEquals("")
					&& !SPINNE_CALL_TYPE.contentEquals("Call Type")
					&& !SPINNER_MEDIUM_TYPE
							.contentEquals("Communication Medium")
					&& !ADDRESS.contentEquals("")
					&& !DAR_TITLE.contentEquals("")
					&& !PERSON_NAME.contentEquals("")
					&& !PHONE_NUMBER.contentEquals("") && PHONE_NUMBER.length() >= 10
					&& !EMAIL.contentEquals("")
					&& Patterns.EMAIL_ADDRESS.matcher(EMAIL).matches()
					&& !DEFINE_MEDIUM_TYPE.contentEquals("")) {

				if (ConnectionDetector.isConnectintoInternet()) {
					new work_reports(this).execute();
				} else {
					AlertDialog internet = new AlertDialog.Builder(this)
							.setMessage("Check your internet connectivity")
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											new work_reports(
													AddReportInDAR.this)
													.execute();
										}
									}).setNegativeButton("Exit",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).setCancelable(false).create();
					internet.show();
				}
			}

		}

		else {

			if (REPORT.contentEquals("") && DAR_TITLE.contentEquals("")
					&& PERSON_NAME.contentEquals("")
					&& EMAIL.contentEquals("")
					&& PHONE_NUMBER.contentEquals("") && ADDRESS.contentEquals("")
					&& PRODUCT_DETAIL.contentEquals("Product Detail")
					&& START_TIME.contentEquals("")
					&& END_TIME.contentEquals("") && REPORT.contentEquals("")
					&& SPINNER_MEDIUM_TYPE
							.contentEquals("Communication Medium")
					&& SPINNE_CALL_TYPE.contentEquals("Call Type")) {
				dar_title.startAnimation(animation);
				Person_Name.startAnimation(animation);
				email.startAnimation(animation);
				phone_number.startAnimation(animation);
				address.startAnimation(animation);
				PRoduct_detail.startAnimation(animation);
				report.startAnimation(animation);
				Start_time.startAnimation(animation);
				End_time.startAnimation(animation);
				spinner_call_type.startAnimation(animation);
				spinner_medium_type.startAnimation(animation);
		
			} else {

				if (TextUtils.isEmpty(DAR_TITLE)) {
					dar_title.setError("Field required");
					dar_title.startAnimation(animation);
				}
				if (TextUtils.isEmpty(PERSON_NAME)) {
					Person_Name.setError("Field required");
					Person_Name.startAnimation(animation);

				}
				if ((phone_number.length() < 10) || PHONE_NUMBER.contentEquals("")) {
					phone_number.setError("Phone number invalid");
					phone_number.startAnimation(animation);

				}
				if (!Patterns.EMAIL_ADDRESS.matcher(EMAIL).matches()) {
					email.setError("Email invalid");
					email.startAnimation(animation);

				}
				if (TextUtils.isEmpty(ADDRESS)) {
					address.setError("Address required");
					address.startAnimation(animation);

				}
				if (PRODUCT_DETAIL.contentEquals("Product Detail")) {
					PRoduct_detail.setError("Select Product");
					PRoduct_detail.startAnimation(animation);
				}
				if (SPINNE_CALL_TYPE.contentEquals("Call Type ")) {
					Toast.makeText(this, "calltypr is null", Toast.LENGTH_LONG)
							.show();
				}
				// These checks are chained with else-if, so when the medium placeholder is
				// selected only the medium spinner shakes, even if the call type is also a
				// placeholder.
				if (SPINNER_MEDIUM_TYPE
						.contentEquals("Communication Medium")) {
					spinner_medium_type.startAnimation(animation);
				} else if (SPINNE_CALL_TYPE.contentEquals("Call Type")) {
					spinner_call_type.startAnimation(animation);
				} else {
					if (SPINNE_CALL_TYPE == null) {
						Toast.makeText(this, "Call type is null",
								Toast.LENGTH_LONG).show();
					}
				}

				if (START_TIME.contentEquals("")) {
					Start_time.startAnimation(animation);
				}
				if (END_TIME.contentEquals("")) {
					End_time.startAnimation(animation);
				}
				// In this branch an empty report only shakes and gets no error text.
				if (REPORT.contentEquals("")) {
					report.startAnimation(animation);
				}

			}
			if (!PRODUCT_DETAIL.contentEquals("Product Detail")
					&& !REPORT.contentEquals("")
					&& !END_TIME.contentEquals("")
					&& !START_TIME.contentEquals("")
					&& !SPINNE_CALL_TYPE.contentEquals("Call Type")
					&& !SPINNER_MEDIUM_TYPE
							.contentEquals("Communication Medium")
					&& !ADDRESS.contentEquals("")
					&& !DAR_TITLE.contentEquals("")
					&& !PERSON_NAME.contentEquals("")
					&& !PHONE_NUMBER.contentEquals("") && PHONE_NUMBER.length() >= 10
					&& !EMAIL.contentEquals("")
					&& Patterns.EMAIL_ADDRESS.matcher(EMAIL.trim()).matches()) {

				if (ConnectionDetector.isConnectintoInternet()) {
					new work_reports(this).execute();
				} else {
					AlertDialog internet = new AlertDialog.Builder(this)
							.setMessage("Check your internet connectivity")
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											new work_reports(
													AddReportInDAR.this)
													.execute();
										}
									}).setNegativeButton("Exit",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).setCancelable(false).create();
					internet.show();
				}
			}

		}

	}

	/**
	 * Posts the report. It shows a blocking progress dialog, does the location lookup and request
	 * off the main thread, and interprets the reply on the main thread.
	 */
	class work_reports extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private Activity activity;

		public work_reports(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AddReportInDAR.this);
			// requestFeature must be called before the dialog's content is added, which is why it
			// comes before show().
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Please Wait...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Clears the shared results so onPostExecute cannot parse a body left by
			// get_basic_info.
			responseArray=null;
			responnse = null;
			statusCode=0;
			LatLngDARCreation lat_lngDARCreation = new LatLngDARCreation();
			// AsyncTask worker threads are reused. The null check keeps a second Looper.prepare(),
			// which would throw, from running on a thread that already has one.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}

			try {
				LatLng current_address = lat_lngDARCreation
						.getLatLong(activity);
				String lat_dar_location = null;
				String lon_dar_location = null;
				System.out.println("DAr Location " + current_address);
				// With a position, latitude and longitude are each turned into their decimal
				// string and Base64-encoded on their own.
				if (current_address != null) {
					byte[] data = String
							.valueOf(current_address.latitude).getBytes("UTF-8");
					lat_dar_location = Base64.encode(data);
					lon_dar_location = Base64.encode(String
							.valueOf(current_address.longitude).getBytes());
				} else {
					// No position: send the device location mode instead
					switch (Settings.Secure.getInt(getContentResolver(),
							Settings.Secure.LOCATION_MODE)) {
					// Without a position, both fields carry the same encoded mode label. A mode
					// outside these four cases leaves both null, and reading the setting can
					// throw, which the generic catch handles.
					case Settings.Secure.LOCATION_MODE_OFF: {
						byte[] data = "LOCATION_MODE_OFF".getBytes("UTF-8");
						lat_dar_location = Base64.encode(data);
						lon_dar_location = Base64.encode(data);
						break;
					}
					case Settings.Secure.LOCATION_MODE_SENSORS_ONLY: {
						byte[] data = "LOCATION_MODE_OFF".getBytes("UTF-8");
						lat_dar_location = Base64.encode(data);
						lon_dar_location = Base64.encode(data);
						break;
					}
					case Settings.Secure.LOCATION_MODE_BATTERY_SAVING: {
						byte[] data = "LOCATION_MODE_BATTERY_SAVING".getBytes("UTF-8");
						lat_dar_location = Base64.encode(data);
						lon_dar_location = Base64.encode(data);
						break;
					}
					case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY: {
						byte[] data = "LOCATION_MODE_HIGH_ACCURACY".getBytes();
						lat_dar_location = Base64.encode(data);
						lon_dar_location = Base64.encode(data);
						break;
					}
					}
				}

				// Every value is UTF-8 encoded and then Base64-encoded. A null among them throws
				// here and ends in the generic catch's error dialog.
				byte[] data = cat_id.getBytes("UTF-8");
				String catBase64 = Base64.encode(data);
				String funBase64 = Base64.encode(getResources().getString(
						R.string.DAR_create_dar).getBytes("UTF-8"));
				String moduleBase64 = Base64.encode(module_id
						.getBytes("UTF-8"));
				String login_base64 = Base64
						.encode(login_id.getBytes("UTF-8"));
				String gcm_base64 = Base64
						.encode(gcm_id.getBytes("UTF-8"));
				String dar_base64 = Base64
						.encode(DAr_id.getBytes("UTF-8"));
				String dar_type_base64 = Base64
						.encode(dar.getBytes("UTF-8"));
				String dar_titile_base64 = Base64
						.encode(DAR_TITLE.getBytes("UTF-8"));
				String email_base64 = Base64
						.encode(EMAIL.getBytes("UTF-8"));
				String phone_base64 = Base64
						.encode(PHONE_NUMBER.getBytes("UTF-8"));
				String address_base64 = Base64
						.encode(ADDRESS.getBytes("UTF-8"));
				String Cust_name_base64 = Base64
						.encode(PERSON_NAME.getBytes("UTF-8"));
				String product_base64 = Base64
						.encode(PRODUCT_ID.getBytes("UTF-8"));
				String comm_base64 = Base64
						.encode(MEDIUM_ID.getBytes("UTF-8"));
				String report_base64 = Base64
						.encode(REPORT.getBytes("UTF-8"));
				String stat_base64 = Base64
						.encode(SPINNER_STATUS.getBytes("UTF-8"));
				String conver_base64 = Base64
						.encode(convert.getBytes("UTF-8"));
				if (SPINNER_MEDIUM_TYPE.contentEquals("Other")) {
					data = DEFINE_MEDIUM_TYPE.getBytes("UTF-8");
					defiine_medium_base64 = Base64.encode(data);
				}
				String calltype_base64 = Base64
						.encode(CALLTYPE_ID.getBytes("UTF-8"));
				// define_call_base64 is assigned only for "Other", matching the only case in which
				// "define" is added below.
				if (SPINNE_CALL_TYPE.contentEquals("Other")) {
					data = DEFINE_CALL_TYPE.getBytes("UTF-8");
					define_call_base64 = Base64.encode(data);
				}
				if (SPINNER_MEDIUM_TYPE.contentEquals("Other")) {
					data = DEFINE_MEDIUM_TYPE.getBytes("UTF-8");
					defiine_medium_base64 = Base64.encode(data);
				}
				URL Url = new URL(DARurl);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("login_id", login_base64));
				nameValuePairs.add(new BasicNameValuePair("gcm_id", gcm_base64));
				nameValuePairs.add(new BasicNameValuePair("dar", dar_type_base64));
				nameValuePairs.add(new BasicNameValuePair("dartitle", dar_titile_base64));
				nameValuePairs.add(new BasicNameValuePair("ext_dar_sc_id", dar_base64));
				nameValuePairs.add(new BasicNameValuePair("ccontact", phone_base64));
				nameValuePairs.add(new BasicNameValuePair("cemail", email_base64));
				nameValuePairs.add(new BasicNameValuePair("caddress", address_base64));
				nameValuePairs.add(new BasicNameValuePair("pname", Cust_name_base64));
				nameValuePairs.add(new BasicNameValuePair("pcontact", phone_base64));
				nameValuePairs.add(new BasicNameValuePair("pemail", email_base64));
				nameValuePairs.add(new BasicNameValuePair("product_id", product_base64));
				// Times are sent as plain text in the "h:mm AM" form updateTime produced, unlike
				// the Base64-encoded fields around them.
				nameValuePairs.add(new BasicNameValuePair("cstarttme", START_TIME));
				nameValuePairs.add(new BasicNameValuePair("cendtme", END_TIME));
				nameValuePairs.add(new BasicNameValuePair("commtype", comm_base64));
				nameValuePairs.add(new BasicNameValuePair("report", report_base64));
				nameValuePairs.add(new BasicNameValuePair("darstatus", stat_base64));
				nameValuePairs.add(new BasicNameValuePair("convert_into", conver_base64));
				// lat and lon may be null when the location mode matched none of the cases above.
				nameValuePairs.add(new BasicNameValuePair("lat", lat_dar_location));
				nameValuePairs.add(new BasicNameValuePair("lon", lon_dar_location));
				nameValuePairs.add(new BasicNameValuePair("function", funBase64));
				nameValuePairs.add(new BasicNameValuePair("cat_id", catBase64));
				nameValuePairs.add(new BasicNameValuePair("module_id", moduleBase64));
				// "comdefine" is always present and is empty unless the medium is "Other".
				// "define" is added only for an "Other" call type.
				if (SPINNER_MEDIUM_TYPE.contentEquals("Other")) {
					nameValuePairs.add(new BasicNameValuePair("comdefine",
							defiine_medium_base64));
				} else {
					nameValuePairs.add(new BasicNameValuePair("comdefine", ""));
				}
				nameValuePairs.add(new BasicNameValuePair("calltype_value",
						calltype_base64));
				if (SPINNE_CALL_TYPE.contentEquals("Other")) {
					nameValuePairs.add(new BasicNameValuePair("define",
							define_call_base64));
				}
				ApiCallingclass apiCallingclass = new ApiCallingclass();
				// callApi returns the body at index 0 and the status at index 1. A non-numeric
				// status throws NumberFormatException after responnse is already set.
				responseArray=apiCallingclass.callApi(nameValuePairs, Url);
				responnse=responseArray[0];
				statusCode=Integer.valueOf(responseArray[1]);
			} catch (final UnknownHostException ex) {
				// Dialogs must be shown on the main thread, hence runOnUiThread. A new task is
				// passed because an AsyncTask instance can execute only once.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.randoMessageDialog(activity,
								ex.getMessage(), login_id, "",
								new work_reports(activity));
					}
				});
			} catch (final Exception e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.randoMessageDialog(activity,
								e.getMessage(), login_id, "",
								new work_reports(activity));
					}
				});
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed before parsing, so each outcome below leaves no spinner behind; a null
			// responnse ends the task here.
			progressDialog.dismiss();
			if (responnse != null) {
				try {
					// nextValue peeks at the body's type. A JSON array or plain string goes to
					// ErrorDialog.Dialog with the status code and raw body.
					Object object = new JSONTokener(responnse).nextValue();
					if (object instanceof JSONObject) {

						JSONObject jObject = new JSONObject(responnse);
						String message = jObject
								.optString("message");
						// Only this exact message opens the success dialog. Any other JSON object
						// shows the server's message and the form stays as it is.
						if (message.contentEquals("Dar updated successfully")) {
							AlertDialog.Builder response_dialog = new AlertDialog.Builder(
									AddReportInDAR.this);
							response_dialog.setMessage(message);
							response_dialog.setNeutralButton("Ok",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											// OK opens ViewDAR with the DAR id and selected
											// status. This activity is not finished, so it stays
											// on the back stack.
											Intent i = new Intent(
													AddReportInDAR.this,
													ViewDAR.class);
											Bundle bundle = new Bundle();

											bundle.putString(
													"DAr_id",
													DAr_id);
											bundle.putString(
													"DAR_Status",
													SPINNER_STATUS);
											i.putExtras(bundle);

											startActivity(i);
											dialog.cancel();
											overridePendingTransition(
													R.anim.zoom_in,
													R.anim.right_out);
										}
									});
							AlertDialog create_dialog = response_dialog.create();
							create_dialog.show();
							// Setting this after show still stops Back from closing the dialog, so
							// OK is the only way on.
							create_dialog.setCancelable(false);
						} else {
							// An empty or missing message falls back to a fixed text.
							new AlertDialog.Builder(AddReportInDAR.this)
									.setMessage(message.contentEquals("") ? "Unable to add report" : message)
									.setNeutralButton("Ok", null).create().show();
						}

					} else {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog
								.Dialog(activity, statusCode, responnse,
										login_id, "",
										new work_reports(activity));
					}
				} catch (Exception ex) {
					// A parse failure here is logged and shown with ErrorDialog.
					ex.printStackTrace();
					ErrorDialog errorDialog = new ErrorDialog(activity);
					errorDialog.Dialog(activity, statusCode, responnse,
							login_id, "", new work_reports(activity));
				}
			} 
		}

	}

	/**
	 * Fetches the DAR's existing details using the same endpoint and session fields, and fills the
	 * form from the reply.
	 */
	class get_basic_info extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private Activity activity;

		public get_basic_info(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AddReportInDAR.this);
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Please Wait...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Same reset as in work_reports; both tasks share these fields.
			responseArray=null;
			responnse = null;
			statusCode=0;
			
			try {
				byte[] data = login_id.getBytes("UTF-8");
				String login_base64 = Base64.encode(data);
				String gcm_base64 = Base64.encode(gcm_id.getBytes("UTF-8"));
				String dar_base64 = Base64.encode(DAr_id.getBytes("UTF-8"));
				String catBase64 = Base64.encode(cat_id.getBytes("UTF-8"));
				String funBase64 = Base64.encode(getResources().getString(
						R.string.DAR_exit_dar).getBytes("UTF-8"));
				String moduleBase64 = Base64.encode(module_id.getBytes("UTF-8"));

				URL Url = new URL(DARurl);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				nameValuePairs.add(new BasicNameValuePair(
						"login_id", login_base64));
				nameValuePairs.add(new BasicNameValuePair(
						"gcm_id", gcm_base64));

				nameValuePairs.add(new BasicNameValuePair(
						"ext_dar_sc_id", dar_base64));
				nameValuePairs.add(new BasicNameValuePair(
						"function", funBase64));
				nameValuePairs.add(new BasicNameValuePair(
						"cat_id", catBase64));
				nameValuePairs.add(new BasicNameValuePair(
						"module_id", moduleBase64));
				ApiCallingclass apiCallingclass = new ApiCallingclass();
				responseArray=apiCallingclass.callApi(nameValuePairs, Url);
				responnse=responseArray[0];
				statusCode=Integer.valueOf(responseArray[1]);
			} catch (final UnknownHostException ex) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog
								.randoMessageDialog(activity,
										ex.getMessage(),
										login_id,
										"",
										new get_basic_info(activity));

					}
				});
			} catch (final ConnectTimeoutException e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.randoMessageDialog(activity,
								e.getMessage(), login_id, "",
								new get_basic_info(activity));

					}
				});
			}

			catch (final Exception e) {
				// Any other failure (HTTP errors among them) gets the same dialog. responnse
				// usually stays null, so onPostExecute just closes the progress dialog.
				e.printStackTrace();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.randoMessageDialog(activity,
								e.getMessage(), login_id, "",
								new get_basic_info(activity));

					}
				});
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null body skips parsing, and the progress dialog is still dismissed at the end.
			if (responnse != null) {
				try {
					Object object = new JSONTokener(responnse).nextValue();

					if (object instanceof JSONObject) {

						JSONObject jObject = (JSONObject) object;
						// getJSONArray throws when the key is missing, which lands in the catch
						// below. If the array holds several customers, the last one's values
						// remain in the fields.
						JSONArray jsonArray_customer = jObject
								.getJSONArray("Select Customer");
						for (int i = 0; i < jsonArray_customer.length(); i++) {
							JSONObject json_customer = jsonArray_customer
									.getJSONObject(i);

							dar_title.setText(json_customer
									.optString("dar_title"));
							address.setText(json_customer
									.optString("company_address"));
						}

						JSONArray jsonArray_conatct_person = jObject
								.getJSONArray("contact_person_detail");
						// Same last-entry-wins rule for the contact person fields.
						for (int i = 0; i < jsonArray_conatct_person.length(); i++) {
							JSONObject jsonObject_person = jsonArray_conatct_person
									.getJSONObject(i);

							Person_Name.setText(jsonObject_person
									.optString("cont_name"));
							phone_number.setText(jsonObject_person
									.optString("con_mob"));
							email.setText(jsonObject_person
									.optString("cont_email"));
						}
						// Getting product and its ID

						JSONArray jsonArray_product = jObject
								.getJSONArray("product");
						// Only the first product is used. An empty array throws here, and fields
						// filled before this point keep their new values.
						JSONObject product_object = jsonArray_product
								.getJSONObject(0);
						PRoduct_detail
								.setText(product_object
										.optString("product_name"));

						// Setting PRODUCT_ID here satisfies onClick's submit guard without a
						// manual product pick.
						PRODUCT_ID = product_object
								.optString("product_id");

					}

					else {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.Dialog(activity, statusCode, responnse,
								login_id, "",new get_basic_info(activity));
					}
				} catch (Exception e) {
					ErrorDialog errorDialog = new ErrorDialog(activity);
					errorDialog.Dialog(activity, statusCode, responnse,
							login_id, "", new get_basic_info(activity));
				}
			}
			// Dismissed after all parsing, unlike work_reports, and reached on every path,
			// including a null body.
			progressDialog.dismiss();

		}

	}
}
