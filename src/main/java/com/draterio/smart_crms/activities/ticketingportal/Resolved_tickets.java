/*
 * Shows a paged list of tickets with status "3" from the help-desk service and opens a chat screen
 * for the tapped ticket. Each load runs the inner AsyncTask: onPreExecute shows a blocking dialog
 * for the first page or a footer spinner for later pages, doInBackground posts Base64-encoded
 * parameters chosen by user type, and onPostExecute parses the JSON into Rowitem entries and
 * rebuilds the adapter. Loads start from onStart, from pull-to-refresh, from scrolling to the end,
 * and from the footer retry row. They share the limit offset and the flags loadinmore, nodata and
 * progress, which decide whether the list is cleared, appended to, or no longer paged.
 */
package com.draterio.smart_crms.activities.ticketingportal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.ticketingportal.PendingAdapter;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.model.ticketingportal.Rowitem;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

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

public class Resolved_tickets extends BaseActivity implements AdapterView.OnItemClickListener {
	private Toolbar toolbar;
	private TextView title1;
	private ListView ressolved_ListView;
	private String loginid, userType, cat_id, url;
	private MyConnection myConnection;
	private MyDatabase myDatabase;
	private SQLiteDatabase sqDatabase;

	private PendingAdapter PendingAdapter;
	private List<Rowitem> list_ressolved_tickets;
	/**
	 * Status code sent to the server (Base64-encoded); employee rows are also kept only when their
	 * own status equals "3".
	 */
	private String status = "3";
	private ActionBar actionBar;
	private ViewGroup footer;
	private LayoutInflater inflater;
	/**
	 * Set when a load starts and cleared only after an array response, so scroll paging is blocked
	 * while a request is in flight.
	 */
	private boolean loadinmore = false;
	private boolean userscrolled = false;
	/**
	 * Cleared when the server answers with a "failure" object, which stops scroll paging until a
	 * refresh sets it again.
	 */
	private boolean nodata = true;
	/**
	 * False only after a refresh: the next onPreExecute then shows no progress UI, and
	 * onPostExecute empties the list before appending, then sets it back to true.
	 */
	private boolean progress = false;
	private boolean internet = true;

