/*
 * Shows one help-desk ticket's message thread and lets the signed-in user act on it: customers
 * post replies, and employees run status operations, change the problem category, escalate, or
 * assign the ticket to a group user. onCreate reads the login and server settings from Preferences
 * and the ticket id from the intent, hides every control, and starts message_task; that task loads
 * the messages and the button rights, then reveals only the controls the server allows. User
 * actions write shared fields (click, operation, prob_id, subprob_id, esc_id, user_id), and
 * post_message reads them afterwards to build its form parameters, so those fields must be set
 * before it runs. GetUser moves through the clickcheck values, each picker dialog starting the
 * next lookup, until a final choice starts post_message. A broadcast receiver appends live
 * messages for the same ticket to the list that message_task built.
 */
package com.draterio.smart_crms.activities.ticketingportal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.ticketingportal.MessagelistAdapter;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.interfaces.DialogCallBack;
import com.draterio.smart_crms.model.ticketingportal.DialogItemModel;
import com.draterio.smart_crms.model.ticketingportal.Message;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;
import com.draterio.smart_crms.view.AlertDialogManager;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionsMenu;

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
 * Activity for a single ticket's chat; it is its own click listener for the action buttons and
 * floating buttons, and its own DialogCallBack for the problem and sub-problem pickers.
 */
@SuppressLint("WorldWriteableFiles")
public class ChatActivity extends BaseActivity implements OnClickListener, DialogCallBack {

