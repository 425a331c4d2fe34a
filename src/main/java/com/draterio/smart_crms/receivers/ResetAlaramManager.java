package com.draterio.smart_crms.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.draterio.smart_crms.prefrences.Preferences;

public class ResetAlaramManager extends BroadcastReceiver {

	private Preferences preferences;
	private String user_ID;
	private String gcm_ID;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("first2", "called");
		preferences = Preferences.getInstance(context);
		user_ID = preferences.getString("login_id");
		gcm_ID = preferences.getString("reg_id");
		if (!user_ID.contentEquals("") && !gcm_ID.contentEquals("")
				&& preferences.getString("userType").equalsIgnoreCase("E")) {
		}

	}
}
