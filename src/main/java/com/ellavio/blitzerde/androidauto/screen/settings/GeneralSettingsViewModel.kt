/*
 * Holds click handlers for settings actions. One clears the Mapbox map data cache and logs the
 * result passed to its callback. The other feeds a fixed location into the running service as if
 * it came from a location update.
 */
package com.ellavio.blitzerde.androidauto.screen.settings

import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import com.mapbox.maps.MapboxMap
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Timestamp

@Singleton
class GeneralSettingsViewModel @Inject constructor() {

    fun onClearMapCacheClicked() {
        MapboxMap.clearData {
            AppLogger.i { "Map cache cleared: $it" }
        }
    }

    fun onPublishDebugLocationClicked() {
        // If no instance exists or it holds null, nothing is published. The location has zero
        // speed, 10 m accuracy and the current time in milliseconds.
        BlitzerdeService.instance?.get()?.onLocationUpdated(
            Location(
                timestamp = Timestamp.now().toDuration().inWholeMilliseconds,
                latLng = LatLng(53.552766440680756, 9.996073779915838),
                speed = Speed.fromMs(0.0),
                horizontalAccuracy = Length.fromMeters(10.0),
            )
        )
    }

}
