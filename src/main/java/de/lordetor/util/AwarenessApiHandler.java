/*
 * Starts the app automatically from device activity through the Google Awareness API, using one
 * shared handler. start() loads the config from disk or the bundled resource and passes the
 * driving fence to connectApiAndRegisterFence, which builds or reuses a GoogleApiClient. Once
 * connected, registerFence posts the fence with a broadcast PendingIntent and a FenceReceiver, and
 * startGetCurrentActivityTimer polls an activity snapshot every 30 seconds. A TRUE fence broadcast
 * and an IN_VEHICLE snapshot run the same check, which may launch SplashScreen and turn on
 * Bluetooth. disconnectApiAndUnregisterFence stops the timer and receiver, enqueues a fence update
 * and disconnects once that request returns.
 */
package de.lordetor.util;

import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.FenceState;
import com.google.android.gms.awareness.snapshot.DetectedActivityResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.internal.contextmanager.zzae;
import com.google.android.gms.internal.contextmanager.zzal;
import com.google.android.gms.internal.contextmanager.zzam;
import com.google.android.gms.internal.contextmanager.zzaw;
import com.google.android.gms.internal.contextmanager.zzbb;
import com.google.android.gms.internal.contextmanager.zzbd;
import com.google.android.gms.internal.contextmanager.zzbh;
import com.google.android.gms.internal.contextmanager.zzbj;
import com.google.android.gms.internal.contextmanager.zzbo;
import com.google.android.gms.internal.contextmanager.zzbs;
import com.google.android.gms.internal.contextmanager.zzcc;
import com.google.android.gms.internal.contextmanager.zzg;
import com.google.android.gms.internal.contextmanager.zzi;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import de.lordetor.activity.BaseActivity;
import de.lordetor.activity.SplashScreen;
import de.lordetor.activity.preference.SharedPreferenceReader;
import de.lordetor.application.LordetorApplication;
import de.lordetor.common.BackgroundInfoHolder;
import de.lordetor.common.JsonConfigHolder;
import de.lordetor.dialog.LordetorAlertDialog;
import de.lordetor.logging.L;
import de.lordetor.plus.R;
import de.lordetor.requests.ConfigRequestTask;
import de.lordetor.requests.config.JsonConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Used through getInstance(); its public fields are read and written by the connection callbacks,
 * the Timer thread and the broadcast receiver alike.
 */
public class AwarenessApiHandler {

    /**
     * Set lazily by getInstance() and null until the first call.
     */
    public static AwarenessApiHandler instance = null;

    /**
     * Awareness switch taken from the loaded config: any value but "0" (case ignored) lets
     * connectApiAndRegisterFence connect, while the snapshot timer keeps running only for "1". It
     * keeps its last value, null at first, when no config is loaded.
     */
    public String enableAwarenessApi;
    /**
     * Built on the first enabled connect and never set back to null, so later calls reuse it; a
     * disconnect leaves the instance in place for reconnect().
     */
    public GoogleApiClient mGoogleApiClient;
    /**
     * Receiver for the fence broadcast that is currently registered with the application context;
     * each registerFence call replaces it.
     */
    public FenceReceiver mFenceReceiver;
    /**
     * Timer for the 30-second snapshot poll; cancelled and replaced on every start, and cancelled
     * after an app launch or on disconnect.
     */
    public Timer snapshotTimer;
    // This is where we'll store the most-probable activity result
    public DetectedActivity mostProbableActivity;
    /**
     * Set while a snapshot request is outstanding, so a timer tick that comes before its result
     * skips the request instead of stacking a second one; cleared by the result callback and by
     * every timer start.
     */
    public AtomicBoolean blockDetection = new AtomicBoolean(false);

    /**
     * Synchronized on the class, so two threads calling at the same moment still get one instance.
     */
    public static synchronized AwarenessApiHandler getInstance() {
        if (instance == null) {
            instance = new AwarenessApiHandler();
        }
        return instance;
    }

