/*
 * Draws the mini app's floating menu: a strip with a fullscreen button and a close button, plus a
 * small tip image beside the strip. The stateful Menu collects MenuViewModel state and handles the
 * two clicks. Both clicks stop MiniAppService. Fullscreen then launches MainActivity, and close
 * then sends a close broadcast. The stateless Menu lays the strip out as a Column or a Row,
 * following the theme direction, and places MenuTip before or after the strip, following the
 * relative menu location. Sizes, paddings, font size and icon drawables are all read from the
 * scale in localMiniAppTheme.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.menu

import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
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
import java.util.Locale
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.main.MainActivity
import net.ixdavel.blitzerde.miniapp.MiniAppService
import net.ixdavel.blitzerde.miniapp.di.MenuViewModelFactory
import net.ixdavel.blitzerde.miniapp.ui.localMiniAppTheme
import net.ixdavel.blitzerde.miniapp.ui.miniAppDimensionResource
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog

/**
 * Entry point with side effects. collectAsState recomposes this screen whenever the view model
 * emits a new MenuState. The click lambdas then forward to the stateless overload below.
 */
@Composable
fun Menu(
    model: MenuViewModel = viewModel(factory = MenuViewModelFactory)
) {

    // The context is captured during composition, so the click lambdas can use it later when they
    // run outside composition.
    val context = LocalContext.current
    Menu(
        state = model.state.collectAsState().value,
        onFullscreenClicked = {
            GMLog.i("onFullscreenClicked")

            MiniAppService.stopService(context)

            // Open fullscreen Activity
            Intent(context.applicationContext, MainActivity::class.java).run {
                // NEW_TASK is needed because the intent is started from an application context,
                // not an Activity. CLEAR_TOP reuses an existing MainActivity in that task and
                // removes any activities above it.
                flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(this)
            }

        },
        onExitClicked = {
            GMLog.i("onCloseClicked")
            MiniAppService.stopService(context)

            try {
                // The service is stopped before this runs, so a failure here still leaves the mini
                // app closed. The exception is reported to analytics instead of crashing inside
                // the click handler.
                context.applicationContext.sendBroadcast(Intent().apply {
                    action = "net.ixdavel.blitzerde.CLOSE_APP"
                })
            } catch (exception: Exception) {
                GMAnalytics.postError(exception)
            }

        }
    )

}

/**
 * Stateless overload, also used by the preview. Null callbacks turn the buttons into no-ops.
 */
