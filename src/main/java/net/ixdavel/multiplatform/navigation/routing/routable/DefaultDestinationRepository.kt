/*
 * Keeps an ordered list of routables plus a current one, and tells two listener sets when either
 * changes. Each mutator builds a fresh copy of the list and assigns it to destinations. The
 * observer then notifies destination listeners and resets currentDestination to the first element.
 * That reset notifies current-destination listeners only if the head actually changed, so after
 * any list change the current destination is the head, or null when the list is empty.
 */
package net.ixdavel.multiplatform.navigation.routing.routable

import kotlin.properties.Delegates
import net.ixdavel.multiplatform.navigation.model.Routable

internal class DefaultDestinationRepository : DestinationRepository {
    private val onCurrentDestinationChangedListeners =
        mutableSetOf<OnCurrentDestinationChangedListener>()

    private val onDestinationsChangedListeners = mutableSetOf<OnDestinationsChangedListener>()

    /**
     * Listeners are copied before iterating so a callback can add or remove listeners safely;
     * destination listeners see the new list before the current destination is reset, and
     * assigning an equal list does nothing at all.
     */
    override var destinations: List<Routable> by Delegates.observable(emptyList()) { _, old, new ->
        if (old != new) {
            val listeners = onDestinationsChangedListeners.toList()
            listeners.forEach { it.onDestinationsChanged(new) }
            // Reset currentDestination with the new list
            currentDestination = new.firstOrNull()
        }
    }

    /**
     * Because the new value is the list head, removing or inserting a non-first element leaves
     * this unchanged and fires nothing.
     */
    override var currentDestination: Routable? by Delegates.observable(null) { _, old, new ->
        if (old != new) {
            onCurrentDestinationChangedListeners.toList().forEach {
                it.onCurrentDestinationChanged(new)
            }
        }
    }

    override fun changeToNextDestination() {
        if (destinations.isNotEmpty()) {
            // Dropping the head makes the next element current via the observer; with one element
            // left the current destination becomes null.
            removeDestination(0)
        }
    }

    override fun initDestinations(destinations: List<Routable>) {
        this.destinations = destinations.toList()
    }

    override fun addDestination(routable: Routable) {
        addDestination(routable, null)
    }

    override fun addDestination(routable: Routable, index: Int?) {
        destinations = destinations.toMutableList().apply {
            // Null, negative or too-large indexes append instead; with size 3, index 3 or 7 both
            // add at the end.
            if (index != null && index >= 0 && index < size) {
                add(index, routable)
            } else {
                add(routable)
            }
        }
    }

    override fun removeDestination(routable: Routable) {
        // An absent routable gives index -1, so the call below throws.
        removeDestination(destinations.indexOf(routable))
    }

    override fun removeDestination(index: Int) {
        if (index < 0 || index >= destinations.size) throw Exception("Index[$index] out if range[${destinations.size}]")
        destinations = destinations.toMutableList().apply { removeAt(index) }
    }

    override fun moveDestination(routable: Routable, toIndex: Int) {
        val fromIndex = destinations.indexOf(routable)
        moveDestination(fromIndex, toIndex)
    }

    override fun moveDestination(fromIndex: Int, toIndex: Int) {
        if (fromIndex < 0 || fromIndex >= destinations.size) throw Exception("fromIndex[$fromIndex] out if range[${destinations.size}]")

        // toIndex counts positions after the removal: [A,B,C] moving 0 to 2 gives [B,C,A].
        destinations = destinations.toMutableList().apply { add(toIndex, removeAt(fromIndex)) }
    }

    override fun clearDestinations() {
        destinations = emptyList()
    }

    override fun addOnCurrentDestinationChangedListener(onDestinationChangedListener: OnCurrentDestinationChangedListener) {
        onCurrentDestinationChangedListeners.add(onDestinationChangedListener)
    }

    override fun removeOnCurrentDestinationChangedListener(onDestinationChangedListener: OnCurrentDestinationChangedListener) {
        onCurrentDestinationChangedListeners.remove(onDestinationChangedListener)
    }

    override fun addOnDestinationsChangedListener(onDestinationsChangedListener: OnDestinationsChangedListener) {
        onDestinationsChangedListeners.add(onDestinationsChangedListener)
    }

    override fun removeOnDestinationsChangedListener(onDestinationsChangedListener: OnDestinationsChangedListener) {
        onDestinationsChangedListeners.remove(onDestinationsChangedListener)
    }
}
