/*
 * Drives a portrait overlay panel, in one of three layout sizes, that shows speed, a status
 * graphic, the street name and five distance bars for the nearest Lordetor returned for each
 * location fix. updateWithNewLocation is the main path: it updates the speed, picks the first
 * Lordetor in range, fills in the bars and image, and clears everything once nothing is within
 * warning distance. updateGPSFix, the internet callbacks and the confirm-view methods adjust the
 * same rows. They share the lordetorActive flag, which tells them whether a warning image is on
 * screen and must not be replaced. When the panel was started directly, a one-second timer task
 * enables the report button after enough fast readings.
 */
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
import de.lordetor.util.Common;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MultiSizePanelPortrait extends AbstractMultiSizePanel {
	
    /**
     * Copy of the last warned mobile Lordetor, handed to PanelLastLordetorToConfirmHolder whenever
     * the confirm view is opened for feedback.
     */
    public LastLordetor lastLordetorForConfirmView;

    /**
     * Five bars that fill red from the first one as the distance to the current Lordetor shrinks;
     * updateWithNewLocation sets their backgrounds and showDistanceBars/hideDistanceBars their
     * visibility.
     */
    public TextView distance1TV;
    public TextView distance2TV;
    public TextView distance3TV;
    public TextView distance4TV;
    public TextView distance5TV;
    public TextView kmhmphTV;
    public TextView speedTV;
    public ImageButton contributeIB;
    public TableRow panelgfxStatusTR;

    public ImageView panelgfxStatusIV;

    public TableRow panelConfirmPostiveTR;
    public TableRow panelConfirmNegativeTR;
    public TableRow panelStreetTR;
    public TableRow panelDistanceTR;
    public TextView panelNextCamNameTV;
	
	/**
	 * Street text last written by setStreetInfoText, used to skip redundant updates.
	 */
	public String lastStreetName = "";

	/**
	 * Created only when the panel was started directly; runs checkSpeedTask once per second and is
	 * cancelled by stopTimers or by the task itself.
	 */
	public Timer reportButtonTimer;

    /**
     * Latest fix, written by updateWithNewLocation and read by CheckSpeedTask on each tick.
     */
    public Location mLocation = null;

    public CheckSpeedTask checkSpeedTask;

    /**
     * True while a Lordetor is within warning distance and its image occupies panelgfxStatusIV;
     * set in updateWithNewLocation and cleared there, in updateGPSFix and in the constructor when
     * GPS is not GPS_PLUS.
     */
    public boolean lordetorActive = false;
	
	public MultiSizePanelPortrait(Context context) {
		super(context);
		
		// The layout must be inflated before the findViewById calls below, which read the views
		// from it; a panelMaxSize other than these three values inflates nothing.
		if(OptionsHolder.getInstance().panelMaxSize.equals("PORTRAITSMALL")) {
			inflate(getContext(), R.layout.panelportraitsmall, this);
		} else if(OptionsHolder.getInstance().panelMaxSize.equals("PORTRAITMEDIUM")) {
			inflate(getContext(), R.layout.panelportraitmedium, this);
		} else if(OptionsHolder.getInstance().panelMaxSize.equals("PORTRAITLARGE")) {
			inflate(getContext(), R.layout.panelportraitlarge, this);
		}

		super.init();

		distance1TV = findViewById(R.id.distance1TV);
		distance2TV = findViewById(R.id.distance2TV);
		distance3TV = findViewById(R.id.distance3TV);
		distance4TV = findViewById(R.id.distance4TV);
		distance5TV = findViewById(R.id.distance5TV);

		kmhmphTV = findViewById(R.id.kmhmphTV);
		speedTV = findViewById(R.id.speedTV);
		contributeIB = findViewById(R.id.contributeIB);

		panelgfxStatusTR = findViewById(R.id.panelgfxStatusTR);
		panelgfxStatusIV = findViewById(R.id.panelgfxStatusIV);

		panelConfirmPostiveTR = findViewById(R.id.panelConfirmPostiveTR);
		panelConfirmNegativeTR = findViewById(R.id.panelConfirmNegativeTR);

		panelStreetTR = findViewById(R.id.panelStreetTR);

		panelDistanceTR = findViewById(R.id.panelDistanceTR);

		panelNextCamNameTV = findViewById(R.id.panelNextCamName);

		// Starts at zero until the first location is applied at the end of the constructor.
		speedTV.setText("0");

        if (OptionsHolder.getInstance().getSpeedDisplay() == 0) {
		    kmhmphTV.setText(getContext().getString(R.string.speedKMH));
        } else {
            kmhmphTV.setText(getContext().getString(R.string.speedMPH));
        }

		// Bars start hidden; updateWithNewLocation shows them only once a Lordetor is within
		// warning distance.
		hideDistanceBars();
		if (OptionsHolder.getInstance().reportButtonAvailable) {
			contributeIB.setImageDrawable(getEnabledContributeButton());
			contributeIB.setClickable(true);
		} else {
			contributeIB.setImageDrawable(getDisabledContributeButton());
			contributeIB.setClickable(false);
		}

		// A confirmation left open by an earlier panel instance is shown again, hiding the street
		// and status rows.
		if (ConfirmStateHolder.instance.inConfirmMode) {
			showConfirmView();
		}

		// With GPS_PLUS the street row stays hidden until a warning fills it; otherwise it shows
		// the seeking-GPS text.
		if (GPSStatusHolder.getInstance().lastGPSStatus == LordetorGPSListener.MyGpsStatus.GPS_PLUS) {
			panelStreetTR.setVisibility(View.GONE);
		} else {
			lordetorActive = false;
			this.speedTV.setText("0");

			//Show Street
			panelStreetTR.setVisibility(View.VISIBLE);
			setStreetInfoText(getResources().getString(R.string.seekingGPS));

		}
		
		// Called while lordetorActive is still false, so the no-warning graphic for the current
		// GPS state is always drawn here.
		updateNoWarningGraphic(GPSStatusHolder.getInstance().lastGPSStatus);

		// Replays the last known location so speed and any nearby warning appear at once, without
		// waiting for the next fix.
		if (LocationHolder.getInstance().getLocation() != null) {
			updateWithNewLocation(LocationHolder.getInstance().getLocation());
		}

		if (BackgroundInfoHolder.getInstance().panelStartedDirectly) {
			reportButtonTimer = new Timer();
			checkSpeedTask = new CheckSpeedTask();
			// First run after one second, then every second until CheckSpeedTask or stopTimers
			// cancels it.
			reportButtonTimer.schedule(checkSpeedTask, 1000, 1000);
		}
	}

	private void setStreetInfoText(String street) {
		// only do this, when the string changed
		if (street.equals(lastStreetName) == false) {
			// setSelected(true) is what lets a marquee-ellipsized TextView scroll long street
			// names.
			panelNextCamNameTV.setText(street);
			panelNextCamNameTV.setSelected(true);
			lastStreetName = street;
		}
	}

	@Override
	public void disableContributeButton() {
		// The image always shows the disabled state, but with contributeWhenNotMoving the button
		// still reacts to clicks.
		contributeIB.setImageDrawable(getDisabledContributeButton());

		if (OptionsHolder.getInstance().contributeWhenNotMoving) {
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
		
			// Restores the rows that showConfirmView hid; which rows come back depends on whether
			// a warning is active and on the GPS state.
			panelConfirmPostiveTR.setVisibility(View.GONE);
			panelConfirmNegativeTR.setVisibility(View.GONE);
			panelgfxStatusTR.setVisibility(View.VISIBLE);
			// An active warning gets its street row and bars back; without one the notification is
			// removed, and only outside GPS_PLUS does the street row return with the seeking text.
			if (lordetorActive) {
				panelStreetTR.setVisibility(View.VISIBLE);
				showDistanceBars();
			} else if (GPSStatusHolder.getInstance().lastGPSStatus == LordetorGPSListener.MyGpsStatus.GPS_PLUS) {
				WarningNotificationHelper.getInstance().removeNotification();
			} else {
				WarningNotificationHelper.getInstance().removeNotification();
				panelStreetTR.setVisibility(View.VISIBLE);
				setStreetInfoText(getResources().getString(R.string.seekingGPS));
			}
	}

	@Override
	public void hideDistanceBars() {
		panelDistanceTR.setVisibility(View.GONE);
		distance1TV.setVisibility(View.INVISIBLE);
		distance2TV.setVisibility(View.INVISIBLE);
		distance3TV.setVisibility(View.INVISIBLE);
		distance4TV.setVisibility(View.INVISIBLE);
		distance5TV.setVisibility(View.INVISIBLE);
	}

	@Override
	public void internetIsAvailable() {
		// Reacts only to a change of state, so repeated reachability callbacks do not redraw; the
		// redraw matters because the distance icon is greyed while offline.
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
		viewHandler.post(new Runnable() {
		    @Override
			public void run() {
			    // Only touched while visible, so a hidden speed field keeps its last value.
			    if (speedTV.getVisibility() == View.VISIBLE) {
                    speedTV.setText("0");
                }
			}
		});
	}

	@Override
	public void showConfirmView() {
        super.showConfirmView();

        // Confirm rows replace the street and status rows; hideConfirmView reverses this.
        panelConfirmPostiveTR.setVisibility(View.VISIBLE);
        panelConfirmNegativeTR.setVisibility(View.VISIBLE);
        panelStreetTR.setVisibility(View.GONE);
        panelgfxStatusTR.setVisibility(View.GONE);
	}

    public final void showDistanceBars() {
        panelDistanceTR.setVisibility(View.VISIBLE);
        distance1TV.setVisibility(View.VISIBLE);
        distance2TV.setVisibility(View.VISIBLE);
        distance3TV.setVisibility(View.VISIBLE);
        distance4TV.setVisibility(View.VISIBLE);
        distance5TV.setVisibility(View.VISIBLE);
    }

	@Override
	public void stopTimers() {
		// Cancelling the task as well as the timer stops any further run; reportButtonTimer is
		// nulled so CheckSpeedTask and later calls skip it.
		super.stopTimers();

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
		viewHandler.post(new Runnable() {
			@Override
			public void run() {
				// GPS_PLUS clears the seeking state only when no confirmation is blocking and no
				// warning is active, so a running warning keeps its rows.
				if (fixAcquired == LordetorGPSListener.MyGpsStatus.GPS_PLUS) {
					if (!confirmBlocking) {
					    if (!lordetorActive) {
                            panelStreetTR.setVisibility(View.GONE);
                            WarningNotificationHelper.getInstance().removeNotification();
                            hideDistanceBars();
                        }
                    }
                } else if (fixAcquired == LordetorGPSListener.MyGpsStatus.GPS_MINUS) {
                    // Only the flag is cleared, so updateNoWarningGraphic at the end of this
                    // runnable replaces a shown warning image with the no-warning graphic.
                    lordetorActive = false;
				} else if (fixAcquired == LordetorGPSListener.MyGpsStatus.GPS_MINUS_MINUS) {

					// Losing GPS resets speed, notification, bars and section control and hides
					// the panel, unless a confirmation is blocking.
					if (!confirmBlocking) {
						lordetorActive = false;
						speedTV.setText("0");

						//Show Street
						panelStreetTR.setVisibility(View.VISIBLE);
						setStreetInfoText(getResources().getString(R.string.seekingGPS));

						WarningNotificationHelper.getInstance().removeNotification();
						hideDistanceBars();
						hideSectionControl();

						PanelHelper.hidePanel();
					}
                }

				// Runs for every status, but draws nothing while lordetorActive is still true.
				updateNoWarningGraphic(fixAcquired);
			}
		});
	}
	
	// Methode um Bild für "no warning" zu wechseln
	public final void updateNoWarningGraphic(LordetorGPSListener.MyGpsStatus status){
		// Nothing changes while a warning is active, so the camera image drawn by
		// updateWithNewLocation is not overwritten. Callers must clear lordetorActive first.
		if (lordetorActive == false) {
			// Clears the grey filter an earlier offline state may have set, so it only applies
			// when the distance-icon branch sets it again.
			panelgfxStatusIV.clearColorFilter();
			starIV.setImageBitmap(Common.rotateBitmap(R.drawable.ic_star_0_3, 180));
			// GPS_MINUS_MINUS always shows the GPS image for the current size, whatever graphic is
			// chosen in the options.
			if (status == LordetorGPSListener.MyGpsStatus.GPS_MINUS_MINUS) {
				if (OptionsHolder.getInstance().panelMaxSize.equals("PORTRAITLARGE")) {
					this.panelgfxStatusIV.setImageDrawable(this.getResources().getDrawable(R.drawable.panel_large_gps));
				} else if (OptionsHolder.getInstance().panelMaxSize.equals("PORTRAITMEDIUM")) {
					this.panelgfxStatusIV.setImageDrawable(this.getResources().getDrawable(R.drawable.panel_medium_gps));
				} else if (OptionsHolder.getInstance().panelMaxSize.equals("PORTRAITSMALL")) {
					this.panelgfxStatusIV.setImageDrawable(this.getResources().getDrawable(R.drawable.panel_small_gps));
				}
			} else {
				// Value 2 loads a user image from the app's private file "no_warning.graphic"
				// through openFileInput.
				if (OptionsHolder.getInstance().getNoWarningGraphic() == 2) {
					FileInputStream fis = null;
					try {
						fis = LordetorApplication.getInstance().openFileInput("no_warning.graphic");
						Drawable drawable = Drawable.createFromStream(fis, null);
						this.panelgfxStatusIV.setImageDrawable(drawable);
					} catch (Exception | OutOfMemoryError e) {
						// On any load failure, including running out of memory, the stored
						// preference is set to 0, the value the branch below treats as the
						// distance icon.
						L.e("Set 'no_warning.graphic' from sdcard to panelgfxStatusIV failed: ", e);
						
		    			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance()).edit();
		    			editor.putInt("noWarningGraphic", 0);	// reset to 'Distance Icon'
		    			editor.apply();
					}
					// The stream is closed whether or not loading succeeded; a failing close is
					// ignored.
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
						}
					}
				}

				if (OptionsHolder.getInstance().getNoWarningGraphic() == 0) {
					// Default 'Distance Icon', if there are some Internet problems 
					// it is greyed out
					if (OptionsHolder.getInstance().panelMaxSize.equals("PORTRAITLARGE")) {
						this.panelgfxStatusIV.setImageDrawable(this.getResources().getDrawable(R.drawable.panel_large_distance_icon));
					} else if (OptionsHolder.getInstance().panelMaxSize.equals("PORTRAITMEDIUM")) {
						this.panelgfxStatusIV.setImageDrawable(this.getResources().getDrawable(R.drawable.panel_medium_distance_icon));
					} else if (OptionsHolder.getInstance().panelMaxSize.equals("PORTRAITSMALL")) {
						this.panelgfxStatusIV.setImageDrawable(this.getResources().getDrawable(R.drawable.panel_small_distance_icon));
					}

					// Grey when the online option is off or the network is unreachable, drawn over
					// the icon with SRC_ATOP.
					if (OptionsHolder.getInstance().isOnline() == false || InternetReachability.getInstance().isNetworkAvailable() == false) {
						this.panelgfxStatusIV.setColorFilter(this.getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
					}
				} else if (OptionsHolder.getInstance().getNoWarningGraphic() == 1) {
					// Smiley
					if (OptionsHolder.getInstance().panelMaxSize.equals("PORTRAITLARGE")) {
						this.panelgfxStatusIV.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_smiley_large));
					} else if (OptionsHolder.getInstance().panelMaxSize.equals("PORTRAITMEDIUM")) {
						this.panelgfxStatusIV.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_smiley_medium));
					} else if (OptionsHolder.getInstance().panelMaxSize.equals("PORTRAITSMALL")) {
						this.panelgfxStatusIV.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_smiley_small));
					}
				}
			}
		}
	}

	@Override
	public void updateWithNewLocation(final Location location) {
		// Stored for CheckSpeedTask, which reads the speed of the latest fix.
		this.mLocation = location;

        if (OptionsHolder.getInstance().getSpeedDisplay() == 0) {
            kmhmphTV.setText(getContext().getString(R.string.speedKMH));
            speedTV.setText(Constants.dfSpeed0DigitNoThousandSeperator.format(location.getSpeed()
                    * Constants.METERS_PER_SECOND_2_KILOMETER_PER_HOUR.doubleValue()));
        } else {
            kmhmphTV.setText(getContext().getString(R.string.speedMPH));
            speedTV.setText(Constants.dfSpeed0DigitNoThousandSeperator.format(location.getSpeed()
                    * Constants.METERS_PER_SECOND_2_MILES_PER_HOUR.doubleValue()));
        }

        // Only the first element of the returned list is used below, both for the section-control
        // check and for the warning.
        final List<Lordetor> lordetorList = R$string.calculateLordetorInTargetArea(location,
                new Coordinate(location.getLongitude(), location.getLatitude()), mobileDistance, fixedDistance, angle,
                lordetorDB, miscDB);

        // When the previously warned Lordetor was a section-control start and the list now begins
        // with something else, the start has been passed and the section-control timer begins.
        if (lordetorList.size() > 0 && !lordetorList.get(0).isSectionControlStart()) {
            if (lastLordetor != null) {
                if (lastLordetor.isSectionControlStart()) {
                    this.startSectionControlTimer();
                }
            }
        }

		// A warning is handled only when the first Lordetor is within minimumDistanceForWarning;
		// everything else goes to the clearing branch.
		if (lordetorList.size() > 0 && lordetorList.get(0).getRoundedDistanceAsMetres() <= this.minimumDistanceForWarning) {
			// The view updates run later on viewHandler, while lordetorActive below is set at
			// once, so a posted no-warning redraw cannot overwrite the warning image.
			viewHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						final Lordetor lordetor = lordetorList.get(0);

                        // Start and end points show the section-control layout in place of the
                        // star rating.
                        if (lordetor.isSectionControlStart() || lordetor.isSectionControlEnd()) {
                            sectionControlLayout.setVisibility(View.VISIBLE);
                            starIV.setVisibility(View.GONE);
                        } else {
                            hideSectionControl();
                        }

                        //Show warning
						if (lordetor.getRoundedDistanceAsMetres() <= OPTICAL_FIRST_WARNING_IN_METERS) {
							if (BackgroundInfoHolder.getInstance().isShowPanelInCaseOfWarningOnly()) {
								LordetorApplication.getInstance().unhidePanel();
							}

                            // Star images are rotated by 180 degrees; any rating other than 1 to 3
                            // shows the empty rating.
                            switch (lordetor.stars) {
                                case 1:
                                    starIV.setImageBitmap(Common.rotateBitmap(R.drawable.ic_star_1_3, 180));
                                    break ;
                                case 2:
                                    starIV.setImageBitmap(Common.rotateBitmap(R.drawable.ic_star_2_3, 180));
                                    break ;
                                case 3:
                                    starIV.setImageBitmap(Common.rotateBitmap(R.drawable.ic_star_3_3, 180));
                                    break ;
                                default:
                                    starIV.setImageBitmap(Common.rotateBitmap(R.drawable.ic_star_0_3, 180));
                                    break ;
                            }
						}
						
						// Before the new Lordetor replaces lastLordetor, a different, earlier
						// mobile one that was passed close enough is offered for confirmation; the
						// return keeps lastLordetor pointing at it.
						if (BackgroundInfoHolder.getInstance().panelStartedDirectly && lastLordetor != null && lastLordetor.type != -1
								&& lastLordetor.mobile == true && confirmBlocking == false && lordetor.id != lastLordetor.id && lastLordetor.canBeShownForFeedback) {
							// Der zuletzt gewarnte mobile Lordetor kann zur Bestätigung angezeigt werden.
							// Um Feedback einzuholen, wird das PanelConfirmView angezeigt

							lastLordetorForConfirmView = lastLordetor;
							PanelLastLordetorToConfirmHolder.instance.lastLordetorForConfirmView = lastLordetorForConfirmView;
	
							showConfirmView();
							
							return;
						}
						
						// A new id starts a fresh warning: the reported distances for sound,
						// vibration and notification are reset to 0 so those alerts start over for
						// this Lordetor.
						if (lastLordetor == null || lordetor.id != lastLordetor.id) {
							// Only do this, if this lordetor was not already warned, or is not longer relevant...
							lastLordetor = new LastLordetor(lordetor);
							
							OptionsHolder.getInstance().setLastDistancePerSoundReported(lordetor.id, 0);
							OptionsHolder.getInstance().lastDistancePerVibrationReported = 0;
							OptionsHolder.getInstance().lastDistancePerNotificationReported = 0;

							if (!confirmBlocking) {
								hideConfirmView();
							}
						}

                        // Goes through setStreetInfoText, so an unchanged street does not restart
                        // the marquee.
                        setStreetInfoText(lordetor.getStreet());

						//Update distance bars
                        if (lordetor.getRoundedDistanceAsMetres() <= OPTICAL_SECOND_WARNING_IN_METERS
                                && lordetor.getRoundedDistanceAsMetres() > OPTICAL_THIRD_WARNING_IN_METERS) {
                            distance1TV.setBackgroundDrawable(getRedDistanceBar());
                            distance2TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance3TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance4TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance5TV.setBackgroundDrawable(getGreenDistanceBar());
                        } else if (lordetor.getRoundedDistanceAsMetres() <= OPTICAL_THIRD_WARNING_IN_METERS
                                && lordetor.getRoundedDistanceAsMetres() > OPTICAL_FOURTH_WARNING_IN_METERS) {
                            distance1TV.setBackgroundDrawable(getRedDistanceBar());
                            distance2TV.setBackgroundDrawable(getRedDistanceBar());
                            distance3TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance4TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance5TV.setBackgroundDrawable(getGreenDistanceBar());
                        } else if (lordetor.getRoundedDistanceAsMetres() <= OPTICAL_FOURTH_WARNING_IN_METERS
                                && lordetor.getRoundedDistanceAsMetres() > OPTICAL_FIFTH_WARNING_IN_METERS) {
                            distance1TV.setBackgroundDrawable(getRedDistanceBar());
                            distance2TV.setBackgroundDrawable(getRedDistanceBar());
                            distance3TV.setBackgroundDrawable(getRedDistanceBar());
                            distance4TV.setBackgroundDrawable(getGreenDistanceBar());
                            distance5TV.setBackgroundDrawable(getGreenDistanceBar());
                        } else if (lordetor.getRoundedDistanceAsMetres() <= OPTICAL_FIFTH_WARNING_IN_METERS
                                && lordetor.getRoundedDistanceAsMetres() > OPTICAL_SIXTH_WARNING_IN_METERS) {
                            distance1TV.setBackgroundDrawable(getRedDistanceBar());
                            distance2TV.setBackgroundDrawable(getRedDistanceBar());
                            distance3TV.setBackgroundDrawable(getRedDistanceBar());
                            distance4TV.setBackgroundDrawable(getRedDistanceBar());
                            distance5TV.setBackgroundDrawable(getGreenDistanceBar());
                        } else if (lordetor.getRoundedDistanceAsMetres() <= OPTICAL_FIFTH_WARNING_IN_METERS) {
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

						//Update Lordetor drawing
						panelgfxStatusIV.clearColorFilter();
						panelgfxStatusIV.setImageDrawable(R$id.getLordetorImageForPanel(lordetor, getContext()));

						// While a confirmation is blocking, the warning data is updated but its
						// rows stay hidden behind the confirm view.
						if (!confirmBlocking) {
                            panelStreetTR.setVisibility(VISIBLE);
							panelgfxStatusTR.setVisibility(VISIBLE);
							showDistanceBars();
						}

						if (BackgroundInfoHolder.getInstance().panelStartedDirectly && lordetor.mobile) {
							// Mobiler Lordetor in der Nähe: nah genug vorbeigefahren, darf er später zur Bestätigung angezeigt werden
							if (lordetor.getRoundedDistanceAsMetres() <= OPTICAL_FIRST_WARNING_IN_METERS) {
	                            // The Vincenty distance is in kilometres, so the metre limit is
	                            // divided by 1000. lastLordetor is never null here, because the
	                            // block at 460 assigns it when it was null.
	                            double distInKm = R$string.getDistanceVincenty(location.getLatitude(), location.getLongitude(), lordetor.lati,
	                                    lordetor.longi);
	                            if (distInKm <= (SHOW_FEEDBACK_MIN_DISTANCE_IN_METERS / 1000.0)) {
	                            	lastLordetor.canBeShownForFeedback = true;
	                            }
							}
						}
					} catch (OutOfMemoryError e) {
						// An out-of-memory error while drawing is only logged; the rest of this
						// update is skipped.
						L.e("OutOfMemoryError during updateWithNewLocation#viewHandler.post", e);
					}
				}
			});
			
			if (lordetorActive == false) {
				lordetorActive = true;
			}
		} else {
			// When nothing is in range any more, the last mobile camera passed close by is offered
			// for confirmation. The return leaves lastLordetor and the display untouched for this
			// fix.
			if (BackgroundInfoHolder.getInstance().panelStartedDirectly && lastLordetor != null && lastLordetor.type != -1
					&& lastLordetor.mobile == true && confirmBlocking == false && lastLordetor.canBeShownForFeedback) {
				// No lordetor within warning distance any more, we can now show the confirm dialog

				lastLordetorForConfirmView = lastLordetor;
				PanelLastLordetorToConfirmHolder.instance.lastLordetorForConfirmView = lastLordetorForConfirmView;

				showConfirmView();
				
				return;
			}
			
			// Nothing is in range: bars, street text and notification are cleared before the rows
			// are set up for the current GPS state.
			hideDistanceBars();

			// Clearing goes through setStreetInfoText, so the text view is only touched when
			// something else was shown before.
			setStreetInfoText("");

			WarningNotificationHelper.getInstance().removeNotification();

            LordetorGPSListener.MyGpsStatus lastGPSStatus = GPSStatusHolder.getInstance().lastGPSStatus;
            // Under GPS_MINUS the street row is left as it is.
            if (lastGPSStatus == LordetorGPSListener.MyGpsStatus.GPS_PLUS) {
                if (!confirmBlocking) {
                    panelStreetTR.setVisibility(View.GONE);
                }
            } else if (lastGPSStatus == LordetorGPSListener.MyGpsStatus.GPS_MINUS_MINUS) {
                if (!confirmBlocking) {
                    //Show Street
                    panelStreetTR.setVisibility(VISIBLE);
                    setStreetInfoText(getResources().getString(R.string.seekingGPS));
                }
            }

			// Section control is hidden only after an end point, so a section entered at a start
			// point stays visible until its end is passed.
			if (lastLordetor != null && lastLordetor.isSectionControlEnd()) {
			    hideSectionControl();
            }

			// Forgetting lastLordetor and the sound state makes a later warning for the same id
			// count as new.
			lastLordetor = null;

			OptionsHolder.getInstance().soundStatus.clear();
			
			// Cleared before updateNoWarningGraphic, which would otherwise leave the old warning
			// image in place.
			lordetorActive = false;

			updateNoWarningGraphic(lastGPSStatus);
			
			if (!confirmBlocking) {
				PanelHelper.hidePanel();
			}
		}
	}

	// Enables the report button once the speed was above 10 km/h three times
	public class CheckSpeedTask extends TimerTask {

		@Override
		public void run() {
			viewHandler.post(new Runnable() {
				@Override
				public void run() {
					// Net counter: each tick above 10 km/h adds one, each slower tick or missing
					// location removes one without going below 0. Readings of 12, 5, 15, 20 and 18
					// km/h give 1, 0, 1, 2, 3, and the tick after that enables the button.
					if (ViewElementsHolder.getInstance().speedCountSuccess < 3) {
						if (mLocation != null && (mLocation.getSpeed() * Constants.METERS_PER_SECOND_2_KILOMETER_PER_HOUR) > 10) {
							ViewElementsHolder.getInstance().incSpeedCountSuccessByOne();
						} else {
							if (ViewElementsHolder.getInstance().speedCountSuccess > 0) {
								ViewElementsHolder.getInstance().decSpeedCountSuccessByOne();
							}
						}
					} else {
						// Once enabled, the timer and task are cancelled, so this branch runs only
						// once per timer.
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
