/*
 * Opens a GPS information dialog when the main screen is clicked, unless the shared GPS status
 * holder last reported GPS_PLUS. The dialog is stored in MainScreen's gpsInfoDialog field and
 * shown. It is then filled right away through updateGPSInfoDialog, using the screen's current
 * location and error count.
 */
package de.lordetor.activity;

import android.view.LayoutInflater;
import android.view.View;

import de.lordetor.common.GPSStatusHolder;
import de.lordetor.dialog.LordetorAlertDialog;
import de.lordetor.location.LordetorGPSListener;
import de.lordetor.plus.R;

public class MainScreen$7 implements View.OnClickListener {
    public final MainScreen mainScreen;

    public MainScreen$7(final MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    @Override
    public void onClick(final View v) {
        final GPSStatusHolder shader = GPSStatusHolder.getInstance();

        // With the status GPS_PLUS the click does nothing, and no dialog is built.
        if (shader.lastGPSStatus == LordetorGPSListener.MyGpsStatus.GPS_PLUS) {
            return;
        }

        final LayoutInflater inflater = mainScreen.getLayoutInflater();
        // The gps_info layout is inflated without a parent and becomes the dialog's custom
        // content.
        final View layout = inflater.inflate(R.layout.gps_info, null);

        mainScreen.gpsInfoDialog = new LordetorAlertDialog(mainScreen);
        mainScreen.gpsInfoDialog.cancelableOnTouchOutside = false;
        mainScreen.gpsInfoDialog.title = mainScreen.getString(R.string.gpsInfos);
        mainScreen.gpsInfoDialog.customView = layout;
        mainScreen.gpsInfoDialog.positiveText = mainScreen.getString(R.string.close);
        // The close button's listener is given this click handler rather than the screen itself.
        mainScreen.gpsInfoDialog.mPositiveClickListener = new MainScreen$7$1(this);
        mainScreen.gpsInfoDialog.show();

        mainScreen.updateGPSInfoDialog(mainScreen.mLocation, mainScreen.errorCount, null);
    }
}
