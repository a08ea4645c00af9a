/*
 * Exposes whether GPS is enabled and lets listeners register and unregister for changes of that
 * flag.
 */
package net.ixdavel.blitzerde.reporting

interface GpsStateProvider {
    val enabled: Boolean
    fun addOnGpsStateChangeListener(onStateChangeListener: OnGpsStateChangeListener)
    fun removeOnGpsStateChangeListener(onStateChangeListener: OnGpsStateChangeListener)

    interface OnGpsStateChangeListener {
        fun onStateChanged(enabled: Boolean)
    }
}
