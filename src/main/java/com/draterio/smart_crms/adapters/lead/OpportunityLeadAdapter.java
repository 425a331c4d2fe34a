/*
 * Fills a ListView with opportunity rows, each inside a SwipeLayout that has a front surface and a
 * bottom wrapper revealed by swiping. getView binds the fields of the Response at a position and
 * sets the wrapper label from the status. It also shows the upper-cased first letter of the
 * company name and picks a circle and wrapper colour from the position. Tapping the surface opens
 * OpportunityDetailActivity. Tapping the wrapper on an open row writes oppoNo and calls
 * convertOpportunityToLeadApi, which posts base64-encoded parameters through Retrofit and, once
 * the server answers, passes the row position to convertToLeadListener.
 */
package com.draterio.smart_crms.adapters.lead;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.lead.LeadAllListActivity;
import com.draterio.smart_crms.activities.lead.OpportunityDetailActivity;
import com.draterio.smart_crms.fragments.lead.LeadAllOpportunityFragment;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.lead.General;
import com.draterio.smart_crms.model.lead.OpportunityModel;
import com.draterio.smart_crms.model.lead.OpportunityToLeadModel;
import com.draterio.smart_crms.model.lead.Response;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;

public class OpportunityLeadAdapter extends BaseAdapter {

    private LeadAllListActivity activity;
    private String fragmentName;
    private List<Response> lOpportunityList;
    private View tvHidden, star;
    private ArrayList<OpportunityModel> arrayList;
    private int[] color_array;
    private String label;
    private Preferences preferences;
    private String login_id, cat_id;
    private SwipeLayout swipeLayout;
    /**
     * Not a counter: getView overwrites it on every bind with the colour index for that row.
     */
    private int count = 0;
    /**
     * Null until SetOnClickListener is called; the conversion response handler calls it without a
     * check.
     */
    public ConvertToLeadListener convertToLeadListener;


    private LeadAllOpportunityFragment fragment;
    private LeadAllListActivity fContext;


    // API variable Declaration
    private final String url;
    /**
     * Base URL for the conversion request, read once from the "oms" preference.
     */
    private String leadUrl;
    private final String basePhpFileName;
    /**
     * Opportunity id of the most recently tapped wrapper, shared between the click handler, which
     * writes it, and convertOpportunityToLeadApi, which encodes it.
     */
    private String oppoNo;





    /**
     * The context is cast to LeadAllListActivity because its showDialog and hideDialog are used,
     * so any other Context throws ClassCastException here. Preference values are read once, so
     * later changes to them are not seen by this adapter.
     */
    public OpportunityLeadAdapter(Context context, String fragmentName, List<Response> arrayList, LeadAllOpportunityFragment fragment) {
        this.activity = (LeadAllListActivity) context;
        this.lOpportunityList = arrayList;
        this.fragmentName = fragmentName;
        // Only the length of this array is used, to set how many rows pass before the colour
        // pattern repeats.
        color_array = context.getResources().getIntArray(R.array.dar_list_color);

        preferences = Preferences.getInstance(context);
        login_id = preferences.getString("login_id");
        cat_id = preferences.getString("cat_id");

        this.fragment = fragment;

        this.url = preferences.getString("url");
        this.leadUrl = preferences.getString("oms");
        this.basePhpFileName = preferences.getString("oms_php_file");


    }

    @Override
    public int getCount() {
        return lOpportunityList.size();
    }

