/*
 * Fetches customer suggestions for a typed prefix from the helpdesk endpoint and turns them into
 * AutoCompleteSearchModel entries. Each call of getParseJsonWCF reads login, category and endpoint
 * from preferences. It Base64-encodes the prefix, ids, module and function name into query
 * parameters of a POST made synchronously, reads the body as a string, and parses it as a JSON
 * array of objects with login_id and company_name.
 */
package com.draterio.smart_crms.activities.ticketingportal;

import android.app.Activity;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.AutoCompleteSearchModel;
import com.draterio.smart_crms.network.BufferReaderMaker;
import com.draterio.smart_crms.prefrences.Preferences;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class JsonParse {
    private String url, helpdeskURL;
    private Preferences preferences;
    private Activity activity;
    private String loginId, catId;
    private String module_id="2";
    /**
     * Reset at the start of each call, so a request that fails leaves it null and yields an empty
     * list.
     */
    private String  respnseUser=null;
    /**
     * Only keeps the activity and preferences; values are read on each call, so preference changes
     * apply to the next search.
     */
    public JsonParse(Activity activity) {
        this.activity=activity;
        preferences=Preferences.getInstance(activity);
    }

    /**
     * Never returns null: any encoding, network, parse or missing-key error is printed, and the
     * caller gets whatever entries were added before it.
     */
    public List<AutoCompleteSearchModel> getParseJsonWCF(String sName)
{
    loginId = preferences.getString("login_id");
    catId = preferences.getString("cat_id");
    url = preferences.getString("url");
    helpdeskURL = preferences.getString("helpdeskComplete");
    List<AutoCompleteSearchModel> ListData = new ArrayList<AutoCompleteSearchModel>();
    respnseUser=null;

    try {

         try {
            String letter_base64 = Base64.encode(sName.getBytes("UTF-8"));
            String loginBAse64 = Base64.encode(loginId.getBytes("UTF-8"));
            String catBAse64 = Base64.encode(catId.getBytes("UTF-8"));
            String moduleBAse64 = Base64.encode(module_id.getBytes("UTF-8"));
            String funBAse64 = Base64.encode(activity.getResources().getString(R.string.HelpDesk_get_customer).getBytes("UTF-8"));
            try
            {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost();
                // All parameters travel in the URI query string; the POST body is empty.
                URI uri = new URI(helpdeskURL+"?letter="+letter_base64+"&id="+loginBAse64+"&cat_id="+catBAse64+"&module_id="+moduleBAse64+"&function="+funBAse64);
                httpPost.setURI(uri);
                try
                {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    InputStream inputStream = null;
                    inputStream = httpEntity.getContent(); //this is your Input Stream
                    respnseUser=BufferReaderMaker.readContentFromIS(inputStream);//  convert it to String
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // The connection manager is shut down after each request, whether or not it
                    // succeeded, since every call builds its own client.
                    httpClient.getConnectionManager().shutdown();
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        JSONArray json=null;
        try {
            json = new JSONArray(respnseUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The last array element is skipped: an array of three objects yields two entries.
        // getString throws on a missing key, which ends the loop in the outer handler.
        for(int i = 0; i < json.length() - 1; i++) {
            JSONObject c = json.getJSONObject(i);

            String login_id=c.getString("login_id");

            String name=c.getString("company_name");

             ListData.add(new AutoCompleteSearchModel(login_id, name));
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    return ListData;
}



}
