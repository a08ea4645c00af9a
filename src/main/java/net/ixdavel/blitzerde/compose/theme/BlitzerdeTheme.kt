/*
 * Wraps Compose content in a Material theme with a dark palette, where primary, primary variant
 * and secondary all use one app color resource and the background colors come from dialog and text
 * resources.
 */
package net.ixdavel.blitzerde.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import net.ixdavel.blitzerde.R

@Composable
fun BlitzerdeTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = darkColors(
            primary = colorResource(id = R.color.primary),
            primaryVariant = colorResource(id = R.color.primary),
            secondary = colorResource(id = R.color.primary),
            background = colorResource(id = R.color.dialog_background),
            onBackground = colorResource(id = R.color.text_primary_dark),
        ),
        content = content
    )
}
