/*
 * Wraps a click callback in a composable modifier builder: invoke takes a modifier and returns it
 * with a clickable handler that fires the callback.
 */
package com.ellavio.blitzerde.screens.quicksettings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

// Makes the user volume control clickable with a grey-white ripple.
internal class AudioContentClickable(
    private val onUserVolumeClick: () -> Unit,
) {

    @Composable
    fun invoke(modifier: Modifier): Modifier {
        val rippleEffect = rememberRipple(color = PrimitiveColors.greyWhite)
        // Remembered so the same interaction source survives recomposition and keeps ripple
        // feedback tied to this element.
        val interaction = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interaction,
            indication = rippleEffect,
        ) {
            onUserVolumeClick()
        }
    }
}