	private ProgressBar progressBar;
	private RelativeLayout relativeLayout;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ConnectionDetector connectionDetector;
	private String TicketId;
	private String problem;
	private Preferences preferences;
	/**
	 * limit is the paging offset sent to the server, starting at 0 and growing by 10 after each
	 * array response; statusCode is the HTTP-style code returned with the last response.
	 */
	private int limit = 0, statusCode = 0;
	private View root_View;
	private String reponse, helpdeskURL;
	private Object json;
	private TypedArray typedArray;
	private String[] responseArray;
	private String[][] data;

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employee_customer_resolved_tickets);
		preferences = Preferences.getInstance(this);

		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/Humanst521_Lt_BT_Light.ttf");

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setLogo(R.drawable.toolbar_logo);
		title1 = (TextView) findViewById(R.id.tootlbar_title);
		title1.setText("Resolved Tickets");
		title1.setTypeface(face);
		connectionDetector = new ConnectionDetector(this);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_resolved);
		swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.ora,
				R.color.blue, R.color.green);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The reload waits 2500 ms. It resets paging to offset 0 and sets progress to
				// false so the old rows are replaced rather than appended, and the spinner is
				// stopped right after the task is started.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						nodata = true;
						progress = false;
						limit = 0;
						if (!connectionDetector.isConnectintoInternet())
							Toast.makeText(getApplicationContext(),"No Internet Connection", Toast.LENGTH_SHORT).show();
						else
							new load_Alltickets(Resolved_tickets.this)
							.execute();
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 2500);
			}
		});

		inflater = getLayoutInflater();
		footer = (ViewGroup) inflater.inflate(R.layout.footer, null);
		progressBar = (ProgressBar) footer
				.findViewById(R.id.progressBar_DAR_footer);
		relativeLayout = (RelativeLayout) footer
				.findViewById(R.id.footer_unabletoconnect);
		// The footer's "unable to connect" row stays hidden until a later-page load fails; tapping
		// it retries at the same offset.
		relativeLayout.setVisibility(View.GONE);
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new load_Alltickets(Resolved_tickets.this).execute();
			}
		});

		loginid = preferences.getString("login_id");
		userType = preferences.getString("userType");
		cat_id = preferences.getString("cat_id");
		url = preferences.getString("url");
		helpdeskURL = preferences.getString("helpdeskComplete");

		myConnection = new MyConnection(this);
		myDatabase = new MyDatabase(this);
		// This writable handle is held for the activity's lifetime and closed in onDestroy.
		sqDatabase = myDatabase.getWritableDatabase();

		list_ressolved_tickets = new ArrayList<Rowitem>();

		typedArray = getResources().obtainTypedArray(R.array.status_pics);

		ressolved_ListView = (ListView) findViewById(R.id.listView_ressolveds_tickets);
		// Starts true so the first load shows the blocking progress dialog.
		progress = true;

		ressolved_ListView.setOnItemClickListener(this);
		ressolved_ListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				userscrolled = true;

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// load the next page once the user has scrolled to the end of the list
				int lastitem = firstVisibleItem + visibleItemCount;
				// Fires once the last visible row is the final adapter item, the list is longer
				// than the screen, no load is running and the server has not reported the end. For
				// example, first 5 + visible 5 == total 10 triggers a load, while total 5 with 5
				// visible does not.
				if (userscrolled && (lastitem == totalItemCount)
						&& !loadinmore
						&& (visibleItemCount < totalItemCount)
						&& nodata) {
					progress = true;
					if (!connectionDetector.isConnectintoInternet())
						Toast.makeText(getApplicationContext(),"No Internet Connection", Toast.LENGTH_SHORT).show();
					else
						new load_Alltickets(Resolved_tickets.this)
								.execute();

				}
			}

		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Every start of the activity issues a load at the current offset, so returning to the
		// screen fetches from wherever paging has reached.
		if (!connectionDetector.isConnectintoInternet())
			Toast.makeText(getApplicationContext(),"No Internet Connection", Toast.LENGTH_SHORT).show();
		else
			new load_Alltickets(Resolved_tickets.this).execute();
	}

	@Override
	protected void onDestroy() {
		// Closes the database opened in onCreate.
		sqDatabase.close();
		super.onDestroy();
	}

	// these methods is for Typeface (using library)
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * The request is built and sent in doInBackground, which stores its outcome in the activity
	 * fields reponse, statusCode and responseArray. onPostExecute reads those fields on the UI
	 * thread, so a null reponse there means the call failed.
	 */
	public class load_Alltickets extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		Activity activity;

		public load_Alltickets(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Resets the shared outputs so a failed call leaves reponse null and onPostExecute
			// skips parsing.
			loadinmore = true;
			responseArray = null;
			statusCode = 0;
			reponse = null;

			String[] id = myConnection.getService_id(loginid);
			String service = myConnection.convertCommadelimited(id);

			try {
				byte[] data = loginid.getBytes("UTF-8");
				String login_base64 = Base64.encode(data);
				String stat_base64 = Base64.encode(status.getBytes("UTF-8"));
				String limit_String = String.valueOf(limit);
				String cat_id_base64 = Base64.encode(cat_id.getBytes("UTF-8"));
				// The module id "2", the user id, the category and the status go out
				// Base64-encoded, while the offset is sent as plain digits.
				String modulebase64 = Base64.encode(String.valueOf("2")
						.getBytes("UTF-8"));
				String funcBAse64 = Base64.encode(getResources().getString(
						R.string.HelpDesk_get_emp_ticket_status).getBytes(
						"UTF-8"));
				String funCusBase64 = Base64
						.encode(getResources()
								.getString(R.string.HelpDesk_get_all_ticket_status)
								.getBytes("UTF-8"));

				URL Url = null;
				List<NameValuePair> list_namNameValuePairs = null;

				// Employees ("E") and super admins ("SA") call the employee function, and
				// customers ("C") call the all-ticket function with an extra service_id. That
				// value is the user's service ids joined by convertCommadelimited and is not
				// Base64-encoded.
				if (userType.contentEquals("E") || userType.contentEquals("SA")) {
					Url = new URL(helpdeskURL);
					list_namNameValuePairs = new ArrayList<NameValuePair>();
					list_namNameValuePairs.add(new BasicNameValuePair(
							"function", funcBAse64));
					list_namNameValuePairs.add(new BasicNameValuePair(
							"module_id", modulebase64));
					list_namNameValuePairs.add(new BasicNameValuePair("cat_id",
							cat_id_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("id",
							login_base64));
					list_namNameValuePairs
							.add(new BasicNameValuePair("limit", limit_String));
					list_namNameValuePairs.add(new BasicNameValuePair("status",
							stat_base64));
				} else if (userType.contentEquals("C")) {
					Url = new URL(helpdeskURL);
					list_namNameValuePairs = new ArrayList<NameValuePair>();
					list_namNameValuePairs.add(new BasicNameValuePair(
							"function", funCusBase64));
					list_namNameValuePairs.add(new BasicNameValuePair(
							"module_id", modulebase64));
					list_namNameValuePairs.add(new BasicNameValuePair("cat_id",
							cat_id_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("id",
							login_base64));
					list_namNameValuePairs.add(new BasicNameValuePair(
							"service_id", service));
					list_namNameValuePairs
							.add(new BasicNameValuePair("limit", limit_String));
					list_namNameValuePairs.add(new BasicNameValuePair("status",
							stat_base64));
				}

				try {
					ApiCallingclass apiCallingclass = new ApiCallingclass();

					responseArray = apiCallingclass.callApi(
							list_namNameValuePairs, Url);

					reponse = responseArray[0];
					// The API returns the body at index 0 and the status code as text at index 1.
					statusCode = Integer.valueOf(responseArray[1]);

				} catch (final UnknownHostException e) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A failure on the first page opens an error dialog that carries a
							// fresh task for retrying. A failure on a later page only hides the
							// footer spinner and shows the tap-to-retry row.
							if (limit == 0) {
								ErrorDialog errorDialog = new ErrorDialog(activity);
								errorDialog
										.randoMessageDialog(
												activity,
												e.getMessage(), loginid, "",
												new load_Alltickets(activity));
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

						@Override
						public void run() {
							if (limit == 0) {
								ErrorDialog errorDialog = new ErrorDialog(activity);
								errorDialog
										.randoMessageDialog(
												activity,
												e.getMessage(), loginid, "",
												new load_Alltickets(activity));
							} else {
								internet = false;
								if (progressBar.getVisibility() == View.VISIBLE)
									progressBar.setVisibility(View.GONE);
								relativeLayout.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			} catch (final Exception exception) {
				// Any other exception, including encoding failures before the request is sent,
				// gets the same first-page versus later-page handling as the network errors above.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (limit == 0) {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog
									.randoMessageDialog(
											activity,
											exception.toString(), loginid, "",
											new load_Alltickets(activity));
						} else {
							internet = false;
							if (progressBar.getVisibility() == View.VISIBLE)
								progressBar.setVisibility(View.GONE);
							relativeLayout.setVisibility(View.VISIBLE);
						}
					}
				});
				Log.e("Error", String.valueOf(exception.getMessage()));
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Cleared so the offset check at the end reflects only this run's parse; a failed call
			// leaves it null and the offset is not advanced.
			json = null;

			PendingAdapter = new PendingAdapter(Resolved_tickets.this,
					list_ressolved_tickets);

			try {

				if (reponse != null) {
					// After a refresh the old rows are dropped here, before the new page is
					// appended.
					if (!progress) {
						list_ressolved_tickets.clear();
						PendingAdapter.notifyDataSetChanged();
						progress = true;
					}

					json = new JSONTokener(reponse).nextValue();
					// A JSON object means the server has no more rows: paging stops, and the list
					// is hidden if it is still empty.
					if (json instanceof JSONObject) {
						JSONObject jsonObject = (JSONObject) json;
						String status = jsonObject.optString("status");

						if (status.contentEquals("failure")) {
							nodata = false;

							if (list_ressolved_tickets.size() == 0) {
								ressolved_ListView.setVisibility(View.GONE);
							}
							Toast.makeText(getApplicationContext(),"No more tickets", Toast.LENGTH_SHORT).show();
						}
					} else if (json instanceof JSONArray) {

						// Each array element becomes a Rowitem appended to the shared list.
						// Customers get every returned row with the resolver name and a label,
						// while employees get only rows whose status is "3".
						JSONArray jarray = new JSONArray(reponse);
						for (int i = 0; i < jarray.length() - 1; i++) {
							JSONObject jobject = jarray.getJSONObject(i);

							String status = jobject.optString("status");
							String category = jobject.optString("category");
							String last_update = jobject
									.optString("last_update");
							String ticketnumber = jobject
									.optString("ticket_number");
							String create_date = jobject
									.optString("created_date");
							jobject.optString("closed_date");
							String resolved_by = jobject
									.optString("resolved_by");
							String escalate = jobject
									.optString("escalation_level");
							String contact_person = jobject
									.optString("contact_person");
							String clientName = jobject.optString("client");

							if (userType.contentEquals("E")
									|| userType.contentEquals("SA")) {
								if (status.contentEquals("3")) {
									Rowitem item_rowitem = new Rowitem(
											ticketnumber, category,
											create_date,
											typedArray.getResourceId(1, -1),
											last_update, escalate, clientName,
											contact_person);
									list_ressolved_tickets.add(item_rowitem);
								}
							} else if (userType.contentEquals("C")) {
								Rowitem item_rowitem = new Rowitem(
										ticketnumber, category, create_date,
										typedArray.getResourceId(1, -1),
										resolved_by, "Resloved by : ",
										last_update);
								list_ressolved_tickets.add(item_rowitem);
							}
						}
						// rebuild the adapter while keeping the current scroll position
						int index = ressolved_ListView.getFirstVisiblePosition();
						View v = ressolved_ListView.getChildAt(0);
						int i = (v == null) ? 0 : v.getTop();
						ressolved_ListView.setAdapter(null);
						PendingAdapter adapter1 = new PendingAdapter(
								Resolved_tickets.this, list_ressolved_tickets);
						ressolved_ListView.setAdapter(adapter1);
						adapter1.notifyDataSetChanged();
						ressolved_ListView.setSelectionFromTop(index, i);
						if (adapter1.getCount() == 0) {
							ressolved_ListView.setVisibility(View.GONE);
						} else {
							ressolved_ListView.setVisibility(View.VISIBLE);
						}
						// This is the only place the in-flight flag is cleared, so after a failure
						// object, an error dialog or a network error, scroll paging stays blocked.
						loadinmore = false;

					} else {
						// A body that is neither a JSON object nor a JSON array is shown with its
						// status code in the error dialog, which also offers a retry task.
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.Dialog(activity, statusCode,
								reponse, loginid, "",
								new load_Alltickets(activity));
					}
				}
			} catch (JSONException e) {
				ErrorDialog errorDialog = new ErrorDialog(activity);
				errorDialog.Dialog(activity, statusCode,
						reponse, loginid, "", new load_Alltickets(activity));
			}

			// The offset is checked before it is advanced below. The first page's dialog is
			// therefore dismissed in the same run, while later pages remove the footer once a
			// response has arrived.
			if (limit == 0) {
				if (progressDialog != null)
					progressDialog.dismiss();
			} else {
				if (reponse != null) {
					internet = true;
					ressolved_ListView.removeFooterView(footer);
				}
			}
			if (json instanceof JSONArray) {
				// Advances by 10 only after an array response, so a failed or ended page is
				// requested again at the same offset.
				limit = limit + 10;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadinmore = true;
			// With progress false (after a refresh) no dialog or footer is shown. Otherwise the
			// first page gets a non-cancelable dialog, and later pages show the footer spinner,
			// adding the footer only if it is not already attached.
			if (progress) {
				if (limit == 0) {
					progressDialog = new ProgressDialog(Resolved_tickets.this);
					// The window feature has to be requested before show() is called.
					progressDialog.getWindow().requestFeature(
							Window.FEATURE_NO_TITLE);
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
					if (ressolved_ListView.getFooterViewsCount() == 0)
						ressolved_ListView.addFooterView(footer, null, true);
				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions past the list belong to the footer row, which is selectable, so they are
		// ignored.
		if (position >= list_ressolved_tickets.size())
			return;
		TicketId = list_ressolved_tickets.get(position).getTicketno();
		problem = list_ressolved_tickets.get(position).getproblem();
		// Without a connection the app goes to the NoInternet screen, passing the "resolvedTicket"
		// tag, and closes this list. Otherwise the ticket number and problem text are handed to
		// the chat screen.
		if (!connectionDetector.isConnectintoInternet()) {
			Intent inetIntent = new Intent(Resolved_tickets.this, NoInternet.class);
			inetIntent.putExtra("activity", "resolvedTicket");
			startActivity(inetIntent);
			finish();
		} else {
			Intent it = new Intent(Resolved_tickets.this, ChatActivity.class);
			Bundle bd = new Bundle();
			bd.putString("TicketID", TicketId);
			bd.putString("problem", problem);
			it.putExtras(bd);
			startActivity(it);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Any menu item, including the toolbar's up arrow, closes the screen.
		finish();

		return super.onOptionsItemSelected(item);
	}
}
