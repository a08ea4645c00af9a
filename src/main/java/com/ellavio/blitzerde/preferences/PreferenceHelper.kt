/*
 * Seeds the app's settings at startup. It first turns the warning notification on for a first app
 * start, then applies the defaults declared in each preference XML screen, and then writes fixed
 * or device-derived values for single keys through PreferenceDelegate. A hasValue check guards
 * each of those single-key writes, so values already stored are kept. The one exception is a
 * prerecorded warning-sound selection, which becomes TTS whenever the current locale's language
 * code does not contain "de".
 */
package com.ellavio.blitzerde.preferences

import android.content.Context
import android.media.AudioManager
import android.os.Build
import androidx.preference.PreferenceManager
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.isFirstAppStart
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.WarningSoundSelection
import com.ellavio.blitzerde.shared.preferences.putSelection
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider

object PreferenceHelper {

    /**
     * Needs the context for the system audio service and the XML defaults; localeProvider is read
     * only for the warning-sound locale check. Repeated calls leave every guarded key unchanged,
     * because each block writes only when no value exists yet.
     */
    fun initializeDefaultValues(context: Context, localeProvider: LocaleProvider) {
        // Runs before any XML defaults are applied, so its hasValue check sees the store as it was
        // at startup.
        activateWarningNotificationForNewUsersOnly()

        // readAgain=true makes PreferenceManager re-read each XML on every call, but it still
        // fills only keys that have no stored value.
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

        if (!PreferenceDelegate.hasValue(R.string.key_settings_audio_enabled)) {
            PreferenceDelegate.putBoolean(
                R.string.key_settings_audio_enabled,
                true
            )
        }

        if (!PreferenceDelegate.hasValue(R.string.key_settings_audio_custom_user_volume_value)) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Seeds the custom volume from the current media-stream level as a truncated
            // percentage. For example, a stream at 7 of 15 gives 7/15 ≈ 0.467, so 46 is stored.
            val v = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC
                ).toFloat()
            PreferenceDelegate.putNumber(
                R.string.key_settings_audio_custom_user_volume_value,
                (100.0 * v).toInt()
            )
        }

        if (!PreferenceDelegate.hasValue(R.string.key_settings_audio_output_selection)) {
            PreferenceDelegate.putNumber(
                R.string.key_settings_audio_output_selection,
                AudioConfig.OutputType.DEVICE.value
            )
        }

        if (!PreferenceDelegate.hasValue(R.string.key_settings_audio_navigation_instructions_enabled)) {
            PreferenceDelegate.putBoolean(
                R.string.key_settings_audio_navigation_instructions_enabled,
                true
            )
        }

        if (!PreferenceDelegate.hasValue(R.string.key_settings_view_night_mode_selection)) {
            PreferenceDelegate.putNumber(
                R.string.key_settings_view_night_mode_selection,
                2
            )
        }

        if (!PreferenceDelegate.hasValue(R.string.key_settings_view_camera_mode_selection)) {
            PreferenceDelegate.putNumber(R.string.key_settings_view_camera_mode_selection, 1)
        }

        if (!PreferenceDelegate.hasValue(R.string.key_settings_mini_app_free_drive_info_selection)) {
            PreferenceDelegate.putNumber(R.string.key_settings_mini_app_free_drive_info_selection, 1)
        }

        if (!PreferenceDelegate.hasValue(R.string.key_settings_audio_warning_sound_selection)) {
            PreferenceDelegate.putSelection(
                R.string.key_settings_audio_warning_sound_selection,
                WarningSoundSelection.PRERECORED
            )
        }

        // This check has no hasValue guard, so it also rewrites a user's own choice. Whenever the
        // stored value is PRERECORED and the language code lacks the substring "de", the value
        // becomes TTS.
        if (PreferenceDelegate.getInt(R.string.key_settings_audio_warning_sound_selection) == WarningSoundSelection.PRERECORED.value) {
            val languageCode = localeProvider.locale.language
            if (!languageCode.contains("de")) {
                AppLogger.d { "Prerecorded warnings not supported in current locale -> switching to TTS" }
                PreferenceDelegate.putSelection(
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

        if (!PreferenceDelegate.hasValue(R.string.key_settings_connection_loss_notification_delay_minutes)) {
            PreferenceDelegate.putNumber(R.string.key_settings_connection_loss_notification_delay_minutes, 5)
        }

        if (!PreferenceDelegate.hasValue(R.string.key_settings_stop_bt_sco_without_audio_job)) {
            // True only on API levels above 26; Android O itself gets false.
            val fixAudioEnabledByDefault = Build.VERSION.SDK_INT > Build.VERSION_CODES.O
            PreferenceDelegate.putBoolean(
                R.string.key_settings_stop_bt_sco_without_audio_job,
                fixAudioEnabledByDefault
            )
        }

        if (!PreferenceDelegate.hasValue(R.string.key_settings_auto_close_on_disconnect)) {
            PreferenceDelegate.putBoolean(R.string.key_settings_auto_close_on_disconnect, true)
        }
    }

    /**
     * Turns the warning notification on only on a first app start, and only if the key is still
     * unset. Later starts keep whatever value is already stored.
     */
    private fun activateWarningNotificationForNewUsersOnly() {
        if (isFirstAppStart()) {
            if (!PreferenceDelegate.hasValue(R.string.key_settings_general_warning_notification)) {
                PreferenceDelegate.putBoolean(R.string.key_settings_general_warning_notification, true)
            }
        }
    }

}
