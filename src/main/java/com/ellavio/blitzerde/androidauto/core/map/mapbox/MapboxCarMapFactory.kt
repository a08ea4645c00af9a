package com.ellavio.blitzerde.androidauto.core.map.mapbox

import androidx.car.app.CarContext
import androidx.lifecycle.Lifecycle
import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.CarMapFactory
import com.ellavio.blitzerde.androidauto.core.map.camera.AndroidAutoCameraController
import com.ellavio.blitzerde.androidauto.core.map.mapbox.location.MapboxLocationComponentDelegate
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.style.StyleUris
import com.ellavio.blitzerde.shared.map.style.timeofday.TimeOfDayProvider
import com.mapbox.common.HttpServiceFactory
import com.mapbox.common.HttpServiceInterceptorInterface
import com.mapbox.common.MapboxOptions
import com.mapbox.common.TileStore
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapInitOptions
import com.mapbox.maps.MapOptions
import com.mapbox.maps.TileStoreUsageMode
import com.mapbox.maps.ContextMode
import com.mapbox.maps.mapsOptions

/**
 * Factory for creating [MapboxCarMap] instances for the Android Auto screen.
 *
 * This factory is responsible for setting up the [MapInitOptions], including the
 * access token, style, and initial camera position. It picks the dark or light style
 * depending on the car's dark mode and starts from the current camera of the
 * [AndroidAutoCameraController] when one is available.
 */
class MapboxCarMapFactory(
    private val locationProvider: LocationProvider,
    internal val styleUris: StyleUris,
    private val timeOfDayProvider: TimeOfDayProvider,
    private val httpServiceInterceptorInterface: HttpServiceInterceptorInterface? = null,
    private val mapboxLocationComponentDelegate: MapboxLocationComponentDelegate,
    private val androidAutoCameraController: AndroidAutoCameraController,
    private val mapboxAccessToken: String,
) : CarMapFactory {

    init {
        AppLogger.d { "MapboxCarMapFactory created" }
    }

    /**
     * Used only when the camera controller has no update. The center comes from the last known
     * location, or else from the fixed fallback point. The bearing is taken from that same
     * location's heading.
     */
    private fun getDefaultCameraOptions() =
        CameraOptions
            .Builder()
            .zoom(15.0)
            .pitch(0.0)
            .center(
                locationProvider.lastKnownLocation?.latLng?.toPoint() ?: run {
                    // Fallback position when no location is known yet.
                    Point.fromLngLat(9.8820, 50.6354)
                },
            )
            .bearing(locationProvider.lastKnownLocation?.heading)
            .build()

    /**
     * The access token and tile store are written to process-wide MapboxOptions. Each call
     * therefore replaces these settings for every map in the process. They are set before
     * MapboxCarMap is built, so the map sees them.
     */
    override fun create(carContext: CarContext, serviceLifecycle: Lifecycle): CarMap {
        // Set the Mapbox access token
        MapboxOptions.accessToken = mapboxAccessToken

        // Configure the tile store used by the map
        MapboxOptions.mapsOptions.apply {
            tileStore = TileStore.create("")

            // The usage mode is set on the same mapsOptions instance that the apply block
            // receives.
            MapboxOptions.mapsOptions.tileStoreUsageMode =
                TileStoreUsageMode.READ_AND_UPDATE
        }

        // Installed globally and only when one is given. A null leaves any interceptor installed
        // earlier in place.
        httpServiceInterceptorInterface?.also {
            HttpServiceFactory.setHttpServiceInterceptor(it)
        }

        // Start from the controller's current camera, else from the default camera
        val cameraOptions = androidAutoCameraController.cameraUpdate?.toCameraOptions()
            ?: getDefaultCameraOptions()

        // The camera options are computed once per create call and captured by the lambda. Every
        // invocation of the provider reuses that camera.
        val mapOptionsProvider =
            MapOptionsProvider {
                // Dark mode is read each time the provider is invoked, not when create runs. A
                // later call can therefore pick the other style.
                val style =
                    if (carContext.isDarkMode) {
                        styleUris.dark
                    } else {
                        styleUris.light
                    }

                MapInitOptions(
                    context = carContext,
                    mapOptions =
                        MapOptions
                            .Builder()
                            .contextMode(ContextMode.SHARED)
                            .build(),
                    cameraOptions = cameraOptions,
                    styleUri = style,
                )
            }
        return MapboxCarMap(
            carContext = carContext,
            mapOptionsProvider = mapOptionsProvider,
            mapboxLocationComponentDelegate = mapboxLocationComponentDelegate,
            timeOfDayProvider = timeOfDayProvider,
            styleUris = styleUris,
        )
    }
}
