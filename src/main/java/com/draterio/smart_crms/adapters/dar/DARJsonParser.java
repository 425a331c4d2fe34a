/*
 * Looks up customers whose company name matches typed letters by posting a request to the address
 * stored under darComplete in Preferences and parsing the JSON reply. getjsonResonse reads the
 * login, registration and category ids from Preferences, Base64-encodes each request value, sends
 * them through ApiCallingclass, and turns each entry of the Select Customer array into an
 * AutoCompleteSearchModel of user id and company name. Exceptions raised inside its try blocks are
 * caught and printed, so the caller receives a list that may be empty or partly filled.
 */
package com.draterio.smart_crms.adapters.dar;

import android.content.Context;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.AutoCompleteSearchModel;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;

import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

/**
 * this class is used to parse dar data from api
 *
 */
public class DARJsonParser {


    /**
     * module_id is fixed and sent with every request; the other ids and addresses are reloaded
     * from Preferences at the start of each getjsonResonse call.
     */
    private String url, cat_id, response, login_id, DARurl, gcm_id, module_id = "3";

    private Context context;


    /**
     * Both fields come from Preferences.getInstance with the same context; one is read for request
     * values and the other written with the user id.
     */
    private Preferences preferences, appSharedPreferences;

    private String[] responseArray;

    public DARJsonParser(Context context) {
        this.context = context;
        preferences = Preferences.getInstance(context);
        appSharedPreferences = Preferences.getInstance(context);
    }

    public List<AutoCompleteSearchModel> getjsonResonse(String Name) {

        login_id = preferences.getString("login_id");
        gcm_id = preferences.getString("reg_id");
        cat_id = preferences.getString("cat_id");
        url = preferences.getString("url");
        DARurl = preferences.getString("darComplete");


        List<AutoCompleteSearchModel> autoCompleteSearch_Model_DARs = new ArrayList<>();

        try {

            // Each request value is sent as Base64 of its UTF-8 bytes, including the function name
            // taken from the DAR_search_company_name string resource.
            byte[] data = Name.getBytes("UTF-8");
            String name_base64 = Base64.encode(data);
            String gcm_base64 = Base64.encode(gcm_id.getBytes("UTF-8"));
            String login_base_64 = Base64.encode(login_id.getBytes("UTF-8"));
            String catBase64 = Base64.encode(cat_id.getBytes("UTF-8"));
            String funBase64 = Base64.encode(context.getResources().getString(R.string.DAR_search_company_name).getBytes("UTF-8"));
            String moduleBase64 = Base64.encode(module_id.getBytes("UTF-8"));

            URL Url = new URL(DARurl);


            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("login_id", login_base_64));
            nameValuePairs.add(new BasicNameValuePair("gcm_id", gcm_base64));
            nameValuePairs.add(new BasicNameValuePair("letters", name_base64));
            nameValuePairs.add(new BasicNameValuePair("function", funBase64));
            nameValuePairs.add(new BasicNameValuePair("cat_id", catBase64));
            nameValuePairs.add(new BasicNameValuePair("module_id", moduleBase64));

            try {

                ApiCallingclass apiCallingclass = new ApiCallingclass();

                // The first element of the returned array is taken as the reply body.
                responseArray = apiCallingclass.callApi(nameValuePairs, Url);

                response = responseArray[0];

            } catch (UnknownHostException | ConnectTimeoutException | SocketException ignored) {

            }


            // If the call failed with a host, timeout or socket error, response keeps whatever it
            // held before, which is null on a fresh parser; the parsing below then throws and
            // lands in one of the catch blocks.
            try {
                // nextValue throws a JSONException on malformed text before the JSONObject is
                // built.
                new JSONTokener(response).nextValue();
                JSONObject jsonObject = new JSONObject(response);
                // A mismatch customer name message leaves the list empty; any other reply must
                // contain the Select Customer array, or getJSONArray throws.
                if (!jsonObject.optString("message").contentEquals("mismatch customer name")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("Select Customer");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jObject = jsonArray.getJSONObject(i);
                        // Each entry overwrites the userid preference, so after the loop it holds
                        // the id of the last customer listed.
                        appSharedPreferences.putString("userid", jObject.optString("user_id"));

                        autoCompleteSearch_Model_DARs.add(new AutoCompleteSearchModel(jObject.optString("user_id"),
                                jObject.optString("company_name")));

                    }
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
