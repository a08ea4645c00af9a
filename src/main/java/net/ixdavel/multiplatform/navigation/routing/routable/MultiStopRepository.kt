/*
 * Contract for an editable, ordered list of route stops, with listeners told of each change.
 * Index-based removal and moves are declared to throw, and changeToNextStop advances past the
 * current stop.
 */
package net.ixdavel.multiplatform.navigation.routing.routable

import net.ixdavel.multiplatform.navigation.model.Routable

interface MultiStopRepository {
    var stops: List<Routable>
    fun addStop(routable: Routable)
    fun addStop(routable: Routable, index: Int?)

    fun removeStop(routable: Routable)
    @Throws(Exception::class)
    fun removeStop(index: Int)
    @Throws(Exception::class)
    fun moveStop(routable: Routable, toIndex: Int)
    @Throws(Exception::class)
    fun moveStop(fromIndex: Int, toIndex: Int)
    fun clearStops()
    fun addOnStopsChangedListener(onRemainingStopsChangedListener: OnStopsChangedListener)
    fun removeOnRemainingStopsChangedListener(onRemainingStopsChangedListener: OnStopsChangedListener)
    fun changeToNextStop()

    interface OnStopsChangedListener {
        fun onStopsChanged(stops: List<Routable>)
    }
}
