/*
 * Click handler that opens the system location settings screen and then dismisses the enable-GPS
 * dialog and clears its reference on the application.
 */
package de.lordetor.application;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import de.lordetor.activity.BaseActivity;

public class EnableGpsSettingsClickListener implements View.OnClickListener {

    public final LordetorApplication lordetorApplication;

    public EnableGpsSettingsClickListener(LordetorApplication lordetorApplication) {
        this.lordetorApplication = lordetorApplication;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The screen is launched from the static BaseActivity.instance, so an activity instance
        // must be set when the button is clicked.
        BaseActivity.instance.startActivity(intent);

        this.lordetorApplication.dismissDialog(this.lordetorApplication.enableGpsDialog);
        this.lordetorApplication.enableGpsDialog = null;
    }
}
