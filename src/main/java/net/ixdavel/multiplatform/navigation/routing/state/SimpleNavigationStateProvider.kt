/*
 * Stores the current NavigationState and passes each assignment on to listeners. Assigning
 * navigationState first decides whether this is the first state with route progress, then stores
 * the value, then hands notification to MainThread: initialized listeners come first and only on
 * that transition, followed by every update listener. reset puts in a fresh state without
 * progress, so the next state that carries progress counts as an initialization again.
 */
package net.ixdavel.multiplatform.navigation.routing.state

import net.ixdavel.multiplatform.core.concurrency.MainThread
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.navigation.routing.state.NavigationStateProvider.NavigationState
import net.ixdavel.multiplatform.navigation.routing.state.NavigationStateProvider.OnNavigationStateInitializedListener
import net.ixdavel.multiplatform.navigation.routing.state.NavigationStateProvider.OnNavigationStateUpdatedListener

class SimpleNavigationStateProvider: NavigationStateProvider {

    internal val onNavigationStateInitializedListeners =
        mutableSetOf<OnNavigationStateInitializedListener>()
    internal val onNavigationStateUpdatedListeners =
        mutableSetOf<OnNavigationStateUpdatedListener>()

    override var navigationState: NavigationState = NavigationState(startTime = Time.currentTimeMs)
        set(value) {
            // Must be computed before the field is overwritten. For example, old routeProgress
            // null and new non-null gives true, while two states in a row that both have progress
            // give false.
            val initialized = !field.initialized && value.initialized
            field = value
            // Listeners are notified on the main thread
            MainThread.execute {
                // The lambda captures value, so listeners receive the state this assignment set
                // even if the field has changed since.
                if (initialized) {
                    onNavigationStateInitializedListeners.forEach {
                        it.onNavigationStateInitialized(value)
                    }
                }
                // Update listeners are called on every assignment, even when the new state equals
                // the old one.
                onNavigationStateUpdatedListeners.forEach {
                    it.onNavigationStateUpdated(value)
                }
            }
        }

    override fun reset() {
        // This also notifies update listeners, with a state whose currentlyNavigating is false and
        // which has no route progress.
        navigationState = NavigationState(startTime = Time.currentTimeMs)
    }

    override fun addOnNavigationStateInitializedListener(
        onNavigationStateInitializedListener: OnNavigationStateInitializedListener) {
        onNavigationStateInitializedListeners.add(onNavigationStateInitializedListener)
    }

    override fun removeOnNavigationStateInitializedListener(
        onNavigationStateInitializedListener: OnNavigationStateInitializedListener) {
        onNavigationStateInitializedListeners.remove(onNavigationStateInitializedListener)
    }

    override fun addOnNavigationStateUpdatedListener(
        onNavigationStateUpdatedListener: OnNavigationStateUpdatedListener) {
        onNavigationStateUpdatedListeners.add(onNavigationStateUpdatedListener)
    }

    override fun removeOnNavigationStateUpdatedListener(
        onNavigationStateUpdatedListener: OnNavigationStateUpdatedListener) {
        onNavigationStateUpdatedListeners.remove(onNavigationStateUpdatedListener)
    }
}
