package com.draterio.smart_crms.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.draterio.smart_crms.adapters.tracking.DialogItemAdapter;
import com.draterio.smart_crms.interfaces.DialogCallBack;
import com.draterio.smart_crms.model.ticketingportal.DialogItemModel;

import java.util.ArrayList;

/**
 * Shows, as soon as it is built, a dialog listing the items' names. A tap closes it and reports
 * dialogType with the chosen item's id and name to the callback.
 */
public class AlertDialogManager {

    public AlertDialogManager(Context context, final int dialogType, String title,
                              final ArrayList<DialogItemModel> items, final DialogCallBack callBack) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setAdapter(new DialogItemAdapter(context, items), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogItemModel item = items.get(which);
                        dialog.dismiss();
                        callBack.onItemSelected(dialogType, item.getItem_id(), item.getItem());
                    }
                })
                .show();
    }
}
