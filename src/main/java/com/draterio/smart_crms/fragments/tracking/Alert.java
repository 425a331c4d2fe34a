/*
 * Loads alert messages for the logged-in user and shows them in a list. A "no data" text is
 * displayed when nothing can be shown. The view is created, the session values are read from
 * Preferences, and the request is fired at once. The asynchronous reply then sets a new adapter or
 * reveals the placeholder. Every request field is Base64-encoded by the local helper.
 */
package com.draterio.smart_crms.fragments.tracking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.adapters.tracking.AlertAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.tracking.AlertList;
import com.draterio.smart_crms.model.tracking.Alerts;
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

public class Alert extends Fragment {
    RecyclerView recyclerView;
    AlertAdapter alertAdapter;
    TextView textView;
    private String login_id;
    private String baseUrl;
    private String urlFileName;
    private String cat_id;
    private String company_id;
    private Preferences preferences;
    /**
     * Starts empty and is replaced by the server's list on a successful reply.
     */
    private List<Alerts> alert = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_alert, container, false);
        recyclerView = view.findViewById(R.id.recyclerview_data);
        textView = view.findViewById(R.id.data_no);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // This adapter, built over the empty list, is not attached to the RecyclerView; the list
        // gets its first adapter only in onResponse.
        alertAdapter = new AlertAdapter(getActivity(), alert);
        preferences = Preferences.getInstance(getActivity());
        login_id = preferences.getString("login_id");
        // The base URL and endpoint file come from the "dar" preferences, so they differ from the
        // HRMS endpoints used elsewhere.
        baseUrl = preferences.getString("dar");
        urlFileName = preferences.getString("dar_php_file");
        cat_id = preferences.getString("cat_id");
        company_id = preferences.getString("company_id");
        getAlert();
        return view;
    }

    private void getAlert() {

        HashMap<String, String> hashMap = new HashMap<>();
        // A HashMap keeps one value per key, so the later company_id and cat_id puts below replace
        // these, and the company_id actually sent is the preference value.
        hashMap.put("cat_id", getBase64EncodedString(cat_id));
        hashMap.put("company_id", getBase64EncodedString(""));
        hashMap.put("login_id", getBase64EncodedString(login_id));
        hashMap.put("function", getBase64EncodedString("alert_message"));
        hashMap.put("company_id", getBase64EncodedString(company_id));
        hashMap.put("cat_id", getBase64EncodedString(cat_id));

        // There is no network check and no progress dialog here. If the call fails, only the
        // placeholder text appears.
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);
        Call<AlertList> call = apiInterface.getAlert(urlFileName, hashMap);
        call.enqueue(new Callback<AlertList>() {
            @Override
            public void onResponse(Call<AlertList> call, Response<AlertList> response) {
                // The list is shown only when the body exists, the success flag is true and the
                // data is non-null. Each other case falls through to the "no data" text.
                if (response.body() != null && response.body().getSuccess()) {
                    if (response.body().getData() != null) {
                        // The reply's list replaces the field, and a fresh adapter is attached
                        // instead of updating the old one.
                        alert = response.body().getData();
                        alertAdapter = new AlertAdapter(getActivity(), alert);
                        recyclerView.setAdapter(alertAdapter);
                        textView.setVisibility(View.GONE);
                    } else textView.setVisibility(View.VISIBLE);
                } else textView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<AlertList> call, Throwable t) {
                textView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Converts the string to UTF-8 bytes and Base64-encodes them. The value must be non-null,
     * because getBytes on null throws NullPointerException.
     */
    private String getBase64EncodedString(String value) {
        String encodeString = "";
        try {
            byte[] data = value.getBytes("UTF-8");
            encodeString = Base64.encode(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty also covers a null result from the encoder, so this method never
        // returns null.
        if (TextUtils.isEmpty(encodeString)) {
            encodeString = "";
        }
        return encodeString;
    }
}
