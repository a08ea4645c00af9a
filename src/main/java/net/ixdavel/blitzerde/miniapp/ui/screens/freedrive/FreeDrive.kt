/*
 * Renders the free-drive mini app as a fixed-size box holding a speed readout, a logo and a report
 * button, placed in MiniAppScaffold's left, middle and right slots. The view-model overload
 * collects the model's state and passes it to the stateless overload, along with a click handler
 * that hands the Android context to InteractionUtils. The stateless overload lays everything out
 * from the FreeDriveState it receives and from the theme in LocalMiniAppTheme.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.freedrive

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.di.FreeDriveViewModelFactory
import net.ixdavel.blitzerde.miniapp.ui.InteractionUtils
import net.ixdavel.blitzerde.miniapp.ui.LocalMiniAppTheme
import net.ixdavel.blitzerde.miniapp.ui.atomics.BlitzerdeLogo
import net.ixdavel.blitzerde.miniapp.ui.atomics.MiniAppScaffold
import net.ixdavel.blitzerde.miniapp.ui.atomics.ReportButton
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainer
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState
import net.ixdavel.blitzerde.miniapp.ui.miniAppDimensionResource

@Composable
fun FreeDrive(model: FreeDriveViewModel = viewModel(factory = FreeDriveViewModelFactory)) {
    // Each new state from the model recomposes this screen. The context is read here because
    // composition locals can only be read during composition, not later inside the click callback.
    val state = model.state.collectAsState()
    val context = LocalContext.current
    FreeDrive(state.value, onReportClicked = { InteractionUtils.onReportClicked(context) })
}

/**
 * This overload draws only from the given state. onReportClicked is forwarded unchanged to
 * ReportButton and is null by default.
 */
@Composable
fun FreeDrive(state: FreeDriveState, onReportClicked: (() -> Unit)? = null) {
    val theme = LocalMiniAppTheme.current
    // Any direction other than HORIZONTAL selects the vertical dimensions for both width and
    // height.
    val horizontal = theme.direction == MiniAppContainerState.ThemeState.Direction.HORIZONTAL

    val width = if (horizontal) {
        miniAppDimensionResource(id = R.dimen.mini_app_horizontal_width)
    } else {
        miniAppDimensionResource(id = R.dimen.mini_app_vertical_width)
    }

    val height = if (horizontal) {
        miniAppDimensionResource(id = R.dimen.mini_app_horizontal_height)
    } else {
        miniAppDimensionResource(id = R.dimen.mini_app_vertical_height)
    }

    // The box takes exactly the width and height chosen for the orientation, and its content is
    // aligned to the top-left corner.
    Box(
        modifier = Modifier
            .width(width)
            .height(height),
        contentAlignment = Alignment.TopStart,
    ) {
        // In the left slot, 36 is divided by the user's font scale to cancel it, then multiplied
        // by the theme scale factor. At fontScale 1.5 and factor 1.0 the text is 24 sp, which
        // renders like 36 sp at scale 1. Muted text only drops white to 80% alpha.
        MiniAppScaffold(
            direction = theme.direction,
            leftContent = {
                val density = LocalDensity.current
                val scaleFactor = LocalMiniAppTheme.current.scale.factor

                Text(
                    state.speed,
                    modifier = Modifier.align(Alignment.Center),
                    color = if (state.muteText) Color.White.copy(alpha = 0.8f) else Color.White,
                    fontSize = (36 / density.fontScale).sp * scaleFactor,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
            },
            middleContent = {
                BlitzerdeLogo(state.logoVariant, modifier = Modifier.fillMaxSize())
            },
            rightContent = {
                ReportButton(
                    state.reportButtonVariant,
                    state.reportAvailable,
                    modifier = Modifier.size(
                        miniAppDimensionResource(
                            id = R.dimen.mini_app_content_size
                        )
                    ),
                    onReportClicked = onReportClicked
                )
            }
        )
    }
}

/**
 * The two preview annotations give two renderings: one on a black background with system UI, and
 * one with default settings.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF000000,
    showSystemUi = true
)
@Preview
@Composable
fun FreDrivePreview() {
    // The preview calls the view-model overload, so it obtains a FreeDriveViewModel through
    // FreeDriveViewModelFactory inside MiniAppContainer.
    MiniAppContainer {
        FreeDrive()
    }
}
