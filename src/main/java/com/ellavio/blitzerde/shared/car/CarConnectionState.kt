/*
 * Exposes whether a car is connected as a StateFlow, with connected reading its current value.
 */
package com.ellavio.blitzerde.shared.car

import kotlinx.coroutines.flow.StateFlow

interface CarConnectionState {

    val state : StateFlow<Boolean>

    val connected get() = state.value
}
