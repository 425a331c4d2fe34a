/*
 * Shows a customer's invoice list and balance fetched from a helpdesk endpoint, with a side drawer
 * that routes to other customer screens. onCreate reads login, company, category and endpoint
 * values from Preferences, then starts invoice_task, whose background step encodes those values
 * and whose UI step fills the list and balance. Inner AsyncTasks share the activity fields
 * response, responseArray and statusCode: each clears them at the start of doInBackground, and its
 * onPostExecute reads them. Tapping a row opens InvoiceDetail. Other tasks fetch email details for
 * an invoice or save a PDF to external storage and offer to open it.
 */
package com.draterio.smart_crms.activities.customerportal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.activities.ticketingportal.NoInternet;
import com.draterio.smart_crms.activities.ticketingportal.TabActivityCustomer;
import com.draterio.smart_crms.adapters.DrawerListSeparator;
import com.draterio.smart_crms.adapters.customerportal.ListAdapter;
import com.draterio.smart_crms.fragments.tracking.ImageLoader;
import com.draterio.smart_crms.model.customerportal.InvoiceRowItem;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import static android.app.ProgressDialog.STYLE_SPINNER;

/**
 * Network results live in activity fields rather than task fields, so inner tasks reach them
 * directly and onPostExecute reads what doInBackground left there.
 */
public class Invoices extends BaseActivity {

