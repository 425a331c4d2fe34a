/*
 * Holds one chat line: its text, a flag saying whether it is the user's own (read through
 * getSelf), and a time string. These are set either by the three-argument constructor or by the
 * setters.
 */
package com.draterio.smart_crms.model.ticketingportal;

public class Message {

    private String message;
    private boolean isSelf;

    private String time;

    public String getmessage() {
        return message;
    }

    public String gettime() {
        return time;
    }

    public void settime(String time) {
        this.time = time;
    }

    public void setmessage(String message) {
        this.message = message;
    }

    public boolean getSelf() {
        return isSelf;
    }

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }


    private String fromName;



    /**
     * Leaves message and time null and isSelf false until the setters fill them.
     */
    public Message() {
    }

    public Message(String message, boolean isSelf, String time) {

        this.message = message;
        this.isSelf = isSelf;
        this.time = time;
    }



}
