/*
 * Hosts the application's preference screen. onCreate inflates the preferences, registers three
 * broadcast receivers (terminate, kill and Bluetooth), and enables or removes entries according to
 * flags held in singleton holders; onDestroy unregisters the receivers again. The sound-related
 * entries are re-evaluated through enableOrDisableSoundOptions on every onResume and whenever
 * PlaySoundsHolder notifies this activity as an observer. onStart and onStop keep
 * BackgroundInfoHolder's activity counter in step and remove or recreate the panel;
 * appToBeFinished, set by the two termination receivers, suppresses that restore in onStop. Files
 * picked in other activities come back through onActivityResult and are copied into app storage.
 */
package de.lordetor.activity.preference;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.R$dimen$$ExternalSyntheticOutline0;

import de.lordetor.activity.BaseActivity;
import de.lordetor.activity.IPlaySoundsObserverActivy;
import de.lordetor.application.LordetorApplication;
import de.lordetor.common.BackgroundInfoHolder;
import de.lordetor.common.OptionsHolder;
import de.lordetor.common.PlaySoundsHolder;
import de.lordetor.dialog.LordetorAlertDialog;
import de.lordetor.logging.L;
import de.lordetor.notification.GPSNotificationHelper;
import de.lordetor.notification.GPSStatusNotificationService;
import de.lordetor.panel.PanelHelper;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Options of the application
 *
 */
public class Options extends PreferenceActivity implements IPlaySoundsObserverActivy {

    /**
     * warning Sound Preference
     */
    public WarningTestSoundPreference warningTestSoundPreference;

    /**
     * no Warning Graphic Radiogroup
     */
    public NoWarningGraphicRadiogroup noWarningGraphicRadiogroup;

    /**
     * will be 'true' if the app should be destroyed immediately
     */
    public boolean appToBeFinished = false;

    /**
     * listen for terminate app events (for destroy this Activity)
     */
    public BroadcastReceiver terminateAppReceiver;

    /**
     * receiver to listen if the application should be killed.
     */
    public BroadcastReceiver killAppReceiver;

    /**
     * receiver to listen for bluetooth devices
     */
    public BroadcastReceiver bluetoothBroadcastReceiver;

