package net.ixdavel.blitzerde.blackmode

/**
 * A handler that keeps track of BlackMode-state (=active or not).
 * Components like the map can observe this state to update the UI accordingly.
 */
interface BlackModeHandler {
    /**
     * Add a listener who gets notified of state-changes.
     */
    fun addBlackModeListener(listener: BlackModeListener)

    /**
     * Remove a listener from getting notified of state-changes.
     */
    fun removeBlackModeListener(listener: BlackModeListener)

    /**
     * Get the current state.
     */
    val active: Boolean

    /**
     * Get the enabled-state.
     * When disabled the active state will always be false.
     */
    val enabled: Boolean

    /**
     * Enable or disable the BlackMode.
     */
    fun setEnabled(enabled: Boolean)


    /**
     * Inform the handler that the user has touched the screen.
     */
    fun onTouch()

    /**
     * Listener which gets notified if the BlackMode-state changes.
     */
    interface BlackModeListener {
        /**
         * Called when the black mode is activated.
         */
        fun onBlackModeActivated()

        /**
         * Called when the black mode is deactivated.
         */
        fun onBlackModeDeactivated()
    }
}
