/*
 * Returns the car map's data delegate only when it is the MapLibre implementation, otherwise null.
 */
@file:JvmName("MapLibreCarMapDataDelegateKt")

package com.ellavio.blitzerde.androidauto.core.map.maplibre.data

import com.ellavio.blitzerde.androidauto.core.map.CarMap

fun CarMap.getMapLibreMapDataDelegate(): MapLibreCarMapDataDelegate? {
    return mapDataDelegate as? MapLibreCarMapDataDelegate
}
