/*
 * Draws the main map screen: a full-size MapLibre map with overlay controls stacked above it in a
 * Box. The view-model overload collects the UiState flow and passes each snapshot to the stateless
 * overload, which the preview also calls. Every click is handed straight out as a callback, so the
 * caller decides what it does. The map composable creates the native MapView once and stores it in
 * Compose state. A DisposableEffect then forwards lifecycle events to that view and destroys it
 * when done. In inspection mode the map becomes a placeholder, the warning bar gets fixed sample
 * values and the status bar is left out.
 */
package com.ellavio.blitzerde.screens.map

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.compose.components.OverlayButton
import com.ellavio.blitzerde.compose.components.OverlaySpeedButton
import com.ellavio.blitzerde.compose.components.ReportButton
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBar
import com.ellavio.blitzerde.compose.components.warningbar.WarningBar
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import net.ixdavel.blitzerde.model.Speed
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.location.LocationComponentActivationOptions
import org.maplibre.android.maps.MapLibreMapOptions
import org.maplibre.android.maps.MapView

/**
 * Stateful entry point: the default viewModel() resolves the model from the nearest
 * ViewModelStoreOwner, and everything else is passed through unchanged.
 */
@Composable
fun MapScreen(
    modifier: Modifier = Modifier,
    model: MapScreenViewModel = viewModel(),
    onReport: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    onSearchClick: () -> Unit = {},
    onQuickSettingsClick: () -> Unit = {},
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onStatusBarLinkClick: (String) -> Unit = {},
    onDriveCastClick: () -> Unit = {},
    onRadioClick:() -> Unit = {}) {
    // collectAsState recomposes this function on each emission of the model's state flow, so the
    // stateless overload always receives the latest snapshot.
    val state: MapScreenViewModel.UiState by model.state.collectAsState()

    MapScreen(
        modifier = modifier,
        state = state,
        onReport = onReport,
        onMenuClick = onMenuClick,
        onSearchClick = onSearchClick,
        onQuickSettingsClick = onQuickSettingsClick,
        onSpeedClick = onSpeedClick,
        onStatusBarClick = onStatusBarClick,
        onStatusBarLinkClick = onStatusBarLinkClick,
        onDriveCastClick = onDriveCastClick,
        onRadioClick = onRadioClick,
    )
}

/**
 * Stateless overload that renders only from the given UiState, so it can run without any view
 * model, as the preview does.
 */
@Composable
fun MapScreen(
    modifier: Modifier = Modifier,
    state: MapScreenViewModel.UiState,
    onReport: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    onSearchClick: () -> Unit = {},
    onQuickSettingsClick: () -> Unit = {},
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onStatusBarLinkClick: (String) -> Unit = {},
    onDriveCastClick: () -> Unit = {},
    onRadioClick:() -> Unit = {},
) {
    Box(
        modifier = modifier
            .fillMaxSize(),
    ) {
        // Children of a Box draw in declaration order, so the map goes first and the overlay
        // declared after it sits on top.
        MapLibreMap()
        MapScreenOverlay(
            state = state,
            onReport = onReport,
            onMenuClick = onMenuClick,
            onSearchClick = onSearchClick,
            onQuickSettingsClick = onQuickSettingsClick,
            onSpeedClick = onSpeedClick,
            onStatusBarClick = onStatusBarClick,
            onStatusBarLinkClick = onStatusBarLinkClick,
            onDriveCastClick = onDriveCastClick,
            onRadioClick = onRadioClick,
        )
    }
}

