/*
 * Hosts the regularization screens in one container. The first fragment comes from the
 * "Open_fragment" intent extra, and fragments are then swapped in place as the user searches or
 * goes back. The search icon and the back button both check which fragment is in the container to
 * decide which one comes next. Each swap also sets ivSearch's visibility, so the icon shows on the
 * list screens and is hidden on the search and add screens. Going back from a top-level list or
 * the add screen opens AttendanceMainActivity and closes this activity.
 */
package com.draterio.smart_crms.activities.regularization;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.hrms.AttendanceMainActivity;
import com.draterio.smart_crms.fragments.regularization.FragmentAddRegularization;
import com.draterio.smart_crms.fragments.regularization.FragmentDivisionRegularization;
import com.draterio.smart_crms.fragments.regularization.FragmentDivisionRegularizationSearch;
import com.draterio.smart_crms.fragments.regularization.FragmentMyTeamRegularization;
import com.draterio.smart_crms.fragments.regularization.FragmentMyTeamRegularizationDetails;
import com.draterio.smart_crms.fragments.regularization.FragmentMyTeamRegularizationSearch;
import com.draterio.smart_crms.fragments.regularization.FragmentRegularization;
import com.draterio.smart_crms.fragments.regularization.FragmentRegularizationDetails;
import com.draterio.smart_crms.fragments.regularization.FragmentRegularizationSearch;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

