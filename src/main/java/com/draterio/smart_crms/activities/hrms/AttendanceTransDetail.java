/*
 * Shows the start and close time rows of one attendance day. onCreate reads the day id, login and
 * category extras plus stored HRMS settings, then starts the inner Day_Detail task when online.
 * Day_Detail Base64-encodes every request parameter and posts them to the stored complete HRMS URL
 * off the UI thread. It leaves the raw reply in the shared response field. onPostExecute then
 * parses that field, inflates one row per entry into the attendance container, and fills the date
 * header and total.
 */
package com.draterio.smart_crms.activities.hrms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AttendanceTransDetail extends BaseActivity {
    private TextView title1;
    private Toolbar toolbar;
    private Typeface typeface;
    private LinearLayout linearLayout;
    private ConnectionDetector connectionDetector;
    private Preferences preferences;
    private TextView total, main_date;
    private ImageView ivLogo;
    /**
     * Extras from the launching intent. All three are Base64-encoded into the request, and log_in
     * is also handed to the error dialog.
     */
    private String log_in, cat_id, days_id;
    /**
     * Read from the hrms preference keys. Only leaveCompleteURL is used as the request endpoint.
     */
    private String leaveCompleteURL, leaveURL;
    /**
     * Body of the last API reply, written by doInBackground and read by onPostExecute. Null means
     * the call did not finish, which shows 00:00.
     */
    private String response;
    private int statusCode;
    /**
     * Result of ApiCallingclass.callApi: index 0 is the body and index 1 is the status code as
     * text.
     */
    private String[] responseArray;
    private String url;
    private String centralizeKey,companyLogoUrl;
    private ScrollView scrollView;
    private String att_date;
    private String work_Hour;
    /**
     * Kept as a field, so its value outlives one loop pass in onPostExecute. It is only reassigned
     * when a row's date parses.
     */
    private Date convertedDate;
    private String start_time, close_time;
    private String totalWorkingHour;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attndance_trans_detail);
        preferences = Preferences.getInstance(this);
        setToolBar();
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        linearLayout = (LinearLayout) findViewById(R.id.attendance_trns_data);
        total = (TextView) findViewById(R.id.total_time);
        main_date = (TextView) findViewById(R.id.attendance_date);

        // The extras bundle should carry ID, LOG_IN and CAT. doInBackground calls getBytes on
        // each, so a missing one ends in the catch-all toast.
        Bundle b = getIntent().getExtras();
        days_id = b.getString("ID");
        log_in = b.getString("LOG_IN");
        cat_id = b.getString("CAT");
        url = b.getString("URL");
        leaveURL = preferences.getString("hrms");
        // leaveCompleteURL becomes the request endpoint. A malformed value makes new URL throw,
        // which lands in the outer catch and shows the toast.
        leaveCompleteURL = preferences.getString("hrmsComplete");
        centralizeKey = preferences.getString("centralize_key");
        connectionDetector = new ConnectionDetector(this);
        // Without connectivity no request is sent and no spinner appears, so the total and row
        // container stay as the layout defines them.
        if(ConnectionDetector.isConnectintoInternet()==true) {
            Day_Detail day_detail = new Day_Detail(this);
            day_detail.execute();
        }
        else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Must run after preferences is set in onCreate, since it reads the company logo URL from it.
     * Glide loads that logo asynchronously into the toolbar image.
     */
    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        companyLogoUrl = preferences.getString("key_company_logo");
        ivLogo = (ImageView) findViewById(R.id.ivCompanyWiseLogo);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        // The built-in title is hidden so the custom tootlbar_title view shows the screen name
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setText("Transition Attendance");
        title1.setTypeface(typeface);
        ivLogo.setVisibility(View.VISIBLE);
        Glide.with(this).load(companyLogoUrl).fitCenter().into(ivLogo);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping with Calligraphy lets its font injection apply to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar up arrow, closes the screen with the
        // zoom-in/right-out transition.
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
        return super.onOptionsItemSelected(item);
    }



    /**
     * Loader in three steps. onPreExecute shows a blocking spinner, doInBackground fills response
     * and statusCode on a worker thread, and onPostExecute renders on the UI thread and dismisses
     * the spinner. The activity passed in is used only to build error dialogs.
     */
    class Day_Detail extends AsyncTask<Void, Void, Void>
    {
        Activity activity;
        ProgressDialog progressDialog;

        public Day_Detail(Activity addToServer) {
            activity = addToServer;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Cleared first so a failed call leaves response null and onPostExecute takes the
            // 00:00 branch rather than rendering an older reply.
            response=null;
            responseArray=null;
            try {
                byte[] data = log_in.getBytes("UTF-8");
                String base64_login = Base64.encode(data);
                byte[] cat_id_Data = cat_id.getBytes("UTF-8");
                String cat_base64 = Base64.encode(cat_id_Data);
                // The module id is the fixed string 7, encoded the same way as the other fields.
                String moduleBase64 = Base64.encode("7".getBytes("UTF-8"));
                byte[] id_moodle = days_id.getBytes("UTF-8");
                String idbase64 = Base64.encode(id_moodle);
                // The server function name comes from the attendance_details string resource.
                byte[] funtion_data = getResources().getString(R.string.attendance_details).getBytes("UTF-8");
                String funcion_base64 = Base64.encode(funtion_data);
                byte[] idByteKey = centralizeKey.getBytes("UTF-8");
                String centralizeKey_Base64 = Base64.encode(idByteKey);

                // Parameter names are the keys the server reads. Each value is the Base64 of its
                // UTF-8 bytes.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("login_id", base64_login));
                nameValuePairs.add(new BasicNameValuePair("cat_id",cat_base64));
                nameValuePairs.add(new BasicNameValuePair("function",funcion_base64));
                nameValuePairs.add(new BasicNameValuePair("module_id",moduleBase64));
                nameValuePairs.add(new BasicNameValuePair("day_details_id",idbase64));
                nameValuePairs.add(new BasicNameValuePair("centralize",centralizeKey_Base64));
                URL uri = new URL(leaveCompleteURL);
                try {
                    ApiCallingclass apiCallingclass = new ApiCallingclass();
                    responseArray = apiCallingclass.callApi(nameValuePairs, uri);
                    response = responseArray[0];
                    // A non-numeric status text throws NumberFormatException, which the inner
                    // catches do not cover. It reaches the outer catch and shows the toast while
                    // response already holds the body, so onPostExecute still renders it.
                    statusCode = Integer.valueOf(responseArray[1]);

                }

                catch (final UnknownHostException ex)
                {
                    // The dialog must be built on the main thread. ErrorDialog gets a new
                    // Day_Detail because an AsyncTask instance can execute only once.
                    runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            ErrorDialog ed = new ErrorDialog(activity);
                            ed.randoMessageDialog(activity, ex.getMessage(),
                                    log_in, "", new Day_Detail(activity));

                        }
                    });

                }
                catch (final ConnectTimeoutException e)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ErrorDialog ed = new ErrorDialog(activity);
                            ed.randoMessageDialog(activity, e.getMessage(),
                                    log_in, "", new Day_Detail(activity));

                        }
                    });
                }
                catch (final IOException e)
                {
                    // Catches any other IOException. The two narrower handlers above must stay
                    // before it, since both are IOException subclasses and Java rejects a subclass
                    // catch placed after its superclass.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ErrorDialog ed = new ErrorDialog(activity);
                            ed.randoMessageDialog(activity, e.getMessage(),
                                    log_in, "", new Day_Detail(activity));
                        }
                    });

                }
            }
            catch(Exception ex)
            {
                // Reached for encoding, URL or null-field failures outside the network call. Only
                // a toast is shown, and response normally stays null, so onPostExecute shows
                // 00:00.
                ex.printStackTrace();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(getApplicationContext(), "Unable to load attendance details", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return null;
        }
        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null response means no reply arrived. No rows are added and only the total is set
            // to 00:00.
            if (response != null)
            {
                typeface = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
                try
                {
                    // JSONTokener lets a non-object reply, such as a bare array or string, pass
                    // through with no rows and no toast.
                    Object json = new JSONTokener(response).nextValue();
                    if (json instanceof JSONObject)
                    {
                        JSONObject jsonObject = (JSONObject) json;
                        // Expected shape is an attendace object holding an attendance array of
                        // rows and a TotalWorkingHrs string.
                        JSONObject jsonObject1 =  jsonObject.getJSONObject("attendace");
                        JSONArray jsonArray = jsonObject1.getJSONArray("attendance");
                        // One inflated row view is appended to linearLayout per array entry. An
                        // empty array adds no rows but still sets the total.
                        for (int i =0; i< jsonArray.length(); i++)
                        {
                            JSONObject jObjectDate = jsonArray.getJSONObject(i);
                            att_date   = jObjectDate.optString("date");
                            work_Hour  = jObjectDate.optString("workingHours");
                            start_time = jObjectDate.optString("start_time");
                            close_time = jObjectDate.optString("close_time");
                            // optString yields an empty string for a missing key, so the toast
                            // appears only when the server sends a non-empty preview_status.
                            String no_data     = jObjectDate.optString("preview_status");
                            if(!no_data.equals(""))
                            {
                                Toast.makeText(getApplicationContext(),no_data,Toast.LENGTH_SHORT).show();
                            }
                           //-----------------------Date Format----------------------------------
                            SimpleDateFormat value   =  new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat myValue =  new SimpleDateFormat("dd MMMM yyyy");
                            // Dates arrive as yyyy-MM-dd and are shown as day, full month name and
                            // year. Every row rewrites main_date, so the header ends with the last
                            // date that parsed.
                            try {
                                convertedDate = value.parse(att_date);
                            }catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (convertedDate != null) {
                                String formatteddate = myValue.format(convertedDate);
                                main_date.setText(formatteddate);
                            }
                            LayoutInflater inf = LayoutInflater.from(AttendanceTransDetail.this);
                            View create_linearLayout = inf.inflate(R.layout.attendance_trans_data,null);

                            TextView strat_text = (TextView) create_linearLayout.findViewById(R.id.edit_start_time);
                            TextView close_text = (TextView) create_linearLayout.findViewById(R.id.edit_close_time);
                            TextView working_hours_text = (TextView) create_linearLayout.findViewById(R.id.edit_working_hour);
                            strat_text.setText(start_time);
                            close_text.setText(close_time);
                            working_hours_text.setText(work_Hour);
                            linearLayout.addView(create_linearLayout);

                        }

                        // getString throws when TotalWorkingHrs is absent. The catch below then
                        // shows the toast, while rows already added stay on screen.
                        totalWorkingHour = jsonObject1.getString("TotalWorkingHrs");
                        total.setText(totalWorkingHour);



                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to load attendance details", Toast.LENGTH_SHORT).show();
                }


            }
            else
            {
                total.setText("00:00");
            }
            // Parsing errors are caught above, so this line is reached on each branch and the
            // non-cancelable spinner is removed.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AttendanceTransDetail.this);
            // requestFeature has to come before show, because a window rejects feature requests
            // once its content is set.
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            // Neither back nor an outside touch can dismiss the spinner; only onPostExecute does.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();

        }
    }
}
