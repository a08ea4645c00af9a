/*
 * Gives the mini app overlay its own Lifecycle and SavedStateRegistry, so lifecycle-aware and
 * state-saving components can attach to it. Both the registry and the saved state controller are
 * bound to this instance. The owner's caller moves the lifecycle forward through setCurrentState
 * or handleLifecycleEvent and calls performRestore and performSave itself, because no activity or
 * fragment does it.
 */
package net.ixdavel.blitzerde.miniapp.lifecycle

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Lifecycle and saved state owner for the mini app overlay, whose lifecycle events are driven by hand.
 * */
class MiniAppLifecycleOwner : SavedStateRegistryOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    private val savedStateRegistryController = SavedStateRegistryController.create(this)

    override fun getSavedStateRegistry(): SavedStateRegistry = savedStateRegistryController.savedStateRegistry

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    fun setCurrentState(state: Lifecycle.State) {
        lifecycleRegistry.currentState = state
    }

    fun handleLifecycleEvent(event: Lifecycle.Event) {
        lifecycleRegistry.handleLifecycleEvent(event)
    }

    fun isInitialized() = true

    /**
     * The saved state controller generally expects this to run once, before the lifecycle leaves
     * INITIALIZED, so call it before the first state change.
     */
    fun performRestore(savedState: Bundle?) {
        savedStateRegistryController.performRestore(savedState)
    }

    fun performSave(outBundle: Bundle) {
        savedStateRegistryController.performSave(outBundle)
    }
}
