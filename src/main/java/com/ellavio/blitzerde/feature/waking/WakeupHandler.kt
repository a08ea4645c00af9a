package com.ellavio.blitzerde.feature.waking

import android.app.Activity

/**
 * Wakes the display and shows the app over the lock screen when warnings come in, as the
 * settings allow.
 */
interface WakeupHandler {
    /**
     * When the handler last switched the display off after a warning, null if it never did.
     */
    val lastScreenTurnOffTimestamp: Long?

    fun initialize(activity: Activity)

    fun setWakeupOnWarning(enabled: Boolean)

    fun setOverLockscreen(enabled: Boolean)
}
