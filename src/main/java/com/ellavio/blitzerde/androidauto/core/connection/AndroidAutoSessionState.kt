/*
 * Holds whether a car session is active as a StateFlow that starts false. onSessionReady sets it
 * true and onSessionDestroyed sets it false, so observers only see changes if the session
 * lifecycle calls these.
 */
package com.ellavio.blitzerde.androidauto.core.connection

import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.logging.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AndroidAutoSessionState : CarSessionState {

    private val _state = MutableStateFlow(false)
    override val state: StateFlow<Boolean> = _state.asStateFlow()

    fun onSessionReady() {
        AppLogger.d { "Session ready" }
        _state.value = true
    }

    fun onSessionDestroyed() {
        AppLogger.d { "Session destroyed" }
        _state.value = false
    }
}
