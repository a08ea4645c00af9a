/*
 * Draws the free-drive view of the mini app: a square content box with either the current speed or
 * the logo, then a report button of the same size. Both are emitted one after the other, so the
 * enclosing layout decides where they sit. Every size and padding is multiplied by the theme's
 * scale factor from LocalMiniAppTheme, and the padding on each side depends on the theme's
 * direction.
 */
package net.ixdavel.blitzerde.miniapp.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory

@Composable
fun FreeDrive(state: MiniAppStateFactory.MiniAppState.ViewState.FreeDriveState, onReportClicked: (() -> Unit)? = null) {
    // This reads scale.factor, not the theme's own factor field; each dp and sp value below is
    // multiplied by it, so 12.dp at a factor of 1.5 becomes 18.dp.
    val factor = LocalMiniAppTheme.current.scale.factor
    val direction = LocalMiniAppTheme.current.direction
    // The when covers both Direction values with no else branch, so adding a direction breaks
    // compilation here and at the report padding below until both are handled.
    val padding = when (direction) {
        MiniAppStateFactory.MiniAppState.ThemeState.Direction.VERTICAL -> {
            PaddingValues(
                start = dimensionResource(R.dimen.mini_app_main_margin) * factor,
                top = dimensionResource(R.dimen.mini_app_main_margin) * factor,
                end = 12.dp * factor,
                bottom = 4.dp * factor
            )
        }
        MiniAppStateFactory.MiniAppState.ThemeState.Direction.HORIZONTAL -> {
            PaddingValues(
                start = dimensionResource(R.dimen.mini_app_main_margin) * factor,
                top = dimensionResource(R.dimen.mini_app_main_margin) * factor,
                end = 4.dp * factor,
                bottom = 12.dp * factor
            )
        }
    }
    Box(
        modifier = Modifier
            .padding(padding)
            .size(dimensionResource(R.dimen.mini_app_content_size) * factor),
        contentAlignment = Alignment.TopStart
    ) {
        // Copying the property into a local val lets the null check smart-cast it to a non-null
        // String for Text.
        val speed = state.speed
        if (speed != null) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = speed,
                fontSize = 36.scaledSp() * factor,
                maxLines = 1,
                textAlign = TextAlign.Center,
                color = if (LocalMiniAppTheme.current.blackModeActive) {
                    // In black mode the text is white at 80% opacity; otherwise it uses the
                    // platform's opaque white resource.
                    Color.White.copy(alpha = 0.8f)
                } else {
                    colorResource(id = android.R.color.white)
                },
                fontFamily = FontFamily.SansSerif
            )
        } else {
            // With no speed to show, the logo fills the box instead, centred like the speed text.
            BlitzerdeLogo(state.logoState, modifier = Modifier.align(Alignment.Center))
        }
    }

    // Vertical gives the button a small start and top gap, horizontal a small start gap only; the
    // other sides use the shared margin resources.
    val reportPadding = when (direction) {
        MiniAppStateFactory.MiniAppState.ThemeState.Direction.VERTICAL -> {
            PaddingValues(
                start = 8.dp * factor,
                top = 4.dp * factor,
                end = dimensionResource(R.dimen.mini_app_main_bottom_margin) * factor,
                bottom = dimensionResource(R.dimen.mini_app_main_margin) * factor
            )
        }
        MiniAppStateFactory.MiniAppState.ThemeState.Direction.HORIZONTAL -> {
            PaddingValues(
                start = 4.dp * factor,
                top = dimensionResource(R.dimen.mini_app_main_margin) * factor,
                end = dimensionResource(R.dimen.mini_app_main_margin) * factor,
                bottom = dimensionResource(R.dimen.mini_app_main_bottom_margin) * factor
            )
        }
    }
    // onReportClicked defaults to null and is passed on as is, so this function adds no click
    // behaviour of its own.
    ReportButton(
        state.reportAvailable,
        Modifier
            .padding(reportPadding)
            .size(dimensionResource(R.dimen.mini_app_content_size) * factor),
        onReportClicked
    )
}
