/*
 * Autocomplete text view declared for XML layouts. Its only constructor is the
 * context-plus-attributes form that layout inflation uses. Converting a selection to text defers
 * entirely to the parent class.
 */
package com.draterio.smart_crms.fragments.tracking;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

public class CustoAutomoCompleteTextview extends AppCompatAutoCompleteTextView {
    public CustoAutomoCompleteTextview(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        return super.convertSelectionToString(selectedItem);
    }

}
