/*
 * Black mode contract: enabled is the switch and active the current state. State and listener
 * callbacks report changes, and onTouch reports user interaction.
 */
package com.ellavio.blitzerde.feature.blackmode

import kotlinx.coroutines.flow.StateFlow

interface BlackModeHandler {

    interface BlackModeListener {

        fun onBlackModeActivated()
        fun onBlackModeDeactivated()
    }

    val state: StateFlow<Boolean>

    var enabled: Boolean
    val active: Boolean

    fun addBlackModeListener(listener: BlackModeListener)
    fun removeBlackModeListener(listener: BlackModeListener)

    fun onTouch()
}
