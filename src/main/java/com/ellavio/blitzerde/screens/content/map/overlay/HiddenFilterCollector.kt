/*
 * Wraps a downstream collector of sheet values and passes on the Hidden value alone, dropping
 * every other state.
 */
package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.compose.material.ModalBottomSheetValue
import kotlinx.coroutines.flow.FlowCollector

public class HiddenFilterCollector<T>(
    private val collector: FlowCollector<ModalBottomSheetValue>
) : FlowCollector<ModalBottomSheetValue> {
    public override suspend fun emit(value: ModalBottomSheetValue): Unit {
        // Forward only the Hidden state downstream
        if (value == ModalBottomSheetValue.Hidden) {
            // Suspends until the wrapped collector has handled the value.
            collector.emit(value)
        }
    }
}
