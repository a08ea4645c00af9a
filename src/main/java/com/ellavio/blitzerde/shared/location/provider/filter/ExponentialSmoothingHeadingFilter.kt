/*
 * Smooths compass headings in degrees by moving the previous output a fraction alpha of the way
 * toward each new reading, keeping results in [0, 360). The first reading is stored unchanged, and
 * lastHeading carries the state between calls.
 */
package com.ellavio.blitzerde.shared.location.provider.filter

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExponentialSmoothingHeadingFilter(
        private val alpha: Double
) : HeadingFilter {
    companion object {
        const val DEFAULT_ALPHA = 0.75
        const val MAX_DEGREES = 360.0
    }

    override var lastHeading: Double? = null
        private set

    @Inject
    constructor(): this(DEFAULT_ALPHA)

    override fun filter(heading: Double): Double {
        val normalized = heading.normalizeHeading()
        if (lastHeading == null) {
            lastHeading = normalized
        } else {
            // Shortest signed angle from the last heading, so smoothing works across north
            val difference = ((normalized - lastHeading!! + 540) % MAX_DEGREES) - 180
            val smoothing = (lastHeading!! + alpha * difference).normalizeHeading()
            lastHeading = smoothing
        }
        return lastHeading!!
    }

    private fun Double.normalizeHeading(): Double = ((this % MAX_DEGREES) + MAX_DEGREES) % MAX_DEGREES
}
