package de.lordetor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.R$dimen$$ExternalSyntheticOutline0;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import de.lordetor.activity.preference.TypeOfSpeaker;
import de.lordetor.activity.preference.TypeOfSpeakerHolder;
import de.lordetor.application.LordetorApplication;
import de.lordetor.common.BackgroundInfoHolder;
import de.lordetor.common.OptionsHolder;
import de.lordetor.common.PlaySoundsHolder;
import de.lordetor.dialog.LordetorAlertDialog;
import de.lordetor.location.LordetorGPSListener;
import de.lordetor.notification.GPSNotificationHelper;
import de.lordetor.notification.WarningNotificationHelper;
import de.lordetor.panel.PanelHelper;
import de.lordetor.plus.R;

import java.util.Locale;

/**
 * Base for the app's activities. It applies window styling and language, and shares one Google API
 * client and one fused location client across all activities. On each start it syncs the location
 * source, broadcast receivers, orientation and the started-activity counter.
 */
public abstract class BaseActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public static LocationCallback mLocationCallback;
    public static LocationRequest mLocationRequest;
    public static FusedLocationProviderClient mFusedLocationClient;
    public static GoogleApiClient mGoogleApiClient;
    public boolean mResolvingGoogleApiClientError = false;
    public boolean appToBeFinished;
    public static Activity instance;
    public BroadcastReceiver terminateAppReceiver;
    public BroadcastReceiver killAppReceiver;
    public boolean mResolvingLocationSettings = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before any content is added to the window, or the feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(getColor(R.color.black));
        LordetorApplication.getInstance().setLanguageApplication(this);
        // Restores the resolution flags across recreation, so a rotation during a pending
        // resolution does not start a second one.
        if (savedInstanceState != null) {
            if (savedInstanceState.keySet().contains("resolving_google_api_client_error")) {
                mResolvingGoogleApiClientError = savedInstanceState.getBoolean("resolving_google_api_client_error");
            }
            if (savedInstanceState.keySet().contains("resolving_location_settings")) {
                mResolvingLocationSettings = savedInstanceState.getBoolean("resolving_location_settings");
            }
        }

        // Create the mGoogleApiClient instance if it is not already created
        if (mGoogleApiClient == null) {

            // Built only once per process. Each started activity registers itself as the
            // connection and failure listener while it is started.
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getApplicationContext());
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(this);
            builder.addApi(LocationServices.API);

            mGoogleApiClient = builder.build();
        }

        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        }

        // Created only once, so every registration and removal uses the same instance.
        // Results are ignored.
        if (mLocationCallback == null) {
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                }
            };
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        instance = this;

        // Volume keys then control the stream the app plays through: SCO for Bluetooth hands-free,
        // music otherwise.
        if (TypeOfSpeakerHolder.getInstance().getCurrentTypeOfSpeaker().equals(TypeOfSpeaker.BLUETOOTH_HFP)) {
            this.setVolumeControlStream(AudioManager.STREAM_BLUETOOTH_SCO);
        } else {
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
        // Falls back to the device language when no language has been stored.
        String language = preferences.getString("language", Locale.getDefault().getLanguage());

        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        // This is an alias, not a copy, so newConfig itself is changed. Re-applying the stored
        // locale after each change keeps a system locale change from overriding the app language.
        Configuration config = newConfig;
        config.locale = locale;

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public boolean isLandscape() {
        Display display = getWindowManager().getDefaultDisplay();
        // A square display counts as portrait.
        return display.getWidth() > display.getHeight();
    }

    /**
     * Works depth first: it detaches the background callback of every view, then removes a group's
     * children once they have been visited. Null is ignored.
     */
    public void unbindDrawables(View view) {
        if (view == null) return;
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate.
        outState.putBoolean("resolving_google_api_client_error", mResolvingGoogleApiClientError);
        outState.putBoolean("resolving_location_settings", mResolvingLocationSettings);
        super.onSaveInstanceState(outState);
    }


    /**
     * Creates a location update request
     */
    public void createLocationRequest() {

        // Setup the location request
        mLocationRequest = new LocationRequest();
        // Updates arrive every 1000 ms, and never faster than every 500 ms.
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(500);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        try {
            // Callbacks arrive on the main thread. Without location permission the
            // SecurityException is swallowed and no updates are requested.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                    mLocationCallback,
                    Looper.getMainLooper());
        } catch (SecurityException ex) {
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        try {

            mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                }
            });
        } catch (SecurityException ex) {
        }
        // Runs even when getLastLocation threw, so updates are requested after every connection.
        createLocationRequest();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Same request code as startResolutionForResult and the error dialog in
            // onConnectionFailed.
            case 1001:
                mResolvingGoogleApiClientError = false;
                // Reconnects only after a successful resolution, and only when no connection is
                // pending or open.
                if (resultCode == RESULT_OK) {
                    // Make sure the app is not already connected or attempting to connect
                    if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                        mGoogleApiClient.connect();
                    }
                }
                break;
            // The location settings flag is cleared whatever the result.
            case 1111:
                mResolvingLocationSettings = false;
                if (resultCode == RESULT_OK) {
                    try {
                        // A null Looper delivers callbacks on the calling thread, which is the
                        // main thread here.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback,
                                null /* Looper */);
                    } catch (SecurityException ex) {

                    }
                }

                break;
        }
    }


    public boolean isGermanLanguage() {
        String currentLanguage = getResources().getConfiguration().locale.getLanguage();
        // The comparison ignores case, so "DE" matches as well.
        return currentLanguage.equalsIgnoreCase("de");
    }


    public void dismissDialog(Dialog dialog) {
        // Nothing is dismissed once the activity is finishing. Exceptions from dismiss are
        // swallowed.
        if (!isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // IGNORE
                }
            }

        }
    }


    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws for a receiver that was never registered, as when onStart
            // skipped registration. That case is tolerated here.
            unregisterReceiver(terminateAppReceiver);
        } catch (RuntimeException e) {
            // IGNORE
        }

        try {
            unregisterReceiver(killAppReceiver);
        } catch (RuntimeException e) {
            // IGNORE
        }
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.registerConnectionCallbacks(this);
        mGoogleApiClient.registerConnectionFailedListener(this);

        // start periodic location updates if use of google location service is activated
        if (PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance()).getBoolean("useGoogleLocationServices", false)) {
            // make sure the app is not already attempting to connect
            if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                // connect to Google Play Services
                mGoogleApiClient.connect();
                // notify lordetor location listener to listen for Google position instead of GPS
                LordetorGPSListener lordetorGPSListener = LordetorGPSListener.getExistingInstance();
                if (lordetorGPSListener != null) {
                    // re-enable lordetor location listener in order to find the newly available google play services
                    lordetorGPSListener.disable();
                    lordetorGPSListener.enable();
                }
            } else if (mGoogleApiClient.isConnected()) {
                // if we're already connected, start receiving location updates
                createLocationRequest();

            }
        } else {
            // stop periodic location updates
            if (mGoogleApiClient.isConnecting() || mGoogleApiClient.isConnected()) {
                // Updates are removed before disconnecting. This branch runs only while a
                // connection is pending or open.
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                mGoogleApiClient.disconnect();
                LordetorGPSListener lordetorGPSListener = LordetorGPSListener.getExistingInstance();
                if (lordetorGPSListener != null) {
                    // re-enable lordetor location listener in order to use android gps instead of google
                    lordetorGPSListener.disable();
                    lordetorGPSListener.enable();
                }
            }
        }

        // Reset on every start. The receivers set it again before finishing, so onStop skips the
        // panel.
        appToBeFinished = false;
        // remove any notification being shown
        WarningNotificationHelper.getInstance().removeNotification();

        boolean alwaysFinishActivities = false;
        try {
            // A missing setting counts as off.
            if (Settings.System.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES) == 1) {
                // display a note to turn off the developer option to always finish activities.
                // This is obviously for developer purposes and can cause serious trouble
                final LordetorAlertDialog dialog = new LordetorAlertDialog(this);
                dialog.cancelable = false;
                dialog.title = getString(R.string.error);
                dialog.contentText = getString(R.string.developerDeleteActivity);
                dialog.positiveText = getString(R.string.okayText);
                dialog.mPositiveClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(dialog);
                    }
                };
                dialog.show();
                // skip registering the receivers and setting the orientation
                alwaysFinishActivities = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            // IGNORE
        }

        if (!alwaysFinishActivities) {
            /*
             * if we should terminate the app because of user behavior, we register a broadcast receiver in order to
             * terminate this activity as soon as this broadcast is received.
             * This activity will be terminated as well
             */
            try {
                // Dropping the previous receivers first keeps repeated onStart calls from leaving
                // extra registrations behind.
                unregisterReceiver(terminateAppReceiver);
            } catch (RuntimeException e) {
                // IGNORE
            }

            /*
             * if we killed app (i.e. terminate and remove from recent tasks)
             */
            try {
                unregisterReceiver(killAppReceiver);
            } catch (RuntimeException e) {
                // IGNORE
            }

            // register broadcast receiver on intent "de.lordetor.TERMINATE_APP" in order to
            // close app to the user request.
            terminateAppReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Finishes only when the extra equals the current random UUID in
                    // BackgroundInfoHolder. A missing extra is ignored.
                    String broadCastedUUID = intent.getStringExtra("extraForTerminateBroadcast");
                    if (broadCastedUUID != null && broadCastedUUID.equals(BackgroundInfoHolder.getInstance().randomTerminateBroadCastUUID)) {
                        appToBeFinished = true;
                        finish();
                    }
                }
            };
            IntentFilter terminateAppReceiverFilter = new IntentFilter("de.lordetor.TERMINATE_APP");
            registerReceiver(terminateAppReceiver, terminateAppReceiverFilter);

            // register broadcast receiver on intent "de.lordetor.KILL_APP" in order to
            // close app and remove it from recent tasks
            killAppReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Accepts any broadcast with this action. The flag is set first so onStop does
                    // not create the panel.
                    appToBeFinished = true;

                    if (context instanceof MainScreen) {
                        MainScreen mainScreen = (MainScreen) context;
                        if (mainScreen.silenceTimer != null) {
                            mainScreen.silenceTimer.cancel();
                        }
                        if (mainScreen.silenceTimerCounter != null) {
                            mainScreen.silenceTimerCounter.cancel();
                        }
                        // -1 means no delayed silence is set. Otherwise sound is switched back on.
                        // commit writes synchronously, so the value is stored before the task is
                        // removed.
                        if (((MainScreen) context).delaySilenceTimer != -1L) {
                            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
                            SharedPreferences.Editor editor = mPrefs.edit();
                            editor.putBoolean("playSounds", true);
                            editor.commit();
                            PlaySoundsHolder.getInstance().setPlaySounds();
                        }
                        finishAndRemoveTask();
                    } else {
                        finishAndRemoveTask();
                    }
                }
            };
            IntentFilter killAppReceiverFilter = new IntentFilter("de.lordetor.KILL_APP");
            registerReceiver(killAppReceiver, killAppReceiverFilter);


            /*
             * sets the orientation of any activity extending base activity automatically to the orientation specified in the options.
             * If the option SUPPORTS_LANDSCAPE is not set, set orientation to portrait.
             * Otherwise fetch the user preference for the orientation
             */

            if (!R$dimen$$ExternalSyntheticOutline0.m(OptionsHolder.getInstance().properties, "SUPPORTS_LANDSCAPE")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (PlaySoundsHolder.getInstance$1().getSelectedOrientationMode().equals("PORTRAITONLY")) {
                // PORTRAITONLY, LANDSCAPELEFT and LANDSCAPERIGHT fix the orientation. Any other
                // stored mode follows the user's rotation setting.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (PlaySoundsHolder.getInstance$1().getSelectedOrientationMode().equals("LANDSCAPELEFT")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (PlaySoundsHolder.getInstance$1().getSelectedOrientationMode().equals("LANDSCAPERIGHT")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            }
        }

        BackgroundInfoHolder backgroundInfoHolder = BackgroundInfoHolder.getInstance();
        // Incremented under the holder's lock. onStop decrements through decActivityCounter, so
        // each start pairs with one stop.
        synchronized (backgroundInfoHolder) {
            backgroundInfoHolder.activityCounter++;
        }
        BackgroundInfoHolder.getInstance().unfallScoutOrPaceStarted = false;

        // removing panel if it was displayed
        PanelHelper.removePanel();

        // issue an update of notification
        if (LordetorApplication.mGPSNotificationServiceBinder != null) {
            LordetorApplication.mGPSNotificationServiceBinder.updateNotification(false);
        }
    }


    @Override
    public void onStop() {
        mGoogleApiClient.unregisterConnectionCallbacks(this);
        mGoogleApiClient.unregisterConnectionFailedListener(this);
        // Decremented on every stop, before the panel decision.
        BackgroundInfoHolder.getInstance().decActivityCounter();
        // Skipped when a terminate or kill broadcast is finishing the app.
        if (!appToBeFinished) {
            // display a panel now as the app has stopped
            PanelHelper.createPanel();

            // issue an update of notification
            GPSNotificationHelper.getInstance().updateNotification(true);
        }
        super.onStop();
    }

    /**
     * Handler for showing error notifications, in case Google Play Services is unavailable
     */
    public static class ErrorDialogFragment extends DialogFragment {

        /**
         * The public no-argument constructor lets the framework recreate the fragment. The error
         * code travels in the arguments instead.
         */
        public ErrorDialogFragment() {
            super();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Get the error code and retrieve the appropriate dialog
            int errorCode = 0;
            // Without arguments the error code stays 0.
            if (getArguments() != null && getArguments().containsKey("dialog_google_api_client_error")) {
                errorCode = getArguments().getInt("dialog_google_api_client_error");
            }
            // Request code 1001 routes the outcome to onActivityResult.
            return GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), errorCode, 1001);
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            super.onDismiss(dialogInterface);
            // Clears the flag so a later connection failure can be handled again.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).mResolvingGoogleApiClientError = false;
            }
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            // commitAllowingStateLoss lets the dialog be shown after state has been saved instead
            // of throwing. Such a dialog is not restored.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A connection to Google APIs could not be established
        if (mResolvingGoogleApiClientError) {
            // Already attempting to resolve an error.
            return;
        } else if (connectionResult.hasResolution()) {
            try {
                // Set before starting, so a failure reported during the resolution returns early.
                mResolvingGoogleApiClientError = true;
                if (connectionResult.hasResolution()) {
                    connectionResult.startResolutionForResult(this, 1001);
                }
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent. Try again.
                mGoogleApiClient.connect();
            }
        } else {
            // Get the error code
            int errorCode = connectionResult.getErrorCode();
            // Display an error dialog from Google Play services
            ErrorDialogFragment errorFragment = new ErrorDialogFragment();

            // Pass the error that should be displayed
            Bundle args = new Bundle();
            args.putInt("dialog_google_api_client_error", errorCode);
            errorFragment.setArguments(args);

            // The flag set below stays on until this dialog is dismissed.
            errorFragment.show(getSupportFragmentManager(),
                    "errordialog");

            // Set the flag indicating that the dialog is being displayed
            mResolvingGoogleApiClientError = true;
        }
    }
}
