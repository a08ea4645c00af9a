package de.lordetor.panel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.preference.R$id;
import androidx.preference.R$id$$ExternalSyntheticOutline1;
import androidx.preference.R$string;

import de.lordetor.application.LordetorApplication;
import de.lordetor.common.BackgroundInfoHolder;
import de.lordetor.common.ConfirmStateHolder;
import de.lordetor.common.Constants;
import de.lordetor.common.GPSStatusHolder;
import de.lordetor.common.InternetReachability;
import de.lordetor.common.LocationHolder;
import de.lordetor.common.OptionsHolder;
import de.lordetor.common.ViewElementsHolder;
import de.lordetor.location.Lordetor;
import de.lordetor.location.LordetorGPSListener;
import de.lordetor.location.Coordinate;
import de.lordetor.location.LastLordetor;
import de.lordetor.logging.L;
import de.lordetor.notification.WarningNotificationHelper;
import de.lordetor.plus.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MultiSizePanel extends AbstractMultiSizePanel {

    public TextView panelNextCamNameTV;

    public TableRow panelConfirmTR;

    public TableRow panelMainTR;

    public TableRow panelStreetTR;

    public ImageView panelgfxStatusIV;

    public TextView distance1TV;
    public TextView distance2TV;
    public TextView distance3TV;
    public TextView distance4TV;
    public TextView distance5TV;

    public TextView kmhmphTV;
    public TextView speedTV;

    public ImageButton contributeIB;

    public boolean lordetorActive = false;

    public Timer reportButtonTimer;
    public CheckSpeedTask checkSpeedTask;
    public Location mLocation = null;

    public LastLordetor lastLordetorForConfirmView;

    public MultiSizePanel(Context context) {
        super(context);

        // The first of the three checks that passes picks the layout. When none passes, the medium
        // layout is used. Every view bound below must exist in all three layouts.
        if (R$id$$ExternalSyntheticOutline1.m("SMALL")) {
            // app panel small
            View.inflate(getContext(), R.layout.panelsmall, this);

        } else if (R$id$$ExternalSyntheticOutline1.m("MEDIUM")) {
            // app panel medium
            View.inflate(getContext(), R.layout.panelmedium, this);
        } else if (R$id$$ExternalSyntheticOutline1.m("LARGE")) {
            // app panel large
            View.inflate(getContext(), R.layout.panellarge, this);
        } else {
            // default size
            View.inflate(getContext(), R.layout.panelmedium, this);
        }

        // bindings
        super.init();

        // bindings direct
        panelConfirmTR = (TableRow) findViewById(R.id.panelConfirmTR);
        // These lookups need the inflate above, since findViewById finds only views already in
        // this hierarchy.
        panelMainTR = (TableRow) findViewById(R.id.panelMainTR);
        panelStreetTR = (TableRow)findViewById(R.id.panelStreetTR);
        panelNextCamNameTV = (TextView) findViewById(R.id.panelNextCamName);
        panelNextCamNameTV.setText("");
        panelgfxStatusIV = (ImageView) findViewById(R.id.panelgfxStatusIV);
        distance1TV = (TextView) findViewById(R.id.distance1TV);
        distance2TV = (TextView) findViewById(R.id.distance2TV);
        distance3TV = (TextView) findViewById(R.id.distance3TV);
        distance4TV = (TextView) findViewById(R.id.distance4TV);
        distance5TV = (TextView) findViewById(R.id.distance5TV);
        kmhmphTV = (TextView) findViewById(R.id.kmhmphTV);
        speedTV = (TextView) findViewById(R.id.speedTV);
        contributeIB = (ImageButton) findViewById(R.id.contributeIB);

        // initial load

        // start with zero speed
        speedTV.setText("0");

        // A speed display of 0 selects km/h; every other value selects mph, here and in
        // updateWithNewLocation.
        if (OptionsHolder.getInstance().getSpeedDisplay() == 0) {
            kmhmphTV.setText(getContext().getString(R.string.speedKMH));

        } else {
            kmhmphTV.setText(getContext().getString(R.string.speedMPH));
        }

        // hide the distance bars because we don't have an initial location
        hideDistanceBars();

        // check if contribute button should be enabled or disabled
        if (OptionsHolder.getInstance().reportButtonAvailable) {
            contributeIB.setImageDrawable(getEnabledContributeButton());
            contributeIB.setClickable(true);
        } else {
            contributeIB.setImageDrawable(getDisabledContributeButton());
            contributeIB.setClickable(false);
        }

        // if set "contributeWhenNotMoving" the contribute button should always be enabled
        if (OptionsHolder.getInstance().contributeWhenNotMoving) {
            // This must come after the availability check, so the button stays clickable even
            // while it shows the disabled image.
            contributeIB.setClickable(true);
        }

        // confirm view activity
        if (ConfirmStateHolder.instance.inConfirmMode) {
            showConfirmView();
        }

        // show last GPS status
        if (GPSStatusHolder.getInstance().lastGPSStatus != LordetorGPSListener.MyGpsStatus.GPS_PLUS) {

            if (GPSStatusHolder.getInstance().lastGPSStatus == LordetorGPSListener.MyGpsStatus.GPS_MINUS) {

                if (R$id$$ExternalSyntheticOutline1.m("MEDIUM")) {
                    panelgfxStatusIV.setImageResource(R.drawable.panel_medium_gps);
                } else if (R$id$$ExternalSyntheticOutline1.m("LARGE")) {
                    panelgfxStatusIV.setImageResource(R.drawable.panel_large_gps);
                } else if (R$id$$ExternalSyntheticOutline1.m("SMALL")) {
                    panelgfxStatusIV.setImageResource(R.drawable.panel_small_gps);
                }

            } else if (GPSStatusHolder.getInstance().lastGPSStatus == LordetorGPSListener.MyGpsStatus.GPS_MINUS_MINUS) {

                if (R$id$$ExternalSyntheticOutline1.m("MEDIUM")) {
                    panelgfxStatusIV.setImageResource(R.drawable.panel_medium_gps);
                } else if (R$id$$ExternalSyntheticOutline1.m("LARGE")) {
                    panelgfxStatusIV.setImageResource(R.drawable.panel_large_gps);
                } else if (R$id$$ExternalSyntheticOutline1.m("SMALL")) {
                    panelgfxStatusIV.setImageResource(R.drawable.panel_small_gps);
                }
            }
        }

        // set correct no warning graphic because the
        // "GPSStatus" updater method will be never
        // called because we had the last status already
        updateNoWarningGraphic(GPSStatusHolder.getInstance().lastGPSStatus);

        // if we lost the panel there may be a location
        // (the location listeners are still alive)
        Location location = LocationHolder.getInstance().getLocation();

        // With no stored location the distance bars stay hidden and the speed stays at 0.
        if (location != null) {
            updateWithNewLocation(location);
        }

        // if the panel is started directly the contribute button is disabled
        // at start so we have to check it when the activity starts
        if (BackgroundInfoHolder.getInstance().panelStartedDirectly) {
            // The speed check is scheduled only for a directly started panel, after 1000 ms and
            // then every 1000 ms. stopTimers cancels it.
            reportButtonTimer = new Timer();
            checkSpeedTask = new CheckSpeedTask();
            reportButtonTimer.schedule(checkSpeedTask, 1000L, 1000L);
        }
    }

    @Override
    public void disableContributeButton() {
        contributeIB.setImageDrawable(getDisabledContributeButton());

        // if the "contributeWhenNotMoving" option is activated
        // the button should be always be clickable
        if (OptionsHolder.getInstance().contributeWhenNotMoving) {
            // With contributeWhenNotMoving the image switches to disabled, but clicks are still
            // accepted.
            contributeIB.setClickable(true);
        } else {
            contributeIB.setClickable(false);
        }
    }

    @Override
    public void enableContributeButton() {
        contributeIB.setImageDrawable(getEnabledContributeButton());
        contributeIB.setClickable(true);
    }

    @Override
    public void hideConfirmView() {
        super.hideConfirmView();

        // show the LordetorApplication panel
        panelConfirmTR.setVisibility(GONE);
        panelMainTR.setVisibility(VISIBLE);

        // With an active warning the bars come back. Otherwise the name, notification and bars are
        // cleared, as in the no-warning branch of updateWithNewLocation.
        if (!lordetorActive) {
            // no mobile or fix camera is near
            panelNextCamNameTV.setText("");

            // cancel the warning notifications here,
            // or the user clicks on the notification,
            // confirms it and the panel disappears,
            // but the notification is still there
            WarningNotificationHelper.getInstance().removeNotification();

            hideDistanceBars();
        } else {
            showDistanceBars();
        }


        // LordetorApplication panel street row
        panelStreetTR.setVisibility(VISIBLE);
    }

    @Override
    public void hideDistanceBars() {
        // hide the distance bars
        distance1TV.setVisibility(View.INVISIBLE);
        distance2TV.setVisibility(View.INVISIBLE);
        distance3TV.setVisibility(View.INVISIBLE);
        distance4TV.setVisibility(View.INVISIBLE);
        distance5TV.setVisibility(View.INVISIBLE);
    }

    @Override
    public void internetIsAvailable() {
        // Only a change of state posts a redraw, so repeated reports of the same reachability do
        // nothing.
        if (lastInternetAvailableState == false) {
            lastInternetAvailableState = true;

            viewHandler.post(new Runnable() {

                @Override
                public void run() {

                    updateNoWarningGraphic(GPSStatusHolder.getInstance().lastGPSStatus);
                }
            });
        }
    }

    @Override
    public void internetIsNotAvailable() {
        if (lastInternetAvailableState == true) {
            lastInternetAvailableState = false;

            viewHandler.post(new Runnable() {

                @Override
                public void run() {

                    updateNoWarningGraphic(GPSStatusHolder.getInstance().lastGPSStatus);
                }
            });
        }
    }

    @Override
    public void setSpeedToZero() {
        // The text is reset only while the speed field is visible.
        viewHandler.post(new Runnable() {

            @Override
            public void run() {

                if (speedTV.getVisibility() == View.VISIBLE) {
                    speedTV.setText("0");
                }
            }
        });
    }

    @Override
    public void showConfirmView() {
        super.showConfirmView();

        // show the LordetorApplication confirm panel
        panelConfirmTR.setVisibility(VISIBLE);
        panelMainTR.setVisibility(GONE);

        // LordetorApplication panel street row
        panelStreetTR.setVisibility(GONE);
    }

    public final void showDistanceBars() {
        // show the distance bars
        distance1TV.setVisibility(View.VISIBLE);
        distance2TV.setVisibility(View.VISIBLE);
        distance3TV.setVisibility(View.VISIBLE);
        distance4TV.setVisibility(View.VISIBLE);
        distance5TV.setVisibility(View.VISIBLE);
    }

    /**
     * Stop all timers.
     */
    @Override
    public void stopTimers() {
        super.stopTimers();

        // checkSpeedTask is cancelled but kept. reportButtonTimer is set to null, so the task's
        // own null check skips it.
        if (checkSpeedTask != null) {
            checkSpeedTask.cancel();
        }
        if (reportButtonTimer != null) {
            reportButtonTimer.cancel();
            reportButtonTimer = null;
        }
    }

    @Override
    public void updateGPSFix(final LordetorGPSListener.MyGpsStatus fixAcquired) {

        // GPS_MINUS only clears lordetorActive and keeps notifications and bars. GPS_MINUS_MINUS
        // also zeroes the speed, removes notifications and hides the panel. Any other status only
        // updates the graphic.
        viewHandler.post(new Runnable() {

            @Override
            public void run() {

                // fix found
                if (fixAcquired == LordetorGPSListener.MyGpsStatus.GPS_PLUS) {
                    // no warning is coming
                    if (!lordetorActive) {
                        // no mobile or fix camera is near
                        panelNextCamNameTV.setText("");

                        // cancel the warning notifications here,
                        // or the user clicks on the notification,
                        // confirms it and the panel disappears,
                        // but the notification is still there
                        WarningNotificationHelper.getInstance().removeNotification();

                        hideDistanceBars();
                    }
                    // fix not available temporary
                } else if (fixAcquired == LordetorGPSListener.MyGpsStatus.GPS_MINUS) {
                    // Clearing lordetorActive here lets the updateNoWarningGraphic call at the end
                    // draw the no-warning image in place of the last warning image.
                    lordetorActive = false;
                    // notification don't have to be removed, they can be "stacked" if they are valid

                    // fix not found
                } else if (fixAcquired == LordetorGPSListener.MyGpsStatus.GPS_MINUS_MINUS) {
                    // close current lordetor warning
                    lordetorActive = false;
                    speedTV.setText("0");
                    panelNextCamNameTV.setText("");

                    // cancel the warning and following notifications,
                    // they are no longer valid after fix loss
                    WarningNotificationHelper.getInstance().removeNotification();

                    hideDistanceBars();
                    hideSectionControl();
                    PanelHelper.hidePanel();
                }

                // local status only
                // so set the no fix of warning graphics
                updateNoWarningGraphic(fixAcquired);
            }
        });
    }

    /**
     * Sets the correct warning graphic. If a fix was get the gfx should be shown, else
     * the GPS logo should be shown.
     *
     * @param fixAcquired The current GPS status.
     */
    public final void updateNoWarningGraphic(LordetorGPSListener.MyGpsStatus fixAcquired) {
        // While a warning is active, the status image belongs to the warning, and this method
        // changes nothing, including the star icon.
        if (!lordetorActive) {
            // no camera warning active
            // so remove filter
            panelgfxStatusIV.clearColorFilter();

            // Default star icon
            starIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_0_3_vertical));

            // no fix available
            if (fixAcquired == LordetorGPSListener.MyGpsStatus.GPS_MINUS_MINUS) {

                // show the gfx that the GPS fix is lost
                if (R$id$$ExternalSyntheticOutline1.m("LARGE")) {
                    panelgfxStatusIV.setImageDrawable(getResources().getDrawable(R.drawable.panel_large_gps));
                } else if (R$id$$ExternalSyntheticOutline1.m("MEDIUM")) {
                    panelgfxStatusIV.setImageDrawable(getResources().getDrawable(R.drawable.panel_medium_gps));
                } else if (R$id$$ExternalSyntheticOutline1.m("SMALL")) {
                    panelgfxStatusIV.setImageDrawable(getResources().getDrawable(R.drawable.panel_small_gps));
                }

                // fix available
            } else {
                // set logo depending on the selected choice

                // if user has it's own image, this have a higher priority
                if (OptionsHolder.getInstance().getNoWarningGraphic() == 2) {
                    // Value 2 loads the app file "no_warning.graphic". When it loads, neither
                    // check below matches, so the custom image stays.
                    FileInputStream fis = null;
                    boolean errorHappened = false;

                    try {
                        fis = LordetorApplication.getInstance().openFileInput("no_warning.graphic");
                        panelgfxStatusIV.setImageDrawable(Drawable.createFromStream(fis, null));
                    } catch (Exception e) {
                        L.e("Set 'no_warning.graphic' from sdcard to panelgfxStatusIV failed: ", e);
                        errorHappened = true;
                    } catch (OutOfMemoryError e) {
                        L.e("Set 'no_warning.graphic' from sdcard to panelgfxStatusIV failed: ", e);
                        errorHappened = true;
                    }
                    // On failure the option is reset to 0 with apply(), which writes in the
                    // background. The image shown in this pass is whatever the checks below set.
                    if (errorHappened) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance()).edit();

                        // graphic is not available anymore, switch this option back to the default graphic
                        editor.putInt("noWarningGraphic", 0);

                        editor.apply();
                    }

                    // The stream is closed on success and on failure. An IOException on close is
                    // ignored because nothing more is read from it.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                        }
                    }
                }

                if (OptionsHolder.getInstance().getNoWarningGraphic() == 0) {
                    // distance icon (default)

                    if (R$id$$ExternalSyntheticOutline1.m("LARGE")) {
                        panelgfxStatusIV.setImageDrawable(getResources().getDrawable(R.drawable.panel_large_distance_icon));
                    } else if (R$id$$ExternalSyntheticOutline1.m("MEDIUM")) {
                        panelgfxStatusIV.setImageDrawable(getResources().getDrawable(R.drawable.panel_medium_distance_icon));
                    } else if (R$id$$ExternalSyntheticOutline1.m("SMALL")) {
                        panelgfxStatusIV.setImageDrawable(getResources().getDrawable(R.drawable.panel_small_distance_icon));
                    }

                    // Only the default icon is grayed, when the app is set offline or no network
                    // is reachable. The smiley is never grayed.
                    if (!OptionsHolder.getInstance().isOnline() || !InternetReachability.getInstance().isNetworkAvailable()) {
                        // gray the image if the app is not active
                        panelgfxStatusIV.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
                    }

                } else if (OptionsHolder.getInstance().getNoWarningGraphic() == 1) {
                    // happy face icon

                    if (R$id$$ExternalSyntheticOutline1.m("LARGE")) {
                        panelgfxStatusIV.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_smiley_large));

                    } else if (R$id$$ExternalSyntheticOutline1.m("MEDIUM")) {
                        panelgfxStatusIV.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_smiley_medium));

                    } else if (R$id$$ExternalSyntheticOutline1.m("SMALL")) {
                        panelgfxStatusIV.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_smiley_small));
                    }
                }
            }
        }
    }

    @Override
    public void updateWithNewLocation(final Location location) {
        // we need the actual location in the timertask
        mLocation = location;
        // The unit label is rewritten on every update so a changed speed display option shows on
        // the next fix.
        if (OptionsHolder.getInstance().getSpeedDisplay() == 0) {
            kmhmphTV.setText(getContext().getString(R.string.speedKMH));

            // getSpeed() is in metres per second. The result is shown as a whole number without a
            // thousands separator.
            speedTV.setText(Constants.dfSpeed0DigitNoThousandSeperator.format(location.getSpeed() * Constants.METERS_PER_SECOND_2_KILOMETER_PER_HOUR));
        } else {
            kmhmphTV.setText(getContext().getString(R.string.speedMPH));

            speedTV.setText(Constants.dfSpeed0DigitNoThousandSeperator.format(location.getSpeed() * Constants.METERS_PER_SECOND_2_MILES_PER_HOUR));
        }

        final List<Lordetor> lordetorList = R$string.calculateLordetorInTargetArea(location, new Coordinate(location.getLongitude(), location.getLatitude()), mobileDistance, fixedDistance, angle, lordetorDB, miscDB);


        // if a section control starts get the next one here and activate the timer(reset)
        if (lordetorList.size() > 0 && !lordetorList.get(0).isSectionControlStart()) {
            if (lastLordetor != null && lastLordetor.isSectionControlStart()) {
                startSectionControlTimer();
            }
        }

        // Only the first list entry is checked. An empty list, or a first entry beyond
        // minimumDistanceForWarning, takes the no-warning branch.
        if (lordetorList.size() > 0 && lordetorList.get(0).getRoundedDistanceAsMetres() <= minimumDistanceForWarning) {
            // make panel visible and show warning

            viewHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
            					/*
                                 * Set section control graphic.
            					 */

                        Lordetor currentLordetor;

                        currentLordetor = lordetorList.get(0);

                        // A section control start or end shows the section layout and hides the
                        // star icon. Any other camera hides the section layout.
                        if (currentLordetor.isSectionControlStart() || currentLordetor.isSectionControlEnd()) {
                            sectionControlLayout.setVisibility(VISIBLE);
                            starIV.setVisibility(View.GONE);
                        } else {
                            hideSectionControl();
                        }

							/*
                             * Set stars into star graphic.
							 */

                        // only make the panel visible if a warning occurrences, this saves the pocket
                        if (currentLordetor.getRoundedDistanceAsMetres() <= OPTICAL_FIRST_WARNING_IN_METERS) {
                            // If the panel is set to show only if a warning occur make it visible
                            if (BackgroundInfoHolder.getInstance().isShowPanelInCaseOfWarningOnly()) {
                                // shows the panel
                                LordetorApplication.getInstance().unhidePanel();
                            }

                            // Show stars if exists
                            if (currentLordetor.stars == 1) {
                                // Star counts other than 1, 2 or 3 show the zero-star icon. Stars
                                // are only set inside the first optical threshold; farther out the
                                // icon set by updateNoWarningGraphic stays.
                                starIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_1_3_vertical));
                            } else if (currentLordetor.stars == 2) {
                                starIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_2_3_vertical));
                            } else if (currentLordetor.stars == 3) {
                                starIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_3_3_vertical));
                            } else {
                                starIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_0_3_vertical));
                            }
                        }

						/*
                         * Show confirmation of a mobile speedcamera. This is done only
						 * if the panel was started directly and the last warning was a
						 * mobile camera that can be shown for feedback.
						 */

                        if (
                            // the panel was started directly
                                BackgroundInfoHolder.getInstance().panelStartedDirectly
                                        // we have found a lordetor
                                        && lastLordetor != null
                                        // the lordetor is not an unknown lordetor
                                        && lastLordetor.type != -1
                                        // we found a mobile lordetor
                                        && lastLordetor.mobile
                                        // the confirm view is not blocked
                                        && !confirmBlocking
                                        // we don't show the feedback of the same lordetor again
                                        && currentLordetor.id != lastLordetor.id
                                        // we have a mobile or fix danger camera
                                        && currentLordetor.isDanger()
                                        // we show the overlay only for lordetor in between the distance
                                        && lastLordetor.canBeShownForFeedback) {

                            // if the blocking is NOT set remember
                            // the current lordetor to report it for valid or not
                            lastLordetorForConfirmView = lastLordetor;
                            PanelLastLordetorToConfirmHolder.instance.lastLordetorForConfirmView = lastLordetorForConfirmView;

                            // shows the panel in confirm view to report the mobile
                            // as valid or if the speedcamera is no longer valid
                            showConfirmView();

                            // Returning here keeps the previous lastLordetor and skips the street
                            // name, bars and warning image for this pass. The conditions need a
                            // known-type mobile previous camera with canBeShownForFeedback set and
                            // a different current danger camera, so this fires only when a new
                            // camera follows a mobile one that was passed close by.
                            return;
                        }

                        // On the first warning after none, the sound, vibration and notification
                        // counters start from zero for this camera id. The confirm view is hidden
                        // unless confirmBlocking holds it.
                        if (lastLordetor == null) {
                            // if the "lastLordetor" is initial null, set it here

                            // make a shallow copy here, or the information will override
                            // in the next step and we lose the information we
                            // need for the confirm view
                            lastLordetor = new LastLordetor(currentLordetor);

                            // set the distance to zero because we start in the app a warning
                            OptionsHolder.getInstance().setLastDistancePerSoundReported(currentLordetor.id, 0);

                            // reset here the vibration counter for the next different camera
                            OptionsHolder.getInstance().lastDistancePerVibrationReported = 0;

                            // reset here the notification counter for the next different camera
                            OptionsHolder.getInstance().lastDistancePerNotificationReported = 0;

                            if (!confirmBlocking) {
                                hideConfirmView();
                            }
                        } else {
                            // lastLordetor exists

                            // the lordetor is a new one
                            if (currentLordetor.id != lastLordetor.id) {
                                // if the blocking is NOT set the confirm view
                                // with the last warning can be hidden

                                // make a shallow copy here, or the information will override
                                // in the next step and we lose the information we
                                // need for the confirm view
                                lastLordetor = new LastLordetor(currentLordetor);

                                // set the distance to zero because we start a new warning
                                OptionsHolder.getInstance().setLastDistancePerSoundReported(currentLordetor.id, 0);

                                // reset here the vibration counter for the new
                                // different warning
                                OptionsHolder.getInstance().lastDistancePerVibrationReported = 0;

                                // reset here the notification counter for the new
                                // different warning
                                OptionsHolder.getInstance().lastDistancePerNotificationReported = 0;

                                // the confirm view is NOT blocked so we can
                                // hide the report option and show the panel
                                // for the current lordetor warning
                                if (!confirmBlocking) {
                                    // hide the confirm view separately
                                    // because we show here a warning instead
                                    hideConfirmView();
                                }
                            }
                        }

                        // set the warning layer
                        panelNextCamNameTV.setText(currentLordetor.getStreet());

                        // Each range lies between two adjacent thresholds and turns one more bar
                        // red than the range before. A distance at or below the fifth threshold
                        // that missed the range above gets all five red. A distance matching no
                        // range keeps all five green.
                        if (currentLordetor.getRoundedDistanceAsMetres() <= OPTICAL_SECOND_WARNING_IN_METERS && currentLordetor.getRoundedDistanceAsMetres() > OPTICAL_THIRD_WARNING_IN_METERS) {
                            distance1TV.setBackgroundDrawable(getRedDistanceBar());
                            distance2TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance3TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance4TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance5TV.setBackgroundDrawable(getGreenDistanceBar());
                        } else if (currentLordetor.getRoundedDistanceAsMetres() <= OPTICAL_THIRD_WARNING_IN_METERS && currentLordetor.getRoundedDistanceAsMetres() > OPTICAL_FOURTH_WARNING_IN_METERS) {
                            distance1TV.setBackgroundDrawable(getRedDistanceBar());
                            distance2TV.setBackgroundDrawable(getRedDistanceBar());
                            distance3TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance4TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance5TV.setBackgroundDrawable(getGreenDistanceBar());
                        } else if (currentLordetor.getRoundedDistanceAsMetres() <= OPTICAL_FOURTH_WARNING_IN_METERS && currentLordetor.getRoundedDistanceAsMetres() > OPTICAL_FIFTH_WARNING_IN_METERS) {
                            distance1TV.setBackgroundDrawable(getRedDistanceBar());
                            distance2TV.setBackgroundDrawable(getRedDistanceBar());
                            distance3TV.setBackgroundDrawable(getRedDistanceBar());
                            distance4TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance5TV.setBackgroundDrawable(getGreenDistanceBar());
                        } else if (currentLordetor.getRoundedDistanceAsMetres() <= OPTICAL_FIFTH_WARNING_IN_METERS && currentLordetor.getRoundedDistanceAsMetres() > OPTICAL_SIXTH_WARNING_IN_METERS) {
                            distance1TV.setBackgroundDrawable(getRedDistanceBar());
                            distance2TV.setBackgroundDrawable(getRedDistanceBar());
                            distance3TV.setBackgroundDrawable(getRedDistanceBar());
                            distance4TV.setBackgroundDrawable(getRedDistanceBar());
                            distance5TV.setBackgroundDrawable(getGreenDistanceBar());
                        } else if (currentLordetor.getRoundedDistanceAsMetres() <= OPTICAL_FIFTH_WARNING_IN_METERS) {
                            distance1TV.setBackgroundDrawable(getRedDistanceBar());
                            distance2TV.setBackgroundDrawable(getRedDistanceBar());
                            distance3TV.setBackgroundDrawable(getRedDistanceBar());
                            distance4TV.setBackgroundDrawable(getRedDistanceBar());
                            distance5TV.setBackgroundDrawable(getRedDistanceBar());
                        } else {
                            distance1TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance2TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance3TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance4TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance5TV.setBackgroundDrawable(getGreenDistanceBar());
                        }

                        // shows the panel items like bars and street
                        // name
                        showDistanceBars();

                        // we have found a camera so remove the filter
                        panelgfxStatusIV.clearColorFilter();

                        // set a warning image
                        panelgfxStatusIV.setImageDrawable(R$id.getLordetorImageForPanel(currentLordetor, getContext()));

                        // we remember the last location category, needed for
                        // confirmation speed cameras
                        if (BackgroundInfoHolder.getInstance().panelStartedDirectly) {
                            // Only a mobile camera inside the first optical threshold, and within
                            // the feedback distance by the Vincenty distance to its coordinates,
                            // becomes a feedback candidate.
                            if (currentLordetor.mobile && currentLordetor.getRoundedDistanceAsMetres() <= OPTICAL_FIRST_WARNING_IN_METERS) {
                                double distanceKilometer = R$string.getDistanceVincenty(location.getLatitude(), location.getLongitude(), currentLordetor.lati, currentLordetor.longi);

                                // The constant is divided by 1000.0 so it is compared in
                                // kilometres with distanceKilometer; 250 metres become 0.25. This
                                // file only ever sets the flag to true.
                                if (distanceKilometer <= SHOW_FEEDBACK_MIN_DISTANCE_IN_METERS / 1000.0) {

                                    lastLordetor.canBeShownForFeedback = true;
                                }
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        // An OutOfMemoryError while drawing is caught so it ends only this pass;
                        // lordetorActive stays set.
                        L.e("OutOfMemoryError during updateWithNewLocation#viewHandler.post", e);
                    }
                }
            });

            // lordetorActive is set right after posting, before the Runnable runs, so any
            // updateNoWarningGraphic call in between already sees an active warning and leaves the
            // warning image alone.
            lordetorActive = true;
        } else {
            if (BackgroundInfoHolder.getInstance().panelStartedDirectly) {

                        /*
						 * Check if a mobile camera was near and show the confirm view
						 * for it.
						 */

                if (lastLordetor != null
                        // the lordetor is not an unknown lordetor
                        && lastLordetor.type != -1
                        // we found a mobile lordetor
                        && lastLordetor.mobile
                        // the confirm view is not blocked
                        && !confirmBlocking
                        // we show the overlay only for cameras in between the distance
                        && lastLordetor.canBeShownForFeedback) {
                    lastLordetorForConfirmView = lastLordetor;
                    PanelLastLordetorToConfirmHolder.instance.lastLordetorForConfirmView = lastLordetorForConfirmView;

                    showConfirmView();
                    // Returning keeps lastLordetor and lordetorActive as they were and leaves the
                    // panel visible. The no-warning cleanup below runs only on a later update
                    // where one of these conditions is false.
                    return;
                }
            }
            hideDistanceBars();

            // no fix camera or mobile camera is near
            panelNextCamNameTV.setText("");

            // cancel the warning notifications here,
            // or the user clicks on the notification,
            // confirms it and the panel disappears,
            // but the notification is still there
            WarningNotificationHelper.getInstance().removeNotification();

            // The section control layout is hidden only when the last camera was a section control
            // end. After a start it stays up for the running section.
            if (lastLordetor != null) {
                // Check if current lordetor is a section control
                if (lastLordetor.isSectionControlEnd()) {
                    hideSectionControl();
                }
            }

            // Clearing lastLordetor makes the next warning take the null branch, which resets the
            // sound, vibration and notification counters.
            lastLordetor = null;

            lordetorActive = false;

            // This is called after lordetorActive is cleared, because updateNoWarningGraphic draws
            // nothing while a warning is active.
            updateNoWarningGraphic(GPSStatusHolder.getInstance().lastGPSStatus);

            // With confirmBlocking set, the panel stays visible so a pending confirmation is not
            // hidden.
            if (!confirmBlocking) {
                PanelHelper.hidePanel();
            }
        }
    }

    /**
     * Task to check the current user speed.
     */
    public class CheckSpeedTask extends TimerTask {

        /**
         * Task main code, TimerTask schedules this run() at regular intervals.
         * This checks if a user currently is moving. If so, report button will be
         * enabled.
         */
        @Override
        public void run() {

            // The check runs in a Runnable posted to viewHandler, so mLocation is read and the
            // button changed on the handler's thread, not the Timer thread. The counter lives in
            // ViewElementsHolder, so its value carries over to a new panel instance.
            viewHandler.post(new Runnable() {

                @Override
                public void run() {

                    // at least 3 successful checks mean we are moving
                    if (ViewElementsHolder.getInstance().speedCountSuccess < 3) {
                        // check if we are moving
                        if ((mLocation != null) && (mLocation.getSpeed() * Constants.METERS_PER_SECOND_2_KILOMETER_PER_HOUR > 10)) {
                            // Each tick above 10 in the converted unit adds one. Any other tick,
                            // including one with no location yet, takes one away but never below
                            // zero. Starting from 0 with ticks at 1, 2, 3 and 4 seconds, three
                            // moving ticks reach 3 and the fourth enables the button, so the
                            // earliest enable is about 4 seconds after scheduling.
                            ViewElementsHolder.getInstance().incSpeedCountSuccessByOne();
                        } else {
                            if (ViewElementsHolder.getInstance().speedCountSuccess > 0) {
                                ViewElementsHolder.getInstance().decSpeedCountSuccessByOne();
                            }
                        }

                        // check is speed is good for three times so a
                        // contribution is perhaps okay or not
                    } else {
                        // Both the timer and the task are cancelled so no further ticks are
                        // scheduled once the button is available.
                        OptionsHolder.getInstance().setReportButtonAvailable(true);

                        if (reportButtonTimer != null) {
                            reportButtonTimer.cancel();
                        }
                        if (checkSpeedTask != null) {
                            checkSpeedTask.cancel();
                        }
                    }
                }
            });
        }
    }
}
