/*
 * Shows the user's closed helpdesk tickets as a paged list, fetched from the helpdesk endpoint
 * stored in preferences. onCreate starts the first load_Alltickets task. Pull-to-refresh resets
 * paging and reloads, and scrolling to the bottom fetches the next page while a footer shows a
 * spinner or a tap-to-retry row. The activity and the task share state through fields: limit is
 * the paging offset, lodinmore blocks overlapping scroll loads, progress decides whether results
 * append or replace, nodata stops paging, and internet pauses scroll loads after a failed page.
 * Tapping a row opens the chat screen for that ticket.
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

public class ClosedTickets extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView closed_ListView;
	private Preferences preferences;
	private Toolbar toolbar;
	private TextView title1;
	private String loginid;
	private String userType;
	private String cat_id;
	private String url;
	private String helpdeskURL;
	private ArrayList<Rowitem> list_closed_tickets;
	private ViewGroup footer;
	private ProgressBar progressBar;
	private RelativeLayout relativeLayout;
	/**
	 * Sent Base64-encoded as the status filter; for E and SA users only returned rows whose own
	 * status field is "4" are kept.
	 */
	private String status = "4";
	/**
	 * Set true in onPreExecute and doInBackground and cleared only after a JSON array is parsed in
	 * onPostExecute; while true, onScroll starts no new task.
	 */
	private boolean lodinmore = false;
	private String problem;
	private boolean userscrolled = false;
	/**
	 * Cleared when the server answers with a failure status object, which stops scroll paging;
	 * pull-to-refresh sets it back to true.
	 */
	private boolean nodata = true;
	/**
	 * True makes a load append to list_closed_tickets and show loading UI; false, set by
	 * pull-to-refresh, makes onPostExecute clear the list before parsing and onPreExecute show
	 * nothing.
	 */
	private boolean progress = false;
	/**
	 * Paging offset sent as the "limit" parameter, raised by 10 after each JSON-array response:
	 * the second page is requested with 10, the third with 20. Zero marks a first-page load, which
	 * uses the blocking dialog; later pages use the footer.
	 */
	private int limit = 0;
	private LayoutInflater inflater;
	private TypedArray typedArray;
	private MyConnection myConnection;
	private String[] response;
	private String reponse;
	private String[][] data;
	private int statusCode;
	private MyDatabase myDatabase;
	private SQLiteDatabase sqDatabase;
	private PendingAdapter PendingAdapter;
	private Object json;
	private String Ticketid;
	private ConnectionDetector connectionDetector;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Set false when a page after the first fails, which blocks scroll loads until a later load
	 * gets a response and sets it back to true.
	 */
	private boolean internet=true;
	private Context context;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.employee_customer_closed__tickets);

		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/Humanst521_Lt_BT_Light.ttf");
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.drawable.toolbar_logo);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		preferences = Preferences.getInstance(this);

		title1 = (TextView) findViewById(R.id.tootlbar_title);
		title1.setText("Closed Tickets");
		title1.setTypeface(face);

		loginid = preferences.getString("login_id");
		cat_id = preferences.getString("cat_id");
		userType = preferences.getString("userType");
		url = preferences.getString("url");
		helpdeskURL = preferences.getString("helpdeskComplete");
		list_closed_tickets= new ArrayList<Rowitem>();
		myConnection = new MyConnection(this);
		myDatabase=new MyDatabase(this);
		sqDatabase = myDatabase.getWritableDatabase();
		closed_ListView = (ListView)findViewById(R.id.listView_closed_tickets);

		typedArray = getResources().obtainTypedArray(R.array.status_pics);
		inflater = this.getLayoutInflater();
		// Inflated once and reused; it is attached to the list only while a later page loads and
		// removed once that page gets a response.
		footer = (ViewGroup) inflater.inflate(R.layout.footer,
				null);

		progressBar = (ProgressBar) footer
				.findViewById(R.id.progressBar_DAR_footer);

		relativeLayout = (RelativeLayout)footer.findViewById(R.id.footer_unabletoconnect);
		relativeLayout.setVisibility(View.GONE);
		// The retry row reruns the load with the unchanged limit, so the page that failed is
		// requested again.
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new load_Alltickets(ClosedTickets.this).execute();
			}
		});
		connectionDetector=new ConnectionDetector(this);
		swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_refresh_closed_tickets);
		swipeRefreshLayout.setColorSchemeResources(R.color.red,R.color.ora,R.color.blue,R.color.green);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// After the 2.5 second delay, paging resets to offset 0 with progress false so the
				// response replaces the list instead of appending; the refresh spinner stops here,
				// not when the load finishes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						nodata=true;
						progress=false;
						limit=0;
						if (!ConnectionDetector.isConnectintoInternet()) {
							showToast(getString(R.string.no_internet_connection));
						}
						else {
							new load_Alltickets(ClosedTickets.this).execute();
						}
						swipeRefreshLayout.setRefreshing(false);
					}
				},2500);
			}
		});
		// Makes the first load show the blocking progress dialog.
		progress=true;
		if (!ConnectionDetector.isConnectintoInternet()) {
			showToast(getString(R.string.no_more_tickets));
		}
		else {
			new load_Alltickets(this).execute();
		}
		closed_ListView.setOnItemClickListener(this);
		closed_ListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Only a touch scroll sets this, so the onScroll calls made while the first page
				// is laid out do not start paging.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){userscrolled = true;}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

				// Example: firstVisibleItem 5 and visibleItemCount 5 with totalItemCount 10 give
				// 10, so the bottom is reached; visibleItemCount < totalItemCount also requires
				// the list to be longer than the screen.
				final int lastvisibleitem = firstVisibleItem + visibleItemCount;
				if(userscrolled && internet && (lastvisibleitem == totalItemCount) && (lodinmore==false) && visibleItemCount<totalItemCount && nodata) {
					progress=true;
					if(ConnectionDetector.isConnectintoInternet())
					{
						new load_Alltickets(ClosedTickets.this).execute();
					}
				}
			}
		});
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper
				.wrap(newBase));
	}

	@Override
	protected void onDestroy() {
		// Closes the database opened writable in onCreate.
		sqDatabase.close();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions at or past the list size belong to the footer, so tapping the spinner or retry
		// row opens nothing.
		if (arg2 >= list_closed_tickets.size())
			return;
		Ticketid=list_closed_tickets.get(arg2).getTicketno();
		problem=list_closed_tickets.get(arg2).getproblem();
		if (!ConnectionDetector.isConnectintoInternet())
		{
			// Without a connection NoInternet is opened with "CloseTicket" as the caller tag and
			// this activity finishes.
			Intent intent=new Intent(ClosedTickets.this, NoInternet.class);
			intent.putExtra("activity","CloseTicket");
			startActivity(intent);
			finish();
		}
		else
		{
			Intent it=new Intent(ClosedTickets.this,ChatActivity.class);
			Bundle bd=new Bundle();
			bd.putString("TicketID",Ticketid);
			bd.putString("problem",problem);
			it.putExtras(bd);
			startActivity(it);
		}
	}

	/**
	 * Every menu item, including the up arrow, finishes the activity.
	 */
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		finish();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Loads one page: onPreExecute shows loading UI, doInBackground posts the request and stores
	 * the raw body and HTTP status in the activity fields reponse and statusCode, and
	 * onPostExecute parses them on the UI thread. An AsyncTask runs only once, so every retry,
	 * including those handed to ErrorDialog, builds a new instance.
	 */
	public class load_Alltickets extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		Activity activity;
		public load_Alltickets(Activity activity) {
			this.activity=activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			lodinmore = true;
			URL hosturl = null;
			response = null;
			reponse=null;
			// Service ids for this login are read locally and joined comma-delimited; only the
			// customer request sends them.
			final String[] id = myConnection.getService_id(loginid);
			String service = myConnection.convertCommadelimited(id);
			try {
				String login_base64 = Base64.encode(loginid.getBytes("UTF-8"));
				String stat_base64 = Base64.encode(status.getBytes("UTF-8"));
				String limit_String = String.valueOf(limit);
				String cat_id_base64 = Base64.encode(cat_id.getBytes("UTF-8"));
				String modulebase64 = Base64.encode("2".getBytes("UTF-8"));
				String funcBAse64 = Base64.encode(getResources().getString(R.string.HelpDesk_get_emp_ticket_status).getBytes("UTF-8"));
				String funCusBAse64 = Base64.encode(getResources().getString(R.string.HelpDesk_get_all_ticket_status).getBytes("UTF-8"));

				List<NameValuePair> list_namNameValuePairs = null;
				// E and SA users call the employee ticket function; C users call the all-tickets
				// function and also send service_id.
				if (userType.contentEquals("E") || userType.contentEquals("SA")) {
					hosturl = new URL(helpdeskURL);
					list_namNameValuePairs = new ArrayList<NameValuePair>();
					list_namNameValuePairs.add(new BasicNameValuePair("function",funcBAse64));
					list_namNameValuePairs.add(new BasicNameValuePair("module_id",modulebase64));
					list_namNameValuePairs.add(new BasicNameValuePair("cat_id",cat_id_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("id",login_base64));
					// The offset is the only parameter sent as plain text rather than Base64.
					list_namNameValuePairs.add(new BasicNameValuePair("limit",limit_String));
					list_namNameValuePairs.add(new BasicNameValuePair("status",stat_base64));
				}
				else if (userType.contentEquals("C")) {
					hosturl = new URL(helpdeskURL);
					list_namNameValuePairs = new ArrayList<NameValuePair>();
					list_namNameValuePairs.add(new BasicNameValuePair("function",funCusBAse64));
					list_namNameValuePairs.add(new BasicNameValuePair("module_id",modulebase64));
					list_namNameValuePairs.add(new BasicNameValuePair("cat_id",cat_id_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("id",login_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("service_id",service));
					list_namNameValuePairs.add(new BasicNameValuePair("limit",limit_String));
					list_namNameValuePairs.add(new BasicNameValuePair("status",stat_base64));
				}

				final URL finalHosturl = hosturl;
				try {
					ApiCallingclass apiCallingclass=new ApiCallingclass();
					response = apiCallingclass.callApi(list_namNameValuePairs,finalHosturl);
					reponse = response[0];
					// response[0] is the body and response[1] the HTTP status as text; statusCode
					// is used only to feed the error dialog.
					statusCode = Integer.valueOf(response[1]);
				} catch (final UnknownHostException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// On the first page a failed host lookup opens an error dialog with a
							// retry task. On later pages the footer swaps its spinner for the
							// retry row and internet=false halts scroll loads. The work is posted
							// to the main thread because doInBackground runs off it.
							if (limit == 0) {
								ErrorDialog errorDialog = new ErrorDialog(activity);
								errorDialog.randoMessageDialog(activity,e.getMessage(), loginid, "",new load_Alltickets(activity));
							} else {
								internet = false;
								if (progressBar.getVisibility() == View.VISIBLE)
									progressBar.setVisibility(View.GONE);

								relativeLayout.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			} catch (final ConnectTimeoutException e1) {
				// Connect timeouts get the same first-page dialog or later-page retry row as host
				// lookup failures.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (limit == 0) {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity,e1.getMessage(),loginid,"",new load_Alltickets(activity));
						} else {
							internet = false;
							if (progressBar.getVisibility() == View.VISIBLE)
								progressBar.setVisibility(View.GONE);

							relativeLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			}catch (Exception e1) {
				// Other failures are logged. reponse stays null, so onPostExecute skips
				// parsing. On later pages the footer shows the retry row.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (limit != 0) {
							internet = false;
							if (progressBar.getVisibility() == View.VISIBLE)
								progressBar.setVisibility(View.GONE);

							relativeLayout.setVisibility(View.VISIBLE);
						}
					}
				});
				Log.e("Error",String.valueOf(e1.getMessage()));
			}
			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Reset so the offset increment at the end only follows a JSON array parsed from this
			// response.
			json = null;
			PendingAdapter = new PendingAdapter(ClosedTickets.this, list_closed_tickets);
			try {
				if(reponse!=null)
				{
					// Refresh path: existing rows are dropped before the new first page is added.
					if(progress==false)
					{
						list_closed_tickets.clear();
						PendingAdapter.notifyDataSetChanged();
					}
					json=new JSONTokener(reponse).nextValue();
					if(json instanceof JSONObject){
						JSONObject jsonObject=(JSONObject)json;
						String status=jsonObject.optString("status");
						// A failure status means there are no more rows: paging stops, an empty
						// list is hidden and a toast is shown.
						if(status.contentEquals("failure")) {
							nodata = false;
							if (list_closed_tickets.size() == 0) {
								closed_ListView.setVisibility(View.GONE);
							}
							showToast(getString(R.string.no_more_tickets));
						}
					}
					else if (json instanceof JSONArray) {

						JSONArray jsonArray= new JSONArray(reponse);
						// The loop reads indices 0 to length()-2, so the last array element is
						// never turned into a row.
						for (int i = 0; i < jsonArray.length() - 1; i++) {
							JSONObject jobject = jsonArray.getJSONObject(i);
							String status=jobject.optString("status");
							String category=jobject.optString("category");
							String last_update=jobject.optString("last_update");
							String ticketnumber=jobject.optString("ticket_number");
							String create_date=jobject.optString("created_date");
							String closed_by=jobject.optString("closed_by");
							String escalate=jobject.optString("escalation_level");
							String clientName=jobject.optString("client");
							String contact_person=jobject.optString("contact_person");
							if (userType.contentEquals("E") || userType.contentEquals("SA")) {
									if (status.contentEquals("4")) {
										// Every closed row uses the icon at index 2 of
										// status_pics, or -1 if that entry has no resource.
										Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, typedArray.getResourceId(2, -1), last_update,escalate,clientName,contact_person);
											list_closed_tickets.add(item_rowitem);
								}
								}
								else if (userType.contentEquals("C")) {
									String closing = "Closed by : ";
									// Customer rows carry closed_by with the "Closed by : " label
									// instead of the escalation, client and contact fields.
									Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, typedArray.getResourceId(2, -1), closed_by, closing, last_update);
									list_closed_tickets.add(item_rowitem);
								}

						}
						// setAdapter scrolls back to the top, so the first visible position and
						// its pixel offset are saved here and restored with setSelectionFromTop,
						// keeping the view still when a page is appended.
						int index = closed_ListView.getFirstVisiblePosition();
						// Get The Top View of The ListView
						View v = closed_ListView.getChildAt(0);
						int top = (v == null) ? 0 : v.getTop();
						// Now When Adapter Data change set Back the Index and top
						PendingAdapter pendingAdapter=new PendingAdapter(ClosedTickets.this, list_closed_tickets);
						closed_ListView.setAdapter(pendingAdapter);
						pendingAdapter.notifyDataSetChanged();
						// set Back the index and top
						closed_ListView.setSelectionFromTop(index, top);
						if (pendingAdapter.getCount() == 0) {
							closed_ListView.setVisibility(View.GONE);
						} else {
							closed_ListView.setVisibility(View.VISIBLE);
						}
						lodinmore = false;
					}
					else
					{
						// A response that is neither an object nor an array goes to the error
						// dialog with its status code and body.
						ErrorDialog errorDialog=new ErrorDialog(activity);
						errorDialog.Dialog(activity,statusCode,reponse,loginid,"",new load_Alltickets(activity));
					}
				}
			}
				catch (JSONException e)
			{
				ErrorDialog errorDialog=new ErrorDialog(activity);
				errorDialog.Dialog(activity,statusCode,reponse,loginid,"",new load_Alltickets(activity));
			}
			// On a first-page load the dialog is dismissed if onPreExecute created one. On a later
			// page any response clears the offline flag and detaches the footer.
			if (limit == 0) {
				// no dialog is shown on a pull-to-refresh load
				if (progressDialog != null)
					progressDialog.dismiss();
			}
			else {
				if (response != null) {
					internet = true;
					closed_ListView.removeFooterView(footer);
				}
			}
			if(json instanceof JSONArray)
			{
				limit = limit + 10;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			lodinmore = true;
			// With progress false, as after pull-to-refresh, no dialog or footer is shown.
			if(progress) {
				if (limit == 0) {
					progressDialog = new ProgressDialog(ClosedTickets.this);
					progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("Please Wait...");
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
				} else {
					if (relativeLayout.getVisibility() == View.VISIBLE)
						relativeLayout.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					// The count check keeps the footer from being added twice.
					if (closed_ListView.getFooterViewsCount() == 0)
						closed_ListView.addFooterView(footer, null,
								true);
				}
			}
		}
	}
}
