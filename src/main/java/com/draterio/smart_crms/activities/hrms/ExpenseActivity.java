/*
 * Hosts the expense-claim screens in one container and moves between them. onCreate picks the
 * starting screen from the Open_fragment intent extra. The search icon swaps a claim list for its
 * matching search screen. onBackPressed maps each screen to its parent list, or back to
 * AttendanceMainActivity. Stored search results in ExpenseSearchSingleton are cleared whenever a
 * starting screen opens, and AddClaimSingleton's list is cleared when backing out of the claim
 * list.
 */
package com.draterio.smart_crms.activities.hrms;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.AddClaimSingleton;
import com.draterio.smart_crms.Singleton.ExpenseSearchSingleton;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.fragments.hrms.FragmentAddClaim;
import com.draterio.smart_crms.fragments.hrms.FragmentAddItem;
import com.draterio.smart_crms.fragments.hrms.FragmentClaimList;
import com.draterio.smart_crms.fragments.hrms.FragmentDetailClaimList;
import com.draterio.smart_crms.fragments.hrms.FragmentExpenseClaim;
import com.draterio.smart_crms.fragments.hrms.FragmentExpenseSearch;
import com.draterio.smart_crms.fragments.hrms.FragmentMyTeamDetailClaimList;
import com.draterio.smart_crms.fragments.hrms.FragmentMyTeamExpenseClaim;
import com.draterio.smart_crms.fragments.hrms.FragmentMyTeamExpenseSearch;
import com.draterio.smart_crms.fragments.hrms.FragmentProcessClaimDetailList;
import com.draterio.smart_crms.fragments.hrms.FragmentProcessClaimSearch;
import com.draterio.smart_crms.fragments.hrms.FragmentProcessExpenseClaim;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

