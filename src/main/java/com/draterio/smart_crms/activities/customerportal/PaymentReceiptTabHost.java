/*
 * Shows one payment's receipt as two tabs, "Payment Details" and "Payment Transaction", kept in
 * step with a ViewPager whose pages come from PaymentTabAdapter. onCreate reads the login,
 * category and endpoint from Preferences and the payment id from the launching intent, then runs
 * getPaymentTable if a connection is found. That task posts Base64-encoded form fields to the
 * helpdesk URL in the background, then on the main thread parses the JSON reply into the
 * activity's customer strings and heading and row lists. Only after that parse does it build the
 * tabs and attach the adapter. The public getters wrap whatever those fields hold at the time of
 * the call.
 */
package com.draterio.smart_crms.activities.customerportal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.ticketingportal.MyTabFactory;
import com.draterio.smart_crms.adapters.customerportal.PaymentTabAdapter;
import com.draterio.smart_crms.model.customerportal.PaymentModel;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements both listener interfaces so that a tab click moves the pager and a pager scroll moves
 * the tab highlight.
 */
public class PaymentReceiptTabHost extends BaseActivity implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    private TabHost mTabHost;
    private Preferences preferences;
    private PaymentTabAdapter payment_tabAdapter;
    private ViewPager viewPager;
    private String log_in, cat_id, url;
    /**
     * Appended to in onPostExecute; nothing in this class clears them, so their contents build up
     * over every parse that reaches them.
     */
    private ArrayList<String> trans_hading, payDetail_heading, payDetail_Data;
    private Toolbar toolbar;
    private TextView title1;
    /**
     * Written by doInBackground and read by onPostExecute; both run on the same task instance, one
     * after the other.
     */
    private String[] responseArray;
    /**
     * Filled from the reply's data object: the *_str fields from keys ending in _str, and the
     * edit_* fields from the matching plain keys.
     */
    private String response, helpdeskURL, cus_str, cus_name, mail_str,
            add_str, phn_str, branch_str, edit_mail, edit_add, edit_phn, edit_branch, edit_cus_name,
            edit_cus_code;
    private List<PaymentModel> trans_data;
    private PaymentModel model;
    /**
     * Replaced in onCreate by the "paymnet_id" extra (the key is spelled that way); getExtras()
     * returns null when the intent has no extras, so the caller must supply it.
     */
    private String payment_id = "";
    private ConnectionDetector connectionDetector;
    /**
     * The second element of the API result, parsed as an int.
     */
    private int statusCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_receipt);

        preferences = Preferences.getInstance(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        // The up icon is set only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        setSupportActionBar(toolbar);
        // The title is drawn by the custom title1 TextView with its own typeface, so the action
        // bar's built-in title is hidden.
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setText("Payment Receipt");
        title1.setTypeface(face);


        viewPager = (ViewPager) findViewById(R.id.pay_viewpager);

        log_in = preferences.getString("login_id");
        cat_id = preferences.getString("cat_id");
        url = preferences.getString("url");

        payment_id = getIntent().getExtras().getString("paymnet_id");


        trans_hading = new ArrayList<String>();
        trans_data = new ArrayList<PaymentModel>();
        payDetail_heading = new ArrayList<String>();
        payDetail_Data = new ArrayList<String>();


        helpdeskURL = preferences.getString("helpdeskComplete");

        connectionDetector = new ConnectionDetector(PaymentReceiptTabHost.this);
        // When offline, only a toast appears; no tabs, adapter or listeners are ever set up, so
        // the screen stays empty.
        if (connectionDetector.isConnectintoInternet()) {
            new getPaymentTable(PaymentReceiptTabHost.this).execute();
        } else
            Toast.makeText(PaymentReceiptTabHost.this, "No Internet Connection", Toast.LENGTH_LONG).show();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Called from onPostExecute once the reply is parsed. setup() must come before addTab for a
     * TabHost found by id, and clearAllTabs keeps a second call from adding duplicate tabs.
     */
    private void initialiseTabHost() {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        mTabHost.clearAllTabs();

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");

        // Tab order matters: onTabChanged passes the tab index straight to the pager, so index 0
        // must match pager page 0 and index 1 must match page 1.
        addTab(PaymentReceiptTabHost.this, this.mTabHost, this.mTabHost.newTabSpec("Payment").setIndicator("Payment Details"));
        addTab(PaymentReceiptTabHost.this, this.mTabHost, this.mTabHost.newTabSpec("Cuatomer").setIndicator("Payment Transaction"));


        // Each label gets the font and text size. Tab 0 is red and tab 1 is green, each with a
        // left icon. setCompoundDrawables draws with the bounds as given, which is why each
        // drawable is sized to 22 by 22 pixels first.
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            mTabHost.getTabWidget().getChildAt(i);
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTypeface(face);

            if (i == 0) {
                tv.setTextColor(getResources().getColor(R.color.red));
                Drawable img1 = getResources().getDrawable(R.drawable.create_ticket);
                img1.setBounds(0, 0, 22, 22);
                tv.setCompoundDrawablePadding(10);
                tv.setCompoundDrawables(img1, null, null, null);
            }
            if (i == 1) {
                tv.setTextColor(getResources().getColor(R.color.green));
                Drawable img1 = getResources().getDrawable(R.drawable.other_ticket);
                img1.setBounds(0, 0, 22, 22);
                tv.setCompoundDrawablePadding(10);
                tv.setCompoundDrawables(img1, null, null, null);

            }
            setTabColor(mTabHost);
            mTabHost.getTabWidget().setDividerDrawable(R.color.borderColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_textsize));
        }

        // Registered only after both tabs exist.
        this.mTabHost.setOnTabChangedListener(this);
    }

    @Override
    public void onTabChanged(String tag) {
        // Moves the pager to the chosen tab's index, then repaints the backgrounds so the new tab
        // gets baseColor.
        int pos = this.mTabHost.getCurrentTab();
        this.viewPager.setCurrentItem(pos);
        setTabColor(mTabHost);
    }

    /**
     * onPreExecute shows a blocking spinner, doInBackground fills response, and onPostExecute
     * parses it and then dismisses the spinner.
     */
    class getPaymentTable extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Object json;
        Activity activity;

        public getPaymentTable(Activity mainactivity) {
            this.activity = mainactivity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reset first so that a failed call leaves response null and onPostExecute skips
            // parsing, rather than reusing an earlier reply.
            response = null;
            responseArray = null;

            try {
                // Each field is sent as Base64 of its UTF-8 bytes, so a login of "abc" goes out as
                // "YWJj".
                byte[] data = log_in.getBytes("UTF-8");
                String base64_login = Base64.encode(data);
                String cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));

                String moduleBase64 = Base64.encode("3".getBytes("UTF-8"));
                String payidBase64 = Base64.encode(payment_id.getBytes("UTF-8"));


                // The function name comes from a string resource and is encoded the same way.
                String funcion_base64 = Base64.encode(getResources().getString(R.string.Helpdesk_payment_receipt).getBytes("UTF-8"));

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("id", base64_login));
                nameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));
                nameValuePairs.add(new BasicNameValuePair("function", funcion_base64));
                nameValuePairs.add(new BasicNameValuePair("module_id", moduleBase64));
                nameValuePairs.add(new BasicNameValuePair("payment_id", payidBase64));
                URL uri = new URL(helpdeskURL);
                try {
                    ApiCallingclass apiCallingclass = new ApiCallingclass();
                    // Element 0 of the result is the body and element 1 is the status as text. A
                    // non-numeric status throws after response is already set, and the generic
                    // catch then ignores it.
                    responseArray = apiCallingclass.callApi(nameValuePairs, uri);
                    response = responseArray[0];
                    statusCode = Integer.valueOf(responseArray[1]);
                } catch (UnknownHostException ex) {
                    ErrorDialog errorDialog = new ErrorDialog(activity);
                    errorDialog.randoMessageDialog(activity, ex.getMessage(), log_in, "", new getPaymentTable(activity));
                }
            } catch (ConnectTimeoutException e) {
                ErrorDialog errorDialog = new ErrorDialog(activity);
                errorDialog.randoMessageDialog(activity, e.getMessage(), log_in, "", new getPaymentTable(activity));
            } catch (IOException e) {
                ErrorDialog errorDialog = new ErrorDialog(activity);
                errorDialog.randoMessageDialog(activity, e.getMessage(), log_in, "", new getPaymentTable(activity));
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A null response skips all parsing and tab setup, but the spinner is still dismissed
            // below.
            if(response!=null){
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
                try {
                    // nextValue may return an object, an array or a primitive; only an object
                    // leads to parsing and tab setup.
                    json = new JSONTokener(response).nextValue();
                    if (json instanceof JSONObject) {
                        JSONObject objsting = (JSONObject) json;
                        String status = objsting.optString("error_code");
                        // optString yields "" for a missing key, so a reply without error_code
                        // takes the error branch.
                        if (status.contentEquals("0")) {
                            JSONObject jsonObject = objsting.optJSONObject("data");
                            cus_str = jsonObject.optString("cust_str");
                            cus_name = jsonObject.optString("cust_name_str");
                            mail_str = jsonObject.optString("cust_email_str");
                            add_str = jsonObject.optString("cust_addrs_str");
                            phn_str = jsonObject.optString("cust_phone_str");
                            branch_str = jsonObject.optString("cust_branch_str");

                            edit_cus_code = jsonObject.optString("cust_code");
                            edit_cus_name = jsonObject.optString("cust_name");
                            edit_mail = jsonObject.optString("cust_email");
                            edit_add = jsonObject.optString("cust_addrs");
                            edit_phn = jsonObject.optString("cust_phone");
                            edit_branch = jsonObject.optString("cust_branch");


                            // getJSONArray throws when a key is missing or is not an array. The
                            // catch below then skips the tab setup, leaving any lists filled so
                            // far as they are.
                            JSONArray payment_heading = jsonObject.getJSONArray("payment_header");
                            JSONArray payment_data = jsonObject.getJSONArray("payment_data_arr");


                            if (payment_heading.length() > 0) {
                                for (int i = 0; i < payment_heading.length(); i++) {
                                    payDetail_heading.add(payment_heading.getString(i));
                                }
                            }

                            if (payment_data.length() > 0) {
                                for (int i = 0; i < payment_data.length(); i++) {
                                    payDetail_Data.add(payment_data.getString(i));
                                }
                            }

                            // Bundles the customer fields with the payment heading and value
                            // lists.
                            model = new PaymentModel(cus_str, cus_name, mail_str, add_str, phn_str, branch_str,
                                    edit_cus_code, edit_cus_name, edit_mail, edit_add, edit_phn, edit_branch,
                                    payDetail_heading, payDetail_Data);

                            JSONArray paymnt_trans_hading = jsonObject.getJSONArray("payment_trans_head");
                            JSONArray paymnt_trans_data = jsonObject.getJSONArray("payment_trans_data");

                            if (paymnt_trans_hading.length() > 0) {
                                for (int j = 0; j < paymnt_trans_hading.length(); j++) {
                                    trans_hading.add(paymnt_trans_hading.getString(j));

                                }
                            }
                            // Each row's amount, remark, inv_no and cur_code are set on the
                            // current model, which is added to trans_data. A new PaymentModel over
                            // the transaction lists then takes the next row.
                            if (paymnt_trans_data.length() > 0) {
                                for (int j = 0; j < paymnt_trans_data.length(); j++) {

                                    JSONObject obj = paymnt_trans_data.getJSONObject(j);
                                    model.setAmt(obj.optString("amount"));
                                    model.setDescr(obj.optString("remark"));
                                    model.setInvoice_no(obj.optString("inv_no"));
                                    model.setCur_code(obj.optString("cur_code"));


                                    trans_data.add(model);
                                    model = new PaymentModel(trans_hading, trans_data);
                                }
                            }
                        } else {
                            // The server's msg is shown with a new task as the retry action.
                            String msg = objsting.optString("msg");
                            ErrorDialog errorDialog = new ErrorDialog(activity);
                            errorDialog.randoMessageDialog(activity, msg, log_in, "", new getPaymentTable(PaymentReceiptTabHost.this));
                        }

                        // The tabs and adapter are built for any reply that is a JSON object, on
                        // both the success branch and the error-code branch.
                        initialiseTabHost();
                        payment_tabAdapter = new PaymentTabAdapter(getSupportFragmentManager());
                        viewPager.setAdapter(payment_tabAdapter);
                        viewPager.setOnPageChangeListener(PaymentReceiptTabHost.this);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }


            // Runs on every path, including a null response and a parse failure.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PaymentReceiptTabHost.this);
            // requestFeature has to be called before show(), which adds the dialog's content.
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            // The spinner cannot be dismissed by the user, so it stays up until onPostExecute
            // runs.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }
    }


    /** The receipt's customer fields and payment details, for the "Payment Details" tab. */
    public PaymentModel getPaymentDetail() {
        // A new model is built from the current fields on each call. Before the task has parsed a
        // reply, the strings are null and the lists are empty.
        return new PaymentModel(cus_str, cus_name, mail_str, add_str, phn_str, branch_str,
                edit_cus_code, edit_cus_name, edit_mail, edit_add, edit_phn, edit_branch,
                payDetail_heading, payDetail_Data);
    }

    /** The receipt's transaction headings and rows, for the "Payment Transaction" tab. */
    public PaymentModel getPaymentTransactions() {
        return new PaymentModel(trans_hading, trans_data);
    }

    private void addTab(PaymentReceiptTabHost activity, TabHost tabHost, TabHost.TabSpec tabSpec) {
        // TabHost.addTab throws unless the spec has a way to create its content, so every tab gets
        // a MyTabFactory.
        tabSpec.setContent(new MyTabFactory(activity));
        tabHost.addTab(tabSpec);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Reads the pager's current item rather than the position argument. setCurrentTab then
        // fires onTabChanged, which sets the pager to that same item.
        int pos = this.viewPager.getCurrentItem();
        mTabHost.setCurrentTab(pos);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, closes the screen with the zoom_in/right_out
        // transition.
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
        return super.onOptionsItemSelected(item);
    }

    public void setTabColor(TabHost tabhost) {
        // Every tab is first painted with the unselected colour, then the current one is repainted
        // with baseColor. The widget is synced to the host's current tab between the two steps.
        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
            tabhost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.title)); // unselected
        }

        tabhost.getTabWidget().setCurrentTab(tabhost.getCurrentTab());
        tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.baseColor)); // selected
    }
}
