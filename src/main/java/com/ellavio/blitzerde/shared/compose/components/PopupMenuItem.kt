/*
 * Immutable data for one popup menu entry: icon, label, separator flag, description and click
 * callback.
 */
package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.ui.graphics.vector.ImageVector

data class PopupMenuItem(
    val icon: ImageVector,
    val label: String,
    val separatorAbove: Boolean = false,
    val description: String? = null,
    val onClick: () -> Unit
)
