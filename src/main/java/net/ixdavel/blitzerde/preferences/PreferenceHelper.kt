/*
 * Seeds the shared preferences: first with the defaults declared in each preference XML screen,
 * then with values set in code. Each hasValue guard writes only when the key is absent, so choices
 * the user already made are kept. The warning sound selection is rechecked on every call. If it
 * holds the prerecorded option and the locale's language code lacks "de", it is overwritten with
 * TTS, even if that value was stored earlier.
 */
package net.ixdavel.blitzerde.preferences

import android.content.Context
import android.media.AudioManager
import android.os.Build

import androidx.preference.PreferenceManager

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.preferences.WarningSoundSelection
import net.ixdavel.blitzerde.core.common.preferences.putNumber
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider

object PreferenceHelper {

    fun initializeDefaultValues(context: Context, localeProvider: LocaleProvider) {
        // Passing true makes setDefaultValues read each XML again on every call rather than only
        // the first time. It still sets only keys that have no value yet.
        PreferenceManager.setDefaultValues(context, R.xml.preferences_audio, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_audio_warning_sound, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_audio_output_channel, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_audio_more, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_root, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_general, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_warnings, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_debug, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_view, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_support, true)

        // The initial custom volume is a percentage of the current music stream volume. For
        // example, 7 out of a maximum of 15 gives 7 / 15 * 100 = 46.67, which toInt truncates to
        // 46. currentVolume is a Float, so the division keeps its fraction.
        if (!PreferenceDelegate.hasValue(R.string.key_settings_audio_custom_user_volume_value)) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val userVolumeValue = (currentVolume / maxVolume * 100.0).toInt()
            PreferenceDelegate.putNumber(
                R.string.key_settings_audio_custom_user_volume_value,
                userVolumeValue
            )
        }

        if (!PreferenceDelegate.hasValue(R.string.key_settings_audio_output_selection)) {
            PreferenceDelegate.putNumber(
                R.string.key_settings_audio_output_selection,
                AudioConfig.OutputType.DEVICE.value
            )
        }

        if (!PreferenceDelegate.hasValue(R.string.key_settings_audio_navigation_instructions_enabled)) {
            PreferenceDelegate.putBoolean(R.string.key_settings_audio_navigation_instructions_enabled, true)
        }
        if (!PreferenceDelegate.hasValue(R.string.key_settings_view_night_mode_selection)) {
            PreferenceDelegate.putNumber(
                R.string.key_settings_view_night_mode_selection,
                2
            )
        }
        if (!PreferenceDelegate.hasValue(R.string.key_settings_view_camera_mode_selection)) {
            PreferenceDelegate.putNumber(
                R.string.key_settings_view_camera_mode_selection,
                1
            )
        }

        if (!PreferenceDelegate.hasValue(R.string.key_settings_mini_app_free_drive_info_selection)) {
            PreferenceDelegate.putNumber(
                R.string.key_settings_mini_app_free_drive_info_selection,
                1
            )
        }

        // This is written before the check below, so a key that was unset is read there as
        // PRERECORED and goes through the locale test.
        if (!PreferenceDelegate.hasValue(R.string.key_settings_audio_warning_sound_selection)) {
            PreferenceDelegate.putNumber(
                R.string.key_settings_audio_warning_sound_selection,
                WarningSoundSelection.PRERECORED
            )
        }

        // getInt is called without a default argument. The write just above ensures the key exists
        // by this point.
        if (PreferenceDelegate.getInt(
                R.string.key_settings_audio_warning_sound_selection
            ) == WarningSoundSelection.PRERECORED.value
        ) {
            val currentLocale = localeProvider.getLocale()
            val languageCode = currentLocale.language

            // Fall back to TTS where prerecorded warnings are not available for the locale
            if (!languageCode.contains("de")) {
                GMLog.d("Prerecorded warnings not supported in current locale -> switching to TTS")
                PreferenceDelegate.putNumber(
                    R.string.key_settings_audio_warning_sound_selection,
                    WarningSoundSelection.TTS
                )
            }
        }

        if (!PreferenceDelegate.hasValue(R.string.key_settings_audio_audio_focus_value)) {
            PreferenceDelegate.putNumber(
                R.string.key_settings_audio_audio_focus_value,
                AudioConfig.FocusType.DUCK.value
            )
        }

        // Defaults to 5 for the key whose name is in minutes.
        if (!PreferenceDelegate.hasValue(R.string.key_settings_connection_loss_notification_delay_minutes)) {
            PreferenceDelegate.putNumber(
                R.string.key_settings_connection_loss_notification_delay_minutes,
                5
            )
        }

        // Defaults to false on API level O and below and to true on newer versions. Once stored,
        // the value is not revisited.
        if (!PreferenceDelegate.hasValue(R.string.key_settings_stop_bt_sco_without_audio_job)) {
            PreferenceDelegate.putBoolean(
                R.string.key_settings_stop_bt_sco_without_audio_job,
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) false else true
            )
        }
    }

}
