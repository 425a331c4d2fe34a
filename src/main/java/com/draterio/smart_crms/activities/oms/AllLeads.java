/*
 * Shows the leads the server returns for the stored login id in a paged list, and opens lead
 * creation from a floating button. onCreate reads the server URL, login id and registration id
 * from Preferences and starts lead_list_task. That task posts them with the current offset, parses
 * the reply on the UI thread and rebuilds the adapter over the growing arrayList. The scroll
 * listener starts the next page when the last row comes into view. The lodinmore, havedata and
 * limit fields it shares with the task keep one scroll-started request in flight, stop paging once
 * the server answers with an array, and move the offset forward by 10 per page.
 */
package com.draterio.smart_crms.activities.oms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.adapters.oms.OMSLeadsAdapter;
import com.draterio.smart_crms.model.dar.DARListItem;
import com.draterio.smart_crms.network.BufferReaderMaker;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

public class AllLeads extends BaseActivity {

    /**
     * Every lead loaded so far across all pages; each page appends to it and the adapter is
     * rebuilt over the whole list.
     */
    private ArrayList<DARListItem> arrayList;
    private OMSLeadsAdapter oms_All_leadss_adapter;
    /**
     * Offset sent as the "limit" form field; it starts at 0 and grows by 10 after each object
     * reply, so the first three pages ask for 0, 10 and 20. A value of 0 also picks the blocking
     * dialog instead of the bottom progress bar.
     */
    private int limit;
    private String url;
    /**
     * True from onPreExecute until the reply is handled, so the scroll listener does not start a
     * second page meanwhile.
     */
    private boolean lodinmore = false;
    /**
     * Set only on a touch scroll, so onScroll calls made before the user has touched the list
     * cannot start paging.
     */
    private boolean userscrolled = false;
    /**
     * Cleared when the server answers with a JSON array, which ends scroll paging.
     */
    private boolean havedata = true;
    private boolean progress = true;
    /**
     * While true, reaching the end of the list requests no further page.
     */
    private boolean Search_API = false;
    private String type;
    private Preferences preferences;
    private ProgressBar progressBar;
    private String response;
    private ListView listView;

