/*
 * Adapts a callback into a FlowCollector, so each URL string a collected flow emits goes straight
 * to onWarningUrlClick.
 */
package com.ellavio.blitzerde.screens.content.map

import kotlinx.coroutines.flow.FlowCollector

internal class WarningUrlCollector(private val onWarningUrlClick: (String) -> Unit) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        onWarningUrlClick(value)
    }
}
