/*
 * Collects a free-text remark for one lead and posts it, with optional escalation dates, to a
 * remote service. onCreateView reads the server URLs and the login and category ids from
 * Preferences, takes the lead number and process id from the fragment arguments, and wires up the
 * checkbox, the two date fields and the submit button. Ticking the checkbox sets esc_required and
 * shows the date row, and each date picker fills fromdate or toDate as yyyy-MM-dd text. On submit,
 * submitRemerk Base64-encodes every value into a form map and posts it while the host AllLead
 * activity shows its progress dialog, then on success replaces the screen with MyWorkLead.
 */
package com.draterio.smart_crms.fragments.oms;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.parametric_oms.AllLead;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.parametrique.CommentSubmit;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentRemark extends Fragment implements View.OnClickListener {

    /**
     * leadnumber and procee_id are set only from the arguments Bundle, so they stay null when the
     * fragment is created without one.
     */
    private String baseUrl, loginId, catId, leadnumber, procee_id;
    private Preferences preferences;
    private String parametriqueUrl;
    EditText remark;

    Button submit;
    private AllLead lead;
    LinearLayout dateAdance;
    private AppCompatCheckBox checkBox;
    private EditText from_date, to_date;
    /**
     * The date at view creation, used as the starting date of both pickers; a pick does not update
     * these fields, so each picker opens on that day again.
     */
    private int day, month, year;
    private String toDate = "";
    /**
     * Sent as "esc_req", holding "1" while the checkbox is ticked and "0" otherwise.
     */
    private String esc_required = "0";
    private String fromdate = "";
    /**
     * Shared by both pickers; each pick overwrites it and is formatted at once, so one picker's
     * date never leaks into the other field.
     */
    Calendar myCalendar;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_remark, container, false);

        from_date = (EditText) view.findViewById(R.id.from_date);
        to_date = (EditText) view.findViewById(R.id.to_date);
        Bundle b = getArguments();
        preferences = Preferences.getInstance(getActivity());
        myCalendar = Calendar.getInstance();
        // The host activity must be an AllLead, since it is cast here and later used for the
        // progress dialog, toasts and fragment replacement.
        lead = (AllLead) getActivity();
        parametriqueUrl = preferences.getString("ParametriqueUrl");
        baseUrl = preferences.getString("base");
        from_date.setOnClickListener(this);
        to_date.setOnClickListener(this);
        day = myCalendar.get(Calendar.DAY_OF_MONTH);
        month = myCalendar.get(Calendar.MONTH);
        year = myCalendar.get(Calendar.YEAR);

        this.loginId = preferences.getString("login_id");
        this.catId = preferences.getString("cat_id");

        if (b != null) {
            leadnumber = b.getString("Leaad_number");
            procee_id = b.getString("process_id");
        }

        remark = (EditText) view.findViewById(R.id.remark);
        submit = (Button) view.findViewById(R.id.submit);
        checkBox = (AppCompatCheckBox) view.findViewById(R.id.settings_notification_checkbox);
        dateAdance = (LinearLayout) view.findViewById(R.id.date_advance);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only this checkbox has the listener, so the id check always matches its one
                // case.
                switch (buttonView.getId()) {
                    case R.id.settings_notification_checkbox:
                        if (checkBox.isChecked()) {
                            esc_required = "1";
                            dateAdance.setVisibility(View.VISIBLE);
                        } else {
                            esc_required = "0";
                            dateAdance.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
        submit.setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // TextUtils.isEmpty only checks for zero length, so a remark of just spaces such
                // as "  " still passes and is submitted.
                if (!TextUtils.isEmpty(remark.getText().toString())) {
                    submitRemerk();
                } else {
                    Toast.makeText(lead, "Please fill remark", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.from_date:
                dateDialog();
                break;

            case R.id.to_date:
                dateDialog1();
                break;
        }

    }

    private void dateDialog1() {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                // DatePicker and Calendar both count months from zero, so monthOfYear goes in
                // unchanged; picking March gives 2, which the format prints as "03".
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "yyyy-MM-dd";
                // Locale.US keeps the digits and separators ASCII whatever the device language, so
                // the server always gets text like "2020-03-05".
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                to_date.setText(sdf.format(myCalendar.getTime()));
                // Read back from the field so the stored value is exactly the text shown.
                toDate = to_date.getText().toString();
            }

        };


        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, year, month, day);
        datePickerDialog.show();

    }

    private void dateDialog() {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                from_date.setText(sdf.format(myCalendar.getTime()));
                fromdate = from_date.getText().toString();
            }

        };


        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, year, month, day);
        // Only the from date is capped at the current moment; the to date picker has no limit.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

    }

    private void submitRemerk() {
        lead.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();

        // Each value becomes UTF-8 bytes and then Base64 text, so the fixed module id "4" is sent
        // as "NA==".
        try {
            byte[] data = loginId.getBytes("UTF-8");
            String login_base_64 = Base64.encode(data);
            String from_date = Base64.encode((fromdate).getBytes("UTF-8"));
            String to_Date = Base64.encode((toDate).getBytes("UTF-8"));
            String moduleBAse64 = Base64.encode("4".getBytes("UTF-8"));
            String func_base64 = Base64.encode("add_remarks".getBytes("UTF-8"));
            String process_id = Base64.encode(procee_id.getBytes("UTF-8"));
            String catID = Base64.encode(catId.getBytes("UTF-8"));
            String lead = Base64.encode(leadnumber.getBytes("UTF-8"));
            String order_id = Base64.encode("0".getBytes("UTF-8"));
            String esc_requireds = Base64.encode(esc_required.getBytes("UTF-8"));
            String remark = Base64.encode((this.remark.getText().toString()).getBytes("UTF-8"));


            hashMap.put("cat_id", catID);
            hashMap.put("function", func_base64);
            hashMap.put("module_id", moduleBAse64);
            hashMap.put("id", login_base_64);
            hashMap.put("lead_id", lead);
            hashMap.put("rej_reason", remark);
            hashMap.put("esc_req", esc_requireds);
            hashMap.put("process_id", process_id);
            hashMap.put("order_id", order_id);
            // The dates are encoded in every case but only put in the map while the checkbox is
            // ticked, so unticked submissions carry no date range.
            if (checkBox.isChecked()) {
                hashMap.put("creation_frm", from_date);
                hashMap.put("creation_to", to_Date);
            }


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A Retrofit service is built per submit against parametriqueUrl, and baseUrl is passed as
        // the first argument of postComment.
        final ApiInterface apiService = ApiClient.getDynamicURL(parametriqueUrl).create(ApiInterface.class);
        Call<CommentSubmit> call = apiService.postComment(baseUrl, hashMap);
        call.enqueue(new Callback<CommentSubmit>() {
            @Override
            public void onResponse(Call<CommentSubmit> call, Response<CommentSubmit> response) {
                Log.i("url", "" + call.request().url());
                // A non-2xx reply skips this block, so the remark stays typed and no message
                // appears; the dialog is then closed at the end of onResponse.
                if (response.isSuccessful()) {
                    lead.hideDialog();
                    String message = response.body().getMsg();
                    MyWorkLead myWorkLead=new MyWorkLead();
                    Utils.replaceFragment(lead, R.id.container_bodys, myWorkLead, false, null);
                    // The field is cleared after the switch to MyWorkLead so a later return to
                    // this fragment starts with an empty remark.
                    remark.clearFocus();
                    remark.setText("");
                    Toast.makeText(lead, message, Toast.LENGTH_LONG).show();

                }
                lead.hideDialog();
            }

            @Override
            public void onFailure(Call<CommentSubmit> call, Throwable t) {
                // A failure dismisses the progress dialog and shows a message. The typed remark is kept.
                t.getMessage();
                lead.hideDialog();
                Toast.makeText(lead, "Remark could not be submitted, please try again", Toast.LENGTH_LONG).show();
            }
        });
    }
}
