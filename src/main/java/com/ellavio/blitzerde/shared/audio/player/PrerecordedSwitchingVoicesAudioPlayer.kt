package com.ellavio.blitzerde.shared.audio.player

import android.content.Context
import android.net.Uri

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.WarningSoundSelection

/**
 * Uses pre-recorded voices instead of tts for some announcements when
 * [WarningSoundSelection.PRERECORDED] is selected.
 *
 * @param audioPlayer the [AudioPlayer] to which every undesired or not maintained audio job is
 * delegated.
 */
class PrerecordedSwitchingVoicesAudioPlayer(
	private val context: Context,
	private val audioPlayer: AudioPlayer
) : AudioPlayer by audioPlayer {
	/**
	 * Checks if the given [resId] has an alternative resource id which provides pre-recorded voices.
	 * In case yes and [WarningSoundSelection.PRERECORDED] is selected those voices are preferred.
	 */
	override fun playTextToSpeech(
		resId: Int,
		audioConfig: AudioConfig?,
		cancelable: Boolean,
		priority: Long,
		onDone: (PlaybackResult) -> Unit,
		onError: (e: Exception) -> Unit
	): Boolean {
		// Only these seven strings have recordings. Any other id maps to null and stays TTS.
		var altResId = when (resId)  {
			R.string.voice_announcement_location_found -> R.raw.voice_announcement_location_found
			R.string.voice_announcement_app_runs_in_background -> R.raw.voice_announcement_app_runs_in_background
			R.string.voice_enable_location_services -> R.raw.voice_enable_location_services
			R.string.voice_announcement_location_inaccurate -> R.raw.voice_announcement_location_inaccurate
			R.string.voice_announcement_mini_app_activated -> R.raw.voice_mini_app_activated
			R.string.android_voice_announcement_auto_close -> R.raw.android_auto_close_voice_notification
			R.string.voice_announcement_startup -> R.raw.voice_announcement_startup
			else -> null
		}

		// The selection is read on every call, so a changed setting applies to the next
		// announcement. Any value other than PRERECORDED discards the recording.
		val sound = PreferenceDelegate.getInt(R.string.key_settings_audio_warning_sound_selection)
		if (sound != WarningSoundSelection.PRERECORDED.value) {
			altResId = null
		}

		return if (altResId != null) {
			AppLogger.i {"Playing raw resource [$altResId] instead of TTS [${context.getString(resId)}]"}
			// This class does not override playRawResource, so the call goes to the wrapped player
			// with the same config, priority and callbacks.
			playRawResource(altResId, audioConfig, cancelable, priority, onDone, onError)
		} else {
			// Calls the wrapped player directly, since calling this override again would recurse.
			audioPlayer.playTextToSpeech(resId, audioConfig, cancelable, priority, onDone, onError)
		}
	}
}
