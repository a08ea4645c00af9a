/*
 * Starts and wires up the app: onCreate binds seven local services, runs initApp to register
 * broadcast receivers, prepare the bundled databases and read tuning values from the properties
 * file, then creates notification channels and sets up the PACE SDKs. Timers then drive the work:
 * a mobile-database download that retries every minute until it first starts and then repeats on a
 * configured interval, a static-database check, a report-later flush, a speed check that unlocks
 * the report button, and FCD timers started on the first location fix. GPS callbacks feed warnings
 * and FCD samples, createPanel and removePanel manage the overlay panel, and terminateApp undoes
 * all of it. State is shared through static fields and holder singletons.
 */
package de.lordetor.application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import cloud.pace.sdk.PACECloudSDK;
import cloud.pace.sdk.appkit.AppKit;
import cloud.pace.sdk.idkit.IDKit;
import cloud.pace.sdk.idkit.model.OIDConfiguration;
import cloud.pace.sdk.utils.AuthenticationMode;
import cloud.pace.sdk.utils.Environment;
import cloud.pace.sdk.utils.Theme;

import com.android.volley.Request;

import de.lordetor.activity.BaseActivity;
import de.lordetor.activity.ConfirmDispatcher;
import de.lordetor.activity.ContributeButtonDispatcher;
import de.lordetor.activity.MainScreen;
import de.lordetor.activity.ShowConfirmViewDispatcher;
import de.lordetor.activity.SplashScreen;
import de.lordetor.activity.preference.SharedPreferenceReader;
import de.lordetor.common.AudioManagerPreparer;
import de.lordetor.common.BackgroundInfoHolder;
import de.lordetor.common.LordetorWarningNotificationSoundPlayer;
import de.lordetor.common.Constants;
import de.lordetor.common.DBInfoHolder;
import de.lordetor.common.GPSStatusHolder;
import de.lordetor.common.GPSStatusSoundPlayer;
import de.lordetor.common.IDownloadRunnable;
import de.lordetor.common.InternetReachability;
import de.lordetor.common.JsonConfigHolder;
import de.lordetor.common.LocationHolder;
import de.lordetor.common.OptionsHolder;
import de.lordetor.common.PlaySoundsHolder;
import de.lordetor.common.PropertyHelper;
import de.lordetor.common.UniqueIdProvider;
import de.lordetor.common.VersionHolder;
import de.lordetor.common.ViewElementsHolder;
import de.lordetor.database.LordetorDB;
import de.lordetor.database.DatabaseInitHelper;
import de.lordetor.database.MiscDB;
import de.lordetor.dialog.LordetorAlertDialog;
import de.lordetor.location.Lordetor;
import de.lordetor.location.LordetorArea;
import de.lordetor.location.LordetorGPSListener;
import de.lordetor.location.Coordinate;
import de.lordetor.location.GPSSpeedDetector;
import de.lordetor.logging.L;
import de.lordetor.notification.GPSNotificationHelper;
import de.lordetor.notification.GPSStatusNotificationService;
import de.lordetor.notification.WarningNotificationHelper;
import de.lordetor.notification.WarningNotificationService;
import de.lordetor.panel.AbstractMultiSizePanel;
import de.lordetor.panel.MultiSizePanel;
import de.lordetor.panel.MultiSizePanelPortrait;
import de.lordetor.panel.PanelHelper;
import de.lordetor.panel.PanelLastLordetorToConfirmHolder;
import de.lordetor.plus.R;
import de.lordetor.requests.ConfigRequestTask;
import de.lordetor.requests.FCDGarvidexPostRequest;
import de.lordetor.requests.VolleyRequestQueue;
import de.lordetor.requests.fcd.FCDData;
import de.lordetor.requests.fcd.Fcd;
import de.lordetor.requests.fcd.Fcdstatus;
import de.lordetor.service.AutomaticTerminationService;
import de.lordetor.service.DBDownloadService;
import de.lordetor.service.ReportLordetorService;
import de.lordetor.service.ReportLaterService;
import de.lordetor.service.StaticDatabaseHelper;
import de.lordetor.service.StatsService;
import de.lordetor.util.Common;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import net.ixdavel.telemetry.SimpleTelemetryController;
import net.ixdavel.telemetry.collection.CircularBufferExecutor;
import net.ixdavel.telemetry.communication.grpc.GrpcProbeSender;
import net.ixdavel.telemetry.infrastructure.TelemetryConfig;
import net.ixdavel.telemetry.infrastructure.TelemetryController;
import net.ixdavel.telemetry.location.ScheduledLocationProvider;

/**
 * This is the entry point of the application. Can be called from external packages and gets
 * some static variables.
 */
@SuppressWarnings("ALL")
public class LordetorApplication extends Application implements BackgroundInfoHolder.IBackgroundInfoHolderObserver, InternetReachability.IInternetReachabilityObserver, LordetorGPSListener.ILordetorGPSListenerObserver, OptionsHolder.IOnlineObserver {

    /**
     * Created while the application object is constructed on the main thread, so it is bound to
     * the main looper. startFCD, stopFCD and TouchTimerTask post to it so that telemetry and panel
     * work runs on the main thread instead of a Timer thread.
     */
    public final Handler viewHandler = new Handler();

    /**
     * Last fix passed to updateWithNewLocation. It is null until the first fix and again after
     * terminateApp. The FCD sampling timer, the mobile download URL and CheckSpeedTask read it
     * from their own threads.
     */
    public Location mLocation = null;

    /**
     * Loaded in initApp through PropertyHelper. Most numeric settings are read from it with
     * Integer.valueOf(get(key).toString()), so any of those keys missing from the file throws a
     * NullPointerException at the point of use.
     */
    public static Properties properties;

    /**
     * This is the connection object for the DBDownloadService binding.
     */
    public ServiceConnection mDBDownloadServiceConnection;

    /**
     * This is the connection object for the AutomaticTerminationService binding.
     */
    public ServiceConnection automaticTerminationConnection;

    /**
     * This is the connection object for the StatsService binding.
     */
    public ServiceConnection statsServiceConnection;

    /**
     * This is the connection object for the ReportLaterService binding.
     */
    public ServiceConnection mReportLaterServiceConnection;

    /**
     * This is the connection object for the ReportLordetorService binding.
     */
    public ServiceConnection  mReportLordetorServiceConnection;

    /**
     * Static so that timer tasks and other classes can reach the download service. It stays null
     * until onServiceConnected runs and becomes null again on disconnect, which is why
     * initDownloadOfStaticDB and UpdateMobileDBTimeTask check it before use.
     */
    public static DBDownloadService.DBDownloadServiceBinder  mDBDownloadServiceBinder;

    /**
     * Set by the report-later connection. ReportLaterTimeTask skips its run while this is still
     * null.
     */
    public ReportLaterService.ReportLaterServiceBinder  mReportLaterServiceBinder;

    /**
     * Static because the static confirmLordetor method sends confirmations through it. A
     * confirmation made while this is null is dropped.
     */
    public static ReportLordetorService.ReportLordetorServiceBinder  mReportLordetorServiceBinder;

    /**
     * Set and cleared only by warningNotificationServiceConnection.
     */
    public static WarningNotificationService.WarningNotificationServiceBinder mWarningNotificationServiceBinder;

    /**
     * terminateApp calls stopService on it before unbinding. A null binder there throws, and the
     * fallback path then unbinds and stops the service without it.
     */
    public static GPSStatusNotificationService.GPSNotificationServiceBinder mGPSNotificationServiceBinder;

    /**
     * This is the connection object for the gpsNotificationService binding.
     */
    public ServiceConnection gpsNotificationServiceConnection;

    /**
     * This is the connection object for the warningNotificationService binding.
     */
    public ServiceConnection warningNotificationServiceConnection;


    /**
     * Makes the static-database toast appear at most once per run. initApp sets it to true and
     * each consumer takes it with compareAndSet(true, false), so only the first success or
     * up-to-date message is shown.
     */
    public static AtomicBoolean showUpdateStaticLordetorToast;

    /**
     * Same once-per-run rule for the mobile-database toast, consumed by
     * MobileDownloadRunnable.run.
     */
    public static AtomicBoolean showUpdateMobileLordetorToast;

    /**
     * The four warning distances in metres are read from properties in initApp and passed together
     * to every call of the warning sound player, vibrator and notification bar in
     * updateWithNewLocation.
     */
    public static int ACUSTICAL_FIRST_WARNING_IN_METERS;

    public static int SPECIAL_ACUSTICAL_FIRST_WARNING_IN_METERS;

    public static int ACUSTICAL_SECOND_WARNING_IN_METERS;

    public static int ACUSTICAL_THIRD_WARNING_IN_METERS;

    /**
     * Speed threshold from properties. updateWithNewLocation passes it next to the current speed,
     * which it converts from metres per second with METERS_PER_SECOND_2_KILOMETER_PER_HOUR.
     */
    public static int NEEDED_SPEED_FOR_SPECIAL_ACUSTICAL;

    /**
     * Default SharedPreferences, assigned in initApp. It is static so that the static nested
     * StaticDownloadRunnable can write to it. getDateOfLastMobileDownload reads it, so it must be
     * set before that method is called.
     */
    public static SharedPreferences prefs;

    /**
     * Read from OPTICAL_FIRST_WARNING_IN_METERS. The nearest cam must be at or within this
     * distance before any sound, vibration or notification warning is given.
     */
    public double minimumDistanceForWarning;

    /**
     * The distance in meter which should be used for select mobile traffic cams.
     */
    public double mobileDistance;

    /**
     * The valid angle for viewing blitzers.
     */
    public float angle;

    /**
     * True while the panel view is meant to be attached to the window manager. createPanel sets
     * it, removePanel clears it, onConfigurationChanged checks it, and the telephone receiver
     * re-adds the panel after a call when it is false but the panel is marked started.
     */
    public static boolean panelActive = false;
    /**
     * Passed to the PACE SDK configuration in onCreate.
     */
    public static final Environment PACE_APP_KIT_ENVIRONMENT = Environment.PRODUCTION;
    /**
     * Applied to the PACE AppKit in onCreate.
     */
    public static final Theme PACE_APP_KIT_THEME = Theme.DARK;

    /**
     * Registered in initApp. Any broadcast with the terminate action runs terminateApp.
     */
    public BroadcastReceiver terminateAppReceiver;

    /**
     * Registered in initApp for the audio-channel action and unregistered in terminateApp.
     */
    public BroadcastReceiver changeTypeOfSpeakerReceiver;

    public BroadcastReceiver bluetoothAdapterChangeReceiver;

    /**
     * Window manager used to add, move and remove the overlay panel. createPanel, the drag handler
     * and removePanel all go through it.
     */
    public WindowManager wmgr;

    /**
     * The distance in meter which should be used for select fixed traffic cams.
     */
    public double fixedDistance;

    /**
     * Runs once per second on reportButtonTimer until the report button has been enabled, then
     * cancels itself.
     */
    public CheckSpeedTask checkSpeedTask;

    /**
     * Lock shared by the location and GPS-status callbacks. The warning sound player, the GPS
     * status sound player and the GPS notification update all run under it, so their output does
     * not interleave.
     */
    public Object synchronizationObject;

    /**
     * The object for asynchronous updates of the static DB shortly after the application start.
     */
    public Timer timerStaticImmediate;

    /**
     * The object for asynchronous updates of the mobile DB shortly after the application start.
     */
    public Timer timerMobileInitial;

    /**
     * The object for asynchronous updates of the mobile DB.
     */
    public Timer timerMobile;

    /**
     * The object for asynchronous updates of the static DB in some intervals.
     */
    public Timer timerStaticInterval;

    /**
     * The object for asynchronous updates of the reported blitzers every x seconds.
     */
    public Timer timerReportLater;

    public Timer timerDummy;

    /**
     * The object for asynchronous checking whether the report-button should be activated once.
     */
    public Timer reportButtonTimer;

    /**
     * Samples positions into FCDData. updateWithNewLocation recreates it, cancelling the previous
     * one, whenever the FCD status is null.
     */
    public Timer fcdDataTimer;

    /**
     * Every minute drops samples older than 30 minutes and posts the rest when online with a good
     * GPS fix.
     */
    public Timer fcdDataPostTimer;

    /**
     * GPS listener. initApp reuses an existing instance if there is one. It can stay null if
     * creating it throws, and terminateApp checks for null before detaching from it.
     */
    public LordetorGPSListener bgl;

