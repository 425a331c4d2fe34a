/*
 * Mutable holder that pairs a measurement id with its meaasure_name. The constructor sets both,
 * and the getters and setters read or replace them with no checks, so null or empty values pass
 * through unchanged.
 */
package com.draterio.smart_crms.model.pos.SpinnerModel;

public class MeasurementList {


    String measurement_id;
    String meaasure_name;

    public MeasurementList(String measurement_id, String meaasure_name) {
        this.measurement_id = measurement_id;
        this.meaasure_name = meaasure_name;
    }

    public String getMeasurement_id() {
        return measurement_id;
    }

    public void setMeasurement_id(String measurement_id) {
        this.measurement_id = measurement_id;
    }

    public String getMeaasure_name() {
        return meaasure_name;
    }

    public void setMeaasure_name(String meaasure_name) {
        this.meaasure_name = meaasure_name;
    }
}
