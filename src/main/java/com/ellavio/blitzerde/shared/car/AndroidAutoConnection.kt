/*
 * Holds whether an Android Auto session is connected in a StateFlow, so observers can collect
 * changes while others read or write the current value.
 */
package com.ellavio.blitzerde.shared.car

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Tracks whether an Android Auto session is currently connected.
 */
@Singleton
class AndroidAutoConnection @Inject constructor() {
    private val _state = MutableStateFlow(false)
    val state: StateFlow<Boolean> = _state.asStateFlow()

    var connected: Boolean
        get() = _state.value
        set(value) {
            // StateFlow ignores equal values, so setting the current value again emits nothing.
            _state.update { value }
        }
}
