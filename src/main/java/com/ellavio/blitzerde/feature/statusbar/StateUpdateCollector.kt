/*
 * Ignores each emitted string and only asks the view model to refresh its state.
 */
package com.ellavio.blitzerde.feature.statusbar

import kotlinx.coroutines.flow.FlowCollector

private class StateUpdateCollector(
    private val model: StatusBarViewModel
) :
    FlowCollector<String> {

    override suspend fun emit(value: String) {
        model.updateState()
    }
}
