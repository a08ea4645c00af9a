/*
 * Wraps another sheet-state collector and passes only Hidden values on to it, so downstream code
 * sees only sheet closings.
 */
package com.ellavio.blitzerde.screens.menu

import androidx.compose.material.ModalBottomSheetValue

import kotlinx.coroutines.flow.FlowCollector

class HiddenFilterCollector(
    private val collector: FlowCollector<ModalBottomSheetValue>
) : FlowCollector<ModalBottomSheetValue> {
    override suspend fun emit(value: ModalBottomSheetValue) {
        if (value == ModalBottomSheetValue.Hidden) collector.emit(value)
    }
}
