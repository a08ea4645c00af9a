/*
 * Polls the SDK for the current speed on a repeating coroutine launched in viewModelScope and
 * publishes it as an immutable UiState through a read-only StateFlow. Polling begins as soon as
 * the ViewModel is constructed.
 */
package com.ellavio.blitzerde.screens.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.shared.usecases.IsConnectedUseCase
import com.ellavio.blitzerde.shared.usecases.IsGpsAccurateUseCase
import com.ellavio.blitzerde.shared.utils.launchInLoop
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.Speed

class MapScreenViewModel @Inject constructor(
  private val blitzerdeSdk: BlitzerdeSdk,
  private val isConnectedUseCase: IsConnectedUseCase,
  private val isGpsAccurateUseCase: IsGpsAccurateUseCase,
) : ViewModel() {
  private val _state: MutableStateFlow<UiState> = MutableStateFlow(UiState())
  /**
   * Observers get a read-only view, and only updateState writes to _state.
   */
  val state: StateFlow<UiState> = _state.asStateFlow()

  init {
    // Refresh the displayed speed once per second
    viewModelScope.launchInLoop(1.seconds) {
      updateState()
    }
  }

  private fun updateState() {
    // A new UiState replaces the old one on each tick, and StateFlow skips the emission when it
    // equals the previous data-class value.
    val updatedState = UiState(this.blitzerdeSdk.getSpeed())
    this._state.value = updatedState
  }

  /**
   * speed stays null until the first tick has run.
   */
  data class UiState(
    val speed: Speed? = null,
  )
}
