/*
 * Holds at most one destination and notifies every registered listener on each assignment, even
 * when the same value is set again. MultiStopDestinationRepository, by contrast, skips unchanged
 * destinations.
 */
package net.ixdavel.multiplatform.navigation.routing.routable

import net.ixdavel.multiplatform.navigation.model.Routable

class SingleDestinationRepository : DestinationRepository {

    /**
     * This is a list, so registering the same listener twice makes it receive each change twice.
     */
    private val onDestinationChangedListeners: MutableList<DestinationRepository.OnDestinationChangedListener> =
        ArrayList()

    override var destination: Routable? = null
        set(destination) {
            field = destination
            for (onRoutableChangedListener in onDestinationChangedListeners) {
                onRoutableChangedListener.onDestinationChanged(destination)
            }
        }

    override fun addOnDestinationChangedListener(onDestinationChangedListener: DestinationRepository.OnDestinationChangedListener) {
        onDestinationChangedListeners.add(onDestinationChangedListener)
    }

    override fun removeOnDestinationChangedListener(onDestinationChangedListener: DestinationRepository.OnDestinationChangedListener) {
        onDestinationChangedListeners.remove(onDestinationChangedListener)
    }
}