@Composable
fun Menu(
    state: MenuViewModel.MenuState,
    modifier: Modifier = Modifier,
    onFullscreenClicked: (() -> Unit)? = null,
    onExitClicked: (() -> Unit)? = null,
) {

    // RelativeMenuLocation has exactly the four values handled in MenuTip, so exactly one of these
    // two flags is true. The tip is therefore drawn once, either before or after the strip.
    val isBottomOrEnd = state.relativeMenuLocation == RelativeMenuLocation.BOTTOM ||
            state.relativeMenuLocation == RelativeMenuLocation.END

    val isTopOrStart = state.relativeMenuLocation == RelativeMenuLocation.TOP ||
            state.relativeMenuLocation == RelativeMenuLocation.START

    // HORIZONTAL stacks the tip above or below a horizontal button row. VERTICAL puts it left or
    // right of a vertical button column. The outer size comes from direction-specific dimensions.
    when (state.direction) {
        MiniAppContainerState.ThemeState.Direction.HORIZONTAL -> {
            Column(
                modifier = modifier
                    .width(miniAppDimensionResource(id = R.dimen.mini_app_menu_horizontal_width))
                    .height(miniAppDimensionResource(id = R.dimen.mini_app_menu_horizontal_height)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // For BOTTOM or END the tip is emitted first, so it sits above the strip in this
                // Column.
                if (isBottomOrEnd) {
                    MenuTip(
                        location = state.relativeMenuLocation
                    )
                }
                // fillMaxWidth lets the strip take the Column's width, minus the space the tip
                // takes along the other axis.
                HorizontalMenu(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = colorResource(R.color.mini_app_menu_background),
                            shape = RoundedCornerShape(8.dp),
                        ),
                    onFullscreenClicked = onFullscreenClicked,
                    onExitClicked = onExitClicked
                )
                if (isTopOrStart) {
                    MenuTip(
                        location = state.relativeMenuLocation
                    )
                }
            }

        }

        // Mirrors the horizontal case with the axes swapped. The tip goes to the left of the strip
        // for BOTTOM or END, and to the right for TOP or START.
        MiniAppContainerState.ThemeState.Direction.VERTICAL -> {
            Row(
                modifier = modifier
                    .width(miniAppDimensionResource(id = R.dimen.mini_app_menu_vertical_width))
                    .height(miniAppDimensionResource(id = R.dimen.mini_app_menu_vertical_height)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (isBottomOrEnd) {
                    MenuTip(
                        location = state.relativeMenuLocation
                    )
                }
                VerticalMenu(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(
                            color = colorResource(R.color.mini_app_menu_background),
                            shape = RoundedCornerShape(8.dp)
                        ),
                    onFullscreenClicked = onFullscreenClicked,
                    onExitClicked = onExitClicked
                )
                if (isTopOrStart) {
                    MenuTip(
                        location = state.relativeMenuLocation
                    )

                }
            }
        }
    }
}

/**
 * Two equally weighted icons split the column height in half. The inner paddings of 4dp and 4dp
 * leave an 8dp gap between them, multiplied by the scale factor.
 */
@Composable
private fun VerticalMenu(
    modifier: Modifier = Modifier,
    onFullscreenClicked: (() -> Unit)? = null,
    onExitClicked: (() -> Unit)? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Every padding is multiplied by the theme scale factor. With a factor of 2, for example,
        // the 10dp side padding becomes 20dp, so spacing grows along with the icons.
        MenuIcon(
            painter = scalingFullscreenIcon(),
            text = stringResource(id = R.string.mini_app_menu_fullscreen),
            width = miniAppDimensionResource(id = R.dimen.mini_app_menu_image_size_vertical),
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(
                    start = 10.dp * localMiniAppTheme.current.scale.factor,
                    end = 10.dp * localMiniAppTheme.current.scale.factor,
                    bottom = 4.dp * localMiniAppTheme.current.scale.factor
                ),
            onClick = onFullscreenClicked
        )

        MenuIcon(
            painter = scalingCloseIcon(),
            text = stringResource(id = R.string.mini_app_menu_close),
            width = miniAppDimensionResource(id = R.dimen.mini_app_menu_image_size_vertical),
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(
                    top = 4.dp * localMiniAppTheme.current.scale.factor,
                    bottom = 6.dp * localMiniAppTheme.current.scale.factor,
                    start = 10.dp * localMiniAppTheme.current.scale.factor,
                    end = 10.dp * localMiniAppTheme.current.scale.factor
                ),
            onClick = onExitClicked
        )

    }
}

/**
 * Side-by-side version. The start/end paddings of 12/2 and 2/12 give 12dp outer margins and a 4dp
 * middle gap, all multiplied by the scale factor.
 */
@Composable
private fun HorizontalMenu(modifier: Modifier = Modifier,
                           onFullscreenClicked: (() -> Unit)? = null,
                           onExitClicked: (() -> Unit)? = null
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        MenuIcon(
            painter = scalingFullscreenIcon(),
            text = stringResource(id = R.string.mini_app_menu_fullscreen),
            width = miniAppDimensionResource(id = R.dimen.mini_app_menu_image_size_horizontal),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(
                    top = 8.dp * localMiniAppTheme.current.scale.factor,
                    bottom = 8.dp * localMiniAppTheme.current.scale.factor,
                    start = 12.dp * localMiniAppTheme.current.scale.factor,
                    end = 2.dp * localMiniAppTheme.current.scale.factor
                ),
            onClick = onFullscreenClicked
        )
        MenuIcon(
            painter = scalingCloseIcon(),
            text = stringResource(id = R.string.mini_app_menu_close),
            width = miniAppDimensionResource(id = R.dimen.mini_app_menu_image_size_horizontal),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(
                    top = 8.dp * localMiniAppTheme.current.scale.factor,
                    bottom = 8.dp * localMiniAppTheme.current.scale.factor,
                    start = 2.dp * localMiniAppTheme.current.scale.factor,
                    end = 12.dp * localMiniAppTheme.current.scale.factor
                ),
            onClick = onExitClicked,

            )
    }
}

