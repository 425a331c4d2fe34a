/*
 * Fetches a customer's unpaid invoices from a helpdesk endpoint, lists them, and lets the user
 * select some and go to a payment screen. onCreate reads the login id, category id and helpdesk
 * URL from preferences, then runs the background task unpaid if the device is online, or opens
 * NoInternet and finishes if not. The task Base64-encodes each request parameter and sends them
 * through ApiCallingclass. It stores the body and status code in activity fields, which
 * onPostExecute parses into InvoiceRowItem rows for UnpaidAdapter. The adapter reports checks
 * through callback and removeCallBack, which maintain invoiceHashSet; the proceed button totals
 * that set and joins its ids for PaymentWebView.
 */
package com.draterio.smart_crms.activities.customerportal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.ticketingportal.NoInternet;
import com.draterio.smart_crms.adapters.customerportal.UnpaidAdapter;
import com.draterio.smart_crms.interfaces.ColListAdapterCallBack;
import com.draterio.smart_crms.model.customerportal.InvoiceRowItem;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.math.BigDecimal;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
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

public class UnpaidInvoices extends BaseActivity implements AdapterView.OnItemClickListener, ColListAdapterCallBack {
    private Preferences preferences;
    /**
     * response holds the raw body from the latest request and is written on the background thread,
     * then read in onPostExecute; loginID and cat_id are sent with each request, and helpdeskURL
     * is the endpoint called.
     */
    private String loginID, response, URL, helpdeskURL,cat_id, responseBlance, bal;
    private Button proceed;
    private ConnectionDetector connectionDetector;
    private ProgressDialog progressDialog;
    /**
     * statusCode is set together with response and is passed to the error dialog when the body
     * cannot be used.
     */
    private int statusCode, totalAmount = 0;
    private String[] responseArray;
    private TextView balance;
    private ListView listView;
    /**
     * Backs the adapter; positions passed to callback and removeCallBack index into this list, so
     * its order must match the rows shown.
     */
    private ArrayList<InvoiceRowItem> invoice_rowitems;
    /**
     * Rows the user has checked; adding the same row object twice still leaves one entry, so
     * repeated callbacks do not double its amount.
     */
    private HashSet<InvoiceRowItem> invoiceHashSet;
    private UnpaidAdapter UnpaidAdapter;
    private Toolbar toolbar;
    private TextView title1;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_tab_invoices);
        // Created before the task starts, so adapter callbacks always find a set to update.
        invoiceHashSet = new HashSet<InvoiceRowItem>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the custom title TextView below shows the screen
        // name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/Humanst521_Lt_BT_Light.ttf");
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setTypeface(face);
        title1.setText("Unpaid Invoice");

        preferences=Preferences.getInstance(this);
        connectionDetector=new ConnectionDetector(this);
        proceed = (Button) findViewById(R.id.rippleView_proceed);
        proceed.setTypeface(face);

        loginID=preferences.getString("login_id");
        cat_id = preferences.getString("cat_id");
        URL=preferences.getString("url");
        balance = (TextView) findViewById(R.id.textView_balance);

        helpdeskURL=preferences.getString("helpdeskComplete");
        invoice_rowitems = new ArrayList<InvoiceRowItem>();
        // The task's onPostExecute uses listView, which is assigned further down; this works
        // because onPostExecute runs on the main thread and cannot run before onCreate returns.
        if(ConnectionDetector.isConnectintoInternet())
        {
            new unpaid(this).execute();

        }
        else
        {
            // Offline path: the intent is tagged with "unpaidInvoice" under "activity", and finish
            // removes this screen from the back stack.
            Intent intent = new Intent(this,NoInternet.class);
            intent.putExtra("activity","unpaidInvoice");
            startActivity(intent);
            finish();
        }
        listView = (ListView)findViewById(R.id.listcheck);
        listView.setOnItemClickListener(this);

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                totalAmount = 0;

                // Sum the selected invoices and join their ids with commas
                ArrayList<InvoiceRowItem> unpaidHandlings = new ArrayList<InvoiceRowItem>(invoiceHashSet);
                StringBuffer buffer = new StringBuffer();
                // BigDecimal keeps decimal amounts exact, e.g. "10.10" plus "5.25" gives 15.35,
                // where double arithmetic could drift.
                BigDecimal sum = BigDecimal.ZERO;
                for(int i=0;i<unpaidHandlings.size();i++)
                {
                    // Amounts are trimmed before parsing; a non-numeric amount makes new
                    // BigDecimal throw NumberFormatException, which nothing here catches.
                    sum = sum.add(new BigDecimal(unpaidHandlings.get(i).getamount().trim()));

                    // A comma goes after every id except the last, so ids 7, 9 and 12 give
                    // "7,9,12"; the order follows HashSet iteration, not list order.
                    if (i<unpaidHandlings.size()-1) {
                        buffer.append(unpaidHandlings.get(i).getinvoice_id()+",");
                    }
                    else
                    {
                        buffer.append(unpaidHandlings.get(i).getinvoice_id());
                    }
                }

                if (unpaidHandlings.size() > 0)
                {
                    Intent intent = new Intent(UnpaidInvoices.this, PaymentWebView.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", buffer.toString());
                    // toPlainString never uses exponent notation, so "100.50" plus "20" is sent as
                    // "120.50".
                    bundle.putString("amount", sum.toPlainString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                }
                else
                {
                    // Shown when nothing is checked; no payment screen is opened.
                    Toast.makeText(UnpaidInvoices.this,"Please Select atleast one unpaid invoice",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply the custom fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void callback(int position) {
        // The position is the adapter row that was checked, and the row object itself is stored,
        // so removeCallBack can remove the same instance.
        invoiceHashSet.add(invoice_rowitems.get(position));

    }

    @Override
    public void removeCallBack(int position) {
        invoiceHashSet.remove(invoice_rowitems.get(position));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

    /**
     * Loads the invoice list off the main thread and fills the list view. A new instance is
     * created for each attempt, including retries from the error dialogs.
     */
    class unpaid extends AsyncTask<Void, Void, Void>
    {
        Activity activity;
        public unpaid(Activity activity)
        {
            this.activity =activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown here and cancelled at the start of onPostExecute, so it covers exactly the
            // request.
            progressDialog = new ProgressDialog(UnpaidInvoices.this);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please Wait..");
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params)
        {
            // Cleared before each run so a retry never reparses the previous body or status.
            response=null;
            responseArray = null;
            statusCode = 0;
            try{
                // Every parameter is UTF-8 encoded and then Base64-encoded. The function name
                // comes from a string resource and the module id is the fixed value "3".
                byte[] data = loginID.getBytes("UTF-8");
                String id_base64 = Base64.encode(data);

                data = getResources().getString(R.string.HelpDesk_get_unpaid_invoice_with_bal).getBytes("UTF-8");
                String funBAse64 = Base64.encode(data);

                data = cat_id.getBytes("UTF-8");
                String catBAse64 = Base64.encode(data);

                data = "3".getBytes("UTF-8");
                String moduleBAse64 = Base64.encode(data);


                URL url = new URL(helpdeskURL);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("id", id_base64));
                nameValuePairs.add(new BasicNameValuePair("function", funBAse64));
                nameValuePairs.add(new BasicNameValuePair("module_id",moduleBAse64));
                nameValuePairs.add(new BasicNameValuePair("cat_id",catBAse64));
                ApiCallingclass apiCallingclass = new ApiCallingclass();
                // callApi returns the body at index 0 and the status code as text at index 1.
                responseArray = apiCallingclass.callApi(nameValuePairs, url);
                response = responseArray[0];
                // A non-numeric status makes Integer.valueOf throw, which falls through to the
                // generic catch below.
                statusCode = Integer.valueOf(responseArray[1]);
                System.out.println(response);
            }
            catch (UnknownHostException e)
            {
                // doInBackground runs off the UI thread, so the dialog is posted with
                // runOnUiThread. It receives a fresh unpaid task because an AsyncTask instance can
                // be executed only once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Display your message here
                        ErrorDialog errorDialog=new ErrorDialog(activity);
                        errorDialog.randoMessageDialog(activity,e.getMessage(),loginID,"",new unpaid(activity));
                    }
                });

            }
            catch (ConnectTimeoutException e)
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Display your message here
                        ErrorDialog errorDialog=new ErrorDialog(activity);
                        errorDialog.randoMessageDialog(activity,e.getMessage(),loginID,"",new unpaid(activity));
                    }
                });
            }
            catch (SocketException e)
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Display your message here
                        ErrorDialog errorDialog=new ErrorDialog(activity);
                        errorDialog.randoMessageDialog(activity,e.getMessage(),loginID,"",new unpaid(activity));
                    }
                });
            }
            catch (Exception e)
            {
                // Catches anything the specific network cases above miss, including parse errors
                // in the status code; response may already be set if the failure came after it was
                // assigned.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Display your message here
                        ErrorDialog errorDialog=new ErrorDialog(activity);
                        errorDialog.randoMessageDialog(activity,e.getMessage(),loginID,"",new unpaid(activity));
                    }
                });
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            progressDialog.cancel();
            // A null response means the request failed and an error dialog has already been
            // queued, so nothing is parsed.
            if (response!=null) {
                try {
                    // nextValue decides the shape: an object carries a server message, an array
                    // carries the invoices.
                    Object json = new JSONTokener(response).nextValue();
                    if (json instanceof JSONObject) {
                        JSONObject obj_row = (JSONObject) json;
                        // The message sits under key "0"; it is shown as a toast and proceed is
                        // removed from the layout, since there is nothing to pay.
                        String status = obj_row.optString("0");
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                        proceed.setVisibility(View.GONE);

                    } else if (json instanceof JSONArray) {
                        JSONArray object_main = (JSONArray) json;
                        if (object_main.length() > 0) {
                            for (int i = 0; i < object_main.length(); i++) {
                                JSONObject jObject = object_main.getJSONObject(i);

                                String invoice_id = jObject.optString("invoice_id");
                                String invoice_number = jObject.optString("invoice_no");
                                String status = jObject.optString("status");
                                String invoice_date = jObject.optString("invoice_date");
                                String invoice_due_date = jObject.optString("invoice_due_date");
                                String amuont = jObject.optString("Amount");
                                // The amount text is split on spaces, e.g. "250.00 USD" gives
                                // "250.00" as the amount and "USD" as the last constructor
                                // argument; a value without a space makes Amount[1] throw
                                // ArrayIndexOutOfBoundsException, which the JSONException catch
                                // does not handle.
                                String[] Amount = amuont.split(" ");

                                InvoiceRowItem inRowitem = new InvoiceRowItem(invoice_number, invoice_date, invoice_due_date, status, Amount[0], invoice_id, Amount[1]);
                                invoice_rowitems.add(inRowitem);
                            }
                        // This activity is passed as the callback, so checkbox changes in the
                        // adapter reach callback and removeCallBack.
                        UnpaidAdapter = new UnpaidAdapter(UnpaidInvoices.this,invoice_rowitems,UnpaidInvoices.this);
                        listView.setAdapter(UnpaidAdapter);
                        UnpaidAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            // An empty array means no unpaid invoices; proceed is hidden but still
                            // takes up its space.
                            proceed.setVisibility(View.INVISIBLE);
                            Toast.makeText(getApplicationContext(), "No Unpaid Invoices", Toast.LENGTH_SHORT).show();                    }
                    }
                    else {
                        // Any other JSON value, such as a bare string or number, is passed with
                        // the status code to the error dialog, which also receives a retry task.
                        ErrorDialog errorDialog=new ErrorDialog(activity);
                        errorDialog.Dialog(activity,statusCode,response,loginID,"",new unpaid(activity));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is treated the same way as an unexpected shape.
                    ErrorDialog errorDialog=new ErrorDialog(activity);
                    errorDialog.Dialog(activity,statusCode,response,loginID,"",new unpaid(activity));
                }
            }

        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // Plays the reverse of the entry animation when leaving.
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, including the toolbar's up arrow, closes the screen with the same exit
        // animation as back.
        this.finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
        return true;
    }
}
