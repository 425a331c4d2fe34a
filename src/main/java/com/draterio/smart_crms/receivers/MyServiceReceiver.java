package com.draterio.smart_crms.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draterio.smart_crms.activities.hrms.AttendanceMainActivity;

public class MyServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AttendanceMainActivity.updateUI(intent);
    }
}
