/*
 * Interpolates between two location-marker states for an Android animator: position and accuracy
 * move linearly, and bearing follows the shorter turn; the icon name and accuracy flag always come
 * from the end state.
 */
package com.ellavio.blitzerde.shared.map.data

import android.animation.TypeEvaluator
import net.ixdavel.blitzerde.geodesy.Geodesy
import net.ixdavel.blitzerde.model.LatLng
import kotlin.math.abs
import kotlin.math.roundToInt

class StateEvaluator : TypeEvaluator<State> {
    /**
     * Fraction 0 gives the start values and 1 gives the end values; for accuracy going from 20 to
     * 100, fraction 0.5 gives 60.
     */
    override fun evaluate(fraction: Float, startValue: State, endValue: State) =
        endValue.copy(
                latLng = mergeLatLng(fraction, startValue.latLng, endValue.latLng),
                bearing = mergeBearing(fraction, startValue.bearing, endValue.bearing),
                accuracyMeters = (startValue.accuracyMeters * (1 - fraction) + endValue.accuracyMeters * fraction).roundToInt()
        )

    /**
     * Blends latitude and longitude independently in degrees.
     */
    private fun mergeLatLng(fraction: Float, start: LatLng, end: LatLng): LatLng {
        val startLatitude = start.latitude
        val endLatitude = end.latitude
        val startLongitude = start.longitude
        val endLongitude = end.longitude
        val newLatitude: Double = startLatitude + (endLatitude - startLatitude) * fraction
        val newLongitude: Double = startLongitude + (endLongitude - startLongitude) * fraction

        return LatLng(newLatitude, newLongitude)
    }

    private fun mergeBearing(fraction: Float, previousHeading: Int?, newHeading: Int): Int {
        if (previousHeading == null) {
            return newHeading
        }

        // rotate to smallest angle
        var heading1: Int = previousHeading
        var heading2 = newHeading
        // Lifting the smaller heading by 360 makes the blend cross north: 350 to 10 becomes 350 to
        // 370, passing through 360 rather than 180.
        if (abs(heading1 - heading2) > 180) {
            if (heading1 > heading2) {
                heading2 += 360
            } else {
                heading1 += 360
            }
        }
        val radians1 = Geodesy.toRadians(heading1.toDouble())
        val radians2 = Geodesy.toRadians(heading2.toDouble())
        val merged: Double = radians1 * (1 - fraction) + radians2 * fraction

        // Modulo 360 folds lifted results back into range, so 370 becomes 10.
        return Geodesy.toDegrees(merged).roundToInt() % 360
    }
}
