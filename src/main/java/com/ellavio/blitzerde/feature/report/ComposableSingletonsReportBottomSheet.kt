/*
 * Stores one composable grid item lambda as a value; its Int argument is ignored, so each item it
 * draws is the same spacer.
 */
package com.ellavio.blitzerde.feature.report

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

/**
 * As an object, its lambda is created once and shared by every caller.
 */
object ComposableSingletonsReportBottomSheet {
    // Grid item that only adds vertical spacing of contentSpacingM
    internal val contentSpacerItem: @Composable LazyGridItemScope.(Int) -> Unit = {
        Spacer(Modifier.height(PrimitiveSizes.contentSpacingM))
    }
}
