/*
 * Renders a player header as a left-aligned column with a bold single-line title and, only when a
 * subtitle is given, a smaller single-line subtitle 4 dp below it. Both lines use the same
 * grey-white colour and end in an ellipsis when they are too long for the width.
 */
package de.valsavik.infotainment.ui.composables.player.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

@Composable
fun PlayerTextHeader(
    title: String,
    subtitle: String?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title keeps the theme's body1 style and overrides only its size and weight, so any
        // other body1 settings still apply.
        Text(
            text = title,
            color = PrimitiveColors.greyWhite,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.body1.copy(
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        )

        // A null subtitle leaves no second line and no 4 dp gap, so the column is exactly as tall
        // as the title.
        if (subtitle != null) {
            Text(
                text = subtitle,
                color = PrimitiveColors.greyWhite,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
