package com.draterio.smart_crms.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/** An AlertDialog builder that can also say whether a touch outside the dialog closes it. */
public class CustomAlertDialogBuilder extends AlertDialog.Builder {

    private boolean canceledOnTouchOutside = true;

    public CustomAlertDialogBuilder(Context context) {
        super(context);
    }

    public CustomAlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }
}
