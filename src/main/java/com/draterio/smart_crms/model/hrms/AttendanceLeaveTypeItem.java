/*
 * Holds an icon of any type plus two strings for a leave entry; the constructor routes its
 * arguments through the setters instead of assigning them directly.
 */
package com.draterio.smart_crms.model.hrms;

import com.draterio.smart_crms.adapters.DashboardItem;

public class AttendanceLeaveTypeItem {

    private Object icon;
    private String label;
    private String leave;

    private DashboardItem.OnClickListner onListener;

    /**
     * label goes through setLeave and leave through setLeaveType, so getLeave returns label and
     * getLeaveType returns leave.
     */
    public AttendanceLeaveTypeItem(Object icon, String label, String leave) {
        setIcon(icon);
        setLeave(label);
        setLeaveType(leave);
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public Object getIcon() {
        return icon;
    }

    public void setLeave(String label) {
        this.label = label;
    }

    public String getLeave() {
        return label;
    }

    public void setLeaveType(String leave) {
        this.leave = leave;
    }

    public String getLeaveType() {
        return leave;
    }
}
