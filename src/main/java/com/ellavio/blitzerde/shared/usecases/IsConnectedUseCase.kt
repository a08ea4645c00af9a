/*
 * Reports whether the client is connected, both as a one-off check and as a StateFlow. The flow
 * starts from the client's state at construction and is kept current by the connection listener
 * this class registers on itself in init.
 */
package com.ellavio.blitzerde.shared.usecases

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import net.ixdavel.blitzerde.communication.BlitzerdeClient

@Singleton
class IsConnectedUseCase @Inject constructor(
    private val blitzerdeClient: BlitzerdeClient
) : BlitzerdeClient.OnConnectionStateChangedListener {

    /**
     * Starts from the client's current state so collectors get the right value before the first
     * callback arrives.
     */
    private val _state =
        MutableStateFlow(blitzerdeClient.connectionState == BlitzerdeClient.ConnectionState.CONNECTED)
    val state: StateFlow<Boolean> = _state.asStateFlow()

    init {
        blitzerdeClient.addOnConnectionStateChangedListener(this)
    }

    /**
     * Reads the client directly, not the flow, so it shows the state at the moment of the call.
     */
    operator fun invoke(): Boolean =
        blitzerdeClient.connectionState == BlitzerdeClient.ConnectionState.CONNECTED

    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        // A StateFlow drops values equal to the current one, so repeated states such as CONNECTED
        // twice do not notify collectors again.
        _state.update {
            (connectionState == BlitzerdeClient.ConnectionState.CONNECTED)
        }
    }

}
