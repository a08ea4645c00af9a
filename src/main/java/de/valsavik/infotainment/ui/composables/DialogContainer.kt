/*
 * Wraps caller content in a platform dialog and the shared DialogContentContainer panel, and can
 * add a full-width OK button after it. One onDismiss lambda serves both the dialog's dismiss
 * request and the panel's close button, so a caller handles closing in one place.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.components.dialog.DialogContentContainer
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

/**
 * A dialog window with the app's titled panel and a close button; back press, an outside tap and
 * the close button call [onDismiss]. With [onAction] an extra confirm button ends the panel.
 */
@Composable
fun DialogContainer(
    title: String,
    onDismiss: () -> Unit,
    onAction: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Dialog only reports a dismiss request and stays on screen while it is composed, so onDismiss
    // must make the caller stop composing DialogContainer for the window to close.
    Dialog(onDismissRequest = onDismiss) {
        DialogContentContainer(title = title, onClose = onDismiss) {
            content()
            // Without onAction the panel ends right after content; with it, the button label comes
            // from the platform's android.R.string.ok and so follows the device language.
            if (onAction != null) {
                // The spacer keeps the confirm button apart from the last item of content.
                Spacer(Modifier.height(PrimitiveSizes.contentSpacingXL))
                RichButton(
                    text = stringResource(android.R.string.ok),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    backgroundColor = Color.White,
                    contentColor = Color.Black,
                    onClick = onAction,
                )
            }
        }
    }
}
