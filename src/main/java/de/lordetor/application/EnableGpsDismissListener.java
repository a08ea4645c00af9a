/*
 * Dismiss callback that clears the application's enableGpsDialog reference whenever the dialog
 * closes, however it was closed.
 */
package de.lordetor.application;

import android.content.DialogInterface;

public class EnableGpsDismissListener implements DialogInterface.OnDismissListener {

    public final LordetorApplication lordetorApplication;

    public EnableGpsDismissListener(LordetorApplication lordetorApplication) {
        this.lordetorApplication = lordetorApplication;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.lordetorApplication.enableGpsDialog = null;
    }
}
