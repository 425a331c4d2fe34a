/*
 * Shows unpaid invoices as checkable rows and reports each check or uncheck to a
 * ColListAdapterCallBack with the row position. Selection lives in checkBoxState, one flag per
 * invoice indexed by position, because row views are recycled and a CheckBox alone would show
 * whatever state its previous row left. getView restores the flag into the box, and the click
 * listener writes the box's new state back before calling the callback, so the array and the
 * caller's record change together.
 */
package com.draterio.smart_crms.adapters.customerportal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.interfaces.ColListAdapterCallBack;
import com.draterio.smart_crms.model.customerportal.InvoiceRowItem;

import java.util.ArrayList;

public class UnpaidAdapter extends BaseAdapter {

    /**
     * Sized once in the constructor to the list length at that moment; positions handed to getView
     * must fall inside it.
     */
    boolean[] checkBoxState;

    /**
     * Static, so shared by every instance of the adapter; each new adapter sets both back to 0.
     */
    public static int Amount = 0, amoun_atpos = 0;


    public ArrayList<InvoiceRowItem> invoice_rowitems;

    private ColListAdapterCallBack colListAdapterCallBack;

    private Activity activity;

    public UnpaidAdapter(Activity activity, ArrayList<InvoiceRowItem> invoice_rowitems, ColListAdapterCallBack colListAdapterCallBack) {

        Amount = 0;
        amoun_atpos = 0 ;
        this.activity = activity;
        this.invoice_rowitems = invoice_rowitems;
        this.colListAdapterCallBack = colListAdapterCallBack;
        checkBoxState = new boolean[invoice_rowitems.size()];

    }


    @Override
    public int getCount() {
        return invoice_rowitems.size();
    }

    @Override
    public Object getItem(int position) {
        return invoice_rowitems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.invoice_checkbox, null);

            viewHolder.amoun = (TextView) convertView.findViewById(R.id.amount);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_invoice);
            viewHolder.due_date = (TextView) convertView.findViewById(R.id.due_date);
            viewHolder.duedate_text = (TextView) convertView.findViewById(R.id.text_duedate);
            viewHolder.status_text = (TextView) convertView.findViewById(R.id.text_status);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.invoicedate = (TextView) convertView.findViewById(R.id.invoice_date);
            viewHolder.invoicedate_text = (TextView) convertView.findViewById(R.id.text_invoicedate);
            viewHolder.invoice_numbe = (TextView) convertView.findViewById(R.id.invoice_number);
            viewHolder.currency_type = (TextView) convertView.findViewById(R.id.curency_type);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.amoun.setText(invoice_rowitems.get(position).getamount());
        viewHolder.currency_type.setText(invoice_rowitems.get(position).getiCurrency());
        viewHolder.due_date.setText(invoice_rowitems.get(position).getduedate());
        viewHolder.invoice_numbe.setText(invoice_rowitems.get(position).getinvoice());
        viewHolder.status.setText(invoice_rowitems.get(position).getstatus());
        viewHolder.invoicedate.setText(invoice_rowitems.get(position).getinvocedate());
        // Restores this position's saved state; setChecked does not fire the OnClickListener, so
        // redrawing a row sends no callback.
        viewHolder.checkBox.setChecked(checkBoxState[position]);



        // Final copy so the anonymous listener can reach the holder of this particular bind.
        final ViewHolder holder = viewHolder;

        // A new listener replaces the old one on each bind, so a recycled CheckBox reports the
        // position it currently shows, not the one it was first inflated for.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {



                // The flag is saved first, so a later redraw of this row shows the state the user
                // just set.
                checkBoxState[position] = holder.checkBox.isChecked();
                if (holder.checkBox.isChecked()) {
                    // Example: checking row 2 sets checkBoxState[2] to true and calls callback(2);
                    // unchecking it sets the flag to false and calls removeCallBack(2).
                    colListAdapterCallBack.callback(position);

                } else {

                    colListAdapterCallBack.removeCallBack(position);
                }

            }
        });
        return convertView;

    }

    public static class ViewHolder {

        TextView invoicedate_text, invoicedate, invoice_numbe, duedate_text, due_date, status_text, status, amoun, amount_text, currency_type;
        CheckBox checkBox;

    }

}
