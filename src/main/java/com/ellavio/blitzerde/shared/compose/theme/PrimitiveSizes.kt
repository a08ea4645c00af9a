package com.ellavio.blitzerde.shared.compose.theme

import androidx.compose.ui.unit.dp

internal object PrimitiveSizes {

    /**
     * 4XS is 0 dp, so it adds no gap. Values rise strictly from 4XS to 4XL.
     */
    val ContentSpacing4XS = 0.dp
    val ContentSpacing3XS = 2.dp
    val ContentSpacing2XS = 4.dp
    val ContentSpacingXS = 8.dp
    val ContentSpacingS = 12.dp
    val ContentSpacingM = 16.dp
    val ContentSpacingL = 20.dp
    val ContentSpacingXL = 24.dp
    val ContentSpacing2XL = 32.dp
    val ContentSpacing3XL = 40.dp
    val ContentSpacing4XL = 48.dp
}
