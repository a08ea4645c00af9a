/*
 * Keeps the map screen's single UiState flow current and connects it to the MapLibre map. The
 * state holds theme and style, map rotation, the pending camera update and a view mode: Default,
 * Panning or RoutePreview. Its inputs are a one-second poll, audio state changes, navigation and
 * style callbacks, tracking camera updates and screen events. The map is connected in two steps:
 * onMapReady wires up the road data provider, the camera listener and the FPS limit, and
 * onStyleLoaded resolves the MapLibreMap and attaches the data handlers. A route preview starts a
 * cancellable route request whose result is formatted, drawn and framed by the camera once padding
 * and map exist. Leaving the preview mode cancels that request and clears the preview layers.
 */
package com.ellavio.blitzerde.screens.content.map

import android.graphics.PointF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider
import com.ellavio.blitzerde.map.MapFpsLimitObserver
import com.ellavio.blitzerde.map.data.CustomLocationMapDataHandler
import com.ellavio.blitzerde.map.data.DestinationMapDataHandler
import com.ellavio.blitzerde.map.data.RouteMapDataHandler
import com.ellavio.blitzerde.map.data.WarningMapDataHandler
import com.ellavio.blitzerde.map.data.delegate.MapLibreMapDataDelegate
import com.ellavio.blitzerde.map.getMapLibreMapBlocking
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.camera.CameraComponent
import com.ellavio.blitzerde.shared.map.style.LayerVisibilityHandler
import com.ellavio.blitzerde.shared.map.style.MapLibreStyleDelegate
import com.ellavio.blitzerde.shared.map.style.StyleChangedListener
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider
import com.ellavio.blitzerde.shared.map.style.findLayers
import com.ellavio.blitzerde.shared.toGMDuration
import com.ellavio.blitzerde.shared.toGMLength
import com.ellavio.blitzerde.shared.toDuration
import com.ellavio.blitzerde.shared.toLatLng
import com.ellavio.blitzerde.shared.toLength
import com.ellavio.blitzerde.shared.usecases.IsReportingAvailableUseCase
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.launchInLoop
import com.ellavio.blitzerde.views.navigation.preview.NavigationIntentRequests
import com.ellavio.blitzerde.views.navigation.preview.PreviewRouteProvider
import de.valsavik.infotainment.ui.map.InfotainmentMapLayer
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Named
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.routing.state.OnNavigationStateUpdatedListener
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate
import net.ixdavel.multiplatform.navigation.ui.camera.NavigationCameraHandler
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter
import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView

/**
 * Registers as style and navigation listener in init and as camera update listener in onMapReady;
 * onCleared removes all three registrations.
 */
