/*
 * Adapts the activity into a FlowCollector for view model states, passing each emitted state to
 * updateUiState.
 */
package com.ellavio.blitzerde.activity.main

import com.ellavio.blitzerde.shared.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

class StateCollector(private val mainActivity: MainActivity) :
    FlowCollector<MainActivityViewModel.State> {
    override suspend fun emit(value: MainActivityViewModel.State) {
        try {
            mainActivity.updateUiState(value)
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }
}
