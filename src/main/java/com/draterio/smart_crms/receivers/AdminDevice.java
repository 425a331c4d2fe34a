package com.draterio.smart_crms.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.draterio.smart_crms.activities.MainActivity;
import com.draterio.smart_crms.prefrences.Preferences;

import java.io.UnsupportedEncodingException;

import org.kobjects.base64.Base64;

public class AdminDevice extends BroadcastReceiver {

    private Preferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().contains("ENABLED"))
            onEnabled(context, intent);
        else if (intent.getAction().contains("DEVICE_ADMIN_DISABLED"))
            onDisabled(context, intent);
        else if (intent.getAction().contains("DEVICE_ADMIN_DISABLE_REQUESTED"))
            onDisabledRequested(context, intent);

        Log.d("DeviceAdmin", "onReceive: " + intent.getAction());
    }

    private void onDisabledRequested(Context context, Intent intent) {
        Log.d("DeviceAdmin", "onDisabledRequested:" + intent.getAction());
    }

    public void onEnabled(Context context, Intent intent) {
        Log.d("DeviceAdmin", "onEnabled: " + intent.getAction());
    }

    public void onDisabled(Context context, Intent intent) {
        Log.d("DeviceAdmin", "onDisabled: " + intent.getAction());
    }

    //Utils
    private void startLoginActivity(Context ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public String getBase64EncodedString(String str) {
        String encodedString = "";
        try {
            byte[] encode = str.getBytes("UTF-8");
            encodedString = Base64.encode(encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(encodedString) ? "" : encodedString;
    }

}
