package com.draterio.smart_crms.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Shows a failed server call to the user with a Retry button. Callers hand over a new instance of
 * the task that failed (an AsyncTask runs only once); Retry executes it with no parameters, as the
 * callers start those tasks. The dialog is shown on the main thread, whichever thread calls. The
 * login id and the fourth argument are accepted as the callers pass them and are not used here.
 */
public class ErrorDialog {

    public ErrorDialog(Context context) {
    }

    /** A call that answered with an unexpected body: shows the HTTP status and the body. */
    public void Dialog(Context context, int statusCode, String body, String loginId, String extra,
                       AsyncTask retryTask) {
        show(context, "Server error (" + statusCode + ")", body, retryTask);
    }

    /** A call that failed with an exception: shows its message. */
    public void randoMessageDialog(Context context, String message, String loginId, String extra,
                                   AsyncTask retryTask) {
        show(context, "Error", message, retryTask);
    }

    private void show(final Context context, final String title, final String message,
                      final AsyncTask retryTask) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                execute(retryTask);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * execute() with an empty array of the task's own Params type: through the raw type an
     * Object[] would reach doInBackground(String...) or (Void...) and fail the cast.
     */
    @SuppressWarnings("unchecked")
    private static void execute(AsyncTask task) {
        Class<?> paramType = Object.class;
        Type superType = task.getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type param = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (param instanceof Class) {
                paramType = (Class<?>) param;
            }
        }
        task.execute((Object[]) Array.newInstance(paramType, 0));
    }
}
