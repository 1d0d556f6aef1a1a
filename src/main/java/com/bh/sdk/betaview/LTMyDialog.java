/*
 * Each call builds a new AlertDialog on the given activity and shows it at once, so repeated calls
 * put up separate dialogs.
 */
package com.bh.sdk.betaview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A message dialog with one button that closes it.
 */
public class LTMyDialog {

    public static void showMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // Dismissing only closes the dialog. Nothing is passed back to the caller.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
