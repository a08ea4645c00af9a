package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Describes a range of font sizes that a text component can take.
 *
 * @property [min] The minimum font size.
 * @property [step] The step by which the font size is changed.
 */
data class FontSizeRange(
    val min: TextUnit,
    val step: TextUnit = 1.sp,
)
