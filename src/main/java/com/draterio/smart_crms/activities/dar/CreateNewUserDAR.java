/*
 * Collects a DAR for a new customer across two pages of a ViewSwitcher and posts it to the URL
 * stored in preference "darComplete". When the device is online at creation, Miscellaneous_task
 * fetches product, domain, designation, medium and call type lists into the local database in the
 * background. Meanwhile onCreate reads the pick lists and mediums already stored there. Pick
 * buttons open AlertDialogManager lists whose choices come back through onItemSelected and set the
 * ID fields. The Next menu item validates page one and the submit button validates page two
 * through create_Dar_method; both only copy view text into shared String fields, which
 * Create_DAR_task encodes, posts together with location data, and answers with a dialog.
 */
package com.draterio.smart_crms.activities.dar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.android.gms.maps.model.LatLng;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.ticketingportal.NoInternet;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.interfaces.DialogCallBack;
import com.draterio.smart_crms.model.ticketingportal.DialogItemModel;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.network.BufferReaderMaker;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;
import com.draterio.smart_crms.utils.LatLngDARCreation;
import com.draterio.smart_crms.view.AlertDialogManager;

import java.io.InputStream;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements View.OnClickListener for the pick buttons and submit, and DialogCallBack so
 * AlertDialogManager selections arrive in onItemSelected. Most state lives in String fields filled
 * on the UI thread and read later by Create_DAR_task on a background thread, so those fields must
 * be set before the task runs.
 */
public class CreateNewUserDAR extends BaseActivity implements View.OnClickListener, DialogCallBack {

    private Calendar c;
    /**
     * Dialog id passed to showDialog by both time fields and matched in onCreateDialog; the one id
     * serves start and end time, and the id field tells them apart.
     */
    private final int Time_dialog_if = 1111;
    private ViewSwitcher viewSwitcher;
    private Button Designation, submit, country, comany_type, product_detail;
    private Toolbar toolbar;
    private Spinner status, comm_medium;
    /**
     * Row count of comm_table read in onCreate; it sizes medium_id and medium_name.
     */
    private int rowCountMedium;
    /**
     * HTTP status parsed from the second element of the callApi result; reset to 0 at the start of
     * every submission.
     */
    private int statuscode;
    private EditText customer_name, customer_phone, company_name, email, dar_title, address, city, report, define, define_comment, no_days, state;
    /**
     * Every locale the runtime offers; onCreate turns their display countries into the country
     * pick list.
     */
    private Locale[] locales = Locale.getAvailableLocales();
    private TextView starttime, enditime;
    /**
     * Hour (0..23) and minute used when the time picker is first built; they start as the current
     * time and are overwritten by each pick.
     */
    private int hour;
    private int minute_of_day;
    /**
     * Form values copied from views on the UI thread and read by Create_DAR_task in the
     * background. DOMAIN_ID, DESIGNATION_ID and PRODUCT_ID come only from picker selections and
     * MEDIUM_ID from the spinner, not from button text, and they stay null until a choice is made.
     * module_id, dar and customer_type are fixed values sent with every submission.
     */
    private String COMM_MEDIUM, AUTO_CLOSE, Approval, START_TIME, END_TIME, REPORT, PRODUCT_ID, DESIGNATION_ID, PRODUCT_DETAIL, COUNTRY, COMAPNY_TYPE,
            DAR_TITLE, CUSTOMER_NAME, CUSTOMER_PHONE, EMAIL, ADDRESS, CITY, STATE, COMAPNY_NAME, DESIGNATION, DEFINE_COMMENT, MEDIUM_ID, STATUS,
            DEFINE, NO_DAYS, convert, DOMAIN_ID, loginid, cat_id, gcm_id, particlular_country, coment_base64, days_base64s, appp_base64, defiine_medium_base64,
            response, module_id = "3", dar = "1", customer_type = "New Customer", count;

