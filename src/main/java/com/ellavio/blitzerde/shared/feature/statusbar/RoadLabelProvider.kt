/*
 * Declares a source of the current road label that is also a location update listener, and lets
 * callers register and unregister road name change listeners.
 */
package com.ellavio.blitzerde.shared.feature.statusbar

import net.ixdavel.multiplatform.core.location.LocationProvider

interface RoadLabelProvider : LocationProvider.LocationUpdateListener {

    val roadLabel: String

    fun addRoadNameUpdateListener(roadNameUpdateListener: RoadNameUpdateListener)

    fun removeRoadNameUpdateListener(roadNameUpdateListener: RoadNameUpdateListener)

    interface RoadNameUpdateListener {

        fun onRoadNameChanged(roadName: String)
    }
}
