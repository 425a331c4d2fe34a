/*
 * Shows the current user's on-hold leads in a paged RecyclerView list. onCreateView reads the ids
 * and URLs from Preferences, sets up the list and requests page 1, and a scroll listener requests
 * the next page when the last row comes into view. getLead posts Base64-encoded form fields with
 * the status "Onhold" and a page number, and its callback appends each returned page's rows to
 * allLead. The loading flag and the limit page counter are shared by the listener and the
 * callback: loading is cleared when scrolling starts a request and set again when a page with rows
 * arrives or the call fails, and limit is stepped back on failure so that page is asked for again.
 */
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

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.parametric_oms.AllLead;
import com.draterio.smart_crms.activities.parametric_oms.AllLeadAdapter;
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

public class HoldProcessLead extends Fragment {

    private RecyclerView rc;
    private LinearLayoutManager mLayoutManager;
    private String baseUrl, loginId, catId;
    private AllLead lead;
    private Preferences preferences;
    private String parametriqueUrl;
    private AllLeadAdapter mAdapter;
    private List<Datum> allLead;
    private List<MyworkLeads> lOpportunityList;

    /**
     * Refreshed from the layout manager on every downward scroll to decide whether the end of the
     * list is visible.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Blocks a second page request while one started by scrolling is still pending.
     */
    private boolean loading = true;
    private TextView noLead;
    /**
     * The page number last requested, starting at 1.
     */
    private int limit = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hold_process_lead, container, false);
        rc = (RecyclerView) view.findViewById(R.id.holdProcess);

        noLead = (TextView) view.findViewById(R.id.noLead);
        lead = (AllLead) getActivity();

        allLead = new ArrayList<>();
        preferences = Preferences.getInstance(getActivity());
        parametriqueUrl = preferences.getString("ParametriqueUrl");
        baseUrl = preferences.getString("base");
        this.loginId = preferences.getString("login_id");
        this.catId = preferences.getString("cat_id");
        mLayoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        rc.setLayoutManager(mLayoutManager);
        rc.setItemAnimator(new DefaultItemAnimator());
        rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // With 10 rows on screen, the first at position 40 and 50 rows in all, 10
                        // + 40 >= 50, so limit goes from, say, 2 to 3 and page 3 is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data
                            limit = limit + 1;
                            getLead(limit);

                        }
                    }
                }
            }
        });
        // Created before the first request because the callback clears it.
        lOpportunityList=new ArrayList<>();
            getLead(limit);


        return view;
    }

    /**
     * The Limit parameter, not the limit field, is what goes into "num_page".
     */
    private void getLead(int Limit) {
        lead.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            byte[] data = loginId.getBytes("UTF-8");
            String login_base_64 = Base64.encode(data);
            String myLead = Base64.encode(("my_work").getBytes("UTF-8"));
            String moduleBAse64 = Base64.encode("4".getBytes("UTF-8"));
            String cancelLead = Base64.encode("Onhold".getBytes("UTF-8"));
            String func_base64 = Base64.encode("lead_listing".getBytes("UTF-8"));
            String catID = Base64.encode(catId.getBytes("UTF-8"));
            // Page 2 is sent as the Base64 form of the text "2".
            String limit_base64 = Base64.encode(Integer.toString(Limit).getBytes("UTF-8"));
            hashMap.put("cat_id", catID);
            hashMap.put("function", func_base64);
            hashMap.put("module_id", moduleBAse64);
            hashMap.put("id", login_base_64);
            // The search and city fields go out as plain empty strings, without Base64.
            hashMap.put("search_text", "");
            hashMap.put("type_search", "");
            hashMap.put("city", "");
            hashMap.put("visi_mode", myLead);
            hashMap.put("num_page", limit_base64);
            hashMap.put("status", cancelLead);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final ApiInterface apiService = ApiClient.getDynamicURL(parametriqueUrl).create(ApiInterface.class);
        Call<List<MyworkLeads>> call = apiService.getMyWork(baseUrl, hashMap);
        call.enqueue(new Callback<List<MyworkLeads>>() {
            @Override
            public void onResponse(Call<List<MyworkLeads>> call, Response<List<MyworkLeads>> response) {

                // Retrofit gives a null body for a non-2xx reply, so failed HTTP calls fall
                // through to the else branch below.
                if (response != null && response.body() != null) {
                    lead.hideDialog();
                    lOpportunityList.clear();
                    lOpportunityList=response.body();

                    // Each element of the body carries its own isSuccess. A "false" one shows the
                    // no-lead message, when no rows are listed, instead of adding rows.
                    for (int j = 0, jj = (response.body().size()) - 1; j <= jj; j++) {
                        if (!lOpportunityList.get(j).getIsSuccess().contentEquals("false")) {
                            // The old size is taken before addAll so the insert notice starts at
                            // the old end; 20 rows plus a page of 20 notifies positions 20 onward,
                            // count 20.
                            int listItemSize = allLead != null ? allLead.size() : 0;
                            if (allLead != null && allLead.size() > 0) {
                                lead.hideDialog();
                                if (response.body().get(j).getResponse() != null) {
                                    allLead.addAll(allLead.size(), response.body().get(j).getResponse());
                                    mAdapter.notifyItemRangeInserted(listItemSize, response.body().get(j).getResponse().size());
                                }
                            } else {
                                // When nothing is listed yet, the page list itself becomes allLead
                                // and a new adapter is set, which the later pages then grow.
                                allLead = response.body().get(j).getResponse();
                                mAdapter = new AllLeadAdapter(allLead);
                                rc.setAdapter(mAdapter);
                            }
                            // A page with rows: the next one may be asked for.
                            loading = true;
                        } else {
                            // loading is not set again here, so after a "false" element no further
                            // page is requested by scrolling, unless another element in the same
                            // body has rows.
                            if (allLead == null || allLead.isEmpty()) {
                                noLead.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                } else {
                    lead.hideDialog();
                    // Stepping limit back makes the next scroll ask for the same page again; a
                    // failed request for page 3 leaves limit at 2, so the retry asks for 3.
                    limit = limit - 1;
                    loading = true;
                }
            }

            @Override
            public void onFailure(Call<List<MyworkLeads>> call, Throwable t) {
                lead.hideDialog();
                t.getMessage();
                limit = limit - 1;
                loading = true;
            }
        });
    }
}
