/*
 * Draws a horizontal banner with a short text prompt and a button, and runs the caller's onClick
 * when the button is tapped. The preview renders it with default arguments.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellavio.blitzerde.shared.compose.components.RichButton

@Composable
fun BetaBanner(modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    // The caller's modifier comes first in the chain, so any size or padding it sets lies outside
    // the banner's background and inner padding.
    Row(modifier = modifier
        .background(Color(0xFF014417))
        .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically) {
        // Uses the current theme's body2 style with the size fixed at 14sp.
        val textStyle = MaterialTheme.typography.body2.copy(fontSize = 14.sp)
        Text(
            text = "Hilf uns DriveCast zu verbessern",
            modifier = Modifier.wrapContentSize().weight(1f),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = textStyle
        )
        RichButton(
            text = "Zur Umfrage",
            backgroundColor = Color(0xFF01B93C),
            onClick = onClick,
            contentColor = Color.White
        )
    }
}

@Preview
@Composable
fun BetaBannerPreview() {
    // The default onClick does nothing, so taps in the preview have no effect.
    BetaBanner()
}
