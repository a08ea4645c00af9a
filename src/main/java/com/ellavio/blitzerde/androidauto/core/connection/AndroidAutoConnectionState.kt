/*
 * Exposes whether the phone is connected to a car as a StateFlow that starts false. Any connection
 * type other than not-connected counts as connected.
 */
package com.ellavio.blitzerde.androidauto.core.connection

import android.content.Context
import androidx.car.app.connection.CarConnection
import com.ellavio.blitzerde.shared.car.CarConnectionState
import com.ellavio.blitzerde.shared.logging.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AndroidAutoConnectionState(context: Context) : CarConnectionState {

    private val _state = MutableStateFlow(false)
    override val state: StateFlow<Boolean> = _state.asStateFlow()

    init {
        // observeForever has no lifecycle owner, so this observer stays registered for the
        // object's whole lifetime.
        CarConnection(context).type.observeForever {
            val nowConnected = it != CarConnection.CONNECTION_TYPE_NOT_CONNECTED
            AppLogger.d { "Car connection ready: $it" }
            _state.value = nowConnected
        }
    }
}
