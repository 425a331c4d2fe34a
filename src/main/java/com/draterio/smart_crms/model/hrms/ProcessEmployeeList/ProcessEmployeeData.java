/*
 * Holds one employee entry that Gson builds from JSON, using the same emp_esn, emp_name and
 * emp_code keys as EmployeeData. Because it is a separate type, lists of one kind cannot be passed
 * where the other is expected.
 */
package com.draterio.smart_crms.model.hrms.ProcessEmployeeList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProcessEmployeeData {
    /**
     * These fields have package access, so classes in this package can use them directly without
     * the accessors.
     */
    @SerializedName("emp_esn")
    @Expose
    String emp_esn;
    @SerializedName("emp_name")
    @Expose
    String emp_name;
    @SerializedName("emp_code")
    @Expose
    String emp_code;

    public String getEmp_code() {
        return emp_code;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }

    public String getEmp_esn() {
        return emp_esn;
    }

    public void setEmp_esn(String emp_esn) {
        this.emp_esn = emp_esn;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }
}
