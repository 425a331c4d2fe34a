/*
 * Holds one payment row as text: the single constructor fills all seven fields, and the
 * getter/setter pairs read or replace them one at a time without any checks.
 */
package com.draterio.smart_crms.model.customerportal;

public class PaymentListItem {

    String transaction_number;
    /**
     * The status value is kept in the field staus, read through getstaus and written through
     * setstaus; fields have package access, so same-package code can also reach them directly.
     */
    String tran_date, payment_date, pay_number, staus, amount, currency_type;

    /**
     * All arguments are positional Strings, so swapping two of them, such as tran_date and
     * pay_date, compiles but stores each value in the other's field.
     */
    public PaymentListItem(String trans_num, String tran_date, String pay_date, String pay_num, String status, String amount, String currency_type){
        this.amount = amount;
        this.transaction_number = trans_num;
        this.tran_date = tran_date;
        this.payment_date = pay_date;
        this.pay_number = pay_num;
        this.staus = status;
        this.currency_type = currency_type;
    }
    public String getcurrency(){
        return currency_type;
    }

    public void setcurrency(String currency){
        this.currency_type = currency;
    }
    public String gettrans_date(){
        return tran_date;
    }

    public void settrans_date(String tran_date){
        this.tran_date = tran_date;
    }
    public String gettransaction_number(){
        return transaction_number;
    }

    public void settransaction_number(String transaction_number){
        this.transaction_number = transaction_number;
    }
    public String getpayment_date(){
        return payment_date;
    }

    public void setpayment_date(String payment_date){
        this.payment_date = payment_date;
    }
    public String getpay_number(){
        return pay_number;
    }

    public void setpay_number(String pay_number){
        this.pay_number = pay_number;
    }
    public String getstaus(){
        return staus;
    }

    public void setstaus(String status){
        this.staus = status;
    }
    public String getamount(){
        return amount;
    }

    public void setamount(String amount){
        this.amount = amount;
    }
}
