/*
 * Turns each sheet value it receives into a call to onCloseClick and ignores the value, so only
 * the emitting flow decides when the close fires.
 */
package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.compose.material.ModalBottomSheetValue
import kotlinx.coroutines.flow.FlowCollector

internal class RoutePreviewCloseCollector<T>(
    private val onCloseClick: () -> Unit
) : FlowCollector<ModalBottomSheetValue> {
    public override suspend fun emit(value: ModalBottomSheetValue): Unit {
        onCloseClick()
    }
}
