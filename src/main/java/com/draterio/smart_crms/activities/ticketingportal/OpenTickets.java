/*
 * Shows the signed-in user's open helpdesk tickets in a list that loads in pages of ten. The
 * load_Alltickets task posts Base64-encoded fields to the helpdesk URL, parses the reply, and
 * appends or replaces rows in list_open_tickets. Several fields are shared between the scroll
 * listener, swipe-to-refresh and that task: limit, progress, nodata, internet and loadingmore.
 * Together they decide whether a page replaces or extends the list, and whether a full-screen
 * dialog or a footer spinner is shown. Taps open ChatActivity for "C" users; long presses let "E"
 * or "SA" users send a click-open request first.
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
import com.draterio.smart_crms.adapters.ticketingportal.OpenTicketAdapter;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.model.ticketingportal.OpenRowItems;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketException;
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

/**
 * A tap opens chat only for customer users, and a long press opens it only for "E" or "SA" users,
 * so each user type responds to one gesture.
 */
public class OpenTickets extends BaseActivity implements
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	private  Toolbar toolbar;
	private TextView title1;
	private ListView open_ListView;
	private ConnectionDetector connectionDetector;
	/**
	 * reponse holds the raw body from the last page request; it is set in doInBackground and read
	 * in onPostExecute, and null means no usable reply arrived.
	 */
	private String reponse,TicketID;
	private Object json;
	private String Problem;
	private int statusCode;
	private String userType;
	private String cat_id;
	private String loginId;
	private String url;
	private ProgressBar progressBar;
	private RelativeLayout relativeLayout;
	
	/**
	 * Set true when a page request starts, and set back to false only after a reply parses as a
	 * JSON array; while true, scrolling does not start another page.
	 */
	private boolean loadingmore = false;
	/**
	 * Becomes true after the first touch scroll, so the onScroll calls made while the list first
	 * lays out cannot trigger paging.
	 */
	private boolean userscrolled = false;
	/**
	 * Ticket status filter sent Base64-encoded in every page request.
	 */
	private String status="1";
	private ViewGroup footer;
	private TypedArray typedArray;
	private List<OpenRowItems> list_open_tickets;
	private OpenTicketAdapter adapter;
	private Preferences preferences;
	private SQLiteDatabase sqDatabase;
	private MyDatabase myDatabase;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Context context;
	private String helpdeskURL;
	private LayoutInflater inflater;
	private MyConnection myConnection;
	/**
	 * Cleared when the server answers with a "failure" object, which stops scroll paging until a
	 * swipe refresh sets it back to true.
	 */
	private boolean nodata=true;
	private String[] responseArray;
	/**
	 * True means pages are appended, with a dialog for the first page and a footer spinner for
	 * later ones; false (set by swipe refresh) means the list is cleared before the reply is
	 * added.
	 */
	private boolean progress = false;
	/**
	 * Set false when a later page fails, which blocks scroll paging until the retry footer is
	 * tapped and that page succeeds.
	 */
	private boolean internet = true;
	/**
	 * Row offset sent as the plain-text "limit" field; it grows by 10 after each array reply, e.g.
	 * 0 for the first request, then 10, then 20.
	 */
	private int limit =0;
	private String[][] data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employee_customer_open__tickets);
		
		preferences = Preferences.getInstance(this);
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Humanst521_Lt_BT_Light.ttf"); 
		 toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
		title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setText("Open Tickets");
        title1.setTypeface(type);

		open_ListView = (ListView) findViewById(R.id.listView_open_tickets);
		connectionDetector = new ConnectionDetector(OpenTickets.this);
		loginId=preferences.getString("login_id");
		cat_id=preferences.getString("cat_id");
		userType=preferences.getString("userType");
		url=preferences.getString("url");
		// The helpdesk endpoint used for every request in this activity, both page loads and the
		// click-open request.
		helpdeskURL =preferences.getString("helpdeskComplete");
		myConnection = new MyConnection(OpenTickets.this);
		myDatabase = new MyDatabase(this);
		// Held open for the life of the activity and closed in onDestroy.
		sqDatabase = myDatabase.getWritableDatabase();

		list_open_tickets = new ArrayList<OpenRowItems>();
		// Only index 0 of this array is used, as the status icon for every row.
		typedArray = getResources().obtainTypedArray(R.array.status_pics);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_open);
		swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.ora, R.color.blue, R.color.green);


		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// After a 2500 ms delay, paging restarts from offset 0 with progress false, so the
				// next reply replaces the list instead of extending it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						nodata=true;
						progress=false;
						limit=0;
						if(ConnectionDetector.isConnectintoInternet()){
							new load_Alltickets(OpenTickets.this).execute();
						}
						else{
							Intent it =new Intent(OpenTickets.this,NoInternet.class);
							it.putExtra("activity", "OpenTicket");
							startActivity(it);
							finish();
						}
						// The refresh spinner is stopped whether or not a load was started.
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 2500);
			}
		});


		inflater = getLayoutInflater();
		// The footer holds both the paging spinner and the "unable to connect" retry row;
		// onPreExecute adds it and onPostExecute removes it.
		footer = (ViewGroup) inflater.inflate(R.layout.footer, null);
		progressBar = (ProgressBar)footer.findViewById(R.id.progressBar_DAR_footer);
		relativeLayout =(RelativeLayout) footer.findViewById(R.id.footer_unabletoconnect);
		relativeLayout.setVisibility(View.GONE);
		// Retries the same page, because limit only advances after a successful array reply.
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new load_Alltickets(OpenTickets.this).execute();
			}
		});
		open_ListView.setOnItemClickListener(this);
		open_ListView.setOnItemLongClickListener(this);
		// Makes the first load from onStart show the blocking progress dialog and append to the
		// empty list.
		progress=true;
		open_ListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
					userscrolled = true;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: firstVisibleItem 5 and visibleItemCount 8 give 13; with 13 items in
				// total, and 8 less than 13, the next page is requested.
				int lastInscreen = firstVisibleItem + visibleItemCount;
				// The visibleItemCount < totalItemCount check skips paging when every row already
				// fits on screen.
				if (userscrolled && internet)
					if (lastInscreen == totalItemCount&& !loadingmore
							&& visibleItemCount < totalItemCount&& nodata&&ConnectionDetector.isConnectintoInternet() ){
						progress=true;
						new load_Alltickets(OpenTickets.this).execute();
					}
			}
		});
	}
