/*
 * Routes a MediaPlayer's sound to a chosen output (Bluetooth HFP over SCO, Bluetooth A2DP, the
 * phone speaker, or an automatic choice) and later puts the previous audio state back.
 * prepareAudioManager reads the preferred route, downgrades it to AUTOMATIC when Bluetooth is off,
 * unpaired, lacks off-call SCO or a call is in progress, then either plays at once or requests
 * audio focus, and in both cases hands the player to the observer through audioFocusGained. The
 * HFP route is asynchronous: a headset profile proxy tries a virtual voice call, and otherwise SCO
 * is started and the SCO state receiver requests focus once the link connects.
 * unprepareAudioManager reverses each step that atomic flags mark as pending: it abandons focus,
 * stops virtual calls and SCO, restores speakerphone and volumes, and re-arms the capture of
 * speaker mode. Prepare and unprepare are meant to alternate, and the static fields are shared by
 * every instance.
 */
package de.lordetor.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import de.lordetor.activity.preference.SharedPreferenceReader;
import de.lordetor.activity.preference.TypeOfSpeaker;
import de.lordetor.activity.preference.TypeOfSpeakerHolder;
import de.lordetor.application.LordetorApplication;
import de.lordetor.logging.L;
import de.lordetor.plus.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioManagerPreparer {
    /**
     * Created lazily by getInstance; the constructor is public, so any further instance overwrites
     * the same static fields and registers one more SCO receiver.
     */
    public static AudioManagerPreparer instance;

    /**
     * Set on every prepareAudioManager call and called by playSound and
     * requestAudioFocusPlaySound, so neither of those may run before the first prepare.
     */
    public static AudioManagerPreparerObserver audioManagerPreparerObserver;

    /**
     * Kept separate from setSpeakerphoneHandler so that startBlSco can cancel a delayed SCO stop
     * without touching a pending speakerphone restore.
     */
    public final Handler bluetoothStopHandler = new Handler(Looper.getMainLooper());
    /**
     * prepareAudioManager clears this handler before forcing the speaker on, so a delayed restore
     * from an earlier unprepare cannot switch the speaker back off in the middle of a sound.
     */
    public final Handler setSpeakerphoneHandler = new Handler(Looper.getMainLooper());

    public final Context applicationContext = LordetorApplication.getInstance();
    public final AudioManager audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
    public final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);

    /**
     * Speaker state captured before this class turns the speaker on; unprepare writes it back only
     * when setSpeakerphone is set.
     */
    public static boolean oldSpeakerMode;
    /**
     * -1 means nothing to restore; the value is set to 0 only when a stream was raised from zero,
     * and unprepare acts only on 0.
     */
    public static int oldVoiceCallVolume;
    public static int oldMusicVolume;
    /**
     * Route chosen by the last prepare, possibly downgraded to AUTOMATIC, and passed to the
     * observer.
     */
    public static TypeOfSpeaker typeOfSpeaker;
    /**
     * Starts true so that the first prepare captures speaker mode; the compareAndSet in prepare
     * then skips the capture on repeated prepares, which would otherwise save the speaker state
     * this class had just forced on.
     */
    public final AtomicBoolean isUnprepared = new AtomicBoolean(true);
    /**
     * Marks that this class started SCO, so that unprepare must stop it; it also gates the
     * receiver, so SCO connections started elsewhere do not trigger playback.
     */
    public final AtomicBoolean setBluetoothScoToStop = new AtomicBoolean(false);
    /**
     * Allows one virtual voice call across all connected devices until unprepare clears it.
     */
    public final AtomicBoolean virtualVoiceCallStarted = new AtomicBoolean(false);
    public final AtomicBoolean setSpeakerphone = new AtomicBoolean(false);
    /**
     * Released and set to null here on focus loss, which is why every use checks it for null
     * first.
     */
    public MediaPlayer mediaPlayer;
    public BluetoothProfileListener bluetoothProfileListener;

    /**
     * Filled by the profile listener and read by unprepare, which uses them to stop virtual calls
     * and close the proxy.
     */
    public static BluetoothHeadset bluetoothHeadset;
    public static List<BluetoothDevice> connectedDevices;

    public static AudioManagerFocusChangeListener audioManagerFocusChangeListener;
    public static ScoAudioStateReceiver scoAudioStateReceiver;

    /**
     * Registers on the application context, so the receiver is not tied to any activity's
     * lifetime.
     */
    public AudioManagerPreparer() {
        // Stream 6 is the Bluetooth SCO stream
        oldSpeakerMode = audioManager != null && audioManager.isSpeakerphoneOn();
        // Falls back to -1 when no AudioManager exists, the same "nothing saved" value that
        // prepare uses.
        oldVoiceCallVolume = audioManager != null ? audioManager.getStreamVolume(6) : -1;
        oldMusicVolume = audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
        audioManagerFocusChangeListener = new AudioManagerFocusChangeListener();
        scoAudioStateReceiver = new ScoAudioStateReceiver();
        IntentFilter audioFilters = new IntentFilter();
        audioFilters.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        applicationContext.registerReceiver(scoAudioStateReceiver, audioFilters);
    }

    public static synchronized AudioManagerPreparer getInstance() {
        if (instance == null)
            instance = new AudioManagerPreparer();
        return instance;
    }

    /**
     * Needs an adapter, Bluetooth switched on, and at least one bonded device; a null or empty
     * bonded set gives false.
     */
    public static boolean isBluetoothEnabledWithBondedDevices() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled() && bluetoothAdapter.getBondedDevices() != null && !bluetoothAdapter.getBondedDevices().isEmpty();
    }

    /**
     * Ringing counts as a call as well as off-hook, so an unanswered incoming call already changes
     * routing and blocks the restore steps.
     */
    public static boolean isInPhoneCall() {
        final TelephonyManager telephonyManager = (TelephonyManager) LordetorApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null && (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK || telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING);
    }

    /**
     * Uses the holder's current type rather than the possibly downgraded typeOfSpeaker field, so
     * an HFP choice that fell back to AUTOMATIC still reads the voice-stream key. The default of 5
     * becomes a volume of 0.5 after the division by 10 in the callers.
     */
    public final int getVolumeMediaPlayerFromPreferences() {
        return TypeOfSpeakerHolder.getInstance().getCurrentTypeOfSpeaker().equals(TypeOfSpeaker.BLUETOOTH_HFP) ? sharedPreferences.getInt("requestedVolumeForVoiceStream", 5) : sharedPreferences.getInt("requestedVolumeForMusicStream", 5);
    }

    /**
     * Plays without requesting audio focus; it is used during calls and as a fallback, and it
     * always reports AUDIOFOCUS_GAIN to the observer. A null player ends in unprepare with no
     * observer call.
     */
    public final void playSound(int streamType) {
        if(mediaPlayer == null) {
            unprepareAudioManager();
            return;
        }

        // A preference of 7 gives 0.7 for both channels.
        float volume = (float) getVolumeMediaPlayerFromPreferences() / 10.0f;

        try {  // In Case i missed something and MediaPlayer was already released
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.setVolume(volume, volume);
        } catch (IllegalStateException e) {
            L.e("MediaPlayer can not set Volume. Exception: ", e);
        }

        // Both streams are checked whatever streamType is. A stream at 0 is raised to ceil(max ×
        // volume) and its old value recorded as 0 so unprepare lowers it again; with a max of 15
        // and volume 0.7, it is set to ceil(10.5) = 11. Non-zero volumes are left alone.
        if (SharedPreferenceReader.getInstance().isSilentModeBypass()) {
            if (audioManager.getStreamVolume(6) == 0) {
                oldVoiceCallVolume = 0;
                audioManager.setStreamVolume(6, (int) Math.ceil(audioManager.getStreamMaxVolume(6) * volume), 0);
            }

            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                oldMusicVolume = 0;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.ceil(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volume), 0);
            }
        }
        audioManagerPreparerObserver.audioFocusGained(AudioManager.AUDIOFOCUS_GAIN, mediaPlayer, streamType, typeOfSpeaker);
    }

    /**
     * Stores the observer and the player even when already prepared, then picks a route. Not every
     * branch plays: during a call without warning sounds, or in AUTOMATIC with bonded Bluetooth
     * but neither profile connected, nothing is played and the observer is not called.
     */
    public synchronized void prepareAudioManager(AudioManagerPreparerObserver audioManagerPreparerObserver, MediaPlayer mediaPlayer, boolean isToastMessageAllowed) {
        AudioManagerPreparer.audioManagerPreparerObserver = audioManagerPreparerObserver;
        this.mediaPlayer = mediaPlayer;

        // Only the first prepare after an unprepare captures speaker mode and clears the saved
        // volumes.
        if (isUnprepared.compareAndSet(true, false)) {
            oldSpeakerMode = audioManager.isSpeakerphoneOn();
            // Reset so that unprepare restores only the streams raised since the last unprepare.
            oldVoiceCallVolume = -1;
            oldMusicVolume = -1;
        }

        typeOfSpeaker = TypeOfSpeakerHolder.getInstance().getCurrentTypeOfSpeaker();

        // The checks run in sequence and each one can downgrade the route to AUTOMATIC. Off-call
        // SCO support is checked for A2DP too, so a platform without it also sends A2DP choices to
        // AUTOMATIC.
        if (typeOfSpeaker.equals(TypeOfSpeaker.BLUETOOTH_HFP) || typeOfSpeaker.equals(TypeOfSpeaker.BLUETOOTH_A2DP)) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                if (!bluetoothAdapter.isEnabled()) {
                    if (isToastMessageAllowed) {
                        runToastOnUIThread(R.string.bluetoothIsNotEnabledWillBeStreamedToAutomatic);
                    }
                    typeOfSpeaker = TypeOfSpeaker.AUTOMATIC;
                } else if (!isBluetoothEnabledWithBondedDevices()) {
                    if (isToastMessageAllowed) {
                        runToastOnUIThread(R.string.noPairedHeadsetFoundWillBeStreamedToAutomatic);
                    }
                    typeOfSpeaker = TypeOfSpeaker.AUTOMATIC;
                }

                if (!audioManager.isBluetoothScoAvailableOffCall()) {
                    if (isToastMessageAllowed) {
                        runToastOnUIThread(R.string.platformDoesNotSupportScoForOffCallWillBeStreamedToAutomatic);
                    }
                    typeOfSpeaker = TypeOfSpeaker.AUTOMATIC;
                }

                // Outside a call, HFP hands off to the asynchronous proxy path and returns. During
                // a call with warning sounds enabled, it plays straight on stream 6 without any
                // SCO setup.
                if (typeOfSpeaker.equals(TypeOfSpeaker.BLUETOOTH_HFP)) {
                    if (isInPhoneCall()) {
                        if (OptionsHolder.getInstance().isWarningSoundDuringChall()) {
                            if (isToastMessageAllowed) {
                                runToastOnUIThread(R.string.aCallIsGoingOnWillBeStreamedToHFPOverCall);
                            }
                            playSound(6);
                        } else {
                            if (isToastMessageAllowed) {
                                runToastOnUIThread(R.string.aCallIsGoingOnWillBeStreamedToAutomatic);
                            }
                            typeOfSpeaker = TypeOfSpeaker.AUTOMATIC;
                        }
                    } else {
                        startBluetoothHFP();
                        return;
                    }
                }

                // Outside a call, A2DP requests transient focus that lets other apps duck instead
                // of pausing.
                if (typeOfSpeaker.equals(TypeOfSpeaker.BLUETOOTH_A2DP)) {
                    if (isInPhoneCall()) {
                        if (OptionsHolder.getInstance().isWarningSoundDuringChall()) {
                            if (isToastMessageAllowed) {
                                runToastOnUIThread(R.string.aCallIsGoingOnWillBeStreamedToHFPOverCall);
                            }
                            playSound(AudioManager.STREAM_MUSIC);
                        } else {
                            if (isToastMessageAllowed) {
                                runToastOnUIThread(R.string.aCallIsGoingOnWillBeStreamedToAutomatic);
                            }
                            typeOfSpeaker = TypeOfSpeaker.AUTOMATIC;
                        }
                    } else {
                        requestAudioFocusPlaySound(AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                        return;
                    }
                }
            } else {
                if (isToastMessageAllowed) {
                    runToastOnUIThread(R.string.bluetoothIsNotAvailableWillBeStreamedToAutomatic);
                }
                typeOfSpeaker = TypeOfSpeaker.AUTOMATIC;
            }
        }

        // The speaker route also covers the copy type. During a call it either plays on the music
        // stream or falls to AUTOMATIC, and it never forces the speaker while a call is on.
        if (typeOfSpeaker.equals(TypeOfSpeaker.INTERNAL_SPEAKER) || typeOfSpeaker.equals(TypeOfSpeaker.INTERNAL_SPEAKER_COPY)) {
            if (isInPhoneCall()) {
                if (OptionsHolder.getInstance().isWarningSoundDuringChall()) {
                    playSound(AudioManager.STREAM_MUSIC);
                } else {
                    if (isToastMessageAllowed) {
                        runToastOnUIThread(R.string.aCallIsGoingOnWillBeStreamedToAutomatic);
                    }
                    typeOfSpeaker = TypeOfSpeaker.AUTOMATIC;
                }
            } else {
                // The flag is set before the speaker is switched on so that unprepare knows to
                // restore oldSpeakerMode.
                setSpeakerphoneHandler.removeCallbacksAndMessages(null);
                setSpeakerphone.set(true);
                audioManager.setSpeakerphoneOn(true);

                if (isBluetoothEnabledWithBondedDevices() && BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
                    requestAudioFocusPlaySound(AudioManager.MODE_NORMAL, AudioManager.STREAM_MUSIC);
                } else {
                    requestAudioFocusPlaySound(AudioManager.STREAM_MUSIC, AudioManager.STREAM_MUSIC);
                }
                return;
            }
        }

        // Fall Back
        if (typeOfSpeaker.equals(TypeOfSpeaker.AUTOMATIC)) {
            if (isInPhoneCall()) {
                if (OptionsHolder.getInstance().isWarningSoundDuringChall()) {
                    if (isBluetoothEnabledWithBondedDevices()) {
                        if (BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
                            playSound(AudioManager.STREAM_MUSIC);
                        } else if (OptionsHolder.getInstance().isBluetoothHFPEnabled() && BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                            playSound(6);
                        }
                    } else {
                        playSound(AudioManager.STREAM_MUSIC);
                    }
                } else {
                    isBluetoothEnabledWithBondedDevices();
                }
            } else {
                if (isBluetoothEnabledWithBondedDevices()) {
                    if (BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
                        requestAudioFocusPlaySound(AudioManager.STREAM_MUSIC, AudioManager.STREAM_MUSIC);
                    } else if (OptionsHolder.getInstance().isBluetoothHFPEnabled() && BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                        startBluetoothHFP();
                    } else {
                        requestAudioFocusPlaySound(AudioManager.STREAM_MUSIC, AudioManager.STREAM_MUSIC);
                    }
                } else {
                    requestAudioFocusPlaySound(AudioManager.STREAM_MUSIC, AudioManager.STREAM_MUSIC);
                }
                return;
            }
        }
    }

    /**
     * Same volume and silent-bypass steps as playSound, but it requests focus first and passes the
     * request result to the observer, so the observer can decide whether to play. Later focus
     * changes reach AudioManagerFocusChangeListener.
     */
    public final void requestAudioFocusPlaySound(int streamType, int durationHint) {
        if (mediaPlayer == null) {
            unprepareAudioManager();
            return;
        }

        float volume = (float) getVolumeMediaPlayerFromPreferences() / 10.0f;

        try {  // In Case i missed something and MediaPlayer was already released
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.setVolume(volume, volume);
        } catch (IllegalStateException e) {
            L.e("MediaPlayer can not set Volume. Exception: ", e);
        }

        if (SharedPreferenceReader.getInstance().isSilentModeBypass()) {
            if (audioManager.getStreamVolume(6) == 0) {
                oldVoiceCallVolume = 0;
                audioManager.setStreamVolume(6, (int) Math.ceil(audioManager.getStreamMaxVolume(6) * volume), 0);
            }

            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                oldMusicVolume = 0;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.ceil(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volume), 0);
            }
        }

        // The result code, for example granted or failed, is forwarded unchanged.
        int result = audioManager.requestAudioFocus(audioManagerFocusChangeListener, streamType, durationHint);
        audioManagerPreparerObserver.audioFocusGained(result, mediaPlayer, streamType, typeOfSpeaker);
    }

    /**
     * Posts to the main looper because callers include the Bluetooth profile callback and
     * broadcast paths, and a Toast needs a looper thread.
     */
    public final void runToastOnUIThread(final int id) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(applicationContext, id, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * On gain, the preference volume comes back, which undoes any ducking. On loss, focus is
     * abandoned and the player is released and set to null. On a can-duck loss, the volume is
     * capped at 0.5: a preference of 8 (0.8) drops to 0.5, while 4 (0.4) stays as it is.
     */
    public class AudioManagerFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            try {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        float volume = (float) getVolumeMediaPlayerFromPreferences() / 10.0f;

                        if (mediaPlayer != null) { // In Case i missed something and MediaPlayer was already released
                            mediaPlayer.setVolume(volume, volume);
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (audioManager != null) {
                            audioManager.abandonAudioFocus(audioManagerFocusChangeListener);
                        }
                        if (mediaPlayer != null) { // In Case i missed something and MediaPlayer was already released
                            // stop throws in states such as idle; the catch lets reset and release
                            // still run.
                            try {
                                mediaPlayer.stop();
                            } catch (IllegalStateException e) {
                                // Not in a stoppable state, release it anyway
                            }
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        if (getVolumeMediaPlayerFromPreferences() / 10.0f > 0.5f && mediaPlayer != null) { // In Case i missed something and MediaPlayer was already released
                            mediaPlayer.setVolume(0.5f, 0.5f);
                        }
                        break;
                }
            } catch (IllegalStateException e) {
                // MediaPlayer is in an invalid state, nothing left to do
            }
        }
    }

    /**
     * A connected state while setBluetoothScoToStop is set completes the asynchronous startBlSco
     * path by requesting focus on stream 6. The disconnected and error branches only query the
     * call state.
     */
    public class ScoAudioStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int extraData = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            if (extraData == AudioManager.SCO_AUDIO_STATE_CONNECTED && setBluetoothScoToStop.get()) {
                requestAudioFocusPlaySound(6, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            } else if (extraData == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                if (audioManager != null) {
                    isInPhoneCall();
                }
            } else if (extraData == AudioManager.SCO_AUDIO_STATE_ERROR) {
                if (audioManager != null) {
                    isInPhoneCall();
                }
            }
        }
    }

    /**
     * Cancels any delayed SCO stop from a previous unprepare so it cannot cut the new link. The
     * flag is set before starting SCO so the receiver accepts the connected broadcast. If SCO is
     * already on, no broadcast follows, so focus is requested directly.
     */
    public final synchronized void startBlSco() {
        bluetoothStopHandler.removeCallbacksAndMessages(null);
        setBluetoothScoToStop.set(true);
        if (audioManager.isBluetoothScoOn()) {
            requestAudioFocusPlaySound(6, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        } else {
            audioManager.startBluetoothSco();
        }
    }

    /**
     * Both callers check earlier that the default adapter exists. getProfileProxy answers later
     * through the listener; a false return means no binding, so SCO is started right away instead.
     */
    public final void startBluetoothHFP() {
        if (bluetoothProfileListener == null) {
            bluetoothProfileListener = new BluetoothProfileListener();
        }
        if (!BluetoothAdapter.getDefaultAdapter().getProfileProxy(applicationContext, bluetoothProfileListener, BluetoothProfile.HEADSET)) {
            startBlSco();
        }
    }

    public class BluetoothProfileListener implements BluetoothProfile.ServiceListener {

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                bluetoothHeadset = (BluetoothHeadset) proxy;
                connectedDevices = bluetoothHeadset.getConnectedDevices();

                if (connectedDevices != null && !connectedDevices.isEmpty()) {
                    Object startScoUsingVirtualVoiceCall = null;
                    for (BluetoothDevice device : connectedDevices) {
                        try {
                            if (virtualVoiceCallStarted.compareAndSet(false, true)) {
                                startScoUsingVirtualVoiceCall = BluetoothHeadset.class.getMethod("startScoUsingVirtualVoiceCall", BluetoothDevice.class).invoke(bluetoothHeadset, device);
                            }
                        } catch (Exception e) {
                            L.e("VirtualVoiceCall Start Exception: ", e);
                        }
                    }

                    if (startScoUsingVirtualVoiceCall == null || !((Boolean) startScoUsingVirtualVoiceCall).booleanValue()) {
                        startBlSco();
                    } else {
                        requestAudioFocusPlaySound(6, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                    }
                } else {
                    // With no connected headset, it plays on the music stream without requesting
                    // focus.
                    playSound(AudioManager.STREAM_MUSIC); // Fall Back, if there is no device connected
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.A2DP) {

            } else if (profile == BluetoothProfile.HEADSET) {
                // Clearing these makes unprepare skip stopping virtual calls and closing the
                // proxy.
                if (connectedDevices != null) {
                    connectedDevices.clear();
                    connectedDevices = null;
                }
                bluetoothHeadset = null;
            }
        }
    }

    /**
     * Focus is abandoned first. The Bluetooth teardown is skipped during a call so the call's
     * audio path stays intact, and the restores run in order before isUnprepared is set, which
     * lets the next prepare capture speaker mode afresh.
     */
    public synchronized void unprepareAudioManager() {
        audioManager.abandonAudioFocus(audioManagerFocusChangeListener);

        if (bluetoothHeadset != null && connectedDevices != null && !connectedDevices.isEmpty() && !isInPhoneCall()) {
            for (BluetoothDevice device: connectedDevices) {
                try {
                    // Cleared on every device, so the next headset connection may start a virtual
                    // call again even if the stop call throws.
                    virtualVoiceCallStarted.set(false);
                    BluetoothHeadset.class.getMethod("stopScoUsingVirtualVoiceCall", BluetoothDevice.class).invoke(bluetoothHeadset, device);
                } catch (Exception e) {
                    L.e("VirtualVoiceCall Stop Exception: ", e);
                }
            }
        }

        if (bluetoothHeadset != null && !isInPhoneCall()) {
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);
        }

        // compareAndSet means each start gets one stop. The stop waits 5000 ms on the listed
        // manufacturers and 0 ms otherwise; a later startBlSco cancels it. When it runs, it skips
        // stopping if a call is on or the player is still playing.
        if (setBluetoothScoToStop.compareAndSet(true, false)) {
            boolean needDelay = Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("huawei") || Build.MANUFACTURER.equalsIgnoreCase("sony");
            bluetoothStopHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isInPhoneCall()) {
                        try {
                            if (AudioManagerPreparer.this.mediaPlayer == null || !AudioManagerPreparer.this.mediaPlayer.isPlaying()) { // In Case i missed something and MediaPlayer was already released
                                audioManager.stopBluetoothSco();
                            }
                        } catch (Exception e) {
                            // If isPlaying throws on a released player, SCO is stopped anyway.
                            audioManager.stopBluetoothSco();
                        }
                    }
                }
            }, needDelay ? 5000 : 0);
        }

        if (setSpeakerphone.compareAndSet(true, false)) {
            // Only one manufacturer gets the 5000 ms delay here; the restore is skipped during a
            // call, which leaves the speaker as it is.
            boolean needDelay = Build.MANUFACTURER.equalsIgnoreCase("huawei");
            setSpeakerphoneHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isInPhoneCall()) {
                        audioManager.setSpeakerphoneOn(oldSpeakerMode);
                    }
                }
            }, needDelay ? 5000 : 0);
        }

        // Only streams recorded as 0, meaning raised from zero by this class, go back to 0. If the
        // bypass setting was turned off in between, the raised volume stays.
        if (SharedPreferenceReader.getInstance().isSilentModeBypass()) {
            if (oldVoiceCallVolume == 0) {
                audioManager.setStreamVolume(6, oldVoiceCallVolume, 0);
            }

            if (oldMusicVolume == 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldMusicVolume, 0);
            }
        }

        isUnprepared.set(true);
    }

    /**
     * focusRequest is either AUDIOFOCUS_GAIN from playSound or the requestAudioFocus result, with
     * the stream the player was set to and the route after any downgrade.
     */
    public interface AudioManagerPreparerObserver {
        void audioFocusGained(int focusRequest, MediaPlayer mediaPlayer, int streamType, TypeOfSpeaker typeOfSpeaker);
    }
}
