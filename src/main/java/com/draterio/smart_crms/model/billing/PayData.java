/*
 * Carries one payment receipt as plain strings with getter and setter pairs: receipt number, total
 * amount, pay date and mode, biller, cheque number, date and bank, company, customer code and
 * name, address and previous balance. It has no annotations and only the default constructor, so
 * callers fill it one setter at a time. Nothing is parsed or checked, and toString builds a
 * one-line text of most of the fields.
 */
package com.draterio.smart_crms.model.billing;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or renaming a field changes the computed ID
 * and stops earlier serialized copies from loading.
 */
public class PayData implements Serializable {



    private String reciept_no;

    private String total_amt;


    private String address;
    private String previous_bal;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrevious_bal() {
        return previous_bal;
    }

    public void setPrevious_bal(String previous_bal) {
        this.previous_bal = previous_bal;
    }

    /**
     * The accessor names copy the field spelling exactly, so renaming reciept_no means renaming
     * getReciept_no and setReciept_no with it.
     */
    public String getReciept_no() {
        return reciept_no;
    }

    public void setReciept_no(String reciept_no) {
        this.reciept_no = reciept_no;
    }

    public String getTotal_amt() {
        return total_amt;
    }

    public void setTotal_amt(String total_amt) {
        this.total_amt = total_amt;
    }

    public String getPay_date() {
        return pay_date;
    }

    public void setPay_date(String pay_date) {
        this.pay_date = pay_date;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    /**
     * These fields sit below the accessors that use them; in Java, where a field is declared has
     * no effect on its use or its start value of null.
     */
    private String pay_date;

    private String pay_mode;

    private String biller_name;

    private String cheque_no;

    private String company_name;

    private String cheque_bank;
    private String customer_code;
    private String customer_name;

    public String getBiller_name ()
    {
        return biller_name;
    }

    public void setBiller_name (String biller_name)
    {
        this.biller_name = biller_name;
    }

    public String getCheque_no ()
    {
        return cheque_no;
    }

    public void setCheque_no (String cheque_no)
    {
        this.cheque_no = cheque_no;
    }

    public String getCompany_name ()
    {
        return company_name;
    }

    public void setCompany_name (String company_name)
    {
        this.company_name = company_name;
    }

    public String getCheque_bank ()
    {
        return cheque_bank;
    }

    public void setCheque_bank (String cheque_bank)
    {
        this.cheque_bank = cheque_bank;
    }

    public String getCustomer_name ()
    {
        return customer_name;
    }

    public void setCustomer_name (String customer_name)
    {
        this.customer_name = customer_name;
    }

    private String cheque_date;

    public String getCheque_date ()
    {
        return cheque_date;
    }

    public void setCheque_date (String cheque_date)
    {
        this.cheque_date = cheque_date;
    }

    @Override
    public String toString()
    {
        // The text starts with "ClassPojo" and lists ten fields in a fixed order, leaving out
        // address, previous_bal and customer_code; unset fields print as "null", as in "ClassPojo
        // [reciept_no = null, ...".
        return "ClassPojo [reciept_no = "+reciept_no+", total_amt = "+total_amt+", pay_date = "+pay_date+", pay_mode = "+pay_mode+", biller_name = "+biller_name+", cheque_no = "+cheque_no+", company_name = "+company_name+", customer_name = "+customer_name+", cheque_date = "+cheque_date+", cheque_bank = "+cheque_bank+"]";
    }
}
