/*
 * Lazily created singleton holding two dialog helpers: a one-button alert and an exit
 * confirmation.
 */
package com.dalterio.earlyshuttle.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Utility {

    private static Utility utility;

    /**
     * Created on the first call; the check is not synchronized, so calls belong on the main
     * thread.
     */
    public static Utility getInstatnce() {
        if (utility == null)
            utility = new Utility();
        return utility;
    }

    /**
     * The context must be able to show a window, such as an Activity; the OK button has no
     * listener and only closes the dialog.
     */
    public void showAlertDialog(Context context, String message, String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Asks whether to leave the app; Yes closes every activity of the task.
     */
    public void showExitAlert(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Exit")
                .setMessage("Do you want to exit the app?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity and every activity below it in the
                        // task that shares its affinity.
                        activity.finishAffinity();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
