/*
 * Draws a mini-app menu made of a small pointer tip and a rounded box that holds a fullscreen
 * button and an exit button, each an icon above a one-line uppercase label. Menu reads the scale
 * and direction from LocalMiniAppTheme. It hands the tip and the box to
 * VerticalRowHorizontalColumn, and hands the two buttons inside the box to
 * VerticalColumnHorizontalRow. Both helpers swap Row and Column by direction, so the tip always
 * sits on the axis crossing the buttons. state.position decides whether the tip comes before the
 * box (BOTTOM, END) or after it (TOP, START) and how it is rotated. scalingCloseIcon and
 * scalingFullscreenIcon pick the drawable for the current Scale.
 */
package net.ixdavel.blitzerde.miniapp.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.util.Locale
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.MenuState
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.MenuState.Position
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.ThemeState.Direction
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.ThemeState.Scale

/**
 * Taps on the icons go to the two optional callbacks, and a null callback makes the tap do
 * nothing. With reduceMiniAppShift false, the box and the tip get an extra 24dp start inset in
 * some positions.
 */
@Composable
internal fun Menu(
    state: MenuState,
    modifier: Modifier = Modifier,
    reduceMiniAppShift: Boolean = true,
    onFullscreenClicked: (() -> Unit)? = null,
    onExitClicked: (() -> Unit)? = null,
) {

    // Every dp size and the font size below are multiplied by this factor, so paddings, icons, tip
    // and labels grow or shrink together.
    val scale = LocalMiniAppTheme.current.scale.factor
    val direction = LocalMiniAppTheme.current.direction

    VerticalRowHorizontalColumn(modifier = modifier) {
        // The base icon size is 80dp in HORIZONTAL and 72dp in VERTICAL, before scaling. It is
        // also the width of each label, so a long label is cut with an ellipsis at icon width
        // instead of widening the box.
        val imageSize = if (direction == Direction.HORIZONTAL) 80.dp else 72.dp

        // Pointer tip placed before the menu box
        if (state.position == Position.BOTTOM || state.position == Position.END) {
            // END turns the tip by -90 degrees. BOTTOM keeps the drawable's own orientation.
            val rotation = when (state.position) {
                Position.END -> -90f
                else -> 0f
            }
            val padding = when (state.position) {
                Position.END -> PaddingValues(start = 0.dp)
                // For BOTTOM the tip gets the same 24dp start inset that the box gets in
                // HORIZONTAL when reduceMiniAppShift is false.
                Position.BOTTOM -> PaddingValues(start = if (reduceMiniAppShift) 0.dp else 24.dp)
                else -> PaddingValues()
            }

            Image(
                painter = painterResource(id = R.drawable.ic_mini_app_menu_tip),
                contentDescription = "",
                modifier = Modifier
                    .padding(padding)
                    .rotate(rotation)
                    .size(24.dp * scale)
            )
        }
        // Only HORIZONTAL shifts the box; VERTICAL always uses no padding.
        val values = when (direction) {
            Direction.HORIZONTAL -> PaddingValues(start = if (reduceMiniAppShift) 0.dp else 24.dp)
            Direction.VERTICAL -> PaddingValues()
        }
        // Inside the box the two buttons sit side by side in HORIZONTAL and stacked in VERTICAL,
        // the opposite axis of the outer layout.
        VerticalColumnHorizontalRow(
            modifier = Modifier
                .padding(values)
                .background(
                    colorResource(id = R.color.mini_app_menu_background),
                    RoundedCornerShape(
                        8.dp
                    )
                )
        ) {
            val fullscreenValues = when (direction) {
                // In HORIZONTAL the outer side gets 12 and the inner side 2, so with the exit
                // button's 2 the gap between the buttons is 4 scaled dp. In VERTICAL this bottom 4
                // plus the exit top 4 gives 8.
                Direction.HORIZONTAL -> PaddingValues(start = 12.dp * scale, top = 8.dp * scale, end = 2.dp * scale, bottom = 8.dp * scale)
                Direction.VERTICAL -> PaddingValues(start = 6.dp * scale, top = 0.dp * scale, end = 6.dp * scale, bottom = 4.dp * scale)
            }
            Column(
                modifier = Modifier.padding(fullscreenValues)
            ) {

                Image(
                    painter = scalingFullscreenIcon(),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(bottom = 0.dp * scale)
                        .size(imageSize * scale)
                        .clickable(remember { MutableInteractionSource() }, null) {
                            // A null callback makes the tap a no-op instead of failing.
                            onFullscreenClicked?.invoke()
                        }
                )

                Text(
                    text = stringResource(R.string.mini_app_menu_fullscreen).uppercase(Locale.ROOT),
                    modifier = Modifier.width(imageSize * scale),
                    color = colorResource(id = android.R.color.white),
                    fontSize = scaledSp(10) * scale,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            val exitValues = when (direction) {
                // This mirrors the fullscreen padding: 12 on the outer end side in HORIZONTAL, and
                // 6 at the bottom in VERTICAL.
                Direction.HORIZONTAL -> PaddingValues(start = 2.dp * scale, top = 8.dp * scale, end = 12.dp * scale, bottom = 8.dp * scale)
                Direction.VERTICAL -> PaddingValues(start = 6.dp * scale, top = 4.dp * scale, end = 6.dp * scale, bottom = 6.dp * scale)
            }
            Column(
                modifier = Modifier.padding(exitValues)
            ) {

                Image(
                    painter = scalingCloseIcon(),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(bottom = 0.dp * scale)
                        .size(imageSize * scale)
                        .clickable(remember { MutableInteractionSource() }, null) {
                            // Same no-op behavior as the fullscreen button when no callback is
                            // given.
                            onExitClicked?.invoke()
                        }
                )

                Text(
                    text = stringResource(R.string.mini_app_menu_close).uppercase(Locale.ROOT),
                    modifier = Modifier.width(imageSize * scale),
                    color = colorResource(id = android.R.color.white),
                    fontSize = scaledSp(10) * scale,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        // Pointer tip placed after the menu box
        if (state.position == Position.TOP || state.position == Position.START) {
            // TOP flips the tip by 180 degrees and START turns it by 90 degrees. The else branch
            // cannot be reached inside this if.
            val rotation = when (state.position) {
                Position.TOP -> 180f
                Position.START -> 90f
                else -> 0f
            }
            // Only TOP takes the reduceMiniAppShift inset, matching BOTTOM above. START always
            // gets no start padding.
            val padding = when {
                state.position == Position.TOP -> PaddingValues(start = if (reduceMiniAppShift) 0.dp else 24.dp)
                state.position == Position.START -> PaddingValues(start = 0.dp)
                else -> PaddingValues()
            }

            Image(
                painter = painterResource(id = R.drawable.ic_mini_app_menu_tip),
                contentDescription = "",
                modifier = Modifier
                    .padding(padding)
                    .rotate(rotation)
                    .size(24.dp * scale)
            )
        }
    }
}

@Composable
private fun VerticalColumnHorizontalRow(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // HORIZONTAL places the content left to right, vertically centered. VERTICAL stacks it
    // top-down, horizontally centered.
    when (LocalMiniAppTheme.current.direction) {
        Direction.HORIZONTAL -> Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
        Direction.VERTICAL -> Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()
        }
    }
}

@Composable
private fun VerticalRowHorizontalColumn(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // This is the inverse of VerticalColumnHorizontalRow. HORIZONTAL stacks the tip and box
    // top-down, and VERTICAL lines them up left to right.
    when (LocalMiniAppTheme.current.direction) {
        Direction.HORIZONTAL -> Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()
        }
        Direction.VERTICAL -> Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}

@Composable
internal fun scalingCloseIcon(): Painter = painterResource(
    id = when (LocalMiniAppTheme.current.scale) {
        Scale.SMALL -> R.drawable.ic_mini_app_close_small
        Scale.MEDIUM -> R.drawable.ic_mini_app_close_medium
        Scale.BIG -> R.drawable.ic_mini_app_close_big
    }
)

@Composable
internal fun scalingFullscreenIcon(): Painter = painterResource(
    id = when (LocalMiniAppTheme.current.scale) {
        Scale.SMALL -> R.drawable.ic_mini_app_fullscreen_small
        Scale.MEDIUM -> R.drawable.ic_mini_app_fullscreen_medium
        Scale.BIG -> R.drawable.ic_mini_app_fullscreen_big
    }
)