    /**
     * url comes from preference "url"; DARurl is the submission target, taken from preference
     * "darComplete".
     */
    private String url, DARurl;
    /**
     * Screen height in pixels, set in Miscellaneous_task.onPreExecute to position its progress
     * dialog.
     */
    private int height;
    private MyConnection myConnection;
    /**
     * Choices of the status spinner; the selected entry is sent as darstatus. responseArray holds
     * the raw callApi result.
     */
    private String[] status_array = {"Open", "Close"}, responseArray;
    private TextView title1;
    /**
     * View id of the time field last touched; updateTime writes into starttime when it matches and
     * into enditime otherwise.
     */
    private int id;
    private DialogItemModel dialogItemModel;
    private Preferences preferences;
    private RadioGroup radio_auto_close, radio_approval, convert_to_lead;
    private ScrollView sv;
    /**
     * Shake animation started on fields that fail validation.
     */
    private Animation animation;
    private ArrayAdapter<String> comm_medium_adapter, status_adapter, country_adapter;
    private SQLiteDatabase sqDatabase;
    private SQLiteStatement sqStatement;
    /**
     * Parallel arrays from comm_table: index i of medium_id is the id for the name at index i of
     * medium_name, which also backs the medium spinner.
     */
    private String[] medium_id, medium_name;
    /**
     * Country display names without repeats; backs country_adapter.
     */
    private ArrayList<String> country_list = new ArrayList<>();
    private ConnectionDetector connectionDetector;
    private MyDatabase myDB;
    private MyConnection myConn;
    /**
     * Item lists shown by the four AlertDialogManager pickers.
     */
    private ArrayList<DialogItemModel> product_arraylist, design_arraylist, domain_arraylist, country_arraylist;
    /**
     * Receives the time chosen in the picker, keeps it in hour and minute_of_day, and formats it
     * into whichever time field id points to.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            hour = hourOfDay;
            minute_of_day = minute;
            updateTime(hour, minute_of_day);
        }
    };

    /**
     * Builds the form: starts the list fetch when online, reads session values from preferences,
     * binds views and listeners, loads pick lists from the local database and fills the spinners.
     * Approval and convert are seeded at the end from the initially checked radio buttons, because
     * their listeners only run when a check changes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dar_create__dar);
        preferences = Preferences.getInstance(this);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        // Miscellaneous_task fills the local tables in the background, so it finishes after the
        // reads further down in this method; those reads see what the tables held before this
        // fetch.
        if (ConnectionDetector.isConnectintoInternet()) {
            new Miscellaneous_task(this).execute();
        }
        // The up arrow icon is set only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setText("Create DAR");
        title1.setTypeface(face);
        animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        // Session values stored in preferences; loginid and gcm_id are Base64-encoded into both
        // requests, so they must be non-null when a task runs.
        loginid = preferences.getString("login_id");
        gcm_id = preferences.getString("reg_id");
        cat_id = preferences.getString("cat_id");
        url = preferences.getString("url");
        DARurl = preferences.getString("darComplete");
        c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute_of_day = c.get(Calendar.MINUTE);
        radio_auto_close = (RadioGroup) findViewById(R.id.myRadioGroup_new);
        radio_approval = (RadioGroup) findViewById(R.id.myRadioGroup_approval_new);
        convert_to_lead = (RadioGroup) findViewById(R.id.myconverted_lead_new_user);
        no_days = (EditText) findViewById(R.id.no_days_new);
        no_days.setTypeface(face);
        no_days.setVisibility(View.GONE);
        define_comment = (EditText) findViewById(R.id.define_comment_new);
        define_comment.setVisibility(View.GONE);
        define_comment.setTypeface(face);
        sv = (ScrollView) findViewById(R.id.scroll_create_dar_new_user);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher_DAr);
        country = (Button) findViewById(R.id.Country);
        country.setTypeface(face);
        product_detail = (Button) findViewById(R.id.Product_detail);
        product_detail.setTypeface(face);
        submit = (Button) findViewById(R.id.button_submit);
        submit.setTypeface(face);
        status = (Spinner) findViewById(R.id.spinner1);
        comm_medium = (Spinner) findViewById(R.id.Comm_medium);
        comany_type = (Button) findViewById(R.id.button_company_type);
        comany_type.setTypeface(face);
        define = (EditText) findViewById(R.id.Define);
        define.setTypeface(face);
        define.setVisibility(View.GONE);
        Designation = (Button) findViewById(R.id.Button_designation);
        Designation.setTypeface(face);
        state = (EditText) findViewById(R.id.Edit_state);
        state.setTypeface(face);
        company_name = (EditText) findViewById(R.id.company__name);
        company_name.setTypeface(face);
        dar_title = (EditText) findViewById(R.id.DAR_title);
        dar_title.setTypeface(face);
        customer_name = (EditText) findViewById(R.id.Edit_customer_name);
        customer_name.setTypeface(face);
        customer_phone = (EditText) findViewById(R.id.Phone_Number);
        customer_phone.setTypeface(face);
        email = (EditText) findViewById(R.id.Email);
        email.setTypeface(face);
        address = (EditText) findViewById(R.id.Address_DAr);
        address.setTypeface(face);
        city = (EditText) findViewById(R.id.City);
        city.setTypeface(face);
        starttime = (TextView) findViewById(R.id.starttime);
        starttime.setTypeface(face);
        enditime = (TextView) findViewById(R.id.endtime);
        enditime.setTypeface(face);
        report = (EditText) findViewById(R.id.report);
        report.setTypeface(face);
        connectionDetector = new ConnectionDetector(this);
        // Stops the ScrollView from taking over drags while a finger is on the report field, so
        // the field can scroll its own text; the block is lifted on ACTION_UP. Returning false
        // lets the EditText handle the touch as usual.
        report.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.report) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        // myConn serves the local reads in onCreate; Miscellaneous_task builds its own
        // MyConnection for its writes.
        myDB = new MyDatabase(this);
        myConn = new MyConnection(this);
        sqDatabase = myDB.getReadableDatabase();
        // run() is called directly, so these reads happen on the UI thread and finish before the
        // spinners are built below; no new thread is started.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                product_arraylist = myConn.product_display();
                design_arraylist = myConn.designation_display();
                domain_arraylist = myConn.company_display();
                country_arraylist = new ArrayList<>();
                // The count(*) decides how many rows of Comm_display are copied. With an empty
                // table both arrays are empty, the medium spinner has no items and COMM_MEDIUM
                // stays null.
                sqStatement = sqDatabase.compileStatement("select count(*) from comm_table");
                count = sqStatement.simpleQueryForString();
                sqStatement.close();
                rowCountMedium = Integer.valueOf(count);
                medium_id = new String[rowCountMedium];
                medium_name = new String[rowCountMedium];
                String[][] medium = myConn.Comm_display();
                // Column 0 of each row is the id and column 1 the name.
                for (int i = 0; i < rowCountMedium; i++) {
                    medium_id[i] = medium[i][0];
                    medium_name[i] = medium[i][1];
                }
            }
        };
        r.run();
        // convert is sent as convert_into: "0" for no, "1" for yes.
        convert_to_lead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.no_new_user) {
                    convert = "0";
                } else if (checkedId == R.id.yes_new_user) {
                    convert = "1";
                }
            }
        });
        // Any checked button other than the yes button gives "no".
        radio_approval.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.approval_yes_new) {
                    Approval = "yes";
                } else {
                    Approval = "no";
                }
            }
        });
        // Shows or hides the day count and the comment together; each pair is switched only when
        // both are in the opposite state, so the two fields stay in step.
        radio_auto_close.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.auto_yes_new) {
                    if (no_days.getVisibility() == View.GONE && define_comment.getVisibility() == View.GONE) {
                        no_days.setVisibility(View.VISIBLE);
                        define_comment.setVisibility(View.VISIBLE);
                    }
                } else if (checkedId == R.id.auto_no_new) {

                    if (no_days.getVisibility() == View.VISIBLE && define_comment.getVisibility() == View.VISIBLE) {
                        no_days.setVisibility(View.GONE);
                        define_comment.setVisibility(View.GONE);
                    }
                }
            }
        });
        // A touch opens the shared time dialog and records which field was touched. Returning true
        // consumes the event so the TextView does not process it further. The id is set before the
        // user can confirm a time, so updateTime sees it.
        starttime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(Time_dialog_if);
                id = v.getId();
                return true;
            }
        });
        // Same as for the start field; id decides which field gets the picked time.
        enditime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(Time_dialog_if);
                id = v.getId();
                return true;
            }
        });
        submit.setOnClickListener(this);

        // Builds the country picker from locale display countries, skipping empty names and
        // repeats; several locales sharing one region add its name only once. country_arraylist is
        // re-sorted after each addition, so it is in case-insensitive order when the loop ends.
        for (Locale loc : locales) {
            particlular_country = loc.getDisplayCountry();
            if (particlular_country.length() > 0 && !country_list.contains(particlular_country)) {
                country_list.add(particlular_country);
                dialogItemModel = new DialogItemModel(particlular_country, null);
                country_arraylist.add(dialogItemModel);
                Collections.sort(country_arraylist, new Comparator<DialogItemModel>() {
                    @Override
                    public int compare(DialogItemModel o1, DialogItemModel o2) {
                        return o1.getItem().compareToIgnoreCase(o2.getItem());
                    }
                });
            }
        }
        // country_list is sorted once after the loop, using the same case-insensitive order.
        Collections.sort(country_list, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        });

        // The medium spinner shows medium_name, so a spinner position is also an index into
        // medium_id.
        comm_medium_adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, medium_name);
        comm_medium.setAdapter(comm_medium_adapter);
        status_adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, status_array);
        status.setAdapter(status_adapter);
        country_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.textview_istitem, country_list);


        comany_type.setOnClickListener(this);
        product_detail.setOnClickListener(this);
        country.setOnClickListener(this);
        Designation.setOnClickListener(this);
        // STATUS takes the text at the selected position; a Spinner reports its first item once
        // laid out, so STATUS is normally "Open" until changed.
        status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                STATUS = status_array[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Copies name and id from the same index. Picking the medium named "Other" fades in the
        // define field for a custom medium; moving to another medium fades it out again only if it
        // was showing.
        comm_medium.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                COMM_MEDIUM = medium_name[position];
                MEDIUM_ID = medium_id[position];
                if (COMM_MEDIUM.contentEquals("Other")) {
                    Animation animation = AnimationUtils.loadAnimation(CreateNewUserDAR.this, android.R.anim.fade_in);
                    define.setVisibility(View.VISIBLE);
                    define.startAnimation(animation);
                } else if (define.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(CreateNewUserDAR.this, android.R.anim.fade_out);
                    define.setVisibility(View.GONE);
                    define.startAnimation(animation);
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Seeds Approval and convert from the layout's initial checks; with no button checked they
        // start as "yes" and "1".
        if (radio_approval.getCheckedRadioButtonId() == R.id.approval_no_new) {
            Approval = "no";
        } else {
            Approval = "yes";
        }

        if (convert_to_lead.getCheckedRadioButtonId() == R.id.no_new_user) {
            convert = "0";
        } else {
            convert = "1";
        }
    }

    /**
     * Wraps the base context with Calligraphy so its font handling applies to the views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Closes the database whose readable handle onCreate used for the medium count.
     */
    @Override
    protected void onDestroy() {
        myDB.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.create__dar, menu);
        return true;
    }

    /**
     * The action_next item doubles as a page toggle: its title decides the step. "Next" validates
     * page one and moves forward, and "Previous" goes back without checks. Every other item,
     * including the up arrow, closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result = true;
        if (item.getItemId() == R.id.action_next) {
            String title = item.getTitle().toString();
            // Field values are copied into the shared fields on every press of this item, so the
            // later submission uses what was on screen when page one was last left.
            DAR_TITLE = dar_title.getText().toString();
            CUSTOMER_NAME = customer_name.getText().toString();
            CUSTOMER_PHONE = customer_phone.getText().toString();
            EMAIL = email.getText().toString().trim();
            ADDRESS = address.getText().toString();
            CITY = city.getText().toString();
            COMAPNY_TYPE = comany_type.getText().toString();
            COUNTRY = country.getText().toString();
            COMAPNY_NAME = company_name.getText().toString();
            STATE = state.getText().toString();
            DESIGNATION = Designation.getText().toString();

            switch (title) {
                case "Next":
                    // When the fields are blank, every field shakes at once with one toast instead
                    // of a per-field error.
                    if (DAR_TITLE.contentEquals("") && CUSTOMER_NAME.contentEquals("") && CUSTOMER_PHONE.contentEquals("") && EMAIL.contentEquals("") && ADDRESS.contentEquals("") &&
                            CITY.contentEquals("") && COUNTRY.contains("") && COMAPNY_TYPE.contains("") && COMAPNY_NAME.contentEquals("") && STATE.contentEquals("") && DESIGNATION.contains("")) {
                        Toast.makeText(getApplicationContext(), "All fields are Mandatory", Toast.LENGTH_SHORT).show();
                        dar_title.startAnimation(animation);
                        customer_name.startAnimation(animation);
                        customer_phone.startAnimation(animation);
                        email.startAnimation(animation);
                        comany_type.startAnimation(animation);
                        address.startAnimation(animation);
                        city.startAnimation(animation);
                        country.startAnimation(animation);
                        company_name.startAnimation(animation);
                        state.startAnimation(animation);
                        Designation.startAnimation(animation);
                    } else {

                        // The title check stands apart from the chain below, so a blank title is
                        // flagged together with the first other failing field. The rest of the
                        // chain reports only the first failure, in this order.
                        if (TextUtils.isEmpty(DAR_TITLE)) {
                            dar_title.setError("Field required");
                            dar_title.startAnimation(animation);
                            dar_title.requestFocus();
                        }
                        if (COMAPNY_NAME.contentEquals("")) {
                            company_name.setError("Enter company name");
                            company_name.startAnimation(animation);
                            company_name.requestFocus();
                        } else if (COMAPNY_TYPE.equalsIgnoreCase("") || DOMAIN_ID == null) {
                            Toast.makeText(this, "Select Company domain", Toast.LENGTH_LONG).show();
                        } else if (TextUtils.isEmpty(CUSTOMER_NAME)) {
                            customer_name.setError("Field required");
                            customer_name.startAnimation(animation);
                            customer_name.requestFocus();
                        } else if (CUSTOMER_PHONE.length() < 10) {
                            customer_phone.setError("Phone number invalid");
                            customer_phone.startAnimation(animation);
                            customer_phone.requestFocus();
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(EMAIL).matches()) {
                            email.setError("Email invalid");
                            email.startAnimation(animation);
                            email.requestFocus();
                        } else if (DESIGNATION.equalsIgnoreCase("") || DESIGNATION_ID == null) {
                            Toast.makeText(this, "Select Designation", Toast.LENGTH_LONG).show();
                        } else if (TextUtils.isEmpty(ADDRESS)) {
                            address.setError("Address required");
                            address.startAnimation(animation);
                            address.requestFocus();
                        } else if (TextUtils.isEmpty(CITY)) {
                            city.setError("Address required");
                            city.startAnimation(animation);
                            city.requestFocus();
                        } else if (STATE.contentEquals("")) {
                            state.setError("Enter state");
                            state.startAnimation(animation);
                            state.requestFocus();
                        } else if (COUNTRY.equalsIgnoreCase("")) {
                            Toast.makeText(this, "Select Country", Toast.LENGTH_LONG).show();
                        }
                    }

                    // Moves forward only when every rule above holds. This repeats the chain as
                    // one condition, so changing a rule means changing both places.
                    if (!DAR_TITLE.contentEquals("") && !CUSTOMER_NAME.contentEquals("") && !CUSTOMER_PHONE.contentEquals("") && !EMAIL.contentEquals("") && Patterns.EMAIL_ADDRESS.matcher(EMAIL).matches() &&
                            !ADDRESS.contentEquals("") && !CITY.contentEquals("") && !COUNTRY.equalsIgnoreCase("") && CUSTOMER_PHONE.length() >= 10 && !COMAPNY_NAME.contentEquals("") && !STATE.contentEquals("") && !DESIGNATION.equalsIgnoreCase("") && !COMAPNY_TYPE.equalsIgnoreCase("")
                            && DOMAIN_ID != null && DESIGNATION_ID != null) {
                        // Hides the soft keyboard only when an EditText has focus, using that
                        // view's window token.
                        if (getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        // Shows page two, renames the item so the next press goes back, and
                        // scrolls toward the product button.
                        viewSwitcher.showNext();
                        item.setTitle("Previous");
                        sv.scrollTo(sv.getTop(), product_detail.getTop());
                    }
                    break;
                case "Previous":
                    viewSwitcher.showPrevious();
                    item.setTitle("Next");
                    break;
            }
        } else {
            // finish() comes before overridePendingTransition so the zoom and slide animations
            // apply to this exit.
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The number passed to AlertDialogManager (0 domain, 1 product, 2 country, 3 designation)
     * comes back as dialogType in onItemSelected, so the two must change together.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_company_type:
                new AlertDialogManager(CreateNewUserDAR.this, 0, "Select Domain", domain_arraylist, this);
                break;
            case R.id.Product_detail:
                new AlertDialogManager(CreateNewUserDAR.this, 1, "Select Product", product_arraylist, this);
                break;
            case R.id.Country:
                new AlertDialogManager(CreateNewUserDAR.this, 2, "Select Country", country_arraylist, this);
                break;
            case R.id.Button_designation:
                new AlertDialogManager(CreateNewUserDAR.this, 3, "Select Designation", design_arraylist, this);
                break;
            case R.id.button_submit:
                // PRODUCT_ID is set only by a product pick; without one, create_Dar_method is not
                // called.
                if (PRODUCT_ID != null){
                    create_Dar_method();
                }else{
                    Toast.makeText(this, "Please Select Product",Toast.LENGTH_SHORT).show();
                    product_detail.startAnimation(animation);
                }
                break;
        }
    }


    /**
     * Managed-dialog hook for showDialog. The framework builds the dialog once per id and then
     * reuses it, so hour and minute_of_day only seed the first opening; any other id returns null.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case Time_dialog_if:
                dialog = new TimePickerDialog(CreateNewUserDAR.this, timeSetListener, hour, minute_of_day, false);
                break;
            default:
                break;
        }
        return dialog;
    }


    /**
     * Pads to two digits: 7 gives "07" and 12 gives "12".
     */
    private static String utilTime(int value) {
        if (value < 10)
            return "0" + String.valueOf(value);
        else
            return String.valueOf(value);
    }

    // Used to convert 24hr format to 12hr format with AM/PM values
    private void updateTime(int hours, int mins) {
        // Maps 0..23 onto a 12-hour clock: 0 becomes 12 AM, 1..11 stay AM, 12 stays PM, and 13..23
        // drop 12 and are PM. For example, 13:07 gives "1:07 PM" and 0:05 gives "12:05 AM".
        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        // Minutes are padded to two digits; hours are not.
        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        String aTime = new StringBuilder().append(hours).append(':').append(minutes).append(" ").append(timeSet).toString();
        // id is the view id recorded by the touch listeners.
        if (id == starttime.getId()) {
            starttime.setText(aTime);
        } else {
            enditime.setText(aTime);
        }
    }

    /**
     * Validates page two and starts Create_DAR_task. It reads the current view values into the
     * shared fields, then branches on auto close (yes or no) and on whether the define field is
     * showing, which happens once "Other" is picked. Each branch shakes everything when all is
     * blank and otherwise reports the first failure. It then runs a separate all-pass test before
     * submitting. If neither auto close button is checked, nothing happens.
     */
    private void create_Dar_method() {
        PRODUCT_DETAIL = product_detail.getText().toString();
        START_TIME = starttime.getText().toString();
        END_TIME = enditime.getText().toString();
        REPORT = report.getText().toString();
        switch (radio_auto_close.getCheckedRadioButtonId()) {
            case R.id.auto_yes_new:
                // AUTO_CLOSE also decides in Create_DAR_task whether the day count and comment are
                // encoded and sent.
                AUTO_CLOSE = "yes";
                DEFINE_COMMENT = define_comment.getText().toString();
                NO_DAYS = no_days.getText().toString();
                if (define.getVisibility() == View.VISIBLE) {
                    DEFINE = define.getText().toString();
                    // A medium named "Communication Medium" counts as no selection throughout
                    // these checks.
                    if (COMM_MEDIUM.contentEquals("Communication Medium") && START_TIME.contentEquals("") && END_TIME.contentEquals("") && DEFINE.contentEquals("") && REPORT.contentEquals("") && DEFINE_COMMENT.contentEquals("") && NO_DAYS.contentEquals("") && PRODUCT_ID.contentEquals("")) {
                        product_detail.startAnimation(animation);
                        comm_medium.startAnimation(animation);
                        starttime.startAnimation(animation);
                        enditime.startAnimation(animation);
                        define.startAnimation(animation);
                        report.startAnimation(animation);
                        define_comment.startAnimation(animation);
                        no_days.startAnimation(animation);
                    } else if (PRODUCT_ID.contentEquals("")) {
                        product_detail.startAnimation(animation);
                        showToast("Select Product");
                    } else if (COMM_MEDIUM.contentEquals("Communication Medium")) {
                        comm_medium.startAnimation(animation);
                    } else if (DEFINE_COMMENT.contentEquals("")) {

                        define_comment.setError("Define Comment");
                        define_comment.startAnimation(animation);
                        define_comment.requestFocus();
                    } else if (NO_DAYS.contentEquals("")) {
                        no_days.setError("Enter days");
                        no_days.startAnimation(animation);
                        no_days.requestFocus();
                    } else if (DEFINE.contentEquals("")) {
                        define.setError("Define Communication Medium");
                        define.startAnimation(animation);
                        define.requestFocus();
                    } else if (START_TIME.contentEquals("")) {
                        starttime.startAnimation(animation);
                        starttime.setError("Select Start Time");
                        starttime.requestFocus();
                    } else if (END_TIME.contentEquals("")) {
                        enditime.startAnimation(animation);
                        enditime.setError("Select End Time");
                        enditime.requestFocus();
                    } else if (REPORT.contentEquals("")) {
                        report.setError("Enter Report");
                        report.startAnimation(animation);
                        report.requestFocus();
                    }
                    // Submits only when every page two field passes; the product was already
                    // required by onClick.
                    if (!COMM_MEDIUM.contentEquals("Communication Medium") && !DEFINE.contentEquals("") && !START_TIME.contentEquals("") && !END_TIME.contentEquals("") && !REPORT.contentEquals("") && !DEFINE_COMMENT.contentEquals("") && !NO_DAYS.contentEquals("")) {
                        // Online: submit now. Offline: a non-cancelable dialog offers Retry, which
                        // starts a new task without testing the connection again, or Exit, which
                        // only closes the dialog.
                        if (ConnectionDetector.isConnectintoInternet()) {
                            new Create_DAR_task(this).execute();
                        } else {
                            AlertDialog internet = new AlertDialog.Builder(CreateNewUserDAR.this).setMessage("Check your internet connectivity").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    new Create_DAR_task(CreateNewUserDAR.this).execute();
                                }
                            }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            }).setCancelable(false).create();
                            internet.show();
                        }
                    }
                } else {
                    // Define is hidden here, so the medium is not "Other" and DEFINE is neither
                    // read nor checked.
                    if (COMM_MEDIUM.contentEquals("Communication Medium") && START_TIME.contentEquals("") && END_TIME.contentEquals("") && REPORT.contentEquals("") && DEFINE_COMMENT.contentEquals("") && NO_DAYS.contentEquals("") && PRODUCT_ID.contentEquals("")) {
                        product_detail.startAnimation(animation);
                        comm_medium.startAnimation(animation);
                        starttime.startAnimation(animation);
                        enditime.startAnimation(animation);
                        define_comment.startAnimation(animation);
                        no_days.startAnimation(animation);
                        report.startAnimation(animation);
                    } else if (PRODUCT_ID.contentEquals("")) {
                        sv.smoothScrollTo(sv.getTop(), sv.getTop());
                        product_detail.startAnimation(animation);
                        showToast("Select Product");
                    } else if (COMM_MEDIUM.contentEquals("Communication Medium")) {

                        comm_medium.startAnimation(animation);
                    } else if (DEFINE_COMMENT.contentEquals("")) {

                        define_comment.setError("Define Comment");
                        define_comment.startAnimation(animation);
                        define_comment.requestFocus();
                    } else if (NO_DAYS.contentEquals("")) {
                        no_days.setError("Enter days");
                        no_days.startAnimation(animation);
                        no_days.requestFocus();
                    } else if (START_TIME.contentEquals("")) {
                        starttime.startAnimation(animation);
                        starttime.requestFocus();
                    } else if (END_TIME.contentEquals("")) {
                        enditime.startAnimation(animation);
                        enditime.requestFocus();
                    } else if (REPORT.contentEquals("")) {
                        report.setError("Enter Report");
                        report.startAnimation(animation);
                        report.requestFocus();
                    }
                    if (!COMM_MEDIUM.contentEquals("Communication Medium") && !START_TIME.contentEquals("") && !END_TIME.contentEquals("") && !REPORT.contentEquals("") && !DEFINE_COMMENT.contentEquals("") && !NO_DAYS.contentEquals("")) {
                        if (ConnectionDetector.isConnectintoInternet()) {
                            new Create_DAR_task(CreateNewUserDAR.this).execute();
                        } else {
                            AlertDialog internet = new AlertDialog.Builder(this).setMessage("Check your internet connectivity").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    new Create_DAR_task(CreateNewUserDAR.this).execute();
                                }
                            }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            }).setCancelable(false).create();
                            internet.show();
                        }
                    }
                }
                break;
            case R.id.auto_no_new:
                // With auto close off, the day count and comment are skipped here, and
                // Create_DAR_task sends them empty.
                AUTO_CLOSE = "no";
                if (define.getVisibility() == View.VISIBLE) {
                    DEFINE = define.getText().toString();
                    // In this branch the product is checked through the button text, which still
                    // reads "Product Detail" until a product is picked.
                    if (COMM_MEDIUM.contentEquals("Communication Medium") && START_TIME.contentEquals("") && END_TIME.contentEquals("") && DEFINE.contentEquals("") && REPORT.contentEquals("") && PRODUCT_ID.contentEquals("") && PRODUCT_DETAIL.contentEquals("Product Detail")) {
                        product_detail.startAnimation(animation);
                        comm_medium.startAnimation(animation);
                        starttime.startAnimation(animation);
                        enditime.startAnimation(animation);
                        define.startAnimation(animation);
                        report.startAnimation(animation);
                    } else if (PRODUCT_DETAIL.contentEquals("Product Detail")) {
                        product_detail.startAnimation(animation);
                        showToast("Select Product");
                    } else if (COMM_MEDIUM.contentEquals("Communication Medium")) {
                        comm_medium.startAnimation(animation);
                    } else if (DEFINE.contentEquals("")) {

                        define.setError("Define Communication Medium");
                        define.startAnimation(animation);
                        define.requestFocus();

                    } else if (START_TIME.contentEquals("")) {
                        starttime.startAnimation(animation);
                        starttime.requestFocus();
                    } else if (END_TIME.contentEquals("")) {
                        enditime.startAnimation(animation);
                        enditime.requestFocus();
                    } else if (REPORT.contentEquals("")) {
                        report.setError("Enter Report");
                        report.startAnimation(animation);
                        report.requestFocus();
                    } else if (PRODUCT_DETAIL.contentEquals("Product Detail")) {
                        product_detail.setError("Set Product");
                    }
                    if (!COMM_MEDIUM.contentEquals("Communication Medium") && !DEFINE.contentEquals("") && !START_TIME.contentEquals("") && !END_TIME.contentEquals("") && !REPORT.contentEquals("") && !PRODUCT_ID.contentEquals("")) {
                        if (ConnectionDetector.isConnectintoInternet()) {
                            new Create_DAR_task(this).execute();
                        } else {
                            AlertDialog internet = new AlertDialog.Builder(CreateNewUserDAR.this).setMessage("Check your internet connectivity").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry here starts the task only when PRODUCT_ID is
                                    // non-empty.
                                    if (!PRODUCT_ID.isEmpty()){
                                        new Create_DAR_task(CreateNewUserDAR.this).execute();
                                    }
                                }
                            }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            }).setCancelable(false).create();
                            internet.show();
                        }
                    }
                } else {
                    // This branch has the fewest checks: no define text and no auto close fields.
                    if (COMM_MEDIUM.contentEquals("Communication Medium") && START_TIME.contentEquals("") && END_TIME.contentEquals("") && REPORT.contentEquals("") && PRODUCT_ID.contentEquals("")) {
                        product_detail.startAnimation(animation);
                        comm_medium.startAnimation(animation);
                        starttime.startAnimation(animation);
                        enditime.startAnimation(animation);
                        report.startAnimation(animation);
                    } else if (PRODUCT_ID.contentEquals("")) {
                        product_detail.startAnimation(animation);
                        showToast("Select Product");
                    } else if (COMM_MEDIUM.contentEquals("Communication Medium")) {
                        comm_medium.startAnimation(animation);
                    } else if (START_TIME.contentEquals("")) {
                        starttime.startAnimation(animation);
                        starttime.requestFocus();
                    } else if (END_TIME.contentEquals("")) {
                        enditime.startAnimation(animation);
                        enditime.requestFocus();
                    } else if (REPORT.contentEquals("")) {
                        report.setError("Enter Report");
                        report.startAnimation(animation);
                        report.requestFocus();
                    }
                    if (!COMM_MEDIUM.contentEquals("Communication Medium") && !START_TIME.contentEquals("") && !END_TIME.contentEquals("") && !REPORT.contentEquals("") && !PRODUCT_ID.contentEquals("")) {
                        if (ConnectionDetector.isConnectintoInternet()) {
                            new Create_DAR_task(CreateNewUserDAR.this).execute();
                        } else {
                            AlertDialog internet = new AlertDialog.Builder(this).setMessage("Check your internet connectivity").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    new Create_DAR_task(CreateNewUserDAR.this).execute();
                                }
                            }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            }).setCancelable(false).create();
                            internet.show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fetches reference lists for the login and stores them locally. onPreExecute prepares the
     * progress dialog and the MyConnection that doInBackground uses. onPostExecute only dismisses
     * the dialog, so lists this activity has already loaded are not reloaded.
     */
    class Miscellaneous_task extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Activity activity;

        public Miscellaneous_task(Activity mActivity) {
            activity = mActivity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            height = getResources().getDisplayMetrics().heightPixels;
            myConnection = new MyConnection(CreateNewUserDAR.this);
            progressDialog = new ProgressDialog(CreateNewUserDAR.this);
            // requestFeature must come before show(), because window features cannot be requested
            // once content is set; gravity and the vertical offset are applied after show().
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please wait while fetching data");
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wmLayoutParams = progressDialog.getWindow().getAttributes();
            wmLayoutParams.y = height / 5; //For setting dialog Y position using height
            progressDialog.getWindow().setAttributes(wmLayoutParams);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Both ids are sent as Base64 of their UTF-8 bytes, as in Create_DAR_task.
                byte[] data = loginid.getBytes("UTF-8");
                String login_base64 = Base64.encode(data);
                String gcm_base64 = Base64.encode(gcm_id.getBytes("UTF-8"));

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(preferences.getString("dar") + "value_dar.php");

                List<NameValuePair> lisValuePairs = new ArrayList<>();
                lisValuePairs.add(new BasicNameValuePair("login_id", login_base64));
                lisValuePairs.add(new BasicNameValuePair("gcm_id", gcm_base64));
                httpPost.setEntity(new UrlEncodedFormEntity(lisValuePairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream inputStream = httpEntity.getContent();
                response = BufferReaderMaker.readContentFromIS(inputStream);
                // A response that parses to anything other than a JSON object, such as an array or
                // plain text, is ignored and nothing is stored.
                if (response != null) {
                    Object json = new JSONTokener(response).nextValue();
                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONArray throws when a key is missing, which ends the parse there;
                        // rows inserted for earlier keys stay in the database. Inside each array,
                        // optString yields "" for a missing id or name.
                        JSONArray jsonArray_product = jsonObject.getJSONArray("product");
                        for (int i = 0; i < jsonArray_product.length(); i++) {
                            JSONObject jsonObject_product = jsonArray_product.getJSONObject(i);
                            String id = jsonObject_product.optString("product_id");
                            String name = jsonObject_product.optString("product_name");
                            myConnection.product_insert(id, name);
                        }
                        JSONArray jsonArray_company_type_domain = jsonObject.getJSONArray("CompanyTypeDomain");
                        for (int i = 0; i < jsonArray_company_type_domain.length(); i++) {
                            JSONObject jsonObject_product = jsonArray_company_type_domain.getJSONObject(i);
                            String id = jsonObject_product.optString("buisness_id");
                            String name = jsonObject_product.optString("company_type_domain");
                            myConnection.company_insert(id, name);
                        }
                        JSONArray jsonArray_designation = jsonObject.getJSONArray("Designation");
                        for (int i = 0; i < jsonArray_designation.length(); i++) {
                            JSONObject jsonObject_product = jsonArray_designation.getJSONObject(i);
                            String id = jsonObject_product.optString("designation_id");
                            String name = jsonObject_product.optString("designation_name");
                            myConnection.desig_insert(id, name);
                        }
                        // Keys must match the server's names exactly, including spaces and the
                        // colon.
                        JSONArray jonJsonArray_comm_medium = jsonObject.getJSONArray("Communication: Medium");
                        for (int i = 0; i < jonJsonArray_comm_medium.length(); i++) {
                            JSONObject jsonObject_product = jonJsonArray_comm_medium.getJSONObject(i);
                            String id = jsonObject_product.optString("id");
                            String name = jsonObject_product.optString("comm_medium");
                            myConnection.medium_insert(id, name);
                        }

                        JSONArray jsonArray_calltype = jsonObject.getJSONArray("Call type");
                        for (int i = 0; i < jsonArray_calltype.length(); i++) {
                            JSONObject jsonObject_call_type = jsonArray_calltype.getJSONObject(i);
                            String id = jsonObject_call_type.optString("id");
                            String name = jsonObject_call_type.optString("call_type_name");
                            myConnection.call_type_inser(id, name);
                        }
                    }
                }
            } catch (ConnectTimeoutException e) {
                CreateNewUserDAR.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(CreateNewUserDAR.this, NoInternet.class);
                        intent.putExtra("activity", "DAR");
                        startActivity(intent);
                    }
                });
            } catch (UnknownHostException e) {
                CreateNewUserDAR.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent(CreateNewUserDAR.this, NoInternet.class);
                        intent.putExtra("activity", "DAR");
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reached on every outcome, because doInBackground catches its own exceptions, so the
            // dialog is always dismissed.
            progressDialog.dismiss();
        }
    }

    // Submits the new DAR to the server and shows the result
    class Create_DAR_task extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * Context handed to the location lookup and to the error dialogs; the retry tasks those
         * dialogs receive are built with the same context.
         */
        Context activity;

        public Create_DAR_task(Context activity) {
            this.activity = activity;
        }

        /**
         * The progress dialog cannot be cancelled and stays up until onPostExecute, which blocks
         * further input during the post.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CreateNewUserDAR.this);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared first so that a failed attempt leaves response null, and onPostExecute shows
            // nothing left over from an earlier run.
            responseArray = null;
            response = null;
            statuscode = 0;

            LatLngDARCreation lat_lngDARCreation = new LatLngDARCreation();
            // Looper.prepare may run only once per thread, and AsyncTask reuses pool threads, so
            // it is called only when this thread has no Looper yet.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            String lat_dar_location = null, lon_dar_location = null;

            try {
                // With a position, lat and lon carry Base64 of the decimal strings; for example,
                // 12.5 becomes Base64 of "12.5".
                LatLng current_address = lat_lngDARCreation.getLatLong(activity);
                if (current_address != null) {
                    byte[] data = (String.valueOf(current_address.latitude).getBytes("UTF-8"));
                    lat_dar_location = Base64.encode(data);
                    lon_dar_location = Base64.encode(String.valueOf(current_address.longitude).getBytes());

                } else {
                    // Without a position, lat and lon both carry the same Base64 label for the
                    // device location mode; sensors-only sends the same label as off, and a mode
                    // not listed leaves both null. getInt throws when the setting is absent, and
                    // the generic catch turns that into the failure toast.
                    int locationMode = Settings.Secure.getInt(getContentResolver(),
                            Settings.Secure.LOCATION_MODE);

                    switch (locationMode) {
                        case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                            byte[] data3 = ("LOCATION_MODE_HIGH_ACCURACY".getBytes());
                            lat_dar_location = Base64.encode(data3);
                            lon_dar_location = Base64.encode(data3);
                            break;
                        case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                            byte[] data2 = ("LOCATION_MODE_OFF".getBytes("UTF-8"));
                            lat_dar_location = Base64.encode(data2);
                            lon_dar_location = Base64.encode(data2);
                            break;
                        case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                            byte[] data1 = ("LOCATION_MODE_BATTERY_SAVING".getBytes("UTF-8"));
                            lat_dar_location = Base64.encode(data1);
                            lon_dar_location = Base64.encode(data1);
                            break;
                        case Settings.Secure.LOCATION_MODE_OFF:
                            byte[] d = ("LOCATION_MODE_OFF".getBytes("UTF-8"));
                            lat_dar_location = Base64.encode(d);
                            lon_dar_location = Base64.encode(d);
                            break;
                    }
                }

                // Each value below is Base64 of its UTF-8 bytes. Any field still null throws here,
                // the generic catch handles it, and no post is made.
                byte[] data = loginid.getBytes("UTF-8");
                String login_base64 = Base64.encode(data);

                String gcm_base64 = Base64.encode(gcm_id.getBytes("UTF-8"));
                String dar_titile_base64 = Base64.encode(DAR_TITLE.getBytes("UTF-8"));
                String customertype_base64 = Base64.encode(customer_type.getBytes("UTF-8"));
                String dar_base64 = Base64.encode(dar.getBytes("UTF-8"));
                String CNAME_base64 = Base64.encode(COMAPNY_NAME.getBytes("UTF-8"));
                String email_base64 = Base64.encode(EMAIL.getBytes("UTF-8"));
                String phone_base64 = Base64.encode(CUSTOMER_PHONE.getBytes("UTF-8"));
                String address_base64 = Base64.encode(ADDRESS.getBytes("UTF-8"));
                String city_base64 = Base64.encode(CITY.getBytes("UTF-8"));
                String state_base64 = Base64.encode(STATE.getBytes("UTF-8"));
                String country_bas64 = Base64.encode(COUNTRY.getBytes("UTF-8"));
                String designation_base64 = Base64.encode(DESIGNATION_ID.getBytes("UTF-8"));
                String Cust_name_base64 = Base64.encode(CUSTOMER_NAME.getBytes("UTF-8"));
                String product_base64 = Base64.encode(PRODUCT_ID.getBytes("UTF-8"));
                String comm_base64 = Base64.encode(MEDIUM_ID.getBytes("UTF-8"));
                String domain_base64 = Base64.encode(DOMAIN_ID.getBytes("UTF-8"));
                String report_base64 = Base64.encode(REPORT.getBytes("UTF-8"));
                String stat_base64 = Base64.encode(STATUS.getBytes("UTF-8"));
                String auto_close = Base64.encode(AUTO_CLOSE.getBytes("UTF-8"));
                String catBase64 = Base64.encode(cat_id.getBytes("UTF-8"));
                // The function name comes from the string resource DAR_create_dar.
                String funBase64 = Base64.encode(getResources().getString(R.string.DAR_create_dar).getBytes("UTF-8"));
                String moduleBase64 = Base64.encode(module_id.getBytes("UTF-8"));
                data = Approval.getBytes("UTF-8");
                appp_base64 = Base64.encode(data);
                String conver_base64 = Base64.encode(convert.getBytes("UTF-8"));

                // The day count and comment are encoded only when auto close is on, and the custom
                // medium text only for "Other"; the same tests below decide whether each is sent
                // or left empty.
                if (AUTO_CLOSE.contentEquals("yes")) {
                    data = DEFINE_COMMENT.getBytes("UTF-8");
                    coment_base64 = Base64.encode(data);
                    data = NO_DAYS.getBytes("UTF-8");
                    days_base64s = Base64.encode(data);
                }
                if (COMM_MEDIUM.contentEquals("Other")) {
                    data = DEFINE.getBytes("UTF-8");
                    defiine_medium_base64 = Base64.encode(data);
                }
                // The form is posted to DARurl itself. The list fetch posts to the module directory
                // (preference "dar") plus "value_dar.php".
                URL Url = new URL(DARurl);
                // Add your data
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                // Parameter names are the server's. Phone and email are sent twice, as company
                // contact (ccontact, cemail) and as person contact (pcontact, pemail); cfax,
                // cweblink, pfax and user_id are sent empty.
                nameValuePairs.add(new BasicNameValuePair("login_id", login_base64));
                nameValuePairs.add(new BasicNameValuePair("gcm_id", gcm_base64));
                nameValuePairs.add(new BasicNameValuePair("dar", dar_base64));
                nameValuePairs.add(new BasicNameValuePair("dartitle", dar_titile_base64));
                nameValuePairs.add(new BasicNameValuePair("customer_type", customertype_base64));
                nameValuePairs.add(new BasicNameValuePair("cname", CNAME_base64));
                nameValuePairs.add(new BasicNameValuePair("ctype", domain_base64));
                nameValuePairs.add(new BasicNameValuePair("ccontact", phone_base64));
                nameValuePairs.add(new BasicNameValuePair("cemail", email_base64));
                nameValuePairs.add(new BasicNameValuePair("cfax", ""));
                nameValuePairs.add(new BasicNameValuePair("cweblink", ""));
                nameValuePairs.add(new BasicNameValuePair("pfax", ""));
                nameValuePairs.add(new BasicNameValuePair("caddress", address_base64));
                nameValuePairs.add(new BasicNameValuePair("ccity", city_base64));
                nameValuePairs.add(new BasicNameValuePair("cstate", state_base64));
                nameValuePairs.add(new BasicNameValuePair("ccountry", country_bas64));
                nameValuePairs.add(new BasicNameValuePair("pname", Cust_name_base64));
                nameValuePairs.add(new BasicNameValuePair("pdesignation", designation_base64));
                nameValuePairs.add(new BasicNameValuePair("pcontact", phone_base64));
                nameValuePairs.add(new BasicNameValuePair("pemail", email_base64));
                nameValuePairs.add(new BasicNameValuePair("product_id", product_base64));
                // Start and end times are sent as displayed text, such as "1:07 PM", without
                // Base64.
                nameValuePairs.add(new BasicNameValuePair("cstarttme", START_TIME));
                nameValuePairs.add(new BasicNameValuePair("cendtme", END_TIME));
                nameValuePairs.add(new BasicNameValuePair("commtype", comm_base64));
                nameValuePairs.add(new BasicNameValuePair("lat", lat_dar_location));
                nameValuePairs.add(new BasicNameValuePair("lon", lon_dar_location));
                nameValuePairs.add(new BasicNameValuePair("function", funBase64));
                nameValuePairs.add(new BasicNameValuePair("cat_id", catBase64));
                nameValuePairs.add(new BasicNameValuePair("module_id", moduleBase64));
                if (COMM_MEDIUM.contentEquals("Other")) {
                    nameValuePairs.add(new BasicNameValuePair("comdefine", defiine_medium_base64));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("comdefine", ""));
                }
                nameValuePairs.add(new BasicNameValuePair("autoclose", auto_close));
                if (AUTO_CLOSE.contentEquals("yes")) {
                    nameValuePairs.add(new BasicNameValuePair("ddays", days_base64s));
                    nameValuePairs.add(new BasicNameValuePair("dcomment", coment_base64));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("ddays", ""));
                    nameValuePairs.add(new BasicNameValuePair("dcomment", ""));
                }
                nameValuePairs.add(new BasicNameValuePair("apprqd", appp_base64));
                nameValuePairs.add(new BasicNameValuePair("report", report_base64));
                nameValuePairs.add(new BasicNameValuePair("darstatus", stat_base64));
                nameValuePairs.add(new BasicNameValuePair("convert_into", conver_base64));
                nameValuePairs.add(new BasicNameValuePair("user_id", ""));

                // Logs only the parameter names, not their values.
                for (int i = 0; i < nameValuePairs.size(); i++) {
                    Log.e("list values:::", nameValuePairs.get(i).getName());
                }
                ApiCallingclass apiCallingclass = new ApiCallingclass();
                // callApi returns two strings: element 0 is the body and element 1 the status
                // code, parsed with Integer.valueOf, which throws on non-numeric text.
                responseArray = apiCallingclass.callApi(nameValuePairs, Url);
                response = responseArray[0];
                statuscode = Integer.valueOf(responseArray[1]);
            } catch (final UnknownHostException ex) {
                CreateNewUserDAR.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ErrorDialog errorDialog = new ErrorDialog(CreateNewUserDAR.this);
                        errorDialog.randoMessageDialog(activity, ex.getMessage(), loginid, "", new Create_DAR_task(activity));
                    }
                });
            } catch (final ConnectTimeoutException e) {
                CreateNewUserDAR.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ErrorDialog errorDialog = new ErrorDialog(CreateNewUserDAR.this);
                        errorDialog.randoMessageDialog(activity, e.getMessage(), loginid, "", new Create_DAR_task(activity));
                    }
                });
            } catch (Exception e) {
                // Any other failure, such as a null field or a bad status string, is logged and
                // reported with a toast.
                e.printStackTrace();
                CreateNewUserDAR.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CreateNewUserDAR.this, "DAR could not be created", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }

        /**
         * Dismisses the progress dialog and then acts only on a non-null response. A JSON object
         * is read for its message: the exact success text opens a dialog whose Ok starts
         * DARListActivity, while any other message, or a fallback when it is empty, appears in a
         * plain dialog. Non-object JSON, plain text or a parse error goes to ErrorDialog.Dialog
         * with the status code, the raw body and a new task for retrying.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            String message;
            if (response!=null) {
                try {
                    // nextValue returns a String, JSONArray or other value when the body is not an
                    // object, which sends it to the else branch.
                    Object json = new JSONTokener(response).nextValue();
                    if (json instanceof JSONObject) {

                        // optString returns "" when message is missing, which selects the fallback
                        // text below.
                        message = new JSONObject(response).optString("message");
                        // The success test is an exact, case-sensitive text match.
                        if (message.contentEquals("Dar Created Successfully")) {
                            AlertDialog.Builder response_dialog = new AlertDialog.Builder(CreateNewUserDAR.this);
                            response_dialog.setMessage(message);
                            response_dialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Opens the list without finishing this activity.
                                    startActivity(new Intent(CreateNewUserDAR.this, DARListActivity.class));
                                    dialog.cancel();
                                    overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
                                }
                            });
                            AlertDialog create_dialog = response_dialog.create();
                            create_dialog.show();
                            create_dialog.setCancelable(false);
                        } else {
                            new AlertDialog.Builder(CreateNewUserDAR.this)
                                    .setMessage(message.contentEquals("") ? "Unable to create DAR" : message)
                                    .setNeutralButton("Ok", null).create().show();
                        }
                    } else {
                        ErrorDialog errorDialog = new ErrorDialog(CreateNewUserDAR.this);
                        errorDialog.Dialog(activity, statuscode, response, loginid, "", new Create_DAR_task(activity));
                    }
                } catch (Exception e) {
                    ErrorDialog errorDialog = new ErrorDialog(CreateNewUserDAR.this);
                    errorDialog.Dialog(activity, statuscode, response, loginid, "", new Create_DAR_task(activity));
                }
            }
        }
    }

    /**
     * Stores a picker result; dialogType matches the number given to AlertDialogManager in
     * onClick. Domain, product and designation keep their ids for the request. Country keeps only
     * the button text, which onOptionsItemSelected reads into COUNTRY.
     */
    @Override
    public void onItemSelected(int dialogType, String itemId, String itemName) {
        switch (dialogType) {
            case 0:
                comany_type.setText(itemName);
                DOMAIN_ID = itemId;
                break;
            case 1:
                product_detail.setText(itemName);
                PRODUCT_DETAIL = itemName;
                PRODUCT_ID = itemId;
                break;
            case 2:
                country.setText(itemName);
                break;
            case 3:
                Designation.setText(itemName);
                DESIGNATION_ID = itemId;
                break;
        }
    }
}
