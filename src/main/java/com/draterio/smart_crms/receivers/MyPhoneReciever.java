package com.draterio.smart_crms.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.model.tracking.TrackerModel;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

public class MyPhoneReciever extends BroadcastReceiver {
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// Rows belong to a login; after logout login_id is empty and there is nobody to record for.
		if (Preferences.getInstance(context).getString("login_id").equals(""))
			return;
		if (intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN")) {
			Log.i("switch_off", "Switch off method call");
			TrackerModel model = new TrackerModel();
			model.setLat("");
			model.setLng("");
			model.setIsUploaded(0);
			model.setBatteryStrength(Preferences.getInstance(context)
					.getInt("batteryStrength"));
			model.setSignalStregth(Utils.getSignalSregth(context));
			model.setAddress("Phone has been swicthed off");
			model.setLoginId(Integer.valueOf(Preferences.getInstance(context)
					.getString("login_id")));
			new MyConnection(context).insertLocation(model);
		} else if (intent.getAction().equalsIgnoreCase(
				"android.intent.action.UNINSTALL_PACKAGE")) {
			Log.i("switch_off1", "Switch off method call");
		} else {
			Log.i("switch_off2", "Switch off method call");
			TrackerModel model = new TrackerModel();
			model.setLat("");
			model.setLng("");
			model.setIsUploaded(0);
			model.setBatteryStrength(Preferences.getInstance(context)
					.getInt("batteryStrength"));
			model.setSignalStregth(Utils.getSignalSregth(context));
			model.setAddress("Phone has been swicthed off");
			model.setLoginId(Integer.valueOf(Preferences.getInstance(context)
					.getString("login_id")));
			new MyConnection(context).insertLocation(model);
		}
	}

}
