/*
 * Lets the user cancel one lead by choosing a reason and entering a remark, inside the AllLead
 * activity. onCreateView takes the lead number and process id from the fragment arguments and the
 * server details from Preferences, pre-fills the remark, then calls getCancelReason to fill the
 * spinner. Choosing a spinner row stores that reason's id in reason_id. A button click calls
 * cancelLead only when both a remark and a reason are present. Both requests Base64-encode every
 * field and show the host's progress dialog until their callback runs.
 */
package com.draterio.smart_crms.fragments.oms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.parametric_oms.AllLead;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.parametrique.CancelReason;
import com.draterio.smart_crms.model.parametrique.CancelSubmit;
import com.draterio.smart_crms.model.parametrique.Reasons;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class CancelRemark extends Fragment implements View.OnClickListener {

    Button cancel_reaon;
    EditText reaontext;
    Spinner reason;

    /**
     * Reasons from the last reason response; spinner row n + 1 maps to reasons.get(n), because row
     * 0 is the placeholder.
     */
    List<Reasons> reasons;
    private String parametriqueUrl, baseUrl, loginId, catId;
    /**
     * leadnumber and procee_id come from the arguments; reason_id stays null until a real reason
     * is chosen, and the click handler checks for that.
     */
    String leadnumber, reason_id, procee_id;
    private Preferences preferences;
    private AllLead lead;

    /**
     * Spinner labels: one placeholder, then one label per reason in the same order as reasons.
     */
    ArrayList<String> str_reason = new ArrayList<>();

    public CancelRemark() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancel_remark, container, false);

        cancel_reaon = (Button) view.findViewById(R.id.cancel_reaon);
        reaontext = (EditText) view.findViewById(R.id.lead_edit);

        cancel_reaon.setOnClickListener(this);

        // The host is the context for the spinner adapter and toasts and owns the progress dialog,
        // so the cast must succeed before any request is sent.
        lead = (AllLead) getActivity();

        reasons = new ArrayList<>();

        // Arguments are optional here, but cancelLead encodes leadnumber and procee_id, so a
        // submission needs both keys set by the caller.
        Bundle b = getArguments();
        if (b != null) {
            leadnumber = b.getString("Leaad_number");
            procee_id = b.getString("process_id");
        }

        preferences = Preferences.getInstance(getActivity());

        parametriqueUrl = preferences.getString("ParametriqueUrl");
        baseUrl = preferences.getString("base");
        // The remark box starts with the stored designation text, so the remark check can already
        // pass before the user types anything.
        reaontext.setText(preferences.getString("designation"));
        loginId = preferences.getString("login_id");
        catId = preferences.getString("cat_id");

        reason = (Spinner) view.findViewById(R.id.my_reason);
        // The listener is attached before any adapter exists; it fires only after the reason list
        // arrives.
        reason.setOnItemSelectedListener(reasonListener);

        getCancelReason();

        return view;
    }

    /**
     * Requests get_cancel_reason with the login, category and module code, and fills the spinner
     * from the reply.
     */
    private void getCancelReason() {

        lead.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();

        try {
            byte[] login_blytes = loginId.getBytes("UTF-8");
            String login_base_64 = Base64.encode(login_blytes);

            byte[] mBAse64 = "4".getBytes("UTF-8");
            String moduleBAse64 = Base64.encode(mBAse64);

            byte[] func_bytes = "get_cancel_reason".getBytes("UTF-8");
            String func_base64 = Base64.encode(func_bytes);

            byte[] cat_bytes = catId.getBytes("UTF-8");
            String catID = Base64.encode(cat_bytes);

            hashMap.put("cat_id", catID);
            hashMap.put("function", func_base64);
            hashMap.put("module_id", moduleBAse64);
            hashMap.put("id", login_base_64);


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ApiInterface apiService =
                ApiClient.getDynamicURL(parametriqueUrl).create(ApiInterface.class);
        Call<CancelReason> call = apiService.cancelReason(baseUrl, hashMap);
        call.enqueue(new Callback<CancelReason>() {
            @Override
            public void onResponse(Call<CancelReason> call, Response<CancelReason> response) {

                // The dialog is hidden before the status check, so an error reply also removes it.
                lead.hideDialog();
                // Only a successful HTTP status fills the spinner; the labels are rebuilt from
                // empty so a repeated load does not duplicate them.
                if (response.isSuccessful()) {
                    str_reason.clear();
                    str_reason.add("Select Reason");
                    // Example: three reasons give four rows, and choosing row 2 selects
                    // reasons.get(1).
                    reasons = response.body().getData();
                    for (int i = 0; i < reasons.size(); i++) {
                        str_reason.add(reasons.get(i).getReason());
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(lead, R.layout.spinner_text, str_reason);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    reason.setAdapter(dataAdapter);

                }
            }

            @Override
            public void onFailure(Call<CancelReason> call, Throwable t) {
                // The failure message is shown to the user and the spinner keeps whatever it held
                // before.
                lead.hideDialog();
                String message = t.getMessage();
                Toast.makeText(lead, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private AdapterView.OnItemSelectedListener reasonListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            // position 0 is the "Select Reason" placeholder
            if (position > 0) {
                // Choosing the placeholder again keeps the previously stored reason_id.
                reason_id = reasons.get(position - 1).getReasonId();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.cancel_reaon:

                // Both a remark and a chosen reason are required; otherwise the click does nothing
                // and no message is shown.
                if (!TextUtils.isEmpty(reaontext.getText().toString()) && reason_id!=null) {

                    cancelLead();

                }
                break;
        }
    }

    /**
     * Posts cancel_order with the remark as rej_reason, the chosen reason, the process and lead
     * ids, and the login and category, each as Base64 of its UTF-8 bytes.
     */
    private void cancelLead() {
        lead.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();

        try {

            byte[] reatext_bytes = reaontext.getText().toString().getBytes("UTF-8");
            String encode_rej = Base64.encode(reatext_bytes);

            byte[] reason = reason_id.getBytes("UTF-8");
            String encode_reasonid = Base64.encode(reason);

            byte[] process_id = procee_id.getBytes("UTF-8");
            String encode_process = Base64.encode(process_id);

            byte[] lead_id = leadnumber.getBytes("UTF-8");
            String encode_lead = Base64.encode(lead_id);

            byte[] login_blytes = loginId.getBytes("UTF-8");
            String login_base_64 = Base64.encode(login_blytes);

            byte[] mBAse64 = "4".getBytes("UTF-8");
            String moduleBAse64 = Base64.encode(mBAse64);

            byte[] func_bytes = "cancel_order".getBytes("UTF-8");
            String func_base64 = Base64.encode(func_bytes);

            byte[] cat_bytes = catId.getBytes("UTF-8");
            String catID = Base64.encode(cat_bytes);

            hashMap.put("cat_id", catID);
            hashMap.put("function", func_base64);
            hashMap.put("module_id", moduleBAse64);
            hashMap.put("id", login_base_64);
            hashMap.put("reason_id", encode_reasonid);
            hashMap.put("process_id", encode_process);
            hashMap.put("lead_id", encode_lead);
            hashMap.put("rej_reason", encode_rej);

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform supports, so this branch is not expected to
            // run; if it did, the partly filled map would still be sent.
            e.printStackTrace();
        }

        ApiInterface apiService =
                ApiClient.getDynamicURL(parametriqueUrl).create(ApiInterface.class);
        Call<CancelSubmit> call = apiService.postReason(baseUrl, hashMap);

        call.enqueue(new Callback<CancelSubmit>() {
            @Override
            public void onResponse(Call<CancelSubmit> call, Response<CancelSubmit> response) {

                lead.hideDialog();
                // On success the server's message is shown in a toast; the fragment stays open and
                // its fields keep their values.
                if (response.isSuccessful()) {
                    Toast.makeText(lead, response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CancelSubmit> call, Throwable t) {
                // A failure hides the dialog and shows the error text, leaving the remark and
                // reason in place so the user can submit again.
                lead.hideDialog();
                Toast.makeText(lead, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
