/*
 * Collects a daily activity report (DAR) for an existing customer on a two-page form, checks it,
 * and posts it to the server URL saved under "darComplete". onCreate binds the views, fills the
 * medium and call-type lists from the local SQLite tables, and, when online, attaches the customer
 * search adapter. Picking a suggestion runs get_company_detail, which fills and reveals the
 * contact fields. The "Next" menu item checks page one, copies its values into the upper-case
 * fields and flips the ViewSwitcher. Submit then runs create_Dar_method, which checks page two and
 * starts Create_Dar_Task; that task adds the device location and sends every copied value
 * Base64-encoded.
 */
package com.draterio.smart_crms.activities.dar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.android.gms.maps.model.LatLng;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.dar.AutoSearchAdapterDAR;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One activity serves as every listener it registers. onClick handles the product button and
 * Submit. onItemClick and the two AdapterView callbacks serve the customer search box. The
 * three-argument onItemSelected from DialogCallBack receives the product chosen in the
 * AlertDialogManager list.
 */
public class CreateExistingUserDAR extends BaseActivity implements OnItemClickListener, OnItemSelectedListener
		, OnClickListener, DialogCallBack {
	/**
	 * Copies of form values taken when the user presses Next or Submit, so the background task can
	 * read them without touching views. Approval holds "yes" or "no" and convert holds "1" or "0",
	 * both kept current by radio-group listeners.
	 */
	private String DAR_TITLE, SELECT_CUSTOMER, PERSON_NAME, EMAIL, ADDRESS, PRODUCT_ID, PRODUCT_DETAIL, START_TIME, END_TIME, DEFINE_CALL_TYPE, PHONE_NUMBER,
			REPORT, CALL_TYPE, COMM_MEDIUM,STATUS,DEFINE_COMMENT,NO_DAYS,AUTO_CLOSE,MEDIUM_ID,CALLTYPE_ID,DEFINE_MEDIUM,Approval,convert;

	/**
	 * login_id, gcm_id, cat_id, url and DARurl come from Preferences in onCreate, and user_id is
	 * set when a customer is picked. response is written by whichever task ran last. The *_base64
	 * fields are filled only when their condition holds (auto close "yes", medium "Other"), so
	 * they keep a value from an earlier submit.
	 */
	private String login_id, gcm_id, cat_id, url, count, response,
			DARurl, user_id,appp_base64,days_base64s,coment_base64,defiine_medium_base64,define_call_base64;
	/**
	 * Both constants are sent with every create request, as "dar" and "customer_type".
	 */
	private String dar = "1";
	private String customer_type = "Existing Customer";
	private Calendar c;
	private TextView title1, radio_close, radio_approve,converted_to_lead,start_time, End_time;
	private EditText dar_title, Person_Name, Email, Address, Phone_number,
			 Report,no_days,define_comment,define_call_type,define_medium;
	Button Submit,product_detail;
	private RadioGroup radio_auto_close,radio_approval,convert_to_lead;
	private RadioButton yes,no, approval_yes, approval_no,lead_yes,lead_no;
	private Spinner call_type, status,comm_medium;
	private AutoCompleteTextView select_Customer;
	private MyConnection myConnection;
	private MyDatabase myDatabase;
	private Preferences preferences;
	private Toolbar toolbar;
	private ConnectionDetector connectionDetector;
	private Animation animation;
	private ScrollView scrollView;
	private ViewSwitcher viewSwitcher;
	/**
	 * Sent Base64-encoded as module_id by both network tasks.
	 */
	private String module_id = "3";
	/**
	 * status_array backs the status spinner, so a spinner position indexes it directly: position 1
	 * gives STATUS "Close".
	 */
	private String[] productName, product_id,status_array = { "Open", "Close" };
	private ArrayList<DialogItemModel> product_arraylist ;
	private AlertDialog product_dialog;
	private SQLiteStatement sqStatement;
	private SQLiteDatabase sqDatabase;
	/**
	 * Row counts read with count(*), used to size the id and name arrays before they are filled.
	 */
	private int num_rows_medium,num_rows_call_type;
	/**
	 * Parallel arrays: medium_id[i] is the id of medium_name[i], and i equals the spinner
	 * position, so one index gives both the shown name and the id sent to the server.
	 */
	private String[] medium_id,medium_name,calltype_id,calltype_name;
	private MySpinnerAdapter<String> ad_medium,ad_status,ad_call_type;
	/**
	 * Start as the current hour and minute, and are overwritten by every time the user picks.
	 */
	private int hour;
	private int minute_of_day;

	/**
	 * Key for the activity-managed time dialog, passed to showDialog and matched in
	 * onCreateDialog.
	 */
	private static final int Time_dialog_if = 1111;
	/**
	 * View id of the time field touched last; updateTime writes to start_time only when this
	 * equals its id, otherwise to End_time.
	 */
	private int id;
	/**
	 * callApi result: index 0 is the body and index 1 the HTTP status as text, parsed into
	 * statuscode.
	 */
	private String[] responseArray;
	private int statuscode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dar_create__dar__existing__user);
		// Session values below are read from this shared Preferences instance; the network tasks
		// cannot send anything without them.
		preferences = Preferences.getInstance(this);
		// One light typeface, loaded from assets, is applied to the title and most inputs below.
		Typeface tpp = Typeface.createFromAsset(getAssets(),
				"fonts/Humanst521_Lt_BT_Light.ttf");

		// toolbar

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.drawable.toolbar_logo);
		// The up-arrow icon is set only on KitKat and later; older devices keep the toolbar's
		// default navigation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
		}

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		title1 = (TextView) findViewById(R.id.tootlbar_title);
		title1.setText("Create DAR");
		title1.setTypeface(tpp);

		// Toolbar End

		animation = AnimationUtils.loadAnimation(CreateExistingUserDAR.this,
				R.anim.shake);
		// The online check is needed both before attaching the customer search adapter and before
		// each create attempt.
		connectionDetector = new ConnectionDetector(this);
		// Receive data from Preferences
		login_id = preferences.getString("login_id");
		gcm_id = preferences.getString("reg_id");
		cat_id = preferences.getString("cat_id");
		url = preferences.getString("url");
		DARurl = preferences.getString("darComplete");

		// Seeds the time picker with the current time for its first opening.
		c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute_of_day = c.get(Calendar.MINUTE);

		myConnection = new MyConnection(CreateExistingUserDAR.this);
		myDatabase = new MyDatabase(this);
		// Readable handle used only by the count(*) queries in the loader below; myDatabase.close
		// in onDestroy releases it.
		sqDatabase = myDatabase.getReadableDatabase();

		scrollView = (ScrollView) findViewById(R.id.scroll_create_dar_existing_user);
		dar_title = (EditText) findViewById(R.id.DAR_title_existing);
		dar_title.setTypeface(tpp);

		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher_DAr_Existing);
		
		radio_auto_close = (RadioGroup) findViewById(R.id.myRadioGroup);
		radio_approval = (RadioGroup) findViewById(R.id.myRadioGroup_approval);		
		convert_to_lead= (RadioGroup) findViewById(R.id.myconverted_lead);
		
		// Days and comment start hidden and appear only when auto close is set to yes.
		no_days = (EditText) findViewById(R.id.no_days);
		no_days.setTypeface(tpp);
		no_days.setVisibility(View.GONE);
		
		
		define_comment = (EditText) findViewById(R.id.define_comment_existing);
		define_comment.setVisibility(View.GONE);
		define_comment.setTypeface(tpp);
		
		
		select_Customer = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		select_Customer.setTypeface(tpp);
		// Contact fields start hidden and become visible only when get_company_detail succeeds.
		// The Next validation uses Person_Name's visibility to tell a resolved customer from text
		// typed into the search box.
		Person_Name = (EditText) findViewById(R.id.person_name);
		Person_Name.setVisibility(View.GONE);
		Person_Name.setTypeface(tpp);
		Phone_number = (EditText) findViewById(R.id.Contact_Number);
		Phone_number.setVisibility(View.GONE);
		Phone_number.setTypeface(tpp);
		Email = (EditText) findViewById(R.id.email_existing);
		Email.setVisibility(View.GONE);
		Email.setTypeface(tpp);
		// radio_auto_close
		radio_close = (TextView) findViewById(R.id.auto_close);
		radio_close.setTypeface(tpp);
		yes = (RadioButton) findViewById(R.id.auto_yes);
		yes.setTypeface(tpp);
		no = (RadioButton) findViewById(R.id.auto_no);
		no.setTypeface(tpp);
		
		//Approval
		radio_approve = (TextView) findViewById(R.id.approval);
		radio_approve.setTypeface(tpp);
		approval_yes = (RadioButton) findViewById(R.id.approval_yes);
		approval_yes.setTypeface(tpp);
		approval_no = (RadioButton) findViewById(R.id.approval_no);
		approval_no.setTypeface(tpp);
		
		//Convert to lead
		
		converted_to_lead= (TextView) findViewById(R.id.converted_to_lead);
		converted_to_lead.setTypeface(tpp);
		lead_yes = (RadioButton) findViewById(R.id.yes);
		lead_yes.setTypeface(tpp);
		lead_no = (RadioButton) findViewById(R.id.no);
		lead_no.setTypeface(tpp);
		
		
		Address = (EditText) findViewById(R.id.address_existing);
		Address.setVisibility(View.GONE);
		Address.setTypeface(tpp);
		// Hidden at start; create_Dar_method reads it only while it is visible.
		define_call_type  = (EditText) findViewById(R.id.edit_deifne_call_type);
		define_call_type .setVisibility(View.GONE);
		define_call_type .setTypeface(tpp);
		
		// Shown by the medium spinner listener when "Other" is selected, and hidden again for any
		// other medium.
		define_medium = (EditText) findViewById(R.id.define_comm_medium);
		define_medium.setVisibility(View.GONE);
		define_medium.setTypeface(tpp);
		
		
		Report = (EditText) findViewById(R.id.Report_Existing);
		Report.setTypeface(tpp);
		start_time = (TextView) findViewById(R.id.starttime_existing);
		start_time.setTypeface(tpp);
		End_time = (TextView) findViewById(R.id.endtime_existing);
		End_time.setTypeface(tpp);
		call_type = (Spinner) findViewById(R.id.spinner_calltype);
		comm_medium = (Spinner) findViewById(R.id.spinner_comm_medium);
		
		status = (Spinner) findViewById(R.id.status_existing);
		Submit = (Button) findViewById(R.id.submit_existing);
		Submit.setTypeface(tpp);
		product_detail = (Button) findViewById(R.id.Product_Existing_User);
		product_detail.setTypeface(tpp);

		// Report Define in Sroll view
		Report.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				if (arg0.getId() == R.id.Report_Existing) {

					arg0.getParent().requestDisallowInterceptTouchEvent(true);

					/**
					 * Remove ScrollView from intercepting touch events on its
					 * children.
					 */

					switch (arg1.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_UP:

						/**
						 * Allow ScrollView to intercept touch events.
						 */

						arg0.getParent().requestDisallowInterceptTouchEvent(false);

						break;

					}

				}

				return false;
			}

		});


		// Touching a time field opens the shared time dialog and records which field asked.
		// Returning true consumes the touch, so the field never takes focus or opens a keyboard.
		// id is set before the user confirms a time, so onTimeSet always sees the right target.
		start_time.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(Time_dialog_if);
				id = v.getId();
				return true;
			}
		});
		End_time.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(Time_dialog_if);
				id = v.getId();
				return true;
			}
		});
		// Keeps convert in step with the lead radio group: lead_no gives "0", lead_yes gives "1",
		// and any other id leaves it as it was.
		convert_to_lead.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if(arg1 == lead_no.getId())
				{
					convert="0";
				}
				else if(arg1 == lead_yes.getId())
				{
					convert="1";
				}
				return;
			}
		});
		// Sets the starting value from the layout's checked state. Anything but lead_no checked,
		// including nothing checked, gives "1".
		if(convert_to_lead.getCheckedRadioButtonId() == lead_no.getId()){
			convert="0";
		}
		else{
			convert="1";
		}
		
		
