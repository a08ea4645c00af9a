/*
 * Moves the last filtered heading a fixed fraction toward each new reading along the shorter arc,
 * keeping results in [0, 360).
 */
package com.ellavio.blitzerde.shared.location.provider.filter

import javax.inject.Inject

class WeightedHeadingFilter(
    private val weight: Double,
) : HeadingFilter {
    @Inject
    constructor() : this(DEFAULT_WEIGHT)

    companion object {
        const val DEFAULT_WEIGHT: Double = 0.75
        const val MAX_DEGREES: Double = 360.0
    }

    override var lastHeading: Double? = null
        private set

    override fun filter(heading: Double): Double {
        val currentHeading = normalizeHeading(heading)

        if (lastHeading == null) {
            lastHeading = currentHeading
            return currentHeading
        }

        // Blend along the shorter arc between headings, e.g. weight 0.75, new 100, last 80 gives 95.
        var delta = currentHeading - lastHeading!!
        // Wrapping the difference into [-180, 180] matters across north: last 350 and new 10 give
        // -340, which becomes 20, so the result is 5 instead of 95.
        if (delta > MAX_DEGREES / 2) delta -= MAX_DEGREES
        if (delta < -MAX_DEGREES / 2) delta += MAX_DEGREES
        val newHeading = lastHeading!! + weight * delta
        lastHeading = normalizeHeading(newHeading)
        return lastHeading!!
    }

    /**
     * Maps any angle into [0, 360), including negatives: -30 gives 330 and 725 gives 5.
     */
    private fun normalizeHeading(degree: Double): Double = ((degree % MAX_DEGREES) + MAX_DEGREES) % MAX_DEGREES
}
