/*
 * Immutable button description: optional label, icon and colours default to null, and size
 * defaults to MEDIUM.
 */
package com.ellavio.blitzerde.screens.content.components

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

data class ButtonAnnotationData(
	val text: String? = null,
	val size: Size = Size.MEDIUM,
	@param:DrawableRes val iconRes: Int? = null,
	val contentColor: Color? = null,
	val backgroundColor: Color? = null,
) {
	enum class Size {
		SMALL,
		MEDIUM
	}
}
