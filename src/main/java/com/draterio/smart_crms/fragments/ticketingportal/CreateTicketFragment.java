/*
 * Builds and submits a helpdesk ticket made of a problem category, an optional sub-category, a
 * service and a free-text description. onCreateView reads the login and user-type settings from
 * Preferences and loads problem categories from the local database through MyConnection; for user
 * type "C" it also loads that login's services. Picker buttons open AlertDialogManager lists, and
 * each list reports the chosen item back through onItemSelected. For other user types, choosing a
 * user in the autocomplete field runs GetServise, which fetches that user's services from the
 * helpdesk URL. The Create button or the keyboard Done action validates the fields and runs
 * createtask, which posts Base64-encoded parameters and shows the returned ticket number; both
 * tasks write the shared responseArray and statuscode fields.
 */
package com.draterio.smart_crms.fragments.ticketingportal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.ticketingportal.NoInternet;
import com.draterio.smart_crms.activities.ticketingportal.OpenTickets;
import com.draterio.smart_crms.adapters.ticketingportal.AutoSearchAdapter;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.interfaces.DialogCallBack;
import com.draterio.smart_crms.model.ticketingportal.DialogItemModel;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;
import com.draterio.smart_crms.view.AlertDialogManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

/**
 * Fragment that acts as its own listener for autocomplete clicks, button clicks and picker-dialog
 * results, so every selection lands in the fields below and is later read by createtask.
 */
