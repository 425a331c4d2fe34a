package com.draterio.smart_crms.model.hrms.ProcessClaim;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of processClaim. The status object arrives under the JSON key "0"; without it
 * getProcessStatus returns null.
 */
public class ProcessClaim {
    @Expose
    @SerializedName("0")
    private ProcessStatus processStatus;

    public ProcessStatus getProcessStatus() {
        return processStatus;
    }
}