    //region global_variables
    private Uri path;
    /**
     * Raw body of the latest API call. Tasks set it to null before calling, so a null value in
     * onPostExecute means no body came back.
     */
    private String response;
    private String from;
    private ListView listView;
    private LinearLayout leftDrawer;
    private DrawerLayout drawerLayout;
    private ListView drawerListView;
    private ImageView drawerimg;
    private TextView email, desig;
    private TextView title1;
    private String emailto;
    private String subject, cat_id;
    private FloatingActionButton make_payment;
    private String paString;
    private Preferences preferences;
    private String logind_id;
    private String clientName;
    /**
     * Backs the invoice ListView. A clicked position indexes this list to find the invoice id, so
     * rows must stay in the same order as the adapter.
     */
    private ArrayList<InvoiceRowItem> aInvoice_rowitems;
    private DrawerListSeparator drawerListSeparator;
    /**
     * Sent as invoice_no by get_email_detail. If it is null, getBytes throws, the outer catch only
     * logs, and the progress dialog closes with nothing shown.
     */
    private String invoice;
    private String designation;
    private String helpdeskURL;
    /**
     * As read after callApi, index 0 holds the response body and index 1 holds the HTTP status as
     * a decimal string.
     */
    private String[] responseArray;
    /**
     * Passed to ErrorDialog together with the raw body when a response cannot be parsed. It stays
     * 0 if the call failed before the status was read.
     */
    private int statusCode;
    private String gcm_id;
    private  String url;
    private TextView balance;
    private String img_url;
    private String company_id;
    private boolean mUpdated;
    private Toolbar toolbar;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ConnectionDetector connectionDetector;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_invoices);

        // Preferences must be loaded first, because every string field set below is read from it.
        preferences = Preferences.getInstance(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        // The drawer navigation icon is set only on KitKat and newer. Older versions keep the
        // toolbar's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_drawer);
        }
        setSupportActionBar(toolbar);

        // The built-in title is hidden so that the custom title TextView below, with its asset
        // font, is the only title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setTypeface(face);
        title1.setText("Invoices");

        // Must be read before invoice_task starts, because its doInBackground Base64-encodes
        // company_id, login_id and cat_id.
        company_id = preferences.getString("company_id");

        connectionDetector = new ConnectionDetector(this);
        make_payment = (FloatingActionButton) findViewById(R.id.floatingActionButton_invoices);
        make_payment.setColorNormal(getResources().getColor(R.color.ora));

        helpdeskURL = preferences.getString("helpdeskComplete");

        logind_id = preferences.getString("login_id");
        cat_id = preferences.getString("cat_id");
        gcm_id = preferences.getString("reg_id");
        clientName = preferences.getString("Client_name");
        url = preferences.getString("url");
        img_url = preferences.getString("image");
        designation = preferences.getString("designation");


        drawerimg = (ImageView) findViewById(R.id.invoice_drawer_profile_pic);

        // The stored value "N" means there is no profile picture, so a bundled drawable is used.
        // The comparison ignores case, so "n" also matches.
        if (img_url.equalsIgnoreCase("N"))
        {
            drawerimg.setImageDrawable(getResources().getDrawable(R.drawable.male));
        }
        else
        {
            ImageLoader imgLoader = new ImageLoader(getApplicationContext());
            imgLoader.DisplayImage(img_url, drawerimg);
        }

        listView = (ListView) findViewById(R.id.cmn_list_view);

        // The clicked position indexes aInvoice_rowitems, and that row's invoice_id goes to
        // InvoiceDetail under the key "in_id".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Invoices.this, InvoiceDetail.class);
                Bundle bd = new Bundle();
                bd.putString("in_id", aInvoice_rowitems.get(position).getinvoice_id());
                i.putExtras(bd);
                startActivity(i);
            }
        });

        balance= (TextView) findViewById(R.id.textView_balance);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Created before the task starts, because invoice_task's onPostExecute appends parsed rows
        // to this list.
        aInvoice_rowitems = new ArrayList<>();

        // When online, the invoice list loads in the background. When offline, NoInternet opens
        // with extra activity=Invoice and this activity finishes; the drawer setup below still
        // runs on the finishing instance.
        if (ConnectionDetector.isConnectintoInternet())
        {

            new invoice_task(this).execute();

        } else {
            Intent i = new Intent(this, NoInternet.class);
            i.putExtra("activity", "Invoice");
            startActivity(i);
            finish();
            Toast.makeText(getApplicationContext(), "No internet Connection", Toast.LENGTH_SHORT).show();
        }

        //region Drawer Code
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_invoices);
        leftDrawer = (LinearLayout) findViewById(R.id.navigation_drawer_left_invoices);
        drawerListView = (ListView) findViewById(R.id.list_slider_invoices);
        email = (TextView) findViewById(R.id.invoice_drawer_person_name);
        email.setText(clientName);

        desig = (TextView) findViewById(R.id.invoice_drawer_designation);
        desig.setText(designation);

        // Title indices 0 to 2 pair with invoice_menu_icon entries 0 to 2. Titles 3 and 4 pair
        // with module_icons entries 0 and 5.
        String[] menuTitle = getResources().getStringArray(R.array.listview_customer);
        getResources().obtainTypedArray(R.array.imagedrawer);
        TypedArray module_icon = getResources().obtainTypedArray(R.array.module_icons);
        TypedArray menu_icon = getResources().obtainTypedArray(R.array.invoice_menu_icon);

        drawerListSeparator = new DrawerListSeparator(this);

        // ddisplayview looks up the clicked entry by its title rather than its position, so the
        // strings in listview_customer must match the case labels there.
        drawerListSeparator.addSectionHeaderItem("MENU");
        drawerListSeparator.addItem(menuTitle[0], menu_icon.getResourceId(0, -1));
        drawerListSeparator.addItem(menuTitle[1], menu_icon.getResourceId(1, -1));
        drawerListSeparator.addItem(menuTitle[2], menu_icon.getResourceId(2, -1));

        drawerListSeparator.addSectionHeaderItem("MODULE");
        drawerListSeparator.addItem(menuTitle[3], module_icon.getResourceId(0, -1));
        drawerListSeparator.addItem(menuTitle[4], module_icon.getResourceId(5, -1));

        drawerListView.setOnItemClickListener(new SlideMenuClickListner());

        drawerListView.setAdapter(drawerListSeparator);

        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // syncState is posted to the drawer's queue so it runs after the current layout pass, once
        // the drawer's open or closed state is known.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                actionBarDrawerToggle.syncState();
            }
        });
        // The toggle receives drawer open and close events so it can keep the navigation icon in
        // step with the drawer.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        //endregion
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets that library apply custom fonts to
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so that the toggle can refresh its icon after a rotation or other
        // configuration change.
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home/navigation icon to open or close the drawer. All
        // other items fall through to the superclass.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Routes a drawer click by its title. A title that matches no case does nothing. Screen
     * changes are posted 300 ms later, so the drawer can start closing first. Smart Helpdesk
     * finishes this activity, while Payment and Ledger Report leave it on the back stack. Logout
     * calls callLogOutApi with module id "3" only when online; otherwise it shows a toast.
     */
    private void ddisplayview(int position) {

        String head = drawerListSeparator.getTitle(position);

        switch (head) {
            case "Invoices":
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case "Payment":
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // By the time this runs, the click listener has usually closed the drawer
                        // already. The check avoids a second close call.
                        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            drawerLayout.closeDrawer(leftDrawer);
                        }
                        Intent it = new Intent(Invoices.this, Payment.class);
                        startActivity(it);
                        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                    }
                }, 300);
                break;
            case "Smart Helpdesk":
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            drawerLayout.closeDrawer(leftDrawer);
                        }
                        Intent it = new Intent(Invoices.this, TabActivityCustomer.class);
                        startActivity(it);
                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                    }
                }, 300);

                break;
            case "Ledger Report":
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            drawerLayout.closeDrawer(leftDrawer);
                        }
                        Intent it = new Intent(Invoices.this, LedgerReport.class);
                        startActivity(it);
                        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                    }
                }, 300);
                break;
            case "Logout":
                if (!ConnectionDetector.isConnectintoInternet())
                {
                    Toast.makeText(getApplicationContext(), "No Internet Connection :(", Toast.LENGTH_SHORT).show();
                }
                else {

                    callLogOutApi("3");

                }
                break;
        }

    }

    /**
     * After the default back handling, the user is sent to DashBoardActivity with a reverse
     * animation, instead of whatever lies below in the stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startActivity(new Intent(this, DashBoardActivity.class));
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
    }

    class SlideMenuClickListner implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // display view for selected nav drawer item
            ddisplayview(position);
            // The drawer is closed right after dispatch. For delayed cases this means the close
            // animation runs during the 300 ms wait.
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Opens the unpaid invoices screen with the same slide-in animation that the drawer routes
     * use.
     */
    public void fabClicked(View view) {

        startActivity(new Intent(this, UnpaidInvoices.class));
        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
    }

    /**
     * Static helper that copies the body of an HTTP(S) URL into a given file. I/O failures are
     * passed up to the caller.
     */
    public static class fileDownloader {

        /**
         * Read buffer size: 1024 * 1024 = 1,048,576 bytes per read.
         */
        private static final int MEGABYTE = 1024 * 1024;

        public static void downloadfile(String fileurl, File directory, Context context) throws FileNotFoundException, MalformedURLException, IOException {

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            HttpURLConnection httpURLConnection = null;

            try {
                URL url = new URL(fileurl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.connect();

                inputStream = httpURLConnection.getInputStream();
                // FileOutputStream truncates the target, so a file pre-created by the caller is
                // overwritten from the start.
                fileOutputStream = new FileOutputStream(directory);

                httpURLConnection.getContentLength();
                int bufferlength = 0;
                byte[] buffer = new byte[MEGABYTE];

                // Each read fills up to MEGABYTE bytes. Only the bytes actually read are written,
                // and the loop ends when read returns -1 at end of stream.
                while ((bufferlength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferlength);
                }

                fileOutputStream.close();
            } finally {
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


    /**
     * Takes two string parameters: index 0 is the file URL and index 1 is the file name under the
     * external-storage invoices folder. onPostExecute reports the outcome in a toast or a dialog.
     */
    public class downloadfile extends AsyncTask<String, Void, Void> {

        Context activity;
        ProgressDialog progressDialog;

        /**
         * Set in the background thread only when the downloader throws IOException. Read
         * afterwards on the UI thread to pick the failure toast.
         */
        boolean failed;

        public downloadfile(Context activity) {

            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground starts, and dismissed first thing in
            // onPostExecute.
            progressDialog = new ProgressDialog(Invoices.this);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(STYLE_SPINNER);
            progressDialog.setMessage("Downloading Invoice...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {

            response = null;
            responseArray = null;
            statusCode = 0;

            String fileurl, filename, extstoragedirectory;
            fileurl = strings[0];
            filename = strings[1];
            // Target folder is "invoices" under the external storage root; mkdirs creates any
            // missing parents. For example, the name INV1.pdf becomes <external
            // root>/invoices/INV1.pdf.
            extstoragedirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extstoragedirectory, "invoices");
            folder.mkdirs();
            File file = new File(folder, filename);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fileDownloader.downloadfile(fileurl, file, Invoices.this);
            } catch (IOException e) {
                failed = true;
                e.printStackTrace();
            }

            // path and paString are set even after a failure, but onPostExecute returns before
            // using them when failed is true.
            path = Uri.fromFile(file);
            paString = file.getAbsolutePath();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (failed) {
                Toast.makeText(Invoices.this, "Invoice download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog shows the saved absolute path. Open sends ACTION_VIEW with the
            // application/pdf type, and if no app can handle it a toast is shown.
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Invoices.this);
            alertBuilder.setTitle("Invoice Downloaded");
            alertBuilder.setMessage(paString);
            alertBuilder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent;
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(path, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Invoices.this, "No application available to view PDF", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alertDialog = alertBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Fetches the recipient, billing sender and subject for the invoice in the invoice field, then
     * shows them in an email dialog with a format spinner.
     */
    public class get_email_detail extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        Activity activity;

        public get_email_detail(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // url is read again from preferences on each run, so a host changed since onCreate
            // picks the endpoint.
            url = preferences.getString("url");

            response = null;
            responseArray = null;
            statusCode = 0;

            // Each parameter is sent as Base64 of its UTF-8 bytes. For example, the module id "3"
            // (byte 0x33) encodes to "Mw==".
            try {
                byte[] data = invoice.getBytes("UTF-8");
                String invoice_base64 = Base64.encode(data);

                byte[] datalog = logind_id.getBytes("UTF-8");
                String loginBAse64 = Base64.encode(datalog);

                byte[] datafun = getResources().getString(R.string.HelpDesk_get_invoice_detail).getBytes("UTF-8");
                String funBAse64 = Base64.encode(datafun);

                byte[] datacat = cat_id.getBytes("UTF-8");
                String catBAse64 = Base64.encode(datacat);

                byte[] datamodule = "3".getBytes("UTF-8");
                String moduleBAse64 = Base64.encode(datamodule);

                URL Url;
                // With a configured host, the request goes to that host's invoice_email.php with
                // invoice_no only. With no host, the centralized URL also receives id, function,
                // module_id and cat_id.
                if (!url.contentEquals(""))
                {
                    Url = new URL("http://" + url + "/helpdesk/helpdesk_app/invoice_email.php?");
                }
                else
                {
                    Url = new URL(getResources().getString(R.string.HelpDesk_Centralized_URL));
                }

                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("invoice_no", invoice_base64));

                if (url.contentEquals(""))
                {
                    nameValuePairs.add(new BasicNameValuePair("id", loginBAse64));
                    nameValuePairs.add(new BasicNameValuePair("function", funBAse64));
                    nameValuePairs.add(new BasicNameValuePair("module_id", moduleBAse64));
                    nameValuePairs.add(new BasicNameValuePair("cat_id", catBAse64));
                }

                try {
                    ApiCallingclass apiCallingclass = new ApiCallingclass();
                    responseArray = apiCallingclass.callApi(nameValuePairs, Url);
                    response = responseArray[0];
                    // response is stored before the status is parsed. If Integer.valueOf fails on
                    // a non-numeric status, the generic catch logs it, response keeps its body and
                    // statusCode stays 0.
                    statusCode = Integer.valueOf(responseArray[1]);




                } catch (final ConnectTimeoutException exe) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorDialog errorDialog = new ErrorDialog(activity);errorDialog.randoMessageDialog(activity,exe.getMessage(), logind_id,"",new get_email_detail(Invoices.this));
                        }
                    });

                } catch (final SocketException sock) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorDialog errorDialog = new ErrorDialog(activity);errorDialog.randoMessageDialog(activity,sock.getMessage(), logind_id,"",new get_email_detail(Invoices.this));
                        }
                    });


                } catch (final UnknownHostException e) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorDialog errorDialog = new ErrorDialog(activity);errorDialog.randoMessageDialog(activity,e.getMessage(), logind_id,"",new get_email_detail(Invoices.this));
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A null body means the call failed or threw. Any error dialog was already posted from
            // doInBackground, so here only the spinner is closed.
            if (response == null) {
                progressDialog.dismiss();
                return;
            }

            // getString throws JSONException when any of the three keys is missing. That path
            // shows ErrorDialog with the status, the raw body and a retry task.
            try {
                JSONObject jsonObject = new JSONObject(response);

                emailto = jsonObject.getString("to_mail");
                from = jsonObject.getString("billing_email");
                subject = jsonObject.getString("subject");
            }
            catch (JSONException e)
            {
               ErrorDialog errorDialog = new ErrorDialog(activity);errorDialog.Dialog(activity,statusCode,response,logind_id,"", new get_email_detail(Invoices.this));
               progressDialog.dismiss();
               return;
            }

            // The progress dialog is dismissed on each of this method's three exits before any
            // other dialog is built.
            progressDialog.dismiss();

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent because the view becomes the content of the AlertDialog
            // built below.
            View dialog = inflater.inflate(R.layout.dialog_email, null);

            TextView email_to_name = (TextView) dialog.findViewById(R.id.email_to_name);
            TextView email_from_name = (TextView) dialog.findViewById(R.id.Emai_from_name);
            TextView email_subject_text = (TextView) dialog.findViewById(R.id.subject_text);
            Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner1);


            email_to_name.setText(emailto);
            email_from_name.setText(from);
            email_subject_text.setText(subject);

            // Spinner choices, with "Select" at position 0 ahead of the two formats.
            String[] options = new String[]{
                    "Select",
                    "HTML",
                    "Pdf Attachment"
            };
            ArrayAdapter<String> ad = new ArrayAdapter<>(Invoices.this, android.R.layout.simple_spinner_dropdown_item, options);
            spinner.setAdapter(ad);
            spinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Invoices.this);
            alertBuilder.setTitle("Email Details");
            alertBuilder.setView(dialog);
            alertBuilder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                }
            });
            alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });


            alertBuilder.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created here and dismissed in onPostExecute, which relies on this field being set
            // before it runs.
            progressDialog = new ProgressDialog(Invoices.this);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(STYLE_SPINNER);
            progressDialog.setMessage("Please Wait..");
            progressDialog.show();
        }
    }

    /**
     * Loads the invoice rows and balance for the logged-in customer and company, and binds them to
     * the list and balance text.
     */
    public class invoice_task extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        Activity activity;

        public invoice_task(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {

            response = null;
            response = null;
            statusCode = 0;
            try {

                byte[] data = logind_id.getBytes("UTF-8");
                String Login_base64 = Base64.encode(data);

                byte[] comp_data = company_id.getBytes("UTF-8");
                String company_ids = Base64.encode(comp_data);

                byte[] datafun = getResources().getString(R.string.HelpDesk_get_invoice_detail).getBytes("UTF-8");
                String funBAse64 = Base64.encode(datafun);

                byte[] datacat = cat_id.getBytes("UTF-8");
                String catBAse64 = Base64.encode(datacat);

                byte[] datamodule = "3".getBytes("UTF-8");
                String moduleBAse64 = Base64.encode(datamodule);

                url = url.trim();
                // The request goes to the helpdeskComplete preference value. If that value is not
                // a valid URL, the outer catch logs the error and toasts its message.
                URL Url = new URL(helpdeskURL);

                // All five parameters are Base64 of their UTF-8 bytes. The function name comes
                // from the HelpDesk_get_invoice_detail string resource, and the module id is fixed
                // at "3".
                List<NameValuePair> nameValuePairs = new ArrayList<>();

                nameValuePairs.add(new BasicNameValuePair("function", funBAse64));
                nameValuePairs.add(new BasicNameValuePair("module_id", moduleBAse64));
                nameValuePairs.add(new BasicNameValuePair("cat_id", catBAse64));
                nameValuePairs.add(new BasicNameValuePair("id", Login_base64));
                nameValuePairs.add(new BasicNameValuePair("company_id", company_ids));

                try {
                    ApiCallingclass apiCallingclass = new ApiCallingclass();
                    responseArray = apiCallingclass.callApi(nameValuePairs, Url);
                    response = responseArray[0];
                    statusCode = Integer.valueOf(responseArray[1]);


                } catch (final ConnectTimeoutException exe) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, exe.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (final SocketException sock) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, sock.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (final UnknownHostException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } catch (final Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // If response is null, parsing is skipped entirely and only the progress dialog is
            // closed.
            if (response != null) {
                try {
                    // nextValue reads only the first JSON value to find its type. Only a JSON
                    // object is parsed; an array, string or other value goes to ErrorDialog with a
                    // new task for retry.
                    Object json = new JSONTokener(response).nextValue();
                    if (json instanceof JSONObject) {
                        JSONObject jObject = new JSONObject(response);

                        // getJSONArray throws if "Invoice" is missing, which leads to the
                        // JSONException branch. Inside each element, optString gives "" for absent
                        // fields.
                        JSONArray jsonArray = jObject.getJSONArray("Invoice");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String invoice_date = jsonObject.optString("invoice_date");
                            String due_date = jsonObject.optString("invoice_due_date");
                            String amount = jsonObject.optString("Amount");
                            String status = jsonObject.optString("status");
                            String invoic_number = jsonObject.optString("invoice_no");
                            String invoice_id = jsonObject.optString("invoice_id");

                            InvoiceRowItem invoicerowitem = new InvoiceRowItem(invoic_number, invoice_date, due_date, status, amount, invoice_id);
                            // Rows are appended in server order, so list positions match array
                            // indices for the click handler.
                            aInvoice_rowitems.add(invoicerowitem);
                        }
                        // Balance is read after the rows. If "Balance" or "standingAmount" is
                        // missing, the list is not bound and the error dialog is shown instead.
                        JSONObject jsObject = jObject.getJSONObject("Balance");
                        String bal = jsObject.getString("standingAmount");
                        balance.setText(bal);
                        // The adapter is built once, after all rows are added, so the list is
                        // drawn from the complete data.
                        ListAdapter listAdapter = new ListAdapter(Invoices.this, aInvoice_rowitems);
                        listView.setAdapter(listAdapter);
                    }
                    else {
                        ErrorDialog errorDialog = new ErrorDialog(activity);errorDialog.Dialog(activity,statusCode,response,logind_id,"", new invoice_task(activity));
                     }
                }
                catch (JSONException e)
                {
                    // JSON that starts as an object but fails a required read ends up here, with
                    // the same retry dialog as the non-object case.
                    ErrorDialog errorDialog = new ErrorDialog(activity);errorDialog.Dialog(Invoices.this,statusCode,response,logind_id,"", new invoice_task(Invoices.this));
                 }
                }
            // Reached after each branch above, including the null-response case, so the
            // non-cancelable dialog is closed.
            progressDialog.dismiss();
            }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Invoices.this);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(STYLE_SPINNER);
            progressDialog.setMessage("Please Wait...");
            // Back presses and outside touches cannot close the dialog, so the user waits until
            // onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }
    }
}
