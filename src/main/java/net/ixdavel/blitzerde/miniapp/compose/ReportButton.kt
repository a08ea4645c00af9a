/*
 * Draws a clickable report icon whose image reflects report availability and the theme's black
 * mode. Taps reach the optional callback only while a report is available.
 */
package net.ixdavel.blitzerde.miniapp.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import net.ixdavel.blitzerde.R

@Composable
fun ReportButton(
    reportAvailable: Boolean,
    modifier: Modifier = Modifier,
    onReportClicked: (() -> Unit)? = null,
) {
    val blackModeActive = LocalMiniAppTheme.current.blackModeActive

    // Availability is checked first, so an unavailable report shows the disabled icon even in
    // black mode.
    val reportIcon =
        when {
            !reportAvailable -> R.drawable.ic_report_disabled
            blackModeActive -> R.drawable.ic_report_black_mode
            else -> R.drawable.ic_report
        }
    // The clickable has no indication, so taps give no visual feedback such as a ripple.
    Image(
        painter = painterResource(reportIcon),
        contentDescription = "",
        modifier =
            modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick =
                        remember(reportAvailable, onReportClicked) {
                            {
                                // Taps are still received while unavailable but are dropped here.
                                // The lambda is remembered on both inputs and is rebuilt when
                                // either changes.
                                if (reportAvailable) {
                                    onReportClicked?.invoke()
                                }
                            }
                        },
                ),
    )
}