// approval start
		radio_approval.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup arg0, int arg1) {
					if(arg1 == approval_yes.getId())
					{
						Approval="yes"; 
					}
					else
					{
						Approval="no";
					}
					return;
				}
			});
			// Starting value: "yes" unless approval_no is checked, so an unchecked group also
			// starts as "yes".
			if(radio_approval.getCheckedRadioButtonId() == approval_no.getId()){
				Approval="no";
			}
			else{
				Approval="yes";
			}
	// appproval end		
			
			radio_auto_close.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup arg0, int arg1) {
					if(arg1 == yes.getId())
					{
						if(no_days.getVisibility()==View.GONE && define_comment.getVisibility()==View.GONE){
						
							no_days.setVisibility(View.VISIBLE);
							define_comment.setVisibility(View.VISIBLE);
						}
						 
					}
					else if(arg1 == no.getId())
					{
						if(no_days.getVisibility()==View.VISIBLE && define_comment.getVisibility()==View.VISIBLE){
							no_days.setVisibility(View.GONE);
							define_comment.setVisibility(View.GONE);
						}
						
					}
					return;
				}
			});
			
			
			// Load communication mediums and call types from the local database
		final Runnable r = new Runnable() {			
			@Override
			public void run() {
				sqStatement = sqDatabase.compileStatement("select count(*) from comm_table");
				count=sqStatement.simpleQueryForString();
				sqStatement.close();
				// count(*) comes back as text, so it is parsed; an empty table gives zero-length
				// arrays and an empty spinner.
				num_rows_medium = Integer.valueOf(count);
				medium_id=new String[num_rows_medium];
				medium_name = new String[num_rows_medium];
				String[][] data = myConnection.Comm_display();
				for (int i = 0; i < num_rows_medium; i++) {
					medium_id[i] = data[i][0];					
					medium_name[i] = data[i][1];
				}		
				sqStatement = sqDatabase.compileStatement("select count(*) from calltype_table");
				count=sqStatement.simpleQueryForString();
				sqStatement.close();
				num_rows_call_type=Integer.valueOf(count);
				calltype_id=new String[num_rows_call_type];
				calltype_name=new String[num_rows_call_type];
				data = myConnection.call_type_display();
				for (int i = 0; i < num_rows_call_type; i++) {
					calltype_id[i] = data[i][0];					
					calltype_name[i] = data[i][1];
				}
			}
		};
		r.run();

		ad_call_type=new MySpinnerAdapter<String>(CreateExistingUserDAR.this, R.layout.spinner_item,
				Arrays.asList(calltype_name));
		ad_medium=new MySpinnerAdapter<String>(CreateExistingUserDAR.this, R.layout.spinner_item,
				Arrays.asList(medium_name));
		ad_status=new MySpinnerAdapter<String>(CreateExistingUserDAR.this, R.layout.spinner_item,
				Arrays.asList(status_array));
		// Adapter order matches medium_name order, which is what lets the selection listener index
		// medium_id by position.
		comm_medium.setAdapter(ad_medium);
		status.setAdapter(ad_status);
		
		product_detail.setOnClickListener(this);
		product_dialog = new AlertDialog.Builder(this)
                .setTitle("Select Product")
                .setSingleChoiceItems(productName, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    product_detail.setText(productName[which]);
                    PRODUCT_ID=product_id[which];
                    product_dialog.dismiss();
                    }
                }).create();
