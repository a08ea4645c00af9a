/*
 * Read and remove access to the set of history routables, available both as a snapshot and as a
 * StateFlow, with listener registration for changes.
 */
package com.ellavio.blitzerde.shared.feature.history

import kotlinx.coroutines.flow.StateFlow
import net.ixdavel.multiplatform.navigation.model.Routable

interface HistoryRepository {

    val history: Set<Routable>

    fun remove(routable: Routable)

    val state: StateFlow<Set<Routable>>

    fun addOnHistoryChangedListener(onHistoryChangedListener: OnHistoryChangedListener)

    fun removeOnHistoryChangedListener(onHistoryChangedListener: OnHistoryChangedListener)

    /**
     * The callback receives the history as a List, while the properties expose it as a Set.
     */
    interface OnHistoryChangedListener {
        fun onHistoryChanged(history: List<Routable>)
    }
}
