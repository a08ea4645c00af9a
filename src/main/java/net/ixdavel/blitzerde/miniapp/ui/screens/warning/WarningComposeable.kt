/*
 * Renders the mini app's warning card from a WarningState. The stateful Warning collects the view
 * model's state flow and passes each snapshot to the stateless Warning overload, together with a
 * report callback bound to the current Context. The stateless overload reads layout direction and
 * scale from LocalMiniAppTheme and sizes an outer Box to match. It fills that Box with a
 * MiniAppScaffold holding the speed, the warning icon and the report button, then overlays a
 * distance indicator and an optional rating along the bottom or right edge. WarningPreview
 * supplies a theme through CompositionLocalProvider, so the stateless overload can run without a
 * view model.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.warning

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.warning.resources.WarningIconProvider
import net.ixdavel.blitzerde.miniapp.di.WarningViewModelFactory
import net.ixdavel.blitzerde.miniapp.ui.InteractionUtils
import net.ixdavel.blitzerde.miniapp.ui.LocalMiniAppTheme
import net.ixdavel.blitzerde.miniapp.ui.miniAppDimensionResource
import net.ixdavel.blitzerde.miniapp.ui.atomics.MiniAppScaffold
import net.ixdavel.blitzerde.miniapp.ui.atomics.Rating
import net.ixdavel.blitzerde.miniapp.ui.atomics.ReportButton
import net.ixdavel.blitzerde.miniapp.ui.atomics.WarningDistance
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState.ThemeState.Direction

/**
 * Entry point that owns the view model; when no model is passed, viewModel() obtains one through
 * WarningViewModelFactory for the current ViewModelStoreOwner.
 */
@Composable
fun Warning(model: WarningViewModel = viewModel(factory = WarningViewModelFactory)) {
    // Each new value emitted by the state flow recomposes this function and hands the fresh
    // snapshot to the overload below.
    val state by model.state.collectAsState()
    val context = LocalContext.current
    // The lambda captures context so the click can reach InteractionUtils, while the stateless
    // overload only ever sees a plain function.
    Warning(state) { InteractionUtils.onReportClicked(context) }
}

/**
 * Stateless layout; onReportClicked defaults to null, which the preview relies on, and is handed
 * unchanged to ReportButton.
 */
@Composable
fun Warning(state: WarningState, onReportClicked: (() -> Unit)? = null) {
    val theme = LocalMiniAppTheme.current
    val direction = theme.direction
    // Horizontal mode takes its height from the _wide height resource, and vertical mode takes its
    // width from the _wide width resource; the other axis uses the plain resource in each case.
    val size = when (direction) {
        Direction.HORIZONTAL -> DpSize(
            width = miniAppDimensionResource(id = R.dimen.mini_app_horizontal_width),
            height = miniAppDimensionResource(id = R.dimen.mini_app_horizontal_height_wide)
        )

        Direction.VERTICAL -> DpSize(
            width = miniAppDimensionResource(id = R.dimen.mini_app_vertical_width_wide),
            height = miniAppDimensionResource(id = R.dimen.mini_app_vertical_height)
        )
    }
    Box(modifier = Modifier.size(size)) {
        // The header's font arithmetic cancels the system setting: with a fontScale of 1.3 and a
        // scale factor of 1.0, fontSize is 36 / 1.3 ≈ 27.7sp, which renders as 27.7 × 1.3 = 36dp.
        MiniAppScaffold(
            direction = theme.direction,
            modifier = Modifier.align(
                when (direction) {
                    Direction.HORIZONTAL -> Alignment.TopStart
                    Direction.VERTICAL -> Alignment.CenterStart
                }
            ),
            headerContent = {
                Text(
                    modifier = Modifier
                        .align(Alignment.Center),
                    text = state.speed,
                    color = Color.White,
                    // Undo the system font scale and apply the mini app scale instead
                    fontSize = (36 / LocalDensity.current.fontScale * theme.scale.factor).sp,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            },
            backgroundContent = {
                val context = LocalContext.current
                val warningIcon =
                    WarningIconProvider.getIconResource(context, state.warning)
                Image(
                    modifier = Modifier
                        .fillMaxSize(),
                    painter = painterResource(id = warningIcon),
                    contentDescription = "",
                )
            },
            contentContent = {
                ReportButton(
                    state.reportButtonVariant,
                    state.reportingAvailable,
                    modifier = Modifier
                        .size(miniAppDimensionResource(id = R.dimen.mini_app_content_size)),
                    onReportClicked = onReportClicked
                )
            }
        )
        // The distance strip's length is a fixed dp value multiplied by the theme scale, so 242.dp
        // at factor 1.5 gives a 363.dp wide strip in horizontal mode. Its thickness comes from
        // mini_app_distance_height, which becomes the width in vertical mode.
        val distanceSize = when (direction) {
            Direction.HORIZONTAL -> DpSize(
                height = miniAppDimensionResource(id = R.dimen.mini_app_distance_height),
                width = 242.dp * theme.scale.factor
            )

            Direction.VERTICAL -> DpSize(
                height = 224.dp * theme.scale.factor,
                width = miniAppDimensionResource(id = R.dimen.mini_app_distance_height)
            )
        }
        // This inner Box wraps its children and is pinned to the same edge as the strip, so the
        // rating centred inside it is placed relative to the strip's area rather than the
        // scaffold's.
        Box(
            modifier = Modifier.align(
                when (direction) {
                    Direction.HORIZONTAL -> Alignment.BottomCenter
                    Direction.VERTICAL -> Alignment.CenterEnd
                }
            )
        ) {
            WarningDistance(
                progress = state.progress,
                modifier = Modifier
                    .size(distanceSize)
                    .align(
                        when (direction) {
                            Direction.HORIZONTAL -> Alignment.BottomCenter
                            Direction.VERTICAL -> Alignment.CenterEnd
                        }
                    )
            )
            // A null rating draws nothing. Otherwise the rating's axes swap with direction:
            // horizontal mode is 100.dp times the scale wide and one star size tall, while
            // vertical mode uses the content size as height and the star size as width.
            state.rating?.let { rating ->
                val ratingSize = when (direction) {
                    Direction.HORIZONTAL -> DpSize(
                        height = miniAppDimensionResource(id = R.dimen.mini_app_rating_star_size),
                        width = 100.dp * theme.scale.factor
                    )

                    Direction.VERTICAL -> DpSize(
                        height = miniAppDimensionResource(id = R.dimen.mini_app_content_size),
                        width = miniAppDimensionResource(id = R.dimen.mini_app_rating_star_size)
                    )
                }
                Rating(
                    rating = rating,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(ratingSize)
                )
            }
        }
    }
}

/**
 * Takes a pair of WarningState and Direction from WarningStatePreviewProvider.
 */
@Composable
fun WarningPreview(
    @PreviewParameter(WarningStatePreviewProvider::class) state: Pair<WarningState, Direction>
) {
    // Builds a ThemeState with only the direction set, leaving its other properties at their
    // defaults; the stateless Warning reads both direction and scale from this local.
    CompositionLocalProvider(
        LocalMiniAppTheme provides MiniAppContainerState.ThemeState(
            direction = state.second
        )
    ) {
        // No report callback is passed here, so ReportButton receives null.
        Warning(state = state.first)
    }
}
