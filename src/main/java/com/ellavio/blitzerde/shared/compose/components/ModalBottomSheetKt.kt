package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.contentColorFor
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

/**
 * [ModalBottomSheetLayout] with defaults taken from the app's primitive colors and sizes.
 */
@Composable
fun ModalBottomSheet(
    modifier: Modifier = Modifier,
    state: ModalBottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden),
    shape: Shape = RoundedCornerShape(
        topStart = PrimitiveSizes.contentSpacingL,
        topEnd = PrimitiveSizes.contentSpacingL,
        bottomStart = 0.dp,
        bottomEnd = 0.dp,
    ),
    elevation: Dp = ModalBottomSheetDefaults.Elevation,
    backgroundColor: Color = PrimitiveColors.grey800,
    contentColor: Color = contentColorFor(backgroundColor),
    scrimColor: Color = Color.Black.copy(alpha = .6f),
    sheetContent: @Composable ColumnScope.() -> Unit,
) = ModalBottomSheetLayout(
    sheetContent = sheetContent,
    modifier = modifier,
    sheetState = state,
    sheetShape = shape,
    sheetElevation = elevation,
    sheetBackgroundColor = backgroundColor,
    sheetContentColor = contentColor,
    scrimColor = scrimColor,
) {
    // No content as this is controlled by the sheetContent param.
}
