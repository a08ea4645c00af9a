/*
 * Renders a compact status banner: an optional tinted icon followed by up to two lines of text
 * inside a shadowed, filled and clipped row. The caller supplies text, colors, shape and text
 * style, and may pass a click handler that switches clicking on. The caller's modifier goes on an
 * outer Box. The row inside keeps its own shadow, background, clip, click and padding chain. The
 * private previews render success, warning, error, long-text and no-icon variants with theme
 * colors.
 */
package com.ellavio.blitzerde.feature.notification.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

/**
 * Row within an outer container used to display details about the app's status.
 *
 * @param text to display in the notification.
 * @param icon to display in the notification. Must be drawable resource.
 * @param color of the text.
 * @param backgroundColor of the notification
 * @param style of the text.
 * @param shape of the notification.
 * @param modifier to apply to this layout.
 * @param onClick of the notification.
 */
@Composable
fun InAppNotification(
    text: String,
    @DrawableRes icon: Int?,
    color: Color,
    backgroundColor: Color,
    shape: Shape,
    modifier: Modifier = Modifier,
    style: TextStyle = Typography.small,
    onClick: (() -> Unit)? = null
) {
    // Applying the caller's modifier here, not on the Row, keeps external sizing or placement from
    // reordering the Row's shadow, background and clip steps.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier order matters: the shadow is drawn first, then the background fills the shape,
        // then clip keeps the click ripple inside the shape. Padding comes last, so the background
        // and click area also cover the padded margin around the content.
        Row(
            modifier = Modifier
                .shadow(
                    elevation = 2.dp,
                    shape = shape,
                )
                .background(
                    color = backgroundColor,
                    shape = shape
                )
                .clip(shape)
                .clickable(
                    enabled = onClick != null
                ) {
                    // Clicking is enabled only when onClick is non-null. Otherwise the row shows
                    // no ripple and takes no click, so the safe call here only runs with a handler
                    // present.
                    onClick?.invoke()
                }
                .padding(PrimitiveSizes.contentSpacingXS),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start

        ) {

            // With a null icon, no image is composed, and the Text below gets end padding to make
            // up for it.
            if (icon != null) {
                // A 20dp size with 1dp padding leaves an 18dp drawing area. The tint reuses the
                // text color so the icon always matches the text. A null contentDescription marks
                // the image as decorative.
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp)
                        .padding(1.dp),
                    colorFilter = ColorFilter.tint(color = color)
                )
            }

            // Text longer than two lines is cut off with an ellipsis, as the long-text preview
            // exercises.
            Text(
                text = text,
                modifier = Modifier.padding(
                    start = PrimitiveSizes.contentSpacingXS,
                    end = if (icon != null) {
                        // With an icon, the start padding separates the icon from the text, and
                        // the Row's own padding already spaces the right edge.
                        0.dp
                    } else {
                        // With no icon, each side gets contentSpacingXS plus the Row's padding, so
                        // the text sits evenly inset.
                        PrimitiveSizes.contentSpacingXS
                    }
                ),
                color = color,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = style
            )
        }
    }
}

@Preview
@Composable
private fun InAppNotificationSuccessPreview() {
    // Circular shape with a green background for a success state.
    InAppNotification(
        text = "Standort erfolgreich gemeldet",
        icon = R.drawable.ic_notification_default,
        color = PrimitiveColors.greyWhite,
        backgroundColor = PrimitiveColors.green500,
        shape = CircleShape,
    )
}

@Preview
@Composable
private fun InAppNotificationWarningPreview() {
    InAppNotification(
        text = "Verbindung instabil",
        icon = R.drawable.ic_notification_default,
        color = PrimitiveColors.grey900,
        backgroundColor = PrimitiveColors.orange400,
        shape = RoundedCornerShape(PrimitiveSizes.contentSpacingXS),
    )
}

@Preview
@Composable
private fun InAppNotificationErrorPreview() {
    // The error variant is the only preview that overrides the default text style, using the bold
    // small style.
    InAppNotification(
        text = "Keine Verbindung",
        icon = R.drawable.ic_notification_default,
        color = PrimitiveColors.greyWhite,
        backgroundColor = PrimitiveColors.red500,
        shape = RoundedCornerShape(PrimitiveSizes.contentSpacingXS),
        style = Typography.smallBold,
    )
}

@Preview
@Composable
private fun InAppNotificationLongTextPreview() {
    InAppNotification(
        text = "Dieser Hinweistext ist lang genug um die Ellipsis " +
                "und das zweizeilige Layout zu testen",
        icon = R.drawable.ic_notification_default,
        color = PrimitiveColors.greyWhite,
        backgroundColor = PrimitiveColors.grey800,
        shape = RoundedCornerShape(PrimitiveSizes.contentSpacingXS),
    )
}

@Preview
@Composable
private fun InAppNotificationShortTextNoIconPreview() {
    // With icon null, this shows the symmetric padding case.
    InAppNotification(
        text = "Short Text",
        icon = null,
        color = PrimitiveColors.greyWhite,
        backgroundColor = PrimitiveColors.grey800,
        shape = RoundedCornerShape(PrimitiveSizes.contentSpacingXS),
    )
}
