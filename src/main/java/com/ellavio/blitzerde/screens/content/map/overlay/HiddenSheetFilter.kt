/*
 * Narrows an upstream flow of sheet values down to its Hidden emissions.
 */
package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.compose.material.ModalBottomSheetValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class HiddenSheetFilter<T>(
    private val upstream: Flow<ModalBottomSheetValue>
) : Flow<ModalBottomSheetValue> {
    /**
     * Every collect call collects upstream anew, with the caller's collector wrapped in a
     * HiddenFilterCollector.
     */
    public override suspend fun collect(collector: FlowCollector<ModalBottomSheetValue>):
            Unit = upstream
    .collect(HiddenFilterCollector<ModalBottomSheetValue>(collector))
}
