/*
 * Shows a sighting prompt with a "seen" button, a "not seen" button and a countdown, laid out side
 * by side or stacked according to the mini app theme. The stateful overload collects the view
 * model's state and, once it is non-null, passes it to the stateless overload together with the
 * view model's confirmSeen and confirmNotSeen methods as callbacks. The stateless overload reads
 * direction and scale factor from LocalMiniAppTheme, sizes its box from direction-specific
 * dimension resources, and places the buttons and the countdown. Each button passes
 * state.warningId to its own callback.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.confirmation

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

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.di.ConfirmationViewModelFactory
import com.ellavio.blitzerde.miniapp.ui.LocalMiniAppTheme
import com.ellavio.blitzerde.miniapp.ui.miniAppDimensionResource
import com.ellavio.blitzerde.miniapp.ui.components.Direction
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainer
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel
import com.ellavio.blitzerde.shared.logging.AppLogger

@Composable
fun Confirmation(
    model: ConfirmationViewModel = viewModel(factory = ConfirmationViewModelFactory),
) {
    // While the state is null nothing is drawn. Each new state recomposes this block, which logs
    // it at debug level before rendering.
    model.state.collectAsState().value?.let {
        AppLogger.d { it.toString() }
        Confirmation(state = it, onConfirmSeen = model::confirmSeen, onConfirmNotSeen = model::confirmNotSeen)
    }
}

/**
 * The callbacks are nullable so the preview can render without a view model. With a null callback
 * a tap does nothing.
 */
@Composable
fun Confirmation(
    state: ConfirmationViewModel.ConfirmationState,
    onConfirmSeen: ((String) -> Unit)? = null,
    onConfirmNotSeen: ((String) -> Unit)? = null,
) {
    val theme = LocalMiniAppTheme.current
    val direction = theme.direction
    val scaleFactor = theme.scale.factor

    // Width and height both come from the dimension pair that matches the direction, so the two
    // halves below split a box whose size is fixed by resources.
    Box(
        Modifier
            .width(
                miniAppDimensionResource(
                    if (direction == Direction.HORIZONTAL) R.dimen.mini_app_horizontal_width else R.dimen.mini_app_vertical_width,
                ),
            )
            .height(
                miniAppDimensionResource(
                    if (direction == Direction.HORIZONTAL) R.dimen.mini_app_horizontal_height else R.dimen.mini_app_vertical_height,
                ),
            ),
    ) {
        // In HORIZONTAL the "seen" button takes the left half and "not seen" the right half, with
        // a vertical divider between them. In VERTICAL they take the top and bottom halves, with a
        // horizontal divider between them.
        when (direction) {
            Direction.HORIZONTAL -> {
                ConfirmationButton(
                    icon = R.drawable.ic_sichtungsabfrage_haken,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(0.5f)
                        .align(Alignment.CenterStart),
                    onClick = { onConfirmSeen?.invoke(state.warningId) },
                )

                Divider(
                    Modifier
                        .align(Alignment.Center)
                        .size(width = 1.dp * scaleFactor, height = 24.dp * scaleFactor),
                    color = colorResource(R.color.mini_app_confirmation_divider),
                )

                ConfirmationButton(
                    icon = R.drawable.ic_sichtungsabfrage_kreuz,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(0.5f)
                        .align(Alignment.CenterEnd),
                    onClick = { onConfirmNotSeen?.invoke(state.warningId) },
                )
            }

            Direction.VERTICAL -> {
                ConfirmationButton(
                    icon = R.drawable.ic_sichtungsabfrage_haken,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.5f)
                        .align(Alignment.TopCenter),
                    onClick = { onConfirmSeen?.invoke(state.warningId) },
                )

                Divider(
                    Modifier
                        .align(Alignment.Center)
                        .size(width = 24.dp * scaleFactor, height = 1.dp * scaleFactor),
                    color = colorResource(R.color.mini_app_confirmation_divider),
                )

                ConfirmationButton(
                    icon = R.drawable.ic_sichtungsabfrage_kreuz,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.5f)
                        .align(Alignment.BottomCenter),
                    onClick = { onConfirmNotSeen?.invoke(state.warningId) },
                )
            }
        }
        // The countdown comes after the buttons, so it draws on top of them. It sits at the bottom
        // centre in HORIZONTAL and at the end centre, with 4dp padding, in VERTICAL. Dividing by
        // fontScale cancels the system font size setting, so the text size follows only the theme
        // factor. For example, at fontScale 1.3 and factor 1, 20/1.3 ≈ 15.4sp renders as large as
        // 20sp does at fontScale 1.
        Text(
            text = state.countdownSec.toString(),
            modifier = Modifier
                .padding(end = if (direction == Direction.VERTICAL) 4.dp else 0.dp)
                .align(
                    if (direction == Direction.HORIZONTAL)
                        Alignment.BottomCenter
                    else
                        Alignment.CenterEnd,
                ),
            color = colorResource(android.R.color.darker_gray),
            fontSize = 20.sp / LocalDensity.current.fontScale * scaleFactor,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.SansSerif,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun ConfirmationButton(
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // The remembered interaction source and the null indication give a click with no ripple. The
    // caller's modifier sets the tappable area, which is the full half, not just the icon.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier.clickable(interactionSource = interactionSource, indication = null) { onClick?.invoke() },
    ) {
        // The icon is 64dp times the theme scale factor, centred in its half, with an empty
        // content description.
        Image(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier
                .size(64.dp * LocalMiniAppTheme.current.scale.factor)
                .align(Alignment.Center),
        )
    }
}

@Preview
@Composable
fun WarningPreview(
    @PreviewParameter(ConfirmationStatePreviewParamProvider::class) state: Pair<Direction, ConfirmationViewModel.ConfirmationState>,
) {
    // Only the direction is passed to ThemeState here. The container then wraps the stateless
    // overload, which gets no callbacks.
    CompositionLocalProvider(
        LocalMiniAppTheme provides MiniAppContainerViewModel.State.ThemeState(direction = state.first),
    ) {
        MiniAppContainer {
            Confirmation(state.second)
        }
    }
}
