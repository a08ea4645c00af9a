/*
 * Shows a modal notice that the user's quota has expired, with a single button that leads to
 * premium. ExpiredQuotaDialog wraps ExpiredQuotaContent in a Compose Dialog window, and the
 * content builds the visible layout inside DialogContentContainer. Back presses, taps outside the
 * window and the container's close action all call the same onDismiss callback. The preview
 * renders only the content, without the window.
 */
package de.valsavik.infotainment.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.components.dialog.DialogContentContainer
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.metrics.DialogLifecycleMetric

/**
 * Name that identifies this dialog to DialogLifecycleMetric.
 */
private const val DIALOG = "ExpiredQuotaDialog"

@Composable
fun ExpiredQuotaDialog(
    onDismiss: () -> Unit,
    onPremiumClick: () -> Unit,
) {
    // With the default dialog properties, onDismissRequest fires on back press or a tap outside
    // the window. It is routed to the same callback as the close action.
    Dialog(onDismissRequest = onDismiss) {
        ExpiredQuotaContent(onDismiss, onPremiumClick)
    }
}

@Composable
private fun ExpiredQuotaContent(
    onDismiss: () -> Unit,
    onPremiumClick: () -> Unit,
) {
    // Called inside the content rather than in the wrapper, so the preview also runs it.
    DialogLifecycleMetric(DIALOG)
    DialogContentContainer(
        title = stringResource(id = R.string.drivecast_quota_expired_title),
        onClose = onDismiss,
    ) {
        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXS))

        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The text colour is a fixed near-white value, so it does not follow the theme's
            // colours.
            Text(
                text = stringResource(R.string.drivecast_quota_expired_description),
                color = Color(0xFFF5F5F5),
                fontSize = 16.sp,
                lineHeight = 24.sp,
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        Row(
            modifier = Modifier.padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The button is the only child of the Row, so weight(1f) makes it fill the row's width
            // inside the 24dp side padding. The icon is tinted greyWhite to match contentColor.
            RichButton(
                text = stringResource(R.string.drivecast_menu_premium),
                modifier = Modifier.weight(1f),
                icon = {
                    Image(
                        painter = painterResource(R.drawable.ic_drivecast_premium),
                        contentDescription = "Premium Icon",
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(PrimitiveColors.greyWhite),
                    )
                },
                backgroundColor = MaterialTheme.colors.primary,
                contentColor = PrimitiveColors.greyWhite,
                onClick = onPremiumClick,
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
fun ExpiredQuotaDialogPreview() {
    // The empty lambdas mean that the close and premium clicks do nothing in the preview.
    ExpiredQuotaContent(
        {},
        {},
    )
}
