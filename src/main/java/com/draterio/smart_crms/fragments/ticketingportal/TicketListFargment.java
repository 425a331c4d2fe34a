/*
 * Shows help-desk tickets in a paged, scrollable list with a slide-down filter box, and opens a
 * chat screen for the tapped ticket. onActivityCreated and pull-to-refresh start load_tentickets,
 * which fetches from offset zero and replaces the list; setUserVisibleHint only resets paging for
 * the next such load. The scroll listener and the retry footer start load_Alltickets, which
 * fetches the current offset and appends to the list. Both tasks send Base64-encoded parameters to
 * the help-desk URL from Preferences. Then, on the UI thread, each JSON ticket becomes a Rowitem
 * whose icon and extra text depend on the ticket status and the user type. The tasks share
 * fragment fields for the raw response, the parsed JSON, the offset and the loading flags, so
 * those flags decide when the next page may load.
 */
package com.draterio.smart_crms.fragments.ticketingportal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.ticketingportal.ChatActivity;
import com.draterio.smart_crms.activities.ticketingportal.NoInternet;
import com.draterio.smart_crms.adapters.ticketingportal.CustomAdapter;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.model.ticketingportal.Rowitem;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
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
 * Acts as its own item-click listener. A row position maps straight onto rowitems, because the
 * only footer is added after the rows and cannot be selected.
 */
