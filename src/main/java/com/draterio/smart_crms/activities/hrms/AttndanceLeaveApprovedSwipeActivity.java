/*
 * Lists, a page at a time, the leave requests the user has to decide on, and hands a tapped row to
 * the detail screen as intent extras. The paging state lives in limit, havedata and loading: the
 * scroll listener reads it, loadPage sets loading, and Get_Approval_Leave updates all three in
 * onPostExecute. reload cancels the running task, resets the state and empties the list, then asks
 * for page 0 again; pull-to-refresh and onRestart both use it. Each task copies limit when it is
 * constructed, so a task, including a retry built by an error dialog, asks for the same page the
 * failed one did. A failed first page shows an error dialog, while a failed later page leaves a
 * tap-to-retry footer.
 */
package com.draterio.smart_crms.activities.hrms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.ticketingportal.NoInternet;
import com.draterio.smart_crms.adapters.hrms.AttendanceLeaveApprovedListAdapter;
import com.draterio.smart_crms.model.hrms.AttendanceLeaveApprovedModal;
import com.draterio.smart_crms.model.hrms.AttndanceLeaveApprovalDetail;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * "Leave Approval": the leave requests of the employees who report to the user
 * (attendance_applied_leave with selfReporting=reporting), a page at a time as the list is
 * scrolled, pull to refresh. A row opens AttndanceLeaveApprovalDetail, where a pending request is
 * approved or cancelled; coming back reloads the list. Offline, NoInternet is opened with
 * activity "Approval_leave", which comes back here once connected.
 */
public class AttndanceLeaveApprovedSwipeActivity extends BaseActivity {

    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout mainLayout;
    /**
     * The footer row holds a spinner and a retry area. It is inflated once, added while a later
     * page loads, kept if that page fails, and removed once any answer arrives.
     */
    private ViewGroup footer;
    private ProgressBar progressBar;
    private RelativeLayout footerRetry;
    private Typeface typeface;

    /**
     * The list is shared with the adapter. Pages are appended in the order they arrive, and only
     * reload empties it.
     */
    private ArrayList<AttendanceLeaveApprovedModal> approvalList;
    private AttendanceLeaveApprovedListAdapter adapter;

    private Preferences preferences;
    private ConnectionDetector connectionDetector;
    /**
     * Read from preferences once in onCreate; every page request encodes them again.
     */
    private String login_id, cat_id, centralizeKey, leaveURL, companyLogoUrl;

