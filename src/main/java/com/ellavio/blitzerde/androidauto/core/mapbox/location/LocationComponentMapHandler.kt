/*
 * Shows the device position on the Mapbox map by acting as the map's location provider and
 * forwarding locations from the injected LocationProvider to the consumer that the location
 * component registers. When the map is ready, it subscribes to location updates and, after a
 * delay, enables the location component with itself as provider. It then adjusts the indicator
 * layer and sets the puck icon. Icon changes from LocationIconResProvider replace the puck only
 * while the map is ready, and onMapDestroyed undoes the subscription, the pending enable and the
 * consumer.
 */
package com.ellavio.blitzerde.androidauto.core.mapbox.location

import com.ellavio.blitzerde.androidauto.core.mapbox.MapSurfaceDelegate
import com.ellavio.blitzerde.androidauto.core.mapbox.layer.MapboxMapHandler
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.mapbox.geojson.Point
import com.mapbox.maps.ImageHolder
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.getLayerAs
import com.mapbox.maps.extension.style.layers.properties.generated.IconRotationAlignment
import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.locationcomponent.LocationConsumer
import com.mapbox.maps.plugin.locationcomponent.LocationProvider as MapboxLocationProvider
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location

@Singleton
class LocationComponentMapHandler(
    private val locationProvider: LocationProvider,
    private val locationIconResProvider: LocationIconResProvider,
    private val scope: CoroutineScope,
) :
    MapboxMapHandler(), LocationUpdateListener, LocationIconResProvider.OnLocationIconResChangedListener,
    MapboxLocationProvider {

    /**
     * The injected constructor takes the provider qualified "PredictedLocationProvider" and
     * supplies a MainScope, so the enable job runs on the main thread.
     */
    @Inject
    constructor(@Named("PredictedLocationProvider") locationProvider: LocationProvider, locationIconResProvider: LocationIconResProvider) : this(
        locationProvider,
        locationIconResProvider,
        MainScope()
    )

    /**
     * Set through registerLocationConsumer and cleared on unregister or map destroy; while it is
     * null, location updates are dropped.
     */
    private var locationConsumer: LocationConsumer? = null

    /**
     * Kept so that a repeated onMapReady, or onMapDestroyed, can cancel a delayed enable that has
     * not run yet.
     */
    private var enableJob: Job? = null

    init {
        // Registered once at construction, so icon changes can arrive before any map exists;
        // onLocationIconResChanged filters those out.
        locationIconResProvider.addOnLocationIconResChangedListener(this)
    }

    override fun onMapReady(mapSurfaceDelegate: MapSurfaceDelegate) {
        super.onMapReady(mapSurfaceDelegate)
        locationProvider.addLocationUpdateListener(this)
        // Cancelling first means two onMapReady calls within the delay enable the component only
        // once, for the latest surface.
        enableJob?.cancel()
        enableJob = scope.launch {
            delay(INIT_DELAY_MILLIS)
            enableLocationComponent(mapSurfaceDelegate)
        }
    }

    private fun enableLocationComponent(mapSurfaceDelegate: MapSurfaceDelegate) {
        // Without a location component plugin, no provider is set and no consumer registers, so
        // received locations go nowhere.
        mapSurfaceDelegate.locationComponentPlugin?.let { locationComponentPlugin ->
            locationComponentPlugin.setLocationProvider(this)
            locationComponentPlugin.layerBelow = "warnings-in-skd_icons"
            locationComponentPlugin.puckBearingEnabled = true
            locationComponentPlugin.enabled = true
        }
        mapSurfaceDelegate.mapboxMap?.style?.run {
            // Lets the puck icon overlap other symbols and rotate with the map rather than with
            // the viewport.
            getLayerAs<SymbolLayer>("mapbox-location-indicator-layer")?.apply {
                iconAllowOverlap(true)
                iconIgnorePlacement(true)
                iconRotationAlignment(IconRotationAlignment.MAP)
            }
        }
        // Applies the current icon here because onLocationIconResChanged skips changes made before
        // the map was ready.
        updateLocationIcon()
    }

    override fun onMapDestroyed() {
        locationProvider.removeLocationUpdateListener(this)
        enableJob?.cancel()
        enableJob = null
        // The consumer is also cleared here, so nothing is forwarded to a component that belongs
        // to a destroyed map.
        mapSurfaceDelegate?.locationComponentPlugin?.enabled = false
        locationConsumer = null
        super.onMapDestroyed()
    }

    override fun onLocationUpdated(location: Location) {
        updateLocation(location)
    }

    private fun updateLocation(location: Location) {
        // Point takes longitude first, so latitude 52.5 with longitude 13.4 becomes
        // fromLngLat(13.4, 52.5).
        this.locationConsumer?.onLocationUpdated(Point.fromLngLat(location.latLng.longitude, location.latLng.latitude))
        // A bearing update is sent only when the location carries a heading.
        location.heading?.let { heading ->
            this.locationConsumer?.onBearingUpdated(heading)
        }
    }

    override fun onLocationIconResChanged(iconRes: Int) {
        if (mapReady) {
            updateLocationIcon(iconRes)
        }
    }

    /**
     * By default this reads the provider's current icon; onLocationIconResChanged passes the
     * changed value directly.
     */
    private fun updateLocationIcon(iconResource: Int = locationIconResProvider.iconResource) {
        val locationPuck = createLocationPuck(iconResource)
        mapSurfaceDelegate?.locationComponentPlugin?.locationPuck = locationPuck
    }

    private fun createLocationPuck(iconResource: Int): LocationPuck2D {
        return LocationPuck2D(
            topImage = ImageHolder.from(iconResource)
        )
    }

    override fun registerLocationConsumer(locationConsumer: LocationConsumer) {
        this.locationConsumer = locationConsumer
        // Initial location update
        this.locationProvider.lastKnownLocation?.let {
            // Pushing the last known location lets the puck appear at once rather than waiting for
            // the next provider update.
            updateLocation(it)
        }
    }

    override fun unRegisterLocationConsumer(locationConsumer: LocationConsumer) {
        // The consumer is cleared whichever consumer is passed in.
        this.locationConsumer = null
    }

    private companion object {
        const val INIT_DELAY_MILLIS: Long = 2_000
    }
}
