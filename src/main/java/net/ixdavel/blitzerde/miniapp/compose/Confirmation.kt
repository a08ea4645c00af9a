/*
 * Shows a confirmation overlay for a warning: a tick image and a cross image that report SEEN or
 * NOT_SEEN for state.warningId through the optional onConfirmation callback. Confirmation picks a
 * Row or a Column from the theme direction and overlays a thin divider and the countdown text.
 * ConfirmationButtons emits the two images into whichever container Confirmation opened. Both read
 * LocalMiniAppTheme, so they must run where that theme is provided, and most sizes are multiplied
 * by its scale factor.
 */
package net.ixdavel.blitzerde.miniapp.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.ThemeState.Direction

@Composable
fun Confirmation(
    state: MiniAppState.ViewState.ConfirmationState,
    onConfirmation: ((String, BlitzerdeClient.ConfirmationStatus) -> Unit)? = null
) {
    val scale = LocalMiniAppTheme.current.scale
    val direction = LocalMiniAppTheme.current.direction
    // The Text has no align modifier, so this alignment places the countdown: bottom-centre in a
    // horizontal layout, centre-end in a vertical one.
    val boxAlignment = when(direction) {
        Direction.HORIZONTAL -> Alignment.BottomCenter
        Direction.VERTICAL -> Alignment.CenterEnd
    }

    // Box children are drawn in order, so the divider and then the countdown are painted over the
    // buttons.
    Box(contentAlignment = boxAlignment) {
        when(direction) {
            Direction.HORIZONTAL -> Row(
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                ConfirmationButtons(state, onConfirmation)
            }
            Direction.VERTICAL -> Column(
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start
            ) {
                ConfirmationButtons(state, onConfirmation)
            }
        }

        // The divider runs across the layout axis. At a scale factor of 1.5, a horizontal layout
        // gets a 1.5 by 36 dp vertical line.
        val dividerSize = when(direction) {
            Direction.HORIZONTAL -> DpSize(1.dp, 24.dp)
            Direction.VERTICAL -> DpSize(24.dp, 1.dp)
        }

        // Align(Center) overrides the Box alignment. Each button box measures 18 + 64 + 10 = 92 dp
        // along the axis at scale 1, so the centre falls between the two images.
        Divider(
            modifier = Modifier
                .align(Alignment.Center)
                .size(dividerSize * scale.factor),
            color = colorResource(id = R.color.mini_app_confirmation_divider)
        )
        // The 4 dp end padding applies only to the vertical layout and is not scaled.
        Text(
            modifier = Modifier.padding(end = if(direction == Direction.VERTICAL) 4.dp else 0.dp),
            text = state.countdown,
            color = colorResource(id = android.R.color.darker_gray),
            fontSize = 20.scaledSp() * scale.factor,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.SansSerif,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Emits two siblings with no container of its own, so the caller's Row or Column arranges them.
 */
@Composable
private fun ConfirmationButtons(
    state: MiniAppState.ViewState.ConfirmationState,
    onConfirmation: ((String, BlitzerdeClient.ConfirmationStatus) -> Unit)? = null,
) {
    val scale = LocalMiniAppTheme.current.scale
    val direction = LocalMiniAppTheme.current.direction

    // The paddings mirror cancelContentPadding along the layout axis, with 18 and 10 swapped. This
    // keeps both image boxes the same size, 92 by 100 dp at scale 1 horizontally.
    val okContentPadding = when(direction) {
        Direction.HORIZONTAL -> PaddingValues(start = 18.dp * scale.factor, top = 16.dp * scale.factor, end = 10.dp * scale.factor, bottom = 20.dp  * scale.factor)
        Direction.VERTICAL -> PaddingValues(start = 16.dp * scale.factor, top = 18.dp * scale.factor, end = 20.dp  * scale.factor, bottom = 10.dp * scale.factor)
    }

    // The clickable has a null indication and its own remembered interaction source, so a tap
    // shows no ripple. When onConfirmation is null, a tap does nothing.
    Image(
        painter = painterResource(id = R.drawable.ic_sichtungsabfrage_haken),
        contentDescription = "",
        modifier = Modifier
            .padding(okContentPadding)
            .size(64.dp * scale.factor)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    onConfirmation?.invoke(
                        state.warningId,
                        BlitzerdeClient.ConfirmationStatus.SEEN
                    )
                }
            )
    )

    val cancelContentPadding = when(direction) {
        Direction.HORIZONTAL -> PaddingValues(start = 10.dp * scale.factor, top = 16.dp * scale.factor, end = 18.dp * scale.factor, bottom = 20.dp  * scale.factor)
        Direction.VERTICAL -> PaddingValues(start = 16.dp * scale.factor, top = 10.dp * scale.factor, end = 20.dp  * scale.factor, bottom = 18.dp * scale.factor)
    }

    // Reports NOT_SEEN for the same warningId that the tick reports as SEEN.
    Image(
        painter = painterResource(id = R.drawable.ic_sichtungsabfrage_kreuz),
        contentDescription = "",
        modifier = Modifier
            .padding(cancelContentPadding)
            .size(64.dp * scale.factor)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    onConfirmation?.invoke(
                        state.warningId,
                        BlitzerdeClient.ConfirmationStatus.NOT_SEEN
                    )
                }
            )
    )
}
