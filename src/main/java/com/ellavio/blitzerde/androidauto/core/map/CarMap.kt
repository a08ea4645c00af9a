/*
 * Defines the contract for a map drawn on a car screen. It extends SurfaceCallback, so the same
 * object receives the host's surface events. It exposes read-only style, camera, layer and area
 * state, and offers camera moves, layer visibility, coordinate conversion and rendered-feature
 * queries. Observers register through paired add and remove methods for visible-area, gesture,
 * loading-error, ready and destroyed events. onResume, onPause and onDestroy pass lifecycle steps
 * on to the implementation.
 */
package com.ellavio.blitzerde.androidauto.core.map

import android.content.res.Configuration
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import androidx.car.app.CarContext
import androidx.car.app.SurfaceCallback
import com.ellavio.blitzerde.androidauto.core.map.data.CarMapDataDelegate
import com.ellavio.blitzerde.shared.map.location.LocationComponentDelegate
import com.ellavio.blitzerde.shared.map.style.StyleUris
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate
import org.maplibre.geojson.Feature

interface CarMap : SurfaceCallback {
    val carContext: CarContext
    val mapDataDelegate: CarMapDataDelegate
    val activeStyleUrl: String?
    val darkStyleEnabled: Boolean
    val locationComponentDelegate: LocationComponentDelegate
    val cameraPosition: CameraPosition?
    val edgeInsets: EdgeInsets
    val layers: List<String>
    val visibleArea: Rect
    val displayArea: Rect

    fun updateConfiguration(configuration: Configuration)

    fun updateStyleUris(styleUris: StyleUris)

    fun zoomIn()

    fun zoomOut()

    fun alignNorth()

    fun setCameraTo(cameraUpdate: CameraUpdate)

    fun easeCameraTo(cameraUpdate: CameraUpdate)

    fun flyCameraTo(cameraUpdate: CameraUpdate)

    fun showLayer(layerId: String)

    fun hideLayer(layerId: String)

    fun removeLayer(layerId: String)

    /**
     * The result is nullable, so callers must handle getting no screen point back.
     */
    fun getScreenPointForLatLng(latLng: LatLng): PointF?

    /**
     * Nullable, so callers must handle the case where no scale is returned, e.g. before the map is
     * ready.
     */
    fun getPixelPerMeter(latLng: LatLng): Float?

    fun getMetersPerPixel(latLng: LatLng): Length?

    suspend fun queryRenderFeatures(screenArea: RectF, layerIds: List<String>): List<Feature>

    fun addOnVisibleAreaChangedListener(onVisibleAreaChangedListener: OnVisibleAreaChangedListener)
    fun removeOnVisibleAreaChangedListener(onVisibleAreaChangedListener: OnVisibleAreaChangedListener)

    fun addOnMapFlingListener(onMapFlingListener: OnMapFlingListener)
    fun removeOnMapFlingListener(onMapFlingListener: OnMapFlingListener)

    fun addOnMapScaleListener(onMapScaleListener: OnMapScaleListener)
    fun removeOnMapScaleListener(onMapScaleListener: OnMapScaleListener)

    fun addOnMapScrollListener(onMapScrollListener: OnMapScrollListener)
    fun removeOnMapScrollListener(onMapScrollListener: OnMapScrollListener)

    fun addOnMapLoadingErrorListener(onCarMapLoadingErrorListener: OnCarMapLoadingErrorListener)
    fun removeOnMapLoadingErrorListener(onCarMapLoadingErrorListener: OnCarMapLoadingErrorListener)

    fun addOnMapReadyListener(mapReadyListener: OnCarMapReadyListener)
    fun removeOnMapReadyListener(mapReadyListener: OnCarMapReadyListener)

    fun addOnMapDestroyedListener(onCarMapDestroyedListener: OnCarMapDestroyedListener)
    fun removeOnMapDestroyedListener(onCarMapDestroyedListener: OnCarMapDestroyedListener)

    /**
     * MapWidget equality uses only its id. Any equality-based lookup therefore treats two widgets
     * with the same id as the same widget, whatever their bitmap or position.
     */
    fun addWidget(mapWidget: MapWidget)
    fun removeWidget(mapWidget: MapWidget)

    fun onResume()
    fun onPause()
    fun onDestroy()
}
