/*
 * Defines top-level composable lambdas that take no parameters and share no state, each ready to
 * pass as slot content: an empty slot, a tinted icon, a checked toggle and a premium tag.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import de.valsavik.infotainment.ui.R

val emptyContent: @Composable() () -> Unit = {}

/**
 * The black tint recolors every non-transparent pixel of the drawable, and the image is drawn at a
 * fixed 32 dp square.
 */
val historyIcon: @Composable() () -> Unit = {
    Image(painter = painterResource(id = R.drawable.ic_channel_plus),
    contentDescription = "History",
    modifier = Modifier.size(32.dp),
    colorFilter = ColorFilter.tint(color = Color.Black))
}

val checkedToggleButton: @Composable() () -> Unit = {
    ToggleButton(checked = true,
    onClick = {})
}

val checkedToggleButtonRemembered: @Composable() () -> Unit = {
    ToggleButton(checked = true,
    onClick = {})
}

val premiumTagContent: @Composable() () -> Unit = {
    PremiumTag()
}
