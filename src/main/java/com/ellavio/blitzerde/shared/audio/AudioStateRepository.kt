/*
 * Holds whether audio is on, off, off for the session or muted for a set time, and exposes it as a
 * StateFlow backed by the audio-enabled preference. The public enable, disable and mute calls
 * write the preference and update the flow together. A timed mute also starts a coroutine that
 * turns audio back on when its delay ends. Two extra flags record a session or timed mute so that
 * the next construction restores audio. A preference listener keeps the flow in step when the
 * audio-enabled key is changed from outside.
 */
package com.ellavio.blitzerde.shared.audio

import android.content.Context
import android.content.SharedPreferences
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@Singleton
class AudioStateRepository(
    private val context: Context,
    private val scope: CoroutineScope,
) : SharedPreferences.OnSharedPreferenceChangeListener {
    @Inject
    constructor(@ApplicationContext context: Context) : this(
        context = context,
        scope = MainScope(),
    )

    /**
     * Disabled carries an end time in epoch milliseconds only for a timed mute, and null means off
     * with no end.
     */
    sealed interface AudioState {
        data class Disabled(
            val until: Long? = null,
        ) : AudioState

        data object Enabled : AudioState
    }

    /**
     * The first value comes from the stored preference alone, so it is never a Disabled with an
     * end time; init may still switch it to Enabled.
     */
    private val _state =
        MutableStateFlow(
            if (PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled)) {
                AudioState.Enabled
            } else {
                AudioState.Disabled()
            },
        )
    val state: StateFlow<AudioState> = _state.asStateFlow()

    /**
     * Assigning a new job cancels the previous one first, so at most one re-enable timer is
     * pending.
     */
    private var temporaryMutedJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    val audioEnabled: Boolean
        get() = state.value is AudioState.Enabled

    var muteDuration: Duration
        get() {
            val duration =
                PreferenceDelegate.getInt(
                    R.string.key_settings_audio_sound_pause_duration_minutes,
                    DEFAULT_MUTE_DURATION_MIN,
                )
            return duration.toDuration(DurationUnit.MINUTES)
        }
        set(value) {
            PreferenceDelegate.putNumber(R.string.key_settings_audio_sound_pause_duration_minutes, value.inWholeMinutes.toInt())

            // Changing the length while a timed mute is running restarts it from now, so setting
            // 10 minutes two minutes into a 5-minute mute ends it ten minutes later.
            remainingMuteDuration?.let {
                temporaryMuteAudio()
            }
        }

    val remainingMuteDuration: Duration?
        get() =
            // An end time that has passed while the state is still Disabled gives zero.
            (state.value as? AudioState.Disabled)?.getRemainingDuration()

    init {
        PreferenceDelegate.addOnSharedPreferenceChangeListener(this)
        resetAudioState()
    }

    private fun resetAudioState() {
        val wasTemporarilyMuted = PreferenceDelegate.getBoolean(MUTE_ACTIVE_TEMPORARILY_KEY)
        val wasDisabledForSession =
            PreferenceDelegate.getBoolean(
                MUTE_ACTIVE_FOR_SESSION_KEY,
            )

        // A flag still set here means a session or timed mute was recorded earlier, so audio is
        // turned back on rather than left off.
        if (wasTemporarilyMuted || wasDisabledForSession) {
            AppLogger.d { "Resetting audio state to Enabled" }
            PreferenceDelegate.putBoolean(MUTE_ACTIVE_TEMPORARILY_KEY, false)
            PreferenceDelegate.putBoolean(MUTE_ACTIVE_FOR_SESSION_KEY, false)

            enableAudio()
        }
    }

    fun enableAudio() {
        AppLogger.d { "Enabling audio" }
        PreferenceDelegate.putBoolean(R.string.key_settings_audio_enabled, true)
        resetTemporarilyMuted()
        _state.update { AudioState.Enabled }
    }

    fun disableAudio() {
        AppLogger.d { "Disabling audio" }
        PreferenceDelegate.putBoolean(R.string.key_settings_audio_enabled, false)
        resetTemporarilyMuted()
        _state.update { AudioState.Disabled() }
    }

    fun disableAudioForSession() {
        disableAudio()
        // Set after disableAudio, because disableAudio clears this flag through
        // resetTemporarilyMuted.
        PreferenceDelegate.putBoolean(MUTE_ACTIVE_FOR_SESSION_KEY, true)
    }

    fun temporaryMuteAudio() {
        temporaryMuteAudio(muteDuration)
    }

    private fun temporaryMuteAudio(duration: Duration) {
        AppLogger.d { "Temporarily mute started for ${duration.inWholeMinutes} minutes" }

        PreferenceDelegate.putBoolean(R.string.key_settings_audio_enabled, false)
        PreferenceDelegate.putBoolean(MUTE_ACTIVE_TEMPORARILY_KEY, true)
        // With the default 5 minutes the end time is now plus 300000 ms, which
        // getRemainingDuration counts down from.
        _state.update { AudioState.Disabled(until = System.currentTimeMillis() + duration.inWholeMilliseconds) }

        temporaryMutedJob?.cancel()
        temporaryMutedJob =
            scope.launch {
                delay(duration)
                if (isActive) {
                    enableAudio()
                }
            }
    }

    /**
     * Both enable and disable call this, so any manual change ends a pending timed mute. When the
     * timer's own coroutine calls enableAudio, the job is still active and cancels itself, but the
     * rest of enableAudio still runs because it does not suspend.
     */
    private fun resetTemporarilyMuted() {
        PreferenceDelegate.putBoolean(MUTE_ACTIVE_FOR_SESSION_KEY, false)
        PreferenceDelegate.putBoolean(MUTE_ACTIVE_TEMPORARILY_KEY, false)
        if (temporaryMutedJob?.isActive == true) {
            AppLogger.d { "Resetting temporary muted audio" }
            temporaryMutedJob?.cancel()
            temporaryMutedJob = null
        }
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?,
    ) {
        key?.let {
            // Only the audio-enabled key is handled, and a change made outside this class maps to
            // Enabled or an untimed Disabled.
            if (key == context.getString(R.string.key_settings_audio_enabled)) {
                _state.update {
                    if (PreferenceDelegate.getBoolean(key)) {
                        AudioState.Enabled
                    } else {
                        AudioState.Disabled()
                    }
                }
            }
        }
    }

    private companion object {
        const val DEFAULT_MUTE_DURATION_MIN = 5
        const val MUTE_ACTIVE_FOR_SESSION_KEY = "mute_active_for_session"
        const val MUTE_ACTIVE_TEMPORARILY_KEY = "mute_active_temporarily"
    }
}
