package net.ixdavel.blitzerde.views.navigation.history

import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler

class NavigationAwareHistoryRepository(
    private val historyStorage: HistoryStorage,
) : HistoryRepository, NavigationEventHandler.OnNavigationStartedListener {

    override var history: Set<Routable> = mutableSetOf()
        get() = field.takeIf { it.isNotEmpty() } ?: historyStorage.load()
        private set(value) {
            field = value
            // Listeners are notified on every assignment, even when the content did not change.
            onHistoryChangedListeners.forEach { it.onHistoryChanged(value.toList()) }
        }

    private val onHistoryChangedListeners = mutableSetOf<HistoryRepository.OnHistoryChangedListener>()

    /**
     * Removes a [Routable] from this [HistoryRepository].
     */
    override fun remove(routable: Routable) {
        historyStorage.remove(routable)
        // Reloading instead of editing the cached set keeps this in step with what storage
        // actually kept.
        history = historyStorage.load().toSet()
    }

    /**
     * Adds a listener that is notified when the history changes.
     */
    override fun addOnHistoryChangedListener(onHistoryChangedListener: HistoryRepository.OnHistoryChangedListener) {
        onHistoryChangedListeners.add(onHistoryChangedListener)
    }

    /**
     * Removes the [OnHistoryChangedListener], so it is not notified anymore.
     */
    override fun removeOnHistoryChangedListener(onHistoryChangedListener: HistoryRepository.OnHistoryChangedListener) {
        onHistoryChangedListeners.remove(onHistoryChangedListener)
    }

    /**
     * Gets called when a navigation is started and stores the [Routable].
     */
    override fun onNavigationStarted(routable: Routable) {
        historyStorage.store(routable)
        // Storage may have replaced an equal entry or dropped the oldest one, so the set is
        // reloaded rather than appended to.
        history = historyStorage.load().toSet()
    }
}
