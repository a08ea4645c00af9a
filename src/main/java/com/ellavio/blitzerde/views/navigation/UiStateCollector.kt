/*
 * Passes every UI state the flow emits to the navigation fragment's applyUiState, in emission
 * order, on the collecting coroutine.
 */
package com.ellavio.blitzerde.views.navigation

import kotlinx.coroutines.flow.FlowCollector

internal class UiStateCollector(private val fragment: NavigationFragment) :
    FlowCollector<NavigationViewModel.UiState> {
    override suspend fun emit(value: NavigationViewModel.UiState) {
        fragment.applyUiState(value)
    }
}
