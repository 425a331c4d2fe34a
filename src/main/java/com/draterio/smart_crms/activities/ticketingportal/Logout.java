/*
 * Logs the user out of the centralize server and then clears the locally stored session.
 * Constructing a Logout copies its arguments and reads the stored centralize key, then immediately
 * starts the inner task. The task's background step Base64-encodes the ids, posts them through
 * ApiCallingclass, and leaves the body and status code in the outer fields. Its UI-thread step
 * parses that body. A "success" or "failure" status wipes stored preferences, stops LatLngService
 * and returns to MainActivity, while a body that is not a JSON object goes to ErrorDialog.
 */
package com.draterio.smart_crms.activities.ticketingportal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Window;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.BillingSingleton;
import com.draterio.smart_crms.activities.MainActivity;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.services.LatLngService;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

public class Logout  {
	private Activity activity;
	private Preferences preferences;
	private String gcm_id;
	private String login_ID;
	private String cat_id;
	private String module_id;
	private String url;
	private String status;
	/**
	 * response, responseArray and statusCode are written in doInBackground and read in
	 * onPostExecute; AsyncTask runs those two steps one after the other, which is how the result
	 * crosses threads.
	 */
	private String response;
	private String[] responseArray;
	private int statusCode;
	private String message;
	BillingSingleton billingSingleton;
	
	private String centralizeKey;

	public Logout(Activity activity, String gcm_id, String login_ID,
			String cat_id, String module_id, String url) {
		this.gcm_id = gcm_id;
		this.login_ID = login_ID;
		this.cat_id = cat_id;
		this.module_id = module_id;
		this.activity = activity;
		this.url = url;
		
		preferences = Preferences.getInstance(activity);
		
		billingSingleton = BillingSingleton.getInstance();
		
		centralizeKey = preferences.getString("centralize_key");
	
		// Starting the task from the constructor means creating a Logout both shows the spinner
		// and sends the request, so it must be created on the UI thread, where AsyncTask.execute
		// has to be called.
		new logout(activity).execute();
	}

	/**
	 * Each run shows a blocking spinner, makes the network call off the UI thread, then acts on
	 * the reply; an AsyncTask instance can run only once.
	 */
	public class logout extends AsyncTask<Void, Void, Void> {

		Activity activity;
		ProgressDialog progressDialog;

		public logout(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(activity);
			// The title feature has to be requested before show() is called, or the window rejects
			// it.
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Logging Out");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The fields belong to the outer object and may be shared with a later task instance,
			// so they are reset to stop an old reply from being parsed again.
			response=null;
			responseArray=null;
			statusCode=0;
			try {
				String loginIDBAse6;
				String cat_base64;
				String moduleBAse64;
				String centralizeKey_Base64="";

				byte[] PasswordToByte = login_ID.getBytes("UTF-8");
				loginIDBAse6 = Base64.encode(PasswordToByte);

				Base64.encode(gcm_id.getBytes("UTf-8"));

				cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));
				moduleBAse64 = Base64.encode(module_id.getBytes("UTF-8"));
				Base64.encode(activity.getResources().getString(R.string.HelpDesk_logout).getBytes("UTF-8"));
				centralizeKey_Base64 = Base64.encode(centralizeKey.getBytes("UTF-8"));

				// url supplies only the host part; the request goes over plain http to the fixed
				// logout.php path.
				URL Url = new URL("http://" + url+ "/centralize_server/logout.php?");

				// The 2 is only an initial capacity: three pairs are always added, and a fourth
				// when the centralize check passes.
				List<NameValuePair> listNameValuePairs = new ArrayList<NameValuePair>(2);

				listNameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));
				listNameValuePairs.add(new BasicNameValuePair("module_id", moduleBAse64));
				listNameValuePairs.add(new BasicNameValuePair("login_id", loginIDBAse6));
				// The centralize parameter is sent only when the stored key equals "0", ignoring
				// case, and its value is the Base64 of that same key.
				if(centralizeKey.equalsIgnoreCase("0"))
					listNameValuePairs.add(new BasicNameValuePair("centralize", centralizeKey_Base64));

				try {
					ApiCallingclass apiCallingclass = new ApiCallingclass();
					responseArray = apiCallingclass.callApi(listNameValuePairs,Url);
					// Element 0 is the body and element 1 is the status code as text; if parsing
					// the code fails, the outer catch leaves response set and statusCode at 0.
					response = responseArray[0];
					statusCode = Integer.valueOf(responseArray[1]);

				} catch (UnknownHostException ex) {
					ex.printStackTrace();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// A null response covers every failed call, and in that case nothing happens beyond
			// dismissing the dialog.
			if (response != null) {
				try {
					// nextValue() reports the top-level JSON type, so an array or bare string is
					// routed to ErrorDialog instead of being read as an object.
					Object json = new JSONTokener(response).nextValue();
					if(json instanceof JSONObject){
					JSONObject jsonObject = new JSONObject(response);
					status = jsonObject.optString("status");
					message = jsonObject.optString("0");
					// Any status other than "success" or "failure" leaves the user on the current
					// screen with nothing cleared.
					if (status.equals("success")) {
						// The success path also empties the local database through MyConnection,
						// which the failure path below does not do.
						new MyConnection(activity).removeAll();
						preferences.putBoolean("checkdata", false);
						preferences.putString("Email", "");
						preferences.putString("module_id", "");
						preferences.putString("num_of_module", "");
						preferences.putString("image", "");
						preferences.putString("Password", "");
						preferences.putString("login_id", "");
						preferences.putString("userType", "");
						
						preferences.putString("oms", "");
						preferences.putString("omsComplete", "");
						preferences.putString("bms", "");
						preferences.putString("bmsComplete", "");
						preferences.putString("dar", "");
						preferences.putString("darComplete", "");
						preferences.putString("hrms", "");
						preferences.putString("hrmsComplete", "");
						preferences.putString("hrms_php_file", "");
						preferences.putString("helpdesk", "");
						preferences.putString("helpdeskComplete", "");
						preferences.putString("centralize_key", "");// CENTRALIZE
																				// KEY
						preferences.putString("7", "");
						preferences.putString("2", "");
						preferences.putString("key_manage_backpress", "");
						
						preferences.putString("hrms_php_file", "");
						preferences.putString("oms_php_file", "");
						preferences.putString("dar_php_file", "");
						
						preferences.putBoolean("manage_userid_change",false);
						preferences.putBoolean("key_show_profile",false);
						preferences.putString("key_company_logo","");

						// The billing model in preferences and the in-memory BillingSingleton are
						// both reset, so neither keeps data from the old account.
						preferences.clearBillingModel();
						
						billingSingleton.reset();
						
						// The location service is stopped before leaving the screen, so it does
						// not keep running after logout.
						activity.stopService(new Intent(activity,LatLngService.class));

						Intent it = new Intent(activity, MainActivity.class);
						activity.startActivity(it);
						activity.overridePendingTransition(
								R.anim.right_in, R.anim.zoomout);
						// Finishing this activity keeps the back button from returning to the
						// logged-in screen.
						activity.finish();
					} else if (status.contentEquals("failure")) {
						
						// On failure most of the same login and module keys are cleared, but not
						// the database, the extra php-file, profile, logo or billing values.
						preferences.putBoolean("checkdata", false);
						preferences.putString("Email", "");
						preferences.putString("module_id", "");
						preferences.putString("num_of_module", "");
						preferences.putString("image", "");
						preferences.putString("Password", "");
						preferences.putString("login_id", "");
						preferences.putString("userType", "");
						
						preferences.putString("oms", "");
						preferences.putString("omsComplete", "");
						preferences.putString("bms", "");
						preferences.putString("bmsComplete", "");
						preferences.putString("dar", "");
						preferences.putString("darComplete", "");
						preferences.putString("hrms", "");
						preferences.putString("hrmsComplete", "");
						preferences.putString("hrms_php_file", "");
						preferences.putString("helpdesk", "");
						preferences.putString("helpdeskComplete", "");
						preferences.putString("centralize_key", "");// CENTRALIZE
						
						preferences.putString("7", "");
						preferences.putString("2", "");
						preferences.putString("key_manage_backpress", "");

						activity.stopService(new Intent(activity,LatLngService.class));

						Intent it = new Intent(activity, MainActivity.class);
						activity.startActivity(it);
						activity.overridePendingTransition(
								R.anim.right_in, R.anim.zoomout);
						activity.finish();
					}
				}else{
					// A fresh task instance is passed because this one has already run;
					// ErrorDialog also receives the status code, raw body and login id.
					ErrorDialog errorDialog=new ErrorDialog(activity);
					 errorDialog.Dialog(activity, statusCode, response, login_ID, "", new logout(activity));	
				}
				} catch (JSONException e) {
					ErrorDialog errorDialog=new ErrorDialog(activity);
					errorDialog.Dialog(activity, statusCode, response, login_ID, "", new logout(activity));
				}
			}
		}
	}
}
