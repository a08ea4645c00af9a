/*
 * Draws the map screen: a MapLibre map with one overlay on top, chosen by the view mode in
 * MapScreenViewModel.UiState. The stateful MapScreen collects the ViewModel's state and forwards
 * the ViewModel's handlers and the caller's navigation callbacks to the stateless MapScreen, which
 * holds all the layout. The stateless overload turns state.cameraUpdate into a camera position,
 * padding it for orientation and system bars, and switches overlays with a scale-and-fade
 * transition. One HazeState is shared: the map is its source and the overlays receive it through
 * LocalHazeState. In route preview the overlay's bottom-sheet size is fed back to the ViewModel as
 * camera padding.
 */
package com.ellavio.blitzerde.screens.content.map

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.togetherWith
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.compose.theme.BlitzerdeTheme
import com.ellavio.blitzerde.screens.content.components.MapLibreComposeMap
import com.ellavio.blitzerde.screens.content.map.overlay.DefaultOverlay
import com.ellavio.blitzerde.screens.content.map.overlay.PanningOverlay
import com.ellavio.blitzerde.screens.content.map.overlay.RoutePreviewOverlay
import com.ellavio.blitzerde.shared.compose.LocalHazeState
import com.ellavio.blitzerde.shared.compose.inLandscape
import com.ellavio.blitzerde.shared.map.camera.adjustByPreference
import com.ellavio.blitzerde.shared.map.camera.toCameraPosition
import com.ellavio.blitzerde.shared.toDuration
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView

/**
 * Stateful entry point that binds the screen to MapScreenViewModel. Map, camera and search events
 * go to the ViewModel; report, menu, speed, warning and similar taps go straight to the caller's
 * callbacks.
 */
@Composable
fun MapScreen(
    modifier: Modifier = Modifier,
    viewModel: MapScreenViewModel = viewModel(),
    onReportClick: () -> Unit = {},
    onMenuClick: (() -> Unit)? = null,
    onQuickSettingsClick: (() -> Unit)? = null,
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onWarningClick: (String) -> Unit = {},
    onWarningUrlClick: (String) -> Unit = {},
    onDriveCastClick: (() -> Unit)? = null,
    onRadioClick: (() -> Unit)? = null
) {
    // Each new UiState from the ViewModel recomposes the stateless overload below.
    val state by viewModel.state.collectAsState()

    // Keyed on Unit, so the collection starts once when the screen enters composition and is
    // cancelled when it leaves. Each URL the ViewModel emits is handed to onWarningUrlClick.
    LaunchedEffect(Unit) {
        viewModel.warningUrlEvent.collect {
            onWarningUrlClick(it)
        }
    }

    // The ViewModel's own state drives everything here; the stateless overload never reads the
    // ViewModel directly, which lets previews call it with a plain UiState.
    MapScreen(
        modifier = modifier,
        state = state,
        onMapReady = viewModel::onMapReady,
        onStyleLoaded = viewModel::onStyleLoaded,
        onMapClick = viewModel::onMapClick,
        onBackPress = viewModel::onBackPress,
        onResume = viewModel::onResume,
        onPause = viewModel::onPause,
        onSearchEntryClicked = viewModel::onSearchEntryClicked,
        onScreenConstraintsChanged = viewModel::onScreenConstraintsChanged,
        onRotateNorthClicked = viewModel::onRotateNorthClicked,
        onRouteOverviewClicked = viewModel::onRouteOverviewClicked,
        onMapLongPress = { viewModel.onMapLongPress(it) },
        onMapMove = { viewModel.onMapMove(it) },
        onCameraMove = { viewModel.onCameraMove(it.toFloat()) },
        onSearchClicked = { viewModel.onSearchClicked() },
        onSearchDismissed = { viewModel.onSearchDismissed() },
        onStartNavigationClicked = { routable, route ->
            viewModel.onStartNavigationClicked(routable, route)
        },
        onPreviewDismissed = { viewModel.onPreviewDismissed() },
        onReportClick = onReportClick,
        onMenuClick = onMenuClick,
        onQuickSettingsClick = onQuickSettingsClick,
        onSpeedClick = onSpeedClick,
        onStatusBarClick = onStatusBarClick,
        onWarningClick = onWarningClick,
        onDriveCastClick = onDriveCastClick,
        onRadioClick = onRadioClick
    )
}

/**
 * Stateless map screen driven entirely by state. Nullable callbacks stay null when absent, so the
 * map or overlay receives no handler instead of an empty one.
 */