    /**
     * enable or disable some settings
     */
    public final void enableOrDisableSoundOptions() {
        // Every entry below follows this flag, so turning sounds off greys out all the sound
        // settings at once.
        boolean playSounds = PlaySoundsHolder.getInstance().isPlaySounds();

        TypeOfSpeakerHolder typeOfSpeakerHolder = TypeOfSpeakerHolder.getInstance();
        TypeOfSpeaker currentTypeOfSpeaker = typeOfSpeakerHolder.getCurrentTypeOfSpeaker();

        // The HFP delay is enabled only when the current speaker type is the Bluetooth hands-free
        // one and sounds are on; any other speaker type leaves it disabled even with sounds on.
        DelayHFPRadiogroup delayHFPRadiogroup = ((DelayHFPRadiogroup) findPreference("delayHFP"));
        delayHFPRadiogroup.setEnabled(currentTypeOfSpeaker.equals(TypeOfSpeaker.BLUETOOTH_HFP) && playSounds);

        ((LordetorCheckBoxPreference) findPreference("silentModeBypassPreference")).setEnabled(playSounds);
        // The test-sound preference is cached in the field that onPause, onBackPressed and
        // onClickFinish read. Until this method first runs, that field is null, which is why they
        // check it.
        warningTestSoundPreference = ((WarningTestSoundPreference) findPreference("loudnessOfWarnings"));
        warningTestSoundPreference.setEnabled(playSounds);
        ((LordetorCheckBoxPreference) findPreference("voiceSounds")).setEnabled(playSounds);
        ((LordetorCheckBoxPreference) findPreference("gpsSound")).setEnabled(playSounds);
        ((LordetorCheckBoxPreference) findPreference("vibration")).setEnabled(playSounds);
        ((LordetorCheckBoxPreference) findPreference("warningSoundDuringCall")).setEnabled(playSounds);
        ((LordetorCheckBoxPreference) findPreference("accousticWarningOfConstructionsCams")).setEnabled(playSounds);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent attachedData) {
        super.onActivityResult(requestCode, resultCode, attachedData);

        // Both branches need RESULT_OK and a non-null data Uri, so a cancelled pick or any other
        // request code changes nothing. Request 3090 carries a picked image, which is saved under
        // the fixed name no_warning.graphic.
        if (requestCode == 3090 && resultCode == Activity.RESULT_OK && attachedData != null && attachedData.getData() != null) {
            try {
                Uri uri = attachedData.getData();
                InputStream inputStream = getContentResolver().openInputStream(uri);
                if (inputStream != null) {
                    Common.saveInputStreamToDisk("no_warning.graphic", inputStream);
                    // The preview is refreshed only when the radiogroup's preview view exists. It
                    // re-reads the saved file by that name through openFileInput, because the
                    // picked input stream has already been consumed.
                    if (noWarningGraphicRadiogroup.previewImage != null) {
                        FileInputStream fis = null;
                        try {
                            try {
                                fis = LordetorApplication.getInstance().openFileInput("no_warning.graphic");
                                Drawable fromStream = Drawable.createFromStream(fis, null);
                                noWarningGraphicRadiogroup.previewImage.setImageDrawable(fromStream);
                            } catch (Exception | OutOfMemoryError e) {
                                // OutOfMemoryError is caught along with exceptions because
                                // decoding a large picked image can exhaust memory. In that case
                                // the file stays saved and only the preview is skipped.
                                L.e("Set 'no_warning.graphic' from sdcard to lordetorImageIV failed: ", e);
                            }
                        } finally {
                            // The file stream is closed whether or not decoding succeeded, and a
                            // failure while closing is ignored.
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException e) {
                                    // do nothing
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while opening or saving the picked content is only printed; the user
                // sees no message.
                e.printStackTrace();
            }
        } else if (requestCode == 2080 && resultCode == Activity.RESULT_OK && attachedData != null && attachedData.getData() != null) {
            try {
                Uri uri = attachedData.getData();
                InputStream inputStream = getContentResolver().openInputStream(uri);
                if (inputStream != null) {
                    Common.saveInputStreamToDisk("danger.sound", inputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Any playing test sound is stopped first. When this activity is embedded in a parent, the
        // parent also handles back before this activity's own default handling runs.
        if (warningTestSoundPreference != null) {
            warningTestSoundPreference.stopSound();
        }

        if (getParent() != null) {
            getParent().onBackPressed();
        }
        super.onBackPressed();
    }

    /**
     * method to get clicks on finish button
     *
     * @param view {@link View}
     */
    public void onClickFinish(View view) {
        // This is the target of the finish button; it stops any test sound so it does not keep
        // playing after the screen closes.
        if (warningTestSoundPreference != null) {
            warningTestSoundPreference.stopSound();
        }

        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // change the language
        String lang = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance()).getString("language", Locale.getDefault().getLanguage());
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        newConfig.locale = locale;
        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        try {
            // getInt throws SettingNotFoundException when the value is absent; that case falls
            // through as if the developer option were off.
            int devOptions = Settings.System.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES);
            // With the always-finish-activities developer option on, only the error dialog is
            // shown and onCreate returns early. No receivers are registered and no preferences are
            // loaded, which is why onResume checks getPreferenceScreen() and onDestroy tolerates
            // unregister failures.
            if (devOptions == 1) {
                L.i("Developer Settings: Activities will always be destroyed! Lordetor App will be finished when put in background!");
                final LordetorAlertDialog dialog = new LordetorAlertDialog(Options.this);
                dialog.cancelable = false;
                dialog.title = getString(R.string.error);
                dialog.contentText = getString(R.string.developerDeleteActivity);
                dialog.positiveText = getString(R.string.okayText);
                dialog.mPositiveClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                };
                dialog.show();
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            // do nothing
        }

        // activity visible, so check for language change
        LordetorApplication.getInstance().setLanguageApplication(getBaseContext());

        // Any receivers still held in these fields are dropped before new ones are created. A
        // RuntimeException from unregistering, such as for a receiver that is not registered, is
        // ignored.
        try {
            unregisterReceiver(terminateAppReceiver);
        } catch (RuntimeException e) {
            // do nothing
        }

        try {
            unregisterReceiver(killAppReceiver);
        } catch (RuntimeException e) {
            // do nothing
        }

        try {
            unregisterReceiver(bluetoothBroadcastReceiver);
        } catch (RuntimeException e) {
            // do nothing
        }

        IntentFilter intentFilter = new IntentFilter("de.lordetor.TERMINATE_APP");
        terminateAppReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String uuid = intent.getStringExtra("extraForTerminateBroadcast");
                // The terminate broadcast is honoured only when its extra equals the UUID held in
                // BackgroundInfoHolder; a missing or different extra leaves the activity open.
                if (uuid != null && uuid.equals(BackgroundInfoHolder.getInstance().randomTerminateBroadCastUUID)) {
                    // Setting the flag before finish() makes onStop skip recreating the panel and
                    // updating the notification.
                    appToBeFinished = true;
                    finish();
                }
            }
        };
        registerReceiver(terminateAppReceiver, intentFilter);

        IntentFilter intentFilterKillApp = new IntentFilter("de.lordetor.KILL_APP");
        killAppReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unlike the terminate receiver, the kill broadcast needs no matching extra.
                appToBeFinished = true;
                finish();
            }
        };
        registerReceiver(killAppReceiver, intentFilterKillApp);

        bluetoothBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // A missing state extra defaults to 0, which matches neither case below, so
                    // that broadcast is ignored.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        // Once Bluetooth is on, the enable button is hidden and the device chooser
                        // and autostop controls are shown. Each view is null-checked because the
                        // preference may not have built its views yet.
                        AutostartViaBluetoothPreference autostartViaBluetoothPreference = ((AutostartViaBluetoothPreference) findPreference("autostart"));
                        Button enableBluetoothButton = autostartViaBluetoothPreference.enableBluetoothButton;
                        if (enableBluetoothButton != null) {
                            autostartViaBluetoothPreference.enableBluetoothButton.setVisibility(View.GONE);
                        }

                        TextView chooseDeviceText = autostartViaBluetoothPreference.chooseDeviceText;
                        if (chooseDeviceText != null) {
                            autostartViaBluetoothPreference.chooseDeviceText.setVisibility(View.VISIBLE);
                        }

                        LinearLayout autostopLayout = autostartViaBluetoothPreference.autostopLayout;
                        if (autostopLayout != null) {
                            autostartViaBluetoothPreference.autostopLayout.setVisibility(View.VISIBLE);
                            autostartViaBluetoothPreference.autostopLayoutDivider.setVisibility(View.VISIBLE);
                        }

                        // Paired devices are listed first. Discovery then starts, so unpaired
                        // devices arrive later as ACTION_FOUND broadcasts.
                        autostartViaBluetoothPreference.fillListWithBondedDevices();
                        BluetoothAdapter.getDefaultAdapter().startDiscovery();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        // Turning Bluetooth off stops any discovery started above.
                        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                        break;
                    }
                } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // Get the bluetoothDevice object from the Intent
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    AutostartViaBluetoothPreference autostartViaBluetoothPreference = (AutostartViaBluetoothPreference) findPreference("autostart");
                    // Found devices are merged only once the device list view exists; otherwise
                    // they are dropped.
                    if (autostartViaBluetoothPreference.deviceList != null) {
                        // device exists in list?
                        for (int i = 0; i < autostartViaBluetoothPreference.deviceList.getAdapter().getCount(); i++) {
                            // Addresses are compared case-insensitively, so a device reported
                            // again is not added twice. Returning here ends onReceive for that
                            // broadcast.
                            if (((AutostartViaBluetoothDeviceAdapter) autostartViaBluetoothPreference.deviceList.getAdapter()).getItem(i).getAddress().equalsIgnoreCase(bluetoothDevice.getAddress())) {
                                return;
                            }
                        }

                        // device not in list, so add
                        ((AutostartViaBluetoothDeviceAdapter) autostartViaBluetoothPreference.deviceList.getAdapter()).add(bluetoothDevice);
                    }
                }
            }
        };

        // One receiver serves both discovery results and adapter state changes; onReceive tells
        // them apart by action.
        IntentFilter bluetoothIntentFilter = new IntentFilter();
        bluetoothIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        bluetoothIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothBroadcastReceiver, bluetoothIntentFilter);

        setContentView(R.layout.optionsholder);
        // The preferences must be inflated before any findPreference call below.
        addPreferencesFromResource(R.xml.options);
        getListView().setCacheColorHint(0);
        getListView().setBackgroundColor(0xFF000000);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        PreferenceCategory generalCategory = (PreferenceCategory) findPreference("generalCategory");
        PreferenceScreen debugPreferenceScreen = (PreferenceScreen) findPreference("debugPreferenceScreen");
        PreferenceScreen lordetorDePreferenceScreen = (PreferenceScreen) findPreference("lordetorDePreferenceScreen");

        TypeOfSpeakerHolder typeOfSpeakerHolder = TypeOfSpeakerHolder.getInstance();
        TypeOfSpeaker currentTypeOfSpeaker = typeOfSpeakerHolder.getCurrentTypeOfSpeaker();
        // On this screen the hardware volume keys control the Bluetooth SCO stream when the
        // hands-free speaker type is selected, and the music stream otherwise.
        if (currentTypeOfSpeaker.equals(TypeOfSpeaker.BLUETOOTH_HFP)) {
            setVolumeControlStream(AudioManager.STREAM_BLUETOOTH_SCO);
        } else {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        PlaySoundsHolder playSoundsHolder = PlaySoundsHolder.getInstance();
        // This activity is added only when absent, which avoids duplicate observer entries;
        // onDestroy removes it again.
        if (!((ArrayList) playSoundsHolder.observers).contains(this)) {
            ((ArrayList) playSoundsHolder.observers).add(this);
        }

        // When the SUPPORTS_LANDSCAPE check on the OptionsHolder properties fails, portrait is
        // forced. Otherwise the selected mode picks portrait, landscape or reverse landscape, and
        // any other value leaves rotation to the user's settings.
        if (!R$dimen$$ExternalSyntheticOutline0.m(OptionsHolder.getInstance().properties, "SUPPORTS_LANDSCAPE")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (PlaySoundsHolder.getInstance$1().getSelectedOrientationMode().equals("PORTRAITONLY")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (PlaySoundsHolder.getInstance$1().getSelectedOrientationMode().equals("LANDSCAPELEFT")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (PlaySoundsHolder.getInstance$1().getSelectedOrientationMode().equals("LANDSCAPERIGHT")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            }
        }

        // The fcd box is checked when the stored value is true or absent, since the default is
        // true; a stored false leaves the box as inflated.
        if (sharedPreferences.getBoolean("fcd", true)) {
            ((LordetorCheckBoxPreference) findPreference("fcd")).setChecked(true);
        }

        // uncheck, disable and remove the extended warnings preference
        LordetorCheckBoxPreference extendedWarningsPreference = (LordetorCheckBoxPreference) findPreference("extendedWarningsInNotificationBar");
        extendedWarningsPreference.setChecked(false);
        extendedWarningsPreference.setEnabled(false);
        generalCategory.removePreference(extendedWarningsPreference);

        ((ScreenOverLockscreenPreference) findPreference("screenOverLockscreenKey")).setEnabled(true);
        ((AutostartViaBluetoothPreference) findPreference("autostart")).setEnabled(true);
        ((BlackModeDialogPreference) findPreference("blackMode")).setEnabled(true);
        ((WarningOnSmartwatchCheckBoxPreference) findPreference("showWarningsOnSmartwatchPreference")).setEnabled(true);

        ((BackgroundModusCheckBoxPreference) findPreference("higherPriorityForBackgroundModus"))
                .setEnabled(BackgroundInfoHolder.getInstance().isSupportsBackgroundModus());

        ((PanelCheckBoxPreference) findPreference("panelForBackgroundModus"))
                .setEnabled(BackgroundInfoHolder.getInstance().isSupportsPanelModus());
        ((PanelWarningCheckBoxPreference) findPreference("panelOnlyForWarnings"))
                .setEnabled(BackgroundInfoHolder.getInstance().isSupportsPanelModus());
        ((WidgetSizeRadigroup) findPreference("widgetSizeCode"))
                .setEnabled(BackgroundInfoHolder.getInstance().isSupportsPanelModus());
        ((PanelDirectCheckBoxPreference) findPreference("panelDirectModus"))
                .setEnabled(BackgroundInfoHolder.getInstance().isSupportsPanelModus());
        ((WidgetAlphaPreference) findPreference("widgetAlphaView"))
                .setEnabled(BackgroundInfoHolder.getInstance().isSupportsPanelModus());
        ((OrientationRadigroup) findPreference("orientationCode"))
                .setEnabled(PlaySoundsHolder.getInstance$1().isSupportsOrientationChange());

        // This preference is kept in a field because onActivityResult later updates its preview
        // image.
        noWarningGraphicRadiogroup = (NoWarningGraphicRadiogroup) findPreference("noWarningGraphic");
        noWarningGraphicRadiogroup
                .setEnabled(OptionsHolder.getInstance().isSupportsNoWarningGraphicSelection());

        // The debug screen is removed every time, so it never appears here.
        lordetorDePreferenceScreen.removePreference(debugPreferenceScreen);

        // block autostart, we are already in activity
        SharedPreferenceReader.getInstance().setAutostartAppViaAwarenessPreference(false);
    }

    @Override
    public void onDestroy() {
        try {
            // Each unregister is guarded because onCreate may have returned before registering
            // anything; the resulting RuntimeException is ignored.
            unregisterReceiver(terminateAppReceiver);
        } catch (RuntimeException e) {
            // do nothing
        }

        try {
            unregisterReceiver(killAppReceiver);
        } catch (RuntimeException e) {
            // do nothing
        }

        try {
            unregisterReceiver(bluetoothBroadcastReceiver);
        } catch (RuntimeException e) {
            // do nothing
        }

        ((ArrayList) PlaySoundsHolder.getInstance().observers).remove(this);

        // getDefaultAdapter() returns null on devices without Bluetooth. Discovery started by the
        // Bluetooth receiver is cancelled when the screen goes away.
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // forward the back key to the parent activity
        if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
            // The back key is also passed to a parent activity when this one is embedded; the
            // return value still comes from the default handling.
            getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The test sound stops whenever the screen leaves the foreground.
        if (warningTestSoundPreference != null) {
            warningTestSoundPreference.stopSound();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This activity is recorded as the current one in BaseActivity's shared static field.
        BaseActivity.instance = Options.this;
        // The preference screen is null when onCreate returned early. enableOrDisableSoundOptions
        // would then fail on the null results of findPreference.
        if (getPreferenceScreen() != null) {
            enableOrDisableSoundOptions();
        }

        // The window's default title view is hidden where one is present.
        View title = findViewById(android.R.id.title);

        if (title != null) {
            title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        BackgroundInfoHolder backgroundInfoHolder = BackgroundInfoHolder.getInstance();
        // The counter is incremented under the holder's lock so concurrent updates keep an exact
        // count; onStop decrements it through decActivityCounter.
        synchronized (backgroundInfoHolder) {
            backgroundInfoHolder.activityCounter++;
        }
        // While this screen is visible, the panel is removed and the bound notification service is
        // updated with false. onStop recreates the panel and calls
        // GPSNotificationHelper.updateNotification(true).
        PanelHelper.removePanel();

        GPSStatusNotificationService.GPSNotificationServiceBinder gpsNotificationServiceBinder = LordetorApplication.mGPSNotificationServiceBinder;
        // The binder field can be null, in which case no update is sent.
        if (gpsNotificationServiceBinder != null) {
            gpsNotificationServiceBinder.updateNotification(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        BackgroundInfoHolder.getInstance().decActivityCounter();

        // When a terminate or kill broadcast has set appToBeFinished, neither the panel nor the
        // notification is restored.
        if (!appToBeFinished) {
            PanelHelper.createPanel();
            GPSNotificationHelper.getInstance().updateNotification(true);
        }
    }

    @Override
    public void updatePlaySounds(boolean mustBeUpdated) {
        // This is the observer callback from PlaySoundsHolder. The flag is ignored and the sound
        // entries are always re-evaluated.
        enableOrDisableSoundOptions();
    }
}