class MapScreenViewModel @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val navigationSdk: NavigationSdk,
    private val styleUrlProvider: StyleUrlProvider,
    private val cameraComponent: CameraComponent,
    private val isReportingAvailableUseCase: IsReportingAvailableUseCase,
    private val locationMapDataHandler: CustomLocationMapDataHandler,
    private val mapLibreTileRoadDataProvider: MapLibreTileRoadDataProvider,
    private val warningMapHandler: WarningMapDataHandler,
    private val routeMapDataHandler: RouteMapDataHandler,
    @Named("PreviewRouteLayerHandler") private val previewRouteLayerHandler: RouteMapDataHandler,
    private val infotainmentMapLayer: InfotainmentMapLayer,
    private val destinationMapDataHandler: DestinationMapDataHandler,
    private val layerVisibilityHandler: LayerVisibilityHandler,
    private val audioStateRepository: AudioStateRepository,
    private val previewRouteProvider: PreviewRouteProvider,
    private val navigationIntentRequests: NavigationIntentRequests,
    private val distanceConverter: DistanceConverter,
    private val durationConverter: DurationConverter,
    // Emits the map's FPS limit; null leaves the map view unchanged.
    private val mapFpsLimitObserver: MapFpsLimitObserver,
) : ViewModel(),
    NavigationCameraHandler.CameraUpdateListener,
    StyleChangedListener,
    OnNavigationStateUpdatedListener {
    /**
     * An immutable snapshot of the screen. Every change is made with copy inside _state.update or
     * as a whole new value, never by mutating fields.
     */
    data class UiState(
        val lightThemeActive: Boolean = false,
        val styleUrl: String? = null,
        val mapRotation: Float = 0f,
        val viewMode: ViewMode,
        val cameraUpdate: CameraUpdate? = null,
    ) {
        /**
         * Only Default carries a speed, so in Panning and RoutePreview this is null even while the
         * SDK still reports one.
         */
        val speed: Speed? get() = (viewMode as? ViewMode.Default)?.speed

        /**
         * The map screen's current presentation mode. The cross-cutting concerns (theme,
         * style URL, rotation, camera update) live on [UiState] itself; everything that only
         * applies to a particular mode lives on the matching [ViewMode] subclass.
         */
        sealed interface ViewMode {
            /** Default map view with speed, reporting, navigation and search state. */
            data class Default(
                val reportingAvailable: Boolean = false,
                val speed: Speed? = null,
                val navigationActive: Boolean = false,
                val showSearch: Boolean = false,
                val searchQuery: String? = null,
            ) : ViewMode

            /**
             * The user moved the map in the default view mode; camera tracking stays off
             * until a back press returns to the default view mode.
             */
            data class Panning(val navigating: Boolean) : ViewMode

            /**
             * A destination was picked (search, navigation intent or long press) and its route
             * is previewed on the map before navigation starts.
             */
            data class RoutePreview(
                val destination: Routable,
                val loading: Boolean = true,
                val previewState: PreviewState = PreviewState.Loading,
                val searchQuery: String? = null,
            ) : ViewMode {
                /**
                 * A preview starts as Loading. It becomes Error when the route request throws or
                 * yields null, and Presenting when a route arrives.
                 */
                sealed interface PreviewState {
                    data object Loading : PreviewState
                    data object Error : PreviewState

                    /** Loaded preview route with its formatted duration and distance. */
                    data class Presenting(
                        val route: Route,
                        val duration: String,
                        val distance: String,
                        // Total travel time of the route in milliseconds.
                        val arrivalTime: Long,
                    ) : PreviewState {
                        /**
                         * Reads the label from the route's destination, which can differ from the
                         * Routable that was picked for the preview.
                         */
                        val label: String get() = route.destination.label
                    }
                }
            }
        }
    }

    /**
     * Built from the providers' values at construction time, so the first collector already sees
     * the theme, style URL, speed, navigation flag and camera update without waiting for a
     * callback.
     */
    private val _state =
        MutableStateFlow(
            UiState(
                lightThemeActive = styleUrlProvider.isLightThemeActive,
                styleUrl = styleUrlProvider.styleUrl.value,
                viewMode = createDefaultViewMode(),
                cameraUpdate = cameraComponent.getCameraUpdate(),
            ),
        )
    /**
     * A read-only view for the UI; all writes go through _state.
     */
    val state: StateFlow<UiState> = _state.asStateFlow()

    /**
     * No replay and no buffer: emit suspends until current collectors take the URL, and a URL
     * emitted while nothing collects is lost.
     */
    private val _warningUrlEvent = MutableSharedFlow<String>()
    val warningUrlEvent: SharedFlow<String> = _warningUrlEvent.asSharedFlow()

    /**
     * Weak references keep the view model from holding the map and view alive beyond the screen.
     * Every reader must handle get() returning null, and each one returns early in that case.
     */
    private var mapLibreMapRef = WeakReference<MapLibreMap?>(null)
    private var mapViewRef = WeakReference<MapView?>(null)

    init {
        // Runs on every state emission, including rotation and once-a-second refreshes. The
        // cameraTrackingActive check keeps tracking from being restarted on each of these.
        viewModelScope.launchAndCollect(state) {
            when (it.viewMode) {
                // Camera tracking is off while panning and active otherwise.
                is UiState.ViewMode.Panning -> cameraComponent.stopCameraTracking()
                else -> if (!cameraComponent.cameraTrackingActive) cameraComponent.startCameraTracking()
            }
            // The route preview is exclusive: any other viewMode tears down its markers.
            if (it.viewMode !is UiState.ViewMode.RoutePreview) {
                // Any emission outside RoutePreview clears the preview, so clearing has to be
                // repeatable. Switching to any other mode by any path is enough to remove the
                // preview marker and route.
                clearPreviewData()
            }
        }
        // The poll refreshes speed and navigationActive in Default mode once a second. The other
        // modes are unaffected.
        viewModelScope.launchInLoop(1.seconds) { updateState() }
        // The audio state value itself is ignored; only the fact that it changed triggers the same
        // refresh.
        viewModelScope.launchAndCollect(audioStateRepository.state) { updateState() }
        // Hands each pending navigation intent to onNavigationIntentRequested, which consumes it
        // right away.
        viewModelScope.launchAndCollect(navigationIntentRequests.pending) { onNavigationIntentRequested(it) }
        // Both listeners are registered for the whole life of the view model and removed in
        // onCleared.
        styleUrlProvider.addStyleChangedListener(this)
        navigationSdk.addOnNavigationStateUpdatedListener(this)

        // Apply the FPS limit to the map view whenever it changes.
        viewModelScope.launchAndCollect(mapFpsLimitObserver()) { fpsLimit ->
            fpsLimit ?: return@launchAndCollect
            // Before onMapReady the reference is empty and the value is skipped; onMapReady
            // applies the current value itself, so no limit is lost.
            mapViewRef.get()?.setMaximumFps(fpsLimit)
        }
    }

    /**
     * Releases the road data provider and unregisters all three listener roles so the SDKs stop
     * calling back into a cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        mapLibreTileRoadDataProvider.onMapDestroyed()
        cameraComponent.removeCameraUpdateListener(this)
        styleUrlProvider.removeStyleChangedListener(this)
        navigationSdk.removeOnNavigationStateUpdatedListener(this)
    }

    /**
     * The light theme flag is read from the provider at callback time, while the style URL comes
     * from the callback argument.
     */
    override fun onStyleChanged(style: String) = _state.update {
        it.copy(lightThemeActive = styleUrlProvider.isLightThemeActive, styleUrl = style)
    }

    /**
     * Must run before the limit in the collector can reach a view, since mapViewRef stays empty
     * until here. Tracking camera updates only arrive after this listener registration.
     */
    fun onMapReady(mapView: MapView) {
        mapLibreTileRoadDataProvider.onMapReady(mapView)
        cameraComponent.addCameraUpdateListener(this)
        // Kept so later FPS limit updates can reach the map view.
        mapViewRef = WeakReference(mapView)
        // Once on ready with the current value; subsequent updates come from the
        // mapFpsLimitObserver collect in init.
        mapFpsLimitObserver().value?.let { mapView.setMaximumFps(it) }
    }

    /**
     * The handlers attach on every style load because a new style replaces the layers they draw
     * into. The style delegate is set before updateVisibility so visibility applies to the new
     * map.
     */
    fun onStyleLoaded(mapView: MapView) {
        viewModelScope.launch {
            val map = mapView.getMapLibreMapBlocking()
            mapLibreMapRef = WeakReference(map)
            layerVisibilityHandler.styleDelegate = MapLibreStyleDelegate(map)
            layerVisibilityHandler.updateVisibility()
            val mapDataDelegate = MapLibreMapDataDelegate(map)
            locationMapDataHandler.onAttach(mapView.context, mapDataDelegate)
            warningMapHandler.onAttach(mapView.context, mapDataDelegate)
            routeMapDataHandler.onAttach(mapView.context, mapDataDelegate)
            previewRouteLayerHandler.onAttach(mapView.context, mapDataDelegate)
            destinationMapDataHandler.onAttach(mapView.context, mapDataDelegate)
            // Receives the raw MapLibreMap rather than the shared data delegate used by the other
            // handlers.
            infotainmentMapLayer.onAttach(map)
            // Re-render the current viewMode's map data into the freshly loaded style.
            applyStateToMap()
        }
    }

    /**
     * Forwards resume to the five map data handlers attached in onStyleLoaded; the infotainment
     * layer is not included.
     */
    fun onResume() {
        locationMapDataHandler.onResume()
        warningMapHandler.onResume()
        routeMapDataHandler.onResume()
        previewRouteLayerHandler.onResume()
        destinationMapDataHandler.onResume()
    }

    /**
     * Mirrors onResume for the same five handlers.
     */
    fun onPause() {
        locationMapDataHandler.onPause()
        warningMapHandler.onPause()
        routeMapDataHandler.onPause()
        previewRouteLayerHandler.onPause()
        destinationMapDataHandler.onPause()
    }

    // Switch into panning mode if the user touched the map. Only from the default view mode.
    fun onMapMove(movingDuration: Duration) {
        // With the 200 ms threshold, a 150 ms move changes nothing and a 250 ms move turns Default
        // into Panning. The current navigation flag is stored in Panning, and Panning and
        // RoutePreview keep their mode.
        if (movingDuration >= PANNING_MODE_MIN_TOUCH_DURATION_MS.milliseconds) {
            _state.update {
                it.copy(
                    viewMode = when (it.viewMode) {
                        is UiState.ViewMode.RoutePreview -> it.viewMode
                        is UiState.ViewMode.Default -> UiState.ViewMode.Panning(navigating = navigationSdk.navigationActive)
                        else -> it.viewMode
                    },
                )
            }
        }
    }

    // While navigating in the default view mode, back press stops navigation. Otherwise it
    // returns to the default view mode, reopening the search when leaving a route preview.
    fun onBackPress() = if (_state.value.viewMode is UiState.ViewMode.Default && (_state.value.viewMode as UiState.ViewMode.Default).navigationActive) {
        // This branch applies only in Default with navigationActive. Stopping navigation then
        // reaches the state through onNavigationStateUpdated and the poll, not here.
        navigationSdk.stopNavigation()
    } else {
        // Leaving RoutePreview with searchQuery "cafe" yields Default with the search open and
        // "cafe" refilled. A long-press preview has no query, so the search opens empty. Panning
        // and Default without navigation return to Default with the search closed.
        _state.update {
            it.copy(
                viewMode = createDefaultViewMode().copy(
                    showSearch = it.viewMode is UiState.ViewMode.RoutePreview,
                    searchQuery = (it.viewMode as? UiState.ViewMode.RoutePreview)?.searchQuery,
                ),
            )
        }
    }

    /**
     * Stores the bearing the UI reports so a north indicator can follow it; the camera itself is
     * not touched.
     */
    fun onCameraMove(rotation: Float) = _state.update { it.copy(mapRotation = rotation) }

    /**
     * Acts only when the map is loaded and the bearing is non-zero, so a tilted but north-facing
     * map is left as is. Otherwise it resets bearing and tilt and zooms out one level, for example
     * from 15 to 14, over 1500 ms.
     */
    fun onRotateNorthClicked() {
        val map = mapLibreMapRef.get()
        if (map != null && map.cameraPosition.bearing != 0.0) {
            map.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .bearing(0.0)
                        .tilt(0.0)
                        .zoom(map.cameraPosition.zoom - 1.0)
                        .build(),
                ),
                ROTATE_NORTH_DURATION_MILLIS,
            )
        }
    }

    /**
     * Returns whether the click was consumed. Without a loaded style it returns false so other
     * click handling can run.
     */
    fun onMapClick(mapLibreMap: MapLibreMap, clickLocation: LatLng): Boolean {
        val style = mapLibreMap.style ?: return false

        val screenPoint = mapLibreMap.projection.toScreenLocation(clickLocation)
        // The query is limited to the layers findLayers returns for these four names, so features
        // of other layers never match.
        val existingLayers =
            buildList {
                addAll(style.findLayers("warnings-in-tiles"))
                addAll(style.findLayers("warnings-in-skd_icons"))
                addAll(style.findLayers("warnings-in-skd_alert-lines"))
                addAll(style.findLayers("touristic-"))
            }
        // The click position is projected to screen coordinates because queryRenderedFeatures
        // works on screen points.
        val features =
            mapLibreMap.queryRenderedFeatures(
                PointF(screenPoint.x, screenPoint.y),
                *existingLayers.toTypedArray(),
            )
        // Only the first feature is checked. If it has no garvidexDetailsUrl, the click is not
        // consumed even when a later feature has one.
        val garvidexDetailsUrl = features.firstOrNull()
            ?.getStringProperty("garvidexDetailsUrl")
            ?: return false
        // Emitting suspends, so it runs in a coroutine; the click is reported as consumed before
        // the URL reaches a collector.
        viewModelScope.launch { _warningUrlEvent.emit(garvidexDetailsUrl) }
        return true
    }

    /**
     * Shared by the poll and the audio collector. It only refreshes Default, so Panning and
     * RoutePreview keep their content unchanged.
     */
    private fun updateState() = _state.update {
        it.copy(
            viewMode = when (val viewMode = it.viewMode) {
                is UiState.ViewMode.Default -> viewMode.copy(
                    speed = blitzerdeSdk.speed,
                    navigationActive = navigationSdk.navigationActive,
                )
                else -> viewMode
            },
        )
    }

    /**
     * Tracking updates are ignored in Panning and RoutePreview, so the user's position or the
     * preview frame is not overwritten. A 500 ms update becomes 1000 ms, and a null duration stays
     * null.
     */
    override fun onCameraUpdateReady(cameraUpdate: CameraUpdate) {
        when (_state.value.viewMode) {
            // If we are in panning mode or route preview mode, leave the camera alone.
            is UiState.ViewMode.Panning, is UiState.ViewMode.RoutePreview -> return
            else -> {}
        }
        // The animation duration of tracking camera updates is doubled.
        val extendedCameraUpdate =
            cameraUpdate.copy(duration = cameraUpdate.duration?.let { it.plus(it) })
        // The mode is checked again inside update because it may have changed since the check
        // above; reporting availability is refreshed together with each camera update.
        _state.update {
            when (val viewMode = it.viewMode) {
                is UiState.ViewMode.Default -> it.copy(
                    viewMode = viewMode.copy(
                        reportingAvailable = isReportingAvailableUseCase(),
                    ),
                    cameraUpdate = extendedCameraUpdate,
                )
                else -> it
            }
        }
    }

    // === RoutePreview ===

    fun onSearchClicked() = _state.update {
        // From Default it opens an empty search. From RoutePreview it clears the preview and
        // returns to a closed default view, so the button toggles out of the preview. Panning is
        // left unchanged.
        val viewMode = it.viewMode
        it.copy(
            viewMode = when (viewMode) {
                is UiState.ViewMode.Default -> viewMode.copy(showSearch = true, searchQuery = null)
                is UiState.ViewMode.RoutePreview -> {
                    // The collector in init clears again after this emission because the new mode
                    // is not RoutePreview; clearing here additionally cancels a running request at
                    // once.
                    clearPreviewData()
                    createDefaultViewMode().copy(showSearch = false)
                }
                else -> viewMode
            },
        )
    }

    /**
     * The request is consumed before the navigation check, so an intent that arrives during active
     * navigation is dropped, not kept for later. A null request does nothing.
     */
    private fun onNavigationIntentRequested(request: NavigationIntentRequests.Request?) {
        navigationIntentRequests.consume()
        if (navigationSdk.navigationActive) return
        when (request) {
            is NavigationIntentRequests.Request.Preview -> onSearchEntryClicked(request.routable, query = null)
            is NavigationIntentRequests.Request.Search -> onSearchRequested(request.query)
            null -> Unit
        }
    }

    /**
     * Replaces any mode, RoutePreview included, with a default view whose search is open and
     * prefilled; the collector then removes any preview data.
     */
    private fun onSearchRequested(query: String) = _state.update {
        it.copy(viewMode = createDefaultViewMode().copy(showSearch = true, searchQuery = query))
    }

    /**
     * The state switches to a loading preview before the request starts, so the marker for the
     * picked destination can be drawn before a route exists. The query is kept for onBackPress.
     */
    fun onSearchEntryClicked(routable: Routable, query: String?) {
        _state.update { state ->
            state.copy(
                viewMode = UiState.ViewMode.RoutePreview(
                    destination = routable,
                    searchQuery = query,
                ),
            )
        }
        loadPreviewRoute(routable)
    }

    /**
     * At most one preview request runs; each new request or clearPreviewData cancels the previous
     * one.
     */
    private var previewLoadingJob: Job? = null

    /**
     * Screen padding used to frame the preview route. Null until the screen reports its
     * constraints and cleared together with the preview data.
     */
    private var previewPadding: IntArray? = null

    /**
     * When preview B is requested while A loads, A is cancelled. If A's request still returns, the
     * isActive check drops its route instead of showing it under B. A thrown exception is logged
     * and becomes the Error state.
     */
    private fun loadPreviewRoute(destination: Routable) {
        previewLoadingJob?.cancel()
        previewLoadingJob = viewModelScope.launch {
            val preview = try {
                previewRouteProvider.requestRoute(destination)
            } catch (e: Exception) {
                AppLogger.e(Exception("Could not load preview route", e))
                null
            }
            if (!isActive) return@launch
            applyPreviewRoute(preview)
        }
    }

    /**
     * A result that arrives after the user left RoutePreview leaves the state unchanged. The map
     * data is still pushed, and applyStateToMap returns early outside RoutePreview.
     */
    private fun applyPreviewRoute(preview: Route?) {
        _state.update { state ->
            when (val viewMode = state.viewMode) {
                is UiState.ViewMode.RoutePreview -> state.copy(
                    viewMode = viewMode.copy(
                        loading = false,
                        previewState = preview?.toRouteData()
                            ?: UiState.ViewMode.RoutePreview.PreviewState.Error,
                    ),
                )
                else -> state
            }
        }
        applyStateToMap()
    }

    /**
     * The padding is forgotten too, so the next preview only frames its camera after
     * onScreenConstraintsChanged reports padding again.
     */
    private fun clearPreviewData() {
        previewLoadingJob?.cancel()
        previewPadding = null
        destinationMapDataHandler.clear()
        previewRouteLayerHandler.clear()
    }

    /**
     * If the duration converter returns the parts 1 h and 20 min, duration becomes "1 h 20 min"; a
     * single distance part gives, for example, "12 km". arrivalTime is the travel time, so 1 h 20
     * min is 4,800,000, not a clock time.
     */
    private fun Route.toRouteData(): UiState.ViewMode.RoutePreview.PreviewState.Presenting =
        UiState.ViewMode.RoutePreview.PreviewState.Presenting(
            route = this,
            duration = durationConverter.convert(totalTravelTime.toDuration().toGMDuration())
                .joinToString(" ") { formatValueUnit(it.value, it.unit) },
            distance = distanceConverter.convert(totalTravelDistance.toLength().toGMLength())
                .let { formatValueUnit(it.value, it.unit) },
            // Total travel time in milliseconds.
            arrivalTime = totalTravelTime.inWholeMilliseconds(),
        )

    /** Joins a converted value and its unit with a space. */
    private fun formatValueUnit(value: String, unit: String): String =
        "$value $unit"

    /**
     * Only Default has a search to close; other modes are returned unchanged.
     */
    fun onSearchDismissed() = _state.update {
        it.copy(
            viewMode = when (val viewMode = it.viewMode) {
                is UiState.ViewMode.Default -> viewMode.copy(showSearch = false, searchQuery = null)
                else -> viewMode
            },
        )
    }

    /**
     * A null navigation state clears the drawn route, draws no destination and sets
     * navigationActive to false in Default. With a state present, the remaining waypoints replace
     * the drawn route on each update.
     */
    override fun onNavigationStateUpdated(navigationState: NavigationState?) {
        // Draws the remaining waypoints of the route, or clears the route without progress.
        val remainingWaypoints =
            navigationState?.routeProgress?.remainingWaypoints
        if (remainingWaypoints == null) {
            routeMapDataHandler.clear()
        } else {
            routeMapDataHandler.drawWaypoints(remainingWaypoints)
        }
        // Marks the destination of the active route.
        navigationState?.route?.let { destinationMapDataHandler.drawDestination(it) }
        // Writes the value directly instead of using update, so a change made between this read
        // and the write would be overwritten.
        val value = _state.value
        val viewMode = value.viewMode
        if (viewMode is UiState.ViewMode.Default) {
            // Other modes are left alone; the poll refreshes the flag once the screen is back in
            // Default.
            _state.value = value.copy(viewMode = viewMode.copy(navigationActive = navigationState != null))
        }
    }

    /**
     * Stores the screen padding used to frame the preview route and re-applies the preview
     * to the map.
     */
    fun onScreenConstraintsChanged(padding: IntArray) {
        // Padding can arrive before or after the route. Each arrival calls applyStateToMap, so the
        // camera is framed by whichever of the two comes last.
        previewPadding = padding
        applyStateToMap()
    }

    /**
     * In route preview, pushes the preview map data (marker, drawn route, camera frame)
     * into the map layers. Runs on a style load and from the route / padding callbacks.
     */
    private fun applyStateToMap() {
        // Runs from onStyleLoaded, applyPreviewRoute and onScreenConstraintsChanged; outside
        // RoutePreview it does nothing, so none of them has to check the mode.
        if (state.value.viewMode !is UiState.ViewMode.RoutePreview) return
        redrawPreviewMapData()
        updatePreviewCameraIfPossible()
    }

    /** Draws the preview destination marker and, once loaded, the preview route. */
    private fun redrawPreviewMapData() {
        // The marker goes on the loaded route's destination when one is presenting, otherwise on
        // the picked destination, so it is visible during Loading and Error too.
        val preview = state.value.viewMode as? UiState.ViewMode.RoutePreview ?: return
        val presenting = preview.previewState as? UiState.ViewMode.RoutePreview.PreviewState.Presenting
        val routable = presenting?.route?.destination ?: preview.destination
        destinationMapDataHandler.drawDestination(routable.latLng.toLatLng())
        // The preview route uses its own handler, separate from the active route's
        // routeMapDataHandler, so the preview and the navigation route are cleared independently.
        presenting?.route?.let { previewRouteLayerHandler.drawWaypoints(it.waypoints) }
    }

    /** Frames the route into the visible screen region minus [previewPadding]. */
    private fun updatePreviewCameraIfPossible() {
        // Needs padding, RoutePreview mode, a presenting route and a loaded map; if any is
        // missing, the camera is left unchanged. Because onCameraUpdateReady ignores tracking
        // updates in RoutePreview, the frame set here stays in place.
        val padding = previewPadding ?: return
        val preview = state.value.viewMode as? UiState.ViewMode.RoutePreview ?: return
        val route = (preview.previewState as? UiState.ViewMode.RoutePreview.PreviewState.Presenting)?.route
            ?: return
        val map = mapLibreMapRef.get() ?: return
        frameRouteCameraUpdate(map, route, padding)?.let { camera ->
            _state.update { it.copy(cameraUpdate = camera) }
        }
    }

    /**
     * MapLibre computes a position that fits the route's bounds inside the padding, with bearing
     * and tilt at zero. A null position or target yields null and the caller leaves the camera
     * unchanged.
     */
    private fun frameRouteCameraUpdate(map: MapLibreMap, route: Route, padding: IntArray): CameraUpdate? {
        val position = map.getCameraForLatLngBounds(
            routeBounds(route),
            padding,
            0.0,
            0.0,
        )
        return position?.target?.let { buildCameraUpdate(it, position.zoom, padding) }
    }

    /**
     * The bounds are the box around every waypoint of the route, converted to MapLibre
     * coordinates.
     */
    private fun routeBounds(route: Route): LatLngBounds =
        LatLngBounds.Builder()
            .includes(route.waypoints.map { LatLng(it.latLng.latitude, it.latLng.longitude) })
            .build()

    /**
     * The padding array is read in positions 0 to 3, so it needs at least four entries. The
     * MapLibre target is converted to the navigation SDK's LatLng type, and the move animates over
     * one second with no tilt or rotation.
     */
    private fun buildCameraUpdate(
        target: LatLng,
        zoom: Double,
        padding: IntArray,
    ): CameraUpdate =
        CameraUpdate(
            latLng = net.ixdavel.multiplatform.core.model.LatLng(target.latitude, target.longitude),
            zoom = zoom,
            tilt = 0.0,
            bearing = 0.0,
            duration = ROUTE_OVERVIEW_DURATION.toGMDuration(),
            padding = CameraUpdate.Padding(padding[0], padding[1], padding[2], padding[3]),
        )

    /**
     * Clears at once instead of waiting for the collector. The mode is reset only when a preview
     * is showing, so a late call in another mode changes nothing.
     */
    fun onPreviewDismissed() {
        clearPreviewData()
        _state.update { state ->
            state.copy(viewMode = if (state.viewMode is UiState.ViewMode.RoutePreview) createDefaultViewMode() else state.viewMode)
        }
    }

    /**
     * Clearing first removes the preview layers before navigation draws its route. An already
     * loaded route is reused; otherwise the SDK is handed the destination.
     */
    fun onStartNavigationClicked(destination: Routable, route: Route?) {
        clearPreviewData()
        _state.update { state -> state.copy(viewMode = createDefaultViewMode()) }
        if (route != null) {
            navigationSdk.startNavigation(route)
        } else {
            navigationSdk.startNavigation(destination)
        }
    }

    /**
     * Frames the whole active route in the camera. Does nothing without an active route
     * or a loaded map.
     */
    fun onRouteOverviewClicked() {
        // Uses the same framing as the preview but with a fixed 100-pixel padding on each side,
        // and requires an active route and a loaded map.
        val route = navigationSdk.navigationState?.route ?: return
        val map = mapLibreMapRef.get() ?: return
        // Fixed padding on every side.
        val update = frameRouteCameraUpdate(map, route, intArrayOf(100, 100, 100, 100)) ?: return
        _state.update { it.copy(cameraUpdate = update) }
    }

    // === Helpers ===

    private fun createDefaultViewMode(): UiState.ViewMode.Default =
        UiState.ViewMode.Default(
            reportingAvailable = isReportingAvailableUseCase(),
            speed = blitzerdeSdk.speed,
            navigationActive = navigationSdk.navigationActive,
        )

    /**
     * Returns false in RoutePreview so the press is not consumed and the running preview stays.
     * From Default or Panning it replaces the mode with a new loading preview for the pressed
     * point.
     */
    fun onMapLongPress(latLng: LatLng): Boolean {
        // Long press picks the pressed location as destination of a route preview. Only
        // honoured from the default and panning view modes; a running preview is kept.
        val viewMode = state.value.viewMode
        val allowed = viewMode is UiState.ViewMode.Default || viewMode is UiState.ViewMode.Panning
        if (!allowed) return false
        val routable = RoutableFactory.create(
            net.ixdavel.multiplatform.core.model.LatLng(latLng.latitude, latLng.longitude),
        )
        _state.update { it.copy(viewMode = UiState.ViewMode.RoutePreview(destination = routable)) }
        loadPreviewRoute(routable)
        return true
    }

    /**
     * Tuning values for the gestures and camera animations above.
     */
    private companion object {
        /**
         * Compared against onMapMove's duration after conversion to milliseconds.
         */
        const val PANNING_MODE_MIN_TOUCH_DURATION_MS = 200L

        /**
         * An Int because it goes straight to MapLibre's animateCamera duration in milliseconds.
         */
        const val ROTATE_NORTH_DURATION_MILLIS = 1500

        /**
         * The animation length of each route frame that buildCameraUpdate produces.
         */
        val ROUTE_OVERVIEW_DURATION = 1.seconds
    }
}
