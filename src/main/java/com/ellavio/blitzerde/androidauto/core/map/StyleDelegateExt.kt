/*
 * Gives a MapLibreStyleDelegate the car map's mapLibreMap. For any other CarMap type it sets null,
 * and other delegate types are left unchanged.
 */
package com.ellavio.blitzerde.androidauto.core.map

import com.ellavio.blitzerde.androidauto.core.map.maplibre.MapLibreCarMap
import com.ellavio.blitzerde.shared.map.style.MapLibreStyleDelegate
import com.ellavio.blitzerde.shared.map.style.StyleDelegate

fun StyleDelegate.initWithCarMap(carMap: CarMap) {
    when (this) {
        is MapLibreStyleDelegate -> mapLibreMap = (carMap as? MapLibreCarMap)?.mapLibreMap
    }
}
