/*
 * Shows a paged, searchable list of collection records fetched from the billing server.
 * onCreateView reads the session values from preferences, sets up the RecyclerView and requests
 * the first page at offset 0. A scroll listener then asks for each further page of 10 once the
 * last row comes into view. apiCall and removeDialog share the limit, loading and itemList state:
 * a later page shows a footer row while it loads, whereas the first page uses the activity's
 * progress dialog. Row selections reported by the adapter are kept in selectedItem by position.
 */
package com.draterio.smart_crms.fragments.billing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import com.google.gson.Gson;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.billing.Billing;
import com.draterio.smart_crms.adapters.billing.CollectionAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.interfaces.ListItemSelection;
import com.draterio.smart_crms.model.billing.CollectionDataModel;
import com.draterio.smart_crms.model.billing.CollectionModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Collection extends Fragment implements ListItemSelection {
    private View v;
    private Billing activityContext;
    private String loginId, bmsUrl, basePhpFileName, catId, company_id;
    private Preferences preferences;
    private CollectionAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private AutoCompleteTextView searchByUser;
    private FloatingActionButton fabMap;
    /**
     * Selected row positions, stored as both key and value; adding the same position twice leaves
     * a single entry.
     */
    private HashMap<Integer,Integer> selectedItem;
    /**
     * True while a further page may be requested. It is cleared when a page request starts and set
     * again only after a response with a body, so scrolling cannot start overlapping page loads.
     */
    private boolean loading = true;
    /**
     * limit is the offset of the next page; it starts at 0 and grows by 10 for each page
     * requested.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount,limit = 0;
    private List<CollectionDataModel> itemList;
    /**
     * Placeholder row appended to the list while a later page loads.
     */
    private CollectionDataModel footerModel;

    public Collection() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.collections_list, null);
        initView();
        apiCall(limit);
        return v;
    }

    private void initView() {
        activityContext = (Billing) getActivity();
        preferences = Preferences.getInstance(activityContext);
        loginId = preferences.getString("login_id");
        catId = preferences.getString("cat_id");
        company_id = preferences.getString("company_id");
        recyclerView = v.findViewById(R.id.rv_collections);
        searchByUser = v.findViewById(R.id.searchByAddress);
        itemList = new ArrayList<>();
        selectedItem = new HashMap<>();
        mLayoutManager = new LinearLayoutManager(activityContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        bmsUrl = preferences.getString("bms");
        basePhpFileName = preferences.getString("BMS_PHP_FILE");
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list, so upward ones are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // The last row is visible when the first visible position plus the visible
                        // row count reaches the total. For example, with 10 rows, first visible 4
                        // and 6 on screen, 10 >= 10, so limit becomes 10 and the next page is
                        // requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            limit = limit + 10;
                            apiCall(limit);
                            // Do pagination.. i.e. fetch new data
                        }
                    }
                }
            }
        });
    }

    private String parseSelectedItemIntoJson() {
        List<CollectionDataModel> selectedClientItem = new ArrayList<>();
        for (Integer integer : selectedItem.keySet())
            selectedClientItem.add(itemList.get(integer));
        Gson gson = new Gson();
        String json = gson.toJson(selectedClientItem);
        return json;
    }

    private void apiCall(final int lmt) {
        try {
            // A positive offset means a later page: a footer row is appended and announced so the
            // list shows it. The first page shows the activity's dialog instead.
            if (lmt > 0) {
                footerModel = new CollectionDataModel();
                footerModel.setCompName("Footer");
                if (itemList != null) {
                    itemList.add(itemList.size(), footerModel);
                    adapter.notifyItemInserted(itemList.size() - 1);
                }
            } else {
                activityContext.showDialog();
            }
            // The login, category and company ids, the module id "3" and the function name are
            // each sent as Base64 of their UTF-8 bytes, while the limit goes as a plain decimal
            // string.
            byte[] data = loginId.getBytes("UTF-8");
            String login_base_64 = Base64.encode(data);
            String cat_base64 = Base64.encode(catId.getBytes("UTF-8"));
            String base64com = Base64.encode(company_id.getBytes("UTF-8"));
            String moduleBAse64 = Base64.encode("3".getBytes("UTF-8"));
            String func_base64 = Base64.encode("collection_detail_api".getBytes("UTF-8"));
            String limit_base64 = Integer.toString(lmt);
            // A client is built for the stored BMS base URL on each call, and the request is sent
            // asynchronously, so the callbacks run after apiCall has returned.
            ApiInterface apiService = ApiClient.getDynamicURL(bmsUrl).create(ApiInterface.class);
            Call<CollectionModel> call = apiService.coll_url(basePhpFileName, limit_base64, moduleBAse64,cat_base64, login_base_64,func_base64,base64com);
            call.enqueue(new Callback<CollectionModel>() {
                @Override
                public void onResponse(Call<CollectionModel> call, Response<CollectionModel> response) {
                    Log.i("collection", "" + call.request().url());
                    // The footer or dialog is removed before the body is checked, so it goes away
                    // even when the reply has no body.
                    removeDialog();
                    Log.d("RESPONSE", response.body() + "  LIMIT " + lmt);
                    // With no body, loading stays false, so further scrolling requests no more
                    // pages.
                    if (response.body() == null)
                        return;
                    // The size is taken after the footer was removed. For 10 rows and a page of
                    // 10, the insert notice covers positions 10 to 19.
                    final int listItemSize = itemList.size();
                    if (itemList != null && itemList.size() > 0) {
                        itemList.addAll(itemList.size(), response.body().getData());
                        // Announces the rows actually added, starting at the old size.
                        adapter.notifyItemRangeInserted(listItemSize, itemList.size() - listItemSize);
                    } else {
                        // An empty list means no adapter exists yet, so the received list becomes
                        // itemList and the adapter is created for it.
                        itemList = response.body().getData();
                        setAdapter();
                    }
                    // allow the next page to be requested
                    loading = true;
                }

                @Override
                public void onFailure(Call<CollectionModel> call, Throwable t) {
                    removeDialog();
                    // On a network failure the activity's callLogOutApi is called with "2";
                    // loading stays false afterwards.
                    activityContext.callLogOutApi("2");
                    Log.d("ERROR", t.toString());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setAdapter() {
        adapter = new CollectionAdapter(itemList,"Collection",activityContext);
        recyclerView.setAdapter(adapter);
        adapter.initializeInterface(this);

        // The search box is wired only here, when the adapter is first created; each text change
        // runs the adapter's filter with the current text.
        searchByUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s);
            }
        });
    }

    private void removeDialog() {
        // This relies on the footer being the last row whenever limit is positive. For example, 11
        // rows with the footer at 10 drop to 10, and position 10 is announced as removed.
        if (limit > 0) {
            itemList.remove(itemList.size() - 1);
            adapter.notifyItemRemoved(itemList.size());
        } else {
            activityContext.hideDialog();
        }
    }

    @Override
    public void addItem(int pos) {
        selectedItem.put(pos,pos);
    }

    @Override
    public void delItem(int pos) {
        // Removing a position that was never selected changes nothing.
        if (selectedItem.containsKey(pos))
            selectedItem.remove(pos);
    }
}
