/*
 * Exposes whether a car session is active as a StateFlow, with sessionActive reading its current
 * value.
 */
package com.ellavio.blitzerde.shared.car

import kotlinx.coroutines.flow.StateFlow

interface CarSessionState {

    val state : StateFlow<Boolean>

    val sessionActive get() = state.value
}
