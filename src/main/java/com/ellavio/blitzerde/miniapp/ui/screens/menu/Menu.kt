/*
 * Draws the mini-app's floating menu: a fullscreen button, a close button and a small pointer tip
 * placed on one side of them. The first Menu overload reads MenuState from the view model and
 * turns the two clicks into actions. Both actions stop MiniAppService; fullscreen then opens
 * MainActivity, and close sends a broadcast. The stateless overload chooses a column or row layout
 * from the state's direction, and places the tip before or after the buttons based on the relative
 * location. Icon padding, icon drawables, label size and tip size all follow the scale in
 * LocalMiniAppTheme, so one scale value resizes the whole menu consistently.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.menu

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.main.MainActivity
import com.ellavio.blitzerde.miniapp.MiniAppService
import com.ellavio.blitzerde.miniapp.di.MenuViewModelFactory
import com.ellavio.blitzerde.miniapp.ui.LocalMiniAppTheme
import com.ellavio.blitzerde.miniapp.ui.miniAppDimensionResource
import com.ellavio.blitzerde.miniapp.ui.components.Direction
import com.ellavio.blitzerde.miniapp.ui.components.Scale
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.logging.AppLogger

@Composable
fun Menu(
    model: MenuViewModel = viewModel(factory = MenuViewModelFactory),
) {
    // The context is read once during composition and captured by both click lambdas, which run
    // later, outside composition.
    val context: Context = LocalContext.current
    // collectAsState().value is read on each recomposition, so a new MenuState re-lays out the
    // menu. In the fullscreen handler, the service is stopped before the activity starts. The
    // intent is built on the application context, so NEW_TASK is needed to start an activity from
    // it. CLEAR_TOP removes activities above an existing MainActivity in that task.
    Menu(
        state = model.state.collectAsState().value,
        onFullscreenClick = {
            AppLogger.i { "onFullscreenClicked" }
            MiniAppService.stopService(context)
            val intent = Intent(
                context.applicationContext,
                MainActivity::class.java
            )
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        },
        onCloseClick = {
            AppLogger.i { "onCloseClicked" }
            MiniAppService.stopService(context)
            try {
                // The broadcast goes out only after the service stop has been requested. Any
                // exception from sending is reported to analytics instead of escaping the click
                // handler.
                context.applicationContext.sendBroadcast(
                    Intent("net.ixdavel.blitzerde.CLOSE_APP")
                )
            } catch (e: Exception) {
                // The error is swallowed after reporting, so a failed broadcast leaves the service
                // stopped but the app not told to close.
                AppAnalytics.postError(e)
            }
        },
    )
}

@Composable
fun Menu(
    state: MenuViewModel.MenuState,
    modifier: Modifier = Modifier,
    onFullscreenClick: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
) {
    // For each location, exactly one of these two flags is true. BOTTOM and END draw the tip
    // before the buttons; TOP and START draw it after. For example, VERTICAL with END gives a Row
    // of tip then buttons, so the tip sits on the left, turned -90 degrees.
    val showMenuTipFirst = state.relativeMenuLocation == RelativeMenuLocation.BOTTOM ||
            state.relativeMenuLocation == RelativeMenuLocation.END
    val showMenuTipLast = state.relativeMenuLocation == RelativeMenuLocation.TOP ||
            state.relativeMenuLocation == RelativeMenuLocation.START

    // HORIZONTAL stacks tip and bar in a Column, so the tip is above or below. VERTICAL uses a
    // Row, so the tip is left or right. Each case uses its own pair of fixed width and height
    // dimensions.
    when (state.direction) {
        Direction.HORIZONTAL -> {
            Column(
                modifier = modifier
                    .width(miniAppDimensionResource(id = R.dimen.mini_app_menu_horizontal_width))
                    .height(miniAppDimensionResource(id = R.dimen.mini_app_menu_horizontal_height)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (showMenuTipFirst) {
                    MenuTip(state.relativeMenuLocation)
                }
                // The rounded 8dp background is applied to the button bar only, so the tip is
                // drawn outside the rounded box.
                HorizontalMenu(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = colorResource(id = R.color.mini_app_menu_background),
                            shape = RoundedCornerShape(8.dp)
                        ),
                    onFullscreenClick = onFullscreenClick,
                    onCloseClick = onCloseClick,
                )
                if (showMenuTipLast) {
                    MenuTip(state.relativeMenuLocation)
                }
            }
        }

        Direction.VERTICAL -> {
            Row(
                modifier = modifier
                    .width(miniAppDimensionResource(id = R.dimen.mini_app_menu_vertical_width))
                    .height(miniAppDimensionResource(id = R.dimen.mini_app_menu_vertical_height)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (showMenuTipFirst) {
                    MenuTip(state.relativeMenuLocation)
                }
                // fillMaxHeight makes the bar span the Row's fixed height; the tip beside it keeps
                // its own scaled size.
                VerticalMenu(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(
                            color = colorResource(id = R.color.mini_app_menu_background),
                            shape = RoundedCornerShape(8.dp)
                        ),
                    onFullscreenClick = onFullscreenClick,
                    onCloseClick = onCloseClick,
                )
                if (showMenuTipLast) {
                    MenuTip(state.relativeMenuLocation)
                }
            }
        }
    }
}

/**
 * Stacks the two buttons top to bottom. Each has weight 1, so they split the available height
 * evenly. Padding values are multiplied by the theme scale factor; a factor of 1.5 turns the 10dp
 * side padding into 15dp.
 */
