package com.draterio.smart_crms.fragments.oms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.parametric_oms.AllLead;
import com.draterio.smart_crms.activities.parametric_oms.MoviesAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.parametrique.Datum;
import com.draterio.smart_crms.model.parametrique.MyworkLeads;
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
 * The user's own open work ("my_work" mode, any status), the first screen of AllLead. Rows come
 * one page at a time; the next page is asked for when the list is scrolled to its end. Each row's
 * links (process, view, comment) are wired by MoviesAdapter. The host activity must be AllLead.
 */
public class MyWorkLead extends Fragment {

    private RecyclerView rc;
    private LinearLayoutManager mLayoutManager;
    private TextView noLead;
    private AllLead lead;
    private Preferences preferences;
    private String parametriqueUrl, baseUrl, loginId, catId;
    private MoviesAdapter mAdapter;
    private List<Datum> myWork;

    private int pastVisibleItems, visibleItemCount, totalItemCount;
    /**
     * True while another page may be asked for: cleared when a request starts, set again when a
     * page with rows arrives, and left cleared once the server reports no more rows.
     */
    private boolean loading = false;
    /**
     * Page number sent as num_page. The first request asks for page 1.
     */
    private int limit = 1;

    public MyWorkLead() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_work_lead, container, false);
        rc = (RecyclerView) view.findViewById(R.id.recycler_myWork);
        noLead = (TextView) view.findViewById(R.id.noLead);
        noLead.setVisibility(View.GONE);

        lead = (AllLead) getActivity();
        preferences = Preferences.getInstance(getActivity());
        parametriqueUrl = preferences.getString("ParametriqueUrl");
        baseUrl = preferences.getString("base");
        loginId = preferences.getString("login_id");
        catId = preferences.getString("cat_id");

        myWork = new ArrayList<>();
        mAdapter = null;
        limit = 1;
        mLayoutManager = new LinearLayoutManager(lead);
        rc.setLayoutManager(mLayoutManager);
        rc.setItemAnimator(new DefaultItemAnimator());
        rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that shows the last row asks for the next page.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        getLead(limit + 1);
                    }
                }
            }
        });

        getLead(limit);
        return view;
    }

    /**
     * Asks for one page of lead_listing in "my_work" mode with no status filter. Values are
     * Base64 of their UTF-8 bytes; the empty filters go as plain "".
     */
    private void getLead(final int page) {
        loading = false;
        lead.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            hashMap.put("cat_id", Base64.encode(catId.getBytes("UTF-8")));
            hashMap.put("function", Base64.encode("lead_listing".getBytes("UTF-8")));
            hashMap.put("module_id", Base64.encode("4".getBytes("UTF-8")));
            hashMap.put("id", Base64.encode(loginId.getBytes("UTF-8")));
            hashMap.put("visi_mode", Base64.encode("my_work".getBytes("UTF-8")));
            hashMap.put("num_page", Base64.encode(Integer.toString(page).getBytes("UTF-8")));
            hashMap.put("search_text", "");
            hashMap.put("type_search", "");
            hashMap.put("status", "");
            hashMap.put("city", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ApiInterface apiService = ApiClient.getDynamicURL(parametriqueUrl).create(ApiInterface.class);
        Call<List<MyworkLeads>> call = apiService.getMyWork(baseUrl, hashMap);
        call.enqueue(new Callback<List<MyworkLeads>>() {
            @Override
            public void onResponse(Call<List<MyworkLeads>> call, Response<List<MyworkLeads>> response) {
                lead.hideDialog();
                // The fragment may have been replaced while the call ran.
                if (!isAdded()) {
                    return;
                }
                List<MyworkLeads> body = response.body();
                if (!response.isSuccessful() || body == null) {
                    Toast.makeText(lead, lead.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean gotRows = false;
                for (MyworkLeads work : body) {
                    if (!"false".contentEquals(String.valueOf(work.getIsSuccess()))
                            && work.getResponse() != null && !work.getResponse().isEmpty()) {
                        if (mAdapter == null) {
                            myWork.addAll(work.getResponse());
                            mAdapter = new MoviesAdapter(myWork, lead);
                            rc.setAdapter(mAdapter);
                        } else {
                            mAdapter.addData(work.getResponse());
                        }
                        gotRows = true;
                    }
                }
                if (gotRows) {
                    limit = page;
                    loading = true;
                } else if (myWork.isEmpty()) {
                    // Nothing on the first page: no work at all.
                    noLead.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<MyworkLeads>> call, Throwable t) {
                lead.hideDialog();
                Log.e("MyWorkLead", "lead_listing failed: " + t);
                if (isAdded()) {
                    Toast.makeText(lead, lead.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    // A failed page may be asked for again by scrolling.
                    loading = !myWork.isEmpty();
                }
            }
        });
    }
}
