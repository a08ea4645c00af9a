/*
 * Exposes a boolean state flow and an availability flag, plus a call that revalidates
 * availability.
 */
package com.ellavio.blitzerde.shared.feature.drivecast

import kotlinx.coroutines.flow.StateFlow

interface DriveCastFeatureHandler {
    val state: StateFlow<Boolean>

    val available: Boolean

    fun validateAvailability()

    data class State(
        val available: Boolean,
        val enabled: Boolean
    )
}
