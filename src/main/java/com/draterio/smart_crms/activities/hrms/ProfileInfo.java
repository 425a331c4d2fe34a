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
import com.draterio.smart_crms.prefrences.Preferences;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import static com.draterio.smart_crms.constants.AppConstants.KEY_CLIENT_NAME;
import static com.draterio.smart_crms.constants.AppConstants.KEY_COMPANY_LOGO;
import static com.draterio.smart_crms.constants.AppConstants.KEY_DESIGNATION;
import static com.draterio.smart_crms.constants.AppConstants.KEY_EMAIL;
import static com.draterio.smart_crms.constants.AppConstants.KEY_IMAGE;

/**
 * The signed-in employee's profile: photo, name, designation and user name, as stored at login.
 * Opened without extras from the HRMS home and the HRMS, DAR, lead and helpdesk drawers, most of
 * which finish themselves, so Back (and Up) lead to the HRMS home, as from the attendance screen.
 */
public class ProfileInfo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_info);
        Preferences preferences = Preferences.getInstance(this);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) findViewById(R.id.tootlbar_title);
        title.setText("Profile");
        title.setTypeface(typeface);
        ImageView ivLogo = (ImageView) findViewById(R.id.ivCompanyWiseLogo);
        ivLogo.setVisibility(View.VISIBLE);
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
            Glide.with(this).load(image).placeholder(R.drawable.man).into(ivPhoto);
        } else {
            ivPhoto.setImageResource(R.drawable.man);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, DashBoardHrmsActivity.class));
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
    }
}
