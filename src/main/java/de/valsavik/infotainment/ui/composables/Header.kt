/*
 * Renders a screen header row with an optional back button, a title block and optional trailing
 * content pushed to the far end. The padding of each part depends on which optional slots are
 * supplied, so the title keeps a consistent inset whether or not a back button precedes it. The
 * title wraps to two lines, or stays on one marquee line when singleLine is set. Preview functions
 * show the main slot combinations.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

import de.valsavik.infotainment.ui.R

/**
 * Passing null for onBackClick, topContent or trailingContent removes that element entirely and
 * adjusts the surrounding padding.
 */
@Composable
public fun Header(
    title: String,
    modifier: Modifier = Modifier,
    singleLine: Boolean = false,
    onBackClick: (() -> Unit)? = null,
    topContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // SpaceBetween pins trailingContent to the row's end. The end padding of contentSpacingXL
    // applies only when there is no trailing content, so trailing content reaches the edge with no
    // inset.
    Row(
        modifier =
            modifier.padding(
                start = 0.dp,
                top = PrimitiveSizes.contentSpacingXS,
                end = if (trailingContent == null) PrimitiveSizes.contentSpacingXL else 0.dp,
                bottom = PrimitiveSizes.contentSpacingXS,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.heightIn(min = 52.dp),
        ) {
            if (onBackClick != null) {
                // The back button carries its own start padding of contentSpacingM and end padding
                // of contentSpacingXS, which indent the title after it.
                IconButton(
                    painter = painterResource(R.drawable.ic_arrow_back),
                    onClick = onBackClick,
                    modifier =
                        Modifier.padding(
                            start = PrimitiveSizes.contentSpacingM,
                            top = 0.dp,
                            end = PrimitiveSizes.contentSpacingXS,
                            bottom = 0.dp,
                        ),
                    containerColor = Color.Transparent,
                    contentColor = PrimitiveColors.grey100,
                )
            }
            Column(
                modifier =
                    Modifier.padding(
                        start = if (onBackClick == null) PrimitiveSizes.contentSpacingXL else 0.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp,
                    ),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // The 4dp spacer is added only together with topContent, so a header without it
                // has no gap above the title.
                if (topContent != null) {
                    topContent()
                    Spacer(modifier = Modifier.height(4.dp))
                }
                Row(
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // With singleLine, the title is limited to one line and gets basicMarquee,
                    // which scrolls text wider than the space. Otherwise it wraps to at most two
                    // lines and ends in an ellipsis.
                    Text(
                        text = title,
                        style = Typography.headlineBold,
                        color = PrimitiveColors.grey100,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (singleLine) 1 else 2,
                        modifier = Modifier.applyIf(singleLine) { basicMarquee() },
                    )
                }
            }
        }

        // Trailing content is placed last so that SpaceBetween puts it at the right edge.
        if (trailingContent != null) {
            trailingContent()
        }
    }
}

@Preview
@Composable
fun HeaderTitleOnlyPreview() {
    // No back button and no trailing content, so the title is inset by contentSpacingXL on the
    // start side and the row by contentSpacingXL on the end side.
    Header("Einstellungen", Modifier.fillMaxWidth())
}

@Preview
@Composable
fun HeaderWithBackPreview() {
    Header("Verlauf", Modifier.fillMaxWidth(), onBackClick = {})
}

@Preview
@Composable
fun HeaderMarqueePreview() {
    // The long title with singleLine = true shows the marquee scrolling.
    Header(
        "Ein sehr langer Titel der nicht in eine Zeile passt",
        Modifier.fillMaxWidth(),
        singleLine = true,
        onBackClick = {},
    )
}

@Preview
@Composable
fun HeaderWithTextTrailingContentPreview() {
    // Uses the same slots as the marquee preview but with a short title that fits on one line.
    Header(
        "Title",
        Modifier.fillMaxWidth(),
        singleLine = true,
        onBackClick = {},
    )
}
