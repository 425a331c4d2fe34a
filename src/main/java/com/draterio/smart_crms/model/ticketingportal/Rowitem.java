/*
 * Holds one ticket row with a ticket number, problem text, a date string and an int staus_pic_id,
 * plus optional last update, name, to, escalation level, client and contact person. Each of the
 * five constructors fills a different subset and leaves the rest null, or 0 for staus_pic_id.
 * status, text_date and last_text_date are filled only through their setters.
 */
package com.draterio.smart_crms.model.ticketingportal;

public class Rowitem {

    private String Ticketno;
    private String problem;
    private String date;
    private String last_update,last_text_date;
    private String text_date;
    private String status;
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * Because staus_pic_id is an int, the no-argument constructor leaves it 0 rather than null.
     */
    private int staus_pic_id;
    private String name,to;
    private String escalate_level,clientName,contact_person_name;

    /**
     * Leaves every String field null and staus_pic_id 0 until setters fill them.
     */
    public Rowitem() {
    }

    /**
     * Every parameter after staus_pic_id is a String, so argument count alone picks the overload:
     * 8 arguments land here, 5 on the next, 7 on the one with name and to, 10 on the full one and
     * 6 on the escalation-and-client one.
     */
    public Rowitem(String Ticketno, String problem, String date, int staus_pic_id, String last_update, String escalate,String client,String conatc_person_name) {
        this.Ticketno = Ticketno;
        this.problem = problem;
        this.date = date;
        this.last_update = last_update;
        this.staus_pic_id = staus_pic_id;
        this.escalate_level = escalate;
        this.clientName = client;
        this.contact_person_name = conatc_person_name;
    }

    public Rowitem(String Ticketno, String problem, String date, int staus_pic_id,String last_update) {
        this.Ticketno = Ticketno;
        this.problem = problem;
        this.date = date;
        this.last_update = last_update;
        this.staus_pic_id = staus_pic_id;
    }

    /**
     * Here name and to come before last_update, whereas the eight-argument constructor takes
     * last_update first; a positional mix-up compiles and stores values in the wrong fields.
     */
    public Rowitem(String Ticketno, String problem, String date, int staus_pic_id, String name, String to,String last_update) {
        this.Ticketno = Ticketno;
        this.problem = problem;
        this.date = date;
        this.staus_pic_id = staus_pic_id;
        this.name = name;
        this.to = to;
        this.last_update = last_update;
    }

    public Rowitem(String Ticketno, String problem, String date, int staus_pic_id, String name, String to,String last_update, String escalate,String client,String conatc_person_name) {
        this.Ticketno = Ticketno;
        this.problem = problem;
        this.date = date;
        this.staus_pic_id = staus_pic_id;
        this.name = name;
        this.to = to;
        this.last_update = last_update;
        this.escalate_level = escalate;
        this.clientName = client;
        this.contact_person_name = conatc_person_name;
    }

    /**
     * Sets escalate_level and clientName but leaves last_update, name, to and contact_person_name
     * null.
     */
    public Rowitem(String Ticketno, String problem, String date, int staus_pic_id, String escalate_level,String clientname) {
        this.Ticketno = Ticketno;
        this.problem = problem;
        this.date = date;
        this.staus_pic_id = staus_pic_id;
        this.escalate_level = escalate_level;
        this.clientName = clientname;
    }


    public String getTicketno() {
        return Ticketno;
    }

    public void setTicketno(String Ticketno) {
        this.Ticketno = Ticketno;
    }

    public String getlast_text_date() {
        return last_text_date;
    }

    public void setlast_text_date(String last_text_date) {
        this.last_text_date = last_text_date;
    }


    public String getlast_update() {
        return last_update;
    }

    public void setlast_update(String last_update) {
        this.last_update = last_update;
    }

    public String gettext_date() {
        return text_date;
    }

    public void settext_date(String text_date) {
        this.text_date = text_date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getto() {
        return to;
    }

    public void setto(String to) {
        this.to = to;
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



    public String getEscalate_level() {
        return escalate_level;
    }

    public void setEscalate_level(String escalate_level) {
        this.escalate_level = escalate_level;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    /**
     * getContact_person and setContact_person read and write contact_person_name, the field that
     * the eight- and ten-argument constructors fill.
     */
    public String getContact_person() {
        return contact_person_name;
    }

    public void setContact_person(String contact_person_name) {
        this.contact_person_name = contact_person_name;
    }

}
