/*
 * Hides the given modal bottom sheet, suspending the caller while the sheet animates to Hidden.
 */
package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun hideDefaultSheet(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
