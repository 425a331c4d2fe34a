/*
 * initView reads the stored login settings and the slider flag. onCreate then builds the slider
 * pager when the flag is set and either hands over to NoInternet or starts Tickets_Category. That
 * task shows a dialog, runs categoryService off the UI thread, hides the dialog and launches the
 * home unless the sliders are up. While sliders show, the page listener redraws the dots and
 * relabels Next, and onClick moves the pager or launches the home. The layouts array and
 * showSplashScreen are shared by the pager code, onClick and the task.
 */
package com.draterio.smart_crms.activities.ticketingportal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * Customer start-up, the twin of SplashEmployee: without a network it hands over to NoInternet
 * (which comes back here on retry); otherwise it stores the customer's helpdesk categories and
 * services in the local tables the ticket screens read, and then opens TabActivityCustomer. On the
 * first launch after a login the intro sliders are shown and the home opens from Next/Skip.
 */
public class SplashCustomer extends BaseActivity implements View.OnClickListener {

    /**
     * The first three are copied from preferences in initView; catServiceResponse holds the raw
     * reply that categoryService parses.
     */
    private String helpdeskURL, catId, loginId, catServiceResponse;
    private String[] responseArray;
    private ViewPager viewPager;
    private MyConnection connection;
    private Button btnNext, btnSkip;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private RelativeLayout promotionsSliders;
    private RelativeLayout rlSplash;
    private int[] layouts;
    private MyViewPagerAdapter myViewPagerAdapter;
    private Preferences preferences;
    /**
     * Read both in onCreate and in the task's onPostExecute, so it decides who launches the home.
     */
    private Boolean showSplashScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_slide);
        initView();
        // layouts is assigned only inside setUpViewPager, so the pager, the dots and the Next
        // handler depend on this branch having run.
        if (showSplashScreen) {
            setUpViewPager();
            promotionsSliders.setVisibility(View.VISIBLE);
            rlSplash.setVisibility(View.GONE);
        } else {
            promotionsSliders.setVisibility(View.GONE);
            rlSplash.setVisibility(View.VISIBLE);
        }
        // The NoInternet hand-off finishes this activity, so no fetch runs; with a network the
        // fetch runs while the sliders or the plain splash are showing.
        if (!Utils.isNetworkAvailable(this)) {
            Intent i = new Intent(this, NoInternet.class);
            i.putExtra("activity", "SplashCustomer");
            startActivity(i);
            finish();
        } else {
            // categoryService uses the outer fields, not the activity passed in here.
            new Tickets_Category(this).execute();
        }
        setListeners();
    }

    private void initView() {
        preferences = Preferences.getInstance(this);
        helpdeskURL = preferences.getString("helpdeskComplete");
        catId = preferences.getString("cat_id");
        loginId = preferences.getString("login_id");
        // Set at login (true) and by the auto-login path (false).
        showSplashScreen = preferences.getBoolean("key_show_sliders_once_customer");
        // One connection, used by the inserts on the task's background thread.
        connection = new MyConnection(SplashCustomer.this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        promotionsSliders = (RelativeLayout) findViewById(R.id.promotionsSliders);
        rlSplash = (RelativeLayout) findViewById(R.id.rlSplash);
        btnSkip = (Button) findViewById(R.id.btn_skip);
        btnNext = (Button) findViewById(R.id.btn_next);
    }

    private void setListeners() {
        btnSkip.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    private void launchHomeScreen() {
        startActivity(new Intent(this, TabActivityCustomer.class));
        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
        finish();
    }

    public void setUpViewPager() {
        layouts = new int[]{
                R.layout.splash_slide1,
                R.layout.splash_slide2,
                R.layout.splash_slide3,
                R.layout.splash_slide4,
                R.layout.splash_slide5};
        // Page 0's dots are drawn before the adapter is set, since the page listener only fires on
        // later page changes.
        addBottomDots(0);
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
    }

    /**
     * Returns the current page plus i; getItem(+1) on page 3 gives 4.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    private void addBottomDots(int currentPage) {
        // All dots are rebuilt on every page change; on page 2 of 5 this gives five white dots,
        // with the third one orange.
        dots = new TextView[layouts.length];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#FFFFFF"));
            dotsLayout.addView(dots[i]);
        }
        // The guard keeps dots[currentPage] from being read when there are no layouts.
        if (dots.length > 0) {
            dots[currentPage].setTextColor(Color.parseColor("#ff6f00"));
        }
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
            // With five layouts, page 4 is the last one.
            if (position == layouts.length - 1) {
                // last page: show the start text and hide skip
                btnNext.setText(getString(R.string.start));
                btnSkip.setVisibility(View.GONE);
            } else {
                btnNext.setText(getString(R.string.next));
                btnSkip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is added to the container here and also returned as the page's key.
            // isViewFromObject compares by identity, and destroyItem removes that same view.
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // On the last page, index 4 of 5, getItem(+1) gives 5, which is not less than 5,
                // so the home opens.
                int current = getItem(+1);
                if (current < layouts.length) {
                    viewPager.setCurrentItem(current);
                } else {
                    launchHomeScreen();
                }
                break;
            case R.id.btn_skip:
                launchHomeScreen();
                break;
        }
    }

    /**
     * Fetches the helpdesk categories and services (module "2", every parameter Base64 of its UTF-8
     * bytes) and stores them: categories with their parent id, services under this login.
     * Categories are stored before services, so a reply without "Service" keeps its categories.
     */
    private void categoryService() {
        try {
            responseArray = null;
            // kobjects Base64 of each value's UTF-8 bytes, as the server expects for every
            // parameter.
            String login_Base64 = Base64.encode(loginId.getBytes("UTF-8"));
            String cat_base64 = Base64.encode(catId.getBytes("UTF-8"));
            String moduleBAse64 = Base64.encode("2".getBytes("UTF-8"));
            String func_base64 = Base64.encode(getResources().getString(R.string.HelpDesk_get_cat_service).getBytes("UTF-8"));

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // A malformed helpdeskURL throws here and falls to the generic catch, so nothing is
            // stored.
            URL uri = new URL(helpdeskURL);
            nameValuePairs.add(new BasicNameValuePair("id", login_Base64));
            nameValuePairs.add(new BasicNameValuePair("function", func_base64));
            nameValuePairs.add(new BasicNameValuePair("cat_id", cat_base64));
            nameValuePairs.add(new BasicNameValuePair("module_id", moduleBAse64));

            ApiCallingclass apiCallingclass = new ApiCallingclass();
            // The call blocks, which is why this runs in doInBackground; the first element is
            // parsed as the JSON reply.
            responseArray = apiCallingclass.callApi(nameValuePairs, uri);
            catServiceResponse = responseArray[0];
            JSONObject jsonObject = new JSONObject(catServiceResponse);

            // A missing "Category" key throws before anything is stored. A non-numeric "parent"
            // stops the loop, and the rows stored before it remain.
            JSONArray jsonArray = jsonObject.getJSONArray("Category");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobject = jsonArray.getJSONObject(i);
                String category_Id = jobject.getString("cat_id");
                String category_name = jobject.getString("cat_name");
                int parentId = jobject.getInt("parent");
                connection.insertCategoryData(category_Id, category_name, parentId);
            }

            JSONArray jsonArrayService = jsonObject.getJSONArray("Service");
            for (int i = 0; i < jsonArrayService.length(); i++) {
                JSONObject serviceObject = jsonArrayService.getJSONObject(i);
                // A missing service_id is stored as an empty string, while a missing name throws
                // and ends the loop.
                String service_ID = serviceObject.optString("service_id");
                String service_name = serviceObject.getString("name");
                connection.service_insertdata(loginId, service_ID, service_name);
            }
        } catch (ConnectTimeoutException | UnknownHostException e) {
            // Runs on the task's background thread, so the toast is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(getString(R.string.no_internet_connection));
                }
            });
        } catch (Exception e) {
            Log.e("Error", "" + e.getMessage());
        }
    }

    public class Tickets_Category extends AsyncTask<Void, Void, Void> {
        Activity activity;

        public Tickets_Category(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog from BaseActivity is shown on the UI thread before the
            // background fetch starts.
            showDialogAtDashBoard();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the background thread; categoryService catches its own exceptions, so this
            // always returns normally.
            categoryService();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This runs after a failed fetch too, so the home still opens with whatever the tables
            // held before.
            hideDialogAtDashBoard();
            // With the sliders showing, the home waits for Next on the last page or Skip.
            if (!showSplashScreen) {
                launchHomeScreen();
            }
        }
    }
}
