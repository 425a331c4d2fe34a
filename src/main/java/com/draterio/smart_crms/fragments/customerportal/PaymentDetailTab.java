/*
 * Fills labelled customer fields and a heading/value table from the model returned by the host
 * activity's getPaymentDetail. onCreateView binds every text view, prepares the shared cell layout
 * params and then calls getPaymentTable, which does all the data binding. getPaymentTable depends
 * on onCreateView having run first, because it writes into the views and tableRowParams that
 * onCreateView sets. The heading list and the value list are paired by index, so each row shows
 * heading i next to value i.
 */
package com.draterio.smart_crms.fragments.customerportal;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.customerportal.PaymentReceiptTabHost;
import com.draterio.smart_crms.model.customerportal.PaymentModel;

import java.util.ArrayList;

/**
 * Tab showing the customer's details and a table of payment heading/value pairs, both taken from
 * the receipt the host PaymentReceiptTabHost fetched.
 */
public class PaymentDetailTab extends Fragment
{
  private View v;
  private Typeface face;
  /**
   * These views receive the model's *_str getters, while the edit_* views below receive its *_text
   * getters.
   */
  private TextView cus_code,cus_name,mail,add,phn,branch;
  private TextView edit_cus_code,edit_cus_name,edit_mail,edit_add,edit_phn,edit_branch;
    private PaymentModel payment_model;
    private ArrayList<String> paymentDetail_head;
    private ArrayList<String> paymentDetail_data;
    private TableLayout tl;
    /**
     * Holds only the row currently being built; it is reassigned on each loop pass in
     * getPaymentTable.
     */
    private TableRow tr;
    private TableRow.LayoutParams tableRowParams;
    private String recpt_no;
    private String pay_id;
    private String trans_no;
    private String payment_id;
    private String amt;
    private String received_by;
    private String mode;
    private String status;
    private String detail;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    v = inflater.inflate(R.layout.activity_payment_detail_tab,null);
      face=Typeface.createFromAsset(getActivity().getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
      cus_code=(TextView)v.findViewById(R.id.pay_cus_code);
      cus_name=(TextView)v.findViewById(R.id.pay_cus_name);
      mail=(TextView)v.findViewById(R.id.pay_cus_email);
      add=(TextView)v.findViewById(R.id.pay_cus_add);
      phn=(TextView)v.findViewById(R.id.pay_cus_phn);
      branch=(TextView)v.findViewById(R.id.pay_cus_branch);
      edit_cus_code=(TextView)v.findViewById(R.id.pay_text_cus_code);
      edit_cus_name=(TextView)v.findViewById(R.id.pay_text_cus_name);
      edit_mail=(TextView)v.findViewById(R.id.pay_text_cus_email);
      edit_add=(TextView)v.findViewById(R.id.pay_text_cus_add);
      edit_phn=(TextView)v.findViewById(R.id.pay_text_cus_phn);
      edit_branch=(TextView)v.findViewById(R.id.pay_text_cus_branch);
      // Placeholders; getPaymentTable replaces both with the model's own lists.
      paymentDetail_head= new ArrayList<>();
      paymentDetail_data=new ArrayList<>();
      tl= (TableLayout) v.findViewById(R.id.payment_table);
      // One params object is shared by every heading and value cell. Weight 1 splits each row
      // evenly between its cells, and the 1px margins separate them.
      tableRowParams=new TableRow.LayoutParams();
      tableRowParams.setMargins(1,1,1,1);
      tableRowParams.weight=1;
      getPaymentTable();
    return v;
  }
  /**
   * Shows the receipt the host activity fetched and appends rows to tl. Rows already in the table
   * are kept.
   */
  public void getPaymentTable(){
      // The cast requires a PaymentReceiptTabHost host, and the model it returns must be non-null.
      payment_model = ((PaymentReceiptTabHost) getActivity()).getPaymentDetail();
      cus_code.setText(payment_model.getCusCode_str());
      cus_name.setText(payment_model.getCusName_str());
      mail.setText(payment_model.getMail_str());
      add.setText(payment_model.getAd_str());
      phn.setText(payment_model.getPhn_str());
      branch.setText(payment_model.getBranch_str());
      edit_cus_code.setText(payment_model.getCusCode_text());
      edit_cus_name.setText(payment_model.getComName_text());
      edit_mail.setText(payment_model.getMail_text());
      edit_add.setText(payment_model.getAdd_text());
      edit_phn.setText(payment_model.getPhn_text());
      edit_branch.setText(payment_model.getBranch_text());
      paymentDetail_head=payment_model.getPayment_heading();
      paymentDetail_data=payment_model.getPayment_data();
      if (paymentDetail_head.size()>0) {
          // one row per heading, with its value beside it
          for (int i = 0; i < paymentDetail_head.size(); i++) {
              tr = new TableRow(getActivity());
              tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
              TextView txt_head = new TextView(getActivity());
              txt_head.setTypeface(face);
              txt_head.setText(paymentDetail_head.get(i));
              txt_head.setTextColor(getResources().getColor(R.color.white));
              txt_head.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
              txt_head.setPadding(10, 10, 10, 10);
              tr.addView(txt_head, tableRowParams);

              // Values are read by the heading index, so a non-empty value list needs at least as
              // many entries as there are headings. With 3 headings and 2 values, i=2 throws
              // IndexOutOfBoundsException. An empty value list gives heading-only rows.
              if (paymentDetail_data.size() > 0) {
                  TextView table_data = new TextView(getActivity());
                  table_data.setTypeface(face);
                  table_data.setText(paymentDetail_data.get(i));
                  table_data.setTextColor(getResources().getColor(R.color.et_border));
                  table_data.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                  table_data.setPadding(10, 10, 10, 10);
                  tr.addView(table_data, tableRowParams);
              }
              tl.removeView(tr);
              // The full-width, wrap-content TableLayout params given here replace the ViewGroup
              // params set on tr when the row was created.
              tl.addView(tr,new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          }
      }
  }

}
