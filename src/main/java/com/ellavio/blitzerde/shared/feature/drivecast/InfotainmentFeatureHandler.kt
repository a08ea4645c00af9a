/*
 * Contract for an infotainment feature that exposes an on/off state flow, an availability flag and
 * an initialization call.
 */
package com.ellavio.blitzerde.shared.feature.drivecast

import kotlinx.coroutines.flow.StateFlow

interface InfotainmentFeatureHandler {
    val state: StateFlow<Boolean>

    val available: Boolean

    fun validateAvailabilityAndInitialize()

    data class State(val available: Boolean, val enabled: Boolean)
}
