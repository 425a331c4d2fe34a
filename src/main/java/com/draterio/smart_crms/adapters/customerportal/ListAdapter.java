/*
 * Binds a list of invoice rows to row views and gives each row two actions: emailing the invoice
 * and downloading its PDF. Clicking the email icon stores the row's invoice in adapter fields and
 * runs get_email_detail to fetch the default addresses and subject. That task then shows an
 * editable dialog, and sendEmail posts the mail request through Retrofit. Clicking the download
 * icon builds a PDF URL from the stored host or a string resource, checks storage write
 * permission, and runs the downloadfile task, which writes the file through fileDownloader and
 * offers to open it. Both flows share mutable adapter fields such as invoice, fileurl, email_type,
 * response and path, so each task reads whatever the last click stored.
 */
package com.draterio.smart_crms.adapters.customerportal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.customerportal.InvoiceRowItem;
import com.draterio.smart_crms.model.ticketingportal.MailApply;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the permission result callback, so a download that waited for storage permission
 * can be resumed with the URL and invoice name the last click left in the fields.
 */
public class ListAdapter extends BaseAdapter implements ActivityCompat.OnRequestPermissionsResultCallback{

    private Activity activity;
    private ArrayList<InvoiceRowItem> data;
    /**
     * Target of the latest download, set in downloadfile.doInBackground; path and paString are
     * derived from it there.
     */
    File file;
    /**
     * invoice and invoice_id are overwritten on every email or download click, and fileurl on
     * every download click; the session values come from preferences in the constructor, and url
     * is read again by get_email_detail.
     */
    private String paString,invoice,fileurl,url, invoice_id,logind_id,cat_id,gcm_id,clientName,company_id;
    private Preferences preferences;
    private Uri path;
    /**
     * Raw body, split reply and HTTP status of the last get_email_detail request; both tasks reset
     * them before starting, and they stay null and 0 when the request throws.
     */
    private String response;
    private String[] responseArray;
    private int statusCode;
    /**
     * email_type is "0" until a spinner choice sets "1" for HTML or "2" for PDF attachment, and it
     * keeps its last value into the next email dialog until the spinner reports a selection again.
     */
    private String emailto, from, subject, email_type = "0";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_RUNTIME_PERMISSION = 123;

