/*
 * Shows a paged list of leads in a RecyclerView inside the AllLead activity. onCreateView reads
 * the server address, login and category from Preferences, attaches a scroll listener and asks for
 * page 1 through getLead. getLead Base64-encodes every request field into a map and posts it
 * asynchronously. Its callback either seeds a new adapter from the first rows received or appends
 * later pages to the same backing list. The loading flag and the limit page counter are shared by
 * the scroll listener and the callback: the listener requests a page only while loading is true,
 * and the callback turns it back on, or leaves it off once the server reports no more leads.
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
import android.widget.ProgressBar;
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

public class AllOmsLead extends Fragment {

    /**
     * Host activity, cast from getActivity(); it is the layout manager's context and owns the
     * progress dialog hidden here. The cast throws if this fragment is attached to any other
     * activity.
     */
    private AllLead leads;
    /**
     * Body of the latest response; each response replaces it.
     */
    private List<MyworkLeads> lOpportunityList;
    private Preferences preferences;
    private RecyclerView rc;
    /**
     * Backing list of the attached adapter; later pages are appended to this same list so the
     * adapter sees them.
     */
    private List<Datum> allLead;
    private AllLeadAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ProgressBar progressBar;
    private TextView noLead;
    private String parametriqueUrl, baseUrl, loginId, catId;
    Datum footerModel;
    /**
     * True while a scroll to the end may request another page; set false when a request goes out
     * or when the server reports no more data.
     */
    private boolean loading;
    /**
     * limit is the page number of the latest request, starting at 1; the other three hold the
     * measurements from the last scroll-down event.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount, limit = 1;

    public AllOmsLead() {
        // Starting true lets the first scroll to the end request page 2.
        loading = true;
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all_lead, container, false);


        rc = (RecyclerView) view.findViewById(R.id.recycler_allLead);
        noLead = (TextView) view.findViewById(R.id.noLead);
        progressBar = (ProgressBar) view.findViewById(R.id.progessbar);

        // Must run before getLead, whose callbacks call hideDialog on this reference.
        leads = (AllLead) getActivity();

        lOpportunityList = new ArrayList<>();
        allLead = new ArrayList<>();

        preferences = Preferences.getInstance(getActivity());

        // Read once per view creation; getLead encodes loginId and catId from these values.
        parametriqueUrl = preferences.getString("ParametriqueUrl");
        baseUrl = preferences.getString("base");
        loginId = preferences.getString("login_id");
        catId = preferences.getString("cat_id");

        mLayoutManager = new LinearLayoutManager(leads);
        rc.setLayoutManager(mLayoutManager);
        rc.setItemAnimator(new DefaultItemAnimator());

        rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    // Example: 5 rows on screen from position 15 in a list of 20 gives 5 + 15 >=
                    // 20, so the end is reached and the next page is requested.
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    // Clearing loading before the request keeps the many onScrolled calls of one
                    // fling from sending more requests until the callback sets it again.
                    if (loading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false; // Do pagination.. i.e. fetch new data
                            Log.v("...", "Last Item Wow !");
                            // The page number advances before the request, so scrolling asks for
                            // pages 2, 3 and so on. A failed request steps it back.
                            limit = limit + 1;        //to load the next page in your recycler view
                            getLead(limit);
                        }
                    }
                }
            }
        });

        // This adapter over the empty list is not attached to rc; the first rows received replace
        // it with a new attached adapter.
        mAdapter = new AllLeadAdapter(allLead);

        // Loads page 1, as limit still holds its starting value.
        getLead(limit);


        return view;
    }

    /**
     * Builds the lead_listing request for page lmt and enqueues it. lmt is final so the callback
     * can step the shared counter back to the page before it.
     */
    private void getLead(final int lmt) {

        HashMap<String, String> hashMap = new HashMap<>();

        // Each value is sent as Base64 of its UTF-8 bytes, and the search, status and city filters
        // are sent as empty strings.
        try {
            byte[] page = Integer.toString(lmt).getBytes("UTF-8");
            String limit_base64 = Base64.encode(page);

            byte[] myLead_byte = loginId.getBytes("UTF-8");
            String login_base_64 = Base64.encode(myLead_byte);

            byte[] visi_bytes = "all_lead".getBytes("UTF-8");
            String myLead = Base64.encode(visi_bytes);

            byte[] mBAse64 = "4".getBytes("UTF-8");
            String moduleBAse64 = Base64.encode(mBAse64);

            byte[] func_bytes = "lead_listing".getBytes("UTF-8");
            String func_base64 = Base64.encode(func_bytes);

            byte[] cat_bytes = catId.getBytes("UTF-8");
            String catID = Base64.encode(cat_bytes);

            hashMap.put("cat_id", catID);
            hashMap.put("function", func_base64);
            hashMap.put("module_id", moduleBAse64);
            hashMap.put("search_text", "");
            hashMap.put("type_search", "");
            hashMap.put("status", "");
            hashMap.put("city", "");
            hashMap.put("id", login_base_64);
            hashMap.put("visi_mode", myLead);
            hashMap.put("num_page", limit_base64);

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform supports, so this branch is not expected to
            // run; if it did, the partly filled map would still be sent.
            e.printStackTrace();
        }

        // A client is built for the stored parametriqueUrl on each call, and baseUrl goes to
        // getMyWork together with the field map.
        ApiInterface apiService =
                ApiClient.getDynamicURL(parametriqueUrl).create(ApiInterface.class);
        Call<List<MyworkLeads>> call = apiService.getMyWork(baseUrl, hashMap);
        // enqueue returns at once; the callbacks run later on the main thread, so the list and
        // view updates below happen after getLead has returned.
        call.enqueue(new Callback<List<MyworkLeads>>() {
            @Override
            public void onResponse(Call<List<MyworkLeads>> call, Response<List<MyworkLeads>> response) {
                // A missing body, as with an HTTP error status, takes the else branch, which steps
                // the counter back so the next scroll to the end asks for the same page again.
                if (response != null && response.body() != null) {
                    // Paging is switched back on before the body is read; any element marked
                    // "false" switches it off again.
                    loading = true;
                    lOpportunityList.clear();
                    lOpportunityList = response.body();
                    int j = response.body().size() - 1;
                    // Each element of the body is handled on its own. An isSuccess of "false"
                    // shows the noLead text when no leads are listed.
                    for (int i = 0; i <= j; i++) {
                        if (!lOpportunityList.get(i).getIsSuccess().contentEquals("false")) {
                            // Size before appending, used as the start position of the inserted
                            // range.
                            int listItemSize = allLead != null ? allLead.size() : 0;
                            // Once rows exist, new rows go onto the same list and only the
                            // inserted range is announced. Example: 20 rows and a page of 10 give
                            // addAll at 20 and notifyItemRangeInserted(20, 10).
                            if (allLead != null && allLead.size() > 0) {
                                leads.hideDialog();
                                if (response.body().get(i).getResponse() != null) {
                                    allLead.addAll(allLead.size(), response.body().get(i).getResponse());
                                    mAdapter.notifyItemRangeInserted(listItemSize, response.body().get(i).getResponse().size());
                                }
                            } else {
                                // First rows: the element's list becomes the backing list and a
                                // new adapter is attached. If that list is null, allLead becomes
                                // null and the checks above then treat it as empty.
                                allLead = response.body().get(i).getResponse();
                                mAdapter = new AllLeadAdapter(allLead);
                                rc.setAdapter(mAdapter);
                            }

                        } else {
                            if (allLead == null || allLead.isEmpty()) {
                                noLead.setVisibility(View.VISIBLE);
                            }
                            // No more pages: scrolling stops asking.
                            loading = false;
                        }
                    }
                } else {
                    limit = lmt - 1;
                    loading = true;
                }
            }

            @Override
            public void onFailure(Call<List<MyworkLeads>> call, Throwable t) {
                // A network or parsing failure hides the host's dialog and steps back to the page
                // before lmt, so the next scroll to the end retries that page.
                leads.hideDialog();
                limit = lmt - 1;
                loading = true;
            }
        });
    }

}
