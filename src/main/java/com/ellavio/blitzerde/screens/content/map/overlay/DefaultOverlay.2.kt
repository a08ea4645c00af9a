package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

// Stop-navigation confirmation dialog: a dismissable panel with a title, a message, a close
// icon and the cancel and yes buttons.
@Composable
private fun StopNavigationDialog(onConfirm: () -> Unit = {}, onDismiss: () -> Unit = {}) {
    // Back press, a tap outside, the close icon and cancel all call onDismiss, so a caller handles
    // every dismissal in one place. The dialog keeps no visibility state and stays up while
    // composed, so the caller must stop composing it after either callback.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(max = 500.dp)
                .background(
                    PrimitiveColors.grey700,
                    RoundedCornerShape(PrimitiveSizes.contentSpacingL)
                )
                .padding(
                    start = PrimitiveSizes.contentSpacingXL,
                    end = PrimitiveSizes.contentSpacingXL,
                    top = PrimitiveSizes.contentSpacingM,
                    bottom = PrimitiveSizes.contentSpacingXL
                ),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The 48dp minimum matches the close button, so a one-line title keeps the header at
            // touch-target height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The weight makes the title share width only after the spacer and icon are
                // measured, so a long title wraps to three lines and is then ellipsized instead of
                // pushing the close icon out.
                Text(
                    stringResource(R.string.end_navigation_dialog_title),
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    color = PrimitiveColors.greyWhite,
                    style = Typography.extraLargeBold
                )
                // The first widthIn parameter is the minimum, so the gap is at least 16dp.
                Spacer(Modifier.widthIn(16.dp))
                IconButton(onClick = onDismiss, modifier = Modifier.size(48.dp)) {
                    LordetorIcon(
                        contentDescription = null,
                        vectorResource = ImageVector.vectorResource(R.drawable.cross),
                    )
                }
            }
            Spacer(Modifier.height(PrimitiveSizes.contentSpacingXS))
            Text(
                stringResource(R.string.end_navigation_dialog_message),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = Typography.body, color = PrimitiveColors.greyWhite
            )
            Spacer(Modifier.height(PrimitiveSizes.contentSpacing2XL))
            // Both buttons have equal weight, so they split the row evenly after the
            // contentSpacingM gap.
            Row(
                horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
                verticalAlignment = Alignment.Top
            ) {
                RichButton(
                    stringResource(R.string.cancel),
                    badgeBackgroundColor = Color.Transparent,
                    modifier = Modifier.weight(1f),
                    badgeTextColor = PrimitiveColors.greyWhite,
                    onClick = { onDismiss() }
                )
                // Only this button calls onConfirm; it does not also call onDismiss.
                RichButton(
                    stringResource(R.string.yes),
                    modifier = Modifier.weight(1f),
                    badgeBackgroundColor = PrimitiveColors.red600,
                    badgeTextColor = PrimitiveColors.greyWhite,
                    onClick = { onConfirm() }
                )
            }
        }
    }
}
