/*
 * Builds the body of an alert dialog on top of DialogContentContainer, which receives the title
 * and takes onDismiss as its close handler. An optional message comes first, then a row holding up
 * to two buttons described by DialogButton values. The preview shows the case with a message and
 * two buttons.
 */
package com.ellavio.blitzerde.shared.compose.components.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

/**
 * Because this is an expression body, the composable returns whatever DialogContentContainer
 * returns, and the lambda below becomes that container's content.
 */
@Composable
fun AlertDialogContentContainer(
    title: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    text: String? = null,
    firstButton: DialogButton? = null,
    secondButton: DialogButton? = null,
) = DialogContentContainer(
    title = title,
    modifier = modifier,
    onClose = onDismiss,
) {
    // When text is null, neither this small spacer nor the padded column is emitted, so the larger
    // spacer below follows the container's own content directly.
    text?.let {
        Spacer(Modifier.height(PrimitiveSizes.contentSpacingXS))
        Column(modifier = Modifier.padding(horizontal = 24.dp)) {
            Text(
                text = text,
                style = Typography.body,
                color = PrimitiveColors.grey100,
            )
        }
    }
    Spacer(Modifier.height(PrimitiveSizes.contentSpacingXL))
    // Each present button gets weight 1f, so two buttons split the row width equally and a single
    // button fills it. spacedBy adds its gap only between children, and with no buttons the row
    // stays empty.
    Row(
        modifier = Modifier.padding(
            horizontal = PrimitiveSizes.contentSpacingXL,
        ),
        horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
        verticalAlignment = Alignment.Top,
    ) {
        firstButton?.let {
            RichButton(
                modifier = Modifier.weight(1f),
                text = it.text,
                backgroundColor = it.backgroundColor,
                contentColor = it.contentColor,
                onClick = it.onClick,
            )
        }
        secondButton?.let {
            RichButton(
                modifier = Modifier.weight(1f),
                text = it.text,
                backgroundColor = it.backgroundColor,
                contentColor = it.contentColor,
                onClick = it.onClick,
            )
        }
    }
}

@Composable
@Preview
private fun AlertDialogContentContainerPreview() {
    // Only text and onClick are given here, so the button colors come from DialogButton's default
    // parameter values, and the empty handlers make the buttons do nothing.
    val cancelButton = DialogButton(
        text = "Abbrechen",
        onClick = {
        },
    )
    val resetButton = DialogButton(
        text = "Zurücksetzen",
        onClick = {
        },
    )
    AlertDialogContentContainer(
        title = "Instance-ID zurücksetzen",
        text = "Die App wird zum Übernehmen der Änderung neu gestartet.",
        firstButton = cancelButton,
        secondButton = resetButton,
        onDismiss = {},
    )
}