    @Override
    public Object getItem(int position) {
        return lOpportunityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position is used as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder_OMS oms;
        // A new row inflates the layout and stores its views in a ViewHolder_OMS tag, and a
        // recycled row reuses that holder.
        if (convertView == null) {

            oms = new ViewHolder_OMS();
            // With a null parent, layout parameters declared on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_opportunity_list, null);
            oms.comapny_name = (TextView) convertView.findViewById(R.id.tvCompanyName);
            oms.city = (TextView) convertView.findViewById(R.id.tvCustomerCity);
            oms.tvCreatedBy = (TextView) convertView.findViewById(R.id.tvCreatedBy);
            oms.tvCreatedDate = (TextView) convertView.findViewById(R.id.tvCreatedDate);
            oms.tvFollowUpDate = (TextView) convertView.findViewById(R.id.tvFollowUpDate);
            oms.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            oms.tvPhoneNo = (TextView) convertView.findViewById(R.id.tvPhoneNo);
            oms.ivDate = (ImageView) convertView.findViewById(R.id.ivDate);
            oms.tvHidden = (TextView) convertView.findViewById(R.id.tvHidden);
            oms.client_initial = (TextView) convertView.findViewById(R.id.client_initial);
            oms.layout_color = (RelativeLayout) convertView.findViewById(R.id.client_initial_layout);

            oms.item = (SwipeLayout) convertView.findViewById(R.id.swipe_item);
            oms.llBottomWrapper = oms.item.findViewById(R.id.bottom_wrapper);
            convertView.setTag(oms);

        } else {
            oms = (ViewHolder_OMS) convertView.getTag();
        }

        // The rotation is started again on every bind, including for recycled rows.
        oms.ivDate.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_indefinitely));

        oms.comapny_name.setText(lOpportunityList.get(position).getCompanyName());
        oms.city.setText(lOpportunityList.get(position).getCompCity());
        oms.tvCreatedBy.setText(lOpportunityList.get(position).getCreatedBy());
        String strCreatedDate = lOpportunityList.get(position).getCreatDate();
        oms.tvCreatedDate.setText(strCreatedDate);
        oms.tvFollowUpDate.setText(lOpportunityList.get(position).getNextfollowupdate());
        oms.tvStatus.setText(lOpportunityList.get(position).getOpportuStatus());
        oms.tvPhoneNo.setText(lOpportunityList.get(position).getCompPhone());
        // Kept in the holder so the wrapper click reads the id of the row the view currently
        // shows.
        oms.opportunityId = lOpportunityList.get(position).getOpportuId();

        // The label also acts as the row state. The click handler compares this same "Convert To
        // Lead" text, so both strings have to change together.
        if (lOpportunityList.get(position).getOpportuStatus().equalsIgnoreCase("open")) {
            oms.tvHidden.setText("Convert To Lead");
        } else {
            oms.tvHidden.setText("Lead");
        }

        // An empty company name clears the initial. Otherwise the first character is shown
        // upper-cased, e.g. "acme" gives "A".
        if (!oms.comapny_name.getText().toString().equalsIgnoreCase("")) {
            char alphabet = oms.comapny_name.getText().toString().charAt(0);
            oms.client_initial.setText("" + Character.toUpperCase(alphabet));
        } else {
            oms.client_initial.setText("");
        }

        // PullOut mode slides the bottom wrapper in alongside the surface instead of revealing it
        // beneath.
        oms.item.setShowMode(SwipeLayout.ShowMode.PullOut);
        // A new listener is set on every bind. This replaces the one from the view's previous row,
        // so a recycled view acts on its current position.
        oms.llBottomWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the API call, which builds the opp_id parameter from this
                // field.
                oppoNo = oms.opportunityId.toString();
                if (oms.tvHidden.getText().toString().equalsIgnoreCase("Convert To Lead")) {

                    if (Utils.isNetworkAvailable(activity)) {
                        // The request is only enqueued here. convertToLeadListener, which must have
                        // been set before a convert tap, is called once the server has answered.
                        convertOpportunityToLeadApi(position);
                    } else {
                        Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(activity, "Already Converted into Lead", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The detail screen gets the id and status under the extras "opportunityNumber" and
        // "opportunityStatus".
        oms.item.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(activity, OpportunityDetailActivity.class);
                i.putExtra("opportunityNumber", lOpportunityList.get(position).getOpportuId());
                i.putExtra("opportunityStatus", lOpportunityList.get(position).getOpportuStatus());

                activity.startActivity(i);
            }
        });
        // The colour follows the position modulo the array length. With a four-entry array,
        // position 6 gives 6 % 4 = 2, the green circle. Only indexes 0 to 3 have a case, so any
        // other index leaves the view's earlier background.
        count = position % color_array.length;
        switch (count) {
            case 0:
                oms.layout_color.setBackground(activity.getResources().getDrawable(R.drawable.bg_red_circle));
                oms.item.findViewById(R.id.bottom_wrapper).setBackgroundColor(Color.parseColor("#A6e54342"));
                break;
            case 1:
                oms.layout_color.setBackground(activity.getResources().getDrawable(R.drawable.bg_blue_circlr));
                oms.item.findViewById(R.id.bottom_wrapper).setBackgroundColor(Color.parseColor("#A61f97e5"));
                break;
            case 2:
                oms.layout_color.setBackground(activity.getResources().getDrawable(R.drawable.bg_green_circle));
                oms.item.findViewById(R.id.bottom_wrapper).setBackgroundColor(Color.parseColor("#C3689012"));
                break;
            case 3:
                oms.layout_color.setBackground(activity.getResources().getDrawable(R.drawable.bg_yellow_circle));
                oms.item.findViewById(R.id.bottom_wrapper).setBackgroundColor(Color.parseColor("#A6f8be1c"));
                break;
        }


        return convertView;
    }



    public void setListData() {
    }


    public static class ViewHolder_OMS {
        TextView comapny_name;
        TextView city, tvCreatedBy, tvCreatedDate, tvFollowUpDate, tvStatus, tvPhoneNo;
        TextView action;
        TextView star;
        ImageView ivDate;
        TextView tvHidden;
        TextView customerType;
        TextView segmentType;
        TextView client_initial;
        RelativeLayout layout_color;
        SwipeLayout item;
        View llBottomWrapper;
        String opportunityId;

    }

    /**
     * Shows the activity's dialog and then encodes each parameter as base64 of its UTF-8 bytes. It
     * enqueues the request on the lead URL and returns at once. Both Retrofit callbacks hide the
     * dialog, and only a response with a body reaches the listener. The position is the one
     * captured when the tapped row was bound.
     */
    private void convertOpportunityToLeadApi(final int position) {
        activity.showDialog();
        String enc_login_id, enc_cat_id, enc_module_id, enc_function_name, enc_oppo_no;


        try {
            // ENCODED LOGIN ID
            byte[] data = login_id.getBytes("UTF-8"); // base64 Encoding/
            enc_login_id = Base64.encode(data);

            byte[] data_cat_id = cat_id.getBytes("UTF-8"); // base64 Encoding/
            enc_cat_id = Base64.encode(data_cat_id);

            // The module id sent is always the literal "3", not a stored preference.
            byte[] data_module_id = "3".getBytes("UTF-8"); // base64 Encoding/
            enc_module_id = Base64.encode(data_module_id);

            byte[] data_function_name = activity.getString(R.string.functionOpportunityToLead).getBytes("UTF-8"); // base64 Encoding/
            enc_function_name = Base64.encode(data_function_name);

            byte[] data_oppo_id = oppoNo.getBytes("UTF-8"); // base64 Encoding/
            enc_oppo_no = Base64.encode(data_oppo_id);

            List<General> generalArrayList = new ArrayList<>();

            Map<String, String> root = new HashMap<>();
            root.put("function", enc_function_name);
            root.put("cat_id", enc_cat_id);
            // The login id is sent under the "id" key.
            root.put("id", enc_login_id);
            root.put("module_id", enc_module_id);
            root.put("opp_id", enc_oppo_no);


            // A client for leadUrl is built on every conversion call, and basePhpFileName is
            // passed as the file the request targets.
            ApiInterface apiInterface = ApiClient.getDynamicURL(leadUrl).create(ApiInterface.class);
            Call<List<OpportunityToLeadModel>> call = apiInterface.convertOpportunityToLead(basePhpFileName, root);
            call.enqueue(new Callback<List<OpportunityToLeadModel>>() {
                @Override
                public void onResponse(Call<List<OpportunityToLeadModel>> call, retrofit2.Response<List<OpportunityToLeadModel>> response) {
                    // The dialog is hidden first, so it closes whether or not the body is usable.
                    activity.hideDialog();
                    // A response with no body shows "SERVER ERROR", and the listener is not
                    // called.
                    if (response != null && response.body() != null) {

                        int listCount = response.body().size();
                        for (int i = 0; i < listCount - 1; i++) {
                            Toast.makeText(activity, "Convert To Lead Successfuly", Toast.LENGTH_SHORT).show();
                            response.body().get(i).getMessage();
                        }
                        // This requires SetOnClickListener to have been called. The listener is
                        // what updates the list after a conversion, since this adapter does not
                        // change lOpportunityList itself.
                        convertToLeadListener.callback(position);
                    } else {
                        Toast.makeText(activity, "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<OpportunityToLeadModel>> call, Throwable t) {
                    // On a network failure only a log entry is written. No toast is shown and the
                    // listener is not called.
                    Log.e("FAILUREMESSAGE", t.toString());
                    activity.hideDialog();
                }
            });
        } catch (Exception ex) {

        }

    }


    /**
     * Receives the list position of the row whose conversion request got a response with a body.
     */
    public interface ConvertToLeadListener {
        void callback(int pos);
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    public void SetOnClickListener(ConvertToLeadListener listener) {
        this.convertToLeadListener = listener;

    }


}
