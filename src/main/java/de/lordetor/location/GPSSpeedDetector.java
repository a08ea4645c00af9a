/*
 * Keeps the app informed when the vehicle has stopped, based on GPS speed. It registers with the
 * shared GPS listener and keeps a history of positive speeds, newest first and capped at 200. On
 * each positive fix it restarts a repeating timer that calls setSpeedToZero on every observer if
 * no further positive fix arrives in time. A fix with no positive speed notifies observers at
 * once. Removing the last observer stops the timer and detaches from the listener, so initBgl must
 * run again before fixes are received.
 */
package de.lordetor.location;

import android.location.Location;

import de.lordetor.application.LordetorApplication;
import de.lordetor.common.PropertyHelper;
import de.lordetor.logging.L;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class GPSSpeedDetector implements LordetorGPSListener.ILordetorGPSListenerObserver {

    public static GPSSpeedDetector instance;

    /**
     * Static, so it is shared by every detector; each positive fix cancels it and replaces it with
     * a new task.
     */
    public static SetSpeedToZeroTask setSpeedToZeroTask;

    /**
     * Newest speed is at the front; the oldest entry is dropped once there are more than 200.
     */
    public final LinkedList<GPSSpeed> gpsSpeeds = new LinkedList<GPSSpeed>();

    /**
     * In seconds: a standstill check after 4 s when slowing down, otherwise after 12 s.
     */
    private int timeToCheckForNoSpeed = 4;

    /**
     * A new Timer is made for each positive fix, because a cancelled Timer cannot schedule tasks
     * again.
     */
    public static Timer checkNoSpeedtimer;

    /**
     * removeObserver and the timer task lock on this list while they read or change it.
     */
    public final ArrayList<IGPSSpeedDetectorObservable> observers = new ArrayList<IGPSSpeedDetectorObservable>();
    public LordetorGPSListener bgl;

    /**
     * Synchronized so that two threads calling this first cannot create two instances.
     */
    public static synchronized GPSSpeedDetector getInstance() {
        if (instance == null)
        	instance = new GPSSpeedDetector();
        return instance;
    }

    public GPSSpeedDetector() {
    	initBgl();
    }
    
    public final void initBgl() {
		// The two interval properties are read as seconds and multiplied by 1000. A missing or
		// non-numeric property throws, and the catch below only logs it, leaving bgl unset.
		Properties props = PropertyHelper.getProperties(LordetorApplication
				.getInstance().getResources());
		try {
			if (LordetorGPSListener.getExistingInstance() != null)
				bgl = LordetorGPSListener.getExistingInstance();
			else {
				bgl = LordetorGPSListener
						.getInstance(Integer.valueOf((String) props.get("MIN_DISTANCE_FOR_GPS")),
								Integer.valueOf((String) props.get("MIN_INTERVAL_VALUE")) * 1000,
								Integer.valueOf((String) props.get("MINUS_MINUS_INTERVAL_VALUE")) * 1000);
			}
			// Prevents a second registration when initBgl is called again on an attached detector.
			if (!bgl.observers.contains(this))
				bgl.observers.add(this);
		} catch (Exception e) {
			L.e("Exception during startup at trying to obtain a GPS Provider: ", e);
		}
    }

    public void removeObserver(IGPSSpeedDetectorObservable observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
        // Only after the last observer is gone is the countdown stopped and the listener detached.
        if (observers.size()==0){
        	if (setSpeedToZeroTask!=null)
        		setSpeedToZeroTask.cancel();
        	if (checkNoSpeedtimer!=null)
        		checkNoSpeedtimer.cancel();
        	if (bgl!=null) {
        		bgl.observers.remove(this);
        		bgl = null;
        	}
        }
    }

    @Override
    public String toString() {
        return "GPSSpeedDetector{" +
                "gpsSpeeds=" + gpsSpeeds +
                ", timeToCheckForNoSpeed=" + timeToCheckForNoSpeed +
                ", checkNoSpeedtimer=" + checkNoSpeedtimer +
                ", observers=" + observers +
                '}';
    }

    @Override
    public void updateWithNewLocation(Location location) {
        float newSpeed = location.getSpeed();
        // Zero speed, which Location reports when it has no speed, skips the history and notifies
        // observers at once.
        if (newSpeed > 0f) {
            // Stops the previous countdown so that only one timer runs at a time.
            if (setSpeedToZeroTask != null)
                setSpeedToZeroTask.cancel();
            if (checkNoSpeedtimer != null)
                checkNoSpeedtimer.cancel();
            
            // The first positive fix only stores its speed, and timers start from the second one.
            if (gpsSpeeds.size()>0){
            	//When the speed is decreasing, check for a standstill sooner
				checkNoSpeedtimer = new Timer();
				setSpeedToZeroTask = new SetSpeedToZeroTask();
				// Compares with the previous newest speed. If it was 10 and now is 8, the task
				// runs after 4000 ms and then every 4000 ms; if now 12, every 12000 ms until the
				// next positive fix.
				if (newSpeed < gpsSpeeds.getFirst().speed)
					checkNoSpeedtimer.schedule(setSpeedToZeroTask, timeToCheckForNoSpeed * 1000, timeToCheckForNoSpeed * 1000);
				else
					checkNoSpeedtimer.schedule(setSpeedToZeroTask, 3 * timeToCheckForNoSpeed * 1000, 3 * timeToCheckForNoSpeed * 1000);
            }
            
            GPSSpeed gpsSpeed = new GPSSpeed(newSpeed);
            gpsSpeeds.addFirst(gpsSpeed);
            if (gpsSpeeds.size() > 200)
                gpsSpeeds.removeLast();
        } else {
            for (IGPSSpeedDetectorObservable o : observers)
                o.setSpeedToZero();
        }
    }

    public class SetSpeedToZeroTask extends TimerTask {
        @Override
        public void run() {
            // The copy is taken under the lock, so observers can be removed while this timer
            // thread notifies them.
            ArrayList<IGPSSpeedDetectorObservable> snapshot;
            synchronized (observers) {
                snapshot = new ArrayList<IGPSSpeedDetectorObservable>(observers);
            }
            for (IGPSSpeedDetectorObservable o : snapshot)
                o.setSpeedToZero();
        }
    }

    public interface IGPSSpeedDetectorObservable {
        public void setSpeedToZero();
    }

	/**
	 * GPS on, off and fix-status changes leave the timer and the history unchanged.
	 */
	@Override
	public void gpsDisabled() {
	}

	@Override
	public void gpsEnabled() {
	}

	@Override
	public void updateGPSFix(LordetorGPSListener.MyGpsStatus gpsStatus) {
	}
}