public class TicketListFargment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Login, category, user type and server URL are copied out of Preferences, and both tasks read
     * them again on each run. Problem and TicketID hold the values of the last tapped row.
     */
    private String loginId, cat_id, userType, url,Problem,TicketID;
    private Preferences preferences;
    private View view;
    /**
     * Every ticket request goes to this endpoint, which onCreateView reads from the
     * helpdeskComplete preference.
     */
    private String helpdeskURL;
    private BaseActivity activityContext;
    private ListView listView;
    /**
     * Typed array of status icons. Rows use indexes 0 to 3 through getResourceId, which gives -1
     * when an entry is not a resource.
     */
    private TypedArray status_pic;
    private ProgressBar progressBar;
    private RelativeLayout relativeLayout;
    /**
     * Backing list for the adapter: load_tentickets clears it, load_Alltickets appends to it, and
     * onItemClick indexes into it.
     */
    private List<Rowitem> rowitems;
    private MyConnection connection;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The raw body, numeric status code and the two-element result of callApi are written in
     * doInBackground and read in onPostExecute. Each task resets them to null and 0 before its
     * request.
     */
    private String reponse;
    private int statusCode;
    private String[] responseArray;
    /**
     * lodingmore blocks the scroll listener while a page is in flight, and userscrolled keeps
     * scroll callbacks from layout from loading. havedata goes false once paging gets a failure
     * object, and progress decides whether load_tentickets shows a spinner or footer. internet
     * goes false after a failed later-page request, so scrolling stops asking until a later
     * success restores it.
     */
    private boolean lodingmore = false, userscrolled = false, havedata = true, progress = false, internet = true;
    /**
     * Holds the last parsed response; onPostExecute advances limit only when it is a JSONArray.
     */
    private Object json;
    /**
     * Offset sent as the limit parameter. Each array response adds 10, so requests go out with 0,
     * 10, 20 and so on, and 0 marks a first-page request in the error and progress paths.
     */
    private int limit = 0;
    /**
     * Holds the paging progress bar and the tap-to-retry layout. It is added while a later page
     * loads and removed after a non-null response.
     */
    private ViewGroup footer;
    private EditText autoserch;
    /**
     * Stays null until the first array response is shown, which is why the text watcher checks it
     * before filtering.
     */
    private CustomAdapter adapter = null;
    private LinearLayout autosearch_layout;
    private int y;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view from an earlier call may still be attached to a parent. It is detached from that
        // container before a new view is inflated.
        if (view != null) {
            ViewGroup container1 = (ViewGroup) view.getParent();
            if (container1 != null) {
                container1.removeView(view);
            }
        }

        try {
            view = inflater.inflate(R.layout.employee_customer_all_tickets_, null);
        } catch (InflateException e) {

        }
        // The cast assumes the host activity is a BaseActivity; showToast and the runOnUiThread
        // callbacks in both tasks go through it.
        activityContext = (BaseActivity) getActivity();
        preferences = Preferences.getInstance(activityContext);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_list_activitty);
        Typeface face=Typeface.createFromAsset(activityContext.getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        autosearch_layout = (LinearLayout) view.findViewById(R.id.autosearch_layout);
        // The filter panel starts hidden, and the menu toggle treats GONE as the closed state.
        autosearch_layout.setVisibility(View.GONE);
        autoserch = (EditText) view.findViewById(R.id.editsearch);
        autoserch.setTypeface(face);
        listView = (ListView) view.findViewById(R.id.listView1);
        listView.setTextFilterEnabled(true);
        connection = new MyConnection(getActivity());
        loginId = preferences.getString("login_id");
        cat_id = preferences.getString("cat_id");
        userType = preferences.getString("userType");
        url = preferences.getString("url");
        helpdeskURL = preferences.getString("helpdeskComplete");
        rowitems = new ArrayList<>();
        // Recycles a typed array from an earlier view creation before obtaining a fresh one, since
        // TypedArray instances are meant to be recycled after use.
        if (status_pic != null) {
            status_pic.recycle();
        }
        status_pic = getResources().obtainTypedArray(R.array.status_pics);
        listView.setOnItemClickListener(this);
        setHasOptionsMenu(true);
        // Inflated here but not attached; onPreExecute adds it only when a later page loads.
        footer = (ViewGroup) activityContext.getLayoutInflater().inflate(R.layout.footer, null);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar_DAR_footer);
        relativeLayout = (RelativeLayout) footer.findViewById(R.id.footer_unabletoconnect);
        relativeLayout.setVisibility(View.GONE);
        // Tapping the unable-to-connect footer retries the page at the current limit, so results
        // are appended rather than reloaded.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new load_Alltickets(getActivity()).execute();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.ora, R.color.blue, R.color.green);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Waits 2.5 seconds, then restarts paging from offset 0 with progress false, so no
                // modal spinner covers the swipe indicator. The indicator stops right after the
                // task starts, not when it finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        limit = 0;
                        havedata = true;
                        progress = false;
                        if (ConnectionDetector.isConnectintoInternet()) {
                            new load_tentickets(getActivity()).execute();
                        } else {
                            activityContext.showToast(activityContext.getString(R.string.no_internet_connection));
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2500);
            }
        });
        // Infinite scroll: when the last visible row is the last list item, the next page is
        // requested.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Set on the first real scroll-state change, so onScroll calls made during the
                // initial layout never trigger a page load.
                userscrolled = true;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Example: a first visible position of 5 plus 5 visible rows gives 10; with 10
                // items in total the end has been reached.
                final int lastInscreen = firstVisibleItem + visibleItemCount;

                if (userscrolled && internet) {

                    if (lastInscreen == totalItemCount) {

                        // Requiring visibleItemCount below totalItemCount stops a list that fits
                        // on screen from paging. lodingmore and havedata stop duplicate requests
                        // and requests past the end.
                        if (!lodingmore && visibleItemCount < totalItemCount && havedata) {
                            if (!ConnectionDetector.isConnectintoInternet()) {
                                // Without a connection the user is sent to the NoInternet screen
                                // with TabActivity as the origin, and the current activity is
                                // finished.
                                Intent it = new Intent(activityContext, NoInternet.class);
                                it.putExtra("activity", "TabActivity");
                                startActivity(it);
                                activityContext.finish();
                            } else
                                new load_Alltickets(getActivity()).execute();
                        }
                    }
                }
            }
        });

        listView.setTextFilterEnabled(true);
        autoserch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Filters the adapter's rows on every keystroke; nothing happens before the first
                // page has built an adapter.
                try {
                    if (adapter != null) {
                        adapter.filterData(s.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        activityContext = (BaseActivity) getActivity();
        // The first page loads only when online; otherwise the list stays empty until a
        // pull-to-refresh succeeds.
        if (ConnectionDetector.isConnectintoInternet()) {
            new load_tentickets(getActivity()).execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> aparent, View view, int position, long id) {

        // position indexes straight into rowitems, the same list the adapter was created over.
        TicketID = rowitems.get(position).getTicketno();
        Problem = rowitems.get(position).getproblem();
        // Both user-type branches open ChatActivity with the ticket number under TicketID and the
        // problem text under problem.
        if (!ConnectionDetector.isConnectintoInternet()) {
            activityContext.showToast(activityContext.getString(R.string.no_internet_connection));
        } else {
            if (userType.contentEquals("E") || userType.contentEquals("SA")) {
                Intent intent = new Intent(activityContext, ChatActivity.class);
                Bundle bd = new Bundle();
                bd.putString("TicketID", TicketID);
                bd.putString("problem", Problem);
                intent.putExtras(bd);
                startActivity(intent);
            } else {
                Intent intent = new Intent(activityContext, ChatActivity.class);
                Bundle bd = new Bundle();
                bd.putString("TicketID", TicketID);
                bd.putString("problem", Problem);
                intent.putExtras(bd);
                startActivity(intent);
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible only resets paging and turns progress on, so the next load_tentickets
        // shows the modal spinner or the footer; no load starts here.
        if (isVisibleToUser) {
            limit = 0;
            havedata = true;
            progress = true;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
        SearchView searchView = new SearchView(getActivity());
        // Staff users (E or SA) get the search item, and every other user type gets
        // search_customer, which toggles the filter panel. Both items are assumed to exist in the
        // menu.
        if (userType.contentEquals("E") || userType.contentEquals("SA")) {
            MenuItem itemf = menu.findItem(R.id.search);
            MenuItem mi_ = menu.findItem(R.id.search_customer);
            mi_.setVisible(false);
            itemf.setVisible(true);
        } else {
            MenuItem itemf = menu.findItem(R.id.search);
            MenuItem mi_ = menu.findItem(R.id.search_customer);
            mi_.setVisible(true);
            itemf.setVisible(false);
            // Returning true consumes the click in this listener; the onOptionsItemSelected case
            // for the same id performs the same toggle.
            mi_.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    if (autosearch_layout.getVisibility() == View.GONE) {
                        expand();
                    } else {
                        collapse();
                        // Clearing the text fires onTextChanged with an empty string, which is
                        // passed on to filterData.
                        autoserch.setText("");
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only search_customer is handled here; every other item returns false so another handler
        // can take it.
        boolean flag = false;
        switch (item.getItemId()) {
            case R.id.search_customer:
                if (autosearch_layout.getVisibility() == View.GONE) {
                    expand();
                } else {
                    collapse();
                    autoserch.setText("");
                }
                flag = true;
                break;
            default:
                break;
        }
        return flag;
    }


    /**
     * Makes the panel visible, measures it, then animates its layout height from 0 up to the
     * measured height.
     */
    private void expand() {

        autosearch_layout.setVisibility(View.VISIBLE);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        autosearch_layout.measure(widthSpec, autosearch_layout.getMeasuredHeight());
        ValueAnimator mAnimator = slideAnimator(0, autosearch_layout.getMeasuredHeight());
        mAnimator.start();
    }

    private void collapse() {

        // Starts from the current drawn height. The panel becomes GONE only when the animation
        // ends, and that is the state the menu toggle tests.
        int finalHeight = autosearch_layout.getHeight();
        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                autosearch_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        mAnimator.start();
    }

    /**
     * Returns an unstarted animator that writes each interpolated int into the panel's layout
     * height. Reassigning the LayoutParams requests a new layout on every frame. Example:
     * slideAnimator(0, 120) grows the panel from 0 to 120 pixels over the animator's default
     * duration.
     */
    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = autosearch_layout.getLayoutParams();
                layoutParams.height = value;
                autosearch_layout.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Loads the page at the current limit (0 after a reset) and replaces the list contents. It is
     * used for the initial load, pull-to-refresh and error-dialog retries.
     */
    public class load_tentickets extends AsyncTask<Void, Void, Void> {

        Activity activity;
        ProgressDialog progressDialog;
        /**
         * This task's own MyConnection, used instead of the fragment's for the service id lookup.
         */
        MyConnection connection = new MyConnection(getActivity());
        public load_tentickets(Activity activity) {
            this.activity = activity;
            // Rebinds the fragment-wide preferences field to the given activity, so later reads in
            // either task use this instance.
            preferences =  Preferences.getInstance(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Reads the settings again on the background thread, so each request uses the current
            // login and user type.
            loginId = preferences.getString("login_id");
            cat_id = preferences.getString("cat_id");
            userType = preferences.getString("userType");
            url = preferences.getString("url");

            String[] id;
            // Service ids are looked up for every user type, but the comma-delimited result is
            // sent only in the customer request.
            if (userType.contentEquals("C")) {
                id = connection.getService_id(loginId);
            } else {
                id = connection.getService_id(loginId);
            }

            String Service_id = connection.convertCommadelimited(id);
            // Marks a load in progress so the scroll listener does not start another. Only the
            // array branch of onPostExecute clears it.
            lodingmore = true;
            reponse = null;
            responseArray = null;
            statusCode = 0;
            try {

                // Every parameter except service_id and limit is sent as Base64 of its UTF-8
                // bytes. module_id is always the encoded literal "2", and the function name comes
                // from a string resource.
                byte[] data = loginId.getBytes("UTF-8");
                String login_base64 = Base64.encode(data);
                String limi_String = String.valueOf(limit);
                String module_base64 = Base64.encode("2".getBytes("UTF-8"));
                String cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));
                String funcMyBase64 = Base64.encode(getResources().getString(R.string.HelpDesk_get_my_ticket).getBytes("UTF-8"));
                String funcAllBAse64 = Base64.encode(getResources().getString(R.string.HelpDesk_get_all_ticket).getBytes("UTF-8"));
                URL Url;
                List<NameValuePair> listnamNameValuePairs;
                // Customers (C) call the all-tickets function and include service_id; every other
                // user type calls the my-tickets function without it. Both requests carry the same
                // module, category, login and limit.
                if (userType.contentEquals("C")) {
                    Url = new URL(helpdeskURL);
                    listnamNameValuePairs = new ArrayList<>();
                    listnamNameValuePairs.add(new BasicNameValuePair("function", funcAllBAse64));
                    listnamNameValuePairs.add(new BasicNameValuePair("module_id", module_base64));
                    listnamNameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));
                    listnamNameValuePairs.add(new BasicNameValuePair("id", login_base64));
                    listnamNameValuePairs.add(new BasicNameValuePair("service_id", Service_id));
                    listnamNameValuePairs.add(new BasicNameValuePair("limit", limi_String));
                } else {
                    Url = new URL(helpdeskURL);
                    listnamNameValuePairs = new ArrayList<>();
                    listnamNameValuePairs.add(new BasicNameValuePair("function", funcMyBase64));
                    listnamNameValuePairs.add(new BasicNameValuePair("module_id", module_base64));
                    listnamNameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));
                    listnamNameValuePairs.add(new BasicNameValuePair("id", login_base64));
                    listnamNameValuePairs.add(new BasicNameValuePair("limit", limi_String));
                }

                try {
                    ApiCallingclass apiCallingclass = new ApiCallingclass();
                    // callApi returns the body at index 0 and the status code as text at index 1.
                    responseArray = apiCallingclass.callApi(listnamNameValuePairs, Url);
                    reponse = responseArray[0];
                    statusCode = Integer.valueOf(responseArray[1]);
                } catch(ConnectTimeoutException e){
                    // Timeouts are reported on the UI thread. On the first page an ErrorDialog
                    // offers a retry with a new task; on a later page, paging pauses, the footer
                    // spinner hides and the tap-to-retry view appears. reponse stays null, so
                    // onPostExecute skips parsing.
                    activityContext.runOnUiThread(new Runnable(){
                        public void run() {
                            if (limit == 0) {
                                ErrorDialog errorDialog = new ErrorDialog(activity);
                                errorDialog.randoMessageDialog(activity, e.getMessage(), loginId, "", new load_tentickets(activity));
                            }else {
                                internet = false;
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                relativeLayout.setVisibility(View.VISIBLE);
                            }
                        }});
                    e.printStackTrace();
                }
                catch (final IOException e) {
                    // Any other I/O failure takes the same path. This catch comes after the
                    // timeout catch because ConnectTimeoutException is itself an IOException.
                    activityContext.runOnUiThread(new Runnable(){
                        public void run() {
                            if (limit == 0) {
                                ErrorDialog errorDialog = new ErrorDialog(activity);
                                errorDialog.randoMessageDialog(activity, e.getMessage(), loginId, "", new load_tentickets(activity));
                            }else {
                                internet = false;
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                relativeLayout.setVisibility(View.VISIBLE);
                            }
                        }});
                }
            } catch (UnsupportedEncodingException e) {} catch (MalformedURLException e) {}

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // A null response means the request failed and the error path has already run, so
            // parsing is skipped.
            if (reponse != null) {
                try {
                    // The old rows are dropped before parsing, so even a failure response leaves
                    // the list empty.
                    rowitems.clear();
                    adapter = new CustomAdapter(activityContext, rowitems);
                    adapter.notifyDataSetChanged();
                    // drop null entries before parsing
                    String Response = reponse.replace("null,", "");
                    // The first JSON value decides the shape: an object carries a status, and an
                    // array holds tickets.
                    json = new JSONTokener(Response).nextValue();

                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) json;
                        String status = jsonObject.getString("status");
                        // A failure status on this load hides the list and shows the
                        // no-more-tickets toast.
                        if (status.contentEquals("failure")) {
                            listView.setVisibility(View.GONE);
                            activityContext.showToast(activityContext.getString(R.string.no_more_tickets));
                        }
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) json;
                        // The loop stops before the final array element. An entry with no status
                        // or category makes getString throw JSONException, which leads to the
                        // error dialog below.
                        for (int i = 0; i < jsonArray.length() - 1; i++) {
                            JSONObject jobject = jsonArray.getJSONObject(i);
                            String status = jobject.getString("status");
                            String category = jobject.getString("category");
                            // optString gives an empty string for an absent key, and the assign_to
                            // test below relies on that.
                            String ticketnumber = jobject.optString("ticket_number");
                            String create_date = jobject.optString("created_date");
                            String close_by = jobject.optString("closed_by");
                            String last_update = jobject.optString("last_update");
                            String escalate = jobject.optString("escalation_level");
                            String clientName = jobject.optString("client");
                            String contact_person = jobject.optString("contact_person");
                            String assign_to = jobject.optString("assign_to");
                            String resolved_by = jobject.optString("resolved_by");
                            // Status picks the icon index and the row form: staff rows (E or SA)
                            // carry escalation, client and contact, while other users get a
                            // labelled name. Status 1 or 6 shows only for customers, status 2
                            // shows for staff only when unassigned, and unknown values are
                            // dropped. Example: status 3 for a customer uses icon 1 with "Resloved
                            // by : " and the resolved_by name.
                            if (status.equals("1") || status.equals("6")) {
                                if (userType.contentEquals("C")) {
                                    Rowitem iRowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(0, -1), last_update);
                                    rowitems.add(iRowitem);
                                }
                            } else if (status.equals("2")) {
                                if (userType.contentEquals("E") || userType.contentEquals("SA")) {
                                    if (assign_to.equals("")) {
                                        Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(3, -1), last_update, escalate, clientName, contact_person);
                                        rowitems.add(item_rowitem);
                                    }
                                } else {
                                    Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(3, -1), assign_to, "Assign to : ", last_update);
                                    rowitems.add(item_rowitem);
                                }
                            } else if (status.equals("3")) {
                                if (userType.contentEquals("E") || userType.contentEquals("SA")) {
                                    Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(1, -1), last_update, escalate, clientName, contact_person);
                                    rowitems.add(item_rowitem);
                                } else {
                                    Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(1, -1), resolved_by, "Resloved by : ", last_update);
                                    rowitems.add(item_rowitem);
                                }
                            } else if (status.equals("4")) {
                                if (userType.contentEquals("E") || userType.contentEquals("SA")) {
                                    Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(2, -1), last_update, escalate, clientName, contact_person);
                                    rowitems.add(item_rowitem);

                                } else {
                                    Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(2, -1), close_by, "Closed by : ", last_update);
                                    rowitems.add(item_rowitem);
                                }
                            } else if (status.equals("5")) {
                                if (userType.contentEquals("E") || userType.contentEquals("SA")) {
                                    Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(3, -1), last_update, escalate, clientName, contact_person);
                                    rowitems.add(item_rowitem);
                                } else {
                                    Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(3, -1), assign_to, "Assign to : ", last_update);
                                    rowitems.add(item_rowitem);
                                }
                            }
                        }
                            // Saves the first visible row and the pixel offset of its top, so the
                            // rebuilt adapter can return to the same scroll position. With no
                            // child view, the offset is 0.
                            int index = listView.getFirstVisiblePosition();
                            View v = listView.getChildAt(0);
                            int  i = (v == null) ? 0 : v.getTop();

                            // Clearing the adapter before setting a new one over the same rowitems
                            // makes the list rebuild from scratch.
                            listView.setAdapter(null);
                            adapter = new CustomAdapter(activityContext, rowitems);
                            listView.setAdapter(adapter);
                            listView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            listView.setSelectionFromTop(index, i);

                        lodingmore = false;
                    } else {
                        ErrorDialog eerDialog = new ErrorDialog(activity);
                        eerDialog.Dialog(activity, statusCode, reponse, loginId, "", new load_tentickets(activity));
                    }

                } catch (JSONException e) {
                    ErrorDialog eerDialog = new ErrorDialog(activity);
                    eerDialog.Dialog(activity, statusCode, reponse, loginId, "", new load_tentickets(activity));
                }
            }
            // Progress UI is undone only when onPreExecute created it. The first page dismisses
            // the dialog; a later page removes the footer and resumes paging once a response has
            // arrived.
            if (progress) {
                if (limit == 0) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {

                    if (reponse != null) {
                        internet = true;
                        listView.removeFooterView(footer);
                    }
                }

            }
            // Only an array response advances the offset by 10.
            if (json instanceof JSONArray) {
                limit = limit + 10;
            }
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Without progress, as after a pull-to-refresh, neither a spinner nor a footer is
            // shown.
            if (progress) {
                if (limit == 0) {
                    // The no-title feature has to be requested before the dialog is shown, so it
                    // is set right after the dialog is created.
                    progressDialog = new ProgressDialog(activityContext);
                    progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                } else {
                    if (relativeLayout.getVisibility() == View.VISIBLE) {
                        relativeLayout.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    // The count check stops the footer from being added twice. Adding it as not
                    // selectable keeps taps on it from reaching onItemClick.
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footer, null, false);
                    }
                }
            }
        }
    }

    /**
     * Loads the page at the current offset and appends it to rowitems. It is started by scrolling
     * to the end and by the retry footer.
     */
    public class load_Alltickets extends AsyncTask<Void, Void, Void> {

        Activity activity;
        ProgressDialog progressDialog;

        public load_Alltickets(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Also set here, though onPreExecute has already set it on the UI thread before this
            // thread starts.
            lodingmore = true;
            reponse = null;
            responseArray = null;
            statusCode = 0;
            // Uses the fragment's preferences and connection fields, so onCreateView must have run
            // first.
            loginId = preferences.getString("login_id");
            cat_id = preferences.getString("cat_id");
            userType = preferences.getString("userType");
            url = preferences.getString("url");
            String[] id;
            if (userType.contentEquals("C")) {
                id = connection.getService_id(loginId);
            } else {
                id = connection.getService_id(loginId);
            }
            String Service_id = connection.convertCommadelimited(id);
            try {
                byte[] data=loginId.getBytes("UTF-8");
                String login_base64 = Base64.encode(data);
                String limi_String = String.valueOf(limit);
                String module_base64 = Base64.encode("2".getBytes("UTF-8"));
                String cat_base64 = Base64.encode(cat_id.getBytes("UTF-8"));
                String funcMyBase64 = Base64.encode(getResources().getString(R.string.HelpDesk_get_my_ticket).getBytes("UTF-8"));
                String funcAllBAse64 = Base64.encode(getResources().getString(R.string.HelpDesk_get_all_ticket).getBytes("UTF-8"));

                URL Url;
                List<NameValuePair> liNameValuePairs;
                // Builds the same request as load_tentickets: the all-tickets function with
                // service_id for customers, the my-tickets function otherwise, and the current
                // limit as the offset.
                if (userType.contentEquals("C")) {
                    Url = new URL(helpdeskURL);
                    liNameValuePairs = new ArrayList<>();
                    liNameValuePairs.add(new BasicNameValuePair("function", funcAllBAse64));
                    liNameValuePairs.add(new BasicNameValuePair("module_id", module_base64));
                    liNameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));
                    liNameValuePairs.add(new BasicNameValuePair("id", login_base64));
                    liNameValuePairs.add(new BasicNameValuePair("service_id", Service_id));
                    liNameValuePairs.add(new BasicNameValuePair("limit", limi_String));
                } else {
                    Url = new URL(helpdeskURL);
                    liNameValuePairs = new ArrayList<>();
                    liNameValuePairs.add(new BasicNameValuePair("function", funcMyBase64));
                    liNameValuePairs.add(new BasicNameValuePair("module_id", module_base64));
                    liNameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));
                    liNameValuePairs.add(new BasicNameValuePair("id", login_base64));
                    liNameValuePairs.add(new BasicNameValuePair("limit", limi_String));
                }

                try {
                    ApiCallingclass apiCallingclass = new ApiCallingclass();
                    responseArray = apiCallingclass.callApi(liNameValuePairs, Url);
                    reponse = responseArray[0];
                    statusCode = Integer.valueOf(responseArray [1]);
                } catch(ConnectTimeoutException e){
                    // On a timeout with limit 0, a dialog offers a retry with a new task;
                    // otherwise paging pauses and the tap-to-retry footer appears.
                    activityContext.runOnUiThread(new Runnable(){
                        public void run() {
                            if (limit == 0) {
                                ErrorDialog errorDialog = new ErrorDialog(activity);
                                errorDialog.randoMessageDialog(activity, e.getMessage(), loginId, "", new load_Alltickets(activity));
                            }else {
                                internet = false;
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                relativeLayout.setVisibility(View.VISIBLE);
                            }
                        }});
                    e.printStackTrace();
                }
                catch (final IOException e) {
                    activityContext.runOnUiThread(new Runnable() {
                        public void run() {
                            if (limit == 0) {
                                ErrorDialog errorDialog = new ErrorDialog(activity);
                                errorDialog.randoMessageDialog(activity, e.getMessage(), loginId, "", new load_Alltickets(activity));
                            } else {
                                internet = false;
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                relativeLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Cleared first, so a failed request cannot reuse the previous task's parsed value to
            // advance limit.
            json = null;
            try {
                    if (reponse != null) {
                        json = new JSONTokener(reponse).nextValue();
                        if (json instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) json;
                            String status = jsonObject.getString("status");
                            // A failure object while paging means the server has no more tickets.
                            // havedata goes false, and the scroll listener stops asking until a
                            // refresh or a visibility change resets it.
                            if (status.contentEquals("failure")) {
                                activityContext.showToast(activityContext.getString(R.string.no_more_tickets));
                                havedata = false;
                            }
                        } else if (json instanceof JSONArray) {
                            JSONArray jsonArray = (JSONArray) json;
                            // As in load_tentickets, the loop stops before the final array
                            // element, and new rows go after the existing ones.
                            for (int i = 0; i < jsonArray.length() - 1; i++) {
                                JSONObject jobject = jsonArray.getJSONObject(i);
                                String status = jobject.getString("status");

                                String category = jobject.getString("category");
                                String ticketnumber = jobject.optString("ticket_number");
                                String create_date = jobject.optString("created_date");
                                String close_by = jobject.optString("closed_by");
                                String last_update = jobject.optString("last_update");
                                String escalate = jobject.optString("escalation_level");
                                String clientName = jobject.optString("client");
                                String assign_to = jobject.optString("assign_to");
                                String resolved_by = jobject.optString("resolved_by");
                                String clientName1 = jobject.optString("contact_person");
                                // Uses the same status-to-row mapping as load_tentickets, with
                                // contact_person read into clientName1.
                                if (status.equals("1") || status.equals("6")) {
                                    if (userType.contentEquals("C")) {
                                        Rowitem iRowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(0, -1),last_update);
                                        rowitems.add(iRowitem);
                                    }
                                } else if (status.equals("2")) {
                                    if (userType.contentEquals("E") || userType.contentEquals("SA")) {
                                        if (assign_to.equals("")) {
                                            Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(3, -1),
                                                    last_update, escalate, clientName,clientName1);
                                            rowitems.add(item_rowitem);
                                        }
                                    } else {
                                        Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(3, -1),
                                                assign_to, "Assign to : ", last_update);
                                        rowitems.add(item_rowitem);
                                    }
                                } else if (status.equals("3")) {
                                    if (userType.contentEquals("E") || userType.contentEquals("SA")) {
                                        Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(1, -1), last_update, escalate, clientName,clientName1);
                                        rowitems.add(item_rowitem);
                                    } else {
                                        Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(1, -1),
                                                resolved_by, "Resloved by : ", last_update);
                                        rowitems.add(item_rowitem);
                                    }
                                } else if (status.equals("4")) {
                                    if (userType.contentEquals("E") || userType.contentEquals("SA")) {
                                        Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(2, -1), last_update, escalate, clientName,clientName1);
                                        rowitems.add(item_rowitem);
                                    } else {
                                        Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(2, -1),
                                                close_by, "Closed by : ", last_update);
                                        rowitems.add(item_rowitem);
                                    }
                                } else if (status.equals("5")) {
                                    if (userType.contentEquals("E") || userType.contentEquals("SA")) {
                                        Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(3, -1), last_update, escalate, clientName,clientName1);
                                        rowitems.add(item_rowitem);
                                    } else {
                                        Rowitem item_rowitem = new Rowitem(ticketnumber, category, create_date, status_pic.getResourceId(3, -1),
                                                assign_to, "Assign to : ", last_update);
                                        rowitems.add(item_rowitem);
                                    }
                                }
                            }
                                // Saves the scroll position before a new adapter is set over the
                                // grown list, then restores it so the view does not jump to the
                                // top.
                                int index = listView.getFirstVisiblePosition();
                                View v = listView.getChildAt(0);
                                int  i = (v == null) ? 0 : v.getTop();

                                adapter = new CustomAdapter(activityContext, rowitems);
                                listView.setAdapter(adapter);
                                listView.setVisibility(View.VISIBLE);
                            listView.setSelectionFromTop(index, i);
                            lodingmore = false;
                        } else {
                            ErrorDialog errorDialog = new ErrorDialog(activity);
                            errorDialog.Dialog(activity, statusCode, reponse, loginId, "", new load_Alltickets(activity));
                        }

                    }
            }catch (JSONException e) {
                // A parse error also re-enables paging and offers a retry through the error
                // dialog.
                internet = true;
                ErrorDialog errorDialog = new ErrorDialog(activity);
                errorDialog.Dialog(activity, statusCode, reponse, loginId, "", new load_Alltickets(activity));
            }

            // A limit of 0 means onPreExecute showed the dialog, so it is dismissed here. On later
            // pages the footer is removed only after a response, so after a failure the retry view
            // stays.
            if (limit == 0) {
                progressDialog.dismiss();
            } else {
                if (reponse != null) {
                    internet = true;
                    listView.removeFooterView(footer);
                }
            }
            // The offset advances by 10 only after an array, so a retry asks for the same page
            // again.
            if (json instanceof JSONArray) {
                limit = limit + 10;
            }

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Set on the UI thread before the background work starts, so scroll events that arrive
            // meanwhile already see a load in progress.
            lodingmore = true;
            // Unlike load_tentickets, the spinner or footer shows whatever the value of progress.
            // The first page gets a modal dialog, and later pages get the footer spinner.
            if (limit == 0) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } else {
                if (relativeLayout.getVisibility() == View.VISIBLE) {
                    relativeLayout.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.VISIBLE);
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footer, null, false);
                }
            }

        }
    }
}
