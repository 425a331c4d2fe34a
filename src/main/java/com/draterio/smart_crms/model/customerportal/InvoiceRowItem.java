/*
 * Holds one invoice as display-ready text (number, dates, status, amount, id, currency) plus a
 * selection flag; nothing here parses or checks the amounts or dates.
 */
package com.draterio.smart_crms.model.customerportal;

public class InvoiceRowItem {

    /**
     * Every field except checked has package access, so classes in this package can read or change
     * them without going through the setters.
     */
    String invoice_number;
    String  invoice_date, invoce_due_date, status, amount, invoice_id, currency_type;
    /**
     * Starts false, so a new row is unselected until setChecked(true) is called.
     */
    private boolean checked = false;

    /**
     * Leaves currency_type null, so getiCurrency returns null until setCurrency is called.
     */
    public InvoiceRowItem(String number, String date, String duedate, String status, String amount, String id){
        this.invoice_number = number;
        this.invoice_date = date;
        this.invoce_due_date = duedate;
        this.status = status;
        this.amount = amount;
        this.invoice_id = id;
    }
   public InvoiceRowItem(String number, String date, String duedate, String status, String amount, String id, String currency){
        this.invoice_number = number;
        this.invoice_date = date;
        this.invoce_due_date = duedate;
        this.status = status;
        this.amount = amount;
        this.invoice_id = id;
        this.currency_type = currency;
    }

    public boolean isChecked(){
        return checked;
    }
    /**
     * Stores the flag and returns it through isChecked, so the result always equals the argument;
     * for example setChecked(true) returns true.
     */
    public boolean setChecked(boolean checked){
        this.checked = checked;
        return isChecked();
    }
    public String getiCurrency() {
        return currency_type;
    }

    public void setCurrency(String currency_type) {
        this.currency_type = currency_type;
    }
    public String getinvoice(){
        return invoice_number;
    }

    public void setinvoice(String invoice_number){
        this.invoice_number = invoice_number;
    }
    public String getinvoice_id(){
        return invoice_id;
    }

    public void setinvoice_id(String invoice_id){
        this.invoice_id = invoice_id;
    }
    public String getinvocedate(){
        return invoice_date;
    }

    public void setinvoicedate(String invoice_date){
        this.invoice_date = invoice_date;
    }
    public String getamount(){
        return amount;
    }

    public void setamount(String amount){
        this.amount = amount;
    }

    public String getduedate(){
        return invoce_due_date;
    }

    /**
     * The due-date setter is spelled stduedate, not setduedate, so callers must use that spelling.
     */
    public void stduedate(String invoce_due_date){
        this.invoce_due_date = invoce_due_date;
    }
    public String getstatus(){
        return status;
    }

    public void setstatus(String status){
        this.status = status;
    }
}
