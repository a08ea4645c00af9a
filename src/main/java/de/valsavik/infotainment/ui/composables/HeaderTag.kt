/*
 * Draws a pill-shaped tag: a row with an optional tinted icon and uppercased one-line text on a
 * CircleShape background, clickable only when an onClick is passed. The preview shows it below
 * PremiumTag with custom colours.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

@Composable
fun HeaderTag(
    modifier: Modifier = Modifier,
    text: String,
    icon: Int? = null,
    textColor: Color = PrimitiveColors.grey100,
    backgroundColor: Color = PrimitiveColors.green500,
    onClick: (() -> Unit)? = null,
) {
    // Modifier order matters: the background is drawn before the padding, so the colour fills the
    // padded area. The clickable comes after the padding, so the click target is only the inner
    // area. With a null onClick, then(Modifier) adds nothing, so there is no click handling or
    // ripple.
    Row(
        modifier = modifier
            .wrapContentHeight()
            .background(
                color = backgroundColor,
                shape = CircleShape,
            )
            .padding(PrimitiveSizes.contentSpacing2XS)
            .then(
                onClick?.let { clickAction ->
                    Modifier.clickable(
                        onClick = {
                            clickAction.invoke()
                        },
                    )
                } ?: Modifier,
            ),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // icon is a drawable resource id. When it is null, only the Text remains, and
        // spacedBy(4.dp) adds no gap.
        icon?.let {
            // The tint uses textColor so the icon always matches the label, for example grey100 on
            // green500 by default.
            Image(
                painter = painterResource(icon),
                modifier = Modifier
                    .size(14.dp)
                    .aspectRatio(1f),
                contentDescription = "icon",
                colorFilter = ColorFilter.tint(color = textColor),
            )
        }
        // With maxLines = 1 and the default overflow, longer labels are cut off rather than
        // wrapped.
        Text(
            text = text.uppercase(),
            color = textColor,
            maxLines = 1,
            style = Typography.XXSMedium,
        )
    }
}

@PreviewLightDark
@Composable
private fun PremiumTagPreview() {
    // Stacks the two tags at the top-start so both variants can be compared in light and dark
    // mode.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PremiumTag()
        HeaderTag(
            text = "Header",
            textColor = Color.Black,
            backgroundColor = Color.LightGray,
        )
    }
}
