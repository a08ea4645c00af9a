/*
 * Draws a report icon whose image follows the variant, and passes taps to an optional callback
 * only while reporting is available. Taps show no ripple or other visual indication.
 */
package com.ellavio.blitzerde.miniapp.ui.atomics

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.ui.ReportButtonVariant

@Composable
fun ReportButton(
    reportButtonVariant: ReportButtonVariant,
    reportingAvailable: Boolean,
    modifier: Modifier = Modifier,
    onReportClicked : (() -> Unit)? = null,
) {

    val painter = painterResource(
        when (reportButtonVariant) {
            // DISABLED gets the grey icon and BLACK the white one. Every other variant falls back
            // to the red icon.
            ReportButtonVariant.DISABLED -> R.drawable.mini_app_report_grey
            ReportButtonVariant.BLACK -> R.drawable.mini_app_report_white
            else -> R.drawable.mini_app_report_red
        }
    )

    val interaction = remember { MutableInteractionSource() }

    // Keyed on both inputs so the handler is rebuilt when either one changes. The image stays
    // clickable, but a tap does nothing while reporting is unavailable or the callback is null.
    val clickAction = remember(reportingAvailable, onReportClicked) {
        {
            if (reportingAvailable) {
                onReportClicked?.invoke()
            }
        }
    }

    Image(
        painter = painter,
        contentDescription = "",
        modifier = modifier.clickable(
            interactionSource = interaction,
            indication = null,
            onClick = clickAction
        )
    )

}
