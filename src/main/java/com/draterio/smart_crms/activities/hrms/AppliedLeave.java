/*
 * Shows the signed-in user's own leave applications, fetched page by page from a server, with a
 * right-hand drawer of filters for searching them. onCreate reads session values from Preferences,
 * fills four filter spinners from local SQLite tables, and after a one-second delay starts
 * Get_Applied_Leave, or opens NoInternet when offline. Get_Applied_Leave (browse) and search_task
 * (filtered search) each Base64-encode their form fields, call ApiCallingclass.callApi with the
 * URL stored under "hrmsComplete", and write into the shared response, responseArray, statusCode
 * and appliedLeaveList fields. Paging uses the limit and searchLimit counters. The lodinmore,
 * havedata, internet and Search_API flags decide whether reaching the bottom of the list may start
 * another load. A footer row shows a spinner while a page loads and a retry panel when a later
 * page fails.
 */
package com.draterio.smart_crms.activities.hrms;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.ticketingportal.NoInternet;
import com.draterio.smart_crms.adapters.hrms.AppliedLeaveAdapter;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.model.hrms.AppliedLeaveModel;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;
import com.draterio.smart_crms.utils.MySpinnerAdapter;

import java.io.IOException;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AppliedLeave extends BaseActivity implements DatePickerDialog.OnDateSetListener {
	/**
	 * Filter spinners in the right drawer; each is backed by a parallel pair of id and name arrays
	 * built in onCreate.
	 */
	private Spinner leaveStatus, leaveName, leaveType, leaveMonth;
	/**
	 * Parallel arrays: index 0 holds a placeholder name with an empty id, and index i > 0 holds
	 * row i-1 of the matching local query. Spinner listeners read *_id[position] into the check_
	 * fields.
	 */
	private String[] leaveType_id, leaveType_name, leaveStatus_id,
			leaveStatus_name, month_id, month_name, leave_id, leave_name;
	/**
	 * Date fields that open the shared date picker on touch; they are not typed into.
	 */
	private EditText from, to, date;

	private DrawerLayout drawerLayout;
	private ListView listView;
	private LinearLayout linearLayout;
	private AppliedLeaveAdapter applied_adapter;
	private ArrayList<AppliedLeaveModel> appliedLeaveList;
	private Button search;
	/**
	 * DATE, TO and FROM are copies of the field text taken when Search is pressed; search_task
	 * sends these copies, not the live fields.
	 */
	private String DATE, TO, FROM, login_id, cat_id, module_id;
	private Animation animation;
	private RelativeLayout mainLayout;
	/**
	 * date_check picks the field onDateSet fills (0 From, 1 To, 2 single Date). from_date,
	 * from_month and from_year keep the last picked From date so a To date can be compared against
	 * it.
	 */
	private int year, month, id, day, date_check, from_date, from_month,
			from_year;
	private Calendar calendar;
	private DatePickerDialog datePickerDialog;
	private Dialog dialog;
	private MySpinnerAdapter<String> staus_adap, month_adap, type_adap,
			name_adap;

	private Preferences preferences;

	/**
	 * response, responseArray and statusCode are shared between doInBackground and onPostExecute
	 * of whichever task is running. Each doInBackground first resets response to null, so a failed
	 * call leaves it null and onPostExecute skips parsing.
	 */
	private String response, url, hrmsCentralizeKey, leaveURL;
	private String[] responseArray;
	private int statusCode;
	private ConnectionDetector connectionDetector;
	/**
	 * Footer row inflated once in onCreate; it holds progressBar, shown while a later page loads,
	 * and relativeLayout, the retry panel shown when a later page fails.
	 */
	private ViewGroup footer;
	private ProgressBar progressBar;
	private RelativeLayout relativeLayout;
	private Typeface typeface;
	private String companyLogoUrl, empname;
	/**
	 * Encoded filter values, filled in by search_task.doInBackground from the check_ fields.
	 */
	String monthBase64, nameBase64, statusBase64, typeBase64;

	// database variables
	private MyDatabase myDB;
	private MyConnection myConn;
	private SQLiteDatabase sqDatabase;
	private int num_rows;
	/**
	 * count and num_rows are reused for each spinner table's row count. The check_ fields hold the
	 * id of the selected item in each spinner, which is "" for the placeholder.
	 */
	private String count, check_status, check_month, check_name, check_type;
	private SQLiteStatement sqLiteStatement;

	/**
	 * userscrolled turns on at the first touch scroll, and paging waits for it. internet goes
	 * false when a later page fails and true again when one succeeds. Search_API is true from
	 * Search until the next pull-to-refresh. lodinmore is true while a load is running or pending.
	 * havedata goes false once browsing reports no more records.
	 */
	private boolean userscrolled = false, progress = false, internet = true,
			Search_API = false, lodinmore = false, havedata = true,
			nodata = true, loadinmore = false;
	/**
	 * limit and searchLimit are the values sent as recordLimit for browse and search. Each
	 * advances only after a response of a particular JSON shape (see the end of each
	 * onPostExecute).
	 */
	private int mPrevPosition, mPrevTop, limit = 0, searchLimit = 0;
	private static final int DIRECTION_CHANGE_THRESHOLD = 1;
	private boolean mUpdated;
	private LayoutInflater inflater;
	/**
	 * Handle to the most recently started task of either kind, so Search and pull-to-refresh can
	 * cancel it before starting another.
	 */
	private AsyncTask<Void, Void, Void> get_applied_leave;
	private ImageView ivLogo;
	private TextView title1;
	private Toolbar toolbar;
	ActionBar actionBar;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Session values (login, category, URLs, keys) all come from this shared Preferences
		// instance.
		preferences = Preferences.getInstance(AppliedLeave.this);
		setContentView(R.layout.attndance_applied_leave);
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Humanst521_Lt_BT_Light.ttf");

		// Read before setToolBar, which loads this logo URL with Glide.
		companyLogoUrl = preferences.getString("key_company_logo");

		// Must run after typeface and companyLogoUrl are set, since it uses both.
		setToolBar();

		mainLayout = (RelativeLayout) findViewById(R.id.attendance_leaveApplied);

		animation = AnimationUtils.loadAnimation(AppliedLeave.this,
				R.anim.shake);
		listView = (ListView) findViewById(R.id.applied_list_view);

		// login_id, cat_id and centralize_key are later encoded with getBytes in both tasks, so a
		// missing value breaks every request.
		login_id = preferences.getString("login_id");
		cat_id = preferences.getString("cat_id");
		module_id = preferences.getString("module_id");
		url = preferences.getString("url");
		hrmsCentralizeKey = preferences.getString("centralize_key");
		// Endpoint for both the browse and search requests; the "function" parameter tells them
		// apart.
		leaveURL = preferences.getString("hrmsComplete");

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.applied_leave_swipe_refresh_layout);

		swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.ora,
				R.color.blue, R.color.green);

		inflater = getLayoutInflater();
		// Inflated without a parent; the tasks add it to the list as a footer only when a later
		// page loads.
		footer = (ViewGroup) inflater.inflate(R.layout.footer, null);
		progressBar = (ProgressBar) footer
				.findViewById(R.id.progressBar_DAR_footer);
		relativeLayout = (RelativeLayout) footer
				.findViewById(R.id.footer_unabletoconnect);
		// The retry panel stays hidden until a later page fails. Tapping it re-runs the browse
		// load at the current limit, and does nothing in search mode.
		relativeLayout.setVisibility(View.GONE);
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!Search_API)
					get_applied_leave = new Get_Applied_Leave(AppliedLeave.this)
							.execute();
			}
		});

		drawerLayout = (DrawerLayout) findViewById(R.id.applied_drawer_layout);

		linearLayout = (LinearLayout) findViewById(R.id.right_drawer_linearLayout);

		leaveStatus = (Spinner) findViewById(R.id.spinner_leave_status);

		leaveName = (Spinner) findViewById(R.id.spinner_Name_leave);

		leaveType = (Spinner) findViewById(R.id.spinner_leave_type);

		leaveMonth = (Spinner) findViewById(R.id.spinner_leave_month);

		from = (EditText) findViewById(R.id.from_date_search);
		FROM = from.getText().toString();
		from.setTypeface(typeface);

		to = (EditText) findViewById(R.id.to_date_search);
		TO = to.getText().toString();
		to.setTypeface(typeface);

		date = (EditText) findViewById(R.id.leave_date);
		DATE = date.getText().toString();
		date.setTypeface(typeface);

		search = (Button) findViewById(R.id.applied_Search_btn);
		search.setTypeface(typeface);

		appliedLeaveList = new ArrayList<AppliedLeaveModel>();

		// The picker opens on today's date.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// One dialog is shared by the From, To and Date fields; date_check, set by each touch
		// listener, tells onDateSet which field to fill.
		datePickerDialog = new DatePickerDialog(this, this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		Calendar.getInstance();

		id = to.getId();

		// Touching From hides the single Date field and the month spinner, so a range search and a
		// single-day search are not offered together. Returning true consumes the touch so the
		// EditText's own focus and cursor handling do not run.
		from.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				date.setVisibility(View.GONE);
				leaveMonth.setVisibility(View.GONE);

				date_check = 0;
				datePickerDialog.show();
				return true;
			}
		});

		// Sets date_check to 1, so onDateSet compares the picked date with the stored From date.
		to.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent arg1) {

				date_check = 1;
				datePickerDialog.show();
				return true;
			}
		});

		// Touching Date hides From, To and the month spinner. They are shown again only after
		// search_task has handled a response.
		date.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				from.setVisibility(View.GONE);
				leaveMonth.setVisibility(View.GONE);
				to.setVisibility(View.GONE);

				date_check = 2;
				datePickerDialog.show();

				return true;
			}
		});

		// Search closes the drawer, snapshots the date fields and starts a fresh filtered search
		// from the first page.
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A half-filled range only shakes the empty field; the search still runs with one
				// date blank.
				if (!from.getText().toString().equals("")
						&& to.getText().toString().equals(""))
					to.startAnimation(animation);

				if (!to.getText().toString().equals("")
						&& from.getText().toString().equals(""))
					from.startAnimation(animation);

				DATE = date.getText().toString();
				TO = to.getText().toString();
				FROM = from.getText().toString();

				drawerLayout.closeDrawers();
				// From here on, reaching the bottom of the list no longer starts
				// Get_Applied_Leave.
				Search_API = true;
				if (Search_API) {

					if (ConnectionDetector.isConnectintoInternet()) {

						// Resetting searchLimit and clearing the list makes this a first-page
						// search. Setting lodinmore blocks scroll paging while it runs.
						searchLimit = 0;
						appliedLeaveList.clear();
						lodinmore = true;
						if (get_applied_leave != null) {
							get_applied_leave.cancel(true);
						}
						listView.removeFooterView(footer);
						// Whether this search shows a blocking dialog depends on the current
						// progress value: true after onCreate or scroll paging, false after a
						// pull-to-refresh.
						get_applied_leave = new search_task(AppliedLeave.this).execute();

					} else {
						Toast.makeText(getApplicationContext(),
								"No internet connection", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

		// position indexes the parallel id array, so the placeholder at 0 yields "". Android
		// reports the initial selection once the spinner is laid out, which fills check_status
		// before any search.
		leaveStatus
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						check_status = leaveStatus_id[position].toString();
					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		leaveName
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						check_name = leave_id[position].toString();

					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		leaveType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						check_type = leaveType_id[arg2].toString();
					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		leaveMonth
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						check_month = month_id[arg2].toString();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		// Makes the first load (limit 0) show the modal progress dialog.
		progress = true;

		// Waits 1000 ms before checking connectivity. When offline, it opens NoInternet with an
		// "activity" extra naming this screen and finishes this one.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				connectionDetector = new ConnectionDetector(AppliedLeave.this);
				if (ConnectionDetector.isConnectintoInternet()) {

					get_applied_leave = new Get_Applied_Leave(AppliedLeave.this).execute();
				} else {
					Intent i = new Intent(AppliedLeave.this, NoInternet.class);
					i.putExtra("activity", "AppliedLeave");
					startActivity(i);
					finish();
				}
			}
		}, 1000);

		// Pull-to-refresh restarts browsing from the first page. limit goes to 0 and havedata to
		// true. progress goes to false, so no dialog is shown and onPostExecute clears and
		// rebuilds the list. Search mode is left.
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						listView.setVisibility(View.VISIBLE);
						if (ConnectionDetector.isConnectintoInternet()) {
							limit = 0;

							havedata = true;
							progress = false;
							Search_API = false;

							// The running load or search task is kept in get_applied_leave and
							// cancelled here, so its footer is removed as well.
							if (get_applied_leave != null) {
								get_applied_leave.cancel(true);
							}
							listView.removeFooterView(footer);
							get_applied_leave = new Get_Applied_Leave(AppliedLeave.this).execute();
						} else {
							Toast.makeText(getApplicationContext(),
									"Check internet Connection",
									Toast.LENGTH_SHORT).show();
						}

						// The refresh spinner is stopped at once, not when the new task finishes.
						swipeRefreshLayout.setRefreshing(false);

					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// The footer is added as a selectable row at position appliedLeaveList.size(), so
				// taps on it are ignored here.
				if (position >= appliedLeaveList.size())
					return;
				AppliedLeaveModel model = appliedLeaveList.get(position);

				// Copies the selected row's fields into extras for the detail screen; the employee
				// name is not passed.
				Intent i = new Intent(AppliedLeave.this,
						AppliedLeaveDetail.class);

				i.putExtra("NAME", model.getLeaveName());
				i.putExtra("STATUS", model.getStatus());
				i.putExtra("CONTACT", model.getContact());
				i.putExtra("ADDRESS", model.getAddress());
				i.putExtra("REASON", model.getReason());
				i.putExtra("REMARK", model.getRemark());
				i.putExtra("FROM", model.getFrom());
				i.putExtra("TO", model.getTo());
				i.putExtra("TYPE", model.getType());
				i.putExtra("imageUrl", model.getImage());
				i.putExtra("NO", model.getNo_of_days());
				i.putExtra("FIRSTHALF", model.getLeave_half());
				i.putExtra("DOCUMENT", model.getDocument());
				i.putExtra("ID", model.getLeave_id());

				startActivity(i);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Only a touch-driven scroll turns on paging, so the scroll callbacks fired during
				// layout cannot trigger a load before the user scrolls.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

					userscrolled = true;

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Index just past the last visible row; it equals totalItemCount at the bottom.
				// Example: firstVisibleItem 3, visibleItemCount 4 and totalItemCount 7 give 7 ==
				// 7, so the end is reached. totalItemCount includes the footer when it is
				// attached.
				int lasinscren = firstVisibleItem + visibleItemCount;

				int firstViewTop = 0;

				View topChild = view.getChildAt(0);
				if (topChild != null) {
					firstViewTop = topChild.getTop();
				}

				if (mPrevPosition == firstVisibleItem) {
					final int topDelta = mPrevTop - firstViewTop;

					if (firstViewTop < mPrevTop) {
					}
					if (Math.abs(topDelta) > DIRECTION_CHANGE_THRESHOLD) {
					}
				} else {
					if (firstVisibleItem > mPrevPosition) {

					} else {
					}
				}

				mPrevPosition = firstVisibleItem;
				mPrevTop = firstViewTop;
				mUpdated = true;

				// checking if user scrolled and fetching completed
				if (userscrolled && internet) {

					// visibleItemCount for checking the total vissible count
					// eg. listview there are 7 items, at a time 4items are
					// showing and other are hiding
					if (lasinscren == totalItemCount) {

						// A new page is requested only when no load is pending, the rows overflow
						// the screen (so a short list that fits does not page), and browsing has
						// not yet reported that no records remain.
						if (!lodinmore) {

							if (visibleItemCount < totalItemCount) {

								if (havedata) {

									// With progress true and limit above 0, the task shows the
									// footer spinner instead of a dialog.
									progress = true;

									// In search mode this branch only sets lodinmore, so scrolling
									// never fetches another search page. Paging stays blocked
									// until a task clears lodinmore again.
									if (!Search_API) {

										if (ConnectionDetector
												.isConnectintoInternet()) {

											get_applied_leave = new Get_Applied_Leave(
													AppliedLeave.this)
													.execute();

											// Set right after starting the task, as well as inside
											// doInBackground, so the next scroll callback cannot
											// start a second load.
											lodinmore = true;

										} else {
											Toast.makeText(
													getApplicationContext(),
													"No internet connection",
													Toast.LENGTH_SHORT).show();
										}
									}

									else {

										lodinmore = true;

									}
								}
							}
						}
					}

				}

			}
		});

		myDB = new MyDatabase(AppliedLeave.this);
		myConn = new MyConnection(AppliedLeave.this);
		// The writable handle replaces the readable one and is used for every count query below.
		sqDatabase = myDB.getReadableDatabase();

		sqDatabase = myDB.getWritableDatabase();

		// The row count sizes the arrays as count + 1 to make room for the placeholder. Example:
		// 12 month rows give 13 entries, with index 5 taken from category[4]. display_leave_search
		// must return at least that many rows, with the name in column 0 and the id in column 1.
		sqLiteStatement = sqDatabase
				.compileStatement(" select count(*) from leave where Parent_Id= \"id_month\" ;");
		count = sqLiteStatement.simpleQueryForString();
		num_rows = Integer.valueOf(count);

		month_id = new String[num_rows + 1];
		month_name = new String[num_rows + 1];
		String monnth = "id_month";
		String category[][] = myConn.display_leave_search(monnth);
		for (int i = 0; i <= num_rows; i++) {

			if (i == 0) {
				month_name[i] = "Select Month";
				month_id[i] = "";
			} else {
				month_name[i] = category[i - 1][0];
				month_id[i] = category[i - 1][1];
			}
		}

		month_adap = new MySpinnerAdapter<String>(AppliedLeave.this,
				R.layout.spinner_item, Arrays.asList(month_name));
		leaveMonth.setAdapter(month_adap);

		// end month spinner

		sqLiteStatement = sqDatabase
				.compileStatement(" select count(*) from Status_table ; ");
		count = sqLiteStatement.simpleQueryForString();
		num_rows = Integer.valueOf(count);

		leaveStatus_id = new String[num_rows + 1];
		leaveStatus_name = new String[num_rows + 1];
		String category3[][] = myConn.display_leave_status();
		for (int i = 0; i <= num_rows; i++) {

			if (i == 0) {
				leaveStatus_name[i] = "Select Leave Status";
				leaveStatus_id[i] = "";
			} else {
				leaveStatus_name[i] = category3[i - 1][0];
				leaveStatus_id[i] = category3[i - 1][1];
			}
		}

		staus_adap = new MySpinnerAdapter<String>(AppliedLeave.this,
				R.layout.spinner_item, Arrays.asList(leaveStatus_name));
		leaveStatus.setAdapter(staus_adap);

		// Same layout for leave types, read from leave_Type_Table.
		sqLiteStatement = sqDatabase
				.compileStatement(" select count(*) from leave_Type_Table ; ");
		count = sqLiteStatement.simpleQueryForString();
		num_rows = Integer.valueOf(count);

		leaveType_id = new String[num_rows + 1];
		leaveType_name = new String[num_rows + 1];
		String categoryType[][] = myConn.display_leaveType();
		for (int i = 0; i <= num_rows; i++) {

			if (i == 0) {
				leaveType_name[i] = "Select Leave Type";
				leaveType_id[i] = "";
			} else {
				leaveType_name[i] = categoryType[i - 1][0];
				leaveType_id[i] = categoryType[i - 1][1];
			}
		}

		type_adap = new MySpinnerAdapter<String>(AppliedLeave.this,
				R.layout.spinner_item, Arrays.asList(leaveType_name));
		leaveType.setAdapter(type_adap);

		// end of leave type spinner

		sqLiteStatement = sqDatabase
				.compileStatement(" select count(*) from leave where Parent_Id= \"id_leave\";");
		count = sqLiteStatement.simpleQueryForString();
		num_rows = Integer.valueOf(count);

		leave_id = new String[num_rows + 1];
		leave_name = new String[num_rows + 1];
		String l_name_id = "id_leave";
		String category1[][] = myConn.display_leave_search(l_name_id);
		for (int i = 0; i <= num_rows; i++) {

			if (i == 0) {
				leave_name[i] = "Select Leave Name";
				leave_id[i] = "";
			} else {
				leave_name[i] = category1[i - 1][0];
				leave_id[i] = category1[i - 1][1];
			}
		}

		name_adap = new MySpinnerAdapter<String>(AppliedLeave.this,
				R.layout.spinner_item, Arrays.asList(leave_name));
		leaveName.setAdapter(name_adap);

	}

	/**
	 * Puts the toolbar in place of the action bar, with a custom title TextView and the company
	 * logo.
	 */
	private void setToolBar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		// The up-arrow icon is set only on KitKat and newer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
		}
		setSupportActionBar(toolbar);
		// The built-in title is hidden because the custom tootlbar_title view shows the title in
		// the app typeface.
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		title1 = (TextView) findViewById(R.id.tootlbar_title);
		title1.setText("Applied Leaves");
		title1.setTypeface(typeface);

		ivLogo = (ImageView) findViewById(R.id.ivCompanyWiseLogo);
		ivLogo.setVisibility(View.VISIBLE);
		Glide.with(this).load(companyLogoUrl).fitCenter().into(ivLogo);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its font settings to the views this
		// activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The search item opens the right drawer. Any other item, including the toolbar's up
		// arrow, finishes the activity with the zoom_in/right_out transition.
		if (item.getItemId() == R.id.search) {
			drawerLayout.openDrawer(Gravity.RIGHT);
			if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
				drawerLayout.closeDrawer(Gravity.RIGHT);
		} else {
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDateSet(DatePicker view, int currentyear, int monthOfYear,
			int dayOfMonth) {

		// monthOfYear from the picker is 0-based, so the text shows month + 1. Example: day 5 with
		// monthOfYear 2 is written as "5/3/" followed by the year.
		month = monthOfYear;
		day = dayOfMonth;
		year = currentyear;

		switch (date_check) {

		case 0:
			from.setText(day + "/" + (month + 1) + "/" + year);

			from_date = day;
			from_month = month;
			from_year = year;

			break;

		// A To date is written only if it is strictly later than the stored From date: a later day
		// in the same month and year, a later month in the same year, or a later year. Otherwise
		// the field keeps its previous text. Before any From is picked, from_year is 0, so any To
		// date passes the year test.
		case 1:

			if (day > from_date && month == from_month && year == from_year) {

				to.setText(day + "/" + (month + 1) + "/" + year);
			}

			if (month > from_month && year == from_year) {
				to.setText(day + "/" + (month + 1) + "/" + year);
			}

			if (year > from_year) {

				to.setText(day + "/" + (month + 1) + "/" + year);

			}
			break;

		case 2:
			date.setText(day + "/" + (month + 1) + "/" + year);
			break;
		default:
			break;
		}
	}

	// AsyncTask for searching Applied Leaves
	class search_task extends AsyncTask<Void, Void, Void> {
		/**
		 * Created only when progress is true and searchLimit is 0; onPostExecute dismisses it
		 * under the same two conditions.
		 */
		ProgressDialog progressDialog;
		/**
		 * Passed to ErrorDialog and to the new task handed over for a retry.
		 */
		Context activity;

		public search_task(Context activity) {
			super();
			this.activity = activity;
		}

		/**
		 * The first page shows a blocking dialog and clears the list. Later pages hide the retry
		 * panel and show the footer spinner instead.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			if (progress) {
				if (searchLimit == 0) {
					progressDialog = new ProgressDialog(AppliedLeave.this);
					progressDialog.getWindow()
							.requestFeature(Window.FEATURE_NO_TITLE);
					progressDialog
							.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("Please Wait...");
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();

					appliedLeaveList.clear();

				} else {

					if (relativeLayout.getVisibility() == View.VISIBLE)
						relativeLayout.setVisibility(View.GONE);

					progressBar.setVisibility(View.VISIBLE);

					// The footer is added only when missing, so repeated pages do not stack
					// footers.
					if (listView.getFooterViewsCount() == 0)
						listView.addFooterView(footer, null, true);

				}
			}
		}

		protected Void doInBackground(Void... arg0) {

			// Blocks scroll paging while the request runs; clearing response makes a failed call
			// visible to onPostExecute as null.
			lodinmore = true;
			response = null;
			responseArray = null;
			try {

				// Every parameter is sent as Base64 of its UTF-8 bytes. A null check_ field makes
				// getBytes throw, which ends in the last catch below.
				byte[] data = login_id.getBytes("UTF-8");
				String login_base64 = Base64.encode(data);
				String catBase64 = Base64.encode(cat_id.getBytes("UTF-8"));
				// The string resource Searching_item names the server function; Get_Applied_Leave
				// sends attendance_applied_leave to the same URL.
				String funBase64 = Base64.encode(getResources().getString(
						R.string.Searching_item).getBytes("UTF-8"));
				data = check_status.getBytes("UTF-8");
				statusBase64 = Base64.encode(data);
				data = check_month.getBytes("UTF-8");
				monthBase64 = Base64.encode(data);
				data = check_name.getBytes("UTF-8");
				nameBase64 = Base64.encode(data);
				data = check_type.getBytes("UTF-8");
				typeBase64 = Base64.encode(data);
				String selfBase64 = Base64.encode("self".getBytes("UTF-8"));
				String fromBase64 = Base64.encode(FROM.getBytes("UTF-8"));
				String toBase64 = Base64.encode(TO.getBytes("UTF-8"));
				String dateBase64 = Base64.encode(DATE.getBytes("UTF-8"));
				String moduleBase64 = Base64.encode("7".getBytes("UTF-8"));
				// The current search page counter, 0 for a new search, is sent as recordLimit.
				String limit_str = String.valueOf(searchLimit);
				String limitBase64 = Base64.encode(limit_str.getBytes("UTF-8"));
				String CentralizeKey_Base64 = Base64.encode(hrmsCentralizeKey
						.getBytes("UTF-8"));

				List<NameValuePair> liNameValuePairs = new ArrayList<NameValuePair>();
				liNameValuePairs.add(new BasicNameValuePair("login_id",
						login_base64));
				liNameValuePairs.add(new BasicNameValuePair("selfReporting",
						selfBase64));
				liNameValuePairs.add(new BasicNameValuePair("id_leave",
						nameBase64));
				liNameValuePairs.add(new BasicNameValuePair("id_month",
						monthBase64));
				liNameValuePairs.add(new BasicNameValuePair("id_status",
						statusBase64));
				liNameValuePairs.add(new BasicNameValuePair("id_leave_type",
						typeBase64));
				liNameValuePairs
						.add(new BasicNameValuePair("function", funBase64));
				liNameValuePairs.add(new BasicNameValuePair("fromDate",
						fromBase64));
				liNameValuePairs
						.add(new BasicNameValuePair("toDate", toBase64));
				liNameValuePairs.add(new BasicNameValuePair("leaveDate",
						dateBase64));
				liNameValuePairs.add(new BasicNameValuePair("recordLimit",
						limitBase64));
				liNameValuePairs.add(new BasicNameValuePair("module_id",
						moduleBase64));
				liNameValuePairs.add(new BasicNameValuePair("cat_id", catBase64));
				liNameValuePairs.add(new BasicNameValuePair("cat_id", catBase64));
				liNameValuePairs.add(new BasicNameValuePair("centralize",
						CentralizeKey_Base64));

				URL uri = new URL(leaveURL);

				ApiCallingclass apiCallingclass = new ApiCallingclass();
				// callApi returns the body at [0] and the status code as text at [1]. A
				// non-numeric code makes Integer.valueOf throw, which the last catch handles.
				responseArray = apiCallingclass
						.callApi(liNameValuePairs, uri);
				response = responseArray[0];
				statusCode = Integer.valueOf(responseArray[1]);

			} catch (final UnknownHostException ex) {
				runOnUiThread(new Runnable() {
					public void run() {

						if (searchLimit == 0) {
							ErrorDialog errorDialog = new ErrorDialog(
									AppliedLeave.this);
							errorDialog.randoMessageDialog(activity,
									ex.getMessage(), login_id, "",
									new search_task(activity));
						} else {
							internet = false;
							if (progressBar.getVisibility() == View.VISIBLE)
								progressBar.setVisibility(View.GONE);
							relativeLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			} catch (final ConnectTimeoutException e) {
				runOnUiThread(new Runnable() {
					public void run() {
						if (searchLimit == 0) {
							ErrorDialog errorDialog = new ErrorDialog(
									AppliedLeave.this);
							errorDialog.randoMessageDialog(activity,
									e.getMessage(), login_id, "",
									new search_task(activity));
						} else {
							internet = false;
							if (progressBar.getVisibility() == View.VISIBLE)
								progressBar.setVisibility(View.GONE);
							relativeLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			} catch (final Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					public void run() {
						if (searchLimit == 0) {
							ErrorDialog errorDialog = new ErrorDialog(
									AppliedLeave.this);
							errorDialog.randoMessageDialog(activity,
									e.getMessage(), login_id, "",
									new search_task(activity));
						} else {
							internet = false;
							if (progressBar.getVisibility() == View.VISIBLE)
								progressBar.setVisibility(View.GONE);
							relativeLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			Object json = null;

			// A null response means the call failed; only the progress cleanup at the end runs.
			if (response != null) {

				try {

					// After a pull-to-refresh (progress false), the list is emptied and a fresh
					// adapter attached before the new rows are parsed.
					if (!progress) {
						appliedLeaveList.clear();
						applied_adapter = new AppliedLeaveAdapter(
								AppliedLeave.this, appliedLeaveList);
						listView.setAdapter(applied_adapter);
						applied_adapter.notifyDataSetChanged();
					}

					// nextValue yields a JSONArray, a JSONObject or another value; each shape
					// takes a different branch below.
					json = new JSONTokener(response).nextValue();

					// A top-level array carries its status in its first element. "No Record Found"
					// on an empty list hides the list and shows the no-record background.
					if (json instanceof JSONArray) {

						JSONObject jsonObject = ((JSONArray) json).getJSONObject(0);
						String status = jsonObject.optString("foundStatus");

						if (status.trim().equalsIgnoreCase("No Record Found")) {
							if (appliedLeaveList.size() == 0) {
								listView.setVisibility(View.GONE);
								mainLayout
										.setBackgroundResource(R.drawable.no_record_found);
							}

							Toast.makeText(getApplicationContext(),
									"No Record Found", Toast.LENGTH_SHORT)
									.show();
						}
					} else if (json instanceof JSONObject) {
						listView.setVisibility(View.VISIBLE);
						JSONObject jsonObject = (JSONObject) json;
						// Under key "0" the server sends either a status object or an array of
						// rows. Re-tokenizing its string form tells which one it is.
						Object objstring = new JSONTokener(
								jsonObject.getString("0")).nextValue();

						if (objstring instanceof JSONObject) {
							JSONObject obj = jsonObject.getJSONObject("0");
							String status = obj.optString("foundStatus");

							if (status.trim().equalsIgnoreCase(
									"No Record Found")) {
								if (appliedLeaveList.size() == 0) {
									listView.setVisibility(View.GONE);
									mainLayout
											.setBackgroundResource(R.drawable.no_record_found);
								}

								Toast.makeText(getApplicationContext(),
										"No Record Found", Toast.LENGTH_SHORT)
										.show();
							}
						} else if (objstring instanceof JSONArray) {

							JSONArray jsonArray = jsonObject
									.getJSONArray("0");

							// Each row becomes one model appended to the list. A non-empty
							// otherHolidays value replaces leaveName as the name shown.
							for (int i = 0; i < jsonArray.length(); i++) {

								listView.setVisibility(View.VISIBLE);

								JSONObject jsonObjectPrevous = jsonArray
										.getJSONObject(i);

								String LName = jsonObjectPrevous
										.optString("leaveName");
								String reason = jsonObjectPrevous
										.optString("leave_reason");
								String adrs = jsonObjectPrevous
										.optString("leave_address");
								String phn = jsonObjectPrevous
										.optString("contact_no");
								String remrk = jsonObjectPrevous
										.optString("remark");
								String LType = jsonObjectPrevous
										.optString("leaveFullHalf");
								jsonObjectPrevous.optString("reject");
								String Lapprove = jsonObjectPrevous
										.optString("approve");
								String Lfrom = jsonObjectPrevous
										.optString("fromDate");
								String Lto = jsonObjectPrevous
										.optString("toDate");
								String Lhalf = jsonObjectPrevous
										.optString("leaveHalf");
								String lno = jsonObjectPrevous
										.optString("no_of_days");
								String lrestricted = jsonObjectPrevous
										.optString("otherHolidays");
								String ldocument = jsonObjectPrevous
										.optString("documentPath");
								String l_id = jsonObjectPrevous
										.optString("leaveId");

								AppliedLeaveModel data = new AppliedLeaveModel();
								if (lrestricted.trim().contentEquals(""))
									data.setLeaveName(LName.trim());
								else
									data.setLeaveName(lrestricted.trim());

								data.setReason(reason.trim());
								data.setAddress(adrs.trim());
								data.setContact(phn.trim());
								data.setRemark(remrk.trim());
								data.setStatus(Lapprove.trim());
								data.setFrom(Lfrom.trim().trim());
								data.setTo(Lto.trim());
								data.setLeave_half(Lhalf.trim());
								data.setType(LType.trim());
								data.setNo_of_days(lno.trim());
								data.setDocument(ldocument.trim());
								data.setLeave_id(l_id);
								data.setImage(jsonObjectPrevous.optString("profile_pic"));
								data.setEmpName(jsonObjectPrevous.optString("empName"));

								appliedLeaveList.add(data);

							}
						}

						// The first visible position and its pixel offset are captured before the
						// adapter is replaced and restored after it. Example: index 8 with top -40
						// returns to row 8, 40 px scrolled, so appending a page does not jump to
						// the top.
						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0); // getChildAt is used
															// for to access a
															// value of first
															// visible item in
															// listview

						int i = (v == null) ? 0 : v.getTop(); // top offset of
																// the first
																// visible item

						listView.setAdapter(null);
						AppliedLeaveAdapter applied_adapter = new AppliedLeaveAdapter(
								AppliedLeave.this, appliedLeaveList);
						listView.setAdapter(applied_adapter);
						applied_adapter.notifyDataSetChanged();

						listView.setSelectionFromTop(index, i);

						// lodinmore is cleared only on this object branch; an array response
						// leaves it set, which keeps scroll paging off.
						lodinmore = false;

					}

					else {
						// A response that is neither an array nor an object is shown with its
						// status code and raw body, together with a new task for a retry.
						ErrorDialog errorDialog = new ErrorDialog(
								AppliedLeave.this);
						errorDialog.Dialog(activity, statusCode, response,
								login_id, "", new search_task(activity));
					}

					// After any parsed response the filters go back to their placeholders, and the
					// fields hidden by the date touch listeners are shown again. Selecting 0 also
					// resets each check_ field to "".
					from.setText("");
					to.setText("");
					date.setText("");
					leaveMonth.setSelection(0);
					leaveName.setSelection(0);
					leaveType.setSelection(0);
					leaveStatus.setSelection(0);

					from.setVisibility(View.VISIBLE);
					to.setVisibility(View.VISIBLE);
					date.setVisibility(View.VISIBLE);
					leaveMonth.setVisibility(View.VISIBLE);

				} catch (JSONException e) {
					// Malformed JSON is reported the same way as an unexpected shape.
					ErrorDialog errorDialog = new ErrorDialog(AppliedLeave.this);
					errorDialog.Dialog(activity, statusCode, response,
							login_id, "", new search_task(activity));
				}

			}

			// Cleanup uses the same conditions as onPreExecute: the first page dismisses its
			// dialog, and a later page that got a response removes the footer and sets internet
			// back to true.
			if (progress) {
				if (searchLimit == 0) {
					progressDialog.dismiss();
				} else {
					if (response != null) {
						internet = true;
						listView.removeFooterView(footer);
					}
				}
			}

			// searchLimit advances only when the top-level value was a JSONArray; a response
			// carrying rows as an object leaves it unchanged.
			if (json instanceof JSONArray)
				searchLimit = searchLimit + 1;
		}
	}

	// AsyncTask to get All Applied Leaves
	class Get_Applied_Leave extends AsyncTask<Void, Void, Void> {
		/**
		 * Created only when progress is true and limit is 0, and dismissed in onPostExecute under
		 * the same conditions.
		 */
		ProgressDialog progressDialog;
		Activity activity;
		/**
		 * Kept as a field so the final limit check sees null when the call failed, and then does
		 * not advance limit.
		 */
		Object json;

		public Get_Applied_Leave(Activity mainactivity) {
			super();
			this.activity = mainactivity;
		}

		protected void onPreExecute() {
			super.onPreExecute();

			// Same dialog-or-footer choice as search_task, keyed on limit. The first page does not
			// clear the list here; onPostExecute clears it only when progress is false.
			if (progress) {
				if (limit == 0) {

					progressDialog = new ProgressDialog(AppliedLeave.this);
					progressDialog.getWindow()
							.requestFeature(Window.FEATURE_NO_TITLE);
					progressDialog
							.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("Please Wait...");
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();

				} else {

					if (relativeLayout.getVisibility() == View.VISIBLE)
						relativeLayout.setVisibility(View.GONE);

					progressBar.setVisibility(View.VISIBLE);

					if (listView.getFooterViewsCount() == 0)
						listView.addFooterView(footer, null, true);

					progressBar.setVisibility(View.VISIBLE);
				}
			}
		}

		protected Void doInBackground(Void... params) {
			// Set again here so a task started from the retry panel or an error dialog also blocks
			// paging.
			lodinmore = true;
			response = null;
			responseArray = null;
			try {

				byte[] data = login_id.getBytes("UTF-8");
				String base64_login = Base64.encode(data);
				String cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));
				String moduleBase64 = Base64.encode("7".getBytes("UTF-8"));
				// Browsing sends no filter fields, only the attendance_applied_leave function
				// name, the fixed module id, "self" and the page counter.
				String function_Base64 = Base64.encode(getResources()
						.getString(R.string.attendance_applied_leave).getBytes(
								"UTF-8"));
				String selfBase64 = Base64.encode("self".getBytes("UTF-8"));
				// The current browse counter, 0 on first load and after a refresh, is sent as
				// recordLimit.
				String limit_str = String.valueOf(limit);
				String limitBase64 = Base64.encode(limit_str.getBytes("UTF-8"));
				String base64_centralize_key = Base64.encode(hrmsCentralizeKey
						.getBytes("UTF-8"));

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("login_id",
						base64_login));
				nameValuePairs
						.add(new BasicNameValuePair("cat_id", cat_base64));
				nameValuePairs.add(new BasicNameValuePair("function",
						function_Base64));
				nameValuePairs.add(new BasicNameValuePair("module_id",
						moduleBase64));
				nameValuePairs.add(new BasicNameValuePair("selfReporting",
						selfBase64));
				nameValuePairs.add(new BasicNameValuePair("recordLimit",
						limitBase64));
				nameValuePairs.add(new BasicNameValuePair("centralize",
						base64_centralize_key));
				
				URL uri = new URL(leaveURL);

				ApiCallingclass apiCallingclass = new ApiCallingclass();
				responseArray = apiCallingclass
						.callApi(nameValuePairs, uri);
				response = responseArray[0];
				statusCode = Integer.valueOf(responseArray[1]);

			} catch (final UnknownHostException ex) {
				runOnUiThread(new Runnable() {
					public void run() {

						if (limit == 0) {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity,
									ex.getMessage(), login_id, "",
									new Get_Applied_Leave(activity));
						} else {
							internet = false;
							if (progressBar.getVisibility() == View.VISIBLE)
								progressBar.setVisibility(View.GONE);
							relativeLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			} catch (final ConnectTimeoutException e) {
				runOnUiThread(new Runnable() {
					public void run() {
						if (limit == 0) {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity,
									e.getMessage(), login_id, "",
									new Get_Applied_Leave(activity));
						} else {
							internet = false;
							if (progressBar.getVisibility() == View.VISIBLE)
								progressBar.setVisibility(View.GONE);
							relativeLayout.setVisibility(View.VISIBLE);
						}
					}
				});
				e.printStackTrace();
			} catch (final IOException e) {
				runOnUiThread(new Runnable() {
					public void run() {

						if (limit == 0) {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity,
									e.getMessage(), login_id, "",
									new Get_Applied_Leave(activity));
						} else {
							internet = false;
							if (progressBar.getVisibility() == View.VISIBLE)
								progressBar.setVisibility(View.GONE);
							relativeLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			} catch (Exception e) {
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response != null) {

				try {

					// After a pull-to-refresh, the old rows are dropped before this page is
					// parsed.
					if (!progress) {
						appliedLeaveList.clear();
						applied_adapter = new AppliedLeaveAdapter(
								AppliedLeave.this, appliedLeaveList);
						listView.setAdapter(applied_adapter);
						applied_adapter.notifyDataSetChanged();
					}

					json = new JSONTokener(response).nextValue();

					// Only an object at the top level is parsed here; a top-level array goes to
					// the error dialog in the else branch.
					if (json instanceof JSONObject) {

						JSONObject jsonObject = (JSONObject) json;
						Object objstring = new JSONTokener(
								jsonObject.getString("0")).nextValue();

						if (objstring instanceof JSONObject) {
							JSONObject obj = jsonObject.getJSONObject("0");
							String status = obj.optString("foundStatus");

							// Marks the end of the data: havedata stays false, so scrolling
							// requests no more pages until a pull-to-refresh sets it true again.
							if (status.trim().equalsIgnoreCase("No Record Found")) 
							{
								havedata = false;
								Toast.makeText(getApplicationContext(),
										"No More Applied Leaves",
										Toast.LENGTH_SHORT).show();
							}
						} else if (objstring instanceof JSONArray) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("0");
							// Rows are mapped as in search_task, including the otherHolidays
							// override of the leave name.
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject jsonObjectPrevous = jsonArray.getJSONObject(i);

								listView.setVisibility(View.VISIBLE);

								String LName = jsonObjectPrevous
										.optString("leaveName");
								String reason = jsonObjectPrevous
										.optString("leave_reason");
								String adrs = jsonObjectPrevous
										.optString("leave_address");
								String phn = jsonObjectPrevous
										.optString("contact_no");
								String remrk = jsonObjectPrevous
										.optString("remark");
								String LType = jsonObjectPrevous
										.optString("leaveFullHalf");
								jsonObjectPrevous.optString("reject");
								String Lapprove = jsonObjectPrevous
										.optString("approve");
								String Lfrom = jsonObjectPrevous
										.optString("fromDate");
								String Lto = jsonObjectPrevous
										.optString("toDate");
								String Lhalf = jsonObjectPrevous
										.optString("leaveHalf");
								String lno = jsonObjectPrevous
										.optString("no_of_days");
								String lrestricted = jsonObjectPrevous
										.optString("otherHolidays");
								String ldocument = jsonObjectPrevous
										.optString("documentPath");
								String imageUrl = jsonObjectPrevous
										.optString("profile_pic");
								String l_id = jsonObjectPrevous
										.optString("leaveId");
								// empname is overwritten for every row, so after the loop the
								// field holds the last row's employee name.
								empname = jsonObjectPrevous.optString("empName");

								AppliedLeaveModel data = new AppliedLeaveModel();
								if (lrestricted.trim().contentEquals(""))
									data.setLeaveName(LName.trim());
								else
									data.setLeaveName(lrestricted.trim());
								data.setLeave_id(l_id.trim());
								data.setReason(reason.trim());
								data.setAddress(adrs.trim());
								data.setContact(phn.trim());
								data.setRemark(remrk.trim());
								data.setStatus(Lapprove.trim());
								data.setFrom(Lfrom.trim().trim());
								data.setTo(Lto.trim());
								data.setImage(imageUrl);

								data.setLeave_half(Lhalf.trim());
								data.setType(LType.trim());
								data.setNo_of_days(lno.trim());
								data.setDocument(ldocument.trim());

								data.setEmpName(empname);
								appliedLeaveList.add(data);

							}

						}
						
						// The scroll position is kept across the adapter swap, as in search_task.
						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0); 

						int i = (v == null) ? 0 : v.getTop();

						listView.setAdapter(null);
						AppliedLeaveAdapter applied_adapter = new AppliedLeaveAdapter(
								AppliedLeave.this, appliedLeaveList);
						listView.setAdapter(applied_adapter);
						applied_adapter.notifyDataSetChanged();

						listView.setSelectionFromTop(index, i);

						// Cleared after any object response, including "No Record Found", so the
						// scroll listener may try again, though havedata may still block it.
						lodinmore = false;

					}

					else {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.Dialog(activity, statusCode, response,
								login_id, "", new Get_Applied_Leave(activity));
					}

				} catch (JSONException e) {
					ErrorDialog errorDialog = new ErrorDialog(activity);
					errorDialog.Dialog(activity, statusCode, response,
							login_id, "", new Get_Applied_Leave(activity));
				} catch (Exception e) {
				}
			}

			// The first page dismisses the dialog from onPreExecute; a later page with a response
			// removes the footer and sets internet back to true.
			if (progress) {

				if (limit == 0) {

					progressDialog.dismiss();

				} else {
					if (response != null) { 

						internet = true;
						listView.removeFooterView(footer);

					}
				}
			}

			// limit advances after every object response, "No Record Found" included. Example: the
			// first load sends 0 and leaves limit at 1, so the next scroll load sends 1.
			if (json instanceof JSONObject) {

				limit = limit + 1;

			}
		}
	}

}
