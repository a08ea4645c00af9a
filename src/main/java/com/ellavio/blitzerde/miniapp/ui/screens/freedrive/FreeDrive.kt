/*
 * Renders the free-drive mini app view: the current speed as text, a logo and a report button,
 * placed in the three slots of MiniAppScaffold. The first overload gets a FreeDriveViewModel from
 * FreeDriveViewModelFactory, reads its state flow and passes that state, with a report callback,
 * to the second overload. The second overload only lays things out from the given state, choosing
 * the box size from the theme's direction.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.freedrive

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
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
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.di.FreeDriveViewModelFactory
import com.ellavio.blitzerde.miniapp.ui.InteractionUtils
import com.ellavio.blitzerde.miniapp.ui.LocalMiniAppTheme
import com.ellavio.blitzerde.miniapp.ui.miniAppDimensionResource
import com.ellavio.blitzerde.miniapp.ui.components.BlitzerdeLogo
import com.ellavio.blitzerde.miniapp.ui.components.Direction
import com.ellavio.blitzerde.miniapp.ui.components.MiniAppScaffold
import com.ellavio.blitzerde.miniapp.ui.components.ReportButton
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainer

@Composable
fun FreeDrive(model: FreeDriveViewModel = viewModel(factory = FreeDriveViewModelFactory)) {
    // collectAsState subscribes to the flow, and reading value here makes each new state emission
    // recompose this view.
    val state = model.state.collectAsState().value
    val context = LocalContext.current
    // Keyed on context, so the same lambda instance is kept across recompositions and rebuilt only
    // when the context changes.
    val reportButtonCallback = remember(context) { { InteractionUtils.onReportClicked(context) } }
    FreeDrive(state, reportButtonCallback)
}

@Composable
fun FreeDrive(state: FreeDriveState, onReportClick: (() -> Unit)? = null) {
    val direction = LocalMiniAppTheme.current.direction
    // Only Direction.HORIZONTAL gets the horizontal dimensions; any other direction falls back to
    // the vertical width and height.
    val width = if(direction == Direction.HORIZONTAL) miniAppDimensionResource(R.dimen.mini_app_horizontal_width) else miniAppDimensionResource(R.dimen.mini_app_vertical_width)
    val height = if(direction == Direction.HORIZONTAL) miniAppDimensionResource(R.dimen.mini_app_horizontal_height) else miniAppDimensionResource(R.dimen.mini_app_vertical_height)
    Box(modifier = Modifier
        .width(width)
        .height(height)) {
        // Dividing 36 by fontScale cancels the system font scale, so with fontScale 1.5 the text
        // is 24.sp, still 36 dp high, then multiplied by the theme scale factor. When muteText is
        // set, the speed text is drawn at 80% white.
        MiniAppScaffold(direction, firstContent = {
            val density = LocalDensity.current
            val theme = LocalMiniAppTheme.current
            Text(
                text = state.speed,
                modifier = Modifier.align(Alignment.Center),
                color = if (state.muteText) Color.White.copy(alpha = 0.8f) else Color.White,
                fontSize = (36 / density.fontScale).sp * theme.scale.factor,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        },
            secondContent = { BlitzerdeLogo(state.logoVariant, modifier = Modifier.fillMaxSize())},
            thirdContent = { ReportButton(state.reportButtonVariant, useImage = state.reportAvailable, modifier = Modifier.size(miniAppDimensionResource(R.dimen.mini_app_content_size)), onClick = onReportClick ) }
        )
    }
}

@Preview()
@Composable
fun FreDrivePreview() {
    MiniAppContainer() {
        // Calls the first overload, so the preview gets its state through the view model factory.
        FreeDrive()
    }
}
