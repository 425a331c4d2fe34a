package com.draterio.smart_crms.activities.dar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.interfaces.DialogCallBack;
import com.draterio.smart_crms.model.ticketingportal.DialogItemModel;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;
import com.draterio.smart_crms.view.AlertDialogManager;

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

/**
 * Edit screen for the company or contact person attached to one DAR entry. It loads the current
 * values from the darComplete endpoint and lets the user edit them and pick a domain or
 * designation. It then posts the changes to the same endpoint.
 */
public class UpdateDARDetails extends BaseActivity implements View.OnClickListener,
        DialogCallBack {

    private SQLiteDatabase sqLiteDatabase;
    private MyConnection myConnection;
    private MyDatabase myDatabase;
    private TextView title1;
    private EditText name, address, contact_no, Email, city, state;
    private Button update, designation;
    private String gcm_id, login_id, dar_id, response, NAME, CONTACT_NO,
            ADDRESS, ENAIL, info_type, title, STATE, CITY, cat_id, url,
            DARurl;

    private Dialog dialog;
    private Preferences preferences;
    private Animation animation;
    private String find_company = "company_detail",
            find_person = "contact_person_detail";
    private AlertDialog desig_domain_dialog;
    private String data_base64, state_base64, add_base64,
            desi_domain_id_updated, module_id = "3";
    private ArrayList<DialogItemModel> domain_data, desig_data;
    private String DESIG_DOMAIN;
    private String[] responseArray;
    private int statusCode;
    private Toolbar toolbar;

    private int num_rows;
    private String count;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy needs the wrapped context here so its fonts apply to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar up arrow, closes the screen.
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_information_dialog);
        preferences = Preferences.getInstance(this);
        animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/Humanst521_Lt_BT_Light.ttf");
        // /////////////////////////////////////////ToolBar/////////////////////////
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        // The up icon is set only from KitKat (API 19) on. On older versions this code sets none.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setTypeface(face);

        // /////////////////////////////////////////Login Id/////////////////////////////////////////////
        login_id = preferences.getString("login_id");
        gcm_id = preferences.getString("reg_id");
        cat_id = preferences.getString("cat_id");
        url = preferences.getString("url");
        DARurl = preferences.getString("darComplete");
        Bundle extra = getIntent().getExtras();
        // The launching intent must carry the extras "dar_id", "info_type" and "TITLE". Without
        // extras, getExtras() returns null and onCreate throws here.
        dar_id = extra.getString("dar_id");
        // info_type is expected to be exactly "company" or "person". onCreate tests for "person",
        // while onClick and both tasks test for "company". Either of those two values therefore
        // picks the same layout and the same request everywhere.
        info_type = extra.getString("info_type");
        title = extra.getString("TITLE");
        title1.setText(title);

        myConnection = new MyConnection(this);
        myDatabase = new MyDatabase(this);
        sqLiteDatabase = myDatabase.getReadableDatabase();

        name = (EditText) findViewById(R.id.edit_update_compnay_name);
        name.setTypeface(face);
        if (info_type.contentEquals("person"))
            name.setHint("Person Name");
        else name.setHint("Company Name");
        contact_no = (EditText) findViewById(R.id.edit_update_contact);
        contact_no.setTypeface(face);
        address = (EditText) findViewById(R.id.Address_update);
        address.setTypeface(face);
        Email = (EditText) findViewById(R.id.edit_update_email);
        Email.setTypeface(face);
        city = (EditText) findViewById(R.id.edit_update_city);
        city.setTypeface(face);
        state = (EditText) findViewById(R.id.edit_update_state);
        state.setTypeface(face);
        if (info_type.contentEquals("person")) {
            address.setVisibility(View.GONE);
            city.setVisibility(View.GONE);
            state.setVisibility(View.GONE);
        }
        designation = (Button) findViewById(R.id.Comapny_domains);
        designation.setTypeface(face);
        update = (Button) findViewById(R.id.button_update);
        update.setTypeface(face);

        update.setOnClickListener(this);
        designation.setOnClickListener(this);

        // If the device is offline at start, nothing loads until Retry is pressed.
        if (ConnectionDetector.isConnectintoInternet()) {
            new Getinfo_task().execute();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("Check your internet connectivity")
                    .setPositiveButton("Retry",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Retry starts the load without checking connectivity again.
                                    new Getinfo_task().execute();
                                }
                            })
                    .setNegativeButton("Exit",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Exit only dismisses this dialog. The activity stays open
                                    // with empty fields and no request is made.
                                    dialog.cancel();
                                }
                            }).setCancelable(false).create();
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
        super.onDestroy();
    }

    @Override
    public void onItemSelected(int dialogType, String itemId, String item) {
        // Both list types store the chosen id in desi_domain_id_updated. It is sent as "ctype" for
        // a company and as "pdesignation" for a person.
        switch (dialogType) {
            case 0:
                designation.setText(item);
                desi_domain_id_updated = itemId;
                break;
            case 1:
                designation.setText(item);
                desi_domain_id_updated = itemId;

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Comapny_domains:
                // A person gets the designation_display list with type 1. Any other info_type
                // (a company) gets the company_display list of domains with type 0.
                if (info_type.contentEquals("person")) {
                    desig_data = myConnection.designation_display();
                    new AlertDialogManager(this, 1,
                            "Select Designation", desig_data, this);
                } else {
                    domain_data = myConnection.company_display();
                    new AlertDialogManager(this, 0, "Select Domain",
                            domain_data, this);
                }
                break;
            case R.id.button_update:
                if (desi_domain_id_updated == null) {
                    Toast.makeText(this, info_type.contentEquals("person") ? "Select Designation" : "Select Domain", Toast.LENGTH_SHORT).show();
                    designation.startAnimation(animation);
                    break;
                }
                if (info_type.contentEquals("company")) {
                    NAME = name.getText().toString();
                    CONTACT_NO = contact_no.getText().toString();
                    ADDRESS = address.getText().toString();
                    ENAIL = Email.getText().toString();
                    CITY = city.getText().toString();
                    STATE = state.getText().toString();
                    // This branch is taken only when every field is empty, since an empty email
                    // never matches the pattern. It only shakes the fields and sets no error text.
                    // A partly filled form goes to the per-field checks below.
                    if (NAME.contentEquals("")
                            && CONTACT_NO.contentEquals("")
                            && CONTACT_NO.length() < 10
                            && ADDRESS.contentEquals("")
                            && ENAIL.contentEquals("")
                            && !android.util.Patterns.EMAIL_ADDRESS
                            .matcher(ENAIL).matches()
                            && CITY.contentEquals("") & STATE.contentEquals("")) {
                        name.startAnimation(animation);
                        contact_no.startAnimation(animation);
                        address.startAnimation(animation);
                        Email.startAnimation(animation);
                        city.startAnimation(animation);
                        state.startAnimation(animation);

                    } else {
                        if (NAME.contentEquals("")) {
                            name.setError("This field Required");
                            name.startAnimation(animation);
                        }
                        if (CONTACT_NO.contentEquals("")
                                || CONTACT_NO.length() < 10) {
                            contact_no.setError("This field Required");
                            contact_no.startAnimation(animation);
                        }
                        if (ADDRESS.contentEquals("")) {
                            address.setError("This field Required");
                            address.startAnimation(animation);
                        }
                        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(ENAIL)
                                .matches()) {
                            Email.setError("Invalid Email");
                            Email.startAnimation(animation);
                        }
                        if (CITY.contentEquals("")) {
                            city.setError("This field Required");
                            city.startAnimation(animation);
                        }
                        if (STATE.contentEquals("")) {
                            state.setError("This field Required");
                            state.startAnimation(animation);
                        }
                        // Sending requires every shown field to pass: non-empty name, address,
                        // city and state, a contact number of at least 10 characters, and an email
                        // matching Patterns.EMAIL_ADDRESS. Any characters count toward the length,
                        // so "12345abcde" passes.
                        if (!NAME.contentEquals("")
                                && !ADDRESS.contentEquals("")
                                && !CITY.contentEquals("")
                                && !STATE.contentEquals("")
                                && CONTACT_NO.length() >= 10
                                && android.util.Patterns.EMAIL_ADDRESS
                                .matcher(ENAIL).matches()) {

                            if (ConnectionDetector.isConnectintoInternet()) {
                                new update_info_task(this).execute();

                            } else {
                                AlertDialog dialog = new AlertDialog.Builder(this)
                                        .setMessage("Check your internet connectivity")
                                        .setPositiveButton("Retry",
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        // Retry sends the update without checking
                                                        // connectivity again.
                                                        new update_info_task(UpdateDARDetails.this).execute();
                                                    }
                                                })
                                        .setNegativeButton("Exit",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        dialog.cancel();
                                                    }
                                                }).setCancelable(false).create();
                                dialog.show();
                            }
                        }
                    }
                } else {
                    NAME = name.getText().toString();
                    CONTACT_NO = contact_no.getText().toString();
                    ENAIL = Email.getText().toString();
                    if (NAME.contentEquals("")
                            && CONTACT_NO.contentEquals("")
                            && CONTACT_NO.length() < 10
                            && ENAIL.contentEquals("")
                            && !android.util.Patterns.EMAIL_ADDRESS
                            .matcher(ENAIL).matches()) {
                        name.startAnimation(animation);
                        contact_no.startAnimation(animation);
                        Email.startAnimation(animation);

                    } else {
                        if (NAME.contentEquals("")) {
                            name.setError("This field Required");
                            name.startAnimation(animation);
                        }
                        if (CONTACT_NO.contentEquals("")
                                || CONTACT_NO.length() < 10) {
                            contact_no.setError("This field Required");
                            contact_no.startAnimation(animation);
                        }
                        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(ENAIL)
                                .matches()) {
                            Email.setError("Invalid Email");
                            Email.startAnimation(animation);
                        }
                        // A person needs only a name, a contact number of 10 or more characters
                        // and a valid email. Address, city and state are hidden for persons and
                        // not sent.
                        if (!NAME.contentEquals("")
                                && CONTACT_NO.length() >= 10
                                && android.util.Patterns.EMAIL_ADDRESS.matcher(ENAIL).matches()) {
                            if (ConnectionDetector.isConnectintoInternet()) {
                                new update_info_task(this).execute();

                            } else {
                                AlertDialog dialog = new AlertDialog.Builder(this)
                                        .setMessage("Check your internet connectivity")
                                        .setPositiveButton("Retry",
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        new update_info_task(UpdateDARDetails.this).execute();
                                                    }
                                                })
                                        .setNegativeButton("Exit",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        dialog.cancel();
                                                    }
                                                }).setCancelable(false).create();
                                dialog.show();
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Loads the current record for dar_id and fills the form. It runs on start, and again from
     * Retry or the error dialogs.
     */
    class Getinfo_task extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            response = null;
            responseArray = null;


            try {
                byte[] data = login_id.getBytes("UTF-8");
                // Every parameter is sent as Base64 of its UTF-8 bytes. For example, module_id "3"
                // (byte 0x33) is sent as "Mw==".
                String login_base64 = Base64.encode(data);
                byte[] data3 = gcm_id.getBytes("UTF-8");
                String gcm_base74 = Base64.encode(data3);
                // Charset names are case-insensitive, so "UTf-8" resolves to UTF-8.
                byte[] data4 = dar_id.getBytes("UTf-8");
                String dar_base64 = Base64.encode(data4);
                byte[] data7 = cat_id.getBytes("UTF-8");
                String catBase64 = Base64.encode(data7);
                byte[] data8 = getResources().getString(R.string.DAR_view_edit_dar).getBytes("UTF-8");
                String funBase64 = Base64.encode(data8);
                byte[] data9 = module_id.getBytes("UTF-8");
                String moduleBase64 = Base64.encode(data9);
                URL Url = new URL(DARurl);
                List<NameValuePair> list = new ArrayList<>();
                list.add(new BasicNameValuePair("login_id", login_base64));
                list.add(new BasicNameValuePair("gcm_id", gcm_base74));
                // The load request posts the DAR id under "customer_id", while the update request
                // posts it under "dar_id".
                list.add(new BasicNameValuePair("customer_id", dar_base64));
                // The function name comes from the string resource DAR_view_edit_dar. The update
                // uses DAR_view_update against the same darComplete URL.
                list.add(new BasicNameValuePair("function", funBase64));
                list.add(new BasicNameValuePair("cat_id", catBase64));
                list.add(new BasicNameValuePair("module_id", moduleBase64));

                try {
                    ApiCallingclass apiCallingclass = new ApiCallingclass();
                    responseArray = apiCallingclass.callApi(list, Url);
                    // response is assigned before the status code is parsed. If responseArray[1]
                    // is not an integer, response is still set and statusCode keeps its previous
                    // value (0 if never set).
                    response = responseArray[0];
                    statusCode = Integer.valueOf(responseArray[1]);

                } catch (final UnknownHostException ex) {
                    // A fresh Getinfo_task is passed because an AsyncTask runs only once. response
                    // stays null, so onPostExecute only dismisses the progress dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorDialog errorDialog = new ErrorDialog(UpdateDARDetails.this);
                            errorDialog.randoMessageDialog(UpdateDARDetails.this, ex.getMessage(), login_id, "", new Getinfo_task());
                        }
                    });

                } catch (final ConnectTimeoutException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorDialog errorDialog = new ErrorDialog(UpdateDARDetails.this);
                            errorDialog.randoMessageDialog(UpdateDARDetails.this, e.getMessage(), login_id, "", new Getinfo_task());
                        }
                    });

                } catch (final SocketException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorDialog errorDialog = new ErrorDialog(UpdateDARDetails.this);
                            errorDialog.randoMessageDialog(UpdateDARDetails.this, e.getMessage(), login_id, "", new Getinfo_task());
                        }
                    });

                }
            } catch (final Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ErrorDialog errorDialog = new ErrorDialog(UpdateDARDetails.this);
                        errorDialog.randoMessageDialog(UpdateDARDetails.this, e.getMessage(), login_id, "", new Getinfo_task());
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // dialog is a shared field that both tasks overwrite in onPreExecute. It refers to the
            // progress dialog of whichever task started last.
            dialog.dismiss();
            // A null response means the call failed or never ran. Any error was already shown from
            // doInBackground.
            if (response != null) {
                try {
                    // The tokenizer is used only to see whether the body is a JSON object.
                    // Anything else, such as an array, a bare string or a number, goes to the
                    // status-code error dialog.
                    Object json = new JSONTokener(response).nextValue();
                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response);
                        if (info_type.contentEquals("company")) {
                            // getJSONObject throws if the key is missing, which lands in the
                            // JSONException handler below. optString gives "" for absent fields,
                            // so they just show blank. Keys are matched exactly as written,
                            // including "comapny_email".
                            JSONObject json_data = jsonObject.getJSONObject("view_company_detail");
                            name.setText(json_data.optString("company_name"));
                            contact_no.setText(json_data.optString("company_contact"));
                            address.setText(json_data.optString("company_address"));
                            Email.setText(json_data.optString("comapny_email"));
                            city.setText(json_data.optString("company_city"));
                            state.setText(json_data.optString("company_state"));
                            designation.setText(json_data.optString("company_domain"));
                            // Seeding the id from the record lets Update run without reopening the
                            // list. The current domain is then sent back unchanged.
                            desi_domain_id_updated = json_data.optString("company_domain_id");
                        } else {
                            JSONObject json_data = jsonObject.getJSONObject("view_contact_person_detail");
                            name.setText(json_data.optString("cont_name"));
                            contact_no.setText(json_data.optString("con_mob"));
                            Email.setText(json_data.optString("cont_email"));
                            designation.setText(json_data.optString("designation_name"));
                            // Seeding the id from the record lets Update run without reopening the
                            // list. The current designation is then sent back unchanged.
                            desi_domain_id_updated = json_data.optString("designation_id");
                        }
                    } else {
                        ErrorDialog errorDialog = new ErrorDialog(UpdateDARDetails.this);
                        errorDialog.Dialog(UpdateDARDetails.this, statusCode, response, login_id, "", new Getinfo_task());
                    }

                } catch (JSONException e) {
                    ErrorDialog errorDialog = new ErrorDialog(UpdateDARDetails.this);
                    errorDialog.randoMessageDialog(UpdateDARDetails.this, e.getMessage(), login_id, "", new Getinfo_task());
                }
            }

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            dialog = new Dialog(UpdateDARDetails.this);
            // requestFeature must run before setContentView, or Android throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));

            LinearLayout v1 = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.dialog_progress, null);

            dialog.setContentView(v1);
            // The dialog cannot be cancelled, so the user cannot back out while the request runs.
            // Only onPostExecute closes it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }


    /**
     * Posts the edited values. activity is kept so that retries and error dialogs reuse the same
     * context.
     */
    class update_info_task extends AsyncTask<Void, Void, Void> {

        Activity activity;

        public update_info_task(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(UpdateDARDetails.this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            LinearLayout v1 = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_progress, null);
            dialog.setContentView(v1);
            // The dialog cannot be cancelled. It is closed only by the cancel at the end of
            // onPostExecute.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);

        }

        @Override
        protected Void doInBackground(Void... params) {
            response = null;
            responseArray = null;

            try {
                // These values come from the fields set at the last Update click. A retry from an
                // error dialog resends them, not whatever has been typed into the form since.
                byte[] data = NAME.getBytes("UTF-8");
                String name_base64 = Base64.encode(data);
                byte[] data1 = ENAIL.getBytes("UTF-8");
                String email_base64 = Base64.encode(data1);
                byte[] data2 = login_id.getBytes("UTF-8");
                String login_base64 = Base64.encode(data2);
                byte[] data8 = find_company.getBytes("UTF-8");
                String find_compay_base64 = Base64.encode(data8);
                byte[] data9 = find_person.getBytes("UTF-8");
                String find_person_base64 = Base64.encode(data9);
                byte[] data3 = gcm_id.getBytes("UTF-8");
                String gcm_base64 = Base64.encode(data3);
                byte[] data7 = cat_id.getBytes("UTF-8");
                String catBase64 = Base64.encode(data7);
                byte[] data10 = getResources().getString(R.string.DAR_view_update).getBytes("UTF-8");
                String funBase64 = Base64.encode(data10);
                byte[] data11 = module_id.getBytes("UTF-8");
                String moduleBase64 = Base64.encode(data11);
                // Address, city and state are encoded only for a company. These fields keep their
                // last encoded values, and only the company request reads them.
                if (info_type.contentEquals("company")) {
                    byte[] data4 = ADDRESS.getBytes("UTF-8");
                    add_base64 = Base64.encode(data4);

                    byte[] data5 = CITY.getBytes("UTF-8");
                    data_base64 = Base64.encode(data5);

                    byte[] data6 = STATE.getBytes("UTF-8");
                    state_base64 = Base64.encode(data6);
                }
                byte[] data14 = CONTACT_NO.getBytes("UTF-8");
                String contact_base64 = Base64.encode(data14);
                byte[] data12 = dar_id.getBytes("UTF-8");
                String dar_base64 = Base64.encode(data12);
                // desi_domain_id_updated is filled either from the loaded record or from a list
                // pick. The Update click does not start this task while it is still null.
                byte[] data13 = desi_domain_id_updated.getBytes("UTF-8");
                String desigdomain_id_base64 = Base64.encode(data13);
                URL Url = new URL(DARurl);
                List<NameValuePair> lisPairs = new ArrayList<NameValuePair>();

                lisPairs.add(new BasicNameValuePair("function", funBase64));
                lisPairs.add(new BasicNameValuePair("cat_id", catBase64));
                lisPairs.add(new BasicNameValuePair("module_id", moduleBase64));
                // Both requests carry login_id, gcm_id and dar_id. The other keys use a "c" prefix
                // for a company and a "p" prefix for a person. "find" carries the encoded
                // find_company or find_person string.
                if (info_type.contentEquals("company")) {
                    lisPairs.add(new BasicNameValuePair("login_id", login_base64));
                    lisPairs.add(new BasicNameValuePair("gcm_id", gcm_base64));
                    lisPairs.add(new BasicNameValuePair("dar_id", dar_base64));
                    lisPairs.add(new BasicNameValuePair("find",find_compay_base64));
                    lisPairs.add(new BasicNameValuePair("cname", name_base64));
                    lisPairs.add(new BasicNameValuePair("ctype",desigdomain_id_base64));
                    lisPairs.add(new BasicNameValuePair("caddress",add_base64));
                    lisPairs.add(new BasicNameValuePair("ccontact", contact_base64));
                    lisPairs.add(new BasicNameValuePair("cemail", email_base64));
                    lisPairs.add(new BasicNameValuePair("ccity", data_base64));
                    lisPairs.add(new BasicNameValuePair("cstate",state_base64));

                } else {
                    lisPairs.add(new BasicNameValuePair("login_id", login_base64));
                    lisPairs.add(new BasicNameValuePair("gcm_id", gcm_base64));
                    lisPairs.add(new BasicNameValuePair("dar_id", dar_base64));
                    lisPairs.add(new BasicNameValuePair("find",find_person_base64));
                    lisPairs.add(new BasicNameValuePair("pname", name_base64));
                    lisPairs.add(new BasicNameValuePair("pcontact",contact_base64));
                    lisPairs.add(new BasicNameValuePair("pemail", email_base64));
                    lisPairs.add(new BasicNameValuePair("pdesignation",desigdomain_id_base64));

                }

                try {
                    ApiCallingclass apiCallingclass = new ApiCallingclass();
                    responseArray = apiCallingclass.callApi(lisPairs, Url);
                    // response is assigned before the status code is parsed. If responseArray[1]
                    // is not an integer, the outer catch takes over with response already set and
                    // statusCode keeping its previous value (0 if never set).
                    response = responseArray[0];
                    statusCode = Integer.valueOf(responseArray[1]);

                } catch (final UnknownHostException ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An AsyncTask instance can execute only once, so every retry path
                            // hands ErrorDialog a fresh update_info_task. The failed call leaves
                            // response null, so onPostExecute only closes the progress dialog.
                            ErrorDialog errorDialog = new ErrorDialog(activity);
                            errorDialog.randoMessageDialog(activity, ex.getMessage(), login_id, "", new update_info_task(activity));
                        }
                    });

                } catch (final ConnectTimeoutException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorDialog errorDialog = new ErrorDialog(activity);
                            errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new update_info_task(activity));
                        }
                    });

                } catch (final SocketException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorDialog errorDialog = new ErrorDialog(activity);
                            errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new update_info_task(activity));
                        }
                    });

                }

            } catch (final Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ErrorDialog errorDialog = new ErrorDialog(activity);
                        errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new update_info_task(activity));
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (response != null) {
                    Object json = new JSONTokener(response).nextValue();
                    // Success needs a JSON array whose first element equals one of the two exact
                    // messages below. An empty array gives "" from optString(0) and falls into the
                    // error branch.
                    if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(response);
                        String message = jsonArray.optString(0);
                        if (message.contentEquals("Company Detail update successfully") ||
                                message.contentEquals("Update Contact Person Detail successfully")) {
                            // Pressing OK finishes the activity with the same transition as the
                            // back action.
                            AlertDialog.Builder alert = new AlertDialog.Builder(UpdateDARDetails.this);
                            alert.setMessage("Updation Successful");
                            alert.setNeutralButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            UpdateDARDetails.this.finish();
                                            UpdateDARDetails.this.overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
                                            dialog.cancel();

                                        }
                                    }).create().show();

                        } else {
                            // Any other array is shown raw in the error dialog, with a retry.
                            ErrorDialog errorDialog = new ErrorDialog(activity);
                            errorDialog.randoMessageDialog(activity, response, login_id, "", new update_info_task(activity));

                        }

                    } else {
                        ErrorDialog errorDialog = new ErrorDialog(activity);
                        errorDialog.Dialog(activity, statusCode, response, login_id, "", new update_info_task(activity));

                    }
                }
            } catch (JSONException e) {
                ErrorDialog errorDialog = new ErrorDialog(activity);
                errorDialog.randoMessageDialog(activity, e.getMessage(), login_id, "", new update_info_task(activity));
            }

            // This runs after every outcome above, including the success alert, because JSON
            // errors are caught inside the try.
            dialog.cancel();
        }
    }
}