    /**
     * Page sent as recordLimit (0, 1, 2...). It advances after each page that parses.
     */
    private int limit = 0;
    /**
     * False once the server answers "No Record Found"; only a reload sets it back.
     */
    private boolean havedata = true;
    /**
     * True while a page request is running, so scrolling does not start a second one.
     */
    private boolean loading = false;
    /**
     * Set on the first touch scroll and never cleared. Until then, onScroll calls made by layout,
     * or made when the listener is attached, cannot start a load.
     */
    private boolean userScrolled = false;
    /**
     * The most recent page task, kept so that reload can cancel it and close its dialog.
     */
    private Get_Approval_Leave task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attndance_leave_approval_list);
        preferences = Preferences.getInstance(this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        companyLogoUrl = preferences.getString("key_company_logo");
        setToolBar();

        login_id = preferences.getString("login_id");
        cat_id = preferences.getString("cat_id");
        centralizeKey = preferences.getString("centralize_key");
        leaveURL = preferences.getString("hrmsComplete");

        mainLayout = (RelativeLayout) findViewById(R.id.leave_approval_main_layout);
        listView = (ListView) findViewById(R.id.leave_approval_list_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.leave_approval_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.ora, R.color.blue, R.color.green);

        footer = (ViewGroup) getLayoutInflater().inflate(R.layout.footer, null);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar_DAR_footer);
        footerRetry = (RelativeLayout) footer.findViewById(R.id.footer_unabletoconnect);
        footerRetry.setVisibility(View.GONE);
        // A retry asks for the same page, because limit advances only after a page parses.
        footerRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });

        approvalList = new ArrayList<>();
        adapter = new AttendanceLeaveApprovedListAdapter(this, approvalList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row, if shown, is past the end of the list.
                if (position >= approvalList.size()) {
                    return;
                }
                AttendanceLeaveApprovedModal model = approvalList.get(position);
                // The detail screen gets the row's fields under these extra keys; no_of_days and
                // the restricted-holiday value are not passed.
                Intent i = new Intent(AttndanceLeaveApprovedSwipeActivity.this, AttndanceLeaveApprovalDetail.class);
                i.putExtra("E_NAME", model.getE_name());
                i.putExtra("EMP_ID", model.getEmp_id());
                i.putExtra("IMG", model.getE_img());
                i.putExtra("LNAME", model.getL_name());
                i.putExtra("L_TYPE", model.getL_type());
                i.putExtra("ADRS", model.getAddress());
                i.putExtra("FROM", model.getFrom());
                i.putExtra("TO", model.getTo());
                i.putExtra("FIRSTHALF", model.getFirst_half());
                i.putExtra("STATUS", model.getL_status());
                i.putExtra("REASON", model.getReason());
                i.putExtra("PHN", model.getContact());
                i.putExtra("DESIGNATION", model.getDesig());
                i.putExtra("ID", model.getLeaveId());
                i.putExtra("REMARK", model.getRemark());
                i.putExtra("DOC", model.getDocu());
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.zoomout);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for when the user has scrolled to the last row of a
                // list longer than the screen.
                if (userScrolled && !loading && havedata && visibleItemCount < totalItemCount
                        && firstVisibleItem + visibleItemCount == totalItemCount) {
                    // For example, with 10 rows, 6 visible and the first visible at 4, 4+6 equals
                    // 10, so page limit is requested. A list of 10 rows with all 10 visible never
                    // pages.
                    if (connectionDetector.isConnectintoInternet()) {
                        loadPage();
                    } else {
                        Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (connectionDetector.isConnectintoInternet()) {
                    reload();
                } else {
                    Toast.makeText(getApplicationContext(), "Check internet Connection", Toast.LENGTH_SHORT).show();
                }
                // The swipe spinner stops at once; the page-0 dialog shows the progress of the
                // reload instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Created after the listeners are attached. The scroll listener only reaches it once
        // userScrolled is true, and refresh only on a user pull.
        connectionDetector = new ConnectionDetector(this);
        if (connectionDetector.isConnectintoInternet()) {
            loadPage();
        } else {
            Intent i = new Intent(this, NoInternet.class);
            i.putExtra("activity", "Approval_leave");
            startActivity(i);
            // This instance is closed right after the hand-off, so nothing on this screen runs
            // while offline.
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the detail screen, where a request may have been approved or cancelled.
        if (connectionDetector.isConnectintoInternet()) {
            // onRestart runs on every return after the screen was stopped, including coming back
            // from the background, so the list is fetched again each time.
            reload();
        }
    }

    /**
     * Starts over from the first page.
     */
    private void reload() {
        // cancel(true) may interrupt the background call. A cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so its dialog is closed here and its loading flag is left to
        // the new task.
        if (task != null) {
            task.cancel(true);
            if (task.progressDialog != null && task.progressDialog.isShowing()) {
                task.progressDialog.dismiss();
            }
        }
        // The footer is removed so that the fresh list starts without it; a later page adds it
        // back.
        listView.removeFooterView(footer);
        limit = 0;
        havedata = true;
        approvalList.clear();
        adapter.notifyDataSetChanged();
        // Background resource 0 clears the "no record" image that an empty answer may have set.
        mainLayout.setBackgroundResource(0);
        listView.setVisibility(View.VISIBLE);
        loadPage();
    }

    private void loadPage() {
        // Set before the task starts so that scroll events during the request start no second one;
        // onPostExecute clears it.
        loading = true;
        // An AsyncTask runs only once, so each page needs a new task; the constructor captures the
        // current limit.
        task = new Get_Approval_Leave();
        task.execute();
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView title = (TextView) findViewById(R.id.tootlbar_title);
        title.setText("Leave Approval");
        title.setTypeface(typeface);

        ImageView ivLogo = (ImageView) findViewById(R.id.ivCompanyWiseLogo);
        ivLogo.setVisibility(View.VISIBLE);
        Glide.with(this).load(companyLogoUrl).fitCenter().into(ivLogo);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
    }

    /**
     * One page of the team's leave requests. The first page shows a blocking dialog, later pages
     * the list footer; a failed later page turns the footer into tap-to-retry.
     */
    private class Get_Approval_Leave extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String response;
        private int statusCode;
        private String error;
        /**
         * Copied from limit when the task is built. For example, if page 2 fails, limit stays 2,
         * and the retry task built by the error dialog also asks for page 2.
         */
        private final int page = limit;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (page == 0) {
                progressDialog = new ProgressDialog(AttndanceLeaveApprovedSwipeActivity.this);
                progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } else {
                footerRetry.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The footer is added only once, and as not selectable; repeated pages reuse it.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footer, null, false);
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Every value is sent as Base64 of its UTF-8 bytes. For example, page 1 is sent as
                // recordLimit "MQ==".
                nameValuePairs.add(new BasicNameValuePair("login_id", Base64.encode(login_id.getBytes("UTF-8"))));
                nameValuePairs.add(new BasicNameValuePair("cat_id", Base64.encode(cat_id.getBytes("UTF-8"))));
                nameValuePairs.add(new BasicNameValuePair("function", Base64.encode(getResources()
                        .getString(R.string.attendance_applied_leave).getBytes("UTF-8"))));
                nameValuePairs.add(new BasicNameValuePair("module_id", Base64.encode("7".getBytes("UTF-8"))));
                nameValuePairs.add(new BasicNameValuePair("selfReporting", Base64.encode("reporting".getBytes("UTF-8"))));
                nameValuePairs.add(new BasicNameValuePair("recordLimit", Base64.encode(String.valueOf(page).getBytes("UTF-8"))));
                nameValuePairs.add(new BasicNameValuePair("centralize", Base64.encode(centralizeKey.getBytes("UTF-8"))));

                // Index 0 of the result is read as the body and index 1 as the status code.
                String[] responseArray = new ApiCallingclass().callApi(nameValuePairs, new URL(leaveURL));
                response = responseArray[0];
                statusCode = Integer.valueOf(responseArray[1]);
            } catch (IOException e) {
                error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is closed before the cancel check, so it never stays on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (isCancelled()) {
                return;
            }
            // Cleared for every outcome, failure included, so that a later scroll can ask again.
            loading = false;
            if (response == null) {
                if (page == 0) {
                    // The offered retry is a new task, which asks for page 0 again because limit
                    // has not moved.
                    new ErrorDialog(AttndanceLeaveApprovedSwipeActivity.this).randoMessageDialog(
                            AttndanceLeaveApprovedSwipeActivity.this, error, login_id, "", new Get_Approval_Leave());
                } else {
                    progressBar.setVisibility(View.GONE);
                    footerRetry.setVisibility(View.VISIBLE);
                }
                return;
            }
            listView.removeFooterView(footer);
            try {
                // nextValue shows whether the body is an object at all; anything else goes to the
                // JSONException handler below.
                Object json = new JSONTokener(response).nextValue();
                if (!(json instanceof JSONObject)) {
                    throw new JSONException("not an object");
                }
                JSONObject jsonObject = (JSONObject) json;
                // Key "0" holds either a status object or the array of rows; a missing key throws
                // into the error dialog.
                Object rows = jsonObject.get("0");
                if (rows instanceof JSONObject) {
                    // {"0":{"foundStatus":"No Record Found"}}: no (more) requests.
                    if (((JSONObject) rows).optString("foundStatus").trim().equalsIgnoreCase("No Record Found")) {
                        // With havedata false, the scroll listener stops asking for pages until a
                        // reload.
                        havedata = false;
                        if (approvalList.isEmpty()) {
                            listView.setVisibility(View.GONE);
                            mainLayout.setBackgroundResource(R.drawable.no_record_found);
                            Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "No More Leave Requests", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (rows instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) rows;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        approvalList.add(parseRow(jsonArray.getJSONObject(i)));
                    }
                    listView.setVisibility(View.VISIBLE);
                    mainLayout.setBackgroundResource(0);
                    adapter.notifyDataSetChanged();
                }
                // The page count advances after any answer that parsed, including "No Record
                // Found". For example, once page 0 returns rows, limit becomes 1 and the next
                // scroll asks for page 1.
                limit = page + 1;
            } catch (JSONException e) {
                // Unparseable answers show the status code and body, with a retry task for the
                // same page.
                new ErrorDialog(AttndanceLeaveApprovedSwipeActivity.this).Dialog(
                        AttndanceLeaveApprovedSwipeActivity.this, statusCode, response, login_id, "", new Get_Approval_Leave());
            }
        }
    }

    /**
     * One leave request, with the keys of the applied-leave rows plus the employee's emp_id and
     * designation. A non-empty otherHolidays names the leave instead of leaveName.
     */
    private static AttendanceLeaveApprovedModal parseRow(JSONObject row) {
        // optString returns "" for a missing key, so every absent field becomes an empty string
        // rather than null.
        AttendanceLeaveApprovedModal data = new AttendanceLeaveApprovedModal();
        String restricted = row.optString("otherHolidays").trim();
        // For example, otherHolidays "" with leaveName "Casual Leave" gives "Casual Leave", while
        // a non-blank otherHolidays replaces it.
        data.setL_name(restricted.equals("") ? row.optString("leaveName").trim() : restricted);
        data.setE_name(row.optString("empName").trim());
        data.setEmp_id(row.optString("emp_id").trim());
        data.setDesig(row.optString("designation").trim());
        data.setE_img(row.optString("profile_pic").trim());
        data.setReason(row.optString("leave_reason").trim());
        data.setAddress(row.optString("leave_address").trim());
        data.setContact(row.optString("contact_no").trim());
        data.setRemark(row.optString("remark").trim());
        data.setL_type(row.optString("leaveFullHalf").trim());
        data.setL_status(row.optString("approve").trim());
        data.setFrom(row.optString("fromDate").trim());
        data.setTo(row.optString("toDate").trim());
        data.setFirst_half(row.optString("leaveHalf").trim());
        data.setNo_of_days(row.optString("no_of_days").trim());
        data.setDocu(row.optString("documentPath").trim());
        data.setLeaveId(row.optString("leaveId").trim());
        // The restricted value is kept in its own field as well, "" when absent.
        data.setResitrict_holiday(restricted);
        return data;
    }
}
