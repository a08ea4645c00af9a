/*
 * Passes each main UI state emitted by a flow on to the main activity.
 */
package net.ixdavel.blitzerde.activity.main

import kotlinx.coroutines.flow.FlowCollector

class UiStateCollector(private val mainActivity: MainActivity) : FlowCollector<MainUiState> {
    override suspend fun emit(state: MainUiState) {
        mainActivity.updateUiState(state)
    }
}
