/*
 * Draws a square, rounded, clickable tile that shows an icon above a title, with a preview at the
 * end. The column splits its height into two equal weighted boxes. Each box holds an
 * AnimatedContent that cross-fades when its value changes: the icon when its resource id changes,
 * and the title when contentKey maps the new string to a different key.
 */
package com.ellavio.blitzerde.screens.quicksettings.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveTextUnits

/**
 * Square tile button that displays an icon above its title
 * @param title localized title string
 * @param icon res id of the icon to display
 * @param modifier optional modifiers
 * @param contentColor Text element color
 * @param backgroundColor color of the button
 * @param contentKey Optional provider for a key of the content animation.
 * The key defines when the content is considered the same between animation runs and affects the
 * way animation runs.
 */
@Composable
fun TileButton(
    title: String,
    icon: Int,
    modifier: Modifier = Modifier,
    contentColor: Color = PrimitiveColors.grey100,
    backgroundColor: Color = PrimitiveColors.greyWhite10,
    contentKey: (String) -> Any = { it },
    onClick: () -> Unit
) {

    // Remembered so the same instance survives recomposition; clickable feeds press events into it
    // and the ripple reads them.
    val interactionSource = remember { MutableInteractionSource() }
    // The ripple is always greyWhite, whatever contentColor and backgroundColor are passed.
    val ripple = rememberRipple(
        color = PrimitiveColors.greyWhite
    )

    // Modifier order matters here. aspectRatio makes the height equal the width. clip after
    // background keeps the ripple inside the rounded corners. Padding comes after clickable, so
    // the whole tile, padding included, takes taps while the content is inset.
    Column(
        modifier = modifier
            .aspectRatio(1f)
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(PrimitiveSizes.contentSpacingS)
            )
            .clip(
                RoundedCornerShape(PrimitiveSizes.contentSpacingS),
            )
            .clickable(
                interactionSource = interactionSource,
                indication = ripple,
                onClick = onClick
            )
            .padding(PrimitiveSizes.contentSpacingS),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both boxes use weight(1f), so each gets half of the inner height; BottomCenter pushes
        // the icon down toward the title so the pair sits near the middle.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.BottomCenter) {
            // No contentKey is given, so the resource id itself is the key: switching ids fades,
            // and an unchanged id shows no animation.
            AnimatedContent(
                targetState = icon,
                transitionSpec = {
                    fadeIn() togetherWith fadeOut()
                }
            ) { targetState ->
                Image(
                    painter = painterResource(targetState),
                    contentDescription = title,
                    modifier = Modifier.height(32.dp),
                    contentScale = ContentScale.FillHeight
                )
            }
        }

        Box(
            modifier = Modifier.weight(1f), contentAlignment = Alignment.Center,
        ) {
            // With the default identity key, any different string fades. A caller could pass {
            // it.length }, and then a change from "An" to "Aus" would fade, while "An" to "Au"
            // would count as the same content and skip the cross-fade.
            AnimatedContent(
                targetState = title,
                transitionSpec = {
                    fadeIn() togetherWith fadeOut()
                },
                contentKey = contentKey
            ) {
                // Only the text takes contentColor; the icon keeps its drawable colours. Two lines
                // at 14.sp keep the title inside its half of the tile.
                Text(
                    text = it,
                    color = contentColor,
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


@Composable
@Preview(device = Devices.PIXEL_2)
fun TilePreview() {
    // Uses the default colours and the identity contentKey with a no-op click, so it shows the
    // tile's default look.
    TileButton(
        title = "Kachel", icon = R.drawable.ic_search_entry, onClick = {}
    )
}
