/*
 * Draws a rounded single-row banner: an optional tinted icon, one line of text that scrolls when
 * too long, then any trailing content from the caller, all in one content colour over a background
 * colour.
 */
package de.valsavik.infotainment.ui.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.compose.blockClick
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

import de.valsavik.infotainment.ui.R

/**
 * contentColor tints both the icon and the text, while backgroundColor fills only the rounded
 * shape.
 */
@Composable
fun StatusBanner(
    text: String,
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int? = null,
    contentColor: Color = PrimitiveColors.grey100,
    backgroundColor: Color = PrimitiveColors.red600,
    content: @Composable RowScope.() -> Unit = {},
) {
    // Background comes before padding, so the padding sits inside the coloured area.
    Row(
        modifier = modifier.blockClick()
            .background(shape = RoundedCornerShape(PrimitiveSizes.contentSpacingS), color = backgroundColor)
            .padding(PrimitiveSizes.contentSpacingXS),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When icon is null, no Image is added and no empty 24 dp gap is left.
        icon?.let {
            Image(
                painter = painterResource(it),
                contentDescription = "Status icon",
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(contentColor)
            )
        }
        // weight(1f) gives the text all width the icon and trailing content leave, pushing content
        // to the right end; maxLines = 1 with basicMarquee scrolls long text instead of wrapping
        // it.
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = PrimitiveSizes.contentSpacingXS, vertical = 0.dp)
                .basicMarquee(),
            color = contentColor,
            maxLines = 1,
            style = Typography.small,
        )
        // Runs in RowScope; the default empty lambda adds nothing.
        content()
    }
}

@Preview
@Composable
fun StatusBannerPreview() {
    StatusBanner(
        text = "This is a text",
        icon = R.drawable.ic_drivecast_info,
        content = {},
    )
}
