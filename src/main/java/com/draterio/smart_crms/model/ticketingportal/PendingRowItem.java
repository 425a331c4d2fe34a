/*
 * Holds one pending-ticket row with a ticket number, problem text, a date string and an int
 * staus_pic_id, plus an optional name and to. The four-argument constructor leaves the optional
 * pair null; the six-argument one sets it, and setters can change every field later.
 */
package com.draterio.smart_crms.model.ticketingportal;

public class PendingRowItem {
    private String Ticketno;
    private String problem;
    private String date;
    private int staus_pic_id;
    private String name,to;

    /**
     * name and to stay null with this constructor.
     */
    public PendingRowItem(String Ticketno, String problem, String date, int staus_pic_id) {
        this.Ticketno = Ticketno;
        this.problem = problem;
        this.date = date;
        this.staus_pic_id = staus_pic_id;
    }

    /**
     * name and to are adjacent String arguments, so swapping them compiles silently.
     */
    public PendingRowItem(String Ticketno, String problem, String date, int staus_pic_id, String name, String to) {
        this.Ticketno = Ticketno;
        this.problem = problem;
        this.date = date;
        this.staus_pic_id = staus_pic_id;
        this.name = name;
        this.to = to;
    }

    public String getTicketno() {
        return Ticketno;
    }

    public void setTicketno(String Ticketno) {
        this.Ticketno = Ticketno;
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
}
