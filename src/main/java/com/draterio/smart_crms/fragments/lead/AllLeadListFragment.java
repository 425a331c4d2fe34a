/*
 * Shows a fixed list of eight sample company names and offers two floating buttons for starting a
 * new opportunity. onCreateView inflates the layout, finds the views, creates the backing list and
 * wires the buttons. It then wraps each name in an OpportunityModel row for an AllLeadListAdapter.
 * Each button opens its own activity with a "customerType" extra and finishes the hosting
 * LeadAllListActivity. No data is loaded from the network here.
 */
package com.draterio.smart_crms.fragments.lead;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.lead.LeadAllListActivity;
import com.draterio.smart_crms.activities.lead.OpportunityExistingCustomerActivity;
import com.draterio.smart_crms.activities.lead.OpportunityNewCompany;
import com.draterio.smart_crms.adapters.lead.AllLeadListAdapter;
import com.draterio.smart_crms.adapters.lead.OpportunityLeadAdapter;
import com.draterio.smart_crms.model.lead.OpportunityModel;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;

public class AllLeadListFragment extends Fragment implements View.OnClickListener {

    private Typeface typeface;
    private View v;
    private Preferences preferences;
    private Dialog dialog;
    private boolean lodinmore = false;
    private boolean userscrolled = false;
    private String response;
    private ConnectionDetector connectionDetector;
    private ArrayList<OpportunityModel> arrayList;

    private boolean havedata = true;
    private boolean progress = true;
    private boolean Search_API = false;
    private FloatingActionsMenu floatingActionsMenu;
    private FloatingActionButton newCustomer, existingCustomer;
    private LeadAllListActivity context;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView title1;
    private String url;
    private OpportunityLeadAdapter oms_All_leadss_adapter;
    private ListView listView;
    private FloatingActionButton fab;
    private ProgressBar progressBar;

    private static final int DIRECTION_CHANGE_THRESHOLD = 1;
    private int mPrevPosition;
    private int mPrevTop;
    private boolean mUpdated;
    private String[] Usertype = {"Existing Customer", "New Customer"};
    private String login_id="1";
    private String gcm_id = "1", type;
    private Object json = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root is attached only when the fragment manager adds
        // the returned view.
        v = inflater.inflate(R.layout.lead_all_opportunity_list, null);
        // The cast throws ClassCastException if the host is any other activity; the host is kept
        // so the buttons can finish it.
        context = (LeadAllListActivity) getActivity();
        preferences = Preferences.getInstance(getActivity());
        url = preferences.getString("url");
        // Order matters: initViews must find the buttons before setListeners uses them, and
        // initVariables must create arrayList before the loop fills it.
        initViews();
        initVariables();
        setListeners();
        // With eight names this adds eight rows; arrayList is recreated in initVariables on every
        // call, so rows do not pile up when the view is rebuilt.
        for (int i=0;i<companyname.length;i++){
            OpportunityModel item= new OpportunityModel(companyname[i]);
            arrayList.add(item);

        }
        final AllLeadListAdapter aadapter=new AllLeadListAdapter(context,arrayList);
        listView.setAdapter(aadapter);
        aadapter.notifyDataSetChanged();

        return v;
    }

    /**
     * Being an instance field initializer, this runs when the fragment is constructed, so it is
     * set before onCreateView even though it is declared later.
     */
    private String []companyname = {"company1", "company2", "company3", "company4", "company5", "company6", "company7", "company8"};
    private void setListeners() {
        newCustomer.setOnClickListener(this);
        existingCustomer.setOnClickListener(this);
    }

    private void initVariables() {
        connectionDetector = new ConnectionDetector(getActivity());
        arrayList = new ArrayList<>();
    }

        private void initViews() {
        listView = (ListView) v.findViewById(R.id.listView_all_leads);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar_Lead);
        floatingActionsMenu = (FloatingActionsMenu) v.findViewById(R.id.fabbutton);
        floatingActionsMenu.setClickable(false);

        newCustomer = (FloatingActionButton) v.findViewById(R.id.action_new_customer);
        newCustomer.setIconDrawable(getResources().getDrawable(R.drawable.ic_new_customer));

        existingCustomer = (FloatingActionButton) v.findViewById(R.id.action_existng_customer);
        existingCustomer.setIconDrawable(getResources().getDrawable(R.drawable.ic_action_users));
    }




    @Override
    public void onClick(View v) {

        // Clicks from views with any other id fall through and do nothing.
        switch (v.getId()) {

            // Both branches start the next screen and then finish the host, so Back does not
            // return to this list.
            case R.id.action_new_customer:
                Intent iNewCustomer = new Intent(getActivity(), OpportunityNewCompany.class);
                iNewCustomer.putExtra("customerType", "newCustomer");
                startActivity(iNewCustomer);
                context.finish();
                break;
            case R.id.action_existng_customer:
                Intent iExistingCustomer = new Intent(getActivity(), OpportunityExistingCustomerActivity.class);
                iExistingCustomer.putExtra("customerType", "existingCustomer");
                startActivity(iExistingCustomer);
                context.finish();
                break;
        }

    }
}