// Comm medium
		comm_medium.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A Spinner reports its initial selection once it is laid out, so COMM_MEDIUM and
				// MEDIUM_ID hold the position-0 entry even if the user never touches it. Later
				// checks compare COMM_MEDIUM with literal names and would fail on null.
				COMM_MEDIUM = medium_name[arg2];
				MEDIUM_ID=medium_id[arg2];
				
				// Exact, case-sensitive match; only the entry named "Other" reveals the free-text
				// medium field, and Create_Dar_Task sends its text as "comdefine" under the same
				// test.
				if(COMM_MEDIUM.contentEquals("Other"))
				{
					define_medium.setVisibility(View.VISIBLE);
				}
				else
				{
					if(define_medium.getVisibility()==View.VISIBLE)
					{
						define_medium.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});

		status.setOnItemSelectedListener(new OnItemSelectedListener() {

			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				
				// Copies "Open" or "Close" by position; like the medium spinner, this also fires
				// once for the initial position.
				STATUS=status_array[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	
		// When offline the search box gets no adapter, so it offers no suggestions and onItemClick
		// can never run; the user must reopen the screen after reconnecting.
		if (!ConnectionDetector.isConnectintoInternet()) {

			Toast.makeText(getApplicationContext(),
					"No Internet Connection, Unable to fetch Customer List",
					Toast.LENGTH_LONG).show();
		} else {
			// The adapter is built with the box's current text, which at this point is whatever
			// the layout supplies.
			select_Customer.setAdapter(new AutoSearchAdapterDAR(this,
					select_Customer.getText().toString()));
		}

		// Both listeners go to this activity: a click starts the detail lookup, and "nothing
		// selected" hides the keyboard.
		select_Customer.setOnItemClickListener(this);
		select_Customer.setOnItemSelectedListener(this);

		Submit.setOnClickListener(this);
	}


	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its font handling to views this
		// activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onDestroy() {
		// Closes the database helper opened in onCreate before the activity is torn down.
		myDatabase.close();
		super.onDestroy();
	}


	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

		// Hides the soft keyboard using the search box's window token when the list reports
		// nothing selected.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(select_Customer.getApplicationWindowToken(), 0);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	{
		
		// The customer id is the clicked row's. The "No Match found" row has none, so no details
		// are fetched and the contact fields stay hidden.
		String id = ((AutoSearchAdapterDAR) select_Customer.getAdapter()).getUserId(arg2);
		if(id!=null)
		{
			try 
			{
				
				// Stored before the task starts because doInBackground reads user_id from the
				// field, not from a parameter.
				user_id=id;
				
					// A new task is created for each pick because an AsyncTask instance can
					// execute only once.
					new get_company_detail(this).execute();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
			
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Product_Existing_User:
			// The product list is reloaded from the local database on every click. The dialog
			// reports the choice through onItemSelected with dialog type 1, which this activity
			// handles.
			product_arraylist = myConnection.product_display();
            new AlertDialogManager(this, 1, "Select Product", product_arraylist, this);
			break;
		
		case R.id.submit_existing:
			// Submit only triggers page-two validation; the request itself starts from inside
			// create_Dar_method.
			create_Dar_method();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.create__dar, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// action_next is one menu item whose title ("Next" or "Previous") records which page is
		// showing. Any other item, including the toolbar up arrow, closes the activity.
		switch (item.getItemId()) {
		case R.id.action_next:
			String title = item.getTitle().toString();
			// Page-one values are copied on every press, whichever title the item has; only EMAIL
			// is trimmed, so a phone or name with spaces is checked and sent as typed.
			DAR_TITLE = dar_title.getText().toString();
			SELECT_CUSTOMER = select_Customer.getText().toString();
			PERSON_NAME = Person_Name.getText().toString();
			
			ADDRESS = Address.getText().toString();
			EMAIL = Email.getText().toString().trim();
			PHONE_NUMBER = Phone_number.getText().toString();

			switch (title) {
			case "Next":
				// Page one differs by auto-close choice: "yes" also needs a comment and a day
				// count. If neither radio button is checked, no case matches and the press does
				// nothing.
				switch (radio_auto_close.getCheckedRadioButtonId()) {
				case R.id.auto_yes:
					AUTO_CLOSE="yes";
					DEFINE_COMMENT = define_comment.getText().toString(); 
					NO_DAYS = no_days.getText().toString();
					// An empty customer box skips to the lower branch, which only flags the empty
					// required fields.
					if (!SELECT_CUSTOMER.contentEquals("")) {
						// Inside this branch the customer text is non-empty, so the first
						// alternative is always false and the trailing negation reduces to "title
						// is not empty". The test therefore passes only when title, name, address,
						// comment and days are non-empty, the phone has at least 10 characters and
						// the email matches the platform pattern. Example: phone "98765" has
						// length 5 and fails.
						if ((SELECT_CUSTOMER.contentEquals("")
								&& !DAR_TITLE.contentEquals("")
								|| (!PERSON_NAME.contentEquals("")
										&& PHONE_NUMBER.length() >= 10
										&& !PHONE_NUMBER.contentEquals("")
										&& !EMAIL.contentEquals("")
										&& Patterns.EMAIL_ADDRESS.matcher(EMAIL)
												.matches()
										&& !ADDRESS.contentEquals("")
										&& !DEFINE_COMMENT.contentEquals("")
										&& !NO_DAYS.contentEquals(""))) && !(!SELECT_CUSTOMER
										.contentEquals("") && DAR_TITLE
										.contentEquals(""))) {

							// Re-checks every field, customer included, before the page is allowed
							// to change.
							if (!DAR_TITLE.contentEquals("")
									&& !SELECT_CUSTOMER.contentEquals("")
									&& !PERSON_NAME.contentEquals("")
									&& !PHONE_NUMBER.contentEquals("")
									&& !EMAIL.contentEquals("")
									&& Patterns.EMAIL_ADDRESS.matcher(EMAIL)
											.matches()
									&& !ADDRESS.contentEquals("")
									&& PHONE_NUMBER.length() >= 10
									&& !DEFINE_COMMENT.contentEquals("")
									&& !NO_DAYS.contentEquals("")) {

								// The keyboard is hidden only when an EditText holds focus,
								// because getCurrentFocus may return null or another view type.
								if ((CreateExistingUserDAR.this
										.getCurrentFocus() != null)
										&& (CreateExistingUserDAR.this
												.getCurrentFocus() instanceof EditText)) {
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											CreateExistingUserDAR.this
													.getCurrentFocus()
													.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
								}
								// Shows page two, renames the item so the next press goes back,
								// and scrolls the ScrollView using its own top offset for both
								// axes.
								viewSwitcher.showNext();
								item.setTitle("Previous");
								scrollView.scrollTo(scrollView.getTop(),
										scrollView.getTop());

							} else {

								Toast.makeText(getApplicationContext(),
										"Select Valid Customer",
										Toast.LENGTH_SHORT).show();
							}
						} else {

							// When everything on page one is blank (phone empty or short, email
							// empty or matching), all seven fields shake with no error text.
							if (DAR_TITLE.contentEquals("")
									&& PERSON_NAME.contentEquals("")
									&& (PHONE_NUMBER.contentEquals("") || PHONE_NUMBER
											.length() < 10)
									&& (EMAIL.contentEquals("") || Patterns.EMAIL_ADDRESS
											.matcher(EMAIL).matches())
									&& ADDRESS.contentEquals("")
									&& DEFINE_COMMENT.contentEquals("")
									&& NO_DAYS.contentEquals(""))
							{
								
								dar_title.startAnimation(animation);
								Person_Name.startAnimation(animation);
								Phone_number.startAnimation(animation);
								Email.startAnimation(animation);
								Address.startAnimation(animation);
								define_comment.startAnimation(animation);
								no_days.startAnimation(animation);
							}
							else 
							{
								// A visible Person_Name means get_company_detail filled the
								// contact fields, so each failing field is flagged. Otherwise the
								// typed text was never resolved to a customer and only a toast
								// appears.
								if (Person_Name.getVisibility() == View.VISIBLE){									
									
									// Every failing field gets an error, a shake and a focus
									// request. Focus ends on the last failing field in this order,
									// so empty comment and empty address leave the cursor in
									// Address.
									if (DEFINE_COMMENT.contentEquals("")) {
										define_comment.setError("Define Comment");
										define_comment
												.startAnimation(animation);
										define_comment.requestFocus();
									}
									if (NO_DAYS.contentEquals("")) {
										no_days.setError("Enter days");
										no_days.startAnimation(animation);
										no_days.requestFocus();

									}
									if (TextUtils.isEmpty(DAR_TITLE)) {
										dar_title.setError("Field required");
										dar_title.startAnimation(animation);
										dar_title.requestFocus();
									}
									if (SELECT_CUSTOMER.contentEquals("")) {
										select_Customer
												.setError("Select Customer");
										select_Customer
												.startAnimation(animation);
										select_Customer.requestFocus();
									}

									if ((TextUtils.isEmpty(PERSON_NAME))
											&& Person_Name.getVisibility() == View.VISIBLE) {
										Person_Name.setError("Field required");
										Person_Name.startAnimation(animation);
										Person_Name.requestFocus();
									}
									if ((PHONE_NUMBER.length() < 10 || PHONE_NUMBER
											.contentEquals(""))
											&& Phone_number.getVisibility() == View.VISIBLE) {
										Phone_number
												.setError("Phone number invalid");
										Phone_number
												.startAnimation(animation);
										Phone_number.requestFocus();
									}
									if ((!Patterns.EMAIL_ADDRESS.matcher(EMAIL)
											.matches() || EMAIL
											.contentEquals(""))
											&& Email.getVisibility() == View.VISIBLE) {
										Email.setError("Email invalid");
										Email.startAnimation(animation);
										Email.requestFocus();
									}
									if ((ADDRESS.contentEquals(""))) {
										Address.setError("Address required");
										Address.startAnimation(animation);
										Address.requestFocus();
									}
								} else {
									Toast.makeText(getApplicationContext(),
											"Invalid Customer",
											Toast.LENGTH_SHORT).show();
								}
							}

						}
					} else {
						// With no customer typed, only title, customer, comment and days are
						// checked, since contact fields cannot be filled without a customer.
						if (DAR_TITLE.contentEquals("")
								&& SELECT_CUSTOMER.contentEquals("")
								&& DEFINE_COMMENT.contentEquals("")
								&& NO_DAYS.contentEquals("")) {

							Toast.makeText(getApplicationContext(),
									"All fields are Mendatory", Toast.LENGTH_SHORT)
									.show();
							dar_title.startAnimation(animation);
							select_Customer.startAnimation(animation);
							define_comment.startAnimation(animation);
							no_days.startAnimation(animation);

						} else {
							if (DAR_TITLE.contentEquals("")) {
								dar_title.setError("Enter title");
								dar_title.startAnimation(animation);
								dar_title.requestFocus();
							}
							if (SELECT_CUSTOMER.contentEquals("")) {
								select_Customer.setError("Select Customer");
								select_Customer.startAnimation(animation);
								select_Customer.requestFocus();
							}
							if (DEFINE_COMMENT.contentEquals("")) {
								define_comment.setError("Define Comment");
								define_comment.startAnimation(animation);
								define_comment.requestFocus();
							}
							if (NO_DAYS.contentEquals("")) {
								no_days.setError("Enter days");
								no_days.startAnimation(animation);
								no_days.requestFocus();
							}
						}

					}
					break;
				case R.id.auto_no:
					AUTO_CLOSE="no";
					// Same structure as the "yes" case but without comment and days; AUTO_CLOSE is
					// stored first so Create_Dar_Task knows whether to send them.
					if (!SELECT_CUSTOMER.contentEquals("")) {
						if ((SELECT_CUSTOMER.contentEquals("")
								&& !DAR_TITLE.contentEquals("")
								|| (!PERSON_NAME.contentEquals("")
										&& PHONE_NUMBER.length() >= 10
										&& !PHONE_NUMBER.contentEquals("")
										&& !EMAIL.contentEquals("")
										&& Patterns.EMAIL_ADDRESS.matcher(EMAIL)
												.matches() 
										&& !ADDRESS.contentEquals(""))) && !(!SELECT_CUSTOMER
										.contentEquals("") && DAR_TITLE
										.contentEquals(""))) {

							if (!DAR_TITLE.contentEquals("")
									&& !SELECT_CUSTOMER.contentEquals("")
									&& !PERSON_NAME.contentEquals("")
									&& !PHONE_NUMBER.contentEquals("")
									&& !EMAIL.contentEquals("")
									&& Patterns.EMAIL_ADDRESS.matcher(EMAIL)
											.matches() 
									&& !ADDRESS.contentEquals("")
									&& PHONE_NUMBER.length() >= 10) {

								if ((CreateExistingUserDAR.this
										.getCurrentFocus() != null)
										&& (CreateExistingUserDAR.this
												.getCurrentFocus() instanceof EditText)) {
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											CreateExistingUserDAR.this
													.getCurrentFocus()
													.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
								}
								viewSwitcher.showNext();
								item.setTitle("Previous");
								scrollView.scrollTo(scrollView.getTop(),
										scrollView.getTop());

							} else {

								Toast.makeText(getApplicationContext(),
										"Select Valid Customer",
										Toast.LENGTH_SHORT).show();
							}
						} else {

							// This path tests Person_Name's visibility before the all-blank
							// shortcut, the reverse of the "yes" path.
							if (Person_Name.getVisibility() == View.VISIBLE) {
								if (DAR_TITLE.contentEquals("")
										&& PERSON_NAME.contentEquals("")
										&& (PHONE_NUMBER.contentEquals("") || PHONE_NUMBER
												.length() < 10)
										&& (EMAIL.contentEquals("") || Patterns.EMAIL_ADDRESS
												.matcher(EMAIL).matches())
										&& ADDRESS.contentEquals("") ) {

									dar_title.startAnimation(animation);
									Person_Name.startAnimation(animation);
									Phone_number.startAnimation(animation);
									Email.startAnimation(animation);
									Address.startAnimation(animation);

								} else {
									if (TextUtils.isEmpty(DAR_TITLE)) {
										dar_title.setError("Field required");
										dar_title.startAnimation(animation);
										dar_title.requestFocus();
									}

									if (TextUtils.isEmpty(PERSON_NAME)) {
										Person_Name.setError("Field required");
										Person_Name.startAnimation(animation);
										Person_Name.requestFocus();
									}
									if (PHONE_NUMBER.length() < 10
											|| PHONE_NUMBER.contentEquals("")) {
										Phone_number.setError("Phone number invalid");
										Phone_number.startAnimation(animation);
										Phone_number.requestFocus();
									}
									if (!Patterns.EMAIL_ADDRESS.matcher(EMAIL)
											.matches() || EMAIL.contentEquals("")) {
										Email.setError("Email invalid");
										Email.startAnimation(animation);
										Email.requestFocus();
									}
									if (SELECT_CUSTOMER.contentEquals("")) {
										select_Customer.setError("Select Customer");
										select_Customer.startAnimation(animation);
										select_Customer.requestFocus();
									}

									if (ADDRESS.contentEquals("")) {
										Address.setError("Address required");
										Address.startAnimation(animation);
										Address.requestFocus();
									}
								}

							} else {
								// Without resolved contact fields, only the title can get an
								// error; non-empty customer text is reported as an invalid
								// customer.
								if (DAR_TITLE.contentEquals("")) {
									dar_title.setError("Enter DAR Title");
									dar_title.startAnimation(animation);
								}
								if (!SELECT_CUSTOMER.contentEquals("")) {									
									select_Customer.startAnimation(animation);
									Toast.makeText(getApplicationContext(),
											"Invalid Customer", Toast.LENGTH_SHORT)
											.show();
								}
							}
						}
					} else {
						// When both required page-one fields are empty the user gets one combined
						// toast; otherwise each empty field gets its own error.
						if (DAR_TITLE.contentEquals("")
								&& SELECT_CUSTOMER.contentEquals("")) {

							Toast.makeText(getApplicationContext(),
									"All fields are Mandatory", Toast.LENGTH_SHORT)
									.show();
							dar_title.startAnimation(animation);
							select_Customer.startAnimation(animation);

						} else {
							if (DAR_TITLE.contentEquals("")) {
								dar_title.setError("Enter title");
								dar_title.startAnimation(animation);
								dar_title.requestFocus();
							}
							if (SELECT_CUSTOMER.contentEquals("")) {
								select_Customer.setError("Select Customer");
								select_Customer.startAnimation(animation);
								select_Customer.requestFocus();
							}
						}

					}
					break;

				default:
					break;
				}

				break;

			case "Previous":
				// Goes back to page one; the copied values stay until the next "Next" press
				// overwrites them.
				viewSwitcher.showPrevious();
				item.setTitle("Next");
				break;
			default:
				break;
			}

			break;

		default:
			// Closes the screen with a zoom-in and slide-right transition, then returns the
			// superclass result instead of true.
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
			return super.onOptionsItemSelected(item);

		}
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity-managed dialogs are created once per id and reused, so hour and minute_of_day
		// seed only the first opening. The false flag selects a 12-hour picker.
		switch (id) {
		case Time_dialog_if:
			return new TimePickerDialog(this, timeSetListener, hour, minute_of_day,
					false);

		}
		return null;
	}

	private static String utilTime(int value) {
		// checking for a single digit
		if (value < 10)
			return "0" + String.valueOf(value);
		else
			return String.valueOf(value);

	}

	/* Method used by TimePickerDialog to render selected time as string */
	private void updateTime(int hours, int mins) {
		// Turns a 24-hour picker value into 12-hour text with a minute pad but no hour pad. 0
		// becomes 12 AM, 12 stays 12 PM and 13 becomes 1 PM. For example, 9 and 5 give "9:05 AM".
		// The result is written into whichever time field opened the dialog.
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
		if (mins < 10)
			minutes = "0" + mins;
		else
			minutes = String.valueOf(mins);

		String aTime = hours + ":" + minutes + " " + timeSet;
		// Any id other than start_time's lands in End_time, so the End_time listener relies on
		// this else branch.
		if (id == start_time.getId()) {
			start_time.setText(aTime);
		} else {
			End_time.setText(aTime);
		}
	}



	/**
	 * Keeps the chosen time so later openings can start from it, then formats it into the recorded
	 * field.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			hour = hourOfDay;
			minute_of_day = minute;
			updateTime(hour, minute_of_day);

		}

	};

    @Override
    public void onItemSelected(int dialogType, String itemId, String itemName) {
        // Type 1 is the product list opened by onClick. The chosen name replaces the button text,
        // which create_Dar_method treats as unset while it still reads "Product Detail". The id
        // becomes PRODUCT_ID for the request.
        switch (dialogType)
        {
            case 1:
                product_detail.setText(itemName);
                PRODUCT_ID=itemId;
                break;
        }
    }

    //Create Dar
	

	public void create_Dar_method() {

		// "Product Detail" and "Communication Medium" act as placeholder values meaning nothing
		// chosen. The time fields stay empty until a time is picked.
		PRODUCT_DETAIL = product_detail.getText().toString();
		REPORT = Report.getText().toString();
		START_TIME = start_time.getText().toString();
		END_TIME = End_time.getText().toString();
		// Both extra fields visible: both must be non-empty, together with product, report, both
		// times and a real medium.
		if (define_call_type.getVisibility()==View.VISIBLE && define_medium.getVisibility()==View.VISIBLE) {
			
			DEFINE_CALL_TYPE = define_call_type.getText().toString();
			DEFINE_MEDIUM=define_medium.getText().toString();
			
			// All blank: one toast and a shake of every field; a partly filled form gets the
			// specific flags below.
			if (PRODUCT_DETAIL.contentEquals("Product Detail")
					&& REPORT.contentEquals("") && START_TIME.contentEquals("")
					&& END_TIME.contentEquals("") && COMM_MEDIUM.contentEquals("Communication Medium")
					&& DEFINE_CALL_TYPE.contentEquals("")  && DEFINE_MEDIUM.contentEquals("")) {

				Toast.makeText(getApplicationContext(),
						"All fields are Mendatory", Toast.LENGTH_SHORT).show();

				product_detail.startAnimation(animation);

				Report.startAnimation(animation);
				start_time.startAnimation(animation);
				End_time.startAnimation(animation);
				comm_medium.startAnimation(animation);
				define_medium.startAnimation(animation);
				define_call_type.startAnimation(animation);
			} else {
				if (PRODUCT_DETAIL.contentEquals("Product Detail")) {
					product_detail.startAnimation(animation);
					product_detail.requestFocus();
				}
				if (COMM_MEDIUM.contentEquals("Communication Medium")) {
					comm_medium.startAnimation(animation);
					comm_medium.requestFocus();
				}
				if (DEFINE_MEDIUM.contentEquals("")) {
					define_medium.setError("Define Communication Medium");
					define_medium.startAnimation(animation);
					define_medium.requestFocus();
				}
				if (START_TIME.contentEquals("")) {
					start_time.startAnimation(animation);
					start_time.requestFocus();
				}
				if (END_TIME.contentEquals("")) {
					End_time.startAnimation(animation);
					End_time.requestFocus();
				}

				if (REPORT.contentEquals("")) {
					Report.setError("Enter Report");
					Report.startAnimation(animation);
					Report.requestFocus();
				}
				if (DEFINE_CALL_TYPE.contentEquals("")) {
					define_call_type.setError("Define call type");
					define_call_type.startAnimation(animation);
					define_call_type.requestFocus();
				}					
			}

			// Create DAR Task
			if (!(PRODUCT_DETAIL.contentEquals("Product Detail")
					|| REPORT.contentEquals("")
					|| START_TIME.contentEquals("")
					|| END_TIME.contentEquals("") || COMM_MEDIUM
						.contentEquals("Communication Medium"))
					&& !DEFINE_CALL_TYPE.contentEquals("") && !DEFINE_MEDIUM.contentEquals("")) {
				// Offline: a non-cancelable dialog appears, so the user must pick Retry or Exit.
				if (!connectionDetector.isConnectintoInternet()) {
					AlertDialog internet = new AlertDialog.Builder(this)
							.setMessage("Check your internet connectivity")
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Retry starts the task without re-checking
											// connectivity; network failures then reach the task's
											// own error dialogs.
											new Create_Dar_Task(CreateExistingUserDAR.this).execute();
										}
									})
							.setNegativeButton("Exit",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Exit only closes this dialog; the form stays open
											// with its values.
											dialog.cancel();
										}
									}).setCancelable(false).create();
					internet.show();
				} else {

					new Create_Dar_Task(CreateExistingUserDAR.this).execute();

				}
			}
		} 
		else {
			// Only the medium text is visible, so DEFINE_MEDIUM is read while DEFINE_CALL_TYPE
			// keeps whatever value it already had.
			if (define_medium.getVisibility()==View.VISIBLE && define_call_type.getVisibility()==View.GONE) {
				DEFINE_MEDIUM=define_medium.getText().toString();
				if (PRODUCT_DETAIL.contentEquals("Product Detail")
						&& REPORT.contentEquals("") && START_TIME.contentEquals("")
						&& END_TIME.contentEquals("") && COMM_MEDIUM.contentEquals("Communication Medium")
						&& DEFINE_MEDIUM.contentEquals("")) {

					Toast.makeText(getApplicationContext(),
							"All fields are Mendatory", Toast.LENGTH_SHORT).show();

					product_detail.startAnimation(animation);

					Report.startAnimation(animation);
					start_time.startAnimation(animation);
					End_time.startAnimation(animation);
					comm_medium.startAnimation(animation);
					define_medium.startAnimation(animation);
				} else {
					if (PRODUCT_DETAIL.contentEquals("Product Detail")) {
						product_detail.startAnimation(animation);
						product_detail.requestFocus();
						
						Toast.makeText(CreateExistingUserDAR.this, "Select Product", Toast.LENGTH_LONG).show();
					}
					if (COMM_MEDIUM.contentEquals("Communication Medium")) {
						comm_medium.startAnimation(animation);
						comm_medium.requestFocus();
					}
					if (DEFINE_MEDIUM.contentEquals("")) {
						define_medium.setError("Define Communication Medium");
						define_medium.startAnimation(animation);
						define_medium.requestFocus();
					}
					if (START_TIME.contentEquals("")) {
						start_time.startAnimation(animation);
						start_time.requestFocus();
					}
					if (END_TIME.contentEquals("")) {
						End_time.startAnimation(animation);
						End_time.requestFocus();
					}

					if (REPORT.contentEquals("")) {
						Report.setError("Enter Report");
						Report.startAnimation(animation);
						Report.requestFocus();
					}
					// The literal comes first so a DEFINE_CALL_TYPE that was never set (null)
					// simply gives false.
					if ("Call Type".equals(DEFINE_CALL_TYPE)) {
						call_type.startAnimation(animation);
						call_type.requestFocus();
					}					
				}

				// Create DAR Task
				if (!(PRODUCT_DETAIL.contentEquals("Product Detail")
						|| REPORT.contentEquals("")
						|| START_TIME.contentEquals("")
						|| END_TIME.contentEquals("") || COMM_MEDIUM
							.contentEquals("Communication Medium"))
						&& !DEFINE_MEDIUM.contentEquals("")) {
					if (!connectionDetector.isConnectintoInternet()) {
						AlertDialog internet = new AlertDialog.Builder(this)
								.setMessage("Check your internet connectivity")
								.setPositiveButton("Retry",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												new Create_Dar_Task(CreateExistingUserDAR.this).execute();
											}
										})
								.setNegativeButton("Exit",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										}).setCancelable(false).create();
						internet.show();
					} else {

						new Create_Dar_Task(CreateExistingUserDAR.this).execute();

					}
				}
				
			}
			else
			{
				// Only the call-type text is visible; it must be non-empty alongside the common
				// fields before sending.
				if (define_call_type.getVisibility()==View.VISIBLE && define_medium.getVisibility()==View.GONE) {
					DEFINE_CALL_TYPE = define_call_type.getText().toString();
					if (PRODUCT_DETAIL.contentEquals("Product Detail")
							&& REPORT.contentEquals("") && START_TIME.contentEquals("")
							&& END_TIME.contentEquals("") && COMM_MEDIUM.contentEquals("Communication Medium")
							&& DEFINE_CALL_TYPE.contentEquals("")) {

						Toast.makeText(getApplicationContext(),
								"All fields are Mendatory", Toast.LENGTH_SHORT).show();

						product_detail.startAnimation(animation);

						Report.startAnimation(animation);
						start_time.startAnimation(animation);
						End_time.startAnimation(animation);
						comm_medium.startAnimation(animation);
						define_call_type.startAnimation(animation);
					} else {
						if (PRODUCT_DETAIL.contentEquals("Product Detail")) {
							product_detail.startAnimation(animation);
							product_detail.requestFocus();
							
							Toast.makeText(CreateExistingUserDAR.this, "Select Product", Toast.LENGTH_LONG).show();
						}
						if (COMM_MEDIUM.contentEquals("Communication Medium")) {
							comm_medium.startAnimation(animation);
							comm_medium.requestFocus();
						}
						if (DEFINE_CALL_TYPE.contentEquals("")) {
							define_call_type.setError("Define Communication Medium");
							define_call_type.startAnimation(animation);
							define_call_type.requestFocus();
						}
						if (START_TIME.contentEquals("")) {
							start_time.startAnimation(animation);
							start_time.requestFocus();
						}
						if (END_TIME.contentEquals("")) {
							End_time.startAnimation(animation);
							End_time.requestFocus();
						}

						if (REPORT.contentEquals("")) {
							Report.setError("Enter Report");
							Report.startAnimation(animation);
							Report.requestFocus();
						}
					}

					// Create DAR Task
					if (!(PRODUCT_DETAIL.contentEquals("Product Detail")
							|| REPORT.contentEquals("")
							|| START_TIME.contentEquals("")
							|| END_TIME.contentEquals("") || COMM_MEDIUM
								.contentEquals("Communication Medium"))
							&& !DEFINE_CALL_TYPE.contentEquals("")) {
						if (!connectionDetector.isConnectintoInternet()) {
							AlertDialog internet = new AlertDialog.Builder(this)
									.setMessage("Check your internet connectivity")
									.setPositiveButton("Retry",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													new Create_Dar_Task(CreateExistingUserDAR.this).execute();
												}
											})
									.setNegativeButton("Exit",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.cancel();
												}
											}).setCancelable(false).create();
							internet.show();
						} else {

							new Create_Dar_Task(CreateExistingUserDAR.this).execute();

						}
					}
				}
				else
				{
			// Neither extra field visible: only product, report, both times and medium are
			// required.
			if (PRODUCT_DETAIL.contentEquals("Product Detail") && REPORT.contentEquals("") && START_TIME.contentEquals("")
					&& END_TIME.contentEquals("") && COMM_MEDIUM.contentEquals("Communication Medium")) 
			{

				Toast.makeText(getApplicationContext(),
						"All fields are Mendatory", Toast.LENGTH_SHORT).show();

				product_detail.startAnimation(animation);

				Report.startAnimation(animation);
				start_time.startAnimation(animation);
				End_time.startAnimation(animation);
				comm_medium.startAnimation(animation);
				
			} else {
				if (PRODUCT_DETAIL.contentEquals("Product Detail")) {
					product_detail.startAnimation(animation);
					product_detail.requestFocus();
					
					Toast.makeText(CreateExistingUserDAR.this, "Select Product", Toast.LENGTH_LONG).show();
				}
				if (COMM_MEDIUM.contentEquals("Communication Medium")) {
					comm_medium.startAnimation(animation);
					comm_medium.requestFocus();
				}
				if (START_TIME.contentEquals("")) {
					start_time.startAnimation(animation);
					start_time.requestFocus();
				}
				if (END_TIME.contentEquals("")) {
					End_time.startAnimation(animation);
					End_time.requestFocus();
				}

				if (REPORT.contentEquals("")) {
					Report.setError("Enter Report");
					Report.startAnimation(animation);
					Report.requestFocus();
				}
				
			}

			// Create DAR Task
			if (!(PRODUCT_DETAIL.contentEquals("Product Detail")
					|| REPORT.contentEquals("")
					|| START_TIME.contentEquals("")
					|| END_TIME.contentEquals("") || COMM_MEDIUM
						.contentEquals("Communication Medium"))) 
			{
				if (!connectionDetector.isConnectintoInternet()) {
					AlertDialog internet = new AlertDialog.Builder(this)
							.setMessage("Check your internet connectivity")
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											new Create_Dar_Task(CreateExistingUserDAR.this).execute();
										}
									})
							.setNegativeButton("Exit",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).setCancelable(false).create();
					internet.show();
				} else {

					new Create_Dar_Task(CreateExistingUserDAR.this).execute();

				}
			}
			
				}
			}
			}
	}

	/**
	 * Looks up the contact person and present address for the picked customer (user_id). On
	 * success it fills and reveals the contact fields, which the Next validation depends on.
	 */
	class get_company_detail extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;

		Context activity;

		public get_company_detail(Context activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The spinner cannot be cancelled, so the form is blocked until onPostExecute
			// dismisses it.
			progressDialog = new ProgressDialog(CreateExistingUserDAR.this);
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Please wait..");
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The response fields are shared with Create_Dar_Task, so they are cleared first.
			// After an exception response stays null and onPostExecute skips parsing.
			responseArray = null;
			response = null;
			statuscode = 0;
			try {
				
				// Every parameter is its UTF-8 bytes Base64-encoded. The function name comes from
				// a string resource, so the same URL serves both lookup and create.
				String login_base64 = null, gcm_base64 = null, userid_base64 = null, funBase64 = null, catBase64 = null, moduleBase64 = null;

				byte[] data = login_id.getBytes("UTF-8");
				login_base64 = Base64.encode(data);

				gcm_base64 = Base64.encode(gcm_id.getBytes("UTF-8"));

				userid_base64 = Base64.encode(user_id.getBytes("UTF-8"));

				catBase64 = Base64.encode(cat_id.getBytes("UTF-8"));

				funBase64 = Base64.encode(getResources().getString(R.string.DAR_select_exit_cust_nm).getBytes("UTF-8"));

				moduleBase64 = Base64.encode(module_id.getBytes("UTF-8"));

				URL Url;
				Url = new URL(DARurl);

				// The 3 is only the starting capacity; the list grows to hold all six parameters.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						3);

				nameValuePairs.add(new BasicNameValuePair("login_id",
						login_base64));
				nameValuePairs.add(new BasicNameValuePair("gcm_id", gcm_base64));

				nameValuePairs.add(new BasicNameValuePair("user_id",
						userid_base64));
				nameValuePairs.add(new BasicNameValuePair("function",
						funBase64));
				nameValuePairs.add(new BasicNameValuePair("module_id",
						moduleBase64));

				nameValuePairs.add(new BasicNameValuePair("cat_id", catBase64));

				ApiCallingclass	apiCallingclass = new ApiCallingclass();
				responseArray = apiCallingclass.callApi(nameValuePairs, Url);
				response = responseArray[0];
				// Non-numeric status text throws NumberFormatException, which lands in the generic
				// catch below.
				statuscode = Integer.valueOf(responseArray[1]);
			
		} catch (final UnknownHostException e) {

				// Dialogs must be built on the UI thread, hence runOnUiThread. A fresh task is
				// handed over for retry, since this instance has already run.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(CreateExistingUserDAR.this);
						errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new get_company_detail(activity));
					}
				});
			} catch (final ConnectTimeoutException e) {
				
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(CreateExistingUserDAR.this);
						errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new get_company_detail(activity));
					}
				});
			} catch (final Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(CreateExistingUserDAR.this);
						errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new get_company_detail(activity));
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (response != null) {
				try {

					// nextValue reveals the JSON type without a full parse; only an object is
					// treated as data, while arrays, strings or non-JSON go to ErrorDialog with
					// the status code.
					Object json = new JSONTokener(response).nextValue();
					if (json instanceof JSONObject) {


						JSONObject jsonObject = new JSONObject(response);
						// getJSONObject throws when "Contact Person" is missing, which routes to
						// the error dialog. optString gives "" for absent fields, so they are
						// shown empty instead of failing.
						JSONObject contact_object=jsonObject.getJSONObject("Contact Person");
						String name=contact_object.optString("cont_name");
						Person_Name.setVisibility(View.VISIBLE);
						Person_Name.setText(name);
						
						String email=contact_object.optString("cont_email");
						Email.setVisibility(View.VISIBLE);
						Email.setText(email);
						String mobile=contact_object.optString("con_mob");
						Phone_number.setVisibility(View.VISIBLE);
						Phone_number.setText(mobile);
						
						JSONObject address_object=jsonObject.getJSONObject("present_address");
						String address = address_object.optString("present_address");
						// When the server returns an empty address, the field is shown empty so it
						// can be filled in.
						if(!address.contentEquals("")){
							Address.setVisibility(View.VISIBLE);
							Address.setText(address);
						} else {
							Address.setVisibility(View.VISIBLE);
							Address.setText("");
						}

					} else {
						ErrorDialog errorDialog = new ErrorDialog(CreateExistingUserDAR.this);
						errorDialog.Dialog(activity, statuscode, response, login_id,"", new get_company_detail(activity));
					}
				} catch (JSONException e) {
					ErrorDialog errorDialog = new ErrorDialog(CreateExistingUserDAR.this);
					errorDialog.Dialog(activity, statuscode, response, login_id,"", new get_company_detail(activity));
				}
			}
			// Runs whether or not a response arrived, so the spinner never stays up after the task
			// ends.
			progressDialog.dismiss();

		}

	}
	/**
	 * Sends the finished report: adds the device location (or the location-mode name when there is
	 * no fix) to the copied form values and posts them. Only the exact success message closes the
	 * activity.
	 */
	class Create_Dar_Task extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;
		Context activity;
		public Create_Dar_Task(Context activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Non-cancelable both by back key and by outside touch, so the form cannot be edited
			// while the request runs.
			progressDialog = new ProgressDialog(CreateExistingUserDAR.this);
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Please Wait...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Clears the fields shared with get_company_detail so a stale response is never taken
			// for this one.
			responseArray = null;
			response = null;
			statuscode = 0;
			LatLngDARCreation lat_lngDARCreation = new LatLngDARCreation();
			try {
				// The pool thread may already hold a Looper from an earlier run, and calling
				// prepare twice on one thread throws, hence the check.
				if (Looper.myLooper() == null)
					Looper.prepare();
				LatLng current_address = lat_lngDARCreation.getLatLong(activity);
				String lat_dar_location = null;
				String lon_dar_location = null;
				System.out.println("DAr Location "+current_address);
				// With a fix, latitude and longitude are sent as their decimal text
				// Base64-encoded, for example 12.5 as the text "12.5".
				if(current_address != null){

					byte[]	data = String.valueOf(current_address.latitude).getBytes("UTF-8");
					lat_dar_location = Base64.encode(data);
					lon_dar_location = Base64.encode(String.valueOf(current_address.longitude).getBytes());

				}else{

					// Without a fix, the location-mode name is sent in both lat and lon.
					// Sensors-only mode sends the same text as mode off. Any other mode value
					// leaves both null, and a missing setting throws into the generic catch.
					switch (Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE)) {
						case Settings.Secure.LOCATION_MODE_OFF:
							byte[]	data = "LOCATION_MODE_OFF".getBytes("UTF-8");
							lat_dar_location = Base64.encode(data);
							lon_dar_location = Base64.encode(data);
							break;
						case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
							data = "LOCATION_MODE_OFF".getBytes("UTF-8");
							lat_dar_location = Base64.encode(data);
							lon_dar_location = Base64.encode(data);
							break;
						case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
							data = "LOCATION_MODE_BATTERY_SAVING".getBytes("UTF-8");
							lat_dar_location = Base64.encode(data);
							lon_dar_location = Base64.encode(data);
							break;
						case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
							data = "LOCATION_MODE_HIGH_ACCURACY".getBytes();
							lat_dar_location = Base64.encode(data);
							lon_dar_location = Base64.encode(data);
							break;
					}

				}
				String catBase64 = null,login_base64=null,gcm_base64=null,funBase64=null,moduleBase64=null,
						dar_titile_base64=null,customertype_base64=null,
						dar_base64=null,product_base64=null,
						report_base64=null,
						stat_base64=null,
						address_base64=null,person_name_base64=null,
						comm_base64=null,phone_base64=null,conver_base64=null,
						email_base64=null,auto_close=null,user_base64=null;

				 byte[] data=cat_id.getBytes("UTF-8"); 
				 catBase64 = Base64.encode(data);
				 
				 funBase64 = Base64.encode(getResources().getString(R.string.DAR_create_dar).getBytes("UTF-8"));
				 
				 moduleBase64 = Base64.encode(module_id.getBytes("UTF-8"));
				 
				 login_base64 = Base64.encode(login_id.getBytes("UTF-8"));
				 gcm_base64 = Base64.encode(gcm_id.getBytes("UTF-8"));
				 // These values were copied when Next was pressed. If any is still null, getBytes
				 // throws and the generic catch shows the retry dialog.
				 dar_titile_base64 = Base64.encode(DAR_TITLE.getBytes("UTF-8"));
				 customertype_base64 = Base64.encode(customer_type.getBytes("UTF-8"));
				 dar_base64= Base64.encode(dar.getBytes("UTF-8"));
				
				 email_base64=Base64.encode(EMAIL.getBytes("UTF-8"));
				 phone_base64=Base64.encode(PHONE_NUMBER.getBytes("UTF-8"));
				 address_base64=Base64.encode(ADDRESS.getBytes("UTF-8"));
				 person_name_base64=Base64.encode(PERSON_NAME.getBytes("UTF-8"));
				 product_base64 = Base64.encode(PRODUCT_ID.getBytes("UTF-8"));
				 
				 comm_base64 = Base64.encode(MEDIUM_ID.getBytes("UTF-8"));
				
				 report_base64 = Base64.encode(REPORT.getBytes("UTF-8"));
				auto_close = Base64.encode(AUTO_CLOSE.getBytes("UTF-8"));
				 stat_base64 = Base64.encode(STATUS.getBytes("UTF-8"));

				 user_base64=Base64.encode(user_id.getBytes("UTF-8"));
				 // Approval is set by the radio group listener or its starting value, so it is
				 // never null here.
				 data=Approval.getBytes("UTF-8");
				 appp_base64=Base64.encode(data);
				 conver_base64=Base64.encode(convert.getBytes("UTF-8"));
				 
				
				 // Encoded only for auto close "yes"; otherwise the old field values are left
				 // alone and empty strings are sent below.
				 if(AUTO_CLOSE.contentEquals("yes"))
				 {
					 data=DEFINE_COMMENT.getBytes("UTF-8");
					 coment_base64=Base64.encode(data);
					 data=NO_DAYS.getBytes("UTF-8");
					 days_base64s=Base64.encode(data);
				}
				 
				 
				 // Same exact "Other" test as the spinner listener, so the medium text is encoded
				 // only when that entry is chosen.
				 if(COMM_MEDIUM.contentEquals("Other"))
				 {
					 data=DEFINE_MEDIUM.getBytes("UTF-8");
					 defiine_medium_base64=Base64.encode(data);
				}
				 
				 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();  
				 nameValuePairs.add(new BasicNameValuePair("login_id",login_base64));
				 nameValuePairs.add(new BasicNameValuePair("gcm_id", gcm_base64));
				 nameValuePairs.add(new BasicNameValuePair("dar", dar_base64));
				 nameValuePairs.add(new BasicNameValuePair("dartitle", dar_titile_base64));
				 nameValuePairs.add(new BasicNameValuePair("customer_type", customertype_base64));
				 nameValuePairs.add(new BasicNameValuePair("lat", lat_dar_location));
				 nameValuePairs.add(new BasicNameValuePair("lon",lon_dar_location));
				 // Phone and email are each sent twice, under the customer (c...) and person
				 // (p...) keys.
				 nameValuePairs.add(new BasicNameValuePair("ccontact",phone_base64));
				 nameValuePairs.add(new BasicNameValuePair("cemail",email_base64));
				 nameValuePairs.add(new BasicNameValuePair("caddress", address_base64));
				 nameValuePairs.add(new BasicNameValuePair("pname", person_name_base64));
				 nameValuePairs.add(new BasicNameValuePair("pcontact", phone_base64));
				 nameValuePairs.add(new BasicNameValuePair("pemail", email_base64));
				 nameValuePairs.add(new BasicNameValuePair("product_id", product_base64));
				 
				 // Times go as the plain text shown in the fields, for example "9:05 AM", not
				 // Base64-encoded like the other values.
				 nameValuePairs.add(new BasicNameValuePair("cstarttme", START_TIME));
				 nameValuePairs.add(new BasicNameValuePair("cendtme", END_TIME));
				 nameValuePairs.add(new BasicNameValuePair("commtype", comm_base64));
				 // "comdefine" is always present, with an empty value unless the medium is
				 // "Other".
				 if(COMM_MEDIUM.contentEquals("Other")){
				 nameValuePairs.add(new BasicNameValuePair("comdefine", defiine_medium_base64));
				 }
				 else
				 {
					 nameValuePairs.add(new BasicNameValuePair("comdefine", ""));
				 }
				 
				 nameValuePairs.add(new BasicNameValuePair("autoclose", auto_close));
				 // "ddays" and "dcomment" are always present; they carry values only when auto
				 // close is "yes".
				 if(AUTO_CLOSE.contentEquals("yes")){
				 nameValuePairs.add(new BasicNameValuePair("ddays", days_base64s));
				 nameValuePairs.add(new BasicNameValuePair("dcomment", coment_base64));	
				}else{
					
					nameValuePairs.add(new BasicNameValuePair("ddays", ""));
					nameValuePairs.add(new BasicNameValuePair("dcomment", ""));
				}
				 
				 nameValuePairs.add(new BasicNameValuePair("apprqd", appp_base64));
				 
				 nameValuePairs.add(new BasicNameValuePair("report", report_base64));
				 nameValuePairs.add(new BasicNameValuePair("darstatus", stat_base64));
				 nameValuePairs.add(new BasicNameValuePair("convert_into",conver_base64));
				 
				 
				 nameValuePairs.add(new BasicNameValuePair("user_id", user_base64));
				 nameValuePairs.add(new BasicNameValuePair("function", funBase64));
				 nameValuePairs.add(new BasicNameValuePair("module_id", moduleBase64));
				 nameValuePairs.add(new BasicNameValuePair("cat_id", catBase64));
			
				 	URL Url;
					Url = new URL(DARurl);
					ApiCallingclass	apiCallingclass = new ApiCallingclass();
					responseArray = apiCallingclass.callApi(nameValuePairs, Url);
					response = responseArray[0];
					statuscode = Integer.valueOf(responseArray[1]);

			} catch (final UnknownHostException e) {
				// Same retry pattern as the lookup task: the error dialog gets a new
				// Create_Dar_Task, since this one cannot run again.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(CreateExistingUserDAR.this);
						errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new Create_Dar_Task(activity));
					}
				});
			} catch (final ConnectTimeoutException e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(CreateExistingUserDAR.this);
						errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new Create_Dar_Task(activity));
					}
				});
			}
			catch (final Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ErrorDialog errorDialog = new ErrorDialog(CreateExistingUserDAR.this);
						errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new Create_Dar_Task(activity));
					}
				});
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (response != null) {
				try {
					// Only a JSON object is read for a message; any other body goes to ErrorDialog
					// with the status code.
					Object json = new JSONTokener(response).nextValue();
					if (json instanceof JSONObject) {					
					JSONObject jsonObject = new JSONObject(response);
					String message = jsonObject.optString("message");
					// Success is recognised only by this exact message. Any other JSON object
					// shows the server's message, and the form stays open.
					if (message.contentEquals("Dar Created Successfully")) {
						android.app.AlertDialog.Builder response_dialog = new android.app.AlertDialog.Builder(
								CreateExistingUserDAR.this);
						response_dialog.setMessage(message);
						response_dialog.setNeutralButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										// The activity closes only after the user acknowledges
										// success, then plays the same exit transition as the back
										// action.
										CreateExistingUserDAR.this.finish();
										dialog.cancel();
										overridePendingTransition(R.anim.zoom_in,
												R.anim.right_out);

									}

								});

						android.app.AlertDialog create_dialog = response_dialog
								.create();
						create_dialog.show();

					} else {
						new android.app.AlertDialog.Builder(CreateExistingUserDAR.this)
								.setMessage(message.contentEquals("") ? "Unable to create DAR" : message)
								.setNeutralButton("Ok", null).create().show();
					}

				} else {
					ErrorDialog errorDialog = new ErrorDialog(CreateExistingUserDAR.this);
					errorDialog.Dialog(activity, statuscode, response, login_id,"", new Create_Dar_Task(activity));
				}
			} catch (Exception ex) {
				// Any parse or UI exception offers the generic error dialog with a fresh task for
				// retry.
				ErrorDialog errorDialog = new ErrorDialog(CreateExistingUserDAR.this);
				errorDialog.randoMessageDialog(activity, ex.getMessage(), login_id,"",new Create_Dar_Task(activity));
			}
		}
		// Runs after result handling, including when no response came back, so the spinner always
		// closes.
		progressDialog.dismiss();
	}
}

}