@Composable
fun MapScreen(
    modifier: Modifier = Modifier,
    state: MapScreenViewModel.UiState,
    onMapReady: ((MapView) -> Unit)? = null,
    onStyleLoaded: ((MapView) -> Unit)? = null,
    onMapClick: ((MapLibreMap, LatLng) -> Boolean)? = null,
    onMapLongPress: ((LatLng) -> Boolean)? = null,
    onMapMove: ((Duration) -> Unit)? = null,
    onCameraMove: ((Double) -> Unit)? = null,
    onBackPress: () -> Unit = {},
    onResume: (() -> Unit)? = null,
    onPause: (() -> Unit)? = null,
    onReportClick: () -> Unit = {},
    onMenuClick: (() -> Unit)? = null,
    onSearchClicked: (() -> Unit)? = null,
    onSearchDismissed: () -> Unit = {},
    onSearchEntryClicked: (Routable, String?) -> Unit = { _, _ -> },
    onStartNavigationClicked: (Routable, Route?) -> Unit = { _, _ -> },
    onScreenConstraintsChanged: (IntArray) -> Unit = {},
    onPreviewDismissed: () -> Unit = {},
    onQuickSettingsClick: (() -> Unit)? = null,
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onWarningClick: (String) -> Unit = {},
    onDriveCastClick: (() -> Unit)? = null,
    onRadioClick: (() -> Unit)? = null,
    onRotateNorthClicked: () -> Unit = {},
    onRouteOverviewClicked: () -> Unit = {}
) {
    // The first camera update is applied without animation.
    var showCameraUpdate by remember { mutableStateOf(true) }
    // showCameraUpdate stays true until the first non-null cameraUpdate arrives. That composition
    // returns a null duration and clears the flag; from then on the update's own duration is used.
    val animationDuration = if (state.cameraUpdate != null && showCameraUpdate) {
        showCameraUpdate = false
        null
    } else {
        state.cameraUpdate?.duration?.toDuration()
    }

    // Holds the map and the overlay on top of it, each filling the screen.
    Box(modifier = modifier.fillMaxSize()) {
        val context = LocalContext.current
        val isLandscape = LocalConfiguration.current.inLandscape
        // Inset sizes are in pixels. They pad the camera in non-default modes and offset the
        // preview padding below the status bar.
        val statusBarHeight = WindowInsets.statusBars.getTop(LocalDensity.current)
        val navigationBarsHeight = WindowInsets.navigationBars.getBottom(LocalDensity.current)
        // Remembered so the map and the overlays share the same HazeState across recompositions.
        val hazeState = remember {
            HazeState()
        }

        // Without a style URL no map is composed; the overlay below still renders.
        state.styleUrl?.also { styleUrl ->
            // Left camera padding used in landscape.
            val availableWidth = LocalConfiguration.current.screenWidthDp.dp - 240.dp
            // Half of the screen width minus 240dp, in pixels. Example: 640dp wide at density 2
            // gives (640 - 240) * 2 * 0.5 = 400 px.
            val targetWidth = (with(LocalDensity.current) {
                availableWidth.toPx()
            } * 0.5f).roundToInt()
            // Recomputed only when state.cameraUpdate changes. The view mode, orientation, insets
            // and targetWidth used are the values current at that moment. A null cameraUpdate
            // gives a null position.
            val cameraPosition = remember(state.cameraUpdate) {
                // In Default mode the update is adjusted by the user's camera preference. In
                // Panning and RoutePreview it keeps its own padding, grown by the status and
                // navigation bar heights.
                if (state.viewMode is MapScreenViewModel.UiState.ViewMode.Default) {
                    state.cameraUpdate
                        ?.adjustByPreference(context)
                        ?.let { cameraUpdate ->
                            if (isLandscape) {
                                // Only the padding's first argument is replaced with targetWidth;
                                // the other padding values are kept.
                                cameraUpdate.copy(
                                    padding = cameraUpdate.padding.copy(
                                        targetWidth
                                    )
                                )
                            } else {
                                cameraUpdate
                            }
                        }
                } else {
                    // Adds the inset pixels to the existing top and bottom padding. Example: a top
                    // of 100 with a 60 px status bar becomes 160.
                    state.cameraUpdate?.applyWindowPaddings(statusBarHeight, navigationBarsHeight)
                }?.toCameraPosition()
            }

            // The map is the haze source, so the blurred overlays show the map behind them.
            MapLibreComposeMap(
                styleUrl = styleUrl,
                modifier = Modifier.hazeSource(state = hazeState),
                cameraPosition = cameraPosition,
                animationDuration = animationDuration,
                onMapReady = onMapReady,
                onStyleLoaded = { mapView, _ ->
                    onStyleLoaded?.invoke(mapView)
                },
                onMapClick = onMapClick,
                onMapLongClick = { latLng ->
                    onMapLongPress?.invoke(latLng) ?: false
                },
                onCameraMove = onCameraMove,
                onMoveGesture = {
                    onMapMove?.invoke(it.gestureDuration.toDuration(DurationUnit.MILLISECONDS))
                },
                onResume = onResume,
                onPause = onPause
            )
        }

        // Makes hazeState available to every overlay composed inside this block.
        CompositionLocalProvider(
            LocalHazeState provides hazeState
        ) {
            // contentKey uses the view mode's class. A change inside one mode, such as Default
            // toggling showSearch, updates the overlay in place. Only a switch to another mode
            // runs the transition.
            AnimatedContent(
                targetState = state.viewMode,
                transitionSpec = {
                    // Returning to the default view scales down into place, other views scale up into place.
                    if (
                        targetState is MapScreenViewModel.UiState.ViewMode.Default
                    ) {
                        (scaleIn(initialScale = 1.1f) + fadeIn()) togetherWith (scaleOut(targetScale = 0.9f) + fadeOut())
                    } else {
                        (scaleIn(initialScale = 0.9f) + fadeIn()) togetherWith (scaleOut(targetScale = 1.1f) + fadeOut())
                    }
                },
                contentKey = { uiState -> uiState::class }
            ) { viewModeState ->
                when (viewModeState) {
                    is MapScreenViewModel.UiState.ViewMode.Default -> {
                        // Back is intercepted only while navigation is active or search is shown.
                        // Otherwise it falls through to outer handlers or the system.
                        BackHandler(viewModeState.navigationActive || viewModeState.showSearch) {
                            onBackPress()
                        }
                        // Confirming stop-navigation reuses onBackPress. While navigation is
                        // active the overlay receives no search handler.
                        DefaultOverlay(
                            viewMode = viewModeState,
                            onReportClick = onReportClick,
                            onMenuClick = onMenuClick,
                            onSearchClick = if (viewModeState.navigationActive) null else onSearchClicked,
                            onSearchResult = onSearchEntryClicked,
                            onQuickSettingsClick = onQuickSettingsClick,
                            onSpeedClick = onSpeedClick,
                            onStatusBarClick = onStatusBarClick,
                            onWarningClick = onWarningClick,
                            onDriveCastClick = onDriveCastClick,
                            onRadioClick = onRadioClick,
                            onSearchDismiss = onSearchDismissed,
                            onStopNavigationConfirm = onBackPress
                        )
                    }
                    is MapScreenViewModel.UiState.ViewMode.Panning -> {
                        // The panning back button routes to onBackPress, not to onReportClick.
                        PanningOverlay(
                            heading = state.mapRotation,
                            isOverview = viewModeState.navigating,
                            onBackClick = onBackPress,
                            onCompassClick = onRotateNorthClicked,
                            onRouteOverviewClick = onRouteOverviewClicked
                        )
                    }
                    is MapScreenViewModel.UiState.ViewMode.RoutePreview -> {
                        // Whenever the preview's bottom sheet changes size, the camera padding is
                        // recomputed and sent to the ViewModel so the route stays visible.
                        RoutePreviewOverlay(
                            routePreview = viewModeState,
                            rotation = state.mapRotation,
                            onStartNavigationClick = { routable, route ->
                                onStartNavigationClicked(routable, route)
                            },
                            onContainerSizeChange = { size ->
                                onScreenConstraintsChanged(getPreviewPadding(isLandscape, size, statusBarHeight))
                            },
                            onCompassClick = onRotateNorthClicked,
                            onBackClick = onBackPress,
                            onCloseClick = onPreviewDismissed
                        )
                    }
                }
            }
        }
    }
}

