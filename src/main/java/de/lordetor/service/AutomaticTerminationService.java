/*
 * Service that, once created, checks every minute whether the last recorded location is at least
 * six hours old. When it is, the service broadcasts a terminate intent that carries a fresh random
 * UUID, and it also stores that UUID in BackgroundInfoHolder so a receiver can match the two.
 * onCreate starts the timer and onDestroy cancels it. No check fires while no location has been
 * recorded.
 */
package de.lordetor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import de.lordetor.common.BackgroundInfoHolder;
import de.lordetor.common.LocationHolder;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class AutomaticTerminationService extends Service {
    public Timer timer = null;
    public CheckForTerminationTask checkForTerminationTask = null;
    public IBinder serviceBinder;

    public AutomaticTerminationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the binder created in onCreate. ServiceBinder has no methods, so binding exposes
        // nothing beyond the connection.
        return serviceBinder;
    }

    public class ServiceBinder extends Binder {

    }

    /**
     * custom checkForTerminationTask to change the [CheckForTerminationTask#running]-Tag.
     */
    public class CheckForTerminationTask extends TimerTask {
        /**
         * The flag lets a run proceed only when no earlier run is still marked as running.
         */
        public final AtomicBoolean running = new AtomicBoolean(false);

        @Override
        public void run() {
            // check if task is still running.
            if (running.compareAndSet(false, true)) {
                // check GPS.
                if (LocationHolder.getInstance().lastLocationDate != null) {
                    // no location for 6 hours
                    if (LocationHolder.getInstance().lastLocationDate.getTime() <= Calendar.getInstance().getTimeInMillis() - 6 * 3600000L) {
                        // no gps; terminate:
                        String randomTerminateBroadCastUUID = UUID.randomUUID().toString();
                        BackgroundInfoHolder.getInstance().randomTerminateBroadCastUUID = randomTerminateBroadCastUUID;
                        Intent intent = new Intent("de.lordetor.TERMINATE_APP");
                        intent.putExtra("extraForTerminateBroadcast", randomTerminateBroadCastUUID);
                        AutomaticTerminationService.this.sendBroadcast(intent);
                    } else {
                        // nothing to do; etc. normal operation.
                    }
                } else {
                    // do nothing.
                }
                // Releasing the flag lets the next scheduled run do its check.
                running.set(false);
            }
        }
    }

    @Override
    public void onCreate() {
        serviceBinder = new ServiceBinder();
        timer = new Timer();
        checkForTerminationTask = new CheckForTerminationTask();
        // add scheduling repeating task, every minute
        timer.schedule(checkForTerminationTask, 60000L, 60000L);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops all further runs. The task is then cancelled as well, and
        // both references are dropped.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (checkForTerminationTask != null) {
            checkForTerminationTask.cancel();
            checkForTerminationTask = null;
        }
    }
}
