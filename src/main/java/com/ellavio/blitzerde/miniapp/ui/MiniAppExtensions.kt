/*
 * Scales plain numbers and dimension resources by the mini app theme's scale factor, read from
 * LocalMiniAppTheme, so each must be called during composition.
 */
package com.ellavio.blitzerde.miniapp.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Font scale is divided out so that only the mini app scale factor applies
val Double.miniAppSp: TextUnit
	@Composable
	get() {
		val density = LocalDensity.current
		// Dividing by font scale cancels the system font size, e.g. 14.0 at font scale 1.3 becomes
		// about 10.77 sp, which renders like 14 at 1.0 before the factor.
		return (this / density.fontScale).sp * LocalMiniAppTheme.current.scale.factor
	}

val Int.miniAppSp: TextUnit
	@Composable
	get() {
		val density = LocalDensity.current
		return (this / density.fontScale).sp * LocalMiniAppTheme.current.scale.factor
	}

val Int.miniAppDp: Dp
	@Composable
	get() {
		return this.dp * LocalMiniAppTheme.current.scale.factor
	}

@Composable
fun miniAppDimensionResource(
	id: Int
): Dp {
	return dimensionResource(id) * LocalMiniAppTheme.current.scale.factor
}