// Camera padding (left, top, right, bottom) that keeps the route clear of the bottom sheet.
private fun getPreviewPadding(landscape: Boolean, bottomSheetSize: Size, statusBarTopPx: Int): IntArray =
    if (landscape) {
        // Landscape: the sheet sits on the left, so its width plus 50 pads the left. Example:
        // width 300.4 and status bar 60 give [350, 160, 50, 50].
        intArrayOf(bottomSheetSize.width.roundToInt() + 50, statusBarTopPx + 100, 50, 50)
    } else {
        // Portrait: the sheet sits at the bottom, so its height plus 50 pads the bottom. Example:
        // height 500 and status bar 60 give [50, 160, 50, 550].
        intArrayOf(50, statusBarTopPx + 100, 50, bottomSheetSize.height.roundToInt() + 50)
    }

/**
 * Grows only the top and bottom padding by the given bar heights; the other padding values are
 * unchanged.
 */
private fun CameraUpdate.applyWindowPaddings(statusBarHeight: Int, navigationBarsHeight: Int) = copy(
    padding = padding.copy(
        top = padding.top + statusBarHeight,
        bottom = padding.bottom + navigationBarsHeight
    )
)

/**
 * Dark theme rendered in both landscape and portrait sizes.
 */
@Preview(widthDp = 640, heightDp = 360)
@Preview(widthDp = 360, heightDp = 640)
@Composable
private fun MapScreenDarkPreview() {
    // isLight = false selects the dark variant of the theme.
    BlitzerdeTheme(isLight = false) {
        MapScreenPreview()
    }
}

/**
 * Same two sizes as the dark preview, using the theme's default arguments.
 */
@Preview(widthDp = 640, heightDp = 360)
@Preview(widthDp = 360, heightDp = 640)
@Composable
private fun MapScreenLightPreview() {
    BlitzerdeTheme {
        MapScreenPreview()
    }
}

/**
 * The map screen without a map (no style URL) in its default view mode, so the overlay renders
 * without a ViewModel or live data.
 */
@Composable
private fun MapScreenPreview() {
    // Every callback keeps its default, so taps in the preview do nothing.
    MapScreen(state = MapScreenViewModel.UiState(viewMode = MapScreenViewModel.UiState.ViewMode.Default()))
}