@SuppressLint("SimpleDateFormat")
public class CreateTicketFragment extends Fragment implements OnItemClickListener, OnItemSelectedListener,
        DialogCallBack, OnClickListener {

    private View view;
    private AutoCompleteTextView autocomplete_User;
    /**
     * sub_id starts as "0", which the code treats as "no sub-category chosen"; id_service stays
     * null until a service is picked and gates submission.
     */
    private String loginId, cat_id, category_NAME, Date, sub_id = "0",
            url, helpdeskURL, id_service = null, userType, description, subcategory;
    private BaseActivity activityContext;
    private MyConnection myConn;
    private MyDatabase myDB;
    private SQLiteStatement sqStatement;
    private Preferences preferences;
    private SQLiteDatabase sqDatabase;
    private EditText Description;
    private Button Create, Problem, btnservice, btnservice_customer, subproblem;
    /**
     * Raw response body of the last createtask run, written on the background thread and parsed in
     * onPostExecute; null there means no response was received.
     */
    private String readln;
    private ScrollView scrollView;
    /**
     * HTTP status parsed from responseArray[1]; passed to ErrorDialog.Dialog when the response
     * carries no ticket number.
     */
    private int statuscode;
    private Object json;
    private ArrayList<DialogItemModel> categoryArray, serviceArray, subCateArray, customerServiceArray;
    /**
     * user_id is set only by onItemClick from the autocomplete list, and getid only by the problem
     * picker; both are null until the user makes that choice.
     */
    private String user_id, getid = null;
    /**
     * responseArray is shared by both tasks and holds [body, status code] from
     * ApiCallingclass.callApi.
     */
    private String[] responseArray, service_id, service_name;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied against the
        // container.
        view = inflater.inflate(R.layout.employee_customer_create_ticket, null);
        this.activityContext = (BaseActivity) getActivity();
        preferences = Preferences.getInstance(activityContext);
        Typeface face = Typeface.createFromAsset(activityContext.getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        autocomplete_User = (AutoCompleteTextView) view
                .findViewById(R.id.autocomplete_user);
        // The field is cleared first, so the adapter below starts from an empty query string.
        autocomplete_User.setText("");
        autocomplete_User.setTypeface(face);

        if (ConnectionDetector.isConnectintoInternet()) {
            // The suggestion adapter is attached only when online; offline the field has no
            // suggestions and a toast explains why.
            autocomplete_User.setAdapter(new AutoSearchAdapter(activityContext, autocomplete_User.getText().toString()));

        } else {
            activityContext.showToast(activityContext.getString(R.string.no_internet_connection));
        }
        autocomplete_User.setOnItemClickListener(this);
        autocomplete_User.setOnItemSelectedListener(this);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        // Touching the scroll area hides the keyboard; returning false leaves the touch unconsumed
        // so scrolling still works.
        scrollView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBoard();
                return false;
            }
        });

        subproblem = (Button) view.findViewById(R.id.Button_sub_category);
        // The sub-category and both service buttons start hidden and are shown only once there is
        // data for them: after a problem with sub-categories is picked, for "C" users, or after
        // GetServise returns services.
        subproblem.setVisibility(View.GONE);
        subproblem.setTypeface(face);
        btnservice = (Button) view.findViewById(R.id.button_service);
        btnservice.setVisibility(View.GONE);
        btnservice.setTypeface(face);
        btnservice_customer = (Button) view.findViewById(R.id.button_service_customer);
        btnservice_customer.setVisibility(View.GONE);
        btnservice_customer.setTypeface(face);
        loginId = preferences.getString("login_id");
        cat_id = preferences.getString("cat_id");
        userType = preferences.getString("userType");
        url = preferences.getString("url");
        helpdeskURL = preferences.getString("helpdeskComplete");

        setHasOptionsMenu(true);
        // Without a connection the NoInternet screen is opened with activity="TabActivity" and the
        // host activity is finished.
        if (!(ConnectionDetector.isConnectintoInternet())) {
            Intent it = new Intent(activityContext, NoInternet.class);
            it.putExtra("activity", "TabActivity");
            startActivity(it);
            activityContext.finish();
        }

        // Closes any database helper left from an earlier view creation of this same fragment
        // instance before opening a new one.
        if (myDB != null) {
            myDB.close();
        }
        myDB = new MyDatabase(activityContext);
        myConn = new MyConnection(activityContext);
        sqDatabase = myDB.getReadableDatabase();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date = simpleDateFormat.format(calendar.getTime());
        Description = (EditText) view.findViewById(R.id.edit_desc);
        Description.setTypeface(face);
        Create = (Button) view.findViewById(R.id.button_create);
        Create.setTypeface(face);
        Problem = (Button) view.findViewById(R.id.button_problem);
        Problem.setTypeface(face);
        // Problem categories come from the local database and are reused by the problem picker for
        // the life of this view.
        categoryArray = myConn.displaydta_category();
        // "C" users pick from their own services, loaded locally by loginId, and never choose a
        // user; for every other type the user field is shown and the service button waits for
        // GetServise.
        if (userType.contentEquals("C")) {
            btnservice_customer.setVisibility(View.VISIBLE);
            autocomplete_User.setVisibility(View.GONE);
            btnservice.setVisibility(View.GONE);
            customerServiceArray = myConn.service_display(loginId);
        } else {
            autocomplete_User.setVisibility(View.VISIBLE);
        }

        btnservice_customer.setOnClickListener(this);
        btnservice.setOnClickListener(this);

        Problem.setOnClickListener(this);
        // The keyboard Done action runs the same validation and submission chain as the Create
        // button.
        Description
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView arg0, int arg1,
                            KeyEvent arg2) {
                        if (arg1 == EditorInfo.IME_ACTION_DONE) {
                            description = Description.getText().toString();
                            // For "E" and "SA" a missing user shows its own toast; that check is
                            // separate from the chain below, so a second toast may follow.
                            if (userType.contentEquals("E") || userType.contentEquals("SA")) {
                                if (user_id == null) {
                                    activityContext.showToast(activityContext.getString(R.string.select_user));
                                }
                                // Checks run in order problem, service, description, connectivity,
                                // and only the first failing one shows a toast; createtask starts
                                // only when all pass.
                                if (getid == null) {
                                    activityContext.showToast(activityContext.getString(R.string.select_problem));
                                } else if (id_service == null) {
                                    activityContext.showToast(activityContext.getString(R.string.select_service));
                                } else {
                                    if (TextUtils.isEmpty(description)) {
                                        activityContext.showToast(activityContext.getString(R.string.define_problem));
                                    } else {
                                        if (!ConnectionDetector.isConnectintoInternet()) {
                                            activityContext
                                                    .showToast(activityContext
                                                            .getString(R.string.no_internet_connection));
                                        } else {
                                            new createtask(CreateTicketFragment.this).execute();
                                        }
                                    }
                                }
                            } else {
                                // Other user types skip the user check because their request
                                // carries the login id instead of a chosen client.
                                if (getid == null) {
                                    activityContext.showToast(activityContext.getString(R.string.select_problem));
                                } else if (id_service == null) {
                                    activityContext.showToast(activityContext.getString(R.string.select_service));
                                } else {
                                    if (TextUtils.isEmpty(description)) {
                                        activityContext.showToast(activityContext.getString(R.string.define_problem));
                                    } else {
                                        if (!ConnectionDetector.isConnectintoInternet()) {
                                            activityContext
                                                    .showToast(activityContext
                                                            .getString(R.string.no_internet_connection));
                                        } else {
                                            new createtask(CreateTicketFragment.this).execute();
                                        }

                                    }
                                }
                            }

                            // Returning true consumes the Done action so the default IME handling
                            // does not also run.
                            return true;
                        }
                        return false;
                    }
                });
        // Create repeats the editor-action logic; a change to the validation rules must be made in
        // both places.
        Create.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                description = Description.getText().toString();
                if (userType.contentEquals("E") || userType.contentEquals("SA")) {
                    if (user_id == null) {
                        activityContext.showToast(activityContext.getString(R.string.select_user));
                    }
                    if (getid == null) {
                        activityContext.showToast(activityContext.getString(R.string.select_problem));
                    } else if (id_service == null) {
                        activityContext.showToast(activityContext.getString(R.string.select_service));
                    } else {
                        if (TextUtils.isEmpty(description)) {
                            activityContext.showToast(activityContext.getString(R.string.define_problem));
                        } else {
                            if (!ConnectionDetector.isConnectintoInternet()) {
                                activityContext
                                        .showToast(activityContext
                                                .getString(R.string.no_internet_connection));
                            } else {
                                new createtask(CreateTicketFragment.this).execute();
                            }
                        }
                    }
                } else {
                    if (getid == null) {
                        activityContext.showToast(activityContext.getString(R.string.select_problem));
                    } else if (id_service == null) {
                        activityContext.showToast(activityContext.getString(R.string.select_service));
                    } else {
                        if (TextUtils.isEmpty(description)) {
                            activityContext.showToast(activityContext.getString(R.string.define_problem));
                        } else {
                            if (!ConnectionDetector.isConnectintoInternet()) {
                                activityContext
                                        .showToast(activityContext
                                                .getString(R.string.no_internet_connection));
                            } else {
                                new createtask(CreateTicketFragment.this).execute();
                            }


                        }
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onItemSelected(int dialogType, String id, String name) {
        switch (dialogType) {
            case 0:
                btnservice.setText(name.trim());
                id_service = id.toString();
                break;
            case 1:
                category_NAME = name.toString();
                Problem.setText(name);
                getid = id;
                // A new problem resets sub_id to "0" and drops the previous sub-categories, so a
                // sub-category of an earlier problem is not sent with the new one.
                sub_id = "0";
                if (subCateArray != null) {
                    subCateArray.clear();
                }


                // An empty id skips the sub-category lookup; otherwise the sub-category button is
                // shown only when the local query returns at least one row.
                if (!getid.contentEquals("")) {
                    subCateArray = myConn.displaydta_Subcategory(getid);
                    if (subCateArray.size() > 0) {
                        subproblem.setVisibility(View.VISIBLE);

                    } else {
                        subproblem.setVisibility(View.GONE);
                    }
                    // The click listener is attached here because the sub-category button only has
                    // a list to show after a problem has been chosen.
                    subproblem.setOnClickListener(this);
                }
                break;
            case 2:
                subcategory = name;
                subproblem.setText(name);
                sub_id = id;
                break;
            case 3:
                btnservice_customer.setText(name);
                id_service = id.toString();
                break;

        }

    }

    @Override
    public void onClick(View v) {
        // Each picker gets the list it shows plus this fragment as callback, so the selection
        // returns through onItemSelected with the same type number.
        switch (v.getId()) {
            case R.id.button_service:
                hideKeyBoard();
                // serviceArray is filled by GetServise; this button is only made visible after
                // that list has at least one entry.
                new AlertDialogManager(activityContext, 0, "Select Service", serviceArray, this);
                break;
            case R.id.button_service_customer:
                new AlertDialogManager(activityContext, 3, "Select Service", customerServiceArray, this);
                break;

            case R.id.button_problem:
                new AlertDialogManager(activityContext, 1, "Select Problem", categoryArray, this);
                break;

            case R.id.Button_sub_category:
                new AlertDialogManager(activityContext, 2, "Select Sub-Category", subCateArray, this);
                break;
        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Only "E" and "SA" users get the search item; the customer search item is hidden for
        // every user type.
        if (userType.contentEquals("E") || userType.contentEquals("SA")) {
            MenuItem search = menu.findItem(R.id.search);
            MenuItem search_customer = menu.findItem(R.id.search_customer);
            search_customer.setVisible(false);
            search.setVisible(true);
        } else {
            MenuItem search = menu.findItem(R.id.search);
            MenuItem search_customer = menu.findItem(R.id.search_customer);
            search_customer.setVisible(false);
            search.setVisible(false);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The helper is closed and nulled so the check in onCreateView does not close it a second
        // time.
        if (myDB != null) {
            myDB.close();
            myDB = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        hideKeyBoard();
        // A newly chosen user invalidates the previous service choice, so the label and id_service
        // are reset before that user's services are fetched.
        btnservice.setText("Select Service");
        id_service = null;
        // AutoSearchAdapter.userid is a static list read by the clicked position, so it has to
        // line up with the suggestions currently shown.
        String id = AutoSearchAdapter.userid.get(arg2);
        if (id != null) {
            try {
                user_id = id;
                // Runs GetServise with the newly chosen user_id, which its doInBackground encodes
                // into the request URL.
                new GetServise(activityContext).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        hideKeyBoard();
    }

    /**
     * Uses the autocomplete field's window token; every view of this fragment shares that window,
     * so the keyboard hides whichever field holds focus.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(autocomplete_User.getApplicationWindowToken(), 0);

    }

    /**
     * One-shot task that posts the ticket; a retry always builds a new instance because an
     * AsyncTask can be executed only once.
     */
    public class createtask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        CreateTicketFragment activity;

        public createtask(CreateTicketFragment activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable spinner blocks further taps while the request runs, which keeps the
            // form from being edited or resubmitted mid-request.
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            BufferedReader bfrReadr = null;
            URL hosturl = null;
            // Shared results are reset first, so a failed run leaves readln null and onPostExecute
            // shows nothing instead of parsing an older response.
            responseArray = null;
            readln = null;
            statuscode = 0;
            boolean isUserActivity = false;

            try {

                // Every request value is sent as Base64 of its UTF-8 bytes; the module id is the
                // constant "2" and the function name comes from a string resource.
                byte[] data = cat_id.getBytes("UTF-8");
                String cat_id_base64 = Base64.encode(data);

                String modulebase64 = Base64.encode("2".getBytes("UTF-8"));
                String funcBAse64 = Base64.encode(getResources().getString(R.string.HelpDesk_create_ticket).getBytes("UTF-8"));


                String service_base64 = null, login_base64 = null;
                String category_base64 = null, desc_base64 = null;
                String sub_cat = null;
                // For "C" the fault value is always the problem id and sub_id travels separately;
                // for other types fault carries the sub-category when one is chosen, e.g. problem
                // "12" with sub-category "40" sends Base64("40"), while sub_id "0" sends
                // Base64("12").
                if (userType.contentEquals("C")) {
                    category_base64 = Base64.encode(getid.getBytes("UTF-8"));
                    desc_base64 = Base64.encode(description.getBytes("UTF-8"));
                    login_base64 = Base64.encode(loginId.getBytes("UTF-8"));
                    sub_cat = Base64.encode(sub_id.getBytes("UTF-8"));
                    service_base64 = Base64.encode(id_service.getBytes("UTF-8"));
                } else {
                    desc_base64 = Base64.encode(description.getBytes("UTF-8"));
                    login_base64 = Base64.encode(loginId.getBytes("UTF-8"));
                    service_base64 = Base64.encode(id_service.getBytes("UTF-8"));

                    if (!sub_id.contentEquals("0")) {
                        category_base64 = Base64.encode(sub_id.getBytes("UTF-8"));
                    } else {
                        category_base64 = Base64.encode(getid.getBytes("UTF-8"));
                    }
                }

                String user_id_base64 = null;
                if (user_id != null) {
                    user_id_base64 = Base64.encode(user_id.getBytes("UTF-8"));
                }
                List<NameValuePair> liNameValuePairs = new ArrayList<NameValuePair>();
                // For "C" both branches send the same eight keys; with sub_id "0" the sub_cat_id
                // key repeats the problem id, otherwise it carries the encoded sub-category id.
                if (userType.contentEquals("C")) {
                    hosturl = new URL(helpdeskURL);
                    if (sub_id.equals("0")) {
                        liNameValuePairs.add(new BasicNameValuePair("fault", category_base64));
                        liNameValuePairs.add(new BasicNameValuePair("function", funcBAse64));
                        liNameValuePairs.add(new BasicNameValuePair("module_id", modulebase64));
                        liNameValuePairs.add(new BasicNameValuePair("cat_id", cat_id_base64));
                        liNameValuePairs.add(new BasicNameValuePair("id", login_base64));
                        liNameValuePairs.add(new BasicNameValuePair("service", service_base64));
                        liNameValuePairs.add(new BasicNameValuePair("sub_cat_id", category_base64));
                        liNameValuePairs.add(new BasicNameValuePair("desc", desc_base64));
                    } else {
                        liNameValuePairs.add(new BasicNameValuePair("id", login_base64));
                        liNameValuePairs.add(new BasicNameValuePair("fault", category_base64));
                        liNameValuePairs.add(new BasicNameValuePair("function", funcBAse64));
                        liNameValuePairs.add(new BasicNameValuePair("module_id", modulebase64));
                        liNameValuePairs.add(new BasicNameValuePair("cat_id", cat_id_base64));
                        liNameValuePairs.add(new BasicNameValuePair("sub_cat_id", sub_cat));
                        liNameValuePairs.add(new BasicNameValuePair("service", service_base64));
                        liNameValuePairs.add(new BasicNameValuePair("desc", desc_base64));
                    }

                } else if (userType.contentEquals("E") || userType.contentEquals("SA")) {
                    hosturl = new URL(helpdeskURL);
                    liNameValuePairs.add(new BasicNameValuePair("client_id", user_id_base64));
                    liNameValuePairs.add(new BasicNameValuePair("fault", category_base64));
                    liNameValuePairs.add(new BasicNameValuePair("function", funcBAse64));
                    liNameValuePairs.add(new BasicNameValuePair("module_id", modulebase64));
                    liNameValuePairs.add(new BasicNameValuePair("cat_id", cat_id_base64));
                    liNameValuePairs.add(new BasicNameValuePair("id", login_base64));
                    liNameValuePairs.add(new BasicNameValuePair("service", service_base64));
                    liNameValuePairs.add(new BasicNameValuePair("desc", desc_base64));
                }

                try {
                    ApiCallingclass apiCallingclass = new ApiCallingclass();
                    // callApi returns the body at index 0 and the status text at index 1; a
                    // non-numeric status throws NumberFormatException, which the outer catch
                    // reports.
                    responseArray = apiCallingclass.callApi(liNameValuePairs, hosturl);
                    readln = responseArray[0];
                    statuscode = Integer.valueOf(responseArray[1]);
                } catch (UnknownHostException e) {
                    // Error dialogs must be shown on the UI thread because doInBackground runs on
                    // a worker thread; the retry callback is a fresh createtask.
                    activityContext.runOnUiThread(new Runnable() {
                        public void run() {

                            ErrorDialog errorDialog = new ErrorDialog(getActivity());
                            errorDialog.randoMessageDialog(activityContext, e.getMessage(), loginId, "", new createtask(activity));
                        }
                    });

                }
            } catch (ConnectTimeoutException connectTimeoutException) {
                final ConnectTimeoutException timeoutError = connectTimeoutException;
                activityContext.runOnUiThread(new Runnable() {
                    public void run() {
                        ErrorDialog errorDialog = new ErrorDialog(getActivity());
                        errorDialog.randoMessageDialog(activityContext, timeoutError.getMessage(), loginId, "", new createtask(activity));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                final Exception requestError = e;
                activityContext.runOnUiThread(new Runnable() {
                    public void run() {
                        ErrorDialog errorDialog = new ErrorDialog(getActivity());
                        errorDialog.randoMessageDialog(activityContext, requestError.getMessage(), loginId, "", new createtask(activity));
                    }
                });
            } finally {
                if (isUserActivity) {
                    try {
                        bfrReadr.close();
                    } catch (IOException e) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The spinner is dismissed before any result dialog so the two never overlap.
            progressDialog.dismiss();

            if (readln != null) {
                try {
                    // nextValue accepts any JSON value, but only an object is handled; an array or
                    // bare value leaves the screen unchanged with no message.
                    json = new JSONTokener(readln).nextValue();
                    if (json instanceof JSONObject) {

                        JSONObject objct = (JSONObject) json;
                        // optString returns an empty string when the key is absent, so a response
                        // without "Ticket Number" goes to ErrorDialog.Dialog with the status code
                        // and raw body.
                        String ticket_no = objct.optString("Ticket Number");
                        if (ticket_no == null || ticket_no.equalsIgnoreCase("")) {
                            ErrorDialog errorDialog = new ErrorDialog(getActivity());
                            errorDialog.Dialog(activityContext, statuscode, readln, loginId, "", new createtask(activity));
                        } else {
                            AlertDialog.Builder alert = new AlertDialog.Builder(activityContext);
                            alert.setTitle("Ticket Created");
                            alert.setMessage("Ticket number is " + ticket_no);

                            alert.setNeutralButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                            // Pressing Ok clears the visible selections and
                                            // description, then moves to the open-tickets list.
                                            if (userType.contentEquals("C")) {
                                                Problem.setText("Select Problem");
                                                btnservice.setText("Select Service");
                                                subproblem.setVisibility(View.GONE);
                                                Description.setText("");
                                            } else {

                                                Problem.setText("Select Problem");
                                                subproblem.setText("Select Sub-Category");
                                                subproblem.setVisibility(View.GONE);
                                                Description.setText("");
                                                autocomplete_User.setText("");
                                            }

                                            startActivity(new Intent(activityContext, OpenTickets.class));
                                            // Called right after startActivity so the custom enter
                                            // and exit animations apply to that transition.
                                            activityContext.overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                                        }

                                    }).create().show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the services of the user chosen in the autocomplete field and fills serviceArray for
     * the employee service picker.
     */
    public class GetServise extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Activity activity;
        String respnseservice = null;

        public GetServise(Activity createActivity) {
            this.activity = createActivity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Clears the previous response so a failed fetch is recognised in onPostExecute by
            // respnseservice being null.
            responseArray = null;
            respnseservice = null;
            statuscode = 0;

            try {
                byte[] data = loginId.getBytes("UTF-8");
                String loginBAse64 = Base64.encode(data);
                // user_id must already be set; onItemClick assigns it just before starting this
                // task.
                String user_id_base64 = Base64.encode(user_id.getBytes("UTF-8"));
                String cat_id_base64 = Base64.encode(cat_id.getBytes("UTF-8"));
                String modulebase64 = Base64.encode("2".getBytes("UTF-8"));
                String funcBAse64 = Base64.encode(getResources().getString(R.string.HelpDesk_get_service).getBytes("UTF-8"));

                // All parameters travel in the query string as Base64 values, so callApi receives
                // no form pairs.
                URL uri = new URL(helpdeskURL + "?id=" + loginBAse64 + "&cat_id=" + cat_id_base64 + "&module_id=" + modulebase64 + "&function=" + funcBAse64 + "&user_id=" + user_id_base64);
                try {
                    ApiCallingclass apiCallingclass = new ApiCallingclass();

                    responseArray = apiCallingclass.callApi(null, uri);
                    respnseservice = responseArray[0];
                    statuscode = Integer.valueOf(responseArray[1]);
                } catch (UnknownHostException e) {
                    activityContext.runOnUiThread(new Runnable() {
                        public void run() {


                            ErrorDialog errorDialog = new ErrorDialog(activity);
                            errorDialog.randoMessageDialog(activity, e.getMessage(), loginId, "", new GetServise(activity));
                        }
                    });
                } catch (ConnectTimeoutException e) {
                    activityContext.runOnUiThread(new Runnable() {
                        public void run() {
                            ErrorDialog errorDialog = new ErrorDialog(activity);
                            errorDialog.randoMessageDialog(activity, e.getMessage(), loginId, "", new GetServise(activity));
                        }
                    });
                } catch (SocketException e) {
                    activityContext.runOnUiThread(new Runnable() {
                        public void run() {
                            ErrorDialog errorDialog = new ErrorDialog(activity);
                            errorDialog.randoMessageDialog(activity, e.getMessage(), loginId, "", new GetServise(activity));
                        }
                    });
                }
            } catch (Exception e) {
                final Exception serviceError = e;
                activityContext.runOnUiThread(new Runnable() {
                    public void run() {
                        ErrorDialog errorDialog = new ErrorDialog(activity);
                        errorDialog.randoMessageDialog(activity, serviceError.getMessage(), loginId, "", new GetServise(activity));
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The body must be a JSON array; a parse failure leaves json null, and the previous
            // serviceArray and button state stay as they were.
            JSONArray json = null;
            try {
                if (respnseservice != null) {
                    json = new JSONArray(respnseservice);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            if (json != null) {
                try {
                    // Both arrays and the loop cover every element except the last, e.g. a
                    // 4-element response gives 3 services from indices 0 to 2.
                    service_name = new String[json.length() - 1];
                    service_id = new String[json.length() - 1];
                    serviceArray = new ArrayList<DialogItemModel>();
                    for (int i = 0; i < json.length() - 1; i++) {
                        JSONObject c = json.getJSONObject(i);
                        service_name[i] = c.optString("name");
                        service_id[i] = c.optString("service_id");
                        // Each entry keeps the "name" to show and the "service_id" that
                        // onItemSelected stores in id_service.
                        DialogItemModel dialogItemModel = new DialogItemModel(c.optString("name"), c.optString("service_id"));
                        serviceArray.add(dialogItemModel);
                    }
                    // The employee service button is shown only when at least one service was
                    // read.
                    if (serviceArray.isEmpty()) {
                        btnservice.setVisibility(View.GONE);
                    } else {
                        btnservice.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Dismissed after processing, whether or not a list was parsed.
            progressDialog.dismiss();
        }
    }

}
