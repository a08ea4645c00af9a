/*
 * Shows one thumb icon for a Rating inside a 48 dp IconButton and reports that same rating back
 * through onClick. filled picks the solid or the outlined thumb, and the icon is always tinted
 * grey100.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.ThumbUp as OutlinedThumbUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import de.valsavik.infotainment.core.model.Rating

@Composable
fun RatingButton(
    rating: Rating,
    filled: Boolean,
    modifier: Modifier = Modifier,
    onClick: (Rating) -> Unit
) {
    IconButton(
        modifier = modifier.size(48.dp),
        onClick = { onClick(rating) }
    ) {
        Image(
            imageVector = if (filled) Icons.Filled.ThumbUp else Icons.Outlined.OutlinedThumbUp,
            modifier = Modifier
                .size(24.dp)
                .rotate(
                    degrees = if (rating == Rating.BAD) 180f else 0f
                ),
            contentDescription = "ThumbUp",
            colorFilter = ColorFilter.tint(
                PrimitiveColors.grey100
            )
        )
    }
}
