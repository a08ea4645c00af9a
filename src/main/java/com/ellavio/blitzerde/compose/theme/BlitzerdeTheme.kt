/*
 * Wraps composable content in a Material theme built from shared primitive colors, with body2 text
 * given a fixed 20 sp line height.
 */
package com.ellavio.blitzerde.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

@Composable
fun BlitzerdeTheme(
	isLight: Boolean = true,
	content: @Composable () -> Unit
) {
	MaterialTheme(
		colors = darkColors(
			primary = PrimitiveColors.green500,
			primaryVariant = PrimitiveColors.green500,
			secondary = PrimitiveColors.green500,
			background = PrimitiveColors.grey700,
			surface = PrimitiveColors.grey800,
			onBackground = PrimitiveColors.grey100,
			onSurface = PrimitiveColors.grey100
		).copy(isLight = isLight),
		typography = MaterialTheme.typography.copy(
			body2 = MaterialTheme.typography.body2.copy(
				lineHeight = 20.sp
			)
		),
		content = content
	)
}
