/*
 * The first lambda is content for an animated container. It receives AnimatedContentScope as its
 * receiver and the current PreviewState as its argument, then picks a layout by the state's type.
 * The Presenting, Loading and Error branches each emit their own subtree, and any other state
 * emits nothing. The small icons are sized 24dp and the images 28dp, all tinted grey100. The two
 * full samples build their view mode through sampleViewMode and pass no-op callbacks for start
 * navigation, history and alternatives. They differ only in the isHomeButtonEnabled flag.
 */
package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

import de.valsavik.infotainment.ui.R

/**
 * Lambdas for the route preview overlay: content switched on the preview state, icons, and two
 * full overlay samples, one default and one with the home button disabled. Unqualified R here is
 * de.valsavik.infotainment.ui.R, so its strings and drawables come from that module and not from the
 * app's own R. The fully qualified reference in the play icon resolves to the same class. The play
 * icon is the back arrow turned 180 degrees so that it points forward.
 */
internal object `ComposableSingletons$RoutePreviewOverlayKt` {
    //region lambda$1213054657
    internal val `lambda$1213054657`: @Composable AnimatedContentScope.(MapScreenViewModel.UiState.ViewMode.RoutePreview.PreviewState) -> Unit =
        { it ->
            when (it) {
                is MapScreenViewModel.UiState.ViewMode.RoutePreview.PreviewState.Presenting -> { // Show route data row when route is available
                    // The is check smart-casts it to Presenting, so RouteDataRow receives the
                    // typed state directly and reads the route data itself. No layout wrapper is
                    // added here, unlike the other two branches.
                    RouteDataRow(it)
                }

                is MapScreenViewModel.UiState.ViewMode.RoutePreview.PreviewState.Loading -> {
                    // Loading and Error use the same full-width row with centered horizontal
                    // arrangement. This keeps the spinner and the error text in the same
                    // horizontal position when the state switches. Top alignment pins the child to
                    // the row's top edge instead of centering it vertically.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // No progress value is passed, so the indicator is indeterminate and spins
                        // until the state leaves Loading. Its diameter comes from the
                        // contentSpacing2XL size token, and it draws a 3dp stroke with rounded
                        // ends in grey100.
                        CircularProgressIndicator(
                            modifier = Modifier.size(PrimitiveSizes.contentSpacing2XL),
                            color = PrimitiveColors.grey100,
                            strokeWidth = 3.dp,
                            strokeCap = StrokeCap.Round,
                        )
                    }
                }

                is MapScreenViewModel.UiState.ViewMode.RoutePreview.PreviewState.Error -> {
                    // Mirrors the loading row's modifier and alignment. Only the child differs, so
                    // the error message replaces the spinner in the same spot.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The message is resolved from the ui module's R, not the app's. It is
                        // limited to one line and ends in an ellipsis when it overflows. The
                        // contentSpacingM vertical padding adds space above and below the text.
                        // This branch offers no retry action.
                        Text(
                            text = stringResource(R.string.error_loading_route),
                            modifier = Modifier.padding(vertical = PrimitiveSizes.contentSpacingM),
                            color = PrimitiveColors.grey100,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Typography.bodyMedium,
                        )
                    }
                }
            }
        }
    //endregion

    //region lambda$_61669466
    internal val `lambda$_61669466`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(de.valsavik.infotainment.ui.R.drawable.ic_drivecast_arrow_back),
            contentDescription = "Play",
            modifier = Modifier
                .size(24.dp)
                .rotate(180f),
            tint = PrimitiveColors.grey100,
        )
    }
    //endregion

    //region lambda$1931899023
    internal val `lambda$1931899023`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_drivecast_info),
            contentDescription = "Info",
            modifier = Modifier.size(24.dp),
            tint = PrimitiveColors.grey100,
        )
    }
    //endregion

    //region lambda$1568888792
    internal val `lambda$1568888792`: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_drivecast_arrow_back),
            contentDescription = null,
            modifier = Modifier
                .width(28.dp)
                .height(28.dp),
            colorFilter = ColorFilter.tint(PrimitiveColors.grey100),
        )
    }
    //endregion

    //region lambda$_164732351
    internal val `lambda$_164732351`: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "History",
            modifier = Modifier
                .width(28.dp)
                .height(28.dp),
            colorFilter = ColorFilter.tint(PrimitiveColors.grey100),
        )
    }
    //endregion

    //region lambda$_858029892
    internal val `lambda$_858029892`: @Composable () -> Unit = {
        val previewViewMode = sampleViewMode()
        RoutePreviewOverlayContent(
            viewMode = previewViewMode,
            onStartNavigationClick = {},
            onHistoryClick = {},
            onAlternativesClick = {},
        )
    }
    //endregion

    //region lambda$2107340078
    internal val `lambda$2107340078`: @Composable () -> Unit = {
        val previewViewMode = sampleViewMode(isHomeButtonEnabled = false)
        RoutePreviewOverlayContent(
            viewMode = previewViewMode,
            onStartNavigationClick = {},
            onHistoryClick = {},
            onAlternativesClick = {},
        )
    }
    //endregion
}
