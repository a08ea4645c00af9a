/*
 * Draws a settings section heading: the title in upper case, stretched to full width in the large
 * bold style, with a small bottom gap before the content below.
 */
package de.valsavik.infotainment.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

@Composable
fun Category(title: String) {
    // uppercase() ignores the device locale, so "Audio" always shows as "AUDIO".
    Text(
        text = title.uppercase(),
        modifier = Modifier.fillMaxWidth().padding(bottom = PrimitiveSizes.contentSpacingS),
        style = Typography.largeBold
    )
}