    /**
     * Keeps the caller's list as the backing data and reads the session values from Preferences
     * once, so later preference changes are not seen here, except for url, which the email task
     * rereads.
     */
    public ListAdapter(Activity activity2, ArrayList<InvoiceRowItem> aInvoice_rowitems) {
        this.activity=activity2;
        this.data=aInvoice_rowitems;
        preferences= Preferences.getInstance(activity2);
        logind_id=preferences.getString("login_id");
        cat_id=preferences.getString("cat_id");
        gcm_id=preferences.getString("reg_id");
        clientName = preferences.getString("Client_name");
        company_id = preferences.getString("company_id");
        url=preferences.getString("url");
    }
    //getting the content size of array
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {

        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    //holds the views of one row
    public static class ViewHolder{
        /**
         * Filled once per inflated row and kept as the row view's tag, so a recycled row reuses
         * these references instead of calling findViewById again.
         */
        TextView invoice_numbe,status,amount_text,currency_type,due_date,invoicedate,invoicedate_text,status_text,duedate_text;
        TextView amoun;
        ImageView img;
        RelativeLayout email,download;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and wired only when no view is offered for reuse, so the click
        // listeners are attached once per view rather than on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.test_layout, null);
            holder.amoun=(TextView)convertView.findViewById(R.id.amount);
            holder.email=(RelativeLayout)convertView.findViewById(R.id.invoice_mail);
            holder.download=(RelativeLayout) convertView.findViewById(R.id.invoice_download);
            holder.due_date=(TextView)convertView.findViewById(R.id.due_date);
            holder.duedate_text=(TextView)convertView.findViewById(R.id.text_duedate);
            holder.status_text=(TextView)convertView.findViewById(R.id.text_status);
            holder.status=(TextView)convertView.findViewById(R.id.status);
            holder.invoicedate=(TextView)convertView.findViewById(R.id.invoice_date);
            holder.invoicedate_text=(TextView)convertView.findViewById(R.id.text_invoicedate);
            holder.invoice_numbe=(TextView)convertView.findViewById(R.id.invoice_number);
            holder.currency_type=(TextView)convertView.findViewById(R.id.text_FORGOT);
            holder.img=(ImageView)convertView.findViewById(R.id.iv_paid);
            //email icon click to popup a dialog email including edit text and spinner
            holder.email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the row position is kept in the view tag, since rows are recycled
                    int row = (Integer) v.getTag();
                    // The invoice goes into the shared fields before the task starts, because
                    // get_email_detail and its dialog read invoice from the adapter, not from
                    // arguments.
                    invoice_id=data.get(row).getinvoice_id();
                    invoice=data.get(row).getinvoice();
                    // The task starts only when ConnectionDetector reports a connection; otherwise
                    // the click ends with a toast.
                    if(ConnectionDetector.isConnectintoInternet()) {
                        new get_email_detail(activity).execute();
                    }else{
                        Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            //click to download invoice
            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int row = (Integer) v.getTag();
                    // These shared fields are also what a later permission result uses, so a
                    // resumed download fetches the row clicked last.
                    invoice=data.get(row).getinvoice();
                    invoice_id=data.get(row).getinvoice_id();
                    // The encoded parts start empty, or null for the GCM one, and keep those
                    // values if an encoding call throws, since the URL is built inside the same
                    // try.
                    String cat_base64="";
                    String funBAse64="";
                    String moduleBAse64="";
                    String gcmBAse64 = null;
                    String loginBAse64="";
                    try {
                        byte[] invoice_byte = invoice_id.getBytes("UTF-8");
                        Base64.encode(invoice_byte);
                        // Every query value except invoice_id is sent Base64-encoded, including
                        // the constant module id 3 and the function value, which encodes the same
                        // download resource string used as the base URL.
                        cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));
                        loginBAse64=Base64.encode(logind_id.getBytes("UTF-8"));
                        moduleBAse64=Base64.encode("3".getBytes("UTF-8"));
                        funBAse64 = Base64.encode(activity.getString(R.string.HelpDesk_download_pdf).getBytes("UTF-8"));
                        gcmBAse64=Base64.encode(gcm_id.getBytes("UTF-8"));
                        if(url.contentEquals("")) {
                            //building the pdf download url
                            fileurl = activity.getString(R.string.HelpDesk_download_pdf) + "invoice_id=" +
                                    invoice_id + "&function=" + funBAse64 + "&cat_id=" + cat_base64 + "&module_id="
                                    + moduleBAse64 + "&gcm_id=" + gcmBAse64 + "&id=" + loginBAse64;
                        }else{
                            fileurl = "http://" + url + "/centralize_server/helpdesk_functions_main.php?invoice_id=" +
                                    invoice_id + "&function=" + funBAse64 + "&cat_id=" + cat_base64 + "&module_id="
                                    + moduleBAse64 + "&gcm_id=" + gcmBAse64 + "&id=" + loginBAse64;
                        }
                    }catch(UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    if(ConnectionDetector.isConnectintoInternet()) {
                            // With write permission, the download starts at once under the name
                            // invoice + ".pdf". Otherwise permission is requested, and the
                            // download waits for onRequestPermissionsResult.
                            if (CheckPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                new downloadfile(activity).execute(fileurl,invoice+".pdf");
                            } else {
                                RequestPermission(activity,android.Manifest.permission.WRITE_EXTERNAL_STORAGE,REQUEST_RUNTIME_PERMISSION);
                            }
                    }else{
                        Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }) ;
            // The holder becomes the view tag so the else branch can recover it when this view is
            // recycled.
            convertView.setTag(holder);
                    } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are reset on every bind, so a recycled row's listeners act on the position it now
        // shows, not the one it was created for.
        holder.email.setTag(position);
        holder.download.setTag(position);
        //getting the amount of full paid,unpaid, cancelled

