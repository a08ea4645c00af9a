/*
 * Lets other code read when the user last touched the screen and subscribe to or unsubscribe from
 * touch notifications.
 */
package com.ellavio.blitzerde.activity

import net.ixdavel.blitzerde.model.Timestamp

interface TouchTracker {

    val lastUserTouch: Timestamp?

    interface OnTouchDetectedListener {

        fun onTouchDetected()
    }

    fun removeOnTouchDetectedListener(onTouchDetectedListener: OnTouchDetectedListener)

    fun addOnTouchDetectedListener(onTouchDetectedListener: OnTouchDetectedListener)
}
