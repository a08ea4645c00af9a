/*
 * Shows a modal dialog that asks the user to confirm deactivation, with a close action, a cancel
 * button and a red deactivate button. ConfirmDeactivationDialog wraps ConfirmDeactivationContent
 * in a Dialog and hands both callbacks down. Each in-dialog action first sends
 * MetricDispatcher.click with the shared dialog name and its own label ("dismiss", "cancel" or
 * "deactivate"), then calls the caller's callback, so close and cancel both end in onDismiss but
 * are logged apart.
 */
package de.valsavik.infotainment.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.components.dialog.DialogContentContainer
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.metrics.DialogLifecycleMetric

/**
 * One name is shared by the lifecycle metric and every click event, so all events from this dialog
 * carry the same key.
 */
private const val DIALOG_NAME = "ConfirmDeactivationDialog"

@Composable
fun ConfirmDeactivationDialog(
    onDeactivateClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Called on every composition of the dialog, outside the Dialog window itself.
    DialogLifecycleMetric(DIALOG_NAME)
    // A dismiss request from the Dialog window calls onDismiss directly, so it sends no click
    // event, unlike the close and cancel actions.
    Dialog(onDismissRequest = onDismiss) {
        ConfirmDeactivationContent(
            onDeactivateClick = onDeactivateClick,
            onDismiss = onDismiss,
        )
    }
}

@Preview
@Composable
fun ConfirmDeactivationDialogPreview() {
    ConfirmDeactivationDialog(
        onDeactivateClick = {},
        onDismiss = {},
    )
}

@Composable
fun ConfirmDeactivationContent(
    onDeactivateClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // remember keyed on onDismiss keeps the wrapping lambda across recompositions and rebuilds it
    // only when a different onDismiss instance is passed.
    DialogContentContainer(
        title = stringResource(R.string.drivecast_deactivation_dialog_title),
        onClose = remember(onDismiss) { { MetricDispatcher.click(DIALOG_NAME, "dismiss"); onDismiss() } },
    ) {
        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXS))

        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.drivecast_deactivation_dialog_description),
                style = Typography.body,
                color = PrimitiveColors.grey100,
            )
        }

        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))

        // Both buttons take weight 1f, so they split the row width left after the contentSpacingM
        // gap equally.
        Row(
            modifier = Modifier.padding(horizontal = PrimitiveSizes.contentSpacingXL),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
        ) {
            // Ends in the same onDismiss as the close action, but is logged with the label
            // "cancel".
            RichButton(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier.weight(1f),
                backgroundColor = Color.Transparent,
                contentColor = PrimitiveColors.grey100,
                onClick = remember(onDismiss) { { MetricDispatcher.click(DIALOG_NAME, "cancel"); onDismiss() } },
            )

            // The only action that calls onDeactivateClick; the dialog does not call onDismiss
            // itself here.
            RichButton(
                text = stringResource(R.string.drivecast_deactivation_dialog_deactivate),
                modifier = Modifier.weight(1f),
                backgroundColor = PrimitiveColors.red600,
                contentColor = PrimitiveColors.grey100,
                onClick = remember(onDeactivateClick) { { MetricDispatcher.click(DIALOG_NAME, "deactivate"); onDeactivateClick() } },
            )
        }
    }
}
