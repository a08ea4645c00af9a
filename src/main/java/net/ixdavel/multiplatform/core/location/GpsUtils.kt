/*
 * Tells whether the GPS location provider is enabled; false when the context returns no
 * LocationManager.
 */
package net.ixdavel.multiplatform.core.location

import android.content.Context
import android.location.LocationManager

object GpsUtils {
    fun isGpsEnabled(context: Context): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
}