public class RegularizationActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    /**
     * Public, so other classes holding this activity can also toggle it. Its visibility follows
     * whichever fragment is in the container.
     */
    public ImageView ivSearch;

    /**
     * Session values copied from preferences by setInitVariable during onCreate.
     */
    private String catID;
    private String loginID;
    private String moduleID;
    private Preferences mPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regularization_activity);

        // Order matters here. setInitViews must run before setListener and openFragment, since
        // both use ivSearch. setToolBar runs first so the support action bar exists afterwards.
        setToolBar();
        setInitViews();
        setInitVariable();

        setListener();

        // The caller picks the starting screen with this extra. A missing extra (null) opens the
        // personal regularization list.
        String fragment_name = getIntent().getStringExtra("Open_fragment");

        if (fragment_name != null) {
            openFragment(fragment_name);
        } else {
            openFragment("regularization");
        }
    }

    /**
     * Maps a key to its starting fragment and places it in the container. For example,
     * "my_team_regularization" shows FragmentMyTeamRegularization. An unknown key reaches the
     * default branch and leaves the container as it was. A null key would throw
     * NullPointerException in the string switch, which is why onCreate substitutes
     * "regularization" first.
     */
    private void openFragment(String fragment_name) {
        switch (fragment_name) {
            case "regularization":
                FragmentRegularization fragmentRegularization = new FragmentRegularization();
                Utils.replaceFragment(RegularizationActivity.this, R.id.ll_regularization_container, fragmentRegularization, false, null);
                break;
            case "my_team_regularization":
                FragmentMyTeamRegularization fragmentMyTeamExpenseClaim = new FragmentMyTeamRegularization();
                Utils.replaceFragment(RegularizationActivity.this, R.id.ll_regularization_container, fragmentMyTeamExpenseClaim, false, null);
                break;
            case "my_division_regularization":
                FragmentDivisionRegularization fragmentRegularizationDivision = new FragmentDivisionRegularization();
                Utils.replaceFragment(RegularizationActivity.this, R.id.ll_regularization_container, fragmentRegularizationDivision, false, null);
                break;
            case "add_regularization":
                FragmentAddRegularization addRegularization = new FragmentAddRegularization();
                Utils.replaceFragment(RegularizationActivity.this, R.id.ll_regularization_container, addRegularization, false, null);
                // The add form has no search screen, so the icon made visible in setInitViews is
                // hidden here.
                ivSearch.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void setListener() {
        ivSearch.setOnClickListener(this);
    }

    private void setInitVariable() {
        mPreferences = Preferences.getInstance(this);
        loginID = mPreferences.getString("login_id");
        catID = mPreferences.getString("cat_id");
        moduleID = mPreferences.getString("module_id");
    }

    private void setInitViews() {
        // Starts visible; only the add branch of openFragment hides it at startup.
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivSearch.setVisibility(View.VISIBLE);
    }

    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.toolbar_logo);
        // The up arrow is set only on KitKat and later; on older versions this code sets no
        // navigation icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        // Turns off the text title so the toolbar shows the logo set above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the toolbar arrow through onBackPressed, so it follows the same
                // fragment-based navigation as the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // Open the search screen matching the list currently shown
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ll_regularization_container);
                // Each list fragment has its own search fragment, and the icon is hidden while
                // searching; onBackPressed shows it again. If the container holds any other
                // fragment, such as a details or search screen, the click does nothing.
                if (fragment instanceof FragmentRegularization) {
                    FragmentRegularizationSearch fragmentSearch = new FragmentRegularizationSearch();
                    Utils.replaceFragment(RegularizationActivity.this, R.id.ll_regularization_container, fragmentSearch, false, null);
                    ivSearch.setVisibility(View.GONE);
                    Log.e("Fragment", "FragmentRegularizationSearch");

                } else if (fragment instanceof FragmentMyTeamRegularization) {
                    FragmentMyTeamRegularizationSearch fragmentMyTeamExpenseSearch = new FragmentMyTeamRegularizationSearch();
                    Utils.replaceFragment(RegularizationActivity.this, R.id.ll_regularization_container, fragmentMyTeamExpenseSearch, false, null);
                    ivSearch.setVisibility(View.GONE);
                    Log.e("Fragment", "FragmentMyTeam");
                } else if (fragment instanceof FragmentDivisionRegularization) {
                    FragmentDivisionRegularizationSearch fragmentDivisionRegularizationSearch = new FragmentDivisionRegularizationSearch();
                    Utils.replaceFragment(RegularizationActivity.this, R.id.ll_regularization_container, fragmentDivisionRegularizationSearch, false, null);
                    ivSearch.setVisibility(View.GONE);
                    Log.e("Fragment", "FragmentProcess");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back depends on the fragment now in the container. Top-level lists and the add form
        // leave for AttendanceMainActivity. Search and details screens return to their parent list
        // and make the search icon visible again.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ll_regularization_container);
        if (fragment instanceof FragmentRegularization) {
            // Calling finish() after starting AttendanceMainActivity removes this activity, so
            // pressing back there does not come back here.
            Intent intent = new Intent(this, AttendanceMainActivity.class);
            startActivity(intent);
            finish();

        } else if (fragment instanceof FragmentRegularizationSearch) {
            // A new list fragment is created instead of restoring the earlier one, so the list
            // starts over each time the user returns from search.
            FragmentRegularization fragmentRegularization = new FragmentRegularization();
            Utils.replaceFragment(RegularizationActivity.this, R.id.ll_regularization_container, fragmentRegularization, false, null);
            ivSearch.setVisibility(View.VISIBLE);
        } else if (fragment instanceof FragmentRegularizationDetails) {
            FragmentRegularization fragmentRegularization = new FragmentRegularization();
            Utils.replaceFragment(RegularizationActivity.this, R.id.ll_regularization_container, fragmentRegularization, false, null);
            ivSearch.setVisibility(View.VISIBLE);
        } else if (fragment instanceof FragmentMyTeamRegularization) {
            Intent intent = new Intent(this, AttendanceMainActivity.class);
            startActivity(intent);
            finish();
        } else if (fragment instanceof FragmentMyTeamRegularizationDetails) {
            FragmentMyTeamRegularization fragmentMyTeamRegularization = new FragmentMyTeamRegularization();
            Utils.replaceFragment(RegularizationActivity.this, R.id.ll_regularization_container, fragmentMyTeamRegularization, false, null);
            ivSearch.setVisibility(View.VISIBLE);
        } else if (fragment instanceof FragmentMyTeamRegularizationSearch) {
            FragmentMyTeamRegularization fragmentMyTeamRegularization = new FragmentMyTeamRegularization();
            Utils.replaceFragment(RegularizationActivity.this, R.id.ll_regularization_container, fragmentMyTeamRegularization, false, null);
            ivSearch.setVisibility(View.VISIBLE);
        } else if (fragment instanceof FragmentDivisionRegularization) {
            Intent intent = new Intent(this, AttendanceMainActivity.class);
            startActivity(intent);
            finish();
        } else if (fragment instanceof FragmentAddRegularization) {
            Intent intent = new Intent(this, AttendanceMainActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Fragments not matched above get the superclass's default back handling.
            super.onBackPressed();
        }
    }
}
