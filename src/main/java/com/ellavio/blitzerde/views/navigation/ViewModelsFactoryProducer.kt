/*
 * Chooses the view model factory: the owner's default factory when the owner provides one,
 * otherwise the fragment's own default factory.
 */
package com.ellavio.blitzerde.views.navigation

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsFactoryProducer(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
): () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {

        // Reading the lazy value resolves the owner on first use, so this should run only once the
        // owner can be produced.
        val owner = ownerDelegate.value

        return if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory
        else thisViewModels.defaultViewModelProviderFactory
    }
}
