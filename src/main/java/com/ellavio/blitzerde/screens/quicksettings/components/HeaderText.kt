/*
 * Stacks a title above a subtitle in a column aligned to the top and start, clipping each to one
 * line with an ellipsis; the title takes the headline style and the subtitle the small style.
 */
package com.ellavio.blitzerde.screens.quicksettings.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.ellavio.blitzerde.shared.compose.theme.Typography

@Composable
fun HeaderText(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes on the column, so padding or sizing applies to both lines
    // together.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Typography.headline,
        )
        Text(
            text = subtitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Typography.small,
        )
    }
}

@Composable
fun HeaderTextPreview() {
    // Shows the header with fixed sample strings and the default modifier.
    HeaderText("Quick Settings", "Manage your preferences")
}
