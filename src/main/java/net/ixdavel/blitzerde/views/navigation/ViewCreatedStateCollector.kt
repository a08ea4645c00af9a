/*
 * Collects navigation view-model states and applies each emitted state to the fragment's UI in the
 * order it arrives.
 */
package net.ixdavel.blitzerde.views.navigation

import kotlinx.coroutines.flow.FlowCollector

class ViewCreatedStateCollector(private val fragment: NavigationFragment) :
    FlowCollector<NavigationViewModel.State> {

    override suspend fun emit(value: NavigationViewModel.State) {
        fragment.applyUiState(value)
    }
}