    /**
     * The first call builds the client with callbacks that capture this awarenessFence. A later
     * reconnect() through the else branch therefore registers the fence from that first call, not
     * the later argument. Example: a first call with fence A, a disconnect, then a call with fence
     * B; the client is neither connected nor connecting, so reconnect() runs and onConnected
     * registers A. When the client is already connected, the fence and the timer are set up at
     * once.
     */
    public final void connectApiAndRegisterFence(final AwarenessFence awarenessFence) {
        // Take the awareness switch from the loaded config
        if (JsonConfigHolder.getInstance().jsonConfig != null && ((JsonConfig) JsonConfigHolder.getInstance().jsonConfig).getConfig() != null) {
            enableAwarenessApi = ((JsonConfig) JsonConfigHolder.getInstance().jsonConfig).getConfig().getAwarenessAPI();
        }

        // Example: a switch of "2" connects and registers here, yet the first timer tick sees a
        // value other than "1" and tears everything down again.
        if (enableAwarenessApi != null && !enableAwarenessApi.equalsIgnoreCase("0")) {
            if (mGoogleApiClient == null) {
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(LordetorApplication.getInstance());
                builder.addApi(Awareness.API);
                builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // Fence registration and polling need a connected client, so both wait for
                        // this callback instead of running right after connect().
                        registerFence(awarenessFence);
                        startGetCurrentActivityTimer();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                });
                builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(final ConnectionResult connectionResult) {
                        // Dialogs are shown only while at least one activity is counted and the
                        // current one is not the splash screen; otherwise the failure only leads
                        // to the disconnect below.
                        if(BackgroundInfoHolder.getInstance().activityCounter != 0){
                            if (BaseActivity.instance != null && !(BaseActivity.instance instanceof SplashScreen)) {
                                // Three outcomes: a Play Services dialog for errors the user can
                                // resolve, an offline notice for NETWORK_ERROR, and for every
                                // other code a custom dialog that points to the Play Services
                                // store listing.
                                if (GoogleApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
                                    Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(BaseActivity.instance, connectionResult.getErrorCode(), 0);
                                    if (errorDialog != null) {
                                        errorDialog.show();
                                    }
                                } else if (connectionResult.getErrorCode() == ConnectionResult.NETWORK_ERROR) {
                                    final LordetorAlertDialog noInternetDialog = new LordetorAlertDialog(BaseActivity.instance);
                                    noInternetDialog.cancelable = true;
                                    noInternetDialog.title = LordetorApplication.getInstance().getString(R.string.offlineText);
                                    noInternetDialog.contentText = LordetorApplication.getInstance().getString(R.string.noInternetConnectionDialog);
                                    noInternetDialog.mPositiveClickListener = view -> noInternetDialog.dismiss();
                                    noInternetDialog.positiveText = LordetorApplication.getInstance().getString(R.string.okayText);
                                    noInternetDialog.show();

                                } else {
                                    final LordetorAlertDialog updatePlayServicesDialog = new LordetorAlertDialog(BaseActivity.instance);
                                    updatePlayServicesDialog.cancelable = true;
                                    updatePlayServicesDialog.title = LordetorApplication.getInstance().getString(cloud.pace.sdk.R.string.common_google_play_services_update_title);
                                    updatePlayServicesDialog.contentText = LordetorApplication.getInstance().getString(R.string.updateGooglePlayServices);
                                    updatePlayServicesDialog.mPositiveClickListener = view -> {
                                                updatePlayServicesDialog.dismiss();

                                                // The store-app URI is tried first; when no activity
                                                // handles it, ActivityNotFoundException falls back
                                                // to the web page of the same listing.
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse("market://details?id=com.google.android.gms"));
                                                    BaseActivity.instance.startActivity(intent);
                                                } catch (android.content.ActivityNotFoundException anfe) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
                                                    BaseActivity.instance.startActivity(intent);
                                                }
                                            };
                                    updatePlayServicesDialog.positiveText = LordetorApplication.getInstance().getString(cloud.pace.sdk.R.string.common_google_play_services_update_button);
                                    updatePlayServicesDialog.show();
                                }
                                // Autostart via Awareness is switched off after any of the three
                                // dialogs, but only inside this foreground check; a failure while
                                // no activity is counted leaves the preference as it is.
                                SharedPreferenceReader.getInstance().setAutostartAppViaAwarenessPreference(false);
                            }
                        }
                        // The client is disconnected after every failed attempt, so the next
                        // connectApiAndRegisterFence call takes the reconnect() path.
                        if (mGoogleApiClient != null) {
                            mGoogleApiClient.disconnect();
                        }
                    }
                });
                mGoogleApiClient = builder.build();
                mGoogleApiClient.disconnect();
                mGoogleApiClient.connect();
            } else {
                // A client that is still connecting is left alone; its onConnected callback will
                // register the fence and start the timer.
                if (mGoogleApiClient.isConnected()) {
                    registerFence(awarenessFence);
                    startGetCurrentActivityTimer();
                } else if (!mGoogleApiClient.isConnecting()) {
                    mGoogleApiClient.reconnect();
                }
            }
        }
    }

    /**
     * Returns at once when no client was ever built. The client is disconnected only from the
     * result callback, on success and on failure alike, so the fence request is sent over a live
     * connection before it closes.
     */
    public final void disconnectApiAndUnregisterFence() {
        if (mGoogleApiClient == null) {
            return;
        }

        if (snapshotTimer != null) {
            snapshotTimer.cancel();
        }

        // unregisterReceiver throws when the receiver is not registered, for example when this
        // method already ran; that exception is ignored.
        try {
            LordetorApplication.getInstance().unregisterReceiver(mFenceReceiver);
        } catch (RuntimeException ignored) {

        }

        // The update names the fence only by its key, with no fence or PendingIntent; it is
        // wrapped in one request and enqueued on the client.
        List<zzcc> fenceUpdates = new ArrayList<zzcc>();
        String drivingFenceKey = "de.lordetor.plus.drivingFence";
        Preconditions.checkNotEmpty(drivingFenceKey);
        // Remove the driving fence
        fenceUpdates.add(new zzcc(5, null, null, drivingFenceKey));

        zzbd fenceApi = Awareness.FenceApi;
        GoogleApiClient apiClient = mGoogleApiClient;
        zzbs request = new zzbs(fenceUpdates);
        PendingResult<Status> pendingResult = apiClient.enqueue(new zzbb(apiClient, request));

        pendingResult.setResultCallback(new ResultCallbacks<Status>() {
            @Override
            public void onSuccess(Status status) {
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.disconnect();
                }
            }

            @Override
            public void onFailure(Status status) {
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.disconnect();
                }
            }
        });
    }

    // Register the given fence and a broadcast receiver to handle it.
    public final void registerFence(final AwarenessFence awarenessFence) {
        // Does nothing without a client or a fence; connectApiAndRegisterFence calls this only
        // after the client reports connected.
        if (mGoogleApiClient == null) {
            return;
        }

        if (awarenessFence == null) {
            return;
        }

        // The action string must match the IntentFilter used below, and setPackage limits delivery
        // of the broadcast to this app's package.
        Intent intent = new Intent("de.lordetor.plus.fenceReceiverAction");
        intent.setPackage(LordetorApplication.getInstance().getPackageName());
        // Request code 1 with no flags; repeated calls with the same action and code get back the
        // same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(LordetorApplication.getInstance(), 1, intent, 0);
        // A receiver from an earlier call is removed first. When it was already removed,
        // unregisterReceiver throws and that case is ignored.
        if (mFenceReceiver != null) {
            try {
                LordetorApplication.getInstance().unregisterReceiver(mFenceReceiver);
            } catch (RuntimeException ignored) {

            }
        }
        mFenceReceiver = new FenceReceiver(awarenessFence);
        // RECEIVER_NOT_EXPORTED exists from Android 13 on and keeps other apps from delivering
        // this action. Below that, ContextCompat guards the receiver with the app's own signature
        // permission to the same end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LordetorApplication.getInstance().registerReceiver(mFenceReceiver, new IntentFilter("de.lordetor.plus.fenceReceiverAction"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(LordetorApplication.getInstance(), mFenceReceiver, new IntentFilter("de.lordetor.plus.fenceReceiverAction"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        List<zzcc> fenceUpdates = new ArrayList<zzcc>();
        String drivingFenceKey = "de.lordetor.plus.drivingFence";
        Preconditions.checkNotEmpty(drivingFenceKey);
        Objects.requireNonNull(pendingIntent, "null reference");
        // Any fence that is not of type zzbj makes this cast throw ClassCastException.
        zzbj activityFence = (zzbj) awarenessFence;
        Preconditions.checkNotEmpty(drivingFenceKey);
        // The fence is stored under the fixed driving fence key, the same key the receiver checks
        // and the disconnect request names.
        zzbh fenceStub = new zzbh(drivingFenceKey, activityFence, 0L);
        // Add the driving fence
        fenceUpdates.add(new zzcc(2, fenceStub, pendingIntent, null));

        zzbd fenceApi = Awareness.FenceApi;
        GoogleApiClient apiClient = mGoogleApiClient;
        zzbs request = new zzbs(fenceUpdates);
        PendingResult<Status> pendingResult = apiClient.enqueue(new zzbb(apiClient, request));
        pendingResult.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                // The result is not evaluated
            }
        });
    }

    // Build the activity fences, load the config and connect with the driving fence.
    public synchronized void start() {
        zzbj.zza(JsonConfigHolder.zza(2, new int[]{0}));

        AwarenessFence drivingFence = zzbj.zza(JsonConfigHolder.zza(1, new int[]{0}));

        zzbj.zza(JsonConfigHolder.zza(3, new int[]{0}));

        new ConfigRequestTask().execute();
        // Get settings from file
        String config = Common.readStringFromDisk("json_config");
        // The config goes into the holder before connecting, because connectApiAndRegisterFence
        // reads the awareness switch from it; an empty stored string selects the raw resource
        // instead.
        if (config.length() > 0) {
            JsonConfigHolder.getInstance().jsonConfig = ConfigRequestTask.buildConfig(config);
        } else {
            JsonConfigHolder.getInstance().jsonConfig = ConfigRequestTask.buildConfig(Common.readStringFromRaw(R.raw.json_config));
        }

        // drivingFence is the fence whose broadcasts the receiver reacts to once it is registered.
        connectApiAndRegisterFence(drivingFence);
    }

    /**
     * Declared as an inner class, so it reads and cancels the handler's snapshotTimer and locks on
     * the handler instance.
     */
    public class FenceReceiver extends BroadcastReceiver {

        public final AwarenessFence awarenessFence;

        public FenceReceiver(final AwarenessFence awarenessFence) {
            this.awarenessFence = awarenessFence;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver built with a null fence ignores every broadcast.
            if (awarenessFence == null) {
                return;
            }

            // The fence state is rebuilt from the broadcast extras; absent ints and longs read as
            // 0, and an absent key reads as null.
            int currentState = intent.getIntExtra("context_fence_current_state", 0);
            long lastUpdatedTime = intent.getLongExtra("context_fence_last_updated_time", 0L);
            String fenceKey = intent.getStringExtra("context_fence_key");
            int previousState = intent.getIntExtra("context_fence_previous_state", 0);
            Parcelable.Creator creator = zzaw.CREATOR;
            ArrayList serializedDataList = (ArrayList) intent.getSerializableExtra("context_data_list");
            ArrayList dataList;
            // Each entry of the data list is a byte array turned back into an object with the
            // creator; an absent list stays null rather than empty.
            if (serializedDataList == null) {
                dataList = null;
            } else {
                dataList = new ArrayList<>(serializedDataList.size());
                for (int index = 0; index < serializedDataList.size(); index++) {
                    dataList.add(SafeParcelableSerializer.deserializeFromBytes((byte[]) serializedDataList.get(index), creator));
                }
            }
            zzbo fenceState = new zzbo(currentState, lastUpdatedTime, fenceKey, previousState, dataList);

            // Broadcasts whose key field differs are ignored, and inside the switch only
            // FenceState.TRUE acts; other states leave the switch without effect.
            if (TextUtils.equals(fenceState.zzc, "de.lordetor.plus.drivingFence")) {
                switch (fenceState.zza) {
                    case FenceState.TRUE:
                        // Taken on the handler, the same lock the snapshot callback holds for its
                        // launch check, so the two launch paths do not check and start the splash
                        // screen at the same time.
                        synchronized (AwarenessApiHandler.this) {
                            LocationManager lManager = (LocationManager) LordetorApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);

                            // Make sure that gps is active and start the app only
                            // when no activity is in the foreground and the panel is not started yet
                            if (lManager != null && lManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                // Example: with GPS on, activityCounter 0 and panelStarted false,
                                // the splash screen starts even while BaseActivity.instance is
                                // still set; with activityCounter 1 and an instance set, nothing
                                // starts.
                                if ((BaseActivity.instance == null || BackgroundInfoHolder.getInstance().activityCounter == 0) && !BackgroundInfoHolder.getInstance().panelStarted) {
                                    Intent splashScreen = new Intent(LordetorApplication.getInstance(), SplashScreen.class);
                                    // NEW_TASK is required to start an activity from the
                                    // application context; CLEAR_TASK clears any task the app
                                    // already has.
                                    splashScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    LordetorApplication.getInstance().startActivity(splashScreen);

                                    // Also enable bluetooth when set
                                    if (SharedPreferenceReader.getInstance().prefs.getBoolean("autostartBluetoothViaAwarenessPreference", false)) {
                                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                                            // Bluetooth is only turned on, never off, and only
                                            // when an adapter exists and is currently off.
                                            mBluetoothAdapter.enable();
                                        }
                                    }
                                    // Snapshot polling stops after a launch, so a later IN_VEHICLE
                                    // result cannot start the app a second time; it resumes only
                                    // when startGetCurrentActivityTimer runs again.
                                    if (snapshotTimer != null) {
                                        snapshotTimer.cancel();
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Replaces any running timer and clears blockDetection, so a flag left set by the old timer
     * cannot block the new one. The first tick runs 30 s after scheduling, then every 30 s (30 *
     * 1000 ms).
     */
    public final void startGetCurrentActivityTimer() {
        if (snapshotTimer != null) {
            snapshotTimer.cancel();
        }
        snapshotTimer = new Timer();
        blockDetection.set(false);
        // Keeps a handle on the handler for the lock taken inside the anonymous callbacks, where
        // this would mean the callback.
        final AwarenessApiHandler context = this;
        snapshotTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Every tick rechecks the switch and the connection. When any check fails, the
                // task and the timer are cancelled and the fence and client are torn down, so
                // polling ends until the next connect.
                if (enableAwarenessApi == null || !enableAwarenessApi.equalsIgnoreCase("1") || mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
                    cancel();
                    if (snapshotTimer != null) {
                        snapshotTimer.cancel();
                    }
                    disconnectApiAndUnregisterFence();
                } else {
                    final GoogleApiClient myClient = mGoogleApiClient;
                    // Only one snapshot request at a time: if the previous result has not arrived,
                    // compareAndSet fails and this tick does nothing.
                    if (blockDetection.compareAndSet(false, true)) {
                        zzam snapshotApi = Awareness.SnapshotApi;

                        // The request is enqueued on the client captured above, and its result
                        // reaches the inner callback below.
                        BaseImplementation.ApiMethodImpl baseImplementation = myClient.enqueue(new zzal(myClient, 10002));

                        zzi snapshotResult = new zzae(baseImplementation);
                        snapshotResult.zza.setResultCallback(new zzg(snapshotResult, new ResultCallback<DetectedActivityResult>() {
                            @Override
                            public void onResult(DetectedActivityResult detectedActivityResult) {
                                // A failed request clears the flag, so the next tick may try
                                // again.
                                if (!detectedActivityResult.getStatus().isSuccess()) {
                                    L.e("Could not get the current activity.");
                                    blockDetection.set(false);
                                    return;
                                }


                                ActivityRecognitionResult ar = detectedActivityResult.getActivityRecognitionResult();


                                // The activity is stored only on the first result or when its type
                                // changes, each time with a long toast. Example: WALKING, WALKING,
                                // IN_VEHICLE gives toasts on the first and third result only.
                                if (mostProbableActivity == null) {

                                    mostProbableActivity = ar.getMostProbableActivity();


                                    Toast.makeText(LordetorApplication.getInstance(), mostProbableActivity.toString(), Toast.LENGTH_LONG).show();

                                } else if (ar.getMostProbableActivity().getType() != mostProbableActivity.getType()) {

                                    mostProbableActivity = ar.getMostProbableActivity();

                                    Toast.makeText(LordetorApplication.getInstance(), mostProbableActivity.toString(), Toast.LENGTH_LONG).show();

                                }

                                // The vehicle check uses the newest result whether or not its type
                                // changed, so every IN_VEHICLE tick reruns the launch check until
                                // a launch cancels the timer.
                                if (ar.getMostProbableActivity().getType() == DetectedActivity.IN_VEHICLE) {
                                    synchronized (context) {
                                        LocationManager lManager = (LocationManager) LordetorApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);

                                        // Make sure that gps is active and start the app only
                                        // when no activity is in the foreground and the panel is not started yet
                                        if (lManager != null && lManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                            if ((BaseActivity.instance == null || BackgroundInfoHolder.getInstance().activityCounter == 0) && !BackgroundInfoHolder.getInstance().panelStarted) {
                                                Intent splashScreen = new Intent(LordetorApplication.getInstance(), SplashScreen.class);
                                                splashScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                LordetorApplication.getInstance().startActivity(splashScreen);

                                                // Also enable bluetooth when set
                                                if (SharedPreferenceReader.getInstance().prefs.getBoolean("autostartBluetoothViaAwarenessPreference", false)) {
                                                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                                    if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                                                        mBluetoothAdapter.enable();
                                                    }
                                                }
                                                if (snapshotTimer != null) {
                                                    snapshotTimer.cancel();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Cleared on the success path after the launch check, so the next
                                // tick can send a new request.
                                blockDetection.set(false);
                            }
                        }));
                    }
                }
            }
        }, 30 * 1000L, 30 * 1000L);
    }
}
