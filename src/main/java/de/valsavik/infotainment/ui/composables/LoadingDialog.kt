/*
 * Shows a blocking loading indicator as a platform dialog containing a rounded grey box with a
 * spinning progress circle above a centred label. Callers show or hide it only by whether
 * LoadingDialog is in composition. Colours, spacing and the text style come from the shared theme
 * objects.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.ellavio.blitzerde.shared.compose.squareContent
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

@Composable
fun LoadingDialog(
    text: String = "Lädt...",
) {
    // The dialog ignores dismiss requests; it stays until removed from composition.
    Dialog(
        onDismissRequest = {},
    ) {
        // Modifier order matters here: the background is applied before sizeIn and padding, so it
        // fills the whole at-least-60 dp box, padding area included, while the padding insets only
        // the spinner and label.
        Column(
            modifier = Modifier
                .background(PrimitiveColors.grey600, shape = RoundedCornerShape(20.dp))
                .sizeIn(minWidth = 60.dp, minHeight = 60.dp)
                .squareContent()
                .padding(PrimitiveSizes.contentSpacingM),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // No progress value is passed, so the spinner turns indefinitely rather than showing a
            // percentage.
            CircularProgressIndicator(
                modifier = Modifier.size(40.dp),
                strokeWidth = 3.dp,
                strokeCap = StrokeCap.Round,
            )
            Spacer(Modifier.height(PrimitiveSizes.contentSpacing2XS))
            // Centred alignment keeps a long, wrapped label lined up under the spinner.
            Text(
                text = text,
                color = PrimitiveColors.greyWhite,
                textAlign = TextAlign.Center,
                style = Typography.bodyBold,
            )
        }
    }
}

/**
 * Renders the default label only, for the IDE preview.
 */
@Preview
@Composable
private fun LoadingDialogPreview() {
    LoadingDialog()
}
