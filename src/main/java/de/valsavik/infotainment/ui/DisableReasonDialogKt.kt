/*
 * Renders the reasons for turning off Drivecast as a selection dialog. Each pick is recorded as a
 * click metric with its index, and the final entry is passed on to the feedback callback.
 */
@file:JvmName("DisableReasonDialogKt")

package de.valsavik.infotainment.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.ui.composables.SelectionDialog

/**
 * Screen name under which selection clicks are reported to MetricDispatcher.
 */
private const val DIALOG = "DisableReasonDialog"

@Composable
internal fun Content(onFeedbackClick: () -> Unit, onDismiss: () -> Unit) = Box(
    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
    contentAlignment = Alignment.TopStart,
) {
    // Order matters because metrics carry the index and the specific-feedback entry must stay
    // last: with seven entries, only index 6 triggers onFeedbackClick.
    val items = listOf(
        stringResource(R.string.drivecast_disable_reason_not_suitable),
        stringResource(R.string.drivecast_disable_reason_disturbs_media),
        stringResource(R.string.drivecast_disable_reason_too_frequent),
        stringResource(R.string.drivecast_disable_reason_uninteresting),
        stringResource(R.string.drivecast_disable_reason_repetitive),
        stringResource(R.string.drivecast_disable_reason_bad_quality),
        stringResource(R.string.drivecast_disable_reason_specific_feedback),
    )
    // Every selection is logged and then dismisses the dialog; only the last index also calls
    // onFeedbackClick, before the dismiss.
    SelectionDialog(
        title = stringResource(R.string.drivecast_disable_reason_title),
        items = items,
        onDismiss = onDismiss,
        onItemSelected = { index ->
            MetricDispatcher.click(DIALOG, "selection", mapOf("itemIndex" to index))
            // The last entry asks for specific feedback
            if (index == items.size - 1) onFeedbackClick()
            onDismiss()
        },
    )
}
