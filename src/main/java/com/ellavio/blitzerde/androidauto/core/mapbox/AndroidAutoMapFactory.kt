/*
 * Builds AndroidAutoMap instances for a car session, first setting the process-wide Mapbox access
 * token, tile store and optional HTTP interceptor. The returned map gets a MapOptionsProvider
 * whose init options are computed on each read, so each new surface starts from the current dark
 * mode and latest camera. The initial camera prefers the controller's last camera options, then
 * the last known location, then a fixed fallback view. Finally, the map registers itself as the
 * car AppManager's surface callback, which is how the host hands it surfaces.
 */
package com.ellavio.blitzerde.androidauto.core.mapbox

import androidx.car.app.AppManager
import androidx.car.app.CarContext

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.camera.AndroidAutoCameraController
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.style.StyleUris
import com.mapbox.common.HttpServiceFactory
import com.mapbox.common.HttpServiceInterceptorInterface
import com.mapbox.common.MapboxOptions
import com.mapbox.common.TileStore
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.ContextMode
import com.mapbox.maps.MapInitOptions
import com.mapbox.maps.MapOptions
import com.mapbox.maps.TileStoreUsageMode
import com.mapbox.maps.mapsOptions

class AndroidAutoMapFactory(
    private val locationProvider: LocationProvider,

    // The style uris that should be used
    private val styleUris: StyleUris,

    private val httpServiceInterceptorInterface: HttpServiceInterceptorInterface? = null,

    private val androidAutoCameraController: AndroidAutoCameraController,

    ) {

    /**
     * The fallback [CameraOptions] used when neither cached [CameraOptions] nor a last known location are available
     */
    private val defaultCameraOption: CameraOptions =
        CameraOptions.Builder()
            .zoom(4.5)
            .center(Point.fromLngLat(9.882, 50.6354))
            .build()

    init {
        AppLogger.d { "AndroidAutoMapFactory created" }
    }

    /**
     * Recomputed on every read: with a last known location it centres there at zoom 15 and faces
     * the location's heading, otherwise it returns the zoom 4.5 fallback; Point takes longitude
     * before latitude.
     */
    private val defaultCameraOptions: CameraOptions
        get() {
            return locationProvider.lastKnownLocation?.let { lastKnownLocation ->
                CameraOptions.Builder()
                    .zoom(15.0)
                    .center(Point.fromLngLat(lastKnownLocation.latLng.longitude, lastKnownLocation.latLng.latitude))
                    .bearing(lastKnownLocation.heading)
                    .build()
            } ?: defaultCameraOption
        }

    fun create(carContext: CarContext): AndroidAutoMap {
        // These Mapbox settings are global, so each create call overwrites them for every map in
        // the process.
        MapboxOptions.accessToken = carContext.getString(R.string.mapbox_access_token)
        MapboxOptions.mapsOptions.apply {
            tileStore = TileStore.create("")
            tileStoreUsageMode = TileStoreUsageMode.READ_AND_UPDATE
        }
        // Without an interceptor, any interceptor set earlier stays in place.
        httpServiceInterceptorInterface?.let { HttpServiceFactory.setHttpServiceInterceptor(it) }

        return AndroidAutoMap(
            carContext = carContext,
            mapOptionsProvider = object : MapOptionsProvider {
                override val mapInitOptions: MapInitOptions
                    get() {
                        // Only the car's dark mode picks this initial style; AndroidAutoMap
                        // applies the night mode preference right afterwards by loading its
                        // resolved style.
                        val styleUri = if (carContext.isDarkMode) styleUris.dark else styleUris.light
                        // A previously stored camera wins over the location-based defaults, so a
                        // recreated surface resumes the last view.
                        val cameraOptions = androidAutoCameraController.lastCameraOptions ?: defaultCameraOptions

                        val mapOptions = MapOptions.Builder()
                            .contextMode(ContextMode.SHARED)
                            .build()

                        return MapInitOptions(
                            context = carContext,
                            styleUri = styleUri,
                            mapOptions = mapOptions,
                            cameraOptions = cameraOptions,
                        )
                    }
            },
            styleUris = styleUris,
        ).apply {
            // If the AppManager cannot be obtained, the error is reported and the map is returned
            // unregistered, so it never receives a surface or draws.
            val appManager = try {
                carContext.getCarService(AppManager::class.java)
            } catch (e: Exception) {
                AppAnalytics.postError(e)
                null
            }
            appManager?.setSurfaceCallback(this)
        }
    }

}
