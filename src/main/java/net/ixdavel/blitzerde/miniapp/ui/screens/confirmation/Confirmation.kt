/*
 * Draws the mini app's two-button confirmation panel with a countdown label on top. The first
 * overload collects the view model's state and passes its confirmSeen and confirmNotSeen functions
 * to the second. The second overload sizes a Box from dimension resources that depend on the theme
 * direction, splits it into two tappable halves with a divider between them, and overlays
 * state.countdown. Each tap passes state.warningId to its callback. WarningPreview supplies the
 * theme direction through LocalMiniAppTheme and wraps the panel in MiniAppContainer.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.confirmation

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlin.Pair
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.di.ConfirmationViewModelFactory
import net.ixdavel.blitzerde.miniapp.ui.LocalMiniAppTheme
import net.ixdavel.blitzerde.miniapp.ui.miniAppDimensionResource
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainer
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState.ThemeState.Direction

/**
 * collectAsState recomposes this screen on every emission of model.state. The method references
 * route both taps straight into the view model.
 */
@Composable
fun Confirmation(model: ConfirmationViewModel = viewModel(factory = ConfirmationViewModelFactory)) {
    val state by model.state.collectAsState()

    Confirmation(
        state = state,
        onConfirmationSeen = model::confirmSeen,
        onConfirmationNotSeen = model::confirmNotSeen
    )
}

/**
 * Both callbacks are nullable and default to null. When a callback is null, as in WarningPreview,
 * tapping that button invokes nothing.
 */
@Composable
fun Confirmation(
    state: ConfirmationState,
    onConfirmationSeen: ((warningId: String) -> Unit)? = null,
    onConfirmationNotSeen: ((warningId: String) -> Unit)? = null
) {
    val theme = LocalMiniAppTheme.current
    // The Box is fixed to these per-direction dimensions. Each button's 0.5 fraction therefore
    // always takes exactly half of this size, not half of whatever the parent offers.
    val width =
        if (theme.direction == Direction.HORIZONTAL) miniAppDimensionResource(R.dimen.mini_app_horizontal_width)
        else miniAppDimensionResource(R.dimen.mini_app_vertical_width)
    val height =
        if (theme.direction == Direction.HORIZONTAL) miniAppDimensionResource(R.dimen.mini_app_horizontal_height)
        else miniAppDimensionResource(R.dimen.mini_app_vertical_height)

    Box(modifier = Modifier.width(width = width).height(height = height)) {
        when (theme.direction) {
            Direction.HORIZONTAL -> {
                // In horizontal mode the haken button fills the left half and the kreuz button
                // fills the right half, and both span the full height.
                ConfirmationButton(
                    drawableRes = R.drawable.ic_sichtungsabfrage_haken,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(fraction = 0.5f)
                        .align(Alignment.CenterStart),
                    onClick = { onConfirmationSeen?.invoke(state.warningId) }
                )
                // The divider is centred where the two halves meet and is scaled with the theme.
                // For example, a scale factor of 1.5 gives a divider 1.5 dp wide and 36 dp tall.
                Divider(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(
                            width = 1.dp * theme.scale.factor,
                            height = 24.dp * theme.scale.factor
                        ),
                    color = colorResource(id = R.color.mini_app_confirmation_divider)
                )
                ConfirmationButton(
                    drawableRes = R.drawable.ic_sichtungsabfrage_kreuz,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(fraction = 0.5f)
                        .align(Alignment.CenterEnd),
                    onClick = { onConfirmationNotSeen?.invoke(state.warningId) }
                )
            }
            // In vertical mode the same split runs along the height: haken on top, kreuz at the
            // bottom, and the divider swaps its width and height so it lies horizontally.
            Direction.VERTICAL -> {
                ConfirmationButton(
                    drawableRes = R.drawable.ic_sichtungsabfrage_haken,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(fraction = 0.5f)
                        .align(Alignment.TopCenter),
                    onClick = { onConfirmationSeen?.invoke(state.warningId) }
                )
                Divider(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(
                            width = 24.dp * theme.scale.factor,
                            height = 1.dp * theme.scale.factor
                        ),
                    color = colorResource(id = R.color.mini_app_confirmation_divider)
                )
                ConfirmationButton(
                    drawableRes = R.drawable.ic_sichtungsabfrage_kreuz,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(fraction = 0.5f)
                        .align(Alignment.BottomCenter),
                    onClick = { onConfirmationNotSeen?.invoke(state.warningId) }
                )
            }
        }

        // The Text is declared after the buttons inside the same Box, so it is drawn above them.
        val countdown = state.countdown
        // Only vertical mode needs an end inset, because only there is the text aligned to
        // CenterEnd against the edge.
        val textPadding = if (theme.direction == Direction.VERTICAL) 4.dp else 0.dp

        // Cancel out the system font scale and apply the mini app scale instead
        val density = LocalDensity.current
        val fontScale = density.fontScale
        // Dividing by fontScale undoes the system multiplication applied to sp units. For example,
        // with a system fontScale of 1.3 and a theme factor of 1, the result is 20 / 1.3 ≈ 15.38
        // sp, which renders at 15.38 × 1.3 = 20 scaled units.
        val fontSize = (20 / fontScale) * theme.scale.factor

        // In horizontal mode the countdown sits bottom-centre, over the divider's column. In
        // vertical mode it sits at the middle of the right edge.
        Text(
            text = countdown,
            modifier = Modifier
                .padding(end = textPadding)
                .align(
                    if (theme.direction == Direction.HORIZONTAL) Alignment.BottomCenter
                    else Alignment.CenterEnd
                ),
            color = colorResource(id = android.R.color.darker_gray),
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.SansSerif,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The clickable Box uses indication = null, so a tap shows no ripple or highlight. A null onClick
 * makes the tap do nothing.
 */
@Composable
private fun ConfirmationButton(
    @DrawableRes drawableRes: Int,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    // remember keeps the same interaction source across recompositions, so each recomposition does
    // not create a new one.
    val iconInteractionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier.clickable(
            interactionSource = iconInteractionSource,
            indication = null,
            onClick = { onClick?.invoke() }
        )
    ) {
        // The icon is 64 dp times the theme scale and centred inside its half. contentDescription
        // is set to an empty string.
        Image(
            painter = painterResource(id = drawableRes),
            contentDescription = "",
            modifier = Modifier
                .size(size = 64.dp * LocalMiniAppTheme.current.scale.factor)
                .align(Alignment.Center)
        )
    }
}

/**
 * The preview parameter pairs a direction with a state. The direction is supplied as the theme,
 * and Confirmation is called without callbacks, so taps in the preview do nothing.
 */
@Preview
@Composable
fun WarningPreview(
    @PreviewParameter(ConfirmationStatePreviewParamProvider::class) state: Pair<Direction, ConfirmationState>
) {
    CompositionLocalProvider(LocalMiniAppTheme provides MiniAppContainerState.ThemeState(direction = state.first)) {
        MiniAppContainer {
            Confirmation(state = state.second)
        }
    }
}