public class ExpenseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Search icon in the toolbar. It is made visible for every screen, though onClick acts only
     * while one of the three claim lists is shown.
     */
    public ImageView ivSearch;
    private ImageView ivLogo;
    private Toolbar toolbar;
    private ExpenseSearchSingleton expenseSearchSingleton;
    private AddClaimSingleton addClaimSingleton;
    private Preferences mPreferences;
    private String loginID, catID, moduleID,companyLogoUrl;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_layout);
        // Order matters here. setInitVariable sets mPreferences before setToolBar reads the logo
        // URL from it, and sets expenseSearchSingleton before openFragment clears its results.
        setInitViews();
        setInitVariable();
        setToolBar();
        setListener();
        String fragment_name=getIntent().getStringExtra("Open_fragment");
        // Must be set before any back press, since the FragmentClaimList branch of onBackPressed
        // calls clearList on it.
        addClaimSingleton=AddClaimSingleton.getInstance();
        openFragment(fragment_name);
    }

    private void setListener() {
        ivSearch.setOnClickListener(this);
    }

    /**
     * Each known name clears stored search results and then shows its screen in
     * ll_expense_container. Any other name matches no case and leaves the container untouched.
     */
    private void openFragment(String fragment_name) {
        switch (fragment_name)
        {
            case "expense_claim":
                FragmentExpenseClaim fragmentExpenseClaim=new FragmentExpenseClaim();
                expenseSearchSingleton.clearSearchResult();
                Utils.replaceFragment(this,R.id.ll_expense_container,fragmentExpenseClaim,false,null);
                break;
            case "my_team_expense_claim":
                FragmentMyTeamExpenseClaim fragmentMyTeamExpenseClaim=new FragmentMyTeamExpenseClaim();
                expenseSearchSingleton.clearSearchResult();
                Utils.replaceFragment(this,R.id.ll_expense_container,fragmentMyTeamExpenseClaim,false,null);
                break;
            case "process_expense_claim":
                FragmentProcessExpenseClaim fragmentProcessExpenseClaim=new FragmentProcessExpenseClaim();
                expenseSearchSingleton.clearSearchResult();
                Utils.replaceFragment(this,R.id.ll_expense_container,fragmentProcessExpenseClaim,false,null);
                break;
            case "add_claim":
                FragmentAddClaim fragmentAddClaim=new FragmentAddClaim();
                expenseSearchSingleton.clearSearchResult();
                Utils.replaceFragment(this,R.id.ll_expense_container,fragmentAddClaim,false,null);
                break;
        }
    }

    /**
     * Reads the stored login, category and module ids and obtains the shared search-result holder
     * used by openFragment.
     */
    private void setInitVariable() {
        mPreferences = Preferences.getInstance(this);
        loginID = mPreferences.getString("login_id");
        catID = mPreferences.getString("cat_id");
        moduleID=mPreferences.getString("module_id");
        expenseSearchSingleton = ExpenseSearchSingleton.getInstance();
    }

    private void setInitViews() {
        ivSearch=(ImageView)findViewById(R.id.iv_search);
        ivSearch.setVisibility(View.VISIBLE);
    }

    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        companyLogoUrl = mPreferences.getString("key_company_logo");
        ivLogo = (ImageView)findViewById(R.id.ivCompanyWiseLogo);
        ivLogo.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Glide.with(this).load(companyLogoUrl).fitCenter().into(ivLogo);

        // The up arrow routes through onBackPressed, so it follows the same screen-to-parent
        // mapping as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the search icon id is handled. Other ids fall through and do nothing.
        switch (view.getId())
        {
            case R.id.iv_search:
                // The screen currently in the container decides which search screen replaces it.
                // On any other screen, such as a detail list or a search screen itself, the tap
                // does nothing.
                Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.ll_expense_container);
                if (fragment instanceof FragmentExpenseClaim)
                {
                    FragmentExpenseSearch fragmentSearch=new FragmentExpenseSearch();
                    Utils.replaceFragment(this,R.id.ll_expense_container,fragmentSearch,false,null);
                    Log.e("FragmentExpenseClaim","FragmentExpenseClaim");

                }
                else if (fragment instanceof FragmentMyTeamExpenseClaim)
                {
                    FragmentMyTeamExpenseSearch fragmentMyTeamExpenseSearch=new FragmentMyTeamExpenseSearch();
                    Utils.replaceFragment(this,R.id.ll_expense_container,fragmentMyTeamExpenseSearch,false,null);
                    Log.e("FragmentMyTeam","FragmentMyTeam");
                }
                else if (fragment instanceof FragmentProcessExpenseClaim)
                {
                    FragmentProcessClaimSearch fragmentProcessClaimSearch=new FragmentProcessClaimSearch();
                    Utils.replaceFragment(this,R.id.ll_expense_container,fragmentProcessClaimSearch,false,null);
                    Log.e("FragmentProcess","FragmentProcess");
                }
                break;
        }
    }
    @Override
    public void onBackPressed()
    {
        // Checks run top to bottom and the first instanceof match wins. The add-claim screen and
        // the three top-level claim lists restart AttendanceMainActivity and finish this activity.
        Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.ll_expense_container);
        if(fragment instanceof FragmentAddClaim)
        {
            startActivity(new Intent(this,AttendanceMainActivity.class));
            finish();
        }
        else if(fragment instanceof FragmentExpenseClaim)
        {
            startActivity(new Intent(this,AttendanceMainActivity.class));
            finish();
        }
        else if (fragment instanceof FragmentDetailClaimList)
        {
            // Detail and search screens return to the list they belong to: personal claims here,
            // and the process and my-team variants in the branches below.
            FragmentExpenseClaim fragmentExpenseClaim=new FragmentExpenseClaim();
            Utils.replaceFragment(this,R.id.ll_expense_container,fragmentExpenseClaim,false,null);
        }
        else if (fragment instanceof FragmentProcessClaimDetailList)
        {
            FragmentProcessExpenseClaim fragmentProcessExpenseClaim=new FragmentProcessExpenseClaim();
            Utils.replaceFragment(this,R.id.ll_expense_container,fragmentProcessExpenseClaim,false,null);
        }
        else if (fragment instanceof FragmentMyTeamDetailClaimList)
        {
            FragmentMyTeamExpenseClaim fragmentMyTeamExpenseClaim=new FragmentMyTeamExpenseClaim();
            Utils.replaceFragment(this,R.id.ll_expense_container,fragmentMyTeamExpenseClaim,false,null);
        }
        else if (fragment instanceof FragmentMyTeamExpenseClaim)
        {
            startActivity(new Intent(this,AttendanceMainActivity.class));
            finish();
        }
        else if (fragment instanceof FragmentAddClaim)
        {
            FragmentExpenseClaim fragmentExpenseClaim=new FragmentExpenseClaim();
            Utils.replaceFragment(this,R.id.ll_expense_container,fragmentExpenseClaim,false,null);
        }
        else if (fragment instanceof FragmentAddItem)
        {
            FragmentExpenseClaim fragmentExpenseClaim=new FragmentExpenseClaim();
            Utils.replaceFragment(this,R.id.ll_expense_container,fragmentExpenseClaim,false,null);
        }
        else if (fragment instanceof FragmentClaimList)
        {
            FragmentExpenseClaim fragmentExpenseClaim=new FragmentExpenseClaim();
            Utils.replaceFragment(this,R.id.ll_expense_container,fragmentExpenseClaim,false,null);
            // Backing out of the claim list shows the expense claim screen and then empties the
            // list held in AddClaimSingleton.
            addClaimSingleton.clearList();
        }
        else if (fragment instanceof FragmentProcessExpenseClaim)
        {
            startActivity(new Intent(this,AttendanceMainActivity.class));
            finish();
        }
        else if (fragment instanceof FragmentExpenseSearch)
        {
            FragmentExpenseClaim fragmentExpenseClaim=new FragmentExpenseClaim();
            Utils.replaceFragment(this,R.id.ll_expense_container,fragmentExpenseClaim,false,null);
        }
        else if (fragment instanceof FragmentMyTeamExpenseSearch)
        {
            FragmentMyTeamExpenseClaim fragmentMyTeamExpenseClaim=new FragmentMyTeamExpenseClaim();
            Utils.replaceFragment(this,R.id.ll_expense_container,fragmentMyTeamExpenseClaim,false,null);
        }
        else if (fragment instanceof FragmentProcessClaimSearch)
        {
            FragmentProcessExpenseClaim fragmentProcessExpenseClaim=new FragmentProcessExpenseClaim();
            Utils.replaceFragment(this,R.id.ll_expense_container,fragmentProcessExpenseClaim,false,null);
        }
        else {
            // Screens not listed above, or an empty container, fall back to the default back
            // behaviour.
            super.onBackPressed();
        }

    }
}
