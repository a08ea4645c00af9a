/*
 * A singleton that builds the MapLibre-backed CarMap for a car session from injected parts. Each
 * create call first runs the MapLibre initializer and then builds a new MapLibreCarMap. Every map
 * it returns shares the same location delegate, time-of-day provider and style URIs.
 */
package com.ellavio.blitzerde.androidauto.core.map.maplibre

import androidx.car.app.CarContext
import androidx.lifecycle.Lifecycle

import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.CarMapFactory
import com.ellavio.blitzerde.shared.map.MapLibreInitializer
import com.ellavio.blitzerde.shared.map.location.maplibre.MapLibreLocationComponentDelegate
import com.ellavio.blitzerde.shared.map.style.StyleUris
import com.ellavio.blitzerde.shared.map.style.timeofday.TimeOfDayProvider

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MapLibreCarMapFactory @Inject constructor(
    private val mapLibreInitializer: MapLibreInitializer,
    private val mapLibreLocationComponentDelegate: MapLibreLocationComponentDelegate,
    private val timeOfDayProvider: TimeOfDayProvider,
    private val styleUris: StyleUris,
) : CarMapFactory {
    override fun create(carContext: CarContext, serviceLifecycle: Lifecycle): CarMap {
        // This runs on every create call and before the map is built, because the map's
        // constructor already creates its renderer and view container.
        mapLibreInitializer.init()
        return MapLibreCarMap(
            carContext,
            serviceLifecycle,
            mapLibreLocationComponentDelegate,
            timeOfDayProvider,
            styleUris,
        )
    }
}
