package com.draterio.smart_crms.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.draterio.smart_crms.activities.ticketingportal.ChatActivity;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.kobjects.base64.Base64;

public class StartAlarm extends BroadcastReceiver {

	private String ticketno,loginId,url,userType,problem;
	private Context context;
	private Preferences preferences;
	private String response;
	private String[] responseArray;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		preferences = Preferences.getInstance(context);
		ticketno = intent.getStringExtra("TicketID");
		problem = intent.getStringExtra("problem");
		loginId = preferences.getString("login_id");
		url = preferences.getString("url");
		userType = preferences.getString("userType");
		
		//Click On open ticket
	    new TaskFor_AssignTicket().execute();
		
		Intent intent1 = new Intent(context, ChatActivity.class);
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		Bundle bundle = new Bundle();
		bundle.putString("TicketID", ticketno);
		bundle.putString("problem", problem);
		intent1.putExtras(bundle);
		
		//seting data
		intent1.setData(Uri.parse("tel:/"+(int) System.currentTimeMillis()));
		context.startActivity(intent1);
	}


	public class TaskFor_AssignTicket extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				responseArray = null;
				response=null;
				byte[] data = loginId.getBytes("UTF-8");
				String login_base64 = Base64.encode(data);
				
				byte[] data_t = ticketno.getBytes("UTF-8");
				String ticket_base64 = Base64.encode(data_t);
				
				URL URl = new URL("http://"+url+"/helpdesk/helpdesk_app/click_on_open_ticket.php?");
				List<NameValuePair> list_namNameValuePairs = new ArrayList<NameValuePair>();

				list_namNameValuePairs.add(new BasicNameValuePair("t_no", ticket_base64));
				list_namNameValuePairs.add(new BasicNameValuePair("id", login_base64));
				
				try {
					
					ApiCallingclass apiCallingclass = new ApiCallingclass();
					responseArray = apiCallingclass.callApi(list_namNameValuePairs,URl);
					response = responseArray[0];
				}
				catch (UnknownHostException e) {	
					
				}
				catch (Exception e) {
					e.printStackTrace();

				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}		
			 catch (MalformedURLException e) {
			}

			return null;
		}
		
	}

}
