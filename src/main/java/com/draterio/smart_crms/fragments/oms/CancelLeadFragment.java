/*
 * Lists cancelled leads page by page inside the AllLead activity, using the same request and
 * paging scheme as the all-leads list but with the status field filled in. onCreateView reads the
 * server address and identifiers from Preferences, attaches a scroll listener that asks for the
 * next page when the end of the list is reached, and loads page 1. getLead shows the host's
 * progress dialog for page 1 only, Base64-encodes each field and posts the request, and the
 * callback either seeds or extends the adapter's backing list. The loading flag and the limit
 * counter are shared by the listener and the callback; they hold back scroll requests until the
 * previous one answers and stop paging once the server reports no further leads.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class CancelLeadFragment extends Fragment {


    /**
     * Host activity, cast from getActivity(); its showDialog and hideDialog frame the first page
     * load. The cast throws if the fragment is attached to any other activity.
     */
    private AllLead lead;
    private RecyclerView rc;
    private Preferences preferences;
    /**
     * Backing list of the attached adapter; later pages are appended to it in place.
     */
    private List<Datum> allLead;
    private AllLeadAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private TextView noLead;
    private String parametriqueUrl, baseUrl, loginId, catId;
    /**
     * True while a scroll to the end may request another page; starts true in the constructor.
     */
    private boolean loading;
    /**
     * limit is the page of the latest request, starting at 1; the other three hold the last scroll
     * measurements.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount, limit = 1;
    /**
     * Latest response body; each response replaces it.
     */
    private List<MyworkLeads> lOpportunityList;

    public CancelLeadFragment() {
        loading = true;

        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cancel_lead, container, false);

        lead = (AllLead) getActivity();
        rc = (RecyclerView) view.findViewById(R.id.cancel_rec);
        noLead = (TextView) view.findViewById(R.id.noLead);

        allLead = new ArrayList<>();

        lOpportunityList = new ArrayList<>();

        preferences = Preferences.getInstance(getActivity());

        parametriqueUrl = preferences.getString("ParametriqueUrl");
        baseUrl = preferences.getString("base");
        loginId = preferences.getString("login_id");
        catId = preferences.getString("cat_id");

        // setHasFixedSize tells RecyclerView that adding rows does not change the size of the
        // RecyclerView itself.
        mLayoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        rc.setLayoutManager(mLayoutManager);
        rc.setHasFixedSize(true);
        rc.setItemAnimator(new DefaultItemAnimator());

        rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    // Example: 6 rows on screen from position 24 in a list of 30 gives 6 + 24 >=
                    // 30, which triggers the next page.
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    // Clearing loading before the request keeps further scroll events from sending
                    // more requests until the callback answers.
                    if (loading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false; // Do pagination.. i.e. fetch new data
                            Log.v("...", "Last Item Wow !");
                            // The page advances before the request; a failure steps it back, but
                            // never below 1.
                            limit = limit + 1;        //to load the next page in your recycler view
                            getLead(limit);
                        }
                    }
                }
            }
        });

        // Loads page 1 and, through getLead, shows the host's dialog.
        getLead(limit);

        return view;
    }


    /**
     * The parameter shadows the limit field, so the callback reaches the shared counter as
     * CancelLeadFragment.this.limit.
     */
    private void getLead(int limit) {

        // Only the first page shows the dialog; later pages load while the user scrolls.
        if(limit == 1){
            lead.showDialog();
        }

        HashMap<String, String> hashMap = new HashMap<>();

        // Each value is sent as Base64 of its UTF-8 bytes; unlike the all-leads request, status
        // carries a literal code here, while search, search type and city stay empty.
        try {

            byte[] id_login_byte = loginId.getBytes("UTF-8");
            String login_base_64 = Base64.encode(id_login_byte);

            byte[] mBAse64 = "4".getBytes("UTF-8");
            String moduleBAse64 = Base64.encode(mBAse64);

            byte[] status_bytes = "4".getBytes("UTF-8");
            String cancelLead = Base64.encode(status_bytes);

            byte[] func_bytes = "lead_listing".getBytes("UTF-8");
            String func_base64 = Base64.encode(func_bytes);

            byte[] cat_bytes = catId.getBytes("UTF-8");
            String catID = Base64.encode(cat_bytes);

            byte[] lead_list = "all_lead".getBytes("UTF-8");
            String status = Base64.encode(lead_list);

            byte[] zpageN = Integer.toString(limit).getBytes("UTF-8");
            String pagenumber = Base64.encode(zpageN);

            hashMap.put("cat_id", catID);
            hashMap.put("function", func_base64);
            hashMap.put("module_id", moduleBAse64);
            hashMap.put("id", login_base_64);
            hashMap.put("search_text", "");
            hashMap.put("type_search", "");
            hashMap.put("status", cancelLead);
            hashMap.put("city", "");
            hashMap.put("visi_mode", status);
            hashMap.put("num_page", pagenumber);

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform supports, so this branch is not expected to
            // run; if it did, the partly filled map would still be sent.
            e.printStackTrace();
        }

        // A client is built for the stored parametriqueUrl on each call, and baseUrl goes to
        // getMyWork along with the map.
        ApiInterface apiService =
                ApiClient.getDynamicURL(parametriqueUrl).create(ApiInterface.class);
        Call<List<MyworkLeads>> call = apiService.getMyWork(baseUrl, hashMap);
        call.enqueue(new Callback<List<MyworkLeads>>() {
            @Override
            public void onResponse(Call<List<MyworkLeads>> call, Response<List<MyworkLeads>> response) {
                if (response != null) {
                    loading = true;
                    // A missing body hides the dialog and returns with loading back on and the
                    // counter left at the page just asked for, so the next scroll to the end asks
                    // for the page after it.
                    if (response.body() == null) {
                        lead.hideDialog();
                        return;
                    }
                    lOpportunityList.clear();
                    lOpportunityList = response.body();
                    // The dialog is hidden once per response before the elements are walked.
                    lead.hideDialog();
                    int j = response.body().size() - 1;
                    for (int i = 0; i <= j; i++) {
                        if (!lOpportunityList.get(i).getIsSuccess().contentEquals("false")) {
                            int listItemSize = allLead != null ? allLead.size() : 0;
                            // Example: 20 rows plus a page of 10 give addAll at 20 and
                            // notifyItemRangeInserted(20, 10), so only the new rows are bound.
                            if (allLead != null && allLead.size() > 0) {
                                lead.hideDialog();
                                if (response.body().get(i).getResponse() != null) {
                                    allLead.addAll(allLead.size(), response.body().get(i).getResponse());
                                    mAdapter.notifyItemRangeInserted(listItemSize, response.body().get(i).getResponse().size());
                                }
                            } else {
                                // First rows: the element's list becomes the backing list and a
                                // new adapter is attached; a null list leaves allLead null, which
                                // the checks above treat as empty.
                                allLead = response.body().get(i).getResponse();
                                mAdapter = new AllLeadAdapter(allLead);
                                rc.setAdapter(mAdapter);
                            }

                        } else {
                            // Shown for an element whose isSuccess is "false" when no leads
                            // are listed yet.
                            if (allLead == null || allLead.isEmpty()) {
                                noLead.setVisibility(View.VISIBLE);
                            }
                            // No more pages: scrolling stops asking.
                            loading = false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<MyworkLeads>> call, Throwable t) {
                // On a failure the error is logged and the counter steps back unless it is at 1.
                // Example: a failed page 3 sets limit to 2, so the next scroll to the end asks for
                // 3 again, while a failed page 1 keeps limit at 1.
                lead.hideDialog();
                String message = t.getMessage();
                Log.e("CancelLeadFragment", "Lead page load failed: " + message, t);
                if (CancelLeadFragment.this.limit > 1) {
                    CancelLeadFragment.this.limit--;
                }
                loading = true;
            }
        });
    }

}
