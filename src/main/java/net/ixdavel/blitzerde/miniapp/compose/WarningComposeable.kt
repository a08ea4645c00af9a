/*
 * Draws one warning entry for the mini app, sized and oriented by the theme read from
 * LocalMiniAppTheme. Warning places an optional rating, the warning icon and a report button in a
 * single line, using HorizontalRowVerticalColumn to choose between a Row and a Column. A
 * WarningDistance bar is then laid inside the same Box on top of that line and pinned to the
 * bottom edge or the right edge. Every size and padding, including the fixed dp values, is
 * multiplied by the theme's scale factor. Each padding set is mirrored between the two directions.
 */
package net.ixdavel.blitzerde.miniapp.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.ThemeState.Direction.HORIZONTAL
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.ThemeState.Direction.VERTICAL
import net.ixdavel.blitzerde.resources.WarningIconProvider

@Composable
fun Warning(state: MiniAppStateFactory.MiniAppState.ViewState.WarningState, onReportClicked: (() -> Unit)? = null) {
    // Both values are read once per composition, and every dimension below is multiplied by scale;
    // at factor 1.5, for example, the fixed 12.dp margin becomes 18.dp.
    val scale = LocalMiniAppTheme.current.scale.factor
    val direction = LocalMiniAppTheme.current.direction
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        HorizontalRowVerticalColumn(direction) {
            // The rating slot is emitted only when a rating exists; without it the icon becomes
            // the first child and the distance bar is made shorter further down.
            state.rating?.let { rating ->
                val paddingModifier = when (direction) {
                    // The larger bottom margin goes on the side that faces the distance bar:
                    // bottom in a row, end in a column.
                    HORIZONTAL -> PaddingValues(
                        start = dimensionResource(id = R.dimen.mini_app_main_margin) * scale,
                        top = dimensionResource(id = R.dimen.mini_app_main_margin) * scale,
                        bottom = dimensionResource(id = R.dimen.mini_app_main_bottom_margin) * scale
                    )
                    VERTICAL -> PaddingValues(
                        start = dimensionResource(id = R.dimen.mini_app_main_margin) * scale,
                        top = dimensionResource(id = R.dimen.mini_app_main_margin) * scale,
                        end = dimensionResource(id = R.dimen.mini_app_main_bottom_margin) * scale
                    )
                }
                // Width and height swap with direction, so the star size always runs along the
                // flow axis and the content size across it.
                val size = when (direction) {
                    HORIZONTAL -> DpSize(
                        dimensionResource(id = R.dimen.mini_app_rating_star_size) * scale,
                        dimensionResource(R.dimen.mini_app_content_size) * scale
                    )
                    VERTICAL -> DpSize(
                        dimensionResource(R.dimen.mini_app_content_size) * scale,
                        dimensionResource(id = R.dimen.mini_app_rating_star_size) * scale
                    )
                }
                Rating(
                    rating,
                    Modifier
                        .padding(paddingModifier)
                        .size(size)
                )
            }
            // The small 4.dp gap lies on the side facing the report button along the flow, while
            // 12.dp pads the cross side.
            val paddingModifier = when (direction) {
                HORIZONTAL -> PaddingValues(
                    start = dimensionResource(id = R.dimen.mini_app_main_margin) * scale,
                    top = dimensionResource(id = R.dimen.mini_app_main_margin) * scale,
                    end = 4.dp * scale,
                    bottom = 12.dp * scale
                )
                VERTICAL -> PaddingValues(
                    start = dimensionResource(id = R.dimen.mini_app_main_margin) * scale,
                    top = dimensionResource(id = R.dimen.mini_app_main_margin) * scale,
                    end = 12.dp * scale,
                    bottom = 4.dp * scale
                )
            }
            // The drawable is chosen at composition by WarningIconProvider from the current
            // context and state.warning; the empty content description gives the image no spoken
            // label.
            Image(
                painter = painterResource(
                    id = WarningIconProvider.getIconResource(
                        LocalContext.current,
                        state.warning
                    )
                ),
                contentDescription = "",
                modifier = Modifier
                    .padding(paddingModifier)
                    .size(dimensionResource(id = R.dimen.mini_app_content_size) * scale)
            )
            // This mirrors the icon padding so that only a small gap (4.dp, or 8.dp in a column)
            // separates the button from the icon.
            val paddingModifier2 = when (direction) {
                HORIZONTAL -> PaddingValues(
                    start = 4.dp * scale,
                    top = dimensionResource(id = R.dimen.mini_app_main_margin) * scale,
                    end = dimensionResource(id = R.dimen.mini_app_main_margin) * scale,
                    bottom = dimensionResource(id = R.dimen.mini_app_main_bottom_margin) * scale
                )
                VERTICAL -> PaddingValues(
                    start = 8.dp * scale,
                    top = 4.dp * scale,
                    end = dimensionResource(id = R.dimen.mini_app_main_bottom_margin) * scale,
                    bottom = dimensionResource(id = R.dimen.mini_app_main_margin) * scale
                )
            }
            // Availability and the click callback go to ReportButton unchanged; the callback is
            // null when the caller omits it.
            ReportButton(
                state.reportingAvailable,
                Modifier
                    .padding(paddingModifier2)
                    .size(dimensionResource(id = R.dimen.mini_app_content_size) * scale),
                onReportClicked
            )
        }
        // As a second child of the Box, the bar is placed separately from the row or column and
        // can overlap it; its own align call sets its position.
        WarningDistance(
            state.progress,
            Modifier
                .size(
                    when (direction) {
                        VERTICAL -> DpSize(
                            width = dimensionResource(id = R.dimen.mini_app_distance_height),
                            height = if (state.rating != null) 210.dp else 186.dp
                        )
                        HORIZONTAL -> DpSize(
                            width = if (state.rating != null) 210.dp else 186.dp,
                            height = dimensionResource(id = R.dimen.mini_app_distance_height)
                        )
                    } * scale
                )
                .align(
                    if (direction == HORIZONTAL) Alignment.BottomCenter else Alignment.CenterEnd
                )
        )
    }
}

/**
 * Emits the same children as a Row or a Column, both packed from the top start, so Warning can
 * declare its children once for either direction.
 */
@Composable
private fun HorizontalRowVerticalColumn(
    direction: MiniAppStateFactory.MiniAppState.ThemeState.Direction,
    content: @Composable () -> Unit
) {
    when (direction) {
        HORIZONTAL -> Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            content()
        }
        VERTICAL -> Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}
