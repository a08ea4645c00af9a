/*
 * Mirrors the stored navigation history in memory: each started navigation or removal is written
 * to storage, then the full set is reloaded, so observers see what storage returns rather than a
 * locally edited set. Every reload passes through the currentHistory setter, which pushes the set
 * to the state flow and to registered listeners. All storage calls run in coroutines on the given
 * scope.
 */
package com.ellavio.blitzerde.shared.feature.history

import com.ellavio.blitzerde.shared.feature.history.HistoryRepository.OnHistoryChangedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler

class NavigationAwareHistoryRepository(
    private val historyStorage: HistoryStorage,
    navigationSdk: NavigationSdk,
    private val scope: CoroutineScope = MainScope()
) : HistoryRepository,
    NavigationEventHandler.OnNavigationStartedListener {

    private val _state = MutableStateFlow<Set<Routable>>(emptySet())
    override val state: StateFlow<Set<Routable>> = _state.asStateFlow()

    /**
     * The initializer writes the backing field directly, so no listener is notified until the
     * first load finishes.
     */
    private var currentHistory: Set<Routable> = mutableSetOf()
        set(value) {
            field = value
            _state.value = currentHistory
            onHistoryChangedListeners.forEach { it.onHistoryChanged(value.toList()) }
        }

    override val history: Set<Routable>
        get() = currentHistory

    private val onHistoryChangedListeners = mutableSetOf<OnHistoryChangedListener>()

    /**
     * This block comes after the listener set is declared, so the setter called by the launched
     * load never finds that set uninitialized.
     */
    init {
        navigationSdk.addOnNavigationStartedListener(this)
        scope.launch { currentHistory = historyStorage.load() }
    }

    override fun remove(routable: Routable) {
        scope.launch {
            historyStorage.remove(routable)
            currentHistory = historyStorage.load()
        }
    }

    override fun addOnHistoryChangedListener(onHistoryChangedListener: OnHistoryChangedListener) {
        onHistoryChangedListeners.add(onHistoryChangedListener)
    }

    override fun removeOnHistoryChangedListener(onHistoryChangedListener: OnHistoryChangedListener) {
        onHistoryChangedListeners.remove(onHistoryChangedListener)
    }

    override fun onNavigationStarted(routable: Routable) {
        scope.launch {
            historyStorage.store(routable)
            // Reloading after the store picks up whatever ordering and size limit the storage
            // applied.
            currentHistory = historyStorage.load()
        }
    }
}
