/*
 * Wraps HeaderTag with the premium drawable as its icon and a default label; onClick stays null
 * unless a caller passes one.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.valsavik.infotainment.ui.R

@Composable
fun PremiumTag(
    modifier: Modifier = Modifier,
    text: String = "Premium",
    onClick: (() -> Unit)? = null
) {
    HeaderTag(
        modifier = modifier,
        text = text,
        icon = R.drawable.ic_drivecast_premium,
        onClick = onClick
    )
}
