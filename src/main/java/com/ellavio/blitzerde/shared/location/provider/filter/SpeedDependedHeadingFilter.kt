/*
 * Smooths successive headings in degrees using the current speed; lastHeading holds the previous
 * result.
 */
package com.ellavio.blitzerde.shared.location.provider.filter

import net.ixdavel.blitzerde.model.Speed

interface SpeedDependedHeadingFilter {
    val lastHeading: Double?

    fun filter(
        heading: Double,
        speed: Speed,
    ): Double
}
