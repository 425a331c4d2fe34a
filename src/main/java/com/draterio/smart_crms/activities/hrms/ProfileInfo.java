/*
 * Shows the signed-in user's header at once from values saved in Preferences, then fills the
 * working hours and both addresses through a chain of HRMS calls. onCreate builds apiInterface
 * from the stored "hrms" value and reads phpFile, and both must be set before getProfile runs,
 * since every later request passes through them. A successful user_profile answer is handed to
 * getCountries, which resolves both country names from one country_list answer. It then starts one
 * state_list call per address through showAddress; those two calls are independent, so either
 * address may appear first. Every request's fields come from params.
 */
package com.draterio.smart_crms.activities.hrms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.DashBoardHrmsActivity;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.profile.Timing;
import com.draterio.smart_crms.model.profile.UserRecord;
import com.draterio.smart_crms.model.profile.country.Country;
import com.draterio.smart_crms.model.profile.country.CountryDatum;
import com.draterio.smart_crms.model.profile.country.state.State;
import com.draterio.smart_crms.model.profile.country.state.StateDatum;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import static com.draterio.smart_crms.constants.AppConstants.KEY_CLIENT_NAME;
import static com.draterio.smart_crms.constants.AppConstants.KEY_COMPANY_LOGO;
import static com.draterio.smart_crms.constants.AppConstants.KEY_DESIGNATION;
import static com.draterio.smart_crms.constants.AppConstants.KEY_EMAIL;
import static com.draterio.smart_crms.constants.AppConstants.KEY_IMAGE;

/**
 * The signed-in employee's profile: photo, name, designation and user name, as stored at login,
 * then the profile the HRMS server stores (user_profile, a UserRecord): working hours and the
 * permanent and current addresses, whose country and state names come from the country list and
 * the country's state list. Opened without extras from the HRMS home and the HRMS, DAR, lead and
 * helpdesk drawers, most of which finish themselves, so Back (and Up) lead to the HRMS home, as
 * from the attendance screen.
 */
public class ProfileInfo extends BaseActivity {

