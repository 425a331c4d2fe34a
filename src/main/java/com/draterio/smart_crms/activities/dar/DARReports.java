/*
 * Shows a paged list of daily activity reports fetched from a server, with a right-hand drawer
 * that filters them by employee and by a particular date or a date range. onCreate reads the
 * login, device, category and endpoint values from Preferences, starts the first unfiltered load
 * and wires the scroll, filter, employee-picker and date-picker listeners. Two AsyncTasks post
 * Base64-encoded form parameters with an offset: DAR_Report_task serves the unfiltered list and
 * search_task the filtered one. Each task appends the parsed rows to dar_List_Items and rebuilds
 * the adapter, and advances limit by 10 after each JSON object reply. The shared flags lodinmore,
 * havedata, internet and Search_API decide whether reaching the list end loads another page and
 * which task does it, and a JSON array reply marks the end of the data.
 */
package com.draterio.smart_crms.activities.dar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.ticketingportal.NoInternet;
import com.draterio.smart_crms.adapters.dar.DARReportsAdapter;
import com.draterio.smart_crms.interfaces.DialogCallBack;
import com.draterio.smart_crms.model.dar.DARListItem;
import com.draterio.smart_crms.model.ticketingportal.DialogItemModel;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;
import com.draterio.smart_crms.view.AlertDialogManager;

import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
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

public class DARReports extends BaseActivity implements View.OnTouchListener {

	private TextView title1;
	private Toolbar toolbar;
	private ListView listView;
	private LayoutInflater inflater;
	private ViewGroup footer;
	/**
	 * Row offset sent as the "limit" parameter. It starts at 0, grows by 10 after each JSON object
	 * reply and is set back to 0 by the filter. A value of 0 also makes a task use a full-screen
	 * progress dialog and a retry error dialog instead of the footer spinner and footer retry
	 * area.
	 */
	private int limit = 0;
	/**
	 * login_id, gcm_id and cat_id are read from Preferences in onCreate and Base64-encoded into
	 * every request; DARurl is the endpoint both tasks post to.
	 */
	private String login_id, gcm_id, cat_id, url, DARurl;
	private Preferences preferences;
	/**
	 * True while a request is running, so the scroll listener does not start a second page load.
	 * It is set when the scroll listener starts a load and in doInBackground, and cleared after
	 * the response is parsed.
	 */
	private boolean lodinmore = false;
	private ArrayAdapter<String> select_employee_adapter, select_date_ad;
	/**
	 * Set on the first touch-driven scroll and never cleared, so onScroll calls made while the
	 * list is first laid out cannot start a page load.
	 */
	private boolean userscrolled = false;
	/**
	 * statusCode and response are written by doInBackground and read by onPostExecute. Each
	 * request resets them first, so a failed request leaves response null and onPostExecute skips
	 * parsing.
	 */
	private int statusCode;
	private String response;
	private ProgressBar progressBar;
	private List<String> employe_ID, employe_NAME;
	/**
	 * Kept across requests: search_task reassigns it only when EMPLOYEE_ID is non-empty, otherwise
	 * the previous encoded id is sent again.
	 */
	private String emp_id_base64;
	/**
	 * Cleared when the server answers with a JSON array (no more rows) and set back to true by the
	 * filter; while it is false, scrolling to the end loads nothing.
	 */
	private boolean havedata = true;
	/**
	 * Filled from the "Employee Name" array of each unfiltered reply and shown by the Select
	 * Employee dialog.
	 */
	private ArrayList<DialogItemModel> employeeArraylist;
	private Button select_employee, filter;
	/**
	 * Snapshot of the employee button text taken on filter click; the label "Select Employee"
	 * means no employee has been picked.
	 */
	private String SELECT_EMPLOYEE;
	/**
	 * Label of the date-type spinner's current item, written by its selection listener and
	 * compared against DATE_TYPE by the filter.
	 */
	private String PARTICULAR_DATE;
	private Spinner slect_date;
	private DrawerLayout mDrawerLayout;
	private EditText fromdate, todate, particular_date;
	/**
	 * Snapshots of the date fields taken on filter click, in the "year/month/day" text form
	 * produced by updateDisplay_2; search_task sends them because the filter clears the fields
	 * before the task runs.
	 */
	private String FROMDATE, TODATE, PARTICULARDATE;
	/**
	 * The date type of the last filter, kept for search_task: the filter resets the spinner, and
	 * so PARTICULAR_DATE, before the search is sent.
	 */
	private String SEARCH_DATE_TYPE;
	private DialogItemModel dialogItemModel;
	private RelativeLayout relativeLayout;
	private LinearLayout linearLayout;
	/**
	 * Accumulates the rows of every page loaded so far; the filter swaps in a new empty list
	 * before starting a fresh first page.
	 */
	private ArrayList<DARListItem> dar_List_Items;
	/**
	 * Search_API is set by search_task and cleared only by the filter's unfiltered path, and it
	 * chooses which task the scroll listener and the retry footer start.
	 */
	private boolean progress = false, Search_API = false;
	private String[] responseArray;
	private ConnectionDetector connectionDetector = new ConnectionDetector(
			this);
	/**
	 * Set to false when a later page fails with an IO error, which stops scroll loads; it becomes
	 * true again once a reply arrives through the retry footer.
	 */
	private boolean internet = true;
	private DARReportsAdapter DARReports_Adapter;

