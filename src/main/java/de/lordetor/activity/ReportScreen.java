/*
 * Shows a screen where the user picks a report mode (mobile, fixed or danger), one sub-option
 * within that mode and, for speed reports, a speed in steps of ten. It then fills a URI template
 * from the properties and passes the URI to the report service. All state lives in public flags
 * and currentSpeedToReport. Each click handler changes the flags first and then calls
 * setMiddleReportLines or setRedLightSpeedDistancePlusAndMinusButtons, which repaint the views
 * only from those flags, so initViews can rebuild the whole screen from them at any time. The
 * flags survive recreation through onSaveInstanceState and onCreate. A timer closes the screen
 * with result 0 after a configured idle time; touches and most clicks restart it, and sending a
 * report finishes the screen with result 1.
 */
package de.lordetor.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import de.lordetor.application.LordetorApplication;
import de.lordetor.common.Constants;
import de.lordetor.common.OptionsHolder;
import de.lordetor.common.PropertyHelper;
import de.lordetor.common.UniqueIdProvider;
import de.lordetor.common.VersionHolder;
import de.lordetor.common.ViewElementsHolder;
import de.lordetor.logging.L;
import de.lordetor.plus.R;
import de.lordetor.service.ReportLordetorService;
import de.lordetor.service.ReportLordetorService$ReportLordetorServiceBinder$1;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class ReportScreen extends BaseActivity implements View.OnTouchListener {
	/**
	 * Created while the activity is constructed on the main thread, so runnables that the timer
	 * tasks post here run on the UI thread, where views may be changed and finish may be called.
	 */
	public final Handler viewHandler = new Handler();
	/**
	 * Handed to the report service as mCallbackHandler in onClickReport; it is bound to the main
	 * thread, so anything posted to it runs on the UI thread.
	 */
	public final Handler reportLordetorServiceHandler = new Handler();
	
	/**
	 * Read from the LOCATION_EXTRA intent extra in onCreate and null when that extra is absent;
	 * then the preset speed stays 110 and the URI gets 0 coordinates and an empty direction.
	 */
	public Location location;
	
	/**
	 * Held as a multiple of ten between 10 and 140 by onCreate and the plus/minus handlers, with
	 * 110 as the start value. It is read in km/h or mph depending on OptionsHolder's speed display
	 * setting, and it is converted to km/h only when the URI is built.
	 */
	public Integer currentSpeedToReport = 110;
	/**
	 * After any of the three mode click handlers, exactly one of mobileSelected, fixSelected and
	 * dangerSelected is true; mobile is the start mode.
	 */
	public boolean mobileSelected = true;
	public boolean fixSelected = false;
	public boolean dangerSelected = false;
	/**
	 * Red light, speed, mobile speed, mobile long speed and distance form one group: each of their
	 * click handlers sets its own flag and clears the other four. speedMobileSelected starts true
	 * to match the mobile start mode.
	 */
	public boolean redLightSelected = false;
	public boolean speedSelected = false;
	public boolean speedMobileSelected = true;
	public boolean speedMobileLongSelected = false;
	public boolean distanceSelected = false;
	
	/**
	 * Danger sub-options. Each danger click handler sets one of these seven and clears the other
	 * six, and onClickDanger selects end of traffic jam when none is set.
	 */
	public boolean endOfTrafficJamSelected = false;
	public boolean accidentSelected = false;
	public boolean constructionSelected = false;
    public boolean constructionPermanentSelected = false;
	public boolean barrierSelected = false;
	public boolean sleeknessSelected = false;
    public boolean lineofsightobstructionSelected = false;
	
	/**
	 * Loaded in onCreate. It must be set before resetTimer or onClickReport runs, because both
	 * read keys from it.
	 */
	public Properties properties;
	
	/**
	 * Created with the activity and first scheduled in onCreate. resetTimer replaces it with a new
	 * Timer each time, because a cancelled java.util.Timer throws when asked to schedule again.
	 */
	public Timer timerClose = new Timer();
	/**
	 * Non-null only while a 300 ms background reset for the plus/minus buttons is pending. The
	 * null checks in the click handlers allow at most one such timer, and
	 * BackgroundSetterPlusMinusButtonsTask clears the field again.
	 */
	public Timer timerResetPlusMinusBackground;
	
	public ImageButton buttonPlus, buttonMinus;
	public TextView speedTextView;
	public TextView kmhTextView;
	public Button buttonReportRedLight;
	public Button buttonReportSpeed;
	public Button buttonReportMobileSpeed;
    public Button buttonReportMobileLongSpeed;
	public Button buttonReportDistance;
	public Button buttonReportEndOfTrafficJam;
	public Button buttonReportAccident;
    public Button buttonReportBarrier;
	
	public Button buttonReportConstruction;
    public Button buttonReportConstructionPermanent;
    public Button buttonReportSleekness;
    public Button buttonReportLineOfSightObstruction;
	
	public LinearLayout reportRedLightLayout;
	public LinearLayout reportConstructionLayout;
    public LinearLayout reportConstructionPermanentLayout;
	public LinearLayout reportBarrierLayout;
	public LinearLayout reportSleeknessLayout;
	public LinearLayout reportLineofsightobstructionLayout;
	public LinearLayout reportSpeedLayout;
	public LinearLayout reportMobileSpeedLayout;
	public LinearLayout reportMobileLongSpeedLayout;
	public LinearLayout reportDistanceLayout;
	public LinearLayout reportEndOfTrafficJamLayout;
	public LinearLayout reportAccidentLayout;
	public Button reportDangerButton;
	public RelativeLayout reportMobileRelativeLayout;
	public RelativeLayout reportFixedRelativeLayout;
	public RelativeLayout speedDisplayLayout;
	public TextView mobileCamTV1;
	public TextView mobileCamTV2;
	public TextView fixedCamTV1;
	public TextView fixedCamTV2;
	public LinearLayout reportDangerTableRow;
	public LinearLayout reportMobileSpeedTableRow;
	public RelativeLayout plusSpeedLayout;
	public RelativeLayout minusSpeedLayout;
	
	
	/**
	 * Multiplies every pixel's alpha by opacity/255 and returns the bitmap. The colour built from
	 * opacity has only an alpha byte, so DST_IN keeps the pixels and scales their alpha: with 210,
	 * an opaque pixel gets alpha 210 and a pixel at 128 gets about 105. With whiteBackground,
	 * SRC_ATOP first paints white over every non-transparent pixel and keeps its alpha, which
	 * turns the icon into a white shape. A mutable input is changed in place. An immutable input
	 * is copied to ARGB_8888 first, because Canvas needs a mutable bitmap.
	 */
	public final Bitmap adjustOpacity(Bitmap bitmap, int opacity, boolean whiteBackground)
	{
	    Bitmap mutableBitmap = bitmap.isMutable()
	                           ? bitmap
	                           : bitmap.copy(Bitmap.Config.ARGB_8888, true);
	    Canvas canvas = new Canvas(mutableBitmap);
	    // The mask keeps opacity to 0..255, so 256 would act as 0 and make the bitmap fully
	    // transparent.
	    int colour = (opacity & 0xFF) << 24;
	    if(whiteBackground)
	    canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
	    canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
	    return mutableBitmap;
	}
	

	/**
	 * Inflates the layout for the current orientation, looks up every view field again and
	 * repaints from the flags. setContentView replaces all views, so every field must be looked up
	 * here again before anything is painted. onCreate calls this after restoring or deriving the
	 * flags, and onConfigurationChanged calls it again with the flags unchanged.
	 */
	public final void initViews() {

		if(isLandscape()) {
			setContentView(R.layout.reportscreen_landscape);
		} else {
			setContentView(R.layout.reportscreen);
		}

	    reportMobileRelativeLayout = (RelativeLayout)findViewById(R.id.button_report_mobile_rl);
	    mobileCamTV1 = (TextView) findViewById(R.id.mobileCamTV1);
	    mobileCamTV2 = (TextView) findViewById(R.id.mobileCamTV2);
	    reportFixedRelativeLayout = (RelativeLayout)findViewById(R.id.button_report_fixed_rl);
	    fixedCamTV1 = (TextView) findViewById(R.id.fixedCamTV1);
	    fixedCamTV2 = (TextView) findViewById(R.id.fixedCamTV2);
	    reportDangerButton = (Button)findViewById(R.id.button_report_danger);
	    reportRedLightLayout = (LinearLayout)findViewById(R.id.reportRedLightLayout);
	    reportEndOfTrafficJamLayout = (LinearLayout)findViewById(R.id.reportEndOfTrafficJamLayout);
	    reportConstructionLayout = (LinearLayout)findViewById(R.id.reportConstructionLayout);
        reportConstructionPermanentLayout = (LinearLayout)findViewById(R.id.reportConstructionPermanentLayout);
	    reportAccidentLayout = (LinearLayout)findViewById(R.id.reportAccidentLayout);
	    reportSpeedLayout = (LinearLayout)findViewById(R.id.reportSpeedLayout);
	    reportMobileSpeedTableRow = (LinearLayout)findViewById(R.id.reportMobileSpeedTableRow);
	    reportDangerTableRow = (LinearLayout)findViewById(R.id.reportDangerTableRow);
	    LinearLayout reportCamTableRow = (LinearLayout)findViewById(R.id.reportCamTableRow);
	    LinearLayout reportButtonTableRow = (LinearLayout)findViewById(R.id.reportButtonTableRow);
	    reportMobileSpeedLayout = (LinearLayout)findViewById(R.id.reportMobileSpeedLayout);
        reportMobileLongSpeedLayout = (LinearLayout)findViewById(R.id.reportMobileLongSpeedLayout);
	    reportDistanceLayout = (LinearLayout)findViewById(R.id.reportDistanceLayout);
        reportBarrierLayout = (LinearLayout)findViewById(R.id.reportBarrierLayout);
	    reportSleeknessLayout = (LinearLayout)findViewById(R.id.reportSleeknessLayout);
        reportLineofsightobstructionLayout = (LinearLayout)findViewById(R.id.reportLineOfSightObstruction);
	    speedDisplayLayout = (RelativeLayout)findViewById(R.id.speedDisplayRelativeLayout);
	    plusSpeedLayout = (RelativeLayout)findViewById(R.id.plusSpeedRelativeLayout);
	    minusSpeedLayout = (RelativeLayout)findViewById(R.id.minusSpeedRelativeLayout);

	    // Shows the current mode's tab in white and the other two in light grey. If none of the
	    // three flags were true, nothing would be highlighted, but the mode click handlers always
	    // leave one of them set. setMiddleReportLines can run before the lookups below because it
	    // uses only layouts found above.
	    if(mobileSelected) {
	    	reportMobileRelativeLayout.setSelected(true);
	    	mobileCamTV1.setTextColor(Color.WHITE);
	    	mobileCamTV2.setTextColor(Color.WHITE);
	    	reportFixedRelativeLayout.setSelected(false);
	    	fixedCamTV1.setTextColor(Color.LTGRAY);
	    	fixedCamTV2.setTextColor(Color.LTGRAY);
	    	reportDangerButton.setSelected(false);
	    	reportDangerButton.setTextColor(Color.LTGRAY);
	    	setMiddleReportLines();
	    } else if(fixSelected) {
	    	reportMobileRelativeLayout.setSelected(false);
	    	mobileCamTV1.setTextColor(Color.LTGRAY);
	    	mobileCamTV2.setTextColor(Color.LTGRAY);
	    	reportFixedRelativeLayout.setSelected(true);
	    	fixedCamTV1.setTextColor(Color.WHITE);
	    	fixedCamTV2.setTextColor(Color.WHITE);
	    	reportDangerButton.setSelected(false);
	    	reportDangerButton.setTextColor(Color.LTGRAY);
	    	setMiddleReportLines();
	    } else if(dangerSelected) {
	    	reportMobileRelativeLayout.setSelected(false);
	    	mobileCamTV1.setTextColor(Color.LTGRAY);
	    	mobileCamTV2.setTextColor(Color.LTGRAY);
	    	reportFixedRelativeLayout.setSelected(false);
	    	fixedCamTV1.setTextColor(Color.LTGRAY);
	    	fixedCamTV2.setTextColor(Color.LTGRAY);
	    	reportDangerButton.setSelected(true);
	    	reportDangerButton.setTextColor(Color.WHITE);
	    	setMiddleReportLines();
		}
	    
	    // The sub-option buttons and plus/minus must be found before
	    // setRedLightSpeedDistancePlusAndMinusButtons below, which sets the drawable, text colour
	    // and selected state on each of them.
	    buttonReportRedLight = (Button)findViewById(R.id.button_report_red_light);
	    buttonMinus = (ImageButton)findViewById(R.id.button_minus);
	    // Only a starting state; setRedLightSpeedDistancePlusAndMinusButtons below enables or
	    // disables both buttons again from the selected sub-option.
	    buttonMinus.setEnabled(true);
	    buttonPlus = (ImageButton)findViewById(R.id.button_plus);
	    buttonPlus.setEnabled(true);
	    buttonReportSpeed = (Button)findViewById(R.id.button_report_speed);
	    buttonReportMobileSpeed = (Button)findViewById(R.id.button_mobile_speed_report);
        buttonReportMobileLongSpeed = (Button)findViewById(R.id.button_mobile_long_speed_report);
	    buttonReportDistance = (Button)findViewById(R.id.button_report_distance);
	    buttonReportEndOfTrafficJam = (Button)findViewById(R.id.button_report_end_of_traffic_jam);
	    buttonReportBarrier = (Button)findViewById(R.id.button_report_barrier);
	    buttonReportAccident = (Button)findViewById(R.id.button_report_accident);
	    buttonReportConstruction = (Button)findViewById(R.id.button_report_Construction);
        buttonReportConstructionPermanent = (Button)findViewById(R.id.button_report_construction_permanent);
	    buttonReportSleekness = (Button)findViewById(R.id.button_report_sleekness);
	    buttonReportLineOfSightObstruction = (Button)findViewById(R.id.button_report_LineOfSightObstruction);
	    speedTextView = (TextView) findViewById(R.id.tv_speed_to_report);
	    speedTextView.setText(currentSpeedToReport.toString());
	    // Touches on the speed text, the unit label, the speed box and the table layout only
	    // restart the close timer. onTouch returns true, so these views consume the touch.
	    speedTextView.setOnTouchListener(this);
	    kmhTextView = (TextView) findViewById(R.id.tv_kmh);
	    kmhTextView.setOnTouchListener(this);
	    setRedLightSpeedDistancePlusAndMinusButtons();
	    setReportSpeedButton(speedSelected);
	    setReportMobileSpeedButton(speedMobileSelected);
        setReportMobileLongSpeedButton(speedMobileLongSelected);

		speedDisplayLayout.setOnTouchListener(this);
		TableLayout layout = (TableLayout)findViewById(R.id.reportScreenTableLayout);
		layout.setOnTouchListener(this);

		// A speed display value of 0 means km/h, here and in onCreate and onClickReport; any other
		// value is treated as mph.
		if(OptionsHolder.getInstance().getSpeedDisplay() == 0) {
			kmhTextView.setText(getString(R.string.speedKMH));
		} else {
			kmhTextView.setText(getString(R.string.speedMPH));
		}
	}



    /**
     * When a configuration change is delivered here and the activity is not recreated, the fields
     * keep their values. Only the views are rebuilt, so the layout and the _ls or normal icons
     * follow the new orientation and keep the same selection.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		initViews();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// properties must be loaded before anything else, because the close timer below and every
		// later resetTimer call read the idle timeout from it.
		properties = PropertyHelper.getProperties(this.getResources());
		if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			// The extra is cast to Location, so any other type stored under this key would throw
			// here.
			this.location = (Location) this.getIntent().getExtras().get("LOCATION_EXTRA");
		}
		// Starts the idle close countdown. The property holds a whole number of seconds as a
		// string, so "30" gives 30000 ms. A missing or non-numeric value makes Long.valueOf throw,
		// and onCreate then fails.
		timerClose.schedule(new CloseTimeTask(), Long.valueOf((String) properties.get("REPORT_AUTOMATIC_CLOSE_OF_ACTIVITY_IN_SECONDS")).longValue() * 1000);
		
		// Only onSaveInstanceState writes alreadyStarted, so the flag marks a restore. In that
		// case the saved selection and speed take the place of the GPS-derived preset.
		if (savedInstanceState != null && savedInstanceState.getBoolean("alreadyStarted")) {
			this.mobileSelected = savedInstanceState.getBoolean("mobileSelected");
			this.fixSelected = savedInstanceState.getBoolean("fixSelected");
			this.dangerSelected = savedInstanceState.getBoolean("dangerSelected");
			this.currentSpeedToReport = savedInstanceState.getInt("currentSpeed");
			this.redLightSelected = savedInstanceState.getBoolean("redLightSelected");
			this.speedSelected = savedInstanceState.getBoolean("speedSelected");
			this.speedMobileSelected = savedInstanceState.getBoolean("speedMobileSelected");
            this.speedMobileLongSelected = savedInstanceState.getBoolean("speedMobileLongSelected");
			this.distanceSelected = savedInstanceState.getBoolean("distanceSelected");
			this.endOfTrafficJamSelected = savedInstanceState.getBoolean("endOfTrafficJamSelected");
			this.accidentSelected = savedInstanceState.getBoolean("accidentSelected");
            this.constructionSelected = savedInstanceState.getBoolean("constructionSelected");
			this.constructionPermanentSelected = savedInstanceState.getBoolean("constructionPermanentSelected");
			this.barrierSelected = savedInstanceState.getBoolean("barrierSelected");
			this.sleeknessSelected = savedInstanceState.getBoolean("sleeknessSelected");
            this.lineofsightobstructionSelected = savedInstanceState.getBoolean("lineOfSightObstructionSelected");
		} else {
			// On a fresh start with a location, presets the speed from the current GPS speed in
			// the display unit.
			if (location != null) {
				int setSpeedInt = 0;
				if(OptionsHolder.getInstance().getSpeedDisplay() == 0) {
					// The cast truncates the converted speed before the integer division by 10:
					// 57.9 km/h gives 57 and then 5, plus one is 6, so the preset is 60. An exact
					// 50 km/h also gives 60, and a fix with speed 0 gives 10.
					setSpeedInt = (int)(location.getSpeed() * Constants.METERS_PER_SECOND_2_KILOMETER_PER_HOUR) / 10;
				} else {
					setSpeedInt = (int)(location.getSpeed() * Constants.METERS_PER_SECOND_2_MILES_PER_HOUR) / 10;
				}
				// round up to the next ten, at most 130
				setSpeedInt += 1;
				// Above 130 the value is capped, so 150 km/h gives 15, then 16, then 13, and the
				// preset is 130. Only the plus button can raise it to 140 afterwards.
				if (setSpeedInt > 13) {
					setSpeedInt = 13;
				}
				currentSpeedToReport = setSpeedInt * 10;
			}
		}

		// Runs last, so the views are painted from the final flags and speed.
		initViews();
		
	}
	
	
	
	/**
	 * Cancels both timers so that no pending task later posts a finish or a background change for
	 * this destroyed screen.
	 */
	@Override
	public void onDestroy() {
		if (timerResetPlusMinusBackground != null) {
			timerResetPlusMinusBackground.cancel();
		}
		if (timerClose != null) {
			timerClose.cancel();
		}
		// The table layout must still be findable here, which is why this call comes before
		// super.onDestroy.
		unbindDrawables(findViewById(R.id.reportScreenTableLayout));
		
		super.onDestroy();
		// The holder flag works only once: it is cleared before the task is moved back, so only
		// this destruction moves the task.
		if (ViewElementsHolder.getInstance().afterContributeFromPanelMoveTaskToBack) {
			ViewElementsHolder.getInstance().afterContributeFromPanelMoveTaskToBack = false;
			this.moveTaskToBack(true);
		}
	}



	/**
	 * Saves every selection flag and the speed under the keys that onCreate reads back. A flag
	 * added to this screen needs a matching key on both sides, or it falls back to its field
	 * default after recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putBoolean("alreadyStarted", true);
		savedInstanceState.putInt("currentSpeed", this.currentSpeedToReport);
		savedInstanceState.putBoolean("mobileSelected", mobileSelected);
		savedInstanceState.putBoolean("fixSelected", fixSelected);
		savedInstanceState.putBoolean("dangerSelected", dangerSelected);
		savedInstanceState.putBoolean("distanceSelected", distanceSelected);
		savedInstanceState.putBoolean("redLightSelected", redLightSelected);
		savedInstanceState.putBoolean("speedSelected", speedSelected);
		savedInstanceState.putBoolean("speedMobileSelected", speedMobileSelected);
        savedInstanceState.putBoolean("speedMobileLongSelected", speedMobileLongSelected);
		savedInstanceState.putBoolean("endOfTrafficJamSelected", endOfTrafficJamSelected);
		savedInstanceState.putBoolean("accidentSelected", accidentSelected);
		savedInstanceState.putBoolean("constructionSelected", constructionSelected);
		savedInstanceState.putBoolean("constructionPermanentSelected", constructionPermanentSelected);
		savedInstanceState.putBoolean("barrierSelected", barrierSelected);
		savedInstanceState.putBoolean("sleeknessSelected", sleeknessSelected);
        savedInstanceState.putBoolean("lineOfSightObstructionSelected", lineofsightobstructionSelected);
		super.onSaveInstanceState(savedInstanceState);
	}



	/**
	 * Every touch event on the registered views, including moves, restarts the idle close timer,
	 * and each restart creates a new Timer.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		resetTimer();
		return true;
	}
	
	/**
	 * Cancels the running close countdown and starts a full new one from the same property that
	 * onCreate uses. properties must already be loaded, so this may only run after onCreate has
	 * read them.
	 */
	public final void resetTimer() {
		if (timerClose != null) {
			timerClose.cancel();
		}
		timerClose = new Timer();
		timerClose.schedule(new CloseTimeTask(), Long.valueOf((String) properties.get("REPORT_AUTOMATIC_CLOSE_OF_ACTIVITY_IN_SECONDS")).longValue() * 1000);
	}
	
	/**
	 * Repaints every sub-option button of all three modes from the flags and sets the plus/minus
	 * state. An active option gets its normal drawable and white text. An inactive option gets a
	 * freshly decoded bitmap at alpha 210 of 255 and light grey text. Each button and its
	 * surrounding layout get the same selected state, and landscape loads the _ls drawable
	 * variants.
	 */
	public final void setRedLightSpeedDistancePlusAndMinusButtons() {
	
		setReportDistanceButton(distanceSelected);
		
		if (redLightSelected) {
			Drawable redlightReportActDrawable;
			if(isLandscape()) {
				redlightReportActDrawable = getResources().getDrawable(R.drawable.ic_red_light_report_act_ls);
			} else {
				redlightReportActDrawable = getResources().getDrawable(R.drawable.ic_red_light_report_act);
			}
			buttonReportRedLight.setCompoundDrawablesWithIntrinsicBounds(null, redlightReportActDrawable, null, null);
			buttonReportRedLight.setTextColor(Color.WHITE);
		} else {
			// A new bitmap is decoded on every repaint, so the in-place change made by
			// adjustOpacity cannot build up over repeated repaints.
			Bitmap gsIcon;
	    	if(isLandscape()) {
	    		gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_red_light_report_inact_ls);
	    	} else {
	    		gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_red_light_report_inact);
	    	}
			int alpha = 210;
			// false keeps the red light icon's colours and only fades it; the danger icons below
			// pass true and are also turned white.
			gsIcon = adjustOpacity(gsIcon, alpha, false);
			Drawable redlightReportInactDrawable = new BitmapDrawable(getResources(), gsIcon);
			buttonReportRedLight.setCompoundDrawablesWithIntrinsicBounds(null, redlightReportInactDrawable, null, null);
			buttonReportRedLight.setTextColor(Color.LTGRAY);
		}
		buttonReportRedLight.setSelected(redLightSelected);
		reportRedLightLayout.setSelected(redLightSelected);
		
		setReportDistanceButton(distanceSelected);
		setReportSpeedButton(speedSelected);
		setReportMobileSpeedButton(speedMobileSelected);
        setReportMobileLongSpeedButton(speedMobileLongSelected);
		
		if (endOfTrafficJamSelected) {
			Drawable traficJamDrawable;
	    	if(isLandscape()) {
	    		traficJamDrawable = getResources().getDrawable(R.drawable.ic_stauende_report_act_ls);
	    	} else {
	    		traficJamDrawable = getResources().getDrawable(R.drawable.ic_stauende_report_act);
	    	}
			buttonReportEndOfTrafficJam.setCompoundDrawablesWithIntrinsicBounds(null, traficJamDrawable, null, null);
			buttonReportEndOfTrafficJam.setTextColor(Color.WHITE);
		} else {
            Bitmap gsIcon;
			if(isLandscape()) {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_stauende_report_inact_ls);
			} else {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_stauende_report_inact);
			}
            int alpha = 210;
            // true whitens the inactive danger icon before fading it, unlike the camera options,
            // which keep their colours.
            gsIcon = adjustOpacity(gsIcon, alpha, true);
            Drawable redlightReportInactDrawable = new BitmapDrawable(getResources(), gsIcon);
			buttonReportEndOfTrafficJam.setCompoundDrawablesWithIntrinsicBounds(null, redlightReportInactDrawable, null, null);
			buttonReportEndOfTrafficJam.setTextColor(Color.LTGRAY);
		}
		buttonReportEndOfTrafficJam.setSelected(endOfTrafficJamSelected);
		reportEndOfTrafficJamLayout.setSelected(endOfTrafficJamSelected);
		
		if (accidentSelected) {
			Drawable accidentDrawable;
			if(isLandscape()) {
				accidentDrawable = getResources().getDrawable(R.drawable.ic_unfall_report_act_ls);
			} else {
				accidentDrawable = getResources().getDrawable(R.drawable.ic_unfall_report_act);
			}
			buttonReportAccident.setCompoundDrawablesWithIntrinsicBounds(null, accidentDrawable, null, null);
			buttonReportAccident.setTextColor(Color.WHITE);
		} else {
            Bitmap gsIcon;
			if(isLandscape()) {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_unfall_report_inact_ls);
			} else {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_unfall_report_inact);
			}
            int alpha = 210;
            gsIcon = adjustOpacity(gsIcon, alpha, true);
            Drawable redlightReportInactDrawable = new BitmapDrawable(getResources(), gsIcon);
			buttonReportAccident.setCompoundDrawablesWithIntrinsicBounds(null, redlightReportInactDrawable, null, null);
			buttonReportAccident.setTextColor(Color.LTGRAY);
		}
		buttonReportAccident.setSelected(accidentSelected);
		reportAccidentLayout.setSelected(accidentSelected);
		
		if (constructionSelected) {
			Drawable constructionDrawable;
			if(isLandscape()) {
				constructionDrawable = getResources().getDrawable(R.drawable.ic_baustelle_report_act_ls);
			} else {
				constructionDrawable = getResources().getDrawable(R.drawable.ic_baustelle_report_act);
			}
			buttonReportConstruction.setCompoundDrawablesWithIntrinsicBounds(null, constructionDrawable, null, null);
			buttonReportConstruction.setTextColor(Color.WHITE);
		} else {
            Bitmap gsIcon;
			if(isLandscape()) {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_baustelle_report_inact_ls);
			} else {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_baustelle_report_inact);
			}
            int alpha = 210;
            gsIcon = adjustOpacity(gsIcon, alpha, true);
            Drawable redlightReportInactDrawable = new BitmapDrawable(getResources(), gsIcon);
			buttonReportConstruction.setCompoundDrawablesWithIntrinsicBounds(null, redlightReportInactDrawable, null, null);
			buttonReportConstruction.setTextColor(Color.LTGRAY);
		}
		buttonReportConstruction.setSelected(constructionSelected);
		reportConstructionLayout.setSelected(constructionSelected);

        // Permanent construction has its own flag, button and layout apart from ordinary
        // construction, and onClickReport gives it its own type code.
        if (constructionPermanentSelected) {
            Drawable constructionDrawable;
			if(isLandscape()) {
				constructionDrawable = getResources().getDrawable(R.drawable.ic_baustelle_permanent_report_act_ls);
			} else {
				constructionDrawable = getResources().getDrawable(R.drawable.ic_baustelle_permanent_report_act);
			}
            buttonReportConstructionPermanent.setCompoundDrawablesWithIntrinsicBounds(null, constructionDrawable, null, null);
            buttonReportConstructionPermanent.setTextColor(Color.WHITE);
        } else {
            Bitmap gsIcon;
			if(isLandscape()) {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_baustelle_permanent_report_inact_ls);
			} else {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_baustelle_permanent_report_inact);
			}
            int alpha = 210;
            gsIcon = adjustOpacity(gsIcon, alpha, true);
            Drawable redlightReportInactDrawable = new BitmapDrawable(getResources(), gsIcon);
            buttonReportConstructionPermanent.setCompoundDrawablesWithIntrinsicBounds(null, redlightReportInactDrawable, null, null);
            buttonReportConstructionPermanent.setTextColor(Color.LTGRAY);
        }

        buttonReportConstructionPermanent.setSelected(constructionPermanentSelected);
        reportConstructionPermanentLayout.setSelected(constructionPermanentSelected);
	
		if (barrierSelected) {
			Drawable barrierDrawable;
			if(isLandscape()) {
				barrierDrawable = getResources().getDrawable(R.drawable.ic_hindernis_report_act_ls);
			} else {
				barrierDrawable = getResources().getDrawable(R.drawable.ic_hindernis_report_act);
			}
			buttonReportBarrier.setCompoundDrawablesWithIntrinsicBounds(null, barrierDrawable, null, null);
			buttonReportBarrier.setTextColor(Color.WHITE);
		} else {
            Bitmap gsIcon;
			if(isLandscape()) {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_hindernis_report_inact_ls);
			} else {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_hindernis_report_inact);
			}
            int alpha = 210;
            gsIcon = adjustOpacity(gsIcon, alpha, true);
            Drawable redlightReportInactDrawable = new BitmapDrawable(getResources(), gsIcon);
			buttonReportBarrier.setCompoundDrawablesWithIntrinsicBounds(null, redlightReportInactDrawable, null, null);
			buttonReportBarrier.setTextColor(Color.LTGRAY);
		}
		buttonReportBarrier.setSelected(barrierSelected);
		reportBarrierLayout.setSelected(barrierSelected);
	
		if (sleeknessSelected) {
			Drawable sleeknessDrawable;
			if(isLandscape()) {
				sleeknessDrawable = getResources().getDrawable(R.drawable.ic_glaette_report_act_ls);
			} else {
				sleeknessDrawable = getResources().getDrawable(R.drawable.ic_glaette_report_act);
			}
			buttonReportSleekness.setCompoundDrawablesWithIntrinsicBounds(null, sleeknessDrawable, null, null);
			buttonReportSleekness.setTextColor(Color.WHITE);
		} else {
            Bitmap gsIcon;
			if(isLandscape()) {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_glaette_report_inact_ls);
			} else {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_glaette_report_inact);
			}
            int alpha = 210;
            gsIcon = adjustOpacity(gsIcon, alpha, true);
            Drawable redlightReportInactDrawable = new BitmapDrawable(getResources(), gsIcon);
			buttonReportSleekness.setCompoundDrawablesWithIntrinsicBounds(null, redlightReportInactDrawable, null, null);
			buttonReportSleekness.setTextColor(Color.LTGRAY);
		}
		buttonReportSleekness.setSelected(sleeknessSelected);
		reportSleeknessLayout.setSelected(sleeknessSelected);

        // Line of sight obstruction is the last danger option painted; like the others, its button
        // and its layout share one selected state.
        if (lineofsightobstructionSelected) {
            Drawable lineofsightobstructionDrawable;
			if(isLandscape()) {
				lineofsightobstructionDrawable = getResources().getDrawable(R.drawable.ic_sichtbehin_report_act_ls);
			} else {
				lineofsightobstructionDrawable = getResources().getDrawable(R.drawable.ic_sichtbehin_report_act);
			}
            buttonReportLineOfSightObstruction.setCompoundDrawablesWithIntrinsicBounds(null, lineofsightobstructionDrawable, null, null);
            buttonReportLineOfSightObstruction.setTextColor(Color.WHITE);
        } else {
            Bitmap gsIcon;
			if(isLandscape()) {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_sichtbehin_report_inact_ls);
			} else {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_sichtbehin_report_inact);
			}
            int alpha = 210;
            gsIcon = adjustOpacity(gsIcon, alpha, true);
            Drawable redlightReportInactDrawable = new BitmapDrawable(getResources(), gsIcon);
            buttonReportLineOfSightObstruction.setCompoundDrawablesWithIntrinsicBounds(null, redlightReportInactDrawable, null, null);
            buttonReportLineOfSightObstruction.setTextColor(Color.LTGRAY);
        }
        buttonReportLineOfSightObstruction.setSelected(lineofsightobstructionSelected);
        reportLineofsightobstructionLayout.setSelected(lineofsightobstructionSelected);



		// Plus and minus can be used for any speed option, and for distance only outside mobile
		// mode. For example, fixed mode with distance selected enables them, mobile mode with
		// distance disables them, and red light disables them.
		buttonMinus.setEnabled(speedSelected || speedMobileSelected || speedMobileLongSelected || ((!mobileSelected) && distanceSelected));
		buttonPlus.setEnabled(speedSelected || speedMobileSelected || speedMobileLongSelected || ((!mobileSelected) && distanceSelected));

		boolean showPlusMinusEnabled = (speedSelected || speedMobileSelected || speedMobileLongSelected || ((!mobileSelected) && distanceSelected));

		Bitmap plusBM;
    	if(isLandscape()) {
    		plusBM = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_plus_ls);
    	} else {
    		plusBM = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_plus);
    	}
    	// In the disabled state both icons are drawn at alpha 128, about half, and the speed and
    	// unit text turn light grey; enabled, the text is white and the icons stay as decoded.
    	if(!showPlusMinusEnabled) {
			plusBM = adjustOpacity(plusBM, 128, false);
			speedTextView.setTextColor(Color.LTGRAY);
			kmhTextView.setTextColor(Color.LTGRAY);
		} else {
			speedTextView.setTextColor(Color.WHITE);
			kmhTextView.setTextColor(Color.WHITE);
		}
    	buttonPlus.setImageBitmap(plusBM);

		Bitmap backgroundBMMinus;
    	if(isLandscape()) {
    		backgroundBMMinus = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_minus_ls);
    	} else {
    		backgroundBMMinus = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_minus);
    	}
    	if(!showPlusMinusEnabled) {
			backgroundBMMinus = adjustOpacity(backgroundBMMinus, 128, false);
		}
    	buttonMinus.setImageBitmap(backgroundBMMinus);
	}
		
	/**
	 * Sets only visibility and row weights for the current mode; icons are painted elsewhere.
	 * Mobile and fixed mode show red light, distance and the speed controls and hide every danger
	 * layout; danger mode does the reverse. If none of the three mode flags is set, nothing
	 * changes.
	 */
	public final void setMiddleReportLines() {
		if(mobileSelected || fixSelected) {
			reportRedLightLayout.setVisibility(View.VISIBLE);
			reportSpeedLayout.setVisibility(View.VISIBLE);
			reportDistanceLayout.setVisibility(View.VISIBLE);
			
			reportEndOfTrafficJamLayout.setVisibility(View.GONE);
			reportAccidentLayout.setVisibility(View.GONE);
			reportConstructionLayout.setVisibility(View.GONE);
            reportConstructionPermanentLayout.setVisibility(View.GONE);
			plusSpeedLayout.setVisibility(View.VISIBLE);
			speedDisplayLayout.setVisibility(View.VISIBLE);
			minusSpeedLayout.setVisibility(View.VISIBLE);

			reportBarrierLayout.setVisibility(View.GONE);
			reportSleeknessLayout.setVisibility(View.GONE);
            reportLineofsightobstructionLayout.setVisibility(View.GONE);

			// Mobile mode hides the single speed option and shows the row with the mobile speed
			// options instead, so red light and distance each get weight 0.5 and share their row.
			if(mobileSelected) {
				reportMobileSpeedTableRow.setVisibility(View.VISIBLE);
				reportDangerTableRow.setVisibility(View.GONE);
				LinearLayout.LayoutParams layoutParams;
				layoutParams = (LinearLayout.LayoutParams)reportRedLightLayout.getLayoutParams();
				layoutParams.weight = 0.5f;
				layoutParams = (LinearLayout.LayoutParams)reportDistanceLayout.getLayoutParams();
				layoutParams.weight = 0.5f;
				reportSpeedLayout.setVisibility(View.GONE);
			} else {
				// Fixed mode keeps the speed option visible, set above, so red light and distance
				// get weight 0.3 each and share the row with it.
				reportMobileSpeedTableRow.setVisibility(View.GONE);
				reportDangerTableRow.setVisibility(View.GONE);
				LinearLayout.LayoutParams layoutParams;
				layoutParams = (LinearLayout.LayoutParams)reportRedLightLayout.getLayoutParams();
				layoutParams.weight = 0.3f;
				layoutParams = (LinearLayout.LayoutParams)reportDistanceLayout.getLayoutParams();
				layoutParams.weight = 0.3f;
			}
		} else if(dangerSelected) {
			// Danger mode hides both camera rows and the speed box, so the plus/minus state set
			// elsewhere has no visible effect here.
			reportMobileSpeedTableRow.setVisibility(View.GONE);
			reportDangerTableRow.setVisibility(View.VISIBLE);
			
			reportRedLightLayout.setVisibility(View.GONE);
			reportSpeedLayout.setVisibility(View.GONE);
			reportDistanceLayout.setVisibility(View.GONE);
			
			reportEndOfTrafficJamLayout.setVisibility(View.VISIBLE);
			reportAccidentLayout.setVisibility(View.VISIBLE);
			reportConstructionLayout.setVisibility(View.VISIBLE);
            reportConstructionPermanentLayout.setVisibility(View.VISIBLE);
			plusSpeedLayout.setVisibility(View.GONE);
			speedDisplayLayout.setVisibility(View.GONE);
			minusSpeedLayout.setVisibility(View.GONE); 

			reportBarrierLayout.setVisibility(View.VISIBLE);
			reportSleeknessLayout.setVisibility(View.VISIBLE);
            reportLineofsightobstructionLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Paints the fixed-mode speed option as active or inactive and copies the state to its layout;
	 * the inactive icon is faded but keeps its colours.
	 */
	public final void setReportSpeedButton(boolean setSelected) {
		if (setSelected) {
			Drawable speedReportActDrawable;
			if(isLandscape()) {
				speedReportActDrawable = getResources().getDrawable(R.drawable.ic_speed_report_act_ls);
			} else {
				speedReportActDrawable = getResources().getDrawable(R.drawable.ic_speed_report_act);
			}
			buttonReportSpeed.setCompoundDrawablesWithIntrinsicBounds(null, speedReportActDrawable, null, null);
			buttonReportSpeed.setTextColor(Color.WHITE);
		} else {
            Bitmap gsIcon;
			if(isLandscape()) {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_speed_report_inact_ls);
			} else {
				gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_speed_report_inact);
			}
            int alpha = 210;
            gsIcon = adjustOpacity(gsIcon, alpha, false);
            Drawable redlightReportInactDrawable = new BitmapDrawable(getResources(), gsIcon);
			buttonReportSpeed.setCompoundDrawablesWithIntrinsicBounds(null, redlightReportInactDrawable, null, null);
			buttonReportSpeed.setTextColor(Color.LTGRAY);
		}
		buttonReportSpeed.setSelected(setSelected);
		reportSpeedLayout.setSelected(setSelected);
	}

	/**
	 * One button serves two options. In fixed mode it shows the section control text and icons,
	 * and in mobile mode the distance text and icons. In danger mode neither text nor icon is
	 * changed; only the selected state of the button and its layout is set.
	 */
	public final void setReportDistanceButton(boolean setSelected) {
		if(fixSelected) {
			buttonReportDistance.setText(getString(R.string.scReport));
			if (setSelected) {
				Drawable distanceReportActDrawable;
				if(isLandscape()) {
					distanceReportActDrawable = getResources().getDrawable(R.drawable.ic_section_control_report_act_ls);
				} else {
					distanceReportActDrawable = getResources().getDrawable(R.drawable.ic_section_control_report_act);
				}
				buttonReportDistance.setCompoundDrawablesWithIntrinsicBounds(null, distanceReportActDrawable, null, null);
				buttonReportDistance.setTextColor(Color.WHITE);
			} else {
	            Bitmap gsIcon;
				if(isLandscape()) {
					gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_section_control_report_inact_ls);
				} else {
					gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_section_control_report_inact);
				}
	            int alpha = 210;
	            gsIcon = adjustOpacity(gsIcon, alpha, false);
	            Drawable redlightReportInactDrawable = new BitmapDrawable(getResources(), gsIcon);
				buttonReportDistance.setCompoundDrawablesWithIntrinsicBounds(null, redlightReportInactDrawable, null, null);
				buttonReportDistance.setTextColor(Color.LTGRAY);
			}
		} else if(mobileSelected){
			buttonReportDistance.setText(getString(R.string.distanceReport));

			if (setSelected) {
				Drawable distanceReportActDrawable;
				if(isLandscape()) {
					distanceReportActDrawable = getResources().getDrawable(R.drawable.ic_distance_report_act_ls);
				} else {
					distanceReportActDrawable = getResources().getDrawable(R.drawable.ic_distance_report_act);
				}
				buttonReportDistance.setCompoundDrawablesWithIntrinsicBounds(null, distanceReportActDrawable, null, null);
				buttonReportDistance.setTextColor(Color.WHITE);
			} else {
	            Bitmap gsIcon;
				if(isLandscape()) {
					gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_distance_report_inact_ls);
				} else {
					gsIcon = ReportScreenBitmaps.decodeResource(this, R.drawable.ic_distance_report_inact);
				}
	            int alpha = 210;
	            gsIcon = adjustOpacity(gsIcon, alpha, false);
	            Drawable redlightReportInactDrawable = new BitmapDrawable(getResources(), gsIcon);
				buttonReportDistance.setCompoundDrawablesWithIntrinsicBounds(null, redlightReportInactDrawable, null, null);
				buttonReportDistance.setTextColor(Color.LTGRAY);
			}
		}
		buttonReportDistance.setSelected(setSelected);
		reportDistanceLayout.setSelected(setSelected);
	}

    /**
     * Uses VectorDrawableCompat for both states, so no opacity change is applied; the inactive
     * look comes from its own drawable and the grey text.
     */
    public final void setReportMobileSpeedButton(boolean setSelected) {
        if (setSelected) {
            Drawable distanceReportActDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_mobile_speed_report_act, null);
            buttonReportMobileSpeed.setCompoundDrawablesWithIntrinsicBounds(null, distanceReportActDrawable, null, null);
            buttonReportMobileSpeed.setTextColor(Color.WHITE);
        } else {
			Drawable distanceReportInactDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_mobile_speed_report_inact, null);
            buttonReportMobileSpeed.setCompoundDrawablesWithIntrinsicBounds(null, distanceReportInactDrawable, null, null);
            buttonReportMobileSpeed.setTextColor(Color.LTGRAY);
        }
        buttonReportMobileSpeed.setSelected(setSelected);
        reportMobileSpeedLayout.setSelected(setSelected);
    }

    /**
     * Works like setReportMobileSpeedButton, for the mobile long speed option with its own pair of
     * vector drawables.
     */
    public final void setReportMobileLongSpeedButton(boolean setSelected) {
        if (setSelected) {
            Drawable distanceReportActDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_mobile_long_speed_report_act, null);
            buttonReportMobileLongSpeed.setCompoundDrawablesWithIntrinsicBounds(null, distanceReportActDrawable, null, null);
            buttonReportMobileLongSpeed.setTextColor(Color.WHITE);
        } else {
			Drawable distanceReportInactDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_mobile_long_speed_report_inact, null);
            buttonReportMobileLongSpeed.setCompoundDrawablesWithIntrinsicBounds(null, distanceReportInactDrawable, null, null);
            buttonReportMobileLongSpeed.setTextColor(Color.LTGRAY);
        }
        buttonReportMobileLongSpeed.setSelected(setSelected);
        reportMobileLongSpeedLayout.setSelected(setSelected);
    }
	
	/**
	 * Switches to mobile mode: highlights its tab, sets the mode flags, updates visibility and
	 * repaints all sub-options. If none of mobile speed, mobile long speed, red light or distance
	 * is selected, mobile speed is chosen, so the mobile row has a selection after the switch.
	 */
	public void onClickMobile(View v) {
		resetTimer();
		reportMobileRelativeLayout.setSelected(true);
    	mobileCamTV1.setTextColor(Color.WHITE);
    	mobileCamTV2.setTextColor(Color.WHITE);
    	reportFixedRelativeLayout.setSelected(false);
    	fixedCamTV1.setTextColor(Color.LTGRAY);
    	fixedCamTV2.setTextColor(Color.LTGRAY);
    	reportDangerButton.setSelected(false);
    	reportDangerButton.setTextColor(Color.LTGRAY);
		mobileSelected = true;
		fixSelected = false;
		dangerSelected = false;
    	// Must follow the flag changes above, because setMiddleReportLines reads them to decide
    	// what to show.
    	setMiddleReportLines();
		if(!speedMobileSelected && !speedMobileLongSelected && !redLightSelected && !distanceSelected) {
			speedMobileSelected = true;
		}
		setRedLightSpeedDistancePlusAndMinusButtons();
	}

	/**
	 * Switches to fixed mode. Fixed speed is the default when red light, speed and distance are
	 * all unselected. The mobile speed flags are cleared only when fixed speed becomes the default.
	 */
	public void onClickFixed(View v) {
		resetTimer();
		reportMobileRelativeLayout.setSelected(false);
    	mobileCamTV1.setTextColor(Color.LTGRAY);
    	mobileCamTV2.setTextColor(Color.LTGRAY);
    	reportFixedRelativeLayout.setSelected(true);
    	fixedCamTV1.setTextColor(Color.WHITE);
    	fixedCamTV2.setTextColor(Color.WHITE);
    	reportDangerButton.setSelected(false);
    	reportDangerButton.setTextColor(Color.LTGRAY);
		mobileSelected = false;
		fixSelected = true;
		dangerSelected = false;
    	setMiddleReportLines();
		if(!redLightSelected && !speedSelected && !distanceSelected) {
			speedSelected = true;
			speedMobileSelected = false;
			speedMobileLongSelected = false;
		}
		setRedLightSpeedDistancePlusAndMinusButtons();
	}

	/**
	 * Switches to danger mode. The camera flags stay as they are, so a later switch back to mobile
	 * or fixed mode shows the earlier choice again.
	 */
	public void onClickDanger(View v) {
		resetTimer();
    	reportMobileRelativeLayout.setSelected(false);
    	mobileCamTV1.setTextColor(Color.LTGRAY);
    	mobileCamTV2.setTextColor(Color.LTGRAY);
    	reportFixedRelativeLayout.setSelected(false);
    	fixedCamTV1.setTextColor(Color.LTGRAY);
    	fixedCamTV2.setTextColor(Color.LTGRAY);
    	reportDangerButton.setSelected(true);
    	reportDangerButton.setTextColor(Color.WHITE);
		mobileSelected = false;
		fixSelected = false;
		dangerSelected = true;
    	setMiddleReportLines();

		// Selects end of traffic jam by default when no danger type is selected yet.
        if(!endOfTrafficJamSelected && !accidentSelected && !constructionSelected &&
            !constructionPermanentSelected && !barrierSelected && !sleeknessSelected &&
            !lineofsightobstructionSelected) {
        	endOfTrafficJamSelected = true;
        }
		setRedLightSpeedDistancePlusAndMinusButtons();
	}
	
	/**
	 * Raises the speed by ten, up to 140, and does nothing while the plus button is disabled. A
	 * call from a view that is not an ImageButton only shows the pressed background and forwards
	 * the press with performClick. Only a call whose view is an ImageButton changes the speed. For
	 * example, 130 becomes 140, and 140 stays 140.
	 */
	public void onClickPlusSpeed(View v) {
		if (buttonPlus.isEnabled()) {
			if (!(v instanceof ImageButton)) {
				buttonPlus.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_square_pressed));
				buttonPlus.setPressed(true);
				buttonPlus.performClick();
				// Schedules at most one background reset at a time; the task clears the field
				// after restoring the background, so a later press can schedule again.
				if (timerResetPlusMinusBackground == null) {
					timerResetPlusMinusBackground = new Timer();
					timerResetPlusMinusBackground.schedule(new BackgroundSetterPlusMinusButtonsTask(), 300);
				}
			} else {
				resetTimer();
				// The speed is changed only in this branch, and the close timer is restarted here
				// as well.
				if (currentSpeedToReport < 140) {
					currentSpeedToReport = currentSpeedToReport + 10;
				}
				speedTextView.setText(currentSpeedToReport.toString());
			}
		}
	}
	
	/**
	 * Works like onClickPlusSpeed but lowers the speed by ten, down to 10: 20 becomes 10, and 10
	 * stays 10.
	 */
	public void onClickMinusSpeed(View v) {
		if (buttonMinus.isEnabled()) {
			if (!(v instanceof ImageButton)) {
				buttonMinus.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_square_pressed));
				buttonMinus.setPressed(true);
				buttonMinus.performClick();
				if (timerResetPlusMinusBackground == null) {
					timerResetPlusMinusBackground = new Timer();
					timerResetPlusMinusBackground.schedule(new BackgroundSetterPlusMinusButtonsTask(), 300);
				}
			} else {
				resetTimer();
				if (currentSpeedToReport > 10) {
					currentSpeedToReport = currentSpeedToReport - 10;
				}
				speedTextView.setText(currentSpeedToReport.toString());
			}
		}
	}
	
	/**
	 * Selects red light and clears the other four camera options; the danger flags are left as
	 * they are. onClickReport writes [type] 2 for red light in mobile mode and 11 in fixed mode.
	 */
	public void onClickRedLight(View v) {
		resetTimer();
		redLightSelected = true;
		distanceSelected = false;
		speedSelected = false;
		speedMobileSelected = false;
        speedMobileLongSelected = false;
		setRedLightSpeedDistancePlusAndMinusButtons();
	}
	
	/**
	 * Selects distance, with the same exclusivity. The plus/minus buttons are disabled in mobile
	 * mode and stay enabled in fixed mode.
	 */
	public void onClickDistance(View v) {
		resetTimer();
		distanceSelected = true;
		speedSelected = false;
		speedMobileSelected = false;
        speedMobileLongSelected = false;
		redLightSelected = false;
		setRedLightSpeedDistancePlusAndMinusButtons();
	}
	
	/**
	 * Selects the fixed-mode speed option, which enables plus and minus. onClickReport writes
	 * [type] 7 in fixed mode and 1 in mobile mode.
	 */
	public void onClickSpeed(View v) {
		resetTimer();
		distanceSelected = false;
		speedSelected = true;
		speedMobileSelected = false;
        speedMobileLongSelected = false;
		redLightSelected = false;
		setRedLightSpeedDistancePlusAndMinusButtons();
	}
	
	/**
	 * Selects mobile speed, which enables plus and minus; onClickReport writes [type] 1 for it
	 * when no earlier option in its check order is set.
	 */
	public void onClickMobileSpeed(View v) {
		resetTimer();
		distanceSelected = false;
		speedSelected = false;
		speedMobileSelected = true;
        speedMobileLongSelected = false;
		redLightSelected = false;
		setRedLightSpeedDistancePlusAndMinusButtons();
	}

    /**
     * Selects mobile long speed, which enables plus and minus; onClickReport writes [type] 7 for
     * it when no earlier option in its check order is set.
     */
    public void onClickMobileLongSpeed(View v) {
        resetTimer();
        distanceSelected = false;
        speedSelected = false;
        speedMobileSelected = false;
        speedMobileLongSelected = true;
        redLightSelected = false;
        setRedLightSpeedDistancePlusAndMinusButtons();
    }
	
	/**
	 * Each danger handler sets its own flag and clears the other six, so one danger type is
	 * reported; the camera flags stay as they are.
	 */
	public void onClickEndOfTrafficJam(View v) {
		resetTimer();
		endOfTrafficJamSelected = true;
		accidentSelected = false;
		constructionSelected = false;
		constructionPermanentSelected = false;
		barrierSelected = false;
		sleeknessSelected = false;
		lineofsightobstructionSelected = false;
		setRedLightSpeedDistancePlusAndMinusButtons();
	}

	public void onClickAccident(View v) {
		resetTimer();
		endOfTrafficJamSelected = false;
		accidentSelected = true;
		constructionSelected = false;
		constructionPermanentSelected = false;
		barrierSelected = false;
		sleeknessSelected = false;
		lineofsightobstructionSelected = false;
		setRedLightSpeedDistancePlusAndMinusButtons();
	}
	
	public void onClickBarrier(View v) {
		resetTimer();
		endOfTrafficJamSelected = false;
		accidentSelected = false;
		constructionSelected = false;
		constructionPermanentSelected = false;
		barrierSelected = true;
		sleeknessSelected = false;
		lineofsightobstructionSelected = false;
		setRedLightSpeedDistancePlusAndMinusButtons();
	}
	
	/**
	 * Ordinary construction ([type] 22) and permanent construction ([type] 26) are kept apart, so
	 * each handler clears the other flag.
	 */
	public void onClickConstruction(View v) {
		resetTimer();
		endOfTrafficJamSelected = false;
		accidentSelected = false;
		constructionSelected = true;
		constructionPermanentSelected = false;
		barrierSelected = false;
		sleeknessSelected = false;
		lineofsightobstructionSelected = false;
		setRedLightSpeedDistancePlusAndMinusButtons();
	}

    public void onClickConstructionPermanent(View v) {
        resetTimer();
        endOfTrafficJamSelected = false;
        accidentSelected = false;
        constructionSelected = false;
        constructionPermanentSelected = true;
        barrierSelected = false;
        sleeknessSelected = false;
        lineofsightobstructionSelected = false;
        setRedLightSpeedDistancePlusAndMinusButtons();
    }
	
	public void onClickSleekness(View v) {
		resetTimer();
		endOfTrafficJamSelected = false;
		accidentSelected = false;
		constructionSelected = false;
		constructionPermanentSelected = false;
		barrierSelected = false;
		sleeknessSelected = true;
		lineofsightobstructionSelected = false;
		setRedLightSpeedDistancePlusAndMinusButtons();
	}

    /**
     * Line of sight obstruction is reported with [type] 25.
     */
    public void onClickLineOfSightObstruction(View v) {
        resetTimer();
        endOfTrafficJamSelected = false;
        accidentSelected = false;
        constructionSelected = false;
        constructionPermanentSelected = false;
        barrierSelected = false;
        sleeknessSelected = false;
        lineofsightobstructionSelected = true;
        setRedLightSpeedDistancePlusAndMinusButtons();
    }

	/**
	 * Builds the report URI by replacing placeholders in the LORDETOR_REPORT_URI template, then
	 * hands it to the report service. String.replace replaces every occurrence and leaves the
	 * string as it is when a placeholder is absent. setResult(1) and finish run even when no
	 * binder is bound or a report is already running. So result 1 does not mean a report was sent.
	 */
	public void onClickReport(View v) {
		resetTimer();
		// Without a bound service binder, no URI is built or sent; the screen still closes below.
		if (LordetorApplication.mReportLordetorServiceBinder != null) {
			ReportLordetorService reportLordetorService = LordetorApplication.mReportLordetorServiceBinder.this$0;
			// The callback handler and runnable are stored on the service before the send thread
			// is started further down.
			reportLordetorService.mCallbackHandler = reportLordetorServiceHandler;
			reportLordetorService.mRunnable = new LordetorReportRunnable();
			// The template must exist under this key, or the replace calls fail. Each placeholder
			// that appears in the template is filled in below.
			String lordetorReportUriString = (String) properties.get("LORDETOR_REPORT_URI");
			lordetorReportUriString = lordetorReportUriString.replace("[ver]", VersionHolder.getInstance().getAppVersion());
			if (this.location != null) {
				lordetorReportUriString = lordetorReportUriString.replace("[lat]", Double.valueOf(this.location.getLatitude()).toString());
				lordetorReportUriString = lordetorReportUriString.replace("[lon]", Double.valueOf(this.location.getLongitude()).toString());
				// The bearing is rounded to the nearest whole degree, so 89.6 becomes 90.
				lordetorReportUriString = lordetorReportUriString.replace("[direction]", String.valueOf(Long.valueOf(Math.round(Double.valueOf(this.location.getBearing()).doubleValue())).intValue()));
			} else {
				lordetorReportUriString = lordetorReportUriString.replace("[lat]", "0");
				lordetorReportUriString = lordetorReportUriString.replace("[lon]", "0");
				lordetorReportUriString = lordetorReportUriString.replace("[direction]", "");
			}
			lordetorReportUriString = lordetorReportUriString.replace("[imei]", UniqueIdProvider.getInstance().getUniqueId());
			Integer speed;
			// [speed] always gets km/h; in km/h mode the chosen value is used as it is.
			if(OptionsHolder.getInstance().getSpeedDisplay() == 0) {
				speed = currentSpeedToReport;
			} else {
				// Mph values are converted and rounded up to the next ten km/h. If 60 mph converts
				// to about 96.6 km/h, kmh holds 9.66, adding one and truncating gives 10, and 100
				// is sent. An exact ten also moves up one step, as in onCreate.
				double kmh = ((double)currentSpeedToReport * Constants.MPH_TO_KMH) / 10.0;
				speed = ((int)(kmh + 1)) * 10;
			}
			lordetorReportUriString = lordetorReportUriString.replace("[speed]", speed.toString());
			if (this.location != null) {
				// [cspeed] carries the GPS speed rounded to whole km/h. Without a location it
				// falls back to the chosen speed, which is in the display unit.
				lordetorReportUriString = lordetorReportUriString.replace("[cspeed]", String.valueOf(Long.valueOf(Math.round(Double.valueOf(location.getSpeed() * Constants.METERS_PER_SECOND_2_KILOMETER_PER_HOUR).doubleValue())).intValue()));
			} else {
				lordetorReportUriString = lordetorReportUriString.replace("[cspeed]", currentSpeedToReport.toString());
			}
			
			// [art] gets 0 for mobile, 1 for fixed and 2 for danger. Within each mode the
			// sub-option checks run in a fixed order and the first true flag decides; if none is
			// true, the [type] placeholder stays in the URI unchanged.
			if (mobileSelected || fixSelected) {
				if (mobileSelected) {
					lordetorReportUriString = lordetorReportUriString.replace("[art]", "0");
				} else {
					lordetorReportUriString = lordetorReportUriString.replace("[art]", "1");
				}
				// Red light, distance and speed each have one code per mode; mobile speed and
				// mobile long speed are checked last and have a single code each.
				if (redLightSelected) {
					if (mobileSelected) {
						lordetorReportUriString = lordetorReportUriString.replace("[type]", "2");
					} else {
						lordetorReportUriString = lordetorReportUriString.replace("[type]", "11");
					}
				} else if (distanceSelected) {
					if (mobileSelected) {
						lordetorReportUriString = lordetorReportUriString.replace("[type]", "6");
					} else {
						lordetorReportUriString = lordetorReportUriString.replace("[type]", "12");
					}
				} else if (speedSelected) {
					if (mobileSelected) {
						lordetorReportUriString = lordetorReportUriString.replace("[type]", "1");
					} else {
						lordetorReportUriString = lordetorReportUriString.replace("[type]", "7");
					}
                } else if (speedMobileSelected) {
                    lordetorReportUriString = lordetorReportUriString.replace("[type]", "1");
                } else if (speedMobileLongSelected) {
                    lordetorReportUriString = lordetorReportUriString.replace("[type]", "7");
				}
			} else if (dangerSelected) {
				lordetorReportUriString = lordetorReportUriString.replace("[art]", "2");
				// The danger handlers leave one danger flag set, so the order of these checks
				// decides only if several flags were true at once.
				if (endOfTrafficJamSelected) {
					lordetorReportUriString = lordetorReportUriString.replace("[type]", "20");
				} else if (accidentSelected) {
					lordetorReportUriString = lordetorReportUriString.replace("[type]", "21");
				} else if (constructionSelected) {
					lordetorReportUriString = lordetorReportUriString.replace("[type]", "22");
				} else if (barrierSelected) {
					lordetorReportUriString = lordetorReportUriString.replace("[type]", "23");
				} else if (sleeknessSelected) {
					lordetorReportUriString = lordetorReportUriString.replace("[type]", "24");
				} else if (lineofsightobstructionSelected) {
					lordetorReportUriString = lordetorReportUriString.replace("[type]", "25");
                } else if (constructionPermanentSelected) {
                    lordetorReportUriString = lordetorReportUriString.replace("[type]", "26");
                }
			}
			// Sends the report in a background thread unless a report is already running.
			ReportLordetorService.ReportLordetorServiceBinder reportLordetorServiceBinder = LordetorApplication.mReportLordetorServiceBinder;
			// When reportBusy is already true, no thread is started for this URI.
			if (!reportLordetorServiceBinder.this$0.reportBusy) {
				new ReportLordetorService$ReportLordetorServiceBinder$1(reportLordetorServiceBinder, lordetorReportUriString).start();
			}
		}
		setResult(1);
		ReportScreen.this.finish();
	}
	
	/**
	 * Finishes without calling setResult, so the caller gets the default canceled result, the same
	 * 0 that an idle close sets.
	 */
	public void onClickBack(View v) {
		finish();
	}
	
	/**
	 * Given to the service together with reportLordetorServiceHandler. The toast uses the
	 * application context because this screen finishes right after the send starts.
	 */
	public class LordetorReportRunnable implements Runnable {
		public void run() {
			L.i("Cam has been reported");
			Toast.makeText(LordetorApplication.getInstance(), R.string.lordetorReportedText, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Runs on the Timer thread 300 ms after a forwarded plus/minus press and posts its work to the
	 * main thread. There it restores the state-list background on both buttons and releases
	 * timerResetPlusMinusBackground so the next press can schedule a new reset.
	 */
	public class BackgroundSetterPlusMinusButtonsTask extends TimerTask {
		public void run() {
			viewHandler.post(new Runnable() {
				public void run() {
					buttonPlus.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_square_states));
					buttonMinus.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_square_states));
					// Cancelling ends this Timer's thread, and setting the field to null lets the
					// click handlers create a new one.
					if (timerResetPlusMinusBackground != null) {
						timerResetPlusMinusBackground.cancel();
						timerResetPlusMinusBackground = null;
					}
				}

			});
		}
	}
	
	/**
	 * Run by timerClose after the idle timeout. The finish is posted to the main thread because
	 * Timer tasks run on a background thread, and result 0 tells the caller that the screen closed
	 * without a report.
	 */
	public class CloseTimeTask extends TimerTask {
		public void run() {
			viewHandler.post(new Runnable() {
				public void run() {
					ReportScreen.this.setResult(0);
					ReportScreen.this.finish();
				}
			});
		}
	}
}
