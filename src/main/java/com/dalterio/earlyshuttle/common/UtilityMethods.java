/*
 * Lazily created singleton for network checks, toasts and one shared progress dialog. The dialog
 * lives in the singleton, so whichever screen shows it last owns it, and a dismiss from any screen
 * closes it.
 */
package com.dalterio.earlyshuttle.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class UtilityMethods {

    private static UtilityMethods utilityMethods;
    /**
     * The one shared dialog, or null when none is shown.
     */
    private ProgressDialog progressDialog;

    public static UtilityMethods getInsatance() {
        if (utilityMethods == null)
            utilityMethods = new UtilityMethods();
        return utilityMethods;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, as in airplane mode,
        // and that counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Only one dialog is kept: a new one replaces the one still shown.
     */
    public void showProgressDialog(Context context, String title, String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        // Not cancelable, so the dialog stays until dismissProgressDialog runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // The field is cleared even when the dialog was not showing, so a hidden dialog is also
        // dropped.
        progressDialog = null;
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
