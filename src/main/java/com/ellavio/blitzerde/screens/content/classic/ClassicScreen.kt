package com.ellavio.blitzerde.screens.content.classic

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import com.ellavio.blitzerde.screens.content.components.MapLibreComposeMap
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style

/**
 * Click handlers default to no-ops, and the map callbacks default to null.
 */
@Composable
fun ClassicScreen(
    state: ClassicScreenViewModel.UiState,
    onBackClick: () -> Unit = {},
    onSearchClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
    onLocateClick: () -> Unit = {},
    onReportClick: () -> Unit = {},
    onQueryChange: (String) -> Unit = {},
    onZoomInClick: () -> Unit = {},
    onZoomOutClick: () -> Unit = {},
    onMapCreated: ((MapView) -> Unit)? = null,
    onStyleLoaded: ((MapView, Style) -> Unit)? = null,
) {
    // Children draw in declaration order, so the layout content sits on top of the map. The
    // background is black when blackModeActive is set and Grey900 otherwise.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(if (state.blackModeActive) Color.Black else PrimitiveColors.Grey900),
        contentAlignment = Alignment.TopStart
    ) {
        // When mapConfig is null no map is composed, so onMapCreated and onStyleLoaded never fire.
        // Otherwise the camera always starts at zoom 18 on the configured coordinates.
        state.mapConfig?.let { config ->
            // Invisible map, kept in the composition only for its callbacks
            MapLibreComposeMap(
                modifier = Modifier.alpha(0.0f),
                styleUrl = config.styleUrl,
                cameraPosition =
                    CameraPosition.Builder()
                        .target(LatLng(config.latLng.latitude, config.latLng.longitude))
                        .zoom(18.0)
                        .build(),
                onMapCreated = onMapCreated,
                onStyleLoaded = onStyleLoaded
            )
        }

        // Reading LocalConfiguration here recomposes this screen when the configuration changes,
        // so rotating the device switches layouts.
        val configuration = LocalConfiguration.current

        // Any orientation other than landscape, including undefined, gets the portrait layout.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ClassicContentLandscape(
                state = state,
                onBackClick = onBackClick,
                onSearchClick = onSearchClick,
                onSettingsClick = onSettingsClick,
                onLocateClick = onLocateClick,
                onReportClick = onReportClick,
                onQueryChange = onQueryChange,
                onZoomInClick = onZoomInClick,
                onZoomOutClick = onZoomOutClick
            )
        } else {
            ClassicContentPortrait(
                state = state,
                onBackClick = onBackClick,
                onSearchClick = onSearchClick,
                onSettingsClick = onSettingsClick,
                onLocateClick = onLocateClick,
                onReportClick = onReportClick,
                onQueryChange = onQueryChange,
                onZoomInClick = onZoomInClick,
                onZoomOutClick = onZoomOutClick
            )
        }
    }
}
