package com.ellavio.blitzerde.screens.content.map.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveTextUnits

/**
 * One rounded search row: a leading icon with an optional label, a title with an optional
 * subtitle, and an optional circular trailing button.
 */
@Composable
private fun Item(
    title: String,
    iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    trailingIconRes: Int? = null,
    onTrailingClick: (() -> Unit)? = null,
    subtitle: String? = null,
    iconLabel: String? = null,
) {
    // Despite the name, this value is the width of the icon column and the Row's start inset, so
    // both must stay equal or the text overlaps the icon. A label widens the slot from 48dp to
    // 64dp to fit its text.
    val itemHeight = if (iconLabel != null) 64.dp else 48.dp
    // The Row is laid over the icon column rather than beside it. The start padding is 0 so the
    // icon is centered within its full slot from the edge.
    Box(
        modifier =
            modifier
                .background(PrimitiveColors.grey700, RoundedCornerShape(PrimitiveSizes.contentSpacingL))
                .clip(RoundedCornerShape(PrimitiveSizes.contentSpacingL))
                .clickable { onClick() }
                .padding(
                    start = 0.dp,
                    top = PrimitiveSizes.contentSpacingS,
                    end = PrimitiveSizes.contentSpacingS,
                    bottom = PrimitiveSizes.contentSpacingS,
                ),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Icon column
        Column(
            modifier = Modifier.width(itemHeight),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(PrimitiveColors.grey100),
            )
            // The label is capped at one line to keep the icon column height predictable.
            if (iconLabel != null) {
                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacing2XS))
                Text(
                    text = iconLabel,
                    color = PrimitiveColors.grey100,
                    fontSize = PrimitiveTextUnits.extraSmall,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                    maxLines = 1,
                )
            }
        }

        // Text + right area
        Row(
            modifier =
                Modifier.padding(
                    start = itemHeight,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp,
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Text
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .heightIn(min = 48.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title stays on one line with an ellipsis, so long names never grow the row.
                Text(
                    text = title,
                    color = PrimitiveColors.grey100,
                    fontSize = PrimitiveTextUnits.large,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 23.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = PrimitiveColors.grey100,
                        fontSize = PrimitiveTextUnits.extraSmall,
                        lineHeight = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }

            // This gap is kept even without a trailing button, leaving the text a fixed end
            // margin.
            Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingM))

            // Trailing action (optional): circle button with trailing icon.
            if (trailingIconRes != null && onTrailingClick != null) {
                // The button is shown only when both the icon and the handler are given. Its own
                // clickable takes taps here, so they do not reach the row's onClick.
                Box(
                    modifier =
                        Modifier
                            .size(48.dp)
                            .background(
                                PrimitiveColors.greyWhite10,
                                CircleShape,
                            ).clip(CircleShape)
                            .clickable { onTrailingClick() },
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(trailingIconRes),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(PrimitiveColors.grey100),
                    )
                }
            }
        }
    }
}
