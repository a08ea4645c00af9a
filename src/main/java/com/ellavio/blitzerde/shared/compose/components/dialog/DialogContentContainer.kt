/*
 * Lays out a dialog panel: a rounded column filled with grey700, at most 500dp wide, with a header
 * row above content supplied by the caller. DialogContentContainer builds the panel and hands the
 * top row to DialogHeader, passing the title and the optional close callback straight through. The
 * header shows a close icon only when a callback is given, so passing null gives a dialog with
 * just a title. A preview renders the container with a long title to exercise truncation.
 */
package com.ellavio.blitzerde.shared.compose.components.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

@Composable
fun DialogContentContainer(
    title: String,
    modifier: Modifier = Modifier,
    onClose: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // fillMaxWidth comes before widthIn, so the panel takes the available width up to 500dp. The
    // background is applied before the padding, so the rounded fill covers the padded area too.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .widthIn(max = 500.dp)
            .background(
                PrimitiveColors.grey700,
                RoundedCornerShape(PrimitiveSizes.contentSpacingL)
            )
            .padding(vertical = PrimitiveSizes.contentSpacingXL)
    ) {
        DialogHeader(title = title, onClose = onClose)
        // Content runs in the same ColumnScope, so it stacks directly below the header and shares
        // only the vertical padding; the container adds no horizontal padding to it.
        content()
    }
}

@Composable
fun DialogHeader(
    title: String,
    modifier: Modifier = Modifier,
    onClose: (() -> Unit)? = null
) {
    // The caller's modifier is applied first; the row is then forced to full width and to at least
    // 48dp tall, even for a one-line title.
    Row(
        modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .padding(horizontal = PrimitiveSizes.contentSpacingXL),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) gives the title all the width left after the spacer and the icon. A long
        // title wraps to at most three lines and then ends with an ellipsis instead of pushing the
        // button out of the row.
        Text(
            text = title,
            color = PrimitiveColors.grey100,
            style = Typography.extraLargeBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            modifier = Modifier.weight(1f)
        )
        if (onClose != null) {
            // Keeps at least 16dp between the title and the close icon.
            Spacer(Modifier.widthIn(min = 16.dp))
            IconButton(
                painter = painterResource(R.drawable.ic_close),
                containerColor = Color.Transparent,
                contentColor = PrimitiveColors.grey100,
                size = IconButton.Size.Small,
                onClick = onClose
            )
        }
    }
}

@Preview
@Composable
private fun DialogContainerPreview() {
    // The empty close lambda is still non-null, so the preview shows the close icon beside the
    // truncated title.
    DialogContentContainer(
        title = "This is an example title that is quite long and should be truncated",
        onClose = {
        }
    ) {
    }
}
