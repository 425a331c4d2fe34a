/*
 * Holds one open-ticket row with a ticket number, problem text, a date string and an int
 * staus_pic_id, plus optional escalate level, client name and contact person. One of two
 * constructors fixes the values, and setters can change most of them afterwards.
 */
package com.draterio.smart_crms.model.ticketingportal;

public class OpenRowItems {

    private String Ticketno;
    private String problem;
    private String date;
    private int staus_pic_id;
    private String escalate_level,clientname,Contact_person;

    /**
     * escalate_level, clientname and Contact_person stay null with this constructor, so code that
     * reads them must allow null.
     */
    public OpenRowItems(String Ticketno, String problem, String date, int staus_pic_id) {
        this.Ticketno = Ticketno;
        this.problem = problem;
        this.date = date;
        this.staus_pic_id = staus_pic_id;
    }

    /**
     * The last three arguments are all Strings taken by position, so passing escalate_level,
     * clientname and Contact_person in the wrong order still compiles and stores them in the wrong
     * fields.
     */
    public OpenRowItems(String Ticketno, String problem, String date, int staus_pic_id, String escalate_level, String clientname,String Contact_person) {
        this.Ticketno = Ticketno;
        this.problem = problem;
        this.date = date;
        this.staus_pic_id = staus_pic_id;
        this.escalate_level = escalate_level;
        this.clientname = clientname;
        this.Contact_person = Contact_person;
    }

    /**
     * Contact_person has no setter; only the seven-argument constructor can give it a value.
     */
    public String getContact_person() {
        return Contact_person;
    }

    public String getEscalate_level() {
        return escalate_level;
    }

    public void setEscalate_level(String escalate_level) {
        this.escalate_level = escalate_level;
    }


    public String getClientname() {
        return clientname;
    }

    public void setClientname(String clientname) {
        this.clientname = clientname;
    }







    public String getTicketno() {
        return Ticketno;
    }

    public void setTicketno(String Ticketno) {
        this.Ticketno = Ticketno;
    }

    public String getproblem() {
        return problem;
    }

    public void setproblem(String problem) {
        this.problem = problem;
    }

    public String getdate() {
        return date;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public int getstaus_pic_id() {
        return staus_pic_id;
    }

    public void setstaus_pic_id(int staus_pic_id) {
        this.staus_pic_id = staus_pic_id;
    }
}
