/*
 * Subclasses replace the held list through the protected data setter, which passes each new list
 * to every listener registered at that moment.
 */
package net.ixdavel.blitzerde

import net.ixdavel.blitzerde.logging.SdkLogger

/**
 * Stores a list of data objects. Updates are broadcasted to registered listeners.
 */
abstract class BaseRepository<T>(
    private val logTag: String,
    initialData: List<T>
) {

    interface Listener<T> {
        fun onRepositoryUpdated(data: List<T>)
    }

    var data: List<T> = mutableListOf()
        protected set(value) {
            field = value
            SdkLogger.d(logTag) { "Updating data[${data.size}]" }
            // Looping over a snapshot lets a listener add or remove listeners during its callback
            // without a ConcurrentModificationException.
            val listenersCopy = listeners.toList()
            for (listener in listenersCopy) {
                listener.onRepositoryUpdated(data)
            }
        }

    private val listeners: MutableSet<Listener<T>> = mutableSetOf()

    /**
     * This block must stay below the listeners declaration, because the data setter reads
     * listeners, which would otherwise not yet be initialized.
     */
    init {
        SdkLogger.d(logTag) { "Initializing repository with [${initialData.size}] elements" }
        data = initialData.toMutableList()
    }

    fun addListener(listener: Listener<T>) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener<T>) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }
}
