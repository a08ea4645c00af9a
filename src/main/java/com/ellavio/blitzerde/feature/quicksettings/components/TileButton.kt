/*
 * Draws a fixed-size, rounded, clickable quick-settings tile with an icon above a label, both of
 * which cross-fade when their values change. The outer Column takes the caller's modifier first,
 * then its own size, background, clip, click handling, border and padding. Two equal-weight boxes
 * split the inner height, so the icon sits at the bottom of the top half and the label is centred
 * in the bottom half.
 */
package com.ellavio.blitzerde.feature.quicksettings.components

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveTextUnits

/**
 * A null tint leaves the drawable's own colours. The default tint follows textColor, so icon and
 * label match unless the caller sets them apart. transform only sets the label's animation key,
 * never the text shown.
 */
@Composable
fun TileButton(
    title: String,
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    textColor: Color = PrimitiveColors.grey100,
    tint: Color? = textColor,
    backgroundColor: Color = PrimitiveColors.greyWhite10,
    borderColor: Color = Color.Transparent,
    transform: (String) -> Any = { it },
    onClick: () -> Unit
) {
    // The ripple is unbounded, but the clip placed before clickable in the modifier chain still
    // keeps it inside the rounded corners.
    val indication = ripple(
        bounded = false,
        color = PrimitiveColors.greyWhite
    )
    // Remembered so the same source, and any press state it holds, survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // Background and clip use the same rounded shape so the fill and the clipped content line up.
    // The border comes after the clip, so its stroke also stays within that shape. Padding comes
    // last, so it insets only the icon and label.
    Column(
        modifier = modifier
            .size(107.dp)
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(PrimitiveSizes.contentSpacingL)
            )
            .clip(RoundedCornerShape(PrimitiveSizes.contentSpacingL))
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onClick
            )
            .border(
                width = 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(PrimitiveSizes.contentSpacingL)
            )
            .padding(PrimitiveSizes.contentSpacingS),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) on both boxes gives each half of the height left after padding.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Animated Icon
            AnimatedContent(
                targetState = icon,
                transitionSpec = {
                    fadeIn() togetherWith fadeOut()
                }
            ) { targetIcon ->
                Image(
                    painter = painterResource(targetIcon),
                    contentDescription = title,
                    modifier = Modifier.height(32.dp),
                    contentScale = ContentScale.FillHeight,
                    colorFilter = tint?. let {
                        // Only reached when tint is non-null, so the icon is recoloured in a
                        // single flat colour.
                        ColorFilter.tint(tint)
                    }

                )
            }
        }

        // Text Container
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            // Animated Text
            AnimatedContent(
                targetState = title,
                transitionSpec = {
                    fadeIn() togetherWith fadeOut()
                },
                contentKey = transform
            ) { text ->
                Text(
                    text = text,
                    color = textColor,
                    fontSize = PrimitiveTextUnits.extraSmall,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 14.sp,
                    maxLines = 2
                )
            }
        }
    }
}

/**
 * Shows the tile with default colours and the identity transform, so the label fades on any change
 * of title.
 */
@Preview
@Composable
fun TilePreview() {
    TileButton(
        title = "Kachel",
        icon = R.drawable.ic_search_entry,
        onClick = {}
    )
}
