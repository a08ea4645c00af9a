package de.lordetor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import de.lordetor.common.IDownloadRunnable;
import de.lordetor.database.LordetorDB;
import de.lordetor.database.MiscDB;
import de.lordetor.database.MobileDB;
import de.lordetor.database.StaticDB;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Bound service; the download thread shares its state through these public fields.
 */
public class DBDownloadService extends Service {

    /**
     * Set by the download thread for its whole run, so setRunnable ignores calls during that time.
     */
    public AtomicBoolean mIsBusy;
    public IBinder mDBDownloadServiceBinder;

    public IDownloadRunnable mRunnable;
    public Handler mCallbackHandler;

    /**
     * Database helpers, reopened by the download thread
     */
    public MiscDB miscDB;
    public LordetorDB lordetorDB;
    public MobileDB mobileDB;
    public StaticDB staticDB;

    public class DBDownloadServiceBinder extends Binder {

        public void setRunnable(IDownloadRunnable pRunnable) {
            //Only replace the runnable while no download is running
            if (!mIsBusy.get()) {
                mRunnable = pRunnable;
            }
        }
    }

    /**
     * Returns the passed URL without the authentication key part.
     *
     * @param pURLWithKey URL with the authentication key part
     * @return URL without the authentication key part - but with ... at the end instead
     */
    public final String getUrlWithoutKey(String pURLWithKey) {
        String vReturn = pURLWithKey;
        if (vReturn != null) {
            int keyPart = vReturn.indexOf("&key=");
            if (keyPart > 0) {
                vReturn = vReturn.substring(0, keyPart) + "...";
            }
        }
        return vReturn;
    }

    @Override
    public IBinder onBind(Intent i) {
        return mDBDownloadServiceBinder;
    }

    @Override
    public void onCreate() {
        // Created here so onBind and setRunnable never see null.
        mDBDownloadServiceBinder = new DBDownloadServiceBinder();
        mIsBusy = new AtomicBoolean(false);
    }

    @Override
    public void onDestroy() {
        // Each helper stays null until a download thread has created it.
        if (miscDB != null) {
            miscDB.close();
        }
        if (lordetorDB != null) {
            lordetorDB.close();
        }
        if (mobileDB != null) {
            mobileDB.close();
        }
        if (staticDB != null) {
            staticDB.close();
        }
    }
}
