/*
 * Started service that polls the server for position data and forwards any JSON array reply to the
 * app. onCreate reads the login, registration and category ids and the POST URL from Preferences
 * once, then starts a Timer that first fires after 60 s and then every 30 s. Each tick posts a
 * form with Base64-encoded fields. When the reply is a JSON array, the tick broadcasts it within
 * the app with action EmployeeCurrentLocation.update_marker and the raw body in the "response"
 * extra. onDestroy cancels the timer.
 */
package com.draterio.smart_crms.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.tracking.EmployeeCurrentLocation;
import com.draterio.smart_crms.network.BufferReaderMaker;
import com.draterio.smart_crms.prefrences.Preferences;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

public class UpdatedPosition extends Service {
    private String module_id = "3";
    private Timer timer;
    private String response;
    private String login_id;
    private String gcm_id;
    private String cat_id;
    private String url;
    /**
     * Holds the last parsed reply, and is used only for the JSONArray check.
     */
    private Object json;
    private Preferences preferences;
    private String DARurl;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service and cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = Preferences.getInstance(UpdatedPosition.this);
        // Values are captured once, so later preference changes are not seen until the service is
        // recreated. A null id makes getBytes throw on each tick, where the generic catch logs it.
        login_id = preferences.getString("login_id");
        gcm_id = preferences.getString("reg_id");
        cat_id = preferences.getString("cat_id");
        url = preferences.getString("url");
        DARurl=preferences.getString("darComplete");
        if (timer == null) {
            timer = new Timer();
            update_current_pos stechTimer = new update_current_pos();

            // Fixed-rate scheduling gives ticks near 60 s, 90 s and 120 s. The single Timer thread
            // runs ticks one after another, so a slow request delays the next tick, and late ticks
            // then run close together to catch up.
            timer.scheduleAtFixedRate(stechTimer, 60 * 1000, 30 * 1000);

        }
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            // Cancelling stops future ticks but lets a tick that is already running finish.
            // Setting timer to null lets a new instance's onCreate start a fresh timer.
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system restart the service after it is killed. The intent is
        // ignored here, so a null restart intent does no harm.
        return Service.START_STICKY;
    }


    /**
     * Runs on the Timer's own background thread, so the blocking HTTP call stays off the main
     * thread.
     */
    class update_current_pos extends TimerTask {

        @Override
        public void run() {
            HttpClient client = new DefaultHttpClient();
            try {
                byte[] data = login_id.getBytes("UTF-8");
                String login_base64 = Base64.encode(data);
                byte[] data1 = gcm_id.getBytes("UTF-8");
                String gcm_base64 = Base64.encode(data1);
                byte[] data4 = cat_id.getBytes("UTF-8");
                String catBase64 = Base64.encode(data4);
                byte[] data2= getResources().getString(R.string.DAR_fetch_lat_lon_accuracy).getBytes("UTF-8");
                String funBase64 = Base64.encode(data2);
                byte[] data3 = module_id.getBytes("UTF-8");
                String moduleBase64 = Base64.encode(data3);

                HttpPost post = new HttpPost(DARurl);

                List<NameValuePair> liNameValuePairs = new ArrayList<>();
                liNameValuePairs.add(new BasicNameValuePair("login_id", login_base64));
                liNameValuePairs.add(new BasicNameValuePair("gcm_id", gcm_base64));
                liNameValuePairs.add(new BasicNameValuePair("function", funBase64));
                liNameValuePairs.add(new BasicNameValuePair("module_id",moduleBase64 ));
                liNameValuePairs.add(new BasicNameValuePair("cat_id", catBase64));

                post.setEntity(new UrlEncodedFormEntity(liNameValuePairs));

                // Blocks until the server replies. Network failures end up in the catches below,
                // and the next tick tries again.
                HttpResponse httpResponse = client.execute(post);
                InputStream is = httpResponse.getEntity().getContent();
                response = BufferReaderMaker.readContentFromIS(is);
                // nextValue parses only the first JSON value. An object or a scalar reply sends no
                // broadcast, and an empty body throws into the generic catch.
                json = new JSONTokener(response).nextValue();
                if (json instanceof JSONArray) {
                    Intent intent = new Intent();
                    intent.setAction(EmployeeCurrentLocation.update_marker);
                    // Setting the package limits delivery to receivers inside this app.
                    intent.setPackage(getPackageName());
                    intent.putExtra("response", response);
                    sendBroadcast(intent);
                }

            } catch (UnknownHostException e) {
                Log.e("UpdatedPosition", "Position poll failed: host unreachable", e);
            } catch (Exception e) {
                Log.e("UpdatedPosition", "Position poll failed", e);
            }


        }
    }
}