@Composable
private fun MapLibreMap(modifier: Modifier = Modifier) {
    // LocalInspectionMode is true in the IDE preview, where a native MapView cannot be created.
    val isPreview = LocalInspectionMode.current
    
    if (isPreview) {
        // Show a placeholder in preview mode
        Box(
            modifier = modifier.fillMaxSize().background(Color.Gray),
            contentAlignment = Alignment.Center
        ) {
            Text("Map Preview Not Available")
        }
        // Returning here skips the lifecycle effect and the AndroidView entirely, so no MapView is
        // ever created in preview.
        return
    }
    
    // The map view follows the screen's lifecycle and is destroyed when it leaves the composition.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Stays null until the AndroidView factory builds the view, so the effect below has nothing to
    // attach to on the first composition.
    var mapView by remember { mutableStateOf<MapView?>(null) }
    // Keyed on both lifecycle and mapView: when the factory assigns mapView, the state change
    // restarts this effect with a real view. onDispose runs when either key changes or the
    // composable leaves composition.
    DisposableEffect(lifecycle, mapView) {
        // Before the view exists there is nothing to observe or clean up, so a no-op disposal is
        // returned.
        val view = mapView ?: return@DisposableEffect onDispose {}
        // Only start, resume, pause and stop are forwarded; creation is done by onCreate(null) in
        // the factory and destruction by onDispose below.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> view.onStart()
                Lifecycle.Event.ON_RESUME -> view.onResume()
                Lifecycle.Event.ON_PAUSE -> view.onPause()
                Lifecycle.Event.ON_STOP -> view.onStop()
                else -> Unit
            }
        }
        // A newly added lifecycle observer is brought up to the current state, so a view attached
        // while the screen is already resumed receives onStart and then onResume right away.
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
            // Teardown steps down in order pause, stop, destroy, repeating only what the lifecycle
            // has not already delivered. For example, leaving composition while RESUMED calls
            // onPause, onStop and onDestroy, while leaving after the host has stopped calls only
            // onDestroy.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) view.onPause()
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) view.onStop()
            view.onDestroy()
        }
    }

    // The factory runs once for this AndroidView, so the options, the style request and the
    // location setup are not repeated on recomposition.
    AndroidView(
        factory = { context ->
            val options = MapLibreMapOptions.createFromAttributes(context).apply {
                // changes attributes from resource file
                textureMode(true)

                // changes attribute optionsCamera from resource file
                camera(
                    CameraPosition.Builder()
                        .zoom(15.0)
                        .target(LatLng(52.36278226963258, 9.755995527719294))
                        .build()
                )
            }
            MapView(
                context,
                options
            ).apply {
                // onCreate has to come before any other MapView lifecycle call; null means no
                // saved instance state is restored.
                onCreate(null)
                // Writing Compose state from inside the factory triggers a recomposition, which is
                // how the lifecycle effect above gets its view.
                mapView = this
                // The map and then the style load asynchronously; the location component is
                // activated only inside the style callback because its activation options are
                // built from the loaded style.
                this.getMapAsync { mapboxMap ->
                    mapboxMap.setStyle("https://tiles.example/styles/light-v2/style.json") { style ->
                        val locationComponent = mapboxMap.locationComponent
                        locationComponent.activateLocationComponent(
                            LocationComponentActivationOptions.builder(context, style).build(),
                        )

                        // Without location permission the component is activated but stays
                        // disabled, so no user location is shown.
                        if (PermissionUtils.hasLocationPermission(context)) {
                            locationComponent.setLocationComponentEnabled(true)
                        }
                    }
                }
            }
        },
        modifier = modifier.fillMaxSize(),
    )
}

/**
 * Lays out two areas in one inset-padded column: a top row that takes all leftover height and a
 * bottom block of speed, report and status controls.
 */
