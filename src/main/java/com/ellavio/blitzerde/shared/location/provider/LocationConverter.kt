/*
 * Replaces the heading of an incoming Location with a smoothed value from one of two injected
 * filters and returns a copy. The speed-dependent filter is the branch used, and it gets the
 * location speed. When a location carries no heading, the filter's last heading is reused rather
 * than leaving it null.
 */
package com.ellavio.blitzerde.shared.location.provider

import com.ellavio.blitzerde.shared.location.provider.filter.WeightedHeadingFilter
import com.ellavio.blitzerde.shared.location.provider.filter.WeightedSpeedDependentHeadingFilter

import javax.inject.Inject
import javax.inject.Singleton

import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed

@Singleton
class LocationConverter @Inject constructor(
    private val headingFilter: WeightedHeadingFilter,
    private val speedDependedHeadingFilter: WeightedSpeedDependentHeadingFilter
) {
    fun convert(location: Location): Location {
        val heading = if (useSpeedDependentHeading) {
            // A missing speed is passed as Speed.zero, so the filter always receives a non-null
            // speed.
            filterHeadingWithSpeed(location.heading, location.speed ?: Speed.zero)
        } else {
            filterHeading(location.heading)
        }

        // Only the heading changes; the copy keeps all other fields of the input.
        return location.copy(heading = heading)
    }

    private val useSpeedDependentHeading: Boolean
        get() = true // TODO make toggleable?

    private fun filterHeading(heading: Double?): Double? {
        return if (heading != null) {
            headingFilter.filter(heading)
        } else {
            // Without a new reading the filter is not fed, so its state stays unchanged.
            headingFilter.lastHeading
        }
    }

    private fun filterHeadingWithSpeed(heading: Double?, speed: Speed): Double? {
        return if (heading != null) {
            speedDependedHeadingFilter.filter(heading, speed)
        } else {
            speedDependedHeadingFilter.lastHeading
        }
    }
}
