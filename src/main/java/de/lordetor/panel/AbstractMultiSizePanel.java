/*
 * Provides the shared base for a rounded, semi-transparent panel view that reacts to confirm,
 * contribute, GPS speed, GPS and internet-reachability events, and picks drawables that match the
 * current panel size. A subclass inflates or adds its child views, then calls init, which reads
 * numeric settings from a properties resource, opens the two databases, registers the panel with
 * several singleton dispatchers, and builds the paints that dispatchDraw uses. Two Timer families
 * run off the view thread and post their work back through viewHandler. One family ends a confirm
 * view after a retain time; the other blinks the section-control layout once per second until it
 * hides itself. A screen-on receiver lives only while the panel is attached to a window.
 */
package de.lordetor.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.preference.PanelSizeMatcher;
import androidx.recyclerview.PropertyFlagReader;

import de.lordetor.activity.ContributeButtonDispatcher;
import de.lordetor.activity.IConfirmableObserverActivity;
import de.lordetor.activity.ShowConfirmViewDispatcher;
import de.lordetor.application.LordetorApplication;
import de.lordetor.common.BackgroundInfoHolder;
import de.lordetor.common.LordetorWarningNotificationSoundPlayer;
import de.lordetor.common.InternetReachability;
import de.lordetor.common.OptionsHolder;
import de.lordetor.common.PropertyHelper;
import de.lordetor.database.LordetorDB;
import de.lordetor.database.MiscDB;
import de.lordetor.location.Lordetor;
import de.lordetor.location.LordetorGPSListener;
import de.lordetor.location.GPSSpeedDetector;
import de.lordetor.location.LastLordetor;
import de.lordetor.logging.L;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractMultiSizePanel extends LinearLayout implements IConfirmableObserverActivity, 
         																  ContributeButtonDispatcher.IContributeableObserverActivity, 
         																  GPSSpeedDetector.IGPSSpeedDetectorObservable, 
         																  LordetorGPSListener.ILordetorGPSListenerObserver, 
         																  InternetReachability.IInternetReachabilityObserver
{
	/**
	 * Static, so the databases and the GPS listener are shared by every panel instance and are
	 * replaced each time any panel runs init.
	 */
	public static MiscDB miscDB;
	public static LordetorDB lordetorDB;
	public static LordetorGPSListener bgl;
	/**
	 * Read in init from MOBILE_SEEK_DISTANCE_IN_METERS; fixedDistance and angle come from their
	 * own keys the same way.
	 */
	public double mobileDistance;
	public float angle;
	public double fixedDistance;
	/**
	 * Filled from the same key as OPTICAL_FIRST_WARNING_IN_METERS, so the two hold the same
	 * number, one as a double and one as an int.
	 */
	public double minimumDistanceForWarning;
	
	public LastLordetor lastLordetor;
	public Paint innerPaint, borderPaint;
	public ViewGroup sectionControlLayout;
	public Drawable sectionControlBackground;
	public Timer sectionControlLayoutTimer;
	public SectionControlLayoutTimerTask sectionControlLayoutTimerTask;
	public RectF drawRect;
	public ImageView starIV;
	public Timer keepMobileCamTimer;
	public CleanConfirmViewsTask cleanConfirmViewsTask;
	/**
	 * Created with no Looper argument, so it posts to the looper of the thread that constructs the
	 * panel; both timer tasks rely on it to touch views off their Timer threads.
	 */
	public final Handler viewHandler = new Handler ();
	/**
	 * Volatile because showConfirmView and hideConfirmView may write it on one thread while other
	 * callbacks read it on another.
	 */
	public volatile boolean confirmBlocking = false;
	public volatile boolean lastInternetAvailableState = false;
	/**
	 * Number of seconds before a confirm view started by showConfirmView is ended automatically;
	 * showConfirmView multiplies it by 1000 for Timer.schedule.
	 */
	public int confirmCamRetain;
	public int OPTICAL_FIRST_WARNING_IN_METERS;
	public int OPTICAL_SECOND_WARNING_IN_METERS;
	public int OPTICAL_THIRD_WARNING_IN_METERS;
	public int OPTICAL_FOURTH_WARNING_IN_METERS;
	public int OPTICAL_FIFTH_WARNING_IN_METERS;
	public int OPTICAL_SIXTH_WARNING_IN_METERS;
	public double SHOW_FEEDBACK_MIN_DISTANCE_IN_METERS;
    
    /* Keeps the screen on when it is switched on, unless the warning sound player
     * already holds its wake lock
    */
    public final BroadcastReceiver screenOnOffReceiver = new BroadcastReceiver ()
	{			
		@Override
		public void onReceive (Context context, Intent intent)
		{									
			// The sound player's static wake lock may be null when it has never been created, so
			// it is checked before isHeld.
			PowerManager.WakeLock wl = LordetorWarningNotificationSoundPlayer.wl;
			if(wl != null && wl.isHeld())
			{
				Common.enableKeepScreenOn(AbstractMultiSizePanel.this.getRootView(), false);
			}
			else
			{
				Common.enableKeepScreenOn(AbstractMultiSizePanel.this.getRootView(), true);
			}
		}
	};
	
	public AbstractMultiSizePanel(Context context) 
	{
		super(context);
	}
	
	@Override
	protected void onAttachedToWindow ()
	{
		super.onAttachedToWindow ();
		// Register BroadcastReceiver for screen on info
		IntentFilter screenOnOffFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		// Registered here and unregistered in onDetachedFromWindow, so each attach must be matched
		// by a detach or the receiver is registered twice or leaks.
		getContext().registerReceiver(screenOnOffReceiver, screenOnOffFilter);
	}
	
	@Override
	protected void onDetachedFromWindow ()
	{
		// Unregistering an unregistered receiver throws IllegalArgumentException, which is why
		// this must pair exactly with onAttachedToWindow.
		getContext().unregisterReceiver(screenOnOffReceiver);
		super.onDetachedFromWindow ();
	}
	
	@Override
	public void dispatchDraw(Canvas canvas)
	{
	    // We need rectangle with rounded corners as background for the panel
	    drawRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
	    // The filled grey shape is drawn first and the white stroke after it, so the border stays
	    // visible over the fill. drawRect and both paints are created in init, so init must run
	    // before the first draw.
	    canvas.drawRoundRect(drawRect, 5, 5, innerPaint);
	    canvas.drawRoundRect(drawRect, 5, 5, borderPaint);
	    // Dispatch all other drawing...
	    super.dispatchDraw(canvas);
	}
	
	/**
	 * Must run after the child views exist, because it looks up starIV and sectionControlLayout by
	 * id and reads the layout's background. It can run more than once: each dispatcher
	 * registration is guarded against duplicates, and an earlier section-control timer is
	 * cancelled.
	 */
	public void init()
    {
		lordetorDB = new LordetorDB (getContext());
		miscDB = new MiscDB (getContext());
		Properties properties = PropertyHelper.getProperties (getContext().getResources());
		mobileDistance = Double
				.valueOf((String) properties.get("MOBILE_SEEK_DISTANCE_IN_METERS"));
		angle = Float.valueOf((String) properties.get("ANGLE"));
		fixedDistance = Double
				.valueOf((String) properties.get("FIX_SEEK_DISTANCE_IN_METERS"));
		minimumDistanceForWarning = Double
				.valueOf((String) properties.get("OPTICAL_FIRST_WARNING_IN_METERS"));
		// Both interval values are multiplied by 1000 before being passed on; for example, a
		// property value of 5 becomes 5000. A missing or non-numeric property makes valueOf throw
		// and aborts init.
		int minDistanceForGps = Integer.valueOf((String) properties.get("MIN_DISTANCE_FOR_GPS")),
			minIntervalVal = Integer.valueOf((String) properties.get("MIN_INTERVAL_VALUE")) * 1000,
			minimumIntervalVal = Integer.valueOf((String) properties.get("MINUS_MINUS_INTERVAL_VALUE")) * 1000;
		ShowConfirmViewDispatcher showConfirmViewDispatcher = ShowConfirmViewDispatcher.instance;
		if (!showConfirmViewDispatcher.observers.contains(this))
		{
			showConfirmViewDispatcher.observers.add(this);
		}
		ContributeButtonDispatcher contributeButtonDispatcher = ContributeButtonDispatcher.getInstance();
		if (!contributeButtonDispatcher.observers.contains(this))
		{
			contributeButtonDispatcher.observers.add(this);
		}
		GPSSpeedDetector gpsSpeedDetector = GPSSpeedDetector.getInstance();
		gpsSpeedDetector.initBgl();
		// Locks on the detector's observer list so the contains-then-add check cannot interleave
		// with another thread using that list.
		synchronized (gpsSpeedDetector.observers)
		{
			if (!gpsSpeedDetector.observers.contains(this))
			{
				gpsSpeedDetector.observers.add(this);
			}
		}
		InternetReachability.getInstance().addObserver(this);

		try
		{
			// Reuses the listener that already exists; otherwise it creates one with the distance
			// and the two scaled intervals. If this throws, the error is only logged, bgl keeps
			// its previous value, and init continues with the paints and views.
			bgl = LordetorGPSListener.getExistingInstance() != null
					? LordetorGPSListener.getExistingInstance()
					: LordetorGPSListener.getInstance(minDistanceForGps, minIntervalVal, minimumIntervalVal);
			if (!bgl.observers.contains(this))
			{
				bgl.observers.add(this);
			}
		}
		catch(Exception e)
		{
			L.e("Exception during startup at trying to obtain a GPS Provider: ", e);
		}
		
		innerPaint = new Paint();
		// Fill alpha of 225 out of 255 leaves the dark grey background slightly see-through.
		innerPaint.setARGB(225, 75, 75, 75);
		innerPaint.setAntiAlias(true);
		
		borderPaint = new Paint();
		borderPaint.setARGB(255, 255, 255, 255);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2f);
		
		drawRect = new RectF();
	
		OPTICAL_FIRST_WARNING_IN_METERS = 
			Integer.valueOf((String) properties.get("OPTICAL_FIRST_WARNING_IN_METERS"));
		OPTICAL_SECOND_WARNING_IN_METERS = 
			Integer.valueOf((String) properties.get("OPTICAL_SECOND_WARNING_IN_METERS"));
		OPTICAL_THIRD_WARNING_IN_METERS = 
			Integer.valueOf((String) properties.get("OPTICAL_THIRD_WARNING_IN_METERS"));
		OPTICAL_FOURTH_WARNING_IN_METERS = 
			Integer.valueOf((String) properties.get("OPTICAL_FOURTH_WARNING_IN_METERS"));
		OPTICAL_FIFTH_WARNING_IN_METERS = 
			Integer.valueOf((String) properties.get("OPTICAL_FIFTH_WARNING_IN_METERS"));
		OPTICAL_SIXTH_WARNING_IN_METERS = 
			Integer.valueOf((String) properties.get("OPTICAL_SIXTH_WARNING_IN_METERS"));
		SHOW_FEEDBACK_MIN_DISTANCE_IN_METERS = Double
				.valueOf((String) properties.get("SHOW_FEEDBACK_MIN_DISTANCE_IN_METERS"));
		
		confirmCamRetain = Integer.valueOf((String) properties.get("MOBILE_CAM_RETAINED_IN_SECONDS"));
		
		OptionsHolder.getInstance().contributeWhenNotMoving = 
                PropertyFlagReader.getFlag(properties, "CONTRIBUTE_WHEN_NOT_MOVING");
		
		starIV = (ImageView) findViewById(R.id.ic_star_panel);
		sectionControlLayout = (ViewGroup) findViewById (R.id.panel_section_control_layout);
		// Kept so the blink task and hideSectionControl can restore the original background after
		// toggling it to null.
		sectionControlBackground = sectionControlLayout.getBackground ();
		if (sectionControlLayoutTimer != null)
		{
			sectionControlLayoutTimer.cancel ();
		}
		// startSectionControlTimer creates the timer, so no timer thread runs before a blink.
		sectionControlLayoutTimer = null;
		// Creates a fresh task with hasStarted false, ready for startSectionControlTimer to
		// schedule on a newly created timer.
		sectionControlLayoutTimerTask = new SectionControlLayoutTimerTask ();
    }
	
	/**
	 * Runs once, confirmCamRetain seconds after showConfirmView scheduled it, and ends that
	 * confirm view automatically.
	 */
	public class CleanConfirmViewsTask extends TimerTask 
    {
    	@Override
		public void run () 
    	{       			 		
    		viewHandler.post (new Runnable() 
    		{    			
	  	       public void run () 
	  	       {
	  	    	  // Nulling the timer lets the next showConfirmView schedule a new one, because
	  	    	  // that method only schedules while keepMobileCamTimer is null.
	  	    	  if (keepMobileCamTimer != null)
	  	    	  {
	  	    		  keepMobileCamTimer.cancel ();
	  	    		  keepMobileCamTimer = null;
	  	    	  }
	  	    	  
	  	    	  Lordetor b = PanelLastLordetorToConfirmHolder.instance.lastLordetorForConfirmView;
	  	    	  if (b != null)
		    	  {	  	
                      // Reports the pending item through the application with flags false, false,
                      // true and its id, and only when the holder still has one.
                      LordetorApplication.confirmLordetor(false, false, true, b.id);
	  	    	  }
	  	    	  hideConfirmView ();
	  	    	  if (cleanConfirmViewsTask != null)
	  	    	  {
	  	    		  cleanConfirmViewsTask.cancel ();
	  	    	  }
	  	       }
    		});
    	}
    }
	
	@Override
    public void showConfirmView () 
    {
		confirmBlocking = true;
		
		// The auto-close timer is only set up when the panel was started directly and no timer is
		// already pending, so repeated calls do not stack timers.
		if (BackgroundInfoHolder.getInstance ().panelStartedDirectly && 
				keepMobileCamTimer == null)
		{
	    	keepMobileCamTimer = new Timer ();
	    	cleanConfirmViewsTask = new CleanConfirmViewsTask ();			    						
	    	// For example, a retain of 10 seconds schedules the cleanup 10000 ms later.
	    	keepMobileCamTimer.schedule (cleanConfirmViewsTask, confirmCamRetain * 1000);					
		}
		
		// Each subclass decides how its distance bars disappear while the confirm view is shown.
		hideDistanceBars ();
    }

    @Override
    public void hideConfirmView () 
    {
		confirmBlocking = false;
		
		if (lastLordetor != null)
		{
			// Marks the last item as handled so it is not offered for feedback again after this
			// confirm view closes.
			lastLordetor.canBeShownForFeedback = Boolean.FALSE;
		}
    }

    @Override
    public void gpsEnabled ()
    {
    	
    }

    @Override
    public void gpsDisabled ()
    {
    	
    }
    
    /**
     * Scheduled with delay 0 and period 1000 ms, so it ticks once per second; every tick posts its
     * work to viewHandler.
     */
    public class SectionControlLayoutTimerTask extends TimerTask
    {
    	public boolean hasStarted = false;
    	public int count = 0;
    	
		public void run ()
		{
			viewHandler.post (new Runnable ()
			{  	       
		  	       public void run()
		  	       {
		  	          // Stops after 60 toggles, about one minute. Since 60 is even, the background
		  	          // would end restored anyway, and hideSectionControl sets it again
		  	          // explicitly.
		  	          if (count == 60)
		  	          {     
		  	        	  hideSectionControl ();
		  	          }
		  	          else
		  	          {
		  	        	  // Also set here so a task that starts running is never scheduled a
		  	        	  // second time by startSectionControlTimer.
		  	        	  hasStarted = true;
		  	        	  
		  	        	  // Blink the section control layout by toggling its background
		  	        	  if (sectionControlLayout.getBackground () != null)
		  	        	  {
		  	        		sectionControlLayout.setBackground (null);
		  	        	  }
		  	        	  else
		  	        	  {
		  	        		sectionControlLayout.setBackground (sectionControlBackground);
		  	        	  }
		  	        	  
		  	        	  count++;
		  	          }
		  	       }
			});
		}
    }
    
    public abstract void hideDistanceBars ();
    
    /**
     * The portrait variants are tested before their plain counterparts, so a portrait drawable
     * wins if both names match. When no size matches, a NoSuchElementException is thrown rather
     * than null returned.
     */
    public Drawable getEnabledContributeButton ()
    {
    	if (PanelSizeMatcher.matches ("PORTRAITLARGE"))
		{
			return getResources().getDrawable(R.drawable.panel_portrait_large_plus_white);
		}
		else if (PanelSizeMatcher.matches ("LARGE"))
		{
			return getResources().getDrawable(R.drawable.panel_large_plus_white);
		}
		else if (PanelSizeMatcher.matches ("PORTRAITMEDIUM"))
		{
			return getResources().getDrawable(R.drawable.panel_portrait_medium_plus_white);
		}
		else if (PanelSizeMatcher.matches ("MEDIUM"))
		{
			return getResources().getDrawable(R.drawable.panel_medium_plus_white);
		}
		else if (PanelSizeMatcher.matches ("PORTRAITSMALL"))
		{
			return getResources().getDrawable(R.drawable.panel_portrait_small_plus_white);
		}
		else if (PanelSizeMatcher.matches ("SMALL"))
		{
			return getResources().getDrawable(R.drawable.panel_small_plus_white);
		}
		else
		{
			throw new NoSuchElementException ("Cannot find proper enabled contribute button drawable");
		}
    } 
    
    /**
     * Follows the same matching order as getEnabledContributeButton but returns the black
     * drawables.
     */
    public Drawable getDisabledContributeButton ()
    {
    	if (PanelSizeMatcher.matches ("PORTRAITLARGE"))
		{
			return getResources().getDrawable(R.drawable.panel_portrait_large_plus_black);
		}
		else if (PanelSizeMatcher.matches ("LARGE"))
		{
			return getResources().getDrawable(R.drawable.panel_large_plus_black);
		}
		else if (PanelSizeMatcher.matches ("PORTRAITMEDIUM"))
		{
			return getResources().getDrawable(R.drawable.panel_portrait_medium_plus_black);
		}
		else if (PanelSizeMatcher.matches ("MEDIUM"))
		{
			return getResources().getDrawable(R.drawable.panel_medium_plus_black);
		}
		else if (PanelSizeMatcher.matches ("PORTRAITSMALL"))
		{
			return getResources().getDrawable(R.drawable.panel_portrait_small_plus_black);
		}
		else if (PanelSizeMatcher.matches ("SMALL"))
		{
			return getResources().getDrawable(R.drawable.panel_small_plus_black);
		}
		else
		{
			throw new NoSuchElementException ("Cannot find proper disabled contribute button drawable");
		}
    } 
    
    /**
     * Portrait and landscape of one size share the same bar drawable, so each branch accepts
     * either name; an unmatched size throws NoSuchElementException.
     */
    public Drawable getRedDistanceBar ()
    {
    	if (PanelSizeMatcher.matches ("LARGE") || PanelSizeMatcher.matches ("PORTRAITLARGE"))
		{
			return getResources().getDrawable(R.drawable.panel_large_distancebar_red);
		}
		else if (PanelSizeMatcher.matches ("MEDIUM") || PanelSizeMatcher.matches ("PORTRAITMEDIUM"))
		{
			return getResources().getDrawable(R.drawable.panel_medium_distancebar_red);
		}
		else if (PanelSizeMatcher.matches ("SMALL") || PanelSizeMatcher.matches ("PORTRAITSMALL"))
		{
			return getResources().getDrawable(R.drawable.panel_small_distancebar_red);
		}
		else
		{
			throw new NoSuchElementException ("Cannot find proper red distance drawable");
		}
    }
    
    public Drawable getGreenDistanceBar ()
    {
    	if (PanelSizeMatcher.matches ("LARGE") || PanelSizeMatcher.matches ("PORTRAITLARGE"))
		{
			return getResources().getDrawable(R.drawable.panel_large_distancebar_green);
		}
		else if (PanelSizeMatcher.matches ("MEDIUM") || PanelSizeMatcher.matches ("PORTRAITMEDIUM"))
		{
			return getResources().getDrawable(R.drawable.panel_medium_distancebar_green);
		}
		else if (PanelSizeMatcher.matches ("SMALL") || PanelSizeMatcher.matches ("PORTRAITSMALL"))
		{
			return getResources().getDrawable(R.drawable.panel_small_distancebar_green);
		}
		else
		{
			throw new NoSuchElementException ("Cannot find proper green distance drawable");
		}
    }
    
    public void hideSectionControl ()
    {
    	// Both the timer and its task are cancelled and nulled, because a cancelled Timer and a
    	// scheduled TimerTask cannot be reused; startSectionControlTimer then creates new ones.
    	if (sectionControlLayoutTimer != null)
    	{
    		sectionControlLayoutTimer.cancel ();
    		sectionControlLayoutTimer = null;
    	}
    	
    	if (sectionControlLayoutTimerTask != null)
    	{
    		sectionControlLayoutTimerTask.cancel ();
    		sectionControlLayoutTimerTask = null;
    	}
	  	
	    sectionControlLayout.setVisibility (LinearLayout.GONE);
	    starIV.setVisibility (ImageView.VISIBLE);
	    // Restores the saved background in case the last blink left it null.
	    sectionControlLayout.setBackground (sectionControlBackground);					    				    
    }
    
    public void startSectionControlTimer ()
    {
    	if (sectionControlLayoutTimer == null)
    	{
    		sectionControlLayoutTimer = new Timer ();
    	}
    	
    	if (sectionControlLayoutTimerTask == null)
    	{
    		sectionControlLayoutTimerTask = new SectionControlLayoutTimerTask ();
    	}
	  	
	  	// A TimerTask can be scheduled only once, so a task that has already been scheduled is not
	  	// scheduled again. hideSectionControl nulls both the cancelled timer and its task, so the
	  	// next call here builds fresh ones.
	  	if (!sectionControlLayoutTimerTask.hasStarted)
	  	{
	  		// Zero delay makes the first toggle happen at once, then once per second after that.
	  		sectionControlLayoutTimer.schedule (sectionControlLayoutTimerTask, 0, 1000);
	  		sectionControlLayoutTimerTask.hasStarted = true;
	  	}
    }
    
    /**
     * Cancels only the confirm-view cleanup; the section-control blink timer is stopped separately
     * by hideSectionControl.
     */
    public void stopTimers ()
    {
    	if (cleanConfirmViewsTask != null)
    	{
    		cleanConfirmViewsTask.cancel ();
    	}
    	if (keepMobileCamTimer != null)    	
		{
			keepMobileCamTimer.cancel ();
			// Nulled so a later showConfirmView can schedule a new cleanup timer.
			keepMobileCamTimer = null;
		}
    }
}
