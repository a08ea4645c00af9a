/*
 * Wraps Material's Switch with fixed app colours: when checked, both thumb and track are green500;
 * when unchecked, a grey100 thumb sits on a grey400 track.
 */
package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

/**
 * An on/off switch in the app's colours. With a null [onCheckedChange] it only shows [checked].
 */
@Composable
fun Toggle(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Only the enabled colours are passed; SwitchDefaults derives the disabled thumb and track
    // colours from them.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = PrimitiveColors.green500,
            checkedTrackColor = PrimitiveColors.green500,
            uncheckedThumbColor = PrimitiveColors.grey100,
            uncheckedTrackColor = PrimitiveColors.grey400,
        ),
    )
}