@Composable
private fun VerticalMenu(
    modifier: Modifier = Modifier,
    onFullscreenClick: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The factor is read inside the Column so that both icons below use the same value.
        val scaleFactor = LocalMiniAppTheme.current.scale.factor
        MenuIcon(
            painter = scalingFullscreenIcon(),
            label = stringResource(R.string.mini_app_menu_fullscreen),
            size = miniAppDimensionResource(id = R.dimen.mini_app_menu_image_size_vertical),
            modifier = Modifier
                .fillMaxHeight()
                .weight(1.0f)
                .padding(
                    start = 10.dp * scaleFactor,
                    end = 10.dp * scaleFactor,
                    bottom = 4.dp * scaleFactor
                ),
            onClick = onFullscreenClick,
        )
        MenuIcon(
            painter = scalingCloseIcon(),
            label = stringResource(R.string.mini_app_menu_close),
            size = miniAppDimensionResource(id = R.dimen.mini_app_menu_image_size_vertical),
            modifier = Modifier
                .fillMaxHeight()
                .weight(1.0f)
                .padding(
                    start = 10.dp * scaleFactor,
                    top = 4.dp * scaleFactor,
                    end = 10.dp * scaleFactor,
                    bottom = 6.dp * scaleFactor
                ),
            onClick = onCloseClick,
        )
    }
}

/**
 * Places the two buttons side by side, each taking half the width through weight 1. The outer
 * edges get 12dp and the shared middle gets 2dp per button, so the gap between icons is 4dp times
 * the scale factor.
 */
@Composable
private fun HorizontalMenu(
    modifier: Modifier = Modifier,
    onFullscreenClick: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val scaleFactor = LocalMiniAppTheme.current.scale.factor
        MenuIcon(
            painter = scalingFullscreenIcon(),
            label = stringResource(R.string.mini_app_menu_fullscreen),
            size = miniAppDimensionResource(id = R.dimen.mini_app_menu_image_size_horizontal),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1.0f)
                .padding(
                    start = 12.dp * scaleFactor,
                    top = 8.dp * scaleFactor,
                    end = 2.dp * scaleFactor,
                    bottom = 8.dp * scaleFactor
                ),
            onClick = onFullscreenClick,
        )
        MenuIcon(
            painter = scalingCloseIcon(),
            label = stringResource(R.string.mini_app_menu_close),
            size = miniAppDimensionResource(id = R.dimen.mini_app_menu_image_size_horizontal),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1.0f)
                .padding(
                    start = 2.dp * scaleFactor,
                    top = 8.dp * scaleFactor,
                    end = 12.dp * scaleFactor,
                    bottom = 8.dp * scaleFactor
                ),
            onClick = onCloseClick,
        )
    }
}

