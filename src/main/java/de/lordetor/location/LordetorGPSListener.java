/*
 * Acts as one shared listener that turns platform location and GPS status callbacks into calls on
 * registered observers. enable either listens passively, plus a GPS registration used only for
 * provider on/off events, or listens to the GPS provider directly, and then starts a thread that
 * re-checks the fix every second. disable removes these registrations and resets the state. Fix
 * status comes from the time since the last received location: onLocationChanged stamps the time
 * and checkFixStatus classifies it. Observers are called from both the location callbacks and the
 * status thread.
 */
package de.lordetor.location;

import android.app.Activity;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import de.lordetor.activity.BaseActivity;
import de.lordetor.activity.MainScreen;
import de.lordetor.application.LordetorApplication;
import de.lordetor.common.LocationHolder;
import de.lordetor.logging.L;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;

public class LordetorGPSListener implements GpsStatus.Listener, LocationListener {

    /**
     * Set by getInstance; the arguments of later getInstance calls are ignored once it exists.
     */
    public static LordetorGPSListener instance;
    public Location mLastLocation100;
    public String provider;
    public GpsProviderListener mGpsProviderListener;
    public StatusThread statusThread;
    public MyGpsStatus isGPSFix = MyGpsStatus.GPS_MINUS_MINUS;
    /**
     * Minimum milliseconds between forwarded locations; minDistance is the minimum movement in
     * metres, and minusMinusIntervalValue widens the GPS_MINUS window.
     */
    public long minIntervalValue;
    public long minusMinusIntervalValue;
    public float minDistance;
    public final ArrayList<ILordetorGPSListenerObserver> observers = new ArrayList<ILordetorGPSListenerObserver>();
    public Location mLastLocation;
    /**
     * Both timestamps use elapsedRealtime, so changes to the wall clock do not affect throttling
     * or fix status.
     */
    public long mLastLocationMillisReceived;
    public long mLastLocationMillisSent;
    /**
     * Counts provider outages reported through onStatusChanged and is passed to the info dialog;
     * provider enable and disable events reset it.
     */
    public int errorCount = 0;
    /* variables */
    public final LocationManager locationManager;

    public LordetorGPSListener(float bsMinDistance, long bsMinIntervalValue, long bsMinusMinusIntervalValue) {

        locationManager = (LocationManager) LordetorApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);

