/*
 * Holds one dialog button's label, click callback and colours, defaulting to
 * PrimitiveColors.grey900 text on a grey100 background.
 */
package com.ellavio.blitzerde.shared.compose.components.dialog

import androidx.compose.ui.graphics.Color
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

data class DialogButton(
    val text: String,
    val contentColor: Color = PrimitiveColors.grey900,
    val backgroundColor: Color = PrimitiveColors.grey100,
    val onClick: () -> Unit
)
