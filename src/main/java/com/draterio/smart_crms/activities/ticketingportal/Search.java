/*
 * Shows a paged list of help-desk tickets that match search filters passed in the launching
 * Intent, and opens a chat screen for a tapped ticket. onCreate reads the filters and starts
 * load_Searchtickets, which builds a new row list from the server's JSON array. Scrolling to the
 * bottom or tapping the footer's retry row starts load_More_Searchtickets, which appends to that
 * same list. Both tasks share the response fields, the limit offset and the loadingmore, havedata
 * and internet flags, and limit grows by 10 after every array response. Tapping a ticket whose
 * status is "1" also posts a background request for that ticket before the chat screen opens.
 */
package com.draterio.smart_crms.activities.ticketingportal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.ticketingportal.PendingAdapter;
import com.draterio.smart_crms.model.ticketingportal.Rowitem;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.network.BufferReaderMaker;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Search extends BaseActivity implements AdapterView.OnItemClickListener
{

	private Preferences                              preferences;

	/**
	 * Set in onItemClick just before TaskFor_AssignTicket starts; that task reads these fields
	 * from its background thread rather than taking them as arguments.
	 */
	private String                                   TicketID, Problem;
	/**
	 * Search filters taken from the Intent extras. status and escalation_level stay empty unless a
	 * non-zero id arrives, and the task code treats an empty value as no filter.
	 */
	private String                                   Search_key = "", search_by = "", search_keyword = "", status = "", escalation_level = "", prob_id = "", subprob_id = "";
	/**
	 * Created by load_Searchtickets.onPostExecute and appended to by load_More_Searchtickets, so
	 * it stays null until a first load finishes, and the load-more task depends on that order.
	 */
	private List<Rowitem>                            rowitems;
	/**
	 * scrolled records that the user has touch-scrolled at least once, internet is cleared when a
	 * later page fails to load, and loadingmore blocks a second load-more while one is running.
	 */
	private boolean                                  scrolled, internet, loadingmore;
	/**
	 * Value sent as the "limit" form field: 0 for the first request, then 10, 20 and so on,
	 * because each array response adds 10. A value of 0 also selects the full-screen progress
	 * dialog and the error dialog instead of the footer.
	 */
	private int                                      limit;
	private TextView                                 title1;
	private Toolbar                                  toolbar;
	private ListView                                 listView;
	/**
	 * Parsed response shared by onPostExecute and the check at its end that decides whether limit
	 * advances.
	 */
	private Object                                   json;
	/**
	 * Icon resources for the rows; the tasks read indexes 0 to 3 according to the ticket status.
	 */
	private TypedArray                               status_pic;
	/**
	 * Becomes false when a load-more gets a "failure" object, and from then on scrolling starts no
	 * more loads.
	 */
	private boolean                                  havedata;
	/**
	 * Body and status code from ApiCallingclass. Both are written on the background thread and
	 * read in onPostExecute, and each task resets them before its call so that an earlier response
	 * can't be mistaken for a new one.
	 */
	private String                                   reponse;
	private LinearLayout                             layoutNoMoreTickets;
	/**
	 * Footer holding the spinner and the "unable to connect" retry row, added to the list only
	 * while a later page loads.
	 */
	private ViewGroup                                footer;
	private LayoutInflater                           inflater;
	private ProgressBar                              progressBar;
	private RelativeLayout                           relativeLayout;
	private String[]                                 responseArray;
	private int                                      statusCode     = 0;
	private int                                      statusid, escalateId;
	private String                                   loginId, userType, cat_id, url, helpdeskURL;
	/**
	 * Optional date range from the extras; an empty or missing value is sent as an empty field.
	 */
	private String                                   dataFrom, dataTo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employee_search);
		// All paging flags start from the state of a first page: nothing loaded, offset 0, more
		// data assumed.
		scrolled = false;
		havedata = true;
		internet = true;
		loadingmore = false;
		statusCode = 0;
		limit = 0;
		preferences = Preferences.getInstance(this);
		layoutNoMoreTickets = (LinearLayout) findViewById(R.id.layoutNoMoreTickets);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.drawable.toolbar_logo);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
		}
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
		title1 = (TextView) findViewById(R.id.tootlbar_title);
		title1.setText("Smart crm2");
		title1.setTypeface(face);
		// Holds the icon resources that getResourceId reads by status index in both tasks.
		status_pic = getResources().obtainTypedArray(R.array.status_pics);
		loginId = preferences.getString("login_id");
		userType = preferences.getString("userType");
		cat_id = preferences.getString("cat_id");
		url = preferences.getString("url");
		helpdeskURL = preferences.getString("helpdeskComplete");
		// Bundle.getInt returns 0 for a missing key, which is why 0 is treated as "no status" and
		// "no escalation" below.
		Bundle bd = getIntent().getExtras();
		if (bd.getString("Search_key") != null)
		{
			Search_key = bd.getString("Search_key");
		}
		if (bd.getString("search_by") != null)
		{
			search_by = bd.getString("search_by");
		}
		if (bd.getString("key_search") != null)
		{
			search_keyword = bd.getString("key_search");
		}
		if (bd.getInt("status_") != 0)
		{
			statusid = bd.getInt("status_");
			status = String.valueOf(statusid);
		}
		if (bd.getInt("escalation_id") != 0)
		{
			escalateId = bd.getInt("escalation_id");
			escalation_level = String.valueOf(escalateId);
		}

		// These four may be null when the extra is missing, and the tasks null-check them before
		// encoding.
		prob_id = bd.getString("prob_id");
		subprob_id = bd.getString("subprob_id");
		dataTo = bd.getString("todate");
		dataFrom = bd.getString("fromdate");
		listView = (ListView) findViewById(R.id.listView_search_tickets);

		// With no connection nothing is loaded and rowitems stays null; the list then has no rows,
		// so the scroll trigger never fires.
		if (ConnectionDetector.isConnectintoInternet())
		{
			new load_Searchtickets(Search.this).execute();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
		}

		inflater = getLayoutInflater();
		// get footerView using inflater
		footer = (ViewGroup) inflater.inflate(R.layout.footer, null);
		progressBar = (ProgressBar) footer.findViewById(R.id.progressBar_DAR_footer);
		relativeLayout = (RelativeLayout) footer.findViewById(R.id.footer_unabletoconnect);
		relativeLayout.setVisibility(View.GONE);
		// The retry row calls load_More_Searchtickets directly, without the loadingmore and
		// havedata checks that the scroll trigger applies.
		relativeLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				new load_More_Searchtickets(Search.this).execute();
			}
		});
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Only a real touch scroll counts, so that layout passes which call onScroll
				// before the user touches the list don't start paging.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
				{
					scrolled = true;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Index one past the last visible row. With first visible 12, 8 visible and 20 in
				// total it is 20, equal to the total, so the bottom has been reached;
				// visibleItemCount < totalItemCount keeps a list that fits on one screen from
				// paging.
				int lastInscreen = firstVisibleItem + visibleItemCount;

				// is loadingMore already present further,don't do anything

				if ((scrolled && internet == true) && (lastInscreen == totalItemCount && !(loadingmore) && visibleItemCount < totalItemCount))
				{
					// loadingmore is cleared only after an array response, so after an error or a
					// failure object scrolling stays blocked until a load succeeds; the footer
					// retry row still works.
					if (havedata)
					{
						new load_More_Searchtickets(Search.this).execute();
					}

				}

			}
		});
	}

	@Override
	protected void attachBaseContext(Context newBase)
	{
		// Wraps the context so the Calligraphy library can apply its fonts to this screen's views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Any menu item, including the toolbar's up arrow, closes the screen with the slide
		// animation.
		finish();
		overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

		// The footer is added as a selectable row, so a tap on it arrives with position ==
		// rowitems.size() and must be ignored.
		if (position >= rowitems.size())
		{
			return;
		}
		TicketID = rowitems.get(position).getTicketno();
		Problem = rowitems.get(position).getproblem();
		// The field is assigned before execute because the task reads TicketID from the background
		// thread. The chat screen opens whether or not that post succeeds.
		if (rowitems.get(position).getStatus().contentEquals("1"))
		{
			new TaskFor_AssignTicket(Search.this).execute();
		}
		Intent it = new Intent(this, ChatActivity.class);
		Bundle bd = new Bundle();
		bd.putString("TicketID", TicketID);
		bd.putString("problem", Problem);
		it.putExtras(bd);
		startActivity(it);
	}

	// --------------------- AsyncTask to mark an open ticket as clicked ------------
	public class TaskFor_AssignTicket extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Held for the caller but not used by doInBackground.
		 */
		Activity activity;

		public TaskFor_AssignTicket(Search search_ticket)
		{
			activity = search_ticket;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// Each form value except module_id's fixed "2" comes from a field or a string
				// resource, and every one is sent as Base64 of its UTF-8 bytes.
				byte[] data = loginId.getBytes("UTF-8");
				String login_base64 = Base64.encode(data);

				data = TicketID.getBytes("UTF-8");
				String ticket_base64 = Base64.encode(data);

				data = "2".getBytes("UTF-8");
				String moduleBAse64 = Base64.encode(data);
				String func_base64 = Base64.encode(getResources().getString(R.string.HelpDesk_click_open).getBytes("UTF-8"));

				String cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(helpdeskURL);

				List<NameValuePair> list_namNameValuePairs = new ArrayList<NameValuePair>();

				list_namNameValuePairs.add(new BasicNameValuePair("t_no", ticket_base64));
				list_namNameValuePairs.add(new BasicNameValuePair("id", login_base64));
				list_namNameValuePairs.add(new BasicNameValuePair("function", func_base64));
				list_namNameValuePairs.add(new BasicNameValuePair("module_id", moduleBAse64));
				list_namNameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));

				// Sent as a URL-encoded form body to the help-desk URL taken from preferences.
				httpPost.setEntity(new UrlEncodedFormEntity(list_namNameValuePairs));

				try
				{
					HttpResponse httpResponse = httpclient.execute(httpPost);

					InputStream inputStream = httpResponse.getEntity().getContent();

					// The reply is read and then dropped; network failures are only printed, so
					// the caller never learns whether the post worked.
					BufferReaderMaker.readContentFromIS(inputStream);

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return null;
		}
	}

	// ------------------- To load jsonarray response-------------------------

	public class load_More_Searchtickets extends AsyncTask<Void, Void, Void>
	{

		/**
		 * Created only when limit is 0, so onPostExecute dismisses it only in that same case.
		 */
		ProgressDialog	progressDialog;
		Activity	activity;

		public load_More_Searchtickets(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{

			try
			{
				// Set here as well as in onPreExecute, which keeps the scroll trigger blocked
				// until onPostExecute clears it after an array response.
				loadingmore = true;
				responseArray = null;
				reponse = null;
				// json is cleared so that the limit step at the end of onPostExecute counts only
				// this response.
				json = null;
				statusCode = 0;
				String status_base64 = "";
				String datefrom_base64 = "";
				String dateto_base64 = "";

				byte[] data = loginId.getBytes("UTF-8");
				String login_base64 = Base64.encode(data);

				data = Search_key.getBytes("UTF-8");
				String serach_base64 =Base64.encode(data);

				data = "2".getBytes("UTF-8");
				String moduleBAse64 = Base64.encode(data);

				data = getResources().getString(R.string.HelpDesk_search_ticket).getBytes("UTF-8");
				String func_base64 =  Base64.encode(data);

				data = cat_id.getBytes("UTF-8");
				String cat_base64 = Base64.encode(data);
				// Each optional filter stays an empty string unless its source is present. The
				// dates also need to be non-empty, and escalation "0" counts as absent.
				if (status != null)
				{
					data = status.getBytes("UTF-8");
					status_base64 = Base64.encode(data);
				}

				String escalate_base64 = "";
				if (!escalation_level.contentEquals("0"))
				{
					data = escalation_level.getBytes("UTF-8");
					escalate_base64 = Base64.encode(data);
				}
				String prob_base64 = "";
				if (prob_id != null)
				{
					data = prob_id.getBytes("UTF-8");
					prob_base64 =Base64.encode(data);
				}
				if (subprob_id != null)
				{
					data = subprob_id.getBytes("UTF-8");
					prob_base64 =Base64.encode(data);
				}
				String search_by_base64 = "";
				if (search_keyword != null)
				{
					data = search_keyword.getBytes("UTF-8");
					search_by_base64 = Base64.encode(data);
				}
				if ((dataFrom != null) && (!(dataFrom.equalsIgnoreCase(""))))
				{
					data = dataFrom.getBytes("UTF-8");
					datefrom_base64 = Base64.encode(data);
				}
				if ((dataTo != null) && (!(dataTo.equalsIgnoreCase(""))))
				{
					data = dataTo.getBytes("UTF-8");
					dateto_base64 = Base64.encode(data);
				}
				// The offset goes as plain decimal text, unlike the other fields, which are
				// Base64.
				String limit_String = String.valueOf(limit);

				URL Url = new URL(helpdeskURL);

				List<NameValuePair> liNameValuePairs = new ArrayList<NameValuePair>();
				// Only the field matching the chosen search type is added, holding the encoded
				// keyword; an unknown type adds none of the four.
				if (search_by != null)
				{

					if (search_by.contentEquals("Customer code"))
					{
						liNameValuePairs.add(new BasicNameValuePair("c_code", search_by_base64));
					}
					else if (search_by.contentEquals("By Tickets"))
					{
						liNameValuePairs.add(new BasicNameValuePair("t_no", search_by_base64));
					}
					else if (search_by.contentEquals("By company name"))
					{
						liNameValuePairs.add(new BasicNameValuePair("comp_name", search_by_base64));
					}
					else if (search_by.contentEquals("Assign to"))
					{
						liNameValuePairs.add(new BasicNameValuePair("assign_to", search_by_base64));
					}

				}
				// The load-more request also sends login_id and an empty cont_person, which the
				// first-page request does not.
				liNameValuePairs.add(new BasicNameValuePair("login_id", login_base64));
				liNameValuePairs.add(new BasicNameValuePair("cont_person",""));
				liNameValuePairs.add(new BasicNameValuePair("key", serach_base64));
				liNameValuePairs.add(new BasicNameValuePair("status", status_base64));
				liNameValuePairs.add(new BasicNameValuePair("esc_level", escalate_base64));
				liNameValuePairs.add(new BasicNameValuePair("function", func_base64));
				liNameValuePairs.add(new BasicNameValuePair("module_id", moduleBAse64));
				liNameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));
				liNameValuePairs.add(new BasicNameValuePair("fault", prob_base64));
				liNameValuePairs.add(new BasicNameValuePair("id", login_base64));
				liNameValuePairs.add(new BasicNameValuePair("from_date", datefrom_base64));
				liNameValuePairs.add(new BasicNameValuePair("to_date", dateto_base64));
				liNameValuePairs.add(new BasicNameValuePair("limit", limit_String));

				try
				{
					ApiCallingclass apiCallingclass = new ApiCallingclass();
					responseArray = apiCallingclass.callApi(liNameValuePairs, Url);
					System.out.println(liNameValuePairs);

					// callApi's array holds the body at index 0 and the HTTP status at index 1. A
					// non-numeric status throws inside Integer.valueOf and ends in the outer
					// catch, with reponse already set.
					reponse = responseArray[0];
					statusCode = Integer.valueOf(responseArray[1]);
				}
				catch (UnknownHostException e)
				{
					// Network failures are reported on the UI thread. On the first page the error
					// dialog gets a new task instance, since an AsyncTask can run only once; on
					// later pages the footer switches from the spinner to the retry row.
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							if (limit == 0)
							{
								// when to url is not found
								ErrorDialog errorDialog = new ErrorDialog(load_More_Searchtickets.this.activity);
								errorDialog.randoMessageDialog(load_More_Searchtickets.this.activity, e.getMessage(), loginId, "", new load_More_Searchtickets(load_More_Searchtickets.this.activity));
							}
							else
							{
								// Clearing internet stops the scroll trigger until a load with a
								// non-null response sets it back to true.
								internet = false;
								if (progressBar.getVisibility() == View.VISIBLE)
								{
									progressBar.setVisibility(View.GONE);
								}
								relativeLayout.setVisibility(View.VISIBLE);
							}

						}
					});
				}
				catch (ConnectTimeoutException e)
				{
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							if (limit == 0)
							{
								ErrorDialog errorDialog = new ErrorDialog(load_More_Searchtickets.this.activity);
								errorDialog.randoMessageDialog(load_More_Searchtickets.this.activity, e.getMessage(), loginId, "", new load_More_Searchtickets(load_More_Searchtickets.this.activity));
							}
							else
							{
								internet = false;
								if (progressBar.getVisibility() == View.VISIBLE)
								{
									progressBar.setVisibility(View.GONE);
								}
								relativeLayout.setVisibility(View.VISIBLE);
							}

						}
					});
				}
				catch (SocketException e)
				{
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							if (limit == 0)
							{
								ErrorDialog errorDialog = new ErrorDialog(load_More_Searchtickets.this.activity);
								errorDialog.randoMessageDialog(load_More_Searchtickets.this.activity, e.getMessage(), loginId, "", new load_More_Searchtickets(load_More_Searchtickets.this.activity));
							}
							else
							{
								internet = false;
								if (progressBar.getVisibility() == View.VISIBLE)
								{
									progressBar.setVisibility(View.GONE);
								}
								relativeLayout.setVisibility(View.VISIBLE);
							}

						}
					});
				}
			}
			catch (Exception e1)
			{
				// Any other failure is only printed; reponse stays null, and onPostExecute then
				// parses nothing.
				e1.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			try
			{
				if (reponse != null)
				{
					// The reply is either an object, which only signals "failure", or an array of
					// tickets; nextValue tells the two apart before any casting.
					json = new JSONTokener(reponse).nextValue();

					if (json instanceof JSONObject)
					{
						JSONObject jsonObject = (JSONObject) json;

						String status = jsonObject.getString("status");

						if (status.contentEquals("failure"))
						{
							// Stops later scroll-triggered loads; rowitems and the adapter stay as
							// they are.
							havedata = false;
							Toast.makeText(getApplicationContext(), "No more tickets", Toast.LENGTH_SHORT).show();

						}
					}
					else if (json instanceof JSONArray)
					{
						JSONArray jsonArray = (JSONArray) json;
						for (int i = 0; i < jsonArray.length() - 1; i++)
						{
							JSONObject jobject = jsonArray.getJSONObject(i);

							// optString gives "" for a missing status, so such a ticket falls into
							// the last branch below.
							String status = jobject.optString("status");

							String category = jobject.optString("category");

							String ticketnumber = jobject.optString("ticket_number");
							String create_date = jobject.optString("created_date");
							jobject.optString("closed_date");

							String close_by = jobject.optString("closed_by");

							String con_peson = jobject.optString("contact_person");
							String last_update = jobject.optString("last_update");
							String escalate = jobject.optString("escalation_level");
							String clientName = jobject.optString("client");
							String assign_to = jobject.optString("assign_to");

							String resolved_by = jobject.optString("resolved_by");

							// The status code picks the icon index and the name shown: 1 gets
							// index 0 and no name, 2 gets index 3 and assign_to, 3 gets index 1
							// and resolved_by, and anything else gets index 2 and closed_by.
							if (status.equals("1"))
							{

								Rowitem iRowitem = new Rowitem();
								iRowitem.setTicketno(ticketnumber);
								iRowitem.setproblem(category);
								iRowitem.setdate(create_date);
								iRowitem.setContact_person(con_peson);
								iRowitem.setstaus_pic_id(status_pic.getResourceId(0, -1));
								iRowitem.setEscalate_level(escalate);
								iRowitem.setClientName(clientName);
								iRowitem.setlast_update(last_update);
								iRowitem.setStatus(status);
								rowitems.add(iRowitem);
							}

							else if (status.equals("2"))
							{
								Rowitem item_rowitem = new Rowitem();
								item_rowitem.setTicketno(ticketnumber);
								item_rowitem.setproblem(category);
								item_rowitem.setdate(create_date);
								item_rowitem.setContact_person(con_peson);
								item_rowitem.setstaus_pic_id(status_pic.getResourceId(3, -1));
								item_rowitem.setlast_update(last_update);
								item_rowitem.setEscalate_level(escalate);
								item_rowitem.setClientName(clientName);
								item_rowitem.setStatus(status);
								item_rowitem.setto("Assign To:-");
								item_rowitem.setName(assign_to);
								rowitems.add(item_rowitem);
							}
							else if (status.equals("3"))
							{
								Rowitem item_rowitem = new Rowitem();
								item_rowitem.setTicketno(ticketnumber);
								item_rowitem.setproblem(category);
								item_rowitem.setdate(create_date);
								item_rowitem.setContact_person(con_peson);
								item_rowitem.setstaus_pic_id(status_pic.getResourceId(1, -1));
								item_rowitem.setlast_update(last_update);
								item_rowitem.setEscalate_level(escalate);
								item_rowitem.setClientName(clientName);
								item_rowitem.setStatus(status);
								item_rowitem.setto("Resolved By:-");
								item_rowitem.setName(resolved_by);
								rowitems.add(item_rowitem);
							}

							else
							{
								Rowitem item_rowitem = new Rowitem();
								item_rowitem.setTicketno(ticketnumber);
								item_rowitem.setproblem(category);
								item_rowitem.setContact_person(con_peson);
								item_rowitem.setdate(create_date);
								item_rowitem.setstaus_pic_id(status_pic.getResourceId(2, -1));
								item_rowitem.setlast_update(last_update);
								item_rowitem.setEscalate_level(escalate);
								item_rowitem.setClientName(clientName);
								item_rowitem.setStatus(status);
								item_rowitem.setto("Closed By:-");
								item_rowitem.setName(close_by);
								rowitems.add(item_rowitem);
							}

						}
						// The first visible row and its pixel offset are saved before the adapter
						// is replaced and restored after it. If row 15 sits 40 px above the top,
						// setSelectionFromTop(15, -40) puts it back, so appending doesn't jump the
						// list to the top.
						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0);
						int i = (v == null) ? 0 : v.getTop();
						// A new adapter over the same list, which now holds the appended rows.
						PendingAdapter adapter = new PendingAdapter(Search.this, rowitems);
						listView.setAdapter(adapter);
						listView.setSelectionFromTop(index, i);
						loadingmore = false;

					}
					else
					{
						// Any other JSON value, such as a bare string, is shown through the error
						// dialog along with the status code and the raw body.
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.Dialog(activity, statusCode, reponse, loginId, "", new load_More_Searchtickets(activity));
					}
				}

			}
			catch (JSONException e)
			{

				ErrorDialog errorDialog = new ErrorDialog(activity);

				errorDialog.Dialog(activity, statusCode, reponse, loginId, "", new load_More_Searchtickets(activity));
			}
			// The limit checks here see the value from before this request, because limit advances
			// only at the end of this method.
			if (limit == 0)
			{
				progressDialog.dismiss();
			}
			else
			{
				// A null response here means the request failed, so the footer remains and shows
				// the retry row instead of the spinner.
				if (reponse != null)
				{
					internet = true;
					listView.removeFooterView(footer);
				}
				else
				{
					internet = false;
					progressBar.setVisibility(View.GONE);
					relativeLayout.setVisibility(View.VISIBLE);
				}
			}
			// Only an array response advances the offset; a failure object or an error leaves it
			// as it is, so a retry asks for the same page.
			if (json instanceof JSONArray)
			{
				limit = limit + 10;
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			loadingmore = true;
			// The first page blocks the whole screen with a dialog that can't be cancelled, while
			// later pages only show the footer spinner.
			if (limit == 0)
			{
				progressDialog = new ProgressDialog(Search.this);
				// The window feature is requested before show(), because Android allows window
				// features only before the content is added.
				progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Please Wait...");
				progressDialog.setCancelable(false); // disable dismiss by
				// tapping outside of
				// the dialog
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}
			else
			{
				if (relativeLayout.getVisibility() == View.VISIBLE)
				{
					relativeLayout.setVisibility(View.GONE);
				}
				progressBar.setVisibility(View.VISIBLE);
				// The check keeps a repeated load or a retry from adding the footer a second time.
				if (listView.getFooterViewsCount() == 0)
				{
					listView.addFooterView(footer, null, true);
				}
			}

		}

	}

	/**
	 * Loads the first page. onPostExecute replaces rowitems with a new list, and a retry from the
	 * error dialog creates another instance of this task.
	 */
	public class load_Searchtickets extends AsyncTask<Void, Void, Void>
	{

		ProgressDialog	progressDialog;
		Activity	activity;

		public load_Searchtickets(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			// Unlike the load-more task, this leaves json unchanged, so the limit step at the end
			// reads whatever onPostExecute parses.
			loadingmore = true;
			responseArray = null;
			reponse = null;
			statusCode = 0;

			try
			{
				byte[] data = loginId.getBytes("UTF-8");
				String login_base64 = Base64.encode(data);


				String status_base64 = "";
				String datefrom_base64 = "";
				String dateto_base64 = "";


				data = Search_key.getBytes("UTF-8");
				String serach_base64 = Base64.encode(data);

				data = "2".getBytes("UTF-8");
				String moduleBAse64 = Base64.encode(data);

				data = getResources().getString(R.string.HelpDesk_search_ticket).getBytes("UTF-8");
				String func_base64 = Base64.encode(data);

				data = cat_id.getBytes("UTF-8");
				String cat_base64 = Base64.encode(data);

				if ((dataFrom != null) && (!(dataFrom.equalsIgnoreCase(""))))
				{
					data = dataFrom.getBytes("UTF-8");
					datefrom_base64 = Base64.encode(data);
				}
				if ((dataTo != null) && (!(dataTo.equalsIgnoreCase(""))))
				{
					data = dataTo.getBytes("UTF-8");
					dateto_base64 = Base64.encode(data);
				}

				if (status != null)
				{
					data = status.getBytes("UTF-8");
					status_base64 = Base64.encode(data);
				}

				String escalate_base64 = "";

				if (!escalation_level.contentEquals("0"))
				{
					data = escalation_level.getBytes("UTF-8");
					escalate_base64 = Base64.encode(data);
				}

				String searchBy_base64 = "";
				// search_keyword is never null here, because onCreate only overwrites its ""
				// default with a non-null extra.
				if (!(search_keyword.contentEquals("")))
				{
					data = search_keyword.getBytes("UTF-8");
					searchBy_base64 = Base64.encode(data);
				}

				String prob_base64 = "";
				if (prob_id != null)
				{
					data = prob_id.getBytes("UTF-8");
					prob_base64 = Base64.encode(data);
				}
				if (subprob_id != null)
				{
					data = subprob_id.getBytes("UTF-8");
					prob_base64 = Base64.encode(data);
				}
				String limit_String = String.valueOf(limit);

				URL URl = new URL(helpdeskURL);

				List<NameValuePair> liNameValuePairs = new ArrayList<NameValuePair>();

				if (search_by != "")
				{
					if (search_by.contentEquals("Customer code"))
					{
						// All four search-type fields are always sent; only the chosen one carries
						// the encoded keyword and the others are empty.
						liNameValuePairs.add(new BasicNameValuePair("c_code", searchBy_base64));
						liNameValuePairs.add(new BasicNameValuePair("t_no", ""));
						liNameValuePairs.add(new BasicNameValuePair("comp_name", ""));
						liNameValuePairs.add(new BasicNameValuePair("assign_to", ""));
					}
					else if (search_by.contentEquals("By Tickets"))
					{
						liNameValuePairs.add(new BasicNameValuePair("c_code", ""));
						liNameValuePairs.add(new BasicNameValuePair("t_no", searchBy_base64));
						liNameValuePairs.add(new BasicNameValuePair("comp_name", ""));
						liNameValuePairs.add(new BasicNameValuePair("assign_to", ""));
					}
					else if (search_by.contentEquals("By company name"))
					{
						liNameValuePairs.add(new BasicNameValuePair("c_code", ""));
						liNameValuePairs.add(new BasicNameValuePair("t_no", ""));
						liNameValuePairs.add(new BasicNameValuePair("comp_name", searchBy_base64));
						liNameValuePairs.add(new BasicNameValuePair("assign_to", ""));
					}
					else if (search_by.contentEquals("Assign to"))
					{
						liNameValuePairs.add(new BasicNameValuePair("c_code", ""));
						liNameValuePairs.add(new BasicNameValuePair("t_no", ""));
						liNameValuePairs.add(new BasicNameValuePair("comp_name", ""));
						liNameValuePairs.add(new BasicNameValuePair("assign_to", searchBy_base64));
					}

				}

				liNameValuePairs.add(new BasicNameValuePair("key", serach_base64));
				liNameValuePairs.add(new BasicNameValuePair("function", func_base64));
				liNameValuePairs.add(new BasicNameValuePair("module_id", moduleBAse64));
				liNameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));
				liNameValuePairs.add(new BasicNameValuePair("fault", prob_base64));
				liNameValuePairs.add(new BasicNameValuePair("id", login_base64));
				liNameValuePairs.add(new BasicNameValuePair("status", status_base64));
				liNameValuePairs.add(new BasicNameValuePair("esc_level", escalate_base64));
				liNameValuePairs.add(new BasicNameValuePair("from_date", datefrom_base64));
				liNameValuePairs.add(new BasicNameValuePair("to_date", dateto_base64));
				// As in the load-more request, the offset is the only field that is not Base64.
				liNameValuePairs.add(new BasicNameValuePair("limit", limit_String));

				try
				{
					ApiCallingclass apiCallingclass = new ApiCallingclass();
					responseArray = apiCallingclass.callApi(liNameValuePairs, URl);
					reponse = responseArray[0];
					statusCode = Integer.valueOf(responseArray[1]);
				}
				catch (UnknownHostException e)
				{
					// Same error handling as the load-more task: with limit at 0 the error dialog
					// is shown with a retry task, and otherwise the footer shows the retry row.
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							if (limit == 0)
							{
								// when to url is not found
								ErrorDialog errorDialog = new ErrorDialog(load_Searchtickets.this.activity);
								errorDialog.randoMessageDialog(load_Searchtickets.this.activity, e.getMessage(), loginId, "", new load_Searchtickets(load_Searchtickets.this.activity));
							}
							else
							{
								internet = false;
								if (progressBar.getVisibility() == View.VISIBLE)
								{
									progressBar.setVisibility(View.GONE);
								}
								relativeLayout.setVisibility(View.VISIBLE);
							}

						}
					});
				}
				catch (ConnectTimeoutException e)
				{
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							if (limit == 0)
							{
								ErrorDialog errorDialog = new ErrorDialog(load_Searchtickets.this.activity);
								errorDialog.randoMessageDialog(load_Searchtickets.this.activity, e.getMessage(), loginId, "", new load_Searchtickets(load_Searchtickets.this.activity));
							}
							else
							{
								internet = false;
								if (progressBar.getVisibility() == View.VISIBLE)
								{
									progressBar.setVisibility(View.GONE);
								}
								relativeLayout.setVisibility(View.VISIBLE);
							}

						}
					});
				}
				catch (SocketException e)
				{
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							if (limit == 0)
							{
								ErrorDialog errorDialog = new ErrorDialog(load_Searchtickets.this.activity);
								errorDialog.randoMessageDialog(load_Searchtickets.this.activity, e.getMessage(), loginId, "", new load_Searchtickets(load_Searchtickets.this.activity));
							}
							else
							{
								internet = false;
								if (progressBar.getVisibility() == View.VISIBLE)
								{
									progressBar.setVisibility(View.GONE);
								}
								relativeLayout.setVisibility(View.VISIBLE);
							}

						}
					});
				}
			}
			catch (Exception e)
			{
				// Other failures, including a non-numeric status code, leave reponse null, and
				// only the progress dialog is then dismissed.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			// A new list is made even when the response is an error or null, so earlier rows are
			// dropped and the load-more task still has a list to append to.
			rowitems = new ArrayList<Rowitem>();
			try
			{
				if (reponse != null)
				{
					json = new JSONTokener(reponse).nextValue();

					if (json instanceof JSONObject)
					{
						JSONObject jsonObject = (JSONObject) json;
						String status = jsonObject.getString("status");
						if (status.contentEquals("failure"))
						{
							// With no matches the list is hidden. The "no more tickets" panel
							// appears only when this was the first page.
							listView.setVisibility(View.GONE);
							if (limit == 0)
							{
								layoutNoMoreTickets.setVisibility(View.VISIBLE);
							}
							Toast.makeText(getApplicationContext(), "No more tickets", Toast.LENGTH_SHORT).show();
						}
					}
					else if (json instanceof JSONArray)
					{
						layoutNoMoreTickets.setVisibility(View.GONE);
						// The body is parsed a second time as an array, so the rows come from this
						// new JSONArray rather than from json.
						JSONArray jsonArray2 = new JSONArray(reponse);
						for (int i = 0; i < jsonArray2.length() - 1; i++)
						{
							JSONObject jobject = jsonArray2.getJSONObject(i);

							// getString throws for a missing status or category, which sends the
							// response to the JSONException handler instead of building a row.
							String status = jobject.getString("status");

							String category = jobject.getString("category");
							String ticketnumber = jobject.optString("ticket_number");
							String create_date = jobject.optString("created_date");
							jobject.optString("closed_date");

							String close_by = jobject.optString("closed_by");

							String con_peson = jobject.optString("contact_person");
							String last_update = jobject.optString("last_update");
							String escalate = jobject.optString("escalation_level");
							String clientName = jobject.optString("client");
							String assign_to = jobject.optString("assign_to");

							String resolved_by = jobject.optString("resolved_by");

							// Status codes map to the same icon indexes and names as on the append
							// path; only the label wording differs.
							if (status.equals("1"))
							{

								Rowitem iRowitem = new Rowitem();
								iRowitem.setTicketno(ticketnumber);
								iRowitem.setproblem(category);
								iRowitem.setdate(create_date);
								iRowitem.setContact_person(con_peson);
								iRowitem.setstaus_pic_id(status_pic.getResourceId(0, -1));
								iRowitem.setEscalate_level(escalate);
								iRowitem.setClientName(clientName);
								iRowitem.setlast_update(last_update);
								iRowitem.setStatus(status);
								rowitems.add(iRowitem);
							}

							else if (status.equals("2"))
							{
								Rowitem item_rowitem = new Rowitem();
								item_rowitem.setTicketno(ticketnumber);
								item_rowitem.setproblem(category);
								item_rowitem.setdate(create_date);
								item_rowitem.setContact_person(con_peson);
								item_rowitem.setstaus_pic_id(status_pic.getResourceId(3, -1));
								item_rowitem.setlast_update(last_update);
								item_rowitem.setEscalate_level(escalate);
								item_rowitem.setClientName(clientName);
								item_rowitem.setStatus(status);
								item_rowitem.setto("Assign to : ");
								item_rowitem.setName(assign_to);
								rowitems.add(item_rowitem);
							}
							else if (status.equals("3"))
							{
								Rowitem item_rowitem = new Rowitem();
								item_rowitem.setTicketno(ticketnumber);
								item_rowitem.setproblem(category);
								item_rowitem.setdate(create_date);
								item_rowitem.setContact_person(con_peson);
								item_rowitem.setstaus_pic_id(status_pic.getResourceId(1, -1));
								item_rowitem.setlast_update(last_update);
								item_rowitem.setEscalate_level(escalate);
								item_rowitem.setClientName(clientName);
								item_rowitem.setStatus(status);
								item_rowitem.setto("Resolved By : ");
								item_rowitem.setName(resolved_by);
								rowitems.add(item_rowitem);
							}

							else
							{
								Rowitem item_rowitem = new Rowitem();
								item_rowitem.setTicketno(ticketnumber);
								item_rowitem.setproblem(category);
								item_rowitem.setdate(create_date);
								item_rowitem.setContact_person(con_peson);
								item_rowitem.setstaus_pic_id(status_pic.getResourceId(2, -1));
								item_rowitem.setlast_update(last_update);
								item_rowitem.setEscalate_level(escalate);
								item_rowitem.setClientName(clientName);
								item_rowitem.setStatus(status);
								item_rowitem.setto("Closed By : ");
								item_rowitem.setName(close_by);
								rowitems.add(item_rowitem);
							}

						}
						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0);
						int i = (v == null) ? 0 : v.getTop();
						// The adapter is cleared before the new one is set. The saved position and
						// offset are then restored the same way as in the load-more task.
						listView.setAdapter(null);
						PendingAdapter adapter = new PendingAdapter(Search.this, rowitems);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();

						listView.setSelectionFromTop(index, i);

						// Cleared only here on the array path, which is what lets the scroll
						// trigger start load-more after the first page.
						loadingmore = false;

					}
					else
					{
						// Any JSON value that is neither an object nor an array goes to the error
						// dialog, which gets the status code, the body and a fresh task for
						// retrying.
						ErrorDialog errorDialog = new ErrorDialog(activity);

						errorDialog.Dialog(activity, statusCode, reponse, loginId, "", new load_Searchtickets(activity));
					}
				}

			}
			catch (JSONException e)
			{
				ErrorDialog errorDialog = new ErrorDialog(activity);

				errorDialog.Dialog(activity, statusCode, reponse, loginId, "", new load_Searchtickets(activity));
			}
			// When limit is above 0 and the response is null, the footer stays as it was, because
			// this path does not show the retry row.
			if (limit == 0)
			{
				progressDialog.dismiss();
			}
			else
			{
				if (reponse != null)
				{
					internet = true;
					listView.removeFooterView(footer);
				}
			}
			// After the first array response limit goes from 0 to 10, so later requests use the
			// footer instead of the blocking dialog.
			if (json instanceof JSONArray)
			{
				limit = limit + 10;
			}

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Same split as the load-more task: a dialog for the first page, the footer spinner
			// afterwards.
			if (limit == 0)
			{
				progressDialog = new ProgressDialog(Search.this);
				progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Please Wait...");
				progressDialog.setCancelable(false); // disable dismiss by
				// tapping outside of
				// the dialog
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}
			else
			{
				if (relativeLayout.getVisibility() == View.VISIBLE)
				{
					relativeLayout.setVisibility(View.GONE);
				}
				progressBar.setVisibility(View.VISIBLE);
				// The footer is added at most once; onPostExecute removes it when a response
				// arrives.
				if (listView.getFooterViewsCount() == 0)
				{
					listView.addFooterView(footer, null, true);
				}
			}

		}

	}

}
