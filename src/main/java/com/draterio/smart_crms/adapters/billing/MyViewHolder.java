/*
 * Holds the view references for list rows shared by several billing adapters, and the string
 * passed with the row view picks which layout ids to look up. Each case fills only the fields its
 * layout has, and every other field stays null. An adapter must therefore bind only the fields of
 * the case that matches the name it passes. Case names are compared with String.equals, so
 * spelling and capitals must match exactly.
 */
package com.draterio.smart_crms.adapters.billing;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;

import eu.davidea.flipview.FlipView;

public class MyViewHolder extends RecyclerView.ViewHolder {
    public TextView product_name,product_id,trans_id,disc_amt,tax_amt,total_amt;
    /**
     * Which of these are set depends on the case chosen in the constructor. For example,
     * service_num and regular_bill_period are set only for "Regular".
     */
    public TextView cus_name,cycle,date,crm2,tvApproval,invoice,amt,balance,remark,remark_by,payment_date,contact_to,pay_his_initial_value,mode,receipt_nummber,service_num,regular_bill_period;
    public RelativeLayout collectionInitialLayout;
    public TextView initialName,address;
    public FlipView flipView;
    public CardView cardView;
    public LinearLayout layoutFooter,llLayoutSelectable;
    public TextView pay_date;

    /**
     * These are package-private, unlike the fields above, so only classes in this package can
     * reach the two buttons and the check box.
     */
    Button remark_hist,invoice_detail;
    CheckBox inv_checkbox;

    /**
     * fragName must not be null, since a switch on a null String throws NullPointerException. A
     * name that matches no case leaves every field null.
     */
    public MyViewHolder(View view,String fragName) {
        super(view);
        switch(fragName){

            // New Order and Regular rows both take flipView and initialName from the same ids,
            // billing_initial_value and collection_initial_name, while their other fields come
            // from ids with their own prefixes.
            case "New Order":
                cus_name = (TextView) view.findViewById(R.id.bill_cus_name);
                cycle = (TextView) view.findViewById(R.id.bill_cycle);
                date = (TextView) view.findViewById(R.id.bill_date);
                crm2 = (TextView) view.findViewById(R.id.bill_crm2);
                tvApproval = (TextView) view.findViewById(R.id.tv_approval);
                flipView = (FlipView) view.findViewById(R.id.billing_initial_value);
                initialName = (TextView) view.findViewById(R.id.collection_initial_name);
                break;

            case "Regular":
                cus_name = (TextView) view.findViewById(R.id.regular_cus_name);
                cycle = (TextView) view.findViewById(R.id.regular_bill_cycle);
                date = (TextView) view.findViewById(R.id.regular_bill_date);
                service_num = (TextView) view.findViewById(R.id.service_number);
                regular_bill_period = (TextView) view.findViewById(R.id.regular_billing_period);
                flipView = (FlipView) view.findViewById(R.id.billing_initial_value);
                initialName = (TextView) view.findViewById(R.id.collection_initial_name);
                break;

            // Collection rows take flipView from flipViewCheckedBox instead. This case also sets
            // the card, footer, initial and selectable layout references, which no other case
            // sets.
            case "Collection":
                cus_name = (TextView)view.findViewById(R.id.col_customername);
                collectionInitialLayout=(RelativeLayout)view.findViewById(R.id.collectionInitialLayout);
                flipView=(FlipView)view.findViewById(R.id.flipViewCheckedBox);
                address=(TextView)view.findViewById(R.id.col_address);
                llLayoutSelectable=(LinearLayout)view.findViewById(R.id.llLayoutSelectable);
                invoice=(TextView)view.findViewById(R.id.colinvoice);
                amt=(TextView)view.findViewById(R.id.col_amt);
                initialName = (TextView) view.findViewById(R.id.collection_initial_name);
                cardView=(CardView)view.findViewById(R.id.cardView);
                layoutFooter=(LinearLayout)view.findViewById(R.id.layoutFooterrecyclerView);
                break;

            // Fills the five fields RemarkHistoryAdapter binds: remark, remark_by, payment_date,
            // contact_to and date.
            case "Remark History":
                remark = (TextView)view.findViewById(R.id.remarkhist_remark);
                remark_by = (TextView)view.findViewById(R.id.remarkhist_remarkby);
                payment_date = (TextView)view.findViewById(R.id.remarkhist_paydate);
                contact_to = (TextView)view.findViewById(R.id.remarkhist_contact);
                date = (TextView)view.findViewById(R.id.remarkhist_date);
                break;

            // Add Remark sets invoice, amt, balance and date from addremak_* ids and leaves
            // cus_name null.
            case "Add Remark":
                invoice = (TextView)view.findViewById(R.id.addremak_invoice);
                amt = (TextView)view.findViewById(R.id.addremak_amt);
                balance = (TextView)view.findViewById(R.id.addremak_bal);
                date = (TextView)view.findViewById(R.id.addremak_date);
                break;

            // Reuses invoice, amt, balance and date like Add Remark, but from col_detail_* ids. It
            // is the only case that also sets the two buttons and the check box.
            case "Collection detail list":
                invoice = (TextView)view.findViewById(R.id.col_detail_invoice);
                amt = (TextView)view.findViewById(R.id.col_detail_amt);
                balance = (TextView)view.findViewById(R.id.col_detail_bal);
                date = (TextView)view.findViewById(R.id.col_detail_date);
                remark_hist = (Button) view.findViewById(R.id.remark_hist_btn);
                invoice_detail = (Button) view.findViewById(R.id.invoice_detail_btn);
                inv_checkbox =(CheckBox)view.findViewById(R.id.invoice_checkbox);
                break;

            // Fills every field PaymentHistoryAdapter binds, including pay_his_initial_value and
            // pay_date, which no other case sets.
            case "Payment History":
                cus_name =(TextView)view.findViewById(R.id.pay_his_cus_name);
                amt = (TextView)view.findViewById(R.id.pay_his_amount);
                receipt_nummber = (TextView)view.findViewById(R.id.pay_his_receipt_number);
                mode = (TextView)view.findViewById(R.id.pay_his_mode);
                pay_his_initial_value = (TextView)view.findViewById(R.id.pay_his_initial_value);
                pay_date = (TextView)view.findViewById(R.id.pay_date);
                break;

            // Holded Bills matches but looks nothing up, so every field of such a holder stays
            // null.
            case "Holded Bills":

                break;


        }

    }
}
