package com.ellavio.blitzerde.shared

import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A class for storing whether a background lock is currently active. Calling [setEnabled] will
 * automatically notify subscribers.
 */
@Singleton
class BackgroundLock @Inject constructor() {

    /**
     * Starts disabled until setEnabled is first called.
     */
    private val _state = MutableStateFlow(false)

    /**
     * Representation of whether the background lock is currently enabled.
     */
    val state = _state.asStateFlow()

    /**
     * Read on each setEnabled call. A change to the preference takes effect only at the next call.
     */
    private val backgroundLockOverride: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_background_lock_override)

    /**
     * Whether the background lock is currently enabled. Returns the same value as [state].
     */
    val enabled: Boolean
        get() = state.value

    /**
     * Sets whether the background lock is currently enabled.
     *
     * @param value The new state
     */
    fun setEnabled(value: Boolean) {
        // When the override is set, the lock is always stored as false, whatever value is passed.
        val enabled = !backgroundLockOverride && value
        AppLogger.d { "Background lock changed: $enabled" }
        // A StateFlow does not re-emit an equal value, so setting the same state twice notifies
        // subscribers only once.
        _state.value = enabled
    }
}
