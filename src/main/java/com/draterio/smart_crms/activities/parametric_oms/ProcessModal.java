/*
 * Plain holder for one process entry's name, creator, creation date and comment, all strings. The
 * constructor sets all four at once and each setter replaces one; no value is checked, so null or
 * empty strings are stored as given.
 */
package com.draterio.smart_crms.activities.parametric_oms;

public class ProcessModal {


    private String ProcessName;
    private String CreateBy;
    private String CreateDate;
    private String Comment;


    public String getProcessName() {
        return ProcessName;
    }

    public void setProcessName(String processName) {
        ProcessName = processName;
    }


    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String createBy) {
        CreateBy = createBy;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public ProcessModal(String processName, String createBy, String createDate, String comment) {
        ProcessName = processName;
        CreateBy = createBy;
        CreateDate = createDate;
        Comment = comment;

    }

}
