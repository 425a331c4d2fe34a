/*
 * Pairs a tax id with its name, both set in the constructor; the package-private fields can also
 * be written directly from within the package.
 */
package com.draterio.smart_crms.model.pos.SpinnerModel;

public class TaxList {

    String tax_id;
    String tax_name;

    public TaxList(String tax_id, String tax_name) {
        this.tax_id = tax_id;
        this.tax_name = tax_name;
    }

    public String getTax_id() {
        return tax_id;
    }

    public String getTax_name() {
        return tax_name;
    }
}
