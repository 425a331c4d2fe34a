/*
 * Builds a search form for expense claims and hands the chosen filters to FragmentExpenseClaim.
 * When the view is created it reads ids and HRMS endpoint settings from Preferences and requests
 * the claim category list. It then offers a category dialog and a date picker. initViews,
 * initVariable and setListener run before hitCategoryApi, because the request uses the host
 * activity and the stored values. categoryList stays null until that request succeeds, so the
 * category button does nothing before then. The picked category's id is kept in cat_Id, apart from
 * the button label, and that id is what the search passes on.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.hrms.AddClaim.CategoryList;
import com.draterio.smart_crms.model.hrms.AddClaim.ClaimCategory;
import com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentExpenseSearch extends Fragment implements View.OnClickListener {
    private EditText etClaimName;
    private TextView tvDate;
    private Button btnCategory, btnSearch;
    private ExpenseActivity mActivity;
    private Preferences mPreferences;
    private String TAG = getClass().getSimpleName();
    /**
     * Holds the categories from the last successful category response, or null before one arrives;
     * its order matches the rows in the category dialog.
     */
    private ArrayList<ClaimCategory> categoryList;
    private ArrayList<ExpenseModel> claimArrayList;
    private Dialog mDialog;
    private String catId, loginId, url = "";
    private String moduleId, leaveURL,baseUrlHrm,basePhpFileName,centralizeKey;
    /**
     * Id of the category picked in the dialog; it stays empty if the user never picks one, and it
     * is sent as the claim_category search value.
     */
    private String cat_Id = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be found before initVariable and the listeners use them, and initVariable
        // must set mActivity before the network check and the request.
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        initViews(view);
        initVariable();
        setListener();
        if (Utils.isNetworkAvailable(mActivity)) {
            // With no network the category list is never requested, so categoryList stays null and
            // the category button does nothing.
            hitCategoryApi();
        } else {
            mActivity.showToast(getResources().getString(R.string.no_internet_connection));
        }
        return view;
    }

    private void setListener() {
        btnCategory.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        tvDate.setOnClickListener(this);
    }

    /**
     * Sends the categoryList request to the HRMS base URL stored under "hrms", with the stored PHP
     * file name as the target. Each parameter value is Base64-encoded by the activity, and the
     * module id is the fixed value "7". The progress dialog shown here is hidden on every outcome
     * of the callback.
     */
    private void hitCategoryApi() {
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("categoryList"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catId));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginId));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("centralize",mActivity.getBase64EncodedString(centralizeKey));
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<CategoryList> call = apiInterface.getClaimCatgory(basePhpFileName,hashMap);
        call.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                // A missing body is treated as a server error and leaves categoryList as it was.
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                    mActivity.hideDialog();
                    return;
                }
                Log.e(TAG +" RESPONSE ::", response.body().toString());
                // Replaces the whole list; a dialog opened later uses these entries and their
                // positions.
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

    private void initVariable() {
        // The host must be an ExpenseActivity, because the fragment uses its dialog, toast,
        // encoding and keyboard helpers and its ivSearch view.
        mActivity = (ExpenseActivity) getActivity();
        mPreferences = Preferences.getInstance(mActivity);
        url = mPreferences.getString("url");
        loginId = mPreferences.getString("login_id");
        catId = mPreferences.getString("cat_id");
        moduleId = mPreferences.getString("module_id");
        claimArrayList = new ArrayList<>();
        // Hides the activity's search icon while this search form is shown.
        mActivity.ivSearch.setVisibility(View.GONE);
        leaveURL = mPreferences.getString("hrms");
        // leaveURL and baseUrlHrm come from the same key; only baseUrlHrm is used to build the
        // request client.
        baseUrlHrm = mPreferences.getString("hrms");
        basePhpFileName = mPreferences.getString("hrms_php_file");
        centralizeKey = mPreferences.getString("centralize_key");
    }

    private void initViews(View view) {
        etClaimName = (EditText) view.findViewById(R.id.et_claim_name);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        btnCategory = (Button) view.findViewById(R.id.btn_claim_categorys);
        btnSearch = (Button) view.findViewById(R.id.btn_search);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_claim_categorys:
                // Skips the dialog until the category response has filled the list.
                if (categoryList != null) {
                    getAllCategoryFromList(categoryList);
                }
                break;
            case R.id.tv_date:
                mActivity.hideKeyBoard(v);
                DateFragment dateFragment = new DateFragment();
                // The picker reports the chosen date through onDate, which writes it into tvDate.
                dateFragment.setCallBack(onDate);
                dateFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
                break;
            case R.id.btn_search:
                if (Utils.isNetworkAvailable(mActivity)) {
                    FragmentExpenseClaim fragmentExpenseClaim = new FragmentExpenseClaim();
                    Bundle bundle = new Bundle();
                    // Tells FragmentExpenseClaim that it was opened from a search and not from the
                    // normal list.
                    bundle.putString("expense_search","1");
                    String claim_name = etClaimName.getText().toString();
                    // The label is read here, but the bundle carries the id in cat_Id rather than
                    // this text.
                    String claim_cat = btnCategory.getText().toString();
                    String claim_date = tvDate.getText().toString();
                    // the placeholder text means no date was picked
                    if (claim_date.equalsIgnoreCase("Claim Date:"))
                        claim_date = "";
                    // An empty name, category or date is passed on as an empty string, not left
                    // out.
                    bundle.putString("claim_name", claim_name);
                    bundle.putString("claim_category", cat_Id);
                    bundle.putString("claim_date", claim_date);
                    // Swaps the result list into the activity's expense container and passes all
                    // the search values in the bundle.
                    Utils.replaceFragment(mActivity, R.id.ll_expense_container, fragmentExpenseClaim, false, bundle);
                } else {
                    mActivity.showToast(getResources().getString(R.string.no_internet_connection));
                }
                break;
        }
    }


    /**
     * Returns true only when the category label, date text and claim name are all non-empty, and
     * shows a toast for the first field that fails, checked in that order.
     */
    private boolean checkValidation() {
        boolean valid = false;
        if (btnCategory.getText().toString().equals(""))
            mActivity.showToast(getResources().getString(R.string.please_select_claim_category));
        else if (TextUtils.isEmpty(tvDate.getText().toString()))
            mActivity.showToast(getResources().getString(R.string.claim_date_blank));
        else if (TextUtils.isEmpty(etClaimName.getText().toString()))
            mActivity.showToast(getResources().getString(R.string.claim_name_blank));
        else
            valid = true;
        return valid;
    }

    private void getAllCategoryFromList(ArrayList<ClaimCategory> claimList) {
        // Labels are copied in list order, so a row position in the dialog is also an index into
        // categoryList.
        String[] list = new String[claimList.size()];
        for (int i = 0; i < claimList.size(); i++) {
            list[i] = claimList.get(i).getCatName();
        }
        setCustomDialog(list);
    }

    private void setCustomDialog(final String[] claimList) {

        // Makes a new dialog on each call and keeps it in mDialog, so the item click handler can
        // close the one currently shown.
        mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.custom_category_list);
        TextView tvClaimCategory = (TextView) mDialog.findViewById(R.id.tv_claim_category);
        tvClaimCategory.setText(getResources().getString(R.string.select_claim_category));
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        ListView lvCategory = (ListView) mDialog.findViewById(R.id.lv_claim_category);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, claimList);
        lvCategory.setAdapter(arrayAdapter);
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                btnCategory.setText(claimList[position]);
                // Relies on the dialog rows and categoryList having the same order; for example,
                // row 2 takes its id from categoryList element 2.
                cat_Id = categoryList.get(position).getCatId();
                mDialog.cancel();
            }
        });
        mDialog.show();
    }

    android.app.DatePickerDialog.OnDateSetListener onDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months start at zero, so 1 is added; day 5 with monthOfYear 2 gives
            // "5/3/" followed by the year, with no zero padding.
            tvDate.setText(String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year));
        }
    };


}
