/*
 * Runs a two-step screen for adding a person by phone. The user picks a country ISD code from a
 * dialog and enters a number, then sends an OTP and enters it to confirm. onCreate builds the
 * country list from a string array, plus the single-choice dialog that fills ISD_CODE. onClick
 * validates input, copies it into the COUNTRY_CODE, PHONE_NUMBER and OTP fields and starts the
 * matching AsyncTask, which reads those fields on its worker thread. A ViewSwitcher moves between
 * the number view and the OTP view, and sendOTP stores the server reply in response, where null
 * signals failure.
 */
package com.draterio.smart_crms.fragments.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.dar.CountryAdapter;
import com.draterio.smart_crms.model.dar.DARListItem;
import com.draterio.smart_crms.network.BufferReaderMaker;
import com.draterio.smart_crms.prefrences.Preferences;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.kobjects.base64.Base64;

public class Invite_member_tracker extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private TextView title1;

    private Button Send_otp, Change_number, resend_otp, confirm;
    private EditText counry_code, phone_number, otp;
    private AlertDialog alertDialog;
    private ViewSwitcher viewSwitcher;

    /**
     * Request state shared with the inner tasks. url and DARurl come from Preferences; the others
     * are set in onClick just before a task starts.
     */
    private String url, response, DARurl, OTP, COUNTRY_CODE, PHONE_NUMBER;
    private Animation animation;
    /**
     * Set only by the country dialog. It stays null until a country is chosen, which onClick
     * treats as no code.
     */
    private String ISD_CODE;

    private ArrayList<DARListItem> dar_List_Items;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fully dims whatever lies behind this window; the attributes are set before
        // super.onCreate and setContentView.
        getWindow().getAttributes().dimAmount = 1.0f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_tracker_invite_member_tracker);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);

        // The up-arrow icon is set only on KitKat and newer; older devices keep the toolbar
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setText("Add People");
        title1.setTypeface(tf);

        // Both addresses are read once here, so changes made after onCreate are not seen. sendOTP
        // posts to DARurl when url is non-empty.
        url = Preferences.getInstance(this).getString("url");
        DARurl = Preferences.getInstance(this).getString("darComplete");

        animation = AnimationUtils.loadAnimation(this, R.anim.shake);

        Send_otp = (Button)findViewById(R.id.button_send_OTP_tracker);
        Change_number = (Button)findViewById(R.id.button_chnage_number_tracker);
        resend_otp = (Button)findViewById(R.id.button_resend_OTP_tracker);
        confirm = (Button)findViewById(R.id.button_Confirm_tracker);

        counry_code = (EditText)findViewById(R.id.text_country_code_tracker);
        phone_number = (EditText)findViewById(R.id.edit_phone_numer_tracker);

        viewSwitcher = (ViewSwitcher)findViewById(R.id.viewSwitcher_tracker);

        otp = (EditText)findViewById(R.id.edit_OTP_tracker);

        Send_otp.setOnClickListener(this);
        counry_code.setOnClickListener(this);
        Change_number.setOnClickListener(this);
        resend_otp.setOnClickListener(this);
        confirm.setOnClickListener(this);

        dar_List_Items = new ArrayList<>();
        // Each array entry must hold at least three comma-separated fields, passed to DARListItem
        // in the order 1, 2, 0. An entry with fewer fields throws ArrayIndexOutOfBoundsException
        // and stops onCreate.
        String[] country_code = getResources().getStringArray(R.array.CountryCodes);
        for (int i=0; i<country_code.length; i++){
            String[] item = country_code[i].split(",");
            DARListItem dar_List_Item = new DARListItem(item[1], item[2], item[0]);
            dar_List_Items.add(dar_List_Item);
        }


        CountryAdapter country_Adapter = new CountryAdapter(this, dar_List_Items);

        // No item is preselected (-1). The dialog is built once and reused on every tap of the
        // country field.
        alertDialog = new AlertDialog.Builder(this)
                .setSingleChoiceItems(country_Adapter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ISD_CODE = dar_List_Items.get(which).getCountryISD();
                        // The field shows "code(ISD)". ISD_CODE, not this label, is what later
                        // gets sent as COUNTRY_CODE.
                        counry_code.setText(dar_List_Items.get(which).getCountryCode()+"("+dar_List_Items.get(which).getCountryISD()+")");

                        alertDialog.dismiss();
                    }
                })
                .create();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Tapping the country field shows the reused picker dialog.
            case R.id.text_country_code_tracker:
                alertDialog.getListView().setSelection(-1);
                alertDialog.show();
                break;
            case R.id.button_send_OTP_tracker:

                // A null ISD_CODE becomes "" so the checks below can compare strings.
                COUNTRY_CODE= ISD_CODE == null ? "" : ISD_CODE;
                PHONE_NUMBER = phone_number.getText().toString();
                // Both fields empty only shakes the two fields. Otherwise each field is checked on
                // its own, so a missing code and a short number are both reported. Example: a
                // chosen code with number "98765" (5 chars) gets "Invalid Number"; 10 or more
                // chars passes.
                if (COUNTRY_CODE.contentEquals("")&&PHONE_NUMBER.length()==0){
                    counry_code.startAnimation(animation);
                    phone_number.startAnimation(animation);
                }
                else {
                    if(COUNTRY_CODE.contentEquals("")){
                        counry_code.startAnimation(animation);
                        Toast.makeText(getApplicationContext(), "Select country Code", Toast.LENGTH_SHORT).show();
                    }
                    if (PHONE_NUMBER.length()<10){
                        phone_number.startAnimation(animation);
                        phone_number.setError("Invalid Number");
                    }

                }
                // The request starts only when both checks pass. The view switches to the OTP step
                // at once without waiting for the reply, so a failed send still shows the OTP view
                // along with the failure toast.
                if(!COUNTRY_CODE.contentEquals("")&&PHONE_NUMBER.length()>=10){
                   new sendOTP(this).execute();
                    viewSwitcher.showNext();
                }

                break;
            // Returns to the number view; the text already entered is kept.
            case R.id.button_chnage_number_tracker:
                viewSwitcher.showPrevious();
                break;
            case R.id.button_Confirm_tracker:
                // Only emptiness is checked, so any non-empty text starts the confirm task.
                OTP = otp.getText().toString();
                if (OTP.contentEquals("")){
                    otp.startAnimation(animation);
                }
                else {

                   new ConfirmAsynctask(this).execute();
                }


                break;

            default:
                break;
        }

    }


    /**
     * Any menu item, including the toolbar up arrow, closes the screen with the zoom-in/right-out
     * transition.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the number for an OTP off the main thread and shows a modal spinner meanwhile. It
     * holds the Activity so it can build that dialog.
     */
    class sendOTP extends AsyncTask<Void, Void, Void>{

        ProgressDialog progressDialog;
        Activity activity;

        public sendOTP(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Back and outside touches cannot dismiss the dialog, so it stays up until
            // onPostExecute runs.
            progressDialog = new ProgressDialog(activity);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Sending OTP");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            response = null;
            try {
                String country_code_base64;

                // getBytes uses the platform default charset, and both values are sent
                // Base64-encoded, e.g. "12" becomes "MTI=".
                byte[] country_code_bytes = COUNTRY_CODE.getBytes();
                country_code_base64 = Base64.encode(country_code_bytes);

                String phone_number_base64;
                byte[] pn = PHONE_NUMBER.getBytes();
                phone_number_base64 = Base64.encode(pn);

                HttpClient client = new DefaultHttpClient();
                HttpPost post = null;
                if (url.isEmpty()) {
                    post = new HttpPost("");
                } else {
                    post = new HttpPost(DARurl);
                }
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("", country_code_base64));
                list.add(new BasicNameValuePair("", phone_number_base64));

                // UrlEncodedFormEntity percent-encodes the pairs into an
                // application/x-www-form-urlencoded body, which escapes Base64's +, / and =
                // characters.
                post.setEntity(new UrlEncodedFormEntity(list));

                HttpResponse httpResponse;

                // response is cleared before each send, so a failed request leaves it null.
                try {
                    httpResponse = client.execute(post);
                    InputStream inputStream = httpResponse.getEntity().getContent();
                    // The whole body is read into response, which onPostExecute checks.
                    response = BufferReaderMaker.readContentFromIS(inputStream);

                } catch (UnknownHostException | ConnectTimeoutException e) {
                }
            }catch (Exception e){

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the request, so dismissing the dialog and showing a
            // toast are allowed here. Any exception in the request is swallowed, which leaves
            // response null and shows the toast.
            progressDialog.dismiss();
            if (response != null){
            } else {
                Toast.makeText(getApplicationContext(), "Unable to send OTP", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the entered OTP in the background behind the same kind of modal spinner that sendOTP
     * shows.
     */
    class ConfirmAsynctask extends AsyncTask<Void,Void,Void>{
        ProgressDialog progressDialog;
        Activity activity;

        public ConfirmAsynctask(Activity activity) {
            this.activity=activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(activity);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("confirming OTP");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The OTP is Base64-encoded the same way as the number in sendOTP.
                byte[] otp_bytes = OTP.getBytes();
                String otp_base64 = Base64.encode(otp_bytes);

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = null;
            List<NameValuePair> lisNameValuePairs = new ArrayList<>();

                lisNameValuePairs.add(new BasicNameValuePair("", otp_base64));

                httpPost.setEntity(new UrlEncodedFormEntity(lisNameValuePairs));

            }catch (Exception e){

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
