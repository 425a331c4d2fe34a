/*
 * Mutable holder for one attendance day, with one getter and one setter per field and no
 * validation. Every value, times and durations included, is a string kept as given, and a field
 * that was never set reads back as null.
 */
package com.draterio.smart_crms.model.hrms;

/**
 * One day of the monthly attendance list, filled from the attendance_details reply.
 */
public class AttendanceListItem {
    private String date;
    /**
     * Text as supplied; nothing here turns it into minutes or checks it.
     */
    private String delay;
    private String start_time;
    private String close_time;
    /**
     * Stored as given, not computed from start_time and close_time, so the three values are not
     * kept consistent with each other.
     */
    private String working_hours;
    /**
     * Kept as text; compare with equals.
     */
    private String day_id;
    /**
     * location_in and location_out are set independently; one may be null while the other is
     * filled.
     */
    private String location_in;
    private String location_out;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public String getWorking_hours() {
        return working_hours;
    }

    public void setWorking_hours(String working_hours) {
        this.working_hours = working_hours;
    }

    public String getDay_id() {
        return day_id;
    }

    public void setDay_id(String day_id) {
        this.day_id = day_id;
    }

    public String getLocation_in() {
        return location_in;
    }

    public void setLocation_in(String location_in) {
        this.location_in = location_in;
    }

    public String getLocation_out() {
        return location_out;
    }

    public void setLocation_out(String location_out) {
        this.location_out = location_out;
    }
}
