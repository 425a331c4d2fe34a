/*
 * Keeps an EditText's hint visible as a small label once the field holds text. After inflation it
 * finds the first EditText child and inserts a 12sp TextView holding that field's hint at index 0,
 * above everything else. It sets the label's visibility from the current text, and a TextWatcher
 * reruns showLabel after every edit.
 */
package com.draterio.smart_crms.view.floatlabelededittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps the EditText (or AutoCompleteTextView) put inside it in the layout: once the field holds
 * text, its hint stays visible as a small label above it.
 */
public class FloatLabeledEditText extends LinearLayout {

    private TextView label;

    public FloatLabeledEditText(Context context) {
        this(context, null);
    }

    public FloatLabeledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                attach((EditText) getChildAt(i));
                // Only the first EditText gets a label; any later one is left alone.
                return;
            }
        }
    }

    private void attach(final EditText editText) {
        label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The hint is copied once, so a later change to the field's hint does not reach the label.
        label.setText(editText.getHint());
        addView(label, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Run once here so that text already present before inflation finished shows the label
        // without waiting for an edit.
        showLabel(editText.getText());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showLabel(s);
            }
        });
    }

    private void showLabel(CharSequence text) {
        // INVISIBLE rather than GONE keeps the label's space, so the field does not shift when the
        // label appears or disappears.
        label.setVisibility(text == null || text.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
