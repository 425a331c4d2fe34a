/*
 * Feeds a RecyclerView with ledger rows. Each entry is inflated from the ledger table layout into
 * a holder that caches its text views, then filled from the LedgerRow at the same index. The row
 * count follows the list size. The first element is drawn as a header: its serial-number cell
 * shows a fixed label, while its other cells still come from that element's data. The list is kept
 * by reference, so later changes to it show only once the adapter is notified.
 */
package com.draterio.smart_crms.adapters.customerportal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.customerportal.LedgerRow;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.List;

public class LedgerAdapter extends RecyclerView.Adapter<LedgerAdapter.LedgerHolder> {

    private String username;
    private int count= 0;
    private Preferences preferences;

    public static class LedgerHolder extends RecyclerView.ViewHolder {

        TextView entrytype, serialNumber, closing_bal, amount, account, narration, date;

        /**
         * Each cell is looked up once per inflated row so that every bind can reuse the
         * references; an id missing from the ledger table layout leaves that field null.
         */
        public LedgerHolder(View itemView) {
            super(itemView);
            this.serialNumber = (TextView) itemView.findViewById(R.id.srno);
            this.entrytype = (TextView) itemView.findViewById(R.id.entry);
            this.date = (TextView) itemView.findViewById(R.id.ledger_dates);
            this.closing_bal = (TextView) itemView.findViewById(R.id.closebal);
            this.amount = (TextView) itemView.findViewById(R.id.text_balance);
            this.narration = (TextView) itemView.findViewById(R.id.text_narrartions);

        }
    }

    private Context mContext;
    private List<LedgerRow> ledgerRows;

    public LedgerAdapter(Context mContext, List<LedgerRow> ledgerList) {
        this.mContext = mContext;
        // Preferences is fetched once here and then read on every bind for the stored client name.
        preferences=Preferences.getInstance(mContext);
        this.ledgerRows = ledgerList;

    }

    @Override
    public LedgerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout's params, while leaving
        // the RecyclerView to attach the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ledgertablayout, parent, false);
        return new LedgerHolder(view);
    }

    @Override
    public void onBindViewHolder(LedgerHolder holder, int position) {

        final LedgerRow ledgerRow = ledgerRows.get(position);

        username = preferences.getString("Client_name");

        if (position == 0) {

            // The first row is shown in bold as the table header
            Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
            holder.serialNumber.setTypeface(boldTypeface);
            // Index 0 shows this label instead of a number, so the data rows are numbered from 1.
            holder.serialNumber.setText("Sr.no.");

            holder.entrytype.setTypeface(boldTypeface);
            holder.entrytype.setText(ledgerRow.getEntryType());

            holder.closing_bal.setTypeface(boldTypeface);

            // The cell reads marker, two spaces, closing balance, one space, then currency; a
            // marker Dr, balance 1500 and code C give "Dr  1500 C".
            holder.closing_bal.setText(ledgerRow.getAmtTypeDrCr() + "  " + ledgerRow.getCustClosingBalAmt() + " " + ledgerRow.getBcCurrencyCode());

            holder.amount.setTypeface(boldTypeface);
            holder.amount.setText(ledgerRow.getEntryTypeDrCr() + "  " + ledgerRow.getBAmount() + " " + ledgerRow.getBcCurrencyCode());

            holder.narration.setTypeface(boldTypeface);
            holder.narration.setText(ledgerRow.getBNarration());

            holder.date.setTypeface(boldTypeface);
            holder.date.setText(ledgerRow.getBVdatetime());

        }

        else{

            // The raw index serves as the serial number, so the row at index 3 shows 3, because
            // index 0 holds the header.
            holder.serialNumber.setText(String.valueOf(position));
            holder.entrytype.setText(ledgerRow.getEntryType());


            holder.closing_bal.setText(ledgerRow.getAmtTypeDrCr() + "  " + ledgerRow.getCustClosingBalAmt() + " " + ledgerRow.getBcCurrencyCode());

            holder.amount.setText(ledgerRow.getEntryTypeDrCr() + "  " + ledgerRow.getBAmount() + " " + ledgerRow.getBcCurrencyCode());

            holder.narration.setText(ledgerRow.getBNarration());
            holder.date.setText(ledgerRow.getBVdatetime());

        }
    }


    @Override
    public int getItemCount() {

        // The header row is counted too, so a list of five rows gives one header and four numbered
        // entries.
        return ledgerRows.size();
    }
}
