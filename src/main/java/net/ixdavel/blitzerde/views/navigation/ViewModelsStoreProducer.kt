/*
 * Returns the view model store of the lazily resolved owner. The owner is computed on first
 * access, and later calls reuse it.
 */
package net.ixdavel.blitzerde.views.navigation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

@Suppress("DEPRECATION")
class ViewModelsStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
