/*
 * Implements the shared behaviour of a car map. It tracks the surface size and the visible area,
 * derives edge insets from them, chooses a light or dark style URL and relays scroll, fling and
 * scale gestures to listener sets. It also eases the camera for zoom and align-north actions.
 * Subclasses supply updateMapStyle, which runs when the configuration or style URIs change and on
 * every time-of-day emission. That emission is collected from onResume on a main-thread scope
 * until onPause. onDestroy cancels the scope for good and then notifies the destroyed listeners.
 */
package com.ellavio.blitzerde.androidauto.core.map

import android.content.res.Configuration
import android.graphics.Rect

import androidx.car.app.CarContext
import androidx.car.app.SurfaceContainer

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.shared.toGMDuration
import com.ellavio.blitzerde.shared.toGMLatLng
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.style.StyleUris
import com.ellavio.blitzerde.shared.map.style.darkStyle
import com.ellavio.blitzerde.shared.map.style.lightStyle
import com.ellavio.blitzerde.shared.map.style.timeofday.TimeOfDay
import com.ellavio.blitzerde.shared.map.style.timeofday.TimeOfDayProvider
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.isDarkMode
import com.ellavio.blitzerde.shared.utils.launchAndCollect

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren

import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate

abstract class BaseCarMap(
    final override val carContext: CarContext,
    private val timeOfDayProvider: TimeOfDayProvider,
    private var styleUris: StyleUris,
) : CarMap {
    /**
     * Collection is tied to the lifecycle: onPause cancels only the child jobs, so onResume can
     * launch again, while onDestroy cancels the scope itself.
     */
    private val scope: CoroutineScope = MainScope()

    /**
     * Called from three places: each time-of-day emission while resumed, updateConfiguration and
     * updateStyleUris.
     */
    internal abstract fun updateMapStyle()

    /**
     * Stays an empty Rect until onSurfaceAvailable sets it to the surface size with its origin at
     * 0,0.
     */
    override var displayArea: Rect = Rect()
        protected set

    override var visibleArea: Rect = Rect()
        /**
         * The new rect is stored before the listeners are notified, because edgeInsets reads
         * visibleArea and must reflect the new value.
         */
        protected set(value) {
            field = value
            onVisibleAreaChangedListeners.forEach { onVisibleAreaChangedListener ->
                onVisibleAreaChangedListener.onVisibleAreaChanged(visibleArea, edgeInsets)
            }
        }

    override fun onVisibleAreaChanged(visibleArea: Rect) {
        super.onVisibleAreaChanged(visibleArea)
        this.visibleArea = visibleArea
    }

    /**
     * Each inset is the distance from a display edge to the visible rect. For example, a display
     * of 800x480 with visible Rect(100, 20, 780, 460) gives top 20, left 100, bottom 20 and right
     * 20. Before a surface exists, displayArea is empty, so bottom and right come out negative.
     */
    override val edgeInsets: EdgeInsets
        get() {
            return EdgeInsets(
                top = visibleArea.top,
                left = visibleArea.left,
                bottom = displayArea.height() - visibleArea.bottom,
                right = displayArea.width() - visibleArea.right,
            )
        }

    /**
     * True on an exact match with the configured dark style, or when the URL contains "dark". A
     * null activeStyleUrl gives false.
     */
    override val darkStyleEnabled: Boolean
        get() {
            return activeStyleUrl == styleUris.darkStyle || activeStyleUrl?.contains(
                DARK_STYLE_NAME) == true
        }

    override fun onSurfaceAvailable(surfaceContainer: SurfaceContainer) {
        AppLogger.d { "onSurfaceAvailable" }
        super.onSurfaceAvailable(surfaceContainer)
        displayArea = Rect(0, 0, surfaceContainer.width, surfaceContainer.height)
    }

    override fun onSurfaceDestroyed(surfaceContainer: SurfaceContainer) {
        AppLogger.d { "onSurfaceDestroyed" }
        super.onSurfaceDestroyed(surfaceContainer)
        // When no location component delegate is present, the safe call skips disable.
        locationComponentDelegate?.disable()
    }

    override fun onResume() {
        // The emitted value is ignored. styleUrl reads timeOfDayProvider.timeOfDay directly when
        // the subclass rebuilds the style.
        scope.launchAndCollect(timeOfDayProvider.state) {
            updateMapStyle()
        }
    }

    override fun onPause() {
        scope.coroutineContext.cancelChildren()
    }

    override fun onDestroy() {
        scope.cancel("BaseCarMap destroyed")
        onCarMapDestroyedListener.forEach { it.onCarMapDestroyed() }
    }

    override fun updateConfiguration(configuration: Configuration) {
        // The configuration is assigned before updateMapStyle so that the SYSTEM selection in
        // styleUrl sees the new dark-mode flag.
        this.configuration = configuration
        updateMapStyle()
    }

    override fun updateStyleUris(styleUris: StyleUris) {
        // The URIs are replaced first, because styleUrl picks its light or dark entry from this
        // field.
        this.styleUris = styleUris
        updateMapStyle()
    }

    override fun onFling(velocityX: Float, velocityY: Float) {
        super.onFling(velocityX, velocityY)
        onMapFlingListeners.forEach { it.onFling() }
    }

    override fun onScroll(distanceX: Float, distanceY: Float) {
        super.onScroll(distanceX, distanceY)
        onMapScrollListeners.forEach { it.onScroll() }
    }

    override fun onScale(focusX: Float, focusY: Float, scaleFactor: Float) {
        super.onScale(focusX, focusY, scaleFactor)
        onMapScaleListeners.forEach { it.onScale() }
    }

    override fun getPixelPerMeter(latLng: LatLng): Float? {
        // Inverts meters per pixel: 0.5 m per pixel gives 2 px per meter. A null result propagates
        // as null, and a zero value gives Infinity through float division.
        return getMetersPerPixel(latLng)?.inMeters?.toFloat()?.let { 1 / it }
    }

    override fun zoomIn() {
        // Without a camera position, nothing happens. Otherwise the zoom rises by 0.5 over 500 ms
        // while the center and bearing stay the same.
        with(cameraPosition ?: return) {
            easeCameraTo(
                CameraUpdate(
                    latLng = latLng.toGMLatLng(),
                    zoom = (zoom + ZOOM_STEP),
                    bearing = bearing,
                    duration = ZOOM_DURATION_MS.milliseconds.toGMDuration(),
                )
            )
        }
    }

    override fun zoomOut() {
        // Mirrors zoomIn with the step subtracted. For example, zoom 14.0 eases to 13.5.
        with(cameraPosition ?: return) {
            easeCameraTo(
                CameraUpdate(
                    latLng = latLng.toGMLatLng(),
                    zoom = (zoom - ZOOM_STEP),
                    bearing = bearing,
                    duration = ZOOM_DURATION_MS.milliseconds.toGMDuration(),
                )
            )
        }
    }

    override fun alignNorth() {
        // Resets the bearing to 0 and zooms in one step only when the bearing is positive. For
        // example, bearing 45 at zoom 14 eases to bearing 0 at zoom 14.5, while bearing 0 or a
        // negative bearing keeps the zoom unchanged.
        with(cameraPosition ?: return) {
            easeCameraTo(
                CameraUpdate(
                    latLng = latLng.toGMLatLng(),
                    zoom = (zoom + when (bearing > 0) {
                        true -> ZOOM_STEP
                        false -> 0f
                    }),
                    bearing = 0.0,
                    duration = ZOOM_DURATION_MS.milliseconds.toGMDuration(),
                )
            )
        }
    }

    override fun addOnMapScaleListener(onMapScaleListener: OnMapScaleListener) {
        onMapScaleListeners.add(onMapScaleListener)
    }

    override fun removeOnMapScaleListener(onMapScaleListener: OnMapScaleListener) {
        onMapScaleListeners.remove(onMapScaleListener)
    }

    override fun addOnMapFlingListener(onMapFlingListener: OnMapFlingListener) {
        onMapFlingListeners.add(onMapFlingListener)
    }

    override fun removeOnMapFlingListener(onMapFlingListener: OnMapFlingListener) {
        onMapFlingListeners.remove(onMapFlingListener)
    }

    override fun addOnMapScrollListener(onMapScrollListener: OnMapScrollListener) {
        onMapScrollListeners.add(onMapScrollListener)
    }

    override fun removeOnMapScrollListener(onMapScrollListener: OnMapScrollListener) {
        onMapScrollListeners.remove(onMapScrollListener)
    }

    override fun addOnVisibleAreaChangedListener(onVisibleAreaChangedListener: OnVisibleAreaChangedListener) {
        onVisibleAreaChangedListeners.add(onVisibleAreaChangedListener)
    }

    override fun removeOnVisibleAreaChangedListener(onVisibleAreaChangedListener: OnVisibleAreaChangedListener) {
        onVisibleAreaChangedListeners.remove(onVisibleAreaChangedListener)
    }

    override fun addOnMapReadyListener(mapReadyListener: OnCarMapReadyListener) {
        onCarMapReadyListeners.add(mapReadyListener)
    }

    override fun removeOnMapReadyListener(mapReadyListener: OnCarMapReadyListener) {
        onCarMapReadyListeners.remove(mapReadyListener)
    }

    override fun addOnMapDestroyedListener(onCarMapDestroyedListener: OnCarMapDestroyedListener) {
        this.onCarMapDestroyedListener.add(onCarMapDestroyedListener)
    }

    override fun removeOnMapDestroyedListener(onCarMapDestroyedListener: OnCarMapDestroyedListener) {
        this.onCarMapDestroyedListener.remove(onCarMapDestroyedListener)
    }

    override fun addOnMapLoadingErrorListener(onCarMapLoadingErrorListener: OnCarMapLoadingErrorListener) {
        onOnCarMapLoadingErrorListeners.add(onCarMapLoadingErrorListener)
    }

    override fun removeOnMapLoadingErrorListener(onCarMapLoadingErrorListener: OnCarMapLoadingErrorListener) {
        onOnCarMapLoadingErrorListeners.remove(onCarMapLoadingErrorListener)
    }

    /**
     * The night-mode preference is read again on every access, so a changed setting applies the
     * next time a subclass asks for the URL.
     */
    protected val styleUrl
        get() = when (
            // Falls back to the first selection when the stored value matches none
            PreferenceDelegate.getInt(R.string.key_settings_view_night_mode_selection).let { nightModeSelectionValue ->
                MapStyleSelection.values().find {
                    it.value == nightModeSelectionValue
                } ?: MapStyleSelection.values().first()
            }
        ) {
            MapStyleSelection.LIGHT -> styleUris.lightStyle
            MapStyleSelection.DARK -> styleUris.darkStyle
            MapStyleSelection.DAY_TIME -> {
                // Only NIGHTTIME selects the dark style; every other time-of-day value falls
                // through to the light style.
                if (timeOfDayProvider.timeOfDay == TimeOfDay.NIGHTTIME) {
                    styleUris.darkStyle
                } else {
                    styleUris.lightStyle
                }
            }
            MapStyleSelection.SYSTEM -> {
                // Uses the configuration field, which updateConfiguration keeps current.
                if (configuration.isDarkMode()) {
                    styleUris.darkStyle
                } else {
                    styleUris.lightStyle
                }
            }
        }

    /**
     * Each listener type has its own set, so registering the same listener twice stores it once,
     * and removal drops it entirely. Notification order follows insertion order.
     */
    protected val onMapFlingListeners = mutableSetOf<OnMapFlingListener>()
    protected val onMapScaleListeners = mutableSetOf<OnMapScaleListener>()
    protected val onMapScrollListeners = mutableSetOf<OnMapScrollListener>()
    protected val onVisibleAreaChangedListeners = mutableSetOf<OnVisibleAreaChangedListener>()
    protected val onCarMapReadyListeners = mutableSetOf<OnCarMapReadyListener>()
    protected val onCarMapDestroyedListener = mutableSetOf<OnCarMapDestroyedListener>()
    protected val onOnCarMapLoadingErrorListeners = mutableSetOf<OnCarMapLoadingErrorListener>()

    protected companion object {
        const val DEFAULT_CAMERA_UPDATE_DURATION_MS = 2_000L
        const val ZOOM_DURATION_MS = 500L
        const val ZOOM_STEP = 0.5f
        const val DARK_STYLE_NAME = "dark"
    }

    /**
     * Starts with the car context's configuration at construction. styleUrl reads it lazily, so
     * its position after the other members does not matter.
     */
    protected var configuration: Configuration = carContext.resources.configuration
}