@Composable
private fun MapScreenOverlay(
    modifier: Modifier = Modifier,
    state: MapScreenViewModel.UiState,
    onReport: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    onSearchClick: () -> Unit = {},
    onQuickSettingsClick: () -> Unit = {},
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onStatusBarLinkClick: (String) -> Unit = {},
    onDriveCastClick: () -> Unit = {},
    onRadioClick:() -> Unit = {},
) {
    val isPreview = LocalInspectionMode.current
    
    Box {
        Column(
            modifier = modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(16.dp),
        ) {
            // weight(1f) lets this row absorb whatever height the spacer and bottom column leave,
            // which pushes the bottom controls down to the lower edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // The end padding keeps the button stack from touching the warning column when the
                // row is narrow.
                TopLeftColumn(
                    modifier = Modifier.padding(end = 16.dp),
                    onMenuClick = onMenuClick,
                    onSearchClick = onSearchClick,
                    onQuickSettingsClick = onQuickSettingsClick,
                    onDriveCastClick = onDriveCastClick,
                    onRadioClick = onRadioClick,
                )
                
                // Fixed 64 dp column; with SpaceBetween it sits against the right edge opposite
                // the button stack.
                Column(modifier = Modifier.width(64.dp)) {
                    if (isPreview) {
                        // Preview variant with a fixed proximity and sample icon, so the bar has
                        // visible content without live data.
                        WarningBar(
                            proximity = 0.5f,
                            icon = com.ellavio.blitzerde.R.drawable.ic_schild_gefahr_baustelle_klassik,
                            modifier = Modifier.width(64.dp),
                            contentColor = PrimitiveColors.grey900,
                        )
                    } else {
                        // Runtime variant: no proximity or icon is passed here, only a background
                        // and content colour.
                        WarningBar(
                            modifier = Modifier.width(64.dp),
                            backgroundColor = PrimitiveColors.grey90030,
                            contentColor = PrimitiveColors.grey900,
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // state.speed is the only UiState field this overlay reads.
                    OverlaySpeedButton(
                        speed = state.speed,
                        backgroundColor = PrimitiveColors.grey90030,
                        contentColor = PrimitiveColors.grey900,
                        onClick = onSpeedClick,
                    )
                    // Paired with the speed button through SpaceBetween, so the speed button sits
                    // at the left edge and the report button at the right.
                    ReportButton(onClick = onReport)
                }

                // StatusBar is left out of the preview, so only the speed and report row appears
                // there.
                if (!isPreview) {
                    StatusBar(
                        onClick = onStatusBarClick,
                        onLinkClick = onStatusBarLinkClick,
                    )
                }
            }
        }
    }
}

/**
 * Stacks five icon buttons from top to bottom with 16 dp gaps: menu, search, quick settings, drive
 * cast and radio, each calling its own callback.
 */
@Composable
private fun TopLeftColumn(
    modifier: Modifier = Modifier,
    onMenuClick: () -> Unit = {},
    onSearchClick: () -> Unit = {},
    onQuickSettingsClick: () -> Unit = {},
    onDriveCastClick: () -> Unit = {},
    onRadioClick:() -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        OverlayButton(
            iconId = com.ellavio.blitzerde.R.drawable.ic_menu,
            tint = PrimitiveColors.grey900,
            onClick = onMenuClick,
        )
        OverlayButton(
            iconId = com.ellavio.blitzerde.R.drawable.ic_search,
            tint = PrimitiveColors.grey900,
            onClick = onSearchClick,
        )
        OverlayButton(
            iconId = com.ellavio.blitzerde.R.drawable.ic_quick_settings,
            tint = PrimitiveColors.grey900,
            onClick = onQuickSettingsClick,
        )
        OverlayButton(
            iconId = com.ellavio.blitzerde.R.drawable.ic_drivecast_map_enabled,
            tint = PrimitiveColors.grey900,
            onClick = onDriveCastClick,
        )
        OverlayButton(
            iconId = com.ellavio.blitzerde.R.drawable.ic_radio,
            tint = PrimitiveColors.grey900,
            onClick = onRadioClick,
        )
    }
}

/**
 * Uses the stateless overload with a 50 km/h speed; because inspection mode is on, the map shows
 * its grey placeholder and the status bar is omitted.
 */
@Preview(showBackground = true)
@Composable
fun MapScreenPreview() {
    MapScreen(
        state = MapScreenViewModel.UiState(
            speed = Speed.fromKmh(50.0),
        ),
    )
}
