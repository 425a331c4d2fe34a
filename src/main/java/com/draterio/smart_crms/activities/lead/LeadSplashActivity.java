/*
 * Shows a splash layout, reads the user's login, category and server settings from stored
 * preferences, and then requests branch data from the server. Every request parameter is sent as
 * Base64-encoded UTF-8 text, including a fixed module id and function name. The call runs
 * asynchronously: a progress dialog opens before it, a successful response is handed to the local
 * database connection for storage, and the dialog closes on success, network failure or any
 * exception while the request is built.
 */
package com.draterio.smart_crms.activities.lead;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.lead.JsonList;
import com.draterio.smart_crms.model.lead.LeadDataModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadSplashActivity extends BaseActivity {

    private Preferences preferences;
    private MyConnection connection;
    private String cat_id, loginid, gcm_id, URL, leadUrl, basePhpFileName;
    private int height;
    private String[] str;
    private ArrayList<String> lSegment;

    private MyDatabase myDatabase;
    private SQLiteDatabase sqdb,sqLiteDatabase;
    private List<JsonList> listLeadData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // initVariables must come before the request because the success callback uses connection,
        // and getPreferenceValue must come before getBranchData because the request reads loginid,
        // cat_id, leadUrl and basePhpFileName.
        initVariables();
        getPreferenceValue();
        getBranchData();
    }

    private void getPreferenceValue() {
        preferences = Preferences.getInstance(this);
        loginid = preferences.getString("login_id");
        gcm_id = preferences.getString("reg_id");
        cat_id = preferences.getString("cat_id");
        URL = preferences.getString("url");
        leadUrl = preferences.getString("oms");
        basePhpFileName = preferences.getString("oms_php_file");
    }

    private void initVariables() {
        lSegment = new ArrayList<>();
        connection = new MyConnection(this);
        listLeadData = new ArrayList<>();

    }

    /**
     * Builds a four-entry parameter map, sends it with getLeadSplash, and leaves the dialog open
     * until one of the callbacks or the catch block hides it.
     */
    private void getBranchData() {
        showDialog();
        try {
            // A null login id or category id throws here; the catch below logs it and hides the
            // dialog, and no request goes out.
            byte[] data = loginid.getBytes("UTF-8");
            String base64_login = Base64.encode(data);
            String base64_catId = Base64.encode(cat_id.getBytes("UTF-8"));
            // The constant module id and function name are encoded the same way as the user
            // values, so the server receives all four parameters in Base64.
            String base64_moduleId = Base64.encode("3".getBytes("UTF-8"));
            String base64_functionName = Base64.encode("get_branch_data".getBytes("UTF-8"));

            List<LeadDataModel> l = new ArrayList<LeadDataModel>();
            int i = l.size() - 1;


            Map<String, String> params = new HashMap<String, String>();
            params.put("function", base64_functionName);
            params.put("cat_id", base64_catId);
            params.put("id", base64_login);
            params.put("module_id", base64_moduleId);


            // The base address comes from the "oms" preference, and the script name passed to
            // getLeadSplash comes from "oms_php_file".
            ApiInterface apiInterface = ApiClient.getDynamicURL(leadUrl).create(ApiInterface.class);
            Call<List<LeadDataModel>> aboutLogin = apiInterface.getLeadSplash(basePhpFileName, params);

            // enqueue returns at once, so onCreate finishes before any reply, and both callbacks
            // run later on Retrofit's callback thread.
            aboutLogin.enqueue(new Callback<List<LeadDataModel>>() {

                @Override
                public void onResponse(Call<List<LeadDataModel>> call, Response<List<LeadDataModel>> response) {
                    // Retrofit calls onResponse for any HTTP status, and whatever body() returns,
                    // including null for a non-success status, is what reaches
                    // insertLeadBranchData.
                    connection.insertLeadBranchData(response.body());
                    hideDialog();
                }

                @Override
                public void onFailure(Call<List<LeadDataModel>> call, Throwable t) {
                    Log.e("FAILUREMESSAGE", t.toString());
                    hideDialog();

                }
            });
        } catch (Exception e) {
            Log.e("FAILUREMESSAGE", e.toString());
            hideDialog();
        }
    }


}
