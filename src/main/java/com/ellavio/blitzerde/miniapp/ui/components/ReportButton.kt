/*
 * Shows a report icon whose drawable depends on the variant, and it passes taps to the callback
 * only when useImage is true and a callback is set. Taps show no ripple or other visual feedback
 * because the indication is null.
 */
package com.ellavio.blitzerde.miniapp.ui.components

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
    useImage: Boolean,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // DISABLED maps to the grey drawable, BLACK to the white one, and every other variant to the
    // red one.
    val id = when (reportButtonVariant) {
        ReportButtonVariant.DISABLED -> R.drawable.mini_app_report_grey
        ReportButtonVariant.BLACK -> R.drawable.mini_app_report_white
        else -> R.drawable.mini_app_report_red
    }
    val painter = painterResource(id = id)
    // Remembered so the same source survives recomposition instead of being recreated each frame.
    val interactionSource = remember { MutableInteractionSource() }

    Image(
        painter = painter,
        contentDescription = "",
        modifier = modifier.clickable(interactionSource = interactionSource, indication = null) {
            // When useImage is false the tap is still consumed by clickable, but nothing runs.
            if (useImage && onClick != null) {
                onClick.invoke()
            }
        }
    )
}