    /**
     * Broadcast for the keep-awake alarm. FLAG_CANCEL_CURRENT replaces any earlier intent with the
     * same action.
     */
    public PendingIntent pendingIntent;
    /**
     * Non-null only while the repeating keep-awake alarm is scheduled by createAlarmBroadcast.
     * removeAlarmBroadcast clears it.
     */
    public AlarmManager alarmManager;
    /**
     * Non-null while the keep-awake receiver is registered. createAlarmBroadcast uses this as its
     * guard against registering twice.
     */
    public BroadcastReceiver alarmReceiver;
    /**
     * Registered in initApp for phone state changes and used only in panel background mode.
     */
    public BroadcastReceiver telephoneReceiver;
    public PowerManager powerManager;
    public BroadcastReceiver powerSaveModeReceiver;
    /**
     * Activity-based dialog shown by checkPowerSaveMode. It is dismissed before each new check.
     */
    public LordetorAlertDialog powerSaveModeDialog;
    /**
     * Reset to true in initApp and set to false when the user answers No, so the dialog is not
     * offered again until the next start.
     */
    public static AtomicBoolean showPowerSaveModeDialog = new AtomicBoolean(true);
    /**
     * Non-null only while the GPS dialog from gpsDisabled exists. Its dismiss listener resets it,
     * which lets a later GPS loss show the dialog again.
     */
    public LordetorAlertDialog enableGpsDialog;

    /**
     * Helper for the database holding config rows, info values and cam counts. It is read in
     * initApp and written by the static-database tasks and renameStaticDb.
     */
    public MiscDB miscDB;

    /**
     * Helper for the cam database searched on each location update.
     */
    public LordetorDB lordetorDB;

    /**
     * Holds the currently scheduled mobile download task. UpdateMobileDBTimeTask sets it to null
     * when it cancels the initial timer, and that null is the signal to schedule the interval
     * task.
     */
    public UpdateMobileDBTimeTask updateMobileDBTimeTask;

    public UpdateStaticDBIntervalTimeTask updateStaticDBIntervalTimeTask;

    public ReportLaterTimeTask reportLaterTimeTask;

    /**
     * The handler for the messages send to the user.
     */
    public Handler messageHandler;

    /**
     * Makes the rename work in renameStaticDb happen at most once per process.
     */
    public AtomicBoolean renameStaticDbWasCalled;

    /**
     * Set in the constructor, so any code that runs after the application object exists can reach
     * it through getInstance.
     */
    public static LordetorApplication instance;

    /**
     * This flag is set when a mobile or static download starts and cleared in the setDataLoaded
     * method of the matching runnable. It keeps timer runs from starting overlapping
     * downloads.
     */
    public AtomicBoolean downloadMobileDBInProgress;

    /**
     * Null when no panel exists. createPanel sets it and removePanel clears it.
     */
    public AbstractMultiSizePanel panelView = null;

    /**
     * Created on the first startFCD call and kept for the life of the process.
     */
    public TelemetryController telemetryController;

    /**
     * Static accessor used by receivers and nested classes, including the static
     * StaticDownloadRunnable.
     */
    public static synchronized LordetorApplication getInstance() {
        return instance;
    }

    /**
     * constructor
     */
    public LordetorApplication() {
        super();
        // Assigned before onCreate so that the receivers and static helpers used during start-up
        // already see the instance.
        instance = this;
    }

    /**
     * Initialises the application.
     */
    public void onCreate() {
        // Service binding only queues the connections. Their onServiceConnected callbacks run on
        // the main thread after onCreate returns, so messageHandler, which initApp creates
        // afterwards, is already set when the callbacks hand it to the services. Until then every
        // binder field is null.
        super.onCreate();
        bindServices();
        initApp();
        // With readAgain false, default values from the options XML are written only for keys that
        // have not been set yet.
        PreferenceManager.setDefaultValues(this, R.xml.options, false);
        int sdkVersion = Build.VERSION.SDK_INT;

        // Forces this preference off on every start, whatever was stored before.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .edit()
                .putBoolean("extendedWarningsInNotificationBar", false)
                .apply();

        // Notification channels exist only from API 26. The GPS channel has its sound removed, and
        // the warning channel uses high importance. The channel with the id LordetorChannelDefault
        // is deleted if present, leaving the two channels created here.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channelGps = new NotificationChannel("LordetorChannelGps", getString(R.string.gpsStatus), NotificationManager.IMPORTANCE_DEFAULT);
            channelGps.setSound(null, null);
            NotificationChannel channelWarning = new NotificationChannel("LordetorChannelWarning", getString(R.string.camsAndDangers), NotificationManager.IMPORTANCE_HIGH);
            if (nm != null) { // Null check
                nm.createNotificationChannel(channelGps);
                nm.createNotificationChannel(channelWarning);
                nm.deleteNotificationChannel("LordetorChannelDefault");
            }
        }

        // PACE Cloud SDK
        String appName = getString(R.string.app_name);
        String appVersionName = "3.8.2";
        String appVersionCode = String.valueOf(117);
        String apiKey = "Missing api key";
        cloud.pace.sdk.utils.Configuration configuration = new cloud.pace.sdk.utils.Configuration(appName, appVersionName, appVersionCode, apiKey, true, AuthenticationMode.NATIVE, PACE_APP_KIT_ENVIRONMENT);
        // The SDK receives a speed threshold of 20 km/h and the geo apps scope set on the next
        // line.
        configuration.setSpeedThresholdInKmPerHour(20);
        configuration.setGeoAppsScope("lordetor-android");

        // Adds utm_source to the extra query parameters the SDK appends to its requests.
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("utm_source", "lordetor-android");
        PACECloudSDK.INSTANCE.setAdditionalQueryParams(queryParameters);

        PACECloudSDK.INSTANCE.setup(this, configuration);

        // PACE App Kit
        AppKit.INSTANCE.setTheme(PACE_APP_KIT_THEME);

