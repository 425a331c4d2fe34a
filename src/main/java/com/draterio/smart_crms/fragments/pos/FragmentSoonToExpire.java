/*
 * Loads the products that are close to expiry from the server and shows them in a list.
 * onCreateView inflates the layout, finds the RecyclerView, reads the login, category and server
 * settings from Preferences, and sends the request only if the network check passes; otherwise it
 * shows a toast. The request runs asynchronously through Retrofit. Its callback builds the adapter
 * and layout manager on success and hides the progress dialog that was shown before the call.
 */
package com.draterio.smart_crms.fragments.pos;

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

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.pos.ActivityPosDrawer;
import com.draterio.smart_crms.adapters.pos.ProductExpireListAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.pos.SoonExpire.Datum;
import com.draterio.smart_crms.model.pos.SoonExpire.SoonExpire;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ListDividerDecoration;
import com.draterio.smart_crms.utils.Utils;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSoonToExpire extends Fragment
{

    /**
     * The host activity, cast in setVariable. The fragment uses its dialog, toast, encoding and
     * logout helpers, so it must be hosted by ActivityPosDrawer or the cast throws
     * ClassCastException.
     */
    private ActivityPosDrawer mContext;
    private RecyclerView rvSoonToFragment;
    private String loginID;
    private String catId;
    private String moduleId;
    private String posUrl;
    private Preferences mPreferences;
    private String baseUrlBms;
    private String basePhpFileName;

    //Empty constructor
    public FragmentSoonToExpire() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_soon_to_expire_layout , container, false);
        setIntializeViews(view);
        // Must run before the network check and hitSoonToExpire: mContext is assigned here, and
        // the request reads loginID, catId, baseUrlBms and basePhpFileName.
        setVariable();
        if (Utils.isNetworkAvailable(mContext))
        {
            hitSoonToExpire();
        }else
        {
            mContext.showToast(getResources().getString(R.string.no_internet_connection));
        }

        return view;
    }

    private void setIntializeViews(View view) {
        rvSoonToFragment = (RecyclerView) view.findViewById(R.id.rv_soon_to_expire);
    }

    private void setVariable() {
        //get context
        mContext = (ActivityPosDrawer) getActivity();

        //get prefernce
        mPreferences = Preferences.getInstance(mContext);
        //get user details
        loginID = mPreferences.getString("login_id");
        catId = mPreferences.getString("cat_id");
        moduleId = mPreferences.getString("module_id");
        posUrl = mPreferences.getString("bms");

        // Both posUrl and baseUrlBms come from the same "bms" key; the request is built on
        // baseUrlBms.
        baseUrlBms = mPreferences.getString("bms");
        basePhpFileName  = mPreferences.getString("BMS_PHP_FILE");

    }

    /**
     * Builds the form parameters, each value passed through the activity's encoding helper, and
     * posts them to the PHP file named in preferences on the stored base URL. The dialog shown
     * first is hidden in both callbacks.
     */
    private void hitSoonToExpire() {

        mContext.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function_name", mContext.getBase64EncodedString("get_as_soon_expiry_list")); //function_name
        hashMap.put("function", mContext.getBase64EncodedString("retail"));
        hashMap.put("login_id", mContext.getBase64EncodedString(loginID));
        // The id and login_id parameters both carry the login ID.
        hashMap.put("id", mContext.getBase64EncodedString(loginID));
        // Sent as the literal "3", not the moduleId read from preferences.
        hashMap.put("module_id", mContext.getBase64EncodedString("3")); //module_id
        hashMap.put("cat_id", mContext.getBase64EncodedString(catId));
        hashMap.put("how_many_day", mContext.getBase64EncodedString("3"));




        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        Call<SoonExpire> responseCall = apiInterface.getSoonToExpire(basePhpFileName , hashMap);
        // The callbacks run after onCreateView has returned, so the list stays empty until the
        // response is handled.
        responseCall.enqueue(new Callback<SoonExpire>() {
            @Override
            public void onResponse(Call<SoonExpire> call, Response<SoonExpire> response) {
                // A null body or a non-zero error code leaves the list empty; the dialog is hidden
                // without any message being shown.
                if (response.body() != null && response.body().getErrorCode() == 0)
                {
                    Log.e("Response :: " , response.body().toString());
                    // This message is checked only inside the error-code-0 branch, and the adapter
                    // is still set after logout is requested.
                    if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")) {
                        mContext.callLogOutApi("2");
                    }
                    //set the adapter
                    List<Datum> datum = response.body().getData();
                    // A new adapter wraps the returned data list directly on each successful
                    // response.
                    ProductExpireListAdapter productExpireListAdapter = new ProductExpireListAdapter(mContext , datum);
                    rvSoonToFragment.setAdapter(productExpireListAdapter);
                    rvSoonToFragment.setItemAnimator(new DefaultItemAnimator());
                    rvSoonToFragment.addItemDecoration(new ListDividerDecoration(mContext));
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                    // The layout manager is set after the adapter; the RecyclerView lays out items
                    // only once both are present.
                    rvSoonToFragment.setLayoutManager(mLayoutManager);

                }

                mContext.hideDialog();
            }

            @Override
            public void onFailure(Call<SoonExpire> call, Throwable t) {
                // On a transport failure, a server-error toast is shown and the dialog is hidden
                // so the screen is not left blocked.
                mContext.showToast(mContext.getResources().getString(R.string.server_error));
                Log.e("Failure :: " , t.toString());
                mContext.hideDialog();
            }
        });


    }
}
