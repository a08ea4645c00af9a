/*
 * Fills the app's shared preferences with default values and migrates older settings when
 * initialize() runs. It first applies the defaults declared in the preference XML screens, then
 * sets more defaults in code through PreferenceDelegate. It then works out a starting custom
 * volume from the device's music stream and switches the warning sound to TTS when prerecorded
 * voice is unavailable. It also moves a deprecated smartwatch flag onto the notification display
 * behaviour. Only after all of this are the two legacy converters run.
 */
package com.ellavio.blitzerde.preferences

import android.content.Context
import android.media.AudioManager
import android.os.Build

import androidx.preference.PreferenceManager

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.androidauto.screen.settings.CameraZoomSelection
import com.ellavio.blitzerde.getStartUpCount
import com.ellavio.blitzerde.isFirstAppStart
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection
import com.ellavio.blitzerde.shared.preferences.NotificationDisplayBehavior
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.PreferenceInitializer
import com.ellavio.blitzerde.shared.preferences.putSelection
import com.ellavio.blitzerde.shared.preferences.WarningSoundSelection

import dagger.hilt.android.qualifiers.ApplicationContext

import de.lordetor.preferences.AutoStartPreferenceConverter
import de.lordetor.preferences.OutputChannelPreferenceConverter

import javax.inject.Inject

/**
 * Hilt supplies the application context for system services and the XML defaults, the two
 * converters for old keys, and the use case that reports whether prerecorded voice is available.
 */
class AppPreferenceInitializer @Inject constructor(
    @ApplicationContext
    private val context: Context,
    private val outputChannelPreferenceConverter: OutputChannelPreferenceConverter,
    private val autoStartPreferenceConverter: AutoStartPreferenceConverter,
    private val isClassicVoiceAvailableUseCase: IsClassicVoiceAvailableUseCase
) : PreferenceInitializer {

    /**
     * Defaults are written first and the legacy conversion runs second, so the converters run
     * against a store that already holds every default.
     */
    override fun initialize() {
        initPreferences()
        convertLegacyPreferences()
    }

    private fun initPreferences() {
        // setDefaultValues only fills keys that have no stored value, so user choices survive.
        // Passing true re-reads each XML screen on every call instead of skipping screens it has
        // already applied.
        PreferenceManager.setDefaultValues(context, R.xml.preferences_audio, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_audio_warning_sound, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_audio_output_channel, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_audio_more, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_root, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_general, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_warnings, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_debug, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_view, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_general_more, true)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_notifications, true)

        PreferenceDelegate.initDefault(R.string.key_settings_audio_enabled, true)
        PreferenceDelegate.initDefault(R.string.key_settings_view_night_mode_selection, MapStyleSelection.SYSTEM)
        PreferenceDelegate.initDefault(R.string.key_settings_view_camera_mode_selection, CameraModeSelection.MODE_2D)
        PreferenceDelegate.initDefault(R.string.key_settings_android_auto_zoom_modifier, CameraZoomSelection.DEFAULT)
        PreferenceDelegate.initDefault(R.string.key_settings_mini_app_free_drive_info_selection, 1)
        PreferenceDelegate.initDefault(R.string.key_settings_audio_hfp_delay_sec_value, 1)
        PreferenceDelegate.initDefault(R.string.key_settings_audio_warning_sound_selection, WarningSoundSelection.PRERECORDED)
        PreferenceDelegate.initDefault(R.string.key_settings_audio_navigation_instructions_enabled, true)
        PreferenceDelegate.initDefault(
            R.string.key_settings_audio_output_selection,
            AudioConfig.OutputTypeSelection.DEVICE.value
        )
        PreferenceDelegate.initDefault(R.string.key_settings_audio_audio_focus_value, AudioConfig.FocusType.DUCK)
        PreferenceDelegate.initDefault(R.string.key_settings_auto_close_on_disconnect, true)
        PreferenceDelegate.initDefault(R.string.key_settings_connection_loss_notification_delay_minutes, 5)
        PreferenceDelegate.initDefault(R.string.key_settings_auto_start_auto_start_delay_seconds, 0)
        PreferenceDelegate.initDefault(R.string.key_settings_auto_start_auto_stop_delay_seconds, 5)
        // Defaults to true only on API levels above Oreo (26), so a device on API 26 itself gets
        // false.
        PreferenceDelegate.initDefault(
            R.string.key_settings_stop_bt_sco_without_audio_job,
            Build.VERSION.SDK_INT > Build.VERSION_CODES.O
        )

        // This default is applied only when isFirstAppStart() is true.
        if (isFirstAppStart()) {
            PreferenceDelegate.initDefault(R.string.key_settings_general_warning_notification, true)
        }

        // Runs only while no custom volume has been stored, so a value the user set is never
        // recomputed.
        if (!PreferenceDelegate.hasValue(R.string.key_settings_audio_custom_user_volume_value)) {
            // The music stream volume is divided as a Float before it is scaled, so integer
            // division cannot truncate the ratio to 0. For example, volume 9 of 15 gives 9f / 15 *
            // 100 = 60.0, stored as 60, and 7 of 15 gives 46.67, truncated to 46.
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Initial custom volume as percentage of the current music stream volume
            val initialCustomUserVolume =
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / audioManager.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC
                ) * 100.0
            PreferenceDelegate.putNumber(
                R.string.key_settings_audio_custom_user_volume_value,
                initialCustomUserVolume.toInt()
            )
        }
        val savedWarningSoundSelection = PreferenceDelegate.getInt(R.string.key_settings_audio_warning_sound_selection)
        // The stored int is matched against each enum value. An unknown or missing value falls
        // back to the first declared constant, which is then treated as the current choice.
        val warningSound = WarningSoundSelection.values().find { warningSound -> warningSound.value == savedWarningSoundSelection } ?: WarningSoundSelection.values().first()
        // This check runs on every initialize(), so a locale change that removes prerecorded voice
        // moves the selection to TTS at the next start.
        if (warningSound == WarningSoundSelection.PRERECORDED && !isClassicVoiceAvailableUseCase()) {
            AppLogger.i { "Prerecorded warnings not supported in current locale -> switching to TTS" }
            PreferenceDelegate.putSelection(R.string.key_settings_audio_warning_sound_selection, WarningSoundSelection.TTS)
        }
        // The deprecated flag is cleared before the new selection is written, so this migration
        // happens only once. Later starts read the flag as unset and skip the block.
        if (PreferenceDelegate.getBoolean(R.string.key_settings_smartwatch_notification_deprecated)) {
            AppLogger.i { "Migrating smartwatch notification preference to default warning notification" }
            PreferenceDelegate.clearPreference(R.string.key_settings_smartwatch_notification_deprecated)
            PreferenceDelegate.putSelection(
                R.string.key_settings_general_warning_notification_display_behavior_selection,
                NotificationDisplayBehavior.WITH_EVERY_ALERT
            )
        }
    }

    /**
     * The converters run only while getStartUpCount() is below 1, which means before any start has
     * been counted. Auto-start settings are converted before output-channel settings.
     */
    private fun convertLegacyPreferences() {
        // Convert legacy preferences
        if (getStartUpCount() < 1) {
            AppLogger.i { "Converting preferences from previous version" }
            autoStartPreferenceConverter.convert()
            outputChannelPreferenceConverter.convert()
        }
    }
}
