package com.ellavio.blitzerde.shared.car

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// This is only a temporary solution until the Android Auto functionality is fully integrated.
@Deprecated("This is only a temporary solution until the Android Auto functionality is fully integrated in the final app.")
object CarConnection {
    private val _state = MutableStateFlow(false)
    val state: StateFlow<Boolean> = _state.asStateFlow()

    /**
     * Writing updates the flow so collectors of state see the change. Writing the current value
     * again emits nothing.
     */
    var connected: Boolean
        get() = _state.value
        set(value) {
            _state.value = value
        }
}