	/* find current system date */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * View id of the date field touched last; onDateSet passes it to updateDisplay_2 to choose
	 * which field receives the picked date.
	 */
	private int id;
	/**
	 * Spinner position as text, "1" for Particular Date and "2" for Range Date; search_task sends
	 * it Base64-encoded as report_type.
	 */
	private String DATe_type_ID = "";
	/**
	 * One id serves all three date fields; showDialog reuses the dialog that onCreateDialog built
	 * for this id, so the three fields share one picker.
	 */
	private final int DIALOG_ID = 0;
	/**
	 * Null until an employee is picked in the dialog; it then holds that employee's emp_login_id
	 * value for search_task.
	 */
	private String EMPLOYEE_ID = null;
	private String module_id = "3";
	/**
	 * Holds only the task started by the retry footer.
	 */
	private AsyncTask<Void, Void, Void> dar_reports;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dar_dar__reports);
		preferences = Preferences.getInstance(this);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Humanst521_Lt_BT_Light.ttf");
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.drawable.toolbar_logo);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
		}
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		CalligraphyContextWrapper.wrap(this);
		title1 = (TextView) findViewById(R.id.tootlbar_title);
		title1.setText("DAR Reports");
		title1.setTypeface(typeface);
		listView = (ListView) findViewById(R.id.listView_dar_report);
		employeeArraylist = new ArrayList<DialogItemModel>();
		dar_List_Items = new ArrayList<DARListItem>();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		login_id = preferences.getString("login_id");
		gcm_id = preferences.getString("reg_id");
		cat_id = preferences.getString("cat_id");
		url = preferences.getString("url");
		DARurl = preferences.getString("darComplete");
		// Makes onPreExecute show a loading indicator; since limit is 0 here, that indicator is
		// the full-screen dialog.
		progress=true;
		// With no connection, the NoInternet screen is opened with an "activity" extra naming this
		// screen, and this activity finishes.
		if (connectionDetector.isConnectintoInternet()) {
			
			new DAR_Report_task(this).execute();
		} else {
			Intent in = new Intent(DARReports.this, NoInternet.class);
			in.putExtra("activity", "DAR_Report");
			startActivity(in);
			finish();
		}
		// These lists are created after the first task starts, but before it can use them, because
		// its onPostExecute runs on this same main thread only after onCreate returns.
		employe_ID = new ArrayList<String>();
		employe_NAME = new ArrayList<String>();
		inflater = getLayoutInflater();
		// Inflated once and reused: it holds the spinner for later pages and the "unable to
		// connect" retry area. A task adds it to the list only when limit is above 0.
		footer = (ViewGroup) inflater.inflate(R.layout.footer, null);
		progressBar = (ProgressBar) footer
				.findViewById(R.id.progressBar_DAR_footer);
		relativeLayout = (RelativeLayout) footer
				.findViewById(R.id.footer_unabletoconnect);
		relativeLayout.setVisibility(View.GONE);
		// Retry repeats the failed page with the current limit, using the task type that
		// Search_API says was running.
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!Search_API) {
					dar_reports=new DAR_Report_task(DARReports.this).execute();
				}
				else {
					new search_task(DARReports.this).execute();
				}
			}
		});
		

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

				if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

					userscrolled = true;
				}

			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Index just past the last visible row. For example, first 5 and visible 6 give
				// 11, which equals a total of 11 when the list end is on screen.
				int lasinscren = firstVisibleItem + visibleItemCount;

				// A load starts only after a user drag, with no pending IO failure, at the list
				// end, with no load running, with more rows expected, and when the list is longer
				// than the screen. A list that fits entirely on screen therefore never pages.
				if (userscrolled && internet
						&& lasinscren == totalItemCount
						&& !lodinmore
						&& visibleItemCount < totalItemCount
						&& havedata) {
					
					progress = true;
					
					if (!Search_API) {

						new DAR_Report_task(DARReports.this).execute();
					}
					else {
						
						new search_task(DARReports.this).execute();
					}
					// Set at once, so that the scroll events until the task runs do not start a
					// second load of the same page.
					lodinmore = true;

				}

			}

		});
		
		/* set current date , month and year */
		month = calendar.get(Calendar.MONTH);
		// Seeds the picker with today's date; Calendar.MONTH is zero-based, which is why
		// updateDisplay_2 adds 1 when it writes the field.
		year = calendar.get(Calendar.YEAR);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		
		/* select date type */
		final String[] DATE_TYPE = new String[] { "Select Date Type",
				"Particular Date", "Range Date" };
		/* spinner for select data type */
		select_date_ad = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.spinner_item, DATE_TYPE);
		/* button for select employee name */
		select_employee = (Button) findViewById(R.id.button_Select_employee);
		select_employee.setTypeface(typeface);
		/* button for click after filled all detail */
		filter = (Button) findViewById(R.id.button_filter_report);
		filter.setTypeface(typeface);
		/* spinner for select date related particular date and range date */
		slect_date = (Spinner) findViewById(R.id.spinner_select_Date);
		slect_date.setAdapter(select_date_ad);
		/*
		 * Edit text for displayed value of FROM DATE when date type is select
		 * range date
		 */
		fromdate = (EditText) findViewById(R.id.textView_from_date_report);
		fromdate.setTypeface(typeface);
		fromdate.setVisibility(View.GONE);
		/*
		 * Edit text for displayed value of To DATE when date type is select
		 * range date
		 */
		todate = (EditText) findViewById(R.id.textView_to_date_report);
		todate.setTypeface(typeface);
		todate.setVisibility(View.GONE);
		/*
		 * Edit text for displayed value of the date when date type is select
		 * particular date
		 */
		particular_date = (EditText) findViewById(R.id.textView_particular_date);
		particular_date.setTypeface(typeface);
		particular_date.setVisibility(View.GONE);
		/* Right drawerlayout */
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_dar_report);
		linearLayout = (LinearLayout) findViewById(R.id.right_drawer_dar_report);
		/*
		 * array adapter for select actual employee name from group of employe
		 * name
		 */
		select_employee_adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.textview_istitem,
				employe_NAME);
		/*
		 * Button click show list of employee and here setText of button when
		 * person select
		 */
		select_employee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new AlertDialogManager(DARReports.this,
						0, "Select Employee",
						employeeArraylist, new DialogCallBack() {

							@Override
							public void onItemSelected(int dialogType,
									String itemId, String itemName) {
								// The button text doubles as the "employee chosen" marker that the
								// filter checks, and the id is what search_task sends.
								select_employee.setText(itemName);
								EMPLOYEE_ID = itemId;
							}
						});
			}
		});
		/*
		 * spiner Onitem select listener for particular date and range date
		 * shows the matching date fields
		 */
		slect_date
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Choosing index 0, "Select Date Type", only updates the label; the
						// visible date fields and DATe_type_ID stay as they were.
						PARTICULAR_DATE = DATE_TYPE[arg2];
						
							// Shows only the fields that match the chosen type: one field for a
							// particular date, or the from/to pair for a range.
							if (PARTICULAR_DATE.contentEquals(DATE_TYPE[1])) {
								DATe_type_ID=String.valueOf(arg2);
								if (particular_date.getVisibility() == View.GONE) {
									if (fromdate.getVisibility() == View.VISIBLE
											&& todate.getVisibility() == View.VISIBLE) {
										fromdate.setVisibility(View.GONE);
										todate.setVisibility(View.GONE);
									}
									particular_date.setVisibility(View.VISIBLE);
								}
							} else if (PARTICULAR_DATE
									.contentEquals(DATE_TYPE[2])) {
								DATe_type_ID=String.valueOf(arg2);
								if (fromdate.getVisibility() == View.GONE
										&& todate.getVisibility() == View.GONE) {
									if (particular_date.getVisibility() == View.VISIBLE) {
										particular_date.setVisibility(View.GONE);
									}
									fromdate.setVisibility(View.VISIBLE);
									todate.setVisibility(View.VISIBLE);
								}
							}
						

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		/* set touch event on this edittext */
		fromdate.setOnTouchListener(this);
		todate.setOnTouchListener(this);
		particular_date.setOnTouchListener(this);
		/*
		 * Click on filter button after fill the empty filed set dar report data
		 * in daru_list and notify the array adapter
		 */
		filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (connectionDetector.isConnectintoInternet()) {
					SELECT_EMPLOYEE = select_employee.getText().toString();
					

					// Only the fields that match the chosen date type are read; the other
					// snapshots keep their earlier values.
					if (PARTICULAR_DATE.contentEquals(DATE_TYPE[2])) {
						FROMDATE = fromdate.getText().toString();
						TODATE = todate.getText().toString();
					} else if (PARTICULAR_DATE.contentEquals(DATE_TYPE[1])) {
						PARTICULARDATE = particular_date.getText().toString();
					}
					SEARCH_DATE_TYPE = PARTICULAR_DATE;

					// With neither a date type nor an employee chosen, the filter goes back to the
					// unfiltered list from offset 0 and clears Search_API, so later pages also
					// come from DAR_Report_task.
					if (PARTICULAR_DATE.contentEquals(DATE_TYPE[0])
							&& SELECT_EMPLOYEE.contentEquals("Select Employee")) {
						limit = 0;
						Search_API=false;
						havedata=true;
						dar_List_Items = new ArrayList<DARListItem>();
						DARReportsAdapter aadapter = new DARReportsAdapter(
								DARReports.this, dar_List_Items);
						listView.setAdapter(null);
						aadapter.notifyDataSetChanged();
						mDrawerLayout.closeDrawer(Gravity.END);
						new DAR_Report_task(DARReports.this).execute();
					} else if (PARTICULAR_DATE.contentEquals("")
							&& SELECT_EMPLOYEE
									.contentEquals("Select Employee")) {
						// Reached only when PARTICULAR_DATE is the empty string and no employee is
						// chosen.
						Toast.makeText(DARReports.this, "Select Date Type",
								Toast.LENGTH_LONG).show();
					} else if (!SELECT_EMPLOYEE
							.contentEquals("Select Employee")
							&& PARTICULAR_DATE.contentEquals(DATE_TYPE[0])) {
						// An employee without a date type searches by employee only: search_task
						// then sends an empty report_type and empty dates. Unlike the date
						// branches below, this branch leaves the drawer controls as they are.
						mDrawerLayout.closeDrawer(Gravity.END);
						limit = 0;
						havedata = true;
						dar_List_Items = new ArrayList<DARListItem>();
						DARReportsAdapter aadapter = new DARReportsAdapter(
								DARReports.this, dar_List_Items);
						listView.setAdapter(null);
						aadapter.notifyDataSetChanged();
						new search_task(DARReports.this).execute();
					} else if (!SELECT_EMPLOYEE
							.contentEquals("Select Employee")) {
						// A switch on a String compares with equals, so this needs the exact
						// spinner labels.
						switch (PARTICULAR_DATE) {
						case "Particular Date":
							// Requires the drawer to be open and a date to be picked. The drawer
							// controls are reset only after the snapshots above have been taken,
							// so search_task still sees the chosen values.
							if (mDrawerLayout.isDrawerOpen(Gravity.END)
									&& !PARTICULARDATE.equalsIgnoreCase("")) {
								/* Close Right Drawer */
								mDrawerLayout.closeDrawer(Gravity.END);
								select_employee.setText("Select Employee");
								slect_date.setSelection(0);
								particular_date.setVisibility(View.GONE);
								fromdate.setVisibility(View.GONE);
								todate.setVisibility(View.GONE);
								limit = 0;
								havedata = true;
								dar_List_Items = new ArrayList<DARListItem>();
								DARReportsAdapter aadapter = new DARReportsAdapter(
										DARReports.this, dar_List_Items);
								listView.setAdapter(null);
								aadapter.notifyDataSetChanged();
								new search_task(DARReports.this).execute();
							} else {
								Toast.makeText(
										getApplicationContext(),
										"All fields are mendatory",
										Toast.LENGTH_SHORT).show();
							}
							break;
						case "Range Date":
							// A range passes if either end is filled; the empty end is sent as an
							// empty string.
							if (mDrawerLayout.isDrawerOpen(Gravity.END)
									&& !SELECT_EMPLOYEE.contentEquals("Select Employee")
									&& (!FROMDATE.contentEquals("")
									|| !TODATE.contentEquals(""))) {
								mDrawerLayout.closeDrawer(Gravity.END);
								select_employee.setText("Select Employee");
								slect_date.setSelection(0);
								particular_date.setVisibility(View.GONE);
								fromdate.setVisibility(View.GONE);
								todate.setVisibility(View.GONE);
								limit = 0;
								havedata = true;
								dar_List_Items = new ArrayList<DARListItem>();
								DARReportsAdapter aadapter = new DARReportsAdapter(
										DARReports.this, dar_List_Items);
								listView.setAdapter(null);
								aadapter.notifyDataSetChanged();
								new search_task(DARReports.this).execute();
							} else {

								Toast.makeText(getApplicationContext(),
										"All fields are mendatory",
										Toast.LENGTH_SHORT).show();
							}
							break;
						}
					} else {
						// Reached when a date type is chosen but no employee is.
						Toast.makeText(DARReports.this,
								"Please select Emloyee name", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"No internet connect :(", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its fonts to every view this activity
		// inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The search item toggles the filter drawer; any other item, including home/up, closes the
		// screen with a zoom and slide animation.
		if (item.getItemId() == R.id.search) {
			// Toggle the right drawer
			if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
				mDrawerLayout.closeDrawer(Gravity.END);
			} else {
				mDrawerLayout.openDrawer(Gravity.END);
			}

		} else {
			// Back button
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
		}
		return super.onOptionsItemSelected(item);
	}

	/* setOnTouchListener fro getting id for touched item */
	public boolean onTouch(View v, MotionEvent event) {

		// The touched field's id is stored before the picker opens, so the later onDateSet writes
		// into the right field. Returning true consumes the touch, so the EditText is not edited
		// directly.
		id = v.getId();
		switch (v.getId()) {
		case R.id.textView_from_date_report:
			showDialog(DIALOG_ID);
			break;

		case R.id.textView_to_date_report:
			showDialog(DIALOG_ID);
			break;

		case R.id.textView_particular_date:
			showDialog(DIALOG_ID);
			break;
		}
		return true;
	}

	/*
	 * for initialization of int value of date , month , year with current date
	 */
	private int month;
	private int year;
	private int day;

	/*
	 * declaration of DateSetListener for getting date value of different date
	 * when set Date in Date picker Dialog
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int theyear, int monthOfYear,
				int dayOfMonth) {
			// The picked values replace the shared fields, which updateDisplay_2 then formats.
			day = dayOfMonth;
			year = theyear;
			month = monthOfYear;
			updateDisplay_2(id);
		}
	};

	/*
	 * updateDisplay for set date on different ID value with set date value using
	 * setText property
	 */
	private void updateDisplay_2(int id) {
		// Writes the date without zero padding. For example, monthOfYear 2 and day 5 give
		// ".../3/5".
		switch (id) {
		case R.id.textView_from_date_report:
			fromdate.setText(new StringBuilder().append(year).append("/")
					.append(month + 1).append("/").append(day));
			break;
		case R.id.textView_to_date_report:
			todate.setText(new StringBuilder().append(year).append("/")
					.append(month + 1).append("/").append(day));
			break;
		case R.id.textView_particular_date:
			particular_date.setText(new StringBuilder().append(year).append("/")
					.append(month + 1).append("/").append(day));
			break;
		}
	}

	/*
	 * 
	 * update date when click on date selection edittext
	 */
	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {

		// Seeded from the shared year, month and day fields.
		return new DatePickerDialog(this, dateSetListener, year, month, day);
	}

	/**
	 * Loads one page of the unfiltered report list, starting at the current limit, and also
	 * refreshes the employee list used by the filter dialog.
	 */
	class DAR_Report_task extends AsyncTask<Void, Void, Void> {

		Activity activity;
		ProgressDialog progressDialog;

		public DAR_Report_task(Activity activity2) {
			activity = activity2;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The first page blocks the screen with a dialog; later pages show the footer spinner
			// and hide any retry area left from an earlier failure.
			if (progress) {
				if (limit == 0) {
					progressDialog = new ProgressDialog(DARReports.this);
					progressDialog.getWindow().requestFeature(
							Window.FEATURE_NO_TITLE);
					progressDialog
							.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("Please Wait...");
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
				} else {
					if (relativeLayout.getVisibility() == View.VISIBLE) {
						relativeLayout.setVisibility(View.GONE);
					}
					progressBar.setVisibility(View.VISIBLE);
				
					// The footer is added only when it is missing, so repeated pages do not stack
					// footers.
					if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footer, null, true);
					}

				}
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Clears the shared results so that a request that throws leaves response null for
			// onPostExecute.
			response = null;
			statusCode = 0;
			responseArray = null;
			
			lodinmore = true;
			
			try {
				// base64 conversion of all parameter
				String gcm_base_64 = null;
				// Each identifier is UTF-8 encoded and then Base64-encoded; limit is sent as plain
				// decimal text.
				byte[] data = gcm_id.getBytes("UTF-8");
				
				gcm_base_64 = Base64.encode(data);

				String m = login_id;
				data = m.getBytes("UTF-8");
				final String login_base64 = Base64.encode(data);

				String catgory = cat_id;
				data = catgory.getBytes("UTF-8");
				String catBase64 = Base64.encode(data);

				// The function name comes from a string resource; search_task posts to the same
				// URL with a different function resource.
				String fun = getResources()
						.getString(R.string.DAR_dar_reports);
				data = fun.getBytes("UTF-8");
				String funBase64 = Base64.encode(data);

				String module_id_str = module_id;
				data = module_id_str.getBytes("UTF-8");
				String moduleBase64 = Base64.encode(data);

				URL URl = new URL(DARurl);

				// creating NameValuePairs and added all parameter in
				// NameValuePair
				List<NameValuePair> liNameValuePairs = new ArrayList<NameValuePair>();
				liNameValuePairs.add(new BasicNameValuePair(
						"login_id", login_base64));
				liNameValuePairs.add(new BasicNameValuePair(
						"gcm_id", gcm_base_64));
				liNameValuePairs.add(new BasicNameValuePair(
						"limit", String.valueOf(limit)));
				liNameValuePairs.add(new BasicNameValuePair(
						"function", funBase64));
				liNameValuePairs.add(new BasicNameValuePair(
						"module_id", moduleBase64));
				liNameValuePairs.add(new BasicNameValuePair(
						"cat_id", catBase64));

				// call the api and get the response
				ApiCallingclass apiCallingclass = new ApiCallingclass();
				// callApi returns the body at index 0 and the HTTP status text at index 1.
				responseArray = apiCallingclass.callApi(liNameValuePairs, URl);
				response = responseArray[0];
				statusCode = Integer.valueOf(responseArray[1]);
			} catch (final IOException e) {
				// UI changes are posted to the main thread. On the first page, an error dialog
				// offers a fresh task as retry. On later pages, internet is cleared and the footer
				// retry area is shown instead of the spinner.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (limit == 0) {

							ErrorDialog errorDialog = new ErrorDialog(activity);

							errorDialog.randoMessageDialog(activity,
									e.getMessage(), login_id, "",
									new DAR_Report_task(activity));
						} else {

							internet = false;
							if (progressBar.getVisibility() == View.VISIBLE) {

								progressBar.setVisibility(View.GONE);
							}
							relativeLayout.setVisibility(View.VISIBLE);
						}
					}

				});

			} catch (Exception e) {
				
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			JSONObject jsonObject;
			Object json = null;
			// A null response means the request failed, and its error UI has already been shown
			// from doInBackground.
			if (response != null) {
				try {
					if (!progress) {
						dar_List_Items.clear();
						DARReports_Adapter = new DARReportsAdapter(DARReports.this, dar_List_Items);
						listView.setAdapter(DARReports_Adapter);
						DARReports_Adapter.notifyDataSetChanged();
						
					}
					// The value type decides the outcome: an array means no more rows, an object
					// holds a page, and anything else opens an error dialog.
					json = new JSONTokener(response).nextValue();
					if (json instanceof JSONArray) {
						havedata = false;
						CalligraphyContextWrapper.wrap(DARReports.this);
						Toast.makeText(getApplicationContext(),
								"No More DAR Reports", Toast.LENGTH_SHORT)
								.show();
					}

					else if (json instanceof JSONObject) {

						jsonObject = new JSONObject(response);
						// getJSONArray throws JSONException when the key is missing, which leads
						// to the error dialog in the catch below.
						JSONArray jsonArray = jsonObject.getJSONArray("report_details");

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json_data = jsonArray.getJSONObject(i);
							String created_by = json_data.optString("created_by");
							String company_name = json_data.optString("company_name");
							String product_name = json_data.optString("product_name");
							String call_type_name = json_data.optString("call_type_name");
							String communication_type = json_data.optString("communication_type");
							String start_time = json_data.optString("start_time");
							String End_time = json_data.optString("end_time");
							String report = json_data.optString("work_report");
							String status = json_data.optString("dar_status");
							String dar_date = json_data.optString("dar_date");
							String dar_address = json_data.optString("local_address");
							
							
							DARListItem	dar_List_Item = new DARListItem(created_by, company_name, status,
										product_name, call_type_name,
										communication_type, start_time,
										End_time, report, dar_date,
										dar_address);
							dar_List_Items.add(dar_List_Item);
						}
						// The employee choices are replaced with each page rather than appended.
						JSONArray jsArray = jsonObject
								.getJSONArray("Employee Name");
						employe_NAME.clear();
						employe_ID.clear();
						employeeArraylist.clear();

						for (int i = 0; i < jsArray.length(); i++) {
							JSONObject json_emp = jsArray.getJSONObject(i);
							String employ_name = json_emp
									.optString("employee_name");
							String emp_id = json_emp.optString("emp_login_id");

							
							dialogItemModel = new DialogItemModel(employ_name, emp_id);
							employeeArraylist.add(dialogItemModel);
							
						}
						
						// The scroll position is saved before the adapter is replaced and restored
						// afterwards, so appended rows do not throw the view back to the top. For
						// example, index 7 with top -12 is restored exactly.
						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0);
						int top = (v == null) ? 0 : v.getTop();
						
						
						listView.setAdapter(null);
						/* Initialization of Adapter class */
						DARReportsAdapter aadapter = new DARReportsAdapter(DARReports.this, dar_List_Items);
						/* set adapter for list view */
						listView.setAdapter(aadapter);
						aadapter.notifyDataSetChanged();
						listView.setSelectionFromTop(index, top);
					}
					
					else {
						// Any other JSON value, such as a bare string or number, is shown with the
						// status code and body, and a fresh task is offered for retry.
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog
								.Dialog(activity, statusCode, response,
										login_id, "",
										new DAR_Report_task(activity));
					}

					// Cleared only when parsing finished without a JSONException; otherwise the
					// flag stays set and scrolling starts no further load.
					lodinmore = false;
				} catch (JSONException e) {
					ErrorDialog errorDialog = new ErrorDialog(activity);
					errorDialog.Dialog(activity, statusCode, response, login_id,
							"", new DAR_Report_task(activity));
				}
			}
			if (progress) {
				if (progressDialog != null) {
					// The dialog exists only when onPreExecute created it, so this matches the
					// dialog-or-footer choice made there. The increment below must stay after this
					// check.
					progressDialog.dismiss();
				} else {

					// The footer is removed only after a reply arrived; after a failure it stays
					// so the user can tap the retry area.
					if (response != null) {
						internet = true;
						
						listView.removeFooterView(footer);
					} 
				}
			}
			// For example, after two page objects limit is 20, so the next request asks for rows
			// from offset 20. An array reply leaves limit unchanged.
			if (json instanceof JSONObject) {
				limit = limit + 10;
			}
		}

	}

	/**
	 * Loads one page of filtered results using the snapshots taken by the filter, with the same
	 * offset and footer handling as DAR_Report_task.
	 */
	class search_task extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;
		Activity activity;

		public search_task(Activity activity2) {

			activity = activity2;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This task ignores progress: the first page always shows the blocking dialog.
			if (limit == 0) {
				progressDialog = new ProgressDialog(DARReports.this);
				progressDialog.getWindow().requestFeature(
						Window.FEATURE_NO_TITLE);
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Please Wait...");
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			} else {
				if (relativeLayout.getVisibility() == View.VISIBLE) {
					relativeLayout.setVisibility(View.GONE);
				}
				progressBar.setVisibility(View.VISIBLE);
				
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footer, null, true);
				}

			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			response = null;
			responseArray = null;
			statusCode = 0;
			
			// From here on, scroll loads and the retry footer use search_task until the filter's
			// unfiltered path clears the flag.
			Search_API=true;
			lodinmore = true;
			
			try {

				// base 64 conversion for all parameters
				String gcm_base_64 = null;

				byte[] data = gcm_id.getBytes("UTF-8");
				gcm_base_64 = Base64.encode(data);

				String m = login_id;
				data = m.getBytes("UTF-8");
				String login_base64 = Base64.encode(data);

				// An empty EMPLOYEE_ID does not overwrite emp_id_base64, so the previously encoded
				// id is sent again.
				if (!EMPLOYEE_ID.equalsIgnoreCase("")) {
					data = EMPLOYEE_ID.getBytes("UTF-8");
					emp_id_base64 = Base64.encode(data);
				}
				String date_type_base64 = "";
				// report_type is sent only for the two real date types; for "Select Date Type" it
				// is the empty string.
				if (SEARCH_DATE_TYPE.contentEquals("Particular Date") || SEARCH_DATE_TYPE.contentEquals("Range Date")) {
					
					data = DATe_type_ID.getBytes("UTF-8");
					date_type_base64 = Base64.encode(data);
				}
				

				String category_id = cat_id;
				data = category_id.getBytes("UTF-8");
				String catBase64 = Base64.encode(data);

				String fun = getResources()
						.getString(R.string.DAR_dar_reports_search_by);
				data = fun.getBytes("UTF-8");
				String funBase64 = Base64.encode(data);

				String module_id_str = module_id;
				data = module_id_str.getBytes("UTF-8");
				String moduleBase64 = Base64.encode(data);

				URL URl = new URL(DARurl);

				// creating NameValuePairs and added all parameter in
				// NameValuePair
				List<NameValuePair> liNameValuePairs = new ArrayList<NameValuePair>();
				liNameValuePairs.add(new BasicNameValuePair(
						"function", funBase64));
				liNameValuePairs.add(new BasicNameValuePair(
						"module_id", moduleBase64));
				liNameValuePairs.add(new BasicNameValuePair(
						"cat_id", catBase64));
				liNameValuePairs.add(new BasicNameValuePair(
						"login_id", login_base64));
				liNameValuePairs.add(new BasicNameValuePair(
						"gcm_id", gcm_base_64));
				liNameValuePairs.add(new BasicNameValuePair(
						"limit", String.valueOf(limit)));
				liNameValuePairs
						.add(new BasicNameValuePair("emp_login_id", emp_id_base64));
				liNameValuePairs
						.add(new BasicNameValuePair("report_type", date_type_base64));

				// The dates are sent as plain text rather than Base64. The fields for the type not
				// chosen are sent empty, so every request carries all three date keys.
				if (SEARCH_DATE_TYPE.contentEquals("Particular Date")) {
					liNameValuePairs.add(new BasicNameValuePair(
							"particular_date", PARTICULARDATE));
				} else {
					liNameValuePairs
							.add(new BasicNameValuePair("particular_date", ""));
				}

				if (SEARCH_DATE_TYPE.contentEquals("Range Date")) {
					liNameValuePairs.add(new BasicNameValuePair("from_date",
							FROMDATE));
					liNameValuePairs.add(new BasicNameValuePair("to_date",
							TODATE));
				} else {
					liNameValuePairs.add(new BasicNameValuePair("from_date",
							""));
					liNameValuePairs.add(new BasicNameValuePair("to_date", ""));
				}

				// call the api and get the response
				ApiCallingclass apiCallingclass = new ApiCallingclass();
				responseArray = apiCallingclass.callApi(liNameValuePairs, URl);
				response = responseArray[0];
				statusCode = Integer.valueOf(responseArray[1]);
			} catch (final UnknownHostException ex) {
				// Only IO failures reach the user here. Other
				// exceptions just leave response null.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (limit == 0) {
							ErrorDialog errorDialog = new ErrorDialog(activity);

							errorDialog.randoMessageDialog(activity,
									ex.getMessage(), login_id, "",
									new search_task(activity));
						} else {
							internet = false;
							if (progressBar.getVisibility() == View.VISIBLE) {
								progressBar.setVisibility(View.GONE);
							}
							relativeLayout.setVisibility(View.VISIBLE);
						}

					}
				});
			} catch (final IOException e) {
				// Handled the same way as the unknown-host case: a dialog on the first page,
				// otherwise the footer retry area.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (limit == 0) {
							ErrorDialog errorDialog = new ErrorDialog(activity);

							errorDialog.randoMessageDialog(activity,
									e.getMessage(), login_id, "",
									new search_task(activity));
						} else {
							internet = false;
							if (progressBar.getVisibility() == View.VISIBLE) {
								progressBar.setVisibility(View.GONE);
							}							relativeLayout.setVisibility(View.VISIBLE);
						}

					}
				});
			} catch (Exception e) {
				
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			JSONObject jsonObject;
			Object json = null;

			if (response != null) {
				try {

					json = new JSONTokener(response).nextValue();

					// An array reply ends paging for this search, because havedata stays false
					// until the filter runs again.
					if (json instanceof JSONArray) {
						havedata = false;
						Toast.makeText(getApplicationContext(),
								"No Match Found", Toast.LENGTH_SHORT).show();

					}
					else if (json instanceof JSONObject) {

						jsonObject = new JSONObject(response);
						JSONArray jsonArray = jsonObject.getJSONArray("report_details");

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json_data = jsonArray.getJSONObject(i);
							String created_by = json_data.optString("created_by");
							String company_name = json_data
									.optString("company_name");
							String product_name = json_data
									.optString("product_name");
							String call_type_name = json_data
									.optString("call_type_name");
							String communication_type = json_data
									.optString("communication_type");
							String start_time = json_data.optString("start_time");
							String End_time = json_data.optString("end_time");
							String report = json_data.optString("work_report");
							String status = json_data.optString("dar_status");
							String dar_date = json_data.optString("dar_date");
							String dar_address = json_data
									.optString("local_address");
							
							DARListItem dar_List_Item = new DARListItem(
									created_by, company_name, status,
									product_name, call_type_name,
									communication_type, start_time, End_time,
									report, dar_date, dar_address);
							dar_List_Items.add(dar_List_Item);
						}
						
						// The scroll position is saved before the adapter is rebuilt and restored
						// after, as in DAR_Report_task.
						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0);
						int top = (v == null) ? 0 : v.getTop();
						listView.setAdapter(null);
						/* Initialization of Adapter class */
						DARReportsAdapter aadapter = new DARReportsAdapter(DARReports.this, dar_List_Items);
						/* set adapter for list view */
						listView.setAdapter(aadapter);
						aadapter.notifyDataSetChanged();
						listView.setSelectionFromTop(index, top);
					}
					// unexpected response
					else {
						// A reply that is neither an array nor an object is shown with its status
						// code, and a fresh search_task is offered for retry.
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog
								.Dialog(activity, statusCode, response,
										login_id, "",
										new search_task(activity));
					}

					// Cleared only on a parse without a JSONException; a failed parse leaves loads
					// blocked until the retry footer is used.
					lodinmore = false;

				} catch (JSONException e) {

					ErrorDialog errorDialog = new ErrorDialog(activity);
					errorDialog
							.Dialog(activity, statusCode, response, login_id,
									"", new search_task(activity));
				}
			}

			// Unlike DAR_Report_task, this does not check progress. The dialog exists only when
			// onPreExecute created it.
			if (progressDialog != null) {
				progressDialog.dismiss();
			} else {



				if (response != null) {
					internet = true;
					
					listView.removeFooterView(footer);
				} 
			}

			// Advances by one page of 10 only after an object reply, matching the unfiltered task.
			if (json instanceof JSONObject) {
				limit = limit + 10;
			}

		}

	}

}
