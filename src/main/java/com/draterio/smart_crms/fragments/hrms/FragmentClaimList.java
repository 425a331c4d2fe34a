/*
 * Collects the items of one expense claim and submits them, with one image per item, in a single
 * multipart upload. Each time this screen is created with arguments, the item passed in is handed
 * to the process-wide AddClaimSingleton, and the header texts and RecyclerView are then filled
 * from that store. Submitting turns the stored items into JSON with Gson, adds several text fields
 * and one image part per item, and posts them to the HRMS address read from Preferences. Only a
 * status code of "0" leads on to FragmentExpenseClaim and empties the shared store.
 */
package com.draterio.smart_crms.fragments.hrms;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.AddClaimSingleton;
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;
import com.draterio.smart_crms.adapters.hrms.ClaimItemAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.hrms.AddClaimItem.AddClaimItem;
import com.draterio.smart_crms.model.hrms.UploadClaim.UploadClaim;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by ExpenseActivity, since setVariable casts the host and later code calls its
 * dialog, toast and encoding helpers.
 */
public class FragmentClaimList extends Fragment implements View.OnClickListener {
    private Button btnAddItem, btnSubmit;
    private TextView tvClaimName, tvClaimDate, tvClaimCategory;
    private RecyclerView rvClaimList;
    private ExpenseActivity mActivity;
    private ClaimItemAdapter claimItemAdapter;
    private ArrayList<AddClaimItem> listClaimItems;
    /**
     * Shared store of the claim header and its items; read here for display, for the five-item
     * limit and for the upload, and cleared after a successful submit.
     */
    private AddClaimSingleton addClaimSingleton;
    private Preferences mPreferences;
    private String catId, moduleId, loginId;
    /**
     * Filled from Preferences in setVariable; baseUrlHrm becomes the Retrofit base URL and
     * basePhpFileName is passed as getDoc's first argument.
     */
    private String leaveURL, baseUrlHrm, basePhpFileName, centralizeKey;
    private ProgressDialog mProgressDialog;
    private static int fileNumber = 1;
    private File file;

