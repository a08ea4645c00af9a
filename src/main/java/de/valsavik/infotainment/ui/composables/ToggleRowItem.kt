/*
 * Holds the title, drawable resource id and colors for one toggle entry; by default the selection
 * color equals the unselected content color.
 */
package de.valsavik.infotainment.ui.composables

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

data class ToggleRowItem(
    val title: String,
    @DrawableRes val icon: Int,
    val contentColorSelected: Color = PrimitiveColors.grey700,
    val contentColorUnselected: Color = PrimitiveColors.grey100,
    val selectionColor: Color = PrimitiveColors.grey100
)
