/*
 * Pairs a category id with its name, both set in the constructor; the package-private fields can
 * also be written directly from within the package.
 */
package com.draterio.smart_crms.model.pos.SpinnerModel;

public class CategoryList {

    String cat_id;
    String cat_name;

    public CategoryList(String cat_id, String cat_name) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }
}
