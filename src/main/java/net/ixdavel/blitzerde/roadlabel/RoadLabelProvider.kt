/*
 * Defines a location listener that exposes the current road label, which may be null, and lets
 * callers register and remove listeners for road name changes.
 */
package net.ixdavel.blitzerde.roadlabel

import net.ixdavel.multiplatform.core.location.LocationProvider

interface RoadLabelProvider : LocationProvider.LocationUpdateListener {

    val roadLabel: String?

    fun addRoadNameUpdateListener(roadNameUpdateListener: RoadNameUpdateListener)

    fun removeRoadNameUpdateListener(roadNameUpdateListener: RoadNameUpdateListener)

    /**
     * Declared as a fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface RoadNameUpdateListener {
        fun onRoadNameChanged(roadName: String)
    }
}