    /**
     * Set first in onCreate; params reads login_id, cat_id and centralize_key from it on every
     * request.
     */
    private Preferences preferences;
    /**
     * Every request on this screen goes through this client and passes phpFile, read from the
     * "hrms_php_file" preference.
     */
    private ApiInterface apiInterface;
    private String phpFile;
    /**
     * Written only by the network callbacks, so they stay unchanged when a call fails or its
     * answer is unusable.
     */
    private TextView tvWorkingHours, tvPermanentAddress, tvCurrentAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_info);
        preferences = Preferences.getInstance(this);
        // Loaded once and applied to the toolbar title and the three header texts.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Below KITKAT no navigation icon is set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        // The built-in title is hidden so the custom TextView, which can take the asset typeface,
        // shows "Profile" instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) findViewById(R.id.tootlbar_title);
        title.setText("Profile");
        title.setTypeface(typeface);
        ImageView ivLogo = (ImageView) findViewById(R.id.ivCompanyWiseLogo);
        ivLogo.setVisibility(View.VISIBLE);
        // Glide loads the company logo URL saved in Preferences asynchronously and scales it to
        // fit the view.
        Glide.with(this).load(preferences.getString(KEY_COMPANY_LOGO)).fitCenter().into(ivLogo);

        TextView tvName = (TextView) findViewById(R.id.tv_profile_name);
        TextView tvDesignation = (TextView) findViewById(R.id.tv_profile_designation);
        TextView tvUserName = (TextView) findViewById(R.id.tv_profile_user_name);
        ImageView ivPhoto = (ImageView) findViewById(R.id.iv_profile_pic);

        tvName.setText(preferences.getString(KEY_CLIENT_NAME));
        tvDesignation.setText(preferences.getString(KEY_DESIGNATION));
        tvUserName.setText(preferences.getString(KEY_EMAIL));
        tvName.setTypeface(typeface);
        tvDesignation.setTypeface(typeface);
        tvUserName.setTypeface(typeface);

        // The login answer's image is a URL, or "N" (or nothing) when the user has no photo.
        String image = preferences.getString(KEY_IMAGE);
        if (!image.equals("") && !image.equalsIgnoreCase("N")) {
            // The same default drawable serves as the placeholder while the photo loads, so the
            // view never shows an empty frame.
            Glide.with(this).load(image).placeholder(R.drawable.man).into(ivPhoto);
        } else {
            ivPhoto.setImageResource(R.drawable.man);
        }

        tvWorkingHours = (TextView) findViewById(R.id.tv_profile_working_hours);
        tvPermanentAddress = (TextView) findViewById(R.id.tv_profile_permanent_address);
        tvCurrentAddress = (TextView) findViewById(R.id.tv_profile_current_address);
        // The base URL comes from whatever was stored under "hrms", so the server this screen
        // talks to depends on that saved value.
        apiInterface = ApiClient.getDynamicURL(preferences.getString("hrms")).create(ApiInterface.class);
        phpFile = preferences.getString("hrms_php_file");
        // With no connection no request is made; only the header from Preferences is shown.
        if (isConnectedToInternet()) {
            getProfile();
        } else {
            showToast(getString(R.string.no_internet_connection));
        }
    }

    /** The parameters every profile call sends, Base64 encoded. */
    private HashMap<String, String> params(String function) {
        // Each value is encoded before sending, including the fixed module_id "7"; showAddress
        // adds country_id to a map built here.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("function", getBase64EncodedString(function));
        map.put("login_id", getBase64EncodedString(preferences.getString("login_id")));
        map.put("cat_id", getBase64EncodedString(preferences.getString("cat_id")));
        map.put("module_id", getBase64EncodedString("7"));
        map.put("centralize", getBase64EncodedString(preferences.getString("centralize_key")));
        return map;
    }

    private void getProfile() {
        // The progress dialog covers only the profile call and is hidden in both callbacks; the
        // country and state calls run without it.
        showDialog();
        apiInterface.getEmployeeData(phpFile, params("user_profile")).enqueue(new Callback<UserRecord>() {
            @Override
            public void onResponse(Call<UserRecord> call, Response<UserRecord> response) {
                hideDialog();
                UserRecord profile = response.body();
                // Boolean.TRUE.equals treats a missing success flag as failure. A null body gives
                // the generic server error; otherwise the server's own msg is shown.
                if (profile == null || !Boolean.TRUE.equals(profile.getSuccess())) {
                    showToast(profile == null ? getString(R.string.server_error) : profile.getMsg());
                    return;
                }
                Timing timing = profile.getData();
                // For example, from-time 09:00 and to-time 18:00 give "Working hours: 09:00 -
                // 18:00".
                tvWorkingHours.setText("Working hours: " + timing.getTrackingFromTime() + " - " + timing.getTrackingToTime());
                // The country list is fetched only after a successful profile, which is carried
                // along to build both addresses.
                getCountries(profile);
            }

            @Override
            public void onFailure(Call<UserRecord> call, Throwable t) {
                hideDialog();
                showToast(getString(R.string.server_error));
            }
        });
    }

    private void getCountries(final UserRecord profile) {
        apiInterface.getCountryLeaveList(phpFile, params("country_list")).enqueue(new Callback<Country>() {
            @Override
            public void onResponse(Call<Country> call, Response<Country> response) {
                // A missing body or list stops here, so neither address label is set.
                if (response.body() == null || response.body().getCountryData() == null) {
                    showToast(getString(R.string.server_error));
                    return;
                }
                List<CountryDatum> countries = response.body().getCountryData();
                // Each address gets its country name now and its state name from its own
                // state_list call.
                showAddress(tvPermanentAddress, "Permanent address: ", profile.getPermanentAddress(),
                        countryName(countries, profile.getPermanentCountryId()), profile.getPermanentCountryId(),
                        profile.getPermanentStateId());
                showAddress(tvCurrentAddress, "Current address: ", profile.getCurrentAddress(),
                        countryName(countries, profile.getCurrentCountryId()), profile.getCurrentCountryId(),
                        profile.getCurrentStateId());
            }

            @Override
            public void onFailure(Call<Country> call, Throwable t) {
                showToast(getString(R.string.server_error));
            }
        });
    }

    private static String countryName(List<CountryDatum> countries, String countryId) {
        for (CountryDatum country : countries) {
            // First match wins. An id that matches no entry, or a null id, falls through to "".
            if (country.getCountryId().equals(countryId)) {
                return country.getCountryName();
            }
        }
        return "";
    }

    /** Shows "label address, state, country" once the country's states are loaded. */
    private void showAddress(final TextView target, final String label, final String address, final String country,
                             String countryId, final String stateId) {
        // A fresh map per call, so the two addresses' country_id values never mix.
        HashMap<String, String> map = params("state_list");
        map.put("country_id", getBase64EncodedString(countryId));
        apiInterface.getStateLeaveList(phpFile, map).enqueue(new Callback<State>() {
            @Override
            public void onResponse(Call<State> call, Response<State> response) {
                String state = "";
                if (response.body() != null && response.body().getStateData() != null) {
                    for (StateDatum datum : response.body().getStateData()) {
                        // The loop has no break, so a later matching entry overwrites an earlier
                        // one; with no match or no data, state stays "".
                        if (datum.getStateId().equals(stateId)) {
                            state = datum.getStateName();
                        }
                    }
                }
                // For example, address "12 Main Rd", state "North", country "Eastland" give
                // "Current address: 12 Main Rd, North, Eastland"; with no matching state it reads
                // "12 Main Rd, , Eastland".
                target.setText(label + address + ", " + state + ", " + country);
            }

            @Override
            public void onFailure(Call<State> call, Throwable t) {
                // On failure only a toast appears; the target text is left unchanged.
                showToast(getString(R.string.server_error));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow is routed to onBackPressed, so Up and Back behave the same.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishing before starting the HRMS home keeps this screen off the back stack; the
        // transition set right after the start applies to this switch.
        finish();
        startActivity(new Intent(this, DashBoardHrmsActivity.class));
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
    }
}
