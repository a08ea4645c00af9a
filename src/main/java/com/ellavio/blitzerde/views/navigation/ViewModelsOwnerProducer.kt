/*
 * Narrows an untyped owner producer; invoke throws ClassCastException when the result isn't a
 * ViewModelStoreOwner.
 */
package com.ellavio.blitzerde.views.navigation

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsOwnerProducer(private val ownerProducer: () -> Any)

    :() -> ViewModelStoreOwner {
        override fun invoke() = ownerProducer() as ViewModelStoreOwner
    }
