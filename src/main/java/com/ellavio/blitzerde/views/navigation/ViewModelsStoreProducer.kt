/*
 * Returns the view model store of the lazily resolved owner, resolving that owner on the first
 * invoke.
 */
package com.ellavio.blitzerde.views.navigation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>)

    : () -> ViewModelStore {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
