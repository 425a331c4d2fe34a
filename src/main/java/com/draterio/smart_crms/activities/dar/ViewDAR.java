/*
 * Shows the rows of one DAR, fetched page by page from a server, and lets the user open its
 * company or contact details or add an entry while the report is open. onCreate reads the request
 * values and endpoint from Preferences and starts a view_dar_task. The task posts Base64-encoded
 * parameters with a page offset, parses the reply into DARListItem rows and rebuilds the list
 * adapter. Shared fields link the pieces: the scroll listener starts the next page only while
 * havedata and internet are true and loadingmore is false. The swipe-refresh listener resets limit
 * and progress so that the first page replaces the rows.
 */
package com.draterio.smart_crms.activities.dar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.dar.ViewDARAdapter;
import com.draterio.smart_crms.model.dar.DARListItem;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton;

import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ViewDAR extends BaseActivity {
	private String url;
	private Toolbar		toolbar;
	private int mPrevPosition;
	private int mPrevTop;
	private boolean mUpdated;
	private final int DIRECTION_CHANGE_THRESHOLD = 1;
	/**
	 * Endpoint the task posts to, read from the "darComplete" preference; a malformed value makes
	 * new URL throw, and that lands in the generic catch.
	 */
	private String DARurl;
	private TextView title1;
	/**
	 * Holds only tasks started by the scroll listener, so a swipe refresh can cancel a pending
	 * page load before it reloads the first page.
	 */
	private AsyncTask<Void, Void, Void>View_dar_task;
	private Preferences preferences;
	private String login_id,gcm_id,cat_id;
	private ProgressDialog progressDialog;
	private String dar_id;
	/**
	 * Sent Base64-encoded as module_id with every request.
	 */
	private String module_id="3";
	private ConnectionDetector connectionDetector;
	private String Status;
	private LayoutInflater inflater;
	private FloatingActionButton FAb_button;
	/**
	 * Rows behind the adapter; later pages are appended to it, and it is cleared only when a
	 * refresh reply arrives.
	 */
	private ArrayList<DARListItem> dar_List_Items;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ViewDARAdapter view_DAR_Adapter;
	/**
	 * Offset of the next page, sent as plain digits; it grows by 10 after each reply that parses
	 * as a JSON object, so successive loads send 0, 10, 20 and so on.
	 */
	private int limit=0;
	private ViewGroup foot;
	/**
	 * Set false when the server answers with a JSON array, which stops scroll loads until a swipe
	 * refresh sets it back.
	 */
	private boolean havedata = true;
	/**
	 * True while a page is in flight; the scroll listener and the task set it, and only a reply
	 * shown as a JSON object clears it.
	 */
	private boolean loadingmore = false;
	private boolean userscrolled = false;
	/**
	 * Cleared when a later page fails, which stops scroll loads; set again by a reply that arrives
	 * outside the first-page dialog path, such as a swipe refresh.
	 */
	private boolean internet=true;
	/**
	 * True shows a loading indicator (the dialog for the first page, the footer spinner after
	 * that) and keeps the existing rows; false marks a swipe refresh, which shows no indicator.
	 */
	private boolean progress=true;
	/**
	 * Together with array and statusCode, written by doInBackground and read by onPostExecute;
	 * each run resets them, so a failed call leaves response null.
	 */
	private String response;
	private String array[];
	private int statusCode;
	private ProgressBar progressBar;
	/**
	 * Footer row shown in place of the spinner when a later page fails to load.
	 */
	private RelativeLayout relativeLayout;
	private ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dar_view_dar);

		
		final Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/Humanst521_Lt_BT_Light.ttf");
		toolbar=(Toolbar)findViewById(R.id.toolbar);
		
		toolbar.setLogo(R.drawable.toolbar_logo);
		
		
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);

		}

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		
		CalligraphyContextWrapper.wrap(this);
		title1 = (TextView) findViewById(R.id.tootlbar_title);
		title1.setText("View DAR");
		title1.setTypeface(typeFace);
		
		// These values are read once here and sent with every page request.
		preferences = Preferences.getInstance(ViewDAR.this);
		login_id=preferences.getString("login_id");
		gcm_id=preferences.getString("reg_id");
		cat_id=preferences.getString("cat_id");
		url = preferences.getString("url");
		DARurl = preferences.getString("darComplete");
		connectionDetector=new ConnectionDetector(ViewDAR.this);
		Bundle bd=getIntent().getExtras();
		if(bd!=null){
			dar_id=bd.getString("DAr_id");
			Status=bd.getString("DAR_Status");
		}
		FAb_button=(FloatingActionButton)findViewById(R.id.floatingActionButton_add_dar);
		swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_refresh_view_dar);
		swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.ora,
                R.color.blue, R.color.green);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				
				if(connectionDetector.isConnectintoInternet()){
					// Restart from the first page: limit 0 and progress false make onPostExecute
					// clear the rows before it adds the reply.
					limit = 0;
					havedata = true;
					progress = false;
					if(View_dar_task!=null)
						View_dar_task.cancel(true);
					new view_dar_task(ViewDAR.this).execute();
				}
				else{
					Toast.makeText(getApplicationContext(), "Check internet Connection",Toast.LENGTH_SHORT).show();
				}
				
				// The refresh spinner stops at once; the task shows no indicator of its own
				// because progress is false.
				swipeRefreshLayout.setRefreshing(false);
				
				
			}
		});
		listView = (ListView) findViewById(R.id.listView_view_dar);
		// The intent must carry "DAR_Status". The add button is shown only for an open report,
		// whatever the case ("Open" from the list and from AddReportInDAR).
		if(Status.equalsIgnoreCase("open")){
			FAb_button.setVisibility(View.VISIBLE);
			FAb_button.setColorNormal(getResources().getColor(R.color.ora));
		}
		else{
			FAb_button.setVisibility(View.GONE);
		}
		dar_List_Items = new ArrayList<DARListItem>();
		// execute runs onPreExecute immediately, and with limit 0 it uses only the dialog, so the
		// footer views built below are not yet needed.
		if(connectionDetector.isConnectintoInternet()){
			new view_dar_task(ViewDAR.this).execute();
		}
		else{
			// Retry starts the task again without checking connectivity; Cancel only closes the
			// dialog and leaves the list empty.
			AlertDialog alertDialog=new AlertDialog.Builder(ViewDAR.this).setMessage("Check your internet connectivity").setPositiveButton("Retry",  new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new view_dar_task(ViewDAR.this).execute();
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).setCancelable(false).create();
			alertDialog.show();

		}
			inflater=getLayoutInflater();
			// Built once and reused: onPreExecute adds it for later pages, and onPostExecute
			// removes it once a reply arrives.
			foot=(ViewGroup)inflater.inflate(
					R.layout.footer, null);
			progressBar = (ProgressBar) foot.findViewById(R.id.progressBar_DAR_footer);
			relativeLayout =(RelativeLayout) foot.findViewById(R.id.footer_unabletoconnect);
			relativeLayout.setVisibility(View.GONE);
			
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
		
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(final AbsListView view, int scrollState) {
					// Value 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL; loading waits for it, so
					// the onScroll calls made while the list is first laid out fetch nothing.
					if(scrollState == 1){
						userscrolled = true;
					}
				}

				@Override
				public void onScroll(AbsListView arg0, int first, int visible, int total) {
					// Count of rows up to and including the last visible one; for example first 5
					// and visible 5 with total 10 gives 10, equal to total, so the end is showing.
					int lasinscren = first + visible;
					
					
					
					View topChild = arg0.getChildAt(0);
					final int firstViewTop = topChild == null ? 0 : topChild.getTop();
				    int topDelta = 0;
					
					if (mPrevPosition == first) {

				        topDelta = mPrevTop - firstViewTop;

				        // Have we scrolled up?
				        if (firstViewTop < mPrevTop) {
				            

				        }
				        // Have we scrolled down?
				        else if (firstViewTop > mPrevTop) {

				            
				        }
				        if (Math.abs(topDelta) > DIRECTION_CHANGE_THRESHOLD) {

				        }

				    }
				    // Have we scrolled up?
				    else if (first > mPrevPosition) {

				       

				    }
				    // Have we scrolled down?
				    else {

				        
					}
				    // Kept for comparison on the next onScroll call.
				    mPrevPosition = first;
				    mPrevTop = firstViewTop;
				    mUpdated = true;
				    
				    
					// Load the next page once the user has scrolled to the end of a list that fills the screen
					if(userscrolled && internet){
						if(lasinscren == total){
							if(!loadingmore){
								// A list that fits on screen has visible equal to total, so it
								// never loads more by scrolling.
								if(visible < total){
									if(havedata){
										progress = true;
										View_dar_task = new view_dar_task(ViewDAR.this).execute();
										// Set at once, so that the scroll events until the task
										// runs do not start a second load of the same page.
										loadingmore = true;
									}
								}
							}
						}
					}
					
				}
			});
		    
			
			
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.update_info, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
        boolean handled;
		
		//noinspection SimplifiableIfStatement
		if (id == R.id.comapny_detail) {
			Bundle bundle=new Bundle();
        	bundle.putString("dar_id",dar_id);
        	bundle.putString("info_type","company");
        	bundle.putString("TITLE","Company Details");
        	Intent intent=new Intent(ViewDAR.this, UpdateDARDetails.class);
        	intent.putExtras(bundle);
        	startActivity(intent);
        	overridePendingTransition(R.anim.right_in, R.anim.zoomout);
            handled=true;
		}
		else if(id==R.id.contact_person_detail){
			Bundle bundle=new Bundle();
        	bundle.putString("dar_id",dar_id);
        	bundle.putString("info_type","person");
        	bundle.putString("TITLE","Contact Person Details");
        	Intent intent=new Intent(ViewDAR.this, UpdateDARDetails.class);
        	intent.putExtras(bundle);
        	startActivity(intent);
        	overridePendingTransition(R.anim.right_in, R.anim.zoomout);
            handled=super.onOptionsItemSelected(item);
		}
        else {
        	// Any other item, including the toolbar's up icon, closes the screen with the reverse
        	// transition.
        	finish();
        	overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
            handled=super.onOptionsItemSelected(item);
        }

		return handled;
		 
	}

	/**
	 * Opens AddReportInDAR and passes the id under the same "DAr_id" key that this activity reads
	 * from its own intent.
	 */
	public void fABClicked(View view){
		Intent it=new Intent(ViewDAR.this,AddReportInDAR.class);
		Bundle bd=new Bundle();
		bd.putString("DAr_id", dar_id);
		it.putExtras(bd);
		startActivity(it);
		overridePendingTransition(R.anim.right_in, R.anim.zoomout);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Same exit transition as the up item in the menu.
		overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
	}
	
	/**
	 * Loads one page: it relies on limit and progress being set before execute, and it writes its
	 * results back to the activity's shared fields.
	 */
	class view_dar_task extends AsyncTask<Void, Void, Void>{
		Activity activity;
		

		public view_dar_task(Activity activity){
			this.activity=activity;
			
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			if(progress){
				// limit 0 means the first page, which gets a modal dialog; later pages hide any
				// failure row, show the footer spinner and add the footer only if it is not
				// already attached.
				if(limit == 0){
					progressDialog=new ProgressDialog(ViewDAR.this);
					progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("Please Wait...");
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
				}
				else
				{				
					if(relativeLayout.getVisibility() == View.VISIBLE)
					{
						relativeLayout.setVisibility(View.GONE);
					}
					progressBar.setVisibility(View.VISIBLE);
					if(listView.getFooterViewsCount() == 0)
					{
						listView.addFooterView(foot,null, true);
					}
				}
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Clearing response first makes onPostExecute skip parsing when the call below throws.
			response = null;
			array=null;
			loadingmore = true;
			statusCode=0;
			try {
				// Each identifying value is UTF-8 encoded and then Base64-encoded, and dar_id is
				// sent as customer_id; a null value throws here and is reported through the
				// generic catch.
				byte[] data =login_id.getBytes("UTF-8");
				String login_base64=Base64.encode(data);
				byte[] data1=gcm_id.getBytes("UTF-8");
				String gcm_base64=Base64.encode(data1);
				byte[] data2=dar_id.getBytes("UTF-8");
				String customer_id_base64=Base64.encode(data2);
				byte[] data3=cat_id.getBytes("UTF-8");
				String catBase64=Base64.encode(data3);
				
				byte[] fun=getResources().getString(R.string.DAR_dar_detail).getBytes("UTF-8");
				String funBase64=Base64.encode(fun);
				
				byte[] data4=module_id.getBytes("UTF-8");
				String moduleBase64=Base64.encode(data4);
				
				URL Url=new URL(DARurl);
				List<NameValuePair> liNameValuePairs=new ArrayList<NameValuePair>();
				liNameValuePairs.add(new BasicNameValuePair("login_id", login_base64));
				liNameValuePairs.add(new BasicNameValuePair("gcm_id", gcm_base64));
				liNameValuePairs.add(new BasicNameValuePair("customer_id",customer_id_base64));
				liNameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(limit)));
				liNameValuePairs.add(new BasicNameValuePair("function",funBase64));
				liNameValuePairs.add(new BasicNameValuePair("module_id",moduleBase64));
				liNameValuePairs.add(new BasicNameValuePair("cat_id",catBase64));
				ApiCallingclass ApiCallingclass=new ApiCallingclass();
				// callApi returns the body at index 0 and the HTTP status as text at index 1; a
				// non-numeric status throws NumberFormatException, which the generic catch
				// handles.
				array=ApiCallingclass.callApi(liNameValuePairs,Url);
				response=array[0];
				statusCode=Integer.valueOf(array[1]);
				
			} catch (UnknownHostException e) {
				// Dialogs and views may only be touched on the UI thread. On the first page the
				// failure shows an ErrorDialog that is handed a fresh task for retry; on later
				// pages it swaps the spinner for the failure row and clears internet.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(limit == 0){
							ErrorDialog ed=new ErrorDialog(activity);
							ed.randoMessageDialog(activity,e.getMessage(), login_id, "", new view_dar_task(activity));
						}
						else
						{
							internet = false;
							if(progressBar.getVisibility() == View.VISIBLE)
							{
								progressBar.setVisibility(View.GONE);
							}
							relativeLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			} catch (ConnectTimeoutException e) {
				// Same first-page and later-page split as the unknown-host case.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(limit == 0){
							ErrorDialog ed=new ErrorDialog(activity);
							ed.randoMessageDialog(activity,e.getMessage(), login_id, "", new view_dar_task(activity));
						}
						else
						{
							internet = false;
							if(progressBar.getVisibility() == View.VISIBLE)
							{
								progressBar.setVisibility(View.GONE);
							}
							relativeLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			} catch (SocketException e) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(limit == 0){
							ErrorDialog ed=new ErrorDialog(activity);
							ed.randoMessageDialog(activity,e.getMessage(), login_id, "", new view_dar_task(activity));
						}
						else
						{
							internet = false;
							if(progressBar.getVisibility() == View.VISIBLE)
							{
								progressBar.setVisibility(View.GONE);
							}
							relativeLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// Same handling for every other failure, including bad JSON-free errors such as a
				// malformed URL or null request values.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(limit == 0){
							ErrorDialog ed=new ErrorDialog(activity);
							ed.randoMessageDialog(activity,e.getMessage(), login_id, "", new view_dar_task(activity));
						}
						else
						{
							internet = false;
							if(progressBar.getVisibility() == View.VISIBLE)
							{
								progressBar.setVisibility(View.GONE);
							}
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
			// Dismissed whenever a dialog exists, including one left over from an earlier
			// first-page load.
			if(progressDialog!=null)
				progressDialog.dismiss();
			
			Object json = null;
			if(response!=null){
				try {
					// progress is false only for a swipe refresh, whose first page replaces the
					// rows; later pages are appended.
					if(!progress){
						dar_List_Items.clear();
					}
					// nextValue tells the reply kinds apart: an array means there are no more
					// rows, an object carries "dar_detail", and anything else, such as a plain
					// string, is an error body shown along with the HTTP status.
					json = new JSONTokener(response).nextValue();
					if(json instanceof JSONArray){
						havedata = false;
						Toast.makeText(getApplicationContext(), "No More Report", Toast.LENGTH_SHORT).show();
					}
					else if(json instanceof JSONObject){
						JSONObject jsonObject=new JSONObject(response);
						JSONArray jsonArray=jsonObject.getJSONArray("dar_detail");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json_data = jsonArray.getJSONObject(i);
							// optString returns an empty string for a missing key, so an entry
							// with absent fields still becomes a row.
							String product=json_data.optString("Product");
							String call_type=json_data.optString("Call Type");
							String comm_type=json_data.optString("Communication Type");
							String Start_time=json_data.optString("Start Time");
							String end_time=json_data.optString("End Time");
							String request_date=json_data.optString("Request Date");
							String date=json_data.optString("Date");
							String report=json_data.optString("Work Report");
							
								DARListItem dar_List_Item=new DARListItem(product, call_type, comm_type, Start_time, end_time, report,request_date,date);
								dar_List_Items.add(dar_List_Item);
						}
						// Keep the scroll position while the adapter is replaced
						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0);
						int i = (v == null) ? 0 : (v.getTop());
						listView.setAdapter(null);
						view_DAR_Adapter=new ViewDARAdapter(ViewDAR.this, dar_List_Items);
						listView.setAdapter(view_DAR_Adapter);
						view_DAR_Adapter.notifyDataSetChanged();
						listView.setSelectionFromTop(index, i);
						loadingmore = false;
						
					}
					else{
						ErrorDialog ed=new ErrorDialog(activity);
						ed.Dialog(activity, statusCode, response, login_id, "", new view_dar_task(activity));
					}
				} catch (Exception e) {
					ErrorDialog ed=new ErrorDialog(activity);
					ed.randoMessageDialog(activity,e.getMessage(), login_id, "", new view_dar_task(activity));
				}									
			}
			
			// For the first page the dialog is closed here; otherwise a reply that arrived removes
			// the footer and turns scroll loading back on.
			if(progress && limit == 0)
			{
				progressDialog.dismiss();
			}
			else if(response!=null)
			{
				internet = true;
				listView.removeFooterView(foot);
			}
		// Only an object reply advances the offset, so an array or error reply leaves limit
		// unchanged and a retry asks for the same page again.
		if(json instanceof JSONObject){
			limit = limit+10;
		}
		}		
	}
}
