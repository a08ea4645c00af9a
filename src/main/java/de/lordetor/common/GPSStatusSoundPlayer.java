/*
 * Plays a short spoken notice when the GPS status changes to GPS_MINUS_MINUS or GPS_PLUS.
 * playGPSStatusChange filters by the sound settings and the last played status, loads the raw
 * sound into one reused MediaPlayer and asks AudioManagerPreparer for audio focus, passing this
 * object as observer; audioFocusGained then prepares the player, directly or after a Bluetooth HFP
 * delay, and starts it once prepared. The static preparing flag and lastPlayedStatus are shared by
 * both paths, and the prefs field must be set by playGPSStatusChange before audioFocusGained can
 * take the delayed branch.
 */
package de.lordetor.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import de.lordetor.activity.preference.TypeOfSpeaker;
import de.lordetor.location.LordetorGPSListener;
import de.lordetor.logging.L;
import de.lordetor.plus.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class GPSStatusSoundPlayer implements AudioManagerPreparer.AudioManagerPreparerObserver
{
    public static GPSStatusSoundPlayer instance;
    public MediaPlayer myMediaPlayer;

     /**
      * Starts as GPS_MINUS from the constructor, so a first request for GPS_MINUS counts as no
      * change.
      */
     public static LordetorGPSListener.MyGpsStatus lastPlayedStatus;
     /**
      * Static and atomic because it is written from the player listeners and the delayed Runnable
      * and read inside the synchronized playGPSStatusChange.
      */
     public static final AtomicBoolean myMediaPlayerIsPreparing = new AtomicBoolean(false);

    public SharedPreferences prefs;

    public static synchronized GPSStatusSoundPlayer getInstance()
    {
        if (instance == null)
        {
            instance = new GPSStatusSoundPlayer();
        }
        return instance;
    }

     public GPSStatusSoundPlayer()
    {
          lastPlayedStatus = LordetorGPSListener.MyGpsStatus.GPS_MINUS;
    }

    @Override
    public void audioFocusGained(int focusGained, final MediaPlayer myMediaPlayer, int counter, TypeOfSpeaker speakerModus)
    {
        // Without focus, the audio manager is released at once and nothing plays. The preparing
        // flag stays set from here until completion or a failed prepare, and playGPSStatusChange
        // skips new sounds while it is set.
        if (focusGained == AudioManager.AUDIOFOCUS_GAIN)
        {
             myMediaPlayerIsPreparing.set(true);
             myMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player)
                {
                       player.start();
                 }
            });

            myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer player)
                {
                    myMediaPlayerIsPreparing.set(false);
                    AudioManagerPreparer.getInstance().unprepareAudioManager();
                }
            });

            // Prepares at once unless all three hold: HFP is enabled in the options, Bluetooth is
            // on with bonded devices, and the speaker mode is BLUETOOTH_HFP or AUTOMATIC.
            if (!OptionsHolder.getInstance().isBluetoothHFPEnabled() ||
                    !AudioManagerPreparer.isBluetoothEnabledWithBondedDevices() ||
                    (!speakerModus.equals(TypeOfSpeaker.BLUETOOTH_HFP) && !speakerModus.equals(TypeOfSpeaker.AUTOMATIC)))
            {

                try
                {
                    myMediaPlayer.prepare();
                }

                catch (Exception e)
                {
                    L.e("MediaPlayer can not prepare(). Exception: ", e);
                    myMediaPlayerIsPreparing.set(false);
                    AudioManagerPreparer.getInstance().unprepareAudioManager();
                }
            }
            else
            {
                // Bluetooth HFP needs a delay (in seconds) before playback is prepared
                int adjustment = prefs.getInt("hfpDelayMultiply", 2);
                // Uses the prefs field that playGPSStatusChange stored; the stored value times
                // 1000 gives the delay in ms, so the default 2 waits 2000 ms. A failed prepare
                // inside the Runnable clears the flag and releases audio just as the direct path
                // does.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                         try
                        {
                            myMediaPlayer.prepare();
                        }
                        catch (Exception e)
                        {
                            L.e("MediaPlayer can not prepare(). Exception: ", e);
                            myMediaPlayerIsPreparing.set(false);
                            AudioManagerPreparer.getInstance().unprepareAudioManager();
                        }
                    }
                }, adjustment * 1000);
             }

        }
        else
        {
            AudioManagerPreparer.getInstance().unprepareAudioManager();
        }
    }

    public synchronized void playGPSStatusChange(LordetorGPSListener.MyGpsStatus statusToPlay, Context context)
    {
        // Stored for audioFocusGained, which reads the HFP delay from it later.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(!PlaySoundsHolder.getInstance().isPlaySounds())
        {
            return;
        }

        if (!OptionsHolder.getInstance().prefs.getBoolean("gpsSound", true))
        {
            L.i("No GPS Sound since it is disabled");
            return;

        }


        // Repeated statuses are ignored, e.g. GPS_PLUS followed by GPS_PLUS plays once.
        if (lastPlayedStatus==statusToPlay)
        {
            // no change
            return;
        }

        // Recorded before the busy check below, so a change that arrives while a sound is playing
        // or preparing is dropped and not played later: MINUS_MINUS then PLUS during playback
        // leaves PLUS silent.
        lastPlayedStatus = statusToPlay;

        if (myMediaPlayer != null)
        {
            try
            {
                if (myMediaPlayer.isPlaying() || myMediaPlayerIsPreparing.get())
                {
                    //do not interrupt voice messages
                    return;
                }
                // Returns the player to its idle state so a new data source can be set; exceptions
                // from a player in an invalid state are swallowed.
                myMediaPlayer.reset();
            } catch (Exception e)
            {
                // ignore it is already stopped or not yet in an valid state
            }
        }
         else
        {
            this.myMediaPlayer = new MediaPlayer();
        }

        AssetFileDescriptor afd = null;
        try
        {
             // Only these two statuses have sounds; any other status still updates
             // lastPlayedStatus and plays nothing.
             if (statusToPlay == LordetorGPSListener.MyGpsStatus.GPS_MINUS_MINUS)
            {
                afd = context.getResources().openRawResourceFd(R.raw.no_gps_searching_for_satellite);
                myMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor can be closed once setDataSource returns, since the player has
                // already taken the data source.
                afd.close();
                 // Request audio focus for playback
                AudioManagerPreparer.getInstance().prepareAudioManager(this, myMediaPlayer, true);

            }
            else if (statusToPlay == LordetorGPSListener.MyGpsStatus.GPS_PLUS)
             {

                afd = context.getResources().openRawResourceFd(R.raw.gps_fix_found);
                myMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                 // Request audio focus for playback
                AudioManagerPreparer.getInstance().prepareAudioManager(this, myMediaPlayer, true);
            }
        }
        catch (Exception ex)
        {
              // GPS Sound can not be played, ignore it
              if (afd != null)
              {
                  // Closes the descriptor if the failure came after it was opened; a failure of
                  // this close is ignored.
                  try
                  {
                      afd.close();
                  }
                  catch (Exception e)
                  {
                  }
              }
        }
    }
}