/**
 * Draws a square icon of the given size, with an uppercase label under it. The label is limited to
 * the icon's width, kept to one line and cut with an ellipsis. Only the image reacts to clicks; a
 * null onClick makes the click do nothing.
 */
@Composable
private fun MenuIcon(
    painter: Painter,
    label: String,
    size: Dp,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Icon clicks show no ripple indication
        val interactionSource = remember { MutableInteractionSource() }
        // The click is wired to the image alone, so taps on the label or the padding around it are
        // ignored.
        Image(
            modifier = Modifier
                .size(size)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick?.invoke() }
                ),
            painter = painter,
            contentDescription = "",
        )
        // The font size divides 10 by the system fontScale and then multiplies by the theme
        // factor. This cancels the user's font setting and keeps only the theme scale. For
        // example, fontScale 1.3 and factor 1.0 give about 7.69sp, which renders like 10sp at a
        // font scale of 1.0.
        Text(
            modifier = Modifier.width(size),
            text = label.uppercase(),
            color = colorResource(id = android.R.color.white),
            fontSize = (10 / LocalDensity.current.fontScale * LocalMiniAppTheme.current.scale.factor).sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
private fun MenuTip(
    location: RelativeMenuLocation,
    modifier: Modifier = Modifier,
) {
    // BOTTOM uses the drawable unrotated. TOP flips it by 180 degrees, and START and END turn it a
    // quarter turn in opposite directions. Because this when is used as an expression, it must
    // cover every RelativeMenuLocation.
    val rotation = when (location) {
        RelativeMenuLocation.TOP -> 180f
        RelativeMenuLocation.START -> 90f
        RelativeMenuLocation.END -> -90f
        RelativeMenuLocation.BOTTOM -> 0f
    }

    val painter = painterResource(
        id = R.drawable.ic_mini_app_menu_tip
    )

    // The tip is 24dp times the scale factor, so it grows together with the icons and padding.
    val scaleFactor = LocalMiniAppTheme.current.scale.factor
    // rotate is applied before size and does not change the layout bounds. Because the drawn box
    // is square, a quarter turn does not overflow it.
    Image(
        modifier = modifier
            .rotate(rotation)
            .size(24.dp * scaleFactor),
        painter = painter,
        contentDescription = ""
    )
}

/**
 * Picks a separate close drawable for each scale instead of stretching one image. As an
 * expression, this when must cover every Scale value.
 */
@Composable
private fun scalingCloseIcon() = when (LocalMiniAppTheme.current.scale) {
    Scale.SMALL -> painterResource(id = R.drawable.ic_mini_app_close_small)
    Scale.MEDIUM -> painterResource(id = R.drawable.ic_mini_app_close_medium)
    Scale.BIG -> painterResource(id = R.drawable.ic_mini_app_close_big)
}

/**
 * Same per-scale choice as scalingCloseIcon, here for the fullscreen drawable.
 */
@Composable
private fun scalingFullscreenIcon() = when (LocalMiniAppTheme.current.scale) {
    Scale.SMALL -> painterResource(id = R.drawable.ic_mini_app_fullscreen_small)
    Scale.MEDIUM -> painterResource(id = R.drawable.ic_mini_app_fullscreen_medium)
    Scale.BIG -> painterResource(id = R.drawable.ic_mini_app_fullscreen_big)
}

/**
 * Renders the stateless Menu for each state from MenuStatePreviewParameterFactory. No click
 * handlers are passed, so the buttons do nothing in this preview.
 */
@Composable
fun MenuPreview(
    @PreviewParameter(MenuStatePreviewParameterFactory::class) state: MenuViewModel.MenuState
) {
    // The white background is only for the preview; the real menu draws its own background on the
    // button bar.
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Menu(state)
    }
}
