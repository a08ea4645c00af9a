/*
 * Contract for a mutable, ordered destination list, with separate listeners for changes to the
 * whole list and to the current destination; several operations are offered both by object and by
 * index.
 */
package net.ixdavel.multiplatform.navigation.routing.routable

import net.ixdavel.multiplatform.navigation.model.Routable

/**
 * The ordered destinations of a navigation; the first one is the current destination.
 */
interface DestinationRepository {
    var destinations: List<Routable>

    /**
     * Nullable, so callers must handle a navigation that has no current destination.
     */
    var currentDestination: Routable?

    fun changeToNextDestination()

    fun initDestinations(destinations: List<Routable>)

    fun addDestination(routable: Routable)

    /**
     * The index is nullable, so callers may pass null instead of a position.
     */
    fun addDestination(routable: Routable, index: Int?)

    fun removeDestination(routable: Routable)

    @Throws(Exception::class)
    fun removeDestination(index: Int)

    @Throws(Exception::class)
    fun moveDestination(routable: Routable, toIndex: Int)

    @Throws(Exception::class)
    fun moveDestination(fromIndex: Int, toIndex: Int)

    fun clearDestinations()

    fun addOnCurrentDestinationChangedListener(onDestinationChangedListener: OnCurrentDestinationChangedListener)

    fun removeOnCurrentDestinationChangedListener(onDestinationChangedListener: OnCurrentDestinationChangedListener)

    fun addOnDestinationsChangedListener(onDestinationsChangedListener: OnDestinationsChangedListener)

    fun removeOnDestinationsChangedListener(onDestinationsChangedListener: OnDestinationsChangedListener)
}
