/*
 * Contract for a resettable moved flag whose listeners are called through onMoved.
 */
package net.ixdavel.blitzerde.reporting.movement

interface MovementTracker {

    val moved: Boolean

    fun reset()

    fun addMovementListener(movementListener: MovementListener)

    interface MovementListener {
        fun onMoved()
    }
}