        String[] AMOUNT=data.get(position).getamount().split(" ");
        // The amount text must be a value and a currency separated by a space, e.g. "1500.00 INR"
        // shows "1500.00" and " INR". Text without a space has no second element, and the indexing
        // throws.
        holder.amoun.setText(AMOUNT[0]);
        holder.currency_type.setText(" "+ AMOUNT[1]);
        holder.due_date.setText(data.get(position).getduedate());
        holder.invoice_numbe.setText(data.get(position).getinvoice());
        holder.status.setText(data.get(position).getstatus());
        //changing the image according to the status
        holder.img.setImageDrawable(null);
        if(data.get(position).getstatus().toString().equalsIgnoreCase("cancelled")){
            holder.img.setImageDrawable(activity.getResources().getDrawable(R.drawable.cancelled));
        }
        if(data.get(position).getstatus().toString().equalsIgnoreCase("full paid")){
            holder.img.setImageDrawable(activity.getResources().getDrawable(R.drawable.paid));
        }
        if(data.get(position).getstatus().toString().equalsIgnoreCase("unpaid")){
            holder.img.setImageDrawable(activity.getResources().getDrawable(R.drawable.unpaid));
        }
        holder.invoicedate.setText(data.get(position).getinvocedate());
        return convertView;
    }
    // request the runtime permission
    private void RequestPermission(Activity activity, String permission, int request_n) {
        // Does nothing when the permission is already granted; otherwise both rationale branches
        // make the same request with the given request code.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
            {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, request_n);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, request_n);
            }
        }
    }
    // check the runtime permission
    private boolean CheckPermission(Activity activity, String permission){
        int result = ContextCompat.checkSelfPermission(activity, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Acts only on request code 123 with a granted first result; an empty result array or a denial
     * does nothing. The download uses the fileurl and invoice stored by the last download click.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            switch (requestCode) {
                case REQUEST_RUNTIME_PERMISSION: {
                    if (grantResults.length>0) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            new downloadfile(activity).execute(fileurl,invoice+".pdf");
                        }
                    }
                }
            }
    }
    //sending email to the respective email adress
    private void sendEmail(final String to_emailTemp, final String from_emailTemp, final String subjectTemp, String invoiceTemp) {
            // The spinner dialog is shown before the request and dismissed in both Retrofit
            // callbacks.
            final ProgressDialog progressDialog=new ProgressDialog(activity);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Sending Mail...");
            progressDialog.show();
            String to_email,from_email,subject,invoice,loginBAse64="",cat_base64="";
                try {
                    // Only the invoice number, login id and category id go into the map
                    // Base64-encoded. The from and to addresses and the subject are sent as given,
                    // together with the email_type chosen in the dialog.
                    to_email = Base64.encode(to_emailTemp.getBytes("UTF-8"));
                    from_email = Base64.encode(from_emailTemp.getBytes("UTF-8"));
                    subject = Base64.encode(subjectTemp.getBytes("UTF-8"));
                    invoice = Base64.encode(invoiceTemp.getBytes("UTF-8"));
                 loginBAse64=Base64.encode(logind_id.getBytes("UTF-8"));
                    cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));
                    // Retrofit posts the map to send_mail_invoice.php through the client from
                    // ApiClient.getRwaClient. enqueue runs the call off the main thread, and on
                    // Android it delivers the callbacks on the main thread, so they can show
                    // toasts directly.
                    ApiInterface apiInterface = ApiClient.getRwaClient().create(ApiInterface.class);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("email_from", from_emailTemp);
                    hashMap.put("email_to", to_emailTemp);
                    hashMap.put("invoice_no", invoice);
                    hashMap.put("subject", subjectTemp);
                    hashMap.put("email_type", email_type);
                    hashMap.put("login_id", loginBAse64);
                    hashMap.put("cat_id", cat_base64);
                    Call<MailApply> maill_sent=apiInterface.sendEmail("send_mail_invoice.php",hashMap);
                    maill_sent.enqueue(new Callback<MailApply>() {
                        @Override
                        public void onResponse(Call<MailApply> call, Response<MailApply> response) {
                            System.out.print("url mail"+call.request().url());
                            progressDialog.dismiss();
                            // A response without a parsed body, such as one with a non-success
                            // status, counts as not sent; otherwise the server's mail text is
                            // shown as is.
                            if (response.body() == null) {
                                Toast.makeText(activity, "Mail not sent", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String s= response.body().getMail();
                            Toast.makeText(activity, s, Toast.LENGTH_LONG).show();

                        }

                        // Any transport or conversion failure ends with the same generic message
                        // as an empty body.
                        @Override
                        public void onFailure(Call<MailApply> call, Throwable t) {
                            System.out.print("url mail"+call.request().url());
                            progressDialog.dismiss();
                            String message = t.getMessage();
                            Toast.makeText(activity, "Mail not sent", Toast.LENGTH_LONG).show();

                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
    }

    //getting all the key(suject,email_to,email_from) after click on the email icon
    public class get_email_detail extends AsyncTask<Void, Void, Void> {
        /**
         * onPreExecute shows a wait dialog. doInBackground posts the invoice lookup and leaves the
         * raw reply in the adapter's response and statusCode. onPostExecute parses that reply and
         * opens the email dialog. This activity field shadows the adapter's field of the same name
         * inside the task.
         */
        Activity activity;
        ProgressDialog progressDialog;
        public get_email_detail(Activity activity) {
            this.activity = activity;
        }
        @Override
        protected Void doInBackground(Void... params) {
            // The host is reread here, so a change saved after the adapter was built is seen by
            // the email lookup.
            url=preferences.getString("url");
            // Cleared first so a failed request leaves null and 0 rather than the previous reply.
            response = null;
            responseArray = null;
            statusCode = 0;
            try {
                byte[] invoice_byte = invoice.getBytes("UTF-8");
                String invoiceBase64 = Base64.encode(invoice_byte);
                String loginBAse64=Base64.encode(logind_id.getBytes("UTF-8"));
                String fundBAse64 = Base64.encode(activity.getString(R.string.HelpDesk_get_invoice_detail).getBytes("UTF-8"));
                String catBAse64=Base64.encode(cat_id.getBytes("UTF-8"));
                String moduleBAse64=Base64.encode("3".getBytes("UTF-8"));
                URL url2;
                // With a stored host, only invoice_no and company_id are sent to that host's
                // invoice_email.php. With an empty host, the request goes to the centralized URL
                // resource and adds id, function, module_id and cat_id, all Base64-encoded.
                // company_id is never encoded.
                if(!url.contentEquals("")) {
                    url2=new URL("http://"+url+"/helpdesk/helpdesk_app/invoice_email.php?");
                }else{
                    url2=new URL(activity.getString(R.string.HelpDesk_Centralized_URL));
                }

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("invoice_no", invoiceBase64));
                nameValuePairs.add(new BasicNameValuePair("company_id", company_id));
                if(url.contentEquals("")) {
                    nameValuePairs.add(new BasicNameValuePair("id", loginBAse64));
                    nameValuePairs.add(new BasicNameValuePair("function", fundBAse64));
                    nameValuePairs.add(new BasicNameValuePair("module_id", moduleBAse64));
                    nameValuePairs.add(new BasicNameValuePair("cat_id", catBAse64));
                }
                try {
                    ApiCallingclass apiCallingclass = new ApiCallingclass();
                    // The code reads index 0 as the body and index 1 as the status code text. A
                    // non-numeric status makes Integer.valueOf throw, and the outer catch only
                    // prints it.
                    responseArray = apiCallingclass.callApi(nameValuePairs, url2);
                    response = responseArray[0];
                    statusCode = Integer.valueOf(responseArray[1]);
                }catch (ConnectTimeoutException exe) {
                    ErrorDialog errorDialog = new ErrorDialog(activity);
                    errorDialog.randoMessageDialog(activity, exe.getMessage(), logind_id, "",
                            new get_email_detail(activity));
                }catch (SocketException sock){
                    ErrorDialog errorDialog = new ErrorDialog(activity);
                    errorDialog.randoMessageDialog(activity, sock.getMessage(), logind_id, "",
                            new get_email_detail(activity));
                }
            }catch (UnknownHostException e1) {
                ErrorDialog errorDialog = new ErrorDialog(activity);
                errorDialog.randoMessageDialog(activity, e1.getMessage(), logind_id, "",
                        new get_email_detail(activity));
            }catch (Exception e) {
                // Any other failure is only printed, leaving response null for onPostExecute.
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try{
                // A null response makes the JSONObject constructor throw NullPointerException. A
                // failed request and malformed or incomplete JSON therefore take the same path:
                // the error dialog gets the status code, body and a fresh task, and no email
                // dialog opens.
                JSONObject invoice_object=new JSONObject(response);
                // The reply must hold to_mail, billing_email and subject, because getString throws
                // JSONException when a key is missing.
                emailto=invoice_object.getString("to_mail");
                from=invoice_object.getString("billing_email");
                subject=invoice_object.getString("subject");
            }catch (JSONException | NullPointerException e) {
                ErrorDialog errorDialog = new ErrorDialog(activity);
                errorDialog.Dialog(activity, statusCode, response, logind_id,"",new get_email_detail(activity));
                progressDialog.dismiss();
                return;
            }
            progressDialog.dismiss();
            final Dialog dialog1 = new Dialog(activity);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.dialog_email);
            final EditText email_to_name = (EditText) dialog1.findViewById(R.id.email_to_name);
            final EditText email_from_name = (EditText) dialog1.findViewById(R.id.Emai_from_name);
            final TextView email_subject_text = (TextView) dialog1.findViewById(R.id.subject_text);
            Spinner spinner = (Spinner) dialog1.findViewById(R.id.spinner1);
            // Both addresses are editable. The subject is shown in a TextView, and the send
            // handler passes the subject field from the reply, not the view's text.
            email_to_name.setText(emailto);
            email_from_name.setText(from);
            email_subject_text.setText(subject);
            // Labels map to email_type by contains: Select gives "0", HTML gives "1" and Pdf
            // Attachment gives "2".
            String categories[] = new String[] {"Select","HTML","Pdf Attachment"};
            final ArrayAdapter<String> ad = new ArrayAdapter<String>(activity,  android.R.layout.simple_spinner_dropdown_item,categories);
            spinner.setAdapter(ad);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    String selected = (String) arg0.getItemAtPosition(arg2);
                    if(selected.contains("HTML")) {
                        email_type = "1";
                    } else if(selected.contains("Select")){
                        email_type = "0";
                    } else {
                        email_type = "2";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            Button cancel=(Button)dialog1.findViewById(R.id.cancel_email_dialog);
            cancel.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    dialog1.dismiss();
                }
            });
            Button send=(Button)dialog1.findViewById(R.id.send_email_dialog);
            send.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    // Send proceeds only for type "1" or "2". Both cases call sendEmail the same
                    // way, and sendEmail reads email_type from the field to tell the server the
                    // type. With "0", the dialog stays open and a toast asks for a type.
                    switch(email_type){
                        case "1":
                            sendEmail(email_to_name.getText().toString(), email_from_name.getText().toString(), subject, invoice);
                            dialog1.dismiss();
                            break;
                        case "2":
                            sendEmail(email_to_name.getText().toString(), email_from_name.getText().toString(), subject, invoice);
                            dialog1.dismiss();
                            break;
                        default:
                            Toast.makeText(get_email_detail.this.activity,"Please Select Email Type",Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            });
            dialog1.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created here so onPostExecute can dismiss it on both the success path and the error
            // path.
            progressDialog=new ProgressDialog(activity);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }
    }
    public static class fileDownloader {
        /**
         * Copy buffer size, 1048576 bytes.
         */
        private static final int MEGABYTE = 1024 * 1024;

        /**
         * Copies the body fetched from fileUrl into the file passed as directory, which the
         * FileOutputStream creates or truncates. IOExceptions reach the caller after the finally
         * block has closed the streams and disconnected.
         */
        public static void downloadfile(String fileUrl, File directory,Context targetActivity) throws FileNotFoundException,
                MalformedURLException, IOException {
            InputStream input=null;
            HttpURLConnection urlConnection =null;
            FileOutputStream fileOutputStream = null;
            try {
                URL url = new URL(fileUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                // connect and getInputStream throw IOException on network errors, and
                // getInputStream also throws for an HTTP error status, so no error page is written
                // to the file.
                urlConnection.connect();
                input = urlConnection.getInputStream();
                fileOutputStream = new FileOutputStream(directory);
                urlConnection.getContentLength();
                byte[] buffer = new byte[MEGABYTE];
                int bufferlength = 0;
                // read returns -1 at end of stream, which ends the loop. Each pass writes only the
                // bytes actually read, e.g. a 2,500,000-byte body needs at least three reads of up
                // to 1,048,576 bytes.
                while ((bufferlength = input.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferlength);
                }
                fileOutputStream.close();
            }finally {
                // Runs on both success and failure; closing the output stream again after the
                // explicit close has no effect.
                if (fileOutputStream!=null){
                    fileOutputStream.close();
                }
                if (input!=null){
                    input.close();
                }
                urlConnection.disconnect();
            }
        }
    }
    /**
     * Takes the URL and the file name, writes the PDF under Downloads/invoice, and stores file,
     * path and paString in the adapter; onPostExecute then reports failure or offers to open the
     * file. failed belongs to each instance, so every new task starts with it false.
     */
    public class downloadfile extends AsyncTask<String, Void, Void> {
        ProgressDialog progressDialog;
        Context activity;
        boolean failed;
        public downloadfile(Context activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(activity);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Downloading Invoice...");
            progressDialog.show();
        }

        //creating a folder in download folder
        @Override
        protected Void doInBackground(String... strings) {
            // Clears the response fields shared with get_email_detail; this task does not set them
            // again.
            response = null;
            responseArray = null;
            statusCode = 0;
            String URL = strings[0];
            String aString = strings[1];
            String extStorageDirectory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).toString();
            // The mkdirs result is ignored. An existing folder is fine, and a folder that cannot
            // be created shows up as an IOException during the download.
            File folder = new File(extStorageDirectory,"invoice");
            folder.mkdirs();
            // getName keeps only the last path segment of the requested name, e.g. "INV/12.pdf"
            // becomes "12.pdf", so the file is placed directly in the invoice folder.
            file = new File(folder, new File(aString).getName());
            try {
                // A failure here is only printed, because the FileOutputStream in the download
                // creates or truncates the file itself.
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                fileDownloader.downloadfile(URL, file,activity);
            } catch (IOException e) {
                // Any IOException marks the task failed and deletes the partial or empty file.
                failed = true;
                file.delete();
            }
            // path and paString are set even after a failure, but onPostExecute returns before
            // using them.
            path = Uri.fromFile(file);
            paString = file.getAbsolutePath();
            return null;
        }
        // alert dialog to open the downloaded invoice
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (failed) {
                Toast.makeText(activity, "Invoice download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog shows the file's absolute path, with an Open and a Cancel button.
            AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
            alertbox.setTitle("Invoice Downloaded");
            alertbox.setMessage(paString);
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            alertbox.setPositiveButton("Open",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            try {
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The viewer is chosen by the MIME type application/pdf. If no
                                // installed app handles it, startActivity throws
                                // ActivityNotFoundException, and a toast is shown instead.
                                intent.setDataAndType(path, "application/pdf");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(activity,"No application available to view PDF",Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
            alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            alertbox.create().show();
        }
    }
}
