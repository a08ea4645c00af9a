/*
 * Forwards each developer-info UI state emitted by a flow to the main activity, which updates its
 * debug info from it.
 */
package net.ixdavel.blitzerde.activity.main

import kotlinx.coroutines.flow.FlowCollector

class DeveloperInfoCollector(private val mainActivity: MainActivity) :
    FlowCollector<DeveloperInfoViewModel.DeveloperInfoUiState> {

    override suspend fun emit(state: DeveloperInfoViewModel.DeveloperInfoUiState) {
        mainActivity.updateDebugInfo(state)
    }
}
