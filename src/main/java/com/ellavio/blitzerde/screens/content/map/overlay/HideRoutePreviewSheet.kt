/*
 * Closes the route preview's modal sheet; the call suspends until the hide animation completes or
 * is cancelled.
 */
package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun hideRoutePreviewSheet(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
