/*
 * Shows one applied leave, whose details arrive as intent extras, and lets the user download its
 * attached document or cancel the leave. onCreate fills the views, picks an icon and a status
 * colour, and decides whether the cancel button and the download row are visible. The two click
 * handlers start the downloadfile and Cancel_Leave tasks only when ConnectionDetector reports a
 * connection. downloadfile saves the document through fileDownloader into an "Applied Leave"
 * folder on external storage and offers to open it. Cancel_Leave posts Base64-encoded parameters
 * to the stored leave URL and closes the screen when the reply status is "Success". Both tasks
 * pass background results to their UI-thread callbacks through fields of the activity.
 */
package com.draterio.smart_crms.activities.hrms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AppliedLeaveDetail extends BaseActivity
{
    /*widgets*/
    private TextView title1, address, remark, reason, contact, to, from, leaveStatus, leaveType, leaveName, editremark, editreason, editaddress, editto, editfrom, editcontact, document,status;
    private ImageView circle,img;
    private ImageView ivLogo;
    private android.support.v7.widget.Toolbar toolbar;
    private RelativeLayout document_btn;
    private TextView halfday_Date;
    private Button cancel;
    /**
     * HTTP status of the last cancel request, parsed from the second element ApiCallingclass
     * returns. It is reset to 0 at the start of each run and handed to ErrorDialog when the reply
     * can't be read.
     */
    private int statusCode;
    private String leave_id, url;
    /**
     * Raw result of ApiCallingclass.callApi: element 0 is the response body and element 1 is the
     * status code as text.
     */
    private String[] responseArray;
    /**
     * Response body of the last cancel request. It stays null when the request threw, which makes
     * onPostExecute skip parsing.
     */
    private String response;
    private String companyLogoUrl;
    private String login_id, CentralizeKey, cat_id;
    private String leaveURL;
    /**
     * File Uri of the last downloaded document. It is written in downloadfile.doInBackground and
     * read when the user taps OK to open the file.
     */
    private Uri path;
    /**
     * Absolute path of the downloaded file, shown as the message of the "Document Downloaded"
     * dialog.
     */
    private String paString;
    private Typeface typeface;
    private Preferences preferences;
    /**
     * Spinner for Cancel_Leave; downloadfile keeps its own dialog in a field of the same name.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_applied_leave_detail);

        preferences = Preferences.getInstance(this);
        /*typeface*/
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        // This call must follow the typeface assignment, because setToolBar applies the typeface
        // to the toolbar title.
        setToolBar();
        login_id = preferences.getString("login_id");
        cat_id = preferences.getString("cat_id");
        url = preferences.getString("url");
        // Endpoint that Cancel_Leave posts the cancel request to.
        leaveURL = preferences.getString("hrmsComplete");
        CentralizeKey = preferences.getString("centralize_key");

        leaveStatus = (TextView) findViewById(R.id.applied_detail_leave_status);
        leaveStatus.setTypeface(typeface);

        leaveName = (TextView) findViewById(R.id.applied_detail_leave_name);
        leaveName.setTypeface(typeface);

        leaveType = (TextView) findViewById(R.id.applied_detail_type);
        leaveType.setTypeface(typeface);

        status = (TextView) findViewById(R.id.status);
        status.setTypeface(typeface);

        editcontact = (TextView) findViewById(R.id.applied_detail_edit_contact_no);
        editcontact.setTypeface(typeface);

        contact = (TextView) findViewById(R.id.contact_no);
        contact.setTypeface(typeface);

        editfrom = (TextView) findViewById(R.id.applied_detail_edit_from_of_leave);
        editfrom.setTypeface(typeface);

        from = (TextView) findViewById(R.id.applied_detail_from_of_leave);
        from.setTypeface(typeface);

        to = (TextView) findViewById(R.id.applied_detail_to_of_leave);
        to.setTypeface(typeface);

        editto = (TextView) findViewById(R.id.applie_detail_edit_to_of_leave);
        editto.setTypeface(typeface);

        editaddress = (TextView) findViewById(R.id.applied_detail_edit_address);
        editaddress.setTypeface(typeface);

        address = (TextView) findViewById(R.id.applied_detail_address);
        address.setTypeface(typeface);

        editreason = (TextView) findViewById(R.id.applied_detail_edit_reason);
        editreason.setTypeface(typeface);

        reason = (TextView) findViewById(R.id.applied_detail_reason);
        reason.setTypeface(typeface);

        editremark = (TextView) findViewById(R.id.applied_detail_edit_remark);
        editremark.setTypeface(typeface);

        remark = (TextView) findViewById(R.id.applied_detail_remark);
        remark.setTypeface(typeface);

        cancel = (Button) findViewById(R.id.applied_detail_cancel_btn);
        cancel.setTypeface(typeface);

        circle = (ImageView) findViewById(R.id.applied_lay_circle);
        // Visible by default, so a status other than approved or the two cancelled values still
        // shows the cancel button.
        cancel.setVisibility(View.VISIBLE);

        document = (TextView) findViewById(R.id.applied_detail_document_download);
        document.setTypeface(typeface);

        document_btn = (RelativeLayout) findViewById(R.id.download_layout);

        halfday_Date = (TextView) findViewById(R.id.applied_halfDay_date);
        halfday_Date.setTypeface(typeface);
        halfday_Date.setVisibility(View.GONE);

        img = (ImageView) findViewById(R.id.aplied_img);
        //get intent.
        Bundle b = getIntent().getExtras();
        // NAME sets the icon through case-insensitive matches; any name outside the six listed
        // falls back to other_leaves.
        leaveStatus.setText(b.getString("NAME"));
        if (leaveStatus.getText().toString().equalsIgnoreCase("Sick Leave"))
        {
            img.setImageDrawable(getResources().getDrawable(R.drawable.sick_leave));
        }
        else if (leaveStatus.getText().toString().equalsIgnoreCase("Casual Leave"))
        {
            img.setImageDrawable(getResources().getDrawable(R.drawable.casual_leave));
        }
        else if (leaveStatus.getText().toString().equalsIgnoreCase("Earned Leave"))
        {
            img.setImageDrawable(getResources().getDrawable(R.drawable.earned_leave));
        }
        else if (leaveStatus.getText().toString().equalsIgnoreCase("Paternity Leave"))
        {
            img.setImageDrawable(getResources().getDrawable(R.drawable.paternity_leave));
        }
        else if (leaveStatus.getText().toString().equalsIgnoreCase("Retainer Leave"))
        {
            img.setImageDrawable(getResources().getDrawable(R.drawable.retainer_leave));
        }
        else if (leaveStatus.getText().toString().equalsIgnoreCase("Leave without Pay"))
        {
            img.setImageDrawable(getResources().getDrawable(R.drawable.leave_without_pay));
        }
        else
        {
            img.setImageDrawable(getResources().getDrawable(R.drawable.other_leaves));
        }
        // The STATUS text placed here later drives the status colour and whether cancel is shown.
        leaveType.setText(b.getString("STATUS"));
        editcontact.setText(b.getString("CONTACT"));
        String remrk = b.getString("REMARK");
        // A remark that is blank after trimming shows a "No Remark" hint with empty text instead
        // of spaces.
        if (remrk.trim().equals("") || remrk.trim().equals(null))
        {
            editremark.setHint("No Remark");
            editremark.setText("");
        }
        else
        {
            editremark.setText(b.getString("REMARK"));
        }

        editreason.setText(b.getString("REASON"));
        editaddress.setText(b.getString("ADDRESS"));
        // Sent Base64-encoded as appliedLeaveId in the cancel request.
        leave_id = b.getString("ID");
        leaveName.setText(b.getString("TYPE"));


        // For a half-day leave the "to" label is replaced with "Type : " and its value shows
        // FIRSTHALF in brackets, so a FIRSTHALF of X is shown as "( X )"; other leaves show FROM
        // and TO directly.
        if (leaveName.getText().toString().equalsIgnoreCase("Half Day Leave"))
        {
            editfrom.setText(b.getString("FROM"));
            to.setText("Type : ");
            editto.setText("( " + b.getString("FIRSTHALF") + " )");
        }
        else
        {
            editto.setText(b.getString("TO"));
            editfrom.setText(b.getString("FROM"));
        }
        /*set color */
        final String doc;

        // Case-insensitive checks: pending is yellow with cancel shown, approved is green with
        // cancel hidden, and "cancelled" or "cancelled by user" is red with cancel hidden. Any
        // other status keeps the default colour.
        final String status = leaveType.getText().toString();
        if (status.equalsIgnoreCase("pending"))
        {
            leaveType.setTextColor(getResources().getColor(R.color.yellow));

            cancel.setVisibility(View.VISIBLE);
        }
        if (status.equalsIgnoreCase("approved"))
        {
            cancel.setVisibility(View.GONE);
            leaveType.setTextColor(getResources().getColor(R.color.green));
        }
        if (status.equalsIgnoreCase("cancelled")|| status.equalsIgnoreCase("cancelled by user"))
        {
            cancel.setVisibility(View.GONE);
            leaveType.setTextColor(getResources().getColor(R.color.red));
        }

        /*set document*/
        doc = b.getString("DOCUMENT");
        // The download row is hidden when DOCUMENT is the literal text "null" (trimmed, any case)
        // or empty; otherwise it is shown and clickable.
        if (doc.trim().equalsIgnoreCase("null") || doc.equals(""))
        {
            document.setVisibility(View.GONE);
            document_btn.setVisibility(View.GONE);
        }
        else
        {
            document.setVisibility(View.VISIBLE);
            document_btn.setVisibility(View.VISIBLE);
        }

         /*implement on click listener*/
        document_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ConnectionDetector.isConnectintoInternet())
                {
                    // The file name is the part after the last slash, so ".../docs/leave.pdf"
                    // gives "leave.pdf". With no slash, lastIndexOf returns -1, the start index
                    // becomes 0 and the whole string is used.
                    String laststring = doc.substring(doc.lastIndexOf("/") + 1);
                    if (laststring != null)
                    {
                        // The full URL and the file name arrive in doInBackground as strings[0]
                        // and strings[1].
                        new downloadfile(AppliedLeaveDetail.this).execute(doc, laststring);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ConnectionDetector.isConnectintoInternet())
                {

                    // A new task is created on every click because an AsyncTask instance can be
                    // executed only once.
                    new Cancel_Leave(AppliedLeaveDetail.this).execute();

                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void setToolBar() {
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        companyLogoUrl = preferences.getString("key_company_logo");
        ivLogo = (ImageView) findViewById(R.id.ivCompanyWiseLogo);
        // The custom up icon is set only on API 19 and above; older versions keep the default
        // navigation icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        // The built-in title is hidden so that the custom TextView below carries the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setText("Applied Leave Details");
        title1.setTypeface(typeface);
        ivLogo.setVisibility(View.VISIBLE);

        // The company logo is loaded asynchronously from the URL saved in preferences.
        Glide.with(this).load(companyLogoUrl).fitCenter().into(ivLogo);

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to views inflated in
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    //implement asyntask here for download document
    public class downloadfile extends AsyncTask<String, Void, Void> {
        /**
         * Separate from the activity's progressDialog field, so a download and a cancel can each
         * dismiss their own spinner.
         */
        ProgressDialog progressDialog;
        Context activity;
        /**
         * Set only when fileDownloader throws IOException; onPostExecute then shows a failure
         * toast instead of the open dialog.
         */
        boolean failed;

        public downloadfile(Context activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(AppliedLeaveDetail.this);
            // The title feature is requested before show(), which is when the dialog window is
            // built.
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Downloading Applied Leave Document...");
            progressDialog.show();
        }


        @Override
        protected Void doInBackground(String... strings) {
            String fileurl = strings[0];
            String filename = strings[1];

            String extstoragedirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extstoragedirectory, "Applied Leave");
            folder.mkdirs();
            File file = new File(folder, filename);

            try {
                // A failure here is only logged, because the FileOutputStream opened in
                // fileDownloader creates or truncates the file anyway.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Every IOException, including FileNotFoundException and MalformedURLException,
                // lands in the catch below, which deletes the partial file so no truncated
                // document is left behind.
                fileDownloader.downloadfile(fileurl, file, AppliedLeaveDetail.this);
            } catch (IOException e) {
                failed = true;
                file.delete();
            }
            // path and paString are set even after a failure, but onPostExecute returns before
            // reading them when failed is true.
            path = Uri.fromFile(file);
            paString = file.getAbsolutePath();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The spinner is dismissed first so that both the failure toast and the result dialog
            // appear without it.
            progressDialog.dismiss();
            if (failed) {
                Toast.makeText(AppliedLeaveDetail.this, "Document download failed", Toast.LENGTH_SHORT).show();
                return;
            }

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(AppliedLeaveDetail.this);
            alertBuilder.setTitle("Document Downloaded");
            alertBuilder.setMessage(paString);
            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        String doc = getIntent().getExtras().getString("DOCUMENT");
                        String lastextension = doc.substring(doc.lastIndexOf(".") + 1).toLowerCase();
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lastextension);
                        intent.setDataAndType(path , mimeType != null ? mimeType : "*/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // If no installed app handles the Uri and type, startActivity throws
                        // ActivityNotFoundException, which is turned into a toast.
                        startActivity(intent);

                    } catch (ActivityNotFoundException e)
                    {
                        Toast.makeText(AppliedLeaveDetail.this, "No application available to view", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Only closes the dialog; the downloaded file stays on storage.
                    dialog.cancel();
                }
            });


            alertBuilder.create().show();


        }
    }

    //implement file downloader here
    public static class fileDownloader {
        /**
         * Read buffer of 1,048,576 bytes (1024 × 1024); each read copies at most this much.
         */
        private static final int MEGABYTE = 1024 * 1024;

        /**
         * The directory parameter is the target file itself. Any exception from opening the URL,
         * connecting or copying is passed to the caller after the finally block has closed the
         * resources.
         */
        public static void downloadfile(String fileurl, File directory, Context context) throws FileNotFoundException, MalformedURLException, IOException {
            InputStream inputStream = null;
            HttpURLConnection httpURLConnection = null;
            FileOutputStream fileOutputStream = null;
            URL url = null;
            byte[] bytes;


            try {
                url = new URL(fileurl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.connect();
                inputStream = httpURLConnection.getInputStream();
                fileOutputStream = new FileOutputStream(directory);
                httpURLConnection.getContentLength();
                bytes = new byte[MEGABYTE];

                int bufferlength = 0;
                // read returns -1 at end of stream, which ends the loop; each pass writes exactly
                // the bytes read, so a short final chunk isn't padded.
                while ((bufferlength = inputStream.read(bytes)) > 0) {
                    fileOutputStream.write(bytes, 0, bufferlength);
                }
                fileOutputStream.close();

            } finally {
                // The streams are closed and the connection released even when connect or read
                // throws. The exception still reaches the caller.
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();

                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }

            }


        }
    }

    //implement cancel leave asynctask here.
     class Cancel_Leave extends AsyncTask<Void,Void,Void>
     {
         /**
          * Used as the context for ErrorDialog and passed into the fresh Cancel_Leave given to it.
          */
         Activity activity;
         public Cancel_Leave(Activity mainactivity)
         {
             this.activity = mainactivity;
         }

         @Override
         protected void onPreExecute() {
             super.onPreExecute();

             // Creates the activity-level dialog; it can't be cancelled by touch or back, so it
             // stays until onPostExecute dismisses it.
             progressDialog = new ProgressDialog(AppliedLeaveDetail.this);
             progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
             progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
             progressDialog.setCanceledOnTouchOutside(false);
             progressDialog.setCancelable(false);
             progressDialog.setMessage("Please Wait for cancel Leave.....");
             progressDialog.show();
         }

         @Override
         protected Void doInBackground(Void... params)
         {
             // Clearing the shared results first keeps a failed run from reusing a reply left over
             // from an earlier run.
             response=null;
             responseArray=null;
             statusCode=0;
             try
             {
                 // Every request value is UTF-8 encoded and then Base64-encoded; the function name
                 // comes from a string resource and the module value is the constant "7".
                 byte[] data = login_id.getBytes("UTF-8");
                 String base64_login = Base64.encode(data);
                 String cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));
                 String moduleBase64 = Base64.encode("7".getBytes("UTF-8"));
                 String function_Base64 = Base64.encode(getResources().getString(R.string.attendance_applied_leave_cancel).getBytes("UTF-8"));
                 String selfBase64 = Base64.encode("self".getBytes("UTF-8"));
                 String l_id = Base64.encode(leave_id.getBytes("UTF-8"));
                 String CentralizeKey_Base64= Base64.encode(CentralizeKey.getBytes("UTF-8"));

                 List<NameValuePair> nameValuePairs = new ArrayList<>();

                 nameValuePairs.add(new BasicNameValuePair("login_id", base64_login));
                 nameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));
                 nameValuePairs.add(new BasicNameValuePair("function", function_Base64));
                 nameValuePairs.add(new BasicNameValuePair("module_id", moduleBase64));
                 nameValuePairs.add(new BasicNameValuePair("selfReporting", selfBase64));
                 nameValuePairs.add(new BasicNameValuePair("appliedLeaveId", l_id));
                 nameValuePairs.add(new BasicNameValuePair("centralize", CentralizeKey_Base64));

                 URL uri = new URL(leaveURL);
                 ApiCallingclass apiCallingclass = new ApiCallingclass();
                 // callApi blocks on the network, which is why it runs in doInBackground.
                 responseArray = apiCallingclass.callApi(nameValuePairs,uri);
                 response = responseArray[0];
                 // If the status text isn't a number, Integer.valueOf throws and the last catch
                 // swallows it, leaving response set and statusCode at 0.
                 statusCode = Integer.valueOf(responseArray[1]);

             }
             catch (final UnknownHostException ex)
             {
                 // UnknownHostException and ConnectTimeoutException are subclasses of IOException,
                 // so they are caught before the general IOException clause. The dialog is posted
                 // with runOnUiThread because doInBackground runs off the main thread, and it
                 // receives a new Cancel_Leave along with the error message.
                 runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         ErrorDialog errorDialog=new ErrorDialog(activity);
                         errorDialog.randoMessageDialog(activity,ex.getMessage(),login_id,"",new Cancel_Leave(activity));
                     }
                 });
             }
             catch (final ConnectTimeoutException e)
             {
                 runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         ErrorDialog errorDialog=new ErrorDialog(activity);
                         errorDialog.randoMessageDialog(activity,e.getMessage(),login_id,"",new Cancel_Leave(activity));
                     }
                 });

                 e.printStackTrace();
             }
             catch (final IOException e)
             {
                 runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         ErrorDialog errorDialog=new ErrorDialog(activity);
                         errorDialog.randoMessageDialog(activity,e.getMessage(),login_id,"",new Cancel_Leave(activity));
                     }
                 });

             }
             catch (Exception e)
             {

             }

             // After any exception response is still null, so onPostExecute only dismisses the
             // spinner.
             return null;
         }

         @Override
         protected void onPostExecute(Void aVoid) {
             super.onPostExecute(aVoid);

             // A null response means the request failed and its error dialog was already posted
             // from doInBackground.
             if (response != null)
             {
                 try {
                     // nextValue returns a JSONObject only when the body starts with a brace;
                     // arrays or plain text go to the ErrorDialog branch.
                     Object jsonType = new JSONTokener(response).nextValue();
                     if (jsonType instanceof JSONObject)
                     {
                         JSONObject jsonObject = (JSONObject) jsonType;
                         // The reply must hold an object under key "0" with a "status" string. A
                         // missing key makes optJSONObject return null, and the resulting
                         // exception is handled by the catch below.
                         String status = jsonObject.optJSONObject("0").getString("status");
                         // The match is exact and case-sensitive after trimming, so "success" is
                         // treated as a failure.
                         if (status.trim().contentEquals("Success"))
                         {
                             AlertDialog.Builder response_dialog = new AlertDialog.Builder(AppliedLeaveDetail.this);
                             response_dialog.setMessage("Leave Cancel Sucessfully");
                             response_dialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                     // The dialog can't be cancelled, so OK is the only way out;
                                     // it closes the screen with the same animation as the up
                                     // button.
                                     AppliedLeaveDetail.this.finish();
                                     dialog.cancel();
                                     overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
                                 }
                             });
                             AlertDialog create_dialog = response_dialog.create();
                             create_dialog.setCancelable(false);
                             create_dialog.show();


                         }
                         else
                         {
                             Toast.makeText(getApplicationContext(), "Sorry ", Toast.LENGTH_LONG).show();
                         }
                     }
                     else
                     {
                         // A reply that isn't a JSON object is shown with its status code and raw
                         // body.
                         ErrorDialog errorDialog = new ErrorDialog(activity);
                         errorDialog.Dialog(activity, statusCode, response,login_id,"",new Cancel_Leave(activity));
                     }
                 }
                 catch (Exception e) {
                     ErrorDialog errorDialog = new ErrorDialog(activity);
                     errorDialog.Dialog(activity, statusCode, response,login_id,"",new Cancel_Leave(activity));
                 }
             }
             // Runs on every path, including the null-response case, so the non-cancellable
             // spinner never stays on screen.
             progressDialog.dismiss();
         }
     }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar up arrow, closes the screen with the zoom/slide
        // animation.
        finish();

        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);

        return true;

    }

}
