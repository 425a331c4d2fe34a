/*
 * Shows a paged, pull-to-refresh list of helpdesk tickets with status "2" for the logged-in user,
 * and opens a chat screen for the ticket tapped. onCreate reads the login, category, user type and
 * endpoint from Preferences and starts a load_Alltickets task. The scroll listener starts further
 * tasks for later pages, and the swipe listener restarts from the first page. Each task posts its
 * parameters through ApiCallingclass on a background thread. Back on the UI thread it turns the
 * JSON reply into Rowitem entries in list_assigned_tickets and binds a new PendingAdapter. The
 * fields limit, progress, nodata, loadinmore and internet are shared by the listeners and the
 * task, and they decide whether another page may be requested and how loading is shown.
 */
package com.draterio.smart_crms.activities.ticketingportal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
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
import com.draterio.smart_crms.model.ticketingportal.Rowitem;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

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

public class AssignedTickets extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * reponse holds the raw body of the latest reply. It is reset to null before each request and
	 * stays null on any failure, which is how onPostExecute tells a failed call apart. The same
	 * text is forwarded to ChatActivity when a row is tapped.
	 */
	private String loginid, url, helpdeskURL, userType, reponse,cat_id;
	private Preferences preferences;
	private Object json;
	private PendingAdapter PendingAdapter;
	private TypedArray typedArray;
	private String[] responseArray;
	private String TIcketID;
	/**
	 * status is the ticket state sent with every request; onPostExecute also keeps only the rows
	 * whose own status is "2".
	 */
	private String problem,status="2";
	private String[][] data;
	private List<Rowitem> list_assigned_tickets; 
	private ListView assigned_ListView;
	private MyConnection myConnection;
	private ConnectionDetector connectionDetector;
	private ActionBar actionBar;
	private Toolbar toolbar;
	private TextView title1;
	/**
	 * loadinmore is set while a task runs and keeps the scroll listener from starting another.
	 * nodata turns false when the server answers with a failure object, which ends scroll paging
	 * until a swipe refresh. progress true means an indicator is shown and rows are appended;
	 * false, set by a swipe refresh, means the list is cleared on the next reply. internet turns
	 * false after a failed later page.
	 */
	private boolean loadinmore = false, userscrolled = false, nodata = true,
			progress = false,internet=true;
	private LayoutInflater inflater;
	private ViewGroup footer;
	private RelativeLayout relativeLayout;
	private ProgressBar progressBar;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * limit is the row offset sent to the server. It grows by 10 after each array reply and is
	 * reset to 0 by a swipe refresh. A value of 0 also selects the dialog-based paths over the
	 * footer-based ones.
	 */
	private int limit = 0,statusCode;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.employee_customer_assigned_tickets);
		preferences=Preferences.getInstance(AssignedTickets.this);

		Typeface face = Typeface.createFromAsset(getAssets(),"fonts/Humanst521_Lt_BT_Light.ttf");

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.drawable.toolbar_logo);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		title1 = (TextView) findViewById(R.id.tootlbar_title);
		title1.setText("Assigned Tickets");
		title1.setTypeface(face);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_assigned);

		swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.ora,
				R.color.blue, R.color.green);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// After the 2500 ms delay the flags are reset, so the next reply replaces
						// the list from offset 0 instead of appending to it. Because progress is
						// false, onPreExecute shows no dialog or footer for this load.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								nodata = true;
								progress = false;
								limit = 0;
								if (ConnectionDetector.isConnectintoInternet()!=true) {
									Toast.makeText(getApplicationContext(),
											"No Internet Connection",
											Toast.LENGTH_SHORT).show();
								} else {
									// call load data methid
									new load_Alltickets(AssignedTickets.this)
											.execute();
								}
								// The refresh spinner stops right after the task is started, not
								// when the task finishes.
								swipeRefreshLayout.setRefreshing(false);
							}

						}, 2500);
					}
				});
		// footer initialization
		inflater = getLayoutInflater();
		// The footer holds a spinner for later pages and a hidden tap-to-retry view. It is
		// attached to the list only in onPreExecute, and only for pages after the first.
		footer = (ViewGroup) inflater.inflate(R.layout.footer, null);
		progressBar = (ProgressBar) footer
				.findViewById(R.id.progressBar_DAR_footer);
		relativeLayout = (RelativeLayout) footer
				.findViewById(R.id.footer_unabletoconnect);
		relativeLayout.setVisibility(View.GONE);
		// Tapping the retry view repeats the request with the current limit, so the page that
		// failed is asked for again.
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new load_Alltickets(AssignedTickets.this).execute();
			}
		});
		//Shared Prefrences  getting values
		loginid = preferences.getString("login_id");
		cat_id = preferences.getString("cat_id");
		userType = preferences.getString("userType");
		url = preferences.getString("url");
		helpdeskURL = preferences.getString("helpdeskComplete");

		
		list_assigned_tickets = new ArrayList<Rowitem>();
		myConnection = new MyConnection(this);
		// get status picture resource id from array
		typedArray = getResources().obtainTypedArray(R.array.status_pics);
		connectionDetector = new ConnectionDetector(this);
		assigned_ListView = (ListView) findViewById(R.id.listView_assigned_tickets);

		// progress is true for the first load, so onPreExecute shows the blocking dialog and the
		// reply is appended rather than clearing the list.
		progress = true;
		if (ConnectionDetector.isConnectintoInternet()!=true) {
			Toast.makeText(getApplicationContext(), "No Internet Connection",
					Toast.LENGTH_SHORT).show();
		} else {
			// call load data methid
			new load_Alltickets(AssignedTickets.this).execute();
		}

		assigned_ListView.setOnItemClickListener(this);

		assigned_ListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// userscrolled is set on the first touch drag and never cleared, so paging cannot
				// start before the user has touched the list.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					userscrolled = true;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Example: with 10 rows and 7 on screen starting at position 3, lastInscreen is
				// 10, equal to totalItemCount, so the bottom has been reached.
				int lastInscreen = firstVisibleItem + visibleItemCount;

				if (userscrolled && internet && lastInscreen == totalItemCount
						&& !loadinmore) {
					// The visibleItemCount < totalItemCount check stops a list that fits on screen
					// from requesting more, and nodata stops requests once the server has reported
					// no more rows.
					if ((visibleItemCount < totalItemCount)   && nodata) {
						progress = true;

						if (ConnectionDetector.isConnectintoInternet()!=true) {
							Toast.makeText(getApplicationContext(),
									"No Internet Connection",
									Toast.LENGTH_SHORT).show();
						} else {
							new load_Alltickets(AssignedTickets.this)
									.execute();
						}
					}
				}

			}
		});

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its fonts to this activity's views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Each instance runs once, and retries build a new instance with the same activity. The task
	 * reads and writes the outer activity's fields, so the limit used for the request is the same
	 * one that onPostExecute later advances.
	 */
	public class load_Alltickets extends AsyncTask<Void, Void, Void> {
		Activity activity;
		ProgressDialog progressDialog;
		public load_Alltickets(Activity activity) {
			this.activity=activity;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			loadinmore = true;

			responseArray = null;
			reponse = null;
			statusCode=0;
			
			// get service ID from mycontact database using login ID
			String[] id = myConnection.getService_id(loginid);
			// The service IDs stored for this login are joined into one comma-delimited string. It
			// is sent unencoded, and only in the customer request.
			String service = myConnection.convertCommadelimited(id);

			try {
				// Every parameter except limit and service_id is sent as Base64 of its UTF-8
				// bytes. limit goes as a plain decimal, e.g. "20" for the third page.
				byte[] data = loginid.getBytes("UTF-8");
				final String login_base64 = Base64.encode(data);

				data = status.getBytes("UTF-8");
				final String stat_base64 = Base64.encode(data);
				
				String limit_String=Integer.toString(limit);
				
				data = cat_id.getBytes("UTF-8");
				final String cat_id_base64 = Base64.encode(data);
				
				data = "2".getBytes("UTF-8");
				final String modulebase64 = Base64.encode(data);

				data = getResources().getString(
						R.string.HelpDesk_get_emp_ticket_status).getBytes("UTF-8");
				final String funcEmpBAse64 = Base64.encode(data);

				data = getResources().getString(
						R.string.HelpDesk_get_all_ticket_status).getBytes("UTF-8");
				final String funcCusBAse64 = Base64.encode(data);

				URL Url;

				List<NameValuePair> list_namNameValuePairs;

				// User types E and SA use the employee ticket function and send no service_id.
				// Every other type uses the all-ticket function and adds service_id. Both post to
				// the same helpdesk URL.
				if (userType.contentEquals("E") || userType.contentEquals("SA")) {
					Url = new URL(helpdeskURL);
					
					// value that post to call calling api
					list_namNameValuePairs = new ArrayList<NameValuePair>();
					list_namNameValuePairs.add(new BasicNameValuePair("function",
							funcEmpBAse64));
					list_namNameValuePairs.add(new BasicNameValuePair("module_id",modulebase64));
					list_namNameValuePairs.add(new BasicNameValuePair("cat_id",cat_id_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("id",
							login_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("limit",
							limit_String));
					list_namNameValuePairs.add(new BasicNameValuePair("status",
							stat_base64));
				} else {
					Url = new URL(helpdeskURL);
					// value that post to call calling api
					list_namNameValuePairs = new ArrayList<NameValuePair>();
					list_namNameValuePairs.add(new BasicNameValuePair("function",
							funcCusBAse64));
					list_namNameValuePairs.add(new BasicNameValuePair("module_id",modulebase64));
					list_namNameValuePairs.add(new BasicNameValuePair("cat_id",cat_id_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("id",
							login_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("service_id",
							service));
					list_namNameValuePairs.add(new BasicNameValuePair("limit",
							limit_String));
					list_namNameValuePairs.add(new BasicNameValuePair("status",
							stat_base64));
				}
				
				try {
										
					ApiCallingclass apiCallingclass=new ApiCallingclass();
					// calling api and call service function for response
					responseArray = apiCallingclass.callApi(list_namNameValuePairs, Url);
					reponse = responseArray[0];
					statusCode=Integer.valueOf(responseArray[1]);
					
				} catch (final UnknownHostException ex) {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// On the first page, a failure shows an ErrorDialog whose retry runs a
							// fresh task. On later pages, internet is cleared to stop scroll
							// paging, the footer spinner is hidden and the tap-to-retry view is
							// shown instead.
							if (limit == 0) {

								ErrorDialog errorDialog = new ErrorDialog(activity);
								errorDialog.randoMessageDialog(activity,
										ex.getMessage(), loginid, "",
										new load_Alltickets(activity));
							} else {
								internet=false;
								if (progressBar.getVisibility() == View.VISIBLE) {
									progressBar.setVisibility(View.GONE);
								}
								relativeLayout.setVisibility(View.VISIBLE);
							}
						}
					});

				} catch (final ConnectTimeoutException e) {

					// A timeout gets the same first-page dialog or later-page footer retry as an
					// unknown host.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if (limit == 0) {

								ErrorDialog errorDialog = new ErrorDialog(
										activity);
								errorDialog.randoMessageDialog(activity,
										e.getMessage(), loginid, "",
										new load_Alltickets(activity));
							} else {
								internet=false;
								if (progressBar.getVisibility() == View.VISIBLE) {
									progressBar.setVisibility(View.GONE);
								}
								relativeLayout.setVisibility(View.VISIBLE);
							}
						}
					});

				} catch (final SocketException e) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if (limit == 0) {

								ErrorDialog errorDialog = new ErrorDialog(
										activity);
								errorDialog.randoMessageDialog(activity,
										e.getMessage(), loginid, "",
										new load_Alltickets(activity));
							} else {
								internet=false;
								if (progressBar.getVisibility() == View.VISIBLE) {
									progressBar.setVisibility(View.GONE);
								}
								relativeLayout.setVisibility(View.VISIBLE);
							}
						}
					});

				}

			} catch (final Exception e) {
				// Any other failure is logged, and reponse stays null. That includes a status
				// code that is not a number. On later pages the footer shows the tap-to-retry view.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Unlike the network cases, a failure here on the first page shows no
						// dialog; only the log entry records it.
						if (limit != 0) {
							internet=false;
							if (progressBar.getVisibility() == View.VISIBLE) {
								progressBar.setVisibility(View.GONE);
							}
							relativeLayout.setVisibility(View.VISIBLE);
						}
					}
				});
				Log.e("Error",String.valueOf(e.getMessage()));
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			json = null;
			PendingAdapter = new PendingAdapter(
					AssignedTickets.this, list_assigned_tickets);

			if (reponse != null) {

				try {
				
					// A swipe refresh sets progress to false, so the old rows are dropped only
					// once a reply has arrived. A failed refresh leaves the list as it was.
					if (!progress) {
						list_assigned_tickets.clear();
						PendingAdapter.notifyDataSetChanged();
					}
					
					// nextValue separates a JSON object, which is read only for its status field,
					// from an array of tickets. Any other value, such as a bare string, falls
					// through to the error dialog branch.
					json = new JSONTokener(reponse).nextValue();
					if (json instanceof JSONObject) {
						JSONObject jsonObject = (JSONObject) json;
						String status = jsonObject.optString("status");
							// A "failure" status clears nodata, so scrolling requests no more
							// pages until a swipe refresh. The list is hidden only if it holds
							// nothing yet. loadinmore is not cleared on this path.
							if (status.contentEquals("failure")) {
								nodata = false;
								if(list_assigned_tickets.size()==0)
								{
									assigned_ListView.setVisibility(View.GONE);
								}
							
								Toast.makeText(getApplicationContext(),
										"No more tickets", Toast.LENGTH_SHORT).show();
							}
							

					} else if (json instanceof JSONArray) {
						JSONArray jsonArray = new JSONArray(reponse);
						Rowitem item_rowitem;
						
						// The loop stops one short of the array's length, so the final element is
						// not read as a ticket.
						for (int i = 0; i < jsonArray.length() - 1; i++) {
							JSONObject jobject = jsonArray.getJSONObject(i);
							// getString throws JSONException if category, status, ticket_number or
							// created_date is absent, which sends the whole reply to the error
							// dialog. The remaining fields default to empty through optString.
							String category = jobject.getString("category");
							String status = jobject.getString("status");
							String last_update = jobject.optString("last_update");
							String assigned_to = jobject.optString("assign_to");
							String ticketnumber = jobject.getString("ticket_number");
							String create_date = jobject.getString("created_date");
							String contact_person = jobject.optString("contact_person");
							String escalate = jobject.optString("escalation_level");
							String clientName = jobject.optString("client");

							// Employees and SA see a row only while assign_to is empty, and that
							// row carries escalation, client and contact details. Other users see
							// every status "2" row, with the assignee and an "Assign to : " label.
							// getResourceId returns -1 if index 3 holds no resource.
							if (status.contentEquals("2")) {

								if (userType.contentEquals("E")	|| userType.contentEquals("SA")) {

									if (assigned_to.contentEquals("")) {

										item_rowitem = new Rowitem(
												ticketnumber, category,
												create_date, typedArray
														.getResourceId(3, -1),
												last_update, escalate,
												clientName, contact_person);
										list_assigned_tickets.add(item_rowitem);
									}

								} else {

									item_rowitem = new Rowitem(ticketnumber,
											category, create_date, typedArray
													.getResourceId(3, -1),
											assigned_to, "Assign to : ",
											last_update);
									list_assigned_tickets.add(item_rowitem);
								}

							}

						}

						// The first visible position and the top offset of its view are captured
						// before the new adapter is set and restored afterwards, so appending a
						// page does not jump the list to the top. Example: row 12 scrolled 40 px
						// above the edge gives index 12 and i -40.
						int index =assigned_ListView.getFirstVisiblePosition();
						 View v = assigned_ListView.getChildAt(0);
						 int i = (v == null) ? 0 : v.getTop();  
						
						PendingAdapter adapter=new PendingAdapter(AssignedTickets.this, list_assigned_tickets);
						assigned_ListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						assigned_ListView.setSelectionFromTop(index, i);
						// An empty result hides the list, for example when every row in the reply
						// was filtered out.
						if(adapter.getCount()==0)
							assigned_ListView.setVisibility(View.GONE);
						else
							assigned_ListView.setVisibility(View.VISIBLE);
						// Only this branch clears loadinmore, which the scroll listener checks
						// before starting another page.
						loadinmore=false;
					} else {
						ErrorDialog errorDialog=new ErrorDialog(activity);
						errorDialog.Dialog(activity, statusCode, reponse,
								loginid,"", 
								new load_Alltickets(activity));
					}
				} catch (JSONException e) {
					ErrorDialog errorDialog=new ErrorDialog(activity);
					errorDialog.Dialog(activity, statusCode, reponse,loginid,"", 
							new load_Alltickets(activity));
					
				}

			}
			if (limit == 0) {
				// the dialog is only shown when loading was started with progress set
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} else {
				// On later pages, any reply restores internet and removes the footer. After a
				// failure the footer stays, so its retry view remains tappable.
				if (reponse != null) {
					internet=true;
					assigned_ListView.removeFooterView(footer);

				}

			}
			// The offset advances only for array replies, e.g. from 0 to 10 after the first page.
			// A failure object or an error leaves the next request at the same offset.
			if (json instanceof JSONArray) {
				limit = limit + 10;
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadinmore = true;
			// With progress false, as after a swipe refresh, no indicator is shown. The first page
			// blocks the screen with a dialog that cannot be cancelled. Later pages hide the retry
			// view, show the footer spinner and attach the footer once, as a view that cannot be
			// selected.
			if (progress) {
				if (limit == 0) {
					progressDialog = new ProgressDialog(
							AssignedTickets.this);
					// requestFeature has to run before show(), because a window feature cannot be
					// requested once the window's content is set.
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
					if (assigned_ListView.getFooterViewsCount() == 0) {
						assigned_ListView.addFooterView(footer, null, false);
					}
				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the list position. It matches the index in list_assigned_tickets because the
		// list has no header view.
		TIcketID = list_assigned_tickets.get(arg2).getTicketno();
		problem = list_assigned_tickets.get(arg2).getproblem();

		// Without a connection, the NoInternet screen opens with an "activity" extra naming this
		// screen, and this activity finishes. Otherwise ChatActivity receives the ticket number,
		// the problem text and the full raw body of the last reply.
		if (ConnectionDetector.isConnectintoInternet()!=true) {
			Intent it = new Intent(this, NoInternet.class);
			it.putExtra("activity", "AssignedTicket");
			startActivity(it);
			finish();
		} else {
			Intent it = new Intent(this, ChatActivity.class);
			Bundle bd = new Bundle();
			bd.putString("TicketID", TIcketID);
			bd.putString("problem", problem);
			bd.putString("response", reponse);
			it.putExtras(bd);
			startActivity(it);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every menu item, including the up arrow enabled in onCreate, closes the activity.
		finish();

		return super.onOptionsItemSelected(item);
	}

}
