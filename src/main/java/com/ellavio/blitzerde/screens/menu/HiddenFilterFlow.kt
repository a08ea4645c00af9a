/*
 * Presents an upstream flow of sheet states as a flow that emits only the Hidden ones.
 */
package com.ellavio.blitzerde.screens.menu

import androidx.compose.material.ModalBottomSheetValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HiddenFilterFlow(
    private val upstream: Flow<ModalBottomSheetValue>
) : Flow<ModalBottomSheetValue> {
    override suspend fun collect(collector: FlowCollector<ModalBottomSheetValue>) {
        // Filtering is set up per collection: each collect call starts its own collection of the
        // upstream, wrapping that call's collector in a HiddenFilterCollector.
        upstream.collect(HiddenFilterCollector(collector))
    }
}
