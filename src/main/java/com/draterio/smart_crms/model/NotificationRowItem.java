/*
 * Immutable holder for four strings (ticket number, date, sender name, message), set once by the
 * constructor and returned unchanged by the getters, with no setters.
 */
package com.draterio.smart_crms.model;

/**
 * One row of the notification list.
 */
public class NotificationRowItem {
    private String ticketno;
    private String date;
    private String name;
    private String message;

    /**
     * Takes values as given, with no null or empty checks, so a getter returns null if null was
     * passed.
     */
    public NotificationRowItem(String ticketno, String date, String name, String message) {
        this.ticketno = ticketno;
        this.date = date;
        this.name = name;
        this.message = message;
    }

    public String getTicketno() {
        return ticketno;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
