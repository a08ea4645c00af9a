/*
 * Turns a nearby warning into sound, vibration and notification-bar updates, each stepped by how
 * far away the warning is. Four threshold arguments split the rounded distance into four bands:
 * above the 500 level up to the 1000 level, above 300 up to 500, above 100 up to 300, and at or
 * below 100. A band is not reported again while it is the last one recorded in OptionsHolder.
 * playNotification may first wake the screen and raise MainScreen, then picks a clip, loads it
 * into the shared MediaPlayer and hands that player to AudioManagerPreparer; audioFocusGained then
 * prepares and starts it. The static myMediaPlayerIsPreparing flag blocks new sounds until
 * playback completes or prepare fails.
 */
package de.lordetor.common;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.preference.R$id;

import de.lordetor.activity.BaseActivity;
import de.lordetor.activity.MainScreen;
import de.lordetor.activity.preference.TypeOfSpeaker;
import de.lordetor.application.LordetorApplication;
import de.lordetor.location.Lordetor;
import de.lordetor.logging.L;
import de.lordetor.notification.WarningNotificationHelper;
import de.lordetor.panel.PanelHelper;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the AudioManagerPreparer observer, so the player loaded in playNotification is passed
 * to prepareAudioManager with this object, and preparing and starting continue in audioFocusGained
 * once focus is decided.
 */
public class LordetorWarningNotificationSoundPlayer implements AudioManagerPreparer.AudioManagerPreparerObserver
{
    public static LordetorWarningNotificationSoundPlayer instance = null;
    /**
     * Set when the screen is woken for a warning; because it is static, each wake-up replaces the
     * reference kept here.
     */
    public static PowerManager.WakeLock wl;
    /**
     * Reused across calls: created for the first sound, reset before each new source, and left
     * untouched while it plays or prepares.
     */
    public MediaPlayer myMediaPlayer;
    /**
     * True from the grant of audio focus until completion or a failed prepare; because it is
     * static, every instance of this class shares it.
     */
    public static final AtomicBoolean myMediaPlayerIsPreparing = new AtomicBoolean(false);
    /**
     * Refreshed at the start of each playNotification and read later in audioFocusGained for the
     * HFP delay.
     */
    public SharedPreferences prefs;

