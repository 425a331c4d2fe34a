/*
 * Shows a user's pending help-desk tickets in a paged ListView, and opens a ticket's chat screen
 * on tap or long press. Each page is fetched by an AsyncTask that Base64-encodes values read from
 * Preferences into form pairs, posts them to the stored help-desk URL through ApiCallingclass, and
 * turns a JSON array reply into Rowitem rows shown by PendingAdapter. The tasks share the
 * fragment's fields: limit is the page offset and grows by 10 after each array reply, while
 * loadinmor, havedata and internet gate further loads from the scroll listener. load_Ten_tickets
 * rebuilds the list after visibility or pull-to-refresh resets limit to 0, load_Alltickets appends
 * the next page, and TaskFor_AssignTicket posts an assign request on long press.
 */
package com.draterio.smart_crms.fragments.ticketingportal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.ticketingportal.ChatActivity;
import com.draterio.smart_crms.adapters.ticketingportal.PendingAdapter;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.model.ticketingportal.Rowitem;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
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

/**
 * Registers itself as both the item click and the item long-click listener for the list in
 * onCreateView. The long-click handler returns true, so a long press never also fires onItemClick.
 */
public class PendingTickets extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Footer view holding the paging spinner and the tap-to-retry layout; it is added only while a
	 * later page loads and removed once a reply arrives.
	 */
	private ViewGroup footer;
	private View rootview;
	private List<Rowitem> list_Rowitems;
	private BaseActivity activityContext;
	private String reponse, TicketID, Problem, loginid, url, helpdeskURL,
			userType, cat_id;
	private ListView pending_listListView;
	private TypedArray typedArray;
	/**
	 * Sent Base64-encoded as the status parameter, and only in customer requests.
	 */
	private String status = "12";
	/**
	 * Row offset of the next page request, sent as plain text. It goes 0, 10, 20 as array replies
	 * arrive. A value of 0 also makes the tasks use a blocking dialog instead of the footer
	 * spinner.
	 */
	private int limit = 0;
	/**
	 * Set when a background fetch starts and cleared only after an array reply is shown. While it
	 * is set, the scroll listener starts no new page, and this includes the time after an error or
	 * object reply until a later load returns an array.
	 */
	private boolean loadinmor = false;
	private Preferences preferences;
	private String[] responseArray;
	private ProgressBar progressBar;
	private RelativeLayout relativeLayout;
	private boolean userScrolled = false;
	/**
	 * Cleared when the server answers a page request with a failure object, which stops
	 * scroll-triggered paging until a refresh or visibility reset sets it true again.
	 */
	private boolean havedata = true;
	/**
	 * Decides whether load_Ten_tickets shows and later dismisses any progress UI: true when the
	 * page becomes visible, false for pull-to-refresh, whose own spinner is shown instead.
	 */
	private boolean progress = false;
	/**
	 * Parsed reply of the last task; only an array here lets limit advance at the end of
	 * onPostExecute.
	 */
	private Object json;
	private int statusCode = 0;
	/**
	 * Set false when a later-page request fails, which stops scroll loading until a later page
	 * gets a reply, for instance after tapping the retry footer.
	 */
	private boolean internet = true;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.employee_customer_pending_tickets,
				null);
		// Needed so onCreateOptionsMenu is called, where the search items are shown or hidden by
		// userType.
		setHasOptionsMenu(true);
		activityContext = (BaseActivity) getActivity();

		preferences = Preferences.getInstance(activityContext);
		swipeRefreshLayout = (SwipeRefreshLayout) rootview
				.findViewById(R.id.swipe_refresh_pending_actvity);
		swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.ora,
				R.color.blue, R.color.green);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				final Handler handler = new Handler();
				// The reload runs 2500 ms after the pull. It resets paging to the first page with
				// progress false, so load_Ten_tickets shows no dialog, and it stops the refresh
				// spinner right away whether or not a load started.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						limit = 0;
						havedata = true;
						progress = false;
						if (ConnectionDetector.isConnectintoInternet()) {

							new load_Ten_tickets(getActivity()).execute();
						}

						swipeRefreshLayout.setRefreshing(false);
					}
				}, 2500);
			}
		});
		// Read once here; all three tasks post to this URL.
		helpdeskURL = preferences.getString("helpdeskComplete");
		footer = (ViewGroup) activityContext.getLayoutInflater().inflate(
				R.layout.footer, null);
		progressBar = (ProgressBar) footer
				.findViewById(R.id.progressBar_DAR_footer);
		relativeLayout = (RelativeLayout) footer
				.findViewById(R.id.footer_unabletoconnect);
		// Hidden until a later-page request fails; tapping it retries the next page with
		// load_Alltickets.
		relativeLayout.setVisibility(View.GONE);
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new load_Alltickets(getActivity()).execute();
			}
		});
		pending_listListView = (ListView) rootview
				.findViewById(R.id.listView_pending_tickets);
		// Row icons: index 3 is used for rows with an assignee and index 0 for customer rows of
		// status 1 or 6, with -1 if the entry is missing.
		typedArray = getResources().obtainTypedArray(R.array.status_pics);
		loginid = preferences.getString("login_id");
		userType = preferences.getString("userType");
		cat_id = preferences.getString("cat_id");

		// Shared row list: load_Ten_tickets clears it, load_Alltickets appends to it, and the
		// click handlers index into it by position.
		list_Rowitems = new ArrayList<>();
		pending_listListView.setOnItemClickListener(this);
		pending_listListView.setOnItemLongClickListener(this);
		pending_listListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a scroll state change sets this, so onScroll calls made while the list
				// first lays out do not trigger paging.
				userScrolled = true;

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int lastInscreen = firstVisibleItem + visibleItemCount;
				// load the next page once the user has scrolled to the bottom
				if (userScrolled && internet) {

					// Example: with first 5, visible 5 and total 10, lastInscreen is 10, which
					// equals the total, and 5 < 10, so the next page loads. A list that fits on
					// screen (visible 10 of 10) never pages.
					if ((lastInscreen == totalItemCount) && (!loadinmor)) {
						if (visibleItemCount < totalItemCount) {
							if (havedata) {
								if (ConnectionDetector.isConnectintoInternet()) {
									new load_Alltickets(getActivity())
											.execute();
								}
							}
						}

					}
				}

			}

		});
		return rootview;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps by non-customers or while offline do nothing.
		TicketID = list_Rowitems.get(position).getTicketno();
		Problem = list_Rowitems.get(position).getproblem();

		if (ConnectionDetector.isConnectintoInternet()) {
			if (userType.contentEquals("C")) {
				Intent intent = new Intent(activityContext, ChatActivity.class);
				Bundle bd = new Bundle();
				bd.putString("TicketID", TicketID);
				bd.putString("problem", Problem);
				intent.putExtras(bd);
				startActivity(intent);
			}
		}
	}

	/**
	 * Called by a pager-style host when the page becomes visible. Each call restarts from the
	 * first page with progress true, so a blocking dialog is shown.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			limit = 0;
			havedata = true;
			progress = true;
			if (ConnectionDetector.isConnectintoInternet()) {

				new load_Ten_tickets(getActivity()).execute();
			}

		}

	}

	/**
	 * Loads the page at the current offset and replaces the list contents. On failure at offset 0
	 * it shows an ErrorDialog whose retry is a fresh load_Ten_tickets.
	 */
	public class load_Ten_tickets extends AsyncTask<Void, Void, Void> {

		Activity activity;
		MyConnection connection = new MyConnection(getActivity());
		ProgressDialog progressDialog;

		public load_Ten_tickets(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// With progress false nothing is shown, and onPostExecute skips the dismissal to
			// match.
			if (progress) {
				if (limit == 0) {

					// With limit 0 a non-cancelable dialog blocks the screen. Otherwise the footer
					// spinner is shown under the list, and the footer is added only once.
					progressDialog = new ProgressDialog(getActivity());
					progressDialog.getWindow()
							.requestFeature(Window.FEATURE_NO_TITLE);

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

					if (pending_listListView.getFooterViewsCount() == 0) {
						pending_listListView.addFooterView(footer, null, false);
					}
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The shared reply fields are reset first, so onPostExecute never reads an earlier
			// task's reply when this call fails.
			loadinmor = true;
			responseArray = null;
			reponse = null;
			json = null;
			statusCode = 0;
			url = preferences.getString("url");
			// Login and category ids are re-read at run time rather than taken from onCreateView.
			loginid = preferences.getString("login_id");
			cat_id = preferences.getString("cat_id");

			// Service ids are looked up through MyConnection for the login id and combined into
			// one string. It is sent as is, not Base64-encoded, and only in customer requests.
			String[] id = connection.getService_id(loginid);
			String service = connection.convertCommadelimited(id);
			byte[] data;
			try {
				data = loginid.getBytes("UTF-8");
				String login_base64 = Base64.encode(data);
				String stat_base64 = Base64.encode(status.getBytes("UTF-8"));
				// Unlike the other values, the offset goes out as plain decimal text.
				String limit_String = String.valueOf(limit);
				String moduleBAse64 = Base64.encode("2".getBytes("UTF-8"));
				String cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));
				String funcOtherBase64 = Base64.encode(getResources()
						.getString(R.string.HelpDesk_get_other_ticket)
						.getBytes("UTF-8"));
				String funcPendingBAse64 = Base64.encode(getResources()
						.getString(R.string.HelpDesk_get_pending_ticket)
						.getBytes("UTF-8"));
				URL Url = null;
				List<NameValuePair> list_namNameValuePairs = null;
				// E and SA users request other tickets without service_id or status; C users
				// request pending tickets with both.
				if (userType.contentEquals("E") || userType.contentEquals("SA")) {

					Url = new URL(helpdeskURL);
					list_namNameValuePairs = new ArrayList<>();
					list_namNameValuePairs
							.add(new BasicNameValuePair("function",
									funcOtherBase64));

					list_namNameValuePairs.add(new BasicNameValuePair(
							"module_id", moduleBAse64));
					list_namNameValuePairs.add(new BasicNameValuePair("cat_id",
							cat_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("id",
							login_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("limit",
							limit_String));
				} else {
					if (userType.contentEquals("C")) {

						Url = new URL(helpdeskURL);
						list_namNameValuePairs = new ArrayList<>();
						list_namNameValuePairs
								.add(new BasicNameValuePair("function",
										funcPendingBAse64));

						list_namNameValuePairs.add(new BasicNameValuePair(
								"module_id", moduleBAse64));
						list_namNameValuePairs.add(new BasicNameValuePair(
								"cat_id", cat_base64));
						list_namNameValuePairs.add(new BasicNameValuePair(
								"id", login_base64));
						list_namNameValuePairs.add(new BasicNameValuePair(
								"service_id", service));
						list_namNameValuePairs.add(new BasicNameValuePair(
								"limit", limit_String));
						list_namNameValuePairs.add(new BasicNameValuePair(
								"status", stat_base64));
					}
				}
				try {
					ApiCallingclass apiCallingclass = new ApiCallingclass();
					responseArray = apiCallingclass.callApi(
							list_namNameValuePairs, Url);

					// Index 0 holds the body and index 1 a numeric code as text. The code is kept
					// for the error dialog shown when the body is neither an object nor an array.
					reponse = responseArray[0];
					statusCode = Integer.valueOf(responseArray[1]);

				}

				catch (final ConnectTimeoutException e) {
					// ConnectTimeoutException extends IOException, so it must be caught first. The
					// handler runs on the UI thread: at offset 0 it offers a retry dialog, and at
					// later offsets it hides the spinner, shows the retry footer and sets internet
					// false.
					activityContext.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (limit == 0) {
								ErrorDialog errorDialog = new ErrorDialog(
										activity);
								errorDialog
										.randoMessageDialog(
												activity,
												e.getMessage(),
												loginid,
												"",
												new load_Ten_tickets(
														activity));
							} else {
								internet = false;
								if (progressBar.getVisibility() == View.VISIBLE) {
									progressBar.setVisibility(View.GONE);
								}
								relativeLayout.setVisibility(View.VISIBLE);
							}
						}
					});

					e.printStackTrace();
				} catch (final IOException e1) {

					// Other I/O failures get the same handling; reponse stays null, so
					// onPostExecute leaves the rows as they are.
					activityContext.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if (limit == 0) {
								ErrorDialog errorDialog = new ErrorDialog(
										activity);
								errorDialog
										.randoMessageDialog(
												activity,
												e1.getMessage(),
												loginid,
												"",
												new load_Ten_tickets(
														activity));
							} else {
								internet = false;
								if (progressBar.getVisibility() == View.VISIBLE) {
									progressBar.setVisibility(View.GONE);
								}
								relativeLayout.setVisibility(View.VISIBLE);
							}
						}
					});

				}

			} catch (Exception e1) {
				// Encoding, URL and other errors are only logged, leaving reponse null.
				Log.e("Error", String.valueOf(e1.getMessage()));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			PendingAdapter adapter = new PendingAdapter(activityContext,
					list_Rowitems);
			try {
				if (reponse != null) {
					// The list is emptied only when a reply arrived, so a failed call keeps the
					// rows already shown.
					list_Rowitems.clear();
					adapter.notifyDataSetChanged();
					json = new JSONTokener(reponse).nextValue();
					if (json instanceof JSONObject) {
						JSONObject jsonObject = (JSONObject) json;

						String status = jsonObject.getString("status");
						// A failure object means no tickets came back, so the list is hidden after
						// a toast.
						if (status.contentEquals("failure")) {
							activityContext.showToast(activity
									.getString(R.string.no_more_tickets));
							pending_listListView.setVisibility(View.GONE);
						}
					} else {
						if (json instanceof JSONArray) {
							JSONArray jsonArray = (JSONArray) json;
							// The loop stops one short of the array's end, so an array of 11
							// objects yields at most 10 rows.
							for (int i = 0; i < jsonArray.length() - 1; i++) {
								JSONObject jobject = jsonArray.getJSONObject(i);
								String status = jobject.optString("status");
								String ticketnumber = jobject
										.optString("ticket_number");
								String category = jobject.optString("category");
								String last_update = jobject
										.optString("last_update");
								String assigned_to = jobject
										.optString("assign_to");
								String create_date = jobject
										.optString("created_date");
								jobject.optString("closed_date");
								String escalate = jobject
										.optString("escalation_level");
								String contact_person = jobject
										.optString("contact_person");
								String clientName = jobject
										.optString("client");
								// Staff rows carry the assignee, escalation level, client and
								// contact person. Customer rows are built only for statuses 1 or 6
								// (short form, icon 0) and 2 (with assignee, icon 3); other
								// statuses add no row.
								if (userType.contentEquals("E") || userType.contentEquals("SA")) {

									Rowitem item_rowitem = new Rowitem(
											ticketnumber, category, create_date,
											typedArray.getResourceId(3, -1),
											assigned_to, "Assign to : ",
											last_update, escalate,clientName,contact_person);
									list_Rowitems.add(item_rowitem);

								} else {
									if (userType.contentEquals("C")) {
										if (status.equals("1")
												|| status.equals("6")) {
											pending_listListView
													.setVisibility(View.VISIBLE);
											Rowitem iRowitem = new Rowitem(
													ticketnumber,
													category,
													create_date,
													typedArray.getResourceId(0,
															-1), last_update);
											list_Rowitems.add(iRowitem);
										} else {
											if (status.equals("2")) {
												pending_listListView
														.setVisibility(View.VISIBLE);
												Rowitem item_rowitem = new Rowitem(
														ticketnumber, category,
														create_date, typedArray
																.getResourceId(
																		3, -1),
														assigned_to,
														"Assign to : ",
														last_update);
												list_Rowitems.add(item_rowitem);
											} else {
												pending_listListView
														.setVisibility(View.GONE);
											}
										}
									}
								}
							}
							// keep the current scroll position after resetting the adapter
							int index = pending_listListView
									.getFirstVisiblePosition();
							View v = pending_listListView.getChildAt(0);
							// Pixel offset of the first visible child from the list top, or 0 when
							// there is none, so setSelectionFromTop restores the exact position
							// after the adapter is replaced.
							int i = v == null ? 0 : (v.getTop());

							pending_listListView.setAdapter(adapter);
							pending_listListView.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
							pending_listListView.setSelectionFromTop(index, i);
							// Paging is re-enabled only here, after an array reply.
							loadinmor = false;

						} else {
							// A reply that is neither an object nor an array, such as a bare
							// string, goes with its code to ErrorDialog, with a fresh load as the
							// retry.
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.Dialog(activity, statusCode, reponse,
									loginid, "", new load_Ten_tickets(activity));

						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Mirrors onPreExecute and must run before limit grows: with progress true and limit
			// 0, a dialog was built and is dismissed here.
			if (progress) {
				if (limit == 0) {

					progressDialog.dismiss();
				} else {
					if (reponse != null) {
						internet = true;
						pending_listListView.removeFooterView(footer);
					}
				}
			}

			// Only an array reply advances the offset: after the first page limit goes from 0 to
			// 10, and the next scroll load asks from 10.
			if (json instanceof JSONArray) {
				limit = limit + 10;
			}

		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Only E and SA users see the search item; search_customer is hidden for everyone.
		if (userType.contentEquals("E") || userType.contentEquals("SA")) {

			MenuItem item = menu.findItem(R.id.search);
			MenuItem item2 = menu.findItem(R.id.search_customer);
			item2.setVisible(false);
			item.setVisible(true);
		} else {
			MenuItem item = menu.findItem(R.id.search);
			MenuItem item2 = menu.findItem(R.id.search_customer);
			item2.setVisible(false);
			item.setVisible(false);
		}
	}

	/**
	 * Fetches the page at the current offset and appends its rows. It is started by scrolling to
	 * the bottom or by tapping the retry footer. Unlike load_Ten_tickets it always shows progress
	 * UI, and it treats a failure object as the end of the data.
	 */
	public class load_Alltickets extends AsyncTask<Void, Void, Void> {

		Activity activity;
		MyConnection connection = new MyConnection(getActivity());
		ProgressDialog progressDialog;

		public load_Alltickets(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Limit is still 0 here only if no array has arrived yet; in that case the blocking
			// dialog is used, as in a full load.
			if (limit == 0) {

				progressDialog = new ProgressDialog(getActivity());
				progressDialog.getWindow().requestFeature(
						Window.FEATURE_NO_TITLE);

				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Please Wait...");
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();

			} else {
				if (relativeLayout.getVisibility() == View.VISIBLE) {
					relativeLayout.setVisibility(View.GONE);
				}
				progressBar.setVisibility(View.VISIBLE);

				if (pending_listListView.getFooterViewsCount() == 0) {
					pending_listListView.addFooterView(footer, null, false);
				}
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			loadinmor = true;
			responseArray = null;
			reponse = null;
			json = null;
			statusCode = 0;
			loginid = preferences.getString("login_id");
			// userType is re-read here, unlike in load_Ten_tickets, so the request branch below
			// follows the stored value.
			userType = preferences.getString("userType");
			cat_id = preferences.getString("cat_id");

			String[] id = connection.getService_id(loginid);
			url = preferences.getString("url");
			String service = connection.convertCommadelimited(id);
			byte[] data;
			try {
				data = loginid.getBytes("UTF-8");
				String login_base64 = Base64.encode(data);
				String stat_base64 = Base64.encode(status.getBytes("UTF-8"));
				String limi_String = String.valueOf(limit);
				String module_base64 = Base64.encode("2".getBytes("UTF-8"));
				String cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));
				String funcOtherBase64 = Base64.encode(getResources()
						.getString(R.string.HelpDesk_get_other_ticket)
						.getBytes("UTF-8"));
				String funcPendingBAse64 = Base64.encode(getResources()
						.getString(R.string.HelpDesk_get_pending_ticket)
						.getBytes("UTF-8"));
				URL URl;
				List<NameValuePair> list_namNameValuePairs;
				// Every userType other than E or SA takes the customer request, with service_id
				// and status.
				if (userType.contentEquals("E") || userType.contentEquals("SA")) {

					URl = new URL(helpdeskURL);
					list_namNameValuePairs = new ArrayList<>();
					list_namNameValuePairs
							.add(new BasicNameValuePair("function",
									funcOtherBase64));

					list_namNameValuePairs.add(new BasicNameValuePair(
							"module_id", module_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("cat_id",
							cat_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("id",
							login_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("limit",
							limi_String));
				} else {

					URl = new URL(helpdeskURL);
					list_namNameValuePairs = new ArrayList<>();
					list_namNameValuePairs
							.add(new BasicNameValuePair("function",
									funcPendingBAse64));

					list_namNameValuePairs.add(new BasicNameValuePair(
							"module_id", module_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("cat_id",
							cat_base64));
					list_namNameValuePairs.add(new BasicNameValuePair("id",
							login_base64));
					list_namNameValuePairs.add(new BasicNameValuePair(
							"service_id", service));
					list_namNameValuePairs.add(new BasicNameValuePair("limit",
							limi_String));
					list_namNameValuePairs.add(new BasicNameValuePair("status",
							stat_base64));

				}
				try {
					ApiCallingclass apiCallingclass = new ApiCallingclass();
					responseArray = apiCallingclass.callApi(
							list_namNameValuePairs, URl);

					reponse = responseArray[0];
					statusCode = Integer.valueOf(responseArray[1]);

				} catch (final ConnectTimeoutException e) {
					// Same error routing as in load_Ten_tickets, except that the retry dialog
					// reruns load_Alltickets at the current offset.
					activityContext.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (limit == 0) {
								ErrorDialog errorDialog = new ErrorDialog(
										activity);
								errorDialog
										.randoMessageDialog(activity,
												e.getMessage(), loginid, "",
												new load_Alltickets(activity));
							} else {
								internet = false;
								if (progressBar.getVisibility() == View.VISIBLE) {
									progressBar.setVisibility(View.GONE);
								}
								relativeLayout.setVisibility(View.VISIBLE);
							}
						}
					});

					e.printStackTrace();
				} catch (final IOException e1) {
					activityContext.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (limit == 0) {
								ErrorDialog errorDialog = new ErrorDialog(
										activity);
								errorDialog
										.randoMessageDialog(activity,
												e1.getMessage(), loginid, "",
												new load_Alltickets(activity));
							} else {
								internet = false;
								if (progressBar.getVisibility() == View.VISIBLE) {
									progressBar.setVisibility(View.GONE);
								}
								relativeLayout.setVisibility(View.VISIBLE);
							}
						}
					});

				}

			} catch (UnsupportedEncodingException e1) {
				// Encoding and URL errors leave reponse null, so onPostExecute changes no rows.
				e1.printStackTrace();
			} catch (MalformedURLException e1) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Cleared so that a previous task's parse result cannot advance limit when no reply
			// arrived.
			json = null;

			try {
				if (reponse != null) {

					json = new JSONTokener(reponse).nextValue();
					if (json instanceof JSONObject) {

						JSONObject jsonObject = (JSONObject) json;

						String status = jsonObject.getString("status");
						// A failure object here means there are no rows past the offset, so
						// havedata stops further scroll loads until a reset.
						if (status.contentEquals("failure")) {
							activityContext.showToast(activity
									.getString(R.string.no_more_tickets));
							havedata = false;
						}
					} else {
						if (json instanceof JSONArray) {
							JSONArray jsonArray = (JSONArray) json;

							for (int i = 0; i < jsonArray.length() - 1; i++) {
								JSONObject jobject = jsonArray.getJSONObject(i);
								String status = jobject.optString("status");
								String ticketnumber = jobject
										.optString("ticket_number");
								String category = jobject.optString("category");
								String create_date = jobject
										.optString("created_date");
								String last_update = jobject
										.optString("last_update");
								String assignto = jobject.optString("assign_to");
								String escalate = jobject
										.optString("escalation_level");
								String clientName = jobject
										.optString("client");
								String contact_person = jobject
										.optString("contact_person");

								// Rows are appended to the existing list with the same mapping as
								// in load_Ten_tickets. Customer rows of other statuses are skipped
								// without changing the list's visibility.
								if (userType.contentEquals("E") || userType.contentEquals("SA")) {

									Rowitem item_rowitem = new Rowitem(
											ticketnumber, category, create_date,
											typedArray.getResourceId(3, -1),
											assignto, "Assign to : ",
											last_update, escalate, clientName, contact_person);
									list_Rowitems.add(item_rowitem);

								} else {
									if (userType.contentEquals("C")) {
										if (status.contentEquals("1")
												|| status.contentEquals("6")) {

											Rowitem iRowitem = new Rowitem(
													ticketnumber,
													category,
													create_date,
													typedArray.getResourceId(0,
															-1), last_update);
											list_Rowitems.add(iRowitem);
										} else {
											if (status.contentEquals("2")) {
												Rowitem item_rowitem = new Rowitem(
														ticketnumber, category,
														create_date, typedArray
																.getResourceId(
																		3, -1),
														assignto,
														"Assign to : ",
														last_update);
												list_Rowitems.add(item_rowitem);
											}

										}

									}
								}
							}

							// keep the current scroll position after resetting the adapter
							int index = pending_listListView
									.getFirstVisiblePosition();

							View v = pending_listListView.getChildAt(0);
							int i = (v == null) ? 0 : (v.getTop());
							// A fresh adapter over the grown list replaces the old one. The saved
							// index and offset put the user back where they were instead of at the
							// top.
							PendingAdapter adapter = new PendingAdapter(
									activityContext, list_Rowitems);
							pending_listListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							pending_listListView.setSelectionFromTop(index, i);
							// The list is hidden only when the whole list, not just this page, is
							// empty.
							if (adapter.getCount() == 0) {
								pending_listListView.setVisibility(View.GONE);
							} else {
								pending_listListView.setVisibility(View.VISIBLE);
							}
							loadinmor = false;
						} else {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.Dialog(activity, statusCode, reponse,
									loginid, "", new load_Alltickets(activity));

						}

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Unlike load_Ten_tickets, this dismissal does not check progress, because
			// onPreExecute always builds the dialog at limit 0.
			if (limit == 0) {

				progressDialog.dismiss();
			} else {
				// A reply at a later offset means the connection works again, so internet is
				// restored and the footer is taken down.
				if (reponse != null) {
					internet = true;
					pending_listListView.removeFooterView(footer);
				}
			}

			if (json instanceof JSONArray) {

				limit = limit + 10;
			}

		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Offline long presses show a toast. Customer long presses do nothing, but they are still
		// consumed by returning true.
		if (ConnectionDetector.isConnectintoInternet()) {
			TicketID = list_Rowitems.get(position).getTicketno();
			Problem = list_Rowitems.get(position).getproblem();

			if (userType.contentEquals("E") || userType.contentEquals("SA")) {

				// The assign request runs in the background while the chat opens at once; its
				// result does not affect navigation.
				new TaskFor_AssignTicket(getActivity()).execute();
				Intent intent = new Intent(activityContext, ChatActivity.class);
				Bundle bd = new Bundle();
				bd.putString("TicketID", TicketID);
				bd.putString("problem", Problem);
				intent.putExtras(bd);
				startActivity(intent);

			}
		} else {
			activityContext.showToast(activityContext
					.getString(R.string.no_internet_connection));
		}
		return true;
	}

	/**
	 * Posts an assign request for the ticket in TicketID, sending the login id as both id and
	 * assign_id, so the current login is named as the assignee.
	 */
	public class TaskFor_AssignTicket extends AsyncTask<Void, Void, Void> {

		Activity activity;

		public TaskFor_AssignTicket(Activity pending_tickets) {
			this.activity = pending_tickets;
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				byte[] data = loginid.getBytes("UTF-8");
				String login_base64 = Base64.encode(data);
				// TicketID is read when the background step runs, so it holds whatever the latest
				// long press set.
				String ticket_base64 = Base64.encode(TicketID.getBytes("UTF-8"));
				String moduleBAse64 = Base64.encode("2".getBytes("UTF-8"));
				String cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));
				String funcOtherBase64 = Base64.encode(getResources()
						.getString(R.string.HelpDesk_assign_user)
						.getBytes("UTF-8"));
				URL URl = new URL(helpdeskURL);

				List<NameValuePair> list_namNameValuePairs = new ArrayList<NameValuePair>();
				list_namNameValuePairs.add(new BasicNameValuePair("function",
						funcOtherBase64));
				list_namNameValuePairs.add(new BasicNameValuePair("module_id",
						moduleBAse64));
				list_namNameValuePairs.add(new BasicNameValuePair("cat_id",
						cat_base64));
				list_namNameValuePairs.add(new BasicNameValuePair("id",
						login_base64));
				list_namNameValuePairs.add(new BasicNameValuePair("t_no",
						ticket_base64));
				list_namNameValuePairs.add(new BasicNameValuePair("assign_id",
						login_base64));

				try {
					ApiCallingclass apiCallingclass = new ApiCallingclass();
					responseArray = apiCallingclass.callApi(
							list_namNameValuePairs, URl);
					// The reply only replaces the shared responseArray and is not read further;
					// errors are only printed.
					String s = responseArray[0];

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException | MalformedURLException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

}
