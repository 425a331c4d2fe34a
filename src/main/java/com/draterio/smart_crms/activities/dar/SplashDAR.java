/*
 * Shows a splash screen while it loads lookup lists for the DAR screens, then moves on. If a
 * connection is available, a background task posts the stored login id and registration id, each
 * Base64-encoded, to the DAR server. It writes the returned product, company type, designation,
 * medium and call type lists into local storage through MyConnection. It then opens either the
 * leads list or the DAR list, depending on the "lead_DAR" extra. onCreate must read every
 * preference value before the task starts, and onDestroy closes the database handle that onCreate
 * opened.
 */
package com.draterio.smart_crms.activities.dar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.oms.AllLeads;
import com.draterio.smart_crms.activities.ticketingportal.NoInternet;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.network.BufferReaderMaker;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

public class SplashDAR extends BaseActivity{

	
	/**
	 * Set once in onCreate and read by the task on its background thread, so all of them must be
	 * filled before execute is called.
	 */
	private String loginid,muli_or_single_module,lead_DAR,gcm_id;
	
	private Preferences preferences;
	
	private String URL,DARurl;
	
	/**
	 * Raw body of the server reply, written by the background task; when it is null the tables are
	 * left untouched.
	 */
	private String response;
	
	/**
	 * Screen height in pixels, used only to place the progress dialog.
	 */
	private int height;
	
	private MyConnection myConnection;
	
	private MyDatabase myDatabase;
	
	private SQLiteDatabase sqLiteDatabase;
	
	private ConnectionDetector connectionDetector; 
	
	/**
	 * The detector is built at construction time with this activity, before onCreate has run.
	 */
	public SplashDAR() {

		connectionDetector = new ConnectionDetector(this);
		
	}

	@Override
	protected void onDestroy() {

		// The null check covers an activity destroyed before onCreate reached getWritableDatabase.
		if(sqLiteDatabase != null){
			sqLiteDatabase.close();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dar_splash__dar);
		preferences = Preferences.getInstance(this);
		lead_DAR = getIntent().getStringExtra("lead_DAR");
		loginid = preferences.getString("login_id");
		gcm_id = preferences.getString("reg_id");
		muli_or_single_module = preferences.getString("num_of_module");
		URL = preferences.getString("url");
		DARurl = preferences.getString("dar");
		myConnection = new MyConnection(this);
		myDatabase = new MyDatabase(this);
		// This handle stays open for the activity's whole lifetime and is closed in onDestroy.
		sqLiteDatabase = myDatabase.getWritableDatabase();
		getSupportActionBar().hide();
		height = getResources().getDisplayMetrics().heightPixels;
		// Without a connection no task runs, and the NoInternet screen is opened instead.
		if(connectionDetector.isConnectintoInternet()){
			// The task is the only path forward from here; its onPostExecute decides the next
			// screen and finishes this one.
			new Miscellaneous_task(this).execute();
		}
		else{
			Intent intent =new Intent(SplashDAR.this, NoInternet.class);
			intent.putExtra("activity", "DAR");
			startActivity(intent);
			finish();
		}

	}

	// Downloads the DAR lookup lists and stores them locally before moving on
	class Miscellaneous_task extends AsyncTask<Void, Void, Void>{

		ProgressDialog progressDialog;
		
		/**
		 * Set only for timeout or unknown-host errors; onPostExecute then finishes without opening
		 * a list screen.
		 */
		boolean networkFailed;
		
		Activity activity;
		
