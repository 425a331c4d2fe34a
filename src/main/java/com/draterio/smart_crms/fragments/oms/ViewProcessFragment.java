/*
 * Shows the process entries for one lead in a RecyclerView. onCreateView reads the server URLs,
 * login id and category id from Preferences and the lead number from the fragment arguments. It
 * then sets up a vertical list and calls getProcess. getProcess Base64-encodes each request value,
 * posts them to the parametrique server and, when an answer arrives, fills the list through a new
 * ProcessAdapter. The request is asynchronous, so the view is returned empty and filled later.
 */
package com.draterio.smart_crms.fragments.oms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.parametric_oms.AllLead;
import com.draterio.smart_crms.activities.parametric_oms.ProcessAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.parametrique.ViewProcess;
import com.draterio.smart_crms.model.parametrique.ViewProcessModal;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewProcessFragment extends Fragment {

    private Preferences preferences;
    /**
     * These are read once in onCreateView and used by getProcess: parametriqueUrl is the server
     * root, and baseUrl is passed as the first argument of getViewProcess.
     */
    private String parametriqueUrl, baseUrl, loginId, catId, leadnumber;
    private List<ViewProcess> allProcess;
    private RecyclerView rc;
    private ProcessAdapter mAdapter;
    private AllLead lead;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_process, container, false);

        // The cast throws ClassCastException if the host activity is not an AllLead.
        lead = (AllLead) getActivity();
        Bundle b = getArguments();
        preferences = Preferences.getInstance(getActivity());
        parametriqueUrl = preferences.getString("ParametriqueUrl");
        baseUrl = preferences.getString("base");
        loginId = preferences.getString("login_id");
        catId = preferences.getString("cat_id");

        // Without arguments leadnumber stays null, and getProcess calls getBytes on it, so the
        // lead number argument must be supplied.
        if (b != null) {
            leadnumber = b.getString("Leaad_number");
        }

        rc = (RecyclerView) view.findViewById(R.id.viewProcess);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        rc.setLayoutManager(mLayoutManager);
        rc.setItemAnimator(new DefaultItemAnimator());

        // This is called after rc has its layout manager, because the response callback sets the
        // adapter on rc.
        getProcess();
        return view;
    }

    private void getProcess() {
        String login_base_64 = null;
        String moduleBAse64 = null;
        String func_base64 = null;
        String catID = null;
        String lead = null;

        // Every value is sent Base64-encoded; for example, a login id of "12" is sent as "MTI=".
        // The function name and module id are fixed strings, while the other values come from
        // preferences and arguments.
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            byte[] data = loginId.getBytes("UTF-8");
            login_base_64 = Base64.encode(data);
            byte[] moduleId = "4".getBytes("UTF-8");
            byte[] func = "view_remarks".getBytes("UTF-8");
            byte[] cat_id = catId.getBytes("UTF-8");
            byte[] lead_id = leadnumber.getBytes("UTF-8");

            moduleBAse64 = Base64.encode(moduleId);
            func_base64 = Base64.encode(func);
            catID = Base64.encode(cat_id);
            lead = Base64.encode(lead_id);
            hashMap.put("cat_id", catID);
            hashMap.put("function", func_base64);
            hashMap.put("module_id", moduleBAse64);
            hashMap.put("id", login_base_64);
            hashMap.put("lead_id", lead);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A Retrofit service is built for the stored parametrique URL on each call.
        ApiInterface apiService = ApiClient.getDynamicURL(parametriqueUrl).create(ApiInterface.class);
        apiService.getViewProcess(baseUrl, hashMap).enqueue(new Callback<ViewProcessModal>() {
            @Override
            public void onResponse(Call<ViewProcessModal> call, Response<ViewProcessModal> response) {
                // Only a successful HTTP status replaces the list, and the adapter is rebuilt from
                // the body's data rather than updated in place. Any other status leaves the list
                // unchanged and shows nothing.
                if (response.isSuccessful()) {
                    allProcess = response.body().getData();
                    mAdapter = new ProcessAdapter(allProcess);
                    rc.setAdapter(mAdapter);
                }
            }

            @Override
            public void onFailure(Call<ViewProcessModal> call, Throwable t) {
                // A failed call leaves whatever list is already shown and tells the user.
                String error = t.getMessage();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Could not load process list: " + error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
