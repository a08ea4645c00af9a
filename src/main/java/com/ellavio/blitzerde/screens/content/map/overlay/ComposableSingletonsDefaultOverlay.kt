/*
 * Holds composable lambdas for the default map overlay as vals of an internal object, so each one
 * is built once and every access returns the same instance. One draws a rounded close icon tinted
 * greyWhite, with its content description read from the app's string resources. Another only shows
 * StopNavigationDialog. The other four render DefaultOverlayPortrait or DefaultOverlayLandscape
 * from a fixed Default view mode with a 50 km/h speed limit, once with the speed shown and once
 * with it hidden.
 */
package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.compose.foundation.Image
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

import net.ixdavel.blitzerde.model.Speed

/**
 * Each lambda takes no parameters and reads no shared state, so the samples are independent and
 * can run in any order. Both overlay calls pass twelve positional arguments: the view mode, null,
 * nine empty lambdas and a final null. A change to either function's parameter order therefore has
 * to be made here too. Portrait samples set isSpeeding to false explicitly. Landscape samples
 * leave it out and take whatever default the Default constructor declares.
 */
internal object `ComposableSingletons$DefaultOverlayKt` {
    //region lambda$985945492
    internal val `lambda$985945492`: @Composable () -> Unit = {
        Image(
            imageVector = Icons.Rounded.Close,
            contentDescription = stringResource(R.string.close),
            colorFilter = ColorFilter.tint(PrimitiveColors.greyWhite)
        )
    }
    //endregion

    //region lambda$_1089162457
    internal val `lambda$_1089162457`: @Composable () -> Unit = {
        StopNavigationDialog()
    }
    //endregion

    //region lambda$948237157
    internal val `lambda$948237157`: @Composable () -> Unit = {
        val previewViewMode = MapScreenViewModel.UiState.ViewMode.Default(isSpeedVisible = true, speedLimit = Speed.fromKmh(50.0), isSpeeding = false)
        DefaultOverlayPortrait(
            previewViewMode,
            null,
            {},
            {},
            {},
            {},
            {},
            {},
            {
            },
            {},
            {},
            null
        )
    }
    //endregion

    //region lambda$_1498250003
    internal val `lambda$_1498250003`: @Composable () -> Unit = {
        val previewViewMode = MapScreenViewModel.UiState.ViewMode.Default(isSpeedVisible = false, speedLimit = Speed.fromKmh(50.0), isSpeeding = false)
        DefaultOverlayPortrait(
            previewViewMode,
            null,
            {},
            {},
            {},
            {},
            {},
            {},
            {
            },
            {},
            {},
            null
        )
    }
    //endregion

    //region lambda$1032239895
    internal val `lambda$1032239895`: @Composable () -> Unit = {
        val previewViewMode = MapScreenViewModel.UiState.ViewMode.Default(isSpeedVisible = true, speedLimit = Speed.fromKmh(50.0))
        DefaultOverlayLandscape(
            previewViewMode,
            null,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            null
        )
    }
    //endregion

    //region lambda$1105834875
    internal val `lambda$1105834875`: @Composable () -> Unit = {
        val previewViewMode = MapScreenViewModel.UiState.ViewMode.Default(isSpeedVisible = false, speedLimit = Speed.fromKmh(50.0))
        DefaultOverlayLandscape(
            previewViewMode,
            null,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            null
        )
    }
    //endregion
}