        //ID Kit
        IDKit.INSTANCE.setup(this, new OIDConfiguration("https://id.pace.cloud/auth/realms/pace/protocol/openid-connect/auth",
                "https://id.pace.cloud/auth/realms/pace/protocol/openid-connect/logout",
                "https://id.pace.cloud/auth/realms/pace/protocol/openid-connect/token",
                "https://id.pace.cloud/auth/realms/pace/protocol/openid-connect/userinfo",
                "your-client-id",
                "your-client-id://callback"));
    }

    /**
     * Binds all services.
     */
    public void bindServices() {

        // When connected, the download service gets the message handler and a
        // MobileDownloadRunnable as its default completion callback. initDownloadOfStaticDB and
        // UpdateMobileDBTimeTask later replace the runnable for each download.
        mDBDownloadServiceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                mDBDownloadServiceBinder = (DBDownloadService.DBDownloadServiceBinder) service;
                mDBDownloadServiceBinder.setHandler(messageHandler);
                mDBDownloadServiceBinder.setRunnable(new MobileDownloadRunnable());
            }

            public void onServiceDisconnected(ComponentName className) {
                // Handler and runnable are cleared on the service before the binder reference is
                // dropped. Timer runs after this see a null binder and skip the download.
                mDBDownloadServiceBinder.setHandler(null);
                mDBDownloadServiceBinder.setRunnable(null);
                mDBDownloadServiceBinder = null;
            }
        };

        automaticTerminationConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                AutomaticTerminationService.ServiceBinder mServiceBinder = (AutomaticTerminationService.ServiceBinder) service;
            }

            public void onServiceDisconnected(ComponentName className) {
            }
        };

        statsServiceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                StatsService.ServiceBinder mServiceBinder = (StatsService.ServiceBinder) service;
            }

            public void onServiceDisconnected(ComponentName className) {
            }
        };

        // Same pattern for the report-later service. ReportLaterTimeTask installs a fresh
        // ReportLaterRunnable before each flush.
        mReportLaterServiceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                mReportLaterServiceBinder = (ReportLaterService.ReportLaterServiceBinder) service;
                mReportLaterServiceBinder.setHandler(messageHandler);
                mReportLaterServiceBinder.setRunnable(new ReportLaterRunnable());

                if (OptionsHolder.getInstance().isOnline() && InternetReachability.getInstance().isNetworkAvailable()) {
                    // Nothing to do
                }
            }

            public void onServiceDisconnected(ComponentName className) {
                mReportLaterServiceBinder.setHandler(null);
                mReportLaterServiceBinder.setRunnable(null);
                mReportLaterServiceBinder = null;
            }
        };

        // The report service gets a LordetorReportRunnable, which shows the confirmation toast
        // when it is run.
        mReportLordetorServiceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                mReportLordetorServiceBinder = (ReportLordetorService.ReportLordetorServiceBinder) service;
                mReportLordetorServiceBinder.setHandler(messageHandler);
                mReportLordetorServiceBinder.setRunnable(new LordetorReportRunnable());
            }

            public void onServiceDisconnected(ComponentName className) {
                mReportLordetorServiceBinder.setHandler(null);
                mReportLordetorServiceBinder.setRunnable(null);
                mReportLordetorServiceBinder = null;
            }
        };

        gpsNotificationServiceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                mGPSNotificationServiceBinder = (GPSStatusNotificationService.GPSNotificationServiceBinder) service;
            }

            public void onServiceDisconnected(ComponentName className) {
                mGPSNotificationServiceBinder = null;
            }
        };

        warningNotificationServiceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                mWarningNotificationServiceBinder = (WarningNotificationService.WarningNotificationServiceBinder) service;
            }

            public void onServiceDisconnected(ComponentName className) {
                mWarningNotificationServiceBinder = null;
            }
        };

        BackgroundInfoHolder.getInstance();

        // BIND_AUTO_CREATE starts each service if it is not running. The binders arrive
        // asynchronously through the connections defined above.
        Intent automaticTerminationServiceIntent = new Intent(this, AutomaticTerminationService.class);
        bindService(automaticTerminationServiceIntent, automaticTerminationConnection, Context.BIND_AUTO_CREATE);

        Intent mReportLordetorServiceIntent = new Intent(this, ReportLordetorService.class);
        bindService(mReportLordetorServiceIntent, mReportLordetorServiceConnection, Context.BIND_AUTO_CREATE);

        Intent mDBServiceIntent = new Intent(this, DBDownloadService.class);
        bindService(mDBServiceIntent, mDBDownloadServiceConnection, Context.BIND_AUTO_CREATE);

        Intent mReportLaterServiceIntent = new Intent(this, ReportLaterService.class);
        bindService(mReportLaterServiceIntent, mReportLaterServiceConnection, Context.BIND_AUTO_CREATE);

        Intent statsServiceIntent = new Intent(this, StatsService.class);
        bindService(statsServiceIntent, statsServiceConnection, Context.BIND_AUTO_CREATE);

        Intent gpsNotificationServiceIntent = new Intent(this, GPSStatusNotificationService.class);
        bindService(gpsNotificationServiceIntent, gpsNotificationServiceConnection, Context.BIND_AUTO_CREATE);

        Intent warningNotificationServiceIntent = new Intent(this, WarningNotificationService.class);
        bindService(warningNotificationServiceIntent, warningNotificationServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Initialises the views and data of the application.
     */
    public void initApp() {
        // The chosen language is applied first, so every getString call below and the views
        // created later use the selected locale.
        setLanguageApplication(this);

        wmgr = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        // Sets the static prefs before getDateOfLastMobileDownload and the timer tasks read it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        showUpdateStaticLordetorToast = new AtomicBoolean(false);
        showUpdateMobileLordetorToast = new AtomicBoolean(false);
        showPowerSaveModeDialog = new AtomicBoolean(true);

        // checkPowerSaveMode needs this, and the power-save receiver registered below can call
        // that method.
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        // Register receiver for terminating application
        IntentFilter terminateApp = new IntentFilter("de.lordetor.TERMINATE_APP");
        // Any broadcast with this action runs the full teardown in terminateApp.
        terminateAppReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LordetorApplication.getInstance().terminateApp();
            }
        };
        registerReceiver(terminateAppReceiver, terminateApp);

        // Register receiver for change of power-save-mode
        IntentFilter powerSaveMode = new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        powerSaveModeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkPowerSaveMode();
            }
        };
        registerReceiver(powerSaveModeReceiver, powerSaveMode);

        // Register received for change of the audio channel
        IntentFilter audioChannelFilter = new IntentFilter("de.lordetor.AUDIO_CHANNEL");
        // When the audio-channel broadcast arrives and no phone call is active, the audio manager
        // is prepared again for the state after a call.
        changeTypeOfSpeakerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AudioManagerPreparer.isInPhoneCall() == false) {
                    AudioManagerPreparer.getInstance().prepareAudioManagerPhoneCallEnded();
                }
            }
        };
        registerReceiver(changeTypeOfSpeakerReceiver, audioChannelFilter);

        // Register received for BluetoothAdapter.ACTION_STATE_CHANGED
        IntentFilter btFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetoothAdapterChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        registerReceiver(bluetoothAdapterChangeReceiver, btFilter);

        showUpdateStaticLordetorToast.set(true);
        showUpdateMobileLordetorToast.set(true);

        messageHandler = new Handler();

        // Starts false so that the first timer run can claim it and start a download.
        downloadMobileDBInProgress = new AtomicBoolean(false);
        renameStaticDbWasCalled = new AtomicBoolean(false);

        synchronizationObject = new Object();

        // Each java.util.Timer has its own thread. Tasks on different timers can run at the same
        // time, while tasks on the same timer run one after another. A timer cannot be reused once
        // cancelled.
        timerMobileInitial = new Timer();
        timerMobile = new Timer();
        timerStaticImmediate = new Timer();
        timerStaticInterval = new Timer();
        timerReportLater = new Timer();
        timerDummy = new Timer();
        this.reportButtonTimer = new Timer();

        // Copy the danger sound to the data directory if it is not there yet
        FileInputStream fis = null;
        // openFileInput throws FileNotFoundException when the file is missing from the app files
        // directory, and only then is the raw resource copied there. If the file already exists,
        // the opened stream is simply closed again.
        try {
            fis = getInstance().openFileInput("danger.sound");
        }
        catch (FileNotFoundException e) {
            try {
                final AssetFileDescriptor dangerAlert = getInstance().getResources().openRawResourceFd(R.raw.danger);
                InputStream is = dangerAlert.createInputStream();
                Common.saveInputStreamToDisk("danger.sound", is);
                is.close();
            }
            catch (IOException ioe) {
                // If the copy fails, the error is logged and start-up continues without the copied
                // sound file.
                L.e("Copy of 'danger' to 'data' failed: ", ioe);
            }
        }
        if (fis != null) {
            try {
                fis.close();
            }
            catch (IOException e) {
                // Nothing to do
            }
        }

        AudioManagerPreparer.isInPhoneCall();
        AudioManagerPreparer.isBluetoothEnabledWithBondedDevices();
        AudioManagerPreparer.getInstance().unprepareAudioManager();

        VersionHolder.getInstance().setAppVersion(getAppVersion());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The key includes the version name, for example newlyInstalled_1.0, so the first start of
        // every new version counts as a fresh install. On that start the fcd preference is
        // switched back on even if the user had turned it off.
        boolean newlyInstalled = prefs.getBoolean("newlyInstalled_" + VersionHolder.getInstance().getAppVersion(), true);

        if (newlyInstalled) {
            prefs.edit().putBoolean("newlyInstalled_" + VersionHolder.getInstance().getAppVersion(), false).apply();
            prefs.edit().putBoolean("fcd", true).apply();
        }

        /* Start the task to download the application config */
        ConfigRequestTask crt = new ConfigRequestTask();
        // Starts the config request. useFCD and updateWithNewLocation read JsonConfigHolder and
        // fall back to their defaults while it has no config.
        crt.execute();

        // Sets the private sHasPermanentMenuKey flag through reflection so the framework treats
        // the device as having no permanent menu key. Any failure, such as the field being absent,
        // is ignored.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        }
        catch (Exception ex) {
            // Ignore
        }

        // Load properties file
        properties = PropertyHelper.getProperties(getResources());

        L.i("Version of app: " + getAppVersion());
        L.i("Model: " + android.os.Build.MODEL);
        L.i("Manufacturer: " + android.os.Build.MANUFACTURER);
        L.i("Android-OS: " + android.os.Build.VERSION.RELEASE);
        L.i("Density: " + getResources().getDisplayMetrics().density);
        L.i("DensityDpi: " + getResources().getDisplayMetrics().densityDpi);
        L.i("ScaledDensity: " + getResources().getDisplayMetrics().scaledDensity);
        L.i("xDpi: " + getResources().getDisplayMetrics().xdpi);
        L.i("yDpi: " + getResources().getDisplayMetrics().ydpi);
        L.i("WidthPixels: " + getResources().getDisplayMetrics().widthPixels);
        L.i("HeightPixels: " + getResources().getDisplayMetrics().heightPixels);
        L.i("Native-Heap-Size: " + android.os.Debug.getNativeHeapSize() / 1024 / 1024 + " MB");
        L.i("Landscape: " + (((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() > ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight()));

        // Copy database to device if necessary
        DatabaseInitHelper myDbHelper = new DatabaseInitHelper(this);
        SQLiteDatabase checkDb = null;
        try {
            // A failed read-only open is taken to mean the bundled database has not been copied
            // yet. The helper's database is then opened and closed once before copyDataBase runs.
            // An IOException from the copy is rethrown as an Error, which stops start-up instead
            // of running without a database.
            checkDb = SQLiteDatabase.openDatabase(myDbHelper.myContext.getDatabasePath("lordetor.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            // Database does not exist yet
        }
        if (checkDb != null) {
            checkDb.close();
        }
        if (checkDb == null) {
            myDbHelper.getReadableDatabase().close();
            try {
                myDbHelper.copyDataBase();
            } catch (IOException ioe) {
                throw new Error("Error copying database");
            }
        }

        miscDB = new MiscDB(this);
        lordetorDB = new LordetorDB(this);

        Date dateOfLastMobileDownload;
        dateOfLastMobileDownload = getDateOfLastMobileDownload();

        DBInfoHolder dbInfoHolder = DBInfoHolder.getInstance();
        dbInfoHolder.setLastDownloadOfMobileDB(dateOfLastMobileDownload);

        // The value column holds epoch milliseconds. With no matching row, the date stays null.
        Cursor cursor = miscDB.getReadableDatabase().rawQuery("SELECT _id, value FROM config WHERE name = ?", new String[]{"STATIC_DB_LAST_DOWNLOAD"});
        Date lastDownloadOfStaticDB = null;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            lastDownloadOfStaticDB = new Date(cursor.getLong(1));
        }
        cursor.close();
        dbInfoHolder.setLastDownloadOfStaticDB(lastDownloadOfStaticDB);

        // Same lookup for the time the static database was last processed.
        cursor = miscDB.getReadableDatabase().rawQuery("SELECT _id, value FROM config WHERE name = ?", new String[]{"STATIC_DB_LAST_PROCESSING"});
        Date lastProcessingOfStaticDB = null;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            lastProcessingOfStaticDB = new Date(cursor.getLong(1));
        }
        cursor.close();
        dbInfoHolder.setLastProcessingOfStaticDB(lastProcessingOfStaticDB);

        // The configured age is in hours. For example, 24 becomes 24 × 60 × 60 × 1000 = 86,400,000
        // ms. The 60L operands make the product a long, so large values do not overflow int.
        OptionsHolder.getInstance().setMaximumAgeOfMobileDBInMilliseconds(Integer.valueOf(LordetorApplication.properties.get("MAXIMUM_AGE_OF_MOBILE_DB").toString()) * 60L * 60L * 1000L);
        // Registers this object for the online/offline callbacks and the network-reachability
        // callbacks further down.
        OptionsHolder.getInstance().addObserver(this);
        InternetReachability.getInstance().addObserver(this);

        Date lastDownload = getDateOfLastMobileDownload();
        Calendar currentTime = Calendar.getInstance();
        long currentTimeInMilliseconds = currentTime.getTimeInMillis();
        long ageOfMobileDbInMilliseconds = OptionsHolder.getInstance().getMaximumAgeOfMobileDBInMilliseconds();
        // Mobile cams are purged only when a download has been recorded and is at least the
        // maximum age old. For example, a download 30 h ago with a 24 h limit is purged. With no
        // recorded download, the date is null and nothing is deleted.
        if (lastDownload != null && lastDownload.getTime() <= currentTimeInMilliseconds - ageOfMobileDbInMilliseconds) {
            // Delete the outdated mobile cams in the database
            synchronized (this) {
                SQLiteDatabase dbLordetor = null;
                SQLiteDatabase dbMisc = null;
                try {
                    dbLordetor = lordetorDB.getWritableDatabase();
                    dbMisc = miscDB.getWritableDatabase();
                    dbLordetor.beginTransaction();
                    // Mobile cams are stored with ids of -1 or below, fixed cams with ids of 1 or
                    // above. The same split is used by the count in checkStaticDbOrLordetorDb and
                    // by confirmLordetor.
                    int rowsDeleted = dbLordetor.delete("blitzerstat", "id<=?", new String[] {"-1"});
                    L.i(rowsDeleted + " mobile cams were deleted from the database");
                    dbLordetor.setTransactionSuccessful();

                    dbMisc.beginTransaction();
                    // Resets the stored total of mobile cams to 0 and removes the per-cam count
                    // rows with negative ids, matching the rows removed above.
                    dbMisc.execSQL("UPDATE info SET value=0 where keyword='totalOfMobCams'");
                    rowsDeleted = dbMisc.delete("blitzercount", "id<=?", new String[] {"-1"});
                    L.i(rowsDeleted + " count infos for mobile cams were deleted from the database");
                    dbMisc.setTransactionSuccessful();
                } catch (Exception e) {
                    // Any failure is logged and start-up continues. Each database commits only if
                    // its own setTransactionSuccessful was reached, because the finally block ends
                    // both transactions; the two are not committed together.
                    L.e("Cannot delete old mobile cams - resuming flow", e);
                } finally {
                    try {
                        if (dbLordetor != null) {
                            dbLordetor.endTransaction();
                            dbLordetor.close();
                        }
                        if (dbMisc != null) {
                            dbMisc.endTransaction();
                            dbMisc.close();
                        }
                    } catch (Exception e) {
                        // Nothing to note
                    }
                }
            }
        }

        // The report button stays disabled until CheckSpeedTask has seen enough movement.
        OptionsHolder.getInstance().setReportButtonAvailable(false);

        SPECIAL_ACUSTICAL_FIRST_WARNING_IN_METERS = Integer.valueOf(properties.get("SPECIAL_ACUSTICAL_FIRST_WARNING_IN_METERS").toString());
        ACUSTICAL_FIRST_WARNING_IN_METERS = Integer.valueOf(properties.get("ACUSTICAL_FIRST_WARNING_IN_METERS").toString());
        ACUSTICAL_SECOND_WARNING_IN_METERS = Integer.valueOf(properties.get("ACUSTICAL_SECOND_WARNING_IN_METERS").toString());
        ACUSTICAL_THIRD_WARNING_IN_METERS = Integer.valueOf(properties.get("ACUSTICAL_THIRD_WARNING_IN_METERS").toString());
        NEEDED_SPEED_FOR_SPECIAL_ACUSTICAL = Integer.valueOf(properties.get("NEEDED_SPEED_FOR_SPECIAL_ACUSTICAL").toString());
        mobileDistance = Double.valueOf(properties.get("MOBILE_SEEK_DISTANCE_IN_METERS").toString());
        angle = Float.valueOf(properties.get("ANGLE").toString());
        fixedDistance = Double.valueOf(properties.get("FIX_SEEK_DISTANCE_IN_METERS").toString());
        minimumDistanceForWarning = Double.valueOf(properties.get("OPTICAL_FIRST_WARNING_IN_METERS").toString());

        try {

            // An existing listener is reused. Otherwise one is created with the minimum distance
            // and two intervals given in seconds and multiplied by 1000; for example, 5 becomes
            // 5000 ms. Exceptions are logged and leave bgl as it was.
            if (LordetorGPSListener.getExistingInstance() != null)
                bgl = LordetorGPSListener.getExistingInstance();
            else
                bgl = LordetorGPSListener.getInstance(Integer.valueOf(properties.get("MIN_DISTANCE_FOR_GPS").toString()), Integer.valueOf(properties.get("MIN_INTERVAL_VALUE").toString()) * 1000, Integer.valueOf(properties.get("MINUS_MINUS_INTERVAL_VALUE").toString()) * 1000);

            bgl.addObserver(this);
        } catch (Exception e) {
            L.e("Exception during startup at trying to obtain a GPS Provider: ", e);
        }

        // Online mode defaults to true when the user has never set it.
        OptionsHolder.getInstance().setOnline(prefs.getBoolean("online", true));
        PlaySoundsHolder.getInstance().setPlaySounds();

        if (Boolean.parseBoolean(properties.getProperty("SUPPORTS_BACKGROUND_MODE"))) {
            BackgroundInfoHolder.getInstance().addObserver(this);
            BackgroundInfoHolder.getInstance().setHigherPriorityForBackgroundModus();
        }
        else {
            BackgroundInfoHolder.getInstance().setHigherPriorityForBackgroundModus();
        }

        if (Boolean.parseBoolean(properties.getProperty("SUPPORTS_PANEL_MODE"))) {
            BackgroundInfoHolder.getInstance().addObserver(this);
        }

        // Trigger the download of the mobile db first after 10 seconds,
        // then every 60 seconds until the download has been started
        updateMobileDBTimeTask = new UpdateMobileDBTimeTask();
        // In milliseconds this is a first run after 10,000 and then every 60,000. Once a download
        // starts, the task cancels this timer and moves itself to timerMobile with the configured
        // interval.
        timerMobileInitial.schedule(updateMobileDBTimeTask, 1000 * 10, 1000 * 60);

        // Schedule a download at the beginning
        if (prefs.getBoolean("INITIAL_STATIC_DB_DOWNLOAD_DONE", false) == false) {
            UpdateStaticDBDelayTimeTask updateStaticDBTimeTaskDelayed = new UpdateStaticDBDelayTimeTask();
            timerStaticImmediate.schedule(updateStaticDBTimeTaskDelayed, 1000 * 30);
        }

        // Trigger the availability check of newer static db every x milliseconds
        updateStaticDBIntervalTimeTask = new UpdateStaticDBIntervalTimeTask();
        // First check after 2 minutes, then every configured number of minutes. For example, 1440
        // gives 1440 × 60 × 1000 = 86,400,000 ms. The product is int arithmetic, so values above
        // 35,791 minutes overflow.
        timerStaticInterval.schedule(updateStaticDBIntervalTimeTask, 2 * 60 * 1000, Integer.valueOf(properties.get("STATIC_DOWNLOAD_INTERVAL_IN_MINUTES").toString()) * 60 * 1000);


        reportLaterTimeTask = new ReportLaterTimeTask();
        // The same value serves as both delay and period, converted to milliseconds with long
        // arithmetic.
        timerReportLater.schedule(reportLaterTimeTask, Long.valueOf(properties.get("REPORT_LATER_INTERVAL_IN_SECONDS").toString()) * 1000L, Long.valueOf(properties.get("REPORT_LATER_INTERVAL_IN_SECONDS").toString()) * 1000L);

        checkSpeedTask = new CheckSpeedTask();
        // First check after 1 second, then every second until CheckSpeedTask cancels this timer.
        reportButtonTimer.schedule(checkSpeedTask, 1000L, 1000L);

        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        telephoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // Acts only in panel background mode. When the phone returns to idle and the panel
                // is marked started but not active, the panel is added to the window again with
                // its own layout params. An IllegalStateException from that call is logged.
                if (BackgroundInfoHolder.getInstance().isPanelForBackgroundModus()) {
                    String action = intent.getAction();
                    if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            String state = bundle.getString(TelephonyManager.EXTRA_STATE);
                            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                                try {
                                    if (panelActive == false && BackgroundInfoHolder.getInstance().isPanelStarted() == true) {
                                        panelActive = true;
                                        PanelHelper.addViewToWindowManager(panelView, wmgr, panelView.getLayoutParams());
                                    }
                                }
                                catch (IllegalStateException ise) {
                                    L.e("Caught IllegalStateException - panel still on Main Window");
                                }
                            }
                        }
                    }
                }
            }
        };
        registerReceiver(telephoneReceiver, filter);

        // On the very first start, the time of the last rating request is set to now. The start
        // counter is then incremented and the feedback flag reset. commit writes synchronously.
        long numberOfStarts = prefs.getLong("numberOfStarts", 0);
        SharedPreferences.Editor editor = prefs.edit();
        if (numberOfStarts == 0) {
            editor.putLong("lastRateRequest", Calendar.getInstance().getTimeInMillis());
        }
        editor.putLong("numberOfStarts", ++numberOfStarts);
        editor.putBoolean("promptedForFeedback", false);
        editor.commit();

        // FCD
        useFCD();

        Common.logGeneral("App has been started, Version of app: " + VersionHolder.getInstance().getAppVersion() +
                ", Model: " + android.os.Build.MODEL +
                ", Manufacturer: " + android.os.Build.MANUFACTURER +
                ", Android-OS: " + android.os.Build.VERSION.RELEASE);
    }

    /**
     * A method to check whether the system is in PowerSaveMode.
     * Shows a notificationbox, if the panel is enabled and asks
     * whether or not the battery settings should be displayed.
     */
    public void checkPowerSaveMode() {
        // Any dialog already showing is dismissed before deciding again, so repeated broadcasts do
        // not stack dialogs.
        if (powerSaveModeDialog != null && powerSaveModeDialog.isShowing())
            dismissDialog(powerSaveModeDialog);

        if (showPowerSaveModeDialog.get() == false)
            return;

        // The persisted count of No answers gates the dialog: 0, 1 or 2 still show it, and 3 or
        // more suppress it for good. Yes resets the count to 0, and No stores count + 1.
        final int ignore = SharedPreferenceReader.getInstance().getShowPowerSaveModeDialogIgnoreCount();

        if (ignore > 2)
            return;

        // With power saving on, a started panel gets a window-manager alert through PanelHelper.
        // Otherwise a dialog appears only when an activity is counted as running, an activity
        // instance exists and that activity is not the SplashScreen.
        if (powerManager.isPowerSaveMode()) {
            if (BackgroundInfoHolder.getInstance().isPanelStarted()) {
                String title = getInstance().getString(R.string.powerSaveModeTitle);
                String message = getInstance().getString(R.string.powerSaveModeMessageYesNo);
                String yes = getInstance().getString(R.string.yes);
                String no = getInstance().getString(R.string.no);
                PanelHelper.showPowerSaveModeAlert(title, message, yes, no);
            }
            else if (BackgroundInfoHolder.getInstance().getActivityCounter() != 0 && BaseActivity.instance != null && !(BaseActivity.instance instanceof SplashScreen)) {
                powerSaveModeDialog = new LordetorAlertDialog(BaseActivity.instance);
                powerSaveModeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                // Not cancelable, so only the two buttons close the dialog.
                powerSaveModeDialog.cancelable = false;
                powerSaveModeDialog.title = getString(R.string.powerSaveModeTitle);
                powerSaveModeDialog.contentText = getString(R.string.powerSaveModeMessageYesNo);

                powerSaveModeDialog.positiveText = getString(R.string.yes);
                powerSaveModeDialog.mPositiveClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog(powerSaveModeDialog);
                                SharedPreferenceReader.getInstance().setShowPowerSaveModeDialogIgnoreCount(0);
                                // Opens the battery saver settings. FLAG_ACTIVITY_NEW_TASK is
                                // required because the activity is started from the application
                                // context.
                                Intent callGPSSettingIntent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
                                callGPSSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                LordetorApplication.getInstance().startActivity(callGPSSettingIntent);
                            }
                        };
                powerSaveModeDialog.negativeText = getString(R.string.no);
                powerSaveModeDialog.mNegativeClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissDialog(powerSaveModeDialog);
                                SharedPreferenceReader.getInstance().setShowPowerSaveModeDialogIgnoreCount(ignore + 1);
                                // Besides raising the stored count, this turns the dialog off
                                // until the next start.
                                showPowerSaveModeDialog.set(false);
                            }
                        };
                powerSaveModeDialog.show();
            }
        }
        else {
            if (BackgroundInfoHolder.getInstance().isPanelStarted()) {
                if (  PanelHelper.powerSaveModeDialog != null) {
                    WindowManager window = (WindowManager) getInstance().getSystemService(Context.WINDOW_SERVICE);
                    try {
                        window.removeView(PanelHelper.powerSaveModeDialog);
                    }
                    catch (Exception e2) {
                        // Nothing to do
                    }
                    PanelHelper.powerSaveModeDialog = null;
                    if (PanelHelper.closeAppDialog == null && PanelHelper.enableGpsDialog == null)
                        getInstance().unhidePanel();
                }
            }
            else {
                dismissDialog(powerSaveModeDialog);
            }
        }
    }

    /**
     * Compares the number of fixed cams noted in the info table with the number of fixed cams in the database.
     * @param helper
     * The database to be checked.
     * @return
     * 1 if both numbers match, 2 on a disk I/O error, 3 on another SQLite error and 4 otherwise.
     */
    public int checkStaticDbOrLordetorDb(SQLiteOpenHelper helper) {
        // The two counters start at different values, so they can match only when both were
        // actually read. A missing row, an unparsable value or a non-SQLite exception leaves a
        // default in place and gives 4. For example, an info value of 1200 and a count of 1200
        // give 1.
        int expectedNumberOfCams = -1;
        int actualNumberOfCams = -2;
        try {
            Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT value FROM info where keyword='totalOfFixedCams'", new String[0]);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                String value = cursor.getString(0);
                if (value != null) {
                    try {
                        expectedNumberOfCams = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        // Nothing to do
                    }
                }
            }
            cursor.close();
            // Counts only fixed cams, that is ids of 1 or above, to match the totalOfFixedCams
            // info value.
            Cursor countCursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(id) FROM blitzerstat WHERE id>=1", new String[0]);
            if (countCursor.getCount() > 0) {
                countCursor.moveToNext();
                String value = countCursor.getString(0);
                if (value != null) {
                    try {
                        actualNumberOfCams = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        // Nothing to do
                    }
                }
            }
            countCursor.close();
            helper.close();
        } catch (SQLiteDiskIOException e) {
            return 2;
        } catch (SQLiteException e) {
            return 3;
        } catch (Exception e) {
            // Nothing to do
        }
        if (expectedNumberOfCams == actualNumberOfCams) {
            return 1;
        }
        return 4;
    }

    /**
     * Dismiss given dialog.
     * @param dialog
     * The Dialog to be closed.
     */
    public final void dismissDialog(Dialog dialog) {
        // Safe to call with null or an already closed dialog. Any exception from dismiss is
        // swallowed.
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
        catch (Exception e) {
            // Nothing to do
        }
    }

    /**
     * Guarded by alarmReceiver, so repeated calls neither register the receiver twice nor
     * reschedule the alarm. The alarm uses RTC_WAKEUP, fires first 1 second from now and then
     * every 30,000 ms. Each firing raises the thread whose id equals the process id, which is the
     * main thread, to foreground priority.
     */
    @Override
    public void createAlarmBroadcast() {
        if (alarmReceiver == null) {
            pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("de.lordetor.KEEP_AWAKE_ACTION"), PendingIntent.FLAG_CANCEL_CURRENT);
            IntentFilter alarmFilter = new IntentFilter("de.lordetor.KEEP_AWAKE_ACTION");
            alarmReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    android.os.Process.getThreadPriority(android.os.Process.myPid());
                    android.os.Process.setThreadPriority(android.os.Process.myPid(), android.os.Process.THREAD_PRIORITY_FOREGROUND);
                }
            };
            registerReceiver(alarmReceiver, alarmFilter);

            if (alarmManager == null) {
                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.MILLISECOND, 1000);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 30000L, pendingIntent);
            }
        }
    }

    /**
     * If unregistering fails because the receiver is not registered, the exception is swallowed
     * and alarmReceiver keeps its value. The alarm is cancelled with a freshly fetched
     * AlarmManager, and the field is cleared so that createAlarmBroadcast can schedule it again.
     */
    @Override
    public void removeAlarmBroadcast() {
        try {
            unregisterReceiver(alarmReceiver);
            alarmReceiver = null;
        }
        catch (RuntimeException re) {
            // Nothing to do
        }
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (null != alarmManager && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
        alarmManager = null;
    }

    /**
     * Determines the version of the app by using the {@link PackageManager}.
     *
     * @return Version of the app or "na" if the version wasn't found.
     */
    public final String getAppVersion() {
        // Returns the manifest versionName, which is null when the manifest declares none.
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            L.e("Cannot retrieve version - setting version to na");
            return "na";
        }
        return packageInfo.versionName;
    }

    /**
     * Returns the date of the last Download of the mobile db.
     * @return
     * The date of the last download or null, if no download has been done yet.
     */
    public final Date getDateOfLastMobileDownload() {
        // A stored value of 0, which is also the default when the key is absent, or a negative
        // value gives null. This is how initApp tells that no mobile download has happened yet.
        Date date = null;
        Long dateOfLastDownload = prefs.getLong("LAST_DOWNLOAD_OF_MOBILE_DB", 0);
        if (dateOfLastDownload > 0) {
            date = new Date(dateOfLastDownload);
        }
        return date;
    }

    public void onClickReport(View view) {
        // Opens MainScreen from the panel's report button with the contribute flag set.
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context.
        Intent callMainScreenIntent = new Intent(this, MainScreen.class);
        callMainScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ViewElementsHolder.getInstance().setDoContributeFromPanel();
        startActivity(callMainScreenIntent);
    }

    public void onClickConfirmPositive(View view) {
        // When the panel was started directly, the last cam shown in its confirm view is confirmed
        // here with status yes and the confirm view is hidden. Otherwise ConfirmDispatcher handles
        // the click.
        PanelHelper.hidePanel();

        if (BackgroundInfoHolder.getInstance().isPanelStartedDirectly()) {
            Lordetor b = PanelLastLordetorToConfirmHolder.getInstance().getLastLordetorForConfirmView();
            if (b != null) {
                confirmLordetor(true, false, false, b.getId());
            }
            if (panelView != null) {
                panelView.hideConfirmView();
            }
        }
        else {
            ConfirmDispatcher.getInstance().onClickConfirmPositive(view);
        }
    }

    public void onClickConfirmNegative(View view) {
        // Same flow as the positive click, but sends status 0 because yes, no and delete are all
        // false.
        PanelHelper.hidePanel();

        if (BackgroundInfoHolder.getInstance().isPanelStartedDirectly()) {
            Lordetor b = PanelLastLordetorToConfirmHolder.getInstance().getLastLordetorForConfirmView();
            if (b != null) {
                confirmLordetor(false, false, false, b.getId());
            }
            if (panelView != null) {
                panelView.hideConfirmView();
            }
        }
        else {
            ConfirmDispatcher.getInstance().onClickConfirmNegative(view);
        }
    }

    public static void confirmLordetor(boolean yes, boolean no, boolean delete, int id) {
        // The status placeholder is chosen with delete over no over yes: delete gives 3, no gives
        // 2, yes gives 1, and neither gives 0. confirmYes is false only for delete and no.
        // Negative mobile ids are sent negated, for example -42 becomes 42. The request is dropped
        // without notice when the binder is null or busy.
        String targetURL = LordetorApplication.properties.get("LORDETOR_CONFIRM_URI").toString();
        boolean confirmYes = true;
        if (delete) {
            targetURL = targetURL.replace("[status]", "3");
            confirmYes = false;
        }
        else {
            if (no == true) {
                targetURL = targetURL.replace("[status]", "2");
                confirmYes = false;
            }
            else {
                if (yes == true) {
                    targetURL = targetURL.replace("[status]", "1");
                }
                else {
                    targetURL = targetURL.replace("[status]", "0");
                }
            }
        }
        if (id < 0) {
            // Mobile blitzers have negative ids
            targetURL = targetURL.replace("[id]", (Integer.valueOf(id * (-1))).toString());
        }
        else {
            targetURL = targetURL.replace("[id]", Integer.valueOf(id).toString());
        }
        targetURL = targetURL.replace("[imei]", UniqueIdProvider.getInstance().getUniqueId());
        if (mReportLordetorServiceBinder != null) {
            if (mReportLordetorServiceBinder.isBusy() == false) mReportLordetorServiceBinder.confirmLordetor(targetURL, confirmYes);
        }
    }

    public void initDownloadOfStaticDB() {
        // Nothing happens while the service is unbound or any download holds the shared
        // in-progress flag. In that case the next interval check is the next chance to download.
        if (mDBDownloadServiceBinder != null && downloadMobileDBInProgress.compareAndSet(false, true)) {
            // A static runnable replaces the mobile one on the shared download service. The
            // in-progress flag keeps downloads from overlapping, so each reports to its own runnable.
            mDBDownloadServiceBinder.setRunnable(new StaticDownloadRunnable());
            mDBDownloadServiceBinder.initDownload(LordetorApplication.properties.get("STATIC_DB_URL").toString(), true);
        }
    }

    public void removePanel() {
        // Detaches the panel from every dispatcher and observer, closes the panel's static
        // database helpers, unregisters its screen receiver and removes it from the window. Each
        // step tolerates having been done already. The two flags are reset even when no panel
        // exists.
        if (panelView != null) {
            panelView.stopTimers();
            ShowConfirmViewDispatcher.instance.observers.remove(panelView);
            ContributeButtonDispatcher.getInstance().observers.remove(panelView);
            GPSSpeedDetector.getInstance().removeObserver(panelView);
            InternetReachability.getInstance().removeObserver(panelView);
            if (AbstractMultiSizePanel.bgl != null) {
                AbstractMultiSizePanel.bgl.removeObserver(panelView);
                AbstractMultiSizePanel.bgl = null;
            }
            if (AbstractMultiSizePanel.lordetorDB != null) {
                AbstractMultiSizePanel.lordetorDB.close();
            }
            if (AbstractMultiSizePanel.miscDB != null) {
                AbstractMultiSizePanel.miscDB.close();
            }
            try {
                panelView.getContext().unregisterReceiver(panelView.screenOnOffReceiver);
            } catch (RuntimeException re) {
                // Receiver might not be registered
            }
            try {
                wmgr.removeView(panelView);
            } catch (IllegalArgumentException iae) {
                // Might be, that panel has been removed already
            }
            panelView = null;
        }
        panelActive = false;
        BackgroundInfoHolder.getInstance().setPanelStarted(false);
    }

    public void createPanel() {
        // Runs only in panel background mode and when no panel is started. It marks the panel
        // started before building it, so a second call returns early.
        if (BackgroundInfoHolder.getInstance().isPanelForBackgroundModus() == false || BackgroundInfoHolder.getInstance().isPanelStarted() == true)
            return;

        BackgroundInfoHolder.getInstance().setPanelStarted(true);

        if (showPortraitPanel())
            panelView = new MultiSizePanelPortrait(this);
        else
            panelView = new MultiSizePanel(this);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // FLAG_NOT_FOCUSABLE keeps key and back events with the app underneath. The overlay window
        // type depends on the API level.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.RGBA_8888;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = 2038; // TYPE_APPLICATION_OVERLAY
        }
        else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Sizes are in dp multiplied by the display density. For example, MEDIUM at density 2.0
        // gives 452 × 180 px. A panelSize value not listed leaves width and height at their
        // LayoutParams defaults.
        if ("MEDIUM".equals(prefs.getString("panelSize", "MEDIUM"))) {
            params.width = (int) (getResources().getDisplayMetrics().density * 226.0f);
            params.height = (int) (getResources().getDisplayMetrics().density * 90.0f);
        }
        else if ("LARGE".equals(prefs.getString("panelSize", "MEDIUM"))) {
            params.width = (int) (getResources().getDisplayMetrics().density * 320.01599999999996);
            params.height = (int) (getResources().getDisplayMetrics().density * 127.44);
        }
        else if ("SMALL".equals(prefs.getString("panelSize", "MEDIUM"))) {
            params.width = (int) (getResources().getDisplayMetrics().density * 151.0f);
            params.height = (int) (getResources().getDisplayMetrics().density * 60.0f);
        }
        else if ("PORTRAITSMALL".equals(prefs.getString("panelSize", "MEDIUM"))) {
            params.width = (int) (getResources().getDisplayMetrics().density * 60.0f);
            params.height = (int) (getResources().getDisplayMetrics().density * 240.0f);
        }
        else if ("PORTRAITMEDIUM".equals(prefs.getString("panelSize", "MEDIUM"))) {
            params.width = (int) (getResources().getDisplayMetrics().density * 90.0f);
            params.height = (int) (getResources().getDisplayMetrics().density * 360.0f);
        }
        else if ("PORTRAITLARGE".equals(prefs.getString("panelSize", "MEDIUM"))) {
            params.width = (int) (getResources().getDisplayMetrics().density * 120.0f);
            params.height = (int) (getResources().getDisplayMetrics().density * 480.0f);
        }

        // A saved offset is applied only when it is non-zero, so a saved 0 behaves like no saved
        // position.
        if (prefs.getInt("xOverlay", 0) != 0)
            params.x = prefs.getInt("xOverlay", 0);

        if (prefs.getInt("yOverlay", 0) != 0)
            params.y = prefs.getInt("yOverlay", 0);

        params.alpha = SharedPreferenceReader.getInstance().getWidgetAlphaValue();

        panelActive = true;

        try {
            // Requests a hardware layer through reflection. A missing method or a failed call is
            // ignored and the default layer type remains.
            panelView.getClass().getMethod("setLayerType", int.class, Paint.class).invoke(panelView, View.LAYER_TYPE_HARDWARE, null);
        } catch (NoSuchMethodException e) {
            // Nothing to do here
        } catch (IllegalArgumentException e) {
            // Nothing to do here
        } catch (IllegalAccessException e) {
            // Nothing to do here
        } catch (InvocationTargetException e) {
            // Nothing to do here
        }

        panelView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        panelView.setOnTouchListener(new View.OnTouchListener() {
            private float movePopupByX = 0;
            private float movePopupByY = 0;
            private float downX, downY;
            private volatile boolean currentDragging = false;
            private long oldDownTime = 0;
            private long lastClick = 0;
            private Timer touchTimer;
            private TouchTimerTask touchTimerTask;

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press at least 500 ms after the last accepted press starts a 1-second
                        // timer that opens the close prompt, and stores the touch offset from the
                        // view centre for dragging. A second press within 500 ms opens MainScreen
                        // instead and consumes the event.
                        if (Calendar.getInstance().getTimeInMillis() - lastClick >= 500) {
                            touchTimer = new Timer();
                            touchTimerTask = new TouchTimerTask();
                            touchTimer.schedule(touchTimerTask, 1000);
                            float pX = event.getX();
                            float pY = event.getY();
                            float fX = (v.getWidth() / 2.0f);
                            float fY = (v.getHeight() / 2.0f);
                            movePopupByX = pX - fX;
                            movePopupByY = pY - fY;
                            lastClick = Calendar.getInstance().getTimeInMillis();
                            oldDownTime = event.getDownTime();

                            downX = event.getRawX();
                            downY = event.getRawY();
                            return false;
                        }
                        else {
                            Intent callMainScreenIntent = new Intent(getApplicationContext(), MainScreen.class);
                            callMainScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(callMainScreenIntent);
                            return true;
                        }
                    case MotionEvent.ACTION_MOVE:
                        // Dragging begins only 200 ms after the press. The raw position is clamped
                        // to the screen and measured from the screen centre minus the stored touch
                        // offset. For example, on a 1080 px wide screen with raw x 900 and offset
                        // 20, x becomes 340. The position is saved so createPanel restores it.
                        if (event.getEventTime() > oldDownTime + 200) {
                            if (currentDragging == false) {
                                currentDragging = true;

                                float xPixels = event.getRawX();
                                float yPixels = event.getRawY();

                                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                                if (xPixels > screenWidth)
                                    xPixels = screenWidth;
                                if (yPixels > screenHeight)
                                    yPixels = screenHeight;

                                float fX = xPixels - (screenWidth / 2.0f) - movePopupByX;
                                float fY = yPixels - (screenHeight / 2.0f) - movePopupByY;

                                WindowManager.LayoutParams lpView = (WindowManager.LayoutParams) v.getLayoutParams();
                                lpView.x = (int) fX;
                                lpView.y = (int) fY;
                                prefs.edit().putInt("xOverlay", (int) fX).apply();
                                prefs.edit().putInt("yOverlay", (int) fY).apply();
                                try {
                                    wmgr.updateViewLayout(v, lpView);
                                } catch (IllegalArgumentException iae) {
                                    // Nothing to do here
                                }

                                // Moving more than 16 dp from the press point, for example 48 px
                                // at density 3, cancels the close-prompt timer so a drag does not
                                // trigger it.
                                if (Math.abs(event.getRawX() - downX) > 16.0f * getResources().getDisplayMetrics().density || Math.abs(event.getRawY() - downY) > 16.0f * getResources().getDisplayMetrics().density) {
                                    if (touchTimerTask != null)
                                        touchTimerTask.cancel();
                                    if (touchTimer != null)
                                        touchTimer.cancel();
                                }

                                currentDragging = false;

                                return true;
                            }
                            return false;
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                        // Releasing the touch cancels the timer, so a press shorter than 1 second
                        // never opens the close prompt.
                        if (touchTimerTask != null)
                            touchTimerTask.cancel();
                        if (touchTimer != null)
                            touchTimer.cancel();
                        return true;
                }
                return false;
            }

        });

        PanelHelper.addViewToWindowManager(panelView, wmgr, params);

        // In warning-only mode the panel is created hidden.
        if (BackgroundInfoHolder.getInstance().isShowPanelInCaseOfWarningOnly())
            hidePanel();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recreate an active portrait panel
        if (panelActive) {
            if (showPortraitPanel()) {
                removePanel();
                createPanel();
            }
        }
    }

    public void terminateApp() {

        // The kill broadcast goes out first, then the panel, observers and holders are reset to a
        // no-GPS state and location updates are stopped. Cancelled timers cannot be reused, so the
        // scheduled work can only come back through a new run of initApp.
        Intent broadcastIntent = new Intent("de.lordetor.KILL_APP");
        this.getApplicationContext().sendBroadcast(broadcastIntent);

        removePanel();
        InternetReachability.getInstance().removeObserver(this);
        BackgroundInfoHolder.getInstance().removeObserver(this);
        OptionsHolder.getInstance().removeOnlineObserver(this);
        GPSStatusHolder.getInstance().setLastGPSStatus(LordetorGPSListener.MyGpsStatus.GPS_MINUS_MINUS);
        GPSStatusHolder.getInstance().setLastGPSStatusDate(Calendar.getInstance().getTime());
        LocationHolder.getInstance().setLocation(null);
        LocationHolder.getInstance().setLastLocationDate(null);
        ViewElementsHolder.getInstance().setSpeedCountSuccess(0);

        mLocation = null;

        // Stop Google location updates
        if (BaseActivity.mFusedLocationClient != null && BaseActivity.mLocationCallback != null)
            BaseActivity.mFusedLocationClient.removeLocationUpdates(BaseActivity.mLocationCallback);
        if (BaseActivity.mGoogleApiClient != null)
            BaseActivity.mGoogleApiClient.disconnect();

        BaseActivity.instance = null;

        stopFCD();
        if (reportLaterTimeTask != null) {
            reportLaterTimeTask.cancel();
        }
        if (timerReportLater != null) {
            timerReportLater.cancel();
        }
        if (timerStaticImmediate != null) {
            timerStaticImmediate.cancel();
        }
        if (updateStaticDBIntervalTimeTask != null) {
            updateStaticDBIntervalTimeTask.cancel();
        }
        if (timerStaticInterval != null) {
            timerStaticInterval.cancel();
        }
        if (timerDummy != null) {
            timerDummy.cancel();
        }
        if (checkSpeedTask != null) {
            checkSpeedTask.cancel();
        }
        if (reportButtonTimer != null) {
            reportButtonTimer.cancel();
        }
        if (fcdDataTimer != null)
            fcdDataTimer.cancel();
        if (fcdDataPostTimer != null)
            fcdDataPostTimer.cancel();
        if (FCDData.getInstance().getFcd() != null)
            FCDData.getInstance().getFcd().clear();
        FCDData.getInstance().setFcdstatus(null);
        if (updateMobileDBTimeTask != null) {
            updateMobileDBTimeTask.cancel();
        }
        if (timerMobileInitial != null) {
            timerMobileInitial.cancel();
        }
        if (timerMobile != null) {
            timerMobile.cancel();
        }
        if (bgl != null) {
            bgl.removeObserver(this);
            bgl.disable();
        }

        // Unbind from the services
        try {
            // Each service is unbound and then stopped. Exceptions from a connection that is
            // already unbound are ignored.
            unbindService(mReportLordetorServiceConnection);
            stopService(new Intent(this, ReportLordetorService.class));
        }
        catch (RuntimeException re) {
            // Nothing to do; may appear if other finish method has been invoked
        }
        try {
            unbindService(mReportLaterServiceConnection);
            stopService(new Intent(this, ReportLaterService.class));
        }
        catch (RuntimeException re) {
            // Nothing to do; may appear if other finish method has been invoked
        }
        try {
            unbindService(mDBDownloadServiceConnection);
            stopService(new Intent(this, DBDownloadService.class));
        }
        catch (RuntimeException re) {
            // Nothing to do; may appear if other finish method has been invoked
        }
        try {
            unbindService(statsServiceConnection);
            stopService(new Intent(this, StatsService.class));
        }
        catch (RuntimeException re) {
            // Nothing to do; may appear if other finish method has been invoked
        }
        try {
            unbindService(automaticTerminationConnection);
            stopService(new Intent(this, AutomaticTerminationService.class));
        }
        catch (RuntimeException re) {
            // Nothing to do; may appear if other finish method has been invoked
        }
        try {
            // The GPS notification service is asked to stop itself first. If that throws,
            // including when the binder is null, it is unbound and stopped directly.
            mGPSNotificationServiceBinder.stopService();
            unbindService(gpsNotificationServiceConnection);
            stopService(new Intent(this, GPSStatusNotificationService.class));
        } catch (RuntimeException re) {
            // Nothing to do; may appear if other finish method has been invoked
            try {
                unbindService(gpsNotificationServiceConnection);
                stopService(new Intent(this, GPSStatusNotificationService.class));
            } catch (Exception e) {
                // Nothing to do
            }
        }
        try {
            unbindService(warningNotificationServiceConnection);
            stopService(new Intent(this, WarningNotificationService.class));
        } catch (RuntimeException re) {
            // Nothing to do; may appear if other finish method has been invoked
        }

        try {
            // Runs before the database helpers are closed below. Its exceptions are ignored so the
            // teardown continues.
            renameStaticDb();
        } catch (Exception e) {
        }

        if (miscDB != null)
            miscDB.close();
        if (lordetorDB != null)
            lordetorDB.close();

        removeAlarmBroadcast();

        try {
            unregisterReceiver(telephoneReceiver);
        }
        catch (RuntimeException re) {
            // Nothing to do
        }
        telephoneReceiver = null;

        try {
            unregisterReceiver(alarmReceiver);
        }
        catch (RuntimeException re) {
            // Nothing to do
        }
        alarmReceiver = null;

        try {
            unregisterReceiver(powerSaveModeReceiver);
        }
        catch (RuntimeException re) {
            // Nothing to do
        }
        powerSaveModeReceiver = null;

        try {
            unregisterReceiver(changeTypeOfSpeakerReceiver);
        }
        catch (RuntimeException re) {
            // Nothing to do
        }
        changeTypeOfSpeakerReceiver = null;

        try {
            unregisterReceiver(null);
        }
        catch (RuntimeException re) {
            // Nothing to do
        }

        try {
            unregisterReceiver(terminateAppReceiver);
        }
        catch (RuntimeException re) {
            // Nothing to do
        }
        terminateAppReceiver = null;

        try {
            unregisterReceiver(bluetoothAdapterChangeReceiver);
        }
        catch (RuntimeException re) {
            // Nothing to do
        }
        bluetoothAdapterChangeReceiver = null;

        Context applicationContext = getApplicationContext();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(applicationContext);
        notificationManagerCompat.cancelAll();

        GPSNotificationHelper.getInstance().removeNotification();
        WarningNotificationHelper.getInstance().removeNotification();
    }

    public final void renameStaticDb() {
        // The rename runs at most once per process and only after StaticDownloadRunnable has
        // stored DownloadOfStaticDBDone. On success it writes STATIC_DB_LAST_PROCESSING by update
        // or, if no row exists, by insert, marks the initial download done and clears the done
        // flag. On failure it deletes that row. Both helpers are closed even when the rename is
        // skipped.
        if (renameStaticDbWasCalled.compareAndSet(false, true)) {
            if (miscDB != null) {
                if (OptionsHolder.getInstance().prefs.getBoolean("DownloadOfStaticDBDone", false)) {
                    try {
                        SQLiteDatabase db = miscDB.getWritableDatabase();
                        db.beginTransaction();
                        if (new StaticDatabaseHelper().renameStaticDbToLordetorDb(getApplicationContext())) {
                            ContentValues cvUpdate = new ContentValues();
                            Calendar cal = Calendar.getInstance();
                            long lastProcessingTimestamp = cal.getTimeInMillis();
                            cvUpdate.put("value", lastProcessingTimestamp);
                            int numberOfAffectedRows = db.update("config", cvUpdate, "name=?", new String[]{"STATIC_DB_LAST_PROCESSING"});
                            if (numberOfAffectedRows < 1) {
                                cvUpdate.put("name", "STATIC_DB_LAST_PROCESSING");
                                long rowId = db.insert("config", null, cvUpdate);
                                if (rowId > 0) {
                                    // Successfully inserted the updated timestamp for processing the database
                                    L.i("Information about processing the static database has been written to the db");
                                } else {
                                    // Could not insert the timestamp
                                    L.i("Information about processing the static database has NOT been written to the db");
                                }
                            }
                            DBInfoHolder.getInstance().setLastProcessingOfStaticDB(new Date(lastProcessingTimestamp));

                            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
                            SharedPreferences.Editor editor = mPrefs.edit();
                            editor.putBoolean("INITIAL_STATIC_DB_DOWNLOAD_DONE", true);
                            editor.apply();

                            OptionsHolder.getInstance().prefs.edit().putBoolean("DownloadOfStaticDBDone", false).apply();
                        } else {
                            // Remove the processing timestamp of the static DB
                            db.delete("config", "name=?", new String[]{"STATIC_DB_LAST_PROCESSING"});
                        }
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        db.close();
                    } catch (Exception e) {
                        L.e("Copy of new static db failed: ", e);
                    }
                }
            }
        }
        if (lordetorDB != null) {
            lordetorDB.close();
        }
        if (miscDB != null) {
            miscDB.close();
        }
    }

    public AbstractMultiSizePanel getPanelView() {
        return panelView;
    }

    /**
     * Hide the panel.
     */
    public void hidePanel() {
        // GONE also removes the panel from layout, and the window keeps it attached for
        // unhidePanel.
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the panel.
     */
    public void unhidePanel() {
        if (panelView != null) {
            panelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the statistics service, if the app goes online and the network is available.
     */
    @Override
    public void appIsOnline() {
        // The statistics service is bound only when the network is also available.
        // internetIsAvailable covers the reverse order of events.
        if (InternetReachability.getInstance().isNetworkAvailable())
            bindService(new Intent(this, StatsService.class), statsServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void appIsOffline() {
        // Unbinding when not bound throws, and that exception is swallowed.
        try {
            unbindService(statsServiceConnection);
        } catch (Exception e) {
            // Already disconnected
        }
    }

    @Override
    public void internetIsAvailable() {
        // Binds the statistics service only in online mode. The GPS notification is refreshed
        // whether or not it binds.
        if (OptionsHolder.getInstance().isOnline())
            bindService(new Intent(this, StatsService.class), statsServiceConnection, Context.BIND_AUTO_CREATE);
        GPSNotificationHelper.getInstance().updateNotification(false);
    }

    @Override
    public void internetIsNotAvailable() {
        try {
            unbindService(statsServiceConnection);
        } catch (Exception e) {
            // Already disconnected
        }
        GPSNotificationHelper.getInstance().updateNotification(false);
    }

    /**
     * Removes the dialog for enabling GPS and requests locations from the Google location services, if enabled.
     */
    public void gpsEnabled() {
        // With a started panel, the panel's GPS view is removed and the panel is shown again
        // unless another panel dialog is open. Otherwise the activity dialog is dismissed. If
        // Google location services are enabled, the current activity then requests locations; the
        // instanceof check also covers a null instance.
        if (BackgroundInfoHolder.getInstance().isPanelStarted()) {
            if (  PanelHelper.enableGpsDialog != null) {
                WindowManager window = (WindowManager) getInstance().getSystemService(Context.WINDOW_SERVICE);
                try {
                    window.removeView(PanelHelper.enableGpsDialog);
                }
                catch (Exception e2) {
                    // Nothing to do
                }
                PanelHelper.enableGpsDialog = null;
                if (PanelHelper.closeAppDialog == null && PanelHelper.powerSaveModeDialog == null)
                    getInstance().unhidePanel();
            }
        }
        else {
            dismissDialog(enableGpsDialog);
            enableGpsDialog = null;
        }
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getInstance());
        boolean useGoogleLocationServices = defaultPrefs.getBoolean("useGoogleLocationServices", false);
        if (useGoogleLocationServices) {
            if (BaseActivity.instance instanceof BaseActivity) {
                ((BaseActivity)BaseActivity.instance).createLocationRequest();
            }
        }
    }

    /**
     * Show the dialog for enable gps.
     */
    public void gpsDisabled() {
        // A started panel shows a window-manager alert. Otherwise a dialog is shown only while an
        // activity other than SplashScreen is counted, and only if none exists yet. Yes opens the
        // location settings without closing the dialog; gpsEnabled dismisses it once GPS is on.
        if (BackgroundInfoHolder.getInstance().isPanelStarted()) {
            String title = getInstance().getString(R.string.gps);
            String message = getInstance().getString(R.string.disabledGPSWarningText);
            String yes = getInstance().getString(R.string.yes);
            String no = getInstance().getString(R.string.no);
            PanelHelper.showEnableGpsAlert(title, message, yes, no);
        }
        else if (BackgroundInfoHolder.getInstance().getActivityCounter() != 0) {
            if (BaseActivity.instance != null && !(BaseActivity.instance instanceof SplashScreen)) {
                if (BaseActivity.instance != null) {
                    if (enableGpsDialog == null) {
                        enableGpsDialog = new LordetorAlertDialog(BaseActivity.instance);
                        enableGpsDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(android.content.DialogInterface arg0) {
                                enableGpsDialog = null;
                            }
                        });
                        enableGpsDialog.cancelable = false;
                        enableGpsDialog.title = getString(R.string.gps);
                        enableGpsDialog.contentText = getString(R.string.disabledGPSWarningText);

                        enableGpsDialog.positiveText = getString(R.string.yes);
                        enableGpsDialog.mPositiveClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
                                            Intent callGPSSettingIntent = new Intent(
                                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            callGPSSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(callGPSSettingIntent);
                                        }
                                        else
                                            Common.showToast(BaseActivity.instance, R.string.yourDeviceDoesNotSupportTheUseOfGPS, Toast.LENGTH_LONG);
                                    }
                                };
                        enableGpsDialog.negativeText = getString(R.string.no);
                        enableGpsDialog.mNegativeClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismissDialog(enableGpsDialog);
                                    }
                                };
                        enableGpsDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void updateWithNewLocation(final Location location) {
        // The first element of the result is treated as the nearest cam. Warnings run only when
        // its rounded distance is known and within minimumDistanceForWarning, and they run under
        // synchronizationObject so they do not overlap GPS status sounds.
        mLocation = location;
        synchronized (LocationHolder.getInstance()) {
            LocationHolder.getInstance().setLocation(location);
        }
        List<Lordetor> result = Lordetor.calculateLordetorInTargetArea(location,
                new Coordinate(location.getLongitude(), location.getLatitude()),
                mobileDistance, fixedDistance, angle, lordetorDB, miscDB);
        if (result.size() > 0) {
            final Lordetor nearestLordetor = result.get(0);
            Integer distanceInMeters;
            if ((distanceInMeters = nearestLordetor.getRoundedDistanceAsMetres()) != null && distanceInMeters <= minimumDistanceForWarning) {
                synchronized (synchronizationObject) {
                    LordetorWarningNotificationSoundPlayer.getInstance().playNotification(nearestLordetor, ACUSTICAL_FIRST_WARNING_IN_METERS, ACUSTICAL_SECOND_WARNING_IN_METERS, ACUSTICAL_THIRD_WARNING_IN_METERS, SPECIAL_ACUSTICAL_FIRST_WARNING_IN_METERS, (int) (Constants.METERS_PER_SECOND_2_KILOMETER_PER_HOUR
                            * location.getSpeed()), NEEDED_SPEED_FOR_SPECIAL_ACUSTICAL);
                    LordetorWarningNotificationSoundPlayer.getInstance().vibrate(nearestLordetor, ACUSTICAL_FIRST_WARNING_IN_METERS, ACUSTICAL_SECOND_WARNING_IN_METERS, ACUSTICAL_THIRD_WARNING_IN_METERS, SPECIAL_ACUSTICAL_FIRST_WARNING_IN_METERS);
                    LordetorWarningNotificationSoundPlayer.getInstance().warnOnNotificationBar(nearestLordetor, ACUSTICAL_FIRST_WARNING_IN_METERS, ACUSTICAL_SECOND_WARNING_IN_METERS, ACUSTICAL_THIRD_WARNING_IN_METERS, SPECIAL_ACUSTICAL_FIRST_WARNING_IN_METERS);
                }
            }
        }

        // The FCD setup runs only while the status is null, which is the case on the first fix and
        // after terminateApp clears it. The interval defaults to 15 seconds. A config value that
        // cannot be parsed, null included, throws NumberFormatException in Long.valueOf and keeps
        // that default.
        if (FCDData.getInstance().getFcdstatus() == null) {
            Long intervalFCD = 15L;
            if (JsonConfigHolder.getInstance().getJsonConfig() != null && JsonConfigHolder.getInstance().getJsonConfig().getConfig() != null) {
                try {
                    intervalFCD = Long.valueOf(JsonConfigHolder.getInstance().getJsonConfig().getConfig().getIntervalFCD());
                } catch (NumberFormatException e) {
                    // Nothing to do
                }
            }
            Properties mProperties = de.lordetor.common.PropertyHelper.getProperties(getInstance().getResources());
            Fcdstatus fcdstatus = new Fcdstatus();
            fcdstatus.setKey(mProperties.getProperty("APP_KEY"));
            fcdstatus.setAve(VersionHolder.getInstance().getAppVersion());
            fcdstatus.setSes(UniqueIdProvider.getInstance().getUniqueId());
            fcdstatus.setCc(Locale.getDefault().getLanguage());
            fcdstatus.setIntervalFCD(String.valueOf(intervalFCD));
            FCDData.getInstance().setFcdstatus(fcdstatus);
            FCDData.getInstance().setREPORT("COMPLETE");

            if (fcdDataTimer != null)
                fcdDataTimer.cancel();
            fcdDataTimer = new Timer();
            fcdDataTimer.schedule(new TimerTask() {

                private Location mLastLocation;
                // A sample is added only when the position has moved more than the
                // MIN_DISTANCE_FOR_GPS property since the last sample. The first run happens at
                // once, then every interval; 15 seconds means 15,000 ms.
                private final float minDistance = Float.valueOf(PropertyHelper.getProperties(getInstance().getResources()).get("MIN_DISTANCE_FOR_GPS").toString());

                public void run() {
                    if (mLocation != null) {
                        if (mLastLocation == null || mLocation.distanceTo(mLastLocation) > minDistance) {
                            try {
                                Fcd fcd = new Fcd();

                                fcd.setTime(System.currentTimeMillis() / 1000);
                                fcd.setCsp(String.valueOf((int) (Constants.METERS_PER_SECOND_2_KILOMETER_PER_HOUR * mLocation.getSpeed())));
                                fcd.setDir(String.valueOf((int) (mLocation.getBearing())));
                                // Locale.ENGLISH makes the formatted value use a decimal point,
                                // which Double.parseDouble needs. The result is the coordinate
                                // rounded to six decimals.
                                fcd.setLat(Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", mLocation.getLatitude())));
                                fcd.setLng(Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", mLocation.getLongitude())));
                                fcd.setAcc(Math.round(mLocation.getAccuracy()));

                                FCDData.getInstance().getFcd().add(fcd);
                                mLastLocation = mLocation;

                            } catch (Exception e) {
                                // Any failure while building a sample discards every stored
                                // sample, not just the current one.
                                FCDData.getInstance().getFcd().clear();
                            }
                        }
                    }
                }
            }, 0L, intervalFCD * 1000); // 0 second delay initially

            if (fcdDataPostTimer != null)
                fcdDataPostTimer.cancel();

            fcdDataPostTimer = new Timer();
            fcdDataPostTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Drop old entries which are older than 30 minutes
                    if (FCDData.getInstance().getFcd().size() > 0) {
                        // Samples are appended in time order, so removal stops at the first sample
                        // that is at most 1800 seconds old. For example, at 10,000 s a sample from
                        // 8,100 s is 1900 s old and is dropped.
                        while (FCDData.getInstance().getFcd().size() > 0) {
                            Fcd f = FCDData.getInstance().getFcd().get(0);
                            long fTime = f.getTime();
                            long currentTime = System.currentTimeMillis() / 1000;
                            if (currentTime - fTime > 30 * 60) {
                                FCDData.getInstance().getFcd().remove(0);
                            } else {
                                break;
                            }
                        }
                    }
                    // A post is queued only when a status exists, samples remain, the app is
                    // online with the network available and the last GPS status is GPS_PLUS.
                    if (FCDData.getInstance().getFcdstatus() != null && FCDData.getInstance().getFcd().size() > 0 && OptionsHolder.getInstance().isOnline() && InternetReachability.getInstance().isNetworkAvailable() && GPSStatusHolder.getInstance().getLastGPSStatus() == LordetorGPSListener.MyGpsStatus.GPS_PLUS) {
                        Request request = new FCDGarvidexPostRequest();
                        VolleyRequestQueue.getInstance().addToRequestQueue(request);
                    }
                }
            }, 1 * 60 * 1000L, 1 * 60 * 1000L);
        }
    }

    @Override
    public void updateGPSFix(final LordetorGPSListener.MyGpsStatus status) {

        // Status and time are stored for every change. Only GPS_MINUS_MINUS, which also clears the
        // held location, and GPS_PLUS play a sound. The notification is refreshed for all
        // statuses, and FCD is re-evaluated each time so a config that arrived after start-up
        // takes effect.
        GPSStatusHolder.getInstance().setLastGPSStatus(status);
        GPSStatusHolder.getInstance().setLastGPSStatusDate(Calendar.getInstance().getTime());
        if (status == LordetorGPSListener.MyGpsStatus.GPS_MINUS_MINUS) {
            LocationHolder.getInstance().setLocation(null);
            synchronized (synchronizationObject) {
                GPSStatusSoundPlayer.getInstance().playGPSStatusChange(status, this);
            }
        } else if (status == LordetorGPSListener.MyGpsStatus.GPS_PLUS) {
            synchronized (synchronizationObject) {
                GPSStatusSoundPlayer.getInstance().playGPSStatusChange(status, this);
            }
        }

        synchronized (synchronizationObject) {
            GPSNotificationHelper.getInstance().updateNotification(false);
        }

        useFCD();
    }

    public final synchronized void useFCD() {
        // A config value of 0 forces FCD off and 1 forces it on. Anything else, including no
        // config at all (treated as 2), defers to the fcd preference, which defaults to true.
        String useFCD = null;
        if (JsonConfigHolder.getInstance().getJsonConfig() != null && JsonConfigHolder.getInstance().getJsonConfig().getConfig() != null) {
            useFCD = JsonConfigHolder.getInstance().getJsonConfig().getConfig().getFCD();
        }
        if (useFCD == null)
            useFCD = "2";
        if (useFCD.equalsIgnoreCase("0"))
            stopFCD();
        else if (useFCD.equalsIgnoreCase("1"))
            startFCD();
        else if (prefs.getBoolean("fcd", true))
            startFCD();
        else
            stopFCD();
    }

    /**
     * Starts the FCD.
     */
    public final synchronized void startFCD() {
        // An existing inactive controller has startCollecting posted to the main thread. Without a
        // controller, one is built with the app key, the unique id, the package name and the
        // version, and the recursive call then takes the first branch. Because the method is
        // synchronized and Java monitors are reentrant, that recursion does not block.
        if (telemetryController != null) {
            if (!((SimpleTelemetryController) telemetryController).getActive()) {
                // Collecting is started on the main thread
                viewHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        telemetryController.startCollecting();
                    }
                });
            }
        } else {
            Properties mProperties = de.lordetor.common.PropertyHelper.getProperties(getResources());
            TelemetryConfig config = new TelemetryConfig("telemetry.example:443",
                    mProperties != null ? mProperties.getProperty("APP_KEY") : "app_key_not_readable",
                    de.lordetor.common.UniqueIdProvider.getInstance().getUniqueId(),
                    getPackageName(),
                    VersionHolder.getInstance().getAppVersion(),
                    new HashMap<>());
            telemetryController = new SimpleTelemetryController(
                        new CircularBufferExecutor(512),
                        new GrpcProbeSender(config.getServiceUrl()),
                        config,
                        new ScheduledLocationProvider(LordetorApplication.this, Executors.newSingleThreadScheduledExecutor(), 1000L)
            );
            startFCD();
        }
    }

    /**
     * Stops the FCD.
     */
    public final synchronized void stopFCD() {
        // Posts a stop only for an existing, active controller. Otherwise the call does nothing.
        if (telemetryController != null && ((SimpleTelemetryController) telemetryController).getActive()) {
            // Collecting is stopped on the main thread
            viewHandler.post(new Runnable() {
                @Override
                public void run() {
                    telemetryController.stopCollecting();
                }
            });
        }
    }

    /**
     * Sets the language of the application.
     *
     * @param context The current context
     */
    public void setLanguageApplication(Context context) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The saved language defaults to the current default language. It becomes the JVM default
        // locale and is written into the resources configuration of the given context.
        String selectedLanguage = mPrefs.getString("language", Locale.getDefault().getLanguage());
        Locale locale = new Locale(selectedLanguage);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    public final boolean showPortraitPanel() {
        // True only for the three portrait sizes. The default MEDIUM gives false.
        return ("PORTRAITSMALL".equals(prefs.getString("panelSize", "MEDIUM"))
                    || "PORTRAITMEDIUM".equals(prefs.getString("panelSize", "MEDIUM"))
                    || "PORTRAITLARGE".equals(prefs.getString("panelSize", "MEDIUM"))
        );
    }

    /**
     * Fires 1 second after a panel press unless it is released or dragged first. The work is
     * posted to the main thread because PanelHelper creates views. behaviourAtClosing 0 asks for
     * confirmation, and any other value terminates at once.
     */
    public class TouchTimerTask extends TimerTask {
        public void run() {
            viewHandler.post(new Runnable() {
                @Override
                public void run() {
                if (prefs.getInt("behaviourAtClosing", 0) == 0) {
                    String title = getString(R.string.confirmation);
                    String message = getString(R.string.doYouReallyWantToCloseThisApp).replace("[APPNAME]", getString(R.string.app_name));
                    String yes = getString(R.string.okayText);
                    String no = getString(R.string.btnCancelText);
                    PanelHelper.showQuestionQuitAlert(title, message, yes, no, 300, 200);
                } else
                    terminateApp();
                }
            });
        }
    }

    public class LordetorReportRunnable implements Runnable {
        @Override
        public void run() {
            // Handed to the report service through setRunnable and shows a short toast when run.
            Toast.makeText(getApplicationContext(), R.string.confirmationHasBeenDone, Toast.LENGTH_SHORT).show();
        }
    }

    public class MobileDownloadRunnable implements Runnable, IDownloadRunnable {
        /**
         * Taken when the runnable is created, which for timer downloads is just before
         * initDownload, so the logged duration covers the download.
         */
        public final long startTime = Calendar.getInstance().getTimeInMillis();
        public long endTime;
        public boolean dataLoaded = false;

        @Override
        public void run() {
            // Runs its work only after a successful download. It resets the cam area, shows the
            // toast once per run and stores the download time that initApp later compares with the
            // maximum age. The duration uses integer division, so 3,500 ms logs as 3 seconds.
            if (dataLoaded == true) {
                long duration = (endTime - startTime) / 1000;
                LordetorArea.getInstance().reset();
                if (LordetorApplication.showUpdateMobileLordetorToast.compareAndSet(true, false)) {
                    Toast.makeText(getApplicationContext(), R.string.aktMobileLordetor, Toast.LENGTH_SHORT).show();
                }
                prefs.edit().putLong("LAST_DOWNLOAD_OF_MOBILE_DB", Calendar.getInstance().getTimeInMillis()).commit();
                L.i("Download of mobile db has been done in " + duration + " seconds");
            }
        }

        /**
         * Remember, when the download has been finished.
         * @param dataLoaded
         * Whether data has been loaded.
         */
        @Override
        public void setDataLoaded(boolean dataLoaded) {
            // Releases the shared in-progress flag whether or not data was loaded, so the next
            // timer run can start another download.
            this.dataLoaded = dataLoaded;
            endTime = Calendar.getInstance().getTimeInMillis();
            downloadMobileDBInProgress.set(false);
        }
    }

    /**
     * Static, so it reaches the application through the static prefs and getInstance. On success
     * it records the processing time and marks the initial download done, which stops initApp from
     * scheduling the one-shot download again.
     */
    public static class StaticDownloadRunnable implements Runnable, IDownloadRunnable {
        public final long startTime = Calendar.getInstance().getTimeInMillis();
        public long endTime;
        public boolean dataLoaded = false;

        @Override
        public void run() {
            if (dataLoaded == true) {
                long duration = (endTime - startTime) / 1000;
                LordetorArea.getInstance().reset();
                if (LordetorApplication.showUpdateStaticLordetorToast.compareAndSet(true, false))
                    Toast.makeText(LordetorApplication.getInstance(), R.string.aktStaticLordetor, Toast.LENGTH_SHORT).show();
                L.i("Download of static db has been done in " + duration + " seconds");
                DBInfoHolder.getInstance().setLastProcessingOfStaticDB(Calendar.getInstance().getTime());
                prefs.edit().putBoolean("INITIAL_STATIC_DB_DOWNLOAD_DONE", true).apply();
            }
        }

        /**
         * Remember, if the download has been done.
         * @param dataLoaded
         * Whether data has been loaded.
         */
        @Override
        public void setDataLoaded(boolean dataLoaded) {
            // Persists the result, which renameStaticDb checks at shutdown, and releases the
            // shared in-progress flag. The end time is taken only on success.
            this.dataLoaded = dataLoaded;
            OptionsHolder.getInstance().prefs.edit().putBoolean("DownloadOfStaticDBDone", dataLoaded).apply();
            LordetorApplication.getInstance().downloadMobileDBInProgress.set(false);
            if (this.dataLoaded) {
                endTime = Calendar.getInstance().getTimeInMillis();
            }
        }
    }

    public class ReportLaterRunnable implements Runnable {
        @Override
        public void run() {
        }
    }

    public class UpdateStaticDBDelayTimeTask extends TimerTask {
        @Override
        public void run() {
            // One-shot. If the app is offline at this moment, this task does not retry, and the
            // interval task is the next chance.
            if (OptionsHolder.getInstance().isOnline() && InternetReachability.getInstance().isNetworkAvailable()) {
                initDownloadOfStaticDB();
            }
        }
    }

    public class UpdateStaticDBIntervalTimeTask extends TimerTask {
        @Override
        public void run() {
            // When the config database cannot be opened, the task cancels itself and its timer and
            // schedules a new one, so the next attempt comes after 2 minutes instead of a full
            // interval.
            if (OptionsHolder.getInstance().isOnline() && InternetReachability.getInstance().isNetworkAvailable()) {
                SQLiteDatabase miscDbBw;
                Cursor cursor;
                try {
                    miscDbBw = miscDB.getWritableDatabase();
                    String getIdQuery = "SELECT _id, value FROM config WHERE name = ?";
                    cursor = miscDbBw.rawQuery(getIdQuery, new String[]{"STATIC_DB_LAST_DOWNLOAD"});
                } catch (Exception e) {
                    // The database cannot be accessed - cancel the running task
                    if (updateStaticDBIntervalTimeTask != null) {
                        updateStaticDBIntervalTimeTask.cancel();
                        updateStaticDBIntervalTimeTask = null;
                    }
                    if (timerStaticInterval != null) {
                        timerStaticInterval.cancel();
                        timerStaticInterval = null;
                    }
                    // Reschedule the availability check of newer static db every x milliseconds
                    timerStaticInterval = new Timer();
                    updateStaticDBIntervalTimeTask = new UpdateStaticDBIntervalTimeTask();
                    timerStaticInterval.schedule(updateStaticDBIntervalTimeTask, 2 * 60 * 1000, Integer.valueOf(properties.get("STATIC_DOWNLOAD_INTERVAL_IN_MINUTES").toString()) * 60 * 1000);
                    return;
                }
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToNext();
                    Date timeOfLastDownloadStaticBlitzers = new Date(cursor.getLong(1));

                    cursor.close();

                    Calendar curCal = Calendar.getInstance();
                    Calendar downloadCal = Calendar.getInstance();
                    downloadCal.setTime(timeOfLastDownloadStaticBlitzers);

                    // A download is due once now is after the last download plus the interval. For
                    // example, a last download at 08:00 with 1440 minutes is due after 08:00 the
                    // next day. Otherwise the up-to-date toast is shown once per run.
                    downloadCal.add(Calendar.MINUTE, Integer.valueOf(LordetorApplication.properties.get("STATIC_DOWNLOAD_INTERVAL_IN_MINUTES").toString()));

                    if (curCal.after(downloadCal)) {
                        // Download is needed...
                        L.i("Last download date of static DB is older than the interval - So download it...");
                        initDownloadOfStaticDB();
                    } else {
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (LordetorApplication.showUpdateStaticLordetorToast.compareAndSet(true, false))
                                    Toast.makeText(getApplicationContext(), R.string.staticLordetorUpToDate, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // With no recorded download yet, the current time is stored as the last
                    // download without downloading anything. The following interval check
                    // therefore waits a full period, and the one-shot task in initApp covers the
                    // first download.
                    long timeInMilliseconds = Calendar.getInstance().getTimeInMillis();

                    // Insert the value
                    ContentValues cv2Save = new ContentValues();
                    cv2Save.put("name", "STATIC_DB_LAST_DOWNLOAD");
                    cv2Save.put("value", timeInMilliseconds);
                    try {
                        miscDbBw.beginTransaction();
                        miscDbBw.insert("config", null, cv2Save);
                        miscDbBw.setTransactionSuccessful();
                        miscDbBw.endTransaction();
                        miscDbBw.close();

                        DBInfoHolder.getInstance().setLastDownloadOfStaticDB(new Date(timeInMilliseconds));

                        L.i("Last date for getting static blitzers have been updated");
                    } catch (Exception e) {
                        // Nothing to do
                    } finally {
                        try {
                            miscDbBw.endTransaction();
                            miscDbBw.close();
                        } catch (Exception e) {
                            // Nothing to do
                        }
                    }
                }
            }
        }
    }

    public class UpdateMobileDBTimeTask extends TimerTask {
        @Override
        public void run() {
            Common.logGeneral("Trying to download mobile db");

            // Runs first on the initial timer. The first run that claims the in-progress flag
            // cancels that timer and sets the task field to null. The null field then makes this
            // run schedule a new task on timerMobile with the configured period in seconds. A task
            // cancelling its own Timer still finishes its current run.
            if (OptionsHolder.getInstance().isOnline() && InternetReachability.getInstance().isNetworkAvailable() && mDBDownloadServiceBinder != null) {

                // Stop the initial schedule
                if (downloadMobileDBInProgress.compareAndSet(false, true)) {
                    if (timerMobileInitial != null) {
                        // Initial trigger
                        timerMobileInitial.cancel();
                        timerMobileInitial = null;
                        updateMobileDBTimeTask = null;
                    }

                    mDBDownloadServiceBinder.setRunnable(new MobileDownloadRunnable());

                    String serviceURI = LordetorApplication.properties.get("MOBILE_DB_URL").toString();
                    Location currentGPSPos = mLocation;
                    if (currentGPSPos != null) {
                        // Placeholders are filled from the last fix: coordinates through
                        // Double.toString, speed converted and truncated, and bearing truncated,
                        // so 271.8 becomes 271. Without a fix, all four become empty strings.
                        serviceURI = serviceURI.replace("[lat]", ((Double) mLocation.getLatitude()).toString());
                        serviceURI = serviceURI.replace("[lon]", ((Double) mLocation.getLongitude()).toString());
                        serviceURI = serviceURI.replace("[cspeed]", String.valueOf(((Double) (Constants.METERS_PER_SECOND_2_KILOMETER_PER_HOUR * mLocation.getSpeed())).intValue()));
                        serviceURI = serviceURI.replace("[direction]", String.valueOf(((Float) mLocation.getBearing()).intValue()));
                    } else {
                        // Currently no GPS-signal - replace with empty values
                        serviceURI = serviceURI.replace("[lat]", "");
                        serviceURI = serviceURI.replace("[lon]", "");
                        serviceURI = serviceURI.replace("[cspeed]", "");
                        serviceURI = serviceURI.replace("[direction]", "");
                    }
                    serviceURI = serviceURI.replace("[imei]", UniqueIdProvider.getInstance().getUniqueId());
                    serviceURI = serviceURI.replace("[ver]", VersionHolder.getInstance().getAppVersion());

                    Common.logGeneral("Initialising Download of mobile db from " + serviceURI);

                    mDBDownloadServiceBinder.initDownload(serviceURI, false);
                } else {
                    Common.logGeneral("Mobile-DB Download already in progress");
                }

                if (updateMobileDBTimeTask == null) {
                    updateMobileDBTimeTask = new UpdateMobileDBTimeTask();
                    if (timerMobile == null)
                        timerMobile = new Timer();
                    // An IllegalStateException here means timerMobile was already cancelled, for
                    // example by terminateApp, and it is ignored.
                    try {
                        timerMobile.schedule(updateMobileDBTimeTask, Integer.valueOf(properties.get("MOBILE_DOWNLOAD_INTERVAL_IN_SECONDS").toString()) * 1000, Integer.valueOf(properties.get("MOBILE_DOWNLOAD_INTERVAL_IN_SECONDS").toString()) * 1000);
                    } catch (IllegalStateException ise) {
                        // Cancel assigned
                    }
                }
            } else {
                // When these conditions fail on the initial timer, that timer keeps retrying every
                // 60 seconds.
                Common.logGeneral("No internet-connection for downloading mobile db or background service not initialised");
            }
        }
    }

    public class ReportLaterTimeTask extends TimerTask {
        @Override
        public void run() {
            // Each flush gets a new runnable on the service before saving the pending reports, and
            // only while online with the network available.
            if (mReportLaterServiceBinder != null && OptionsHolder.getInstance().isOnline() && InternetReachability.getInstance().isNetworkAvailable()) {
                mReportLaterServiceBinder.setRunnable(new ReportLaterRunnable());
                mReportLaterServiceBinder.saveReportedLordetorData();
            }
        }
    }

    public class CheckSpeedTask extends TimerTask {
        @Override
        public void run() {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread. Each second above 10 km/h adds one, and each other
                    // second takes one off, never going below 0. After three net fast seconds, the
                    // next tick enables the report button and stops both the task and its timer.
                    // For example, speeds of 12, 15, 8, 20 and 25 give 1, 2, 1, 2, 3, and the
                    // sixth tick enables the button.
                    if (ViewElementsHolder.getInstance().getSpeedCountSuccess() < 3) {
                        if (mLocation != null && (Constants.METERS_PER_SECOND_2_KILOMETER_PER_HOUR * mLocation.getSpeed()) > 10.0) {
                            ViewElementsHolder.getInstance().incSpeedCountSuccessByOne();
                        } else if (ViewElementsHolder.getInstance().getSpeedCountSuccess() > 0) {
                            ViewElementsHolder.getInstance().decSpeedCountSuccessByOne();
                        }
                    } else {
                        OptionsHolder.getInstance().setReportButtonAvailable(true);
                        if (checkSpeedTask != null) {
                            checkSpeedTask.cancel();
                        }
                        if (reportButtonTimer != null) {
                            reportButtonTimer.cancel();
                        }
                    }
                }
            });
        }
    }
}
