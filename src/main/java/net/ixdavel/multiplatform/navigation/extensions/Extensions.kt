/*
 * Builds a Routable whose label is the location's latitude and longitude, each printed with five
 * decimals.
 */
package net.ixdavel.multiplatform.navigation.extensions

import java.util.Locale

import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory

fun RoutableFactory.createWithFormattedLabel(latLng: LatLng): Routable {
    // Locale.US keeps the dot as decimal separator, so 52.1234567, 4.5 becomes "52.12346,
    // 4.50000".
    val formattedLabel = String.format(Locale.US, "%.5f, %.5f", latLng.latitude, latLng.longitude)
    return RoutableFactory.create(latLng, formattedLabel)
}
