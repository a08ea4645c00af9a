/*
 * Chooses the active point-alert warning for a location. Warnings that have a PointAlert type are
 * first filtered by whether the heading points toward them. The survivors are sorted by
 * straight-line distance, and only the closest one is checked against its alert circles. If the
 * location is inside none of its circles, the result is null, even when farther warnings would
 * qualify.
 */
package net.ixdavel.blitzerde.warnings.finder.point

import net.ixdavel.blitzerde.geodesy.Geodesy
import net.ixdavel.blitzerde.logging.SdkLogger
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository

class PointAlertWarningFinder : WarningRepository.ActiveWarningFinder {
    class PointResult(warning: Warning, pointAlert: Warning.AlertInfo.Type, remainingDistance: Length, alertLevel: Int, val activeCircle: Warning.AlertInfo.Type.PointAlert.Circle) : WarningRepository.ActiveWarningFinder.Result(warning, pointAlert, remainingDistance, alertLevel)

    override fun find(location: Location, warnings: List<Warning>): WarningRepository.ActiveWarningFinder.Result? {
        val filteredByFacing = warnings.filter { warning -> warning.alertInfo.types.any { type -> type is Warning.AlertInfo.Type.PointAlert } }
                .filter { w ->
                    val pointAlert = w.alertInfo.types.find { it is Warning.AlertInfo.Type.PointAlert } as Warning.AlertInfo.Type.PointAlert
                    // Only the first circle's maxAlignment gates the heading check. Facing is
                    // tested toward sensorLatLng when it is present, and toward latLng otherwise.
                    val circle = pointAlert.circles.firstOrNull()
                    isFacingWarning(location, w.sensorLatLng ?: w.latLng, circle?.maxAlignment)
                }

        val sortedByDistance = filteredByFacing.sortedBy {
            Geodesy.pointToPointDistance(location.latLng, it.latLng)
        }

        SdkLogger.d(TAG) {
            "[${sortedByDistance.size}] warnings found | Closest=${sortedByDistance.firstOrNull()}"
        }

        /**
         * getWarningResult returns null when the location lies outside every circle of the closest
         * warning, and find then returns null too.
         */
        return sortedByDistance.firstOrNull()?.getWarningResult(location)
    }

    private fun Warning.getWarningResult(location: Location): PointResult? {
        val pointAlert = alertInfo.types.find { it is Warning.AlertInfo.Type.PointAlert } as Warning.AlertInfo.Type.PointAlert
        // The alert level comes from the matched circle. The remaining distance is the direct
        // distance to the warning's latLng.
        val activeCircle = getActiveCicle(location, pointAlert)
        return activeCircle?.let {
            PointResult(this,
                    alertInfo.types.find { alertType -> alertType is Warning.AlertInfo.Type.PointAlert }!!,
                    Geodesy.pointToPointDistance(location.latLng, latLng),
                    activeCircle.alertLevel,
                    activeCircle
            )
        }
    }

    /**
     * Circles are checked in list order, and the first one whose centre is strictly closer than
     * its radius wins.
     */
    private fun getActiveCicle(location: Location, pointAlert: Warning.AlertInfo.Type.PointAlert): Warning.AlertInfo.Type.PointAlert.Circle? {
        for (circle in pointAlert.circles) {
            val distanceToPoint = Geodesy.pointToPointDistance(location.latLng, circle.center)
            if (distanceToPoint < circle.radius) {
                return circle
            }
        }
        return null
    }

    private fun isFacingWarning(location: Location, warningLocation: LatLng, maxAlignment: Double?): Boolean {
        // A missing maxAlignment or a missing heading both count as facing the warning, so such
        // warnings always pass this filter.
        if (maxAlignment == null) return true

        return location.heading?.let {
            val bearingToWarning = Geodesy.getHeadingInDegrees(location.latLng, warningLocation)
            val headingDelta = Geodesy.getHeadingDelta(bearingToWarning, it)
            SdkLogger.d(TAG) {
                "heading[$it] bearingToWarning[$bearingToWarning] headingDelta[$headingDelta] maxAlignment[$maxAlignment]"
            }
            // The warning passes only when the difference between the bearing to it and the
            // current heading is strictly below maxAlignment.
            headingDelta < maxAlignment
        } ?: true
    }

    private companion object {
        const val TAG = "PointAlertWarningFinder"
    }
}
