/*
 * Rows are plain immutable data, so changing a row means copying it. Each optional part defaults
 * to null or false, colors default to theme grey and green values, and onClick defaults to a
 * lambda that does nothing.
 */
package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.ui.graphics.Color
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

/**
 * A single settings row: a title, optional summary, state, toggle, icon, tag,
 * slider and extra button, and a click handler.
 */
data class SettingsItem(
    val title: String,
    val titleColor: Color = PrimitiveColors.grey100,
    val summary: String? = null,
    val summaryColor: Color = PrimitiveColors.grey300,
    val state: String? = null,
    val toggleEnabled: Boolean? = null,
    val browsable: Boolean = false,
    val iconRes: Int? = null,
    val enabled: Boolean = true,
    val tag: String? = null,
    val tagColor: Color = PrimitiveColors.green500,
    val sliderData: SliderData? = null,
    val sliderEnabled: Boolean = true,
    val extraButtonIconRes: Int? = null,
    val showDivider: Boolean = false,
    val onExtraButtonClick: (() -> Unit)? = null,
    val onClick: () -> Unit = {}
) {
    // Slider state defaults to value 0.5f, stepCount 0 and no labels. onValueChange has no
    // default, so each slider must supply one.
    data class SliderData(
        val value: Float = 0.5f,
        val stepCount: Int = 0,
        val onValueChange: (Float) -> Unit,
        val labels: List<String> = emptyList()
    )
}
