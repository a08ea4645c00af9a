/*
 * Draws a short single-line label inside a pill-shaped outline, using one colour for both the
 * outline and the text.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

/**
 * Has no background fill, so whatever lies behind the tag shows inside the outline.
 */
@Composable
fun Tag(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = PrimitiveColors.grey100,
) {
    // The caller's modifier goes on this Box, so sizing or padding from outside does not change
    // the outline drawn around the text.
    Box(modifier = modifier) {
        // The border comes before the padding, so the outline wraps the padded text; CircleShape
        // on a wide box gives fully rounded ends.
        Text(
            text = text,
            modifier = Modifier
                .border(1.dp, color, CircleShape)
                .padding(
                    horizontal = PrimitiveSizes.contentSpacingXS,
                    vertical = PrimitiveSizes.contentSpacing3XS,
                ),
            color = color,
            maxLines = 1,
            style = Typography.smallMedium
        )
    }
}

@Preview
@Composable
fun TagPreview() {
    Tag("Tag")
}