    private String[] Usertype = {"Existing Customer", "New Customer"};
    private String login_id;
    private String gcm_id;
    private Dialog dialog;
    /**
     * Parsed reply shared between doInBackground and onPostExecute; it is reset to null at the
     * start of each background run so it never carries the previous page's value.
     */
    private Object json = null;
    private FloatingActionButton fab;
    private ConnectionDetector connectionDetector;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oms_all_leads);
        preferences = Preferences.getInstance(AllLeads.this);
        connectionDetector = new ConnectionDetector(AllLeads.this);
        url = preferences.getString("url");
        login_id = preferences.getString("login_id");
        gcm_id = preferences.getString("reg_id");
        progressBar = (ProgressBar) findViewById(R.id.progressBar_Lead);
        progressBar.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listView_all_leads);
        fab = (FloatingActionButton) findViewById(R.id.fabbutton_create_lead);
        fab.setColorNormal(getResources().getColor(R.color.app_theme_primary));
        fab.setBackground(getResources().getDrawable(R.drawable.ic_content_new));
        arrayList = new ArrayList<DARListItem>();
        // When the connectivity check fails, no request is made and the list stays empty with no
        // message.
        if (ConnectionDetector.isConnectintoInternet()) {
            new lead_list_task(AllLeads.this).execute();
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {

                    userscrolled = true;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // One past the last visible row; it equals totalItemCount when the last row is on
                // screen.
                final int lasinscren = firstVisibleItem + visibleItemCount;
                View topChild = view.getChildAt(0);
                int firstViewTop = 0;
                if (topChild != null) {
                    firstViewTop = topChild.getTop();
                }
                if (mPrevPosition == firstVisibleItem) {
                    final int topDelta = mPrevTop - firstViewTop;
                    if (firstViewTop < mPrevTop) {
                    }
                    if (Math.abs(topDelta) > DIRECTION_CHANGE_THRESHOLD) {
                    }
                } else {
                    if (firstVisibleItem > mPrevPosition) {
                    } else {
                    }
                }
                // Records the first visible row and its top offset for comparison on the next
                // callback.
                mPrevPosition = firstVisibleItem;
                mPrevTop = firstViewTop;
                mUpdated = true;
                // Load the next page once the user has scrolled to the end of the list.
                if (userscrolled && lasinscren == totalItemCount && !lodinmore && visibleItemCount < totalItemCount && havedata) {
                    progress = true;
                    if (!Search_API) {
                        if (ConnectionDetector.isConnectintoInternet()) {
                            new lead_list_task(AllLeads.this).execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getApplicationContext(), "clicked", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a dialog holding a spinner of the two Usertype values; a selection stores its text in
     * type, and OK passes it to CreateLead as the "type" extra.
     */
    public void fabClicked(View view) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AllLeads.this, android.R.layout.simple_spinner_dropdown_item, Usertype);

        Spinner spinner = new Spinner(this);
        spinner.setBackground(getResources().getDrawable(android.R.drawable.btn_dropdown));
        spinner.setGravity(Gravity.CENTER_VERTICAL);
        spinner.setAdapter(arrayAdapter);
        alertBuilder.setView(spinner);
        alertBuilder.setTitle("Select Customer");
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type = Usertype[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        alertBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();


                Intent it = new Intent(AllLeads.this, CreateLead.class);
                it.putExtra("type", type);
                startActivity(it);
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
            }
        });

        alertBuilder.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startActivity(new Intent(AllLeads.this, DashBoardActivity.class));
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
    }

    /**
     * Fetches one page at the current limit and appends it to arrayList; the Retry buttons start a
     * new instance directly, without the scroll listener's lodinmore check.
     */
    public class lead_list_task extends AsyncTask<Void, Void, Void> {
        Activity activity;

        public lead_list_task(Activity activity) {
            this.activity = activity;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Set here, on the UI thread, so that further scroll events do not start the same page again.
            lodinmore = true;
            // The first page (limit 0) shows a non-cancelable centered dialog; later pages show
            // progressBar so the list stays usable while loading.
            if (progress) {
                if (limit == 0) {
                    dialog = new Dialog(AllLeads.this);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_progress, null);
                    dialog.setContentView(linearLayout);
                    ProgressBar bar = (ProgressBar) findViewById(R.id.progress_dialog);
                    dialog.setCancelable(false);
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    dialog.getWindow().setGravity(Gravity.CENTER);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            response = null;
            json = null;
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost;
                try {
                    // Both ids are sent as Base64 of their UTF-8 bytes, while limit goes as plain
                    // decimal text.
                    byte[] data = login_id.getBytes("UTF-8");
                    String login_base_64 = Base64.encode(data);
                    byte[] gcm_data = gcm_id.getBytes("UTF-8");
                    String gcm_base64 = Base64.encode(gcm_data);
                    // An empty stored url selects the address from resources; any other value
                    // selects the fixed server address.
                    if (url.contentEquals("")) {
                        httpPost = new HttpPost(getResources().getString(R.string.oms_all_leads));
                    } else {
                        httpPost = new HttpPost("http://crm-server.example/smart_oms/oms/smart_oms_app/view_all_lead.php?");
                    }
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                    nameValuePairs.add(new BasicNameValuePair("emp_login_id", login_base_64));
                    nameValuePairs.add(new BasicNameValuePair("gcm_id", gcm_base64));
                    nameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(limit)));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    // An unknown host is ignored and other exceptions are logged; in both cases
                    // response stays null and onPostExecute shows the connectivity alert.
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    InputStream inputStream = httpResponse.getEntity().getContent();
                    response = BufferReaderMaker.readContentFromIS(inputStream);
                } catch (UnknownHostException e) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            try {
                if (response != null) {
                    if (!progress) {
                        arrayList.clear();
                        oms_All_leadss_adapter = new OMSLeadsAdapter(AllLeads.this, arrayList);
                        listView.setAdapter(oms_All_leadss_adapter);
                        oms_All_leadss_adapter.notifyDataSetChanged();
                    }
                    try {
                        // If parsing fails, json keeps the null set in doInBackground, so the
                        // final else branch below shows the error dialog.
                        json = new JSONTokener(response).nextValue();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // A top-level array means there are no more leads: havedata is cleared to stop
                    // scroll paging and limit is not advanced.
                    if (json instanceof JSONArray) {
                        havedata = false;
                        Toast.makeText(getApplicationContext(), "No More Lead", Toast.LENGTH_SHORT).show();

                    } else if (json instanceof JSONObject) {
                        // Each entry of lead_detail becomes a DARListItem, with optString giving
                        // an empty string for a missing key. A missing lead_detail makes
                        // getJSONArray throw, which lands in the outer catch, where lodinmore is
                        // cleared and nothing is shown.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("lead_detail");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);
                            String lead_no = json_data.optString("lead_number");
                            String Company_name = json_data.optString("company_name");
                            String customer_type = json_data.optString("customer_type");
                            String cr_type = json_data.optString("cr_type");
                            String branch_city = json_data.optString("branch_city");
                            String services = json_data.optString("services");
                            String created_date = json_data.optString("created_date");
                            String created_by = json_data.optString("created_name");
                            String approval_status = json_data.optString("approval_status");
                            String status = json_data.optString("status");
                            String action = json_data.optString("process_form_name");
                            String lead_id = json_data.optString("lead_id");
                            String action_id = json_data.optString("process_id");
                            DARListItem dar_List_Item = new DARListItem(lead_no, Company_name, customer_type, cr_type, services, approval_status, action, created_by, created_date, status, branch_city, lead_id, action_id);
                            arrayList.add(dar_List_Item);
                        }
                        // Saves the first visible row and its pixel offset before replacing the
                        // adapter, then restores them so appending a page does not jump the list
                        // back to the top.
                        int index = listView.getFirstVisiblePosition();
                        View v = listView.getChildAt(0);

                        int i = (v == null) ? 0 : v.getTop();


                        listView.setAdapter(null);
                        OMSLeadsAdapter aadapter = new OMSLeadsAdapter(AllLeads.this, arrayList);
                        listView.setAdapter(aadapter);
                        aadapter.notifyDataSetChanged();


                        listView.setSelectionFromTop(index, i);


                        lodinmore = false;
                    } else {
                        // Any other reply, including a failed parse, shows an error dialog; Retry
                        // reruns the task with limit unchanged, so the same page is requested
                        // again.
                        lodinmore = false;
                        new AlertDialog.Builder(AllLeads.this)
                                .setMessage("Error while fetching Lead. Please try again later ")
                                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        new lead_list_task(AllLeads.this).execute();

                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();

                                    }
                                }).setCancelable(false).create().show();
                    }


                } else {
                    // A null response means the request did not complete, for example an unknown
                    // host or a failed connection.
                    lodinmore = false;
                    new AlertDialog.Builder(AllLeads.this)
                            .setMessage("Check internet connectivity")
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new lead_list_task(AllLeads.this).execute();

                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();

                                }
                            }).setCancelable(false).create().show();
                }

            } catch (JSONException e) {
                lodinmore = false;
                e.printStackTrace();
            }

            // The limit tested here is the same one tested in onPreExecute, because the increment
            // comes after; so the first-page dialog created there is the one dismissed.
            if (progress) {
                if (limit == 0) {
                    dialog.dismiss();
                } else {
                    progressBar.setVisibility(View.GONE);

                }
            }
            // Only object replies advance the offset; arrays and failures leave it, so a retry
            // fetches the same page.
            if (json instanceof JSONObject) {
                limit = limit + 10;
            }

        }

    }

    /**
     * Pixel distance onScroll compares against the change in the first row's top offset.
     */
    private static final int DIRECTION_CHANGE_THRESHOLD = 1;

    /**
     * Scroll-tracking state written by onScroll on every callback.
     */
    private boolean mUpdated;
    private int mPrevTop;

    private int mPrevPosition;


}
