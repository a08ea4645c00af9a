/*
 * Shows a title above a subtitle in a top-start column, with each text cut to one line and ended
 * with an ellipsis when too long.
 */
package com.ellavio.blitzerde.feature.quicksettings.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.Typography

@Composable
fun HeaderText(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes on the column, so any width it sets bounds both texts and decides
    // where they are cut.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        Text(
            text = title,
            style = Typography.headlineBold,
            color = PrimitiveColors.grey100,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Uses a smaller style and a different grey than the title, so it reads as secondary text.
        Text(
            text = subtitle,
            style = Typography.small,
            color = PrimitiveColors.grey400,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Previews with fixed sample strings and no background drawn.
 */
@Preview(showBackground = false)
@Composable
fun HeaderTextPreview() {
    HeaderText(
        title = "Quick Settings",
        subtitle = "Manage your preferences",
    )
}
