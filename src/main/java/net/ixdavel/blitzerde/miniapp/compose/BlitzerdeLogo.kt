/*
 * Draws the mini app's logo arrow, choosing its colour by a fixed priority. Disabled GPS overrides
 * everything and gives the red arrow. Next, black mode gives the dark arrow, and then a missing
 * internet connection gives the gray arrow. Only when none of these apply does GPS quality decide,
 * with GOOD giving the normal arrow and any other quality the red one.
 */
package net.ixdavel.blitzerde.miniapp.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.ViewState.FreeDriveState.LogoState
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.ViewState.GpsQuality
import net.ixdavel.multiplatform.core.location.GpsUtils

@Composable
fun BlitzerdeLogo(logoState: LogoState, modifier: Modifier = Modifier) {
    val blackModeActive = LocalMiniAppTheme.current.blackModeActive
    val context = LocalContext.current
    // GPS enablement is read from the system on every recomposition rather than taken from
    // logoState.
    val gpsEnabled = GpsUtils.isGpsEnabled(context)

    val drawableId = if (!gpsEnabled) {
        // Red logo to show that GPS is disabled
        R.drawable.ic_blitzerde_arrow_red
    } else if (blackModeActive) {
        R.drawable.ic_blitzerde_arrow_dark
    } else if (logoState.connectedToInternet.not()) {
        R.drawable.ic_blitzerde_arrow_gray
    } else {
        when (logoState.gpsQuality) {
            GpsQuality.GOOD -> R.drawable.ic_blitzerde_arrow
            else -> R.drawable.ic_blitzerde_arrow_red
        }
    }

    Image(
        painter = painterResource(drawableId),
        contentDescription = "",
        modifier = modifier,
        contentScale = ContentScale.Fit
    )
}
