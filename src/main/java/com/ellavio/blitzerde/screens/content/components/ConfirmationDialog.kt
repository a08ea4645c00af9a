/*
 * Shows a modal dialog that asks the driver whether a warning was seen, with a coloured header and
 * two large buttons for yes and no. ConfirmationDialog takes the icon, header colour, expiration
 * duration and an id hash from the request and hands them to ConfirmationDialogContent, which
 * stacks a Header above a row of two Button composables. The check button calls onSeen and the
 * cross calls onNotSeen. Tapping the header's close button or dismissing the dialog calls
 * onDismiss. The close button also gets the duration as its auto-click time and onIgnored as its
 * auto-click action.
 */
package com.ellavio.blitzerde.screens.content.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import com.ellavio.blitzerde.shared.feature.confirmation.expirationDuration
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider

import kotlin.time.Duration

import net.ixdavel.blitzerde.confirmation.ConfirmationRepository
import net.ixdavel.blitzerde.model.Warning

/**
 * Entry point used by callers. It only derives display values from the request and forwards the
 * four callbacks unchanged.
 */
@Composable
fun ConfirmationDialog(
    confirmationRequest: ConfirmationRepository.ConfirmationRequest,
    onSeen: () -> Unit,
    onNotSeen: () -> Unit,
    onDismiss: () -> Unit,
    onIgnored: () -> Unit,
) {
    val context = LocalContext.current
    val iconRes = WarningIconProvider.getIconResource(context, confirmationRequest.warning)
    // Only the hash of the warning id becomes the close button's auto-click key. Two requests for
    // the same warning id therefore give the same key, even if their durations differ.
    val warningId = confirmationRequest.warning.id.hashCode()
    // Dialog calls onDismissRequest on a back press or a tap outside. Both go to onDismiss, the
    // same callback as a manual tap on the close button.
    Dialog(
        onDismissRequest = onDismiss
    ) {
        ConfirmationDialogContent(
            iconRes = iconRes,
            headerColor = getHeaderColor(confirmationRequest.warning.type),
            expiration = confirmationRequest.expirationDuration,
            onSeen = onSeen,
            onNotSeen = onNotSeen,
            onDismiss = onDismiss,
            onIgnored = onIgnored,
            idHash = warningId,
        )
    }
}

/**
 * idHash defaults to 0 so the preview can call this without a warning.
 */
@Composable
private fun ConfirmationDialogContent(
    @DrawableRes iconRes: Int,
    headerColor: Color,
    expiration: Duration,
    onSeen: () -> Unit,
    onNotSeen: () -> Unit,
    onDismiss: () -> Unit,
    onIgnored: () -> Unit,
    idHash: Int = 0,
) {
    // The background and the clip use the same 20dp shape. The clip keeps the header's own
    // background and the button ripples inside the rounded corners.
    Column(
        modifier = Modifier
            .background(
                color = PrimitiveColors.grey700,
                shape = RoundedCornerShape(20.dp)
            )
            .clip(RoundedCornerShape(20.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // In the header, onClick maps to onDismiss and onExpired maps to onIgnored.
        Header(
            title = stringResource(id = R.string.warning_confirmation_title),
            iconRes = iconRes,
            modifier = Modifier.background(headerColor),
            duration = expiration,
            onExpired = onIgnored,
            onClick = onDismiss,
            idHash = idHash
        )
        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))
        // Both buttons have weight 1f, so they split the width left after the fixed 1dp divider
        // equally.
        Row(
            modifier = Modifier
                .padding(
                    horizontal = PrimitiveSizes.contentSpacingXL,
                ),
            horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Button(
                iconRes = R.drawable.ic_sichtungsabfrage_haken,
                color = PrimitiveColors.green500,
                modifier = Modifier.weight(1f),
                onClick = onSeen
            )
            // divider between the two buttons
            Box(
                modifier = Modifier
                    .height(88.dp)
                    .width(1.dp)
                    .background(PrimitiveColors.grey10015)
            )
            Button(
                iconRes = R.drawable.ic_sichtungsabfrage_kreuz,
                color = PrimitiveColors.red500,
                modifier = Modifier.weight(1f),
                onClick = onNotSeen
            )
        }
        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))
    }
}

