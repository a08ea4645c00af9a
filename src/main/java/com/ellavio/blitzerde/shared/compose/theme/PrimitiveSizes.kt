/*
 * Sets a fixed spacing scale in dp, from 0 to 48. The number before XS or XL counts size steps
 * away from M.
 */
package com.ellavio.blitzerde.shared.compose.theme

import androidx.compose.ui.unit.dp

internal object PrimitiveSizes {

    /**
     * The smallest step is 0.dp, so it gives no gap at all.
     */
    val contentSpacing4XS = 0.dp
    val contentSpacing3XS = 2.dp
    val contentSpacing2XS = 4.dp
    val contentSpacingXS = 8.dp
    val contentSpacingS = 12.dp
    val contentSpacingM = 16.dp
    val contentSpacingL = 20.dp
    val contentSpacingXL = 24.dp
    val contentSpacing2XL = 32.dp
    val contentSpacing3XL = 40.dp
    val contentSpacing4XL = 48.dp
}
