/*
 * Feeds app-supplied locations into the Mapbox location component by acting as its
 * LocationProvider, so the puck follows positions pushed through updateLocation. init must run
 * first: it stores the plugin, registers this object as provider, turns on bearing, places the
 * puck above the warning-lines layer when it exists, and sets the default icon. Before init,
 * enable, disable and setIconImage do nothing because the plugin is null. The last location is
 * cached so that a consumer registering later receives it at once.
 */
package com.ellavio.blitzerde.androidauto.core.map.mapbox.location

import androidx.annotation.DrawableRes
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.shared.map.location.LocationComponentDelegate
import com.mapbox.geojson.Point
import com.mapbox.maps.ImageHolder
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.layers.getLayerAs
import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin
import com.mapbox.maps.plugin.locationcomponent.LocationConsumer
import com.mapbox.maps.plugin.locationcomponent.LocationProvider

import javax.inject.Inject
import javax.inject.Singleton

import net.ixdavel.blitzerde.model.Location

@Singleton
class MapboxLocationComponentDelegate @Inject constructor() : LocationComponentDelegate,
    LocationProvider {
    /**
     * Null until init, and every use is null-safe, so calls made before init are silently ignored.
     */
    private var locationComponentPlugin: LocationComponentPlugin? = null
    /**
     * Only one consumer is held; a new registration replaces the previous one.
     */
    private var locationConsumer: LocationConsumer? = null
    /**
     * Last value given to updateLocation, replayed to a consumer that registers afterwards.
     */
    private var location: Location? = null
    private val layerAboveId = "warnings-in-skd_alert-lines"

    fun init(
        mapboxMap: MapboxMap,
        locationComponentPlugin: LocationComponentPlugin
    ) {
        this@MapboxLocationComponentDelegate.locationComponentPlugin =
            locationComponentPlugin

        this.locationComponentPlugin?.apply {
            setLocationProvider(this@MapboxLocationComponentDelegate)
        }
        this.locationComponentPlugin?.puckBearingEnabled = true

        // Draw the puck above the warning lines only if that layer exists
        val layerAbove = mapboxMap.getLayer(layerAboveId)
        layerAbove?.let { this.locationComponentPlugin?.layerAbove = layerAboveId }

        // If this layer is found as a SymbolLayer, overlap and ignore-placement keep symbol
        // collision from hiding the indicator near other icons.
        mapboxMap.style?.getLayerAs<SymbolLayer>("mapbox-location-indicator-layer")
            ?.apply {
                iconAllowOverlap(true)
                iconIgnorePlacement(true)
            }
        // Default puck image; a later setIconImage call replaces it.
        setIconImage(R.drawable.ic_location_free_drive)
    }

    override fun enable() {
        locationComponentPlugin?.enabled = true
    }

    override fun disable() {
        locationComponentPlugin?.enabled = false
    }

    override fun setIconImage(@DrawableRes iconResource: Int) {
        // Each call builds a new 2D puck holding only a top image, so any other puck images set
        // earlier are dropped.
        val image = ImageHolder.from(iconResource)
        locationComponentPlugin?.locationPuck =
            LocationPuck2D(
                topImage = image
            )
    }

    /**
     * Without a consumer the location is only stored. Mapbox points take longitude first, so a
     * latLng of (52.5, 13.4) becomes Point(13.4, 52.5).
     */
    override fun updateLocation(location: Location) {
        this.location = location
        locationConsumer?.let { consumer ->
            consumer.onLocationUpdated(
                *arrayOf(
                    Point.fromLngLat(
                        location.latLng.longitude,
                        location.latLng.latitude
                    )
                )
            )
            // Bearing is sent only when heading is non-null; otherwise the consumer gets no
            // bearing update.
            location.heading?.let {
                consumer.onBearingUpdated(
                    *doubleArrayOf(it)
                )
            }
        }
    }

    override fun registerLocationConsumer(locationConsumer: LocationConsumer) {
        this.locationConsumer = locationConsumer
        // Replays the cached location so the new consumer does not wait for the next update.
        location?.let { updateLocation(it) }
    }

    override fun unRegisterLocationConsumer(locationConsumer: LocationConsumer) {
        // Clears the consumer whichever one is passed; later updates are only cached.
        this.locationConsumer = null
    }
}
