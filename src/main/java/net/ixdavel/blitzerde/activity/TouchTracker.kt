/*
 * Contract for reading when the user last touched the screen and for being notified of each
 * detected touch.
 */
package net.ixdavel.blitzerde.activity

import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Timestamp

interface TouchTracker {
    val lastUserTouch: Timestamp
    val timeSinceLastUserTouch: Duration
    fun removeOnTouchDetectedListener(onTouchDetectedListener: OnTouchDetectedListener)
    fun addOnTouchDetectedListener(onTouchDetectedListener: OnTouchDetectedListener)

    interface OnTouchDetectedListener {
        fun onTouchDetected()
    }
}
