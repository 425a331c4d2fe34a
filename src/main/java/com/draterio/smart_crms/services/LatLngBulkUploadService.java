/*
 * Uploads the location rows stored for the logged-in user and deletes the rows the server
 * confirms. On Android O and above, onCreate shows a low-importance notification and calls
 * startForeground. onHandleIntent then calls uploadDataOnServer repeatedly on the worker thread.
 * Each pass sends every stored row in one form POST to the "darComplete" URL: the ids are
 * Base64-encoded and the rows go as a JSON array. The rows whose ids come back in a successful
 * reply are deleted. onHandleIntent fills the preferences, connection and loginId fields, and
 * uploadDataOnServer reads them, so it must run after them.
 */
package com.draterio.smart_crms.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.model.tracking.TrackerModel;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class LatLngBulkUploadService extends IntentService {
    /**
     * Sent Base64-encoded as the module_id form field.
     */
    private String module_id = "3";
    public LatLngBulkUploadService() {
        super("LatLngBulkUploadService");

    }

    public LatLngBulkUploadService(String name){
        super(name);
    }

    private NotificationManager mNM;

    private String lat;
    private String lng;
    private String response;
    private Preferences preferences;
    private MyConnection myConnection;
    private String gcmId;
    private String name;
    private String url;
    private  String company_id;
    private String loginId;
    private String[] responseArray;
    private String catId;
    /**
     * The channel registered in createChannels and the Notification.Builder must use this same id,
     * or Android O+ does not show the notification.
     */
    public static final String ANDROID_CHANNEL_ID = "com.testandroid.pushnotifications.ANDROID";
    public static  final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";
    private NotificationManager mManager;
    /**
     * The same value 10 is passed to startForeground, so the notify call and the foreground
     * notification are one entry.
     */
    private int notification_id=10;

    @Override
    public void onCreate() {
        super.onCreate();

        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification.Builder(Context, String) and NotificationChannel need API 26, so the
        // foreground notification is built only from Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showNotification();
        }
    }


    private void showNotification() {
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            mNM = getSystemService(NotificationManager.class);
        }
        else {
            mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        createChannels();

            Notification notification =  new Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setContentTitle("CRM")
                    .setContentText("Updating Location....")
                    .setSmallIcon(R.drawable.crmapp)
                    .build();


        mNM.notify(notification_id,notification);

        // Makes the service a foreground service for as long as onHandleIntent is working through
        // the upload loop.
        startForeground(10,notification);


    }
    @Override
    protected void onHandleIntent(Intent intent) {
        preferences=Preferences.getInstance(LatLngBulkUploadService.this);
        myConnection=new MyConnection(LatLngBulkUploadService.this);
        // loginId is read once per intent and all row queries use it, while the loop condition
        // re-reads the preference so that a logout during the run stops further passes.
        loginId = preferences.getString("login_id");
        System.out.println("response" + response);
        // Each pass re-reads every stored row for loginId. The loop stops when no rows remain, the
        // network drops, login_id is cleared, or a pass removes no rows.
        while (myConnection.getTrackerRowCount(loginId) > 0 && Utils.isNetworkAvailable(this) && !TextUtils.isEmpty(preferences.getString("login_id"))) {
            System.out.println("response1" + response);
            // Progress guard: if 50 rows exist before a pass and the server confirms none, the
            // count is still 50, 50 >= 50, and the loop breaks instead of resending the same rows
            // forever.
            long before = myConnection.getTrackerRowCount(loginId);
            uploadDataOnServer();
            if (myConnection.getTrackerRowCount(loginId) >= before) {
                break;
            }

        }
    }



    /**
     * Called only from showNotification, so it runs only on API 26 or later. Registering an
     * existing channel id again keeps the user's channel settings.
     */
    private void createChannels() {


            // create android channel
            NotificationChannel androidChannel = new NotificationChannel(ANDROID_CHANNEL_ID,
                    ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            // Sets whether notifications posted to this channel should display notification lights
            androidChannel.enableLights(true);
            // Sets whether notification posted to this channel should vibrate.
            androidChannel.enableVibration(false);
            // Sets the notification light color for notifications posted to this channel
            androidChannel.setLightColor(Color.GREEN);

            getManager().createNotificationChannel(androidChannel);

    }

    /**
     * Lazily fetches the NotificationManager and caches it in mManager, which is separate from
     * mNM.
     */
    private NotificationManager getManager() {
        if (mManager == null) {

                mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        }
        return mManager;
    }



    private void uploadDataOnServer() {
        catId = preferences.getString("cat_id");
        gcmId = preferences.getString("reg_id");
        name = preferences.getString("Client_name");
        url=preferences.getString("url");
        company_id=preferences.getString("company_id");
        // All stored rows for loginId are sent in a single request, without batching.
        ArrayList<TrackerModel> list1 = myConnection.getLoction(loginId);
        System.out.println("response3" + response);
        JSONObject jo = null;
        JSONArray jsonArray = new JSONArray();

        // reg_id, login_id, cat_id and company_id must be non-null: a null one throws
        // NullPointerException, which neither catch below handles. JSON and IO failures are
        // swallowed, and the rows stay stored for a later run.
        try {

            // Each id is turned into UTF-8 bytes and then Base64 text. "name" is the only field
            // sent as plain text.
            byte[] data = gcmId.getBytes("UTF-8");
            String gcm_base64 = Base64.encode(data);
            byte[] data2 = loginId.getBytes("UTF-8");
            String login_base64 = Base64.encode(data2);
            byte[] data3 = catId.getBytes("UTF-8");
            String catBase64 = Base64.encode(data3);
            byte[] CompanyID=company_id.getBytes("UTF-8");
            String CompanyIDbase64=Base64.encode(CompanyID);
            byte[] data1=getResources().getString(R.string.DAR_lat_lon_detail).getBytes("UTF-8");
            String funBase64= Base64.encode(data1);
            byte[]data4=module_id.getBytes("UTF-8");
            String moduleBase64=Base64.encode(data4);
            List<NameValuePair> liNameValuePairs = new ArrayList<>();
            liNameValuePairs.add(new BasicNameValuePair("login_id",login_base64));
            liNameValuePairs.add(new BasicNameValuePair("gcm_id",gcm_base64));
            liNameValuePairs.add(new BasicNameValuePair("function",funBase64));
            liNameValuePairs.add(new BasicNameValuePair("module_id",moduleBase64));
            liNameValuePairs.add(new BasicNameValuePair("name",name));
            liNameValuePairs.add(new BasicNameValuePair("company_id",CompanyIDbase64));
            liNameValuePairs.add(new BasicNameValuePair("cat_id",catBase64));
            for (TrackerModel trackerModel : list1) {

                // Rows with no address are reverse-geocoded from lat/lng, and the second check
                // repeats the lookup only if the first one left the address empty. Non-numeric lat
                // or lng throws NumberFormatException, which neither catch handles.
                if(TextUtils.isEmpty(trackerModel.getAddress())){
                    trackerModel.setAddress( Utils.getAddress(LatLngBulkUploadService.this,new LatLng(Double.valueOf(trackerModel.getLat()), Double.valueOf(trackerModel.getLng()))));
                }
                jo = new JSONObject();

                if(TextUtils.isEmpty(trackerModel.getAddress())){
                    String address=Utils.getAddress(LatLngBulkUploadService.this,new LatLng(Double.parseDouble( trackerModel.getLat()), Double.parseDouble(trackerModel.getLng())));
                    trackerModel.setAddress(address);
                }

                jo.accumulate("address", trackerModel.getAddress());

                jo.accumulate("lat", trackerModel.getLat());
                jo.accumulate("lng", trackerModel.getLng());
                jo.accumulate("signal", trackerModel.getSignalStregth());
                jo.accumulate("battery", trackerModel.getBatteryStrength());
                jo.accumulate("TimeStamp", trackerModel.getTimeStamp());
                jo.accumulate("accuracy", trackerModel.getAccuracy());
                // The server echoes these ids back in its reply, and only those rows are deleted.
                jo.accumulate("id", trackerModel.getId());
                jsonArray.put(jo);

            }
            Log.d("Tracker", "uploadDataOnServer: "+jsonArray);
            liNameValuePairs.add(new BasicNameValuePair("lat_lon_details_key", jsonArray.toString()));

            // A malformed "darComplete" value throws MalformedURLException, an IOException, which
            // the outer catch swallows with the rows kept.
            URL url=new URL(preferences.getString("darComplete"));
            ApiCallingclass callingclass=new ApiCallingclass();
            System.out.println("tracker2 " + response);
            responseArray= callingclass.callApi(liNameValuePairs,url);
            System.out.println("response5"+response);
            // Only element 0 of the array returned by callApi is used as the response body.
            response = responseArray[0];
            System.out.println("responseOF RESPONSE "+response);
            try {
                // A body that is not a JSON object throws JSONException, which the inner catch
                // logs, and no rows are deleted.
                JSONObject jsonObject = new JSONObject(response);
                // optBoolean gives false when "success" is missing or not a boolean. In that case
                // nothing is deleted and the rows stay stored for a later run.
                if(jsonObject.optBoolean("success")) {

                    Log.i("error1", "error1");
                    // A reply of {"success":true,"id":[4,7]} gives id = {4,7}, and rows 4 and 7
                    // are deleted. optInt gives 0 for entries that are not numbers, and a missing
                    // "id" array throws into the inner catch.
                    JSONArray jsonArray1=jsonObject.getJSONArray("id");
                    int[] id=new int[jsonArray1.length()];
                    // ids confirmed by the server are removed from the local store
                    for (int k = 0; k < id.length; k++) {
                        id[k] = jsonArray1.optInt(k);
                    }
                    myConnection.deleteUpdatedLocation(id,loginId);

                }
            } catch (JSONException e) {
                Log.i("error4", "error4");
                e.printStackTrace();
            }

        }
        catch (JSONException e) {
        } catch (IOException e2) {

        }

    }
}