@Override
	protected void onStart() {
		super.onStart();
		// A load runs on every start, including a return from ChatActivity; with no connection the
		// NoInternet screen is shown and this activity finishes.
		if(ConnectionDetector.isConnectintoInternet()){
			new load_Alltickets(this).execute();
		}
		else{
			Intent it =new Intent(this,NoInternet.class);
			it.putExtra("activity", "OpenTicket");
			startActivity(it);
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		sqDatabase.close();
		super.onDestroy();
	}
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the context so Calligraphy can apply its fonts to this activity's views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// Stored in fields because the long-press path sends TicketID from a background task.
		TicketID = list_open_tickets.get(position).getTicketno();
		Problem=list_open_tickets.get(position).getproblem();
		if(ConnectionDetector.isConnectintoInternet()){
			// Other user types get no response to a plain tap while online.
			if(userType.contentEquals("C")){
				Intent it =new Intent(OpenTickets.this, ChatActivity.class);
				Bundle bd = new Bundle();
				bd.putString("TicketID", TicketID);
				bd.putString("problem", Problem);
				it.putExtras(bd);
				startActivity(it);
			}
		}
		else{
			Intent it =new Intent(OpenTickets.this, NoInternet.class);
			it.putExtra("activity", "OpenTicket");
			startActivity(it);
			finish();
		}
	}

	/**
	 * Any menu item, including the toolbar up arrow, closes the screen.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		if(connectionDetector.isConnectintoInternet()){

			// For "E" or "SA" users, the click-open request is sent and the chat opens straight
			// away, without waiting for the request's reply.
			if(userType.contentEquals("E")||userType.contentEquals("SA")){

				TicketID = list_open_tickets.get(position).getTicketno();
				Problem=list_open_tickets.get(position).getproblem();
				new TaskFor_AssignTicket(OpenTickets.this).execute();

				Intent it =new Intent(OpenTickets.this, ChatActivity.class);
				Bundle bd = new Bundle();
				bd.putString("TicketID", TicketID);
				bd.putString("problem", Problem);
				it.putExtras(bd);
				startActivity(it);
			}
		}
		else{
			showToast(getString(R.string.no_internet_connection));
		}
		return true;
	}

	/**
	 * Loads one page of tickets. onPreExecute shows progress, doInBackground posts the request,
	 * and onPostExecute parses the reply, rebuilds the adapter and advances limit.
	 */
	public class load_Alltickets extends AsyncTask<Void, Void, Void> {
			ProgressDialog progressDialog;
		Activity activity;

		public load_Alltickets(Activity activity){
			this.activity=activity;
		}
			@Override
			protected Void doInBackground(Void... params) {
				// Results from an earlier run are cleared so that a failed request leaves reponse
				// null and onPostExecute skips parsing.
				reponse =null;
				 responseArray=null;
				statusCode=0;
				loadingmore=true;

				// The service ids are joined into one comma-delimited value, sent only in the
				// customer request.
				String[] id =myConnection.getService_id(loginId);
				String service =myConnection.convertCommadelimited(id);

				try {
					byte[] data = loginId.getBytes("UTF-8");
					String login_base64 = Base64.encode(data);
					String stat_base64 = Base64.encode(status.getBytes("UTF-8"));
					// limit is sent as plain text, while the other fields are Base64-encoded.
					String limit_String=String.valueOf(limit);
					String cat_id_base64=Base64.encode(cat_id.getBytes("UTF-8"));
					String modulebase64 = Base64.encode("2".getBytes("UTF-8"));

					String funcBAse64=Base64.encode(getResources().getString(R.string.HelpDesk_get_emp_ticket_status).getBytes("UTF-8"));
					String funCusBAse64=Base64.encode(getResources().getString(R.string.HelpDesk_get_all_ticket_status).getBytes("UTF-8"));

					URL Url;
					List<NameValuePair> list_namNameValuePairs ;

					// Employees and SA users call the employee ticket-status function; any other
					// user type calls the all-ticket function and also sends service_id.
					if(userType.contentEquals("E")||userType.contentEquals("SA")){

						Url = new URL(helpdeskURL);
						list_namNameValuePairs = new ArrayList<>();
						list_namNameValuePairs.add(new BasicNameValuePair("function", funcBAse64));
						list_namNameValuePairs.add(new BasicNameValuePair("module_id", modulebase64));
						list_namNameValuePairs.add(new BasicNameValuePair("cat_id", cat_id_base64));
						list_namNameValuePairs.add(new BasicNameValuePair("id", login_base64));
						list_namNameValuePairs.add(new BasicNameValuePair("limit", limit_String));
						list_namNameValuePairs.add(new BasicNameValuePair("status", stat_base64));
					}else {
						Url = new URL(helpdeskURL);
						list_namNameValuePairs = new ArrayList<>();
						list_namNameValuePairs.add(new BasicNameValuePair("function", funCusBAse64));
						list_namNameValuePairs.add(new BasicNameValuePair("module_id", modulebase64));
						list_namNameValuePairs.add(new BasicNameValuePair("cat_id", cat_id_base64));
						list_namNameValuePairs.add(new BasicNameValuePair("id", login_base64));
						list_namNameValuePairs.add(new BasicNameValuePair("service_id", service));
						list_namNameValuePairs.add(new BasicNameValuePair("limit", limit_String));
						list_namNameValuePairs.add(new BasicNameValuePair("status", stat_base64));
					}
					try {
						ApiCallingclass apiCallingclass = new ApiCallingclass();
						// callApi returns the body at index 0 and the HTTP status code, as text,
						// at index 1.
						responseArray =apiCallingclass.callApi(list_namNameValuePairs, Url);
						reponse=responseArray[0];
						statusCode=Integer.valueOf(responseArray[1]);

					} catch (final UnknownHostException e) {
						// Dialogs and views can only be changed on the UI thread, so the failure
						// handling is posted there from the background thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// If the first page fails, a dialog offering a retry task is
								// shown; if a later page fails, the footer spinner is hidden and
								// the retry row is shown.
								if (limit==0){
									ErrorDialog errorDialog = new ErrorDialog(activity);
									errorDialog.randoMessageDialog(activity,e.getMessage(), loginId, "", new load_Alltickets(activity));
								}else {
									internet = false;
									if (progressBar.getVisibility() == View.VISIBLE)
										progressBar.setVisibility(View.GONE);
									relativeLayout.setVisibility(View.VISIBLE);
								}
							}
						});
					} catch (final ConnectTimeoutException ex) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (limit==0){
									ErrorDialog errorDialog = new ErrorDialog(activity);
									errorDialog.randoMessageDialog(activity,ex.getMessage(), loginId, "", new load_Alltickets(activity));
								}else {
									internet = false;
									if (progressBar.getVisibility() == View.VISIBLE)
										progressBar.setVisibility(View.GONE);
									relativeLayout.setVisibility(View.VISIBLE);
								}
							}
						});
					}
					catch (final SocketException e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (limit==0){
									ErrorDialog errorDialog = new ErrorDialog(activity);
									errorDialog.randoMessageDialog(activity,e.getMessage(), loginId, "", new load_Alltickets(activity));
								}else {
									internet = false;
									if (progressBar.getVisibility() == View.VISIBLE)
										progressBar.setVisibility(View.GONE);
									relativeLayout.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				} catch (final Exception e) {
					// Any other failure, including encoding, URL or parse errors, gets the same
					// first-page versus later-page handling after it is logged.
					android.util.Log.e("Error", "Loading tickets failed", e);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (limit==0){
								ErrorDialog errorDialog = new ErrorDialog(activity);
								errorDialog.randoMessageDialog(activity,e.getMessage(), loginId, "", new load_Alltickets(activity));
							}else {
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


			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				json =null;
				// This adapter is replaced when an array reply arrives; on other paths it is the
				// one notified after a refresh clears the list.
				adapter = new OpenTicketAdapter(OpenTickets.this, list_open_tickets);
				if(reponse!=null){
					try {

						// After a swipe refresh, the old rows are dropped before the new first
						// page is parsed.
						if(!progress){
							list_open_tickets.clear();
							adapter.notifyDataSetChanged();
						}
						// The tokener peeks at the reply type: an object carries a status message,
						// an array carries ticket rows, and anything else goes to the error
						// dialog.
						json = new JSONTokener(reponse).nextValue();

						if (json instanceof JSONObject){
							JSONObject jsonObject = (JSONObject) json;

							String status = jsonObject.optString("status");

							// "failure" means there are no more tickets, so paging stops; the list
							// is hidden only if it is still empty.
							if (status.contentEquals("failure")){
								nodata=false;
								if (list_open_tickets.size()==0){
									open_ListView.setVisibility(View.GONE);
								}
								showToast(getString(R.string.no_more_tickets));
							}
						}
						else if(json instanceof JSONArray){
							JSONArray jsonArray;
							jsonArray = new JSONArray(reponse);
							// The loop stops one short of the array length, so the last element is
							// not read as a ticket row.
							for (int i = 0; i < jsonArray.length()-1; i++) {
								JSONObject jobject = jsonArray.getJSONObject(i);


								String status = jobject.getString("status");
								String category = jobject.optString("category");
								String ticketnumber = jobject.optString("ticket_number");
								String create_date = jobject.optString("created_date");
								String escalate=jobject.optString("escalation_level");
								String contact_person = jobject.optString("contact_person");
								String clientName=jobject.optString("client");

								// Only rows with status "1" or "6" are listed; others in the page
								// are skipped but still count toward the offset.
								if (status.contentEquals("1")||status.contentEquals("6")){

									// Staff rows also carry escalation level, client and contact
									// person, while customer rows use the shorter constructor.
									if(userType.contentEquals("E")||userType.contentEquals("SA")){

										OpenRowItems item_rowitem = new OpenRowItems(ticketnumber, category, create_date, typedArray.getResourceId(0, -1), escalate,clientName, contact_person);
										list_open_tickets.add(item_rowitem);
									} else {
										OpenRowItems item_rowitem = new OpenRowItems(ticketnumber, category, create_date, typedArray.getResourceId(0, -1));
										list_open_tickets.add(item_rowitem);
									}
								}
							}
							// Get the firstVisibleItem View
							int index = open_ListView.getFirstVisiblePosition();
							// The first child's top offset is kept so that, after the adapter is
							// replaced, the list stays where the user was looking rather than
							// jumping to the top.
							View v = open_ListView.getChildAt(0);
							int i = (v == null) ? 0 : v.getTop();

							// Detach the current adapter before replacing it
							open_ListView.setAdapter(null);

							// Call your adapter to show the list.
							adapter = new OpenTicketAdapter(OpenTickets.this, list_open_tickets);
							open_ListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// Set the position of the `ListView` like before you
							// update the list.
							open_ListView.setSelectionFromTop(index, i);
							// Set visibilty
							if (adapter.getCount() == 0) {
								open_ListView.setVisibility(View.GONE);

							} else {
								open_ListView.setVisibility(View.VISIBLE);
							}
							loadingmore =false;
						}else {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.Dialog(OpenTickets.this,  statusCode,reponse, loginId, "", new load_Alltickets(OpenTickets.this));
						}
					} catch (JSONException e) {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.Dialog(activity,statusCode,reponse, loginId, "", new load_Alltickets(activity));
					}
				}
				// With progress true, the first page closes its dialog; a later page removes the
				// footer only when a reply arrived, so on failure the retry row stays visible.
				if(progress){
					if(limit==0) {
						progressDialog.dismiss();
					}else {
						if (reponse!=null){
							internet = true;
							open_ListView.removeFooterView(footer);
						}
					}
				}
				// The offset moves on only after an array reply, so failure replies, error replies
				// or no reply retry the same offset.
				if(json instanceof JSONArray){
					limit=limit+10;
				}
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Set before the request starts, so onScroll cannot queue a second page while this
				// one runs.
				loadingmore=true;
				if(progress){
					// The blocking dialog is only for the first page; later pages use the footer
					// spinner, and the retry row is hidden while the request runs.
					if(limit==0){
						progressDialog = new ProgressDialog(OpenTickets.this);
						progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage("Please Wait...");
						progressDialog.setCancelable(false);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
					}else {
						if (relativeLayout.getVisibility()==View.VISIBLE)
							relativeLayout.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						// The count check keeps the footer from being added twice; passing false
						// makes it unselectable.
						if (open_ListView.getFooterViewsCount() == 0) {
							open_ListView.addFooterView(footer, null, false);
						}
					}
				}
			}
		}

		/**
		 * Sends the "click open" function with the Base64 ticket number. No onPostExecute is
		 * defined, so the reply is kept in local variables and not otherwise used here.
		 */
		public class TaskFor_AssignTicket extends AsyncTask<Void, Void, Void> {

			Activity activity;

			public TaskFor_AssignTicket(OpenTickets open_Tickets) {
				activity=open_Tickets;
			}

			@Override
			protected Void doInBackground(Void... params) {

				try {
					String[] assignResponseArray = null;
					String assignReponse = null;
					int assignStatusCode = 0;
					byte[] data = loginId.getBytes("UTF-8");
					String login_base64 = Base64.encode(data);
					// TicketID is the field set by onItemLongClick just before this task was
					// executed.
					String ticket_base64 = Base64.encode(TicketID.getBytes("UTF-8"));
					String cat_id_base64 = Base64.encode(cat_id.getBytes("UTF-8"));
					String modulebase64 = Base64.encode("2".getBytes("UTF-8"));
					String funcBAse64 = Base64.encode(getResources().getString(R.string.HelpDesk_click_open).getBytes("UTF-8"));

					URL URl = new URL(helpdeskURL);

					List<NameValuePair> list_namNameValuePairs = new ArrayList<NameValuePair>();
					list_namNameValuePairs.add(new BasicNameValuePair("function", funcBAse64));
					list_namNameValuePairs.add(new BasicNameValuePair("module_id", modulebase64));
					list_namNameValuePairs.add(new BasicNameValuePair("cat_id", cat_id_base64));
					// Besides the fields every request carries, this one adds the ticket number as
					// t_no.
					list_namNameValuePairs.add(new BasicNameValuePair("t_no", ticket_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("id", login_base64));

					try {
						ApiCallingclass apiCallingclass = new ApiCallingclass();
						assignResponseArray = apiCallingclass.callApi(list_namNameValuePairs, URl);
						assignReponse = assignResponseArray[0];
						assignStatusCode = Integer.valueOf(assignResponseArray[1]);
					} catch (UnknownHostException e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only an unknown host is reported to the user; other request
								// failures are printed to the log.
								showToast(getString(R.string.no_internet_connection));
							}
						});
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				} catch (final UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
				}
				return null;
			}
		}

	}
