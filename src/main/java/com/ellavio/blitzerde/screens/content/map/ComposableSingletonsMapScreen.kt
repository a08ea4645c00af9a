package com.ellavio.blitzerde.screens.content.map

import androidx.compose.runtime.Composable
import net.ixdavel.blitzerde.model.Speed

/**
 * Object holding the composable singletons for the [MapScreen] composable.
 */
internal object ComposableSingletonsMapScreen {
    /**
     * Lambda expression for the default preview.
     */
    internal val lambda1721663366: @Composable () -> Unit = {
        MapScreen(
            uiState = MapScreenViewModel.UiState(
                isRefreshing = false,
                viewMode = MapScreenViewModel.UiState.ViewMode.Default(
                    isTrafficLayerVisible = true,
                    speed = Speed.fromKmh(50.0)
                )
            ),
            onCopyrightClick = {},
            onLocationsClick = {},
            onRefreshClick = {},
            onNavigateHelp = {},
            onCameraIdle = {},
            onShowMoreClick = {},
            onWarningUrlClick = {},
            onOpenAppSettings = {},
            onCloseTispolWarning = {}
        )
    }

    /**
     * Lambda expression for the refreshing preview.
     */
    internal val lambda2107606942: @Composable () -> Unit = {
        MapScreen(
            uiState = MapScreenViewModel.UiState(
                isRefreshing = true,
                viewMode = MapScreenViewModel.UiState.ViewMode.Default(
                    isTrafficLayerVisible = true,
                    speed = Speed.fromKmh(50.0)
                )
            ),
            onCopyrightClick = {},
            onLocationsClick = {},
            onRefreshClick = {},
            onNavigateHelp = {},
            onCameraIdle = {},
            onShowMoreClick = {},
            onWarningUrlClick = {},
            onOpenAppSettings = {},
            onCloseTispolWarning = {}
        )
    }
}
