/*
 * Lays out a centred, top-aligned column with a tinted icon, an optional title, a body text and
 * two optional caller-supplied slots beneath. Gaps between rows come from PrimitiveSizes, and
 * colours and text styles come from the shared theme.
 */
package de.valsavik.infotainment.ui.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.compose.components.AnimatedVisibilityOnEnter
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

import de.valsavik.infotainment.ui.R

/**
 * The icon is always tinted greyWhite, whatever colours the drawable has. The title, topContent
 * and bottomContent are independent, so any of them can be null. The modifier applies only to the
 * outer Column.
 */
@Composable
fun ContentInfo(
    text: String,
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier,
    title: String? = null,
    topContent: (@Composable () -> Unit)? = null,
    bottomContent: (@Composable () -> Unit)? = null,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier,
    ) {
        // Only the icon is wrapped in AnimatedVisibilityOnEnter, with durationMillis 150; the
        // title, text and slots are not.
        AnimatedVisibilityOnEnter(durationMillis = 150) {
            Image(
                modifier = Modifier.size(64.dp),
                painter = painterResource(iconRes),
                contentDescription = "Top icon",
                colorFilter = ColorFilter.tint(PrimitiveColors.greyWhite),
            )
        }
        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingS))
        // The title and its trailing small spacer are emitted together, so with a null title the
        // body text sits one contentSpacingS below the icon instead of two.
        if(title != null) {
            Text(
                text = title,
                color = PrimitiveColors.grey100,
                textAlign = TextAlign.Center,
                style = Typography.extraLarge
            )
            Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingS))
        }
        Text(
            text = text,
            color = PrimitiveColors.grey100,
            textAlign = TextAlign.Center,
            style = Typography.body
        )
        // These spacers are unconditional, so with both slots null the XL and M gaps still render
        // below the text.
        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))
        topContent?.invoke()
        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingM))
        bottomContent?.invoke()
    }
}

@Preview
@Composable
fun NoContentInfoPreview() {
    // bottomContent is left null here, so the preview shows the M gap under the top slot with
    // nothing after it.
    ContentInfo(
        text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.",
        iconRes = R.drawable.ic_settings,
        title = "This is a title",
        topContent = {
            Text(text = "Top content")
        },
    )
}