        this.minDistance = bsMinDistance;
        this.minusMinusIntervalValue = bsMinusMinusIntervalValue;
        this.minIntervalValue = bsMinIntervalValue;
    }

    public static LordetorGPSListener getExistingInstance() {

        if (instance != null) {
            return instance;
        }

        return null;

    }

    public static LordetorGPSListener getInstance(float bsMinDistance, long bsMinIntervalValue, long bsMinusMinusIntervalValue) throws Exception {

        if (instance == null) {
            instance = new LordetorGPSListener(bsMinDistance, bsMinIntervalValue, bsMinusMinusIntervalValue);
        }

        return instance;
    }

    /**
     * checks if we have a fix
     * <p/>
     * Based on the time since the last received location:
     * <p/>
     * - if time is below 3 seconds
     * GPS+
     * else
     * if time is below 3 seconds plus minusMinusIntervalValue
     * GPS-
     * else
     * GPS--
     * <p/>
     * if the status has changed, the observers are notified
     */
    public final synchronized void checkFixStatus() {
        MyGpsStatus oldGpsStatus = this.isGPSFix;

        long now = SystemClock.elapsedRealtime();
        // With no location yet, the 10,000,000 ms default gives GPS_MINUS_MINUS unless
        // minusMinusIntervalValue exceeds 9,997,000. With minusMinusIntervalValue 10000, a gap of
        // 2000 gives GPS_PLUS, 8000 gives GPS_MINUS and 14000 gives GPS_MINUS_MINUS.
        long timeDiff = 10000000;

        if (mLastLocation != null) {
            timeDiff = now - mLastLocationMillisReceived;
        }

        if (timeDiff < 3000) {
            this.isGPSFix = MyGpsStatus.GPS_PLUS;
        } else if (timeDiff < 3000 + minusMinusIntervalValue) {
            this.isGPSFix = MyGpsStatus.GPS_MINUS;
        } else {
            this.isGPSFix = MyGpsStatus.GPS_MINUS_MINUS;
        }

		/* notify observers, when the status has changed */
        if (this.isGPSFix != oldGpsStatus) {
            // If the observer list changes during the loop, the remaining observers miss this
            // change for good, because isGPSFix is already updated and later checks see no change.
            try {
                for (final ILordetorGPSListenerObserver observer : this.observers) {
                    observer.updateGPSFix(this.isGPSFix);
                }
            } catch (ConcurrentModificationException e) {
                L.e("ConcurrentModificationException", e);
            }
        }
    }

    public void disable() {

        this.locationManager.removeUpdates(this);

        if (mGpsProviderListener != null) {
            locationManager.removeUpdates(mGpsProviderListener);

        }
        this.locationManager.removeGpsStatusListener(this);

        if (this.statusThread != null) {
            this.statusThread.stopThread = true;
            this.statusThread.interrupt();
            this.statusThread = null;
        }

        // isGPSFix is reset directly, without notifying observers, so the next check only notifies
        // them if a new fix arrives.
        this.mLastLocation = null;
        this.mLastLocation100 = null;
        this.isGPSFix = MyGpsStatus.GPS_MINUS_MINUS;

        this.errorCount = 0;
    }

    public void enable() {

        if (PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance()).getBoolean("useGoogleLocationServices", false)) {

            provider = LocationManager.PASSIVE_PROVIDER;

            try {
                // Passive updates every 500 ms with no distance limit; throttling happens in
                // onLocationChanged.
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 500, 0, this);

                mGpsProviderListener = new GpsProviderListener();
                // A one-hour interval keeps the GPS registration cheap; its listener ignores
                // locations and only relays provider on and off events.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3600000, 0, mGpsProviderListener);

                locationManager.addGpsStatusListener(this);
            } catch (SecurityException se) {
                // The status thread below is still started after this, so fix status keeps
                // evaluating to GPS_MINUS_MINUS.
                disable();
            }


        } else {
            provider = LocationManager.GPS_PROVIDER;

                 /* activate the GPS service */
            try {
                // A 1 ms minimum time and 0 m distance pass every fix through; onLocationChanged
                // applies minDistance and minIntervalValue itself.
                this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 0, this);
                this.locationManager.addGpsStatusListener(this);
            } catch (SecurityException se) {
                disable();
            }
        }

        // Stops any earlier thread so that repeated enable calls never leave two threads checking
        // the fix.
        if (this.statusThread != null) {
            this.statusThread.stopThread = true;
            this.statusThread.interrupt();
            this.statusThread = null;
        }

        this.statusThread = new StatusThread();
        this.statusThread.start();
    }

    /**
     * @see android.location.GpsStatus.Listener#onGpsStatusChanged(int)
     */
    @Override
    public void onGpsStatusChanged(int arg0) {

        try {

            // Refreshes the main screen's info dialog on every GPS event, but only when that
            // screen is the current BaseActivity.
            GpsStatus status = locationManager.getGpsStatus(null);
            Activity activity = BaseActivity.instance;
            if (activity != null && activity instanceof MainScreen) {
                ((MainScreen) activity).updateGPSInfoDialog(this.locationManager.getLastKnownLocation(provider), errorCount, status);
            }
        } catch (SecurityException e) {
            disable();
        }

        // Satellite updates trigger an immediate check on top of the status thread's
        // once-per-second one.
        if (arg0 == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            checkFixStatus();
        }
    }

    /**
     * @see android.location.LocationListener#onLocationChanged(android.location.Location)
     */
    @Override
    public void onLocationChanged(final Location location) {
        if (location == null) {
            return;
        }
            /*
             * forward the location only if
			 * 1) the position moved by more than minDistance meters and
			 * 2) more than minIntervalValue ms passed since the last forwarded location
			 */
        mLastLocationMillisReceived = SystemClock.elapsedRealtime();

        // Distance is measured from the last forwarded location. With minDistance 10 and
        // minIntervalValue 2000, a fix 15 m away only 1500 ms after the last send is dropped, and
        // the next fix is compared to the same old location.
        if (mLastLocation == null || location.distanceTo(mLastLocation) > minDistance) {
            // On the first fix mLastLocationMillisSent is 0, so it passes once elapsedRealtime
            // exceeds minIntervalValue.
            if (mLastLocationMillisReceived > mLastLocationMillisSent + minIntervalValue) {
                mLastLocationMillisSent = mLastLocationMillisReceived;
                mLastLocation = location;

                /*
				 * send new location to all observers
				 */
                for (final ILordetorGPSListenerObserver observer : this.observers) {
                    observer.updateWithNewLocation(location);
                }
            }

        }

        // remember the date of the location every 100 metres
        if (mLastLocation100 == null || location.distanceTo(mLastLocation100) > 100) {
            LocationHolder.getInstance().lastLocationDate = new Date();
            mLastLocation100 = location;
        }


    }

    /**
     * GPS provider is disabled. Tell the observers that gps is disabled.
     */
    @Override
    public void onProviderDisabled(final String provider) {
        // Only the GPS provider counts; this method is reached both directly and through
        // GpsProviderListener.
        if (provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
            for (final ILordetorGPSListenerObserver observer : this.observers) {
                observer.gpsDisabled();
            }
            this.errorCount = 0;
        }
    }

    /**
     * GPS provider is enabled. Tell the observers that gps is enabled.
     */
    @Override
    public void onProviderEnabled(final String provider) {
        if (provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
            for (final ILordetorGPSListenerObserver observer : this.observers) {
                observer.gpsEnabled();
            }
            this.errorCount = 0;
        }
    }

    @Override
    public void onStatusChanged(final String s, final int i, final Bundle bundle) {

        // Both outage states add to the same counter.
        if (i == LocationProvider.OUT_OF_SERVICE) {
            this.errorCount++;
        }

        if (i == LocationProvider.TEMPORARILY_UNAVAILABLE) {
            this.errorCount++;
        }

        // number of visible satellites, read but not used
        if (bundle != null) {
            bundle.getInt("satellites", -1);
        }
    }

    public enum MyGpsStatus {
        /* constants of states */
        GPS_PLUS, GPS_MINUS, GPS_MINUS_MINUS
    }


    public interface ILordetorGPSListenerObserver {
        void updateWithNewLocation(Location location);

        void updateGPSFix(MyGpsStatus gpsStatus);

        void gpsEnabled();

        void gpsDisabled();
    }

    /**
     * disable and enable set stopThread and then interrupt, which cuts the one-second sleep short
     * so the loop sees the flag at once.
     */
    public class StatusThread extends Thread {
        public boolean stopThread = false;

        @Override
        public void run() {
            while (!stopThread) {
                checkFixStatus();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Registered only in passive mode; it ignores fixes and status and forwards provider on and
     * off events to the outer listener.
     */
    public class GpsProviderListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {
            LordetorGPSListener.this.onProviderEnabled(s);
        }

        @Override
        public void onProviderDisabled(String s) {
            LordetorGPSListener.this.onProviderDisabled(s);
        }
    }

}
