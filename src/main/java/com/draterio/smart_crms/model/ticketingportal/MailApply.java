/*
 * Pairs a mail string with a status string through plain getters and setters, with no parsing or
 * checks; both fields start null.
 */
package com.draterio.smart_crms.model.ticketingportal;

public class MailApply {

    private String Mail;
    private String status;

    public String getMail() {
        return Mail;
    }

    public void setMail(String mail) {
        Mail = mail;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
