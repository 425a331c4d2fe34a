/*
 * Formats a payment as label and value lines and sends them to the printer in three printText
 * calls: header, body and thanks line. printer.init() runs before any other printer command.
 * setPrinter(13, 1) is issued before the header and the thanks line, and setPrinter(13, 0) before
 * the body.
 */
package com.draterio.smart_crms.utils;

import android.content.res.Resources;

import com.android.print.sdk.PrinterInstance;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.billing.PayData;

/** Receipts for the Bluetooth printer. */
public class PrintUtils {

    /**
     * Prints a payment receipt: the shop header, the payment's details as shown on the print
     * screen (bank, number and date only for a mode other than cash) and the closing line. A 58 mm
     * roll gets shorter rules.
     */
    public static void printNote(Resources resources, PrinterInstance printer, boolean is58mm, PayData payData) {
        // This rule closes both the header and the body; its length is picked by roll width.
        String rule = is58mm ? "==============================\n" : "==============================================\n";
        printer.init();

        printer.setPrinter(13, 1);
        StringBuilder header = new StringBuilder();
        header.append(resources.getString(R.string.shop_company_title)).append("\n");
        header.append(resources.getString(R.string.shop_company_name1)).append("\n");
        header.append(resources.getString(R.string.shop_company_address1)).append("\n");
        header.append(resources.getString(R.string.shop_company_telNo)).append("\n");
        header.append(resources.getString(R.string.shop_company_GSTINNo)).append("\n");
        header.append(rule);
        printer.printText(header.toString());
        printer.setPrinter(13, 0);

        StringBuilder body = new StringBuilder();
        // Each label is padded to 16 characters, "Receipt No." plus three spaces plus ": ", so all
        // values start in the same column.
        body.append("Receipt No.   : ").append(payData.getReciept_no()).append("\n");
        body.append("Customer Code : ").append(payData.getCustomer_code()).append("\n");
        body.append("Customer Name : ").append(payData.getCustomer_name()).append("\n");
        body.append("Amount        : ").append(payData.getTotal_amt()).append("\n");
        body.append("Payment Mode  : ").append(payData.getPay_mode()).append("\n");
        body.append("Date          : ").append(payData.getPay_date()).append("\n");
        // The mode is matched by substring. A mode containing "Cash" skips these lines. One
        // containing "Cheque" gets Bank, "Cheque No." and "Cheque Date". Any other mode, such as
        // "DD", gets the DD labels.
        if (!payData.getPay_mode().contains("Cash")) {
            boolean cheque = payData.getPay_mode().contains("Cheque");
            body.append("Bank          : ").append(payData.getCheque_bank()).append("\n");
            body.append(cheque ? "Cheque No.    : " : "DD No.        : ").append(payData.getCheque_no()).append("\n");
            body.append(cheque ? "Cheque Date   : " : "DD Date       : ").append(payData.getCheque_date()).append("\n");
        }
        body.append("Biller        : ").append(payData.getBiller_name()).append("\n");
        body.append(rule);
        printer.printText(body.toString());

        printer.setPrinter(13, 1);
        printer.printText(resources.getString(R.string.shop_thanks) + "\n");
        printer.setPrinter(1, 2);
    }
}
