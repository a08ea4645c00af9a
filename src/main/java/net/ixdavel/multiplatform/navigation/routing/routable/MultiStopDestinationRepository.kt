/*
 * Keeps an ordered list of route stops and exposes its first entry as the destination, notifying
 * two listener sets. Every mutation copies the list, edits the copy and assigns it back through
 * the stops setter. That setter notifies stops listeners and then recomputes currentStop, and
 * destination listeners fire only when that first stop actually changes. Setting destination
 * replaces the whole list with one stop, or clears it on null.
 */
package net.ixdavel.multiplatform.navigation.routing.routable

import net.ixdavel.multiplatform.navigation.model.Routable

class MultiStopDestinationRepository : MultiStopRepository, DestinationRepository {

    private val onRoutableChangedListeners: MutableSet<DestinationRepository.OnDestinationChangedListener> =
        mutableSetOf()
    private val onStopsChangedListeners: MutableSet<MultiStopRepository.OnStopsChangedListener> =
        mutableSetOf()

    /**
     * The getter returns a copy, so callers cannot change the stored list in place, and the setter
     * notifies stops listeners before destination listeners.
     */
    override var stops: List<Routable> = mutableListOf()
        get() = field.toList()
        set(stops) {
            field = stops
            onStopsChangedListeners.forEach { it.onStopsChanged(stops) }
            currentStop = stops.firstOrNull()
        }

    /**
     * Changes are detected with equals, so replacing the first stop with an equal Routable fires
     * no destination event.
     */
    private var currentStop: Routable? = null
        set(value) {
            val hasChanged = field != value
            field = value
            if (hasChanged) {
                onRoutableChangedListeners.forEach { it.onDestinationChanged(value) }
            }
        }


    override var destination: Routable?
        get() = stops.firstOrNull()
        set(routable) {
            if (routable != null) {
                stops = mutableListOf(routable)
            } else {
                clearStops()
            }
        }

    /**
     * Advancing drops the head, so the old second stop becomes the destination; on an empty list
     * nothing happens.
     */
    override fun changeToNextStop() {
        if (stops.isNotEmpty()) {
            removeStop(0)
        }
    }

    override fun addStop(routable: Routable) {
        addStop(routable, null)
    }

    override fun addStop(routable: Routable, index: Int?) {
        val stops = this.stops.toMutableList()
        // A null index, or any index outside 0 until size (size itself included), appends; for
        // example, index 5 on three stops adds the stop as the fourth.
        if (index != null && index >= 0 && index < stops.size) {
            stops.add(index, routable)
        } else {
            stops.add(routable)
        }

        this.stops = stops
    }

    override fun removeStop(routable: Routable) {
        // A routable that is not in the list gives indexOf -1, which reaches the throwing branch
        // below.
        removeStop(stops.indexOf(routable))
    }

    override fun removeStop(index: Int) {
        if (index in stops.indices) {
            val stops = this.stops.toMutableList()
            stops.removeAt(index)
            this.stops = stops
        } else {
            throw Exception("Index[" + index + "] out if range[" + stops.size + "]")
        }
    }

    override fun moveStop(routable: Routable, toIndex: Int) {
        moveStop(stops.indexOf(routable), toIndex)
    }

    override fun moveStop(fromIndex: Int, toIndex: Int) {
        // Any existing stop can be moved. A toIndex past the shrunken list throws from add.
        if (fromIndex in stops.indices) {
            val stops = this.stops.toMutableList()

            //toIndex equal to the size after removal appends the item at the end
            stops.add(toIndex, stops.removeAt(fromIndex))

            this.stops = stops
        } else {
            throw Exception("fromIndex[" + fromIndex + "] out if range[" + stops.size + "]")
        }
    }

    /**
     * Goes through the setter, so stops listeners receive the empty list and destination listeners
     * receive null if a stop was current.
     */
    override fun clearStops() {
        val stops = this.stops.toMutableList()
        stops.clear()
        this.stops = stops
    }

    override fun addOnStopsChangedListener(onRemainingStopsChangedListener: MultiStopRepository.OnStopsChangedListener) {
        onStopsChangedListeners.add(onRemainingStopsChangedListener)
    }

    override fun removeOnRemainingStopsChangedListener(onRemainingStopsChangedListener: MultiStopRepository.OnStopsChangedListener) {
        onStopsChangedListeners.remove(onRemainingStopsChangedListener)
    }

    override fun addOnDestinationChangedListener(onDestinationChangedListener: DestinationRepository.OnDestinationChangedListener) {
        onRoutableChangedListeners.add(onDestinationChangedListener)
    }

    override fun removeOnDestinationChangedListener(onDestinationChangedListener: DestinationRepository.OnDestinationChangedListener) {
        onRoutableChangedListeners.remove(onDestinationChangedListener)
    }
}