	/**
	 * Registered at the end of onCreate and unregistered in onDestroy; it appends pushed messages
	 * for this ticket as messages from the other side.
	 */
	private BroadcastReceiver broadcastReceiverMessage;
	private EditText input_message, edit_inputmsg_emp;
	private Button btn_send, btnresolved, btnupdate, btnclosed, btnReopen, btnAwait;
	private ListView listViewMessages;
	private List<Message> message_list;
	private MessagelistAdapter messagelistAdapter;
	private Preferences preferences;
	/**
	 * Most of these strings are shared state between the UI callbacks and the background tasks:
	 * for example clickcheck picks GetUser's request, and messgae_fromedittext, operation,
	 * prob_id, subprob_id, esc_id and user_id feed post_message's form fields.
	 */
	private String ticketid, response, problem, login_id, url, helpdeskURL, groupid, prob_id, subprob_id, subProb, esc_id,
			operation, messgae_fromedittext, timeFrom, timeSender, escalate_id, cat_id, user_name, user_id, user_loginID,
			escalatelevel, clickcheck, groupuser_id, groupUser, userResponse,userType,entity_type,message,datesender;
	/**
	 * Holds the result of the last ApiCallingclass.callApi call: index 0 is the response body and
	 * index 1 the status code as text; all three task types reset and overwrite it.
	 */
	private String[] responseArray;
	private boolean isSelf;
	private Message mesage;
	private Toolbar toolbar;
	private TextView title1,title2;
	private RelativeLayout parentLayout;
	private LinearLayout lay_MsgCompose_customer,lay_replybtnEmployee;
	/**
	 * Selects the request post_message builds for employees: 1, 2, 3 and 5 come from the resolve,
	 * update, close and await buttons, 4 from reopen, 6 from an escalation user pick, 7 from a
	 * category change and 8 from a group user pick.
	 */
	private int click = 0;
	private SQLiteDatabase sqDatabase;
	private MyConnection myConn;
	private MyDatabase myDB;
	private FloatingActionButton complaint_fab, escalation_fab, assign_user_fab;
	private DialogItemModel dialogItemModel;
	/**
	 * Backing lists for the picker dialogs; the escalation, group and user lists are created once
	 * in onCreate and cleared before each refill, while the two problem lists are replaced with
	 * lists from the local database.
	 */
	private ArrayList<DialogItemModel> prblmArrayList, subPrblmArrayList, escalateArrayList, escalateUser_ArrayList,
			assignToUser_ArrayList, assignToGroup_ArrayList;
	private ConnectionDetector connectionDetector;
	private FloatingActionsMenu floatingActionsMenu;
	/**
	 * Time in milliseconds of the last back press that showed the "Press again to exit" toast;
	 * zero until the first press.
	 */
	private long mBackPressed;
	/**
	 * Width in milliseconds of the double-press window used by onBackPressed.
	 */
	private int TIME_INTERVAL = 2000;
	/**
	 * Body of the last post_message response; null when the request threw before a body was read,
	 * which makes onPostExecute do nothing.
	 */
	private String mess_reposne;
	/**
	 * Numeric status from responseArray[1]; reset to 0 at the start of each task and passed to
	 * ErrorDialog when a body cannot be used.
	 */
	private int StatusCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employee_customer_chat_activity);
		preferences = Preferences.getInstance(this);
		// The extras must carry "TicketID" and "problem"; the ticket id goes into every request
		// and the title, the problem name into the subtitle.
		Bundle bd = getIntent().getExtras();
		login_id = preferences.getString("login_id");
		cat_id = preferences.getString("cat_id");
		userType = preferences.getString("userType");
		url = preferences.getString("url");
		helpdeskURL = preferences.getString("helpdeskComplete");
		connectionDetector = new ConnectionDetector(this);
		ticketid = bd.getString("TicketID");
		problem = bd.getString("problem");
		// One font asset is applied to the toolbar title, the subtitle, both inputs and the action
		// buttons.
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.drawable.toolbar_logo);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		title1 = (TextView) findViewById(R.id.tootlbar_title);
		title1.setText(ticketid);
		title1.setTypeface(face);
		title2 = (TextView)findViewById(R.id.chat_problemname);
		title2.setVisibility(View.VISIBLE);
		title2.setText(problem);
		title2.setTypeface(face);
		myDB = new MyDatabase(this);
		myConn = new MyConnection(this);
		// Opened here and closed in onDestroy, so it stays open for the activity's whole life.
		sqDatabase = myDB.getReadableDatabase();
		btn_send = (Button) findViewById(R.id.btnSend);
		btn_send.setTypeface(face);
		input_message = (EditText) findViewById(R.id.input_message);
		input_message.setTypeface(face);
		listViewMessages = (ListView) findViewById(R.id.list_view_messages);
		floatingActionsMenu = (FloatingActionsMenu) findViewById(R.id.btn_addoperatio);
		edit_inputmsg_emp = (EditText) this.findViewById(R.id.input_message_employee);
		edit_inputmsg_emp.setTypeface(face);
		btnresolved = (Button) findViewById(R.id.btn_resolved);
		btnresolved.setTypeface(face);
		parentLayout = (RelativeLayout) this.findViewById(R.id.parent_chat_layout);
		btnupdate = (Button) findViewById(R.id.btn_update);
		btnupdate.setTypeface(face);
		btnclosed = (Button) findViewById(R.id.btn_close);
		btnclosed.setTypeface(face);
		btnReopen = (Button) findViewById(R.id.btn_reopen);
		btnresolved.setTypeface(face);
		// Every action button starts hidden; message_task's onPostExecute shows only those whose
		// codes arrive under "Button Rights".
		btnReopen.setVisibility(View.GONE);		btnAwait = (Button)findViewById(R.id.btn_await);
		btnAwait.setTypeface(face);
		btnresolved.setVisibility(View.GONE);
		btnupdate.setVisibility(View.GONE);
		btnclosed.setVisibility(View.GONE);
		btnReopen.setVisibility(View.GONE);
		btnAwait.setVisibility(View.GONE);
		lay_MsgCompose_customer = (LinearLayout)findViewById(R.id.llMsgCompose);
		lay_replybtnEmployee = (LinearLayout)findViewById(R.id.layout_selectbutton);
		// Both compose areas and the floating menu also start hidden, and message_task decides
		// from the ticket status and the user type which of them to show.
		lay_MsgCompose_customer.setVisibility(View.GONE);
		lay_replybtnEmployee.setVisibility(View.GONE);
		floatingActionsMenu.setVisibility(View.GONE);
		// Created once so GetUser's onPostExecute can clear and refill them without a null check
		// on every lookup.
		escalateArrayList = new ArrayList<DialogItemModel>();
		escalateUser_ArrayList = new ArrayList<DialogItemModel>();
		assignToUser_ArrayList = new ArrayList<DialogItemModel>();
		assignToGroup_ArrayList = new ArrayList<DialogItemModel>();

		// Both branches start the same load; the user type is applied later, in message_task's
		// onPostExecute, to choose the compose layout and which side each message is drawn on.
		if (userType.contentEquals("E") ||userType.contentEquals("SA")) {

			new message_task(ChatActivity.this).execute();
		} else {
			new message_task(ChatActivity.this).execute();
		}
		listViewMessages.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(final AbsListView view, int scrollState) {
				// Any state other than 0 (SCROLL_STATE_IDLE) means the list is moving, so the soft
				// keyboard is closed as soon as the user starts scrolling.
				if (scrollState != 0) {

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		floatingActionsMenu.setClickable(false);
		// The three floating buttons get their icons and titles in code and all route to this
		// activity's onClick.
		complaint_fab = (FloatingActionButton) findViewById(R.id.complaint_fab);

		complaint_fab.setIconDrawable(getResources().getDrawable(R.drawable.complaint_change));
		complaint_fab.setTitle("Complaint Change");
		escalation_fab = (FloatingActionButton) findViewById(R.id.escalation_fab);

		escalation_fab.setIconDrawable(getResources().getDrawable(R.drawable.escalate_level));
		escalation_fab.setTitle("Escalaion Level");
		assign_user_fab = (FloatingActionButton) findViewById(R.id.assign_user_fab);

		assign_user_fab.setIconDrawable(getResources().getDrawable(R.drawable.assign_user));
		assign_user_fab.setTitle("Assign to user");

		complaint_fab.setOnClickListener(this);
		escalation_fab.setOnClickListener(this);
		assign_user_fab.setOnClickListener(this);

		// Floating button ended

		btn_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The customer send path reads input_message; empty text sends nothing, so no
				// request is made for a blank reply.
				messgae_fromedittext = input_message.getText().toString();
				Time time = new Time(Time.getCurrentTimezone());
				time.setToNow();
				// Local time in 24-hour form, for example 14:05, shown on the bubble instead of a
				// server time.
				timeFrom = time.format("%H:%M");
				if (!messgae_fromedittext.contentEquals("")) {
					if (userType.contentEquals("E") ||userType.contentEquals("SA")) {
						edit_inputmsg_emp.setText("");
					}else{
						input_message.setText("");
					}

					// The bubble is added as the user's own before the request starts; if the post
					// later fails the bubble stays in the list.
					message = messgae_fromedittext;
					boolean isSelf = true;
					Message messag = new Message(message, isSelf, timeFrom);
					appendMessage(messag);

					// post_message reads messgae_fromedittext, set just above; for a customer it
					// always posts a plain reply and does not look at click.
					new post_message(ChatActivity.this).execute();
				}

			}
		});

		btnresolved.setOnClickListener(this);
		btnupdate.setOnClickListener(this);
		btnclosed.setOnClickListener(this);
		btnReopen.setOnClickListener(this);
		btnAwait.setOnClickListener(this);

		broadcastReceiverMessage = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only pushes whose "TicketID" extra equals this activity's ticket are shown; the
				// timestamp is the local time of receipt.
				String ticketID_new = intent.getStringExtra("TicketID");
				if (ticketID_new.contentEquals(ticketid)) {
					Time time = new Time(Time.getCurrentTimezone());
					time.setToNow();
					timeFrom = time.format("%H:%M");
					boolean isSelf = false;
					Message messag = new Message(intent.getStringExtra("Message"), isSelf, timeFrom);
					appendMessage(messag);

				}

			}
		};
		// Listens for the "INTENT_MESSAGE_RECEIVE_CHAT" action; the matching unregister in
		// onDestroy keeps the receiver from outliving the activity.
		registerReceiver(broadcastReceiverMessage, new IntentFilter("INTENT_MESSAGE_RECEIVE_CHAT"));

	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the context with Calligraphy so its font handling applies to the views inflated by
		// this activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate and closes the database opened there.
		unregisterReceiver(broadcastReceiverMessage);
		sqDatabase.close();
	}

	/**
	 * Send path for the employee action buttons: onClick sets click and operation first, then this
	 * reads the employee input box; if that box is empty nothing is posted even though click and
	 * operation were already changed.
	 */
	public void postmessage() {

		messgae_fromedittext = edit_inputmsg_emp.getText().toString();
		Time time = new Time(Time.getCurrentTimezone());
		time.setToNow();
		timeFrom = time.format("%H:%M");
		if (!messgae_fromedittext.contentEquals("")) {
			if (userType.contentEquals("E") ||userType.contentEquals("SA")) {
				edit_inputmsg_emp.setText("");
			}else{
				input_message.setText("");
			}

			message = messgae_fromedittext;
			boolean isSelf = true;
			Message messag = new Message(message, isSelf, timeFrom);
			appendMessage(messag);
			new post_message(ChatActivity.this).execute();
		}
	}

	/**
	 * Runs on the UI thread because it touches the adapter. It drops the message when message_list
	 * is still null, which is the case until message_task has parsed a response, so pushes that
	 * arrive during the first load are not shown.
	 */
	private void appendMessage(final Message m) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (message_list != null) {
					message_list.add(m);
					messagelistAdapter.notifyDataSetChanged();

				}

			}
		});
	}

	// Floating Button
	@Override
	public void onClick(View v) {
		// The four status buttons set both click and an operation letter, R, U, C or A, that
		// post_message sends as "letter"; each then calls postmessage, which posts only when the
		// employee box has text.
		switch (v.getId()) {
		case R.id.btn_resolved:
			click = 1;
			operation = "R";
			postmessage();
			break;
		case R.id.btn_update:
			click = 2;
			operation = "U";
			postmessage();
			break;
		case R.id.btn_close:
			click = 3;
			operation = "C";
			postmessage();
			break;
		case R.id.btn_reopen:
			// Reopen only records click 4 and sends no request from here.
			click = 4;
			break;
		case R.id.btn_await:
			operation = "A";
			click = 5;
			postmessage();
			break;
		case R.id.assign_user_fab:
			// Starts the group-then-user assignment chain; user_id is cleared so an earlier pick
			// is not reused, and when offline this branch does nothing and shows no toast.
			floatingActionsMenu.collapse();
			clickcheck = "getGroupUser";
			user_id = "";
			if (ConnectionDetector.isConnectintoInternet()) {
				new GetUser(ChatActivity.this).execute();
			}
			break;

		case R.id.complaint_fab:
			// The problem list comes from the local database through myConn, so this picker works
			// offline; dialog type 0 reports back to onItemSelected below.
			floatingActionsMenu.collapse();
			prblmArrayList = new ArrayList<DialogItemModel>();
			if (!prblmArrayList.isEmpty() || prblmArrayList.size() > 0) {
				prblmArrayList.clear();
			}
			prblmArrayList = myConn.displaydta_category();
			new AlertDialogManager(this, 0, "Select Problem", prblmArrayList, this);

			break;
		case R.id.escalation_fab:
			// Starts the level-then-user escalation chain in GetUser, with a toast instead when
			// there is no connection.
			floatingActionsMenu.collapse();
			clickcheck = "escalate";
			user_id = "";
			if (ConnectionDetector.isConnectintoInternet()) {
				new GetUser(ChatActivity.this).execute();
			} else {
				Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Callback for the two local pickers. Type 0 stores the problem and clears subprob_id; if the
	 * problem has sub-problems, the type 1 picker opens, otherwise click 7 posts a category change
	 * that sends prob_id. Type 1 stores the sub-problem, which post_message then sends in
	 * preference to prob_id.
	 */
	public void onItemSelected(int dialogType, String id, String name) {

		switch (dialogType) {
		case 0:
			prob_id = id;
			subprob_id = null;
			problem = name;
			subPrblmArrayList = myConn.displaydta_Subcategory(prob_id);
			if (subPrblmArrayList.size() > 0) {
				new AlertDialogManager(this, 1, "Select Sub Problem", subPrblmArrayList, this);

			} else {
				click = 7;
				if (ConnectionDetector.isConnectintoInternet()) {
					new post_message(ChatActivity.this).execute();
				} else {
					Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 1:
			// An empty id from the sub-problem picker is ignored and no request is made.
			if (!id.toString().contentEquals("")) {
				subprob_id = id;
				subProb = name;
				click = 7;
				if (ConnectionDetector.isConnectintoInternet()) {
					new post_message(ChatActivity.this).execute();
				} else {
					Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// A second press within TIME_INTERVAL of the recorded one opens the home screen, finishes
		// and ends the process with System.exit(0); for example a press stored at 10000 ms
		// followed by one at 11500 ms passes because 10000 + 2000 > 11500.
		if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
			super.onBackPressed();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			ChatActivity.this.finish();
			System.exit(0);
		} else {
			Toast.makeText(getBaseContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
			mBackPressed = System.currentTimeMillis();
		}
	}

	// Get User details on parsing parameters
	public class GetUser extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		Activity activity;

		/**
		 * activity is used to show ErrorDialog and to build a fresh GetUser that the dialog is
		 * given for a retry.
		 */
		public GetUser(Activity activity){
			this.activity = activity;
		}
		/**
		 * Shows a spinner that cannot be cancelled or dismissed by an outside touch until
		 * onPostExecute dismisses it, so the user cannot start a second lookup meanwhile.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ChatActivity.this);
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please Wait... ");
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.show();
		}

		/**
		 * Resets the shared response fields, Base64-encodes every query value, and picks the URL
		 * from clickcheck; if clickcheck matches none of the four values, uri stays null and the
		 * call fails inside the inner try.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			responseArray = null;
			StatusCode = 0;
			userResponse = null;
			try {
				byte[] data = login_id.getBytes("UTF-8");
				String login_id_base64 = Base64.encode(data);
				String tic_Base64 = Base64.encode(ticketid.getBytes("UTF-8"));
				// esc_id and groupid are encoded only when set; they are set by the level and
				// group pickers before the lookups that use them.
				String escBase64 = null;
				if (esc_id != null) {

					escBase64 = Base64.encode(esc_id.getBytes("UTF-8"));
				}
				String groupBASe64 = null;
				if (groupid != null) {
					groupBASe64 = Base64.encode(groupid.getBytes("UTF-8"));
				}
				// The module id is always the literal "2", encoded like every other parameter.
				String moduleBAse64 = Base64.encode("2".getBytes("UTF-8"));
				String cat_Base64 = Base64.encode(cat_id.getBytes("UTF-8"));

				URL uri = null;
				// "escalate" and "getGroupUser" ask for the same function and differ only in how
				// onPostExecute reads the result: the "level" array or the "group" array.
				if (clickcheck.contentEquals("escalate")) {
					String funcBAse64 = Base64
							.encode(getResources().getString(R.string.HelpDesk_get_group_level).getBytes("UTF-8"));
					uri = new URL(helpdeskURL + "?id=" + login_id_base64 + "&module_id=" + moduleBAse64 + "&cat_id="
							+ cat_Base64 + "&function=" + funcBAse64);
				} else if (clickcheck.contentEquals("getUserForEscalate")) {
					String funcBAse64 = Base64
							.encode(getResources().getString(R.string.HelpDesk_get_level_user).getBytes("UTF-8"));
					uri = new URL(helpdeskURL + "?esc_id=" + escBase64 + "&t_no=" + tic_Base64 + "&id=" + login_id_base64
							+ "&module_id=" + moduleBAse64 + "&cat_id=" + cat_Base64 + "&function=" + funcBAse64);
				} else if (clickcheck.contentEquals("getGroupUser")) {
					String funcBAse64 = Base64
							.encode(getResources().getString(R.string.HelpDesk_get_group_level).getBytes("UTF-8"));
					uri = new URL(helpdeskURL + "?id=" + login_id_base64 + "&module_id=" + moduleBAse64 + "&cat_id="
							+ cat_Base64 + "&function=" + funcBAse64);
				} else if (clickcheck.contentEquals("getUserForGroup")) {
					String funcBAse64 = Base64
							.encode(getResources().getString(R.string.HelpDesk_get_group_user).getBytes("UTF-8"));
					uri = new URL(helpdeskURL + "?group_id=" + groupBASe64 + "&t_no=" + tic_Base64 + "&id="
							+ login_id_base64 + "&module_id=" + moduleBAse64 + "&cat_id=" + cat_Base64 + "&function="
							+ funcBAse64);
				}

				
				try {
					ApiCallingclass apiCallingclass = new ApiCallingclass();
					// callApi returns the body and the status text; Integer.valueOf throws on a
					// non-numeric status, which falls to the generic catch below.
					responseArray = apiCallingclass.callApi(null, uri);
					userResponse = responseArray[0];
					StatusCode = Integer.valueOf(responseArray[1]); 
											
				} catch (final UnknownHostException ex) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity, ex.getMessage(), login_id, "", new GetUser(activity) );
						}
					});
				} catch (final ConnectTimeoutException e) {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new GetUser(activity));
						}
					});
				} catch (final SocketException e) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new GetUser(activity));

						}
					});
				} catch (Exception e) {
					e.printStackTrace();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (userResponse == null) {
				return;
			}
			JSONArray jsonArray_User = null;
			try {
				if (clickcheck.contentEquals("escalate")) {
					JSONObject obj = new JSONObject(userResponse);
					jsonArray_User = obj.getJSONArray("level");

				} else if (clickcheck.contains("getGroupUser")) {
					JSONObject obj = new JSONObject(userResponse);
					jsonArray_User = obj.getJSONArray("group");
				} else {
					jsonArray_User = new JSONArray(userResponse);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonArray_User == null) {
				return;
			}

			if (clickcheck.contentEquals("escalate")) {
				if (!escalateArrayList.isEmpty() || escalateArrayList.size() > 0) {
					escalateArrayList.clear();

				}
				// Each level becomes a DialogItemModel of level_name and esc_level_no; optString
				// yields "" for a missing key rather than throwing.
				for (int i = 0; i < jsonArray_User.length(); i++) {
					try {
						escalatelevel = jsonArray_User.getJSONObject(i).optString("level_name");
						escalate_id = jsonArray_User.getJSONObject(i).optString("esc_level_no");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					dialogItemModel = new DialogItemModel(escalatelevel, escalate_id);
					escalateArrayList.add(dialogItemModel);

				}
				if (escalateArrayList.size() > 0) {

					// Picking a level stores esc_id and switches clickcheck, then runs GetUser
					// again to fetch that level's users; an empty id stops the chain.
					new AlertDialogManager(ChatActivity.this, 2, "Escalation Level", escalateArrayList,
							new DialogCallBack() {

								@Override
								public void onItemSelected(int dialogType, String id, String name) {
									esc_id = id;
									clickcheck = "getUserForEscalate";
									if (!esc_id.equals("")) {
										if (ConnectionDetector.isConnectintoInternet()) {
											new GetUser(ChatActivity.this).execute();

										} else {
											Toast.makeText(getApplicationContext(), "No Internet Connection",
													Toast.LENGTH_SHORT).show();
										}
									}

								}
							});
				}

			} else if (clickcheck.contentEquals("getUserForEscalate")) {
				if (!escalateUser_ArrayList.isEmpty() || escalateUser_ArrayList.size() > 0) {

					escalateUser_ArrayList.clear();
				}
				if (jsonArray_User.length() > 0) {
					// Each entry is read by its "login_id" and "name" keys into the escalation
					// user list.
					for (int i = 0; i < jsonArray_User.length() - 1; i++) {
						try {

							user_loginID = jsonArray_User.getJSONObject(i).optString("login_id");
							user_name = jsonArray_User.getJSONObject(i).optString("name");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						dialogItemModel = new DialogItemModel(user_name, user_loginID);
						escalateUser_ArrayList.add(dialogItemModel);

					}
					if (escalateUser_ArrayList.size() > 0) {
						// Picking a user stores user_id and sets click 6, so post_message sends
						// the chosen level and user together; an empty id only shows "Select
						// user".
						new AlertDialogManager(ChatActivity.this, 3, "Escalate User", escalateUser_ArrayList,
								new DialogCallBack() {

									@Override
									public void onItemSelected(int dialogType, String id, String name) {
										user_id = id;
										if (!user_id.contentEquals("")) {
											click = 6;
											if (ConnectionDetector.isConnectintoInternet()) {
												new post_message(ChatActivity.this).execute();
											} else {
												Toast.makeText(getApplicationContext(), "No Internet Connection",
														Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(getApplicationContext(), "Select user", Toast.LENGTH_SHORT)
													.show();
										}

									}
								});
					}

				}
			}
			else if (clickcheck.contentEquals("getGroupUser")) {
				if (!assignToGroup_ArrayList.isEmpty() || assignToGroup_ArrayList.size() > 0) {

					assignToGroup_ArrayList.clear();
				}
				// Each group becomes a DialogItemModel of group_name and group_id for the
				// assign-to-group picker.
				for (int i = 0; i < jsonArray_User.length(); i++) {
					try {

						groupuser_id = jsonArray_User.getJSONObject(i).optString("group_id");
						groupUser = jsonArray_User.getJSONObject(i).optString("group_name");

					} catch (Exception e) {
						e.printStackTrace();
					}

					dialogItemModel = new DialogItemModel(groupUser, groupuser_id);
					assignToGroup_ArrayList.add(dialogItemModel);

				}
				if (assignToGroup_ArrayList.size() > 0) {

					new AlertDialogManager(ChatActivity.this, 4, "Assign To Group", assignToGroup_ArrayList,
							new DialogCallBack() {

								@Override
								public void onItemSelected(int dialogType, String id, String name) {
									// Picking a group stores groupid and switches clickcheck, so
									// the next GetUser asks for that group's users on this ticket.
									clickcheck = "getUserForGroup";
									groupid = id;

									if (!groupid.contentEquals("")) {
										if (ConnectionDetector.isConnectintoInternet()) {
											new GetUser(ChatActivity.this).execute();

										} else {
											Toast.makeText(getApplicationContext(), "No Internet Connection",
													Toast.LENGTH_SHORT).show();
										}

									}
								}

							});
				}

			} else if (clickcheck.contentEquals("getUserForGroup")) {
				if (!assignToUser_ArrayList.isEmpty() || assignToUser_ArrayList.size() > 0) {
					assignToUser_ArrayList.clear();
				}
				if (jsonArray_User.length() > 0) {
					// Each entry is read by its "login_id" and "name" keys into the assignable
					// user list.
					for (int i = 0; i < jsonArray_User.length() - 1; i++) {
						try {
							user_loginID = jsonArray_User.getJSONObject(i).optString("login_id");
							user_name = jsonArray_User.getJSONObject(i).optString("name");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						dialogItemModel = new DialogItemModel(user_name, user_loginID);
						assignToUser_ArrayList.add(dialogItemModel);

					}

					if (assignToUser_ArrayList.size() > 0) {

						// Picking a user sets click 8, so post_message sends the assign function
						// with only the login id, the user id and the ticket.
						new AlertDialogManager(ChatActivity.this, 5, "Assign To User", assignToUser_ArrayList,
								new DialogCallBack() {

									@Override
									public void onItemSelected(int dialogType, String id, String name) {
										user_id = id;
										if (!user_id.contentEquals("")) {
											click = 8;
											if (ConnectionDetector.isConnectintoInternet()) {
												new post_message(ChatActivity.this).execute();
											} else {
												Toast.makeText(getApplicationContext(), "No Internet Connection",
														Toast.LENGTH_SHORT).show();

											}

										} else {
											Toast.makeText(getApplicationContext(), "Select user", Toast.LENGTH_SHORT)
													.show();
										}

									}
								});
					} else {
						// When the user list comes back empty a long toast says no one can take
						// the ticket, and no dialog opens.
						Toast.makeText(ChatActivity.this, "There is no user to solve the Ticket", Toast.LENGTH_LONG).show();
					}
				}
			}

		}
	}

	// parsing data
	public class message_task extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		Activity activity;
		public message_task(Activity activity){
			this.activity = activity;
		}

		/**
		 * The spinner is cancelled at the start of onPostExecute, so it closes whether or not the
		 * load succeeded.
		 */
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog = new ProgressDialog(ChatActivity.this);
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();

		}

		/**
		 * Builds a GET asking for the ticket's messages together with the button rights, with
		 * every value Base64-encoded; both user-type branches produce the same URL.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			responseArray = null;
			response = null;
			StatusCode = 0;
			try {

				byte[] data = ticketid.getBytes("UTF-8");
				String ticket_Base64 = Base64.encode(data);
				String login_Base64 = Base64.encode(login_id.getBytes("UTF-8"));
				String moduleId_BAse64 = Base64.encode("2".getBytes("UTF-8"));
				String funcBAse64 = Base64.encode(
						getResources().getString(R.string.HelpDesk_get_button_rights_message).getBytes("UTF-8"));
				String cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));

				URL Url = null;
				if (userType.contentEquals("E") ||userType.contentEquals("SA")) {

					Url = new URL(helpdeskURL + "?id=" + login_Base64 + "&t_no=" + ticket_Base64 + "&module_id="
							+ moduleId_BAse64 + "&cat_id=" + cat_base64 + "&function=" + funcBAse64);
				} else {
					Url = new URL(helpdeskURL + "?id=" + login_Base64 + "&t_no=" + ticket_Base64 + "&module_id="
							+ moduleId_BAse64 + "&cat_id=" + cat_base64 + "&function=" + funcBAse64);

				}
				try {
					ApiCallingclass apiCallingclass = new ApiCallingclass();
					responseArray = apiCallingclass.callApi(null, Url);
					response = responseArray[0];
					StatusCode = Integer.valueOf(responseArray[1]); 
										
				} catch (final UnknownHostException ex) {
					// Network failures offer a retry through a new message_task; any other failure
					// leaves response null and the screen keeps its hidden controls and empty
					// list.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity, ex.getMessage(), login_id, "", new message_task(activity));
						}
					});
				} catch (final ConnectTimeoutException e) {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new message_task(activity));
						}
					});
				} catch (final SocketException e) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new message_task(activity));

						}
					});
				} catch (Exception e) {
					e.printStackTrace();

				}

			} catch (Exception e) {
				e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.cancel();
			if (response != null) {
				// A new list is created on every load, and appendMessage relies on it being
				// non-null before it adds anything.
				message_list = new ArrayList<Message>();

				try {
					Object json = new JSONTokener(response).nextValue();
					if (json instanceof JSONObject) {
						JSONObject jsonObj = new JSONObject(response);
						JSONObject jsonMessage = jsonObj.getJSONObject("Ticket Message");
						// Status "4" keeps both compose areas hidden. For any other status a
						// customer gets the compose bar pinned to the bottom, while an employee
						// gets the reply bar and a bottom margin of 80 pixels on the list's parent
						// layout.
						if (jsonMessage.optString("status").contentEquals("4")) {
							lay_MsgCompose_customer.setVisibility(View.GONE);
							lay_replybtnEmployee.setVisibility(View.GONE);
						} else {
							if (userType.equals("C")) {
								RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								lay_MsgCompose_customer.setLayoutParams(params1);
								lay_MsgCompose_customer.setVisibility(View.VISIBLE);
							} else {
								FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
								param.setMargins(0, 0, 0, 80);
								parentLayout.setLayoutParams(param);
								lay_replybtnEmployee.setVisibility(View.VISIBLE);
								edit_inputmsg_emp.setVisibility(View.VISIBLE);
							}
						}
						JSONArray jsonArray = jsonMessage.getJSONArray("message");
						
						
						// Walks the array from the last index down to 0, so entries appear in
						// reverse order; with three entries the list receives index 2, then 1,
						// then 0.
						for (int i = jsonArray.length()-1; i >= 0; i--) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							message = jsonObject.optString("ticket_message");
							timeSender = jsonObject.optString("date");
							// Each "date" needs a space and then at least hours and minutes
							// separated by colons: a time part of 14:07:33 yields timeSender
							// 14:07, and the part before the space is kept in datesender.
							String[] sep_String = timeSender.split(" ");
							datesender = sep_String[0];
							String[] time = sep_String[1].split(":");
							timeSender = time[0] + ":" + time[1];
							// getString throws when "entity type" is missing, which sends the
							// whole response to the error dialog. Entity type "1" is drawn as the
							// other side for customers and as the user's own for employees.
							entity_type = jsonObject.getString("entity type");
							if (userType.contentEquals("C")) {
								if (entity_type.equals("1")) {
									isSelf = false;
									mesage = new Message(message, isSelf, timeSender);
									message_list.add(mesage);
								} else {
									isSelf = true;
									mesage = new Message(message, isSelf, timeSender);
									message_list.add(mesage);
								}
							} else {
								if (entity_type.equals("1")) {
									isSelf = true;
									mesage = new Message(message, isSelf, timeSender);
									message_list.add(mesage);
								} else {
									isSelf = false;
									mesage = new Message(message, isSelf, timeSender);
									message_list.add(mesage);
								}
							}
						}
						// A missing "Button Rights" key throws into the error dialog before the
						// adapter is set. A non-empty array shows the floating menu and the reply
						// bar, and codes 1 to 5 reveal resolve, update, close, reopen and await;
						// any other code is ignored.
						JSONArray jsonButtonrights = jsonObj.getJSONArray("Button Rights");
						if (jsonButtonrights.length() > 0) {
							floatingActionsMenu.setVisibility(View.VISIBLE);
							lay_replybtnEmployee.setVisibility(View.VISIBLE);
							for (int i = 0; i < jsonButtonrights.length(); i++) {
								String btn = jsonButtonrights.getJSONObject(i).optString("button");
								String btn1 = btn;
								if (btn1.contentEquals("1")) {
									btnresolved.setVisibility(View.VISIBLE);
								} else if (btn1.contentEquals("2")) {
									btnupdate.setVisibility(View.VISIBLE);
									
								} else if (btn1.contentEquals("3")) {
									btnclosed.setVisibility(View.VISIBLE);
									
								} else if (btn1.contentEquals("4")) {
									btnReopen.setVisibility(View.VISIBLE);
								
								} else if (btn1.contentEquals("5")) {
									btnAwait.setVisibility(View.VISIBLE);
									
								}
							}

						}
						// The adapter is created only after the list is complete, and
						// appendMessage later adds to that same list through it.
						messagelistAdapter = new MessagelistAdapter(ChatActivity.this, message_list);
						listViewMessages.setAdapter(messagelistAdapter);
						messagelistAdapter.notifyDataSetChanged();
					} else {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.Dialog(activity, StatusCode, response, login_id, "", new message_task(activity));
					}
				} catch (JSONException e) {

					ErrorDialog errorDialog = new ErrorDialog(activity);
					errorDialog.Dialog(activity, StatusCode, response, login_id, "", new message_task(activity));

				}
			}
		}
	}

	// Post the entered message
	public class post_message extends AsyncTask<Void, Void, Void> {
		Activity activity;
		/**
		 * activity is used for the error dialogs and for the new post_message given to them for a
		 * retry.
		 */
		public post_message(Activity activity){
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// Unlike the other tasks this one shows no spinner, so the user can keep typing while
			// a post is in flight.
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Clears the shared response fields so a failed call leaves mess_reposne null and
			// onPostExecute does nothing.
			mess_reposne = null;
			responseArray = null;
			StatusCode = 0;
			try {

				// Java looks up charset names without regard to case, so each spelling of UTF-8
				// here selects the same encoding.
				byte[] data = ticketid.getBytes("UTf-8");
				String tic_Base64 = Base64.encode(data);
				String login_id_Base64 = Base64.encode(login_id.getBytes("UTF-8"));
				String moduleBAse64 = Base64.encode("2".getBytes("UTF-8"));
				String funcBAse64 = Base64
						.encode(getResources().getString(R.string.HelpDesk_ticket_operation).getBytes("UTF-8"));
				String cat_Base64 = Base64.encode(cat_id.getBytes("UTF-8"));
				String funcPostTicketBAse64 = Base64
						.encode(getResources().getString(R.string.HelpDesk_post_ticket_message).getBytes("UTF-8"));
				// The text is encoded only when non-empty; otherwise the "desc" value is null. The
				// category, escalation and assignment requests do not send "desc".
				String messagebase64 = null;
				if (!TextUtils.isEmpty(messgae_fromedittext)) {
					messagebase64 = Base64.encode(messgae_fromedittext.getBytes("Utf-8"));
				}

				String operationBase64 = null;
				if (operation != null) {
					operationBase64 = Base64.encode(operation.getBytes("UTF-8"));
				}
				String catid_base64 = null;
				// A chosen sub-problem wins over its parent, so a category change sends the most
				// specific pick; onItemSelected clears subprob_id whenever a new problem is
				// chosen.
				if (subprob_id != null) {
					catid_base64 = Base64.encode(subprob_id.getBytes("Utf-8"));
				} else if (prob_id != null) {
					catid_base64 = Base64.encode(prob_id.getBytes("Utf-8"));
				}
				String esc_id_base64 = null;
				if (esc_id != null) {
					esc_id_base64 = Base64.encode(esc_id.getBytes("UTF-8"));
				}
				String esc_assignId_base64 = null;
				if (user_id != null) {
					esc_assignId_base64 = Base64.encode(user_id.getBytes("UTF-8"));
				}
				URL Url = null;
				List<NameValuePair> nameValuePairs = null;
				// Employee requests always start with module_id and cat_id and always end with
				// t_no; click chooses the function and the fields in between.
				if (userType.contentEquals("E") ||userType.contentEquals("SA")) {
					nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("module_id", moduleBAse64));
					nameValuePairs.add(new BasicNameValuePair("cat_id", cat_Base64));
					// Clicks 1, 2, 3 and 5 send the same fields and differ only in the operation
					// letter set in onClick.
					if (click == 1) {
						Url = new URL(helpdeskURL);
						nameValuePairs.add(new BasicNameValuePair("function", funcBAse64));
						nameValuePairs.add(new BasicNameValuePair("letter", operationBase64));
						nameValuePairs.add(new BasicNameValuePair("id", login_id_Base64));
						nameValuePairs.add(new BasicNameValuePair("desc", messagebase64));
					} else if (click == 2) {
						Url = new URL(helpdeskURL);
						nameValuePairs.add(new BasicNameValuePair("function", funcBAse64));
						nameValuePairs.add(new BasicNameValuePair("letter", operationBase64));
						nameValuePairs.add(new BasicNameValuePair("id", login_id_Base64));
						nameValuePairs.add(new BasicNameValuePair("desc", messagebase64));
					} else if (click == 3) {
						Url = new URL(helpdeskURL);
						nameValuePairs.add(new BasicNameValuePair("function", funcBAse64));
						nameValuePairs.add(new BasicNameValuePair("letter", operationBase64));
						nameValuePairs.add(new BasicNameValuePair("id", login_id_Base64));
						nameValuePairs.add(new BasicNameValuePair("desc", messagebase64));
					} else if (click == 4) {

						// Click 4 adds no function and leaves Url null, so the call that follows
						// fails and is only logged.
						if (!url.contentEquals("")) {
						}
					} else if (click == 5) {
						Url = new URL(helpdeskURL);
						nameValuePairs.add(new BasicNameValuePair("function", funcBAse64));
						nameValuePairs.add(new BasicNameValuePair("letter", operationBase64));
						nameValuePairs.add(new BasicNameValuePair("id", login_id_Base64));
						nameValuePairs.add(new BasicNameValuePair("desc", messagebase64));
					} else if (click == 6) {
						// Click 6 changes the escalation level, sending the level id from the
						// level picker and the user picked for it.
						Url = new URL(helpdeskURL);
						String funcL = Base64.encode(
								getResources().getString(R.string.HelpDesk_change_escalation_level).getBytes("UTF-8"));
						nameValuePairs.add(new BasicNameValuePair("function", funcL));
						nameValuePairs.add(new BasicNameValuePair("id", login_id_Base64));
						nameValuePairs.add(new BasicNameValuePair("esc_id", esc_id_base64));
						nameValuePairs.add(new BasicNameValuePair("assign_id", esc_assignId_base64));

					} else if (click == 7) {
						// Click 7 changes the complaint category and sends the sub-problem or
						// problem id as "fault".
						Url = new URL(helpdeskURL);
						String funcC = Base64.encode(
								getResources().getString(R.string.HelpDesk_change_complain).getBytes("UTF-8"));
						nameValuePairs.add(new BasicNameValuePair("function", funcC));
						nameValuePairs.add(new BasicNameValuePair("id", login_id_Base64));
						nameValuePairs.add(new BasicNameValuePair("fault", catid_base64));
					} else if (click == 8) {
						// Click 8 assigns the ticket to the user picked from a group.
						Url = new URL(helpdeskURL);
						String assing_funnc = Base64
								.encode(getResources().getString(R.string.HelpDesk_assign_user).getBytes("UTF-8"));
						nameValuePairs.add(new BasicNameValuePair("function", assing_funnc));
						nameValuePairs.add(new BasicNameValuePair("id", login_id_Base64));
						nameValuePairs.add(new BasicNameValuePair("assign_id", esc_assignId_base64));
					}
					nameValuePairs.add(new BasicNameValuePair("t_no", tic_Base64));
				} else {
					// Customers always post a plain reply with the message as "desc", whatever
					// click holds.
					Url = new URL(helpdeskURL);
					nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("function", funcPostTicketBAse64));
					nameValuePairs.add(new BasicNameValuePair("module_id", moduleBAse64));
					nameValuePairs.add(new BasicNameValuePair("cat_id", cat_Base64));
					nameValuePairs.add(new BasicNameValuePair("t_no", tic_Base64));
					nameValuePairs.add(new BasicNameValuePair("id", login_id_Base64));
					nameValuePairs.add(new BasicNameValuePair("desc", messagebase64));
				}
				try {
					ApiCallingclass apiCallingclass = new ApiCallingclass();
					// The pairs go to ApiCallingclass together with the URL; the body and the
					// status text are read back the same way as in the other tasks.
					responseArray = apiCallingclass.callApi(nameValuePairs, Url);
					mess_reposne = responseArray[0];
					StatusCode = Integer.valueOf(responseArray[1]);
					System.out.println(responseArray[0] + "  "
							+ StatusCode);
				} catch (final UnknownHostException ex) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity, ex.getMessage(), login_id, "", new post_message(activity));
						}
					});
				} catch (final ConnectTimeoutException e) {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new post_message(activity));
						}
					});
				} catch (final SocketException e) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new post_message(activity));

						}
					});
				} catch (Exception e) {
					e.printStackTrace();

				}

			} catch (Exception e) {
				Log.e("Error", String.valueOf(e.getMessage()));
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (mess_reposne != null) {
				try {
					Object json = new JSONTokener(mess_reposne).nextValue();
					if (json instanceof JSONObject) {
						JSONObject jsonObject = new JSONObject(mess_reposne);
						if (jsonObject.optString("status").contentEquals("success")) {
							Toast.makeText(ChatActivity.this, jsonObject.optString("0"), Toast.LENGTH_LONG).show();
							if (subprob_id != null) {
								// This refresh runs after every successful post, not only after a
								// category change, and reuses the last stored names.
								title2.setText(subProb);
							} else {
								title2.setText(problem);
							}
						}
					} else {
						ErrorDialog errorDialog = new ErrorDialog(activity);
						errorDialog.Dialog(activity, StatusCode, mess_reposne, login_id, "", new post_message(activity));
					}
				} catch (JSONException e) {
					
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ErrorDialog errorDialog = new ErrorDialog(activity);
							errorDialog.Dialog(activity, StatusCode, mess_reposne, login_id, "", new post_message(activity));
						}
					});
					
				}
			}
		}

	}

	

	// Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the info menu that holds the customer profile, ticket detail and service detail
		// items.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.info, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.customer_profile:
			if (ConnectionDetector.isConnectintoInternet()) {
				Intent n = new Intent(this, TicketDetail.class);
				Bundle b1 = new Bundle();
				b1.putString("ticektId", ticketid);
				b1.putString("functionName", getString(R.string.HelpDesk_get_customer_detail));
				b1.putString("title", "Customer Profile");
				n.putExtras(b1);
				startActivity(n);
			} else {
				Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ticket_detail:
			if (ConnectionDetector.isConnectintoInternet()) {
				Intent n = new Intent(this, TicketDetail.class);
				Bundle b1 = new Bundle();
				b1.putString("ticektId", ticketid);
				b1.putString("functionName", getString(R.string.HelpDesk_get_Ticket_detail));
				b1.putString("title", "Ticket Detail");
				n.putExtras(b1);
				startActivity(n);

			} else {
				Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.service_detail:
			if (ConnectionDetector.isConnectintoInternet()) {
				Intent n = new Intent(this, TicketDetail.class);
				Bundle b1 = new Bundle();
				b1.putString("ticektId", ticketid);
				b1.putString("functionName", getString(R.string.HelpDesk_get_service_detail));
				b1.putString("title", "Service Detail");
				n.putExtras(b1);
				startActivity(n);

			} else {
				Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