/**
 * With duration left null, as in the default, the close button gets no auto-click time.
 */
@Composable
private fun Header(
    title: String,
    @DrawableRes iconRes: Int,
    idHash: Int,
    modifier: Modifier = Modifier,
    duration: Duration? = null,
    onExpired: () -> Unit = {},
    onClick: () -> Unit = {},
) {
    Row(
        modifier = modifier
            .padding(
                horizontal = PrimitiveSizes.contentSpacingXL,
                vertical = PrimitiveSizes.contentSpacingS
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
        )
        Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingXS))
        // Weight 1f lets the title take only the space left between the icon and the close button.
        // Together with maxLines 1 and an ellipsis, this keeps a long title from pushing the
        // button out of the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = Typography.extraLargeBold,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
        Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingXL))
        // The close button's size stays fixed because it comes after the weighted title.
        IconButton(
            painter = painterResource(R.drawable.ic_close),
            size = IconButton.Size.Large,
            autoClickKey = idHash,
            autoClickDuration = duration,
            onAutoClick = onExpired,
            onClick = onClick,
            containerColor = PrimitiveColors.greyWhite10,
            contentColor = PrimitiveColors.grey100,
            progressColor = PrimitiveColors.greyWhite25,
        )
    }
}

/**
 * A whole-area tappable tile showing a tinted icon. It uses a white ripple instead of the default
 * one.
 */
@Composable
private fun Button(
    @DrawableRes iconRes: Int,
    color: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The interaction source is remembered so the same instance survives recomposition and a
    // ripple in progress is not lost.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(color = PrimitiveColors.greyWhite)
    // Modifier order matters here. The clip comes before clickable, so the ripple follows the
    // rounded shape. The padding comes after it, so the padded area is also tappable. widthIn
    // keeps each tile at least 128dp wide.
    Column(
        modifier = modifier
            .widthIn(min = 128.dp)
            .clip(RoundedCornerShape(PrimitiveSizes.contentSpacingS))
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onClick
            )
            .padding(PrimitiveSizes.contentSpacingM),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // FillHeight scales the drawable to the 56dp height, keeping its aspect ratio. The tint
        // recolours it with the button colour.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.height(56.dp),
            contentScale = ContentScale.FillHeight,
            colorFilter = ColorFilter.tint(color),
        )
    }
}

/**
 * Maps a warning type to the header colour. For example, a MobileRedLightCamera falls in the
 * mobile group and gets orange600, not the red used for a fixed RedLightCamera. Any type not
 * listed gets grey600.
 */
private fun getHeaderColor(type: Warning.Type) = when (type) {
    is Warning.Type.FixedSpeedCamera,
    is Warning.Type.RedLightCamera,
    -> PrimitiveColors.red600

    is Warning.Type.MobileSpeedCamera,
    is Warning.Type.MobileDistanceCheckCamera,
    is Warning.Type.MobileRedLightCamera,
    -> PrimitiveColors.orange600

    is Warning.Type.SemiStationarySpeedCamera -> PrimitiveColors.purple700

    else -> PrimitiveColors.grey600
}


/**
 * Preview with a fixed 10-second duration and no-op callbacks. idHash keeps its default of 0.
 */
@Preview
@Composable
private fun ConfirmationDialogPreview() {
    ConfirmationDialogContent(
        iconRes = R.drawable.ic_schild_lordetor_geschwindigkeit_100,
        headerColor = PrimitiveColors.red600,
        expiration = Duration.parse("10s"),
        onSeen = {},
        onNotSeen = {},
        onDismiss = {},
        onIgnored = {},
    )
}
