/*
 * Looks up companies whose names match typed letters, for an autocomplete list. The constructor
 * caches the login and registration ids from Preferences. getjsonResonse_Lead posts them
 * Base64-encoded, together with the search field and the letters. It waits for the reply on the
 * calling thread and turns each object of the returned JSON array into an AutoCompleteSearchModel.
 */
package com.draterio.smart_crms.activities.oms;

import android.content.Context;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.AutoCompleteSearchModel;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

public class JsonParserLead {
    private String response;
    private Context context;
    private Preferences preferences;
    private String url;
    private String loginId;
    private String gcmId;


    public JsonParserLead(Context context) {
        this.context = context;
        preferences = Preferences.getInstance(context);
        loginId = preferences.getString("login_id");
        gcmId = preferences.getString("reg_id");
    }


    public List<AutoCompleteSearchModel> getjsonResonse_Lead(String Name) {
        // The URL is read on every call, so a change in Preferences takes effect without a new
        // parser; an empty value picks the resource address and any other value the fixed server
        // address.
        url = preferences.getString("url");
        List<AutoCompleteSearchModel> autoCompleteSearch_Model_DARs = new ArrayList<AutoCompleteSearchModel>();
        String search_by = "company_name";
        try {
            // Every form value, including the fixed field name company_name, is sent as Base64 of
            // its bytes.
            byte[] data = Name.getBytes("UTF-8");
            String name_base64 = Base64.encode(data);
            byte[] gcm_data = gcmId.getBytes("UTF-8");
            String gcm_base64 = Base64.encode(gcm_data);
            byte[] login_id_data = loginId.getBytes("UTF-8");
            String login_base_64 = Base64.encode(login_id_data);
            String search_by_base64 = Base64.encode(search_by.getBytes());
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost;
            if (url.contentEquals("")) {
                httpPost = new HttpPost(context.getResources().getString(R.string.oms_jsonparser_lead_searchcompany_name));
            } else {
                httpPost = new HttpPost("http://crm-server.example/smart_oms/oms/smart_oms_app/search_company_name.php?");
            }

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("emp_loginId", login_base_64));
            nameValuePairs.add(new BasicNameValuePair("gcm_id", gcm_base64));
            nameValuePairs.add(new BasicNameValuePair("search_by_val", search_by_base64));
            nameValuePairs.add(new BasicNameValuePair("letters", name_base64));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Only a 200 status replaces response; otherwise the field keeps whatever value it
            // held before.
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // If everything goes fine.
            if (statusCode == 200) {
                // Get response.
                response = EntityUtils.toString(httpResponse.getEntity());
            }
            try {
                new JSONTokener(response).nextValue();
                // The reply must be a top-level JSON array; each element's customer_id and
                // "company name" keys become one model, and optString gives an empty string for a
                // missing key.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    autoCompleteSearch_Model_DARs.add(new AutoCompleteSearchModel(jObject.optString("customer_id"), jObject.optString("company name")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return autoCompleteSearch_Model_DARs;
    }
}
