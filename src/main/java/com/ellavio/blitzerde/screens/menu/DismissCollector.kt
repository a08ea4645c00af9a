/*
 * Turns a plain callback into a collector of bottom sheet states.
 */
package com.ellavio.blitzerde.screens.menu

import androidx.compose.material.ModalBottomSheetValue

import kotlinx.coroutines.flow.FlowCollector

internal class DismissCollector(
    private val onDismiss: () -> Unit
): FlowCollector<ModalBottomSheetValue> {
    /**
     * The value is ignored, so every emission runs onDismiss.
     */
    override suspend fun emit(value: ModalBottomSheetValue) = onDismiss()
}