		public Miscellaneous_task(Activity activity) {
			
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog = new ProgressDialog(SplashDAR.this);
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Please wait while fetching data");
		    // Not cancelable, so the user cannot dismiss it while the lists are still being
		    // stored.
		    progressDialog.setCancelable(false);
			progressDialog.show();
			
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
			// Shifts the centered dialog down by a fifth of the screen height; for example, 1920
			// px gives y = 384.
			wmlp.y = height / 5;
			progressDialog.getWindow().setAttributes(wmlp);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				
				// A null id from preferences would throw a NullPointerException here, which only
				// the general handler catches, so no lists are loaded.
				byte[] data = loginid.getBytes("UTF-8");
				String login_base64 = Base64.encode(data);
				String gcm_base64 = Base64.encode(gcm_id.getBytes("UTF-8"));
				HttpClient client =new DefaultHttpClient();
				// The stored DAR base URL is joined to the script name directly, with no separator
				// added.
				HttpPost post =new HttpPost(DARurl+"value_dar.php");
				List<NameValuePair>lisValuePairs =new ArrayList<NameValuePair>();

				lisValuePairs.add(new BasicNameValuePair("login_id",login_base64));
				lisValuePairs.add(new BasicNameValuePair("gcm_id",gcm_base64));
				post.setEntity(new UrlEncodedFormEntity(lisValuePairs));
				
				InputStream is = client.execute(post).getEntity().getContent();
				
				response = BufferReaderMaker.readContentFromIS(is);
				
				if(response!=null){
					
					JSONObject jsonObject;
					
					// Peeks at the first JSON value so that a reply which is an array or a bare
					// string is skipped rather than parsed as an object.
					Object json=new JSONTokener(response).nextValue();
					
					if(json instanceof JSONObject){
					
					jsonObject = new JSONObject(response);
					
					// getJSONArray throws on a missing key, which stops every later list from
					// loading while rows already inserted remain.
					JSONArray jsonArray_product = jsonObject.getJSONArray("product");
					
					for(int i=0;i<jsonArray_product.length();i++){
						
						JSONObject jsonObject_product =jsonArray_product.getJSONObject(i);
						// optString lets a row with a missing field be stored instead of throwing.
						String id =jsonObject_product.optString("product_id");
						String name =jsonObject_product.optString("product_name");
						myConnection.product_insert(id,name);
												
					}
					
					JSONArray jsonArray_company_type_domain = jsonObject.getJSONArray("CompanyTypeDomain");
									
					for(int i=0;i<jsonArray_company_type_domain.length();i++){
									
					JSONObject jsonObject_product =jsonArray_company_type_domain.getJSONObject(i);
					String id =jsonObject_product.optString("buisness_id");
					String name =jsonObject_product.optString("company_type_domain");
					myConnection.company_insert(id,name);
															
					}
					
					JSONArray jsonArray_designation = jsonObject.getJSONArray("Designation");
									
					for(int i=0;i<jsonArray_designation.length();i++){
									
					JSONObject jsonObject_product =jsonArray_designation.getJSONObject(i);
					
					String id =jsonObject_product.optString("designation_id");
					String name =jsonObject_product.optString("designation_name");
					myConnection.desig_insert(id,name);
															
					}
					
					// Keys such as this one contain spaces and a colon, and must match the server
					// reply character for character.
					JSONArray jonJsonArray_comm_medium = jsonObject.getJSONArray("Communication: Medium");
					
					for(int i=0;i<jonJsonArray_comm_medium.length();i++){
						
						JSONObject jsonObject_product =jonJsonArray_comm_medium.getJSONObject(i);
						
						String id =jsonObject_product.optString("id");
						String name =jsonObject_product.optString("comm_medium");
						myConnection.medium_insert(id,name);
																
					}
					
					JSONArray jsonArray_calltype = jsonObject.getJSONArray("Call type");
					
					for(int i=0;i<jsonArray_calltype.length();i++){
									
					JSONObject jsonObject_call_type =jsonArray_calltype.getJSONObject(i);
					
					String id =jsonObject_call_type.optString("id");
					String name = jsonObject_call_type.optString("call_type_name");
					myConnection.call_type_inser(id, name);
															
					}
					
					}
					
				}
								
			}

			catch(ConnectTimeoutException e){
				networkFailed = true;
				
				// The NoInternet screen is launched through the UI thread, while finishing the
				// splash waits for onPostExecute.
				SplashDAR.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						Intent intent =new Intent(SplashDAR.this, NoInternet.class);
						intent.putExtra("activity", "DAR");
						startActivity(intent);
					}
				});
										
			}
			
			catch(UnknownHostException e){
				// An unresolvable host is handled exactly like a connection timeout.
				networkFailed = true;
				
				SplashDAR.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						Intent intent =new Intent(SplashDAR.this, NoInternet.class);
						intent.putExtra("activity", "DAR");
						startActivity(intent);
					}
				});
										
			}
			
			catch (Exception e) {
				
				// Any other failure, such as malformed JSON, is only logged; networkFailed stays
				// false, so navigation proceeds with whatever was stored.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// The dialog is dismissed on every path, including failure, before the activity
			// finishes.
			progressDialog.dismiss();
			if(networkFailed){
				finish();
				return;
			}
			// The next screen is chosen by substring. A value containing "LEAD" opens AllLeads
			// even if it also contains "DAR", because LEAD is checked first. A value containing
			// neither word only finishes the splash.
			if(lead_DAR.contains("LEAD")){
				
				startActivity(new Intent(SplashDAR.this,AllLeads.class));
				overridePendingTransition(R.anim.right_in, R.anim.zoomout);
				finish();
			}
			else if(lead_DAR.contains("DAR")){
				
				startActivity(new Intent(SplashDAR.this,DARListActivity.class));
			}
			// This runs on every path that did not fail, including the LEAD branch after its own
			// finish call.
			overridePendingTransition(R.anim.right_in, R.anim.zoomout);
			finish();
		}
		
	} 
	
}