/**
 * Only the image is clickable, not the label. indication is null, so a press shows no ripple. A
 * null onClick makes the tap do nothing.
 */
@Composable
private fun MenuIcon(
    painter: Painter,
    text: String,
    width: Dp,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // remember keeps the same interaction source across recompositions, so an ongoing press is
        // not lost when the icon redraws.
        val source = remember {
            MutableInteractionSource()
        }
        Image(
            painter = painter,
            contentDescription = "",
            modifier = Modifier
                .size(width)
                .clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = { onClick?.invoke() }
                )
        )
        // Uppercasing with Locale.ROOT gives the same letters on every device locale. Dividing by
        // fontScale cancels the system font-size setting, so the label follows only the theme
        // scale. For example, with fontScale 1.3 and factor 1, the size is 10/1.3 ≈ 7.69sp, which
        // renders like 10sp at font scale 1. maxLines and Ellipsis keep long translations within
        // the icon width.
        Text(
            text = text.uppercase(Locale.ROOT),
            modifier = Modifier.width(width),
            color = colorResource(id = android.R.color.white),
            fontSize = (10 / LocalDensity.current.fontScale * localMiniAppTheme.current.scale.factor).sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
private fun MenuTip(location: RelativeMenuLocation, modifier: Modifier = Modifier) {
    // Exhaustive when with no else. Adding a RelativeMenuLocation value will not compile until it
    // is given a rotation here. BOTTOM draws the drawable unrotated, and TOP turns it half a turn.
    val rotation = when (location) {
        RelativeMenuLocation.TOP -> 180f
        RelativeMenuLocation.START -> 90f
        RelativeMenuLocation.END -> -90f
        RelativeMenuLocation.BOTTOM -> 0f
    }
    // The tip size is 24dp times the scale factor, so it grows with the rest of the menu.
    Image(
        painter = painterResource(id = R.drawable.ic_mini_app_menu_tip),
        contentDescription = "",
        modifier = modifier
            .rotate(rotation)
            .size(24.dp * localMiniAppTheme.current.scale.factor)
    )
}

/**
 * Picks a separate close drawable for each Scale value instead of stretching one image. The when
 * has no else, so a new Scale value must be mapped here.
 */
@Composable
private fun scalingCloseIcon() = painterResource(
    id = when (localMiniAppTheme.current.scale) {
        MiniAppContainerState.ThemeState.Scale.SMALL -> R.drawable.ic_mini_app_close_small
        MiniAppContainerState.ThemeState.Scale.MEDIUM -> R.drawable.ic_mini_app_close_medium
        MiniAppContainerState.ThemeState.Scale.BIG -> R.drawable.ic_mini_app_close_big
    }
)

/**
 * Same mapping as scalingCloseIcon, applied to the fullscreen drawables.
 */
@Composable
private fun scalingFullscreenIcon() = painterResource(
    id = when (localMiniAppTheme.current.scale) {
        MiniAppContainerState.ThemeState.Scale.SMALL -> R.drawable.ic_mini_app_fullscreen_small
        MiniAppContainerState.ThemeState.Scale.MEDIUM -> R.drawable.ic_mini_app_fullscreen_medium
        MiniAppContainerState.ThemeState.Scale.BIG -> R.drawable.ic_mini_app_fullscreen_big
    }
)

/**
 * Renders the stateless Menu on a white background, with each MenuState supplied by
 * MenuStatePreviewParameterFactory. No callbacks are passed, so taps do nothing.
 */
@Composable
fun MenuPreview(@PreviewParameter(MenuStatePreviewParameterFactory::class) state: MenuViewModel.MenuState) {
    Column(modifier = Modifier.background(Color.White)) {
        Menu(state)
    }
}
