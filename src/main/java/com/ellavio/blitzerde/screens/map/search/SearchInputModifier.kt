/*
 * Makes a Modifier clickable with a grey ripple through an invoke operator, which must run inside
 * a composition because it remembers state.
 */
package com.ellavio.blitzerde.screens.map.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

private class SearchInputModifier(
		private val onQueryChange: (String?) -> Unit
) {
	@Composable
	operator fun Modifier.invoke(): Modifier {
		val rippleIndication = rememberRipple(
				color = PrimitiveColors.grey900
		)

		// Remembered so the same interaction source survives recomposition and the ripple state is
		// kept between frames.
		val interactionSource = remember { MutableInteractionSource() }

		// Clicking clears the current query
		return clickable(
				interactionSource = interactionSource,
				indication = rippleIndication,
				onClick = { onQueryChange(null) }
		)
	}
}
