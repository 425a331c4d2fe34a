/*
 * First step of adding an expense claim inside ExpenseActivity. It collects a claim name,
 * description, date and category, stores them in the shared AddClaimSingleton, then swaps in
 * FragmentAddItem. onCreateView binds views, reads session values from Preferences and attaches
 * click handling. When a network is available it also fetches the claim categories through
 * Retrofit. Tapping the category button opens a dialog of category names. The picked position
 * chooses both the button label and claimCatID from categoryList, so dialog rows and categoryList
 * must stay in the same order.
 */
package com.draterio.smart_crms.fragments.hrms;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.AddClaimSingleton;
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;
import com.draterio.smart_crms.adapters.hrms.CustomListAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.hrms.AddClaim.CategoryList;
import com.draterio.smart_crms.model.hrms.AddClaim.ClaimCategory;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAddClaim extends Fragment implements View.OnClickListener {
    private String TAG = this.getClass().getName();
    private ExpenseActivity mActivity;
    private String moduleId;
    private String loginId;
    private String catId;
    private String centralizeKey;
    private String expenseURL;
    private EditText etClaimName, etDescription;
    private TextView tvDate;
    private Button btnSubmitAddItem, btnCategoryList;
    private Preferences mPreferences;
    private AddClaimSingleton addClaimSingleton;
    private Dialog mDialog;
    private ArrayList<ClaimCategory> categoryList;
    private String baseUrlHrm, basePhpFileName;
    /**
     * Stays empty until a category is picked in the dialog. validationCheck looks at the button
     * text, not at this id.
     */
    private String claimCatID = "";
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_claim, container, false);
        // setVariable must run before the network check and hitCategoryApi, since both use
        // mActivity, and the request also needs the preference values it loads.
        initViews(view);
        setVariable();
        setListener();
        if (Utils.isNetworkAvailable(mActivity)) {
            hitCategoryApi();
        } else {
            mActivity.showToast(getResources().getString(R.string.no_internet_connection));
        }
        return view;
    }

    /**
     * Loads login and session values from Preferences and hides the activity's search icon. It
     * also assigns url, the field declared further down. expenseURL and baseUrlHrm both come from
     * the same "hrms" key.
     */
    private void setVariable() {
        mActivity = (ExpenseActivity) getActivity();
        mPreferences = Preferences.getInstance(mActivity);
        moduleId = mPreferences.getString("module_id");
        loginId = mPreferences.getString("login_id");
        catId = mPreferences.getString("cat_id");
        url = mPreferences.getString("url");
        centralizeKey = mPreferences.getString("centralize_key");
        expenseURL = mPreferences.getString("hrms");
        categoryList = new ArrayList<>();
        addClaimSingleton = AddClaimSingleton.getInstance();
        mActivity.ivSearch.setVisibility(View.GONE);
        baseUrlHrm = mPreferences.getString("hrms");
        basePhpFileName = mPreferences.getString("hrms_php_file");
    }

    /**
     * Shows the progress dialog and posts the category request asynchronously. Every callback
     * branch hides the dialog again. Until a response arrives, categoryList is still the empty
     * list from setVariable, so tapping the category button opens an empty dialog.
     */
    private void hitCategoryApi() {
        mActivity.showDialog();
        // all request parameters are sent Base64-encoded
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("categoryList"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catId));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginId));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        // The Retrofit client is built against baseUrlHrm, and basePhpFileName is passed as the
        // first argument of the call.
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<CategoryList> call = apiInterface.getClaimCatgory(basePhpFileName, hashMap);
        call.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                // Retrofit returns a null body for unsuccessful responses. This branch shows
                // server_error and leaves categoryList unchanged.
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                    mActivity.hideDialog();
                    return;
                }
                Log.e(TAG + " RESPONSE ::", response.body().toString());
                // The server's list can be null, which is why onClick checks categoryList for null
                // before opening the dialog.
                categoryList = response.body().getClaimCategoriesList();
                mActivity.hideDialog();
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e(TAG + " FAILURE :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }

    /**
     * Builds a name array parallel to claimList, where entry i is the name of category i, and
     * hands it to the dialog.
     */
    private void getAllCategoryFromList(ArrayList<ClaimCategory> claimList) {
        String[] list = new String[claimList.size()];
        for (int i = 0; i < claimList.size(); i++) {
            list[i] = claimList.get(i).getCatName();
        }
        setCustomDialog(list);
    }

    /**
     * Each call builds a new cancelable Dialog and replaces mDialog. Row positions match indexes
     * in claimList.
     */
    private void setCustomDialog(final String[] claimList) {
        mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.custom_category_list);
        mDialog.setTitle("Select Category:");
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        ListView lvCategory = (ListView) mDialog.findViewById(R.id.lv_claim_category);
        CustomListAdapter customListAdapter = new CustomListAdapter(mActivity, R.layout.custom_list_row, claimList);
        lvCategory.setAdapter(customListAdapter);
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                btnCategoryList.setText(claimList[position]);
                // position indexes the categoryList field rather than the claimList array. The two
                // line up because the array was built from categoryList in onClick.
                claimCatID = categoryList.get(position).getCatId();
                if (categoryList.get(position).getCatName().equalsIgnoreCase("transport")) {
                } else if (!categoryList.get(position).getCatName().equalsIgnoreCase("dining")) {
                }
                // Closes the dialog once a category is chosen.
                mDialog.cancel();
            }
        });
        mDialog.show();
    }

    private void initViews(View view) {
        etClaimName = view.findViewById(R.id.et_claim_name);
        etDescription = view.findViewById(R.id.et_claim_description);
        tvDate = view.findViewById(R.id.tv_claim_date);
        btnSubmitAddItem = view.findViewById(R.id.btn_add_item);
        btnCategoryList = view.findViewById(R.id.btn_claim_categorys);
    }

    private void setListener() {
        tvDate.setOnClickListener(this);
        btnSubmitAddItem.setOnClickListener(this);
        btnCategoryList.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All five values are stored in the singleton before FragmentAddItem replaces this
            // fragment. Nothing is stored when validation fails.
            case R.id.btn_add_item:
                if (validationCheck()) {
                    addClaimSingleton.setClaimDate(tvDate.getText().toString());
                    addClaimSingleton.setClaimName(etClaimName.getText().toString());
                    addClaimSingleton.setDesription(etDescription.getText().toString());
                    addClaimSingleton.setClaimCategory(btnCategoryList.getText().toString());
                    addClaimSingleton.setClaimCatId(claimCatID);
                    FragmentAddItem fragmentAddItem = new FragmentAddItem();
                    Utils.replaceFragment(mActivity, R.id.ll_expense_container, fragmentAddItem, false, null);
                }
                break;
            case R.id.tv_claim_date:
                mActivity.hideKeyBoard(v);
                DateFragment dateFragment = new DateFragment();
                // onDate writes the picked date into tvDate when the user confirms.
                dateFragment.setCallBack(onDate);
                dateFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
                break;
            case R.id.btn_claim_categorys:
                // Guards against the null list the server response can supply; an empty list still
                // opens an empty dialog.
                if (categoryList != null) {
                    getAllCategoryFromList(categoryList);
                }
                break;
        }
    }

    /**
     * Checks the fields in order and shows only the first failing message. It returns true only
     * when the name, description, date and category text are all non-empty. The category check
     * uses the button's current text.
     */
    private boolean validationCheck() {
        boolean status = false;
        if (TextUtils.isEmpty(etClaimName.getText().toString())) {
            mActivity.showToast(getResources().getString(R.string.claim_name_blank));
        } else if (TextUtils.isEmpty(etDescription.getText().toString())) {
            mActivity.showToast(getResources().getString(R.string.claim_description_blank));
        } else if (TextUtils.isEmpty(tvDate.getText().toString())) {
            mActivity.showToast(getResources().getString(R.string.claim_date_blank));
        } else if (btnCategoryList.getText().toString().equals("")) {
            mActivity.showToast(getResources().getString(R.string.please_select_claim_category));
        } else {
            status = true;
        }
        return status;
    }

    /**
     * Set in setVariable from the "url" preference.
     */
    private String url = null;
    // shows the picked date as d/m/yyyy
    DatePickerDialog.OnDateSetListener onDate = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based, hence the +1. For example, monthOfYear 2 with
            // dayOfMonth 5 prints "5/3/" followed by the year. Day and month are not zero-padded.
            tvDate.setText(String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year));

        }
    };
}
