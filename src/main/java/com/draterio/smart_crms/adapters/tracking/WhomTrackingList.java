/*
 * A fragment that lists tracked users, with a search box and counters for each user status.
 * onCreateView reads the login id, category id, base URL and request file name from Preferences,
 * plus optional "param" and "active" arguments. It then starts two asynchronous Retrofit calls:
 * getStatus fills the counter TextViews, and getUserList fills the RecyclerView through an
 * EmployeeTrackerAdapter. Every request value is Base64-encoded by getBase64EncodedString. The
 * search watcher filters through whichever adapter the trackerAdapter field holds when the user
 * types, so it follows the adapter that getUserList installs.
 */
package com.draterio.smart_crms.adapters.tracking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.constants.AppConstants;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.dar.DARListItem;
import com.draterio.smart_crms.model.tracking.SearchUserStatus;
import com.draterio.smart_crms.model.tracking.TrackingList;
import com.draterio.smart_crms.model.tracking.TrackingModal;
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

public class WhomTrackingList extends Fragment {
    /**
     * tracking_user is the list the current adapter was built from, and a successful getUserList
     * reply replaces it. temp only gathers name matches in filter.
     */
    private List<TrackingList> tracking_user, temp;
    private RecyclerView listView;
    private List<DARListItem> dar_List_Items;
    Preferences preferences;
    /**
     * These are filled from Preferences in onCreateView before either request is built, and both
     * requests read baseUrl and urlFileName.
     */
    private String loginId, gcm_id, catId, baseUrl, urlFileName, url, DARurl;
    AutoCompleteTextView searchField;
    TextView Ideal, Active, Inactive, Travelling, Moving;
    Toolbar toolbar;
    /**
     * param and active stay empty strings when the fragment has no arguments, and getUserList
     * sends them as they are.
     */
    String param = "";
    String active = "";
    EmployeeTrackerAdapter trackerAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whom_tracking_list, container, false);

        tracking_user = new ArrayList<>();
        temp = new ArrayList<>();
        Ideal = (TextView) view.findViewById(R.id.ideal);
        searchField = (AutoCompleteTextView)view.findViewById(R.id.searcbyUser);
        Inactive = (TextView)view.findViewById(R.id.inactive);
        Travelling = (TextView)view.findViewById(R.id.travelling);
        Moving = (TextView)view.findViewById(R.id.moving);
        // An adapter over the still-empty list exists from the start, so the search watcher always
        // has a Filter, even before the first reply arrives.
        trackerAdapter = new EmployeeTrackerAdapter(tracking_user,getActivity());
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The trackerAdapter field is read on each edit, not captured once, so filtering
                // reaches the adapter installed by getUserList.
                trackerAdapter.getFilter().filter(s);
            }
        });
        preferences = Preferences.getInstance(getActivity());
        loginId = preferences.getString(AppConstants.KEY_LOGIN_ID);
        gcm_id = preferences.getString(AppConstants.KEY_REG_ID);
        catId = preferences.getString(AppConstants.KEY_CAT_ID);
        baseUrl = preferences.getString(AppConstants.DAR);
        urlFileName = preferences.getString(AppConstants.DAR_PHP_FILE);
        url = preferences.getString(AppConstants.KEY_URL);
        if(getArguments()!=null){
            param = getArguments().getString("param");
            active = getArguments().getString("active");
        }
        DARurl = preferences.getString(AppConstants.DAR_COMPLETE);
        // Both calls only enqueue. Retrofit delivers their callbacks on the main thread, which is
        // running this method, so the callbacks cannot touch listView or the counters until after
        // it returns, and listView is assigned further down.
        getStatus();
        getUserList();

        listView = (RecyclerView) view.findViewById(R.id.listView_whom_tracking);
        dar_List_Items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            DARListItem dar_List_Item = new DARListItem("http://www.uni-regensburg.de/Fakultaeten/phil_Fak_II/Psychologie/Psy_II/beautycheck/english/" +
                    "durchschnittsgesichter/m(01-32)_gr.jpg", "Sample Company", "5550100000",
                    0);
            dar_List_Items.add(dar_List_Item);
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);
        // setHasFixedSize tells RecyclerView that the adapter's content does not change the view's
        // own size, which lets it skip some layout passes.
        listView.setHasFixedSize(true);
        listView.addItemDecoration(new DividerItemDecoration(listView.getContext(), DividerItemDecoration.VERTICAL));

        return view;
    }

    private void filter(String s){

        List<TrackingList> tracking_user = new ArrayList<>();

        for(TrackingList d:tracking_user){

            if(d.getName().contains(s)){
                temp.add(d);
            }

        }
        trackerAdapter.updateList(temp);
    }

    /**
     * Sends the login id, the function name from the DAR_fetch_lat_lon_accuracy string resource,
     * the category id, the "key" and "active" arguments and an empty company_id, all
     * Base64-encoded, to urlFileName under baseUrl.
     */
    private void getUserList(){
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(AppConstants.KEY_LOGIN_ID, getBase64EncodedString(loginId));
            map.put(AppConstants.FUNCTION, getBase64EncodedString(getString(R.string.DAR_fetch_lat_lon_accuracy)));
            map.put(AppConstants.KEY_CAT_ID, getBase64EncodedString(catId));
            map.put("key", getBase64EncodedString(param));
            map.put("active", getBase64EncodedString(active));
            map.put("company_id", getBase64EncodedString(""));

            ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);
            Call<TrackingModal> call = apiInterface.getTrackingUser(urlFileName, map);
            call.enqueue(new Callback<TrackingModal>() {
                @Override
                public void onResponse(Call<TrackingModal> call, Response<TrackingModal> response) {
                    // A reply counts as success only when a body was parsed and its success flag
                    // is true. An HTTP error with no body goes to the else branch.
                    if (response.body() != null && response.body().getSuccess()) {
                        if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")) {
                        }

                        // The adapter is set on listView only here, so the list stays blank until
                        // a non-empty reply comes. An empty reply keeps the current rows and only
                        // shows a toast.
                        if(response.body().getData().size()>0){
                            tracking_user = response.body().getData();
                            trackerAdapter = new EmployeeTrackerAdapter(tracking_user, getActivity());
                            listView.setAdapter(trackerAdapter);
                        }else if (isAdded()) {
                            // a reply after the screen was left shows no toast: getActivity() is null then
                            Toast.makeText(getActivity(), "No data found", Toast.LENGTH_LONG).show();

                        }
                    } else {
                        // When the server flags failure, its own message is shown unchanged; an error
                        // reply with no body shows "No response get", as the status call does.
                        if (isAdded()) Toast.makeText(getActivity(), response.body() == null ? "No response get" : response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<TrackingModal> call, Throwable t) {
                    // Covers network errors and unparseable bodies. The exception's message is
                    // shown only while the fragment is attached.
                    if (isAdded()) Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }catch(Exception e){
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Uses the same encoding and endpoint as getUserList, but with the fixed function name
     * "checkuserstatuslist" and the SearchUserStatus model, and without the key/active arguments.
     */
    private void getStatus(){
        HashMap<String, String> map = new HashMap<>();
        map.put("login_id",getBase64EncodedString(loginId));
        map.put("function",  getBase64EncodedString("checkuserstatuslist"));
        map.put("company_id", getBase64EncodedString(""));
        map.put("cat_id", getBase64EncodedString(catId));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);
        Call<SearchUserStatus> call = apiInterface.getActiveUser(urlFileName, map);
        call.enqueue(new Callback<SearchUserStatus>() {
            @Override
            public void onResponse(Call<SearchUserStatus> call, Response<SearchUserStatus> response) {
                // isSuccessful reflects only a 2xx HTTP status, unlike getUserList, which checks
                // the body's own success flag.
                if (response.isSuccessful()) {
                    response.body().getUserStatus();
                    Inactive.setText(response.body().getUserStatus().getInactive());
                    Ideal.setText(response.body().getUserStatus().getIdel());
                    Moving.setText(response.body().getUserStatus().getMovement());
                    Travelling.setText(response.body().getUserStatus().getTraveling());
                }else if (isAdded()) {
                    Toast.makeText(getActivity(), "No response get", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<SearchUserStatus> call, Throwable t) {
                // A failed status request leaves the counters with their layout text and shows
                // nothing.
                t.getMessage();
            }
        });
    }

    /**
     * Encodes the UTF-8 bytes as Base64. For example, "abc" gives the bytes 61 62 63, which encode
     * to "YWJj". A null argument throws NullPointerException from getBytes, which is not caught
     * here. UTF-8 support is guaranteed on every Java platform, so the catch is not expected to
     * run.
     */
    private String getBase64EncodedString(String actualValue) {
        String encodedValue = "";
        try {

            byte[] data = actualValue.getBytes("UTF-8");
            encodedValue = Base64.encode(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty also accepts null, so a null result from encode would come back as ""
        // rather than null.
        if (TextUtils.isEmpty(encodedValue)) {
            encodedValue = "";
        }
        return encodedValue;
    }
}