    /**
     * Synchronized so two warnings cannot load the shared player at the same time. Screen wake-up
     * runs first and does not depend on the sound options, so it also happens when sounds are off
     * or the warning is filtered. For sound, at most one band branch runs per call, and each
     * branch ends after handing the player on, so one call starts at most one clip.
     */
    public synchronized void playNotification(Lordetor lordetor, int distanceForDistanceLevel500, int distanceForDistanceLevel300, int distanceForDistanceLevel100, int distanceForDistanceLevel1000, int speed, int speedLimit)
    {
        Context context = LordetorApplication.getInstance();
        LordetorApplication.getInstance().setLanguageApplication(context);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Screen handling runs only when the display-on-warning option is set.
        if (OptionsHolder.getInstance().isActivateDisplayOnWarning())
        {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            if (pm != null)
            {
                // The panel re-attach, the wake lock and the MainScreen start run only while the
                // screen is off; with the screen already on, only the window flags further down
                // are applied.
                if (!pm.isScreenOn()) {

                    LinearLayout panelLayout = LordetorApplication.getInstance().getPanelView();
                    if(panelLayout != null) {
                        // Keep-screen-on is cleared on the panel before it is detached.
                        // removeViewImmediate throws when the view is not attached, and the empty
                        // catch absorbs that, so the re-add below also runs for a panel that was
                        // not showing.
                        Common.enableKeepScreenOn(panelLayout, false);
                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        if (windowManager != null) {
                            try {
                                windowManager.removeViewImmediate(panelLayout);
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                        PanelHelper.addViewToWindowManager(panelLayout, windowManager, panelLayout.getLayoutParams());
                    }

                    int savedFlags;
                    // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on, and
                    // SCREEN_BRIGHT_WAKE_LOCK keeps it bright; acquire() is called without a
                    // timeout.
                    savedFlags = PowerManager.ACQUIRE_CAUSES_WAKEUP;
                    savedFlags |= PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
                    wl = pm.newWakeLock(savedFlags, "lordetor:WakeUp");
                    if (wl != null)
                    {
                        wl.acquire();
                    }
                    if (km != null) {
                        // MainScreen is raised when the keyguard restricts input or when the panel
                        // is not the background mode in use. CLEAR_TOP drops activities above an
                        // existing MainScreen, and NEW_TASK is required because the context is the
                        // application, not an activity.
                        if (km.inKeyguardRestrictedInputMode() || !BackgroundInfoHolder.getInstance().isPanelForBackgroundModus()) {
                            Intent intent = new Intent(context, MainScreen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }

                }
            }
            if (BaseActivity.instance != null)
            {
                Window window = BaseActivity.instance.getWindow();
                if (window != null)
                {
                    // Applied whether or not the screen was off, so the current activity can show
                    // over the lock screen, dismiss the keyguard and stay lit.
                    window.addFlags(
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }

        // All sound work, including the filters below, is skipped when sounds are off; the screen
        // handling above has already run by then.
        if(PlaySoundsHolder.getInstance().isPlaySounds())
        {
            // A filtered warning stops here before the player is touched, so nothing is reset and
            // no band is marked.
            if (!soundNotificationShouldBePlayedForCam(lordetor))
            {
                return;
            }

            // Compared by id, so a new object for the same danger still counts as already played.
            if (lordetor.isDanger() && PlaySoundsHolder.getInstance().getLastPlayedDangerLordetor() != null && PlaySoundsHolder.getInstance().getLastPlayedDangerLordetor().getId() == lordetor.getId())
            {
                // the danger sound is not repeated for the danger that was played last
                return;
            }

            // Once a different warning arrives, the 1000m memory is dropped, and the 300m skip in
            // band 3 no longer applies to the warning that played the 1000m clip.
            if (PlaySoundsHolder.getInstance().getLastPlayed1000mLordetor() != null)
            {
                if (lordetor.getId() != PlaySoundsHolder.getInstance().getLastPlayed1000mLordetor().getId())
                {
                    // another warning is active now, so forget the warning that had played the 1000m-sound
                    PlaySoundsHolder.getInstance().setLastPlayed1000mLordetor(null);
                }
            }

            // Shared by all four bands. Only one band runs per call, so a value set in one band
            // never reaches another.
            FileDescriptor fd = null;

            try {
                if(myMediaPlayer == null)
                {
                    myMediaPlayer = new MediaPlayer();
                }
                else
                {
                    try {
                        // Returning while a clip plays or prepares happens before any band is
                        // marked, so that band is still due and can play on a later call. reset()
                        // returns a used player to its idle state so setDataSource can be called
                        // again.
                        if(myMediaPlayer.isPlaying() || myMediaPlayerIsPreparing.get()) {
                            return;
                        }
                        myMediaPlayer.reset();
                    } catch (Exception e) {
                        // ignore, the existing player is used as it is
                    }
                }

                // Band 1 also needs the speed to be at or over the limit. Example with levels 1000
                // and 500 and a limit of 50: at 800 m and speed 60 it plays; at speed 40 no branch
                // matches, because band 2 needs 500 m or less.
                if(lordetor.getRoundedDistanceAsMetres() <= distanceForDistanceLevel1000 && lordetor.getRoundedDistanceAsMetres() > distanceForDistanceLevel500 && speed >= speedLimit && OptionsHolder.getInstance().getLastDistancePerSoundReported(lordetor.getId()) != 1)
                {
                    // The band is marked, and the warning is remembered as the 1000m one, before
                    // any file is opened. A failure to open or load therefore does not retry this
                    // band.
                    OptionsHolder.getInstance().setLastDistancePerSoundReported(lordetor.getId(), 1);
                    PlaySoundsHolder.getInstance().setLastPlayed1000mLordetor(lordetor);

                    FileInputStream fis = null;
                    AssetFileDescriptor afd = null;
                    // Mobile dangers use the stored danger.sound file when voice sounds are off.
                    // With voice sounds they use a spoken danger clip, falling back to
                    // danger.sound when no clip matches. Other mobile warnings get the mobile
                    // 1000m voice clip or a single beep.
                    if(lordetor.isMobile())
                    {
                        if (lordetor.isDanger())
                        {
                            if (!OptionsHolder.getInstance().isVoiceSounds())
                            {
                                fis = context.openFileInput("danger.sound");
                                fd = fis.getFD();
                            }
                            else
                            {
                                // Passes the 1000 level itself as the range, so a spoken clip is
                                // found only when that level is exactly 1000, 500, 300 or 150.
                                afd = setDangerSoundFromRawResource(context, lordetor, distanceForDistanceLevel1000);
                                if(afd == null)
                                {
                                    fis = context.openFileInput("danger.sound");
                                    fd = fis.getFD();
                                }
                            }
                        }
                        else if (OptionsHolder.getInstance().isVoiceSounds())
                        {
                            afd = context.getResources().openRawResourceFd(R.raw.mobile_camera_1000m);
                        }
                        else
                        {
                            afd = context.getResources().openRawResourceFd(R.raw.beep);
                        }
                    }
                    else
                    {
                        // Dangers among fixed warnings follow the same file-or-clip rule as mobile
                        // ones.
                        if (lordetor.isDanger())
                        {
                            if (!OptionsHolder.getInstance().isVoiceSounds())
                            {
                                fis = context.openFileInput("danger.sound");
                                fd = fis.getFD();
                            }
                            else
                            {
                                afd = setDangerSoundFromRawResource(context, lordetor, distanceForDistanceLevel1000);
                                if(afd == null)
                                {
                                    fis = context.openFileInput("danger.sound");
                                    fd = fis.getFD();
                                }
                            }
                        }
                        else if ((lordetor.getType() == 12 || lordetor.getType() == 13) && (Locale.getDefault().getLanguage().equalsIgnoreCase("en") || Locale.getDefault().getLanguage().equalsIgnoreCase("de") || Locale.getDefault().getLanguage().equalsIgnoreCase("pl")))
                        {
                            // Types 12 and 13 get the section-control-start clip only when the
                            // default locale language is en, de or pl. Other types or languages
                            // get the plain fixed 1000m clip, and without voice sounds either case
                            // gets a single beep.
                            afd = context.getResources().openRawResourceFd(OptionsHolder.getInstance().isVoiceSounds() ? R.raw.fixed_camera_sectioncontrol_start_1000m : R.raw.beep);
                        }
                        else
                        {
                            afd = context.getResources().openRawResourceFd(OptionsHolder.getInstance().isVoiceSounds() ? R.raw.fixed_camera_1000m : R.raw.beep);
                        }
                    }
                    // fd is checked first because the danger.sound fallback leaves afd null. The
                    // stream or asset descriptor is closed right after setDataSource returns,
                    // before the player is handed on.
                    try {
                        if (fd != null) {
                            myMediaPlayer.setDataSource(fd);
                            fis.close();
                            // Only the source is set here; prepare and start happen in
                            // audioFocusGained.
                            AudioManagerPreparer.getInstance().prepareAudioManager(this, myMediaPlayer, true);
                        }
                        else if(afd != null) {
                            myMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            afd.close();
                            AudioManagerPreparer.getInstance().prepareAudioManager(this, myMediaPlayer, true);
                        }
                    } catch (Exception e) {
                        // failures while setting the data source are logged
                        L.e("Exception " + e.getMessage() + " caught while setting the data source...", e);
                        // Releases whichever of the stream or asset descriptor is still open when
                        // setting the source throws.
                        closeQuietly(fis, afd);
                    }
                    return;
                }
                else if(lordetor.getRoundedDistanceAsMetres() <= distanceForDistanceLevel500 && lordetor.getRoundedDistanceAsMetres() > distanceForDistanceLevel300 && OptionsHolder.getInstance().getLastDistancePerSoundReported(lordetor.getId()) != 2)
                {
                    // Band 2 has no speed condition, and unlike band 1 it does not record the
                    // warning as the 1000m one.
                    OptionsHolder.getInstance().setLastDistancePerSoundReported(lordetor.getId(), 2);
                    
                    FileInputStream fis = null;
                    AssetFileDescriptor afd = null;
                    if(lordetor.isMobile())
                    {
                        if (lordetor.isDanger())
                        {
                            if (!OptionsHolder.getInstance().isVoiceSounds())
                            {
                                fis = context.openFileInput("danger.sound");
                                fd = fis.getFD();
                            }
                            else
                            {
                                afd = setDangerSoundFromRawResource(context, lordetor, distanceForDistanceLevel500);
                                if(afd == null)
                                {
                                    fis = context.openFileInput("danger.sound");
                                    fd = fis.getFD();
                                }
                            }
                        }
                        else if (speed >= speedLimit)
                        {
                            // For mobile warnings that are not dangers, speed only changes the
                            // beep: at or over the limit it is beepbeep, below it a single beep.
                            // The voice clip is mobile_camera_500m in both cases.
                            afd = context.getResources().openRawResourceFd(OptionsHolder.getInstance().isVoiceSounds() ? R.raw.mobile_camera_500m : R.raw.beepbeep);
                        }
                        else if (OptionsHolder.getInstance().isVoiceSounds())
                        {
                            afd = context.getResources().openRawResourceFd(R.raw.mobile_camera_500m);
                        }
                        else
                        {
                            afd = context.getResources().openRawResourceFd(R.raw.beep);
                        }
                    }
                    else
                    {
                        if (lordetor.isDanger())
                        {
                            if (!OptionsHolder.getInstance().isVoiceSounds())
                            {
                                fis = context.openFileInput("danger.sound");
                                fd = fis.getFD();
                            }
                            else
                            {
                                afd = setDangerSoundFromRawResource(context, lordetor, distanceForDistanceLevel500);
                                if(afd == null)
                                {
                                    fis = context.openFileInput("danger.sound");
                                    fd = fis.getFD();
                                }
                            }
                        }
                        else if (speed >= speedLimit)
                        {
                            // Fixed warnings split the same way. At or over the limit the beep
                            // fallback is beepbeep, below it beep. Types 12 and 13 in en, de or pl
                            // get the section-control-start 500m clip on either side of the limit.
                            if ((lordetor.getType() == 12 || lordetor.getType() == 13) && (Locale.getDefault().getLanguage().equalsIgnoreCase("en") || Locale.getDefault().getLanguage().equalsIgnoreCase("de") || Locale.getDefault().getLanguage().equalsIgnoreCase("pl")))
                            {
                                afd = context.getResources().openRawResourceFd(OptionsHolder.getInstance().isVoiceSounds() ? R.raw.fixed_camera_sectioncontrol_start_500m : R.raw.beepbeep);
                            }
                            else
                            {
                                afd = context.getResources().openRawResourceFd(OptionsHolder.getInstance().isVoiceSounds() ? R.raw.fixed_camera_500m : R.raw.beepbeep);
                            }
                        }
                        else if ((lordetor.getType() == 12 || lordetor.getType() == 13) && (Locale.getDefault().getLanguage().equalsIgnoreCase("en") || Locale.getDefault().getLanguage().equalsIgnoreCase("de") || Locale.getDefault().getLanguage().equalsIgnoreCase("pl")))
                        {
                            afd = context.getResources().openRawResourceFd(OptionsHolder.getInstance().isVoiceSounds() ? R.raw.fixed_camera_sectioncontrol_start_500m : R.raw.beep);
                        }
                        else
                        {
                            afd = context.getResources().openRawResourceFd(OptionsHolder.getInstance().isVoiceSounds() ? R.raw.fixed_camera_500m : R.raw.beep);
                        }
                    }
                    try {
                        if (fd != null) {
                            myMediaPlayer.setDataSource(fd);
                            fis.close();
                            AudioManagerPreparer.getInstance().prepareAudioManager(this, myMediaPlayer, true);
                        }
                        else if(afd != null) {
                            myMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            afd.close();
                            AudioManagerPreparer.getInstance().prepareAudioManager(this, myMediaPlayer, true);
                        }
                    } catch (Exception e) {
                        // failures while setting the data source are logged
                        L.e("Exception " + e.getMessage() + " caught while setting the data source...", e);
                        closeQuietly(fis, afd);
                    }
                    return;
                }
                else if(lordetor.getRoundedDistanceAsMetres() <= distanceForDistanceLevel300 && lordetor.getRoundedDistanceAsMetres() > distanceForDistanceLevel100 && OptionsHolder.getInstance().getLastDistancePerSoundReported(lordetor.getId()) != 3)
                {
                    // The band is marked before the skip check below, so a warning skipped here is
                    // not reconsidered for band 3 on the next call.
                    OptionsHolder.getInstance().setLastDistancePerSoundReported(lordetor.getId(), 3);
                    // Example: warning 7 played the 1000m clip and no other warning has come
                    // since, so at 250 m band 3 is marked and nothing plays. If another warning
                    // had cleared that memory, warning 7 would get its 300m clip.
                    if (PlaySoundsHolder.getInstance().getLastPlayed1000mLordetor() != null && PlaySoundsHolder.getInstance().getLastPlayed1000mLordetor().getId() == lordetor.getId())
                    {
                        // we don't want to play the 300m-sound for the same warning that previously had played the 1000m-sound
                        return;
                    }

                    FileInputStream fis = null;
                    AssetFileDescriptor afd = null;
                    if(lordetor.isMobile())
                    {
                        if (lordetor.isDanger())
                        {
                            if (!OptionsHolder.getInstance().isVoiceSounds())
                            {
                                fis = context.openFileInput("danger.sound");
                                fd = fis.getFD();
                            }
                            else
                            {
                                afd = setDangerSoundFromRawResource(context, lordetor, distanceForDistanceLevel300);
                                if(afd == null)
                                {
                                    fis = context.openFileInput("danger.sound");
                                    fd = fis.getFD();
                                }
                            }
                        }
                        else if (OptionsHolder.getInstance().isVoiceSounds())
                        {
                            afd = context.getResources().openRawResourceFd(R.raw.mobile_camera_300m);
                        }
                        else
                        {
                            // Without voice sounds, every warning in this band that is not a
                            // danger uses beepbeep, whatever the speed.
                            afd = context.getResources().openRawResourceFd(R.raw.beepbeep);
                        }
                    }
                    else
                    {
                        if (lordetor.isDanger())
                        {
                            if (!OptionsHolder.getInstance().isVoiceSounds())
                            {
                                fis = context.openFileInput("danger.sound");
                                fd = fis.getFD();
                            }
                            else
                            {
                                afd = setDangerSoundFromRawResource(context, lordetor, distanceForDistanceLevel300);
                                if(afd == null)
                                {
                                    fis = context.openFileInput("danger.sound");
                                    fd = fis.getFD();
                                }
                            }
                        }
                        else if ((lordetor.getType() == 12 || lordetor.getType() == 13) && (Locale.getDefault().getLanguage().equalsIgnoreCase("en") || Locale.getDefault().getLanguage().equalsIgnoreCase("de") || Locale.getDefault().getLanguage().equalsIgnoreCase("pl")))
                        {
                            afd = context.getResources().openRawResourceFd(OptionsHolder.getInstance().isVoiceSounds() ? R.raw.fixed_camera_sectioncontrol_start_300m : R.raw.beepbeep);
                        }
                        else
                        {
                            afd = context.getResources().openRawResourceFd(OptionsHolder.getInstance().isVoiceSounds() ? R.raw.fixed_camera_300m : R.raw.beepbeep);
                        }
                    }
                    try {
                        if (fd != null) {
                            myMediaPlayer.setDataSource(fd);
                            fis.close();
                            AudioManagerPreparer.getInstance().prepareAudioManager(this, myMediaPlayer, true);
                        }
                        else if(afd != null) {
                            myMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            afd.close();
                            AudioManagerPreparer.getInstance().prepareAudioManager(this, myMediaPlayer, true);
                        }
                    } catch (Exception e) {
                        // failures while setting the data source are logged
                        L.e("Exception " + e.getMessage() + " caught while setting the data source...", e);
                        closeQuietly(fis, afd);
                    }
                    return;
                }
                else if(lordetor.getRoundedDistanceAsMetres() <= distanceForDistanceLevel100 && OptionsHolder.getInstance().getLastDistancePerSoundReported(lordetor.getId()) != 4)
                {
                    // Band 4 has no lower bound, so it covers every rounded distance at or below
                    // the 100 level, including 0.
                    OptionsHolder.getInstance().setLastDistancePerSoundReported(lordetor.getId(), 4);
                    FileInputStream fis = null;
                    AssetFileDescriptor afd = null;
                    if(lordetor.isMobile())
                    {
                        if (lordetor.isDanger())
                        {
                            if (!OptionsHolder.getInstance().isVoiceSounds())
                            {
                                fis = context.openFileInput("danger.sound");
                                fd = fis.getFD();
                            }
                            else
                            {
                                // setDangerSoundFromRawResource has no case for 100; its 100m
                                // clips sit under 150. This level therefore finds a spoken clip
                                // only when it equals 150; otherwise danger.sound is used.
                                afd = setDangerSoundFromRawResource(context, lordetor, distanceForDistanceLevel100);
                                if(afd == null)
                                {
                                    fis = context.openFileInput("danger.sound");
                                    fd = fis.getFD();
                                }
                            }
                        }
                        else {afd = context.getResources().openRawResourceFd(OptionsHolder.getInstance().isVoiceSounds() ? R.raw.mobile_camera_100m : R.raw.beepbeepbeep);}
                    }
                    else
                    {
                        if (lordetor.isDanger())
                        {
                            if (!OptionsHolder.getInstance().isVoiceSounds())
                            {
                                fis = context.openFileInput("danger.sound");
                                fd = fis.getFD();
                            }
                            else
                            {
                                afd = setDangerSoundFromRawResource(context, lordetor, distanceForDistanceLevel100);
                                if(afd == null)
                                {
                                    fis = context.openFileInput("danger.sound");
                                    fd = fis.getFD();
                                }
                            }
                        }
                        else if ((lordetor.getType() == 12 || lordetor.getType() == 13) && (Locale.getDefault().getLanguage().equalsIgnoreCase("en") || Locale.getDefault().getLanguage().equalsIgnoreCase("de") || Locale.getDefault().getLanguage().equalsIgnoreCase("pl")))
                        {
                            // Without voice sounds, fixed warnings in this band that are not
                            // dangers fall back to beepbeepbeep.
                            afd = context.getResources().openRawResourceFd(OptionsHolder.getInstance().isVoiceSounds() ? R.raw.fixed_camera_sectioncontrol_start_100m : R.raw.beepbeepbeep);
                        }
                        else
                        {
                            afd = context.getResources().openRawResourceFd(OptionsHolder.getInstance().isVoiceSounds() ? R.raw.fixed_camera_100m : R.raw.beepbeepbeep);
                        }
                    }
                    try {
                        if (fd != null) {
                            myMediaPlayer.setDataSource(fd);
                            fis.close();
                            AudioManagerPreparer.getInstance().prepareAudioManager(this, myMediaPlayer, true);
                        }
                        else if(afd != null) {
                            myMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            afd.close();
                            AudioManagerPreparer.getInstance().prepareAudioManager(this, myMediaPlayer, true);
                        }
                    } catch (Exception e) {
                        // failures while setting the data source are logged
                        L.e("Exception " + e.getMessage() + " caught while setting the data source...", e);
                        closeQuietly(fis, afd);
                    }
                }
            } catch (Exception e)
            {
                // Catches failures from openFileInput, such as a missing danger.sound file, from
                // getFD and from opening raw resources. The band was already marked, so it is not
                // retried.
                L.e("Exception " + e.getMessage() + " caught at Media-Player...", e);
            }
        }
    }

    /**
     * Maps a danger type and a range to a spoken clip: 20 tailback, 21 accident, 22 roadwork, 23
     * obstacle, 24 slipperiness, 25 obstructed view. Only the ranges 150, 300, 500 and 1000 match,
     * and 150 picks the 100m clip. Any other type or range returns null, and the callers then use
     * danger.sound. Example: type 21 with range 500 opens danger_accident_500m.
     */
    public final AssetFileDescriptor setDangerSoundFromRawResource(Context context, Lordetor lordetor, int currentRangeToSpeedTrap) {
        switch(lordetor.getType())
        {
            case 20:

                switch (currentRangeToSpeedTrap)
                {
                    case 150:
                        return  context.getResources().openRawResourceFd(R.raw.danger_tailback_100m);
                    case 300:
                        return  context.getResources().openRawResourceFd(R.raw.danger_tailback_300m);
                    case 500:
                        return  context.getResources().openRawResourceFd(R.raw.danger_tailback_500m);
                    case 1000:
                        return  context.getResources().openRawResourceFd(R.raw.danger_tailback_1000m);
                }

            // Leaves the outer switch so that an unmatched range reaches the final null instead of
            // falling into the next type's cases; each type's break does the same.
            break;
            case 21:

                switch (currentRangeToSpeedTrap)
                {
                    case 150:
                        return  context.getResources().openRawResourceFd(R.raw.danger_accident_100m);
                    case 300:
                        return  context.getResources().openRawResourceFd(R.raw.danger_accident_300m);
                    case 500:
                        return  context.getResources().openRawResourceFd(R.raw.danger_accident_500m);
                    case 1000:
                        return  context.getResources().openRawResourceFd(R.raw.danger_accident_1000m);
                }
            break;
            case 22:

                switch (currentRangeToSpeedTrap)
                {
                    case 150:
                        return  context.getResources().openRawResourceFd(R.raw.danger_roadwork_100m);
                    case 300:
                        return  context.getResources().openRawResourceFd(R.raw.danger_roadwork_300m);
                    case 500:
                        return  context.getResources().openRawResourceFd(R.raw.danger_roadwork_500m);
                    case 1000:
                        return  context.getResources().openRawResourceFd(R.raw.danger_roadwork_1000m);
                }
            break;
            case 23:

                switch (currentRangeToSpeedTrap)
                {
                    case 150:
                        return  context.getResources().openRawResourceFd(R.raw.danger_obstacle_100m);
                    case 300:
                        return  context.getResources().openRawResourceFd(R.raw.danger_obstacle_300m);
                    case 500:
                        return  context.getResources().openRawResourceFd(R.raw.danger_obstacle_500m);
                    case 1000:
                        return  context.getResources().openRawResourceFd(R.raw.danger_obstacle_1000m);
                }
            break;
            case 24:

                switch (currentRangeToSpeedTrap)
                {
                    case 150:
                        return  context.getResources().openRawResourceFd(R.raw.danger_slipperiness_100m);
                    case 300:
                        return  context.getResources().openRawResourceFd(R.raw.danger_slipperiness_300m);
                    case 500:
                        return  context.getResources().openRawResourceFd(R.raw.danger_slipperiness_500m);
                    case 1000:
                        return  context.getResources().openRawResourceFd(R.raw.danger_slipperiness_1000m);
                }
            break;
            case 25:
                switch (currentRangeToSpeedTrap)
                {
                    case 150:
                        return  context.getResources().openRawResourceFd(R.raw.danger_obstructed_view_100m);
                    case 300:
                        return  context.getResources().openRawResourceFd(R.raw.danger_obstructed_view_300m);
                    case 500:
                        return  context.getResources().openRawResourceFd(R.raw.danger_obstructed_view_500m);
                    case 1000:
                        return  context.getResources().openRawResourceFd(R.raw.danger_obstructed_view_1000m);
                }
            break;
            default:
            break;
        }

        return null;
    }

    /**
     * Returns false for a null warning, or for type 22 while accousticWarningOfConstructionsCams
     * is false, and true otherwise. That preference defaults to true, so type 22 is announced
     * until it is switched off.
     */
    public final boolean soundNotificationShouldBePlayedForCam(Lordetor lordetor)
    {
        if(!(lordetor != null && !(lordetor.getType() == 22 && !OptionsHolder.getInstance().prefs.getBoolean("accousticWarningOfConstructionsCams", true))))
        {
            return false;
        }
        return true;
    }

    /**
     * Each close has its own try, so a failure closing the stream still lets the asset descriptor
     * close.
     */
    private static void closeQuietly(FileInputStream fis, AssetFileDescriptor afd) {
        try {
            if (fis != null) {
                fis.close();
            }
        } catch (Exception e) {
            // ignore
        }
        try {
            if (afd != null) {
                afd.close();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Handles the focus result for a player handed over through prepareAudioManager. On any result
     * other than AUDIOFOCUS_GAIN only the audio setup is undone; the flag is not touched, and the
     * player keeps its source until the next playNotification resets it.
     */
    @Override
    public void audioFocusGained(int audioFocus, MediaPlayer mediaPlayer, int stream, TypeOfSpeaker speakerInUse)
    {
        if(audioFocus == AudioManager.AUDIOFOCUS_GAIN){
            // This static flag is set once focus is granted and cleared in the completion
            // listener or when prepare() fails. While it is set, playNotification returns without
            // starting a new sound.
            myMediaPlayerIsPreparing.set(true);
            // Playback is started from the prepared listener. The completion listener clears the
            // flag and undoes the audio setup, which lets the next warning play.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    myMediaPlayerIsPreparing.set(false);
                    AudioManagerPreparer.getInstance().unprepareAudioManager();
                }
            });
            // With Bluetooth HFP enabled, bonded devices present and the speaker set to
            // BLUETOOTH_HFP or AUTOMATIC, prepare is posted to the main looper with a delay.
            // Example: the default hfpDelayMultiply of 2 gives 2 * 1000 = 2000 ms.
            if(OptionsHolder.getInstance().isBluetoothHFPEnabled() && AudioManagerPreparer.isBluetoothEnabledWithBondedDevices() && (speakerInUse.equals(TypeOfSpeaker.BLUETOOTH_HFP) || speakerInUse.equals(TypeOfSpeaker.AUTOMATIC))) {
                // Reads the prefs field assigned in playNotification, so this relies on
                // playNotification having run on the same object first.
                int playbackStreamMultiplier = prefs.getInt("hfpDelayMultiply", 2);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // When prepare throws, no completion will follow, so the flag is
                            // cleared and the audio setup undone here; otherwise no later sound
                            // could start.
                            mediaPlayer.prepare();
                        } catch (Exception e) {
                            L.e("MediaPlayer can not prepare(). Exception: ", e);
                            myMediaPlayerIsPreparing.set(false);
                            AudioManagerPreparer.getInstance().unprepareAudioManager();
                        }
                    }
                }, playbackStreamMultiplier * 1000);
            }else {
                try {
                    // Same handling as the delayed path, but prepare runs at once.
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    L.e("MediaPlayer can not prepare(). Exception: ", e);
                    myMediaPlayerIsPreparing.set(false);
                    AudioManagerPreparer.getInstance().unprepareAudioManager();
                }
            }
        }
        else{
            AudioManagerPreparer.getInstance().unprepareAudioManager();
        }
    }

    /**
     * Runs only when the vibration preference is on (default off) and uses the same four bands as
     * sound, with no speed condition. The last band is a single value shared by all warnings, so a
     * new warning in the same band as the previous one does not vibrate. Patterns use repeat index
     * -1, so each plays once.
     */
    public void vibrate(Lordetor lordetor, int distanceForDistanceLevel500, int distanceForDistanceLevel300, int distanceForDistanceLevel100, int distanceForDistanceLevel1000)
    {
        if (OptionsHolder.getInstance().prefs.getBoolean("vibration", false))
        {
            Vibrator vibrator = (Vibrator) LordetorApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null)
            {
                return;
            }
            if (lordetor.getRoundedDistanceAsMetres() <= distanceForDistanceLevel1000 && lordetor.getRoundedDistanceAsMetres() > distanceForDistanceLevel500 && OptionsHolder.getInstance().lastDistancePerVibrationReported != 1)
            {
                OptionsHolder.getInstance().lastDistancePerVibrationReported = 1;
                // Band 1 gives one 500 ms pulse.
                vibrator.vibrate(500L);
            }
            else if (lordetor.getRoundedDistanceAsMetres() <= distanceForDistanceLevel500 && lordetor.getRoundedDistanceAsMetres() > distanceForDistanceLevel300 && OptionsHolder.getInstance().lastDistancePerVibrationReported != 2)
            {
                OptionsHolder.getInstance().lastDistancePerVibrationReported = 2;
                // Waits 0 ms, then alternates 500 ms on and 500 ms off: two pulses.
                long[] pattern = {0, 500, 500, 500};
                vibrator.vibrate(pattern, -1);
            }
            else if (lordetor.getRoundedDistanceAsMetres() <= distanceForDistanceLevel300 && lordetor.getRoundedDistanceAsMetres() > distanceForDistanceLevel100 && OptionsHolder.getInstance().lastDistancePerVibrationReported != 3)
            {
                OptionsHolder.getInstance().lastDistancePerVibrationReported = 3;
                // Three 500 ms pulses with 500 ms gaps.
                long[] pattern = {0, 500, 500, 500, 500, 500};
                vibrator.vibrate(pattern, -1);
            }
            else if (lordetor.getRoundedDistanceAsMetres() <= distanceForDistanceLevel100 && OptionsHolder.getInstance().lastDistancePerVibrationReported != 4)
            {
                OptionsHolder.getInstance().lastDistancePerVibrationReported = 4;
                // Four 500 ms pulses with 500 ms gaps, 3500 ms in total.
                long[] pattern = {0, 500, 500, 500, 500, 500, 500, 500};
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    /**
     * Updates the warning notification when a band is entered. It uses one shared last-band value
     * like vibrate and has no preference or speed check. Example: levels 1000/500/300/100 and a
     * rounded distance of 420 give band 2; if band 2 was the last one shown, nothing changes.
     */
    public void warnOnNotificationBar(Lordetor lordetor, int distanceForDistanceLevel500, int distanceForDistanceLevel300, int distanceForDistanceLevel100, int distanceForDistanceLevel1000)
    {
        if (lordetor.getRoundedDistanceAsMetres() <= distanceForDistanceLevel1000 && lordetor.getRoundedDistanceAsMetres() > distanceForDistanceLevel500 && OptionsHolder.getInstance().lastDistancePerNotificationReported != 1)
        {
            OptionsHolder.getInstance().lastDistancePerNotificationReported = 1;
            // Every band builds the same distance-and-street text; only the band number recorded
            // differs, so the text is refreshed once per band change.
            WarningNotificationHelper.getInstance().updateNotification(R$id.getDistanceAsText(lordetor) + " - " + lordetor.getStreet());
        }
        else if (lordetor.getRoundedDistanceAsMetres() <= distanceForDistanceLevel500 && lordetor.getRoundedDistanceAsMetres() > distanceForDistanceLevel300 && OptionsHolder.getInstance().lastDistancePerNotificationReported != 2)
        {
            OptionsHolder.getInstance().lastDistancePerNotificationReported = 2;
            WarningNotificationHelper.getInstance().updateNotification(R$id.getDistanceAsText(lordetor) + " - " + lordetor.getStreet());
        }
        else if (lordetor.getRoundedDistanceAsMetres() <= distanceForDistanceLevel300 && lordetor.getRoundedDistanceAsMetres() > distanceForDistanceLevel100 && OptionsHolder.getInstance().lastDistancePerNotificationReported != 3)
        {
            OptionsHolder.getInstance().lastDistancePerNotificationReported = 3;
            WarningNotificationHelper.getInstance().updateNotification(R$id.getDistanceAsText(lordetor) + " - " + lordetor.getStreet());
        }
        else if (lordetor.getRoundedDistanceAsMetres() <= distanceForDistanceLevel100 && OptionsHolder.getInstance().lastDistancePerNotificationReported != 4)
        {
            OptionsHolder.getInstance().lastDistancePerNotificationReported = 4;
            WarningNotificationHelper.getInstance().updateNotification(R$id.getDistanceAsText(lordetor) + " - " + lordetor.getStreet());
        }
    }
}
