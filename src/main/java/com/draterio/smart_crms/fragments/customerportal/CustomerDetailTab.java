/*
 * Shows the payment transactions of the host PaymentReceiptTabHost as a table, or a no-data
 * message when there are none. onCreateView inflates the layout and reads the model from the
 * activity. When the model's transaction list is non-empty it calls initializeTable. Otherwise it
 * hides the table and shows the message. initializeTable adds one heading row built from the
 * model's heading list, then one row per transaction with three cells: invoice number, amount
 * followed by the currency code in red, and description. The host must return a non-null model
 * from getPaymentTransactions by the time the view is created.
 */
package com.draterio.smart_crms.fragments.customerportal;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.customerportal.PaymentReceiptTabHost;
import com.draterio.smart_crms.model.customerportal.PaymentModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailTab extends Fragment
{
    private TextView no_data;
    private View v;
    private TableLayout tl;
    private Typeface face;
    private LinearLayout linearLayout;
    private ArrayList<String> heading;
    private List<PaymentModel> data;
    private PaymentModel model;
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    v= inflater.inflate(R.layout.activity_customer_deatil_tab,null);
    face=Typeface.createFromAsset(getActivity().getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
    tl= (TableLayout) (v.findViewById(R.id.invoice_item_table));
    linearLayout= (LinearLayout) v.findViewById(R.id.pay_receipt_layout);
    no_data=(TextView)v.findViewById(R.id.no_transtion);
    no_data.setTypeface(face);
    // no_data starts hidden and is made visible only in the two empty branches below, so a table
    // with rows never shows the message.
    no_data.setVisibility(View.GONE);
      // The cast requires this fragment to be attached to a PaymentReceiptTabHost; under any other
      // activity it throws ClassCastException.
      model= ((PaymentReceiptTabHost) getActivity()).getPaymentTransactions();
      // data starts as an empty list and is replaced only when the model carries a transaction
      // list.
      data=new ArrayList<>();
      if (model.getPayTrans_data()!=null)
      {
          data=model.getPayTrans_data();
          // heading is assigned only on this branch, and initializeTable, which reads it, is
          // called only from this branch.
          heading=model.getPayTrans_heading();
          if (data.size()>0)
          {
              initializeTable();
          }
          else
          {
              // A null list and an empty list end in the same state: table hidden, message shown.
              tl.setVisibility(View.GONE);
              no_data.setVisibility(View.VISIBLE);
          }
      }
      else
      {
          tl.setVisibility(View.GONE);
          no_data.setVisibility(View.VISIBLE);
      }
    return v;
  }
    /**
     * Appends rows to tl without clearing it, so every call adds another heading row and another
     * set of data rows. The heading row is skipped when the heading list is empty, and data rows
     * follow in list order.
     */
    private void initializeTable()
    {
        tl.setVisibility(View.VISIBLE);
        TableRow row=new TableRow(getActivity());
        row.setBackgroundColor(getResources().getColor(R.color.green));
        // This single params object is shared by the heading row and every heading cell. Weight 1
        // makes the heading cells split the row width evenly.
        TableRow.LayoutParams lp=new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
        lp.weight=1;
        lp.setMargins(1,1,1,1);
        row.setLayoutParams(lp);
        row.setGravity(Gravity.CENTER);
        row.setPadding(1,1,1,1);
        if (heading.size()>0)
        {
            for (int i=0;i<heading.size();i++)
            {
                TextView text_head=new TextView(getActivity());
                // These 20px LinearLayout params are replaced by lp when the cell is added with
                // addView(text_head, lp) below.
                text_head.setLayoutParams(new LinearLayout.LayoutParams(20,LinearLayout.LayoutParams.WRAP_CONTENT));
                text_head.setTypeface(face);
                text_head.setBackgroundColor(getResources().getColor(R.color.baseColor));
                text_head.setText(heading.get(i));
                text_head.setPadding(10,20,10,20);
                text_head.setGravity(Gravity.CENTER);
                text_head.setTextSize(15);
                text_head.setTextColor(getResources().getColor(R.color.green));
                row.addView(text_head,lp);
            }
            tl.addView(row);
        }
        // This check always passes here, because the only caller runs this method only when data
        // is non-empty.
        if (data.size()>0)
        {
            // each column takes a third of the screen width
            int width=getActivity().getWindowManager().getDefaultDisplay().getWidth()/3;
            // For example, a 1080px-wide display gives each cell a base width of 360px. Weight 1
            // then spreads any leftover space evenly across the three cells.
            TableRow.LayoutParams tableRowParams= new TableRow.LayoutParams(width, TableLayout.LayoutParams.MATCH_PARENT);
            tableRowParams.setMargins(1,1,1,1);
            tableRowParams.weight=1;
            for (int i=0;i<data.size();i++){
                TableRow tableRow= new TableRow(getActivity());
                tableRow.setBackgroundColor(getResources().getColor(R.color.borderColor));
                TextView invoice_no=new TextView(getActivity());
                invoice_no.setTypeface(face);
                invoice_no.setBackgroundColor(getResources().getColor(R.color.baseColor));
                // These 50px params are replaced by tableRowParams when the cell is added below.
                invoice_no.setLayoutParams(new TableRow.LayoutParams(50, TableRow.LayoutParams.WRAP_CONTENT));
                invoice_no.setTextSize(12);
                invoice_no.setText(data.get(i).getInvoice_no());
                invoice_no.setGravity(Gravity.CENTER);
                invoice_no.setPadding(10,20,10,20);
                invoice_no.setTextColor(getResources().getColor(R.color.textHeadingColor));
                tableRow.addView(invoice_no,tableRowParams);
                // The currency code is wrapped in a font tag so that Html.fromHtml colors only the
                // code. An amount of "250" with code "USD" renders as "250 USD", with USD in red.
                String code="<font color='#EE0000'>"+data.get(i).getCur_code()+"</font>";
                TextView amt_text= new TextView(getActivity());
                amt_text.setTypeface(face);
                amt_text.setBackgroundColor(getResources().getColor(R.color.baseColor));
                amt_text.setText(Html.fromHtml(data.get(i).getAmt()+" "+code));
                amt_text.setGravity(Gravity.CENTER);
                amt_text.setTextSize(12);
                amt_text.setPadding(10,20,10,20);
                amt_text.setTextColor(getResources().getColor(R.color.textHeadingColor));
                tableRow.addView(amt_text,tableRowParams);
                TextView desc_text=new TextView(getActivity());
                desc_text.setTypeface(face);
                desc_text.setBackgroundColor(getResources().getColor(R.color.baseColor));
                desc_text.setText(data.get(i).getDescr());
                desc_text.setGravity(Gravity.CENTER);
                desc_text.setPadding(10,20,10,20);
                desc_text.setTextSize(12);
                desc_text.setTextColor(getResources().getColor(R.color.textHeadingColor));
                tableRow.addView(desc_text,tableRowParams);
                // Each transaction row goes below the heading row, in the order of the data list.
                tl.addView(tableRow);
            }

        }

    }
}
