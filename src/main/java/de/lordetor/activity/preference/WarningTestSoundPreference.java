/*
 * Settings row that lets the user set two volumes and play a test warning sound. onCreateView
 * binds one seek bar to an app-level player volume of 0 to 10 stored in preferences, and another
 * to the system stream volume. It picks the Bluetooth SCO stream or the music stream from the
 * current speaker type once per view creation. The test button first checks the Bluetooth and call
 * state for that speaker type and, on a problem, shows a dialog whose OK button still runs
 * doSoundTest. doSoundTest loads the sound into a reused MediaPlayer and passes it to
 * AudioManagerPreparer with this object as observer, whose audioFocusGained callback prepares and
 * starts playback and unprepares on completion or failure.
 */
package de.lordetor.activity.preference;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import de.lordetor.application.LordetorApplication;
import de.lordetor.common.AudioManagerPreparer;
import de.lordetor.common.OptionsHolder;
import de.lordetor.dialog.LordetorAlertDialog;
import de.lordetor.logging.L;
import de.lordetor.plus.R;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class WarningTestSoundPreference extends Preference implements SeekBar.OnSeekBarChangeListener, AudioManagerPreparer.AudioManagerPreparerObserver {

	// Stream type used for Bluetooth SCO audio (not exposed as a public AudioManager constant)
	private static final int STREAM_BLUETOOTH_SCO = 6;
	
	public final AudioManager audioManager;
	public final SharedPreferences prefs;
	/**
	 * App-level volume in steps of 0 to 10, stored per stream in preferences and applied to the
	 * player as progress/10.
	 */
	public SeekBar mediaPlayerVolumeSeekBar;
	public SeekBar audioManagerVolumeSeekBar;
	public TextView audioManagerVolumeText;
	/**
	 * Shared by doSoundTest, stopSound and onProgressChanged; it is null until the first test and
	 * again after stopSound.
	 */
	public MediaPlayer myMediaPlayer;
	/**
	 * Set once in onCreateView and used for both the preference key and the stream on every later
	 * seek bar change, so a speaker type changed afterwards is not seen until the view is created
	 * again.
	 */
	public boolean isPreferHFP;

	/**
	 * All three constructors do the same setup; the preferences come from the application
	 * instance, not from the given context.
	 */
	public WarningTestSoundPreference(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
		setLayoutResource(R.layout.sound_seekbar_layout);
	}

	public WarningTestSoundPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
		setLayoutResource(R.layout.sound_seekbar_layout);
	}
	
	public WarningTestSoundPreference(final Context context) {
		super(context);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
		setLayoutResource(R.layout.sound_seekbar_layout);
	}

	@Override
	public View onCreateView(final ViewGroup parent) {
		final View layout = super.onCreateView(parent);

		isPreferHFP = TypeOfSpeakerHolder.getInstance().getCurrentTypeOfSpeaker().equals(TypeOfSpeaker.BLUETOOTH_HFP);

		// Volume keys only refresh the system seek bar here: ADJUST_SAME with FLAG_SHOW_UI shows
		// the volume panel without changing the level, and returning false leaves the real change
		// to the activity's volume control stream.
		parent.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(final View view, final int keyCode, final KeyEvent event) {

				// The listener is attached before the seek bars are bound below, so it must
				// tolerate a null bar.
				if (audioManagerVolumeSeekBar != null) {
					if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
						if (isPreferHFP) {
							audioManager.adjustStreamVolume(STREAM_BLUETOOTH_SCO, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
							// Max and progress are read back from the stream so that the bar shows
							// the level the system reports.
							audioManagerVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(STREAM_BLUETOOTH_SCO));
							audioManagerVolumeSeekBar.setProgress(audioManager.getStreamVolume(STREAM_BLUETOOTH_SCO));
							audioManagerVolumeText.setText(getContext().getString(R.string.systemPhoneLoudness));
						} else {
							audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
							audioManagerVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
							audioManagerVolumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
							audioManagerVolumeText.setText(getContext().getString(R.string.systemMusicLoudness));
						}
						audioManagerVolumeSeekBar.invalidate();
						audioManagerVolumeSeekBar.refreshDrawableState();
					} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
						if (isPreferHFP) {
							audioManager.adjustStreamVolume(STREAM_BLUETOOTH_SCO, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
							audioManagerVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(STREAM_BLUETOOTH_SCO));
							audioManagerVolumeSeekBar.setProgress(audioManager.getStreamVolume(STREAM_BLUETOOTH_SCO));
							audioManagerVolumeText.setText(getContext().getString(R.string.systemPhoneLoudness));
						} else {
							audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
							audioManagerVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
							audioManagerVolumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
							audioManagerVolumeText.setText(getContext().getString(R.string.systemMusicLoudness));
						}
						audioManagerVolumeSeekBar.invalidate();
						audioManagerVolumeSeekBar.refreshDrawableState();
					}
				}

				return false;
			}
		});

		mediaPlayerVolumeSeekBar = (SeekBar) layout.findViewById(R.id.media_player_volume);
		mediaPlayerVolumeSeekBar.setOnSeekBarChangeListener(this);
		mediaPlayerVolumeSeekBar.setSoundEffectsEnabled(false);
		mediaPlayerVolumeSeekBar.setEnabled(true);
		// Fixed range of 0 to 10; the default of 5 becomes half player volume (5 / 10 = 0.5) in
		// onProgressChanged.
		mediaPlayerVolumeSeekBar.setMax(10);
		if (isPreferHFP) {
			mediaPlayerVolumeSeekBar.setProgress(prefs.getInt("requestedVolumeForVoiceStream", 5));
		} else {
			mediaPlayerVolumeSeekBar.setProgress(prefs.getInt("requestedVolumeForMusicStream", 5));
		}

		audioManagerVolumeText = (TextView) layout.findViewById(R.id.audio_manager_volume_text);
		audioManagerVolumeSeekBar = (SeekBar) layout.findViewById(R.id.audio_manager_volume);
		audioManagerVolumeSeekBar.setOnSeekBarChangeListener(this);
		audioManagerVolumeSeekBar.setSoundEffectsEnabled(false);
		audioManagerVolumeSeekBar.setEnabled(true);
		// The cast needs the context to be an Activity and throws otherwise; setting the volume
		// control stream makes the hardware keys change the same stream the bar shows.
		if (isPreferHFP) {
			((Activity) getContext()).setVolumeControlStream(STREAM_BLUETOOTH_SCO);
			audioManagerVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(STREAM_BLUETOOTH_SCO));
			audioManagerVolumeSeekBar.setProgress(audioManager.getStreamVolume(STREAM_BLUETOOTH_SCO));
			audioManagerVolumeText.setText(getContext().getString(R.string.systemPhoneLoudness));
		} else {
			((Activity) getContext()).setVolumeControlStream(AudioManager.STREAM_MUSIC);
			audioManagerVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			audioManagerVolumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			audioManagerVolumeText.setText(getContext().getString(R.string.systemMusicLoudness));
		}

		final Button soundButton = (Button) layout.findViewById(R.id.sound_button);
		soundButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				// Locks the same monitor as the synchronized doSoundTest, so a click cannot
				// interleave with a test being set up; the nested call to doSoundTest re-enters
				// the lock it already holds.
				synchronized (WarningTestSoundPreference.this) {

					final TypeOfSpeaker currentTypeOfSpeaker = TypeOfSpeakerHolder.getInstance().getCurrentTypeOfSpeaker();
					// Each later check overwrites errorMsg, so the last matching condition wins;
					// for example, with Bluetooth off during a call, the call message is shown.
					String errorMsg = null;

					if (currentTypeOfSpeaker.equals(TypeOfSpeaker.BLUETOOTH_HFP)) {

						final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						if (bluetoothAdapter == null) {
							errorMsg = LordetorApplication.getInstance().getString(R.string.bluetoothIsNotAvailableWillBeStreamedToAutomatic);
						} else if (!bluetoothAdapter.isEnabled()) {
							errorMsg = LordetorApplication.getInstance().getString(R.string.bluetoothIsNotEnabledWillBeStreamedToAutomatic);
						} else if (!AudioManagerPreparer.isBluetoothEnabledWithBondedDevices()) {
							errorMsg = LordetorApplication.getInstance().getString(R.string.noPairedHeadsetFoundWillBeStreamedToAutomatic);
						}

						// This check runs whatever the adapter checks above found, so its message
						// replaces theirs.
						if (!audioManager.isBluetoothScoAvailableOffCall()) {
							errorMsg = LordetorApplication.getInstance().getString(R.string.platformDoesNotSupportScoForOffCallWillBeStreamedToAutomatic);
						}

						// The call message depends on the warning-during-call option, but either
						// way the test can still go ahead through the dialog's OK button.
						if (AudioManagerPreparer.isInPhoneCall()) {
							if (OptionsHolder.getInstance().isWarningSoundDuringChall()) {
								errorMsg = LordetorApplication.getInstance().getString(R.string.aCallIsGoingOnWillBeStreamedToHFPOverCall);
							} else {
								errorMsg = LordetorApplication.getInstance().getString(R.string.aCallIsGoingOnWillBeStreamedToAutomatic);
							}
						}

					} else if (currentTypeOfSpeaker.equals(TypeOfSpeaker.BLUETOOTH_A2DP)) {

						final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						if (bluetoothAdapter == null) {
							errorMsg = LordetorApplication.getInstance().getString(R.string.bluetoothIsNotAvailableWillBeStreamedToAutomatic);
						} else if (!bluetoothAdapter.isEnabled()) {
							errorMsg = LordetorApplication.getInstance().getString(R.string.bluetoothIsNotEnabledWillBeStreamedToAutomatic);
						} else if (!AudioManagerPreparer.isBluetoothEnabledWithBondedDevices()) {
							errorMsg = LordetorApplication.getInstance().getString(R.string.noPairedHeadsetFoundWillBeStreamedToAutomatic);
						}

						// An active SCO connection takes precedence over the adapter messages
						// above.
						if (audioManager.isBluetoothScoOn()) {
							errorMsg = LordetorApplication.getInstance().getString(R.string.cannotRouteToA2DPHDExistingScoConnectionWillBeStreamedToAutomatic);
						}
					}

					// A problem only informs the user: OK runs doSoundTest anyway through
					// RetrySoundTestClickListener, and Cancel just dismisses the dialog.
					if (errorMsg != null && errorMsg.length() > 0) {
						final LordetorAlertDialog dialog = new LordetorAlertDialog(getContext());
						dialog.cancelable = true;
						dialog.title = LordetorApplication.getInstance().getString(R.string.invalidSoundConfiguration);
						dialog.contentText = errorMsg;
						dialog.positiveText = LordetorApplication.getInstance().getString(R.string.okayText);
						dialog.mPositiveClickListener = new RetrySoundTestClickListener(WarningTestSoundPreference.this, dialog);
						dialog.negativeText = LordetorApplication.getInstance().getString(R.string.btnCancelText);
						dialog.mNegativeClickListener = new DismissDialogClickListener(WarningTestSoundPreference.this, dialog);
						dialog.show();
					} else {
						doSoundTest();
					}
				}
			}
		});

		return layout;
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		// Only moves made by the user are stored or applied; the setProgress calls in onCreateView
		// report fromUser as false and are ignored.
		if (seekBar == mediaPlayerVolumeSeekBar) {
			if (fromUser) {
				final SharedPreferences.Editor prefsEditor = prefs.edit();
				if (isPreferHFP) {
					prefsEditor.putInt("requestedVolumeForVoiceStream", progress);
				} else {
					prefsEditor.putInt("requestedVolumeForMusicStream", progress);
				}
				// The key written here matches the one onCreateView reads for the same stream
				// choice.
				prefsEditor.apply();

				if (myMediaPlayer != null) {
					try {
						// Maps 0 to 10 onto 0.0 to 1.0 on both channels, so 7 gives 0.7; a player
						// in the wrong state throws IllegalStateException, which is only logged.
						myMediaPlayer.setVolume(((float) progress) / 10.0f, ((float) progress) / 10.0f);
					} catch (final IllegalStateException e) {
						L.e("MediaPlayer can not set Volume. Exception: ", e);
					}
				}
			}
		} else if (seekBar == audioManagerVolumeSeekBar) {
			if (fromUser) {
				if (isPreferHFP) {
					// The system volume is set directly in stream units, since the bar's max was
					// taken from the same stream.
					audioManager.setStreamVolume(STREAM_BLUETOOTH_SCO, progress, AudioManager.FLAG_SHOW_UI);
				} else {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);
				}
			}
		}
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
	}

	/**
	 * Full teardown of the player. If stop fails, for example on a player that never started,
	 * reset and release are each tried on their own and the field is cleared anyway, so the next
	 * doSoundTest builds a fresh player.
	 */
	public void stopSound() {
		if (myMediaPlayer != null) {

			try {
				myMediaPlayer.stop();
				myMediaPlayer.reset();
				myMediaPlayer.release();
				myMediaPlayer = null;
			} catch (final Exception e) {
				try {
					myMediaPlayer.reset();
				} catch (final Exception e1) {
				}
				try {
					myMediaPlayer.release();
				} catch (final Exception e1) {
				}
				myMediaPlayer = null;
			}
		}
	}

	public final synchronized void doSoundTest() {

		if (myMediaPlayer != null) {
			try {
				// A test that is still playing is left alone, so repeated taps neither restart nor
				// stack sounds.
				if (myMediaPlayer.isPlaying()) {
					return;
				}
				// reset brings a finished or idle player back to the state where setDataSource is
				// allowed; if it throws, the player is torn down and replaced.
				myMediaPlayer.reset();
			} catch (final Exception e) {
				stopSound();
				myMediaPlayer = new MediaPlayer();
			}
		} else {
			myMediaPlayer = new MediaPlayer();
		}

		AssetFileDescriptor descriptor = null;
		FileDescriptor fd = null;
		FileInputStream fis = null;

		// Voice sounds use the bundled raw resource; otherwise the sound file comes from the app's
		// private files directory.
		if (OptionsHolder.getInstance().isVoiceSounds()) {
			descriptor = getContext().getResources().openRawResourceFd(R.raw.mobile_camera_300m);
		} else {
			try {
				// If the file is missing, the IOException is swallowed and fd stays null. No
				// source is then set and no sound plays, but the vibration below still runs.
				fis = LordetorApplication.getInstance().openFileInput("danger.sound");
				fd = fis.getFD();
			} catch (final IOException e) {
			}
		}

		try {
			if (descriptor != null) {
				myMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				// Closing right after setDataSource is allowed because the player no longer needs
				// the caller's descriptor.
				descriptor.close();

				// Passes the player on with this preference as observer; playback continues in
				// audioFocusGained.
				AudioManagerPreparer.getInstance().prepareAudioManager(this, myMediaPlayer, false);
			} else if (fd != null) {
				myMediaPlayer.setDataSource(fd);
				fis.close();
				AudioManagerPreparer.getInstance().prepareAudioManager(this, myMediaPlayer, false);
			}
		} catch (final Exception e) {
			// Any setup failure is logged and whichever source was opened is closed; the player is
			// kept and gets reset on the next test.
			L.e("MediaPlayer can not play test sound. Exception: ", e);
			try {
				if (descriptor != null) {
					descriptor.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (final IOException e1) {
			}
		}
		
		// Vibration runs whether or not the sound setup succeeded.
		if (OptionsHolder.getInstance().prefs.getBoolean("vibration", false)) {
			// The pattern alternates off and on, starting with 0 ms off, which gives three 500 ms
			// pulses separated by 500 ms pauses; a repeat index of -1 plays it once.
			long[] pattern = new long[]{0, 500, 500, 500, 500, 500};
			Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(pattern, -1);
			}
		}
	}

	@Override
	public void audioFocusGained(final int focusChange, final MediaPlayer mediaPlayer, final int streamType, final TypeOfSpeaker currentTypeOfSpeaker) {
		// Any focus result other than a full gain gives up and unprepares the routing.
		if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(final MediaPlayer mp) {
					mp.start();
				}
			});

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(final MediaPlayer mp) {
					// Undoes the routing once the test sound has ended.
					AudioManagerPreparer.getInstance().unprepareAudioManager();
				}
			});

			// Prepare is delayed on the main thread only when the HFP option is on, a bonded
			// device exists, and the speaker type is HFP or automatic.
			if (OptionsHolder.getInstance().isBluetoothHFPEnabled() && AudioManagerPreparer.isBluetoothEnabledWithBondedDevices()
					&& (currentTypeOfSpeaker.equals(TypeOfSpeaker.BLUETOOTH_HFP) || currentTypeOfSpeaker.equals(TypeOfSpeaker.AUTOMATIC))) {
				// The preference is a number of seconds: the default of 2 gives 2 * 1000 = 2000
				// ms.
				final int delayMultiply = prefs.getInt("hfpDelayMultiply", 2);

				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							mediaPlayer.prepare();
						} catch (final Exception e) {
							L.e("MediaPlayer can not prepare(). Exception: ", e);
							// A failed prepare means the sound never plays, so the routing is
							// undone here.
							AudioManagerPreparer.getInstance().unprepareAudioManager();
						}
					}
				}, delayMultiply * 1000);

			} else {
				try {
					mediaPlayer.prepare();
				} catch (final Exception e) {
					L.e("MediaPlayer can not prepare(). Exception: ", e);
					AudioManagerPreparer.getInstance().unprepareAudioManager();
				}
			}
		} else {
			AudioManagerPreparer.getInstance().unprepareAudioManager();
		}
	}
}
