/*
 * Supplies payment rows to an Android list: it holds the caller's list of PaymentListItem objects
 * and, on each getView call, fills a payment_list_item row with that item's transaction number,
 * dates, payment number, status, amount and currency. Rows are recycled through a View_holder
 * stored as the view's tag, so findViewById runs only when a row is first inflated. The list is
 * assigned directly rather than copied, so changes the caller makes to it show up on the next
 * getView call.
 */
package com.draterio.smart_crms.adapters.customerportal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.customerportal.PaymentListItem;

import java.util.ArrayList;

public class PaymentAdapter extends BaseAdapter {



    /**
     * Backing list, shared with the caller; getCount, getItem and getView all index into it, so
     * any position passed in must stay below its size.
     */
    private ArrayList<PaymentListItem> PaymentListItems;

    private Activity activity;


    public PaymentAdapter(ArrayList<PaymentListItem> PaymentListItems,
                          Activity activity) {

        this.activity = activity;
        this.PaymentListItems = PaymentListItems;

    }


    @Override
    public int getCount() {
        return PaymentListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return PaymentListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell one row from another.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View_holder holder;

        // A null convertView means the list has no recycled row to offer, so a new row is inflated
        // and its child views are looked up once and cached in a holder.
        if (convertView == null) {

            holder = new View_holder();
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.payment_list_item, null);

            holder.transaction_number = (TextView) convertView.findViewById(R.id.transac_number);
            holder.tran_date = (TextView) convertView.findViewById(R.id.transaction_date);
            holder.text_tran_date = (TextView) convertView.findViewById(R.id.text_transaction_date);
            holder.payment_date = (TextView) convertView.findViewById(R.id.payment_date);
            holder.text_payment_date = (TextView) convertView.findViewById(R.id.text_payment_date);
            holder.pay_number = (TextView) convertView.findViewById(R.id.payment_number);
            holder.tex_pay_number = (TextView) convertView.findViewById(R.id.text_payment_no);
            holder.staus = (TextView) convertView.findViewById(R.id.status);
            holder.text_status = (TextView) convertView.findViewById(R.id.text_status);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.currency_type = (TextView) convertView.findViewById(R.id.currency_type);

            // The holder travels with the view as its tag; the else branch reads it back when this
            // row is reused for another position.
            convertView.setTag(holder);

        } else {
            holder = (View_holder) convertView.getTag();
        }

        // Text is set on every call, for fresh and recycled rows alike, so a reused row never
        // keeps the previous item's values.
        holder.transaction_number.setText(PaymentListItems.get(position).gettransaction_number());
        holder.tran_date.setText(PaymentListItems.get(position).gettrans_date());
        holder.payment_date.setText(PaymentListItems.get(position).getpayment_date());
        holder.pay_number.setText(PaymentListItems.get(position).getpay_number());
        holder.staus.setText(PaymentListItems.get(position).getstaus());
        holder.amount.setText(PaymentListItems.get(position).getamount());
        holder.currency_type.setText(PaymentListItems.get(position).getcurrency());


        return convertView;
    }


    /**
     * Caches one row's TextViews; the text_ fields hold label views from the layout and the others
     * hold the values set in getView.
     */
    public static class View_holder {

        TextView transaction_number, tran_date, payment_date, pay_number, staus, amount, currency_type,
                text_tran_date, text_payment_date, tex_pay_number, text_status;

    }


}
