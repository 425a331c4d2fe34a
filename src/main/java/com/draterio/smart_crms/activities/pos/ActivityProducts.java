package com.draterio.smart_crms.activities.pos;

import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.model.pos.ProductBean;

import java.util.ArrayList;

/**
 * Keeps the product lines that ActivityProductDetails edits in place by position, and is the
 * context AutocompleteCustomArrayAdapter inflates its rows with.
 */
public class ActivityProducts extends BaseActivity {

    public static ArrayList<ProductBean> productBeanArrayList = new ArrayList<>();
}
