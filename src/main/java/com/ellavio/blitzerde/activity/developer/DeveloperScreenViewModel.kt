/*
 * Publishes developer info for a developer screen as a StateFlow. The state starts from a single
 * provider read at construction, then a coroutine in viewModelScope calls loop with a one-second
 * interval and each pass replaces the info with a fresh read that has its camera data dropped. The
 * loop stops when the view model is cleared and its scope is cancelled.
 */
package com.ellavio.blitzerde.activity.developer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfo
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoProvider
import com.ellavio.blitzerde.shared.utils.loop
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DeveloperScreenViewModel @Inject constructor(
    private val developerInfoProvider: DeveloperInfoProvider
) :
    ViewModel() {
    /**
     * The initial value is an unfiltered provider read, so only values set by the loop have camera
     * cleared.
     */
    private val _state = MutableStateFlow(UiState(developerInfoProvider.getDeveloperInfo()))
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            loop(1.seconds) {
                _state.update { it.copy(developerInfo = assembleDeveloperInfo()) }
            }
        }
    }

    /**
     * Returns the current developer info without camera data.
     */
    private fun assembleDeveloperInfo() =
        developerInfoProvider.getDeveloperInfo().copy(camera = null)

    data class UiState(val developerInfo: DeveloperInfo)
}
