/*
 * Renders the mini app's warning card. A stateful entry point collects a nullable WarningState
 * from a view model and passes it, with a report callback, to a stateless overload that builds the
 * layout. That overload reads the current mini app theme for its direction and scale, then sizes
 * an outer box. Inside it sits a three-slot scaffold (speed text, warning icon, report button) and
 * a distance bar with an optional rating drawn over it. Every size and alignment switches on
 * horizontal versus vertical direction, and the preview picks the direction by providing a theme
 * through the composition local.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.warning

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.di.WarningViewModelFactory
import com.ellavio.blitzerde.miniapp.ui.InteractionUtils
import com.ellavio.blitzerde.miniapp.ui.LocalMiniAppTheme
import com.ellavio.blitzerde.miniapp.ui.miniAppDimensionResource
import com.ellavio.blitzerde.miniapp.ui.components.Direction
import com.ellavio.blitzerde.miniapp.ui.components.MiniAppScaffold
import com.ellavio.blitzerde.miniapp.ui.components.Rating
import com.ellavio.blitzerde.miniapp.ui.components.ReportButton
import com.ellavio.blitzerde.miniapp.ui.components.WarningDistance
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider

@Composable
fun Warning(
    model: WarningViewModel = viewModel(factory = WarningViewModelFactory)
) {
    // Nothing is drawn while the collected state is null, so the card appears only once the view
    // model has emitted a value.
    val state by model.state.collectAsState()
    // The context is read here, during composition, because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    state?.let { state ->
        Warning(
            state = state,
            onReport = { InteractionUtils.onReportClicked(context) }
        )
    }
}

/**
 * Stateless layout. With the default null onReport, the report button gets no click handler, which
 * is how the preview calls it.
 */
@Composable
fun Warning(
    state: WarningState,
    onReport: (() -> Unit)? = null
) {
    val theme = LocalMiniAppTheme.current
    // The horizontal branch uses named arguments, but the vertical branch passes them by position,
    // where DpSize takes width first: the vertical card is vertical_width_wide wide and
    // vertical_height tall.
    val size = when (theme.direction) {
        Direction.HORIZONTAL -> DpSize(
            height = miniAppDimensionResource(id = R.dimen.mini_app_horizontal_height_wide),
            width = miniAppDimensionResource(id = R.dimen.mini_app_horizontal_width)
        )

        Direction.VERTICAL -> DpSize(
            miniAppDimensionResource(id = R.dimen.mini_app_vertical_width_wide),
            miniAppDimensionResource(id = R.dimen.mini_app_vertical_height)
        )
    }
    Box(
        modifier = Modifier.size(size)
    ) {
        // The scaffold is pinned to the top-start (horizontal) or centre-start (vertical) of the
        // box, so the bottom or end edge stays free for the distance bar below.
        MiniAppScaffold(
            direction = theme.direction,
            modifier = Modifier.align(
                when (theme.direction) {
                    Direction.HORIZONTAL -> Alignment.TopStart
                    Direction.VERTICAL -> Alignment.CenterStart
                }
            ),
            firstContent = {
                Text(
                    text = state.speed,
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = Color.White,
                    // The system font scale is divided out so only the mini app scale applies
                    fontSize = (36 / LocalDensity.current.fontScale).sp * theme.scale.factor,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
            },
            secondContent = {
                Image(
                    painter = painterResource(
                        id = WarningIconProvider.getIconResource(
                            LocalContext.current,
                            state.warning
                        )
                    ),
                    modifier = Modifier.fillMaxSize(),
                    contentDescription = "",
                )
            },
            thirdContent = {
                ReportButton(
                    reportButtonVariant = state.reportButtonVariant,
                    useImage = state.reportingAvailable,
                    modifier = Modifier.size(
                        size = miniAppDimensionResource(id = R.dimen.mini_app_content_size)
                    ),
                    onClick = onReport
                )
            }
        )
        // The bar's long side is a fixed dp value multiplied by the theme scale, and its thickness
        // comes from a dimension resource. At a factor of 1.5, the horizontal width is 242 × 1.5 =
        // 363.dp and the vertical height is 224 × 1.5 = 336.dp.
        val distanceModifierSize = when (theme.direction) {
            Direction.HORIZONTAL -> DpSize(
                242.dp * theme.scale.factor,
                miniAppDimensionResource(id = R.dimen.mini_app_distance_height)
            )

            Direction.VERTICAL -> DpSize(
                miniAppDimensionResource(id = R.dimen.mini_app_distance_height),
                224.dp * theme.scale.factor
            )
        }
        // This inner box hugs the same edge as the bar inside it, so the bar and the rating share
        // one anchor against the scaffold.
        Box(
            modifier = Modifier
                .align(
                    when (theme.direction) {
                        Direction.HORIZONTAL -> Alignment.BottomCenter
                        Direction.VERTICAL -> Alignment.CenterEnd
                    }
                )
        ) {
            WarningDistance(
                distance = state.progress,
                direction = theme.direction,
                modifier = Modifier
                    .size(distanceModifierSize)
                    .align(
                        when (theme.direction) {
                            Direction.HORIZONTAL -> Alignment.BottomCenter
                            Direction.VERTICAL -> Alignment.CenterEnd
                        }
                    )
            )
            // With no rating, only the distance bar shows. When there is one, it is declared after
            // the bar in the same Box, so it is drawn on top of it, centred.
            state.rating?.let { rating ->
                val ratingModifierSize = when (theme.direction) {
                    Direction.HORIZONTAL -> DpSize(
                        100.dp * theme.scale.factor,
                        miniAppDimensionResource(id = R.dimen.mini_app_rating_star_size)
                    )

                    // The vertical rating area is star-size wide and content-size tall, matching
                    // the bar's rotated orientation.
                    Direction.VERTICAL -> DpSize(
                        miniAppDimensionResource(id = R.dimen.mini_app_rating_star_size),
                        miniAppDimensionResource(id = R.dimen.mini_app_content_size)
                    )
                }
                Rating(
                    rating = rating,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(ratingModifierSize)
                )
            }
        }
    }
}

/**
 * Each preview parameter pairs a state with a direction. Only the direction is set on ThemeState,
 * so every other theme field keeps its default, including the scale that the layout multiplies by.
 */
@Preview
@Composable
fun WarningPreview(
    @PreviewParameter(provider = WarningStatePreviewProvider::class) state: Pair<WarningState, Direction>
) {
    CompositionLocalProvider(
        LocalMiniAppTheme provides MiniAppContainerViewModel.State.ThemeState(direction = state.second)
    ) {
        Warning(state = state.first)
    }
}
