package net.ixdavel.blitzerde.views.navigation.history

import net.ixdavel.multiplatform.navigation.model.Routable

/**
 * Contains the navigation history.
 */
interface HistoryRepository {
    /**
     * The navigation history.
     */
    val history: Set<Routable>

    /**
     * Removes a [Routable] from this [HistoryRepository].
     */
    fun remove(routable: Routable)

    /**
     * Adds a listener that is notified when the history changes.
     */
    fun addOnHistoryChangedListener(onHistoryChangedListener: OnHistoryChangedListener)

    /**
     * Removes the [OnHistoryChangedListener], so it is not notified anymore.
     */
    fun removeOnHistoryChangedListener(onHistoryChangedListener: OnHistoryChangedListener)

    /**
     * Informs a listener every time the history changes.
     */
    fun interface OnHistoryChangedListener {
        /**
         * Gets called every time the navigation history changes.
         */
        fun onHistoryChanged(history: List<Routable>)
    }
}
