/*
 * Watches device connectivity with a Timer that polls every two seconds while observers are
 * registered, and tells every observer only when availability differs from the last poll.
 * setBlocked makes those notifications report unavailable for MOBILE_DOWNLOAD_INTERVAL_IN_SECONDS,
 * after which UnBlockTask clears the flag; unblocking itself sends nothing, so observers hear of
 * it only at the next real change. Observer callbacks run on the timer thread.
 */
package de.lordetor.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.lordetor.application.LordetorApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class InternetReachability
{
    public static InternetReachability instance;
    public final List<IInternetReachabilityObserver> observers;
    /**
     * Static, so one pending unblock is shared by all instances.
     */
    public static Timer unblockTimer;
    public Timer checkTimer;
    public NetworkCheckTask networkCheckTask;
    public volatile boolean isBlocked;
    /**
     * Starts false, so the first poll notifies only if the network is up; an offline start stays
     * silent until a connection appears.
     */
    public boolean savedNetworkAvailable;

    public static synchronized InternetReachability getInstance()
    {
        if (instance == null)
        {
            instance = new InternetReachability();
        }
        return instance;
    }

    public InternetReachability()
    {
        observers = new ArrayList<IInternetReachabilityObserver>();
    }

    /**
     * Registers the observer and restarts the periodic network check.
     * The observer is informed when the network availability changes.
     */
    public synchronized void addObserver(IInternetReachabilityObserver observer)
    {
         if (networkCheckTask!=null) {networkCheckTask.cancel();}
          if (checkTimer!=null) {checkTimer.cancel();}
           // A cancelled Timer cannot be reused, so every registration replaces both timer and
           // task; adding an observer that is already present still restarts the polling.
           checkTimer = new Timer();

        networkCheckTask = new NetworkCheckTask();
        // repeats every 2000ms
        checkTimer.schedule(networkCheckTask, 2000, 2000);

         if (!observers.contains(observer))
        {
            observers.add(observer);
        }
    }

    public boolean isNetworkAvailable()
    {
        boolean isNetworkAvailable = false;
        // A null service or no connected active network both mean unavailable.
        ConnectivityManager cm = (ConnectivityManager) LordetorApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
        {
            isNetworkAvailable = true;
        }

         return isNetworkAvailable;
    }

    /**
     * Removes the observer from the list
     */
    public synchronized void removeObserver(IInternetReachabilityObserver observer)
    {
        observers.remove(observer);
        // if there are no observers then do not check anymore
        if (observers.size() == 0)
        {
            // With the last observer gone both are cancelled; the next addObserver creates new
            // ones.
            if (networkCheckTask!=null) {networkCheckTask.cancel();}
            if (checkTimer!=null) {checkTimer.cancel();}
        }
    }

    public class NetworkCheckTask extends TimerTask
    {

        @Override
        public void run()
        {
            // check network availability
            boolean isNetworkAvailable = isNetworkAvailable();

              if (isNetworkAvailable != savedNetworkAvailable)
            {
                // Updated before notifying, so each detected change reaches the observers once.
                savedNetworkAvailable = isNetworkAvailable;
                // snapshot, since observers may be removed meanwhile
                final IInternetReachabilityObserver[] observersAtThisTime;
                synchronized (InternetReachability.this)
                {
                    observersAtThisTime = observers.toArray(new IInternetReachabilityObserver[observers.size()]);
                }
                 for (final IInternetReachabilityObserver onlineZeitenServiceImplementationObserver : observersAtThisTime)
                {
                    // While blocked, a change to connected is reported as internetIsNotAvailable,
                    // and savedNetworkAvailable still records true, so no available notice follows
                    // when the block ends unless the network drops and returns.
                    if (isNetworkAvailable && !isBlocked)
                    {
                          onlineZeitenServiceImplementationObserver.internetIsAvailable();
                    }
                    else
                    {
                        onlineZeitenServiceImplementationObserver.internetIsNotAvailable();
                    }
                }
            }
        }
    }

    public  void setBlocked()
    {
        // Calls while already blocked are ignored, so the unblock time is counted from the first
        // call and not extended.
        if (!isBlocked)
        {
            isBlocked = true;
            if (unblockTimer != null)
            {
                unblockTimer.cancel();
            }
            unblockTimer = new Timer();

            Properties properties = PropertyHelper.getProperties(LordetorApplication.getInstance().getResources());
            // The property holds seconds, e.g. "60" gives 60000 ms; a missing or non-numeric value
            // makes Integer.valueOf throw NumberFormatException.
            Integer interval = Integer.valueOf((String) properties.get(
                    "MOBILE_DOWNLOAD_INTERVAL_IN_SECONDS")) * 1000;
            unblockTimer.schedule(new UnBlockTask(), interval);
        }
    }
    public class UnBlockTask extends TimerTask
    {
        @Override
        public void run()
        {
            isBlocked = false;
        }
    }

    public interface IInternetReachabilityObserver
    {
         void internetIsAvailable();
         void internetIsNotAvailable();
    }
}