    /**
     * Holds the item list wrapped under "data" after each submit tap; the upload itself receives
     * the unwrapped array passed to hitMultiPart.
     */
    private String sendJsonArray = "";
    private Dialog mDialog;
    private String TAG = getClass().getSimpleName();
    /**
     * document is the image path taken from the arguments and also backs the file field.
     */
    private String document = "", documentName = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_claim_list_layout, container, false);
        // initViews must run before setListener, and setVariable before the arguments are read,
        // because the views, the store and the host activity are only assigned there.
        initViews(view);
        setVariable();
        setListener();

        Bundle bundleClaimList = getArguments();
        if(bundleClaimList != null){
            // Arguments carry one new item under "addClaimList" and an image path under
            // "doc_image"; without arguments no adapter is attached to the list.
            AddClaimItem addClaimItem = bundleClaimList.getParcelable("addClaimList");
            document = bundleClaimList.getString("doc_image");

            file = new File(document);

            // The item goes into the shared store, and the adapter later reads the items back
            // through getAddClaimItemsList.
            addClaimSingleton.setAddClaimItems(addClaimItem);

            Log.d(TAG+" BUNDLE ::::", addClaimItem.getAmount());
            if (addClaimSingleton.getSize() > 0) {
                setAdapter();
            }
        }

        // Header texts come from the store even when no arguments were given.
        getClaimDetail();
        return view;
    }

    private void getClaimDetail() {
        tvClaimCategory.setText(addClaimSingleton.getClaimCategory());
        tvClaimDate.setText(addClaimSingleton.getClaimDate());
        tvClaimName.setText(addClaimSingleton.getClaimName());
    }

    private void setAdapter() {
        // The adapter is built over whatever getAddClaimItemsList returns; delete taps come back
        // here through SetOnDeleteItem.
        claimItemAdapter = new ClaimItemAdapter(mActivity, addClaimSingleton.getAddClaimItemsList());
        claimItemAdapter.SetOnDeleteItem(new ClaimItemAdapter.OnClickItemListener() {
            @Override
            public void onDeleteItem(int position) {
                // The item is dropped from the shared store first. The adapter is then told about
                // that same position, and the list removes that row's view itself.
                addClaimSingleton.removeAddClaimItem(position);
                claimItemAdapter.notifyItemRemoved(position);
            }
        });
        rvClaimList.setAdapter(claimItemAdapter);
        rvClaimList.setItemAnimator(new DefaultItemAnimator());
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvClaimList.setLayoutManager(layoutManager);
    }

    private void setListener() {
        btnAddItem.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    private void initViews(View view) {
        btnAddItem = (Button) view.findViewById(R.id.btn_add_item);
        rvClaimList = (RecyclerView) view.findViewById(R.id.rv_claim_list);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        tvClaimName = (TextView) view.findViewById(R.id.tv_get_claim_name);
        tvClaimDate = (TextView) view.findViewById(R.id.tv_get_claim_date);
        tvClaimCategory = (TextView) view.findViewById(R.id.tv_get_claim_category);
    }

    private void setVariable() {
        // Throws ClassCastException if the host is any other activity.
        mActivity = (ExpenseActivity) getActivity();
        mPreferences = Preferences.getInstance(mActivity);
        listClaimItems = new ArrayList<>();
        addClaimSingleton = AddClaimSingleton.getInstance();
        catId = mPreferences.getString("cat_id");
        moduleId = mPreferences.getString("module_id");
        loginId = mPreferences.getString("login_id");
        // Hides the host's search icon while this screen is shown.
        mActivity.ivSearch.setVisibility(View.GONE);
        mProgressDialog = new ProgressDialog(mActivity);
        // leaveURL and baseUrlHrm both read the same "hrms" key.
        leaveURL = mPreferences.getString("hrms");
        baseUrlHrm = mPreferences.getString("hrms");
        basePhpFileName = mPreferences.getString("hrms_php_file");
        centralizeKey = mPreferences.getString("centralize_key");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_add_item:
                // Caps the claim at five items: with getCount() at 4 the add screen opens, at 5
                // the toast is shown instead.
                if (addClaimSingleton.getCount() < 5) {

                    Log.e("TAG RESPONSE ::: ", addClaimSingleton.getAddClaimItemsList().toString());

                    FragmentAddItem fragmentAddItem = new FragmentAddItem();
                    Utils.replaceFragment(mActivity, R.id.ll_expense_container, fragmentAddItem, false, null);
                } else
                    Toast.makeText(mActivity, "Only 5 items can be added at a time.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_submit:

                if (Utils.isNetworkAvailable(mActivity)) {
                    Gson gson = new Gson();
                    // Serialises the whole item list, so two items become one JSON array string of
                    // the form [{...},{...}].
                    String jsonArray = gson.toJson(addClaimSingleton.getAddClaimItemsList());
                    Log.e("JSON ARRAY ReqUeST :::", jsonArray);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The array is stored as a string value under "data", so the wrapped text
                        // carries it with its quotes escaped.
                        jsonObject.put("data", jsonArray);
                        sendJsonArray = jsonObject.toString();

                        Log.e("JSON SEND ARRAY ::", sendJsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (Utils.isNetworkAvailable(mActivity)) {
                        // An empty store is rejected here, so no request goes out with zero items.
                        if (addClaimSingleton.getCount() > 0) {
                            hitMultiPart(jsonArray);

                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.claim_list_empty), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mActivity.showToast(getResources().getString(R.string.no_internet_connection));
                    }
                }
                else {
                        mActivity.showToast(getResources().getString(R.string.no_internet_connection));
                    }

                break;

        }
    }


    /**
     * Sends one multipart POST through getDoc and handles the reply on Retrofit's callback. The
     * parameter shadows the field of the same name and holds the bare Gson array. Every text part
     * except claimItemDetails is passed through the activity's getBase64EncodedString first.
     */
    private void hitMultiPart(String sendJsonArray) {
        // The dialog opened here is closed on each exit path of the two callbacks below.
        mActivity.showDialog();
        HashMap<String, RequestBody> hashMap = new HashMap<>();

        RequestBody methodName = RequestBody.create(MediaType.parse("text/plain"), mActivity.getBase64EncodedString("addExpenseClaim"));
        hashMap.put("function", methodName);

        RequestBody module_id = RequestBody.create(MediaType.parse("text/plain"), mActivity.getBase64EncodedString(moduleId));
        hashMap.put("module_id", module_id);

        RequestBody cat_id = RequestBody.create(MediaType.parse("text/plain"), mActivity.getBase64EncodedString(catId));
        hashMap.put("cat_id", cat_id);

        RequestBody login_id = RequestBody.create(MediaType.parse("text/plain"), mActivity.getBase64EncodedString(loginId));
        hashMap.put("login_id", login_id);

        RequestBody claim_name = RequestBody.create(MediaType.parse("text/plain"), mActivity.getBase64EncodedString(addClaimSingleton.getClaimName()));
        hashMap.put("claimName", claim_name);

        RequestBody claim_desc = RequestBody.create(MediaType.parse("text/plain"), mActivity.getBase64EncodedString(addClaimSingleton.getDesription()));
        hashMap.put("claimDesc", claim_desc);

        RequestBody claim_date = RequestBody.create(MediaType.parse("text/plain"), mActivity.getBase64EncodedString(addClaimSingleton.getClaimDate()));
        hashMap.put("claimDate", claim_date);

        RequestBody claim_cat = RequestBody.create(MediaType.parse("text/plain"), mActivity.getBase64EncodedString(addClaimSingleton.getClaimCatId()));
        hashMap.put("claimCat", claim_cat);

        // Sent as the JSON text itself, unlike the encoded fields around it.
        RequestBody claim_item_details = RequestBody.create(MediaType.parse("text/plain"), sendJsonArray);
        hashMap.put("claimItemDetails", claim_item_details);

        RequestBody centralize_Key = RequestBody.create(MediaType.parse("text/plain"), mActivity.getBase64EncodedString(centralizeKey));
        hashMap.put("centralize", centralize_Key);

        // One file part per claim item, named document_0, document_1, ...
        List<MultipartBody.Part> fileList = new ArrayList<>();

        for (AddClaimItem climItem : addClaimSingleton.getAddClaimItemsList()) {

                // Each item's getDoc_base_src is read as a local file path; this local file
                // shadows the field.
                File file = new File(climItem.getDoc_base_src());

                RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
                // The name uses the list size before add, so it equals the item's index: the first
                // item gets document_0, the third document_2.
                MultipartBody.Part body = MultipartBody.Part.createFormData("document_" + fileList.size(), file.getName(), reqFile);

                fileList.add(body);

        }

        // The base URL is taken from the preference value each time a claim is sent.
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        apiInterface.getDoc(basePhpFileName, hashMap,fileList).enqueue(new Callback<UploadClaim>() {
            @Override
            public void onResponse(Call<UploadClaim> call, Response<UploadClaim> response) {
                // Retrofit leaves the body null for a non-2xx reply, which is reported here as a
                // server error.
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                    mActivity.hideDialog();
                    return;
                }

                // Status "0" is success; "1" and "2" show the server's message and keep the items;
                // any other code only closes the dialog.
                if(response.body().getData().getStatusCode().equalsIgnoreCase("0")){
                    Log.e("Response Multipart :",response.body().toString());
                    Toast.makeText(mActivity, ""+response.body().getData().getStatus(), Toast.LENGTH_SHORT).show();

                    FragmentExpenseClaim fragmentExpenseClaim = new FragmentExpenseClaim();
                    Utils.replaceFragment(mActivity, R.id.ll_expense_container, fragmentExpenseClaim, false, null);

                    // Cleared only on success, after the screen change is requested, so a rejected
                    // or failed upload leaves every item in place for another try.
                    addClaimSingleton.clearList();

                } else if(response.body().getData().getStatusCode().equalsIgnoreCase("1")){
                    mActivity.showToast(response.body().getData().getStatus());
                } else if(response.body().getData().getStatusCode().equalsIgnoreCase("2")){
                    mActivity.showToast(response.body().getData().getStatus());
                }
                mActivity.hideDialog();
            }

            @Override
            public void onFailure(Call<UploadClaim> call, Throwable t) {
                // Network and conversion failures arrive here; the store is left untouched.
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }

}
