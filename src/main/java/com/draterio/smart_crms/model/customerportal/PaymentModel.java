/*
 * Carries data for a payment screen in three separate shapes, one per constructor: customer and
 * company details with a heading list and a data list, a heading list with nested PaymentModel
 * rows for payment transactions, or only an Android Context. Fields that a constructor does not
 * set stay null, so each getter is meaningful only for objects built by the matching constructor.
 * Invoice number, description, amount and currency code have no constructor and are filled only
 * through their setters.
 */
package com.draterio.smart_crms.model.customerportal;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PaymentModel {

        /**
         * Stored by the Context constructor; no getter reads it back.
         */
        private Context context;
        private String branch_str;
        private String ad_str;
        private String phn_str;
        private String mail_str;
        private String cusCode_str;
        private String cusName_str;
        private String comName_text;
        private String cusCode_text;
        private String mail_text;
        private String add_text;
        private String phn_text;
        private String branch_text;
        private ArrayList<String> payment_heading;
        private ArrayList<String> payment_data;
        private ArrayList<String> payTrans_heading;
        /**
         * Each element is itself a PaymentModel, so the type nests inside itself; this list and
         * the ArrayLists above are stored by reference, not copied, so later changes made through
         * the caller's list show up here.
         */
        private List<PaymentModel> payTrans_data;
        private String invoice_no;
        private String descr;
        private String amt;
        private String cur_code;

    public String getCur_code() {
        return cur_code;
    }

    public void setCur_code(String cur_code) {
        this.cur_code = cur_code;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

        public String getCusName_str() {
            return cusName_str;
        }

        /**
         * Returns null unless the two-list constructor was used.
         */
        public List<PaymentModel> getPayTrans_data() {
            return payTrans_data;
        }

        public ArrayList<String> getPayTrans_heading() {
            return payTrans_heading;
        }

        public ArrayList<String> getPayment_data() {
            return payment_data;
        }

        public ArrayList<String> getPayment_heading() {
            return payment_heading;
        }

        public String getBranch_text() {
            return branch_text;
        }

        public String getBranch_str() {
            return branch_str;
        }

        public String getPhn_text() {
            return phn_text;
        }

        public String getPhn_str() {
            return phn_str;
        }

        public String getAdd_text() {
            return add_text;
        }

        public String getAd_str() {
            return ad_str;
        }

        public String getMail_str() {
            return mail_str;
        }

        public String getMail_text() {
            return mail_text;
        }

        public String getCusCode_text() {
            return cusCode_text;
        }

        public String getCusCode_str() {
            return cusCode_str;
        }

        public String getComName_text() {
            return comName_text;
        }

        /**
         * Parameter order differs from assignment order: the first six are cusCode_str,
         * cusName_str, mail_str, ad_str, phn_str and branch_str, then six _text values beginning
         * with cusCode_text and comName_text; since all are Strings, a misordered call still
         * compiles.
         */
        public PaymentModel(String cusCode_str, String cusName_str, String mail_str, String ad_str, String phn_str, String branch_str, String cusCode_text, String comName_text, String mail_text, String add_text, String phn_text, String branch_text, ArrayList<String> payment_heading, ArrayList<String> payment_data) {
            this.cusCode_text = cusCode_text;
            this.cusName_str = cusName_str;
            this.comName_text = comName_text;
            this.cusCode_str = cusCode_str;
            this.mail_str = mail_str;
            this.mail_text = mail_text;
            this.ad_str = ad_str;
            this.add_text = add_text;
            this.phn_str = phn_str;
            this.phn_text = phn_text;
            this.branch_str = branch_str;
            this.branch_text = branch_text;
            this.payment_heading = payment_heading;
            this.payment_data = payment_data;
        }

        public PaymentModel(ArrayList<String> payTrans_heading, List<PaymentModel> payTrans_data) {
            this.payTrans_heading = payTrans_heading;
            this.payTrans_data = payTrans_data;
        }

        /**
         * Sets only the context; every getter on such an object returns null unless its field is
         * filled later through a setter.
         */
        public PaymentModel(Context context) {
            this.context = context;
        }
    }
