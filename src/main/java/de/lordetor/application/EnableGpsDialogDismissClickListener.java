/*
 * Click handler that dismisses the application's enable-GPS dialog and then clears the
 * application's reference to it.
 */
package de.lordetor.application;

import android.view.View;

public class EnableGpsDialogDismissClickListener implements View.OnClickListener {

    public final LordetorApplication lordetorApplication;

    public EnableGpsDialogDismissClickListener(LordetorApplication lordetorApplication) {
        this.lordetorApplication = lordetorApplication;
    }

    @Override
    public void onClick(View v) {
        this.lordetorApplication.dismissDialog(this.lordetorApplication.enableGpsDialog);
        // Nulling the field after dismissal means the application no longer points at a closed
        // dialog.
        this.lordetorApplication.enableGpsDialog = null;
    }
}
