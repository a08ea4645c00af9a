/*
 * Smooths successive headings in degrees; lastHeading holds the previous filtered result.
 */
package com.ellavio.blitzerde.shared.location.provider.filter

interface HeadingFilter {
    val lastHeading: Double?

    fun filter(
        heading: Double,
    ): Double
}
